/*
 * Turns applied-job records into RecyclerView rows. onCreateViewHolder and onBindViewHolder
 * delegate to inflateHolder and bindHolder. bindHolder fills a row from the job's apply status,
 * job detail and HR info, resets every field when a part is null, and wires the chat button and
 * row click. The list is held by reference: setJobs replaces it, addJobs appends to it, and both
 * then refresh every row.
 */
package com.cytavo.official.chat.main.conversation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.bean.AppliedJob;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.MessageFormat;
import java.util.List;

public class AppliedJobsAdapter extends RecyclerView.Adapter<AppliedJobsAdapter.ViewHolder> {
    /**
     * The list passed in is stored as is, not copied, so addJobs also changes the caller's list
     * until setJobs swaps in another.
     */
    private List<AppliedJob> jobs;
    /**
     * Used by both click handlers to start activities; the one-argument constructor leaves it and
     * imageOptions unset.
     */
    private android.app.Activity activity;
    private DisplayImageOptions imageOptions;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public AppliedJobsAdapter(List<AppliedJob> jobs) {
        this.jobs = jobs;
    }

    public AppliedJobsAdapter(List<AppliedJob> jobs, Activity activity) {
        this.jobs = jobs;
        this.activity = activity;
        // Shows white while loading and the small default avatar for an empty url or a failed
        // load; images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.drawable.ic_avatar_small)
                .showImageOnFail(R.drawable.ic_avatar_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @NonNull
    public ViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_applied_jobs, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull ViewHolder holder, int position) {
        final AppliedJob job = jobs.get(position);
        // 投递时间
        holder.time.setText(MessageFormat.format("{0}投递", DateTimeUtils.formatDate(job.getUpdateDate())));
        // 投递状态
        switch (job.getApplyStatus()) {
            // Codes 1 to 4 mean applied, HR viewed, not suitable and job expired. Any other code
            // clears the label, so a recycled row does not keep the previous job's status.
            case 1:
                holder.applyStatus.setText("已投递简历");
                break;
            case 2:
                holder.applyStatus.setText("HR已查看");
                break;
            case 3:
                holder.applyStatus.setText("不合适");
                break;
            case 4:
                holder.applyStatus.setText("职位已过期");
                break;
            default:
                holder.applyStatus.setText("");
                break;
        }
        // 职位详情
        final AppliedJob.JobDetailBase detail = job.getJobDetailInfo();
        // The else branch blanks every field because rows are recycled; without it, a job with no
        // detail would show the text of the job last bound to this row.
        if (detail != null) {
            holder.jobName.setText(detail.getJobName());
            holder.corp.setText(detail.getCorpName());
            holder.salary.setText(detail.getJobSalary());
            holder.city.setText(detail.getWorkCity());
            holder.exp.setText(MessageFormat.format("{0}", detail.getWorkedYearMin()));
            // Both 0 and 9999 show "工作经验不限" (any experience). A value such as 3 shows "3年及以上" (3
            // years or more).
            if (detail.getWorkedYearMin() == 0 || detail.getWorkedYearMin() == 9999) {
                holder.exp.setText("工作经验不限");
            } else {
                if (TextUtil.isEmpty(detail.getWorkedYearMin() + "")) {
                    holder.exp.setText("—");
                }else{
                    holder.exp.setText(detail.getWorkedYearMin()+"年及以上");
                }
            }
            holder.education.setText(detail.getEducation());
            holder.education.setText(detail.getEducation());
        } else {
            holder.jobName.setText("");
            holder.corp.setText("");
            holder.salary.setText("");
            holder.city.setText("");
            holder.exp.setText("");
            holder.education.setText("");
            holder.education.setText("");
        }

        final AppliedJob.JobDetailHr hr = job.getHrInfo();
        // 头像
        if (hr != null) {
            ImageLoader.getInstance().displayImage(hr.getAvatar(), holder.avatar, imageOptions);
            // Renders as "name · position", for example "A · B".
            holder.nameAndPosition.setText(MessageFormat.format("{0} · {1}", hr.getName(), hr.getPosition()));
        } else {
            // An empty url makes the loader show the empty-uri avatar, which replaces any image
            // left from a recycled row.
            ImageLoader.getInstance().displayImage("", holder.avatar, imageOptions);
            holder.nameAndPosition.setText("");
        }
        holder.nameAndPosition.requestLayout();

        // Only status 1 adds the " · 在线" (online) suffix; any other value clears it.
        if (job.getHrStatus() == 1) {
            holder.hrStatus.setText(" · 在线");
        } else {
            holder.hrStatus.setText("");
        }

        // 沟通
        if (job.isContinueChat()) {
            // Jobs already in a chat get "再次沟通" (chat again); the others get "聊一聊" (chat).
            holder.chat.setText("再次沟通");
        } else {
            holder.chat.setText("聊一聊");
        }
        // The listener is replaced on every bind, so it always captures this job's detail and hr
        // values.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dev", "onClick(120): ");
                // Without HR info there is no uid to open a chat with, so the click does nothing.
                if (hr == null) {
                    return;
                }
                if (detail != null) {
                    // The request is sent with an empty callback, and the chat opens without
                    // waiting for it.
                    ConversationApi.chatFromJob(detail.getJid(), new ResponseCallback<BaseResp>() {});
                }
                ChatActivity.openChatAfterPayCheck(activity, hr.getUid());
                // The host activity is closed after the chat is opened.
                activity.finish();

            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail is read from the job at click time; the job id is needed to open the
                // position screen.
                if (job.getJobDetailInfo() == null) {
                    return;
                }
                Intent intent = new Intent(activity, PositionDetailActivity.class);
                intent.putExtra("jid", job.getJobDetailInfo().getJid());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return jobs == null ? 0 : jobs.size();
    }

    public List<AppliedJob> getJobs() {
        return jobs;
    }

    public void setJobs(List<AppliedJob> jobs) {
        this.jobs = jobs;
        notifyDataSetChanged();
    }

    public AppliedJob getJob(int position) {
        return jobs.get(position);
    }

    /**
     * Appends into whichever list is current, so that list must not be null.
     */
    public void addJobs(List<AppliedJob> jobs) {
        this.jobs.addAll(jobs);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's bound views, plus rootView for the whole-row click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_applied_jobs_time)
        TextView time;
        @BindView(R.id.tv_applied_jobs_status)
        TextView applyStatus;
        @BindView(R.id.tv_applied_jobs_job_ame)
        TextView jobName;
        @BindView(R.id.tv_applied_jobs_corp)
        TextView corp;
        @BindView(R.id.tv_applied_jobs_salary)
        TextView salary;
        @BindView(R.id.tv_applied_jobs_city)
        TextView city;
        @BindView(R.id.tv_applied_jobs_exp)
        TextView exp;
        @BindView(R.id.tv_applied_jobs_education)
        TextView education;
        @BindView(R.id.civ_applied_jobs_avatar)
        CircleImageView avatar;
        @BindView(R.id.tv_applied_jobs_hr_name_position)
        TextView nameAndPosition;
        @BindView(R.id.tv_applied_jobs_hr_status)
        TextView hrStatus;
        @BindView(R.id.btn_applied_jobs_chat)
        Button chat;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

    }
}
