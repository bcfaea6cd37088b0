// Replacement of the helper library com.rwq.jack, written from the app's callers.
package com.rwq.jack.Utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 用 Glide 加载图片：网址、本地路径、File 或资源 id
 */
public class PictureUtil {

    public static void Glide(Object model, ImageView iv) {
        com.bumptech.glide.Glide.with(iv.getContext()).load(model).into(iv);
    }

    // 裁成圆形（头像）
    public static void GlideCircle(Object model, final ImageView iv) {
        com.bumptech.glide.Glide.with(iv.getContext()).load(model).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(iv.getResources(), resource);
                d.setCircular(true);
                iv.setImageDrawable(d);
            }
        });
    }
}
