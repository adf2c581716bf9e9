package app.callbacks;

/**
 * Reports that work finished, or failed with a message.
 */
public interface StatusCallback {
    void onComplete();

    void onFailure(String message);
}
