// Stand-in for the host SDK's JSON object wrapper: a JSONObject with null-tolerant getters
// whose nested objects and arrays come back as JSONObjectProxy / JSONArrayPoxy.
package com.jingdong.jdsdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONObjectProxy extends JSONObject {

    public JSONObjectProxy() {
    }

    public JSONObjectProxy(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                put(key, json.opt(key));
            } catch (JSONException e) {
                // cannot happen: the key and value come from a valid object
            }
        }
    }

    @Override
    public JSONObjectProxy getJSONObject(String name) throws JSONException {
        return new JSONObjectProxy(super.getJSONObject(name));
    }

    public String getStringOrNull(String name) {
        Object value = opt(name);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public JSONArrayPoxy getJSONArrayOrNull(String name) {
        JSONArray array = optJSONArray(name);
        return array == null ? null : new JSONArrayPoxy(array);
    }

    public int getIntegerValue(String name) {
        return optInt(name);
    }
}
