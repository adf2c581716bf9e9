/*
 * Opens the store page named by the "LINK" intent extra, if one is present, then finishes at once
 * without setting a layout.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.jalvabex.phonetictyping.helper.AppHelper;

public class PushNotification extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String shareLink = getIntent().getStringExtra("LINK");
        if (!TextUtils.isEmpty(shareLink)) {
            AppHelper.getInstance().openPlayStore(this, shareLink);
        }
        // Finishing unconditionally means a missing or empty extra simply closes the activity.
        finish();
    }
}
