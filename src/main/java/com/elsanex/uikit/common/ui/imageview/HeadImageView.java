/*
 * Image view that loads an avatar from an address through Glide, cropped to a circle and limited
 * to a thumb size.
 */
package com.elsanex.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 圆形头像
 */
public class HeadImageView extends ImageView {

    public static final int DEFAULT_AVATAR_THUMB_SIZE = 128;

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载头像；地址为空或加载失败时显示默认图
     */
    public void doLoadImage(String url, int defaultResId, int thumbSize) {
        // An empty address skips Glide and shows the default image at once.
        if (url == null || url.length() == 0) {
            setImageResource(defaultResId);
            return;
        }
        // override(thumbSize) asks for a square image, such as 128 by 128 when
        // DEFAULT_AVATAR_THUMB_SIZE is passed; the default image is used both while loading and on
        // failure.
        Glide.with(getContext()).load(url).apply(new RequestOptions().circleCrop().placeholder(defaultResId)
                .error(defaultResId).override(thumbSize)).into(this);
    }
}
