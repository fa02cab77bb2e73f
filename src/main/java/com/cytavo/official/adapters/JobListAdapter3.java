/*
 * Binds a list of part-time job beans to ListView rows, one row per bean. The adapter holds the
 * caller's list directly, so changes to it show once the owner calls notifyDataSetChanged. getView
 * inflates part_time_job_list_item only for rows that cannot be recycled, caches their child views
 * in a ViewHolder stored as the view tag, and on every call sets or hides each field, because a
 * reused row still carries the previous job's text, visibility and images. Company logos go
 * through the shared Universal Image Loader instance with one set of display options built in the
 * constructor, and the small tag icons come from getTagIconRes.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.FilterPartTimeJobsResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 兼职职位列表的适配器（ListView）
 */
public class JobListAdapter3 extends BaseAdapter {

    /**
     * The caller's list, held by reference and not copied; getCount, getItem and getView all index
     * into it, so it must not be null when the ListView asks for the count.
     */
    private List<FilterPartTimeJobsResponseBean> partTimeJobs;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor, not per row: failed loads and null or empty URLs both fall
     * back to bg_no_logo, and loaded logos are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    public JobListAdapter3(Context context, List<FilterPartTimeJobsResponseBean> jobs) {
        this.context = context;
        partTimeJobs = jobs;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // 企业logo的显示参数
        displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return partTimeJobs.size();
    }

    @Override
    public Object getItem(int position) {
        return partTimeJobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id only identifies a job while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (partTimeJobs == null || partTimeJobs.size() == 0) {
            return null;
        }

        FilterPartTimeJobsResponseBean j = partTimeJobs.get(position);
        if (j == null) {
            return null;
        }
        ViewHolder holder;
        View v = null;

        // Child lookups happen only when a row is first inflated; they are cached in the
        // ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.part_time_job_list_item, null);
            holder.tagLabel = (ImageView) v.findViewById(R.id.tag_label);
            holder.tagIcon1 = (ImageView) v.findViewById(R.id.iv_tag_01);
            holder.tagIcon2 = (ImageView) v.findViewById(R.id.iv_tag_02);
            holder.corpLogo = (ImageView) v.findViewById(R.id.iv_corp_logo);
            holder.positionName = (TextView) v.findViewById(R.id.tv_position_name);
            holder.corpName = (TextView) v.findViewById(R.id.tv_corp_name);
            holder.corpNameVip = (TextView) v.findViewById(R.id.tv_corp_name_vip);
            holder.salary = (TextView) v.findViewById(R.id.tv_salary);
            holder.place = (TextView) v.findViewById(R.id.tv_place);
            holder.divider = v.findViewById(R.id.item_devider);
            holder.professionName = (TextView) v.findViewById(R.id.tv_part_time_profession_name);
            v.setTag(holder);
        } else {
            // A recycled row must have been built by this method, because its tag is cast straight
            // to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // 企业logo
        imageLoader.displayImage(j.corpLogo, holder.corpLogo, displayOptions);
        holder.positionName.setText(j.name);
        // Schedules a new layout pass so the name is measured again after its text changes on a
        // reused row.
        holder.positionName.requestLayout();

        // Exactly one of the two company-name views is visible, and only the visible one receives
        // the new text.
        if (j.isVip) {
            holder.corpNameVip.setText(j.corpName);
            holder.corpNameVip.setVisibility(View.VISIBLE);
            holder.corpName.setVisibility(View.GONE);
        } else {
            holder.corpName.setText(j.corpName);
            holder.corpName.setVisibility(View.VISIBLE);
            holder.corpNameVip.setVisibility(View.GONE);
        }

        // 最后一项不显示分割线
        if (partTimeJobs != null && partTimeJobs.size() > 0) {
            if (position == partTimeJobs.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // An empty salary hides the view instead of leaving blank space in the row.
        if (TextUtil.isEmpty(j.salary)) {
            holder.salary.setVisibility(View.GONE);
        } else {
            holder.salary.setText(j.salary);
            holder.salary.setVisibility(View.VISIBLE);

        }
        // tagType 1, 2 and 3 each select a different corner-label drawable; any other value hides
        // the label, so a recycled row never keeps an old one.
        switch (j.tagType) {
            case 1:
                holder.tagLabel.setImageResource(R.drawable.promote_label);
                holder.tagLabel.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.tagLabel.setImageResource(R.drawable.icon_top);
                holder.tagLabel.setVisibility(View.VISIBLE);
                break;

            case 3:
                holder.tagLabel.setImageResource(R.drawable.icon_hot_2);
                holder.tagLabel.setVisibility(View.VISIBLE);
                break;

            default:
                holder.tagLabel.setVisibility(View.GONE);
        }
        // Only the first two tagTypes entries become icons, and any later entry is ignored; each
        // drawable comes from getTagIconRes.
        if (j.tagTypes != null && j.tagTypes.size() > 0) {
            holder.tagIcon1.setVisibility(View.VISIBLE);
            holder.tagIcon1.setImageResource(getTagIconRes(j.tagTypes.get(0)));
            if (j.tagTypes.size() > 1) {
                holder.tagIcon2.setVisibility(View.VISIBLE);
                holder.tagIcon2.setImageResource(getTagIconRes(j.tagTypes.get(1)));
            } else {
                holder.tagIcon2.setVisibility(View.GONE);
            }
        } else {

            holder.tagIcon1.setVisibility(View.GONE);
            holder.tagIcon2.setVisibility(View.GONE);
        }
        // 显示第一个工作城市
        if (j != null && j.jobCities != null && j.jobCities.size() > 0) {
            if (TextUtil.isEmpty(j.jobCities.get(0))) {
                holder.place.setVisibility(View.GONE);
            } else {
                holder.place.setText(j.jobCities.get(0));
                holder.place.setVisibility(View.VISIBLE);
            }
        } else {
            holder.place.setVisibility(View.GONE);
        }

        // 兼职类别名字
        if (TextUtil.isEmpty(j.partTimeProfessionName)) {
            holder.professionName.setVisibility(View.GONE);
        } else {
            // The " | " prefix is added whenever the first city entry is shown, so the
            // category reads after the place.
            if (j != null && j.jobCities != null && j.jobCities.size() > 0
                    && !TextUtil.isEmpty(j.jobCities.get(0))) {
                // Example: cities ["A"] and category "B" show "A" followed by " | B"; with no
                // usable first city the category text is just "B".
                holder.professionName.setText(" | " + j.partTimeProfessionName);
            } else {
                holder.professionName.setText(j.partTimeProfessionName);
            }
            holder.professionName.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Caches a row's child views so recycled rows are rebound without repeating findViewById.
     */
    static class ViewHolder {
        ImageView tagLabel;
        ImageView tagIcon1;
        ImageView tagIcon2;
        ImageView corpLogo;
        TextView positionName;
        TextView corpName;
        TextView salary;
        TextView place;
        TextView corpNameVip;
        TextView professionName;
        View divider;
    }

    /**
     * Maps a tag type to its small icon: 2 and 3 have drawables and every other value yields 0,
     * which leaves the ImageView visible but with no drawable.
     */
    int getTagIconRes(int type) {
        int res = 0;
        switch (type) {
            case 2:
                res = R.drawable.icon_top_little;
                break;
            case 3:
                res = R.drawable.icon_hot_2_little;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }
}
