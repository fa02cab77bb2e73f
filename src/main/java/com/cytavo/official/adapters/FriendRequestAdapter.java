/*
 * Binds each friend request to an item_dashan_interested_list row and sends taps to two optional
 * listeners. Avatar taps go to the item listener, and taps on the accept and ignore buttons go to
 * the action listener; each call passes the request object. handleStatus decides which part of the
 * row shows. Every visibility is set on each bind, so recycled rows carry nothing over. The
 * adapter never changes handleStatus itself.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.UnHandleFriend;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Friend requests: avatar, name, company or school, position or major, and either the accept /
 * ignore buttons (handleStatus 0) or the outcome (1 accepted, 2 ignored). Taps go to the screen
 * through the two listeners.
 */
public class FriendRequestAdapter extends ListContextAdapter<UnHandleFriend> {

    /**
     * Receives accept and ignore taps; while it is null those taps do nothing.
     */
    private FriendRequestActionListener actionListener;

    /**
     * Receives avatar taps; while it is null they do nothing.
     */
    private FriendRequestItemListener itemListener;

    public FriendRequestAdapter(Context context, List<UnHandleFriend> items) {
        super(context, items);
    }

    public void setActionListener(FriendRequestActionListener listener) {
        this.actionListener = listener;
    }

    public void setItemListener(FriendRequestItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dashan_interested_list, parent, false);
        }
        // Declared final so the click listeners below capture this row's request.
        final UnHandleFriend friend = items.get(position);
        ImageView avatar = ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(friend.avatar, avatar, FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_name)).setText(friend.name);
        // Same rule as the contact rows: a non-empty company name shows company and position;
        // otherwise school and major are shown.
        boolean working = !TextUtils.isEmpty(friend.corpName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_school_or_corp))
                .setText(working ? friend.corpName : friend.schoolName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_major_or_position))
                .setText(working ? friend.positionName : friend.majorName);
        // The layout's date field is hidden for every request.
        ViewHolderFinder.findCachedView(convertView, R.id.tv_interested_date).setVisibility(View.GONE);

        // Status 0 shows the buttons. Any other value shows the outcome area, with the accepted
        // mark for 1 and the ignored mark for 2. A value other than 0, 1 or 2 shows the outcome
        // area with neither mark.
        boolean open = friend.handleStatus == 0;
        ViewHolderFinder.findCachedView(convertView, R.id.ll_operation).setVisibility(open ? View.VISIBLE : View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.ll_operated).setVisibility(open ? View.GONE : View.VISIBLE);
        ViewHolderFinder.findCachedView(convertView, R.id.interested)
                .setVisibility(friend.handleStatus == 1 ? View.VISIBLE : View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.ignored)
                .setVisibility(friend.handleStatus == 2 ? View.VISIBLE : View.GONE);

        // Listeners are set again on each bind so a recycled row reports its current request. The
        // listener fields are read at tap time, so setting them after binding still works.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onAvatarClick(friend, v);
                }
            }
        });
        // The accept and ignore listeners are attached even while the buttons are hidden.
        ViewHolderFinder.findCachedView(convertView, R.id.interest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAcceptClick(friend, v);
                }
            }
        });
        ViewHolderFinder.findCachedView(convertView, R.id.ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onIgnoreClick(friend, v);
                }
            }
        });
        return convertView;
    }

    public interface FriendRequestActionListener {
        void onAcceptClick(UnHandleFriend friend, View v);

        void onIgnoreClick(UnHandleFriend friend, View v);
    }

    public interface FriendRequestItemListener {
        void onAvatarClick(UnHandleFriend friend, View v);
    }
}
