/*
 * Backs a list of users: each row shows an avatar loaded through the shared Universal Image Loader
 * instance, plus the name, school or company, and major or position from the UserInfo at that
 * position. Rows are recycled through a ViewHolder stored as the view tag, so id lookups happen
 * only when a row is first inflated.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.UserInfo;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EvaluateUserAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied; getCount and getItem read it directly, so it must be
	 * non-null.
	 */
	private List<UserInfo> users;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public EvaluateUserAdapter(Context context, List<UserInfo> users) {
		this.context = context;
		this.users = users;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Empty avatar URIs show the default avatar drawable; images are cached in memory and on
		// disk and scaled to the target view size.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo userInfo = users.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params declared on the item root are not
			// applied by the list.
			convertView = inflater.inflate(
					R.layout.item_advantages_evaluate_list, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.companyView = (TextView) convertView
					.findViewById(R.id.tv_company);
			holder.positionView = (TextView) convertView
					.findViewById(R.id.tv_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, recycled rows included, so nothing from a previously
		// shown user lingers.
		imageLoader.displayImage(userInfo.getAvatar(),
				holder.avatar, displayOptions);
		holder.nameView.setText(userInfo.getUsername());
		holder.companyView.setText(userInfo.getSchoolOrCorp());
		holder.positionView.setText(userInfo.getMajorOrPosition());
		return convertView;
	}

	static class ViewHolder {

		ImageView avatar;
		TextView nameView;
		TextView companyView;
		TextView positionView;
	}
}
