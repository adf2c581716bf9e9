/*
 * Binds the voice-note screen, inflated from activity_voice_note with a RelativeLayout root, into
 * thirty final view fields. These cover the toolbar, the message EditText, the microphone and
 * speaker images, the language selector, the save and edit rows, the copy, paste and clear
 * buttons, and the rows of share buttons. The one-argument inflate delegates to the three-argument
 * one, which inflates and then calls bind; bind can also be called alone on an existing view. bind
 * checks each required id in alphabetical order and throws on the first one absent, so it either
 * returns a binding with every field non-null or returns nothing.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * All fields are final and public, so callers read views directly but cannot replace them; a fresh
 * set of views needs a new call to bind.
 */
public final class VoiceNoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adplaceholderFl;

  @NonNull
  public final LinearLayout adsInnerLl;

  /**
   * Bound from the same ads_layout id as ContentMainBinding.adsLayout but typed RelativeLayout
   * here, so in activity_voice_note that view must be a RelativeLayout or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout adsLayout;

  @NonNull
  public final LinearLayout autoSpeakLl;

  @NonNull
  public final ImageButton clearImgbtn;

  @NonNull
  public final ImageButton copyImgbtn;

  @NonNull
  public final LinearLayout docBtnsLl;

  @NonNull
  public final LinearLayout editNoteLl;

  @NonNull
  public final ImageButton hangoutImgbtn;

  @NonNull
  public final TextView hintMicTxtv;

  @NonNull
  public final ImageButton imoImgbtn;

  @NonNull
  public final LinearLayout languageSelectorLl;

  @NonNull
  public final TextView languageTxtv;

  @NonNull
  public final ImageButton mailImgbtn;

  @NonNull
  public final EditText messageEdtxtv;

  @NonNull
  public final ImageButton messengerImgbtn;

  @NonNull
  public final ImageView micImgv;

  @NonNull
  public final ImageButton pasteImgbtn;

  @NonNull
  public final TextView saveUpdateTxtv;

  @NonNull
  public final LinearLayout savedLl;

  @NonNull
  public final ImageButton shareImgbtn;

  @NonNull
  public final LinearLayout shareOptionsLl;

  @NonNull
  public final LinearLayout shareOptionsOneLl;

  @NonNull
  public final LinearLayout shareOptionsTwoLl;

  @NonNull
  public final ImageButton smsImgbtn;

  @NonNull
  public final ImageView speakerImgv;

  /**
   * This screen's toolbar is looked up directly in the root hierarchy, not through a nested
   * binding as in ToolbarContentBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleTxtv;

  @NonNull
  public final ImageButton twitterImgbtn;

  @NonNull
  public final ImageButton whatsappImgbtn;

  private VoiceNoteBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adplaceholderFl,
      @NonNull LinearLayout adsInnerLl, @NonNull RelativeLayout adsLayout,
      @NonNull LinearLayout autoSpeakLl, @NonNull ImageButton clearImgbtn,
      @NonNull ImageButton copyImgbtn, @NonNull LinearLayout docBtnsLl,
      @NonNull LinearLayout editNoteLl, @NonNull ImageButton hangoutImgbtn,
      @NonNull TextView hintMicTxtv, @NonNull ImageButton imoImgbtn,
      @NonNull LinearLayout languageSelectorLl, @NonNull TextView languageTxtv,
      @NonNull ImageButton mailImgbtn, @NonNull EditText messageEdtxtv,
      @NonNull ImageButton messengerImgbtn, @NonNull ImageView micImgv,
      @NonNull ImageButton pasteImgbtn, @NonNull TextView saveUpdateTxtv,
      @NonNull LinearLayout savedLl, @NonNull ImageButton shareImgbtn,
      @NonNull LinearLayout shareOptionsLl, @NonNull LinearLayout shareOptionsOneLl,
      @NonNull LinearLayout shareOptionsTwoLl, @NonNull ImageButton smsImgbtn,
      @NonNull ImageView speakerImgv, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitleTxtv,
      @NonNull ImageButton twitterImgbtn, @NonNull ImageButton whatsappImgbtn) {
    this.rootView = rootView;
    this.adplaceholderFl = adplaceholderFl;
    this.adsInnerLl = adsInnerLl;
    this.adsLayout = adsLayout;
    this.autoSpeakLl = autoSpeakLl;
    this.clearImgbtn = clearImgbtn;
    this.copyImgbtn = copyImgbtn;
    this.docBtnsLl = docBtnsLl;
    this.editNoteLl = editNoteLl;
    this.hangoutImgbtn = hangoutImgbtn;
    this.hintMicTxtv = hintMicTxtv;
    this.imoImgbtn = imoImgbtn;
    this.languageSelectorLl = languageSelectorLl;
    this.languageTxtv = languageTxtv;
    this.mailImgbtn = mailImgbtn;
    this.messageEdtxtv = messageEdtxtv;
    this.messengerImgbtn = messengerImgbtn;
    this.micImgv = micImgv;
    this.pasteImgbtn = pasteImgbtn;
    this.saveUpdateTxtv = saveUpdateTxtv;
    this.savedLl = savedLl;
    this.shareImgbtn = shareImgbtn;
    this.shareOptionsLl = shareOptionsLl;
    this.shareOptionsOneLl = shareOptionsOneLl;
    this.shareOptionsTwoLl = shareOptionsTwoLl;
    this.smsImgbtn = smsImgbtn;
    this.speakerImgv = speakerImgv;
    this.toolbar = toolbar;
    this.toolbarTitleTxtv = toolbarTitleTxtv;
    this.twitterImgbtn = twitterImgbtn;
    this.whatsappImgbtn = whatsappImgbtn;
  }

  /**
   * Returns the view that bind was given, already cast to RelativeLayout. After the one-argument
   * inflate, this root has no parent until the caller attaches it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the inflated root gets no layout params from a parent and is never
   * attached. Use the three-argument form when the root must sit inside an existing ViewGroup.
   */
  @NonNull
  public static VoiceNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToParent false. When the caller asks for attachment, the root is
   * added afterward with addView, which needs a non-null parent. Either way the binding is built
   * from the inflated root, which getRoot returns, not from parent.
   */
  @NonNull
  public static VoiceNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_voice_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may be any view whose subtree holds all thirty ids, since findViewById searches
   * descendants at any depth. The results are only cast to their field types, so an id reused on a
   * view of another class fails with ClassCastException at that assignment.
   */
  @NonNull
  public static VoiceNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first three ids match the first three in ContentMainBinding, but each binding searches
      // only the subtree of the root it was given, so the two never see each other's views.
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
      RelativeLayout adsLayout = rootView.findViewById(id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.auto_speak_ll;
      LinearLayout autoSpeakLl = rootView.findViewById(id);
      if (autoSpeakLl == null) {
        break missingId;
      }

      id = R.id.clear_imgbtn;
      ImageButton clearImgbtn = rootView.findViewById(id);
      if (clearImgbtn == null) {
        break missingId;
      }

      id = R.id.copy_imgbtn;
      ImageButton copyImgbtn = rootView.findViewById(id);
      if (copyImgbtn == null) {
        break missingId;
      }

      id = R.id.doc_btns_ll;
      LinearLayout docBtnsLl = rootView.findViewById(id);
      if (docBtnsLl == null) {
        break missingId;
      }

      id = R.id.edit_note_ll;
      LinearLayout editNoteLl = rootView.findViewById(id);
      if (editNoteLl == null) {
        break missingId;
      }

      id = R.id.hangout_imgbtn;
      ImageButton hangoutImgbtn = rootView.findViewById(id);
      if (hangoutImgbtn == null) {
        break missingId;
      }

      id = R.id.hint_mic_txtv;
      TextView hintMicTxtv = rootView.findViewById(id);
      if (hintMicTxtv == null) {
        break missingId;
      }

      id = R.id.imo_imgbtn;
      ImageButton imoImgbtn = rootView.findViewById(id);
      if (imoImgbtn == null) {
        break missingId;
      }

      id = R.id.language_selector_ll;
      LinearLayout languageSelectorLl = rootView.findViewById(id);
      if (languageSelectorLl == null) {
        break missingId;
      }

      id = R.id.language_txtv;
      TextView languageTxtv = rootView.findViewById(id);
      if (languageTxtv == null) {
        break missingId;
      }

      id = R.id.mail_imgbtn;
      ImageButton mailImgbtn = rootView.findViewById(id);
      if (mailImgbtn == null) {
        break missingId;
      }

      id = R.id.message_edtxtv;
      EditText messageEdtxtv = rootView.findViewById(id);
      if (messageEdtxtv == null) {
        break missingId;
      }

      id = R.id.messenger_imgbtn;
      ImageButton messengerImgbtn = rootView.findViewById(id);
      if (messengerImgbtn == null) {
        break missingId;
      }

      id = R.id.mic_imgv;
      ImageView micImgv = rootView.findViewById(id);
      if (micImgv == null) {
        break missingId;
      }

      id = R.id.paste_imgbtn;
      ImageButton pasteImgbtn = rootView.findViewById(id);
      if (pasteImgbtn == null) {
        break missingId;
      }

      id = R.id.save_update_txtv;
      TextView saveUpdateTxtv = rootView.findViewById(id);
      if (saveUpdateTxtv == null) {
        break missingId;
      }

      id = R.id.saved_ll;
      LinearLayout savedLl = rootView.findViewById(id);
      if (savedLl == null) {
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

      id = R.id.sms_imgbtn;
      ImageButton smsImgbtn = rootView.findViewById(id);
      if (smsImgbtn == null) {
        break missingId;
      }

      id = R.id.speaker_imgv;
      ImageView speakerImgv = rootView.findViewById(id);
      if (speakerImgv == null) {
        break missingId;
      }

      // toolbar is checked before toolbar_title_txtv, so if both are absent the exception names
      // only the toolbar id.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_txtv;
      TextView toolbarTitleTxtv = rootView.findViewById(id);
      if (toolbarTitleTxtv == null) {
        break missingId;
      }

      id = R.id.twitter_imgbtn;
      ImageButton twitterImgbtn = rootView.findViewById(id);
      if (twitterImgbtn == null) {
        break missingId;
      }

      id = R.id.whatsapp_imgbtn;
      ImageButton whatsappImgbtn = rootView.findViewById(id);
      if (whatsappImgbtn == null) {
        break missingId;
      }

      // Reaching this return means all thirty lookups succeeded. The last check is the cast of
      // rootView itself, which throws ClassCastException, not the missing-view exception, when the
      // root is not a RelativeLayout.
      return new VoiceNoteBinding((RelativeLayout) rootView, adplaceholderFl, adsInnerLl, adsLayout,
          autoSpeakLl, clearImgbtn, copyImgbtn, docBtnsLl, editNoteLl, hangoutImgbtn, hintMicTxtv,
          imoImgbtn, languageSelectorLl, languageTxtv, mailImgbtn, messageEdtxtv, messengerImgbtn,
          micImgv, pasteImgbtn, saveUpdateTxtv, savedLl, shareImgbtn, shareOptionsLl,
          shareOptionsOneLl, shareOptionsTwoLl, smsImgbtn, speakerImgv, toolbar, toolbarTitleTxtv,
          twitterImgbtn, whatsappImgbtn);
    }
    // Only breaks from the labeled block reach here. For example, a layout missing both mic_imgv
    // and speaker_imgv stops at mic_imgv, so the message names that id and speaker_imgv is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
