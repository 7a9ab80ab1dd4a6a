/*
 * Shows a network image like its parent, but fades each bitmap it is given from transparent to
 * opaque over 500 ms.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

/**
 * A NetworkImageView whose loaded picture fades in (渐变).
 */
public class NetworkImageViewJianbian extends NetworkImageView {

    public NetworkImageViewJianbian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Starts after the super call, so the bitmap that fades in is the one just set.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        startAnimation(fadeIn);
    }
}
