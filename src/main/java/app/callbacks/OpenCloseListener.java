/*
 * Declares callbacks for something being opened and then closed.
 */
package app.callbacks;

public interface OpenCloseListener {
    void onOpen();

    void onClose();
}
