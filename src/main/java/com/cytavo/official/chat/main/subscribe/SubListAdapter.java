/*
 * Shows a list of subscription index entries as RecyclerView rows, each with its filter details
 * and counts, and passes taps on a row's modify area to an OnModifyListener. The list comes in
 * through setItems or is extended through addItems, and each of these redraws every row. Until
 * setItems is called the adapter reports zero rows. ViewHolder finds its row views through
 * ButterKnife.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.R;

import java.util.List;

/**
 * 订阅列表Adapter
 */
public class SubListAdapter extends RecyclerView.Adapter<SubListAdapter.ViewHolder> {

    public OnModifyListener listener;
    private List<MessageIndexBean> items;
    private Context context;

    public SubListAdapter(Context context, OnModifyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MessageIndexBean messageIndexBean = items.get(position);
        FilterInfoBean filterInfoBean = messageIndexBean.getFilterInfo();
        holder.mTitleView.setText(filterInfoBean.getJobTypeName());
        // The total count is wrapped in a phrase, e.g. a total of 12 shows 共12条; today's count is
        // shown as a bare number.
        holder.mAllCountView.setText("共" + messageIndexBean.getTotalCount() + "条");
        holder.mNewAddCountView.setText(messageIndexBean.getTodayCount() + "");
        holder.mCityView.setText(filterInfoBean.getCityName());
        // A salary of 不限 is shown as 薪水不限 so the label reads as a salary; any other salary name is
        // shown unchanged.
        if ("不限".equals(filterInfoBean.getSalaryName())) {
            holder.mSalaryView.setText("薪水不限");
        } else {
            holder.mSalaryView.setText(filterInfoBean.getSalaryName());
        }
        holder.mTypeView.setText(filterInfoBean.getProfessionName());
        holder.mModifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects moves made since binding; RecyclerView returns
                    // NO_POSITION (-1) if the row is no longer tied to an item.
                    listener.onModifyClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<MessageIndexBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up after the next
     * notify.
     */
    public void setItems(List<MessageIndexBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MessageIndexBean getItem(int position) {
        return items.get(position);
    }

    public void addItems(List<MessageIndexBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnModifyListener {
        void onModifyClick(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        @BindView(R.id.title)
        TextView mTitleView;
        @BindView(R.id.all_count)
        TextView mAllCountView;
        @BindView(R.id.new_add_count)
        TextView mNewAddCountView;
        @BindView(R.id.tvCity)
        TextView mCityView;
        @BindView(R.id.tvSalary)
        TextView mSalaryView;
        @BindView(R.id.tvType)
        TextView mTypeView;
        @BindView(R.id.chang_subscribe)
        LinearLayout mModifyView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding before rootView is set.
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }
}
