package app.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Static entry points for sending ItemActionListener events, each taking the listener and the
 * event's values.
 */
public final class ListenerHelper {

    public static void dispatchShown(ItemActionListener listener, int type) {
    }

    public static void dispatchFailedToLoad(ItemActionListener listener, int type, int errorCode) {
    }

    public static void dispatchLoaded(ItemActionListener listener, int type) {
    }

    public static void dispatchClosed(ItemActionListener listener, int type) {
    }

    public static void dispatchReward(ItemActionListener listener, int type, RewardItem rewardItem) {
    }
}
