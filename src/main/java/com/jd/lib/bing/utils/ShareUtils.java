/*
 * Opens the platform share dialog for chat content. shareChatMessage builds a share with a fixed
 * title from a message's URL, text and icon, while shareContent passes a ShareInfo2's fields
 * through. Each casts the Context to BaseActivity, so callers must pass one. Outcomes go to
 * ChatShareCallback or ScreenShareCallback.
 */
package com.jd.lib.bing.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.message.ShareInfo2;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.entity.ShareInfo;
import com.jingdong.common.utils.ShareUtil;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

/**
 * 快捷分享类
 */
public final class ShareUtils {
    /**
     * 分享聊天消息
     * @param context
     * @param message
     * @param action 分享成功后的操作
     */
    public static void shareChatMessage(Context context, MessageItem message, Runnable action){
        // Only messages with isComMsg() true and type 4 are shared; others return silently.
        if(message.isComMsg() && message.getMsgType() == 4){
            String shareUrl = message.getShareUrl();
            String shareContent = "小冰撒娇卖萌从商城哥哥那里获得了这么优惠的东西，快来看看吧" + message.getText();
            String imageUrl = message.getIconUrl();

            // The tracking event fires before the URL check, so it is recorded even when no dialog
            // opens.
            JDMtaUtils.onClickWithPageId(context, "XiaobingChat_ShareToBuddy", context.getClass().getName(), shareUrl, "Xiaobing_ChatMain");

            // An empty URL skips the dialog without a toast, unlike shareContent.
            if(!TextUtils.isEmpty(shareUrl)){
                ShareInfo info = new ShareInfo(shareUrl, "薅羊毛抽特价", shareContent, imageUrl, "小冰");
                ShareUtil.showShareDialog((BaseActivity)context, info, new ChatShareCallback(context, action));
            }
        }
    }

    /**
     * 分享链接
     * @param context
     * @param shareInfo 分享的对象
     */
    public static void shareContent(Context context, ShareInfo2 shareInfo) {
        Log.d(LOG_TAG, "shareScreenCapture");
        String shareUrl = shareInfo.shareUrl;
        String shareTitle = shareInfo.shareTitle;
        String shareContent = shareInfo.shareContent;
        String imageUrl = shareInfo.shareIcon;

        if(!TextUtils.isEmpty(shareUrl)){
            ShareInfo info = new ShareInfo(shareUrl, shareTitle, shareContent, imageUrl, "小冰");
            ShareUtil.showShareDialog((BaseActivity)context, info, new ScreenShareCallback(context));
        }else{
            ToastUtils.shortToast("分享链接不能为空");
        }

    }

    /**
     * Shared with ScreenShareCallback for logging.
     */
    static String LOG_TAG = "BingShareUtils";

}
