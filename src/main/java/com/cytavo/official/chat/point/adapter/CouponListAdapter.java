/*
 * Binds CouponDetail entries from the points-index response to list rows, one row per coupon. Each
 * row takes a background and icon chosen by the coupon's code. It then shows the name, the value
 * in yuan, the point price, the original point price struck through, and the validity in days.
 * Rows are recycled through a view holder stored in each view's tag, so a reused row is rebound
 * with the fields of whichever coupon now occupies its position.
 */
package com.cytavo.official.chat.point.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.point.bean.response.PointIndexResponseBean;
import com.cytavo.official.widget.CircleImageView;

import java.util.List;

/**
 * 特权券列表
 */
public class CouponListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so getCount and getView read the caller's list as it
     * is at each call.
     */
    private List<PointIndexResponseBean.CouponDetail> coupons;

    public CouponListAdapter(Context context, List<PointIndexResponseBean.CouponDetail> coupons) {
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id; ids are therefore not stable if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PointIndexResponseBean.CouponDetail coupon = coupons.get(i);
        CouponViewHolder holder;

        if (view == null) {
            // Inflating with a null parent means the item layout's root layout_* attributes are
            // not applied.
            view = inflater.inflate(R.layout.djb_item_point_home, null);
            holder = new CouponViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_coupon_detail);
            holder.logo = (CircleImageView) view.findViewById(R.id.iv_logo);
            holder.couponName = (TextView) view.findViewById(R.id.tv_coupon_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.pointText = (TextView) view.findViewById(R.id.tv_point);
            holder.pointBeforeText = (TextView) view.findViewById(R.id.tv_point_before);
            holder.validityText = (TextView) view.findViewById(R.id.tv_validity);
            view.setTag(holder);
        } else {
            // A recycled row reuses its cached child views instead of calling findViewById again.
            holder = (CouponViewHolder) view.getTag();
        }

        // 按券的code设置背景和图标
        if (coupon.code == 2) {
            // Codes map to colour and icon pairs: 2 gives yellow, 3 and 8 give blue, 1 and 7 give
            // purple, and 4, 5 and 6 give red.
            holder.container.setBackgroundResource(R.drawable.bg_coupon_yellow);
            holder.logo.setImageResource(R.drawable.iocn_ticket_shuaxin);
        } else if (coupon.code == 3 || coupon.code == 8) {
            holder.container.setBackgroundResource(R.drawable.bg_coupon_blue);
            holder.logo.setImageResource(R.drawable.iocn_ticket_xiazai);
        } else if (coupon.code == 1 || coupon.code == 7) {
            holder.container.setBackgroundResource(R.drawable.bg_coupon_purple);
            holder.logo.setImageResource(R.drawable.iocn_ticket_shangxian);
        } else if (coupon.code == 4 || coupon.code == 5 || coupon.code == 6) {
            holder.container.setBackgroundResource(R.drawable.bg_coupon_red);
            holder.logo.setImageResource(R.drawable.iocn_ticket_yaoyue);
        }

        holder.couponName.setText(coupon.desc);
        // For example, money 50 shows "价值50元".
        holder.priceText.setText("价值" + coupon.money + "元");
        holder.pointText.setText(String.valueOf(coupon.point));

        holder.pointBeforeText.setText(String.valueOf(coupon.pointBefore));
        // Or-ing the strike-through flag keeps the view's other paint flags; repeating it on a
        // recycled row leaves the flags unchanged.
        holder.pointBeforeText.setPaintFlags(holder.pointBeforeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // For example, validDuration 30 shows "有效期30天".
        holder.validityText.setText("有效期" + coupon.validDuration + "天");
        return view;
    }

    /**
     * Caches the row's child views so binding skips repeated lookups.
     */
    static class CouponViewHolder {
        RelativeLayout container;
        CircleImageView logo;
        TextView couponName;
        TextView priceText;
        TextView pointText;
        TextView pointBeforeText;
        TextView validityText;
    }

}
