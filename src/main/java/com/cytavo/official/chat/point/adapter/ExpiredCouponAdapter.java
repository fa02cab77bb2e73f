/*
 * Adapter for a list of expired coupons. Each row shows a gray coupon card with a type icon, the
 * description, the value and an "已过期" stamp, plus a count badge when num is above 1. Views are
 * inflated once per row and cached in a holder stored in the row's tag, so recycled rows skip
 * findViewById.
 */
package com.cytavo.official.chat.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean.CouponDetail;

import java.util.List;

/**
 * 过期优惠券Adapter
 */
public class ExpiredCouponAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	// 优惠券列表
	private List<CouponDetail> coupons;

	public ExpiredCouponAdapter(Context context, List<CouponDetail> coupons) {
		this.context = context;
		// The list is kept as given, not copied. getCount and getView read it on every call, so a
		// null list fails on first use.
		this.coupons = coupons;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponDetail couponDetail = coupons.get(position);
		ExpiredCouponViewHolder holder;

		// Only a freshly inflated row looks up its views. A recycled row reuses the holder saved
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.djb_item_coupon_home_gray, null);
			holder = new ExpiredCouponViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_detail);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.repeatBg = (RelativeLayout) convertView.findViewById(R.id.rl_repeat_bg);
			holder.count = (TextView) convertView.findViewById(R.id.tv_coupon_count);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.validity = (TextView) convertView.findViewById(R.id.tv_validity);
			holder.validityIcon = (ImageView) convertView.findViewById(R.id.iv_validity);
			convertView.setTag(holder);
		} else {
			holder = (ExpiredCouponViewHolder) convertView.getTag();
		}

		// Everything below is set on every bind, because a recycled row still carries the previous
		// coupon's values.
		holder.layout.setBackgroundResource(R.drawable.bg_coupon_gray);

		// 按优惠券类型设置图标
		if (couponDetail.code == 2) {
			holder.logo.setImageResource(R.drawable.iocn_ticket_gray_shuaxin);
		} else if (couponDetail.code == 3 || couponDetail.code == 8) {
			holder.logo.setImageResource(R.drawable.iocn_ticket_gray_xiazai);
		} else if (couponDetail.code == 1 || couponDetail.code == 7) {
			holder.logo.setImageResource(R.drawable.iocn_ticket_gray_shangxian);
		} else if (couponDetail.code == 4 || couponDetail.code == 5 || couponDetail.code == 6) {
			holder.logo.setImageResource(R.drawable.icon_ticket_gray_yaoyue);
		}

		holder.name.setText(couponDetail.desc);
		// For example, money 20 renders as "价值20元".
		holder.price.setText("价值" + couponDetail.money + "元");
		holder.validity.setText("已过期");
		holder.validityIcon.setImageResource(R.drawable.icon_coupon_overdue);
		// num 1 hides the badge and uses the white background. num 3 shows "3" with the repeat
		// background. num 0 or below falls through both branches, so the recycled row keeps its
		// earlier badge state.
		if (couponDetail.num == 1) {
			holder.count.setVisibility(View.GONE);
			holder.amount.setVisibility(View.GONE);
			holder.repeatBg.setBackgroundResource(R.drawable.bg_coupon_white);
		} else if (couponDetail.num > 1) {
			holder.count.setText(String.valueOf(couponDetail.num));
			holder.count.setVisibility(View.VISIBLE);
			holder.amount.setVisibility(View.VISIBLE);
			holder.repeatBg.setBackgroundResource(R.drawable.coupon_repeat_bg);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once per inflated row.
	 */
	static class ExpiredCouponViewHolder {
		RelativeLayout layout;
		ImageView logo;
		TextView name;
		TextView price;
		RelativeLayout repeatBg;
		TextView count;
		TextView amount;
		TextView validity;
		ImageView validityIcon;
	}

}
