/*
 * Loads an image URL into an ImageView with Glide, caching on disk with DiskCacheStrategy.ALL and
 * applying the anim_login animation plus an 800 ms cross-fade.
 */
package com.example.cn.youmenluapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cn.youmenluapp.R;

public class ImgUtil {
    public static void showImgView(Context context, String url, ImageView imageView){
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.anim_login).crossFade(800).
                into(imageView);
    }
}
