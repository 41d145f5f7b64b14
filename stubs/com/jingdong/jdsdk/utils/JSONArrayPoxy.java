// Stand-in for the host SDK's JSON array wrapper: a JSONArray whose objects come back as JSONObjectProxy.
package com.jingdong.jdsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONArrayPoxy extends JSONArray {

    public JSONArrayPoxy(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            put(array.opt(i));
        }
    }

    public JSONObjectProxy getJSONObjectOrNull(int index) {
        JSONObject json = optJSONObject(index);
        return json == null ? null : new JSONObjectProxy(json);
    }
}
