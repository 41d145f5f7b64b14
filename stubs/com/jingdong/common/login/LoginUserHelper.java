// Stand-in for the host app's sign-in flow: logged in -> the runnable runs at once; logged out ->
// no login screen exists, so the login is reported as not done: the screen's
// onActivityResult(requestCode, RESULT_CANCELED, null) runs on the main thread.
package com.jingdong.common.login;

import android.app.Activity;
import android.content.Intent;

import com.jingdong.common.frame.IMyActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoginUserHelper {

    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(IMyActivity activity, Runnable runnable) {
        executeLoginRunnable(activity, runnable, 1103);
    }

    public void executeLoginRunnable(final IMyActivity activity, Runnable runnable, final int requestCode) {
        if (LoginUserBase.hasLogin()) {
            runnable.run();
            return;
        }
        activity.post(new Runnable() {
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
