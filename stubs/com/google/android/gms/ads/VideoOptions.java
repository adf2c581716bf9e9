// Stand-in for the Google Mobile Ads SDK's VideoOptions (+Builder: b() start muted, a() builds).
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder b(boolean startMuted) {
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
