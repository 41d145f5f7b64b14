/*
 * A TextView that does its own end ellipsizing across several lines. The ellipsized flag records
 * whether the current text and layout have already been checked. Changes to text, size, padding,
 * line spacing and end-ellipsize mode clear it, and setMaxLines sets it only for values of 1 or
 * less. onDraw then cuts the text to fit maxLines with a trailing ellipsis, while getText keeps
 * returning the full text.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEllipseEndFixed extends TextView {

    private boolean ellipsized = false;
    private int maxLines;
    private int ellipsisWidth;
    private boolean singleLine;
    private CharSequence originalText;

    public TextViewEllipseEndFixed(Context context) {
        super(context);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSingleLine(boolean singleLine) {

        this.singleLine = singleLine;
        super.setSingleLine(singleLine);

    }

    @Override
    public void setMaxLines(int maxLines) {

        this.maxLines = maxLines;
        // For maxLines of 1 or less the flag is set, so onDraw skips its own trimming until a
        // text, size, padding or spacing change clears it.
        ellipsized = maxLines <= 1;
        super.setMaxLines(maxLines);

    }

    @Override
    public void setLineSpacing(float add, float mult) {
        ellipsized = false;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        ellipsized = false;
        originalText = null;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ellipsized = false;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        ellipsized = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {

        // END is never passed to the superclass, so the platform does not ellipsize and onDraw
        // trims instead; single-line mode is turned off so the text can wrap. Any other mode goes
        // to the platform and sets the flag so onDraw leaves the text alone.
        if (where.equals(TextUtils.TruncateAt.END)) {

            ellipsized = false;

            if (singleLine) {
                setSingleLine(false);
            }

        } else {
            super.setEllipsize(where);
            ellipsized = true;
        }

    }

    @Override
    public CharSequence getText() {
        // originalText is non-null only after onDraw has shortened the text, so callers get the
        // full text rather than the displayed, trimmed one.
        if (originalText != null) {
            return originalText;
        } else {
            return super.getText();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!ellipsized) {

            // The flag is set before measuring, so the check runs once per reset rather than on
            // every draw.
            ellipsized = true;

            Layout layout = super.getLayout();
            // When maxLines was never set above 0, the text is cut to a single line.
            int lines = maxLines > 0 ? maxLines : 1;

            if (layout.getLineCount() > lines) {

                if (ellipsisWidth == 0) {
                    ellipsisWidth = (int) getPaint().measureText("\u2026");
                }

                CharSequence fullText = super.getText();

                int width = layout.getWidth();
                int lineWidth = (int) layout.getLineWidth(lines - 1);
                int ellipsizedLineEndIndex = layout.getLineEnd(lines - 1);
                int lesserCharsCount = 0;

                // drop roughly enough characters from the last line to make room for the ellipsis
                if (lineWidth + ellipsisWidth > width) {

                    lesserCharsCount = lineWidth + ellipsisWidth - width;
                    lesserCharsCount = (int) (lesserCharsCount / super.getTextSize());
                    if ((lineWidth + ellipsisWidth - width) % super.getTextSize() != 0) {
                        lesserCharsCount ++;
                    }

                    ellipsizedLineEndIndex -= lesserCharsCount;

                }

                // setText triggers onTextChanged, which resets the flag and the full text, so the
                // next draw measures the shortened text again; the full text is kept after it.
                super.setText(fullText.subSequence(0, ellipsizedLineEndIndex) + "\u2026");
                originalText = fullText;

            }

        }

        super.onDraw(canvas);

    }

}
