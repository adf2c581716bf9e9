package app.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Static entry points for sending ItemActionListener events, each taking the listener and the
 * event's positions.
 */
public final class ListenerHelper {

    public static void dispatchSelect(ItemActionListener listener, int position) {
    }

    public static void dispatchMove(ItemActionListener listener, int fromPosition, int toPosition) {
    }

    public static void dispatchRemove(ItemActionListener listener, int position) {
    }

    public static void dispatchChange(ItemActionListener listener, int position) {
    }

    public static void dispatchBind(ItemActionListener listener, int position, RewardItem rewardItem) {
    }
}
