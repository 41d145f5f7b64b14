/*
 * Entry screen that hides its title bar and, on resume, asks the login helper to run
 * ExtranceIntroRunnable with request code 88 + 1 = 89. The static loginRunning flag allows one
 * such request at a time, and onDestroy releases it. onActivityResult closes the screen for every
 * result except a successful 89.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jd.lib.bing.AppResources;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.corelib.utils.Log;

public class JDXBExtranceActivity extends BingActivity {

    /**
     * Static, so another instance resumed while a login is in progress does not start a second
     * one.
     */
    private static boolean loginRunning = false;
    private boolean initialized = false;

    private Handler handler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_extrance);
        findViewById(AppResources.IdRes.title_bar).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("JDXBExtranceActivity", "onResume isrun = " + loginRunning);
        if (!loginRunning) {
            LoginUserHelper.getInstance().executeLoginRunnable(this,
                    new ExtranceIntroRunnable(this), 89);
            loginRunning = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginRunning = false;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Log.E)
            Log.e("JDXBExtranceActivity", "on RESULT = " + requestCode + "resultCode" + resultCode);
        // Stays open only on a RESULT_OK for 89. Code 88 and any other code finish the activity.
        switch (requestCode) {
            case 89:
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
            case 88:
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
