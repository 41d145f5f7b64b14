package com.jd.lib.bing;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jd.lib.bing.activity.JDXBExtranceActivity;
import com.jd.lib.bing.activity.JDXBIntroActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeScreens() {
        // Runs after each test, so no screen is left open for the next test.
        Host.closeScreens();
    }

    @Test
    public void launchedAsTheHostDoesReachesTheIntro() {
        Host.server();
        Host.newUser();
        JDXBExtranceActivity entry = Host.launch(JDXBExtranceActivity.class, new Intent());
        // The entry screen must finish itself before the intro it started is read.
        Host.until("the entry to close", entry::isFinishing);
        JDXBIntroActivity intro = Host.follow(entry, JDXBIntroActivity.class);
        assertTrue(intro.getApplication() instanceof BingApplication);
    }
}
