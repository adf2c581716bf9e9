/*
 * Wraps the activity_splash layout, whose root must be a RelativeLayout, in an object holding ten
 * required child views. Two of them are AVLoadingIndicatorView instances from the com.wang.avi
 * library. inflate builds the tree and passes it to bind, which checks each id in a fixed order
 * and throws a NullPointerException naming the first missing one. Unlike the other layouts'
 * bindings, this one looks up ads_ll rather than ads_layout and has no toolbar, so the shared id
 * set differs per layout.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsLl;

  /**
   * aviPaid and aviUnpaid share one type, so swapping their ids in the layout would still bind
   * without error; only the id decides which field receives which view.
   */
  @NonNull
  public final AVLoadingIndicatorView aviPaid;

  @NonNull
  public final AVLoadingIndicatorView aviUnpaid;

  @NonNull
  public final ImageView imgAbout;

  @NonNull
  public final LinearLayout loadingLl;

  @NonNull
  public final RelativeLayout paidRl;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView tvAppNameLabel;

  @NonNull
  public final RelativeLayout unpaidRl;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adplaceholderFl, @NonNull LinearLayout adsLl,
      @NonNull AVLoadingIndicatorView aviPaid, @NonNull AVLoadingIndicatorView aviUnpaid,
      @NonNull ImageView imgAbout, @NonNull LinearLayout loadingLl, @NonNull RelativeLayout paidRl,
      @NonNull Button startBtn, @NonNull TextView tvAppNameLabel, @NonNull RelativeLayout unpaidRl) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsLl = adsLl;
    this.aviPaid = aviPaid;
    this.aviUnpaid = aviUnpaid;
    this.imgAbout = imgAbout;
    this.loadingLl = loadingLl;
    this.paidRl = paidRl;
    this.startBtn = startBtn;
    this.tvAppNameLabel = tvAppNameLabel;
    this.unpaidRl = unpaidRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, with a non-null parent used only for layout parameters; the
    // addView below does the attaching and requires a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      FrameLayout adplaceholderFl = rootView.findViewById(id);
      if (adplaceholderFl == null) {
        break missingId;
      }

      id = R.id.ads_ll;
      LinearLayout adsLl = rootView.findViewById(id);
      if (adsLl == null) {
        break missingId;
      }

      id = R.id.avi_paid;
      // The assignment casts the found view to AVLoadingIndicatorView, so a view of another class
      // with this id fails with ClassCastException rather than the missing-view exception.
      AVLoadingIndicatorView aviPaid = rootView.findViewById(id);
      if (aviPaid == null) {
        break missingId;
      }

      id = R.id.avi_unpaid;
      AVLoadingIndicatorView aviUnpaid = rootView.findViewById(id);
      if (aviUnpaid == null) {
        break missingId;
      }

      id = R.id.img_about;
      ImageView imgAbout = rootView.findViewById(id);
      if (imgAbout == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      LinearLayout loadingLl = rootView.findViewById(id);
      if (loadingLl == null) {
        break missingId;
      }

      id = R.id.paid_rl;
      RelativeLayout paidRl = rootView.findViewById(id);
      if (paidRl == null) {
        break missingId;
      }

      id = R.id.start_btn;
      Button startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.tv_app_name_label;
      TextView tvAppNameLabel = rootView.findViewById(id);
      if (tvAppNameLabel == null) {
        break missingId;
      }

      // unpaid_rl is checked last; if paid_rl and unpaid_rl are both missing, the exception names
      // paid_rl.
      id = R.id.unpaid_rl;
      RelativeLayout unpaidRl = rootView.findViewById(id);
      if (unpaidRl == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, adplaceholderFl, adsLl, aviPaid,
          aviUnpaid, imgAbout, loadingLl, paidRl, startBtn, tvAppNameLabel, unpaidRl);
    }
    // Reached only when a lookup broke out of the block, so id still holds the failing id, which
    // getResourceName turns into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
