/*
 * A hub screen that keeps the user out until the keyboard is set up. On each resume, and whenever
 * the system broadcasts an input-method change, it reads the IME status and, if the status is
 * below 3, opens the setup screen and finishes. The ads, the pro menu item and the ad container
 * follow the is_ad_removed preference at start, and the billing callbacks switch them afterwards.
 * Tapping Done sets rateRequested and shows an interstitial whose dismissal opens the rate dialog;
 * with no ad manager it opens the dialog directly. Back first closes the drawer, then shows an
 * exit dialog only when the screen was launched with the show_exit_dialog extra.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.OpenCloseListener;
import app.common.core.callbacks.AdListener;
import app.voicenotes.core.prefs.AppPreferences;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivityMainBinding;
import com.jalvabex.phonetictyping.helper.AppHelper;
import com.jalvabex.phonetictyping.helper.DialogHelper;
import com.jalvabex.phonetictyping.helper.AdRemovalBilling;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements AdRemovalBilling.AdRemovalListener, NavigationView.OnNavigationItemSelectedListener {
    private ActivityMainBinding binding;
    private AdRemovalBilling purchaseManager;
    /**
     * The IME status from AppHelper.getImeStatus, refreshed on resume and on each input-method
     * change broadcast.
     */
    private int setupState = 1;
    /**
     * Read once from the launch extras; it decides whether back shows a dialog or closes normally.
     */
    private boolean showExitDialog = false;
    /**
     * Kept so the billing callbacks can show or hide the pro item; it stays null until the menu is
     * created.
     */
    private Menu optionsMenu;
    /**
     * Set by onClickDone so that only an interstitial dismissed after Done leads to the rate
     * dialog. showRateDialog clears it.
     */
    private boolean rateRequested = false;

    private InputMethodReceiver inputMethodReceiver;

    /**
     * When Done asked for it, the interstitial's dismissal hands over to the rate dialog.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdDismissed(int type) {
            if (rateRequested) {
                showRateDialog();
            }
        }
    };

    /**
     * Reloads the interstitial, and does nothing once ad removal has cleared admobAd.
     */
    private void resumeAds() {
        if (admobAd != null) {
            admobAd.loadInterstitial();
        }
    }

    private void handleBackPress() {
        if (showExitDialog) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes so that this screen does not stay on the back stack under the setup screen.
     */
    private void openKeyboardSetup() {
        openActivity(KeyboardSetupActivity.class);
        finish();
    }

    private void showRateDialog() {
        rateRequested = false;
        String title = getString(R.string.rate_title);
        String message = getString(R.string.rate_message_1);
        String positiveText = getString(R.string.rate_us);
        String negativeText = getString(R.string.exit);
        HashMap<String, String> args = DialogHelper.getInstance()
                .buildDialogParams(positiveText, negativeText, title, message);
        // In this listener, onOpen finishes the activity and onClose opens the store page, or
        // shows a message when offline.
        DialogHelper.getInstance().showMessageDialog(this.context, true, args, new OpenCloseListener() {
            @Override
            public void onOpen() {
                finish();
            }

            @Override
            public void onClose() {
                if (AppHelper.getInstance().isNetworkAvailable(context)) {
                    AppHelper.getInstance().openPlayStore(context, getPackageName());
                } else {
                    AppHelper.getInstance().showToast(context, getString(R.string.internet_required));
                }
            }
        });
    }

    private void showExitDialog() {
        // Picks one of three dialogs: a rate prompt while show_rate_us is true, an upgrade prompt
        // once rating is done but ads remain, and a plain exit confirmation otherwise.
        final boolean showRateUs = AppPreferences.getInstance().getBoolean("show_rate_us", true);
        final boolean adRemoved = AppPreferences.getInstance().getBoolean("is_ad_removed", false);
        String title, message, positiveText, negativeText;
        if (showRateUs) {
            title = getString(R.string.rate_title);
            message = getString(R.string.rate_message_1);
            positiveText = getString(R.string.rate_us);
            negativeText = getString(R.string.exit);
        } else if (!adRemoved) {
            title = getString(R.string.upgrade_title);
            message = getString(R.string.upgrade_message);
            positiveText = getString(R.string.upgrade);
            negativeText = getString(R.string.exit);
        } else {
            title = getString(R.string.confirm_exit_title);
            message = getString(R.string.rate_message_2);
            positiveText = getString(R.string.not_now);
            negativeText = getString(R.string.exit);
        }
        HashMap<String, String> args = DialogHelper.getInstance()
                .buildDialogParams(positiveText, negativeText, title, message);
        DialogHelper.getInstance().showMessageDialog(this.context, true, args, new OpenCloseListener() {
            @Override
            public void onOpen() {
                finish();
            }

            @Override
            public void onClose() {
                // The plain confirmation does nothing here. The other two need the network; when
                // offline they show a message and leave the preference unchanged, so the same
                // dialog appears on the next exit.
                if (showRateUs || !adRemoved) {
                    if (AppHelper.getInstance().isNetworkAvailable(context)) {
                        if (showRateUs) {
                            // show_rate_us is cleared only when the store is actually opened.
                            // After that, exits offer the upgrade dialog or the plain dialog.
                            AppPreferences.getInstance().putBoolean("show_rate_us", false);
                            AppHelper.getInstance().openPlayStore(context, getPackageName());
                        } else {
                            // The exit-dialog path passes true, while the pro menu item passes
                            // false.
                            purchaseManager.startUpgrade(true);
                        }
                    } else {
                        AppHelper.getInstance().showToast(context, getString(R.string.internet_required));
                    }
                }
            }
        });
    }

    @Override
    public void onAdRemovalGranted() {
        // Hides the ad area and the pro item, then pauses and destroys the ad manager. Setting it
        // to null makes resumeAds skip loading and sends Done straight to the rate dialog.
        binding.appBarMain.contentMain.adsInnerLl.setVisibility(View.GONE);
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_pro).setVisible(false);
        }
        if (admobAd != null) {
            admobAd.pause();
            admobAd.destroy();
            admobAd = null;
        }
    }

    @Override
    public void onAdRemovalRevoked() {
        binding.appBarMain.contentMain.adsInnerLl.setVisibility(View.VISIBLE);
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_pro).setVisible(true);
        }
        // A new manager is built only if none exists, with the same interstitial setup as setupUi,
        // before an ad is loaded.
        if (admobAd == null) {
            admobAd = new AdManager(this, binding.appBarMain.contentMain.adplaceholderFl);
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_done), adListener);
        }
        resumeAds();
    }

    @Override
    protected View inflateLayout() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(Bundle savedInstanceState) {
        // The billing helper gets this activity as its listener, so grant and revoke callbacks
        // land in onAdRemovalGranted and onAdRemovalRevoked. The receiver created next is
        // registered only in onResume.
        purchaseManager = new AdRemovalBilling(this, this);
        inputMethodReceiver = new InputMethodReceiver();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showExitDialog = extras.getBoolean("show_exit_dialog", false);
        }
    }

    @Override
    protected void setupUi(Bundle savedInstanceState) {
        setSupportActionBar(binding.appBarMain.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        binding.appBarMain.toolbar.setTitle(R.string.english_ime_name);
        // The interstitial is configured with adListener so that its dismissal can trigger the
        // rate dialog.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this, binding.appBarMain.contentMain.adplaceholderFl);
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_done), adListener);
        } else {
            binding.appBarMain.contentMain.adsInnerLl.setVisibility(View.GONE);
        }
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarMain.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Any drawer movement hides the soft keyboard from the test field.
                AppHelper.getInstance().hideKeyboard(MainActivity.this, binding.appBarMain.contentMain.testEdtxtv);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventBundle);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press.
        if (binding.drawerLayout.isDrawerOpen(binding.navView)) {
            binding.drawerLayout.closeDrawer(binding.navView);
        } else {
            handleBackPress();
        }
    }

    public void onClickDisableKeyBoard(View view) {
        // Opens the system keyboard picker so the user can switch input methods.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    public void onClickDone(View view) {
        // The flag must be set before the ad is shown, because the dismissal callback checks it.
        rateRequested = true;
        if (admobAd != null) {
            admobAd.showInterstitial();
        } else {
            showRateDialog();
        }
    }

    public void onClickKeyboardSettings(View view) {
        Bundle extras = new Bundle();
        // Tells the settings screen to show its back button.
        extras.putBoolean("show_back_button", true);
        openActivityWithExtras(KeyboardSettingsActivity.class, extras);
    }

    public void onClickKeyboardTheme(View view) {
        openActivity(KeyboardThemeActivity.class);
    }

    public void onClickWriteSms(View view) {
        openActivity(SpeechNoteActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_pro, menu);
        // The pro item is hidden at creation if ads were already removed; later changes go through
        // the billing callbacks.
        if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            menu.findItem(R.id.action_pro).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing helper created in setupServices.
        purchaseManager.release();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_share) {
            AppHelper.getInstance().shareText(this.context, "Urdu Voice Keyboard",
                    "Urdu Voice Keyboard\nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.jalvabex.phonetictyping.easyurduenglish");
        } else if (itemId == R.id.nav_rate) {
            AppHelper.getInstance().openPlayStore(this.context, getPackageName());
        } else if (itemId == R.id.nav_more) {
            AppHelper.getInstance().openUrl(this.context, "https://play.google.com/store/apps/developer?id=Example+Studio");
        } else if (itemId == R.id.nav_privacy) {
            AppHelper.getInstance().openUrl(this.context, "https://policy.example/privacy-policy.html");
        } else if (itemId == R.id.nav_about) {
            openActivity(AboutActivity.class);
        }
        // The drawer closes after any item, including ids matched by none of the branches.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pro) {
            purchaseManager.startUpgrade(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is active
        // only while the screen is in the foreground.
        unregisterReceiver(inputMethodReceiver);
        AppHelper.getInstance().hideKeyboard(this, binding.appBarMain.contentMain.testEdtxtv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(inputMethodReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
        // Re-read on every resume, since the setup state can change in system settings while this
        // screen is in the background.
        setupState = AppHelper.getInstance().getImeStatus(this.context);
        // Keyboard not fully enabled and selected yet
        if (setupState < 3) {
            openKeyboardSetup();
        } else {
            // Ads are reloaded only when setup is complete, since the other branch leaves this
            // screen.
            resumeAds();
        }
    }

    /**
     * Active only between onResume and onPause. Any input-method change that leaves the status
     * below 3 sends the user back to setup.
     */
    public class InputMethodReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action even though the registered filter admits only this one.
            if (action != null && action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                setupState = AppHelper.getInstance().getImeStatus(MainActivity.this.context);
                if (setupState < 3) {
                    openKeyboardSetup();
                }
            }
        }
    }
}
