/*
 * Runs a keyboard input view as one shared instance: it inflates and themes the view, picks which
 * keyboard layout the main keyboard view shows, and turns voice recognition results into committed
 * text. LatinIME drives it. init must run first to store the service, then createInputView builds
 * the view, recognizer and emoji and symbol popups, and onStartInput builds the layout set and
 * loads ads. Key events pass through to a KeyboardDispatcher, which calls back into the
 * show...Keyboard methods here to swap layouts. Speech state lives in isListening and
 * isRecognizerStarted. Ad state carries across sessions through the AppPreferences keys
 * load_native_banner, reload_ads and the nb_fail pair.
 */
package com.android.inputmethod.latincommon.speech;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callbacks.ItemActionListener;
import app.callbacks.ListenerHelper;
import app.voicenotes.core.prefs.AppPreferences;

import com.android.inputmethod.compat.InputMethodServiceCompatUtils;
import com.android.inputmethod.event.Event;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.internal.KeyboardDispatcher;
import com.android.inputmethod.keyboard.internal.KeyboardSwitcher;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.utils.LanguageOnSpacebarUtils;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.android.inputmethod.latincommon.InputState;
import com.android.inputmethod.latincommon.InputView;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiKeyboardPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.jalvabex.phonetictyping.adHelper.FacebookAdManager;
import com.jalvabex.phonetictyping.easyurduenglish.EmojiPopup;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.helper.AppHelper;
import com.jalvabex.phonetictyping.helper.WordsService;
import com.jalvabex.phonetictyping.helper.ZoomOutPageTransformer;
import com.jalvabex.phonetictyping.keyboard.LatinIME;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Controller for managing keyboard interactions including speech-to-text recognition,
 * emoji/symbol panels, ads, and theming for the LatinIME-based speech keyboard.
 */
public final class SpeechKeyboardController implements KeyboardDispatcher.Listener {
    private ImageButton settingsButton;
    private ImageButton micButton;
    private ImageButton quickMessageButton;

    private ImageButton emojiButton;
    private ConstraintLayout parentLayout;
    /**
     * Shared InputState, set in initialize; gives the current subtype, its locale and IME
     * switching details used by the layout and placeholder code.
     */
    private InputState richInputHolder;

    /**
     * Holds a color resource id chosen in applyTheme, which updateIconTints turns into a color
     * through getThemeColor.
     */
    @ColorInt
    private int iconSelectedColor;
    private RelativeLayout bannerLayout;
    /**
     * The standard and native banner containers share the ad area; loadAdBanner and the two ad
     * listeners switch between them by making one visible and the other gone.
     */
    private FrameLayout bannerAdContainer;

    private FrameLayout nativeBannerAdContainer;

    private TextView adTextView;

    /**
     * Result of enabling hardware acceleration in initialize, reused when refreshInputView
     * rebuilds the view.
     */
    private boolean hardwareAccelerated;

    private LatinIME ime;

    private final KeyboardSwitcher keyboardSwitcher = new KeyboardSwitcher();

    private View bottomSeparator;

    /**
     * Built per editor in onStartInput and null until then, which getKeyboardMode and
     * getCurrentKeyboardScriptId treat as no keyboard.
     */
    private KeyboardLayoutSet keyboardLayoutSet;

    private InputView inputView;
    /**
     * theme and themedContext change together in setThemeContext; the input view is inflated from
     * themedContext so its styles follow the theme.
     */
    private KeyboardTheme theme;
    private Context themedContext;
    private KeyboardDispatcher keyboardDispatcher;

    private View keyboardFrame;
    private RelativeLayout adInnerLayout;
    private MainKeyboardView mainKeyboardView;

    /**
     * Eager singleton; its fields stay unset until init and createInputView have run.
     */
    private static final SpeechKeyboardController INSTANCE = new SpeechKeyboardController();
    private static final String TAG = "SpeechKeyboardController";
    /**
     * ttsLayout holds the listening bar with recognitionView and trades places with
     * suggestionLayout: starting speech shows the former and hides the latter, stopping reverses
     * it.
     */
    private RelativeLayout ttsLayout;
    private ConstraintLayout suggestionTtsLayout, suggestionLayout;
    private RecognitionProgressView recognitionView;

    /**
     * Modes used by toggleKeyboard and getKeyboardMode; keyboardId is the layout id passed to
     * applyKeyboard, with -1 for modes that name no single layout.
     */
    public enum KeyboardMode {
        HIDDEN(-1),
        SYMBOLS_SHIFTED(6),
        OTHER(-1);

        final int keyboardId;

        KeyboardMode(int keyboardId) {
            this.keyboardId = keyboardId;
        }
    }

    private View topSeparator;
    private ImageButton micCloseButton;
    /**
     * Popups are prebuilt in applyTheme and reused; after releaseResources they are null, and the
     * show methods then build new ones.
     */
    private EmojiKeyboardPopup emojiPopup;
    private EmojiPopup symbolPopup;
    /**
     * Ad manager, created by loadBannerAds and destroyed when ads are removed or input finishes
     * with releaseResources(true).
     */
    private FacebookAdManager bannerAd;
    /**
     * Recognizer and its request intent are made together in createSpeechRecognizer;
     * updateLanguageLabels edits the intent's language in place.
     */
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * True from a start request until stopSpeechRecognition or resetSpeechRecognition; blocks a
     * second start and lets restarts after a result continue the session.
     */
    private boolean isListening = false;
    /**
     * Set only when startListeningNow restarts listening after a result; while false,
     * stopSpeechRecognition shows its error message, so errors in the first listen are reported
     * and later ones end the session quietly.
     */
    private boolean isRecognizerStarted = false;

    /**
     * First listen of a session, posted 50 ms after the recognition animation starts. Removing
     * itself from the view first clears any copy still queued there. Unlike startListeningNow it
     * leaves isRecognizerStarted false.
     */
    private final Runnable startListeningRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                recognitionView.removeCallbacks(this);
                speechRecognizer.startListening(recognizerIntent);
            } catch (SecurityException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
                
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
                
            }
        }
    };

    /**
     * Native banner listener: a failure falls back to the standard banner, a load shows the native
     * container, and shown, closed and reward events go to ListenerHelper.
     */
    private final ItemActionListener nativeBannerListener = new ItemActionListener() {
        @Override
        public void onAdFailedToLoad(int type, int errorCode) {
            // Native banner failed to load
            try {
                // Stores errorCode, together with the current time, for
                // checkNativeBannerRetry. Native loading stays off until that check turns it back
                // on.
                Calendar calendar = Calendar.getInstance();
                AppPreferences.getInstance().putBoolean("load_native_banner", false);
                AppPreferences.getInstance().putInt("nb_fail_error", errorCode);
                AppPreferences.getInstance().putLong("nb_fail_time", calendar.getTimeInMillis());

                // With no manager, refreshAds builds one and, since load_native_banner is now
                // false, loadAdBanner shows the standard banner; otherwise the existing manager
                // resumes its banner.
                if (bannerAd == null) {
                    refreshAds();
                } else {
                    bannerAd.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(int type) {
            // Swaps containers only when the native one is hidden, so repeated loads do not change
            // visibility again.
            if (nativeBannerAdContainer.getVisibility() == View.GONE) {
                bannerAdContainer.setVisibility(View.GONE);
                nativeBannerAdContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdShown(int type) {
            ListenerHelper.dispatchShown(this, type);
        }

        @Override
        public void onAdClosed(int type) {
            ListenerHelper.dispatchClosed(this, type);
        }

        @Override
        public void onUserEarnedReward(int type, com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
            ListenerHelper.dispatchReward(this, type, rewardItem);
        }
    };

    /**
     * Counterpart of nativeBannerListener for the standard banner; its failures are only
     * forwarded, with no switch back to native.
     */
    private final ItemActionListener bannerAdListener = new ItemActionListener() {
        @Override
        public void onAdLoaded(int type) {
            if (bannerAdContainer.getVisibility() == View.GONE) {
                bannerAdContainer.setVisibility(View.VISIBLE);
                nativeBannerAdContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdFailedToLoad(int type, int errorCode) {
            ListenerHelper.dispatchFailedToLoad(this, type, errorCode);
        }

        @Override
        public void onAdShown(int type) {
            ListenerHelper.dispatchShown(this, type);
        }

        @Override
        public void onAdClosed(int type) {
            ListenerHelper.dispatchClosed(this, type);
        }

        @Override
        public void onUserEarnedReward(int type, com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
            ListenerHelper.dispatchReward(this, type, rewardItem);
        }
    };


    // private constructor
    private SpeechKeyboardController() {
        
    }

    /**
     * Decides the ad area for an input session. With ads removed it hides the area and destroys
     * the manager; offline it only hides it. Otherwise it shows the area, builds a new manager
     * when none exists or reload_ads is true (default true, cleared by loadBannerAds), and then
     * loads whichever banner load_native_banner selects.
     */
    private void refreshAds() {
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            boolean isInternetEnabled = AppHelper.getInstance().isNetworkAvailable(ime);
            if (isInternetEnabled) {
                adInnerLayout.setVisibility(View.VISIBLE);
                
                if (bannerAd == null || AppPreferences.getInstance().getBoolean("reload_ads", true)) {
                    loadBannerAds();
                }
                // loadAdBanner needs a manager; if loadBannerAds ran just above, bannerAd holds
                // the new one.
                if (bannerAd != null) {
                    loadAdBanner();
                }
            } else {
                adInnerLayout.setVisibility(View.GONE);
            }
        } else {
            adInnerLayout.setVisibility(View.GONE);
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        }
    }

    /**
     * Negative button of the speech error dialog; it shows a not-supported toast and the dialog
     * closes on its own.
     */
    @SuppressWarnings("UnusedParameters")
    private void onSpeechDialogCancel(DialogInterface dialog, int which) {
        AppHelper.getInstance().showToast(ime, ime.getString(R.string.speech_not_supported));
    }

    /**
     * Precondition: bannerAd is non-null. With load_native_banner set (default true) it shows the
     * native container and requests a native banner there. After a native failure the flag is
     * false, so it shows the standard banner, resumes it, and starts a background check that may
     * turn the flag back on for the next call.
     */
    private void loadAdBanner() {
        boolean load_native_banner = AppPreferences.getInstance().getBoolean("load_native_banner", true);
        if (load_native_banner) {
            if (nativeBannerAdContainer.getVisibility() == View.GONE) {
                bannerAdContainer.setVisibility(View.GONE);
                nativeBannerAdContainer.setVisibility(View.VISIBLE);
            }
            bannerAd.loadNativeBannerAdWithDefaults(ime.getString(R.string.fb_native_banner_ad_id_keyboard), nativeBannerAdContainer);
        } else {
            if (bannerAdContainer.getVisibility() == View.GONE) {
                bannerAdContainer.setVisibility(View.VISIBLE);
                nativeBannerAdContainer.setVisibility(View.GONE);
            }
            bannerAd.resume();
            checkNativeBannerRetryAsync();
        }
    }

    /**
     * Turns load_native_banner back on once enough time has passed since the last native failure
     * stored by nativeBannerListener. Minutes and hours are taken as minute-of-hour and
     * hour-of-day of the epoch time, in UTC, and subtracted separately. With no stored time both
     * differences stay 0 and the else branch re-enables loading.
     */
    private void checkNativeBannerRetry() {
        final Calendar calendarCurrent = Calendar.getInstance();
        long currentTimeMillis = calendarCurrent.getTimeInMillis();
        int errorCode = AppPreferences.getInstance().getInt("nb_fail_error", 0);
        long previousFailTimeMillis = AppPreferences.getInstance().getLong("nb_fail_time", 0);

        int minsDiff = 0;
        int hoursDiff = 0;

        if (previousFailTimeMillis > 0) {
            int minutesCurrent = (int) ((currentTimeMillis / (1000 * 60)) % 60);
            int hoursCurrent = (int) ((currentTimeMillis / (1000 * 60 * 60)) % 24);

            int minutesPrevious = (int) ((previousFailTimeMillis / (1000 * 60)) % 60);
            int hoursPrevious = (int) ((previousFailTimeMillis / (1000 * 60 * 60)) % 24);

            minsDiff = minutesCurrent - minutesPrevious;
            hoursDiff = hoursCurrent - hoursPrevious;
        }

        // Example: a failure at 10:20 with code 1002. At 10:50 minsDiff is 30, not above 35, so
        // the flag stays off; at 10:56 it is 36 and loading resumes. Other codes need more than 2
        // minutes. A later hour of the day gives hoursDiff above 0 and re-enables at once. A
        // negative hoursDiff, as when the hour of day wraps past midnight, falls into this first
        // branch.
        if (hoursDiff <= 0 && previousFailTimeMillis > 0) {
            if (errorCode == 1002 && minsDiff > 35) {
                AppPreferences.getInstance().putBoolean("load_native_banner", true);
            } else if (errorCode != 1002 && minsDiff > 2) {
                AppPreferences.getInstance().putBoolean("load_native_banner", true);
            }
        } else {
            AppPreferences.getInstance().putBoolean("load_native_banner", true);
        }
    }

    /**
     * Runs checkNativeBannerRetry on an AsyncTask background thread; the task ignores the empty
     * string argument.
     */
    public void checkNativeBannerRetryAsync() {
        new NativeBannerRetryTask().execute("");
    }

    /**
     * Commits recognized or chosen text through the IME one character at a time. The first
     * character gets a leading space when the cursor sits after existing text, so the new phrase
     * does not join the previous word. Example: "hello" with the cursor at 5 commits " h", then e,
     * l, l and o. Precondition: text is non-empty, since characters[0] is read; onResults checks
     * this before calling.
     */
    private void commitRecognizedText(String text) {
        char[] characters = text.toCharArray();
        String firstCharacter = String.valueOf(characters[0]);
        String formattedText = firstCharacter;

        // A position of -1 (no connection or no extracted text) or 0 commits the first character
        // without the space.
        int cursorPosition = getTextCursorPosition(ime.getCurrentInputConnection());
        if (cursorPosition > 0) {
            formattedText = " " + firstCharacter;
        }

        ime.commitText(formattedText);

        for (int i = 1; i < characters.length; i++) {
            String currentChar = String.valueOf(characters[i]);
            ime.commitText(currentChar);
        }
    }

    /**
     * Gives the absolute cursor offset in the editor: ExtractedText reports selectionStart
     * relative to startOffset, so the two are added. Example: startOffset 100 and selectionStart 4
     * give 104. Returns -1 when there is no connection or the editor returns no text.
     */
    private static int getTextCursorPosition(InputConnection connection) {
        if (connection == null) {
            return -1;
        }
        ExtractedTextRequest textRequest = new ExtractedTextRequest();
        ExtractedText extractedText = connection.getExtractedText(textRequest, 0);
        if (extractedText == null) {
            return -1;
        }
        return extractedText.startOffset + extractedText.selectionStart;
    }

    /**
     * Loads from the service context rather than themedContext; updateIconTints applies the tint
     * itself.
     */
    private Drawable getThemedDrawable(int resourceId) {
        return ContextCompat.getDrawable(ime, resourceId);
    }

    /**
     * Same instance that init configures; init must have run before its methods are used.
     */
    public static SpeechKeyboardController getInstance() {
        return INSTANCE;
    }

    /**
     * After a result the session continues. Listening restarts 50 ms later on the calling thread's
     * looper, but only while isListening is still set and the recognition view's isSpeaking()
     * returns false.
     */
    private void scheduleRestartListening() {
        if (isListening) {
            if (!recognitionView.isSpeaking()) {
                // startListeningNow checks isListening again, so a stop during the 50 ms delay
                // cancels the restart.
                new Handler().postDelayed(this::startListeningNow, 50);
            }
        }
    }

    /**
     * Recovery for ERROR_RECOGNIZER_BUSY: replaces the recognizer and starts a fresh session. The
     * flags are cleared first because startSpeechRecognition does nothing while isListening is
     * true. configureRecognitionView must follow createSpeechRecognizer so the view is bound to
     * the new recognizer rather than the destroyed one.
     */
    private void resetSpeechRecognition () {
        isListening = false;
        isRecognizerStarted = false;
        speechRecognizer.stopListening();
        speechRecognizer.destroy();
        createSpeechRecognizer();
        configureRecognitionView();
        startSpeechRecognition();
    }

    /**
     * Height at which the emoji and symbol popups are shown, covering the keyboard plus the
     * suggestion bar; 0 before layout.
     */
    private int getKeyboardAreaHeight() {
        return mainKeyboardView.getHeight() + suggestionTtsLayout.getHeight();
    }

    /**
     * Shows keyboard keyboardType from the current layout set and reapplies preview and shortcut
     * settings from SettingsValues. The previous keyboard is read before setKeyboard so the
     * spacebar language label is shown when no keyboard was set before or the element id changes.
     * Precondition: onStartInput has built keyboardLayoutSet.
     */
    private void applyKeyboard(int keyboardType, KeyboardMode keyboardMode) {
        SettingsValues settingsValues = Settings.getInstance().getCurrent();
        updateKeyboardVisibility(settingsValues, keyboardMode);
        Keyboard previousKeyboard = mainKeyboardView.getKeyboard();
        Keyboard newKeyboard = keyboardLayoutSet.getKeyboard(keyboardType);
        mainKeyboardView.setKeyboard(newKeyboard);
        inputView.setKeyboardTopPadding(newKeyboard.topPadding);
        mainKeyboardView.setKeyPreviewPopupEnabled(settingsValues.mKeyPreviewPopupOn, settingsValues.mKeyPreviewPopupDismissDelay);
        mainKeyboardView.setKeyPreviewAnimationParams(settingsValues.mHasCustomKeyPreviewAnimationParams, settingsValues.mKeyPreviewShowUpStartXScale, settingsValues.mKeyPreviewShowUpStartYScale, settingsValues.mKeyPreviewShowUpDuration, settingsValues.mKeyPreviewDismissEndXScale, settingsValues.mKeyPreviewDismissEndYScale, settingsValues.mKeyPreviewDismissDuration);
        mainKeyboardView.updateShortcutKey(richInputHolder.isShortcutImeReady());
        mainKeyboardView.startDisplayLanguageOnSpacebar(previousKeyboard == null || !newKeyboard.id.elementId.equals(previousKeyboard.id.elementId), LanguageOnSpacebarUtils.getLanguageOnSpacebarFormatType(newKeyboard.id.elementId), richInputHolder.hasMultipleEnabledIMEsOrSubtypes(true));
    }

    /**
     * Hides the keyboard and its frame only when a hardware keyboard is present and the requested
     * mode is HIDDEN; otherwise both become visible.
     */
    private void updateKeyboardVisibility(SettingsValues settingsValues, KeyboardMode keyboardMode) {
        boolean isHardwareKeyboardMode = isHardwareKeyboardMode(settingsValues, keyboardMode);
        int visibility = isHardwareKeyboardMode ? View.GONE : View.VISIBLE;
        mainKeyboardView.setVisibility(visibility);
        keyboardFrame.setVisibility(visibility);
    }

    private void dismissEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
    }

    /**
     * Stops any speech session first so the listening bar and recognizer are not left running
     * behind the popup, then shows the prebuilt popup or builds and shows a new one.
     */
    private void showEmojiPopup() {
        stopSpeechRecognition("");
        if (emojiPopup != null) {
            emojiPopup.show(getKeyboardAreaHeight());
        } else {
            showEmojiPanel(true);
        }
    }

    private void dismissSymbolPopup() {
        if (symbolPopup != null) {
            symbolPopup.dismiss();
        }
    }

    /**
     * Same flow as showEmojiPopup, for the symbol popup.
     */
    private void showSymbolPopup() {
        stopSpeechRecognition("");
        if (symbolPopup != null) {
            symbolPopup.show(getKeyboardAreaHeight());
        } else {
            showSymbolPanel(true);
        }
    }

    /**
     * Must run before createInputView, since the view, speech and ad code read ime.
     */
    public static void init(LatinIME imeInstance) {
        INSTANCE.initialize(imeInstance);
    }

    /**
     * Shown when no recognition service is available. The dialog is built from the input method
     * service, which has no activity window, so its window type is set to system alert before
     * showing; with no window the dialog is not shown.
     */
    private void showSpeechErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ime, R.style.myDialog));
        builder.setCancelable(false);

        ForegroundColorSpan foreground = new ForegroundColorSpan(ContextCompat.getColor(ime, R.color.colorPrimary_s));
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder("Speech Input Error");
        // The span runs from 0 to 18, the whole 18-character title, coloring it with the primary
        // color.
        titleBuilder.setSpan(foreground, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setTitle(titleBuilder);
        builder.setMessage("Please install/update and enable Speech to Text service.");
        // Enable opens the store page of the speech service app; Cancel shows a not-supported
        // toast.
        builder.setPositiveButton("Enable", (dialog, which) -> openSpeechServiceStore(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> onSpeechDialogCancel(dialog, which));

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    /**
     * Stores the service and builds the dispatcher that reports layout changes back to this
     * listener; the hardware acceleration result is kept for refreshInputView.
     */
    private void initialize(LatinIME ime) {
        this.ime = ime;
        this.richInputHolder = InputState.getInstance();
        this.keyboardDispatcher = new KeyboardDispatcher(this);
        this.hardwareAccelerated = InputMethodServiceCompatUtils.enableHardwareAcceleration(this.ime);
    }

    /**
     * Replaces the ad manager. The old one is destroyed first, the new one gets both the standard
     * and native listeners, and reload_ads is cleared so refreshAds reuses this manager on later
     * sessions until the flag is set again.
     */
    private void loadBannerAds() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        bannerAd = new FacebookAdManager(ime, bannerAdContainer, ime.getString(R.string.fb_banner_id_keyboard), bannerAdListener);
        bannerAd.setNativeBannerListener(nativeBannerListener);
        AppPreferences.getInstance().putBoolean("reload_ads", false);
    }

    /**
     * Starts a speech session from the mic button or a reset. It does nothing while a session runs
     * or when the input view is not active, and opens the error dialog when no recognizer is
     * available. Otherwise it marks the session, shows the listening bar and its animation in
     * place of suggestions, and posts startListeningRunnable 50 ms later on the recognition view.
     */
    private void startSpeechRecognition() {
        try {
            if (!isListening && ime.isInputViewActive()) {
                if (SpeechRecognizer.isRecognitionAvailable(ime)) {
                    isListening = true;
                    isRecognizerStarted = false;

                    ttsLayout.setVisibility(View.VISIBLE);
                    suggestionLayout.setVisibility(View.INVISIBLE);
                    recognitionView.play();
                    recognitionView.postDelayed(startListeningRunnable, 50);
                } else {
                    showSpeechErrorDialog();
                }
            }
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
            
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
            
        }
    }

    /**
     * Builds a fresh emoji popup in place of the old one, which is dismissed first. The
     * placeholder follows the subtype language: Urdu gets its own label, other languages get ABC.
     * Colors come from the light or dark theme, the first two entries of KeyboardTheme.THEMES;
     * other themes keep the builder's defaults. applyTheme passes false to prebuild;
     * showEmojiPopup passes true to show at once.
     */
    @SuppressLint("CheckResult")
    private void showEmojiPanel(boolean showAtBottom) {
        if (emojiPopup != null) {
            emojiPopup.dismiss();
            emojiPopup = null;
        }

        EmojiKeyboardPopup.Builder builder = EmojiKeyboardPopup.Builder.fromRootView(ime, inputView)
                .setOnEmojiBackspaceClickListener(this::onEmojiDeleteClick)
                .setOnEmojiClickListener(this::onEmojiPick)
                .setKeyboardAnimationStyle(R.style.emoji_fade_animation_style)
                .setPageTransformer(new ZoomOutPageTransformer());

        if (richInputHolder.getCurrentSubtypeLocale().getLanguage().equals("ur")) {
            builder.setPlaceholder("\u0627\u200c\u0628\u200c\u067e");
        } else {
            builder.setPlaceholder("ABC");
        }

        if (theme.equals(KeyboardTheme.THEMES[0])) {
            builder.setBackgroundColor(ContextCompat.getColor(ime, R.color.emoji_background_lxx_light));
            builder.setIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_lxx_light));
            builder.setSelectedIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_selected_lxx_light));
            builder.setDividerColor(ContextCompat.getColor(ime, R.color.divider_lxx_light));
        } else if (theme.equals(KeyboardTheme.THEMES[1])) {
            builder.setBackgroundColor(ContextCompat.getColor(ime, R.color.emoji_background_lxx_dark));
            builder.setIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_lxx_dark));
            builder.setSelectedIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_selected_lxx_dark));
            builder.setDividerColor(ContextCompat.getColor(ime, R.color.divider_lxx_dark));
        }

        EmojiKeyboardPopup newPopup = builder.build();
        emojiPopup = newPopup;
        if (showAtBottom) {
            newPopup.show(getKeyboardAreaHeight());
        }
    }

    /**
     * Ends a session and does nothing when none is running. A non-empty errorMessage is toasted
     * only while isRecognizerStarted is false, that is before any restart after a result. Example:
     * dictate once, get a result, then stay silent; the no-voice error after the restart ends the
     * session without a toast. Exceptions are printed and swallowed, so callers such as
     * onCodeInput continue.
     */
    private void stopSpeechRecognition(String errorMessage) {
        try {
            if (isListening) {
                if (!TextUtils.isEmpty(errorMessage) && !isRecognizerStarted) {
                    AppHelper.getInstance().showToast(ime, errorMessage);
                    
                }
                isListening = false;
                isRecognizerStarted = false;
                speechRecognizer.stopListening();
                recognitionView.stop();

                ttsLayout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies light or dark colors to the newly inflated view and records the icon color. It then
     * rebuilds what depends on the theme or the view: icons, ad manager, both popups (built
     * hidden), and the recognizer with its view binding. Order matters: updateIconTints reads
     * iconSelectedColor, and configureRecognitionView reads speechRecognizer.
     */
    @SuppressLint("ResourceAsColor")
    private void applyTheme() {
        if (theme.equals(KeyboardTheme.THEMES[0])) {
            parentLayout.setBackgroundResource(R.drawable.keyboard_background_lxx_light);
            topSeparator.setBackgroundColor(getThemeColor(R.color.divider_lxx_light));
            bottomSeparator.setBackgroundColor(getThemeColor(R.color.divider_lxx_light));

            adTextView.setTextColor(getThemeColor(R.color.divider_lxx_light));
            iconSelectedColor = R.color.emoji_icon_selected_lxx_light;
        } else if (theme.equals(KeyboardTheme.THEMES[1])) {
            parentLayout.setBackgroundResource(R.drawable.keyboard_background_lxx_dark);
            topSeparator.setBackgroundColor(getThemeColor(R.color.divider_lxx_dark));
            bottomSeparator.setBackgroundColor(getThemeColor(R.color.divider_lxx_dark));

            adTextView.setTextColor(getThemeColor(R.color.divider_lxx_dark));
            iconSelectedColor = R.color.emoji_icon_selected_lxx_dark;
        }

        updateIconTints();
        loadBannerAds();
        showEmojiPanel(false);
        showSymbolPanel(false);
        createSpeechRecognizer();
        configureRecognitionView();
    }

    /**
     * Same rebuild-and-replace pattern as showEmojiPanel, for the symbol popup; a selected message
     * goes through commitRecognizedText, so it gets the same leading-space rule.
     */
    @SuppressLint("CheckResult")
    private void showSymbolPanel(boolean showAtBottom) {
        if (symbolPopup != null) {
            symbolPopup.dismiss();
            symbolPopup = null;
        }

        EmojiPopup.Builder builder = EmojiPopup.Builder.create(ime, inputView)
                .setOnEmojiBackspaceClickListener(this::onSymbolDeleteClick)
                .setOnMessageSelectListener(this::commitRecognizedText);

        if (richInputHolder.getCurrentSubtypeLocale().getLanguage().equals("ur")) {
            builder.setPlaceholder("\u0627\u200c\u0628\u200c\u067e");
        } else {
            builder.setPlaceholder("ABC");
        }

        if (theme.equals(KeyboardTheme.THEMES[0])) {
            builder.setBackgroundColor(ContextCompat.getColor(ime, R.color.emoji_background_lxx_light));
            builder.setIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_lxx_light));
            builder.setSelectedColor(ContextCompat.getColor(ime, R.color.emoji_icon_selected_lxx_light));
            builder.setDividerColor(ContextCompat.getColor(ime, R.color.divider_lxx_light));
        } else if (theme.equals(KeyboardTheme.THEMES[1])) {
            builder.setBackgroundColor(ContextCompat.getColor(ime, R.color.emoji_background_lxx_dark));
            builder.setIconColor(ContextCompat.getColor(ime, R.color.emoji_icon_lxx_dark));
            builder.setSelectedColor(ContextCompat.getColor(ime, R.color.emoji_icon_selected_lxx_dark));
            builder.setDividerColor(ContextCompat.getColor(ime, R.color.divider_lxx_dark));
        }

        EmojiPopup newPopup = builder.build();
        symbolPopup = newPopup;
        if (showAtBottom) {
            newPopup.show(getKeyboardAreaHeight());
        }
    }

    /**
     * Builds a new themed context the first time or when the theme differs, and clears the cached
     * keyboards built with the old context. Returns true when it did so; refreshInputView uses
     * that to rebuild the view only on a change.
     */
    private boolean setThemeContext(Context context, KeyboardTheme newTheme) {
        if (themedContext == null || !newTheme.equals(theme)) {
            theme = newTheme;
            themedContext = new ContextThemeWrapper(context, newTheme.themeResId);
            KeyboardLayoutSet.clearKeyboardCache();
            return true;
        }
        return false;
    }

    /**
     * Styles the recognition animation as five bars of one color with the given maximum heights in
     * dp. It then binds the animation to the current speechRecognizer and routes the recognizer
     * callbacks to the handlers below.
     */
    private void configureRecognitionView() {
        int[] colors = {
                ContextCompat.getColor(ime, R.color.orange_1),
                ContextCompat.getColor(ime, R.color.orange_1),
                ContextCompat.getColor(ime, R.color.orange_1),
                ContextCompat.getColor(ime, R.color.orange_1),
                ContextCompat.getColor(ime, R.color.orange_1)
        };
        recognitionView.setColors(colors);

        int[] barHeights = {20, 24, 18, 23, 16};
        recognitionView.setBarMaxHeightsInDp(barHeights);
        recognitionView.setCircleRadiusInDp(2);
        recognitionView.setSpacingInDp(2);

        recognitionView.setIdleStateAmplitudeInDp(2);
        recognitionView.setSpeechRecognizer(speechRecognizer);
        recognitionView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onError(int errorCode) {
                // Network and server errors stop with the internet message. Audio, timeout and
                // no-match errors stop with the no-voice message. A busy recognizer is rebuilt and
                // restarted, and missing permission stops silently. Other codes leave the session
                // as it is.
                switch (errorCode) {
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    case SpeechRecognizer.ERROR_NETWORK:
                    case SpeechRecognizer.ERROR_SERVER:
                        stopSpeechRecognition(ime.getString(R.string.internet_required));
                        break;
                    case SpeechRecognizer.ERROR_AUDIO:
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        stopSpeechRecognition(ime.getString(R.string.no_voice));
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        resetSpeechRecognition();
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        stopSpeechRecognition("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResults(Bundle results) {
                // Only the first match is committed, and a listening restart is scheduled even
                // when nothing matched.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && matches.size() > 0) {
                    String firstMatch = matches.get(0);
                    if (!TextUtils.isEmpty(firstMatch)) {
                        commitRecognizedText(firstMatch);
                    }
                }
                scheduleRestartListening();
            }
        });
    }

    /**
     * Creates the recognizer and its free-form request. Urdu (Pakistan) is used on API levels
     * above 22 unless is_eng_selected is set; otherwise US English. The language extra is the
     * locale string, for example ur_PK; updateLanguageLabels applies the same rule.
     */
    private void createSpeechRecognizer() {
        Locale locale;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !AppPreferences.getInstance().getBoolean("is_eng_selected", false)) {
            locale = new Locale("ur", "PK");
        } else {
            locale = new Locale("en", "US");
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(ime);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, ime.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());
    }

    /**
     * Returns false when no keyboard is attached or the view is not shown; otherwise true when the
     * keyboard's id.mode equals one of modes. Example: a keyboard with mode 6, checked against
     * {6}, returns true.
     */
    private boolean isKeyboardOneOf(final int... modes) {
        if (mainKeyboardView == null || mainKeyboardView.getKeyboard() == null || !mainKeyboardView.isShown()) {
            return false;
        }
        final int currentMode = mainKeyboardView.getKeyboard().id.mode;
        for (final int mode : modes) {
            if (currentMode == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * The emoji and symbol delete buttons both send a delete key code through the IME.
     */
    @SuppressWarnings("UnusedParameters")
    private void onEmojiDeleteClick(View v) {
        ime.sendKeyCode(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Commits the emoji's Unicode string as is, without the leading-space rule of
     * commitRecognizedText.
     */
    private void onEmojiPick(EmojiImageView imageView, Emoji emoji) {
        ime.commitText(emoji.getUnicode());
    }

    @SuppressWarnings("UnusedParameters")
    private void onSymbolDeleteClick(View v) {
        ime.sendKeyCode(KeyEvent.KEYCODE_DEL);
    }

    private void onEmojiButtonClick(View view) {
        showEmojiPopup();
    }

    private void onSymbolButtonClick(View view) {
        showSymbolPopup();
    }

    private void onMicButtonClick(View view) {
        startSpeechRecognition();
    }

    /**
     * Stops speech first so the recognizer does not keep listening while settings are open.
     */
    @SuppressWarnings("UnusedParameters")
    private void onSettingsButtonClick(View view) {
        stopSpeechRecognition("");
        ime.launchSettings();
    }

    private void onMicCloseClick(View view) {
        stopSpeechRecognition("");
    }

    /**
     * Restart step of a continuing session. It acts only if isListening is still true, and marks
     * isRecognizerStarted so later errors end the session without a toast.
     */
    private void startListeningNow() {
        try {
            if (isListening) {

                isRecognizerStarted = true;
                speechRecognizer.startListening(recognizerIntent);
            }
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
            
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(ime, ime.getString(R.string.tts_error));
            
        }
    }

    /**
     * Opens the speech service app's store listing through the market scheme, and falls back to
     * the web store page when no app handles that scheme. NEW_TASK is needed because the service
     * is not an activity.
     */
    private void openSpeechServiceStore(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ime.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ime.startActivity(intent);
        }
    }

    /**
     * Tints four toolbar icons with the theme's selected-icon color. Each drawable is wrapped and
     * mutated so the tint changes only this copy, not the state shared with other users of the
     * same resource.
     */
    private void updateIconTints() {
        Drawable emojiIcon = DrawableCompat.wrap(getThemedDrawable(R.drawable.ic_smiley));
        emojiIcon.mutate();
        DrawableCompat.setTint(emojiIcon, getThemeColor(iconSelectedColor));
        emojiIcon.setBounds(0, 0, emojiIcon.getIntrinsicWidth(), emojiIcon.getIntrinsicHeight());
        emojiButton.setImageDrawable(emojiIcon);

        Drawable settingsIcon = DrawableCompat.wrap(getThemedDrawable(R.drawable.ic_settings));
        settingsIcon.mutate();
        DrawableCompat.setTint(settingsIcon, getThemeColor(iconSelectedColor));
        settingsIcon.setBounds(0, 0, settingsIcon.getIntrinsicWidth(), settingsIcon.getIntrinsicHeight());
        settingsButton.setImageDrawable(settingsIcon);

        Drawable closeIcon = DrawableCompat.wrap(getThemedDrawable(R.drawable.ic_cross));
        closeIcon.mutate();
        DrawableCompat.setTint(closeIcon, getThemeColor(iconSelectedColor));
        closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());
        micCloseButton.setImageDrawable(closeIcon);

        Drawable quickMessageIcon = DrawableCompat.wrap(getThemedDrawable(R.drawable.ic_quick_msg));
        quickMessageIcon.mutate();
        DrawableCompat.setTint(quickMessageIcon, getThemeColor(iconSelectedColor));
        quickMessageIcon.setBounds(0, 0, quickMessageIcon.getIntrinsicWidth(), quickMessageIcon.getIntrinsicHeight());
        quickMessageButton.setImageDrawable(quickMessageIcon);
    }

    /**
     * Called for each new editor. Builds the layout set for the editor from themedContext with the
     * configured size, subtype, orientation and number row, then starts the dispatcher, loads the
     * keyboard switcher and refreshes ads. A layout failure is recorded and logged, and ads are
     * not refreshed for that start. Precondition: createInputView has set themedContext.
     */
    public void onStartInput(final EditorInfo editorInfo, final SettingsValues settingsValues, final int currentAutoCapsState, final int currentRecapitalizeState) {
        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(themedContext, editorInfo);
        final Resources res = themedContext.getResources();
        builder.setKeyboardSize(ResourceUtils.getDefaultKeyboardWidth(res), ResourceUtils.getKeyboardHeight(res, settingsValues));
        builder.setSubtype(richInputHolder.getCurrentSubtype());
        builder.setOrientation(ime.getCurrentOrientation());
        builder.setNumberRowEnabled(settingsValues.mShowNumberRow);
        keyboardLayoutSet = builder.build();
        try {
            keyboardDispatcher.startInput(currentAutoCapsState, currentRecapitalizeState);
            keyboardSwitcher.loadKeyboard(richInputHolder.getCurrentSubtypeLocale(), themedContext);
            refreshAds();
        } catch (KeyboardLayoutSet.KeyboardLayoutSetException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.w(TAG, "loading keyboard failed: " + e.reason, e.getCause());
        }

        // Starts WordsService while is_words_copied is false and the service is not already
        // running. An IllegalStateException from startService is printed and ignored; Android may
        // refuse to start a service while the app is in the background.
        if (!AppPreferences.getInstance().getBoolean("is_words_copied", false)) {
            if (!AppHelper.getInstance().isServiceRunning(ime,WordsService.class)) {
                try {
                    ime.startService(new Intent(ime, WordsService.class));
                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                }
            }
        }
    }

    /**
     * Brings language-dependent parts in line with the current subtype. It updates the popup
     * placeholders and the recognizer intent's language, which is edited in place so the next
     * startListening uses it.
     */
    public void updateLanguageLabels() {
        if (emojiPopup != null) {
            if (richInputHolder.getCurrentSubtypeLocale().getLanguage().equals("ur")) {
                emojiPopup.updatePlaceholder("\u0627\u200c\u0628\u200c\u067e");
            } else {
                emojiPopup.updatePlaceholder("ABC");
            }
        }

        if (symbolPopup != null) {
            if (richInputHolder.getCurrentSubtypeLocale().getLanguage().equals("ur")) {
                symbolPopup.updatePlaceholder("\u0627\u200c\u0628\u200c\u067e");
            } else {
                symbolPopup.updatePlaceholder("ABC");
            }
        }

        if (recognizerIntent != null) {
            Locale locale;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !AppPreferences.getInstance().getBoolean("is_eng_selected", false)) {
                locale = new Locale("ur", "PK");
            } else {
                locale = new Locale("en", "US");
            }
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString());
        }
    }

    /**
     * Cancels touch handling and frees the keyboard view's drawing memory; failures are recorded
     * and swallowed.
     */
    public void releaseKeyboard() {
        try {
            if (mainKeyboardView != null) {
                mainKeyboardView.cancelAllOngoingEvents();
                mainKeyboardView.deallocateMemory();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a new input view for the IME. Ongoing key events are cancelled and the old popups and
     * recognizer released, but ads are kept since finishingInput is false. The layout is inflated
     * from the themed context. The ad area starts hidden until refreshAds runs in onStartInput,
     * and applyTheme then builds icons, ads, popups and the recognizer for the new views.
     */
    public View createInputView(boolean isHardwareAcceleratedDrawingEnabled) {
        if (mainKeyboardView != null) {
            mainKeyboardView.cancelAllOngoingEvents();
        }
        releaseResources(false);
        setThemeContext(ime, KeyboardTheme.getTheme(ime));
        inputView = (InputView) LayoutInflater.from(themedContext).inflate(R.layout.input_view, null);
        keyboardFrame = inputView.findViewById(R.id.main_keyboard_frame);
        mainKeyboardView = inputView.findViewById(R.id.keyboard_view);
        parentLayout = inputView.findViewById(R.id.parent_cl);
        suggestionLayout = inputView.findViewById(R.id.suggestion_cl);
        suggestionTtsLayout = inputView.findViewById(R.id.suggestion_tts_cl);
        recognitionView = inputView.findViewById(R.id.recognition_view);
        ttsLayout = inputView.findViewById(R.id.tts_rl);
        bannerLayout = inputView.findViewById(R.id.banner_rl);
        adInnerLayout = inputView.findViewById(R.id.ad_inner_rl);
        bannerAdContainer = inputView.findViewById(R.id.banneradplaceholder_fl);
        nativeBannerAdContainer = inputView.findViewById(R.id.nativebanneradplaceholder_fl);
        adTextView = inputView.findViewById(R.id.txt_advertisement);
        topSeparator = inputView.findViewById(R.id.top_separator_view);
        bottomSeparator = inputView.findViewById(R.id.bottom_separator_view);
        emojiButton = inputView.findViewById(R.id.emoji_imgbtn);
        micButton = inputView.findViewById(R.id.mic_imgbtn);
        settingsButton = inputView.findViewById(R.id.settings_imgbtn);
        micCloseButton = inputView.findViewById(R.id.mic_close_imgbtn);
        quickMessageButton = inputView.findViewById(R.id.quick_message_imgbtn);

        mainKeyboardView = inputView.findViewById(R.id.keyboard_view);
        emojiButton.setOnClickListener(this::onEmojiButtonClick);

        quickMessageButton.setOnClickListener(this::onSymbolButtonClick);
        micButton.setOnClickListener(this::onMicButtonClick);
        settingsButton.setOnClickListener(this::onSettingsButtonClick);
        micCloseButton.setOnClickListener(this::onMicCloseClick);

        adInnerLayout.setVisibility(View.GONE);
        applyTheme();
        mainKeyboardView.setHardwareAcceleratedDrawingEnabled(isHardwareAcceleratedDrawingEnabled);
        mainKeyboardView.setKeyboardActionListener(ime);
        return inputView;
    }

    /**
     * Drops the popup references and destroys the recognizer. When finishingInput is true it also
     * destroys the ad manager and sets load_native_banner back on, so the next session tries the
     * native banner first. The popups are not dismissed here; applyTheme creates a new recognizer
     * when the view is rebuilt.
     */
    public void releaseResources(boolean finishingInput) {
        try {
            if (emojiPopup != null) {
                emojiPopup = null;
            }

            if (symbolPopup != null) {
                symbolPopup = null;
            }

            if (bannerAd != null && finishingInput) {
                bannerAd.destroy();
                AppPreferences.getInstance().putBoolean("load_native_banner", true);
                bannerAd = null;
            }
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Any speech session is stopped before the event reaches the dispatcher; an event with key
     * code -4 leaves speech running.
     */
    public void onCodeInput(final Event event, final int x, final int y) {
        if (event.mKeyCode != -4) {
            stopSpeechRecognition("");
        }
        keyboardDispatcher.handleEvent(event, x, y);
    }

    /**
     * Resolves against the service context, not the themed one.
     */
    public int getThemeColor(int colorResId) {
        return ContextCompat.getColor(ime, colorResId);
    }

    public void onPressKey(int primaryCode, int repeatCount) {
        keyboardDispatcher.onPressKey(primaryCode, repeatCount);
    }

    /**
     * Returns -1 until onStartInput has built a layout set.
     */
    public int getCurrentKeyboardScriptId() {
        if (keyboardLayoutSet == null) {
            return -1;
        }
        return keyboardLayoutSet.getScriptId();
    }

    /**
     * Stops speech, closes both popups and tells the keyboard view the window is hidden;
     * exceptions are printed and swallowed.
     */
    public void onWindowHidden() {
        try {
            stopSpeechRecognition("");
            dismissEmojiPopup();
            dismissSymbolPopup();
            if (mainKeyboardView != null) {
                mainKeyboardView.onHideWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onKeyLongPress(final int primaryCode, final boolean isSinglePointer, final int x, final int y) {
        keyboardDispatcher.onKeyLongPress(primaryCode, isSinglePointer, x, y);
    }

    public void onReleaseKey(final int code, final boolean withSliding, final int repeatCount, final int pointerId) {
        keyboardDispatcher.onReleaseKey(code, withSliding, repeatCount, pointerId);
    }

    /**
     * Toggling to the mode already showing stops the input view, hides the window and resets to
     * the alphabet keyboard. Any other mode makes the input view and keyboard visible and applies
     * that mode's keyboard id. Example: while symbols shifted is showing,
     * toggleKeyboard(SYMBOLS_SHIFTED) hides the window.
     */
    public void toggleKeyboard(KeyboardMode keyboardMode) {
        final KeyboardMode currentKeyboardMode = getKeyboardMode();
        Log.w(TAG, "onToggleKeyboard() : Current = " + currentKeyboardMode + " : Toggle = " + keyboardMode);
        if (currentKeyboardMode == keyboardMode) {
            ime.stopInputView();
            ime.hideWindow();
            showAlphabetKeyboard();
        } else {
            ime.setInputViewShown(true);
            keyboardFrame.setVisibility(View.VISIBLE);
            mainKeyboardView.setVisibility(View.VISIBLE);
            applyKeyboard(keyboardMode.keyboardId, keyboardMode);
        }
    }

    public Keyboard getCurrentKeyboard() {
        if (mainKeyboardView != null) {
            return mainKeyboardView.getKeyboard();
        } else {
            return null;
        }
    }

    public int getParentHeight() {
        return parentLayout.getHeight();
    }

    /**
     * Frees the keyboard view's drawing resources and clears cached keyboards, so later keyboards
     * are built again.
     */
    public void refreshKeyboardView() {
        if (mainKeyboardView != null) {
            mainKeyboardView.cancelAllOngoingEvents();
            mainKeyboardView.deallocateMemory();
        }
        KeyboardLayoutSet.clearKeyboardCache();
    }

    /**
     * Maps the keyboard's id.mode to a shift mode: 1→1, 2→5, 3 and 4→3, anything else or no
     * keyboard→0.
     */
    public int getKeyboardShiftMode() {
        final Keyboard keyboard = getCurrentKeyboard();
        if (keyboard == null) {
            return 0;
        }
        switch (keyboard.id.mode) {
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    public void onUpdateSelection(final int oldSelStart, final int oldSelEnd) {
        keyboardDispatcher.onUpdateSelection(oldSelStart, oldSelEnd);
    }

    /**
     * HIDDEN when there is no layout set or keyboard view, or the view is not shown;
     * SYMBOLS_SHIFTED when the keyboard's id.mode is 6; otherwise OTHER.
     */
    public KeyboardMode getKeyboardMode() {
        final boolean hidden = keyboardLayoutSet == null || mainKeyboardView == null
                || !mainKeyboardView.isShown();
        if (hidden) {
            return KeyboardMode.HIDDEN;
        }
        else if (isKeyboardOneOf(6)) {
            return KeyboardMode.SYMBOLS_SHIFTED;
        }
        return KeyboardMode.OTHER;
    }

    public MainKeyboardView getMainKeyboardView() {
        return mainKeyboardView;
    }

    /**
     * Stops speech, closes both popups and, when a keyboard is attached, resets the dispatcher's
     * keyboard state.
     */
    public void resetKeyboardState() {
        stopSpeechRecognition("");
        dismissEmojiPopup();
        dismissSymbolPopup();
        if (getCurrentKeyboard() != null) {
            keyboardDispatcher.resetKeyboard();
        }
    }

    public View getKeyboardView() {
        return mainKeyboardView;
    }

    /**
     * Rebuilds and installs the input view only when the theme changed and a view already exists;
     * the themed context is already swapped when createInputView inflates.
     */
    public void refreshInputView() {
        if (setThemeContext(ime, KeyboardTheme.getTheme(ime)) && mainKeyboardView != null) {
            ime.setInputView(createInputView(hardwareAccelerated));
        }
    }

    /**
     * Dispatcher callbacks map to layout-set keyboard ids: 0 alphabet, 1 manual shifted, 2
     * automatic shifted, 3 shift locked, 4 shift lock shifted, 5 symbols, 6 symbols shifted. Only
     * 6 is paired with SYMBOLS_SHIFTED.
     */
    @Override
    public void showAlphabetShiftLockedKeyboard() {
        applyKeyboard(3, KeyboardMode.OTHER);
    }

    /**
     * The double-tap shift timer calls do nothing, or report false, when there is no keyboard
     * view.
     */
    @Override
    public void startDoubleTapShiftKeyTimer() {
        MainKeyboardView keyboardView = getMainKeyboardView();
        if (keyboardView != null) {
            keyboardView.startDoubleTapShiftKeyTimer();
        }
    }

    @Override
    public boolean isInDoubleTapShiftKeyTimeout() {
        MainKeyboardView keyboardView = getMainKeyboardView();
        return keyboardView != null && keyboardView.isInDoubleTapShiftKeyTimeout();
    }

    /**
     * True only with a hardware keyboard and mode HIDDEN; updateKeyboardVisibility then hides the
     * on-screen keyboard.
     */
    public boolean isHardwareKeyboardMode(SettingsValues settingsValues, KeyboardMode keyboardMode) {
        return settingsValues.mHasHardwareKeyboard && keyboardMode == KeyboardMode.HIDDEN;
    }

    @Override
    public void showAlphabetKeyboard() {
        applyKeyboard(0, KeyboardMode.OTHER);
    }

    @Override
    public void cancelDoubleTapShiftKeyTimer() {
        MainKeyboardView keyboardView = getMainKeyboardView();
        if (keyboardView != null) {
            keyboardView.cancelDoubleTapShiftKeyTimer();
        }
    }

    /**
     * Requires createInputView to have set mainKeyboardView.
     */
    public boolean isShowingMoreKeysPanel() {
        return mainKeyboardView.isShowingMoreKeysPanel();
    }

    @Override
    public void showAlphabetAutomaticShiftedKeyboard() {
        applyKeyboard(2, KeyboardMode.OTHER);
    }

    @Override
    public void onUpdateCursor(int newCursorStart, int newCursorEnd) {
        keyboardDispatcher.onUpdateCursor(newCursorStart, newCursorEnd);
    }

    @Override
    public void showSymbolsShiftedKeyboard() {
        applyKeyboard(6, KeyboardMode.SYMBOLS_SHIFTED);
    }

    @Override
    public void showAlphabetShiftLockShiftedKeyboard() {
        applyKeyboard(4, KeyboardMode.OTHER);
    }

    @Override
    public void showAlphabetManualShiftedKeyboard() {
        applyKeyboard(1, KeyboardMode.OTHER);
    }

    @Override
    public void showSymbolsKeyboard() {
        applyKeyboard(5, KeyboardMode.OTHER);
    }

    /**
     * Background wrapper for checkNativeBannerRetry; exceptions are printed and the result is
     * unused.
     */
    @SuppressLint("StaticFieldLeak")
    private class NativeBannerRetryTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                checkNativeBannerRetry();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
