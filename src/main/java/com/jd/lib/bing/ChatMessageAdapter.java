/*
 * Backs the chat list: each MessageItem is mapped to one of nine row types, and getView builds a
 * MessageCard for that type, which binds the item's data. The type depends on whether the item is
 * an incoming message (isComMsg) and on its msgType. Rows are recycled by storing the card as the
 * row view's tag. As the items' MessageListener, the adapter posts a RefreshTask through its
 * Handler whenever a send starts, succeeds or fails. clearAsync posts a ClearAndRefreshTask the
 * same way. Every refresh also dismisses the shared MessageCard popup.
 */
package com.jd.lib.bing;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.view.MessageCard;
import com.jd.lib.bing.view.PictureMessageView;
import com.jd.lib.bing.view.CopyMessageCard;
import com.jd.lib.bing.view.TextMessageView;
import com.jd.lib.bing.view.ImageMessageCard;
import com.jd.lib.bing.view.ProductCardView;
import com.jd.lib.bing.view.ShopCardView;
import com.jd.lib.bing.view.CouponMessageCard;
import com.jd.lib.bing.view.MessageLeftPromotionCard;
import com.jd.lib.bing.view.MessageLeftProductCard2;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter implements MessageItem.MessageListener {
    private Context context;
    /**
     * Package-private because ClearAndRefreshTask clears it directly; it is the caller's list,
     * kept as passed in, not a copy.
     */
    List<MessageItem> items;
    private Handler handler;
    private LayoutInflater inflater;

    public ChatMessageAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
        // A no-argument Handler binds to the looper of the constructing thread, so tasks posted by
        // clearAsync and notifyAsync run on that thread.
        handler = new Handler();
        inflater = LayoutInflater.from(context);
    }

    public final List<MessageItem> getItems() {
        // Returns the live backing list, so changes made through it show up in the adapter.
        return items;
    }

    public final void clearAsync() {
        // Clearing and notifying happen together inside the posted task, on the Handler's thread
        // rather than the caller's.
        handler.post(new ClearAndRefreshTask(this));
    }
    
    public final void addItems(List<MessageItem> chats) {
    	// Adds to the list without notifying; the new rows appear only after the next
    	// notifyDataSetChanged.
    	items.addAll(chats);
    }

    /**
     * @return the number of View types that getView(int,View,ViewGroup) can create
     * 
     * @see #getItemViewType(int)
     */
    @Override
    public final int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns (currently 8), since each type
        // indexes the list's recycler.
        return 9;
    }

    /**
     * @see #getViewTypeCount()
     */
    @Override
    public final int getItemViewType(int position) {
        int type;
        MessageItem item = (MessageItem) getItem(position);
        int msgType = item.getMsgType();
        // Outgoing messages use only two row types: msgType 5 gives type 8, a PictureMessageView;
        // every other msgType, 4 included, gives type 7, a CopyMessageCard.
        if (!item.isComMsg()) {
            switch (msgType) {
                case 5:
                    type = 8;
                    break;
                case 4:
                    type = 7;
                    break;
                default:
                    type = 7;
                    break;
            }
        } else {
            // For incoming messages, msgType maps to a card type; for example, msgType 2 gives
            // type 5, a MessageLeftPromotionCard, and any unlisted msgType falls back to type 7.
            switch (msgType) {
                // A product message with more than one detail uses the multi-product card, type 6.
                case 1:
                    if (item.getDetails().size() > 1) {
                        type = 6;
                    } else {
                        type = 2;
                    }
                    break;
                case 3:
                    type = 3;
                    break;
                case 5:  // 图片
                    type = 1;
                    break;
                case 2:
                	type = 5;
                    break;
                case 4:  // 文字
                    type = 0;
                    break;
                case 8:
                	type = 4;
                	break;
                default:
                    type = 7;
                    break;
            }
        }
        return type;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position itself is the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MessageItem item = items.get(position);
        Log.d("JDMessageAdapter", "item = " + item.toString());
        View rowView;
        MessageCard chatCard = null;
        int type = getItemViewType(position);
        // A row is built only when the list has no recycled view; the card goes into the tag so
        // that a recycled view of the same type yields its card.
        if (convertView == null) {
            switch (type) {
                case 0:
                	chatCard = new TextMessageView(context, this);
                	break;
                case 1:
                	chatCard = new ImageMessageCard(context, this);
                	break;
                case 2:
                	chatCard = new ProductCardView(context, this);
                	break;
                case 3:
                	chatCard = new ShopCardView(context, this);
                	break;
                case 4:
                	chatCard = new CouponMessageCard(context, this);
                    break;
                case 5:
                	chatCard = new MessageLeftPromotionCard(context, this);
                    break;
                case 6:
                	chatCard = new MessageLeftProductCard2(context, this);
                    break;
                case 7:
                	chatCard = new CopyMessageCard(context, this);
                    break;
                case 8:
                	chatCard = new PictureMessageView(context, this);
                    break;
            }
            // convertView is always null here, so the card creates a fresh row view.
            rowView = chatCard.getView(position, convertView);
            rowView.setTag(chatCard);
        } else {
        	// The list only hands back a view of the same type as this position, so the tag holds
        	// the matching card subclass.
        	chatCard = (MessageCard) convertView.getTag();
            rowView = convertView;
        }
        // New and recycled cards alike get the current position and item, then bind() refreshes
        // their content.
        chatCard.setPosition(position);
        chatCard.setMessage(item);
        chatCard.bind();
        // Only the first row gets 19dp of top padding; other rows reset it to zero, because a
        // recycled view may have been row 0.
        if (position==0) {
        	rowView.setPadding(0, DPIUtil.dip2px(19), 0, 0);
        } else {
        	rowView.setPadding(0, 0, 0, 0);
        }
        return rowView;
    }

    @Override
    public final void onStart() {
    	// onStart, onSuccess and onError all just schedule a refresh, so the row redraws as the
    	// send state changes.
    	notifyAsync();
    }

    @Override
    public final void onSuccess() {
        Log.d("JDMessageAdapter", "send msg success");
    	notifyAsync();
    }

    @Override
    public final void onError() {
        Log.d("JDMessageAdapter", "send msg error");
    	notifyAsync();
    }

    private void notifyAsync() {
        handler.post(new RefreshTask(this));
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each data change closes any open card popup, since it may belong to a row that has just
        // been rebound.
        MessageCard.dismissPopup();
    }
}
