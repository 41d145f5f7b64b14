package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import chatserver.ChatServer;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.activity.JDXBIntroActivity;
import com.jd.lib.bing.activity.JDXBValidateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Binding a phone on the validation screen — SMS code, countdown, submit. */
@RunWith(RobolectricTestRunner.class)
public class ValidateTest {

    /**
     * This list is copy-on-write because the handler may add to it from whichever thread crashed
     * while the test thread reads it.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * This is the handler that was in place before the test, restored afterwards so later tests
     * keep it.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void watchWorkerThreads() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on a request's worker thread never reaches the test thread, so it is
        // recorded here and checked in noWorkerThreadCrashed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    /** A view touched on a request's worker thread would crash the app. */
    @After
    public void noWorkerThreadCrashed() {
        try {
            // The handler is restored in finally, so a failure while closing screens cannot leave
            // the collecting handler installed.
            Host.closeScreens();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the string form puts each crash's message in the failure text; an empty list
        // prints as [].
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void codeFromTheServerBindsThePhoneAndTheIntroOpensTheChat() {
        ChatServer server = Host.server();
        Host.newUser();
        JDXBIntroActivity intro = Host.launch(JDXBIntroActivity.class, new Intent());
        // The button is clicked only once it is shown, as a user would.
        Host.until("take me", () -> intro.findViewById(AppResources.IdRes.action_button).isShown());
        intro.findViewById(AppResources.IdRes.action_button).performClick();
        // The intro opens the validation screen for a result; the request is kept so its answer
        // can be fed back below.
        ShadowActivity.IntentForResult asked = shadowOf(intro).peekNextStartedActivityForResult();
        // The intro must ask with request code 89.
        assertEquals(89, asked.requestCode);
        JDXBValidateActivity validate = Host.follow(intro, JDXBValidateActivity.class);

        type(validate, AppResources.IdRes.phone_input, "13900000001");
        validate.findViewById(AppResources.IdRes.get_code_button).performClick();
        // The code request is sent asynchronously, so the test waits until the server has stored a
        // code for this number and then types that same code.
        Host.until("the SMS code", () -> server.lastCode("13900000001") != null);
        type(validate, AppResources.IdRes.code_input, server.lastCode("13900000001"));
        Button submit = validate.findViewById(AppResources.IdRes.action_button);
        // With both fields filled, submit is enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A matching code binds the phone on the server, and the screen must then finish with
        // RESULT_OK.
        Host.until("the screen to close", validate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(validate).getResultCode());

        // Hands the intro the OK answer for the intent it started, as the system would when the
        // validation screen closes.
        shadowOf(intro).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The test polls the intro's next started intent without removing it, until it names the
        // chat screen.
        Host.until("the chat", () -> {
            Intent next = shadowOf(intro).peekNextStartedActivity();
            return next != null && JDXBChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void badInputsWrongCodeAndCountdown() {
        ChatServer server = Host.server();
        Host.newUser();
        JDXBValidateActivity validate = Host.launch(JDXBValidateActivity.class, new Intent());
        Button getCode = validate.findViewById(AppResources.IdRes.get_code_button);
        Button submit = validate.findViewById(AppResources.IdRes.action_button);
        // This records how many code requests the server has seen so far, so the check below
        // counts only this test's rejected taps.
        int sent = server.requests("sendXBMobile").size();

        // a 10-digit number: no code is asked for, on either button
        type(validate, AppResources.IdRes.phone_input, "1390000000");
        getCode.performClick();
        assertToast(validate, AppResources.StringRes.invalidPhone);
        // The number is rejected on the device, so the button stays usable and submit stays off
        // while the code field is empty.
        assertTrue(getCode.isEnabled());
        assertFalse(submit.isEnabled());
        type(validate, AppResources.IdRes.code_input, "123456");
        // A non-empty code alone enables submit; the phone number is checked only when submit is
        // tapped.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertToast(validate, AppResources.StringRes.invalidPhone);
        // an empty code: submit goes off again; a forced tap toasts
        type(validate, AppResources.IdRes.code_input, "");
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertToast(validate, AppResources.StringRes.emptyCode);
        // None of the rejected taps reached the server.
        assertEquals(sent, server.requests("sendXBMobile").size());

        // a failed code request lets the user ask again, without touching views off the main thread
        type(validate, AppResources.IdRes.phone_input, "13900000002");
        // A null state makes the server answer the next sendXBMobile with HTTP 500.
        server.failNext("sendXBMobile", null);
        getCode.performClick();
        // The button is off while the request is in flight.
        assertFalse(getCode.isEnabled());
        // The button must come back after the failure; per the class comment, doing this on the
        // worker thread would crash, and noWorkerThreadCrashed would then fail.
        Host.until("the button back after a failure", getCode::isEnabled);

        // a code is sent: the countdown runs, and at its end the button is back
        getCode.performClick();
        // Once a code is sent, the button's label becomes a countdown ending in "s".
        Host.until("the countdown", () -> getCode.getText().toString().endsWith("s"));
        assertFalse(getCode.isEnabled());
        // This moves the main looper's clock 31 seconds ahead, running every delayed message due
        // in that time, so the countdown has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        // At the end of the countdown, the label is back to the plain get-code text.
        assertEquals(validate.getString(AppResources.StringRes.getCodeText), getCode.getText().toString());

        // a wrong code toasts "004" and keeps the screen
        type(validate, AppResources.IdRes.code_input, "000000".equals(server.lastCode("13900000002")) ? "111111" : "000000");
        submit.performClick();
        // The server answers a mismatched code with state 004, which the screen shows as the
        // errorMessage toast.
        Host.until("the 004 toast", () -> validate.getString(AppResources.StringRes.errorMessage)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open so the user can retry.
        assertFalse(validate.isFinishing());

        // the notice link opens the host's web page; back closes without a result
        validate.findViewById(AppResources.IdRes.notice_link).performClick();
        assertEquals("host://webactivity", String.valueOf(shadowOf(validate).getNextStartedActivity().getData()));
        validate.findViewById(AppResources.IdRes.back_button).performClick();
        assertTrue(validate.isFinishing());
        // Back finishes the screen without setting a result, so it reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(validate).getResultCode());
    }

    /**
     * setText fires the field's text watchers just as typing would, which is what switches submit
     * on and off.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is checked, so each call must directly follow the tap that should
     * raise it.
     */
    private static void assertToast(Activity activity, int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
