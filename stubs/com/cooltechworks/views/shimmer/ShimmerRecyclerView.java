// Stand-in for ShimmerRecyclerView: a RecyclerView that, after showShimmerAdapter(), shows a few
// plain grey placeholder rows (no shimmer animation); hideShimmerAdapter() removes them.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void showShimmerAdapter() {
        setAdapter(new PlaceholderAdapter());
    }

    public void hideShimmerAdapter() {
        // This leaves the view with no adapter, whereas the library's hideShimmerAdapter puts back
        // the adapter set before showShimmerAdapter.
        setAdapter(null);
    }

    private static class PlaceholderAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setBackgroundColor(Color.LTGRAY);
            int height = (int) (24 * parent.getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            params.setMargins(0, height / 3, 0, height / 3);
            row.setLayoutParams(params);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The row count is fixed at three, while the library sets it through
            // setDemoChildCount.
            return 3;
        }
    }
}
