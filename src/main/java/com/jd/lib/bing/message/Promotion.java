/*
 * Holds one promotion's id, image URL and link, read from a JSON object. MessageItem keeps a
 * promotion message only when the image URL and link are both non-empty.
 */
package com.jd.lib.bing.message;

import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

public final class Promotion {

    /**活动id */
    private String hdId = "";

    /**活动图片路径*/
    private String hdImgUrl = "";

    /**活动url*/
    private String hdUrl = "";

    public Promotion() {
    }

    public Promotion(JSONObjectProxy json) {
        Log.d("Promotions", "Promotions json = " + json);

        // With a null object, all three fields keep their empty defaults, so parseMessages rejects
        // the item.
        if (null != json) {
            this.hdId = json.getStringOrNull("hdId");
            this.hdImgUrl = json.getStringOrNull("hdImgUrl");
            this.hdUrl = json.getStringOrNull("hdUrl");
        }
    }

    public final String getHdId() {
        return hdId;
    }

    public final String getHdImgUrl() {
        return hdImgUrl;
    }

    public final String getHdUrl() {
        return hdUrl;
    }

    @Override
    public final String toString() {
        String res = "hdId = " + hdId;
        res += "," + hdImgUrl + ", hdUrl = " + hdUrl;
        return res;
    }
}
