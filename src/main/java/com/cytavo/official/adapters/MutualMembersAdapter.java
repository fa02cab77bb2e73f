/*
 * Lists mutual members in rows built from item_mutual_member_list, each showing an avatar, a name,
 * a school or company, a major or position and the date of interest. Row views are cached in a
 * MemberViewHolder on the view tag, and every bind overwrites all five views from the item at that
 * position.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.MutualMembersResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MutualMembersAdapter  extends BaseAdapter {

    private Context context;
    private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> datas;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public MutualMembersAdapter(Context context, List<MutualMembersResponseBean.MutualMember.MutualMemberItem> datas) {
        this.context = context;
        // Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
        this.datas = datas;

        imageLoader = ImageLoader.getInstance();
        // Avatars show ic_avatar while loading or for an empty URL, are cached in memory and on
        // disk, and are decoded with ImageScaleType.EXACTLY.
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                        .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MutualMembersResponseBean.MutualMember.MutualMemberItem data = datas.get(position);

        MemberViewHolder holder;
        if (convertView == null) {
            holder = new MemberViewHolder();

            // Inflated without a parent, so layout_ attributes on the layout's root are not
            // applied from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mutual_member_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.schoolOrCorp = (TextView) convertView.findViewById(R.id.tv_school_or_corp);
            holder.majorOrPosition = (TextView) convertView.findViewById(R.id.tv_major_or_position);
            holder.interestedDate = (TextView) convertView.findViewById(R.id.tv_interested_date);

            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // Every view is set on each bind, so a recycled row never keeps the previous member's
        // data.
        imageLoader.displayImage(data.getAvatar(), holder.avatar, displayOptions);
        holder.name.setText(data.getName());
        holder.schoolOrCorp.setText(data.getSchoolOrCorp());
        holder.majorOrPosition.setText(data.getMajorOrPosition());
        holder.interestedDate.setText(data.getInterestedDate());

        return convertView;
    }

    private static class MemberViewHolder {
        ImageView avatar;
        TextView name;
        TextView schoolOrCorp;
        TextView majorOrPosition;
        TextView interestedDate;
    }

}
