/*
 * Drives the module's entry and intro screens under Robolectric against the in-process chat
 * server, checking how sign-in, each profile state and each bind reply route the user. Each test
 * takes the shared server from Host and signs in a fresh user with Host.newUser, so earlier tests'
 * server records don't match. It primes the server with a bound phone, a phone on record or a
 * queued failing reply, then launches a screen. It waits with Host.until for visible views, toasts
 * or the next started activity, since replies arrive on worker threads and are handled through the
 * main looper.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import chatserver.ChatServer;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.activity.JDXBExtranceActivity;
import com.jd.lib.bing.activity.JDXBIntroActivity;
import com.jd.lib.bing.activity.JDXBValidateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Entering the module — sign-in gate, intro screen, profile routing and "take me". */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Runs after each test, whether it passed or failed, so the screens it launched are destroyed
     * and their requests end before the next test sets up server state.
     */
    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    /**
     * The entry finishes and asks for the intro, and follow launches that intent. The bind options
     * only appear once the profile reply lands, so the test polls for them instead of asserting at
     * once. The third expected text is the mobile format filled with the phone on record.
     */
    @Test
    public void unboundUserSeesBindOptionsAndTakeMeReachesTheChat() {
        ChatServer server = Host.server();
        String user = Host.newUser();
        server.setPhoneOnRecord(user, "13812345678");
        JDXBIntroActivity intro = Host.follow(enter(), JDXBIntroActivity.class);
        Host.until("the bind options", () -> shown(intro, AppResources.IdRes.otherPhonesButton)
                && shown(intro, AppResources.IdRes.action_button));
        assertTrue(Host.texts(intro.getWindow().getDecorView()).containsAll(Arrays.asList(
                intro.getString(AppResources.StringRes.intro_title), intro.getString(AppResources.StringRes.intro_desc),
                intro.getString(AppResources.StringRes.mobileFormat, "13812345678"))));
        assertTrue(!shown(intro, AppResources.IdRes.loadingView) && shown(intro, AppResources.IdRes.clauseButton));

        // Tapping the action button registers the phone on record, then closes the intro and asks
        // for the chat with jumpFrom 0, since this intro's intent carried no jumpFrom.
        intro.findViewById(AppResources.IdRes.action_button).performClick();
        Host.until("the intro to close", intro::isFinishing);
        // Reads the newest registerXb request the server recorded, which is this tap's request
        // because nothing else registers during the test.
        assertEquals("13812345678", server.requests("registerXb").get(server.requests("registerXb").size() - 1)
                .optString("phone_number"));
        assertChatOpened(intro, user, 0);
    }

    @Test
    public void profileStatesRouteTheIntro() {
        ChatServer server = Host.server();
        // "0": a bound user goes straight to the chat, jumpFrom handed on
        String user = Host.newUser();
        // A bound user's profile sends the intro straight on, and the jumpFrom of 4 given to the
        // intro must reach the chat's intent unchanged.
        server.bind(user, "13800000001");
        JDXBIntroActivity intro = Host.launch(JDXBIntroActivity.class, new Intent().putExtra("jumpFrom", 4));
        Host.until("the intro to close", intro::isFinishing);
        assertChatOpened(intro, user, 4);

        // "003" toasts and closes
        Host.newUser();
        // failNext makes the next getXBProfile reply carry state 003. The intro must toast, finish
        // and start no screen, which assertNull checks on the activity's started-intent queue.
        server.failNext("getXBProfile", "003");
        JDXBIntroActivity frozen = Host.launch(JDXBIntroActivity.class, new Intent());
        Host.until("the intro to close", frozen::isFinishing);
        Host.until("the 003 toast", () -> frozen.getString(AppResources.StringRes.stateToast003)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(frozen).getNextStartedActivity());

        // an unknown state, then a failed request, keep the retry view; its button asks again
        String stuck = Host.newUser();
        server.failNext("getXBProfile", "999");
        JDXBIntroActivity retry = Host.launch(JDXBIntroActivity.class, new Intent());
        // Trace: round 1 waits for the launch request (state 999), checks that the retry view
        // shows, queues a failed reply and taps retry. Round 2 waits for that second request,
        // checks the retry view again and taps retry. The third request gets a normal reply, so
        // the action button appears.
        for (int asked = 1; asked <= 2; asked++) {
            // Copies the loop counter because the lambda needs an effectively final value.
            int count = asked;
            Host.until("the profile request", () -> asks(server, stuck) == count);
            // The server counts a request when it arrives, before its reply is handled, so this
            // lets the reply land before the views are checked.
            Host.idle(500);
            assertTrue(shown(retry, AppResources.IdRes.loadingView) && !shown(retry, AppResources.IdRes.action_button));
            if (asked == 1) {
                server.failNext("getXBProfile", null);
            }
            retry.findViewById(AppResources.IdRes.send_button).performClick();
        }
        Host.until("the intro after retry", () -> shown(retry, AppResources.IdRes.action_button));
        assertTrue(!shown(retry, AppResources.IdRes.loadingView) && !retry.isFinishing());
    }

    @Test
    public void loggedOutEntryCloses() {
        Host.server();
        // With the login property cleared, the entry must finish without asking for any screen.
        // The finally block signs a fresh user in again so later tests don't inherit the cleared
        // login.
        System.setProperty("bing.login", "");
        try {
            JDXBExtranceActivity entry = enter();
            Host.until("the entry to close", entry::isFinishing);
            assertNull(shadowOf(entry).getNextStartedActivity());
        } finally {
            Host.newUser();
        }
    }

    @Test
    public void takeMeBindFailuresToastAndOtherOptionsOpenTheirScreens() {
        ChatServer server = Host.server();
        String user = Host.newUser();
        server.setPhoneOnRecord(user, "13812345679");
        JDXBIntroActivity intro = Host.launch(JDXBIntroActivity.class, new Intent());
        Host.until("the bind options", () -> shown(intro, AppResources.IdRes.otherPhonesButton)
                && shown(intro, AppResources.IdRes.action_button));

        // Reply 010 to registerXb has its own toast, while 999 falls to the general intro toast.
        // In both cases the intro stays open and starts nothing.
        server.failNext("registerXb", "010");
        intro.findViewById(AppResources.IdRes.action_button).performClick();
        Host.until("the 010 toast", () -> intro.getString(AppResources.StringRes.bindToast010)
                .equals(ShadowToast.getTextOfLatestToast()));
        server.failNext("registerXb", "999");
        intro.findViewById(AppResources.IdRes.action_button).performClick();
        Host.until("the bind error", () -> intro.getString(AppResources.StringRes.introToast)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!intro.isFinishing() && shadowOf(intro).getNextStartedActivity() == null);

        // The clause button opens the host's web screen, matched by its data string. The
        // other-phones button starts the validate screen for a result, and the test expects
        // request code 89.
        intro.findViewById(AppResources.IdRes.clauseButton).performClick();
        assertEquals("host://webactivity", String.valueOf(shadowOf(intro).getNextStartedActivity().getData()));
        intro.findViewById(AppResources.IdRes.otherPhonesButton).performClick();
        ShadowActivity.IntentForResult validate = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(JDXBValidateActivity.class.getName(), validate.intent.getComponent().getClassName());
        assertEquals(89, validate.requestCode);
    }

    /** Launches the entry as the host does and, once it has finished, destroys it as Android would. */
    private static JDXBExtranceActivity enter() {
        // setup runs create, start and resume. The entry finishes on its own, so the test waits
        // for isFinishing before taking it through pause, stop and destroy. Callers then read the
        // intents it started from its shadow.
        ActivityController<JDXBExtranceActivity> entry = Robolectric.buildActivity(JDXBExtranceActivity.class).setup();
        Host.until("the entry to close", entry.get()::isFinishing);
        entry.pause().stop().destroy();
        return entry.get();
    }

    private static long asks(ChatServer server, String user) {
        // Counts only getXBProfile requests whose _user field is this user. The server is shared
        // by all tests, so other users' requests stay out of the count.
        return server.requests("getXBProfile").stream().filter(r -> user.equals(r.optString("_user"))).count();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is false when the view or any ancestor is hidden. An id missing from the layout
        // throws a NullPointerException here.
        return activity.findViewById(id).isShown();
    }

    private static void assertChatOpened(JDXBIntroActivity intro, String user, int jumpFrom) {
        // the intro closes on the reply's worker thread; the chat is asked for from work posted before
        Intent[] asked = new Intent[1];
        Host.until("the chat to be asked for", () -> (asked[0] = shadowOf(intro).getNextStartedActivity()) != null);
        Intent chat = asked[0];
        assertEquals(JDXBChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(jumpFrom, chat.getIntExtra("jumpFrom", -1));
        // The avatar downloader must now point at the signed-in user: its URL ends with this
        // user's name as the user query value.
        assertTrue(AvatarDownloader.getInstance().getUrl().endsWith("user=" + user));
    }
}
