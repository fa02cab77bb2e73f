/*
 * Binds PositionProperty records to dc_item_position_to_be_released rows with the cached-holder
 * pattern, showing the name and, for kind 1, city, experience and degree. A tap on the body logs
 * an analytics event through MobclickAgent and then opens PositionDetailActivity. The edit button
 * opens PubPositionActivity with the record and its index. The delete button asks for confirmation
 * in a CustomDialog before passing the record to the optional OnDeleteListener. The constructor's
 * list is kept by reference, and getView reads from it on each call.
 */
package com.cytavo.official.chat.position.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean.PositionProperty;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PositionToBeReleasedAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference; callers that change it must call notifyDataSetChanged for the rows to
     * follow.
     */
    private List<PositionProperty> positions;

    /**
     * Set through setDeleteListener; while it is null, a confirmed delete only closes the dialog.
     */
    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public PositionToBeReleasedAdapter(Context context,
                                       List<PositionProperty> positions) {
        this.context = context;
        this.positions = positions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index is the id, so it refers to a slot and not to a particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the handlers created below capture this row's record and index.
        final PositionProperty property = positions.get(position);
        DraftViewHolder holder;
        // Inflation and view lookups happen only when no recycled view is offered; otherwise the
        // holder comes back from getTag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.dc_item_position_to_be_released, null);
            holder = new DraftViewHolder();
            holder.topDivider = convertView.findViewById(R.id.view_top_divider);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_position_name);

            holder.fulltimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_fulltime);
            holder.workplaceFulltime = (TextView) convertView
                    .findViewById(R.id.tv_workplace_fulltime);
            holder.workYearsFulltime = (TextView) convertView
                    .findViewById(R.id.tv_work_years_fulltime);
            holder.degreeFulltime = (TextView) convertView
                    .findViewById(R.id.tv_degree_fulltime);

            holder.positionSource = (TextView) convertView
                    .findViewById(R.id.tv_position_source);
            holder.positionDetailLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_position_detail);
            holder.editButton = (TextView) convertView
                    .findViewById(R.id.tv_edit);
            holder.deleteButton = (TextView) convertView
                    .findViewById(R.id.tv_delete);

            holder.workplaceDividerFulltime = convertView
                    .findViewById(R.id.view_workplace_divider_fulltime);
            holder.workYearsDividerFulltime = convertView
                    .findViewById(R.id.view_work_years_divider_fulltime);
            convertView.setTag(holder);
        } else {
            holder = (DraftViewHolder) convertView.getTag();
        }

        // A recycled view keeps its previous values until each of them is set again here.
        holder.name.setText(property.name);

        // Only kind 1 shows the detail strip; for any other kind it is hidden.
        if (1 == property.kind) {// 全职
            holder.fulltimeLayout.setVisibility(View.VISIBLE);

            // An empty city or experience hides its text together with the divider after it, so no
            // separator is left on its own.
            if (TextUtil.isEmpty(property.cityName)) {
                holder.workplaceFulltime.setText("");
                holder.workplaceFulltime.setVisibility(View.GONE);
                holder.workplaceDividerFulltime.setVisibility(View.GONE);
            } else {
                holder.workplaceFulltime.setText(property.cityName);
                holder.workplaceFulltime.setVisibility(View.VISIBLE);
                holder.workplaceDividerFulltime.setVisibility(View.VISIBLE);
            }
            if (TextUtil.isEmpty(property.experienceName)) {
                holder.workYearsFulltime.setText("");
                holder.workYearsFulltime.setVisibility(View.GONE);
                holder.workYearsDividerFulltime.setVisibility(View.GONE);
            } else {
                holder.workYearsFulltime.setText(property.experienceName);
                holder.workYearsFulltime.setVisibility(View.VISIBLE);
                holder.workYearsDividerFulltime.setVisibility(View.VISIBLE);
            }
            // 硕士研究生 becomes 硕士 and 博士研究生 becomes 博士; other names pass through unchanged.
            if ("硕士研究生".equals(property.degreeName)) {
                holder.degreeFulltime.setText("硕士");
            } else if ("博士研究生".equals(property.degreeName)) {
                holder.degreeFulltime.setText("博士");
            } else {
                holder.degreeFulltime.setText(property.degreeName);
            }
        } else {
            holder.fulltimeLayout.setVisibility(View.GONE);
        }

        holder.positionDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event id is read from the JobDraftCard string resource and logged on each
                // body tap, before the detail screen starts.
                MobclickAgent.onEvent(context, context.getString(R.string.JobDraftCard));
                Intent intent = new Intent(context,
                        PositionDetailActivity.class);
                intent.putExtra("jid", property.jid);
                intent.putExtra("position_item", property);
                intent.putExtra("from",
                        "PositionToBeReleasedFragment");
                // The list index lets the detail screen refer back to this row.
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                intent.putExtra("jobSeq", property.jobSeq);
                context.startActivity(intent);
            }
        });

        holder.editButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the edit launch in the released list, this sends only kind, id, source
                // tag, record and index, with no button text and no refresh extras.
                Intent edit = new Intent(context, PubPositionActivity.class);
                edit.putExtra("INTENT_KEY_POSITION_KIND", property.kind);
                edit.putExtra("INTENT_KEY_POSITION_JOB_ID", property.jid);
                edit.putExtra("INTENT_KEY_FROM",
                        "PositionToBeReleasedFragment");
                edit.putExtra("INTENT_KEY_POSITION_ITEM", property);
                edit.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                context.startActivity(edit);
            }
        });

        holder.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built per tap and kept final so its buttons can dismiss it.
                final CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(R.string.position_delete_title);
                dialog.setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the dialog closes even when no delete listener is
                        // set.
                        dialog.dismiss();
                        if (deleteListener != null) {
                            deleteListener.onDelete(property);
                        }
                    }
                });
                dialog.setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding skips findViewById; it is attached to the row view
     * as its tag.
     */
    static class DraftViewHolder {
        View topDivider;
        TextView name;

        LinearLayout fulltimeLayout;
        TextView workplaceFulltime;
        TextView workYearsFulltime;
        TextView degreeFulltime;

        TextView positionSource;
        LinearLayout positionDetailLayout;
        TextView editButton;
        TextView deleteButton;

        View workplaceDividerFulltime;
        View workYearsDividerFulltime;
    }

    /**
     * Called once for each confirmed delete with the row's record; removing it from the list is
     * left to the implementer.
     */
    public interface OnDeleteListener {
        public void onDelete(PositionProperty property);
    }
}
