/*
 * Runs two Robolectric checks on message views built directly from code. A child added to a
 * LeftMessageView must end up inside its content container, not in the view itself.
 * TextViewEllipseEndFixed may shorten only the text it lays out: getText keeps returning the full
 * string until a later setText replaces it.
 */
package com.jd.lib.bing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.bing.view.LeftMessageView;
import com.jd.lib.bing.view.TextViewEllipseEndFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aChildAddedToALeftMessageViewBuiltInCodeGoesIntoItsContainer() {
        LeftMessageView view = new LeftMessageView(context);
        TextView child = new TextView(context);
        view.addView(child);
        // The parent is compared by identity with the view found under content_container, so the
        // test fails if addView keeps the child in the outer view.
        assertSame(view.findViewById(AppResources.IdRes.content_container), child.getParent());
    }

    @Test
    public void aTruncatedTextViewGivesTheFullTextAndThenTheTextSetLast() {
        TextViewEllipseEndFixed view = new TextViewEllipseEndFixed(context);
        // The width of 300 and two-line limit are set so that the 160-character text below (twenty
        // repeats of an eight-character phrase) is expected not to fit.
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMaxLines(2);
        String full = "一段很长的消息，".repeat(20);
        view.setText(full);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        // The draw pass runs on a real bitmap, and its height is at least 1 because
        // Bitmap.createBitmap rejects a zero dimension.
        view.draw(new Canvas(Bitmap.createBitmap(300, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
        // The Layout holds what is actually displayed, which must be shorter than the
        // 160-character original.
        assertNotEquals("truncated", full.length(), view.getLayout().getText().length());
        assertEquals(full, view.getText().toString());

        // A later short text must replace the kept full text, so returning the earlier long string
        // here would fail.
        view.setText("短");
        assertEquals("短", view.getText().toString());
    }
}
