package com.jd.lib.bing.utils;

import android.text.TextUtils;

import com.jd.lib.bing.message.MessageItem;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * Runs after a compression step; the string result is taken as the uploaded image reference, and
 * empty means failure.
 */
final class ImageUploadTask extends FileCompressTask {

    final MessageSender uploader;
    final MessageItem message;
    final Runnable successCallback;
    final Runnable failureCallback;

    ImageUploadTask(MessageSender aUploader, MessageItem aMessage, Runnable aSuccessCallback, Runnable aFailureCallback) {

        uploader = aUploader;
        message = aMessage;
        successCallback = aSuccessCallback;
        failureCallback = aFailureCallback;

    }

    @Override
    protected final void deliverResult(String result) {

        super.deliverResult(result);

        // Null or empty both count as failure; the sender is told and the message started only on
        // a non-empty result.
        if (!TextUtils.isEmpty(result)) {

            // Marked waiting before the upload is queued, so a fast reply is not overwritten.
            message.startWithTimeout();
            MessageSender.uploadImage(uploader, message, result);

            if (successCallback != null) {
                successCallback.run();
            }

        } else {

            ToastUtils.shortToast("图片上传失败");
            message.callback.onError(null);

            if (failureCallback != null) {
                failureCallback.run();
            }

        }

    }

}
