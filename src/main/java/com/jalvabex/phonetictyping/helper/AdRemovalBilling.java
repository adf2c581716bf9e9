/*
 * Wraps the Play Billing client around a single in-app product, "sku_ad_removal", and mirrors
 * ownership into the "is_ad_removed" preference. Construction connects at once, and a successful
 * setup queries the product details and the purchases already owned. Each purchase passes through
 * handlePurchase, which acknowledges it, grants it (preference true plus listener callback) or
 * revokes it. startUpgrade is the public entry for buying, and release detaches the activity and
 * listener so later callbacks skip UI work and notify nobody.
 */
package com.jalvabex.phonetictyping.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.OpenCloseListener;
import app.voicenotes.core.prefs.AppPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.easyurduenglish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdRemovalBilling implements PurchasesUpdatedListener {
    private Activity activity;
    /**
     * Receives the outcome of every ownership check, so either method may fire repeatedly, for
     * example a revoke on each connection that finds no owned purchase.
     */
    public interface AdRemovalListener{
        void onAdRemovalGranted();

        void onAdRemovalRevoked();
    }
    private SkuDetails selectedSku;
    private BillingClient billingClient;
    /**
     * True only after a successful details query has set selectedSku; a service disconnect resets
     * it so the next startUpgrade reconnects.
     */
    private boolean skuAvailable=false;
    private ProgressDialog progressDialog;
    private AdRemovalListener listener;
    /**
     * Set by startUpgrade before reconnecting and read in handleSkuDetails, where it takes
     * priority over launching the purchase flow directly.
     */
    private boolean showUpgradeOnConnect=false;
    public AdRemovalBilling(Activity activity,AdRemovalListener listener){
        this.activity=activity;
        this.listener=listener;
        // Passing false means construction only restores ownership and never opens the purchase
        // flow.
        startConnection(false);
    }

    private void handlePurchase(Purchase purchase) {
        try {
            // State 1 is PURCHASED in Purchase.PurchaseState, 2 is PENDING and 0 is
            // UNSPECIFIED_STATE.
            if (purchase.getPurchaseState() == 1) {
                if (!purchase.isAcknowledged()) {
                    //Purchase is not Acknowledged yet.
                    // Acknowledge the purchase.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // Acknowledgement is asynchronous; the grant happens later in
                    // handlePurchaseResult, and the progress dialog covers the wait.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                    // showProgressDialog shows only a dialog it creates itself, so an existing
                    // dialog has to be shown directly.
                    if (progressDialog == null) {
                        showProgressDialog(true);
                    }else {
                        progressDialog.show();
                    }
                } else {
                    grantAdRemoval();
                }
            } else if (purchase.getPurchaseState() == 2) {
                // Purchase is pending; inform the user.
                showPendingDialog();
                // A pending purchase keeps ads enabled until it completes and is reported again;
                // closing the pending dialog revokes once more.
                revokeAdRemoval();
            } else if (purchase.getPurchaseState() == 0) {
                // Purchase state unspecified, revoke ad removal
                revokeAdRemoval();
            }


        }
        catch (Exception e){
            // Any failure is recorded to Crashlytics and reported by a toast instead of
            // propagating.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

            if (activity!=null) {
                AppHelper.getInstance().showToast(activity,activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }

    }

    /**
     * Builds a fresh client on every call. Pending purchases must be enabled for the client to be
     * built, and this instance receives purchase updates.
     */
    private void startConnection(final boolean showUpgrade) {
        if (activity==null){
            return;
        }
        billingClient = BillingClient.newBuilder(activity).
                enablePendingPurchases().
                setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Queries run only on an OK setup result; any other code leaves skuAvailable
                // unchanged and nothing further happens.
                if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK) {
                    querySkuDetails(showUpgrade);
                    queryPurchases();
                    // Builds the dialog without showing it, so a later acknowledgement can call
                    // show on it.
                    showProgressDialog(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                skuAvailable = false;
            }
        });
    }

    /**
     * Creates the dialog only once. The show flag matters only on that first call; later calls do
     * nothing.
     */
    private void showProgressDialog(boolean show) {
        if (activity==null){
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            String   wait = activity.getResources().getString(R.string.complete_purchase);
            SpannableString ss = new SpannableString(wait);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
            // Colors the whole message black and enlarges it to 1.2 times the normal size.
            ss.setSpan(fcs, 0, ss.length(),0);
            ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), 0);
            progressDialog.setMessage(ss);
            if (show) {
                progressDialog.show();
            }
        }
    }
    /**
     * Shared callback for every acknowledgement request, routing its result to
     * handlePurchaseResult.
     */
    private final AcknowledgePurchaseResponseListener purchaseListener = billingResult -> {
            handlePurchaseResult(billingResult);
    };



    /**
     * Handles the result of acknowledging a purchase.
     *
     * @param billingResult - Result of the acknowledge operation.
     */
    private void handlePurchaseResult(BillingResult billingResult) {
        // Grants only on an OK acknowledgement; any other code shows the error toast and leaves
        // the preference unchanged. The progress dialog is dismissed in both cases.
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                grantAdRemoval();
            } else {
                if (activity != null) {
                    AppHelper.getInstance().showToast(activity, activity.getResources().getString(R.string.error_occurred_general_msg));
                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    /**
     * Receives results of the purchase flow. An OK result with a list handles each purchase, and
     * ITEM_ALREADY_OWNED re-reads owned purchases to restore the grant. A cancel revokes. Every
     * other code revokes and shows an error, including OK with a null list, which falls past the
     * first test.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }

        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            revokeAdRemoval();
            Log.d("AD REMOVAL","User Canceled"+ billingResult.getResponseCode());
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            Log.d("AD REMOVAL","Other code"+ billingResult.getResponseCode());
            revokeAdRemoval();
            if (activity!=null) {
                AppHelper.getInstance().showToast(activity,activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }

    }

    /**
     * After this, every method that needs the activity returns early, and grant or revoke still
     * write the preference but call no listener.
     */
    public void release(){
        activity=null;
        listener=null;
    }

    /**
     * Picks the matching entry from the query result. With the product available, a pending
     * upgrade request shows the dialog; otherwise a user click launches the flow directly.
     */
    private void handleSkuDetails(boolean fromUserClick, BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList!=null) {
            for (SkuDetails skuDetails:(List<SkuDetails>) skuDetailsList){
                if ("sku_ad_removal".equals(skuDetails.getSku())){
                    selectedSku=skuDetails;
                }
            }
            // selectedSku is never cleared, so a product found by an earlier query keeps this
            // true.
            skuAvailable = selectedSku != null;
        } else {
            skuAvailable = false;
        }
        if (skuAvailable) {
            if (showUpgradeOnConnect) {
                showUpgradeDialog();
            } else if (fromUserClick) {
                launchBillingFlow();
            }

        }
    }

    /**
     * Reads owned in-app purchases synchronously from the client. A null or empty list revokes, so
     * owning nothing clears the flag on each connection.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryAlreadyPurchasesResult =
                billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryAlreadyPurchasesResult.getPurchasesList() != null && queryAlreadyPurchasesResult.getPurchasesList().size() > 0) {
            for (Purchase purchase:queryAlreadyPurchasesResult.getPurchasesList()){
                handlePurchase(purchase);
            }
        }else {
            revokeAdRemoval();
        }
    }


    /**
     *  query available sku details for current/later purchase.
     */
    private void querySkuDetails(final boolean fromUserClick) {
        // Requests details for the one product id; the result arrives on the callback and goes to
        // handleSkuDetails with the caller's flag.
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_ad_removal");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) ->
                handleSkuDetails(fromUserClick, billingResult, skuDetailsList));
    }

    private void revokeAdRemoval(){
       try {
           // Writes the preference only when it is currently true, but notifies the listener on
           // every call.
           if (AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
               AppPreferences.getInstance().putBoolean("is_ad_removed", false);
           }
           if (listener!=null){
               listener.onAdRemovalRevoked();
           }
       }catch (Exception e){
           FirebaseCrashlytics.getInstance().recordException(e);
           e.printStackTrace();
       }
    }

    /**
     * Grant adRemoval
     */
    private void grantAdRemoval() {
        // Mirror of revokeAdRemoval: stores true only if not already set, then always notifies the
        // listener.
        try {
            if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
                AppPreferences.getInstance().putBoolean("is_ad_removed", true);
            }
            if (listener != null) {
                listener.onAdRemovalGranted();
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Tells the user the purchase is pending; the dialog is built with an empty cancel label.
     */
    private void showPendingDialog(){

        if (activity==null){
            return;
        }

        String pendingMsg=activity.getResources().getString(R.string.upgrade_pending_message);
        String okBtnLabel=activity.getResources().getString(R.string.ok);
        String cancelBtnLabel="";
        String title=activity.getResources().getString(R.string.upgrade_title);
        HashMap<String,String> dialogParams= DialogHelper.getInstance().buildDialogParams(okBtnLabel,cancelBtnLabel,title,pendingMsg);

        DialogHelper.getInstance().showMessageDialog(activity, false, dialogParams, new OpenCloseListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                // Revoking again on close keeps ads enabled while the payment is unresolved.
                revokeAdRemoval();
            }
        });


    }

    /**
     * Offers the upgrade; closing the dialog starts the purchase flow when a network is available,
     * otherwise it shows a connectivity toast.
     */
    private void showUpgradeDialog(){

        if (activity==null){
            return;
        }

        String okBtnLabel=activity.getResources().getString(R.string.upgrade);
        String cancelBtnLabel=activity.getResources().getString(R.string.cancel);
        String title=activity.getResources().getString(R.string.upgrade_title);
        String message=activity.getResources().getString(R.string.upgrade_message);
        HashMap<String,String> dialogParams= DialogHelper.getInstance().buildDialogParams(okBtnLabel,cancelBtnLabel,title,message);

        DialogHelper.getInstance().showMessageDialog(activity, false, dialogParams, new OpenCloseListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                if (AppHelper.getInstance().isNetworkAvailable(activity))
                        launchBillingFlow();
                else
                    AppHelper.getInstance().showToast(activity,activity.getString(R.string.internet_required));
            }
        });

    }

    /**
     * Relies on selectedSku having been set by a successful details query; every caller reaches it
     * only when skuAvailable is true. Results return through onPurchasesUpdated.
     */
    private void launchBillingFlow(){
        if (activity==null){
            return;
        }
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(selectedSku)
                    .build();
            billingClient.launchBillingFlow(activity,
                            flowParams);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            if (activity!=null) {
                AppHelper.getInstance().showToast(activity,activity.getResources().getString(R.string.error_occurred_general_msg));
            }
        }
    }
    
    
    /**
     * Start billing Upgrade to remove ads
     */
    public void startUpgrade(boolean fromUserClick) {
        // Example: startUpgrade(false) with no product loaded sets showUpgradeOnConnect to true
        // and reconnects, and the details callback then shows the upgrade dialog.
        // startUpgrade(true) in the same state reconnects and launches the flow once details
        // arrive. With the product already loaded, the flow or the dialog starts at once.
        if (activity==null){
            return;
        }
        if (AppHelper.getInstance().isNetworkAvailable(activity)) {
            if (skuAvailable) {
                if (fromUserClick) {
                    launchBillingFlow();

                } else {

                    showUpgradeDialog();

                }
            } else {
                // Records whether the reconnect should end in the dialog (non-click) or in the
                // direct flow (click).
                showUpgradeOnConnect= !fromUserClick;
                startConnection(fromUserClick);
            }

        }else {
            AppHelper.getInstance().showToast(activity,activity.getResources().getString(R.string.internet_required));
        }

    }
}
