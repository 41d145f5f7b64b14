// Stand-in for the host app's screen router: the host's screens (web page, feedback, image viewer,
// coupon list, shop) are not here, so each call starts an implicit ACTION_VIEW intent to
// "host://<name>" carrying the bundle as extras; a run sees what was asked for.
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class DeepLinkCommonHelper {

    public static void startActivityDirect(Context context, String host, Bundle bundle) {
        startHostScreen(context, host, bundle);
    }

    public static void startShopActivity(Context context, Bundle bundle, boolean isNeedLogin) {
        startHostScreen(context, "shop", bundle);
    }

    static void startHostScreen(Context context, String name, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("host://" + name));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("DeepLinkCommonHelper", "no screen for " + intent.getData());
        }
    }
}
