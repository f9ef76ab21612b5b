/*
 * Static helpers for putting images into an ImageView. Only showPictureWithSquare has a body: it
 * loads the uri string through Glide, bound to the given context, straight into the view with no
 * placeholder.
 */
package com.syralio.ling.cloudproperty.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片浏览封装类
 * 
 */
public class PictureHelper {

    public static void setImageView(Activity cxt, Object url, ImageView iv,
					int resId) {
	}

    public static void setImageView(Context cxt, Object url, ImageView iv,
                                    int resId) {
    }

    // 正方形
    public static void showPictureWithSquare(Context cxt, ImageView iv,
                                             String uri) {
        // Glide ties the load to cxt and fills iv asynchronously, so the call returns before the
        // image appears.
        Glide.with(cxt).load(uri)
                .into(iv);
    }

    // 长方形
    public static void showPictureWithRectangular(Context cxt, ImageView iv,
                                                  Object uri) {
    }

    // 自定义
    public static void showPictureWithCustom(Context cxt, ImageView iv,
                                             String uri, int resId) {
    }
}
