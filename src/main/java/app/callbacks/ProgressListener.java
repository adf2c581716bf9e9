package app.callbacks;

/**
 * Reports the value a seek bar dialog confirmed, its cancel, or its reset to the default.
 */
public interface ProgressListener {
    void onProgress(float progress);

    void onCancel();

    void onReset();
}
