/*
 * Lets the user dictate, type, edit and save a voice note, and reads recognized text aloud. The
 * screen starts either blank or with a "record" extra and "edit_mode" set. In edit mode, both save
 * and back lead to updateNote, which stores the record and returns it to the caller with RESULT_OK
 * through finishWithResult. Recognized speech arrives at voiceListener, goes in at the cursor
 * through insertText and, while auto-speak is on, is spoken in the note's locale by speakNote. The
 * share buttons go through shareTo, which flips adPending so that, when ads are set up, shares
 * alternate between showing an interstitial first and sharing after a short delay.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.speech.TextSpeaker;
import app.speech.VoiceRecognizer;
import app.language.model.Language;
import app.speech.util.DeviceHelper;

import app.common.core.callbacks.AdListener;
import app.callbacks.OpenCloseListener;
import app.callbacks.StatusCallback;
import app.voicenotes.core.model.HistoryRecord;
import app.voicenotes.core.prefs.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.VoiceNoteBinding;
import com.jalvabex.phonetictyping.helper.AppHelper;
import com.jalvabex.phonetictyping.helper.DialogHelper;

import java.util.HashMap;

public class SpeechNoteActivity extends BaseActivity {

    /**
     * Both button rows share these animations; the end callback of fadeOut, set in
     * setupTextWatcher, is what actually hides the rows.
     */
    private Animation fadeIn, fadeOut;
    /**
     * The record being created or edited; setupServices makes sure it is non-null, and its
     * language supplies the locale for both recognition and speech.
     */
    private HistoryRecord note;
    /**
     * noteText is the trimmed editor text captured when a save or update starts, so the title
     * dialog stores that snapshot; shareText and shareTarget hold a share request while an
     * interstitial is on screen.
     */
    private String noteText = "", shareText, shareTarget;
    /**
     * autoSpeak mirrors the "is_auto_speak" preference; editMode comes from the "edit_mode" extra
     * and switches the behaviour of save, back and the title.
     */
    private boolean autoSpeak = true, editMode = false;
    private VoiceNoteBinding binding;

    /**
     * Completes the share that shareTo deferred: once the interstitial is dismissed, the stored
     * shareText is sent to shareTarget.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdDismissed(int type) {
            scheduleShare();
        }
    };

    @Override
    protected View inflateLayout() {
        binding = VoiceNoteBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(Bundle savedInstanceState) {
        // If the extras bundle or the record is absent, the code falls back to a blank
        // HistoryRecord, so later code can use note without null checks.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            note = args.getParcelable("record");
            editMode = args.getBoolean("edit_mode", false);
        }
        if (note == null) {
            note = new HistoryRecord();
        }
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // Passing null text makes initSpeechAndSpeak only prepare the engine, so it is ready by
        // the time the first recognition result arrives.
        if (!TextSpeaker.getInstance().isReady()) {
            initSpeechAndSpeak(null);
        }
    }

    @Override
    protected void setupUi(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        if (editMode) {
            binding.toolbarTitleTxtv.setText(note.getTitle());
        } else {
            binding.toolbarTitleTxtv.setText(getString(R.string.urdu_voice_typing));
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        // Ads are set up only when "is_ad_removed" is false; otherwise no AdManager is created
        // here and the ad area is hidden.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this);
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_speech_text), adListener);
        } else {
            binding.adsInnerLl.setVisibility(View.GONE);
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Voice Note Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        setupTextWatcher();
        autoSpeak = AppPreferences.getInstance().getBoolean("is_auto_speak", true);
        if (autoSpeak) {
            binding.speakerImgv.setImageResource(R.drawable.ic_speaker_filled_grey);
        } else {
            binding.speakerImgv.setImageResource(R.drawable.ic_speaker_mute);
        }

        binding.micImgv.setOnLongClickListener(v -> onMicLongClick(v));

        // Edit mode hides the history link, relabels the save button, loads the existing text with
        // the cursor after its last character so dictation appends, and shows the stored language;
        // new notes take their language from the saved settings instead.
        if (editMode) {
            binding.savedLl.setVisibility(View.GONE);
            binding.saveUpdateTxtv.setText(getString(R.string.update_note));
            binding.messageEdtxtv.setText(note.getNote());
            binding.messageEdtxtv.setSelection(note.getNote().length());
            binding.languageTxtv.setText(note.getLanguage().getLanguage());
        } else {
            loadLanguage();
            binding.savedLl.setOnClickListener(v -> onHistoryClick(v));
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }


    /**
     * Returning false leaves the long press unconsumed, so the view's normal click handling can
     * still run after listening starts.
     */
    private boolean onMicLongClick(View v) {
        startListening();
        return false;
    }

    private void onHistoryClick(View v) {
        openActivity(SpeechNoteHistoryActivity.class);
    }

    /**
     * Sends whatever shareTo stored last; it runs either after the 300 ms delay or after an ad
     * closes, so both fields must be set before either path starts.
     */
    private void shareNote() {
        AppHelper.getInstance().shareToApp(context, shareTarget, shareText);
    }

    /**
     * This is called on every onResume, so the interstitial and native ad are requested again each
     * time the screen returns; it does nothing when ads were not set up.
     */
    private void loadNativeAd() {
        if (admobAd != null) {
            admobAd.loadInterstitial();
            admobAd.loadNativeAd(getString(R.string.admob_native_id_speech_text), "ad_size_one_eighty", binding.adplaceholderFl);
        }
    }

    /**
     * Fades the document and share rows in when the text goes from empty to non-empty, and fades
     * them out when it becomes empty again. The visibility checks stop the animation from
     * restarting on every keystroke. Hiding happens in the end callback of fadeOut, so the rows
     * stay visible until the fade finishes. fadeIn and fadeOut must already be loaded.
     */
    private void setupTextWatcher() {
        binding.messageEdtxtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && binding.docBtnsLl.getVisibility() == View.GONE) {
                    binding.docBtnsLl.setVisibility(View.VISIBLE);
                    binding.shareOptionsLl.setVisibility(View.VISIBLE);
                    binding.docBtnsLl.startAnimation(fadeIn);
                    binding.shareOptionsLl.startAnimation(fadeIn);
                } else if (s.toString().length() <= 0 && binding.docBtnsLl.getVisibility() == View.VISIBLE) {
                    binding.docBtnsLl.startAnimation(fadeOut);
                    binding.shareOptionsLl.startAnimation(fadeOut);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.docBtnsLl.setVisibility(View.GONE);
                binding.shareOptionsLl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * Syncs the note's language with the saved language settings. If the note already has the same
     * language id, nothing changes and the editor keeps its text. Otherwise a Language is built
     * from the settings map and assigned, the editor is cleared and the label is updated. A
     * missing or non-numeric "lang_id", or a missing "language", throws before any change is made
     * and is only reported to Crashlytics.
     */
    private void loadLanguage() {
        try {
            HashMap<String, String> languageSettings = AppPreferences.getInstance().getLanguageSettings();
            int savedLanguageId = Integer.parseInt(languageSettings.get("lang_id"));
            if (note.getLanguage() != null) {
                int noteLanguageId = note.getLanguage().getLanguageId();
                if (noteLanguageId == savedLanguageId) {
                    return;
                }
            }
            Language language = new Language();
            language.setLanguageId(Integer.parseInt(languageSettings.get("lang_id")));
            language.setLanguageCode(languageSettings.get("lang_code"));
            language.setCountryCode(languageSettings.get("country_code"));
            language.setFlag(languageSettings.get("flag"));
            String langName = languageSettings.get("language");
            language.setLanguage(langName);
            // A name containing a parenthesis is cut to its first space-separated word for the
            // label, so "Urdu (Pakistan)" becomes "Urdu"; the Language object keeps the full name.
            if (langName.contains("(")) {
                langName = langName.split(" ")[0];
            }

            note.setLanguage(language);
            binding.messageEdtxtv.setText("");
            binding.languageTxtv.setText(langName);
        } catch (NullPointerException npe) {
            FirebaseCrashlytics.getInstance().recordException(npe);
            npe.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Request code 1221 is matched in onActivityResult, which reloads the language from the
     * settings on success.
     */
    private void openLanguageSelection() {
        openActivityForResult(1221, LanguageSelectionActivity.class);
    }

    /**
     * Flips and persists auto-speak; muting also cuts off any speech in progress, while unmuting
     * only affects later results.
     */
    private void toggleAutoSpeak() {
        autoSpeak = !autoSpeak;
        AppPreferences.getInstance().putBoolean("is_auto_speak", autoSpeak);
        if (autoSpeak) {
            binding.speakerImgv.setImageResource(R.drawable.ic_speaker_filled_grey);
        } else {
            binding.speakerImgv.setImageResource(R.drawable.ic_speaker_mute);
            if (TextSpeaker.getInstance().isSpeaking()) {
                TextSpeaker.getInstance().stop();
            }
        }
    }

    /**
     * Captures the trimmed text before the title dialog opens; blank text gets a toast and no
     * dialog.
     */
    private void saveNote() {
        noteText = binding.messageEdtxtv.getText().toString().trim();
        if (!TextUtils.isEmpty(noteText)) {
            showSaveDialog();
        } else {
            Toast.makeText(context, "Note cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts at the selection start, clamped to 0 because EditText reports -1 when it has no
     * cursor, and leaves any selected text in place. A space is prepended unless the insert is at
     * the very start: "hello" with the cursor at 5 plus "world" gives "hello world", while at
     * position 0 "world" goes in unchanged.
     */
    private void insertText(String text) {
        try {
            int start = Math.max(binding.messageEdtxtv.getSelectionStart(), 0);
            int end = Math.max(binding.messageEdtxtv.getSelectionEnd(), 0);
            if (start > 0) {
                text = " " + text;
            }
            binding.messageEdtxtv.getText().insert(start, text);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            AppHelper.getInstance().showToast(context, getString(R.string.error_occurred_general_msg));
        }
    }

    /**
     * Blank text only shows a toast. Otherwise, if ads exist and adPending is set, the
     * interstitial is shown, adPending is cleared and adListener shares on dismissal. In the other
     * case the share runs after a delay and adPending is set, so the next share shows an ad first.
     */
    private void shareTo(String app) {
        shareText = binding.messageEdtxtv.getText().toString().trim();
        if (TextUtils.isEmpty(shareText)) {
            AppHelper.getInstance().showToast(context, "Please first speak/write message to share");
            return;
        }
        shareTarget = app;
        if (admobAd != null && adPending) {
            adPending = false;
            admobAd.showInterstitial();
        } else {
            adPending = true;
            scheduleShare();
        }
    }

    /**
     * Posts shareNote 300 ms later on the looper of the calling thread.
     */
    private void scheduleShare() {
        new Handler().postDelayed(() -> {
            shareNote();
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back asks whether to save; otherwise the screen closes with
        // RESULT_CANCELED and no record.
        if (editMode) {
            confirmDiscardChanges();
        } else {
            finishWithResult(RESULT_CANCELED);
        }
    }

    private void confirmDiscardChanges() {
        HashMap<String, String> map = DialogHelper.getInstance().buildDialogParams(getString(R.string.yes), getString(R.string.no), getString(R.string.alert), "Do you want to save changes?");
        DialogHelper.getInstance().showMessageDialog(context, true, map, new OpenCloseListener() {
            // "Yes" in the dialog reports onClose, which saves the changes, and "No" goes to
            // onOpen, which discards them.
            @Override
            public void onClose() {
                updateNote();
            }

            @Override
            public void onOpen() {
                finishWithResult(RESULT_CANCELED);
            }
        });
    }


    private void showSaveDialog() {
        // With an empty message only the title input is shown; the text entered there becomes the
        // note's title.
        HashMap<String, String> map = DialogHelper.getInstance().buildDialogParams(getString(R.string.save), getString(R.string.cancel), getString(R.string.save_note), "");
        DialogHelper.getInstance().showInputDialog(context, false, map, getString(R.string.enter_title), new StatusCallback() {
            @Override
            public void onConfirm(String text) {
                // The timestamp is refreshed on each save, so dateTime holds the time of the last
                // save.
                note.setTitle(text);
                note.setNote(noteText);
                note.setDateTime(AppHelper.getInstance().getCurrentTimestamp());
                note.save();
                Toast.makeText(context, getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Does nothing while auto-speak is off. Any current utterance is stopped first, so a new
     * result interrupts the old one. If the engine is not ready, initialization starts and
     * onInitialized calls back here with the same text.
     */
    private void speakNote(String text) {
        if (!autoSpeak) {
            return;
        }
        TextSpeaker.getInstance().stop();
        if (!TextSpeaker.getInstance().isReady()) {
            initSpeechAndSpeak(text);
        } else {
            TextSpeaker.getInstance().configure(note.getLanguage().getLocale(), true, false);
            TextSpeaker.getInstance().speak(text);
        }
    }

    private void startListening() {
        // Starts recognition in the note's locale; the mic long-press and tag "14" both lead here.
        VoiceRecognizer.getInstance().start(note.getLanguage().getLocale());
    }

    /**
     * The save button and the save choice of the discard dialog both use this in edit mode. Blank
     * text shows a toast and keeps the screen open; otherwise the record is saved with a fresh
     * timestamp and handed back to the caller.
     */
    private void updateNote() {
        noteText = binding.messageEdtxtv.getText().toString().trim();
        if (TextUtils.isEmpty(noteText)) {
            Toast.makeText(context, "Note cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        note.setNote(noteText);
        note.setDateTime(AppHelper.getInstance().getCurrentTimestamp());
        note.save();
        Toast.makeText(context, "Note Updated", Toast.LENGTH_SHORT).show();
        finishWithResult(RESULT_OK);
    }

    /**
     * Only RESULT_OK attaches the note under "record", which the detail screen reads for request
     * code 12; cancelled results carry an empty intent.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        if (resultCode == RESULT_OK) {
            intent.putExtra("record", note);
        }
        setResult(resultCode, intent);
        finish();
    }

    /*
     * ***************
     * Callbacks
     * ***************
     *
     * */

    TextSpeaker.SpeechCallback speechListener = new TextSpeaker.SpeechCallback() {
        @Override
        public void onStart(String id) {
        }

        @Override
        public void onDone(String id) {
        }

        @Override
        public void onError(String id) {
        }
    };
    VoiceRecognizer.Listener voiceListener = new VoiceRecognizer.Listener() {
        @Override
        public void onResult(String text) {
            // Recognized text goes in at the cursor, and only that new fragment, not the whole
            // note, is spoken.
            insertText(text);
            speakNote(text);
        }

        @Override
        public void onCancelled() {
        }
    };

    /**
     * Copies the trimmed editor text under the clip label "UVKB"; blank text only shows a toast.
     */
    private void copyText() {
        String text = binding.messageEdtxtv.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppHelper.getInstance().showToast(context, "Please first speak/write message to copy");
            return;
        }
        DeviceHelper.getInstance().copyToClipboard(context, "UVKB", text);
    }

    /**
     * Empty clipboard text shows a toast; otherwise the text goes in at the cursor through
     * insertText, with the same leading-space rule.
     */
    private void pasteText() {
        String text = DeviceHelper.getInstance().readClipboard(context);
        if (TextUtils.isEmpty(text)) {
            AppHelper.getInstance().showToast(context, "No data in Clipboard");
            return;
        }
        insertText(text);
    }

    /**
     * Initializes the shared speaker. On success, the given text is spoken through speakNote,
     * while null or empty text only leaves the engine ready; on failure a toast is shown and there
     * is no retry.
     */
    private void initSpeechAndSpeak(final String text) {
        TextSpeaker.getInstance().initialize(context, 1, new TextSpeaker.InitCallback() {
            @Override
            public void onFailed() {
                AppHelper.getInstance().showToast(context, getString(R.string.tts_error));
            }

            @Override
            public void onInitialized() {
                if (!TextUtils.isEmpty(text)) {
                    speakNote(text);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Only request code 1033 is forwarded to the recognizer; other permission results are
        // ignored here.
        if (requestCode == 1033) {
            VoiceRecognizer.getInstance().handlePermissionResult(requestCode, permissions, results);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 1220 belong to the recognizer. 1221 comes from language selection: its data
        // is only checked for presence, not read, and loadLanguage reloads from the saved
        // settings.
        switch (requestCode) {
            case 1220:
                VoiceRecognizer.getInstance().handleActivityResult(requestCode, resultCode, data);
                break;
            case 1221:
                if (resultCode == RESULT_OK && data != null) {
                    loadLanguage();
                } else {
                    AppHelper.getInstance().showToast(context, getString(R.string.error_something_general_msg));
                }
                break;
        }
    }

    /**
     * Dispatches by the view's string tag: "1" language, "2" paste, "3" copy, "4" clear (which
     * fires the text watcher's fade-out), "5" to "12" share targets, "13" auto-speak, "14" listen.
     * Every view routed here needs a string tag, since a switch on a null String throws
     * NullPointerException.
     */
    public void onClick(View v) {
        String tag = (String) v.getTag();
        switch (tag) {
            case "1":
                openLanguageSelection();
                break;
            case "2":
                pasteText();
                break;
            case "3":
                copyText();
                break;
            case "4":
                binding.messageEdtxtv.setText("");
                break;
            case "5":
                shareTo("Whatsapp");
                break;
            case "6":
                shareTo("Messenger");
                break;
            case "7":
                shareTo("Twitter");
                break;
            case "8":
                shareTo("IMO");
                break;
            case "9":
                shareTo("Hangout");
                break;
            case "10":
                shareTo("SMS App");
                break;
            case "11":
                shareTo("Gmail");
                break;
            case "12":
                shareTo("SHARE");
                break;
            case "13":
                toggleAutoSpeak();
                break;
            case "14":
                startListening();
                break;
        }
    }

    /**
     * New notes go through the title dialog; in edit mode the existing title is kept and the
     * screen closes after a successful update.
     */
    public void onClickSave(View v) {
        if (editMode) {
            updateNote();
        } else {
            saveNote();
        }
    }

    /**
     * Each resume resets the speed to level 1 and re-attaches both singletons to this activity
     * with its callbacks; onPause stops speech and detaches only the speaker.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd();
        TextSpeaker.getInstance().setSpeedLevel(1);
        TextSpeaker.getInstance().attach(this, speechListener);
        VoiceRecognizer.getInstance().attach(this, binding.micImgv, voiceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TextSpeaker.getInstance().stop();
        TextSpeaker.getInstance().detach(this);
    }
}
