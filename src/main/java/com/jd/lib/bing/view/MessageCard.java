/*
 * Renders one chat message card in a list. getView inflates the card layout on first use, and bind
 * fills the timestamp from the current MessageItem. Subclasses extend initView, bind and
 * getActions for their own content. Callers set the message (and position) before bind, since bind
 * and the action methods read both fields. Static state is shared by every card: one action popup,
 * and the image URL and message lists that setMessages fills incrementally from the adapter's
 * items. setMessages remembers the last message it scanned, so each call looks only at newly
 * appended items, and clearImages resets all three.
 */
package com.jd.lib.bing.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jd.lib.bing.message.BaseItem;
import com.jd.lib.bing.message.MessageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class MessageCard
{

	protected Context context;

	protected ChatMessageAdapter chatData;

	protected int position;

	/**
	 * Set by setMessage. bind, sendClickTrack, copyText, share and saveImage all read it, so it
	 * must be set before they run.
	 */
	protected MessageItem message;

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the card.
	 */
	protected Handler handler;

	protected JDDisplayImageOptions imageOptions;

	/**
	 * imageUrls and imageMessages are parallel: index i of imageUrls is the URL of index i of
	 * imageMessages. Both stay null until setMessages gets a non-empty list.
	 */
	public static ArrayList<String> imageUrls;

	public static ArrayList<MessageItem> imageMessages;

	/**
	 * Last item of the list most recently passed to setMessages; the next scan starts just after
	 * it.
	 */
	private static MessageItem lastScannedMessage;

	/**
	 * One popup shared by all cards, created with the context of the first card that shows it.
	 */
	public static ActionPopupWindow actionPopup;

	protected ViewGroup rootView;

	public TextView timeView;

	public JDImageLoadingListener imageLoadingListener = new MessageImageListener(this);

	private int defaultHeight = DPIUtil.dip2px(49);

	@SuppressLint("NewApi")
	private int popupOffset = DPIUtil.dip2px(40);

	public MessageCard(Context ctx, ChatMessageAdapter chatData)
	{
		context = ctx;
		this.chatData = chatData;
		handler = new Handler();
		// Images are cached in memory and on disk, and the default image shows for an empty URI,
		// while loading and on failure.
		imageOptions = new JDDisplayImageOptions().cacheInMemory(true).cacheOnDisk(true);
		imageOptions.showImageForEmptyUri(R.drawable.default_image).showImageOnLoading(R.drawable.default_image).showImageOnFail(R.drawable.default_image);
	}

	/**
	 * A new view is inflated only when v is null; a non-null v is returned unchanged. bind writes
	 * to rootView and timeView, not to v, so a reused v is expected to be this card's own
	 * rootView.
	 */
	public final View getView(int position, View v)
	{
		this.position = position;
		View view = v;
		if (v == null)
		{
			initView();
			view = rootView;
		}
		return view;
	}

	protected void initView()
	{
		rootView = (ViewGroup)(LayoutInflater.from(context).inflate(R.layout.message_card, null));
		timeView = (TextView)rootView.findViewById(R.id.message_time);
		return;
	}

	public void setMessage(MessageItem msg)
	{
		message = msg;
	}

	public final void setPosition(int index)
	{
		position = index;
	}

	/**
	 * The time label is hidden when there is no message or the message is not done. Messages older
	 * than 7 days show the full date and time; newer ones show a relative label.
	 */
	public void bind()
	{
		if (rootView != null)
		{
			if (message != null)
			{
				if (Log.E)
				{
					Log.e("MessageCard", "No." + position + " need ts" + message.isDone());
				}
				if (message.isDone())
				{
					timeView.setVisibility(View.VISIBLE);
					long now = System.currentTimeMillis();
					Date date = new Date(message.getTime());
					// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int.
					if (now - message.getTime() > 7 * 24 * 60 * 60 * 1000)
					{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
						timeView.setText(sdf.format(date));
					}
					else
					{
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date(now));
						// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting 1 gives
						// 0..6, which indexes weekdayNames.
						int nowday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
						calendar.setTime(date);
						int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
						CharSequence[] weekdayNames = {
								context.getText(R.string.week_sunday), context.getText(R.string.week_monday), context.getText(R.string.week_tuesday),
								context.getText(R.string.week_wednesday), context.getText(R.string.week_thursday), context.getText(R.string.week_friday), context.getText(R.string.week_saturday)
						};
						SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
						String str = sdf.format(date);
						// The same weekday is today only within a day; up to 7 days back it is the
						// weekday a week ago.
						if (day == nowday && now - message.getTime() < 24 * 60 * 60 * 1000)
						{
							timeView.setText(context.getText(R.string.today) + str);

						}
						else if (day == nowday - 1 || day == nowday + 6)
						{
							timeView.setText(context.getText(R.string.yesterday) + str);
						}
						else if (day < 7 && day >= 0)
						{
							timeView.setText(weekdayNames[day] + str);
						}
						else
						{
							timeView.setText("WK" + str);
						}
					}
				}
				else
				{
					timeView.setVisibility(View.GONE);
				}
			}
			else
			{
				timeView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Window y of the top of the MessageListView singleton, used as the upper limit when deciding
	 * whether the popup fits above an anchor.
	 */
	private static int getListTop()
	{
		MessageListView lv = MessageListView.getInstance();
		int[] location = new int[2];
		lv.getLocationInWindow(location);
		return location[1];
	}

	/**
	 * The base card has no actions. Returning null makes showActionPopup dismiss any open popup
	 * instead of showing one; subclasses return their own items.
	 */
	protected BaseItem[] getActions()
	{
		return null;
	}

	protected boolean isClickable()
	{
		return true;
	}

	/**
	 * Returns true only when a popup was actually showing and got dismissed.
	 */
	public static boolean dismissPopup()
	{
		boolean result = false;
		if (actionPopup != null && actionPopup.isShowing())
		{
			actionPopup.dismiss();
			result = true;
		}
		return result;
	}

	/**
	 * Returns true in every case: shown, dismissed for lack of items, or failed, since an
	 * exception from showAtLocation is caught and printed.
	 */
	protected final boolean showActionPopup(View anchor)
	{
		BaseItem[] items = getActions();
		if (items == null || items.length == 0)
		{
			dismissPopup();
		}
		else
		{
			if (actionPopup == null)
			{
				actionPopup = new ActionPopupWindow(context);
			}
			actionPopup.setItems(items);
			// x is 55dp on both sides. With LEFT gravity it is measured from the left edge, and
			// with RIGHT gravity from the right edge.
			int x = DPIUtil.dip2px(55);
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			int y = 0;
			int backId = 0;
			int gravity = Gravity.RIGHT | Gravity.TOP;
			// Show above the anchor when there is room below the list top, otherwise below it
			if (message.isComMsg())
			{
				gravity = Gravity.LEFT | Gravity.TOP;
				// Example at 3x density (popupOffset 120px): with the list top at 100 and the
				// anchor top at 300, 300 > 220, so the popup goes at y 180. With the anchor at
				// 200, it goes below at 200 + anchor height + 6dp.
				if (location[1] > getListTop() + popupOffset)
				{
					backId = R.drawable.popup_left_above;
					y = location[1] - popupOffset;
				}
				else
				{
					backId = R.drawable.popup_left_below;
					y = location[1] + anchor.getMeasuredHeight() + DPIUtil.dip2px(6);
				}
				x = DPIUtil.dip2px(55);
			}
			else
			{
				if (location[1] > getListTop() + popupOffset)
				{
					backId = R.drawable.popup_right_above;
					y = location[1] - popupOffset;
				}
				else
				{
					backId = R.drawable.popup_right_below;
					y = location[1] + anchor.getMeasuredHeight() + DPIUtil.dip2px(6);
				}
			}
			actionPopup.setBackgroundRes(backId);
			try
			{

				actionPopup.showAtLocation(anchor, gravity, x, y);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Maps message type to tracking type: 1 to 1 (first detail), 8 to 4 (first coupon), 2 to 3
	 * (promotion), 3 to 2 (shop detail). Types 1 and 8 need a non-empty list, and other types send
	 * nothing. The context must implement IMyActivity to queue the request. Every call ends by
	 * rescanning the adapter's items for images.
	 */
	protected void sendClickTrack()
	{
		JSONObjectProxy jobj = new JSONObjectProxy();
		String id = null;
		int type = 0;
		boolean submit = false;
		String name = null;
		switch (message.getMsgType())
		{
		case 1:
			type = 1;
			id = message.getDetails().get(0).getSkuId();
			name = message.getDetails().get(0).getName();
			submit = true;
			break;
		case 8:
			type = 4;
			id = String.valueOf(message.getCoupons().get(0).getCouponId());
			name = message.getCoupons().get(0).getName();
			submit = true;
			break;
		case 2:
			type = 3;
			id = message.getPromotion().getHdId();
			name = "点击活动";
			submit = true;
			break;
		case 3:
			type = 2;
			id = message.getShopDetail().getShopId();
			name = message.getShopDetail().getShopName();
			submit = true;
			break;
		}
		if (submit)
		{
			try
			{
				// The message time serves as msg_id, msgID and cardTriggerTime. A JSONException is
				// printed, and the request still goes out with the fields already put.
				jobj.put("msg_id", message.getTime());
				jobj.put("msgID", message.getTime());
				jobj.put("type", type);
				jobj.put("id", id);
				jobj.put("name", name);
				jobj.put("cardTriggerTime", message.getTime());
				jobj.put("clickTime", String.valueOf(System.currentTimeMillis()));
				if (message.getMsgType() == 1)
				{
					jobj.put("imgUrl", message.getDetails().get(0).getNewPath());
					jobj.put("price", message.getDetails().get(0).getPrice());
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
			setting.setHost(Configuration.getVirtualHost());
			setting.setFunctionId("sendXBTrackInfo");
			setting.setNotifyUser(false);
			setting.setEffect(1);
			setting.setJsonParams(jobj);
			// Cookies are sent only for a logged-in user; share follows the same rule.
			if (!LoginUserBase.hasLogin())
			{
				setting.setUseCookies(false);
			}
			else
			{
				setting.setUseCookies(true);
			}
			setting.setListener(new TrackInfoListener(this));
			((IMyActivity)context).getHttpGroupaAsynPool().add(setting);
		}
		setMessages(chatData.getItems());
	}

	/**
	 * Null or empty items change nothing, including lastScannedMessage.
	 */
	public static void setMessages(List<MessageItem> items)
	{
		if (items != null && !items.isEmpty())
		{
			if (imageUrls == null)
			{
				imageUrls = new ArrayList<String>();
			}
			if (imageMessages == null)
			{
				imageMessages = new ArrayList<MessageItem>();
			}
			int index = 0;
			if (lastScannedMessage != null)
			{
				// If lastScannedMessage is no longer in items, indexOf gives -1, so the scan
				// restarts at 0.
				index = items.indexOf(lastScannedMessage) + 1;
			}
			// Example: with 10 items and lastScannedMessage at index 6, the loop covers indexes 7
			// to 9, then the item at 9 becomes lastScannedMessage.
			int size = items.size();
			for (int i = index; i < size; i++)
			{
				MessageItem msg = items.get(i);
				if (msg.getMsgType() == 5)
				{
					String url = null;
					if (msg.isComMsg() || TextUtils.isEmpty(msg.getImageLocalPath()))
					{
						url = msg.getImageUrl();
					}
					else
					{
						File file = new File(msg.getImageLocalPath());
						if (file.exists())
						{
							url = "file://" + msg.getImageLocalPath();
						}
						else
						{
							url = msg.getImageUrl();
						}
					}
					// A message with no usable URL goes into neither list, which keeps the two
					// aligned.
					if (!TextUtils.isEmpty(url))
					{
						imageMessages.add(msg);
						imageUrls.add(url);
					}
				}
			}
			lastScannedMessage = items.get(items.size() - 1);
		}
	}

	/**
	 * Nulling all three makes the next setMessages recreate the lists and scan from index 0.
	 */
	public static void clearImages()
	{
		if (imageUrls != null)
		{
			imageUrls.clear();
		}
		imageUrls = null;
		if (imageMessages != null)
		{
			imageMessages.clear();
		}
		imageMessages = null;
		lastScannedMessage = null;
	}

	public final void displayImage(String url, ImageView img, JDDisplayImageOptions opts)
	{
		ViewGroup.LayoutParams vlp = img.getLayoutParams();
		if (vlp != null)
		{
			// WRAP_CONTENT, so the view sizes itself to the loaded image.
			vlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			img.setLayoutParams(vlp);
		}
		// Loads through imageLoadingListener, this card's MessageImageListener.
		JDImageUtils.displayImage(url, img, opts, imageLoadingListener);
	}

	/**
	 * Reports the copy with "1" for com messages and "2" otherwise. Any Throwable from getting or
	 * using the clipboard replaces the success toast with the fallback toast.
	 */
	@SuppressLint("NewApi")
	protected final void copyText()
	{
		JDMtaUtils.onClickWithPageId(context, "XiaobingChat_CopyText", context.getClass().getName(), message.isComMsg() ? "1" : "2", "Xiaobing_ChatMain");
		ClipboardManager clipboard = null;
		try
		{
			clipboard = (ClipboardManager)(context.getSystemService(Context.CLIPBOARD_SERVICE));
			clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getText()));
			ToastUtils.shortToast("已复制");
		}
		catch (Throwable e)
		{
			if (Log.E)
			{
				e.printStackTrace();
			}
			ToastUtils.shortToast("您的操作系统版本太低，暂时不支持剪切板");
		}
	}

	/**
	 * Posts sendShare with msg_id as a string, while sendClickTrack puts the raw long. It uses the
	 * same host, silent mode and cookie rule as the click track.
	 */
	protected final void share()
	{
		JSONObjectProxy jobj = new JSONObjectProxy();
		try
		{
			jobj.put("msg_id", String.valueOf(message.getTime()));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		HttpGroup.HttpSetting setting = new HttpGroup.HttpSetting();
		setting.setHost(Configuration.getVirtualHost());
		setting.setFunctionId("sendShare");
		setting.setNotifyUser(false);
		setting.setEffect(1);
		setting.setJsonParams(jobj);
		if (!LoginUserBase.hasLogin())
		{
			setting.setUseCookies(false);
		}
		else
		{
			setting.setUseCookies(true);
		}
		setting.setListener(new ShareResultListener(this));
		((IMyActivity)context).getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Posting through handler shows the toast on the thread that built the card, so callers on
	 * other threads can use it.
	 */
	public final void showNetworkErrorToast()
	{
		handler.post(new ShowToastTask(this));

	}

	/**
	 * Only com messages of type 5 are saved; any other message returns silently. The source is the
	 * image loader's disk cache file for the URL, so the image must already be cached, or the
	 * failure toast shows.
	 */
	protected final void saveImage()
	{
		if (message.getMsgType() != 5 || !message.isComMsg())
		{
			return;
		}
		JDMtaUtils.onClickWithPageId(context, "XiaobingChat_SavePic", context.getClass().getName(), message.getImageUrl(), "Xiaobing_ChatMain");
		String url = message.getImageUrl();
		File file = JDImageUtils.getImageDiskCacheFile(url);
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			if (null != file && file.exists() && file.canRead())
			{
				String path = null;
				// Below FROYO, path stays null and the DCIM folder under the external storage root
				// is used instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
				}
				File dcimDir = path != null ? new File(path) : null;
				if (dcimDir == null)
				{
					dcimDir = new File(Environment.getExternalStorageDirectory(), "DCIM");
				}
				File saveDir = new File(dcimDir, "jdimage");
				// Creating the folder is tried only when it is missing; a failed mkdirs shows the
				// failure toast.
				if (!saveDir.exists() && !saveDir.mkdirs())
				{
					Toast.makeText(context, "抱歉，当前图片保存失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					String baseDirPath = saveDir.getAbsolutePath();
					String name = file.getName();
					// The target is DCIM/jdimage/<cache file name>.jpg. An existing file of that
					// name is overwritten, since FileOutputStream truncates.
					String pathName = baseDirPath + File.separatorChar + name + ".jpg";
					File pathFile = new File(pathName);
					boolean saved = false;
					int len = 0;
					byte[] buffer = new byte[8192];
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try
					{
						fis = new FileInputStream(file);
						fos = new FileOutputStream(pathFile);
						// read returns -1 only at end of stream; a 0-byte read writes nothing and
						// loops again.
						while ((len = fis.read(buffer)) >= 0)
						{
							fos.write(buffer, 0, len);
						}
						fos.flush();
						saved = true;
					}
					catch (Exception e)
					{
						// reported through the failure toast below
					}
					finally
					{
						// a stream that fails to close counts as a failed save
						if (fis != null)
						{
							try
							{
								fis.close();
							}
							catch (IOException e)
							{
								saved = false;
							}
						}
						if (fos != null)
						{
							try
							{
								fos.close();
							}
							catch (IOException e)
							{
								saved = false;
							}
						}
					}
					if (saved)
					{
						Toast.makeText(context, "当前图片已保存到文件夹：\"" + baseDirPath + "\"", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(context, "抱歉，当前图片保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				Toast.makeText(context, "抱歉，当前图片保存失败", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(context, "未找到外部存储卡", Toast.LENGTH_SHORT).show();
		}
	}
}
