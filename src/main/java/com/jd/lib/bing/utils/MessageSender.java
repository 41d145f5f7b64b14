/*
 * Builds chat HTTP requests and queues them on the host IMyActivity's async pool. Every request
 * targets the configured virtual host and sends cookies only when a user is logged in. Text
 * messages go straight out as sendXBMsg. Image messages first run an ImageUploadTask, and
 * uploadImage posts encoded image data as sendXBPic, while MessagePoller fetches new messages with
 * getXBChatMsg. Replies go to listeners from JDXBChatActivity, UploadResponseListener or the
 * caller.
 */
package com.jd.lib.bing.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;

public final class MessageSender {

	/**
	 * Supplies the HTTP pool that every request is added to.
	 */
	IMyActivity activity = null;
	/** 消息轮询器 */
	private MessagePoller poller;
	
	public MessageSender(IMyActivity activity) {
		this.activity = activity;
		this.poller = new MessagePoller();
	}

	/** 获取消息轮询器 */
	public final MessagePoller getPoller() {
		return this.poller;
	}
	
	
    /** 消息轮询器 */
    public final class MessagePoller {

        /**
         * Returns silently when no JDXBChatActivity instance exists, since the reply listener
         * comes from its createResponseListener(3). The request carries empty JSON and never
         * notifies the user.
         */
        public final void pollMessages() {
            Log.d("MessageTrans","====start=====");
            JSONObjectProxy jsonParam = new JSONObjectProxy();
            if(JDXBChatActivity.getInstance() != null){
                HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
                setting.setHost(Configuration.getVirtualHost());
                setting.setFunctionId("getXBChatMsg");
                setting.setNotifyUser(false);
                setting.setEffect(0);
                setting.setJsonParams(jsonParam);
                Log.d("MessageTrans","LoginUserBase = " + LoginUserBase.hasLogin());
                if(!LoginUserBase.hasLogin()){
                    setting.setUseCookies(false);
                }else {
                    setting.setUseCookies(true);
                }

                setting.setListener(JDXBChatActivity.getInstance().createResponseListener(3));
                MessageSender.this.activity.getHttpGroupaAsynPool().add(setting);
            }

        }

    }

	/** 发送文字消息 */
	@SuppressLint("NewApi")
	public final void sendText(MessageItem msgItem) {
		// Only type 4 is sent; other types are ignored without notice.
		switch (msgItem.getMsgType()) {
		case 4: {
			JSONObjectProxy jsonParam = new JSONObjectProxy();
			// A failed put is logged, and the request still goes out with whatever fields were
			// set.
			try {
				jsonParam.put("msg_id", msgItem.msgId);
				jsonParam.put("text", msgItem.getText());
			} catch (Exception err) {
				err.printStackTrace();
			}
			// Starts the message's timeout before queuing: the reply comes on a worker thread and
			// may arrive first, and its state must not be overwritten by the waiting state.
			msgItem.startWithTimeout();
			this.sendRequest("sendXBMsg", jsonParam, 0, false, msgItem.callback);
		}
		}
	}
	
	/** 发送图片消息 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void sendImage(MessageItem msgItem, Runnable successAction, Runnable errorAction) {
		// Only type 5 is handled.
		switch (msgItem.getMsgType()) {
		case 5: {
			// SERIAL_EXECUTOR runs queued tasks one at a time in submission order, so image tasks
			// started here do not overlap.
			new ImageUploadTask(this, msgItem, successAction, errorAction).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, msgItem);
			msgItem.notifyStart();
		}
		}
	}

	/** 发送图片上传请求，附带本地图片的宽高 */
	static void uploadImage(MessageSender sender, MessageItem msgItem, String imageData) {
		String filePath = msgItem.getImageLocalPath();
		BitmapFactory.Options boundsOption = new BitmapFactory.Options();
		boundsOption.inJustDecodeBounds = true;
		// Reads only the bounds of the local file, so the size sent is that of the original image,
		// not the compressed one.
		BitmapFactory.decodeFile(filePath, boundsOption);
		String imgSize = boundsOption.outWidth + "x" + boundsOption.outHeight;
		JSONObjectProxy jsonParam = new JSONObjectProxy();
		try {
			jsonParam.put("msg_id", msgItem.msgId);
			jsonParam.put("imgSize", imgSize);
			jsonParam.put("uploadPicture", imageData);
		} catch (JSONException err) {
			err.printStackTrace();
		}
		HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("sendXBPic");
		// Unlike text sends, this request notifies the user and uses effect 1.
		setting.setNotifyUser(true);
		setting.setEffect(1);
		setting.setJsonParams(jsonParam);
		Log.d("MessageTrans","LoginUserBase = " + LoginUserBase.hasLogin());
		if(!LoginUserBase.hasLogin()){
			setting.setUseCookies(false);
		}else {
			setting.setUseCookies(true);
		}
		setting.setListener(new UploadResponseListener(sender, msgItem));
		sender.activity.getHttpGroupaAsynPool().add(setting);
	}
	
	public final void sendRequest(String functionId, JSONObjectProxy jsonParam, int effect, HttpGroup.OnCommonListener listener) {
		// Convenience overload that always notifies the user.
		this.sendRequest(functionId, jsonParam, effect, true, listener);
	}
	
	/** 发送HTTP请求 */
	public final void sendRequest(String functionId, JSONObjectProxy jsonParam, int effect, boolean notifyUser, HttpGroup.OnCommonListener listener) {
		HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
		setting.setFunctionId(functionId);
		setting.setHost(Configuration.getVirtualHost());
		setting.setNotifyUser(notifyUser);
		// An effect of -1 is mapped to 1; any other value is passed through.
		if(effect == -1)
		{
			setting.setEffect(1);
		}
		else
		{
		setting.setEffect(effect);
		}
		setting.setJsonParams(jsonParam);
		Log.d("MessageTrans","LoginUserBase = " + LoginUserBase.hasLogin());
		// Cookies are attached only for a logged-in user.
		if(!LoginUserBase.hasLogin()){
			setting.setUseCookies(false);
		}else {
			setting.setUseCookies(true);
		}
		setting.setListener(listener);

		this.activity.getHttpGroupaAsynPool().add(setting);
	}

	
	

}
