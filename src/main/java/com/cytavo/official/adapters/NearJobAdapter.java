/*
 * Binds nearby job postings to list rows. Each row shows the job name, company, salary, city,
 * experience, logo, feature badges, requirement tags, distance, reply figures and like count. Two
 * int flags change the row layout: selectMode swaps the delivery controls for a selection icon,
 * and likeMode shows or hides the like area. Both flags are read only in getView, so a change
 * appears when rows are next bound. Clicks on the like area and the delivery button are forwarded
 * by position to the NearJobActionListener given to setActionListener.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.JobListResponseBean.Nearjob;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.LBSFragment;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class NearJobAdapter extends BaseAdapter {
    /**
     * Held by reference and only read, never copied or changed here.
     */
    private List<? extends Nearjob> jobs;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private LBSFragment fragment;
    private NearJobActionListener actionListener;
    /**
     * 0 is normal mode and 1 is select mode; getView tests only for 1.
     */
    private int selectMode = 0;
    /**
     * 1 shows the like area on every row, and any other value hides it.
     */
    private int likeMode = 0;
    private ArrayList<String> selectedIds = new ArrayList<String>();

    public NearJobAdapter(Context context, List<? extends Nearjob> jobs, LBSFragment fragment) {
        this.fragment = fragment;
        this.context = context;
        this.jobs = jobs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // Logos are cached in memory and on disk and scaled with ImageScaleType.EXACTLY. They fall
        // back to the no-logo drawable while loading or when the URL is empty.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Only sets the flag; visible rows keep their layout until getView runs for them again.
     */
    public void enterSelectMode() {
        selectMode = 1;
    }

    public void exitSelectMode() {
        selectMode = 0;
    }

    public void hideLikeButtons() {
        likeMode = 0;
    }

    public void showLikeButtons() {
        likeMode = 1;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NearJobHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's XML layout params are not
            // applied, and the list supplies its own params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lbs_position, null);
            // Every lookup is done once per inflated row and cached in the tag for recycled rows.
            holder = new NearJobHolder();
            holder.replyStr = (TextView) convertView.findViewById(R.id.answerTime);
            holder.replyRate = (TextView) convertView.findViewById(R.id.Resumeof);
            holder.alreadyDelivered = (TextView) convertView.findViewById(R.id.already_toudi);
            holder.jobTags = (LabelsView) convertView.findViewById(R.id.jobrequerListLabelsItem);
            holder.deliveryButton = (TextView) convertView.findViewById(R.id.deliveryPosition);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.leftReminder);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
            holder.corpNameVip = (TextView) convertView.findViewById(R.id.corpNameVip);
            holder.salary = (TextView) convertView.findViewById(R.id.salary);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.workExp = (TextView) convertView.findViewById(R.id.otherText);
            holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
            holder.positionTypeIcon = (ImageView) convertView.findViewById(R.id.iv_position_type);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.bt_interist);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.feature1 = (TextView) convertView.findViewById(R.id.tvGo1);
            holder.feature2 = (TextView) convertView.findViewById(R.id.tvGo2);
            holder.feature3 = (TextView) convertView.findViewById(R.id.tvGo3);
            holder.favCount = (TextView) convertView.findViewById(R.id.account_love);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.love_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (NearJobHolder) convertView.getTag();
        }
        Nearjob bean = jobs.get(position);
        if (bean != null) {
            // isSelect values 0, 1 and 3 pick btn_select01, btn_select02 and btn_select03. Any
            // other value sets no image, so a recycled row keeps whatever icon it last showed.
            if (bean.isSelect == 0) {
                holder.selectIcon.setImageResource(R.drawable.btn_select01);
            } else if (bean.isSelect == 1) {
                holder.selectIcon.setImageResource(R.drawable.btn_select02);
            } else if (bean.isSelect == 3) {
                holder.selectIcon.setImageResource(R.drawable.btn_select03);
            }
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for. The final position captured here is what the
        // listener receives.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onLikeClicked(position);
            }
        });
        holder.deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 1 identifies the delivery button.
                actionListener.onActionClicked(position, 1);
            }
        });
        // In select mode both delivery widgets are hidden whatever the apply flag says. Otherwise
        // exactly one of the delivery button and the already-delivered label is visible, chosen by
        // apply.
        if (selectMode == 1) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.deliveryButton.setVisibility(View.GONE);
            holder.alreadyDelivered.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            if (bean.apply) {
                holder.deliveryButton.setVisibility(View.GONE);
                holder.alreadyDelivered.setVisibility(View.VISIBLE);
            } else {
                holder.deliveryButton.setVisibility(View.VISIBLE);
                holder.alreadyDelivered.setVisibility(View.GONE);
            }
        }
        if (likeMode == 1) {
            holder.likeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
        // A null or empty logo URL shows the no-logo drawable.
        imageLoader.displayImage(bean.corpLogo, holder.corpLogo, imageOptions);
        if (bean != null) {
            // jobkind 3 and 4 show the internship and part-time backgrounds, and any other kind
            // hides the badge.
            switch (bean.jobkind) {
                case 1:
                    holder.positionTypeIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.positionTypeIcon.setVisibility(View.VISIBLE);
                    holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_internship);
                    break;
                case 4:
                    holder.positionTypeIcon.setVisibility(View.VISIBLE);
                    holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_part_time);
                    break;
                default:
                    holder.positionTypeIcon.setVisibility(View.GONE);
                    break;
            }
            // All three badges are hidden first, and only the filled ones are shown again. With
            // two features, tvGo1 and tvGo2 show them while tvGo3 stays hidden and cleared. With
            // more than three features no case matches, so all three stay hidden.
            holder.feature1.setVisibility(View.GONE);
            holder.feature2.setVisibility(View.GONE);
            holder.feature3.setVisibility(View.GONE);
            switch (bean.feature.size()) {
                case 0:
                    holder.feature1.setText("");
                    holder.feature2.setText("");
                    holder.feature3.setText("");
                    break;
                case 1:
                    holder.feature1.setVisibility(View.VISIBLE);
                    holder.feature1.setText(bean.feature.get(0));
                    holder.feature2.setText("");
                    holder.feature3.setText("");
                    break;
                case 2:
                    holder.feature1.setVisibility(View.VISIBLE);
                    holder.feature2.setVisibility(View.VISIBLE);
                    holder.feature1.setText(bean.feature.get(0));
                    holder.feature2.setText(bean.feature.get(1));
                    holder.feature3.setText("");
                    break;
                case 3:
                    holder.feature1.setVisibility(View.VISIBLE);
                    holder.feature2.setVisibility(View.VISIBLE);
                    holder.feature3.setVisibility(View.VISIBLE);
                    holder.feature1.setText(bean.feature.get(0));
                    holder.feature2.setText(bean.feature.get(1));
                    holder.feature3.setText(bean.feature.get(2));
                    break;
            }
            // Each text field is written in both branches, so a recycled row never keeps the
            // previous job's value.
            if (!TextUtils.isEmpty(bean.salary)) {
                holder.salary.setText(String.valueOf(bean.salary).trim());
            } else {
                holder.salary.setText("");
            }
            if (!bean.fav) {
                holder.favIcon.setBackgroundResource(R.drawable.icon_like_s_nor);
            } else {
                holder.favIcon.setBackgroundResource(R.drawable.icon_like_s_pre);
            }
            if (!TextUtils.isEmpty(bean.jobName)) {
                holder.name.setText(String.valueOf(bean.jobName).trim());
            } else {
                holder.name.setText("");
            }
            if (!TextUtils.isEmpty(bean.workExp)) {
                // Experience and city get a "|  " separator only when they are present, so an
                // empty value leaves no stray bar.
                holder.workExp.setText("|  " + bean.workExp);
            } else {
                holder.workExp.setText("");
            }
            if (!TextUtils.isEmpty(bean.corpName)) {
                holder.corpName.setText(String.valueOf(bean.corpName).trim());
            } else {
                holder.corpName.setText("");
            }
            if (!TextUtil.isEmpty(bean.cityOrAddress)) {
                holder.city.setText("|  " + bean.cityOrAddress);
            } else {
                holder.city.setText(bean.cityOrAddress);
            }
            // A publish time or like count of zero is treated as unset and shown blank.
            if (bean.publishTime != 0) {
                holder.publishTime.setText(DateUtil.formatPublishTime(bean.publishTime));
            } else {
                holder.publishTime.setText("");
            }
            if (bean.favCntNum != 0) {
                holder.favCount.setText(bean.favCntNum + "");
            } else {
                holder.favCount.setText("");
            }
            if (!TextUtils.isEmpty(bean.distance)) {
                holder.distance.setText(bean.distance);
            } else {
                holder.distance.setText("");
            }
            if(!TextUtils.isEmpty(bean.replyStr)){
                holder.replyStr.setText(bean.replyStr);
            }else{
                holder.replyStr.setText("");
            }
            // Always written with a percent sign, so a rate of 85 shows as "85%".
            holder.replyRate.setText(bean.replyRate+"%");
            // Tags are limited to one row with a horizontal spacing of 3. The loop then styles
            // child i for each tag i, which requires setArrayListString to leave one child view
            // per tag in the same order. setPadding takes pixels, and setTextSize(10) is in scaled
            // pixels.
            if (bean.jobRequireTags != null && !bean.jobRequireTags.isEmpty()) {
                holder.jobTags.setVisibility(View.VISIBLE);
                holder.jobTags.setMaxRows(1);
                // 设置标签横向间距
                holder.jobTags.setHorizontalSpace(3);
                holder.jobTags.setArrayListString(
                        bean.jobRequireTags);
                for (int i = 0; i < bean.jobRequireTags.size(); i++) {
                    holder.jobTags.getChildAt(i).setBackgroundResource(R.drawable.shape_lbsjobrequer_tags);
                    ((TextView) holder.jobTags.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.cFF666666));
                    ((TextView) holder.jobTags.getChildAt(i)).setTextSize(10);
                    holder.jobTags.getChildAt(i).setPadding(15,8, 15, 8);
                }
            }else{
                // A job without tags hides the whole label view, so no tags from a previous job
                // stay visible.
                holder.jobTags.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Static holder that caches every view of a row and is stored in the row's tag.
     */
    static class NearJobHolder {
        TextView name;
        TextView corpName;
        TextView corpNameVip;
        TextView salary;
        TextView city;
        TextView workExp;
        TextView replyStr;
        TextView replyRate;
        TextView alreadyDelivered;
        ImageView corpLogo;
        ImageView positionTypeIcon;//实习/兼职

        ImageView favIcon;
        ImageView selectIcon;
        TextView publishTime;
        TextView distance;
        TextView feature1;

        TextView feature2;

        TextView feature3;

        TextView favCount;//喜欢数
        TextView deliveryButton;
        LinearLayout likeLayout;
        LabelsView jobTags;
    }

    /**
     * Must be called before any row is clicked, because the click handlers call the listener
     * without a null check.
     */
    public void setActionListener(NearJobActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Callbacks receive adapter positions, and the action argument of onActionClicked is 1 for the
     * delivery button.
     */
    public interface NearJobActionListener {
        void onActionClicked(int position, int action);

        void onItemChecked(int position);

        void onLikeClicked(int position);
    }
}
