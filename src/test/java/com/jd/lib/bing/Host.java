package com.jd.lib.bing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chatserver.ChatServer;

import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jingdong.common.utils.HttpGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: plays the host app around the module under Robolectric, against the chat server stand-in. */
public final class Host {

    private static ChatServer server;
    private static int users;

    /** The in-process chat server stand-in, which the module is pointed at. */
    public static ChatServer server() {
        // The server is started once per JVM and shared by every test. Tests keep apart by user
        // name, not by server.
        if (server == null) {
            server = ChatServer.start(0);
        }
        // Set on every call, not only at start, so a test that changed the property still points
        // the module back at this server.
        System.setProperty("bing.host", server.host());
        return server;
    }

    /** Signs a fresh user in (so no state of an earlier test reaches it) and returns its name. */
    public static String newUser() {
        // The counter alone is unique within a run, e.g. "user3_81234567890". A new name means no
        // server-side profile, queue or menu state from an earlier test applies to it.
        String user = "user" + (++users) + "_" + System.nanoTime();
        System.setProperty("bing.login", user);
        return user;
    }

    /** Opens the chat as the intro does for a fresh user whose phone is bound on the server. */
    public static JDXBChatActivity openChat() {
        server().bind(newUser(), "13800000000");
        JDXBChatActivity chat = launch(JDXBChatActivity.class, new Intent());
        idle(300);
        return chat;
    }

    /** Runs the main looper, with its clock following real time, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        // The 30 s cap is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // This advances the looper clock by 10 ms and runs what falls due, so delayed posts
            // fire about when they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep lets worker threads post their results. Without it, the looper clock would
            // race far ahead of real time.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time, as the device would. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // This shares until's 30 s cap, so any ms above about 30000 ends in a timeout failure.
        until("time", () -> System.currentTimeMillis() >= end);
    }

    /** Starts a screen of the module as the host would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded so closeScreens and recreate can reach the controller later.
        launched.add(controller);
        return controller.setup().get();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Ends a test (call it from @After): lets the replies still out land, as they would before the
     * user leaves; destroys the screens it launched, newest first, as Android would once they are
     * gone, so their polls, handlers and static records stop; then waits until their requests, saves
     * and background tasks are done, so none of them reaches the next test (its server state, its
     * user's queue or its main looper).
     */
    public static void closeScreens() {
        // The finally closes the screens even when settling times out, so a hung test leaves no
        // live screens behind.
        try {
            settle();
        } finally {
            close();
        }
        // Settles again, as destroying screens may start new saves or requests.
        settle();
    }

    private static void close() {
        // Must be in place before any screen closes, since a closing chat or intro starts the
        // launcher screen.
        installHostApp();
        try {
            // Newest first, the reverse of launch order, as Android unwinds its back stack.
            for (int i = launched.size() - 1; i >= 0; i--) {
                launched.remove(i).close();
            }
        } finally {
            // Cleared even if a close throws, so no stale controller reaches the next test.
            launched.clear();
        }
    }

    /** The host app is installed: a closed chat or intro reopens its launcher screen. */
    private static void installHostApp() {
        ComponentName hostApp = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // IfNotPresent keeps repeated calls from adding the activity twice.
        packages.addActivityIfNotPresent(hostApp);
        packages.addIntentFilterForActivity(hostApp, launcher());
    }

    /** Turns the device: Android destroys the screen and makes it again from its saved state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        installHostApp();
        // Matched by identity: only the controller holding this very instance.
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                // The controller then holds the new instance, so recreating the returned activity
                // later finds it too.
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not launched here: " + activity);
    }

    /**
     * Runs the main looper until no request, save or task is under way: three quiet looks in a row,
     * as a task just handed to an idle worker shows only once it runs.
     */
    private static void settle() {
        int[] quiet = {0};
        // Any busy look resets the count. E.g. busy, quiet, quiet, busy, quiet, quiet, quiet
        // returns on the seventh look.
        until("the test's background work to end", () -> (busy() ? (quiet[0] = 0) : ++quiet[0]) >= 3);
    }

    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private static boolean busy() {
        // Live MessageItem threads count as busy, besides the two pools.
        return busy(requestPool()) || busy(AsyncTask.THREAD_POOL_EXECUTOR)
                || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MessageItem && t.isAlive());
    }

    private static boolean busy(Executor pool) {
        ThreadPoolExecutor threads = (ThreadPoolExecutor) pool;
        // Both checks are needed: a queued task is not active yet, and an active one has already
        // left the queue.
        return threads.getActiveCount() > 0 || !threads.getQueue().isEmpty();
    }

    /** The worker pool of the HttpGroup stand-in. */
    private static Executor requestPool() {
        try {
            Field pool = HttpGroup.class.getDeclaredField("POOL");
            // setAccessible lets the field be read whatever its access; the null receiver below
            // reads it as a static.
            pool.setAccessible(true);
            return (Executor) pool.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next screen the module asks for (waited for, as it may ask from posted work), which must be
     * one of its own, started as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] asked = new Intent[1];
        // The lambda keeps the intent it took, since each getNextStartedActivity call removes one
        // from the queue.
        until("a screen to be asked for", () -> (asked[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent next = asked[0];
        if (next.getComponent() == null
                || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        // Launched with the asked intent, so its extras reach the new screen.
        return launch(type, next);
    }

    /** The next screen the activity asked for that matches, past the others it asked for, or null. */
    public static Intent started(Activity from, Predicate<Intent> which) {
        // Each call consumes one started intent, so the unmatched ones before the match are gone
        // for later calls.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (which.test(next)) {
                return next;
            }
        }
        return null;
    }

    /** The texts of the shown text views under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
