/*
 * Gives typed access to the keyboard theme screen's views: an ad area, a toolbar, and a row, label
 * and check image for each of a dark and a light option. The inflate overloads create the layout
 * without attaching it, optionally add it to a parent, then call bind. bind resolves ten ids in
 * order under the given root and constructs the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first id that was not found.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityKeyboardThemeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; the remaining fields are views found beneath it.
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
  public final ImageView darkThemeCheck;

  @NonNull
  public final RelativeLayout darkThemeRow;

  @NonNull
  public final TextView darkThemeText;

  @NonNull
  public final ImageView lightThemeCheck;

  @NonNull
  public final RelativeLayout lightThemeRow;

  @NonNull
  public final TextView lightThemeText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; reached only from bind after all ten views have been found.
   */
  private ActivityKeyboardThemeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adPlaceholder, @NonNull LinearLayout adsInnerLayout,
      @NonNull LinearLayout adsLayout, @NonNull ImageView darkThemeCheck,
      @NonNull RelativeLayout darkThemeRow, @NonNull TextView darkThemeText,
      @NonNull ImageView lightThemeCheck, @NonNull RelativeLayout lightThemeRow,
      @NonNull TextView lightThemeText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.adsInnerLayout = adsInnerLayout;
    this.adsLayout = adsLayout;
    this.darkThemeCheck = darkThemeCheck;
    this.darkThemeRow = darkThemeRow;
    this.darkThemeText = darkThemeText;
    this.lightThemeCheck = lightThemeCheck;
    this.lightThemeRow = lightThemeRow;
    this.lightThemeText = lightThemeText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityKeyboardThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true; attachment happens through addView after
   * inflation rather than through the inflater.
   */
  @NonNull
  public static ActivityKeyboardThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_keyboard_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call runs fresh findViewById lookups on rootView and keeps no cache between calls.
   */
  @NonNull
  public static ActivityKeyboardThemeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup leaves this block with id still naming that view, so the remaining
    // lookups are skipped.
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

      // The dark and light groups each look up their check image, row and text in the same order.
      id = R.id.dark_theme_check_imgv;
      ImageView darkThemeCheck = rootView.findViewById(id);
      if (darkThemeCheck == null) {
        break missingId;
      }

      id = R.id.dark_theme_rl;
      RelativeLayout darkThemeRow = rootView.findViewById(id);
      if (darkThemeRow == null) {
        break missingId;
      }

      id = R.id.dark_theme_txtv;
      TextView darkThemeText = rootView.findViewById(id);
      if (darkThemeText == null) {
        break missingId;
      }

      id = R.id.light_theme_check_imgv;
      ImageView lightThemeCheck = rootView.findViewById(id);
      if (lightThemeCheck == null) {
        break missingId;
      }

      id = R.id.light_theme_rl;
      RelativeLayout lightThemeRow = rootView.findViewById(id);
      if (lightThemeRow == null) {
        break missingId;
      }

      id = R.id.light_theme_txtv;
      TextView lightThemeText = rootView.findViewById(id);
      if (lightThemeText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with a ClassCastException if the root has another type.
      return new ActivityKeyboardThemeBinding((RelativeLayout) rootView, adPlaceholder,
          adsInnerLayout, adsLayout, darkThemeCheck, darkThemeRow, darkThemeText, lightThemeCheck,
          lightThemeRow, lightThemeText, toolbar);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
