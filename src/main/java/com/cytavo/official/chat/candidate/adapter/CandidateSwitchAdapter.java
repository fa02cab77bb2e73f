/*
 * Renders each candidate as a card: the job they applied to or showed interest in, avatar, name
 * with a sex icon, a school/major line, city, degree, working years, tags, and rows of work and
 * education history built in code. getView inflates the card layout only when no recycled view is
 * given, caches its child lookups in a SwitchViewHolder stored as the view's tag, then rebinds
 * every field. Sections that are built dynamically are cleared before being refilled, so a
 * recycled card never keeps the previous candidate's content. setData swaps in a new list and asks
 * the attached list to redraw.
 */
package com.cytavo.official.chat.candidate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.BaseListAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean.EduExpBean;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean.WorkExpBean;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选人切换卡片Adapter
 */
public class CandidateSwitchAdapter extends BaseListAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Declared as List<Object>, but getView casts every element to CandidateInfoBean, so only that
	 * type may be stored; getCount reads its size directly, so the list passed to the constructor
	 * must not be null.
	 */
	List<Object> items;
	/**
	 * Shared across calls: each getView call reassigns it, so it only ever refers to the card
	 * currently being bound.
	 */
	SwitchViewHolder holder;

	public CandidateSwitchAdapter(Context context, List<Object> list) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = list;
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading and when the avatar URI is empty, caches images
		// in memory and on disk, and scales them exactly to the target view.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * A null argument is ignored and the current list kept; otherwise the given list reference
	 * replaces the old one and notifyDataSetChanged triggers a rebind of visible cards.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void setData(List data) {
		if (data != null) {
			this.items = data;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when setData
		// reorders items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}
		// Throws ClassCastException if the element at this position is not a CandidateInfoBean.
		CandidateInfoBean candidate = (CandidateInfoBean) items.get(position);
		if (convertView == null) {
			// attachToRoot is false because the AdapterView adds the returned view to the parent
			// itself.
			convertView = inflater.inflate(R.layout.djb_candidate_switch_item_v2, parent,
					false);
			holder = new SwitchViewHolder();
			holder.layoutTop = (RelativeLayout) convertView.findViewById(R.id.layoutTop);
			holder.applyInfoLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_apply_info);
			holder.applyPosition = (TextView) convertView
					.findViewById(R.id.tv_apply_position);
			holder.applyTime = (TextView) convertView.findViewById(R.id.tv_apply_time);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.corpTitle = (TextView) convertView.findViewById(R.id.tv_corp_title);
			holder.city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.degree = (TextView) convertView.findViewById(R.id.tv_degree);
			holder.workYear = (TextView) convertView.findViewById(R.id.tv_work_year);
			holder.divider01 = convertView.findViewById(R.id.divider_01);
			holder.tagView = (TagListView) convertView.findViewById(R.id.tag_view);
			holder.divider02 = convertView.findViewById(R.id.divider_02);
			holder.workExpTitle = convertView.findViewById(R.id.fl_work_exp_title);
			holder.workExpContainer = (ViewGroup) convertView
					.findViewById(R.id.ll_work_exp_item_container);
			holder.eduExpTitle = convertView.findViewById(R.id.fl_edu_exp_title);
			holder.eduExpContainer = (ViewGroup) convertView
					.findViewById(R.id.ll_edu_exp_item_container);
			// Storing the holder on the view lets later recycled calls skip every findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (SwitchViewHolder) convertView.getTag();
		}

		// 初始化信息
		// 职位信息
		if (candidate.applier) {
			// The prefix depends on the applier flag: "applied for" when true, "interested in"
			// when false, followed by the job name.
			holder.applyPosition.setText("应聘：" + candidate.jobName);
		} else {
			holder.applyPosition.setText("感兴趣：" + candidate.jobName);
		}
		holder.applyTime.setText(candidate.applyTime);

		// 候选人头部信息
		// 头像
		imageLoader.displayImage(candidate.userAvatar, holder.avatar,
				displayOptions);
		// 姓名
		holder.name.setText(candidate.userName);
		// 性别
		if (candidate.userSex == 1) {
			// Sex 1 puts the male icon and 2 the female icon at the right of the name; any other
			// value clears it, which is required because a recycled card may still show the last
			// candidate's icon.
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_male3, 0);
		} else if (candidate.userSex == 2) {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_female3, 0);
		} else {
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// 学校、专业
		List<String> infoList = new ArrayList<String>();
		infoList.add(candidate.schoolOrCorp);
		infoList.add(candidate.majorOrPosition);
		// Joins the two values with " | ", e.g. "School A | Finance"; a null value still takes a
		// slot in the text.
		holder.corpTitle.setText(TextUtils.join(" | ", infoList));
		// 现居地
		if (!TextUtils.isEmpty(candidate.liveCity)) {
			// City, degree and working years each fall back to "-" when the value is null or
			// empty.
			holder.city.setText(candidate.liveCity);
		} else {
			holder.city.setText("-");
		}
		// 学历
		if (!TextUtils.isEmpty(candidate.degreeOrIndustry)) {
			holder.degree.setText(candidate.degreeOrIndustry);
		} else {
			holder.degree.setText("-");
		}
		// 工作年限
		if (!TextUtils.isEmpty(candidate.startOrExperience)) {
			holder.workYear.setText(candidate.startOrExperience);
		} else {
			holder.workYear.setText("-");
		}
		// 候选人特征（标签）
		holder.tagView.removeAllViews();
		// The tag view was just emptied because a recycled card still holds old tags; with a null
		// or empty tag list both the tag view and the divider above it are hidden.
		if (candidate.tags == null || candidate.tags.size() == 0) {
			holder.divider01.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.GONE);
		} else {
			holder.divider01.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.VISIBLE);
			for (int i = 0, j = candidate.tags.size(); i < j; i++) {
				// Each tag gets its own TextView inflated with no parent, then handed to
				// TagListView.addTagView for layout.
				TextView tag = (TextView) View.inflate(context,
						R.layout.djb_tagview_switch_card_v2, null);
				tag.setText(candidate.tags.get(i));
				holder.tagView.addTagView(tag);
			}
		}

		// 分割线2
		if ((candidate.workExperiences == null || candidate.workExperiences.isEmpty())
				&& (candidate.educations == null || candidate.educations.isEmpty())) {
			// The second divider is hidden only when both work and education lists are null or
			// empty; if either has entries it shows.
			holder.divider02.setVisibility(View.GONE);
		} else {
			holder.divider02.setVisibility(View.VISIBLE);
		}
		// 工作经历
		holder.workExpContainer.removeAllViews();
		// The container was cleared just above; an empty or null list hides both the section title
		// and the container.
		if (candidate.workExperiences == null || candidate.workExperiences.isEmpty()) {
			holder.workExpTitle.setVisibility(View.GONE);
			holder.workExpContainer.setVisibility(View.GONE);
		} else {
			holder.workExpTitle.setVisibility(View.VISIBLE);
			holder.workExpContainer.setVisibility(View.VISIBLE);
			for (int i = 0, j = candidate.workExperiences.size(); i < j; i++) {
				WorkExpBean expBean = candidate.workExperiences.get(i);
				// Each entry adds two children, a date line and a detail line, so three jobs give
				// six views in the container.
				TextView time = new TextView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// Top margin of 8 passed through DensityUtil.dip2px separates each entry from the
				// one above.
				params.setMargins(0, DensityUtil.dip2px(context, 8), 0, 0);
				time.setLayoutParams(params);
				time.setTextColor(context.getResources().getColor(R.color.text_content));
				time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				TextView detail = new TextView(context);
				detail.setTextColor(context.getResources().getColor(R.color.text_title));
				detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				// Dates are joined with a hyphen, e.g. "2015.09" and "2019.06" become
				// "2015.09-2019.06".
				time.setText(expBean.startDate + "-" + expBean.endDate);
				List<String> expList = new ArrayList<String>();
				expList.add(expBean.corpName);
				expList.add(expBean.position);
				detail.setText(TextUtils.join(" | ", expList));
				holder.workExpContainer.addView(time);
				holder.workExpContainer.addView(detail);
			}
		}
		// 教育经历
		holder.eduExpContainer.removeAllViews();
		// Same layout as the work section, but the detail line is school name and degree.
		if (candidate.educations == null || candidate.educations.isEmpty()) {
			holder.eduExpTitle.setVisibility(View.GONE);
			holder.eduExpContainer.setVisibility(View.GONE);
		} else {
			holder.eduExpTitle.setVisibility(View.VISIBLE);
			holder.eduExpContainer.setVisibility(View.VISIBLE);
			for (int i = 0, j = candidate.educations.size(); i < j; i++) {
				EduExpBean expBean = candidate.educations.get(i);
				TextView time = new TextView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(0, DensityUtil.dip2px(context, 8), 0, 0);
				time.setLayoutParams(params);
				time.setTextColor(context.getResources().getColor(R.color.text_content));
				time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				TextView detail = new TextView(context);
				detail.setTextColor(context.getResources().getColor(R.color.text_title));
				detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				time.setText(expBean.startDate + "-" + expBean.endDate);
				List<String> expList = new ArrayList<String>();
				expList.add(expBean.schoolName);
				expList.add(expBean.degree);
				detail.setText(TextUtils.join(" | ", expList));
				holder.eduExpContainer.addView(time);
				holder.eduExpContainer.addView(detail);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated card; the outer adapter reads and writes these private
	 * fields directly since the class is nested.
	 */
	public static final class SwitchViewHolder {

		/**
		 * 标题区域
		 */
		private RelativeLayout layoutTop;

		/**
		 * 应聘、关注信息
		 */
		private RelativeLayout applyInfoLayout;
		private TextView applyPosition;
		private TextView applyTime;

		/**
		 * 候选人头部信息
		 */
		private CircleImageView avatar;
		private TextView name;
		private TextView corpTitle;
		private TextView city;
		private TextView degree;
		private TextView workYear;

		/**
		 * 分割线1
		 */
		private View divider01;

		/**
		 * 标签tag
		 */
		private TagListView tagView;

		/**
		 * 分割线2
		 */
		private View divider02;

		/**
		 * 工作经历标题
		 */
		private View workExpTitle;

		/**
		 * 工作经历
		 */
		private ViewGroup workExpContainer;

		/**
		 * 教育经历标题
		 */
		private View eduExpTitle;

		/**
		 * 教育经历
		 */
		private ViewGroup eduExpContainer;

	}

}
