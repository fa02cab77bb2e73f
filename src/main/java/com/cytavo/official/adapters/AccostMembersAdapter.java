/*
 * Binds member entries to card rows. Each row shows the name with a gender icon, an avatar loaded
 * once into both a background image and a logo, school or work lines, the city, tags or a
 * description, and a row of common-buddy avatars that open SelfCardActivity. The constructor
 * builds layout params and two image option sets once, and getView reuses them for every row. Rows
 * are recycled through an AccostMemberViewHolder stored as the view tag, so each bind resets the
 * fields it may have set on an earlier item. updateMembers swaps the list and refreshes.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.BitmapScaleUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AccostMembersAdapter extends BaseListAdapter {
	
	private Context context;

	List<BaseResponse> members;

	private LayoutInflater inflater;
	
	/**
	 * Shared across calls and reassigned on every getView, so it always points at the row being
	 * bound right now; a callback that runs later must work from a local copy instead.
	 */
	AccostMemberViewHolder holder;
	
	 private ImageLoader imageLoader;
	    private DisplayImageOptions displayOptions;
	private DisplayImageOptions backgroundOptions;
	LinearLayout.LayoutParams commonTitleLayoutParams;
	LinearLayout.LayoutParams commonAvatarLayoutParams;
	
	public AccostMembersAdapter(Context context, List<BaseResponse> members) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.members = members;
		
		// Title params wrap their content, with 18dp left and right margins and a 2dp bottom
		// margin, converted to pixels once; one instance is reused by every title view this
		// adapter creates.
		commonTitleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		commonTitleLayoutParams.setMargins(DensityUtil.dip2px(context, 18),
				0,DensityUtil.dip2px(context, 18),DensityUtil.dip2px(context, 2));
		// Common-buddy avatars are a fixed 26dp square with an 8dp right margin as spacing, shared
		// by all avatar views added to any row.
		commonAvatarLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 26),
				DensityUtil.dip2px(context, 26));
		commonAvatarLayoutParams.setMargins(0,
				0,DensityUtil.dip2px(context, 8),0);
		
		imageLoader = ImageLoader.getInstance();
        // Used for the common-buddy avatars: ic_avatar shows while loading and for empty URIs,
        // with memory and disk caching and EXACTLY scaling.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        //小图显示大图
		Bitmap bitmap = BitmapScaleUtil.decodeResource(context,R.drawable.ic_avatar,0.5f,5);
		// The ic_avatar bitmap from BitmapScaleUtil.decodeResource becomes the empty-URI image for
		// the background view; unlike displayOptions, no loading image is set here.
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		backgroundOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(drawable)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	@Override
	public void updateMembers(List members) {
		if (members != null) {
			this.members = members;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return this.members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (members == null) {
			return null;
		}
		// Every element must be an AccostMembersResponseBean.Member; any other BaseResponse type
		// throws ClassCastException here.
		final AccostMembersResponseBean.Member m = (AccostMembersResponseBean.Member) members.get(position);

		View view = convertView;
		
		if (convertView == null) {
			view = inflater.inflate(R.layout.switch_item_dashan2,
					parent, false);
			holder = new AccostMemberViewHolder();
			
			holder.backgroundView = (ImageView)view.findViewById(R.id.iv_bg);
			holder.dividerView = view.findViewById(R.id.dividerCommonFriends);
			holder.commonFriendsLayout = (LinearLayout)view.findViewById(R.id.commonFriendsLayout);
			holder.logoView = (ImageView) view.findViewById(R.id.iv_logo);
			holder.nameView = (TextView)view.findViewById(R.id.tv_name);
			holder.positionView = (TextView)view.findViewById(R.id.tv_positionName);
			holder.companyView = (TextView)view.findViewById(R.id.tv_companyName);
			holder.descView = (TextView)view.findViewById(R.id.tvDesc);
			holder.experienceIconView = (ImageView)view.findViewById(R.id.iv_workExperience);
			holder.experienceTextView = (TextView)view.findViewById(R.id.tv_workExperience);
			holder.workplaceView = (TextView)view.findViewById(R.id.tv_workplace);
			holder.tagListView = (TagListView)view.findViewById(R.id.tagview);
			// Build.VERSION.SDK is a string parsed to an int. Below API 11 the ivIgnore and ivSend
			// views are hidden once, at inflation, which holds for the rest of the row's life.
			if (Integer.parseInt(Build.VERSION.SDK) <11) {
				view.findViewById(R.id.ivIgnore).setVisibility(View.GONE);
				view.findViewById(R.id.ivSend).setVisibility(View.GONE);
			}
			view.setTag(holder);

		} else {
			holder = 
					(AccostMemberViewHolder)view.getTag();
		}	
		// Gender 1 picks the male icon, 2 the female icon, and any other value shows no icon. An
		// empty name clears both the text and the icon, so a recycled row drops the previous
		// person's values.
		if (!TextUtil.isEmpty(m.name)) {
			holder.nameView.setText(m.name);
			Drawable gender = null;
			if (m.gender == 1) {
				// 男
				gender = context.getResources().getDrawable(R.drawable.icon_male);
			} else if (m.gender == 2) {
				// 女
				gender = context.getResources().getDrawable(R.drawable.icon_female);
			} 
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					gender,
					null);
		} else {
			holder.nameView.setText("");
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		
		
		// Copied into a final local because the load listener fires later, when the holder field
		// may already belong to another row.
		final AccostMemberViewHolder viewHolder = holder;
		// Reset to the default first, because only a completed background load replaces the logo.
		holder.logoView.setImageResource(R.drawable.ic_avatar);
		// One load of m.avatar feeds both views: on completion the bitmap is set on logoView and
		// handed to BitmapScaleUtil.applyToImageView for the background view.
		imageLoader.displayImage(m.avatar, holder.backgroundView,backgroundOptions,new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					viewHolder.logoView.setImageBitmap(loadedImage);
					
					if (view instanceof ImageView) {
						BitmapScaleUtil.applyToImageView(context, loadedImage,(ImageView) view);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
		});
		if (TextUtil.isEmpty(m.schoolOrCorp)) {
			holder.companyView.setVisibility(View.GONE);
		}else {
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText(m.schoolOrCorp);
		} 
		// Both parts present gives "major | degree"; one present shows just that one; both empty
		// hides the view. For example, majorOrPosition "Engineer" with an empty degreeOrIndustry
		// shows "Engineer".
		if (TextUtil.isEmpty(m.majorOrPosition)
				&& TextUtil.isEmpty(m.degreeOrIndustry)) {
			holder.positionView.setVisibility(View.GONE);
		} else if (!TextUtil.isEmpty(m.majorOrPosition)
				&& !TextUtil.isEmpty(m.degreeOrIndustry)) {
			holder.positionView.setVisibility(View.VISIBLE);
			holder.positionView.setText(m.majorOrPosition+" | "+m.degreeOrIndustry);
		} else {
			holder.positionView.setVisibility(View.VISIBLE);
			holder.positionView.setText(TextUtil.isEmpty(m.majorOrPosition)?m.degreeOrIndustry:m.majorOrPosition);
		}
		if (!TextUtil.isEmpty(m.startOrExperience)) {
			holder.experienceTextView.setText(m.startOrExperience);
		}else {
			holder.experienceTextView.setText("—");
		}
		// Identity 0 shows the school icon and 1 the work icon; other values set no icon here.
		if (m.identity ==0) {
			holder.experienceIconView.setImageResource(R.drawable.icon_school);
		}else if (m.identity == 1) {
			holder.experienceIconView.setImageResource(R.drawable.icon_work);
		}
		// The city is trimmed only for the blank check, so "  " shows the dash while "Paris "
		// shows as given.
		if (m.cityName != null && !"".equals(m.cityName.trim())) {
			holder.workplaceView.setText(m.cityName);
		}else {
			holder.workplaceView.setText("—");
		}
		


		// Tags and the description are alternatives. When tags exist, each becomes a checked Tag
		// whose id is its index, and descView is cleared. Otherwise the tag list is emptied and
		// the description is set only if it is non-empty.
		if (m.tags!=null&&m.tags.size()!=0) {
			List<Tag> tags = new ArrayList<Tag>();
			for (int i=0;i<m.tags.size();i++) {
				Tag gt1 = new Tag();
				gt1.setId(i);
				gt1.setChecked(true);
				gt1.setTitle(m.tags.get(i));
				tags.add(gt1);
			}
			// Passed the resolved color value from getColor, not a resource id.
			holder.tagListView.setTagViewTextColorRes(context.getResources().getColor(R.color.text_content));
			holder.tagListView.setTagViewBackgroundRes(R.drawable.bg_tag_switch);
			holder.descView.setText("");
			holder.tagListView.setTags(tags);
		} else {
			holder.tagListView.setTags(new ArrayList<Tag>());
			if (!TextUtil.isEmpty(m.desc)) {
				holder.descView.setText(m.desc);
			}
		}
		if (m.commonBuddies!=null&&m.commonBuddies.size()>0) {
			holder.dividerView.setVisibility(View.VISIBLE);
			// Old children are removed first so recycled rows don't pile up titles and avatars
			// from earlier items.
			holder.commonFriendsLayout.removeAllViews();
			holder.commonFriendsLayout.setVisibility(View.VISIBLE);
			TextView orTitle = new TextView(context);
			orTitle.setLayoutParams(commonTitleLayoutParams);
			orTitle.setGravity(Gravity.CENTER);
			orTitle.setTextColor(Color.parseColor("#999999"));
			orTitle.setTextSize(12);
			orTitle.setText("共同好友");
			holder.commonFriendsLayout.addView(orTitle);
			// Buddies with an empty avatar are skipped. The loop stops once the layout holds 6
			// children, the title plus 5 avatars; for example, 8 buddies with avatars yield the
			// title and the first 5.
			for (final AccostMembersResponseBean.CommonBuddy buddy:m.commonBuddies) {
				if (TextUtil.isEmpty(buddy.avatar)) {
					continue;
				}
				CircleImageView avatarView = new CircleImageView(context);
				avatarView.setLayoutParams(commonAvatarLayoutParams);
				// Each avatar opens SelfCardActivity with that buddy's uid as the "uid" extra.
				avatarView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,SelfCardActivity.class);
						intent.putExtra("uid", buddy.uid);
						context.startActivity(intent);
					}
				});
				holder.commonFriendsLayout.addView(avatarView);
				imageLoader.displayImage(buddy.avatar,avatarView,displayOptions);
				if (holder.commonFriendsLayout.getChildCount()>=6) {
					break;
				}
			}
		}else {
			// With no buddies the divider and layout are hidden; their old children stay but are
			// not shown.
			holder.dividerView.setVisibility(View.GONE);
			holder.commonFriendsLayout.setVisibility(View.GONE);
		}
		return view;
	}	
	
	/**
	 * The fields are private yet readable by the enclosing adapter, as Java allows for nested
	 * classes.
	 */
	public static final class AccostMemberViewHolder {
		private ImageView logoView;
		private TextView nameView;
		private TextView positionView;
		private TextView companyView;
		private TextView descView;
		private ImageView experienceIconView;
		private TextView experienceTextView;
		private TextView workplaceView;
		private TagListView tagListView;
		private ImageView backgroundView;
		private View dividerView;
		private LinearLayout commonFriendsLayout;
	}	
}
