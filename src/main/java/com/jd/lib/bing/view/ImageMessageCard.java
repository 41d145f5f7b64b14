/*
 * Shows an incoming image message and offers a save action in its action popup. On tap it opens an
 * image viewer at this message's place among all image messages.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jd.lib.bing.message.BaseItem;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;

public final class ImageMessageCard extends MessageLeftCard {

    /**
     * One action array per card, returned as is by every getActions call.
     */
    private BaseItem[] actions = {
            new SaveImageAction(this, "保存")
    };
    public ImageView image;

    public ImageMessageCard(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        super.initView();
        
        final View bubble = LayoutInflater.from(context).inflate(R.layout.message_image, bubbleView, false);
        
        image = (ImageView) bubble.findViewById(R.id.message_image);
        
        bubbleView.addView(bubble);
    }

    @Override
    public final void bind() {
        super.bind();

        Log.d("MessageLeftImageCard", "normal msg = " + message.getImageUrl());
        image.setVisibility(View.VISIBLE);
        // Any display task still pending on this view is cancelled before the new URL loads, since
        // the view may be reused for another message.
        JDImageUtils.cancelDisplayTask(image);
        displayImage(message.getImageUrl(), image, imageOptions);
    }

    @Override
    protected final BaseItem[] getActions() {
        return actions;
    }

    @Override
    protected final void sendClickTrack() {
        super.sendClickTrack();

        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_Picture", context.getClass().getName(), message.msgId, "Xiaobing_ChatMain");
        Bundle extras = new Bundle();
        // The position is this message's index in the shared static imageMessages list, found by
        // indexOf; it is -1 if the message is not in that list.
        extras.putInt("position", MessageCard.imageMessages.indexOf(message));
        extras.putStringArrayList("image_show_list_url", imageUrls);
        DeepLinkCommonHelper.startActivityDirect(context, "imageactivity", extras);
    }
}
