/*
 * Holds a share link, title, content and icon read from a JSON object. A null object leaves all
 * four as empty strings, and optString also gives "" for missing keys.
 */
package com.jd.lib.bing.message;

import com.jingdong.corelib.utils.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分享鏈接信息
 */
public final class ShareInfo2 implements Serializable {

    /** 分享的鏈接 */
    public String shareUrl = "";

    /** 分享标题 */
    public String shareTitle = "";

    /**分享內容*/
    public String shareContent = "";
    /** 分享圖標 */
    public String shareIcon = "";

    public ShareInfo2(JSONObject json) {

        if (null != json) {
            this.shareUrl = json.optString("shareUrl");
            this.shareTitle = json.optString("shareTitle");
            this.shareContent = json.optString("shareContent");
            // The icon comes from the capitalized key "ShareIcon", unlike the other three keys.
            this.shareIcon = json.optString("ShareIcon");
            Log.d("BingShare", "ShareUrl：" + shareUrl);
            Log.d("BingShare", "ShareTitle：" + shareTitle);
            Log.d("BingShare", "shareContent：" + shareContent);
            Log.d("BingShare", "ShareIcon：" + shareIcon);
        }
    }
}
