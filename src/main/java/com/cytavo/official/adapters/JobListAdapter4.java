/*
 * Binds a list of job records into rows of the search_postion_item2 layout. The constructor keeps
 * the caller's list and sets up an image loader with fixed display options. getView fills one row
 * from one job, reusing recycled rows through a view holder kept in the row's tag. addJobs appends
 * to the held list and setJobs replaces it, and both ask the list view to redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SearchJobResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class JobListAdapter4 extends BaseContextAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	JobViewHolder holder;
	private Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<SearchJobResponseBean.Job> jobs;
	private DisplayImageOptions displayOptions;

	@Override
	public Object getItem(int position) {
		return getJob(position);
	}

	public JobListAdapter4(Context ctx, List<SearchJobResponseBean.Job> jobs) {
		super(ctx);
		this.context = ctx;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jobs = jobs;
		imageLoader = ImageLoader.getInstance();
		// bg_no_logo is shown while a logo loads or when its URI is empty; loaded logos are cached
		// in memory and on disk and decoded with ImageScaleType.EXACTLY.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	public SearchJobResponseBean.Job getJob(int position) {
		return jobs.get(position);
	}

	/**
	 * Appends into the list given to the constructor or to setJobs, so that list must be mutable,
	 * and the caller's list grows too.
	 */
	public void addJobs(List<SearchJobResponseBean.Job> jobs) {
		this.jobs.addAll(jobs);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list object itself, so later addJobs calls write into it.
	 */
	public void setJobs(List<SearchJobResponseBean.Job> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (jobs == null) {
			return null;
		}

		SearchJobResponseBean.Job job = jobs.get(position);

		if (job == null) {
			return null;
		}

		// Only a newly inflated row looks up its child views; a recycled row gets them from the
		// JobViewHolder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_postion_item2,
					parent, false);
			holder = new JobViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tagLabelView = (ImageView) convertView
					.findViewById(R.id.tag_label);
			holder.corpNameView = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.salaryView = (TextView) convertView
					.findViewById(R.id.salary);
			holder.otherTextView = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogoView = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.topView = (TextView) convertView
					.findViewById(R.id.tv_position_top);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_position_type);
			holder.onlineView = (ImageView) convertView
					.findViewById(R.id.iv_position_onLine);
			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}

		// Runs on every bind, so a recycled ImageView is pointed at this job's logo.
		imageLoader.displayImage(job.corpLogo, holder.corpLogoView, displayOptions);

		// Each text field is set in both branches so a recycled row never keeps text from the job
		// it showed before.
		if (!TextUtils.isEmpty(job.jobName)) {
			holder.nameView.setText(String.valueOf(job.jobName).trim());
		} else {
			holder.nameView.setText("");
		}
		holder.nameView.requestLayout();

		if (!TextUtils.isEmpty(job.corpName)) {
			holder.corpNameView.setText(String.valueOf(job.corpName).trim());
		} else {
			holder.corpNameView.setText("");
		}

		// VIP companies hide the company-name line; visibility is set both ways for the same
		// recycling reason.
		if (job.isVip) {
			// 认证公司
			holder.corpNameView.setVisibility(View.GONE);
		} else {
			// 普通公司
			holder.corpNameView.setVisibility(View.VISIBLE);
		}

		if (job.kind == 3) {
			holder.typeView.setVisibility(View.VISIBLE);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}

		holder.timeView.setText(DateUtil.formatTime(job.publishTime));

		
		if (!TextUtils.isEmpty(job.salary)) {
			holder.salaryView.setText(String.valueOf(job.salary).trim());
		} else {
			holder.salaryView.setText("");
		}

		// Cities [A, B] and experience "3 years" give "A,B | 3 years"; no cities give " | 3
		// years"; neither gives an empty line.
		StringBuilder detailBuilder = new StringBuilder();

        List<String> cityNames = job.cityNames;
        if (cityNames != null && cityNames.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < cityNames.size(); i++) {
                if ((cityNames.size() - 1) == i) {
                    builder.append(cityNames.get(i));
                } else {
                    builder.append(cityNames.get(i) + ",");
                }
            }
            detailBuilder.append(builder.toString().trim());
        }
        
		if (!TextUtils.isEmpty(job.experience)) {
			detailBuilder
					.append(" | " + String.valueOf(job.experience)
							.trim());
		} else {
			detailBuilder.append("");
		}

		if (!TextUtils.isEmpty(detailBuilder.toString())) {
			holder.otherTextView.setText(detailBuilder.toString());
		} else {
			holder.otherTextView.setText("");
		}

		return convertView;
	}

	class JobViewHolder {
		TextView nameView;
		TextView corpNameView;
		TextView salaryView;
		TextView otherTextView;
		ImageView tagLabelView;
		ImageView corpLogoView;
		ImageView onlineView;
		TextView typeView;
		TextView timeView;
		TextView topView;
	}

	/**
	 * Removing every occurrence of tag leaves the length unchanged only when tag is absent; source
	 * "a,b" with tag "," gives 3 against 2, so false.
	 */
	boolean notContains(String source, String tag) {
		return source.length() == source.replace(tag, "").length();
	}

	/**
	 * Exact, case-sensitive match to "0"; a null source throws NullPointerException.
	 */
	boolean isZero(String source) {
		return source.equals("0");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
