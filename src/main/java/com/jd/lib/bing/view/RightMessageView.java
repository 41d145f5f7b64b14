/*
 * Base for chat rows the user sent. It adds an avatar, a progress spinner, a failure icon and a
 * content wrapper to the inherited root view, and subclasses fill the wrapper. bind sets spinner
 * and icon from the message state, draws the logged-in user's cached photo or a default avatar,
 * and registers this view as the message's listener. setMessage unregisters the view from the
 * previous message first, so a reused view only hears its current message. Taps, long presses,
 * touches and the failure icon reach back to this view through small listener classes.
 */
package com.jd.lib.bing.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.ImageUtil;
import com.jingdong.corelib.utils.Log;

import com.jd.lib.bing.AppResources;
import com.jd.lib.bing.ChatMessageAdapter;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.UserPhotoCache;

public class RightMessageView extends MessageCard
        implements
        com.jd.lib.bing.message.MessageItem.MessageListener {

    public ImageView avatarView;
    public ProgressBar progressBar;
    public ImageView failIcon;
    protected InterceptWrapperView contentWrapper;
    private AlertDialog resendDialog = null;

    public RightMessageView(Context context, ChatMessageAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Subclasses call this first and only then add their own content to contentWrapper.
     */
    @Override
    protected void initView() {
        super.initView();
        View contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.messageRightCard,
                rootView, false);
        this.avatarView = (ImageView) contentView
                .findViewById(AppResources.IdRes.avatar);
        this.progressBar = (ProgressBar) contentView
                .findViewById(AppResources.IdRes.sendProgress);
        this.failIcon = (ImageView) contentView
                .findViewById(AppResources.IdRes.sendFailIcon);
        this.contentWrapper = ((InterceptWrapperView) contentView
                .findViewById(AppResources.IdRes.contentWrapper));
        this.contentWrapper.setOnClickListener(new RightClickListener(this));
        this.contentWrapper.setOnLongClickListener(new RightLongClickListener(this));
        // Touch handling is delegated to isClickable through RightTouchListener.
        this.contentWrapper.setTouchListener(new RightTouchListener(this));
        // Tapping the failure icon resends directly; showResendDialog offers the confirmed path.
        this.failIcon.setOnClickListener(new ResendClickListener(this));
        this.rootView.addView(contentView);
    }

    @Override
    public void bind() {
        super.bind();
        Log.d("MessageRightCard", "item.msgState = " + message.state);
        // state 0: sent, state 3: failed; the spinner shows only while sending
        if (message.state == 0 || message.state == 3) {
            progressBar.setVisibility(View.GONE);
        } else {
            // Any state other than 0 and 3 shows the spinner.
            progressBar.setVisibility(View.VISIBLE);
        }

        // state 3: sending failed
        if (message.state == 3) {
            failIcon.setVisibility(View.VISIBLE);
        } else {
            failIcon.setVisibility(View.GONE);
        }
        Bitmap avatarBitmap = null;
        ImageView avatarView = this.avatarView;
        // The avatar is cropped round at avatarSize pixels in both width and height.
        int roundSize = context.getResources().getDimensionPixelSize(
                AppResources.DimenRes.avatarSize);
        avatarBitmap = UserPhotoCache.getCachedPhoto(LoginUserBase.getLoginName());
        // The frame is drawn as the image, over the round avatar set as background.
        avatarView.setPadding(0, 0, 0, 0);
        avatarView.setImageResource(AppResources.DrawableRes.avatarFrame);
        if (avatarBitmap != null) {
            avatarView.setBackgroundDrawable(new BitmapDrawable(ImageUtil.toRoundBitmap(avatarBitmap, roundSize, roundSize)));
        } else {
            // Used when no photo is cached for the current login name. If decoding also yields
            // null, the background keeps whatever this view showed before.
            avatarBitmap = BitmapFactory
                    .decodeResource(context.getResources(), AppResources.DrawableRes.defaultAvatar);
            if (avatarBitmap != null) {
                avatarView.setBackgroundDrawable(new BitmapDrawable(ImageUtil.toRoundBitmap(avatarBitmap, roundSize, roundSize)));
            }
        }

        // Pairs with removeListener in setMessage, so state changes of the bound message refresh
        // this row.
        message.addListener(this);
        Log.d("MessageRightCard", "type = " + message.getMsgType());
    }

    /**
     * Only re-registers the listener; subclasses call this and then send the message again.
     */
    protected void resend() {
        message.addListener(this);
    }

    @Override
    public final void setMessage(MessageItem item) {
        // Unregisters from the old message before switching, so callbacks from its send no longer
        // reach this view.
        if (message != null) {
            message.removeListener(this);
        }
        super.setMessage(item);
    }

    protected final void showResendDialog() {
        // The dialog is built once, on first use, and shown again for later failures.
        if (resendDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(AppResources.StringRes.resendConfirm);
            builder.setPositiveButton(android.R.string.ok, new ResendConfirmListener(this));
            builder.setNegativeButton(android.R.string.cancel, new ResendCancelListener(this));
            resendDialog = builder.create();
        }
        resendDialog.show();
    }

    @Override
    public final void onStart() {
        Log.d("MessageRightCard", "send msg in progress");
        refreshOnUi();
    }

    @Override
    public final void onSuccess() {
        Log.d("MessageRightCard", "send msg success");
        refreshOnUi();
    }

    @Override
    public final void onError() {
        Log.d("MessageRightCard", "send msg error");
        refreshOnUi();
    }

    /**
     * Called from all three send callbacks and after a confirmed resend.
     */
    final void refreshOnUi() {
        handler.post(new NoopRunnable(this));
    }
}
