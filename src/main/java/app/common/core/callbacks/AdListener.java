package app.common.core.callbacks;

import app.callbacks.ItemActionListener;
import app.callbacks.ListenerHelper;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A screen's interstitial listener: it only needs to know when the ad is gone (closed, or never
 * shown), which AdManager reports as onItemChanged; every other event goes to ListenerHelper.
 */
public abstract class AdListener implements ItemActionListener {

    public abstract void onAdDismissed(int type);

    @Override
    public void onItemChanged(int position) {
        onAdDismissed(position);
    }

    @Override
    public void onItemSelected(int position) {
        ListenerHelper.dispatchSelect(this, position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        ListenerHelper.dispatchMove(this, fromPosition, toPosition);
    }

    @Override
    public void onItemRemoved(int position) {
        ListenerHelper.dispatchRemove(this, position);
    }

    @Override
    public void onItemBound(int position, RewardItem rewardItem) {
        ListenerHelper.dispatchBind(this, position, rewardItem);
    }
}
