package app.callbacks;

/**
 * Reports a task starting, its progress values, and stopping.
 */
public interface ProgressListener {
    void onProgress(float progress);

    void onStart();

    void onStop();
}
