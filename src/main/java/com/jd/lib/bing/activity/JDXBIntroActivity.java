/*
 * Introduction screen hosting a WebView with IntroWebViewClient, plus back, send and action
 * buttons. It fetches the profile through getXBProfile on creation and can register phoneNumber
 * through registerXb. Both requests go through MessageSender, with ProfileListener and
 * BindStateListener handling the replies. The package-level static helpers take the activity as an
 * argument to set its fields or post UI work such as showing or hiding the loading view.
 * IntroHandler work uses messages 64 and 65, both removed in onDestroy. The static instance,
 * checked together with the chat screen's, decides whether closing starts the package's launch
 * activity.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jd.lib.bing.AppResources.StringRes;
import com.jd.lib.bing.AvatarDownloader;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.MessageSender;
import com.jingdong.common.utils.WebViewHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.JSONObjectProxy;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;

public class JDXBIntroActivity extends BingActivity {

    static final boolean debugEnabled = Log.D;

    private WebView webView;
    private Button retryButton;
    Button takeMeButton;

    int itemsLeft = 2;

    MessageSender requestHelper = null;
    AvatarDownloader avatarDownloader = null;

    String phoneNumber = null;

    boolean profileLoaded = false;

    boolean destroyed = false;

    int jumpFrom = 0;

    /**
     * Parallel arrays that pair each string resource with a button id by index.
     */
    int[] titleResIds = new int[] { StringRes.intro_title, StringRes.intro_desc };
    int[] buttonResIds = new int[] { IdRes.intro_title_button, IdRes.intro_desc_button };

    boolean registered = false;

    Handler handler = new IntroHandler(this);
    int countdown;

    /**
     * Read by JDXBChatActivity.onDestroy, and by this class's own onDestroy after being cleared.
     */
    static JDXBIntroActivity instance;

    /**
     * Sends phoneNumber to registerXb with the current time as msg_id. BindStateListener handles
     * the reply.
     */
    static void registerXb(JDXBIntroActivity activity) {
        Log.d("JDXBIntroActivity", "===regXiaobing===");
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("msg_id", BingUtils.currentTimeString());
            jsonRequestObj.put("phone_number", activity.phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.requestHelper.sendRequest("registerXb", jsonRequestObj, -1,
                new BindStateListener(activity));
    }

    /**
     * Sets registered and returns true, so it can be used inside an expression.
     */
    static boolean markRegistered(JDXBIntroActivity activity) {
        activity.registered = true;
        return true;
    }

    /**
     * Clears countdown and returns the new value, 0.
     */
    static int resetCountdown(JDXBIntroActivity activity) {
        activity.countdown = 0;
        return 0;
    }

    /**
     * Same effect as showLoadingView(activity, false).
     */
    static void dismissLoading(JDXBIntroActivity activity) {
        activity.post(new HideViewRunnable(activity));
    }

    /**
     * Posts the intro toast, the screen's message for a failed bind.
     */
    static void showBindError(JDXBIntroActivity activity) {
        activity.post(new IntroToastRunnable(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("JDXBIntroActivity", "===oncreate!dididid===");
        super.onCreate(savedInstanceState);
        Log.d("JDXBIntroActivity", "===oncreate2");
        instance = this;
        Log.d("JDXBIntroActivity", "===oncreate3");
        setContentView(LayoutRes.activity_intro);
        Log.d("JDXBIntroActivity", "===oncreate4");
        webView = (WebView) findViewById(IdRes.web_view);
        WebViewHelper.useClientAgent(webView);
        webView.setWebViewClient(new IntroWebViewClient(this));
        findViewById(IdRes.back_button).setOnClickListener(new FinishClickListener(this));
        retryButton = (Button) findViewById(IdRes.send_button);
        retryButton.setOnClickListener(new SendMsgClickListener(this));
        takeMeButton = (Button) findViewById(IdRes.action_button);
        takeMeButton.setOnClickListener(new TakeMeClickListener(this));

        Log.d("JDXBIntroActivity", "===oncreate5");
        // requestHelper must exist before requestProfile, which sends through it.
        requestHelper = new MessageSender(this);

        Log.d("JDXBIntroActivity", "===oncreate6");
        requestProfile();

        Log.d("JDXBIntroActivity", "===oncreate7");
        if (getIntent().getExtras() != null) {
            jumpFrom = getIntent().getExtras().getInt("jumpFrom");
        } else {
            jumpFrom = 0;
        }
    }

    @Override
    protected void onResume() {
        setPageId("Xiaobing_ChatMain");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 64 and 65 messages are removed so no handler work reaches the destroyed screen.
        handler.removeMessages(64);
        handler.removeMessages(65);
        destroyed = true;
        countdown = 0;
        instance = null;
        if (jumpFrom != 4) {
            // instance was just cleared, so this depends only on the chat screen. Unless jumpFrom
            // is 4, the package's launch activity is started.
            if (JDXBChatActivity.instance == null && instance == null) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (debugEnabled)
            Log.e("JDXBIntroActivity", "requestCode = " + requestCode + " resultCode = " + resultCode);
        switch (requestCode) {
            // A RESULT_OK for 89 queues message 65, and code 90 finishes the screen. Other codes
            // are ignored.
            case 89:
                if (resultCode == RESULT_OK) {
                    handler.sendEmptyMessage(65);
                }
                break;
            case 90:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Sends getXBProfile with the current time as msg_id, and ProfileListener handles the reply.
     * It uses the same -1 third argument as registerXb.
     */
    final void requestProfile() {
        Log.d("JDXBIntroActivity", "===getXBProfile===");
        JSONObjectProxy jsonRequestObj = new JSONObjectProxy();
        try {
            jsonRequestObj.put("msg_id", BingUtils.currentTimeString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestHelper.sendRequest("getXBProfile", jsonRequestObj, -1,
                new ProfileListener(this));
    }

    /**
     * Posts showing or hiding the loading view to the UI thread.
     */
    static void showLoadingView(JDXBIntroActivity activity, boolean show) {
        if (show) {
            activity.post(new ShowViewRunnable(activity));
        } else {
            activity.post(new HideViewRunnable(activity));
        }
    }
}
