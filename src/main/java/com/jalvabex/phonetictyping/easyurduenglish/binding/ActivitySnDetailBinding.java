/*
 * Wraps the activity_sn_detail layout, whose root must be a RelativeLayout, in an object exposing
 * twenty-two required child views as public final fields: nine ImageButtons, three Buttons, six
 * LinearLayouts, one RelativeLayout, one FrameLayout, one TextView and one Toolbar. Both inflate
 * overloads end in bind. bind resolves every id in one fixed sequence and aborts at the first
 * absence with a NullPointerException naming that id. The private constructor assigns each field
 * once, so every reference stays tied to the single tree passed to bind.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class ActivitySnDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsInnerLl;

  /**
   * Declared RelativeLayout here, so the view with id ads_layout in this layout must be a
   * RelativeLayout or a subclass; the setup binding maps the same id to a LinearLayout, because
   * each binding's field type follows its own layout.
   */
  @NonNull
  public final RelativeLayout adsLayout;

  @NonNull
  public final LinearLayout editNoteLl;

  @NonNull
  public final Button fastBtn;

  @NonNull
  public final ImageButton hangoutImgbtn;

  @NonNull
  public final ImageButton imoImgbtn;

  @NonNull
  public final ImageButton mailImgbtn;

  @NonNull
  public final ImageButton messengerImgbtn;

  @NonNull
  public final Button normalBtn;

  @NonNull
  public final TextView noteTxtv;

  @NonNull
  public final ImageButton shareImgbtn;

  @NonNull
  public final LinearLayout shareOptionsLl;

  @NonNull
  public final LinearLayout shareOptionsOneLl;

  @NonNull
  public final LinearLayout shareOptionsTwoLl;

  @NonNull
  public final Button slowBtn;

  @NonNull
  public final ImageButton smsImgbtn;

  @NonNull
  public final ImageButton speakerImgbtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton twitterImgbtn;

  @NonNull
  public final LinearLayout voiceSpeedLl;

  @NonNull
  public final ImageButton whatsappImgbtn;

  /**
   * Private, so instances come only from bind after all twenty-two views were found; none of the
   * fields can hold null.
   */
  private ActivitySnDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adplaceholderFl, @NonNull LinearLayout adsInnerLl,
      @NonNull RelativeLayout adsLayout, @NonNull LinearLayout editNoteLl, @NonNull Button fastBtn,
      @NonNull ImageButton hangoutImgbtn, @NonNull ImageButton imoImgbtn,
      @NonNull ImageButton mailImgbtn, @NonNull ImageButton messengerImgbtn,
      @NonNull Button normalBtn, @NonNull TextView noteTxtv, @NonNull ImageButton shareImgbtn,
      @NonNull LinearLayout shareOptionsLl, @NonNull LinearLayout shareOptionsOneLl,
      @NonNull LinearLayout shareOptionsTwoLl, @NonNull Button slowBtn,
      @NonNull ImageButton smsImgbtn, @NonNull ImageButton speakerImgbtn, @NonNull Toolbar toolbar,
      @NonNull ImageButton twitterImgbtn, @NonNull LinearLayout voiceSpeedLl,
      @NonNull ImageButton whatsappImgbtn) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsInnerLl = adsInnerLl;
    this.adsLayout = adsLayout;
    this.editNoteLl = editNoteLl;
    this.fastBtn = fastBtn;
    this.hangoutImgbtn = hangoutImgbtn;
    this.imoImgbtn = imoImgbtn;
    this.mailImgbtn = mailImgbtn;
    this.messengerImgbtn = messengerImgbtn;
    this.normalBtn = normalBtn;
    this.noteTxtv = noteTxtv;
    this.shareImgbtn = shareImgbtn;
    this.shareOptionsLl = shareOptionsLl;
    this.shareOptionsOneLl = shareOptionsOneLl;
    this.shareOptionsTwoLl = shareOptionsTwoLl;
    this.slowBtn = slowBtn;
    this.smsImgbtn = smsImgbtn;
    this.speakerImgbtn = speakerImgbtn;
    this.toolbar = toolbar;
    this.twitterImgbtn = twitterImgbtn;
    this.voiceSpeedLl = voiceSpeedLl;
    this.whatsappImgbtn = whatsappImgbtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still letting a non-null parent shape the
    // root's layout parameters; when attachToParent is true, the addView below attaches the root
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sn_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adplaceholder_fl;
      // findViewById walks the root and its descendants, and the assignment casts the result, so a
      // view of the wrong class under this id throws ClassCastException at this point instead of
      // reaching the missing-id message.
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

      id = R.id.edit_note_ll;
      LinearLayout editNoteLl = rootView.findViewById(id);
      if (editNoteLl == null) {
        break missingId;
      }

      id = R.id.fast_btn;
      Button fastBtn = rootView.findViewById(id);
      if (fastBtn == null) {
        break missingId;
      }

      id = R.id.hangout_imgbtn;
      ImageButton hangoutImgbtn = rootView.findViewById(id);
      if (hangoutImgbtn == null) {
        break missingId;
      }

      id = R.id.imo_imgbtn;
      ImageButton imoImgbtn = rootView.findViewById(id);
      if (imoImgbtn == null) {
        break missingId;
      }

      id = R.id.mail_imgbtn;
      ImageButton mailImgbtn = rootView.findViewById(id);
      if (mailImgbtn == null) {
        break missingId;
      }

      id = R.id.messenger_imgbtn;
      ImageButton messengerImgbtn = rootView.findViewById(id);
      if (messengerImgbtn == null) {
        break missingId;
      }

      id = R.id.normal_btn;
      Button normalBtn = rootView.findViewById(id);
      if (normalBtn == null) {
        break missingId;
      }

      id = R.id.note_txtv;
      TextView noteTxtv = rootView.findViewById(id);
      if (noteTxtv == null) {
        break missingId;
      }

      id = R.id.share_imgbtn;
      ImageButton shareImgbtn = rootView.findViewById(id);
      if (shareImgbtn == null) {
        break missingId;
      }

      id = R.id.share_options_ll;
      LinearLayout shareOptionsLl = rootView.findViewById(id);
      if (shareOptionsLl == null) {
        break missingId;
      }

      id = R.id.share_options_one_ll;
      LinearLayout shareOptionsOneLl = rootView.findViewById(id);
      if (shareOptionsOneLl == null) {
        break missingId;
      }

      id = R.id.share_options_two_ll;
      LinearLayout shareOptionsTwoLl = rootView.findViewById(id);
      if (shareOptionsTwoLl == null) {
        break missingId;
      }

      id = R.id.slow_btn;
      Button slowBtn = rootView.findViewById(id);
      if (slowBtn == null) {
        break missingId;
      }

      id = R.id.sms_imgbtn;
      ImageButton smsImgbtn = rootView.findViewById(id);
      if (smsImgbtn == null) {
        break missingId;
      }

      id = R.id.speaker_imgbtn;
      ImageButton speakerImgbtn = rootView.findViewById(id);
      if (speakerImgbtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitter_imgbtn;
      ImageButton twitterImgbtn = rootView.findViewById(id);
      if (twitterImgbtn == null) {
        break missingId;
      }

      id = R.id.voice_speed_ll;
      LinearLayout voiceSpeedLl = rootView.findViewById(id);
      if (voiceSpeedLl == null) {
        break missingId;
      }

      // Checked last, so a missing whatsapp_imgbtn is reported only when the twenty-one ids before
      // it all resolved; if share_imgbtn and whatsapp_imgbtn are both absent, for example, the
      // message names share_imgbtn.
      id = R.id.whatsapp_imgbtn;
      ImageButton whatsappImgbtn = rootView.findViewById(id);
      if (whatsappImgbtn == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup passed, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view exception.
      return new ActivitySnDetailBinding((RelativeLayout) rootView, adplaceholderFl, adsInnerLl,
          adsLayout, editNoteLl, fastBtn, hangoutImgbtn, imoImgbtn, mailImgbtn, messengerImgbtn,
          normalBtn, noteTxtv, shareImgbtn, shareOptionsLl, shareOptionsOneLl, shareOptionsTwoLl,
          slowBtn, smsImgbtn, speakerImgbtn, toolbar, twitterImgbtn, voiceSpeedLl, whatsappImgbtn);
    }
    // getResourceName returns the full package:type/entry form, so the message for a missing share
    // button ends in id/share_imgbtn and identifies the exact id in the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
