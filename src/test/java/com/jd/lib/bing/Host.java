package com.jd.lib.bing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chatserver.ChatServer;

import com.jd.lib.bing.activity.JDXBChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: plays the host app around the module under Robolectric, against the chat server stand-in. */
public final class Host {

    private static ChatServer server;
    private static int users;

    /** The in-process chat server stand-in, which the module is pointed at. */
    public static ChatServer server() {
        if (server == null) {
            server = ChatServer.start(0);
        }
        System.setProperty("bing.host", server.host());
        return server;
    }

    /** Signs a fresh user in (so no state of an earlier test reaches it) and returns its name. */
    public static String newUser() {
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
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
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
        until("time", () -> System.currentTimeMillis() >= end);
    }

    /** Starts a screen of the module as the host would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The next screen the module asked for, which must be one of its own, started as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return launch(type, next);
    }

    /** The texts of the shown text views under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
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
