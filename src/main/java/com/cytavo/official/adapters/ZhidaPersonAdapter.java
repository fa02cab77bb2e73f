/*
 * Binds a list of Person search results to list rows. Each row shows an avatar, a VIP badge, name,
 * title, answer, follower and praise counts, and a selected check image. New rows are inflated
 * once and their views stored in a holder on the tag for reuse. Avatars load through the shared
 * Universal Image Loader instance.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaSearchPersonResponseBean.Person;
import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ZhidaPersonAdapter extends BaseAdapter {

	private Context context;
	private List<Person> persons;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public ZhidaPersonAdapter(Context context,List<Person> persons) {
		this.context = context;
		this.persons = persons;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// An empty or failing avatar URL falls back to the default avatar drawable, and loaded
		// images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_avatar).showImageOnFail(R.drawable.ic_avatar).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Person item = persons.get(position);
		PersonViewHolder holder;
		// The holder is created only for a newly inflated row; a recycled row reuses the one
		// stored on its tag.
		if (convertView == null) {
			holder = new PersonViewHolder();
			convertView = inflater.inflate(R.layout.item_zhida_ask_peer, null);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.listenView = (TextView) convertView.findViewById(R.id.tv_listen);
			holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(item.avatar, holder.avatarView, displayOptions);
		// An empty name or title is written as "", so a recycled row never keeps the previous
		// person's text.
		if (!TextUtils.isEmpty(item.name)) {
			holder.nameView.setText(item.name);
		} else {
			holder.nameView.setText("");
		}
		if (!TextUtils.isEmpty(item.userTitle)) {
			holder.titleView.setText(item.userTitle);
		} else {
			holder.titleView.setText("");
		}
		// Counts are shown with fixed suffixes, for example answerCount 3 becomes "3个回答".
		holder.answerView.setText(item.answerCount + "个回答");
		holder.listenView.setText(item.beFollowUserCount + "人关注");
		holder.praiseView.setText(item.praiseCount + "人觉得很赞");
		// Both branches set an image because the recycled row still shows the previous person's
		// check state.
		if(item.selected){
			holder.selectedView.setImageResource(R.drawable.btn_list_s);
		}else{
			holder.selectedView.setImageResource(R.drawable.btn_list_uns);
		}
		// Only vip values 1 and 0 change the badge; any other value leaves the visibility this
		// view had in its last bind.
		if(item.vip == 1){
			holder.vipView.setVisibility(View.VISIBLE);
		}else if(item.vip == 0){
			holder.vipView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class PersonViewHolder {
		CircleImageView avatarView;
		ImageView vipView;
		TextView nameView;
		TextView titleView;
		TextView answerView;
		TextView listenView;
		TextView praiseView;
		ImageView selectedView;
	}

}
