/*
 * Fades and shrinks ViewPager pages by their distance from the centre, hiding pages beyond one
 * page width away.
 */
package com.jalvabex.phonetictyping.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @Override

    public void transformPage(View view, float position) {

        if (position < -1.0F) {

            view.setAlpha(0.0F);

        } else if (position <= 1.0F) {

            // Scale never drops below 0.9 and alpha never below 0.1: at position 0.05 both are
            // 0.95; at 0.5 the scale is 0.9 and alpha 0.5.
            view.setScaleX(Math.max(0.9F, 1.0F - Math.abs(position)));

            view.setScaleY(Math.max(0.9F, 1.0F - Math.abs(position)));

            view.setAlpha(Math.max(0.1F, 1.0F - Math.abs(position)));

        } else {

            view.setAlpha(0.0F);

        }

    }

}
