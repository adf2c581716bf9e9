/*
 * Shows one saved note read-only, reads it aloud at a chosen speed and shares it. The note arrives
 * as the "record" extra; without it, the screen shows a toast and finishes. The edit button opens
 * SpeechNoteActivity in edit mode with request code 12. An OK result replaces the shown note and
 * sets edited, so back reports RESULT_OK to whoever opened this screen. speechListener reflects
 * the speech state by swapping the speaker icon, and shares follow the same alternating ad flow as
 * the editor.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import app.speech.TextSpeaker;

import app.common.core.callbacks.AdListener;
import app.voicenotes.core.model.HistoryRecord;
import app.voicenotes.core.prefs.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivitySnDetailBinding;
import com.jalvabex.phonetictyping.helper.AppHelper;

public class SpeechNoteDetailActivity extends BaseActivity {
    private ActivitySnDetailBinding binding;
    /**
     * Replaced by the edited copy when the edit screen returns one.
     */
    private HistoryRecord note;
    private String shareText, shareTarget;
    /**
     * Set once an edit comes back, so onBackPressed reports RESULT_OK to the caller.
     */
    private boolean edited = false;

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdDismissed(int type) {
            scheduleShare();
        }
    };

    @Override
    protected View inflateLayout() {
        binding = ActivitySnDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(Bundle savedInstanceState) {
        // Lets long notes scroll inside the TextView.
        binding.noteTxtv.setMovementMethod(new ScrollingMovementMethod());
        Bundle args = getIntent().getExtras();
        if (args != null) {
            note = args.getParcelable("record");
        }
        if (note != null) {
            binding.noteTxtv.setText(note.getNote());
            // Empty text makes initSpeechAndSpeak only prepare the engine; an engine that is
            // already ready is set back to normal speed.
            if (!TextSpeaker.getInstance().isReady()) {
                initSpeechAndSpeak("");
            } else {
                TextSpeaker.getInstance().setSpeedLevel(1);
            }
        } else {
            AppHelper.getInstance().showToast(context, getString(R.string.error_something_general_msg));
            finish();
        }
    }

    @Override
    protected void setupUi(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        binding.toolbar.setTitle(note.getTitle());
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> onBackClick(v));

        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this);
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_speech_text_detail), adListener);
        } else {
            binding.adsInnerLl.setVisibility(View.GONE);
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Note Detail Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }


    private void shareNote() {
        AppHelper.getInstance().shareToApp(context, shareTarget, shareText);
    }

    private void loadNativeAd() {
        if (admobAd != null) {
            admobAd.loadInterstitial();
            admobAd.loadNativeAd(getString(R.string.admob_native_id_speech_text_detail), "ad_size_one_eighty", binding.adplaceholderFl);
        }
    }

    /**
     * Only request code 12 from openEditScreen is handled; on RESULT_OK, finishWithResult in the
     * editor attaches the saved record under "record".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                note = data.getParcelableExtra("record");
                if (note != null) {
                    edited = true;
                    binding.noteTxtv.setText(note.getNote());
                }
            }
        }
    }

    /**
     * Passes the current record with edit_mode set; the editor saves it and returns it under
     * "record".
     */
    private void openEditScreen() {
        Bundle args = new Bundle();
        args.putBoolean("edit_mode", true);
        args.putParcelable("record", note);
        openActivityForResultWithExtras(12, SpeechNoteActivity.class, args);
    }

    /**
     * Shares the displayed text. If ads exist and adPending is set, the interstitial is shown and
     * adListener shares on dismissal; otherwise the share runs after 300 ms and adPending is set,
     * so the next share shows an ad.
     */
    private void shareTo(String app) {
        shareText = binding.noteTxtv.getText().toString().trim();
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

    private void scheduleShare() {
        new Handler().postDelayed(() -> {
            shareNote();
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // The result intent carries no extras; the caller learns only whether an edit happened.
        Intent intent = new Intent();
        if (edited) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * With force false this acts as play/stop: a tap while speaking stops, and a tap while idle
     * starts. With force true the current utterance is stopped and reading starts again from the
     * beginning, which is how the speed buttons apply a new rate. If the engine is not ready, it
     * is initialized first and text is spoken afterwards.
     */
    private void speakNote(String text, boolean force) {
        if (TextSpeaker.getInstance().isSpeaking() && !force) {
            TextSpeaker.getInstance().stop();
        } else {
            if (force) {
                TextSpeaker.getInstance().stop();
            }
            if (!TextSpeaker.getInstance().isReady()) {
                initSpeechAndSpeak(text);
            } else {
                TextSpeaker.getInstance().configure(note.getLanguage().getLocale(), true, false);
                TextSpeaker.getInstance().speak(text);
            }
        }
    }

    /*
     * ***************
     * Callbacks
     * ***************
     *
     * */

    private final TextSpeaker.SpeechCallback speechListener = new TextSpeaker.SpeechCallback() {
        // The speaker icon uses the primary colour while speaking and turns grey again when speech
        // finishes or fails.
        @Override
        public void onStart(String id) {
            binding.speakerImgbtn.setImageResource(R.drawable.ic_speaker_filled_primary);
        }

        @Override
        public void onDone(String id) {
            binding.speakerImgbtn.setImageResource(R.drawable.ic_speaker_filled_grey);
        }

        @Override
        public void onError(String id) {
            binding.speakerImgbtn.setImageResource(R.drawable.ic_speaker_filled_grey);
        }
    };

    private void initSpeechAndSpeak(final String text) {
        TextSpeaker.getInstance().initialize(context, 1, new TextSpeaker.InitCallback() {
            @Override
            public void onFailed() {
                AppHelper.getInstance().showToast(context, getString(R.string.tts_error));
            }

            @Override
            public void onInitialized() {
                if (!TextUtils.isEmpty(text)) {
                    speakNote(text, false);
                }
            }
        });
    }

    /**
     * Tags "1" to "8" are share targets, "9" toggles reading of the whole note and "10" opens the
     * editor; a view routed here without a string tag makes the switch throw.
     */
    public void onClick(View v) {
        String tag = (String) v.getTag();
        switch (tag) {
            case "1":
                shareTo("Whatsapp");
                break;
            case "2":
                shareTo("Messenger");
                break;
            case "3":
                shareTo("Twitter");
                break;
            case "4":
                shareTo("IMO");
                break;
            case "5":
                shareTo("Hangout");
                break;
            case "6":
                shareTo("SMS App");
                break;
            case "7":
                shareTo("Gmail");
                break;
            case "8":
                shareTo("SHARE");
                break;
            case "9":
                speakNote(note.getNote(), false);
                break;
            case "10":
                openEditScreen();
                break;
        }
    }

    /**
     * Speed levels are 0 slow, 1 normal and 2 fast, and the grey background marks the chosen
     * button. If speech is playing, it restarts from the beginning at the new speed.
     */
    public void onClickFastSpeed(View v) {
        binding.slowBtn.setBackgroundResource(R.drawable.border_bg_filled);
        binding.normalBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        binding.fastBtn.setBackgroundResource(R.drawable.border_bg_filled_grey_right);
        TextSpeaker.getInstance().setSpeedLevel(2);
        if (TextSpeaker.getInstance().isSpeaking()) {
            speakNote(note.getNote(), true);
        }
    }

    public void onClickNormalSpeed(View v) {
        binding.slowBtn.setBackgroundResource(R.drawable.border_bg_filled);
        binding.normalBtn.setBackgroundColor(getResources().getColor(R.color.light_grey_3));
        binding.fastBtn.setBackgroundResource(R.drawable.border_bg_filled_right);
        TextSpeaker.getInstance().setSpeedLevel(1);
        if (TextSpeaker.getInstance().isSpeaking()) {
            speakNote(note.getNote(), true);
        }
    }

    public void onClickSlowSpeed(View v) {
        binding.slowBtn.setBackgroundResource(R.drawable.border_bg_filled_grey);
        binding.normalBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        binding.fastBtn.setBackgroundResource(R.drawable.border_bg_filled_right);
        TextSpeaker.getInstance().setSpeedLevel(0);
        if (TextSpeaker.getInstance().isSpeaking()) {
            speakNote(note.getNote(), true);
        }
    }

    /**
     * Resume here does not set a speed level; the listener is attached for icon updates, and
     * onPause stops speech and detaches it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd();
        TextSpeaker.getInstance().attach(this, speechListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        TextSpeaker.getInstance().stop();
        TextSpeaker.getInstance().detach(this);
    }
}
