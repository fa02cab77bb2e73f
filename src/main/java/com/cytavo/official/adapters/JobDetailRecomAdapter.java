/*
 * Renders recommended job rows: title, optional distance, company name in a normal or VIP view,
 * salary, a tag line chosen by work-time type, a selection tick and a similar-jobs button. The
 * similar-jobs button starts EeSearchActivity with the job's name, city id and work-time type,
 * while the selection area reports the row position to an OnSelectListener set by the host.
 * similarityEnabled both gates the distance display and suppresses a tracking event on the button.
 * addJobs appends to the list passed to the constructor and refreshes the rows.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.event.EventTracker;
import com.cytavo.official.bean.JobDetailRecomListResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.EeSearchActivity;
import com.cytavo.official.util.TextUtil;

import java.util.List;

public class JobDetailRecomAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call rather than kept local; the click listeners capture
     * position and job instead, so they stay tied to their own row.
     */
    ViewHolder holder;

    private List<JobDetailRecomListResponseBean.Job> jobs;

    private int selectedPosition;

    /**
     * Zero hides distances and lets the similar-jobs click post its tracking event; any non-zero
     * value does the reverse.
     */
    private int similarityEnabled = 0;
    //选择某一条职位的接口
    private OnSelectListener listener;
    /**
     * Host callback for taps on a row's selection area; it receives the adapter position, which
     * the host can pass to getItem.
     */
    public interface OnSelectListener {
        void onSelected(int position);
    }

    
    class ViewHolder{
    	TextView jobNameView;
        TextView poiView;

    	TextView corpNameView;
        TextView corpNameVipView;

    	TextView salaryView;
    	TextView tagsView;
    	ImageView typeIcon;

        //相似职位
        TextView interestButton;

        //选择按钮
        ImageView selectedIcon;
        LinearLayout selectedLayout;
    }

    public JobDetailRecomAdapter(Context context,List<JobDetailRecomListResponseBean.Job> jobs){
        this.context=context;
        this.inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.jobs=jobs;
    }
	@Override
	public int getCount() {
		return jobs.size();
	}
	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}
    /**
     * Appends to the same list given to the constructor, so the caller's list grows too; a null
     * argument makes addAll throw.
     */
    public void addJobs(List<JobDetailRecomListResponseBean.Job> addJobs){
        jobs.addAll(addJobs);
        notifyDataSetChanged();
    }

    public void setSimilarityEnabled(int similarityEnabled){
        this.similarityEnabled=similarityEnabled;
    }
	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (jobs == null) {
            return null;
        }
        final JobDetailRecomListResponseBean.Job job = jobs.get(position);
        if (job==null){
            return null;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_detail_recommand_item,
                    parent, false);
            holder = new ViewHolder();
            holder.jobNameView = (TextView) convertView
                    .findViewById(R.id.name);
            holder.poiView = (TextView) convertView
                    .findViewById(R.id.baiduPoi);
            holder.corpNameView = (TextView) convertView
                    .findViewById(R.id.corpName);
            holder.corpNameVipView = (TextView) convertView
                    .findViewById(R.id.corpNameVip);
            holder.salaryView = (TextView) convertView
                    .findViewById(R.id.salary);
            holder.tagsView = (TextView) convertView
                    .findViewById(R.id.otherText);
            holder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_position_type);
            holder.interestButton = (TextView) convertView
                    .findViewById(R.id.bt_interist);

            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_selected);
            holder.selectedLayout = (LinearLayout) convertView
                    .findViewById(R.id.iv_selected_lin);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(job.jobName)) {
            holder.jobNameView.setText(String.valueOf(job.jobName).trim());
        } else {
            holder.jobNameView.setText("");
        }
        // Distance shows only when the job has location info and similarity is enabled; a distance
        // of exactly 0 shows a fixed unknown label, anything else goes to TextUtil.formatDistance
        // as a string.
        if (job.lbsInfo!=null&&similarityEnabled!=0) {
            if (job.lbsInfo.distance!=0) {
                holder.poiView.setText(TextUtil.formatDistance(String.valueOf(job.lbsInfo.distance)));
            }else{
                holder.poiView.setText("未知");
            }
            holder.poiView.setVisibility(View.VISIBLE);
        }else{
            holder.poiView.setVisibility(View.GONE);
        }
        // Asks for a new layout pass of the title after the distance view's text or visibility may
        // have changed.
        holder.jobNameView.requestLayout();


        // Both company views get the same trimmed name, so switching visibility below needs no
        // extra text update.
        if (!TextUtils.isEmpty(job.corpName)) {
            holder.corpNameView.setText(String.valueOf(job.corpName).trim());
            holder.corpNameVipView.setText(String.valueOf(job.corpName).trim());
        } else {
            holder.corpNameView.setText("");
            holder.corpNameVipView.setText(""); ;
        }
        // Only isVip equal to 1 selects the VIP style; any other value shows the normal name view.
        if (job.isVip==1){
            holder.corpNameVipView.setVisibility(View.VISIBLE);
            holder.corpNameView.setVisibility(View.GONE);
        }else{
            holder.corpNameView.setVisibility(View.VISIBLE);
            holder.corpNameVipView.setVisibility(View.GONE);
        }

        // Types 1, 3 and 4 each select a background drawable for the icon; other values leave its
        // current background as it is.
        holder.typeIcon.setVisibility(View.GONE);
        switch (job.jobWorkTimeType){
            case 1:
                holder.typeIcon.setBackgroundResource(R.drawable.bg_full_time);
                break;
            case 3:
                holder.typeIcon.setBackgroundResource(R.drawable.bg_internship);
                break;
            case 4:
                holder.typeIcon.setBackgroundResource(R.drawable.bg_part_time);
                break;
        }

        // isSelect equal to 1 shows the selected tick; any other value shows the unselected one,
        // resetting recycled rows.
        if (job.isSelect==1){
            holder.selectedIcon.setImageResource(R.drawable.btn_list_s);
        }else{
            holder.selectedIcon.setImageResource(R.drawable.btn_list_uns);
        }

        // A fresh listener is attached on every bind so a recycled row searches for the job it now
        // shows.
        holder.interestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event fires only while similarity is disabled, that is, at value 0.
                if (similarityEnabled==0){
                    //相似职位点击打点
                    EventTracker.postEvent(context,
                            "JobDetail_click_similarity");
                }

                selectedPosition = position;

                Intent intent=new Intent(context,EeSearchActivity.class);
                // The extras carry a fixed search type of 2 plus this job's name, city id and
                // work-time type.
                intent.putExtra("intent_search_type",2);
                intent.putExtra("intent_search_keyword",job.jobName);
                intent.putExtra("intent_search_city_id",job.cityId);
                intent.putExtra("intent_search_job_type",job.jobWorkTimeType);

                context.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(job.salary)) {
            holder.salaryView.setText(String.valueOf(job.salary).trim());
        } else {
            holder.salaryView.setText("");
        }

        StringBuilder sb=new StringBuilder();

        // The city segment depends on salary being non-empty, not on the city, so job.city must be
        // non-null whenever a salary is present. Every appended piece starts with the separator;
        // example: type 1, salary set, city Beijing, experience 3 years gives " | Beijing | 3
        // years".
        if (!TextUtils.isEmpty(job.salary)){
            sb.append(" | "+job.city.toString().trim());
        }
        if (job.jobWorkTimeType==1){
            //全职
            if (!TextUtils.isEmpty(job.experience)) {
                sb.append(" | "+String.valueOf(job.experience).trim());
            } else {
                sb.append("");
            }
        }else if (job.jobWorkTimeType==3){
            //实习
            if (!TextUtils.isEmpty(job.degree)) {
                sb.append(" | "+String.valueOf(job.degree).trim());
            } else {
                sb.append("");
            }
        }else if (job.jobWorkTimeType==4){
            //兼职
            if (!TextUtils.isEmpty(job.industry)) {
                sb.append(" | "+String.valueOf(job.industry).trim());
            } else {
                sb.append("");
            }
        }

        if (!TextUtils.isEmpty(sb.toString())) {
            holder.tagsView.setText(sb.toString());
        } else {
            holder.tagsView.setText("");
        }


        // Taps only notify the listener; the tick image is not changed here, so the host has to
        // update isSelect and refresh for the tick to change.
        holder.selectedLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSelected(position);
                }
            }

        });

		return convertView;
	}
    
    /**
     * Returns true when str does not occur in text, since removing every occurrence leaves the
     * length unchanged. Example: text abc with str x gives true, with str b gives false; an empty
     * str also gives true.
     */
    boolean doesNotContain(String text,String str)
    {
        String replacedText = text.replace(str, "");
        boolean contained = replacedText.length() == text.length();
        return contained;
    }
    
    /**
     * True only for the exact string 0, so 00 or a padded 0 give false; str must be non-null or
     * equals throws.
     */
    boolean isZeroString(String str)
    {
       if (str.equals("0")) {
         return true;
       }
       return false;
    }

    /**
     * Replaces any earlier listener; passing null makes selection taps do nothing.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

}
