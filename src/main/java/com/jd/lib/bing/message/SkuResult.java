/*
 * Holds one product's id, success text, error text and count, read from the "skuId", "succText",
 * "errText" and "num" keys; a null object leaves them at defaults.
 */
package com.jd.lib.bing.message;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.io.Serializable;

public final class SkuResult implements Serializable {

    public SkuResult(JSONObjectProxy json) {

        if (null != json) {
            this.skuId = json.getStringOrNull("skuId");
            this.successText = json.getStringOrNull("succText");
            this.errorText = json.getStringOrNull("errText");
            this.num = json.getIntegerValue("num");
        }
    }

    private String skuId;

    private String successText;

    private String errorText;

    private int num;
}
