/*
 * Opens the notice page. Each click puts a fixed web address under the "url" key of a new Bundle
 * and starts the "webactivity" target through DeepLinkCommonHelper.
 */
package com.jd.lib.bing.activity;

import android.os.Bundle;
import android.view.View;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;

final class NoticeLinkClickListener implements View.OnClickListener{
    final JDXBValidateActivity activity;
    NoticeLinkClickListener(JDXBValidateActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url","http://open.example/html/notice.html");
        DeepLinkCommonHelper.startActivityDirect(activity, "webactivity", bundle);
    }
}
