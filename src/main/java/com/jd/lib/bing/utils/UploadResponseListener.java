package com.jd.lib.bing.utils;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.common.utils.HttpGroup;

final class UploadResponseListener implements HttpGroup.OnCommonListener {

    final MessageSender uploader;
    final MessageItem request;

    UploadResponseListener(MessageSender aUploader, MessageItem aRequest) {

        uploader = aUploader;
        request = aRequest;

    }

    public final void onReady(HttpGroup.HttpSettingParams paramHttpSettingParams) {}

    @Override
    public final void onEnd(HttpGroup.HttpResponse paramHttpResponse) {

        // Only a "state" of exactly "0" counts as success; any other value, or a missing key, goes
        // to onError with a null error.
        if ("0".equals(paramHttpResponse.getJSONObject().optString("state"))) {

            // 上传图片成功
            String imageUrl = paramHttpResponse.getJSONObject().optString("imgUrl");
            request.setImageUrl(imageUrl);
            request.setThumbnailUrl(imageUrl);
            request.callback.onEnd(paramHttpResponse);
            // Starting the request is posted to the activity rather than run here, so it happens
            // after this callback returns.
            uploader.activity.post(new StartUploadRunnable(this));

        } else {

            request.callback.onError(null);

        }

    }

    @Override
    public final void onError(HttpGroup.HttpError paramHttpError) {

        request.callback.onError(paramHttpError);

    }

}
