// Stand-in for the host app's product page router: starts the implicit intent
// "host://productdetail" with the bundle (see DeepLinkCommonHelper).
package com.jingdong.common.deeplinkhelper;

import android.content.Context;
import android.os.Bundle;

public class DeeplinkProductDetailHelper {

    public static void startProductDetail(Context context, Bundle bundle) {
        DeepLinkCommonHelper.startHostScreen(context, "productdetail", bundle);
    }
}
