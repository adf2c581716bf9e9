/*
 * Guides the user through enabling this input method and then selecting it, then hands over to
 * MainActivity. A broadcast receiver for input-method changes, a polling handler and onResume each
 * re-read the status from AppHelper. That status decides which step button is active, or, at 3,
 * leaves the screen. Billing callbacks show or hide the native-ad area as ad removal is granted or
 * revoked. The receiver, handler and billing helper are created in setupServices and released in
 * onDestroy.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.voicenotes.core.prefs.AppPreferences;

import com.android.inputmethod.latin.utils.LeakGuardHandlerWrapper;
import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivitySetupBinding;
import com.jalvabex.phonetictyping.helper.AdRemovalBilling;
import com.jalvabex.phonetictyping.helper.AppHelper;

public final class KeyboardSetupActivity extends BaseActivity implements AdRemovalBilling.AdRemovalListener {

    private ActivitySetupBinding binding;
    /**
     * Status from AppHelper.getImeStatus. In updateUi, 1 and 2 select the two step layouts and 3
     * exits to MainActivity.
     */
    private int setupState = 1;
    private OwnerHandler handler;
    private InputMethodChangeReceiver receiver;
    private InputMethodManager inputMethodManager;
    private AdRemovalBilling permissionHelper;

    @Override
    public void onAdRemovalGranted() {
        binding.adsInnerLl.setVisibility(View.GONE);
        // Destroying and clearing the manager turns later loadAd calls into no-ops.
        if (admobAd != null) {
            admobAd.destroy();
            admobAd = null;
        }
    }

    @Override
    public void onAdRemovalRevoked() {
        binding.adsInnerLl.setVisibility(View.VISIBLE);
        // An existing manager is reused, so a repeated revoke does not create a second one.
        if (admobAd == null) {
            admobAd = new AdManager(this);
        }
        loadAd();
    }

    @Override
    protected View inflateLayout() {
        binding = ActivitySetupBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
        permissionHelper = new AdRemovalBilling(this, this);

        receiver = new InputMethodChangeReceiver();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        handler = new OwnerHandler(this, inputMethodManager);

        // Register a receiver to be informed when input method is changed or not.
        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity instance, including while another screen is in front.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }

        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this);
        } else {
            binding.adsInnerLl.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Setup Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void onClickEnableKeyBoard(View v) {
        openKeyboardSettings();
        // Once system settings is open, polling starts. It repeats every 200 ms until this input
        // method is enabled, then restarts this activity.
        handler.scheduleCheck();
    }

    public void onClickSelectKeyBoard(View v) {
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    private void openKeyboardSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // If the device has no input-method settings screen, the general settings screen opens
        // instead. Any other failure is only logged, and the user stays on this screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending polls are removed before the receiver and billing helper are released, so no
        // queued check outlives the activity.
        handler.cancelCheck();
        unregisterReceiver(receiver);
        permissionHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadAd();

        // Re-read on every resume because the user may have changed keyboards in system settings
        // while this screen was in the background.
        setupState = AppHelper.getInstance().getImeStatus(context);
        if (setupState == 3) {
            exitToMain();
        } else {
            updateUi();
        }
    }

    private void exitToMain() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_exit_dialog", true);
        openActivityWithExtras(MainActivity.class, bundle);
        // Finishing keeps the setup screen off the back stack; the "show_exit_dialog" flag goes to
        // MainActivity as an extra.
        finish();
    }

    private void updateUi() {
        // Case 3 can be reached here from the receiver, which calls updateUi without the check
        // onResume makes. Any other status value leaves the buttons unchanged.
        switch (setupState) {
            case 1:
                showEnableState();
                break;
            case 2:
                showEnabledState();
                break;
            case 3:
                exitToMain();
                break;
        }
    }

    private void loadAd() {
        if (admobAd != null) {
            admobAd.loadNativeAd(getString(R.string.admob_native_id_keyboard_setup), "ad_size_two_fifty", binding.adplaceholderFl);
        }
    }

    /**
     * Only step one is clickable here, and its tick is hidden.
     */
    private void showEnableState() {
        binding.stepOneBtn.setText(getString(R.string.enable_keyboard));
        binding.stepTwoBtn.setText(getString(R.string.select_keyboard));
        binding.stepOneBtn.setClickable(true);
        binding.stepTwoBtn.setClickable(false);
        binding.stepOneBtn.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        binding.stepTwoBtn.setTextColor(ContextCompat.getColor(context, R.color.dark_grey_1));
        binding.stepOneBtn.setBackgroundResource(R.drawable.ripple_bg_white_primary_three);
        binding.stepTwoBtn.setBackgroundResource(R.drawable.bg_grey_grey_border_three);
        binding.stepOneTickImgv.setVisibility(View.INVISIBLE);
    }

    /**
     * Step one becomes a filled, non-clickable button with a visible tick, and step two becomes
     * the active one.
     */
    private void showEnabledState() {
        binding.stepOneBtn.setText(getString(R.string.keyboard_enabled));
        binding.stepTwoBtn.setText(getString(R.string.select_keyboard));
        binding.stepOneBtn.setClickable(false);
        binding.stepTwoBtn.setClickable(true);
        binding.stepOneBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        binding.stepTwoBtn.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        binding.stepOneBtn.setBackgroundResource(R.drawable.bg_primary_three);
        binding.stepTwoBtn.setBackgroundResource(R.drawable.ripple_bg_white_primary_three);
        binding.stepOneTickImgv.setVisibility(View.VISIBLE);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                // Reads the status through the activity's own context field rather than the
                // receiver's context argument.
                setupState = AppHelper.getInstance().getImeStatus(KeyboardSetupActivity.this.context);
                updateUi();
            }
        }
    }

    private static final class OwnerHandler extends LeakGuardHandlerWrapper<KeyboardSetupActivity> {

        private final InputMethodManager inputMethodManager;

        OwnerHandler(KeyboardSetupActivity ownerInstance, InputMethodManager inputMethodManager) {
            super(ownerInstance);
            this.inputMethodManager = inputMethodManager;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final KeyboardSetupActivity setupWizard = getOwnerInstance();
            // When getOwnerInstance returns null, the message is dropped without rescheduling,
            // which ends the polling.
            if (setupWizard == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(setupWizard, inputMethodManager)) {
                        // Once the input method is enabled, polling stops and the activity is
                        // relaunched rather than updated in place; its onResume then re-reads the
                        // status.
                        setupWizard.restartActivity();
                    } else {
                        // Wait for one more turn.
                        scheduleCheck();
                    }
                    break;
            }
        }

        void scheduleCheck() {
            final Message msg = obtainMessage(0);
            sendMessageDelayed(msg, 200 /* 0.2 sec to be responsive the setup process */);
        }

        void cancelCheck() {
            removeMessages(0);
        }
    }

    private void restartActivity() {
        Intent intent = new Intent();
        intent.setClass(this, KeyboardSetupActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses the running instance in its task instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
}
