/*
 * Turns each ZanItem into a list row built from the review-comment row layout. getView inflates a
 * new row only when the list offers none to recycle, then writes the item's avatar, user name and
 * content into that row's views.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.ZanItem;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Likes the user received: who liked (avatar and name) and what was liked.
 */
public class ZanItemAdapter extends ListContextAdapter<ZanItem> {

    /**
     * Hands the context and item list to ListContextAdapter, which getView reads back as mContext
     * and items.
     */
    public ZanItemAdapter(Context context, List<ZanItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has this layout, so only a null convertView is inflated. Passing
        // false for attachToRoot leaves adding the row to the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_review_comments, parent, false);
        }
        ZanItem item = items.get(position);
        // The avatar string goes to the shared ImageLoader as the image source, using the same
        // display options as FriendAdapter.
        ImageLoader.getInstance().displayImage(item.getAvatar(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.authorAvatar), FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.authorName)).setText(item.getUserName());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.contents)).setText(item.getContent());
        return convertView;
    }
}
