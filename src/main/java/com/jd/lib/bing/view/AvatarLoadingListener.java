/*
 * Receives the result of the avatar image load and turns a loaded bitmap into a round avatar with
 * a frame; the other load events change nothing.
 */
package com.jd.lib.bing.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.bing.R;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.common.utils.ImageUtil;

final class AvatarLoadingListener implements JDImageLoadingListener {

    final MessageLeftCard owner;
    final ImageView avatar;
    /**
     * Edge length in pixels of the round bitmap; MessageLeftCard passes the avatar dimension minus
     * 4.
     */
    final int size;

    AvatarLoadingListener(MessageLeftCard messageleftcard, ImageView imageview, int avatarSize) {
        owner = messageleftcard;
        avatar = imageview;
        size = avatarSize;
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * A null bitmap is ignored. Otherwise the frame drawable becomes the image and the rounded
     * bitmap becomes the background, so the frame draws over the photo; if rounding throws, the
     * frame stays over the old background.
     */
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            avatar.setPadding(0, 0, 0, 0);
            avatar.setImageResource(R.drawable.avatar_frame);
            try {
                 avatar.setBackgroundDrawable(new BitmapDrawable(ImageUtil.toRoundBitmap(loadedImage, size, size)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }
}
