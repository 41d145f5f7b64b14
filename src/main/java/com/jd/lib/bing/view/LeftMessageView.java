package com.jd.lib.bing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its own layout holding an avatar and a content container; other children, such as those
 * declared in XML, go into the container.
 */
public class LeftMessageView extends LinearLayout {

    final class PendingView {
        View view;
        int index;
        ViewGroup.LayoutParams params;

        PendingView(View view, int index, ViewGroup.LayoutParams params) {
            this.view = view;
            this.index = index;
            this.params = params;
        }


    }

    private FrameLayout contentContainer;
    private ImageView avatarView;
    private List<PendingView> pendingItems = new ArrayList<PendingView>();
    /**
     * Guards against inflating twice if more than one constructor path runs.
     */
    private boolean inflated = false;

    public LeftMessageView(Context context) {
        super(context);
        inflateLayout();
    }

    public LeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @SuppressLint("NewApi")
    public LeftMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        if (!inflated) {
            inflated = true;
            // Inflating into this view goes through addView, where the avatar and container ids
            // pass straight to the parent.
            LayoutInflater.from(getContext()).inflate(com.jd.lib.bing.AppResources.LayoutRes.left_message_view, this);
            avatarView = (ImageView) findViewById(com.jd.lib.bing.AppResources.IdRes.avatar_image);
            contentContainer = (FrameLayout) findViewById(com.jd.lib.bing.AppResources.IdRes.content_container);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(com.jd.lib.bing.AppResources.IdRes.avatar_image);
        contentContainer = (FrameLayout) findViewById(com.jd.lib.bing.AppResources.IdRes.content_container);
        // children declared in XML are moved into the content container
        for (PendingView item : pendingItems) {
            // Each held child keeps its original index and params, so the index must be valid for
            // the container at this point.
            contentContainer.addView(item.view, item.index, item.params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the two layout ids attach directly; anything else goes into the content container,
        // or waits in pendingItems while there is none yet.
        if (child.getId() == com.jd.lib.bing.AppResources.IdRes.avatar_image || child.getId() == com.jd.lib.bing.AppResources.IdRes.content_container) {
            super.addView(child, index, params);
        } else if (contentContainer != null) {
            contentContainer.addView(child, index, params);
        } else {
            pendingItems.add(new PendingView(child, index, params));
        }
    }
}
