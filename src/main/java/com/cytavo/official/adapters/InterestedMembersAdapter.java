/*
 * Shows members who expressed interest, each row with avatar, name, school or company, major or
 * position, and date. Depending on feeling status, a row shows either interest and ignore buttons
 * or a result label. Taps go to OnInterestedActionListener with the member uid and row position;
 * the adapter changes no status itself. The caller must update the shared items list and call
 * notifyDataSetChanged for a row to change state. getItemViewType splits rows into two types so
 * ListView recycles each kind separately.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.InterestedMembersResponseBean.InterestMember.InterestMemberItem;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InterestedMembersAdapter extends BaseAdapter {

	private Context context;
	private List<InterestMemberItem> items;
	/**
	 * Called directly from the click handlers, so it must not be null.
	 */
	private OnInterestedActionListener listener;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public InterestedMembersAdapter(Context context,
			List<InterestMemberItem> items,
			OnInterestedActionListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;

		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 两种viewType，一种是操作区域，另一种是操作结果区域
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		final InterestMemberItem item = items.get(position);
		// Status 2 or 3 gives type 1; every other status, including 1, gives type 0. Both values
		// stay below the count of 2 that getViewTypeCount reports, as ListView requires.
		if (item.getFeelingStatus() == 2
				|| item.getFeelingStatus() == 3) {
			return VIEW_TYPE_OPERATED_ALT;
		}
		return VIEW_TYPE_NORMAL;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InterestedViewHolder viewHolder;
		View view;
		final InterestMemberItem item = items.get(position);
		if (convertView == null) {
			viewHolder = new InterestedViewHolder();
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// applied against the list.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_dashan_interested_list, null);
			viewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.schoolOrCorpView = (TextView) view
					.findViewById(R.id.tv_school_or_corp);
			viewHolder.majorOrPositionView = (TextView) view
					.findViewById(R.id.tv_major_or_position);
			viewHolder.interestedDateView = (TextView) view.findViewById(R.id.tv_interested_date);
			viewHolder.operationLayout = (LinearLayout) view
					.findViewById(R.id.ll_operation);
			viewHolder.interestView = (TextView) view.findViewById(R.id.interest);
			viewHolder.ignoreView = (TextView) view.findViewById(R.id.ignore);
			viewHolder.operatedLayout = (LinearLayout) view
					.findViewById(R.id.ll_operated);
			viewHolder.interestedView = (TextView) view.findViewById(R.id.interested);
			viewHolder.ignoredView = (TextView) view.findViewById(R.id.ignored);
			view.setTag(viewHolder);

		} else {
			viewHolder = (InterestedViewHolder) convertView.getTag();
			view = convertView;
		}

		// 填充数据
		// 头像
		imageLoader.displayImage(item.getAvatar(), viewHolder.avatarView, displayOptions);
		// 姓名
		viewHolder.nameView.setText(item.getName());
		// 信息
		viewHolder.schoolOrCorpView.setText(item.getSchoolOrCorp());
		// Texts are set as given, with no empty-value fallback.
		viewHolder.majorOrPositionView.setText(item.getMajorOrPosition());
		viewHolder.interestedDateView.setText(item.getInterestedDate());

		// 是否显示操作区域

		if (item.getFeelingStatus() == 1) {
			// 显示操作
			viewHolder.operationLayout.setVisibility(View.VISIBLE);

			// Status 1 shows the action buttons and hides the result area and both labels.
			// Statuses outside 1 to 3 change no visibility here.
			viewHolder.operatedLayout.setVisibility(View.GONE);
			viewHolder.interestedView.setVisibility(View.GONE);
			viewHolder.ignoredView.setVisibility(View.GONE);
		} else if (item.getFeelingStatus() == 2) {
			// 显示操作结果
			viewHolder.operationLayout.setVisibility(View.GONE);

			// Status 2 shows the interested label and status 3 shows the ignored label, each
			// inside the visible result area.
			viewHolder.operatedLayout.setVisibility(View.VISIBLE);
			viewHolder.interestedView.setVisibility(View.VISIBLE);
			viewHolder.ignoredView.setVisibility(View.GONE);
		} else if (item.getFeelingStatus() == 3) {
			viewHolder.operationLayout.setVisibility(View.GONE);

			viewHolder.operatedLayout.setVisibility(View.VISIBLE);
			viewHolder.interestedView.setVisibility(View.GONE);
			viewHolder.ignoredView.setVisibility(View.VISIBLE);
		}

		// 操作监听器
		viewHolder.interestView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebound on every getView so that the uid and position reported match the item
				// now shown in this recycled row.
				listener.onInterest(item.getUid(), position);
			}
		});
		viewHolder.ignoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onIgnore(item.getUid(), position);
			}
		});

		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both callbacks receive the member uid and the adapter position, so the caller can find and
	 * update the entry in the list it shares with this adapter.
	 */
	public interface OnInterestedActionListener {

		/**
		 * 拒绝动作
		 * @param uid 要拒绝的会员id
		 * @param position 要拒绝的item在adaper中的位置
		 */
		public void onIgnore(final int uid, final int position);

		/**
		 * 感兴趣动作
		 * @param uid  要接受的会员id
		 * @param position 要接受的item在adaper中的位置
		 */
		public void onInterest(final int uid, final int position);
	}

	public static class InterestedViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView schoolOrCorpView;
		TextView majorOrPositionView;
		TextView interestedDateView;
		public LinearLayout operationLayout;
		public TextView interestView;
		public TextView ignoreView;
		public LinearLayout operatedLayout;
		public TextView interestedView;
		public TextView ignoredView;
	}

	/**
	 * getItemViewType returns VIEW_TYPE_NORMAL (0) or VIEW_TYPE_OPERATED_ALT (1); any returned
	 * type must stay below getViewTypeCount's 2.
	 */
	public static final int VIEW_TYPE_NORMAL = 0;
	public static final int VIEW_TYPE_OPERATED = 1;
	public static final int VIEW_TYPE_OPERATED_ALT = 1;
	public static final int VIEW_TYPE_ALT_TWO = 2;
	public static final int VIEW_TYPE_ALT_THREE = 3;
}
