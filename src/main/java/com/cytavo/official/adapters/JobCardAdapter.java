/*
 * Binds the swipe screens' job cards. Each card shows a logo, a job name, pay built by salaryText,
 * the company, "degree | experience", the city and a description. Parts of the shared card layout
 * that jobs do not use are hidden, and the ignore and apply marks are reset to invisible on every
 * bind. The list can be replaced through updateMembers, which triggers a redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Job cards of the chance (swipe) screens: company logo, job name, salary, company, degree and
 * years of experience, city and the job's highlights. The ignore / apply marks of the card are
 * shown by the switch screen while a card is dragged.
 */
public class JobCardAdapter extends BaseListAdapter {

    private final Context context;

    /**
     * Never null: the constructor replaces null with an empty list, and updateMembers ignores
     * null.
     */
    private List<GoudaJobResponseBean> jobs;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JobCardAdapter(Context context, List jobs) {
        this.context = context;
        this.jobs = jobs == null ? new ArrayList<GoudaJobResponseBean>() : jobs;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void updateMembers(List members) {
        // A null update keeps the current cards and sends no redraw.
        if (members != null) {
            this.jobs = members;
            notifyDataSetChanged();
        }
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
        // Positions serve as ids, so ids shift when the list is replaced.
        return position;
    }

    /** A part-time job's or an internship's pay with its unit, else "min-max unit", or "面议" (to be agreed) when no pay is given. */
    static String salaryText(GoudaJobResponseBean job) {
        // A null unit becomes empty, so the pay is printed without a suffix.
        String unit = job.getSalaryUnitName() == null ? "" : job.getSalaryUnitName();
        if (job.getRealSalary() > 0) {   // a part-time job's or an internship's pay, by its unit
            return job.getRealSalary() + unit;
        }
        // Falls back to 面议 only when both bounds are zero or below; one positive bound is enough
        // for the range form.
        if (job.getSalaryMin() <= 0 && job.getSalaryMax() <= 0) {
            return "面议";
        }
        return job.getSalaryMin() + "-" + job.getSalaryMax() + unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_item_dashan2, parent, false);
        }
        GoudaJobResponseBean job = jobs.get(position);
        ImageLoader.getInstance().displayImage(job.getLogoUrl(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_logo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_name)).setText(job.getName());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_positionName)).setText(salaryText(job));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_companyName)).setText(job.getCompanyName());
        // A positive minimum gives "N年以上" (N years or more), otherwise "经验不限" (no experience
        // required); a degree name is put in front with " | ", and with no degree the experience
        // shows alone.
        String experience = job.getWorkedYearMin() > 0 ? job.getWorkedYearMin() + "年以上" : "经验不限";
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_workExperience)).setText(
                TextUtils.isEmpty(job.getEducationDegreeName()) ? experience : job.getEducationDegreeName() + " | " + experience);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_workplace)).setText(job.getCityName());
        // Prefers the feature text and falls back to the intro; the view is hidden when both are
        // empty.
        String desc = !TextUtils.isEmpty(job.getFeature()) ? job.getFeature() : job.getIntro();
        TextView descView = ViewHolderFinder.findCachedView(convertView, R.id.tvDesc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        descView.setText(desc);
        // The background, common friends and tag parts of the shared layout are hidden on every
        // bind, because a recycled card may come from another screen's use.
        ViewHolderFinder.findCachedView(convertView, R.id.iv_bg).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.dividerCommonFriends).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.commonFriendsLayout).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.tagview).setVisibility(View.GONE);
        // Recycled cards may still carry the alpha a previous drag left, so both marks are reset
        // to invisible here.
        ViewHolderFinder.findCachedView(convertView, R.id.ivIgnore).setAlpha(0f);
        ViewHolderFinder.findCachedView(convertView, R.id.ivSend).setAlpha(0f);
        return convertView;
    }
}
