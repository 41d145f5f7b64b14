// Stand-in for the host SDK's Base64 encoder: standard Base64 on one line.
package com.jingdong.jdsdk.auth;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
