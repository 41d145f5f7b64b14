/*
 * Listener for a chat message's share dialog. Success and failure are each recorded as a
 * XiaobingChat_ShareState click event and shown in a toast, and only success runs the follow-up
 * Runnable; cancelling just shows a toast.
 */
package com.jd.lib.bing.utils;

import android.content.Context;

import com.jingdong.common.utils.ShareUtil;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

final class ChatShareCallback implements ShareUtil.CallbackListener {
    final Context context;
    final Runnable runnable;

    ChatShareCallback(Context context, Runnable runnable) {
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public final void onComplete(Object obj) {
        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_ShareState", context.getClass().getName(), "success", "Xiaobing_ChatMain");
        ToastUtils.shortToast("分享成功");
        // A null action is allowed and skipped.
        if(runnable != null) runnable.run();
    }

    @Override
    public final void onError(String msg) {
        JDMtaUtils.onClickWithPageId(context, "XiaobingChat_ShareState", context.getClass().getName(), "fail", "Xiaobing_ChatMain");
        ToastUtils.shortToast("分享失败");
    }

    @Override
    public final void onCancel() {
        ToastUtils.shortToast("取消分享");
    }

}
