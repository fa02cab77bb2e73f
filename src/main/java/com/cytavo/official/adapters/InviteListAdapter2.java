/*
 * Binds invitation entries to list rows: the inviter's avatar, a line with the inviter's name, an
 * optional title and a fixed invitation phrase, a campus name, an accepted badge and a same-city
 * marker. Each row's look comes from the bean's flags: expired entries get grey text and a
 * grayscale avatar once the image loads, handled ones grey only the campus line, and the rest use
 * the default name colour. Views are recycled through a ViewHolder kept as the row tag, which also
 * stores the name view's original colours so they can be restored.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.StorageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 邀投列表adapter
 */
public class InviteListAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<InviteListResponseBean> inviteList;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	class ViewHolder {
		ImageView headPic;
		ImageView sameCity;
		TextView hrName;
		TextView position;
		TextView status;
		/**
		 * Original name colours captured at inflation; restoring them undoes the grey applied when
		 * this view last showed an expired entry.
		 */
		ColorStateList hrNameColors;
	}


	public InviteListAdapter2(Context context,
			ArrayList<InviteListResponseBean> inviteList) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inviteList = inviteList;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_avatar)
				.showImageOnFail(R.drawable.ic_avatar).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return inviteList.size();
	}

	@Override
	public Object getItem(int position) {
		return inviteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inviteList == null) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invite_talk_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.headPic = (ImageView) convertView
					.findViewById(R.id.invite_talk_headpic);
			holder.sameCity=(ImageView) convertView.findViewById(R.id.same_city);
			holder.hrName = (TextView) convertView
					.findViewById(R.id.invite_talk_hrname);
			holder.hrNameColors = holder.hrName.getTextColors();
			holder.position = (TextView) convertView
					.findViewById(R.id.invite_talk_position);
			holder.status = (TextView) convertView
					.findViewById(R.id.invite_position_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final InviteListResponseBean invite = inviteList.get(position);

		// A non-null avatar URL loads with a listener; the else branch passes null so the default
		// avatar replaces any image left on a recycled row.
		if (invite.getHrAvatar() != null) {
			// Final copy so the anonymous listener below can reach this row's avatar view.
			final ViewHolder holderCopy = holder;
			imageLoader.displayImage(invite.getHrAvatar(),
					holder.headPic, displayOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {
							// Only expired invitations change the loaded image, replacing it with
							// the result of StorageUtils.toGrayscale; for other entries the
							// loader's own display stands.
							if (bitmap != null) {
								boolean expired = invite.isExpired();
								if (expired) {
									holderCopy.headPic
											.setImageBitmap(StorageUtils
													.toGrayscale(bitmap));
								} 
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
					});
		} else {
			imageLoader.displayImage(null, holder.headPic, displayOptions);
		}
		
		// Example: name X with title Y gives X(Y) followed by the phrase; an empty title drops the
		// parentheses, and an empty name clears the whole line.
		if (!TextUtils.isEmpty(invite.getHrName())) {
			String hrtitle=invite.getHrTitle();
			String inviteText="";
			if (!TextUtils.isEmpty(hrtitle)) {
				inviteText=invite.getHrName()+"("+hrtitle+")"+"邀请你投递";
			}else{
				inviteText=invite.getHrName()+"邀请你投递";
			}
			holder.hrName
			.setText(inviteText);
		} else {
			holder.hrName.setText("");
		}
		// Only an accept flag of exactly 1 shows the green status badge; any other value hides it,
		// which also clears a badge left on a recycled row.
		if (invite.getIsAccept() == 1) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.icon_green);
			holder.status.setText("已报名");
			holder.status.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.status.setVisibility(View.GONE);
		}
		// Expired takes precedence over handled; in this branch the position colour ends up grey
		// because the later call overrides the blue set just before.
		if (invite.isExpired()) {
			holder.position.setTextColor(context.getResources().getColor(
					R.color.detail_company_blue));
			holder.hrName.setTextColor(context.getResources().getColor(
					R.color.gray));
			holder.position.setTextColor(context.getResources().getColor(
					R.color.gray));
		}else if (invite.isHandled()) {
			// Handled and ordinary rows restore the saved name colours, undoing grey from an
			// earlier expired binding of this view.
			holder.hrName.setTextColor(holder.hrNameColors);
			holder.position.setTextColor(context.getResources().getColor(
					R.color.gray));
		}else{
			holder.hrName.setTextColor(holder.hrNameColors);
			holder.position.setTextColor(context.getResources().getColor(
					R.color.detail_company_blue));
		}
		if (!TextUtils.isEmpty(invite.getCampusName())) {
			holder.position.setText(invite.getCampusName());
		} else {
			holder.position.setText("");
		}
		// Any non-empty label shows the same-city icon; the label text itself is not displayed.
		if (!TextUtils.isEmpty(invite.getLabel())) {
			holder.sameCity.setVisibility(View.VISIBLE);
		}else{
			holder.sameCity.setVisibility(View.GONE);
		}
        
		return convertView;
	}
}
