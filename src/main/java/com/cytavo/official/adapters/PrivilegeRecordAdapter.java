/*
 * Lists a user's privilege orders, one row per order, with logo, purchase date, goods name, end
 * date, amount with unit and a colored status label. setOrders replaces the list and refreshes it,
 * and getView binds each row through a holder kept in the view tag. For some order statuses an
 * action button appears, and its click reports the row position and an action type to the
 * registered OnActionClickListener. actionType is an adapter-wide field that the status switch
 * writes during binding, so each bind copies it into a local before building its click handler.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.PrivilegeOrdersBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PrivilegeRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setOrders gets a non-null list. getCount then reports 0, while getItem and
     * getView index the list directly.
     */
    private List<PrivilegeOrdersBean.Order> orders;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * The field is public, so it can be assigned directly as well as through setListener. While it
     * is null, button clicks do nothing.
     */
    public OnActionClickListener listener;
    /**
     * Starts at 0 and is written only by the status cases that show the button. Cases that hide
     * the button leave the value from an earlier bind.
     */
    private int actionType;

    public PrivilegeRecordAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_privilege_record_loading)
                .showImageForEmptyUri(R.drawable.icon_privilege_record_loading)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the current orders stay shown. Otherwise the caller's list is
     * held by reference and the view is refreshed.
     */
    public void setOrders(List<PrivilegeOrdersBean.Order> orders) {
        if (orders == null) {
            return;
        }
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public PrivilegeOrdersBean.Order getItem(int index) {
        return orders.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        PrivilegeOrdersBean.Order order = orders.get(position);

        OrderHolder holder;
        if (convertView == null) {
            holder = new OrderHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_privilege_record, null);
            holder.time = (TextView) view
                    .findViewById(R.id.tv_privilege_record_time);
            holder.logo = (ImageView) view.findViewById(R.id.iv_icon);
            holder.name = (TextView) view
                    .findViewById(R.id.tv_privilege_record_name);
            holder.endTime = (TextView) view
                    .findViewById(R.id.tv_privilege_record_end_time);
            holder.price = (TextView) view
                    .findViewById(R.id.tv_privilege_record_price);
            holder.statusView = (TextView) view
                    .findViewById(R.id.tv_privilege_record_status);
            holder.actionButton = (Button) view.findViewById(R.id.btn_buy);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderHolder) view.getTag();
        }

        imageLoader.displayImage(order.getLogo(), holder.logo,
                displayOptions);
        // Purchase date label: a fixed prefix followed by the pay date formatted with
        // DateUtil.formatDateTime; the end date below uses the date-only formatter.
        holder.time.setText(String.format("购买日期%s", DateUtil.formatDateTime(order.getPayDate())));
        holder.name.setText(order.getGoodsName());
        holder.endTime.setText(DateUtil.formatDate(order.getEndDate()));
        // Money and unit are joined with no separator; for example, money 30 with unit X reads
        // "30X".
        holder.price.setText(String.format("%s%s", order.getMoney(), order.getPriceUnit()));
        // Stays empty for any status code without a case, which clears the label text on a
        // recycled row.
        String status = "";

        // Codes -4 and -2 show the button with a buy-again label and set action 1. Code 1 shows a
        // pay-again label and sets action 2. Every other code hides the button.
        switch (order.getOrderStatus()) {
            case -4:
                status = "已过期";
                // Each listed status sets its own label color. The default branch sets no color,
                // so the label keeps whatever color the reused view had.
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_refund));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("再次购买");
                actionType = 1;
                break;
            case -3:
                status = "已冻结";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_invalid));
                holder.actionButton.setVisibility(View.GONE);
                break;
            case -2:
                status = "已退款";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_refund));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("再次购买");
                actionType = 1;
                break;
            case -1:
                status = "已失效";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_expired));
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 1:
                status = "待支付";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_unpaid));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("重新付款");
                actionType = 2;
                break;
            case 2:
                status = "已支付";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_unpaid));
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 3:
                status = "确认中";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_paid));
                holder.actionButton.setVisibility(View.GONE);
                break;
            case 4:
                status = "使用中";
                holder.statusView.setTextColor(context.getResources().getColor(R.color.privilege_use));
                holder.actionButton.setVisibility(View.GONE);
                break;
            default:
                holder.actionButton.setVisibility(View.GONE);
                break;
        }
        // The label text is written after the switch, so each case only has to pick the string.
        holder.statusView.setText(status);

        // 每行记住自己的操作类型
        final int rowActionType = actionType;
        // A fresh listener is attached on every bind so a recycled button reports this row's
        // position and action. For statuses that hide the button the listener is still set, but a
        // GONE view receives no clicks.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(position, rowActionType);
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's child views, looked up once at inflation and read from the tag afterwards.
     */
    private class OrderHolder {
        private ImageView logo;
        private TextView time, name, endTime, price, statusView;
        private Button actionButton;
    }

    /**
     * Receives the row position and the action code captured at bind time: 1 for rows whose button
     * reads buy-again, 2 for rows whose button reads pay-again.
     */
    public interface OnActionClickListener {
        void onActionClick(int position, int actionType);
    }
}
