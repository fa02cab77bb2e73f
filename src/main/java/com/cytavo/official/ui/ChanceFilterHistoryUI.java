/*
 * Shows the saved job-filter history as a list of inflated rows, newest first, and lets the user
 * delete an entry or reopen it as a filter. Each onResume reloads the history from AppPreferences
 * through refreshHistory, which clears the container and rebuilds every row, so changes made on
 * another screen or by a delete appear without separate bookkeeping. Row labels come from the
 * stored FilterInfoBean, with blank or "不限" values replaced by per-field "no limit" wording, and
 * part-time, full-time and internship entries each show different fields. formatSalary turns a
 * salary unit and tier into the internship salary label.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.util.TextUtil;

/**
 * 职位筛选历史记录页面
 */
public class ChanceFilterHistoryUI extends BaseCustomTitleActivity {

	/**
	 * 容器
	 */
	ViewGroup containerLayout;

	/**
	 * 空白布局
	 */
	ViewGroup emptyLayout;

	/**
	 * 过滤历史记录
	 */
	ChanceFilterInfoHistoryBean historyBean;

	/**
	 * 重新筛选按钮
	 */
	private Button refilterButton;

	/**
	 * 筛选按钮
	 */
	private Button filterButton;

	private FilterInfoBean filterInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chance_filter_history, "职位筛选");

		initTitleBar();
		initViews();

		initListeners();

	}

	@Override
	protected void onResume() {

		// Rebuilding here rather than only in onCreate means an entry added on the condition or
		// filter screen shows up when the user comes back.
		refreshHistory();

		super.onResume();
	}

	private void initViews() {
		containerLayout = (ViewGroup) findViewById(R.id.llContainer);

		emptyLayout = (ViewGroup) findViewById(R.id.llEmpty);

		refilterButton = (Button) findViewById(R.id.btnRefilter);

		filterButton = (Button) findViewById(R.id.btnFilter);
	}

	private void initListeners() {
		refilterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons open the same condition editor; refilterButton is only visible
				// while history exists.
				Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);

				startActivity(intent);
			}
		});

		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoudaChanceModifyConditionUI.class);

				startActivity(intent);
			}
		});

	}

	/**
	 * 刷新筛选记录
	 */
	public void refreshHistory() {

		// Clearing first makes repeated calls (every onResume and every delete) rebuild the list
		// instead of appending duplicate rows.
		containerLayout.removeAllViews();

		historyBean = AppPreferences.getInstance(mContext).getChanceFilterHistory();
		// A null history, a null list and an empty list all fall through to the empty-state
		// branch.
		if (historyBean != null && historyBean.filterInfos != null && historyBean.filterInfos.size() > 0) {
			containerLayout.setVisibility(View.VISIBLE);

			refilterButton.setVisibility(View.VISIBLE);

			emptyLayout.setVisibility(View.GONE);

			// 最新的记录显示在最前面
			for (int position2 = historyBean.filterInfos.size() - 1; position2 >= 0; position2--) {
				View view = getLayoutInflater().inflate(R.layout.item_chance_filter_history, null);

				TextView titleView = (TextView) view.findViewById(R.id.tvTitle);

				TextView typeView = (TextView) view.findViewById(R.id.tvType);

				TextView contentView = (TextView) view.findViewById(R.id.tvContent);

				ImageButton deleteButton = (ImageButton) view.findViewById(R.id.ibDelete);

				// 筛选类型：0 全职，1 实习，5 兼职

				final int position = position2;
				// position is the index in the stored list, not the on-screen order: with three
				// entries the top row holds index 2, and the delete handler relies on this to
				// remove the right element.
				final FilterInfoBean bean = historyBean.filterInfos.get(position2);

				// A null entry gets no row at all but stays in the stored list.
				if (bean != null) {

					String cityName = bean.getCityName();

					String partTimeProfessionName = bean.getPartTimeProfessionName();
					String jobTypeName = bean.getJobTypeName();
					String salaryName = bean.getSalaryName();
					String experienceName = bean.getExperienceName();

					String salarySettlingName = bean.getSalarySettlingName();

					String salaryUnit = bean.getSalaryUnit();
					String salary = formatSalary(salaryUnit, bean.getSalary());

					String companyName = bean.getKeyword();

					// The title is set here for every type; the part-time branch overwrites it
					// afterwards with the part-time profession.
					if (jobTypeName == null || "".equals(jobTypeName) || "不限".equals(jobTypeName)) {
						jobTypeName = "职位不限";
					}

					if (companyName == null || "".equals(companyName)) {

						titleView.setText(jobTypeName);
					} else {
						titleView.setText(companyName + " + " + jobTypeName);
					}

					// A filter type other than 0, 5 or 1 keeps the title but leaves the tag and
					// summary text as the layout inflated them.
					if (bean.getFilterType() == 0) {
						typeView.setText("全职");

						typeView.setBackgroundResource(R.drawable.shape_round_tag_quanzhi);

						if (cityName == null || "".equals(cityName) || "不限".equals(cityName)) {
							cityName = "地区不限";
						}

						if (experienceName == null || "".equals(experienceName) || "不限".equals(experienceName)) {
							experienceName = "经验不限";
						}

						if (salaryName == null || "".equals(salaryName) || "不限".equals(salaryName)) {
							salaryName = "薪水不限";
						}

						contentView.setText(cityName + "  |  " + experienceName + "  |  " + salaryName);

					} else if (bean.getFilterType() == 5) {
						typeView.setText("兼职");

						typeView.setBackgroundResource(R.drawable.shape_round_tag_jianzhi);

						if (cityName == null || "".equals(cityName) || "不限".equals(cityName)) {
							cityName = "地区不限";
						}

						if (salarySettlingName == null || "".equals(salarySettlingName)
								|| "不限".equals(salarySettlingName)) {
							salarySettlingName = "结算周期不限";
						}

						contentView.setText(cityName + "  |  " + salarySettlingName);

						// 兼职标题使用兼职职类而不是职位类型
						if (companyName == null || "".equals(companyName)) {

							titleView.setText(partTimeProfessionName);
						} else {
							titleView.setText(companyName + " + " + partTimeProfessionName);
						}

					} else if (bean.getFilterType() == 1) {
						typeView.setText("实习");
						typeView.setBackgroundResource(R.drawable.shape_round_tag_shixi);

						if (cityName == null || "".equals(cityName) || "不限".equals(cityName)) {
							cityName = "地区不限";
						}

						// Unlike the full-time salary name, the internship salary is rebuilt from
						// unit and tier by formatSalary, which already yields 薪水不限 when nothing
						// matches.
						if (salary == null || "".equals(salary) || "不限".equals(salary)) {
							salary = "薪水不限";
						}

						contentView.setText(cityName + "  |  " + salary);
					}

					deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removing by index, saving, then calling refreshHistory keeps the
							// stored list and the rows in step; the rebuild also recaptures every
							// position, since indexes after the removed one shift down by one.
							historyBean.filterInfos.remove(position);

							AppPreferences.getInstance(mContext).saveChanceFilterHistory(historyBean);

							refreshHistory();

						}
					});

					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Opens ChanceSwitchFilterUI for this saved filter with isFilter 1,
							// isSave 0, the bean serialized under FilterInfoBean, and a title
							// built from the same bean.
							Intent intent = new Intent();
							intent.putExtra("isFilter", 1);
							intent.putExtra("isSave", 0);
							Bundle bundle = new Bundle();
							bundle.putSerializable("FilterInfoBean", bean);
							intent.putExtras(bundle);

							intent.putExtra("SUBSCRIBED_TITLE", ChanceSwitchFilterUI.buildFilterTitle(bean));

							intent.setClass(mContext, ChanceSwitchFilterUI.class);
							startActivity(intent);

						}
					});

					containerLayout.addView(view);

				}
			}

		} else {
			containerLayout.setVisibility(View.GONE);

			// INVISIBLE rather than GONE hides the button while keeping its space in the layout.
			refilterButton.setVisibility(View.INVISIBLE);

			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Joins type prefix, profession, a second field and city with "+"; a bare 不限 gets a label in
	 * front, so a full-time entry with nothing chosen reads 全职+行业不限+职位不限+地区不限. Part-time swaps in
	 * the part-time profession and settlement cycle, giving e.g. 兼职+职类不限+结算周期不限+地区不限; an unknown
	 * type gets no prefix, and a null bean yields an empty string.
	 */
	private String describeFilter(FilterInfoBean bean) {
		if (bean == null) {
			return "";
		} else {
			String cityName = bean.getCityName();
			String professionName = bean.getProfessionName();

			String jobTypeName = bean.getJobTypeName();

			String prefix = "";

			if (bean.getFilterType() == 5) {
				prefix = "兼职+";
				professionName = bean.getPartTimeProfessionName();
				jobTypeName = bean.getSalarySettlingName();

				if ("不限".equals(professionName)) {
					professionName = "职类" + professionName;
				}
				if ("不限".equals(jobTypeName)) {
					jobTypeName = "结算周期" + jobTypeName;
				}

			} else if (bean.getFilterType() == 0) {
				prefix = "全职+";

				if ("不限".equals(professionName)) {
					professionName = "行业" + professionName;
				}

				if ("不限".equals(jobTypeName)) {
					jobTypeName = "职位" + jobTypeName;
				}

			} else if (bean.getFilterType() == 1) {
				prefix = "实习+";

				if ("不限".equals(professionName)) {
					professionName = "行业" + professionName;
				}

				if ("不限".equals(jobTypeName)) {
					jobTypeName = "职位" + jobTypeName;
				}
			}

			if ("不限".equals(cityName)) {
				cityName = "地区" + cityName;
			}

			return prefix + professionName + "+" + jobTypeName + "+" + cityName;
		}
	}

	/**
	 * 格式化薪水的名称，结果为“日薪-xxx”、“月薪-xxx”或“薪水不限”
	 * 
	 * @param unit 薪水单位，2 为日薪，4 为月薪
	 * @param salary 薪水档位
	 * @return 格式化后的薪水名称
	 */
	private String formatSalary(String unit, String salary) {
		String formattedString = "薪水不限";

		// Tier 0 with unit 2 or 4 is the no-limit case; otherwise unit 2 gives 日薪 and unit 4 gives
		// 月薪, followed by the tier's name from the PRACTICE_SALARY2 dictionary, so unit "4" with
		// tier "3" gives 月薪- plus the name of item 3. Any other unit gives 薪水不限 whatever the tier.
		int unitType = TextUtil.parseIntSafe(unit);
		int salaryType = TextUtil.parseIntSafe(salary);

		if (salaryType == 0 && unitType == 2) {
			formattedString = "薪水不限";

		} else if (salaryType == 0 && unitType == 4) {
			formattedString = "薪水不限";

		} else {
			if (unitType == 2) {
				formattedString = "日薪";
			} else if (unitType == 4) {
				formattedString = "月薪";
			} else {
				formattedString = "薪水不限";
			}

			// The dictionary lookup runs only when the unit was recognized as daily or monthly.
			if (!"薪水不限".equals(formattedString)) {
				formattedString += "-" + DictDataManager.getItemName(mContext, DictDataManager.DictType.PRACTICE_SALARY2, salaryType);
			}
		}

		return formattedString;
	}

	private void initTitleBar() {
	}

}
