/*
 * Wraps the activity_setup layout, whose root must be a RelativeLayout, in an object with one
 * public final reference per required child view. inflate builds the tree from the layout and
 * passes it to bind. bind checks nine ids in a fixed order and stops at the first one absent from
 * the tree, throwing a NullPointerException whose message carries that id's full resource name.
 * The root is cast and the binding constructed only after every lookup succeeds, so a caller never
 * receives a partly filled object.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsInnerLl;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final Button stepOneBtn;

  @NonNull
  public final ImageView stepOneTickImgv;

  @NonNull
  public final Button stepTwoBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivitySetupBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adplaceholderFl, @NonNull LinearLayout adsInnerLl,
      @NonNull LinearLayout adsLayout, @NonNull ImageView imgLogo, @NonNull Button stepOneBtn,
      @NonNull ImageView stepOneTickImgv, @NonNull Button stepTwoBtn, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsInnerLl = adsInnerLl;
    this.adsLayout = adsLayout;
    this.imgLogo = imgLogo;
    this.stepOneBtn = stepOneBtn;
    this.stepOneTickImgv = stepOneTickImgv;
    this.stepTwoBtn = stepTwoBtn;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here an optional parent contributes layout parameters without attaching;
    // attachment happens only through the explicit addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      // findViewById searches the root and all of its descendants and takes its target type from
      // the variable, so a view of another class carrying this id ends in a ClassCastException
      // here rather than in the missing-view exception.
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
      LinearLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.step_one_btn;
      Button stepOneBtn = rootView.findViewById(id);
      if (stepOneBtn == null) {
        break missingId;
      }

      id = R.id.step_one_tick_imgv;
      ImageView stepOneTickImgv = rootView.findViewById(id);
      if (stepOneTickImgv == null) {
        break missingId;
      }

      id = R.id.step_two_btn;
      Button stepTwoBtn = rootView.findViewById(id);
      if (stepTwoBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Because the checks run in this order, a layout lacking both toolbar and toolbar_title is
      // reported as missing toolbar only.
      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last step, so a root of another type is detected only after
      // all nine children were found.
      return new ActivitySetupBinding((RelativeLayout) rootView, adplaceholderFl, adsInnerLl,
          adsLayout, imgLogo, stepOneBtn, stepOneTickImgv, stepTwoBtn, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
