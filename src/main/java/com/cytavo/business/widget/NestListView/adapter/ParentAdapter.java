/*
 * Binds coupon rows for the main list and lets one row at a time expand to show a nested list of
 * per-coupon validity dates. A tap on a row whose num exceeds 1 updates mParentItem and
 * mbShowChild; if that coupon has no validity list yet, the tap goes to OnParentItemClickListener
 * so the caller can supply it, otherwise notifyDataSetChanged redraws and getView builds a
 * ChildAdapter for the expanded row. The ParentListView given to setParentListView is used from
 * posted runnables whenever a row is bound expanded, so it must be set before that happens.
 */
package com.cytavo.business.widget.NestListView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.widget.NestListView.view.ParentListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主ListView的adapter
 */
public class ParentAdapter extends BaseAdapter {

	private Context mContext;

	private List<TicketIndexResponseBean.CouponDetail> mParentList;

	/**
	 * Shared across rows. getView replaces it with each bound row's validity list (empty when null), and
	 * the expanded row's child adapter takes whatever it holds at that moment.
	 */
	private List<String> mChildList = new ArrayList<String>();

	private LayoutInflater mInflater;

	/**
	 * 当前展开的父项index
	 */
	private int mParentItem = -1;

	/**
	 * Whether the row at mParentItem is open; a row is drawn expanded only when both its index
	 * matches and this is true.
	 */
	private boolean mbShowChild = false;

	/**
	 * Set when the last row is tapped and consumed once in getView to scroll that row into view.
	 */
	private boolean clickLastItem;
	
	private ParentListView parentListView;

	private OnParentItemClickListener onParentItemClickListener;

	class ViewHolder {
		RelativeLayout rlCouponDetail;
		ImageView ivLogo;
		TextView tvCouponName;
		TextView tvPrice;
		RelativeLayout rlRepeatBg;
		TextView tvCouponCount;
		TextView tvAmount;
		TextView tvValidity;
		ImageView ivArrow;
		LinearLayout llCouponValidityTitle;
		TextView tvSomeCoupon;
		ListView lvChild;
	}

	public ParentAdapter(Context context,
			List<TicketIndexResponseBean.CouponDetail> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mParentList = list;
	}

	public void setOnParentItemClickListener(OnParentItemClickListener onParentItemClickListener) {
		this.onParentItemClickListener = onParentItemClickListener;
	}
	
	public ParentListView getParentListView() {
		return parentListView;
	}

	public void setParentListView(ParentListView parentListView) {
		this.parentListView = parentListView;
	}

	@Override
	public int getCount() {
		return mParentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mParentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TicketIndexResponseBean.CouponDetail couponDetail = mParentList
				.get(position);
		ViewHolder viewHolder;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.djb_item_coupon_home,
					null);
			viewHolder = new ViewHolder();
			viewHolder.rlCouponDetail = (RelativeLayout) convertView
					.findViewById(R.id.rl_coupon_detail);
			viewHolder.ivLogo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tvCouponName = (TextView) convertView
					.findViewById(R.id.tv_coupon_name);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.rlRepeatBg = (RelativeLayout) convertView
					.findViewById(R.id.rl_repeat_bg);
			viewHolder.tvCouponCount = (TextView) convertView
					.findViewById(R.id.tv_coupon_count);
			viewHolder.tvAmount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			viewHolder.tvValidity = (TextView) convertView
					.findViewById(R.id.tv_validity);
			viewHolder.ivArrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			viewHolder.llCouponValidityTitle = (LinearLayout) convertView
					.findViewById(R.id.ll_coupon_validity_title);
			viewHolder.tvSomeCoupon = (TextView) convertView
					.findViewById(R.id.tv_some_coupon);
			viewHolder.lvChild = (ListView) convertView
					.findViewById(R.id.lv_child);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows with a null validity list get an empty list.
		if (couponDetail.validity != null) {
			mChildList = couponDetail.validity;
		} else {
			mChildList = new ArrayList<String>();
		}

		final ViewHolder finalViewHolder = viewHolder;

		// Listeners are replaced on every bind so the captured position always matches the row
		// this recycled view now shows.
		viewHolder.rlCouponDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows holding a single coupon have nothing to expand, so taps on them change
				// nothing.
				if(mParentList.get(position).num > 1) {
					if (position == mParentList.size() - 1) {
						clickLastItem = true;
					}
					// Tapping the open row closes it and tapping it again reopens it; tapping
					// another row opens that one, and the previous row collapses on redraw because
					// only one index is kept. Taps on rows 2, 2, 4 leave row 2 open, then closed,
					// then row 4 open.
					if (mParentItem == position) {
						if (mbShowChild) {
							mbShowChild = false;
						} else {
							mbShowChild = true;
						}
					} else {
						mbShowChild = true;
					}
					mParentItem = position;
					// Expansion state is updated before the callback, so a later refresh after the
					// caller fills validity draws the row expanded.
					if(mParentList.get(position).validity == null){
						if(onParentItemClickListener != null){
							onParentItemClickListener.onParentItemClick(position);
						}
					}else {
						notifyDataSetChanged();
					}
				}
			}
		});

		viewHolder.rlRepeatBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards taps on the count area to the main row so both areas toggle expansion.
				finalViewHolder.rlCouponDetail.performClick();
			}
		});

		// Codes outside these four groups leave the background and logo unchanged.
		if (couponDetail.code == 2) {
			viewHolder.rlCouponDetail
					.setBackgroundResource(R.drawable.bg_coupon_yellow);
			viewHolder.ivLogo.setImageResource(R.drawable.iocn_ticket_shuaxin);
		} else if (couponDetail.code == 3 || couponDetail.code == 8) {
			viewHolder.rlCouponDetail
					.setBackgroundResource(R.drawable.bg_coupon_blue);
			viewHolder.ivLogo.setImageResource(R.drawable.iocn_ticket_xiazai);
		} else if (couponDetail.code == 1 || couponDetail.code == 7) {
			viewHolder.rlCouponDetail
					.setBackgroundResource(R.drawable.bg_coupon_purple);
			viewHolder.ivLogo.setImageResource(R.drawable.iocn_ticket_shangxian);
		} else if (couponDetail.code == 4 || couponDetail.code == 5 || couponDetail.code == 6) {
			viewHolder.rlCouponDetail
					.setBackgroundResource(R.drawable.bg_coupon_red);
			viewHolder.ivLogo.setImageResource(R.drawable.iocn_ticket_yaoyue);
		}
		viewHolder.tvCouponName.setText(couponDetail.desc);
		viewHolder.tvPrice.setText("价值" + couponDetail.money + "元");

		// A num below 1 matches neither branch and leaves the count views unchanged.
		if (couponDetail.num == 1) {
			viewHolder.tvCouponCount.setVisibility(View.GONE);
			viewHolder.tvAmount.setVisibility(View.GONE);
			viewHolder.rlRepeatBg.setBackgroundResource(R.drawable.bg_coupon_white);
		} else if (couponDetail.num > 1){
			viewHolder.tvCouponCount.setText(String.valueOf(couponDetail.num));
			viewHolder.tvCouponCount.setVisibility(View.VISIBLE);
			viewHolder.tvAmount.setVisibility(View.VISIBLE);
			viewHolder.rlRepeatBg
					.setBackgroundResource(R.drawable.coupon_repeat_bg);
		}
		// Same three-part split as ChildAdapter.dateFormat; any other shape is shown as the raw
		// endDate.
		String[] strings = couponDetail.endDate.split("-");
		if (strings.length == 3) {
			viewHolder.tvValidity.setText("有效期至" + strings[0] + "年"
					+ strings[1] + "月" + strings[2] + "日");
		}else {
			viewHolder.tvValidity.setText("有效期至" + couponDetail.endDate);
		}
		
		viewHolder.tvSomeCoupon.setText(String.format(
				mContext.getResources().getString(R.string.some_coupon),
				couponDetail.num, couponDetail.desc));
		if (couponDetail.num > 1) {
			viewHolder.ivArrow.setVisibility(View.VISIBLE);
			if (mParentItem == position && mbShowChild) {
				viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_up);
				viewHolder.llCouponValidityTitle.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_down);
				viewHolder.llCouponValidityTitle.setVisibility(View.GONE);
			}
		}else {
			viewHolder.ivArrow.setVisibility(View.GONE);
			viewHolder.llCouponValidityTitle.setVisibility(View.GONE);
		}
		
		// Posted so setSelection runs after the list has laid out the expanded row; clickLastItem
		// is cleared first so later binds of that row do not scroll again.
		if (mParentItem == position && mbShowChild
			&& position == mParentList.size() - 1 && clickLastItem) {
			clickLastItem = false;
			parentListView.post(new Runnable() {
				@Override
				public void run() {
					parentListView.setSelection(position);
				}
			});
		}
		
		// The child list stays visible even when collapsed; its 1 px height below is what keeps it
		// out of sight.
		viewHolder.lvChild.setVisibility(View.VISIBLE);
		if (mParentItem == position && mbShowChild) {
			viewHolder.lvChild.post(new Runnable() {
				@Override
				public void run() {
					// Hands the expanded row's child list to parentListView after the current
					// layout pass.
					parentListView.setChildListView(finalViewHolder.lvChild);
				}
			});
			
			// mChildList was set above from this row's coupon, so the child adapter shows this
			// row's dates.
			ChildAdapter adapter = new ChildAdapter(mContext, mChildList);
			viewHolder.lvChild.setAdapter(adapter);
			// Height grows 27 dp per coupon up to five: num 3 gives 81 dp, and num 5 or more is
			// held at 135 dp.
			if(couponDetail.num >= 5) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.lvChild.getLayoutParams();
				params.height = DensityUtil.dp2px(mContext, 135F);
				viewHolder.lvChild.setLayoutParams(params);
			}else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.lvChild.getLayoutParams();
				params.height = DensityUtil.dp2px(mContext, couponDetail.num * 27);
				viewHolder.lvChild.setLayoutParams(params);
			}
		}else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.lvChild.getLayoutParams();
			// Collapsed rows shrink the child list to one pixel instead of hiding it.
			params.height = 1;
			viewHolder.lvChild.setLayoutParams(params);
		}

		return convertView;
	}
	
	public interface OnParentItemClickListener {
		void onParentItemClick(int position);
	}
}
