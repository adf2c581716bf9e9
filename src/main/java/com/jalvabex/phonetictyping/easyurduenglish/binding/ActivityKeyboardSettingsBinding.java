/*
 * Holds typed references to every required view of the keyboard settings screen: an ad area, a
 * toolbar, several rows, a height value label and a set of SwitchButton toggles. inflate creates
 * the layout detached, optionally adds it to a parent, and passes the root to bind. bind searches
 * under that root for eighteen ids in a fixed order and builds the object only if all of them are
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivityKeyboardSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; every other field is a view found
   * under it.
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
  public final SwitchButton autoCapitalizeSwitch;

  @NonNull
  public final SwitchButton autoCorrectionSwitch;

  @NonNull
  public final SwitchButton blockOffensiveSwitch;

  @NonNull
  public final SwitchButton correctionSuggestionSwitch;

  @NonNull
  public final SwitchButton doubleSpacePeriodSwitch;

  /**
   * Row containers are bound as well as their switches, so callers can reach both the row and the
   * toggle.
   */
  @NonNull
  public final RelativeLayout keyboardHeightRow;

  @NonNull
  public final TextView keyboardHeightValue;

  @NonNull
  public final RelativeLayout kpPopupRow;

  @NonNull
  public final SwitchButton kpPopupSwitch;

  @NonNull
  public final SwitchButton kpSoundSwitch;

  @NonNull
  public final RelativeLayout kpVibrateRow;

  @NonNull
  public final SwitchButton kpVibrateSwitch;

  @NonNull
  public final RelativeLayout showNumberRow;

  @NonNull
  public final SwitchButton showNumberSwitch;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is its only caller and passes the views only after all eighteen lookups have
   * succeeded.
   */
  private ActivityKeyboardSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adPlaceholder, @NonNull LinearLayout adsInnerLayout,
      @NonNull LinearLayout adsLayout, @NonNull SwitchButton autoCapitalizeSwitch,
      @NonNull SwitchButton autoCorrectionSwitch, @NonNull SwitchButton blockOffensiveSwitch,
      @NonNull SwitchButton correctionSuggestionSwitch,
      @NonNull SwitchButton doubleSpacePeriodSwitch, @NonNull RelativeLayout keyboardHeightRow,
      @NonNull TextView keyboardHeightValue, @NonNull RelativeLayout kpPopupRow,
      @NonNull SwitchButton kpPopupSwitch, @NonNull SwitchButton kpSoundSwitch,
      @NonNull RelativeLayout kpVibrateRow, @NonNull SwitchButton kpVibrateSwitch,
      @NonNull RelativeLayout showNumberRow, @NonNull SwitchButton showNumberSwitch,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adPlaceholder = adPlaceholder;
    this.adsInnerLayout = adsInnerLayout;
    this.adsLayout = adsLayout;
    this.autoCapitalizeSwitch = autoCapitalizeSwitch;
    this.autoCorrectionSwitch = autoCorrectionSwitch;
    this.blockOffensiveSwitch = blockOffensiveSwitch;
    this.correctionSuggestionSwitch = correctionSuggestionSwitch;
    this.doubleSpacePeriodSwitch = doubleSpacePeriodSwitch;
    this.keyboardHeightRow = keyboardHeightRow;
    this.keyboardHeightValue = keyboardHeightValue;
    this.kpPopupRow = kpPopupRow;
    this.kpPopupSwitch = kpPopupSwitch;
    this.kpSoundSwitch = kpSoundSwitch;
    this.kpVibrateRow = kpVibrateRow;
    this.kpVibrateSwitch = kpVibrateSwitch;
    this.showNumberRow = showNumberRow;
    this.showNumberSwitch = showNumberSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityKeyboardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds to parent only when asked; parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityKeyboardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_keyboard_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run under rootView only, so ids such as toolbar that other layouts also use resolve to
   * this layout's views.
   */
  @NonNull
  public static ActivityKeyboardSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and lands on the error path with id
    // holding the failed lookup. Later ids are not checked, so when several views are missing only
    // the first in this order is reported.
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

      id = R.id.auto_capitalize_sb;
      SwitchButton autoCapitalizeSwitch = rootView.findViewById(id);
      if (autoCapitalizeSwitch == null) {
        break missingId;
      }

      id = R.id.auto_correction_sb;
      SwitchButton autoCorrectionSwitch = rootView.findViewById(id);
      if (autoCorrectionSwitch == null) {
        break missingId;
      }

      id = R.id.block_offensive_sb;
      SwitchButton blockOffensiveSwitch = rootView.findViewById(id);
      if (blockOffensiveSwitch == null) {
        break missingId;
      }

      id = R.id.corr_sugstn_sb;
      SwitchButton correctionSuggestionSwitch = rootView.findViewById(id);
      if (correctionSuggestionSwitch == null) {
        break missingId;
      }

      id = R.id.double_space_period_sb;
      SwitchButton doubleSpacePeriodSwitch = rootView.findViewById(id);
      if (doubleSpacePeriodSwitch == null) {
        break missingId;
      }

      id = R.id.keyboard_height_row_rl;
      RelativeLayout keyboardHeightRow = rootView.findViewById(id);
      if (keyboardHeightRow == null) {
        break missingId;
      }

      id = R.id.keyboard_height_value_txtv;
      TextView keyboardHeightValue = rootView.findViewById(id);
      if (keyboardHeightValue == null) {
        break missingId;
      }

      id = R.id.kp_popup_rl;
      RelativeLayout kpPopupRow = rootView.findViewById(id);
      if (kpPopupRow == null) {
        break missingId;
      }

      id = R.id.kp_popup_sb;
      SwitchButton kpPopupSwitch = rootView.findViewById(id);
      if (kpPopupSwitch == null) {
        break missingId;
      }

      id = R.id.kp_sound_sb;
      SwitchButton kpSoundSwitch = rootView.findViewById(id);
      if (kpSoundSwitch == null) {
        break missingId;
      }

      id = R.id.kp_vibrate_rl;
      RelativeLayout kpVibrateRow = rootView.findViewById(id);
      if (kpVibrateRow == null) {
        break missingId;
      }

      id = R.id.kp_vibrate_sb;
      SwitchButton kpVibrateSwitch = rootView.findViewById(id);
      if (kpVibrateSwitch == null) {
        break missingId;
      }

      id = R.id.show_number_row_rl;
      RelativeLayout showNumberRow = rootView.findViewById(id);
      if (showNumberRow == null) {
        break missingId;
      }

      // The id show_number_row_sb binds the switch, while show_number_row_rl above binds the row
      // that contains it.
      id = R.id.show_number_row_sb;
      SwitchButton showNumberSwitch = rootView.findViewById(id);
      if (showNumberSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; a layout with a different root type fails
      // here with a ClassCastException, not the missing-view error.
      return new ActivityKeyboardSettingsBinding((RelativeLayout) rootView, adPlaceholder,
          adsInnerLayout, adsLayout, autoCapitalizeSwitch, autoCorrectionSwitch, blockOffensiveSwitch,
          correctionSuggestionSwitch, doubleSpacePeriodSwitch, keyboardHeightRow,
          keyboardHeightValue, kpPopupRow, kpPopupSwitch, kpSoundSwitch, kpVibrateRow,
          kpVibrateSwitch, showNumberRow, showNumberSwitch, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message; an id the
    // resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException from inflate as well as from bind, because both
    // overloads end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
