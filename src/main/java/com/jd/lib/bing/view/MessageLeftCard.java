/*
 * Base layout for incoming message cards. initView adds an avatar and a bubble whose click,
 * long-click and touch events go back to this card, and bind reloads the avatar each time.
 * Subclasses call super.initView and then put their content into bubbleView.
 */
package com.jd.lib.bing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.lib.bing.AvatarDownloader;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.R;
import com.jingdong.common.utils.JDImageUtils;

public class MessageLeftCard extends MessageCard {

    private ImageView avatar;
    protected InterceptWrapperView bubbleView;

    /**
     * One listener per card, reused by every bind.
     */
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);

    public MessageLeftCard(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initView() {
        super.initView();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.message_left, rootView, false);

        avatar = (ImageView) contentView.findViewById(R.id.avatar);
        bubbleView = (InterceptWrapperView) contentView.findViewById(R.id.bubble);
        bubbleView.setOnClickListener(new LeftCardClickListener(this));
        bubbleView.setOnLongClickListener(new LeftCardLongClickListener(this));
        bubbleView.setTouchListener(new LeftCardTouchListener(this));
        rootView.addView(contentView);
    }

    @Override
    public void bind() {
        super.bind();
        
        // load avatar
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size) - 4;
        // The avatar is drawn at the dimension minus 4 pixels, so a 48px dimension gives a 44 by
        // 44 round bitmap.
        JDImageUtils.displayImage(AvatarDownloader.getInstance().getAvatarUrl(),
                avatar,
                new AvatarLoadingListener(this, avatar, avatarSize));
        avatar.setOnClickListener(avatarClickListener);
    }

}
