/*
 * Feeds a swipe-menu expandable list with subscription groups, where each SubscribeGroupBean holds
 * a type code and a listData of child entries. Group rows show a label chosen by the group's type.
 * Child rows show title, content, city, salary text and counts drawn from each child's
 * MessageIndexBean, and toggle separator lines by type. Both view getters recycle convertView
 * through a holder kept in its tag, and return a ContentViewWrapper telling the base adapter
 * whether the view was reused. The child's modify area calls back into the hosting
 * SubscribedChancesActivity with that row's group and child positions.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribeGroupBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;

import java.util.ArrayList;

public class SubscribedChancesAdapter extends
		BaseSwipeMenuExpandableListAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied, and every count and lookup reads it live, so callers must
	 * notify the adapter after changing it.
	 */
	private ArrayList<SubscribeGroupBean> groups;

	public SubscribedChancesAdapter(Context context,
			ArrayList<SubscribeGroupBean> groups) {
		super();
		mContext = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).listData.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, and hasStableIds returns false to match.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return groups.get(groupPosition).listData.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public ContentViewWrapper getGroupViewAndReUsable(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Stays false for a freshly inflated row and turns true when convertView came back for
		// reuse; the wrapper hands this flag to the base adapter.
		boolean reUsable = false;
		SubscribedGroupViewHolder holder;

		if (convertView == null) {
			holder = new SubscribedGroupViewHolder();
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_group_subscribed_chances, null);
			holder.title = (TextView) view.findViewById(R.id.title);

			view.setTag(holder);
			convertView = view;

		} else {
			reUsable = true;
			holder = (SubscribedGroupViewHolder) convertView.getTag();

		}

		// An unlisted type such as 4 falls to default and sets no text, so a recycled header keeps
		// the label it last showed.
		switch (groups.get(groupPosition).type) {
		case 0:
			holder.title.setText("全职职位");
			break;
		case 1:
			holder.title.setText("实习");
			break;
		case 2:
			holder.title.setText("宣讲会");
			break;
		case 3:
			holder.title.setText("校招项目");
			break;
		case 5:
			holder.title.setText("兼职");
			break;
		case 999:
			holder.title.setText("公司");

			break;

		default:
			break;
		}
		convertView.setClickable(true);

		return new ContentViewWrapper(convertView,reUsable);
	}

	@Override
	public ContentViewWrapper getChildViewAndReUsable(final int groupPosition,final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final SubscribedChildViewHolder holder;
		if (convertView == null) {
			holder = new SubscribedChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_child_subscribed_chances, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.city = (TextView) convertView.findViewById(R.id.tvCity);
			holder.type = (TextView) convertView.findViewById(R.id.tvType);
			holder.salary = (TextView) convertView.findViewById(R.id.tvSalary);
			holder.changeSubscribeLayout = (LinearLayout) convertView
					.findViewById(R.id.chang_subscribe);
			holder.newAddLayout = (LinearLayout) convertView
					.findViewById(R.id.new_add_layout);
			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.lineOneDp = convertView.findViewById(R.id.line_one_dp);
			holder.middleLayout = (LinearLayout) convertView
					.findViewById(R.id.middle_layout);
			holder.newAddCount = (TextView) convertView
					.findViewById(R.id.new_add_count);

			holder.allCount = (TextView) convertView
					.findViewById(R.id.all_count);
			holder.cityLine = convertView.findViewById(R.id.view_city_line);
			holder.typeLine = convertView.findViewById(R.id.view_type_line);
			convertView.setTag(holder);
		} else {

			holder = (SubscribedChildViewHolder) convertView.getTag();

		}
		// The listener is set again on every bind so a recycled row reports its current positions,
		// captured from the final parameters, rather than those of the entry it showed before.
		holder.changeSubscribeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter must be built with a SubscribedChancesActivity as its context, or
				// this cast throws ClassCastException on click.
				SubscribedChancesActivity active = (SubscribedChancesActivity) mContext;
				active.openModifySubscribe(groupPosition, childPosition);
			}
		});

		// The child's content string is what fills the type slot below.
		String title = groups.get(groupPosition).listData.get(childPosition).title;
		String type = groups.get(groupPosition).listData.get(childPosition).content;
		String salary = "";
		String salaryInteger = "";
		MessageIndexBean bean = groups.get(groupPosition).listData
				.get(childPosition).messageIndexBean;
		// Each salary string stays empty unless every FilterInfo field it needs is present; an
		// empty string later keeps the salary view and its separator hidden.
		if (bean != null && bean.getFilterInfo() != null
				&& bean.getFilterInfo().getSalaryName() != null) {
			salary = bean.getFilterInfo().getSalaryName();
			if ("不限".equals(salary)) {
				salary = "薪水不限";
			}
		}
		if (bean != null && bean.getFilterInfo() != null
				&& bean.getFilterInfo().getSalaryUnit() != null
				&& bean.getFilterInfo().getSalary() != null) {
			salaryInteger = formatSalary(bean.getFilterInfo().getSalaryUnit(), bean.getFilterInfo().getSalary());
			if ("不限".equals(salaryInteger)){
				salaryInteger = "薪水不限";
			}
		}

		// With no bean the count views are left untouched, so a recycled row keeps the previous
		// entry's counts and visibility.
		if (bean != null) {
			if (bean.getTodayCount() > 0) {
				holder.newAddLayout.setVisibility(View.VISIBLE);
				holder.newAddCount.setText(bean.getTodayCount() + "");
			} else {
				holder.newAddLayout.setVisibility(View.GONE);
			}
			// For example, a total of 12 shows as 共12条.
			holder.allCount.setText("共" + bean.getTotalCount() + "条");
		}
		holder.title.setText(title);

		// The salary view is hidden first and shown again only by types 0 and 1 when they have
		// salary text, so a recycled row never keeps a stale salary.
		holder.salary.setVisibility(View.GONE);
		// Types 0 and 1 differ only in which salary string they show: 0 uses the salary name, and
		// 1 uses the formatSalary result. Types 2, 3 and 5 always hide cityLine.
		switch (groups.get(groupPosition).type) {
		case 0:
			holder.type.setText(type);
			// typeLine follows whether content exists; cityLine is shown only when there is salary
			// text after it.
			if (type != null) {
				holder.typeLine.setVisibility(View.VISIBLE);
			} else {
				holder.typeLine.setVisibility(View.GONE);
			}
			if (!"".equals(salary)) {
				holder.salary.setVisibility(View.VISIBLE);
				holder.salary.setText(salary);
				holder.cityLine.setVisibility(View.VISIBLE);
			} else {
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		case 1:
			holder.type.setText(type);
			if (type != null) {
				holder.typeLine.setVisibility(View.VISIBLE);
			} else {
				holder.typeLine.setVisibility(View.GONE);
			}
			if (!"".equals(salaryInteger)) {
				holder.salary.setVisibility(View.VISIBLE);
				holder.salary.setText(salaryInteger);
				holder.cityLine.setVisibility(View.VISIBLE);
			} else {
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		case 2:
			holder.type.setText(type);
			if (type != null) {
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			} else {
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}
			break;
		case 3:
			holder.type.setText(type);
			if (type != null) {
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			} else {
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}
			break;

		case 5:
			holder.type.setText(type);
			if (type != null) {
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.cityLine.setVisibility(View.GONE);
			} else {
				holder.typeLine.setVisibility(View.GONE);
				holder.cityLine.setVisibility(View.GONE);
			}

			break;
		// Reached by type 999 and any unlisted type: the type text is cleared and both separators
		// are hidden.
		default:
			holder.type.setText("");
			holder.typeLine.setVisibility(View.GONE);
			holder.cityLine.setVisibility(View.GONE);
			break;
		}
		// Runs for every type; with no bean or no filter the city text is blanked.
		holder.city.setText(bean != null && bean.getFilterInfo() != null
				? bean.getFilterInfo().getCityName() : "");
		// filterId is 999 for type 999 groups, and otherwise the filter's id, or 0 when there is
		// no filter. The holder's positions let code reading the tag find this row's data.
		if (groups.get(groupPosition).type != 999) {
			holder.filterId = bean != null && bean.getFilterInfo() != null
					? bean.getFilterInfo().getFilterId() : 0;
		} else {
			holder.filterId = 999;
		}
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;

		return new ContentViewWrapper(convertView,true);
	}

	/**
	 * Parses both strings with TextUtil.parseIntSafe. A zero salary with unit 2 or 4 yields a
	 * fixed unlimited text; any other pair looks up the salary code in the PRACTICE_SALARY2
	 * dictionary and ignores the unit. For example, unit 4 with salary 0 returns 月薪不限, while unit
	 * 4 with salary 3 returns the dictionary name for code 3.
	 */
	private String formatSalary(String salaryUnitStr, String salaryStr) {
		int salary = TextUtil.parseIntSafe(salaryStr);
		int salaryUnit = TextUtil.parseIntSafe(salaryUnitStr);

		// salary unit 2: per day, 4: per month
		if (salary == 0
				&& salaryUnit == 2) {
			return "日薪不限";
		} else if (salary == 0
				&& salaryUnit == 4) {
			return "月薪不限";
		} else {
			return DictDataManager.getItemName(mContext,
					DictDataManager.DictType.PRACTICE_SALARY2,
					TextUtil.parseIntSafe(salaryStr));
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Only child rows can open a swipe menu; isGroupSwipable keeps group headers fixed.
	 */
	@Override
	public boolean isChildSwipable(int arg0, int arg1) {
		return true;
	}

	@Override
	public boolean isGroupSwipable(int arg0) {
		return false;
	}

	class SubscribedGroupViewHolder {

		TextView title;

	}

	/**
	 * Public and static, and it carries filterId and both positions, so code outside the adapter
	 * can read a child row's identity from its tag.
	 */
	public static class SubscribedChildViewHolder {

		public TextView title;
		public TextView city;
		public TextView type;
		public TextView salary;
		public LinearLayout changeSubscribeLayout;
		public LinearLayout newAddLayout;
		public LinearLayout topLayout;
		public LinearLayout itemLayout;
		public View lineOneDp;
		public LinearLayout middleLayout;
		public TextView newAddCount;
		public TextView allCount;
		public View cityLine;
		public View typeLine;
		public View lineView;
		public int filterId;
		public int groupPosition;
		public int childPosition;

	}
}
