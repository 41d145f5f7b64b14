/*
 * Holds one product's id, name, image paths, description and price, read from a JSON object.
 * MessageItem keeps a detail list only when every entry has an id, a name and a price.
 */
package com.jd.lib.bing.message;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.io.Serializable;

/**
 * 消息流中的商详
 */
public final class SkuDetail implements Serializable {

    public SkuDetail(JSONObjectProxy json) {

        if (null != json) {

            this.skuId = json.getStringOrNull("skuId");
            this.name = json.getStringOrNull("name");
            this.newPath = json.getStringOrNull("newpath");
            this.bigPath = json.getStringOrNull("bigpath");
            this.description = json.getStringOrNull("description");
            // Price is read from "jdPrice", and the image paths come from the lower-case keys
            // "newpath" and "bigpath".
            this.price = json.getStringOrNull("jdPrice");
        }
    }

    /**商品id*/
    private String skuId;
    /**商品名称*/
    private String name;
    /**大圖路徑*/
    private String bigPath;
    /**圖片路徑*/
    private String newPath;
    /**商品描述*/
    private String description;
    /**商品价格*/
    private String price;

    /**
     * Leaves every field null.
     */
    public SkuDetail() {
    }

    public final String getSkuId() {
        return skuId;
    }

    public final String getName() {
        return name;
    }

    public final String getPrice() {
        return price;
    }

    public final String getNewPath() {
        return newPath;
    }
}
