/*
 * Binds each answerer to a recycled row: the avatar and VIP badge, name, title, answer, follower
 * and praise counts with Chinese suffixes, and a follow marker image chosen by hasFollowed.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Answerers: avatar (with the VIP mark), name, title, answers / followers / praise counts, and a
 * mark on those the user follows.
 */
public class AnswererListAdapter extends ListContextAdapter<ZDAnswerer> {

    public AnswererListAdapter(Context context, List<ZDAnswerer> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhida_ask_peer, parent, false);
        }
        ZDAnswerer item = items.get(position);
        // Every view in the row is rewritten on each bind, so a recycled row keeps nothing from
        // the previous answerer; avatars use the same options as the friend list.
        ImageLoader.getInstance().displayImage(item.avatar,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar), FriendAdapter.AVATAR_OPTIONS);
        // Only vip equal to 1 shows the badge; any other value hides it, which also clears a badge
        // left on a recycled row. Likewise only hasFollowed equal to 1 gets the selected marker
        // below, and every other value gets the unselected one.
        ViewHolderFinder.findCachedView(convertView, R.id.iv_vip).setVisibility(item.vip == 1 ? View.VISIBLE : View.GONE);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_name)).setText(item.name);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_title)).setText(item.userTitle);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_answer)).setText(item.answerCount + "个回答");
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_listen)).setText(item.beFollowUserCount + "人关注");
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_praise)).setText(item.praiseCount + "人觉得很赞");
        ((ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_selected))
                .setImageResource(item.hasFollowed == 1 ? R.drawable.btn_list_s : R.drawable.btn_list_uns);
        return convertView;
    }
}
