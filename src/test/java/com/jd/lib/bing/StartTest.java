package com.jd.lib.bing;

import static org.junit.Assert.assertTrue;

import com.jd.lib.bing.activity.JDXBExtranceActivity;
import com.jd.lib.bing.activity.JDXBIntroActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeScreens() {
        Host.closeScreens();
    }

    @Test
    public void launchedAsTheHostDoesReachesTheIntro() {
        Host.server();
        Host.newUser();
        ActivityController<JDXBExtranceActivity> controller = Robolectric.buildActivity(JDXBExtranceActivity.class).setup();
        JDXBExtranceActivity entry = controller.get();
        Host.until("the entry to close", entry::isFinishing);
        controller.pause().stop().destroy();
        JDXBIntroActivity intro = Host.follow(entry, JDXBIntroActivity.class);
        assertTrue(intro.getApplication() instanceof BingApplication);
    }
}
