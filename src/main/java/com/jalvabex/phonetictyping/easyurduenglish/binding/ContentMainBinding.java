/*
 * Holds typed references to the views of a RelativeLayout-rooted content layout, so callers read
 * fields instead of calling findViewById again. bind looks up eight required ids in a fixed order
 * beneath the given root. It stops at the first id that is absent; otherwise it passes every view
 * to the private constructor. There is no inflate method, so the hierarchy must already exist, and
 * ToolbarContentBinding calls bind on its content_main child.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * Every field is final and set only by the private constructor, so a binding keeps the views that
 * were present when bind ran.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsInnerLl;

  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final LinearLayout speechToTextLl;

  @NonNull
  public final EditText testEdtxtv;

  @NonNull
  public final TextView welcomeTxtv;

  @NonNull
  public final TextView welcomeTxtV2;

  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adplaceholderFl,
      @NonNull LinearLayout adsInnerLl, @NonNull LinearLayout adsLayout, @NonNull Button doneBtn,
      @NonNull LinearLayout speechToTextLl, @NonNull EditText testEdtxtv,
      @NonNull TextView welcomeTxtv, @NonNull TextView welcomeTxtV2) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsInnerLl = adsInnerLl;
    this.adsLayout = adsLayout;
    this.doneBtn = doneBtn;
    this.speechToTextLl = speechToTextLl;
    this.testEdtxtv = testEdtxtv;
    this.welcomeTxtv = welcomeTxtv;
    this.welcomeTxtV2 = welcomeTxtV2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView and all its descendants, so the ids may sit at any depth. Its
   * generic result is cast to each local's type, so a view found under the right id but of another
   * class fails with ClassCastException at that assignment.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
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

      id = R.id.done_btn;
      Button doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.speech_to_text_ll;
      LinearLayout speechToTextLl = rootView.findViewById(id);
      if (speechToTextLl == null) {
        break missingId;
      }

      id = R.id.test_edtxtv;
      EditText testEdtxtv = rootView.findViewById(id);
      if (testEdtxtv == null) {
        break missingId;
      }

      id = R.id.welcome_txtv;
      TextView welcomeTxtv = rootView.findViewById(id);
      if (welcomeTxtv == null) {
        break missingId;
      }

      id = R.id.welcome_txtv_2;
      TextView welcomeTxtV2 = rootView.findViewById(id);
      if (welcomeTxtV2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast still throws ClassCastException if
      // rootView itself is not a RelativeLayout, even though every child was found.
      return new ContentMainBinding((RelativeLayout) rootView, adplaceholderFl, adsInnerLl,
          adsLayout, doneBtn, speechToTextLl, testEdtxtv, welcomeTxtv, welcomeTxtV2);
    }
    // Only a break reaches here, so id holds the first missing id in lookup order. For example, if
    // done_btn and welcome_txtv are both absent, the message names only done_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
