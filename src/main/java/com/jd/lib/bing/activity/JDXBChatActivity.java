/*
 * Runs the chat screen. It lays out a message list and an input bar fragment, polls the server on
 * a handler timer, and sends text and image messages through a MessageSender. Polling posts
 * handler message 89 every msgIntervalSec seconds. sendMessage treats an idleCounter at or below
 * zero as a stopped poll chain and restarts it. onResume refills the counter and restarts polling,
 * onPause removes the pending messages, and onDestroy sets destroyed so scheduleNextPoll stops
 * re-posting. Replies reach listener objects chosen by a numeric id in createResponseListener.
 * Changes to the list are posted as runnables that add, remove or load messages.
 */
package com.jd.lib.bing.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jd.lib.bing.AppResources.StringRes;
import com.jd.lib.bing.AvatarDownloader;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.InputBarFragment;
import com.jd.lib.bing.LoadingDialog;
import com.jd.lib.bing.ProfileCallback;
import com.jd.lib.bing.ProfileManager;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.message.ShareInfo2;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.MessageSender;
import com.jd.lib.bing.view.InterceptWrapperView;
import com.jd.lib.bing.view.MessageCard;
import com.jd.lib.bing.view.MessageListView;
import com.jd.lib.bing.view.ResizeLayout;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.JSONArrayPoxy;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JDXBChatActivity extends BingActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    static final String TAG = "JDXBChatActivity";

    /**
     * Backing list shared with the ChatMessageAdapter built in onCreate. Changes reach it through
     * runnables posted by the static helpers below.
     */
    List<MessageItem> messages = new ArrayList<MessageItem>();
    ChatMessageAdapter adapter = null;
    MessageListView messageList = null;
    TextView titleView = null;
    private TextView emptyView = null;

    /**
     * Idle poll count. sendMessage and onResume put it back to 10, and sendMessage treats a value
     * at or below zero as a stopped timer that must be restarted. onPause stores the last chat
     * time only while it is positive.
     */
    int idleCounter = 10;

    public MessageSender requestHelper = null;
    ShareInfo2 shareInfo = null;

    private PopupWindow.OnDismissListener dismissListener = new ChatPopupDismissListener(this);

    ProfileCallback profileCallback = new ChatStateCallback(this);

    InputBarFragment chatFragment;
    private InterceptWrapperView interceptView;
    private View moreButton;
    private View keyboardButton;
    PopupWindow morePopup;
    private View backButton;
    private View deleteAllView;
    private View feedbackView;
    private View cancelView;

    /**
     * Set in onDestroy and checked by scheduleNextPoll, so no poll message is posted after
     * destruction.
     */
    private boolean destroyed;

    private ResizeLayout resizeLayout;
    private int jumpFrom;

    private Handler handler = new ChatHandler(this);

    /**
     * Posts poll message 89 after msgIntervalSec seconds. With the default of 2, the delay is 2 ×
     * 1000 = 2000 ms.
     */
    final void scheduleNextPoll() {

        Log.d(TAG, "handlerMsg inteval = " + msgIntervalSec);

        if (!destroyed) {

            handler.sendEmptyMessageDelayed(89, msgIntervalSec * 1000);
        }
    }

    /**
     * Maps a request id to the listener that parses its reply: 3 gives MsgListListener, 4 gives
     * EncryptListener, and 10 gives SignalListener, which the sendXBSignal call in onCreate uses.
     * Any other id returns null.
     */
    public final HttpGroup.OnCommonListener createResponseListener(int functionId) {
        HttpGroup.OnCommonListener listener = null;
        switch (functionId) {
            case 3:
                listener = new MsgListListener(this);
                break;
            case 4:
                listener = new EncryptListener(this);
                break;
            case 10:
                listener = new SignalListener(this);
                break;
            default:
                break;
        }
        return listener;
    }

    /**
     * 1 × 1000 × 60 × 60 = 3,600,000, the minimum gap in sendMessage before a new message becomes
     * the timestamp reference.
     */
    long timestampIntervalMs = 1 * 1000L * 60 * 60;
    /**
     * Time of the last message chosen as timestamp reference. It starts at 0, so the first new
     * message whose time exceeds 3,600,000 is chosen.
     */
    long lastSendTime = 0;
    int firstVisiblePosition = 0;

    boolean ready = false;
    /**
     * Set in onCreate and cleared in onDestroy. JDXBIntroActivity.onDestroy reads it to see
     * whether a chat screen is still alive.
     */
    static JDXBChatActivity instance;
    /**
     * Static, so a change to the poll interval applies to every chat instance.
     */
    static int msgIntervalSec = 2;

    public final boolean isReady() {
        return ready;
    }

    private int mode = 0;

    public final int getMode() {
        return mode;
    }

    /**
     * Registers the adapter as a listener on the message before anything is sent. Adding the row
     * is posted to the UI thread, and only new messages get a row.
     */
    static void sendMessage(JDXBChatActivity activity, MessageItem message, boolean isNew) {
        // A count at or below zero means polling had stopped, so the timer is restarted before the
        // count is refilled to 10.
        if (activity.idleCounter <= 0) {
            activity.scheduleNextPoll();
        }
        activity.idleCounter = 10;
        message.addListener(activity.adapter);
        if (isNew) {
            if (Log.E) {
                Log.e(TAG, "send msg:" + message.getTime() + " last" + activity.lastSendTime);
            }
            // show a timestamp when the gap to the previously sent message is long enough
            if (message.getTime() - activity.lastSendTime > activity.timestampIntervalMs) {
                // Example: lastSendTime 1,000 and message time 3,601,001 give a gap of 3,600,001,
                // just over the interval, so this message gets setDone and becomes the reference.
                // A time of 3,601,000 would not qualify.
                activity.lastSendTime = message.getTime();
                message.setDone();
            }
            // When isNew is false the item is not appended again, and only the send step below
            // runs.
            activity.post(new AddMessageRunnable(activity, message));
        }
        // Type 4 goes through sendText and is started only when new. Type 5 is uploaded as an
        // image with success and failure listeners. Other types are appended but not sent.
        if (message.getMsgType() == 4) {
            if (isNew) {
                message.start();
            }
            activity.requestHelper.sendText(message);
        } else if (message.getMsgType() == 5) {
            // sendImage is given an ImageUploadSuccessListener and a RemoveMessageRunnable, both
            // built around this same message item.
            activity.requestHelper.sendImage(message, new ImageUploadSuccessListener(activity, message),
                    new RemoveMessageRunnable(activity, message));
        }
    }

    /**
     * Pulls the xbChatMsg array out of a server reply and posts it for display. A missing or empty
     * array posts nothing.
     */
    static void handleMessages(JDXBChatActivity activity, JSONObjectProxy json) {
        Log.d(TAG, "json = " + json);
        JSONArrayPoxy chatMessages = json.getJSONArrayOrNull("xbChatMsg");
        if (chatMessages != null && chatMessages.length() > 0) {
            activity.post(new MessageListRunnable(activity, chatMessages));
        }
    }

    /**
     * Queues a getXBConfig request with xbConType "2" on the async pool, and XbConfigListener
     * handles the reply. Cookies are attached only when a user is logged in.
     */
    static void requestXBConfig(JDXBChatActivity activity) {
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("xbConType", "2");
        } catch (JSONException e) {

        }
        HttpGroup.HttpSetting httpSetting = new HttpGroup.HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.setFunctionId("getXBConfig");
        httpSetting.setNotifyUser(false);
        httpSetting.setEffect(1);
        httpSetting.setJsonParams(jsonRequestObj);
        Log.d(TAG, "LoginUserBase = " + LoginUserBase.hasLogin());
        if (!LoginUserBase.hasLogin()) {
            httpSetting.setUseCookies(false);
        } else {
            httpSetting.setUseCookies(true);
        }
        httpSetting.setListener(new XbConfigListener(activity));
        activity.getHttpGroupaAsynPool().add(httpSetting);

    }

    /**
     * Clears pendingCount and returns the new value, so callers can reset it inside an expression.
     */
    static int resetPendingCount(JDXBChatActivity activity) {
        activity.pendingCount = 0;
        return 0;
    }

    /**
     * Refills the idle counter to 10 and returns 10, the same value sendMessage and onResume use.
     */
    static int resetIdleCounter(JDXBChatActivity activity) {
        activity.idleCounter = 10;
        return 10;
    }

    int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // Message 0 is queued before the layout exists. It is handled only after onCreate returns,
        // because it goes through the same main looper.
        handler.sendEmptyMessage(0);

        setContentView(LayoutRes.activity_chat);

        // Must exist before the sendXBSignal call at the end of onCreate, which sends through it.
        requestHelper = new MessageSender(this);

        Log.d(TAG, "init UI");
        moreButton = findViewById(AppResources.IdRes.more_button);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        keyboardButton = findViewById(AppResources.IdRes.keyboard_button);
        keyboardButton.setVisibility(View.VISIBLE);
        keyboardButton.setOnClickListener(this);
        backButton = findViewById(IdRes.back_button);
        backButton.setOnClickListener(this);
        emptyView = (TextView) findViewById(IdRes.empty_view);
        titleView = (TextView) findViewById(IdRes.jdbing_title);
        String avatarName = AvatarDownloader.getInstance().getName();
        if (!TextUtils.isEmpty(avatarName)) {
            titleView.setText(avatarName);
        }

        // One touch listener instance is shared by the intercept wrapper and the input fragment.
        final ChatBackTouchListener backTouchListener = new ChatBackTouchListener(this);
        interceptView = (InterceptWrapperView) findViewById(IdRes.intercept_wrapper);
        interceptView.setTouchListener(backTouchListener);

        messageList = (MessageListView) findViewById(IdRes.message_list);
        messageList.setCacheColorHint(0);

        emptyView.setOnTouchListener(new ChatInputTouchListener(this));
        // The empty view stands in for the list while the adapter has no rows, so it gets its own
        // touch listener.
        messageList.setEmptyView(emptyView);
        messageList.setTouchListener(new ChatSendTouchListener(this));
        messageList.setOnTouchListener(new ChatListTouchListener(this));
        messageList.setOnScrollListener(new ChatScrollListener(this));

        chatFragment = new InputBarFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(IdRes.input_bar_container, chatFragment);
        ft.commit();
        // The callback, anchor and touch listener are set right after commit. Because commit is
        // asynchronous, the fragment may not be attached yet when they are set.
        chatFragment.setChatCallback(new ChatMessageListener(this));
        chatFragment.setAnchorView(messageList);
        chatFragment.setTouchListener(backTouchListener);

        resizeLayout = (ResizeLayout) findViewById(IdRes.resize_layout);
        // ResizeLayout reports its size changes to the input fragment.
        resizeLayout.setListener(chatFragment);

        MessageItem.refreshUserId();

        adapter = new ChatMessageAdapter(this, messages);
        messageList.setAdapter(adapter);

        messageList.setOnItemClickListener(this);

        post(new AdapterRefreshRunnable(this));

        handler.sendEmptyMessage(90);

        Log.d(TAG, "===sendXBSignal===");
        // Announces the session through sendXBSignal, with the current time string as msg_id. Id
        // 10 routes the reply to SignalListener.
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("msg_id", BingUtils.currentTimeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestHelper.sendRequest("sendXBSignal", jsonRequestObj, 1,
                createResponseListener(10));

        // jumpFrom falls back to 0 without extras. onDestroy starts the package's launch activity
        // unless jumpFrom is 4.
        if (getIntent().getExtras() != null) {
            jumpFrom = getIntent().getExtras().getInt("jumpFrom");
            Log.d(TAG, "===jumpFrom" + jumpFrom);
        } else {
            jumpFrom = 0;
            Log.d(TAG, "===jumpFrom" + jumpFrom);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Request code 0 reloads the profile through ProfileManager; other codes are
                // ignored.
                ProfileManager.getInstance().loadProfile(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "进入onResume");

        super.onResume();

        // If storage access is not granted, ChatPermissionCallback receives the outcome. The
        // method then returns before polling restarts or the profile callback is added.
        if (!PermissionHelper.hasGrantedExternalStorage(this, PermissionHelper.generateBundle("bing",
                "JDXBChatActivity", "onResume"), new ChatPermissionCallback(this))) {
            return;
        }

        idleCounter = 10;
        scheduleNextPoll();

        ProfileManager.getInstance().addCallback(profileCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Drops pending messages 89, 90 and 0 so the handler does no queued work while paused.
        // onResume restarts polling.
        handler.removeMessages(89);
        handler.removeMessages(90);
        handler.removeMessages(0);

        if (Log.E)
            Log.e(TAG, "onPause times = " + idleCounter);
        if (idleCounter > 0) {
            CommonUtil.getJdSharedPreferences().edit()
                    .putLong("bing_chat_last_time", System.currentTimeMillis())
                    .commit();
        }

        // Pairs with the addCallback in onResume.
        ProfileManager.getInstance().removeCallback(profileCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }

        // Clears static state held by message cards, the loading dialog and the list view, so it
        // does not outlive this activity.
        MessageCard.actionPopup = null;
        MessageCard.clearImages();
        LoadingDialog.clearCurrent();

        MessageListView.clearInstance();
        pendingCount = 0;
        // instance is cleared first, so the check below depends only on whether an intro screen is
        // still alive.
        instance = null;

        if (jumpFrom != 4) {
            if (instance == null && JDXBIntroActivity.instance == null) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall"));
            }
        }
    }

    public static JDXBChatActivity getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the function panel, then 300 ms later hands the window's decor view to
        // CaptureViewRunnable.
        if (id == AppResources.IdRes.keyboard_button) {

            final View anchor = getWindow().getDecorView();
            chatFragment.hideFunPanel();
            new Handler().postDelayed(new CaptureViewRunnable(this, anchor), 300);
        } else if (id == AppResources.IdRes.more_button) {
            // The popup and its three item listeners are built on the first click and reused
            // afterwards.
            if (morePopup == null) {
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                        LayoutRes.more_popup, null);
                deleteAllView = contentView.findViewById(IdRes.delete_all_msg);
                deleteAllView.setOnClickListener(this);
                feedbackView = contentView.findViewById(IdRes.feedback_msg);
                feedbackView.setOnClickListener(this);
                cancelView = contentView.findViewById(IdRes.cancel);
                cancelView.setOnClickListener(this);

                morePopup = new PopupWindow(contentView);
                morePopup.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A background drawable is set because PopupWindow on older Android releases needs
                // one before outside touches can dismiss it.
                morePopup.setBackgroundDrawable(new BitmapDrawable());
                morePopup.setOnDismissListener(dismissListener);

            }
            // A popup that is already showing is dismissed and then shown again below the more
            // button.
            if (morePopup.isShowing()) {
                dismissMorePopup();
            }
            morePopup.showAsDropDown(moreButton, 0, 0);
            morePopup.update();
            JDMtaUtils.sendCommonData(getBaseContext(), "Xiaobing_XiaobingMore", "", "", this, "",
                    "", "", "Xiaobing_ChatMain", "");

        } else if (id == AppResources.IdRes.back_button) {
            finish();
        } else if (id == IdRes.feedback_msg) {

            if (Log.D)
                Log.d(TAG, "onClick feedback_msg");
            JDMtaUtils.sendCommonData(getBaseContext(), "XiaobingMore_Suggestion", "", "", this,
                    "", "FeedbackActivity", "", "Xiaobing_ChatMain", "");

            // Opens feedback by deep link, then closes the popup.
            DeepLinkCommonHelper.startActivityDirect(this, "feedbackactivity", null);
            dismissMorePopup();
        } else if (id == IdRes.delete_all_msg) {

            if (Log.D)
                Log.d(TAG, "onClick delete_all_msg");
            JDMtaUtils.sendCommonData(getBaseContext(), "XiaobingMore_Cleanup", "", "", this, "",
                    "", "", "Xiaobing_ChatMain", "");
            // The confirm dialog is built once. Its OK button clears the chat through
            // ChatClearDialogListener.
            if (deleteDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(StringRes.clear_confirm);
                builder.setPositiveButton(android.R.string.ok, new ChatClearDialogListener(this));
                builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(this));
                deleteDialog = builder.create();
            }
            deleteDialog.show();
            dismissMorePopup();
        } else if (id == IdRes.cancel) {
            dismissMorePopup();
        }
    }

    private AlertDialog deleteDialog = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item = " + ((MessageItem) adapter.getItem(position)).getMsgType());
    }

    public final void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }


    /**
     * Closes one open overlay per call, in this order: the more popup, a message card popup, then
     * the input sub menu. It returns true when something was closed, so the back key is consumed.
     */
    final boolean handleBack() {
        if (morePopup != null && morePopup.isShowing()) {
            dismissMorePopup();
            return true;
        } else if (MessageCard.dismissPopup()) {
            return true;
        } else if (chatFragment.isSubMenuVisible()) {
            chatFragment.hideSubMenu();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled. The function panel is hidden only when handleBack
        // closed nothing, because || stops at the first true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && (handleBack() || (chatFragment != null && chatFragment.hideFunPanelIfShown()))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the uploaded picture to xbShare with 3000 ms read and connect timeouts. The listener
     * is set and the request queued only for a logged-in user; otherwise nothing is sent.
     */
    static void requestXBShare(JDXBChatActivity activity, String uploadPicture) {
        JSONObject jsonRequestObj = new JSONObject();
        try {
            jsonRequestObj.put("uploadPicture", uploadPicture);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpGroup.HttpSetting httpSetting = new HttpGroup.HttpSetting();
        httpSetting.setHost(Configuration.getVirtualHost());
        httpSetting.setFunctionId("xbShare");
        httpSetting.setNotifyUser(false);
        httpSetting.setEffect(1);
        httpSetting.setJsonParams(jsonRequestObj);
        httpSetting.setReadTimeout(3000);
        httpSetting.setConnectTimeout(3000);
        Log.d(TAG, "LoginUserBase = " + LoginUserBase.hasLogin());
        if (!LoginUserBase.hasLogin()) {
            httpSetting.setUseCookies(false);
        } else {
            httpSetting.setUseCookies(true);
            httpSetting.setListener(new ShareResultListener(activity));
            activity.getHttpGroupaAsynPool().add(httpSetting);
        }
    }

}
