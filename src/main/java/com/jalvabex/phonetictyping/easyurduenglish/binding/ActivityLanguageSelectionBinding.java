/*
 * Binds the language selection screen's views, all required: an ad area, a RecyclerView, a
 * progress layout, a ListView and a toolbar. Inflation is detached, with optional attachment to a
 * parent afterwards. bind checks seven ids in order and constructs the binding only when every one
 * of them resolves. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivityLanguageSelectionBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the other fields are views found under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final LinearLayout adsInnerLayout;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final RecyclerView dataRecyclerView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ListView recordsListView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; called only from bind once all seven views are found.
   */
  private ActivityLanguageSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adPlaceholder, @NonNull LinearLayout adsInnerLayout,
      @NonNull LinearLayout adsLayout, @NonNull RecyclerView dataRecyclerView,
      @NonNull RelativeLayout progressLayout, @NonNull ListView recordsListView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.adsInnerLayout = adsInnerLayout;
    this.adsLayout = adsLayout;
    this.dataRecyclerView = dataRecyclerView;
    this.progressLayout = progressLayout;
    this.recordsListView = recordsListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is only valid with attachToParent false, since attaching calls addView on
   * parent.
   */
  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, which bind then treats as the
    // RelativeLayout root.
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, leaving id set to the lookup that came back
    // null.
    missingId: {
      id = R.id.adplaceholder_fl;
      FrameLayout adPlaceholder = rootView.findViewById(id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.ads_inner_ll;
      LinearLayout adsInnerLayout = rootView.findViewById(id);
      if (adsInnerLayout == null) {
        break missingId;
      }

      id = R.id.ads_layout;
      LinearLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      // Both a RecyclerView and a ListView are required, so the layout must contain both or
      // binding fails.
      id = R.id.data_rv;
      RecyclerView dataRecyclerView = rootView.findViewById(id);
      if (dataRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      RelativeLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.records_lv;
      ListView recordsListView = rootView.findViewById(id);
      if (recordsListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise a ClassCastException is
      // thrown.
      return new ActivityLanguageSelectionBinding((RelativeLayout) rootView, adPlaceholder,
          adsInnerLayout, adsLayout, dataRecyclerView, progressLayout, recordsListView, toolbar);
    }
    // The missing id is turned into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
