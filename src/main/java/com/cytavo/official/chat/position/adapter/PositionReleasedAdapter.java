/*
 * Binds a list of PositionProperty records to rows of the dc_item_position_released layout for a
 * list widget. getView inflates a row view once, caches its children in a ReleasedViewHolder
 * stored as the view's tag, and then rebinds text, visibility and click handlers on every call,
 * including calls for recycled rows. Taps on a row either start PubPositionActivity,
 * PositionDetailActivity or PositionCandidateListActivity with the record and its list index as
 * extras, or pass the record to the optional listener set through setListener. The constructor's
 * list is kept by reference, so getCount and getView read its current contents.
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

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.activity.PositionCandidateListActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean.PositionProperty;
import com.cytavo.official.util.TextUtil;

import java.util.List;

public class PositionReleasedAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied; after the caller changes this list it must call
     * notifyDataSetChanged so the list widget asks again for getCount and getView.
     */
    private List<PositionProperty> positions;

    public PositionPropertyListener getListener() {
        return listener;
    }

    public void setListener(PositionPropertyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the reward-invite and top-layout taps; it may stay null, and then those taps do
     * nothing.
     */
    private PositionPropertyListener listener;

    public PositionReleasedAdapter(Context context, List<PositionProperty> positions) {
        this.context = context;
        this.positions = positions;
        // The inflater is built once from the context and reused for every new row.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the slot and not the record when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the click handlers created below capture this row's record and index;
        // each call installs new handlers, so a recycled view never keeps handlers for the record
        // it showed before.
        final PositionProperty property = positions.get(position);
        ReleasedViewHolder holder;
        // Children are looked up only when no recycled view is offered; later calls get them from
        // the holder saved with setTag and skip findViewById.
        if (convertView == null) {
            // With a null root, the layout_ attributes on the XML root element are ignored, and
            // the list widget supplies its own layout parameters.
            convertView = inflater.inflate(R.layout.dc_item_position_released,
                    null);
            holder = new ReleasedViewHolder();
            holder.topDivider = convertView.findViewById(R.id.view_top_divider);
            holder.nameLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_position_name);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_position_name);
            holder.releasedStatus = (TextView) convertView
                    .findViewById(R.id.tv_released_status);
            holder.topLabel = (TextView) convertView
                    .findViewById(R.id.tv_released_top);

            holder.fulltimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_fulltime);
            holder.workplaceFulltime = (TextView) convertView
                    .findViewById(R.id.tv_workplace_fulltime);
            holder.workYearsFulltime = (TextView) convertView
                    .findViewById(R.id.tv_work_years_fulltime);
            holder.degreeFulltime = (TextView) convertView
                    .findViewById(R.id.tv_degree_fulltime);

            holder.refreshTitle = (TextView) convertView
                    .findViewById(R.id.tv_refresh_title);
            holder.refreshTime = (TextView) convertView
                    .findViewById(R.id.tv_refresh_time);
            holder.topTimeLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_top_time);
            holder.stopTime = (TextView) convertView
                    .findViewById(R.id.tv_stop_time);
            holder.candidateCount = (TextView) convertView
                    .findViewById(R.id.tv_candidate_count);

            holder.positionDetailLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_position_detail);
            holder.candidateLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_candidate);
            holder.rewardInviteLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_invite);
            holder.topLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_top);
            holder.refreshButton = (TextView) convertView
                    .findViewById(R.id.tv_refresh);

            holder.workplaceDividerFulltime = convertView
                    .findViewById(R.id.view_workplace_divider_fulltime);
            holder.workYearsDividerFulltime = convertView
                    .findViewById(R.id.view_work_years_divider_fulltime);
            convertView.setTag(holder);
        } else {
            // A recycled view still shows its previous record, so each field set below needs a
            // value on both branches of its condition.
            holder = (ReleasedViewHolder) convertView.getTag();
        }

        holder.name.setText(property.name);

        // Status 1 hides the label; statuses 0, -3 and -4 show the fixed texts 审核中, 被拒绝 and 已删除
        // and make the label visible.
        if (property.status == 1) {
            holder.releasedStatus.setVisibility(View.GONE);
        } else {
            if (property.status == 0) {
                holder.releasedStatus.setText("审核中");
            } else if (property.status == -3) {
                holder.releasedStatus.setText("被拒绝");
            } else if (property.status == -4) {
                holder.releasedStatus.setText("已删除");
            }
            holder.releasedStatus.setVisibility(View.VISIBLE);
        }

        // hasTop of 1 shows the top label and any other value hides it; hasTop also decides below
        // whether the top-date line appears.
        if (property.hasTop == 1) {
            holder.topLabel.setVisibility(View.VISIBLE);
        } else {
            holder.topLabel.setVisibility(View.GONE);
        }
        // Only kind 1 shows the detail strip; for other kinds the whole strip is hidden, so its
        // inner fields need no reset.
        if (1 == property.kind) {// 全职
            holder.fulltimeLayout.setVisibility(View.VISIBLE);

            // Each empty field hides both its own text and the divider that follows it, so no
            // stray separator is left; for example an empty cityName with a set experienceName
            // shows only experience and degree.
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
            // Two long degree names are shortened, 硕士研究生 to 硕士 and 博士研究生 to 博士; any other value is
            // shown as it is.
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

        holder.refreshTitle.setText("招聘时间：");
        holder.refreshTime.setText(property.recruitDate);
        // canTop of 0 disables the top layout and any other value enables it; touches on a
        // disabled view do not reach its click listener, so onPropertyRemoved fires only for
        // records with non-zero canTop.
        holder.topLayout.setEnabled(property.canTop != 0 ? true : false);
        // hasTop of 0 hides the top-date line; any other value fills it with topDate and shows it.
        // The button text is the same on both branches.
        if (property.hasTop == 0) {
            holder.refreshButton.setText("置顶");
            holder.topTimeLayout.setVisibility(View.GONE);
        } else {
            holder.refreshButton.setText("置顶");
            holder.stopTime.setText(property.topDate);
            holder.topTimeLayout.setVisibility(View.VISIBLE);
        }
        // String.valueOf turns the count into text; if the field is an int, passing it straight to
        // setText would be read as a string resource id.
        holder.candidateCount.setText(String.valueOf(property.candidateCount));

        holder.nameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit screen with the kind, job id, a source tag, the record itself and
                // its list index; putting the record in an Intent requires PositionProperty to be
                // Serializable or Parcelable.
                Intent edit = new Intent(context, PubPositionActivity.class);
                edit.putExtra("INTENT_KEY_POSITION_KIND", property.kind);
                edit.putExtra("INTENT_KEY_POSITION_JOB_ID",
                        property.jid);
                edit.putExtra("INTENT_KEY_FROM", "PositionReleasedFragment");
                edit.putExtra("INTENT_KEY_POSITION_ITEM", property);
                // The list index lets the opened screen refer back to this row, and it stays valid
                // only while the list order is unchanged.
                edit.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                edit.putExtra("INTENT_KEY_BTN_TEXT", "save");
                edit.putExtra("INTENT_KEY_SHOW_REFRESH", true);
                // Negated: a record with canRefresh true sends false.
                edit.putExtra("INTENT_KEY_REFRESH_LIMIT", !property.canRefresh);
                // Started from the adapter's context without FLAG_ACTIVITY_NEW_TASK, so that
                // context has to be an Activity.
                context.startActivity(edit);
            }
        });

        // 点击列表，则进入职位详情页
        holder.positionDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen takes the job id under jid, the record under position_item,
                // the source tag, the list index and jobSeq; these key names differ from the
                // INTENT_KEY_ names used by the edit screen.
                Intent intent = new Intent(context,
                        PositionDetailActivity.class);
                intent.putExtra("jid", property.jid);
                intent.putExtra("position_item", property);
                intent.putExtra("from",
                        "PositionReleasedFragment");
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", position);
                intent.putExtra("jobSeq", property.jobSeq);
                context.startActivity(intent);
            }
        });

        // 进入候选人页面
        holder.candidateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The candidate list receives id, sequence, name and count as separate extras, but
                // not the record.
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

        // 发布悬赏招聘
        holder.rewardInviteLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check lets rows be shown before setListener is called; until then the
                // tap is ignored.
                if (listener != null) {
                    listener.onPropertySelected(property);
                }
            }
        });

        holder.topLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The top layout hands the record to onPropertyRemoved; whether a tap gets
                    // here depends on the enabled state set from canTop.
                    listener.onPropertyRemoved(property);
                }
            }
        });

        // The same view object is returned whether it was inflated or recycled, which is what lets
        // it come back later as convertView.
        return convertView;
    }

    /**
     * Holds direct references to one row's child views so that rebinding needs no lookups; there
     * is one holder per inflated view, attached as its tag.
     */
    static class ReleasedViewHolder {
        View topDivider;
        RelativeLayout nameLayout;
        TextView name;
        TextView releasedStatus;
        TextView topLabel;

        LinearLayout fulltimeLayout;
        TextView workplaceFulltime;
        TextView workYearsFulltime;
        TextView degreeFulltime;

        TextView refreshTitle;
        TextView refreshTime;
        LinearLayout topTimeLayout;
        TextView stopTime;
        TextView candidateCount;
        LinearLayout positionDetailLayout;
        RelativeLayout candidateLayout;
        LinearLayout rewardInviteLayout;
        LinearLayout topLayout;
        TextView refreshButton;

        View workplaceDividerFulltime;
        View workYearsDividerFulltime;
    }
}
