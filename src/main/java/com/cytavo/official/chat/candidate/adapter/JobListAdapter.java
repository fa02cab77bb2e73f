/*
 * Lists jobs for auto-filter setup, one row per JobBean: the job name with a badge for its job
 * type, a summary line of salary, city and experience, and a label shown when the job's setting is
 * non-zero. getView inflates a row only when no recycled view is given and caches its three
 * TextViews in a JobViewHolder stored as the view's tag. The list given to the constructor is kept
 * by reference and is the only data source.
 */
package com.cytavo.official.chat.candidate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.response.AutoFilterJobListResponseBean.JobBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动筛选 职位列表 adapter
 * 
 */
public class JobListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount reads its size directly, so the constructor must receive a non-null list.
	 */
	private ArrayList<JobBean> jobs;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;

	public JobListAdapter(Context context,
			ArrayList<JobBean> applyJobListResponseBean) {
		super();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jobs = applyJobListResponseBean;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (jobs == null) {
			return null;
		}
		JobViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the AdapterView adds the returned row itself.
			convertView = inflater.inflate(R.layout.djb_auto_filter_position_list_item,
					parent, false);
			holder = new JobViewHolder();
			holder.positionName = (TextView) convertView.findViewById(R.id.tv_position_name);
			holder.positionDesc = (TextView) convertView.findViewById(R.id.tv_position_desc);
			holder.hasSetLabel = (TextView) convertView.findViewById(R.id.tv_has_set);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}

		JobBean job = jobs.get(position);
		// The trailing badge is picked by jobType: 1 full-time, 3 internship, 4 part-time; any
		// other value clears it so a recycled row loses its old badge.
		holder.positionName.setText(job.jobName);
		// 全职
		if (job.jobType == 1) {
			holder.positionName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.bg_full_time, 0);
			// 实习
		} else if (job.jobType == 3) {
			holder.positionName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.bg_internship, 0);
			// 兼职
		} else if (job.jobType == 4) {
			holder.positionName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.bg_part_time, 0);
		} else {
			holder.positionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Joined with " | ", e.g. "8k-12k | Shanghai | 1-3 years"; a null field still takes a
		// slot.
		List<String> infoList = new ArrayList<String>();
		infoList.add(job.salary);
		infoList.add(job.city);
		infoList.add(job.experience);
		holder.positionDesc.setText(TextUtils.join(" | ", infoList));

		// A setting of 0 hides the "already set" label; any other value shows it, and both
		// branches run so recycled rows are reset.
		if (job.setting == 0) {
			holder.hasSetLabel.setVisibility(View.GONE);
		} else {
			holder.hasSetLabel.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the three cached TextViews of one row; accessed directly by the outer adapter.
	 */
	public static final class JobViewHolder {
		private TextView positionName;
		private TextView positionDesc;
		private TextView hasSetLabel;
	}

}
