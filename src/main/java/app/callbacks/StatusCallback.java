package app.callbacks;

/**
 * Reports the text an input dialog confirmed, or that it was cancelled.
 */
public interface StatusCallback {
    void onCancel();

    void onConfirm(String text);
}
