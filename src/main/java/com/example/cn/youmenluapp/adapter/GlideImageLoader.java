/*
 * Banner image loader that hands each path to Glide as text, with caching of all disk data, center
 * cropping and no animation.
 */
package com.example.cn.youmenluapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

/**
 * The path is turned into a string by concatenation, so any object goes through its toString, and
 * a null path becomes the text "null".
 */
public
/*
*轮播图加载
**/
class GlideImageLoader extends ImageLoader {
    @SuppressLint("ResourceType")
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        /**
         注意：
         1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
         2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
         传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
         切记不要胡乱强转！
         */
        
        //Glide 加载图片简单用法
        Glide.with(context)
                .load(""+path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
        
    }
    
}
