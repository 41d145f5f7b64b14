/*
 * Handles the reply to a share-data request. On success with state "0" it builds the activity's
 * share info from the "result" object, reports the tap to analytics and opens the share flow. On a
 * network error it shows a short retry toast.
 */
package com.jd.lib.bing.activity;

import com.jd.lib.bing.message.ShareInfo2;
import com.jd.lib.bing.utils.ShareUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import org.json.JSONObject;

/**
 * 异步操作回调处理,主要负责分享的结果监听和处理
 */
final class ShareResultListener implements HttpGroup.OnCommonListener {

    /**
     * 内部类可以访问外部类的引用
     */
    final JDXBChatActivity activity;

    ShareResultListener(JDXBChatActivity activity) {
        this.activity = activity;
    }

    /*
     * 暂时用不到的回调处理方法
     */
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

    }

    /**
     *  成功回调
     * @param httpResponse Jd网络请求响应结果封装类
     */
    @Override
    public void onEnd(HttpGroup.HttpResponse httpResponse) {
        Log.d("JDXBChatActivity", "showBingShare  = " + httpResponse.getJSONObject());
        JSONObject response = httpResponse.getJSONObject();
        // optString gives an empty string rather than null for a missing key, so any state other
        // than "0", missing included, ends the handling with no share and no toast.
        String state = response.optString("state");
        //state等于0时,解析分享数据并分享
        if (state != null && state.equals("0")) {
            JSONObject result = response.optJSONObject("result");
            //创建ShareInfo2对象(里面封装了一些分享数据)
            activity.shareInfo = new ShareInfo2(result);
            Log.d("JDXBChatActivity", "QShareUrl：" + activity.shareInfo.shareUrl);
            Log.d("JDXBChatActivity", "QShareTitle：" + activity.shareInfo.shareTitle);
            Log.d("JDXBChatActivity", "QshareContent：" + activity.shareInfo.shareContent);
            Log.d("JDXBChatActivity", "QShareIcon：" + activity.shareInfo.shareIcon);
            //上报分享点击统计
            JDMtaUtils.sendCommonData(activity.getBaseContext(), "XiaobingChat_TopRightShare", activity.shareInfo.shareUrl, "", activity, "", "", "", "Xiaobing_ChatMain", "");
            //开启内容分享
            ShareUtils.shareContent(activity, activity.shareInfo);

        }
    }

    /**
     * 失败回调
     * @param httpError 网络请求错误
     */
    @Override
    public void onError(HttpGroup.HttpError httpError) {
        //请求数据异常
        ToastUtils.shortToast("网络开小差啦，请检查网络后重试");
    }
}
