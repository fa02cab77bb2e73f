/*
 * Draws contact rows through the static bindFriend, which FriendExpandableAdapter also calls for
 * its child rows. getView takes the shown name from nameOf, so a subclass changes only the name
 * text and leaves the rest of the binding alone. Company fields are shown when the contact has a
 * company name; otherwise school fields are shown.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.Friend;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Contact rows: avatar, name, and company with position (or, for a student, school with major).
 */
public class FriendAdapter extends ListContextAdapter<Friend> {

    /**
     * Shared by the other contact adapters: ic_avatar shows while loading, for an empty URI and on
     * failure; images are cached in memory and on disk and scaled to the target view size.
     */
    static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
            .showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public FriendAdapter(Context context, List<Friend> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The binding lives in the static bindFriend, so adapters with other bases can reuse the
        // same row.
        return bindFriend(mContext, items.get(position), convertView, parent, nameOf(items.get(position)));
    }

    /** The name as shown; subclasses may mark the searched part. */
    protected CharSequence nameOf(Friend friend) {
        return friend.name;
    }

    /**
     * It is static so rows can be bound without a FriendAdapter instance; list_item_praises is
     * inflated only when no row is recycled.
     */
    static View bindFriend(Context context, Friend friend, View convertView, ViewGroup parent, CharSequence name) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_praises, parent, false);
        }
        ImageView avatar = ViewHolderFinder.findCachedView(convertView, R.id.civ_praise);
        TextView nameView = ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_name);
        TextView corpView = ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_corp);
        TextView positionView = ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_position);
        ImageLoader.getInstance().displayImage(friend.avatar, avatar, AVATAR_OPTIONS);
        nameView.setText(name);
        // A non-empty company name counts as working: company "C" and position "P" fill the two
        // lines; with no company name, school and major fill them.
        boolean working = !TextUtils.isEmpty(friend.corpName);
        corpView.setText(working ? friend.corpName : friend.schoolName);
        positionView.setText(working ? friend.positionName : friend.majorName);
        return convertView;
    }
}
