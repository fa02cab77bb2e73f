/*
 * Shows invite candidates grouped by initial letter. Each child row is built by the static
 * bindInviteFriend, which FriendSearchAdapter2 also calls with its own picked flag and highlighted
 * name. The row is a horizontal LinearLayout built in code, holding the contact content and a
 * state icon. In this grouped list a contact counts as picked only when its isSelect is 1.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.InviteFriend;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cytavo.official.widget.swipemenu.ContentViewWrapper;

import java.util.List;

/**
 * Contacts to invite, grouped under their initial letters. Each contact row ends in a state icon
 * (R.id.item_state_img): free, picked, or already invited.
 */
public class GroupedFriendsAdapter extends LetterGroupedAdapter<InviteFriend> {

    /** All contacts and the avatars picked so far, as the screen keeps them. */
    final List<InviteFriend> friends;

    final List<String> selectedAvatars;

    public GroupedFriendsAdapter(Context context, List<String> groupNames, List<List<InviteFriend>> groups,
                                 List<InviteFriend> friends, List<String> selectedAvatars) {
        super(context, groupNames, groups);
        this.friends = friends;
        this.selectedAvatars = selectedAvatars;
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InviteFriend friend = getChild(groupPosition, childPosition);
        return new ContentViewWrapper(bindInviteFriend(context, friend, friend.isSelect == 1, friend.name, convertView, parent), true);
    }

    /** A contact row of list_item_praises followed by the state icon. */
    static View bindInviteFriend(Context context, InviteFriend friend, boolean picked, CharSequence name,
                                 View convertView, ViewGroup parent) {
        // A recycled row already holds the content and the state icon, so the row is built only on
        // the first bind.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The content is inflated with the row as parent for layout params but not attached.
            // addView then gives it width 0 and weight 1, so it fills whatever width the icon
            // leaves.
            View content = LayoutInflater.from(context).inflate(R.layout.list_item_praises, row, false);
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView state = new ImageView(context);
            // The id lets findCachedView find the icon later, since the icon does not come from
            // XML.
            state.setId(R.id.item_state_img);
            row.addView(state, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView = row;
        }
        ImageLoader.getInstance().displayImage(friend.avatar,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.civ_praise), FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_name)).setText(name);
        // Same rule as FriendAdapter: a non-empty company name shows company and position;
        // otherwise school and major are shown.
        boolean working = !TextUtils.isEmpty(friend.corpName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_corp))
                .setText(working ? friend.corpName : friend.schoolName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_praise_position))
                .setText(working ? friend.positionName : friend.majorName);
        ImageView state = ViewHolderFinder.findCachedView(convertView, R.id.item_state_img);
        // Invited wins over picked: an invited contact shows btn_select03 whatever picked is;
        // otherwise picked shows btn_select02, and a free contact btn_select01.
        state.setImageResource(friend.invited ? R.drawable.btn_select03
                : picked ? R.drawable.btn_select02 : R.drawable.btn_select01);
        return convertView;
    }
}
