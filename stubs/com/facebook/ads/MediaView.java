// Stand-in for the Facebook Audience Network SDK's MediaView: shows the ad's image; the stand-in's
// media never plays, so the listener is not called.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MediaViewListener listener) {
    }

    public void destroy() {
    }
}
