/*
 * Closes the activity on return from a failed login while the user is still logged out.
 * onActivityResult records the outcome of request 1103 in loginFailed, and onResume reads that
 * flag together with LoginUserBase.hasLogin(). This works because Android delivers
 * onActivityResult before onResume when an activity returns to the foreground.
 */
package com.jd.lib.bing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.corelib.utils.Log;

public class BingActivity extends BaseActivity {

    /**
     * Starts false, so the activity closes only after a login result that was not RESULT_OK.
     */
    protected boolean loginFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Log.D) {
            Log.d("BingBaseActivity", " onResume -->> isLoginFail :  " + this.loginFailed);
            Log.d("BingBaseActivity", " onResume-->>hasLogin : " + LoginUserBase.hasLogin());
        }
        // Both conditions are needed, so a failed attempt followed by a login made elsewhere does
        // not close the activity.
        if(!LoginUserBase.hasLogin() && loginFailed){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Log.D) {
            Log.d("BingBaseActivity", " -->>resultCode :  " + resultCode);
            Log.d("BingBaseActivity", " -->>requestCode :  " + requestCode);
        }
        //处理登录
        if (1103 ==requestCode) {
            if (RESULT_OK == resultCode) {
                //登录成功
                loginFailed = false;
            }else{
                loginFailed = true;
            }
        }
    }


}
