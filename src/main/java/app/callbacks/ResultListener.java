/*
 * Declares a callback that delivers one non-null text result.
 */
package app.callbacks;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull String result);
}
