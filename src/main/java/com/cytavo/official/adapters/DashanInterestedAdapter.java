/*
 * Binds each MyFeelingsItem to an item_mutual_member_list row. The avatar loads through Universal
 * Image Loader with the shared contact avatar options. The name, school or company, major or
 * position, and the date are copied unchanged from the item's getters.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.MyFeelingsResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * People the user showed interest in: avatar, name, school or company, major or position, and
 * the date.
 */
public class DashanInterestedAdapter extends ListContextAdapter<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> {

    public DashanInterestedAdapter(Context context, List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; every field is rewritten below, so no
        // values from an earlier item remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mutual_member_list, parent, false);
        }
        MyFeelingsResponseBean.MyFeelings.MyFeelingsItem item = items.get(position);
        // AVATAR_OPTIONS shows ic_avatar while loading, for an empty URI and on failure, so an old
        // picture on a recycled row is replaced at once.
        ImageLoader.getInstance().displayImage(item.getAvatar(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar), FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_name)).setText(item.getName());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_school_or_corp)).setText(item.getSchoolOrCorp());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_major_or_position)).setText(item.getMajorOrPosition());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_interested_date)).setText(item.getInterestedDate());
        return convertView;
    }
}
