// Stand-in for AOSP LatinIME's LeakGuardHandlerWrapper: a main-looper Handler that holds its
// owner weakly.
package com.android.inputmethod.latin.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class LeakGuardHandlerWrapper<T> extends Handler {
    private final WeakReference<T> ownerInstanceRef;

    public LeakGuardHandlerWrapper(T ownerInstance) {
        super(Looper.getMainLooper());
        ownerInstanceRef = new WeakReference<>(ownerInstance);
    }

    public T getOwnerInstance() {
        return ownerInstanceRef.get();
    }
}
