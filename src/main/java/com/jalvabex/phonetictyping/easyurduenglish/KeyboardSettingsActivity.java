/*
 * Lets the user view and change keyboard preferences kept in the default SharedPreferences.
 * setupServices opens the preferences and setupUi sets up the toolbar and ads. loadSettings then
 * copies the stored values into the switches, and bindListeners attaches handlers that write each
 * toggle straight back under its key. Keyboard height is changed through a seek-bar dialog, and a
 * reset menu action restores the defaults. Leaving the screen goes through handleBack: it shows an
 * interstitial whose close callback finishes the activity, or it finishes at once when ads are
 * removed.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import app.callbacks.ItemActionListener;
import app.callbacks.ListenerHelper;
import app.callbacks.OpenCloseListener;
import app.callbacks.ProgressListener;

import app.voicenotes.core.prefs.AppPreferences;

import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivityKeyboardSettingsBinding;
import com.jalvabex.phonetictyping.helper.AppHelper;
import com.jalvabex.phonetictyping.helper.DialogHelper;

import java.util.HashMap;

public class KeyboardSettingsActivity extends BaseActivity {

    private ActivityKeyboardSettingsBinding binding;
    private SharedPreferences preferences;
    /**
     * Current height scale, 1.0f by default. The label, the seek-bar dialog's start value and both
     * reset paths all use it, so they stay in step with the stored "pref_keyboard_height".
     */
    private float keyboardHeight;

    @Override
    protected View inflateLayout() {
        binding = ActivityKeyboardSettingsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        Bundle intentExtras = getIntent().getExtras();
        // The back arrow appears only when the launching intent carries "show_back_button" set to
        // true. With no extras at all, the toolbar shows the system-settings title and no
        // navigation icon.
        boolean showBackButton = intentExtras != null && intentExtras.getBoolean("show_back_button", false);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        if (showBackButton) {
            binding.toolbar.setTitle(R.string.keyboard_settings);
            binding.toolbar.setNavigationIcon(R.drawable.ic_back);
            binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        } else {
            binding.toolbar.setTitle(R.string.keyboard_settings_system);
        }

        // When ads are removed admobAd stays null, so handleBack later finishes directly instead
        // of waiting for an interstitial.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this, binding.adPlaceholder);
            // settingsListener is passed here because its onAdClosed is what finishes this screen
            // after a back press.
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_keyboard_settings), settingsListener);
        } else {
            binding.adsInnerLayout.setVisibility(View.GONE);
        }

        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Settings Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, itemBundle);

        // The switches are filled before the listeners are attached. In the other order, each
        // setChecked that changed a switch would fire its handler and write the value back, and
        // the number-row handler would also clear the keyboard cache.
        loadSettings();
        bindListeners();
    }

    private void loadSettings() {
        // Rows for features the device or build cannot use are hidden, but their switches are
        // still filled and bound below.
        if (!AudioAndHapticFeedbackManager.getInstance().hasVibrator()) {
            binding.kpVibrateRow.setVisibility(View.GONE);
        }
        if (!Settings.readFromBuildConfigIfToShowKeyPreviewPopupOption(context.getResources())) {
            binding.kpPopupRow.setVisibility(View.GONE);
        }
        // 1.0f is the fallback when no height has been saved yet.
        keyboardHeight = Settings.readKeyboardHeight(preferences, 1.0f);

        // Read directly with a default of true: this is the same key onAutoCapToggled writes and
        // the same value resetToDefaults restores.
        boolean autoCapEnabled = preferences.getBoolean("auto_cap", true);
        boolean autoCorrectEnabled = Settings.readAutoCorrectEnabled(preferences);
        boolean vibrateEnabled = Settings.readVibrationEnabled(preferences, getResources());
        boolean keypressSoundEnabled = Settings.readKeypressSoundEnabled(preferences, getResources());
        boolean keyPreviewPopupEnabled = Settings.readKeyPreviewPopupEnabled(preferences, getResources());
        boolean showNumberRowEnabled = Settings.readShowNumberRow(preferences);
        boolean suggestionsEnabled = SettingsValues.readSuggestionsEnabled(preferences);
        // The default of true matches resetToDefaults, so a fresh install and a reset show the
        // same state.
        boolean doubleSpacePeriodEnabled = preferences.getBoolean("pref_key_use_double_space_period", true);
        boolean blockOffensiveEnabled = Settings.readBlockPotentiallyOffensive(preferences, getResources());

        updateHeightLabel();
        binding.autoCapitalizeSwitch.setChecked(autoCapEnabled);
        binding.kpVibrateSwitch.setChecked(vibrateEnabled);
        binding.showNumberSwitch.setChecked(showNumberRowEnabled);
        binding.kpSoundSwitch.setChecked(keypressSoundEnabled);
        binding.kpPopupSwitch.setChecked(keyPreviewPopupEnabled);
        binding.correctionSuggestionSwitch.setChecked(suggestionsEnabled);
        binding.autoCorrectionSwitch.setChecked(autoCorrectEnabled);
        binding.doubleSpacePeriodSwitch.setChecked(doubleSpacePeriodEnabled);
        binding.blockOffensiveSwitch.setChecked(blockOffensiveEnabled);
    }

    /**
     * Every handler writes with apply(), so the store happens asynchronously and there is no
     * separate save step.
     */
    private void bindListeners() {
        binding.autoCapitalizeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onAutoCapToggled(buttonView, isChecked));
        binding.kpVibrateSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onVibrateToggled(buttonView, isChecked));
        binding.showNumberSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onNumberRowToggled(buttonView, isChecked));
        binding.kpSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSoundToggled(buttonView, isChecked));
        binding.kpPopupSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onPopupToggled(buttonView, isChecked));
        binding.correctionSuggestionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSuggestionsToggled(buttonView, isChecked));
        binding.autoCorrectionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onAutoCorrectToggled(buttonView, isChecked));
        binding.doubleSpacePeriodSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onDoubleSpacePeriodToggled(buttonView, isChecked));
        binding.blockOffensiveSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onOffensiveBlockToggled(buttonView, isChecked));
        binding.keyboardHeightRow.setOnClickListener(this::onHeightClicked);
    }

    private void onAutoCapToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("auto_cap", isChecked).apply();
    }

    private void onVibrateToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("vibrate_on", isChecked).apply();
    }

    private void onNumberRowToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("pref_show_number_row", isChecked).apply();
        // The cached keyboard layouts were built with the old row setting. Clearing the cache
        // makes the next layout include or drop the number row.
        KeyboardLayoutSet.clearKeyboardCache();
    }

    private void onSoundToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("sound_on", isChecked).apply();
    }

    private void onPopupToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("popup_on", isChecked).apply();
    }

    private void onSuggestionsToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("show_suggestions", isChecked).apply();
    }

    private void onAutoCorrectToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("pref_key_auto_correction", isChecked).apply();
    }

    private void onDoubleSpacePeriodToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("pref_key_use_double_space_period", isChecked).apply();
    }

    private void onOffensiveBlockToggled(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("pref_key_block_potentially_offensive", isChecked).apply();
    }

    private void onHeightClicked(View view) {
        showHeightDialog();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * While an AdManager exists, back never finishes directly; finishing then depends on
     * settingsListener.onAdClosed being called.
     */
    private void handleBack() {
        if (admobAd != null) {
            admobAd.showInterstitial();
        } else {
            finish();
        }
    }

    /**
     * Called from onResume, so a fresh interstitial is requested each time the screen returns to
     * the foreground, ready for the next back press.
     */
    private void resumeAds() {
        if (admobAd != null) {
            admobAd.loadInterstitial();
        }
    }

    /**
     * The dialog starts at the current keyboardHeight. Each progress callback saves the value and
     * refreshes the label right away. onCancel changes nothing, so any value already passed to
     * onProgress stays stored.
     */
    private void showHeightDialog() {
        HashMap<String, String> params = DialogHelper.getInstance()
                .buildDialogParams(getString(R.string.ok), getString(R.string.cancel), getString(R.string.keyboard_height), "");
        DialogHelper.getInstance().showSeekBarDialog(context, params, keyboardHeight, new ProgressListener() {
            @Override
            public void onReset() {
                // Reset writes 1.0f, the same value readKeyboardHeight falls back to, so a reset
                // height matches one that was never set.
                keyboardHeight = 1.0f;
                preferences.edit().putFloat("pref_keyboard_height", 1.0f).apply();
                updateHeightLabel();
            }

            @Override
            public void onCancel() {
                // No-op.
            }

            @Override
            public void onProgress(float progress) {
                keyboardHeight = progress;
                preferences.edit().putFloat("pref_keyboard_height", progress).apply();
                updateHeightLabel();
            }
        });
    }

    private void updateHeightLabel() {
        // The label is built only from the field, so callers must update keyboardHeight before
        // calling this.
        String value = AppHelper.getInstance().toPercent(keyboardHeight) + "%";
        binding.keyboardHeightValue.setText(value);
    }

    private void showResetDialog() {
        String title = getString(R.string.confirm_reset_title);
        String message = getString(R.string.reset_message);
        String positive = getString(R.string.yes);
        String negative = getString(R.string.no);
        HashMap<String, String> params = DialogHelper.getInstance().buildDialogParams(positive, negative, title, message);
        DialogHelper.getInstance().showMessageDialog(context, true, params, new OpenCloseListener() {
            @Override
            public void onOpen() {
                // No-op.
            }

            @Override
            public void onClose() {
                // The reset runs from onClose; which dialog button triggers onClose is decided
                // inside DialogHelper.
                resetToDefaults();
            }
        });
    }

    /**
     * Each setChecked fires its bound listener only when the checked state actually changes, and
     * that listener stores the value; a switch already at its default needs no write. For example,
     * with the number row on, setChecked(false) writes false and clears the keyboard cache, while
     * with it already off nothing runs. Height has no switch, so it is saved directly here.
     */
    private void resetToDefaults() {
        binding.autoCapitalizeSwitch.setChecked(true);
        binding.kpVibrateSwitch.setChecked(true);
        binding.kpSoundSwitch.setChecked(false);
        binding.kpPopupSwitch.setChecked(true);
        binding.showNumberSwitch.setChecked(false);
        binding.correctionSuggestionSwitch.setChecked(true);
        binding.autoCorrectionSwitch.setChecked(true);
        binding.doubleSpacePeriodSwitch.setChecked(true);
        binding.blockOffensiveSwitch.setChecked(true);
        keyboardHeight = 1.0f;
        preferences.edit().putFloat("pref_keyboard_height", 1.0f).apply();
        updateHeightLabel();
    }

    /**
     * Only onAdClosed acts on this screen, by finishing it. The other callbacks are forwarded to
     * ListenerHelper together with the listener itself.
     */
    private final ItemActionListener settingsListener = new ItemActionListener() {
        @Override
        public void onUserEarnedReward(int type, com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
            ListenerHelper.dispatchReward(this, type, rewardItem);
        }

        @Override
        public void onAdClosed(int type) {
            finish();
        }

        @Override
        public void onAdShown(int type) {
            ListenerHelper.dispatchShown(this, type);
        }

        @Override
        public void onAdFailedToLoad(int type, int errorCode) {
            ListenerHelper.dispatchFailedToLoad(this, type, errorCode);
        }

        @Override
        public void onAdLoaded(int type) {
            ListenerHelper.dispatchLoaded(this, type);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the reset item is handled here; any other item falls through to the superclass.
        if (item.getItemId() == R.id.action_reset) {
            showResetDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every back press, whether from the toolbar arrow or the system, is routed through
        // handleBack.
        handleBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeAds();
    }
}
