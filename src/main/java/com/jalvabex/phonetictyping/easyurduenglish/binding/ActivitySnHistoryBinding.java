/*
 * Wraps the activity_sn_history layout, whose root must be a RelativeLayout, in an object holding
 * eight required child views, among them a RecyclerView, a CheckBox, a RelativeLayout under
 * delete_rl and a TextView under tv_no_record. inflate creates the view tree and passes it to
 * bind. bind checks the ids in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. Only when all eight resolve does it cast the root and build the binding, so
 * every field of a returned instance is non-null.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivitySnHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsInnerLl;

  @NonNull
  public final RelativeLayout adsLayout;

  /**
   * Handed out exactly as found: bind sets neither an adapter nor a layout manager, so both are
   * left to the caller.
   */
  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final RelativeLayout deleteRl;

  /**
   * Exposed without any listener, since bind attaches no listeners to any of the views it
   * collects.
   */
  @NonNull
  public final CheckBox selectAllChkbox;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoRecord;

  private ActivitySnHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adplaceholderFl, @NonNull LinearLayout adsInnerLl,
      @NonNull RelativeLayout adsLayout, @NonNull RecyclerView dataRv,
      @NonNull RelativeLayout deleteRl, @NonNull CheckBox selectAllChkbox,
      @NonNull Toolbar toolbar, @NonNull TextView tvNoRecord) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsInnerLl = adsInnerLl;
    this.adsLayout = adsLayout;
    this.dataRv = dataRv;
    this.deleteRl = deleteRl;
    this.selectAllChkbox = selectAllChkbox;
    this.toolbar = toolbar;
    this.tvNoRecord = tvNoRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a supplied parent provide layout parameters only; the root joins
    // the parent solely through the addView below, which fails if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.activity_sn_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      // findViewById searches the whole subtree under the root, and the assignment casts to the
      // declared type, so a view of another class with this id throws ClassCastException here
      // instead of the missing-id exception.
      FrameLayout adplaceholderFl = rootView.findViewById(id);
      if (adplaceholderFl == null) {
        break missingId;
      }

      id = R.id.ads_inner_ll;
      LinearLayout adsInnerLl = rootView.findViewById(id);
      if (adsInnerLl == null) {
        break missingId;
      }

      id = R.id.ads_layout;
      RelativeLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.data_rv;
      RecyclerView dataRv = rootView.findViewById(id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = rootView.findViewById(id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.select_all_chkbox;
      CheckBox selectAllChkbox = rootView.findViewById(id);
      if (selectAllChkbox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // tv_no_record is checked last, so if data_rv and tv_no_record are both missing, the
      // exception names data_rv.
      id = R.id.tv_no_record;
      TextView tvNoRecord = rootView.findViewById(id);
      if (tvNoRecord == null) {
        break missingId;
      }

      return new ActivitySnHistoryBinding((RelativeLayout) rootView, adplaceholderFl, adsInnerLl,
          adsLayout, dataRv, deleteRl, selectAllChkbox, toolbar, tvNoRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
