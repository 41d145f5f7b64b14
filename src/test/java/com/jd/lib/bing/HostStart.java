package com.jd.lib.bing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.jd.lib.bing.activity.JDXBExtranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the entry screen as the host does, with the chat server stand-in in
 * process, follows the module's own screens until none is asked for, then prints the screen it
 * reached with its visible texts and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {

    @Test
    public void start() throws Exception {
        Host.server();
        Activity shown = Host.launch(JDXBExtranceActivity.class, new Intent());
        // Ends after three 700 ms idles in a row with no new screen; each new screen resets the
        // count.
        for (int quiet = 0; quiet < 3; ) {
            Host.idle(700);
            // Read from the application, so a start from any of the launched screens is seen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Any started component is launched whatever its class. A start without a
                // component counts as a quiet look.
                shown = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        View screen = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getSimpleName() + (shown.isFinishing() ? " (finished)" : ""));
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
        // A view never laid out has zero size, and createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // A relative path, so the file lands under the working directory. FileOutputStream fails
        // if target does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
