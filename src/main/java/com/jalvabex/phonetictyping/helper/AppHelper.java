/*
 * Lazily created singleton that gathers unrelated Android utilities: package and input-method
 * checks, app version, date formatting, percent conversion, keyboard hiding, network and service
 * checks, opening links and the store, sharing text and toasts. Most methods return early on a
 * null context or empty text, and catch launch or lookup failures so they return false or an empty
 * string instead of throwing.
 */
package com.jalvabex.phonetictyping.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.ItemActionListener;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.keyboard.LatinIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppHelper {
    private static AppHelper instance;
    public ItemActionListener itemActionListener;
    private AppHelper(){}

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AppHelper getInstance(){
        if (instance==null)
            instance=new AppHelper();
        return instance;
    }
    /**
     * Returns the package of the default SMS app, or null when none is found.
     */
    @Nullable
    private static String getDefaultSmsPackage(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Telephony.Sms.getDefaultSmsPackage(context);
        }
        // Before KitKat, falls back to the first activity that views the legacy mms-sms type.
        final Intent intent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("vnd.android-dir/mms-sms");
        final List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfos.isEmpty()) {
            return resInfos.get(0).activityInfo.packageName;
        }
        return null;
    }

    /**
     * Reports a package as installed exactly when its package info can be read;
     * NameNotFoundException means false.
     */
    public boolean isPackageInstalled(Context context, String packageName){
        if (context==null || TextUtils.isEmpty(packageName)){
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns 1 when this input method is not enabled or the manager is unavailable, 2 when it is
     * enabled but not the default, and 3 when it is enabled and the default.
     */
    public int getImeStatus(Context context){
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int imeStatus;
        if (imeManager!=null && UncachedInputMethodManagerUtils.isThisImeEnabled(context, imeManager)) {
            imeStatus=2;
            if (isDefaultIme(context)) {
                imeStatus=3;
            }
        } else {
            imeStatus=1;
        }
        return imeStatus;
    }


    /**
     * Returns this app's versionName, or an empty string when the lookup fails.
     */
    public String getAppVersion(Context context){
        String version="";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  version;

    }


    public String getCurrentTimestamp(){
        Calendar calendar=Calendar.getInstance();
        // The US locale keeps digits and separators the same on every device locale.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(calendar.getTime());
    }

    /**
     * Rounds to the nearest whole percent, e.g. 0.456f becomes 45.6 and then 46.
     */
    public int toPercent(float floatVal){
        return  Math.round(floatVal * 100);
    }

    /**
     * Inverse of toPercent without rounding: 46 gives 0.46.
     */
    public float percentToFloat(int percent){
      return  percent/100f;
    }


    /**
     * Parses with one pattern and formats with another. It returns an empty string when parsing
     * fails. Only ParseException is caught, so an invalid pattern throws IllegalArgumentException
     * to the caller.
     */
    public  String reformatDate(String originalDate, String orgFormat, String newFormat){

        String reformattedDate="";

        try{
            SimpleDateFormat dateInput = new SimpleDateFormat(orgFormat, Locale.US);
            Date date = dateInput.parse(originalDate);
            SimpleDateFormat dateOutput = new SimpleDateFormat(newFormat, Locale.US);
            if (date!=null)
            reformattedDate = dateOutput.format(date);

        }catch (ParseException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return reformattedDate;

    }


    /**
     * Does nothing when the activity, the field or the input method manager is missing.
     */
    public   void  hideKeyboard(Activity activity, EditText editText){
        if (activity==null|| editText==null){
            return;
        }


        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm==null){
            return;
        }

        // From Android O the window token comes from the focused view, and nothing happens without
        // focus; earlier versions use the given field's token.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            if (activity.getCurrentFocus()!=null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
        else
        {

            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }
    /**
     * Compares the secure default-input-method setting with this package's LatinIME component.
     */
    public boolean isDefaultIme(Context context) {
        String defImeStr = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // A malformed setting string unflattens to null, which never equals the component, so the
        // result is false.
        ComponentName componentName = ComponentName.unflattenFromString(defImeStr);
        return new ComponentName(context, LatinIME.class).equals(componentName);
    }

    /**
     * Check network connectivity status
     */
    public boolean isNetworkAvailable(Context context) {
        // Counts only Wi-Fi or cellular as available. Other transports, a missing manager, no
        // active network or any exception give false.
        if (context==null){
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Below Android M this uses NetworkInfo, which also requires the network to be
                // connected; from M on it checks the transports of the active network.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        return (ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE));
                    }
                } else {
                    Network n = cm.getActiveNetwork();
                    if (n != null) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(n);
                        return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check whether specific service is running
     */
    public boolean isServiceRunning(Context context,Class<? > serviceClass) {
        // Matches running services by fully qualified class name; any exception gives false.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (serviceClass.getName().equals(service.service.getClassName())) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the link with ACTION_VIEW; when no app handles it, the failure is only logged.
     */
    public void openUrl(Context context , String url) {
        if (context==null || TextUtils.isEmpty(url)){
            return;
        }
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try{
            context.startActivity(intent);
        }catch (android.content.ActivityNotFoundException ex){
            ex.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tries the market scheme first so the store app opens.
     */
    public void openPlayStore(Context context,String packageName) {
        if (context==null || TextUtils.isEmpty(packageName)){
            return;
        }
        String googlePlayStoreUrl="market://details?id="+packageName;
        String webStoreUrl="http://play.google.com/store/apps/details?id="+packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(googlePlayStoreUrl)));
        }
        catch (android.content.ActivityNotFoundException ex) {
            // When no app handles the market scheme, the web URL is opened instead.
            openUrl(context, webStoreUrl);
        }
        catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Sends plain text through the system chooser; the subject is attached only when it is
     * non-empty.
     */
    public void shareText(Context context, String subject, String text){
        if (context ==null || TextUtils.isEmpty(text) ){
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a fixed set of display names to package ids. "SMS App" resolves to the default SMS
     * package.
     */
    public void shareToApp(Context context,  String appName,String shareText) {
        if (context==null ||TextUtils.isEmpty(appName) || TextUtils.isEmpty(shareText)){
            return;
        }
        String packageName="";
        switch (appName) {
            case "Whatsapp":
                packageName = "com.whatsapp";
                break;
            case "Messenger":
                packageName = "com.facebook.orca";
                break;
            case "SMS App":
                packageName= getDefaultSmsPackage(context);
                break;
            case "Twitter":
                packageName = "com.twitter.android";
                break;
            case "IMO":
                packageName = "com.imo.android.imoim";
                break;
            case "Hangout":
                packageName = "com.google.android.talk";
                break;
            case "Gmail":
                packageName = "com.google.android.gm";
                break;
            default:
                break;
        }
        
        // Unknown names, or no default SMS app, fall back to the generic chooser with no subject.
        if (TextUtils.isEmpty(packageName)) {
            shareText(context, "", shareText);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setPackage(packageName);
            try {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                // A missing target app is reported by a toast naming it; other failures show a
                // general error.
                showToast(context, appName + " is not installed on your device.");
               
            }

            catch (Exception e){
                showToast(context, context.getString(R.string.error_something_general_msg));

            }
        }
    }

    /**
     * Shows the toast for the long duration; a null context or empty message does nothing.
     */
    public void showToast(Context context , String message){
        if (context==null || TextUtils.isEmpty(message)){
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
