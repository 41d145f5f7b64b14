// Stand-in for the host SDK's URL parameter map: a serializable String-to-String map.
package com.jingdong.jdsdk.utils;

import java.util.HashMap;

public class URLParamMap extends HashMap<String, String> {
}
