/*
 * Handles the HTTP reply to one message's image upload. On success the returned imgUrl becomes
 * both the image and thumbnail URL, the message callback's onEnd runs, and then
 * SaveMessageRunnable is posted to the sender's activity. Non-success replies and transport errors
 * both end in the message callback's onError.
 */
package com.jd.lib.bing.utils;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.common.utils.HttpGroup;

final class UploadResponseListener implements HttpGroup.OnCommonListener {

    final MessageSender uploader;
    final MessageItem message;

    UploadResponseListener(MessageSender aUploader, MessageItem aMessage) {

        uploader = aUploader;
        message = aMessage;

    }

    public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams) {}

    @Override
    public final void onEnd(HttpGroup.HttpResponse paramHttpResponse) {

        // Only a state of exactly the string "0" counts as success; a missing state makes
        // optString return "", which takes the onError(null) branch.
        if ("0".equals(paramHttpResponse.getJSONObject().optString("state"))) {

            // 上传图片成功
            String imageUrl = paramHttpResponse.getJSONObject().optString("imgUrl");
            message.setImageUrl(imageUrl);
            message.setThumbnailUrl(imageUrl);
            message.callback.onEnd(paramHttpResponse);
            // Starting the message thread is posted to the activity rather than run here, so it
            // happens after this callback returns.
            uploader.activity.post(new SaveMessageRunnable(this));

        } else {

            message.callback.onError(null);

        }

    }

    @Override
    public final void onError(HttpGroup.HttpError paramHttpError) {

        message.callback.onError(paramHttpError);

    }

}
