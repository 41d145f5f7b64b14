/*
 * Chat row for an image message the user sent, built on RightMessageView. initView adds an image
 * view inside the inherited content wrapper. bind shows the local file when it still exists and
 * the thumbnail URL otherwise. A tap logs a click event and opens the image viewer at this
 * message's index among MessageCard.imageMessages. A resend sends the same message again as an
 * image.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.io.File;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.utils.MessageSender;

public final class PictureMessageView extends RightMessageView {

    private ImageView pictureView;

    public PictureMessageView(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        // The parent must run first so that contentWrapper exists before the picture layout is
        // added to it.
        super.initView();
        View contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.messageRightPicture, contentWrapper, false);
        this.pictureView = (ImageView) contentView
                .findViewById(AppResources.IdRes.picture);
        this.contentWrapper.addView(contentView);
        this.contentWrapper.setBackgroundResource(AppResources.DrawableRes.pictureBubbleBg);
    }

    @Override
    public final void bind() {
        super.bind();
        String path = message.getThumbnailUrl();
        // Example: a local path whose file has since been deleted falls back to the thumbnail URL.
        if (!TextUtils.isEmpty(message.getImageLocalPath())) {
            if (new File(message.getImageLocalPath()).exists()) {
                path = "file://" + message.getImageLocalPath();
            }
        }
        // Stops any display task still bound to this image view before the new image is requested.
        JDImageUtils.cancelDisplayTask(pictureView);
        displayImage(path, pictureView, imageOptions);
    }

    @Override
    protected final void sendClickTrack() {
        super.sendClickTrack();
        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_Picture", context
                .getClass().getName(), message.getImageUrl(),
                "Xiaobing_ChatMain");
        Bundle extras = new Bundle();
        // indexOf gives -1 when this message is not in the shared image list.
        extras.putInt("position", MessageCard.imageMessages.indexOf(message));
        extras.putStringArrayList("image_show_list_url", imageUrls);
        DeepLinkCommonHelper.startActivityDirect(context, "imageactivity", extras);
    }

    @Override
    protected final void resend() {
        // The parent re-registers this view as the message's listener, so send callbacks refresh
        // this row.
        super.resend();
        // 重发
        new MessageSender((IMyActivity) context).sendImage(message, null, null);
    }
}
