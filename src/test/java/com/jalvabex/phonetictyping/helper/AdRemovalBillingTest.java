/*
 * Checks that the ad-removal flag, and the ads it hides, change only on a purchased result from
 * the billing library. The test first makes this app's LatinIME the only enabled input method and
 * the default one, then opens MainActivity. The rate prompt is off, so the exit intent shows the
 * upgrade dialog. Store requests from the pro menu item and from that dialog reach no store here,
 * so the ads stay on. It then feeds onPurchasesUpdated directly with cancelled, error, pending and
 * purchased answers, checking the flag, the ad panel and the pro menu item after each one.
 */
package com.jalvabex.phonetictyping.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.voicenotes.core.prefs.AppPreferences;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvabex.phonetictyping.easyurduenglish.MainActivity;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.keyboard.LatinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdRemovalBillingTest {

    private MainActivity home;

    /**
     * Ads count as on when the flag is unset, the ad panel is visible and the pro menu item is
     * offered. All three must hold together.
     */
    private void assertAdsOn() {
        assertFalse(AppPreferences.getInstance().getBoolean("is_ad_removed", false));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ads_inner_ll).getVisibility());
        assertTrue(proItem().isVisible());
    }

    private MenuItem proItem() {
        // The pro item is read from the toolbar's menu, so its visibility reflects what the
        // activity set after the last purchase result.
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_pro);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The store's answer with one purchase; purchaseState 0 is purchased, 4 pending. */
    private static java.util.List<Purchase> purchase(int state) throws Exception {
        // Builds a Purchase from store-style JSON with a fixed product id, token and acknowledged
        // flag. Only purchaseState varies between calls.
        return Collections.singletonList(new Purchase("{\"productId\":\"sku_ad_removal\",\"purchaseToken\":\"t\","
                + "\"purchaseState\":" + state + ",\"acknowledged\":true}", "signature"));
    }

    @Test
    public void onlyAPurchasedAcknowledgedPurchaseRemovesTheAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // LatinIME is listed as the sole enabled input method, and the next statement makes it the
        // secure default as well.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Urdu", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, LatinIME.class).flattenToString());
        AppPreferences.getInstance().putBoolean("is_ad_removed", false);
        AppPreferences.getInstance().putBoolean("show_rate_us", false);
        // With show_exit_dialog set and the rate prompt turned off, the back press below opens a
        // dialog that carries the upgrade message.
        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("show_exit_dialog", true)).setup().get();
        ShadowLooper.idleMainLooper();

        // The pro item and the exit dialog's upgrade ask the store, which is unavailable here.
        shadowOf(home).clickMenuItem(R.id.action_pro);
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.upgrade_message), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertAdsOn();

        // Built directly on the activity, so purchase results can be fed in without a store
        // connection.
        AdRemovalBilling billing = new AdRemovalBilling(home, home);
        // A user cancel leaves the ads on and shows no toast. The general error just below does
        // show a toast.
        billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertAdsOn();
        assertNull(ShadowToast.getLatestToast());
        billing.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
        assertAdsOn();
        assertEquals(home.getString(R.string.error_occurred_general_msg), ShadowToast.getTextOfLatestToast());

        // A pending purchase opens a dialog with the pending message but leaves the flag, the ad
        // panel and the pro item unchanged.
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), purchase(4));
        AlertDialog pending = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.upgrade_pending_message), ((TextView) pending.findViewById(android.R.id.message)).getText().toString());
        assertAdsOn();

        // Only the purchased state sets is_ad_removed and hides both the ad panel and the pro item
        // on the open screen.
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), purchase(0));
        assertTrue(AppPreferences.getInstance().getBoolean("is_ad_removed", false));
        assertEquals(View.GONE, home.findViewById(R.id.ads_inner_ll).getVisibility());
        assertFalse(proItem().isVisible());
    }
}
