package app.callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Callbacks for per-item events, each identified by its list position.
 */
public interface ItemActionListener {
    void onItemSelected(int position);

    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);

    void onItemChanged(int position);

    void onItemBound(int position, RewardItem rewardItem);
}
