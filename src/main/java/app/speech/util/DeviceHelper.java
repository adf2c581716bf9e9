/*
 * Shared helper for device tasks: long toasts, copying to and reading from the clipboard, checking
 * for a Wi-Fi or cellular connection, and Gson conversion with a set date pattern. Each method
 * that takes a Context returns quietly on null, with false, "" or no action. TextSpeaker relies on
 * isOnline and showToast.
 */
package app.speech.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

public class DeviceHelper {
    private static DeviceHelper instance;

    private DeviceHelper() {
    }

    /**
     * A fresh builder is made for each conversion. fromJson and toJson both use it, so dates are
     * written and parsed with the same pattern.
     */
    private GsonBuilder createGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        return builder;
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static DeviceHelper getInstance() {
        if (instance == null)
            instance = new DeviceHelper();
        return instance;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return createGsonBuilder().create().fromJson(json, classOfT);
    }

    /**
     * A toast confirms the copy or, when the clipboard service is unavailable, asks the user to
     * try again.
     */
    public void copyToClipboard(Context context, String label, String str) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, str);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showToast(context, "Copied");
        } else {
            showToast(context, "Error. Please try again!");
        }
    }

    /**
     * Returns the text of the first item in the primary clip. An empty clipboard gives "". An item
     * with no text makes getText return null, the call then throws inside the try, and "" is
     * returned as well.
     */
    public String readClipboard(Context context) {
        if (context == null) {
            return "";
        }
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            try {
                if (clipboard.getPrimaryClip() != null) {
                    text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Below API 23 the legacy active network must be connected and of type Wi-Fi or mobile. From
     * API 23 the active network must have a cellular or Wi-Fi transport. Other transports, such as
     * Ethernet alone, and any exception give false. Only the presence of such a link is checked,
     * not whether it reaches the internet.
     */
    public boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        boolean isOnLine = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    isOnLine = activeNetwork != null && activeNetwork.isConnected() &&
                            (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                                    activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
                } else {
                    Network net = cm.getActiveNetwork();
                    if (net != null) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                        isOnLine = caps != null && (
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnLine;
    }

    /**
     * A null context or an empty message shows nothing. Toasts use the long duration.
     */
    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public String toJson(Object src) {
        return createGsonBuilder().create().toJson(src);
    }
}
