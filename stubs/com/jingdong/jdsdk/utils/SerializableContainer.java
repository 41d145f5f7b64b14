// Stand-in for the host SDK's bundle holder: carries a parameter map through a Bundle as one Serializable.
package com.jingdong.jdsdk.utils;

import java.io.Serializable;
import java.util.Map;

public class SerializableContainer implements Serializable {

    private Map<String, String> map;

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
