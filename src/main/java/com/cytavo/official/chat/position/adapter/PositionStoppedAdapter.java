/*
 * Binds PositionProperty records to dc_item_position_stopped rows with the same recycle pattern:
 * getView inflates and caches children once per row view, then rebinds text, visibility and click
 * handlers on every call. Taps on the name and on the body both open PositionDetailActivity tagged
 * PositionStoppedFragment, and the candidate area opens PositionCandidateListActivity. The
 * edit-or-release button passes the index and record to an OnEditListener, while the delete button
 * asks for confirmation in a CustomDialog before passing the record to an OnDeleteListener. Both
 * listeners are optional and set through setters, and the constructor's list is kept by reference.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.activity.PositionCandidateListActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean.PositionProperty;
import com.cytavo.official.util.TextUtil;

import java.util.List;

public class PositionStoppedAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference; the adapter itself never adds or removes entries, so the host changes
     * this list and then calls notifyDataSetChanged.
     */
    private List<PositionProperty> positions;

    /**
     * Receives a record only after the user confirms in the dialog; while it is null, confirming
     * just closes the dialog.
     */
    private OnDeleteListener deleteListener;

    /**
     * Gets the row index along with the record, so the host can update that slot directly; it may
     * be null, and then the edit tap does nothing.
     */
    private OnEditListener editListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public PositionStoppedAdapter(Context context, List<PositionProperty> positions) {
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
        // The row index is used as the id, so ids are not stable when entries are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the handlers below, including the nested dialog handlers, capture this
        // row's record and index.
        final PositionProperty property = positions.get(position);
        StoppedViewHolder holder;
        // Children are found and cached only for a newly inflated view; a recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            // With a null root, the root element's layout_ attributes are ignored and the list
            // widget supplies the layout parameters.
            convertView = inflater.inflate(R.layout.dc_item_position_stopped,
                    null);
            holder = new StoppedViewHolder();
            holder.topDivider = convertView.findViewById(R.id.view_top_divider);
            holder.nameLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_position_name);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_position_name);
            holder.releasedTime = (TextView) convertView
                    .findViewById(R.id.tv_released_time);

            holder.fulltimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_fulltime);
            holder.workplaceFulltime = (TextView) convertView
                    .findViewById(R.id.tv_workplace_fulltime);
            holder.workYearsFulltime = (TextView) convertView
                    .findViewById(R.id.tv_work_years_fulltime);
            holder.degreeFulltime = (TextView) convertView
                    .findViewById(R.id.tv_degree_fulltime);

            holder.internLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_intern);
            holder.workplaceIntern = (TextView) convertView
                    .findViewById(R.id.tv_workplace_intern);
            holder.degreeIntern = (TextView) convertView
                    .findViewById(R.id.tv_degree_intern);
            holder.salaryUnitIntern = (TextView) convertView
                    .findViewById(R.id.tv_salary_unit_intern);

            holder.parttimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_parttime);
            holder.workplaceParttime = (TextView) convertView
                    .findViewById(R.id.tv_workplace_parttime);
            holder.degreeParttime = (TextView) convertView
                    .findViewById(R.id.tv_degree_parttime);
            holder.settlementParttime = (TextView) convertView
                    .findViewById(R.id.tv_settlement_parttime);

            holder.candidateCount = (TextView) convertView
                    .findViewById(R.id.tv_candidate_count);
            holder.positionDetailLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_position_detail);
            holder.candidateLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_candidate);
            holder.editOrRelease = (TextView) convertView
                    .findViewById(R.id.tv_edit_or_release);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.workplaceDividerFulltime = convertView
                    .findViewById(R.id.view_workplace_divider_fulltime);
            holder.workYearsDividerFulltime = convertView
                    .findViewById(R.id.view_work_years_divider_fulltime);
            holder.workplaceDividerIntern = convertView
                    .findViewById(R.id.view_workplace_divider_intern);
            holder.degreeDividerIntern = convertView
                    .findViewById(R.id.view_degree_divider_intern);
            holder.workplaceDividerParttime = convertView
                    .findViewById(R.id.view_workplace_divider_parttime);
            holder.degreeDividerParttime = convertView
                    .findViewById(R.id.view_degree_divider_parttime);
            convertView.setTag(holder);
        } else {
            // A recycled view still shows old values, so every field below is rewritten on each
            // call.
            holder = (StoppedViewHolder) convertView.getTag();
        }

        holder.name.setText(property.name);
        // postDate is shown as the release time; this row has no status label and no top controls.
        holder.releasedTime.setText(property.postDate);

        // Only kind 1 shows the detail strip; for any other kind the strip is hidden.
        if (1 == property.kind) {// 全职
            holder.fulltimeLayout.setVisibility(View.VISIBLE);

            // An empty city or experience hides both its text and the divider after it, so the
            // strip never shows a dangling separator.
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
            // 硕士研究生 is shortened to 硕士 and 博士研究生 to 博士; other degree names are shown unchanged.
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

        // String.valueOf makes text from the count; if the field is an int, a bare int given to
        // setText would be taken as a resource id.
        holder.candidateCount.setText(String.valueOf(property.candidateCount));

        // Taps on the name and on the body send identical extras to the same detail screen.
        holder.nameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        PositionDetailActivity.class);
                intent.putExtra("jid", property.jid);
                intent.putExtra("position_item", property);
                // The index points the detail screen back at this row and holds only while the
                // list order does not change.
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                intent.putExtra("from",
                        "PositionStoppedFragment");
                intent.putExtra("jobSeq", property.jobSeq);
                context.startActivity(intent);
            }
        });

        // 点击列表，则进入职位详情页
        holder.positionDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        PositionDetailActivity.class);
                intent.putExtra("jid", property.jid);
                intent.putExtra("position_item", property);
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                intent.putExtra("from",
                        "PositionStoppedFragment");
                intent.putExtra("jobSeq", property.jobSeq);
                context.startActivity(intent);
            }
        });

        // 进入候选人页面
        holder.candidateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The candidate list gets id, sequence, name and count as separate extras, not the
                // whole record.
                Intent intent = new Intent(context,
                        PositionCandidateListActivity.class);
                intent.putExtra("INTENT_KEY_JID", property.jid);
                intent.putExtra("INTENT_KEY_JOB_SEQ", property.jobSeq);
                intent.putExtra("INTENT_KEY_JOB_NAME", property.name);
                intent.putExtra("INTENT_KEY_CANDIDATE_COUNT",
                        property.candidateCount);
                context.startActivity(intent);
            }
        });

        holder.editOrRelease.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both index and record are passed, so the listener can replace the entry at that
                // index.
                if (editListener != null) {
                    editListener.onEdit(position, property);
                }
            }
        });

        holder.delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in a final local so its own button
                // handlers can dismiss it.
                final CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(R.string.position_delete_title);
                dialog.setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so it closes whether
                        // or not a delete listener is set.
                        dialog.dismiss();
                        if (deleteListener != null) {
                            deleteListener.onDelete(property);
                        }
                    }
                });
                dialog.setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; the record and the list are left
                        // untouched.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views, including the intern and part-time groups, and is attached to
     * the row view as its tag.
     */
    static class StoppedViewHolder {
        View topDivider;
        RelativeLayout nameLayout;
        TextView name;
        TextView releasedTime;

        LinearLayout fulltimeLayout;
        TextView workplaceFulltime;
        TextView workYearsFulltime;
        TextView degreeFulltime;

        LinearLayout internLayout;
        TextView workplaceIntern;
        TextView degreeIntern;
        TextView salaryUnitIntern;

        LinearLayout parttimeLayout;
        TextView workplaceParttime;
        TextView degreeParttime;
        TextView settlementParttime;

        TextView candidateCount;
        LinearLayout positionDetailLayout;
        RelativeLayout candidateLayout;
        TextView editOrRelease;
        TextView delete;

        View workplaceDividerFulltime;
        View workYearsDividerFulltime;
        View workplaceDividerIntern;
        View degreeDividerIntern;
        View workplaceDividerParttime;
        View degreeDividerParttime;
    }

    /**
     * Called once for each confirmed delete with that row's record; the adapter leaves updating
     * the list to the implementer.
     */
    public interface OnDeleteListener {
        public void onDelete(PositionProperty property);
    }

    /**
     * Receives the tapped row's index and record; the index is the position in the list as it was
     * when the row was bound.
     */
    public interface OnEditListener {
        public void onEdit(int position, PositionProperty property);
    }
}
