/*
 * Shows an outgoing text message in a bubble and offers one copy action in its action popup. When
 * sendClickTrack runs on a failed message, it offers to resend the same message object.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jd.lib.bing.message.BaseItem;
import com.jd.lib.bing.utils.MessageSender;
import com.jingdong.common.frame.IMyActivity;

public final class CopyMessageCard extends RightMessageView {

    /**
     * One action array per card, returned as is by every getActions call.
     */
    private BaseItem[] actions = {
            new CopyAction(this, "复制")
    };
    public TextView contentText;

    public CopyMessageCard(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected final void initView() {
        super.initView();

        // Inflated without attaching, so the bubble can be added to contentWrapper rather than to
        // rootView.
        View bubbleView = LayoutInflater.from(context).inflate(R.layout.message_text_content, rootView, false);

        contentText = (TextView) bubbleView.findViewById(R.id.message_text);

        contentWrapper.addView(bubbleView);
    }

    @Override
    public final void bind() {
        super.bind();

        contentText.setText(message.getText());
    }

    @Override
    protected final BaseItem[] getActions() {
        return actions;
    }

    @Override
    protected final void sendClickTrack() {
        super.sendClickTrack();
        
        // state 3 marks a message whose sending failed
        if (message.state == 3) {
            showResendDialog();
        }
    }

    @Override
    protected final void resend() {
        // The base resend runs first; the text is then sent again through a new MessageSender
        // bound to the card's activity.
        super.resend();

        new MessageSender((IMyActivity) context).sendText(message);
    }
}
