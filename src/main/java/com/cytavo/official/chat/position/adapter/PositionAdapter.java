/*
 * Binds a list of position records into rows that show the name, full-time details, audit date and
 * audit reason, with three actions per row. Tapping the detail area opens PositionDetailActivity,
 * and the edit action opens PubPositionActivity prefilled with the record. Delete asks for
 * confirmation before handing the record to the registered DeleteListener. Each action also logs a
 * MobclickAgent event. The adapter never changes its list itself, so the listener's owner must
 * remove the record and notify the adapter for the row to go away.
 */
package com.cytavo.official.chat.position.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PositionAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so findViewById runs once per inflated row. The holder is stored
     * as the row's tag and read back for recycled rows.
     */
    public static class PositionViewHolder {

        public View divider;
        public TextView nameView;
        public LinearLayout fullTimeLayout;
        public TextView workplaceView;
        public TextView yearsView;
        public TextView degreeView;

        public TextView auditTimeView;
        public TextView auditReasonView;
        public LinearLayout extraLayout;
        public LinearLayout detailLayout;
        public TextView editView;
        public TextView deleteView;
        public View workplaceDivider;
        public View yearsDivider;
    }

    /**
     * Called only after the user confirms in the delete dialog, and never when no listener is set.
     */
    public interface DeleteListener {
        void onDelete(PositionResponseBean.InnerPositionResponseBean.PositionProperty position);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount and getView read the caller's current list contents.
     */
    private List<PositionResponseBean.InnerPositionResponseBean.PositionProperty> positions;

    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public PositionAdapter(Context context,
            List<PositionResponseBean.InnerPositionResponseBean.PositionProperty> positions) {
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
        // The row index doubles as the id, so ids change when the list changes.
        return position;
    }

    /**
     * Every visibility and listener is set on each bind because recycled rows keep the previous
     * item's state. The click handlers capture the final property and position of this bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PositionViewHolder holder;
        final PositionResponseBean.InnerPositionResponseBean.PositionProperty property = positions
                .get(position);
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = inflater.inflate(R.layout.dc_item_position_audit_failed, null);

            holder.divider = convertView.findViewById(R.id.view_top_divider);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_position_name);

            holder.fullTimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_fulltime);
            holder.workplaceView = (TextView) convertView.findViewById(R.id.tv_workplace_fulltime);
            holder.yearsView = (TextView) convertView.findViewById(R.id.tv_work_years_fulltime);
            holder.degreeView = (TextView) convertView.findViewById(R.id.tv_degree_fulltime);

            holder.auditTimeView = (TextView) convertView.findViewById(R.id.tv_audit_time);
            holder.auditReasonView = (TextView) convertView.findViewById(R.id.tv_audit_failed_reason);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_position_detail);
            holder.editView = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);

            holder.workplaceDivider = convertView.findViewById(R.id.view_workplace_divider_fulltime);
            holder.yearsDivider = convertView.findViewById(R.id.view_work_years_divider_fulltime);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }

        holder.nameView.setText(property.name);

        // Kind 1 is a full-time position
        if (1 == (property.kind)) {
            // Other kinds hide the whole block, so its children keep whatever values an earlier
            // full-time bind left, unseen.
            holder.fullTimeLayout.setVisibility(View.VISIBLE);

            // An empty value hides both the value and its divider. For example, a record with a
            // city but no experience shows the city and its divider and hides both experience
            // views.
            if (TextUtil.isEmpty(property.cityName)) {
                holder.workplaceView.setText("");
                holder.workplaceView.setVisibility(View.GONE);
                holder.workplaceDivider.setVisibility(View.GONE);
            } else {
                holder.workplaceView.setText(property.cityName);
                holder.workplaceView.setVisibility(View.VISIBLE);
                holder.workplaceDivider.setVisibility(View.VISIBLE);
            }
            if (TextUtil.isEmpty(property.experienceName)) {
                holder.yearsView.setText("");
                holder.yearsView.setVisibility(View.GONE);
                holder.yearsDivider.setVisibility(View.GONE);
            } else {
                holder.yearsView.setText(property.experienceName);
                holder.yearsView.setVisibility(View.VISIBLE);
                holder.yearsDivider.setVisibility(View.VISIBLE);
            }

            // The two postgraduate degree names are shortened to their short forms. Any other
            // value, null included, is passed straight to setText.
            if ("硕士研究生".equals(property.degreeName)) {
                holder.degreeView.setText("硕士");
            } else if ("博士研究生".equals(property.degreeName)) {
                holder.degreeView.setText("博士");
            } else {
                holder.degreeView.setText(property.degreeName);
            }
        } else {
            holder.fullTimeLayout.setVisibility(View.GONE);
        }

        // Audit date and reason are set for every kind, so recycled rows never show the previous
        // item's values.
        holder.auditTimeView.setText(property.auditDate);
        holder.auditReasonView.setText(property.audit);
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                                      context.getString(R.string.JobNoPassCard));
                Intent intent = new Intent(context, PositionDetailActivity.class);
                // The detail screen receives the id, the whole record, the row index, the job
                // sequence and a source tag naming the failed-audit screen.
                intent.putExtra("jid", property.jid);
                intent.putExtra("position_item", property);
                intent.putExtra("from",
                                "PositionAuditFailedFragment");
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                intent.putExtra("jobSeq", property.jobSeq);
                context.startActivity(intent);
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,
                                      context.getString(R.string.JobNoPassEdit));
                Intent intent = new Intent(context, PubPositionActivity.class);
                // Kind is passed through unchanged, so an edit reopens the publish form for the
                // record's own kind, alongside its id, the record and the row index.
                intent.putExtra("INTENT_KEY_POSITION_KIND", property.kind);
                intent.putExtra("INTENT_KEY_POSITION_JOB_ID", property.jid);
                intent.putExtra("INTENT_KEY_FROM",
                                "PositionAuditFailedFragment");
                intent.putExtra("INTENT_KEY_POSITION_ITEM", property);
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                context.startActivity(intent);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, context.getString(R.string.JobNoPassDelete));
                // A new confirm dialog is built on each tap. The positive button dismisses first
                // and then reports the record; the negative button only dismisses.
                final CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(R.string.position_delete_title);
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (deleteListener != null) {
                            deleteListener.onDelete(property);
                        }
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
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

}
