/*
 * Listener for sharing a link from ShareUtils.shareContent. Success is logged, tracked as
 * XiaobingChat_ShareSuccess and shown in a toast. Failure is logged and toasted without tracking,
 * and cancel only shows a toast.
 */
package com.jd.lib.bing.utils;

import android.content.Context;
import android.util.Log;

import com.jingdong.common.utils.ShareUtil;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

final class ScreenShareCallback implements ShareUtil.CallbackListener {
    /**
     * Used for tracking and as the page class name.
     */
    final Context context;

    ScreenShareCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete(Object obj) {
        Log.d(ShareUtils.LOG_TAG, "onComplete");
        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_ShareSuccess", context.getClass().getName(),"0","Xiaobing_ChatMain");
        ToastUtils.shortToast("分享成功");
    }

    @Override
    public final void onError(String msg) {
        Log.d(ShareUtils.LOG_TAG, "onError");
        ToastUtils.shortToast("分享失败");
    }

    @Override
    public final void onCancel() {
        ToastUtils.shortToast("取消分享");
    }

}
