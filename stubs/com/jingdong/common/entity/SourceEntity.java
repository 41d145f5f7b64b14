// Stand-in for the host SDK's navigation source record: where a screen was opened from. The
// stand-in reads the bundle's "source" value (may be null) and leaves the bundle as it is.
package com.jingdong.common.entity;

import android.os.Bundle;

public class SourceEntity {

    private final String sourceType;
    private final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }

    public static SourceEntity getOpenAppSourceEntity(Bundle bundle) {
        return new SourceEntity("openApp", bundle == null ? null : bundle.getString("source"));
    }
}
