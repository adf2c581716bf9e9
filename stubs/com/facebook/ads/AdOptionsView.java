// Stand-in for the Facebook Audience Network SDK's AdOptionsView (the AdChoices icon): a small
// plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
