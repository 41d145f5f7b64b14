/*
 * Handles a tap on the incoming-message avatar. It sends a profile request and hands the reply to
 * ProfileResponseListener, which decides what to show.
 */
package com.jd.lib.bing.view;

import android.view.View;

import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.MessageSender;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

final class AvatarClickListener implements View.OnClickListener {

    final MessageLeftCard owner;

    AvatarClickListener(MessageLeftCard messageleftcard) {
        owner = messageleftcard;
    }

    @Override
    public final void onClick(View view) {
    	Log.d("MessageLeftCard", "====countIcon========");
        JSONObjectProxy json = new JSONObjectProxy ();
        try {
            // msg_id takes the current time string. If either put throws, the error is only
            // printed and the request is still sent with whatever was added.
            json.put("msg_id", BingUtils.currentTimeString());
            json.put("linkType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MessageSender((IMyActivity) owner.context).sendRequest("getXBProfile", json, -1, new ProfileResponseListener(this));
    }
}
