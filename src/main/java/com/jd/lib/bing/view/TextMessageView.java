/*
 * Left-side chat row for a plain text message. bind rebuilds the text with its own clickable
 * spans. Each URLSpan found on the text view after setText becomes a LinkSpan that opens that
 * address in the web page screen. When the message has a share URL, the phrase "分享给小伙伴" becomes a
 * ShareSpan that starts sharing. A long press offers a copy action through the inherited action
 * popup, and isClickable returns false.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.SerializableContainer;
import com.jingdong.jdsdk.utils.URLParamMap;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.LoadingDialog;
import com.jd.lib.bing.message.BaseItem;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.ShareUtils;

public final class TextMessageView extends MessageLeftCard {

    private TextView textView;
    /**
     * The only popup action, returned by getActions.
     */
    private BaseItem[] menuItems = {new CopyMenuItem(this, "复制")};

    /**
     * Drawn underlined in the shareLink color. A click closes any current loading dialog, then
     * shares the message through ShareUtils with a ShareRunnable that calls back into the owner's
     * share.
     */
    static final class ShareSpan extends ClickableSpan {

        private MessageItem message;
        private Context context;
        TextMessageView owner;

        public ShareSpan(Context context, MessageItem message, TextMessageView owner) {
            this.context = context;
            this.message = message;
            this.owner = owner;
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(
                    AppResources.ColorRes.shareLink));
            ds.setUnderlineText(true);
        }

        @Override
        public final void onClick(View widget) {
            // A loading dialog still open is hidden and then dismissed; an exception from dismiss
            // is printed, not thrown, and sharing still starts.
            if (LoadingDialog.current != null) {
                LoadingDialog.current.hide();
                if (LoadingDialog.current.isShowing()) {
                    try {
                        LoadingDialog.current.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ShareUtils.shareChatMessage(context, message, new ShareRunnable(this));
        }
    }

    /**
     * A click opens the stored address in "webactivity", passing a URLParamMap of "to" to the url
     * and "to" as the url action.
     */
    private static final class LinkSpan extends ClickableSpan {

        private String url;
        private Context context;

        LinkSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public final void onClick(View widget) {
            Log.d("MessageLeftCard", "text url click");
            URLParamMap param = new URLParamMap();
            param.put("to", url);
            SerializableContainer container = new SerializableContainer();
            container.setMap(param);
            Bundle bundle = new Bundle();
            bundle.putSerializable("urlParamMap", container);
            bundle.putString("urlAction", "to");
            DeepLinkCommonHelper.startActivityDirect(context, "webactivity", bundle);
        }
    }

    public TextMessageView(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);

    }

    @Override
    protected final void initView() {
        super.initView();
        View itemView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.messageLeftTextCard,
                bubbleView, false);
        textView = (TextView) itemView.findViewById(AppResources.IdRes.messageText);
        textView.setOnLongClickListener(new TextLongClickListener(this));
        // A transparent highlight color means tapping a span draws no colored background.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        bubbleView.addView(itemView);
    }

    @Override
    public final void bind() {
        super.bind();
        Log.d("MessageLeftCard", "normal msg = " + message.getText());
        String txt = message.getText();
        textView.setText(txt);
        // LinkMovementMethod delivers taps to the clickable spans, and it also leaves the text
        // Spannable, which the cast below needs.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spannable = (Spannable) textView.getText();
        // A fresh copy with every span cleared, so only the LinkSpan and ShareSpan added below end
        // up on the shown text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
        ssb.clearSpans();

        URLSpan[] urlSpans = spannable.getSpans(0, txt.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            if (Log.E) {
                Log.e("MessageLeftCard", span.toString());
            }
            if (span instanceof URLSpan && txt.indexOf("http") != -1) {

                // Each link opens its own URL, so several URLs open their own addresses.
                LinkSpan clickSpan = new LinkSpan(context, span.getURL());
                // The new span covers the same range as the detected link; e.g. a link found at 5
                // to 24 gets a LinkSpan at 5 to 24.
                ssb.setSpan(clickSpan, spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(message.getShareUrl())) {
            // Only the first occurrence is used, and index + 6 covers the phrase's six characters;
            // e.g. index 2 gives a span from 2 to 8.
            int index = txt.indexOf("分享给小伙伴");
            if (index >= 0) {
                ShareSpan shareSpan = new ShareSpan(context, message, this);
                ssb.setSpan(shareSpan, index, index + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The characters shown stay the same; only the spans differ from the first setText.
        textView.setText(ssb);
    }

    /**
     * The copy action is the only item shown in the long-press popup.
     */
    @Override
    protected final BaseItem[] getActions() {
        return menuItems;
    }

    /**
     * Returning false is also the answer RightTouchListener-style checks read from isClickable.
     */
    @Override
    protected final boolean isClickable() {
        return false;
    }
}
