/*
 * Runs a job-search filter screen. Each filter row is a LabelsView built from hard-coded id/name
 * option lists, and a header TextView opens a dictionary dialog for choices outside those lists.
 * onCreate must find the views, fill the labels, style them and restore the incoming filter before
 * it binds the remaining taps, because each step reads label children made by the step before.
 * Label taps, dialog picks and the restored filter all write the same selected* fields, and the
 * last writer wins. The search button copies those fields into a SearchContentEvent, or into an
 * LbsPersonConnectBean when the caller is "LBSFragment", posts it on the default EventBus and
 * finishes.
 */
package com.cytavo.official.ui;

import static com.cytavo.official.dictdialog.IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG;
import static com.cytavo.official.dictdialog.IDictDialog.DictDialogType.SINGLE_DICT_DIALOG;
import static com.cytavo.official.dictdialog.IDictDialog.DictDialogType.THIRD_DICT_DIALOG;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.LbsPersonConnectBean;
import com.cytavo.official.bean.PositionlableBean;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the header texts and the back and search buttons, and
 * the DictSelectListener for every dialog it opens, so onClick and onDictSelected work on this
 * instance's shared fields.
 */
public class PositionMostSearchActivity extends BaseCustomTitleActivity
		implements OnClickListener, DictDialogCallbacks.DictSelectListener {
	// intent中传递筛选数据的key
	public static final String SELECT_KEY = "get_select_key";
	/**
	 * Intent key for an int naming the page the filter came from. initIntentData reads it with
	 * default 0 for the LBSFragment source and -1 otherwise. Only 0, 1 and 2 select a layout
	 * branch there, so -1 skips them all and leaves row visibility as the layout and initData set
	 * it.
	 */
	public static final String FROM_KEY = "from_key";
	/**
	 * 限定数据之后返回的值
	 */
	private TextView cityChoice, industryChoice, salaryChoice, positionChoice,
			workExperienceText, position2Choice, salaryMonthChoice, position3Choice;

	private ImageView leftButton;
	private Button searchButton;
	/**
	 * 工作经验的labels
	 */
	private LabelsView workExperienceLabels;
	/**
	 * 不限
	 */
	private TextView unlimitedCityText, unlimitedIndustryText,
			unlimitedSalaryText, unlimitedPositionText;

	/**
	 * 标签
	 */
	private LabelsView positionLabels, cityLabels, salaryLabels,
			jobCategoryLabels, jobCategory2Labels, eduRequirLabels, industryLabels,
			companyNatureLabels, salaryMonthLabels, salaryjiesuanLables;
	/**
	 * Row containers whose visibility follows the chosen job type. initIntentData and the position
	 * label listener in setupLabels toggle them, and an LBSFragment source keeps cityLayout and
	 * jobCategoryLayout hidden.
	 */
	private LinearLayout workLayout, salaryLayout, salaryjiesuanLayout,
			yuexinLayout, eduRequireLayout, industryLayout,
			companyNatureLayout, positionTypeLayout, jobCategoryLayout,// 职位类别
			jobCategory2Layout, cityLayout;

	/**
	 * 日薪日结的labels
	 */
	private LinearLayout rixinLayout, jobCategory3Layout;
	/**
	 * Daily pay and part-time type rows. Both are handled with catCount 4 in applyDictSelection
	 * and applyLabelSelection, matching the four entries initData gives their option lists.
	 */
	private LabelsView everydaySalaryLabels, JobCategory3_labels;
	private TextView everydaySalaryChoice;// 日薪日结

	/**
	 * 工作类型
	 */
	private ArrayList<PositionlableBean> positionTypes;
	/**
	 * Each *Names list mirrors its *Options list index for index. Label child i, name i and option
	 * i describe the same choice. Code that appends an entry adds to both lists together, and tap
	 * listeners depend on this when they look up option i for child i.
	 */
	private ArrayList<String> positionNames;
	private ArrayList<PositionlableBean> cityOptions;
	private ArrayList<String> cityNames;
	private ArrayList<PositionlableBean> salaryOptions;
	private ArrayList<String> salaryNames;
	private ArrayList<PositionlableBean> settlingOptions;
	private ArrayList<String> settlingNames;
	private ArrayList<PositionlableBean> everydaySalaryOptions;
	private ArrayList<String> everydaySalaryNames;
	private ArrayList<PositionlableBean> salaryMonthOoptions;
	private ArrayList<String> salaryMonthNames;
	private ArrayList<PositionlableBean> degreeOptions;
	private ArrayList<String> degreeNames;
	private ArrayList<PositionlableBean> experienceOptions;
	private ArrayList<String> experienceNames;
	private ArrayList<PositionlableBean> industryOptions;
	private ArrayList<String> industryNames;
	private ArrayList<PositionlableBean> companyNatureOptions;
	private ArrayList<String> companyNatureNames;
	private ArrayList<PositionlableBean> jobCategoryOptions;
	private ArrayList<String> jobCategoryNames;
	private ArrayList<PositionlableBean> JobCategory3Options;
	private ArrayList<String> JobCategory3Names;

	/**
	 * 是否已经被选中
	 */
	private boolean experienceDictSelected;
	/**
	 * Each of these booleans is handed by value to applyDictSelection as the start value of one of
	 * its two found-flags. Assignments inside that method change only its parameters, not these
	 * fields.
	 */
	private boolean cityDictSelected;
	private boolean salaryDictSelected;
	private boolean jobCategoryDictSelected;
	private boolean industryDictSelected;
	private boolean salaryMonthSelected;
	private boolean jobCategory2Selected;
	private boolean experienceDictFlag;
	private boolean cityDictFlag;
	private boolean salaryDictFlag;
	private boolean jobCategoryDictFlag;
	private boolean industryDictFlag;
	private boolean jobCategory2Flag;
	/**
	 * Start values for applyLabelSelection's match flag. With false the method may append the
	 * incoming value as an extra label; with true it never appends.
	 */
	private boolean experienceStyleFlag;
	private boolean industryStyleFlag;
	private boolean jobCategoryStyleFlag;
	private boolean salaryStyleFlag;
	private boolean defaultSalaryStyleFlag;
	private boolean salaryMonthStyleFlag;
	private boolean cityStyleFlag;
	private boolean fromPage1CategoryStyleFlag;
	private boolean fromPage1CityStyleFlag;
	private boolean fromPage1SalaryStyleFlag;
	private boolean fromPage2CityStyleFlag;
	private boolean fromPage2SalaryMonthStyleFlag;
	private boolean everydaySalarySelected;
	private boolean everydaySalaryFlag;
	private boolean JobCategory3_Selected;
	private boolean JobCategory3_Flag;
	private boolean salaryMonthFlag;
	private boolean JobCategory3StyleFlag;
	/**
	 * 被选中的具体值
	 */
	private int selectedJobTypeId, selectedCityId, selectedSalaryId,
			selectedCategoryId, selectedDegreeId, selectedExperienceId,
			selectedIndustryId, selectedCorpQualityId, selectedSettlingId,
			selectedSalaryUnit;
	/**
	 * Current filter choice. initIntentData, label taps and onDictSelected write these fields, and
	 * fillSearchEvent or fillLbsBean reads them when search is pressed. The salary, monthly pay
	 * and daily pay rows all write selectedSalaryId and selectedSalaryName, so whichever of those
	 * rows was touched last decides the salary that is sent.
	 */
	private String selectedJobTypeName, selectedCityName, selectedSalaryName,
			selectedJobCategoryName, selectedSettlingName, selectedDegreeName,
			selectedIndustryName, selectedCorpQualityName,
			selectedExperienceName;
	/**
	 * Part-time type choice, taken from JobCategory3_labels or its dialog. The fill methods send
	 * it as partTimeProfession and zero it for job type ids 0 and 1.
	 */
	private int selectedJobCategory3Id;
	private String selectedJobCategory3Name;
	/**
	 * Each open*Dialog method sets this before it shows the dialog, and onDictSelected switches on
	 * it to decide which row a pick belongs to. Only one field exists, so the most recently opened
	 * dialog decides the row.
	 */
	private FilterType currentFilter = FilterType.City;
	/**
	 * In the City case of onDictSelected, a leaf with this name is replaced by the name of the
	 * first picked item.
	 */
	private static final String defaultLabel = "全部";
	/**
	 * User type read in onCreate. Mode 1 hides the internship label and shows the work row in
	 * initData. Mode 0 hides the work row for internships and zeroes experience for them in both
	 * fill methods.
	 */
	private int companyMode;
	/** 上个页面传递过来的筛选数据 */
	private SearchContentEvent searchIntentEvent;
	/**
	 * Only one of searchIntentEvent and lbsIntentBean is read per launch, chosen by whether
	 * whichActivity equals "LBSFragment"; the other stays null.
	 */
	private LbsPersonConnectBean lbsIntentBean;
	/** 点击搜索后发送的筛选结果 */
	private SearchContentEvent searchEvent = new SearchContentEvent();
	/**
	 * The objects filled and posted on search. They are created with the activity, and the fill
	 * methods overwrite every field they copy before posting.
	 */
	private LbsPersonConnectBean lbsEvent = new LbsPersonConnectBean();
	/**
	 * Copies of the incoming filter, taken from whichever object the source provided. This lets
	 * the restore code after the source split read one set of fields for both sources.
	 */
	private int intentSettlingId, intentSalaryId, intentJobTypeId, intentCityId,
			intentIndustryId, intentCategoryId, intentPartTimeId, intentCorpQualityId;
	private String intentSettlingName, intentSalaryName, intentJobTypeName,
			intentCityName, intentIndustryName, intentCategoryName,
			intentPartTimeName, intentCorpQualityName;
	/** 来自哪个页面 */
	private String sourceActivity; //LBSFragment
	/**
	 * fromPage comes from FROM_KEY. Value 0 keeps the job type row. Values 1 and 2 hide it and
	 * show jobCategory2Layout instead. The value is echoed back to the receiver as
	 * fromPositionfilter.
	 */
	private int fromPage,intentExperienceId,intentDegreeId;
	private String intentExperienceName,intentDegreeName;
	/**
	 * The int given to each constant is not stored by the constructor, so only the constant itself
	 * matters to the switch in onDictSelected.
	 */
	public enum FilterType {
		Jobtype(1), // 职位类别
		City(5), // 城市
		Industy(2), // 行业
		Type(3),
		Salery(8), // 薪资
		Exp(4), // 工作经验
		SalaryMoth(6),
		Jobtype2(9),
		PracticedaySalery(7),
		Jobtype3(10),
		PracticemonthSalery(11);

		private FilterType(int type) {
		}
	}

	/**
	 * The order of the calls below is required. getViewsByID must fill the view fields before
	 * initData hands names to the labels. init then styles the label children that initData
	 * produced. initIntentData overrides that default styling with the incoming filter.
	 * setOnclickListener binds the remaining rows last, so it sees any labels that were appended
	 * during the restore.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_most_search);
		hideKeyboard();
		// Read before initData, because initData hides the internship label when the mode is 1.
		companyMode = UserTypeManager.getInstance().getUserType();
		// whichActivity decides which object is read in and which is posted out. initIntentData,
		// the position label listener and the search button all compare it with "LBSFragment".
		sourceActivity = getIntent().getStringExtra("whichActivity");
		getViewsByID();
		initData();
		init();
		initIntentData();
		setOnclickListener();
	}

	/**
	 * 设置各标签的默认样式
	 */
	private void init() {
		// Sets every row to its default state: padding on each label, child 0 (不限) green and the
		// rest gray. setupLabels, setupEduRequireLabels, setupcompanyLabels and
		// setupSettlingLabels also bind taps here, because setOnclickListener does not cover those
		// four rows.
		setupLabels(positionLabels);
		setupCityLabels(cityLabels);
		setupSalaryLabels(salaryLabels);
		setupSettlingLabels(salaryjiesuanLables);
		setupsalaryLabels(salaryMonthLabels);
		setupEverydaySalaryLabels(everydaySalaryLabels);
		setupJobCategoryLabels(jobCategoryLabels);
		// jobCategory2Labels reuses setupJobCategoryLabels because initData fills both category
		// rows from the same jobCategoryNames list.
		setupJobCategoryLabels(jobCategory2Labels);
		setupJobCategory3Labels(JobCategory3_labels);
		setupEduRequireLabels(eduRequirLabels);
		setupWorkExperienceLabels(workExperienceLabels);
		setupindustryLabels(industryLabels);
		setupcompanyLabels(companyNatureLabels);
		


	}

	/**
	 * 根据传入的筛选数据恢复选中状态
	 */
	private void initIntentData() {
		// The source decides the incoming object type and hides the category and city rows for
		// LBSFragment. The same check is repeated when the fields are copied below.
		if(sourceActivity.equals("LBSFragment")){
			lbsIntentBean = (LbsPersonConnectBean) getIntent().getSerializableExtra(SELECT_KEY);
			jobCategoryLayout.setVisibility(View.GONE);
			cityLayout.setVisibility(View.GONE);
			// A missing FROM_KEY gives 0 for the LBS source, which takes the full job type branch,
			// but -1 for other sources, which matches no fromPage branch below.
			fromPage = getIntent().getIntExtra(FROM_KEY, 0);
			// salaryUnit is sent back unchanged unless a daily pay tap, or a daily or monthly pay
			// dialog pick, replaces it.
			selectedSalaryUnit = lbsIntentBean.salaryUnit;
		}else{
			searchIntentEvent = (SearchContentEvent) getIntent().getSerializableExtra(SELECT_KEY);
			fromPage = getIntent().getIntExtra(FROM_KEY, -1);
			selectedSalaryUnit = searchIntentEvent.salaryUnit;
		}

		if(sourceActivity.equals("LBSFragment")){
			intentSettlingId = lbsIntentBean.salarySettling;
			intentSettlingName = lbsIntentBean.salarySettlingName;
			intentSalaryId = lbsIntentBean.salary;
			intentSalaryName = lbsIntentBean.salaryName;
			intentJobTypeName = lbsIntentBean.jobTypeName;
			intentJobTypeId = lbsIntentBean.jobType;
			intentCityId = lbsIntentBean.city;
			intentCityName = lbsIntentBean.cityName;
			intentCategoryName = lbsIntentBean.categoryName;
			intentCategoryId = lbsIntentBean.category;
			intentIndustryName = lbsIntentBean.industryName;
			intentIndustryId = lbsIntentBean.industry;
			intentPartTimeId = lbsIntentBean.partTimeProfession;
			intentPartTimeName = lbsIntentBean.partTimeProfessionName;
			intentExperienceId = lbsIntentBean.experience;
			intentExperienceName = lbsIntentBean.experienceName;
			intentCorpQualityName= lbsIntentBean.corpQualityName;
			intentCorpQualityId = lbsIntentBean.corpQuality;
			intentDegreeName = lbsIntentBean.degreeName;
			intentDegreeId = lbsIntentBean.degree;
		}else{
			intentSettlingId = searchIntentEvent.salarySettling;
			intentSettlingName = searchIntentEvent.salarySettlingName;
			intentSalaryId = searchIntentEvent.salary;
			intentSalaryName = searchIntentEvent.salaryName;
			intentJobTypeName = searchIntentEvent.jobTypeName;
			intentJobTypeId = searchIntentEvent.jobType;
			intentCityId = searchIntentEvent.city;
			intentCityName = searchIntentEvent.cityName;
			intentCategoryName = searchIntentEvent.categoryName;
			intentCategoryId = searchIntentEvent.category;
			intentIndustryName = searchIntentEvent.industryName;
			intentIndustryId = searchIntentEvent.industry;
			intentPartTimeId = searchIntentEvent.partTimeProfession;
			intentPartTimeName = searchIntentEvent.partTimeProfessionName;
			intentExperienceId = searchIntentEvent.experience;
			intentExperienceName = searchIntentEvent.experienceName;
			intentCorpQualityName= searchIntentEvent.corpQualityName;
			intentCorpQualityId = searchIntentEvent.corpQuality;
			intentDegreeName = searchIntentEvent.degreeName;
			intentDegreeId = searchIntentEvent.degree;
		}
		// Page 0 keeps the job type row visible, so the incoming job type chooses which rows show.
		// An empty job type name skips this step and keeps the default 不限 styling.
		if (fromPage == 0) {// 全部
			if (!TextUtil.isEmpty(intentJobTypeName)) {
				// 点中Type对应的按钮，底色变绿
				for (int i = 0; i < positionTypes.size(); i++) {
					if (intentJobTypeId == positionTypes.get(i).getId()) {
						// Child 0 is green from setupLabels, so it is grayed before child i is
						// lit. When i is 0, the next step lights it again.
						positionLabels.getChildAt(0)
								.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) positionLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						positionLabels
								.getChildAt(i)
								.setBackgroundResource(
										R.drawable.btn_greenstyle_selected);
						((TextView) positionLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));

						// The branches go by label index, not by id, and set the same rows as the
						// matching case of the position label listener in setupLabels.
						if (i == 0) {// 不限
							eduRequireLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							workLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.VISIBLE);
							salaryjiesuanLayout.setVisibility(View.GONE);
							yuexinLayout.setVisibility(View.GONE);
							rixinLayout.setVisibility(View.GONE);
						} else if (i == 1) {// 全职
							eduRequireLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							workLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.VISIBLE);
							salaryjiesuanLayout.setVisibility(View.GONE);
							yuexinLayout.setVisibility(View.GONE);
							rixinLayout.setVisibility(View.GONE);
							
							// For 全职 the salary row is restored here with salaryStyleFlag. The
							// same value is applied again after this loop, and the size check in
							// applyLabelSelection keeps it from being appended a second time.
							if(!TextUtil.isEmpty(intentSalaryName)){//薪资
								selectedSalaryId = intentSalaryId;
								selectedSalaryName = intentSalaryName;
								applyLabelSelection(salaryLabels, 5, intentSalaryId, intentSalaryName,
										salaryNames, salaryOptions, salaryStyleFlag);
							}
						}else if(i == 2){// 兼职
							salaryjiesuanLayout.setVisibility(View.VISIBLE);
							salaryLayout.setVisibility(View.GONE);
							yuexinLayout.setVisibility(View.GONE);
							eduRequireLayout.setVisibility(View.GONE);
							industryLayout.setVisibility(View.GONE);
							companyNatureLayout.setVisibility(View.GONE);
							workLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
							jobCategory3Layout.setVisibility(View.VISIBLE);// 兼职类型
							// Settling is matched only against settlingOptions and never appended.
							// An id that is not in that list leaves 不限 lit and selectedSettlingId
							// at its prior value.
							if(!TextUtils.isEmpty(intentSettlingName)){//结算方式
								salaryjiesuanLayout.setVisibility(View.VISIBLE);
								rixinLayout.setVisibility(View.GONE);
								for (int j = 0; j < settlingOptions.size(); j++) {
									if (intentSettlingId == settlingOptions.get(j).getId()) {
										salaryjiesuanLables.getChildAt(0)
												.setBackgroundResource(R.drawable.gray_rectang_shape);
										((TextView) salaryjiesuanLables.getChildAt(0))
												.setTextColor(getResources().getColor(
														R.color.cFF666666));
										salaryjiesuanLables
												.getChildAt(j)
												.setBackgroundResource(
														R.drawable.btn_greenstyle_selected);
										((TextView) salaryjiesuanLables.getChildAt(j))
												.setTextColor(getResources().getColor(
														R.color.cFF0DB6D7));
										salaryjiesuanLables.getChildAt(j).setPadding(15, 10, 15, 10);
										selectedSettlingName = settlingOptions.get(j).getName();
										selectedSettlingId = settlingOptions.get(j).getId();
									}
								}
							}
						}else if (i == 3) {// 实习
							// Internship shows the monthly pay row in place of the salary and
							// settling rows, and keeps the degree, industry and company rows.
							yuexinLayout.setVisibility(View.VISIBLE);
							salaryjiesuanLayout.setVisibility(View.GONE);
							salaryLayout.setVisibility(View.GONE);
							eduRequireLayout.setVisibility(View.VISIBLE);
							industryLayout.setVisibility(View.VISIBLE);
							companyNatureLayout.setVisibility(View.VISIBLE);
							
							yuexinLayout.setVisibility(View.VISIBLE);
							rixinLayout.setVisibility(View.GONE);
							salaryjiesuanLayout.setVisibility(View.GONE);
							
							if(!TextUtil.isEmpty(intentSalaryName)){
								selectedSalaryId = intentSalaryId;
								selectedSalaryName = intentSalaryName;
								applyLabelSelection(salaryMonthLabels, 3, intentSalaryId, intentSalaryName,
										salaryMonthNames, salaryMonthOoptions, salaryMonthStyleFlag);
							}
							// The work experience row for internships depends on the user type:
							// hidden in mode 0 and shown otherwise.
							if (companyMode == 0) {
								workLayout.setVisibility(View.GONE);
							}else {
								workLayout.setVisibility(View.VISIBLE);
							}
						}
						// Only a job type id that matched an option reaches these lines. An
						// unknown id leaves selectedJobTypeId at 0, which both fill methods handle
						// like 不限.
						selectedJobTypeName = intentJobTypeName;
						selectedJobTypeId = intentJobTypeId;
					}
				}
			}
					
					// On page 0 the salary is restored whatever the job type. It uses salaryLabels
					// with catCount 5, matching the five salaryOptions, and appends the incoming
					// name as a sixth label when its id is not among them.
					if(!TextUtil.isEmpty(intentSalaryName)){//薪资
						selectedSalaryId = intentSalaryId;
						selectedSalaryName = intentSalaryName;
						applyLabelSelection(salaryLabels, 5, intentSalaryId, intentSalaryName,
								salaryNames, salaryOptions, defaultSalaryStyleFlag);
					}
					
					// The incoming city is restored into cityLabels. An id outside the five fixed
					// cities becomes a sixth label that is lit.
					if (!TextUtil.isEmpty(intentCityName)) {
						selectedCityId = intentCityId;
						selectedCityName = intentCityName;
						applyLabelSelection(cityLabels, 5, intentCityId, intentCityName,
								cityNames, cityOptions, cityStyleFlag);
					// Binds taps on the city labels as they stand after the restore, so an
					// appended sixth city gets a listener that captures its own id and name.
					// setOnclickListener binds the city labels again later in onCreate.
					for (int i = 0; i < cityOptions.size(); i++) {
						final int id = cityOptions.get(i).getId();
						final String nameString = cityOptions.get(i).getName();
						cityLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < cityNames.size(); j++) {
									View child = cityLabels.getChildAt(j);
									child.setPadding(15, 10, 15, 10);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedCityId = id;
								selectedCityName = nameString;

							}
						});
					}
				}
			
		}else if (fromPage == 1) {// 全职
			// The full-time page hides the job type row. The category is restored into
			// jobCategory2Labels, the row shown here, with catCount 6 for its six options.
			positionTypeLayout.setVisibility(View.GONE);
			jobCategoryLayout.setVisibility(View.GONE);
			jobCategory2Layout.setVisibility(View.VISIBLE);
			
			if(!TextUtil.isEmpty(intentCategoryName)){//职位类别
				selectedCategoryId = intentCategoryId;
				selectedJobCategoryName = intentCategoryName;
				applyLabelSelection(jobCategory2Labels, 6, intentCategoryId, intentCategoryName,
						jobCategoryNames, jobCategoryOptions, fromPage1CategoryStyleFlag);
			}
			
			if (!TextUtil.isEmpty(intentCityName)) {//城市
				selectedCityId = intentCityId;
				selectedCityName = intentCityName;
				applyLabelSelection(cityLabels, 5, intentCityId, intentCityName,
						cityNames, cityOptions, fromPage1CityStyleFlag);
			}
			
			if (!TextUtil.isEmpty(intentSalaryName)) {//薪资
				selectedSalaryId = intentSalaryId;
				selectedSalaryName = intentSalaryName;
				applyLabelSelection(salaryLabels, 5, intentSalaryId, intentSalaryName,
						salaryNames, salaryOptions, fromPage1SalaryStyleFlag);
			}
			
		}  else if (fromPage == 2) {// 实习
			// The internship page replaces the salary row with the monthly pay row and hides the
			// experience row. salaryMonthLabels is restored with catCount 3 for its three options.
			positionTypeLayout.setVisibility(View.GONE);
			jobCategoryLayout.setVisibility(View.GONE);
			jobCategory2Layout.setVisibility(View.VISIBLE);
			workLayout.setVisibility(View.GONE);
			salaryLayout.setVisibility(View.GONE);
			rixinLayout.setVisibility(View.GONE);
			yuexinLayout.setVisibility(View.VISIBLE);
			rixinLayout.setVisibility(View.GONE);
			yuexinLayout.setVisibility(View.VISIBLE);
			salaryjiesuanLayout.setVisibility(View.GONE);
			
			if(!TextUtil.isEmpty(intentSalaryName)){
				selectedSalaryId = intentSalaryId;
				selectedSalaryName = intentSalaryName;
				applyLabelSelection(salaryMonthLabels, 3, intentSalaryId, intentSalaryName,
						salaryMonthNames, salaryMonthOoptions, fromPage2SalaryMonthStyleFlag);
			}
			if (!TextUtil.isEmpty(intentCityName)) {//城市
				selectedCityId = intentCityId;
				selectedCityName = intentCityName;
				applyLabelSelection(cityLabels, 5, intentCityId, intentCityName,
						cityNames, cityOptions, fromPage2CityStyleFlag);
			}
			if(!TextUtil.isEmpty(intentCategoryName)){//职位类别
				selectedCategoryId = intentCategoryId;
				selectedJobCategoryName = intentCategoryName;
				applyLabelSelection(jobCategory2Labels, 6, intentCategoryId, intentCategoryName,
						jobCategoryNames, jobCategoryOptions, JobCategory3_Selected);
			}
			
		}
		
		// Runs for every fromPage. jobCategoryLabels and jobCategory2Labels share jobCategoryNames
		// and jobCategoryOptions, so an entry appended while restoring one row is also in the
		// lists the other row reads.
		if(!TextUtil.isEmpty(intentCategoryName)){
			selectedCategoryId = intentCategoryId;
			selectedJobCategoryName = intentCategoryName;
			applyLabelSelection(jobCategoryLabels, 6, intentCategoryId, intentCategoryName,
					jobCategoryNames, jobCategoryOptions, jobCategoryStyleFlag);
		}
	
				// 学历要求
				for (int i = 0; i < degreeOptions.size(); i++) {
					// Degree and company nature match only their fixed options and never append.
					// An incoming 0 grays child 0 and then lights it again, so 不限 stays selected.
					if (intentDegreeId == degreeOptions.get(i).getId()) {
						eduRequirLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) eduRequirLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						eduRequirLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) eduRequirLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						eduRequirLabels.getChildAt(i).setPadding(15, 10, 15, 10);
						selectedDegreeId = intentDegreeId;
						selectedDegreeName = intentDegreeName;
					}
				}
				// 公司性质
				for (int i = 0; i < companyNatureOptions.size(); i++) {
					if (intentCorpQualityId == companyNatureOptions.get(i).getId()) {
						companyNatureLabels.getChildAt(0).setBackgroundResource(
								R.drawable.gray_rectang_shape);
						((TextView) companyNatureLabels.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.cFF666666));
						companyNatureLabels.getChildAt(i).setBackgroundResource(
								R.drawable.btn_greenstyle_selected);
						((TextView) companyNatureLabels.getChildAt(i))
								.setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
						companyNatureLabels.getChildAt(i).setPadding(15, 10,
								15, 10);
						selectedCorpQualityId = intentCorpQualityId;
						selectedCorpQualityName = intentCorpQualityName;
					}
				}
				
				// Experience, industry and part-time type use applyLabelSelection with catCount 5,
				// 6 and 4, the sizes initData gives their option lists.
				if(!TextUtil.isEmpty(intentExperienceName)){
					selectedExperienceId = intentExperienceId;
					selectedExperienceName = intentExperienceName;
					applyLabelSelection(workExperienceLabels, 5, intentExperienceId, intentExperienceName,
							experienceNames, experienceOptions, experienceStyleFlag);
				}
				
				if(!TextUtil.isEmpty(intentIndustryName)){
					selectedIndustryId = intentIndustryId;
					selectedIndustryName = intentIndustryName;
					applyLabelSelection(industryLabels, 6, intentIndustryId, intentIndustryName,
							industryNames, industryOptions, industryStyleFlag);
				}
		
				if(!TextUtil.isEmpty(intentPartTimeName)){
					selectedJobCategory3Id = intentPartTimeId;// 兼职职位
					selectedJobCategory3Name = intentPartTimeName;
					applyLabelSelection(JobCategory3_labels, 4, intentPartTimeId, intentPartTimeName,
							JobCategory3Names, JobCategory3Options, JobCategory3StyleFlag);
				
				}
	}
	
	
	/**
	 * 为指定的Label按钮设置选中状态、样式和数据值
	 */
	public void applyLabelSelection(LabelsView labels, int catCount, int intentId, String intentName,
			ArrayList<String> nameList, ArrayList<PositionlableBean> idList, boolean isStyleFlag) {
		//id匹配选中
		for (int i = 0; i < catCount; i++) {
			// Scans only the first catCount entries, which are the fixed options. On a match it
			// grays child 0, the default 不限, and lights child i. catCount must not exceed idList's
			// size, since idList.get(i) is read for every i below it. Example: city with intentId
			// 310000 matches at i == 2.
			if (intentId == idList.get(i).getId()) {
				labels.getChildAt(0).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				labels.getChildAt(i).setPadding(15, 10, 15, 10);
				// isStyleFlag is this method's own copy, so a match here only stops the append
				// below.
				isStyleFlag = true;
			}
		}
		
		// 没有匹配的选项时，追加一个并选中
		if (!isStyleFlag && idList.size() == catCount) {
			// Appends only when nothing matched and the list still holds exactly catCount entries,
			// so each row gains at most one extra label this way. Example: city, catCount 5, an id
			// not among the five: cityOptions and cityNames grow to six and label 5 is lit.
			idList.add(new PositionlableBean(intentName, intentId));
			nameList.add(intentName);
			// The labels are rebuilt from the grown name list, so the first catCount children are
			// styled gray and padded again before the new last child is lit.
			labels.setArrayListString(nameList);
			for (int i = 0; i < catCount; i++) {
				labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
				labels.getChildAt(i).setPadding(15, 10, 15, 10);
			}
			labels.getChildAt(catCount).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) labels.getChildAt(catCount)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			labels.getChildAt(catCount).setPadding(15, 10, 15, 10);
		}
	
	
	}

	/**
	 * 数据的字典
	 */
	private void initData() {
		// Each option pairs a display name with the id sent in the filter. Index 0 is 不限 with id 0
		// in every list, and the setup*Labels methods light that entry by default.
		positionTypes = new ArrayList<PositionlableBean>();
		positionTypes.add(new PositionlableBean("不限", 0));
		positionTypes.add(new PositionlableBean("全职", 1));
		// 兼职 has id 4 but sits at index 2. Code that switches on label position uses 2, while the
		// fill methods test the id 4.
		positionTypes.add(new PositionlableBean("兼职", 4));
		positionTypes.add(new PositionlableBean("实习", 3));
		positionNames = new ArrayList<String>();

		cityOptions = new ArrayList<PositionlableBean>();
		cityOptions.add(new PositionlableBean("不限", 0));
		cityOptions.add(new PositionlableBean("北京", 110000));
		cityOptions.add(new PositionlableBean("上海", 310000));
		cityOptions.add(new PositionlableBean("广州", 440100));
		cityOptions.add(new PositionlableBean("深圳", 440300));
		cityNames = new ArrayList<String>();

		salaryOptions = new ArrayList<PositionlableBean>();
		salaryOptions.add(new PositionlableBean("不限", 0));
		salaryOptions.add(new PositionlableBean("1-3k", 125));
		salaryOptions.add(new PositionlableBean("3-5k", 128));
		salaryOptions.add(new PositionlableBean("5-8k", 130));
		salaryOptions.add(new PositionlableBean("8-20k", 132));
		salaryNames = new ArrayList<String>();
		

		settlingOptions = new ArrayList<PositionlableBean>();
		settlingOptions.add(new PositionlableBean("不限", 0));
		settlingOptions.add(new PositionlableBean("日结", 1));
		settlingOptions.add(new PositionlableBean("周结", 2));
		settlingOptions.add(new PositionlableBean("月结", 3));
		settlingOptions.add(new PositionlableBean("完工结算", 4));
		settlingNames = new ArrayList<String>();
		
		salaryMonthOoptions = new ArrayList<PositionlableBean>();
		salaryMonthOoptions.add(new PositionlableBean("不限", 0));
		salaryMonthOoptions.add(new PositionlableBean("1000及以上", 1001));
		salaryMonthOoptions.add(new PositionlableBean("2000及以上", 1002));
		salaryMonthNames = new ArrayList<String>();

		everydaySalaryOptions = new ArrayList<PositionlableBean>();
		everydaySalaryOptions.add(new PositionlableBean("不限", 0));
		everydaySalaryOptions.add(new PositionlableBean("50及以上", 50));
		everydaySalaryOptions.add(new PositionlableBean("100及以上", 100));
		everydaySalaryOptions.add(new PositionlableBean("200及以上", 200));
		everydaySalaryNames = new ArrayList<String>();

		jobCategoryOptions = new ArrayList<PositionlableBean>();
		jobCategoryOptions.add(new PositionlableBean("不限", 0));
		jobCategoryOptions.add(new PositionlableBean("会计", 160105));
		jobCategoryOptions.add(new PositionlableBean("文案策划", 170103));
		jobCategoryOptions.add(new PositionlableBean("产品经理", 130102));
		jobCategoryOptions.add(new PositionlableBean("人力资源", 150101));
		jobCategoryOptions.add(new PositionlableBean("会展策划/设计", 170110));
		jobCategoryNames = new ArrayList<String>();

		JobCategory3Options = new ArrayList<PositionlableBean>();
		JobCategory3Options.add(new PositionlableBean("不限", 0));
		JobCategory3Options.add(new PositionlableBean("网络/计算机", 1));
		JobCategory3Options.add(new PositionlableBean("教育/专业类", 2));
		JobCategory3Options.add(new PositionlableBean("其他", 4));
		JobCategory3Names = new ArrayList<String>();

		degreeOptions = new ArrayList<PositionlableBean>();
		degreeOptions.add(new PositionlableBean("不限", 0));
		degreeOptions.add(new PositionlableBean("博士", 10));
		degreeOptions.add(new PositionlableBean("硕士", 12));
		degreeOptions.add(new PositionlableBean("本科", 13));
		degreeOptions.add(new PositionlableBean("专科", 14));
		degreeNames = new ArrayList<String>();
		
		experienceOptions = new ArrayList<PositionlableBean>();
		experienceOptions.add(new PositionlableBean("不限", 0));
		experienceOptions.add(new PositionlableBean("应届生", 9));
		experienceOptions.add(new PositionlableBean("1-2年", 1));
		experienceOptions.add(new PositionlableBean("3-5年", 3));
		experienceOptions.add(new PositionlableBean("6-7年", 6));
		experienceNames = new ArrayList<String>();

		industryOptions = new ArrayList<PositionlableBean>();
		industryOptions.add(new PositionlableBean("不限", 0));
		industryOptions.add(new PositionlableBean("互联网", 3101));
		industryOptions.add(new PositionlableBean("广告/公关/会展", 3801));
		industryOptions.add(new PositionlableBean("互联网金融", 3103));
		industryOptions.add(new PositionlableBean("会计/审计", 3304));
		industryOptions.add(new PositionlableBean("计算机软件", 3104));
		industryNames = new ArrayList<String>();

		companyNatureOptions = new ArrayList<PositionlableBean>();
		companyNatureOptions.add(new PositionlableBean("不限", 0));
		companyNatureOptions.add(new PositionlableBean("外资/合资", 10));
		companyNatureOptions.add(new PositionlableBean("私营/股份制", 11));
		companyNatureOptions.add(new PositionlableBean("国企", 12));
		companyNatureNames = new ArrayList<String>();


		
		
		//添加到列表
		
		for(int i=0;i<cityOptions.size();i++){
			// Names are copied in option order and passed to setArrayListString once per row.
			// Everything after this reaches the label children by the same index as the option
			// list.
			cityNames.add(cityOptions.get(i).getName());	
		}
		cityLabels.setArrayListString(cityNames);
		
		for(int i=0;i<positionTypes.size();i++){
			positionNames.add(positionTypes.get(i).getName());	
		}
		positionLabels.setArrayListString(positionNames);
		
		for(int i=0;i<companyNatureOptions.size();i++){
			companyNatureNames.add(companyNatureOptions.get(i).getName());	
		}
		companyNatureLabels.setArrayListString(companyNatureNames);
		
		for(int i=0;i<industryOptions.size();i++){
			industryNames.add(industryOptions.get(i).getName());
		}
		industryLabels.setArrayListString(industryNames);
		
		for(int i=0;i<experienceOptions.size();i++){
			experienceNames.add(experienceOptions.get(i).getName());
		}
		workExperienceLabels.setArrayListString(experienceNames);
		
		for(int i=0;i<degreeOptions.size();i++){
			degreeNames.add(degreeOptions.get(i).getName());
		}
		eduRequirLabels.setArrayListString(degreeNames);
		
		for(int i=0;i<jobCategoryOptions.size();i++){
			jobCategoryNames.add(jobCategoryOptions.get(i).getName());
		}
		jobCategoryLabels.setArrayListString(jobCategoryNames);
		// Both category rows show the same names and read the same option list for ids.
		jobCategory2Labels.setArrayListString(jobCategoryNames);
		
		
		for(int i=0;i<JobCategory3Options.size();i++){
			JobCategory3Names.add(JobCategory3Options.get(i).getName());
		}
		JobCategory3_labels.setArrayListString(JobCategory3Names);
		
		for(int i=0;i<salaryOptions.size();i++){
			salaryNames.add(salaryOptions.get(i).getName());
		}
		salaryLabels.setArrayListString(salaryNames);
		
		for(int i=0;i<settlingOptions.size();i++){
			settlingNames.add(settlingOptions.get(i).getName());
		}
		salaryjiesuanLables.setArrayListString(settlingNames);
		
		for(int i=0;i<everydaySalaryOptions.size();i++){
			everydaySalaryNames.add(everydaySalaryOptions.get(i).getName());
		}
		everydaySalaryLabels.setArrayListString(everydaySalaryNames);
		
		for(int i=0;i<salaryMonthOoptions.size();i++){
			salaryMonthNames.add(salaryMonthOoptions.get(i).getName());
		}
		salaryMonthLabels.setArrayListString(salaryMonthNames);
		// Child 3 is the 实习 label. Mode 1 hides it and shows the work row; other modes keep it
		// visible.
		if (companyMode == 1) {
			positionLabels.getChildAt(3).setVisibility(View.GONE);
			workLayout.setVisibility(View.VISIBLE);
		} else {
			positionLabels.getChildAt(3).setVisibility(View.VISIBLE);
		}

	}

	// 获取从layout文件中的填充出来的view
	private void getViewsByID() {

		// Only looks up views. It must run before initData, which fills the LabelsView fields
		// found here.
		jobCategory3Layout = (LinearLayout) findViewById(R.id.jianzhileixingLinearLayout);
		JobCategory3_labels = (LabelsView) findViewById(R.id.JobCategory3_labels);
		position3Choice = (TextView) findViewById(R.id.position3_choice);
		
		rixinLayout = (LinearLayout) findViewById(R.id.rixinLinearLayout);
		everydaySalaryLabels = (LabelsView) findViewById(R.id.everydaySalary_labels);
		everydaySalaryChoice = (TextView) findViewById(R.id.everydaySalary_choice);
		position2Choice = (TextView) findViewById(R.id.position2_choice);
		jobCategory2Labels = (LabelsView) findViewById(R.id.JobCategory2_labels);
		jobCategoryLayout = (LinearLayout) findViewById(R.id.zhiweileibieLinearLayout);
		cityLayout = (LinearLayout) findViewById(R.id.chengshiLinearlayout);
		jobCategory2Layout = (LinearLayout) findViewById(R.id.zhiweileibie2LinearLayout);
		positionTypeLayout = (LinearLayout) findViewById(R.id.zhiweileixingLinearLayout);
		leftButton = (ImageView)findViewById(R.id.leftBtn);
		companyNatureLayout = (LinearLayout) findViewById(R.id.companyNatureLinearLayout);
		industryLayout = (LinearLayout) findViewById(R.id.industryLinearLayout);
		eduRequireLayout = (LinearLayout) findViewById(R.id.eduRequerLinearLayout);
		salaryLayout = (LinearLayout) findViewById(R.id.xinziLinearLayout);
		yuexinLayout = (LinearLayout) findViewById(R.id.yuexinLinearLayout);
		salaryjiesuanLayout = (LinearLayout) findViewById(R.id.jiejuanLinearLayout);
		salaryMonthChoice = (TextView) findViewById(R.id.salarymonth_choice);
		salaryMonthLabels = (LabelsView) findViewById(R.id.salarymonth_labels);
		salaryjiesuanLables = (LabelsView) findViewById(R.id.salaryjiesuan_labels);
		workLayout = (LinearLayout) findViewById(R.id.workLinearLayout);
		searchButton = (Button) findViewById(R.id.PositionMostSearchBtn);
		positionLabels = (LabelsView) findViewById(R.id.position_labels); // 职位类型
		cityLabels = (LabelsView) findViewById(R.id.city_labels); // 城市
		salaryLabels = (LabelsView) findViewById(R.id.salary_labels); // 薪资
		jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels); // 职位类别
		eduRequirLabels = (LabelsView) findViewById(R.id.eduRequir_labels); // 学历要求
		workExperienceLabels = (LabelsView) findViewById(R.id.workExperience_labels); // 工作经验
		industryLabels = (LabelsView) findViewById(R.id.industry_labels); // 行业领域
		companyNatureLabels = (LabelsView) findViewById(R.id.companyNature_labels);
		workExperienceText = (TextView) findViewById(R.id.work_experience);
		cityChoice = (TextView) findViewById(R.id.city_choice);
		unlimitedCityText = (TextView) findViewById(R.id.unLimite_city);
		unlimitedIndustryText = (TextView) findViewById(R.id.unLimite_industry);
		industryChoice = (TextView) findViewById(R.id.industry_choice);
		salaryChoice = (TextView) findViewById(R.id.salary_choice);
		unlimitedSalaryText = (TextView) findViewById(R.id.unLimite_salary);
		unlimitedPositionText = (TextView) findViewById(R.id.unLimite_position);
		positionChoice = (TextView) findViewById(R.id.position_choice);
	}

	private void setOnclickListener() {
		// Binds the header texts and buttons to this activity's onClick, then gives several label
		// rows a tap listener. Each listener grays every child, lights the tapped one and records
		// its option.
		cityChoice.setOnClickListener(this);
		industryChoice.setOnClickListener(this);
		salaryChoice.setOnClickListener(this);
		positionChoice.setOnClickListener(this);
		position2Choice.setOnClickListener(this);
		position3Choice.setOnClickListener(this);
		workExperienceText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		salaryMonthChoice.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		everydaySalaryChoice.setOnClickListener(this);
		// Loops by child count and reads cityOptions at the same index, so the option list must
		// have at least as many entries as there are children. The appending methods keep the two
		// in step. Each listener captures the id and name by value when it is bound.
		for (int i = 0; i < cityLabels.getChildCount(); i++) {
			final int id = cityOptions.get(i).getId();
			final String nameString = cityOptions.get(i).getName();
			cityLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < cityNames.size(); j++) {
						View child = cityLabels.getChildAt(j);
						child.setPadding(15, 10, 15, 10);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedCityId = id;
					selectedCityName = nameString;

				}
			});
		}
		
		// A tap records selectedJobCategory3Id and selectedJobCategory3Name, which the fill
		// methods send as partTimeProfession.
		for (int i = 0; i < JobCategory3_labels.getChildCount(); i++) {
			JobCategory3_labels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = JobCategory3Options.get(i).getId();
			final String nameString = JobCategory3Options.get(i).getName();
			JobCategory3_labels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < JobCategory3Names.size(); j++) {
								View child = JobCategory3_labels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							selectedJobCategory3Id = id;
							selectedJobCategory3Name = nameString;
						}
			});
		}

		// The industry, salary and experience rows get their tap listeners here, because their
		// setup methods only style them.
		for (int i = 0; i < industryLabels.getChildCount(); i++) {
			industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = industryOptions.get(i).getId();
			final String nameString = industryOptions.get(i).getName();
			industryLabels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < industryNames.size(); j++) {
								View child = industryLabels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							selectedIndustryId = id;
							selectedIndustryName = nameString;
						}
					});
		}

		for (int i = 0; i < salaryLabels.getChildCount(); i++) {
			salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = salaryOptions.get(i).getId();
			final String nameString = salaryOptions.get(i).getName();

			salaryLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < salaryNames.size(); j++) {
						View child = salaryLabels.getChildAt(j);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					selectedSalaryId = id;
					selectedSalaryName = nameString;
				}
			});
		}
		
		for (int i = 0; i < workExperienceLabels.getChildCount(); i++) {
			workExperienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = experienceOptions.get(i).getId();
			final String nameString = experienceOptions.get(i).getName();

			workExperienceLabels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < experienceNames.size(); j++) {
								View child = workExperienceLabels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							selectedExperienceId = id;
							selectedExperienceName = nameString;
						}
					});
		}

		// jobCategory2Labels and jobCategoryLabels both write selectedCategoryId, so whichever
		// category row was tapped last decides the category sent.
		for (int i = 0; i < jobCategory2Labels.getChildCount(); i++) {
			jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = jobCategoryOptions.get(i).getId();
			final String nameString = jobCategoryOptions.get(i).getName();
			jobCategory2Labels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < jobCategoryNames.size(); j++) {
								View child = jobCategory2Labels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							selectedCategoryId = id;
							selectedJobCategoryName = nameString;
						}
					});
		}
		
		// Monthly pay taps write the shared salary fields but leave selectedSalaryUnit as it was.
		for (int i = 0; i <salaryMonthLabels.getChildCount(); i++) {
			salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = salaryMonthOoptions.get(i).getId();
			final String nameString = salaryMonthOoptions.get(i).getName();
			salaryMonthLabels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < salaryMonthNames.size(); j++) {
								View child = salaryMonthLabels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
									selectedSalaryId = id;
									selectedSalaryName = nameString;
						}
					});
		}
		
		for (int i = 0; i < jobCategoryLabels.getChildCount(); i++) {
			jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = jobCategoryOptions.get(i).getId();
			final String nameString = jobCategoryOptions.get(i).getName();
			jobCategoryLabels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < jobCategoryNames.size(); j++) {
								View child = jobCategoryLabels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
									selectedCategoryId = id;
									selectedJobCategoryName = nameString;
						}
					});
		}
		
		// Daily pay taps also set selectedSalaryUnit to 2, the value onDictSelected uses for 日薪.
		for (int i = 0; i <everydaySalaryLabels.getChildCount(); i++) {
			everydaySalaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			final int id = everydaySalaryOptions.get(i).getId();
			final String nameString = everydaySalaryOptions.get(i).getName();
			everydaySalaryLabels.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < everydaySalaryNames.size(); j++) {
								View child = everydaySalaryLabels.getChildAt(j);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
									selectedSalaryId = id;
									selectedSalaryName = nameString;
									selectedSalaryUnit = 2;
						}
					});
		}
		

		
		
	}
	

	
	/**
	 * Styles the degree row with 不限 lit and binds its taps. Degree has no dialog and is never
	 * passed to applyLabelSelection, so this is the only binding the row gets.
	 */
	private void setupEduRequireLabels(LabelsView degreeLabels1) {
		for (int i = 0; i < degreeNames.size(); i++) {
			View tempView = degreeLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			// Child 0 is relit on every pass, so the loop ends with only child 0 green.
			degreeLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) degreeLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < degreeNames.size())) {
				degreeLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) degreeLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			final int id = degreeOptions.get(i).getId();
			final String nameString = degreeOptions.get(i).getName();
			// The tap records the option at the same index; selectedDegreeId stays 0 until a tap
			// or the restore changes it.
			tempView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < degreeNames.size(); j++) {
						View child = degreeLabels1.getChildAt(j);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					selectedDegreeId = id;
					selectedDegreeName = nameString;
					
				}
					
				
			});
		}
	}
	
	/**
	 * Company nature has no dialog either, so its taps are bound only here, with the same 不限-first
	 * default styling.
	 */
	private void setupcompanyLabels(LabelsView companyNatureLabels1) {
		for (int i = 0; i < companyNatureNames.size(); i++) {
			View tempView = companyNatureLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			companyNatureLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) companyNatureLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < companyNatureNames.size())) {
				companyNatureLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) companyNatureLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			final int id = companyNatureOptions.get(i).getId();
			final String nameString = companyNatureOptions.get(i).getName();
			tempView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < companyNatureNames.size(); j++) {
						View child = companyNatureLabels1.getChildAt(j);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					selectedCorpQualityId = id;
					selectedCorpQualityName = nameString;
				}
			});
			}
	}
	
	/**
	 * Only styles the industry row (padding, 不限 lit, the rest gray); its taps are bound in
	 * setOnclickListener.
	 */
	private void setupindustryLabels(LabelsView industryLabels1) {
		for (int i = 0; i < industryNames.size(); i++) {
			View tempView = industryLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			industryLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) industryLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < industryNames.size())) {
				industryLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) industryLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Only styles the experience row; taps are bound in setOnclickListener and again after each
	 * experience dialog pick.
	 */
	private void setupWorkExperienceLabels(LabelsView workExperienceLabels1) {
		for (int i = 0; i < experienceNames.size(); i++) {
			View tempView = workExperienceLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			workExperienceLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) workExperienceLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < experienceNames.size())) {
				workExperienceLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) workExperienceLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Used for both category rows; taps are bound in setOnclickListener and after Jobtype or
	 * Jobtype2 dialog picks.
	 */
	private void setupJobCategoryLabels(LabelsView jobCategoryLabels1) {
		for (int i = 0; i < jobCategoryNames.size(); i++) {
			View tempView = jobCategoryLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			jobCategoryLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) jobCategoryLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < jobCategoryNames.size())) {
				jobCategoryLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) jobCategoryLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Only styles the salary row; onClick and onDictSelected handle the rest.
	 */
	private void setupSalaryLabels(LabelsView salaryLabels1) {
		for (int i = 0; i < salaryNames.size(); i++) {
			View tempView = salaryLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			salaryLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) salaryLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < salaryNames.size())) {
				salaryLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) salaryLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Only styles the daily pay row; its taps, bound in setOnclickListener, also set the salary
	 * unit.
	 */
	private void setupEverydaySalaryLabels(LabelsView salaryLabels1) {
		for (int i = 0; i < everydaySalaryNames.size(); i++) {
			View tempView = salaryLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			salaryLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) salaryLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < everydaySalaryNames.size())) {
				salaryLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) salaryLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Styles the settling row and binds its taps here, since no dialog or later binding covers
	 * this row. A tap records selectedSettlingId, which the fill methods zero for job type ids 0
	 * and 1.
	 */
	private void setupSettlingLabels(LabelsView salaryLabels1) {
		for (int i = 0; i < settlingNames.size(); i++) {
			View tempView = salaryLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			salaryLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) salaryLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < settlingNames.size())) {
				salaryLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) salaryLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			
			final int id = settlingOptions.get(i).getId();
			final String nameString = settlingOptions.get(i).getName();
			tempView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < settlingNames.size(); j++) {
						View child = salaryLabels1.getChildAt(j);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					selectedSettlingId = id;
					selectedSettlingName = nameString;
					
				}
					
				
			});
			}
	}
	
	/**
	 * Only styles the monthly pay row, which has catCount 3 wherever it is restored or updated.
	 */
	private void setupsalaryLabels(LabelsView salaryMonthLabels1) {
		for (int i = 0; i < salaryMonthNames.size(); i++) {
			View tempView = salaryMonthLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			salaryMonthLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) salaryMonthLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < salaryMonthNames.size())) {
				salaryMonthLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) salaryMonthLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				}
			}
	}
	
	/**
	 * Only styles the city row; its taps are bound in setOnclickListener and again after a restore
	 * or a city dialog pick.
	 */
	private void setupCityLabels(LabelsView cityLabels1) {
		for (int i = 0; i < cityNames.size(); i++) {
			View tempView = cityLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			cityLabels1.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) cityLabels1.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < cityNames.size())) {
				cityLabels1.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) cityLabels1.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				tempView.setPadding(15, 10, 15, 10);
			}
		}
	}

	
	/**
	 * Only styles the part-time type row; taps are bound in setOnclickListener and after Jobtype3
	 * dialog picks.
	 */
	private void setupJobCategory3Labels(LabelsView jobCategory3Labels) {
		for (int i = 0; i < JobCategory3Names.size(); i++) {
			View tempView = jobCategory3Labels.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			jobCategory3Labels.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) jobCategory3Labels.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < JobCategory3Names.size())) {
				jobCategory3Labels.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) jobCategory3Labels.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
		}
	}

	

	/**
	 * Styles the job type row and binds its taps. Each tap records the job type and shows only the
	 * rows that fit that type.
	 */
	private void setupLabels(LabelsView positionLabels1) {
		for (int i = 0; i < positionTypes.size(); i++) {
			View tempView = positionLabels1.getChildAt(i);
			tempView.setPadding(15, 10, 15, 10);
			positionLabels1.getChildAt(0).setBackgroundResource(
					R.drawable.btn_greenstyle_selected);
			((TextView) positionLabels1.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.cFF0DB6D7));
			if (i > 0 && (i < positionTypes.size())) {
				positionLabels1.getChildAt(i).setBackgroundResource(
						R.drawable.gray_rectang_shape);
				((TextView) positionLabels1.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.cFF666666));
			}
			final int id = positionTypes.get(i).getId();
			final String nameString = positionTypes.get(i).getName();
			// The tag holds the label index, which the switch below reads. The id cannot be used
			// there because 兼职's id is 4, not 2.
			positionLabels1.getChildAt(i).setTag(i);
			positionLabels1.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < positionTypes.size(); j++) {
						View child = positionLabels1.getChildAt(j);
						child.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) child).setTextColor(getResources().getColor(
								R.color.cFF666666));
					}
					v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) v).setTextColor(getResources().getColor(
							R.color.cFF0DB6D7));
					int intResult = 0;
					intResult = (Integer) v.getTag();
					selectedJobTypeId = id;
					selectedJobTypeName = nameString;
					// Cases follow label index: 0 不限, 1 全职, 2 兼职, 3 实习.
					switch (intResult) {
					// Index 0 falls through into case 1, so 不限 ends with the full-time rows: daily
					// pay and part-time type hidden, job category shown.
					case 0:// 全部
						salaryLayout.setVisibility(View.VISIBLE);
						eduRequireLayout.setVisibility(View.VISIBLE);
						industryLayout.setVisibility(View.VISIBLE);
						companyNatureLayout.setVisibility(View.VISIBLE);
						workLayout.setVisibility(View.VISIBLE);
						yuexinLayout.setVisibility(View.GONE);
						salaryjiesuanLayout.setVisibility(View.GONE);
						// Several cases show jobCategoryLayout, so an LBSFragment source hides it
						// and the city row again at the end of each case.
						if(sourceActivity.equals("LBSFragment")){
							cityLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
						}
						// 继续执行全职的设置
					case 1:// 全职
						rixinLayout.setVisibility(View.GONE);
						salaryLayout.setVisibility(View.VISIBLE);
						eduRequireLayout.setVisibility(View.VISIBLE);
						industryLayout.setVisibility(View.VISIBLE);
						companyNatureLayout.setVisibility(View.VISIBLE);
						workLayout.setVisibility(View.VISIBLE);
						yuexinLayout.setVisibility(View.GONE);
						salaryjiesuanLayout.setVisibility(View.GONE);
						jobCategory3Layout.setVisibility(View.GONE);
						jobCategoryLayout.setVisibility(View.VISIBLE); 
						if(sourceActivity.equals("LBSFragment")){
							cityLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
						}
						break;
					case 2:// 兼职
						 
						eduRequireLayout.setVisibility(View.GONE);
						industryLayout.setVisibility(View.GONE);
						companyNatureLayout.setVisibility(View.GONE);
						yuexinLayout.setVisibility(View.GONE);
						salaryLayout.setVisibility(View.GONE);
						workLayout.setVisibility(View.GONE);
						salaryjiesuanLayout.setVisibility(View.VISIBLE);
						jobCategory3Layout.setVisibility(View.VISIBLE);
						jobCategoryLayout.setVisibility(View.GONE);
						rixinLayout.setVisibility(View.GONE);
						if(sourceActivity.equals("LBSFragment")){
							cityLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
						}
						break;
					case 3:// 实习
						// Internships hide the experience row only in mode 0, matching the
						// experience zeroing in the fill methods.
						if (companyMode == 0) {
							workLayout.setVisibility(View.GONE);
						}else {
							workLayout.setVisibility(View.VISIBLE);
						}
						rixinLayout.setVisibility(View.GONE);
						salaryjiesuanLayout.setVisibility(View.GONE);
						salaryLayout.setVisibility(View.GONE);
						eduRequireLayout.setVisibility(View.VISIBLE);
						industryLayout.setVisibility(View.VISIBLE);
						companyNatureLayout.setVisibility(View.VISIBLE);
						salaryjiesuanLayout.setVisibility(View.GONE);
						jobCategory3Layout.setVisibility(View.GONE);
						jobCategoryLayout.setVisibility(View.VISIBLE); 
						yuexinLayout.setVisibility(View.VISIBLE);
						if(sourceActivity.equals("LBSFragment")){
							cityLayout.setVisibility(View.GONE);
							jobCategoryLayout.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
				}
			});
		}
	}

	
	/**
	 * Dispatches by view id. Header texts open dialogs, search posts the filter, and back closes
	 * without posting.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_choice: // 城市 √
			openCityDialog();
			break;
		case R.id.industry_choice: // 行业领域 √
			openIndustryDialog();

			break;
		case R.id.salary_choice: // 薪水 √
			openSalaryDialog();

			break;
		case R.id.position_choice:// 职位类别 √
			openPositionDialog();

			break;
		case R.id.position2_choice:// 职位类别
			 
			openPosition2Dialog();

			break;
		
		case R.id.position3_choice:// 兼职类型
			 
			openPosition3Dialog();

			break;
			
		case R.id.work_experience:// 工作经验 √
			openExperienceDialog();
			break;
		case R.id.salarymonth_choice: // 月薪
			openSalaryMonthDialog();
			break;
		// Fills and posts the outgoing object for the source, then closes. The filter reaches the
		// caller only through the EventBus post, not through a result intent.
		case R.id.PositionMostSearchBtn:// 搜索按钮
			if(sourceActivity.equals("LBSFragment")){
					fillLbsBean(lbsEvent);
					} else {
						fillSearchEvent(searchEvent);
					}
			finish();
			break;
		case R.id.leftBtn:
			finish();
			// Back closes with a slide-down exit and posts nothing.
			overridePendingTransition(0, R.anim.activity_slide_down);
			break;
		case R.id.everydaySalary_choice:// 日薪日结
			openEverydaySalaryDialog();
			
		default:
			break;
		}
	}

	/**
	 * 日结的薪水
	 */
	private void openEverydaySalaryDialog() {
		// Each open*Dialog method sets currentFilter before showing, so onDictSelected knows which
		// row the pick belongs to. This one passes false, so clearSelection is not called.
		currentFilter = FilterType.PracticedaySalery;
		showDictDialog(SECONDARY_DICT_DIALOG, DictType.PRACTICE_SALARY2, "薪资",
				false);
	}
	/**
	 * 月结薪水对话框
	 */
	private void openSalaryMonthDialog() {
		currentFilter = FilterType.PracticemonthSalery;
		showDictDialog(SINGLE_DICT_DIALOG, DictType.PRACTICE_MONTH_SALARY,
				"薪资", false);
	}


	/**
	 * 工作经验字典
	 */
	private void openExperienceDialog() {
		// Experience uses a single-level dialog with clearSelection called.
		currentFilter = FilterType.Exp;
		showDictDialog(SINGLE_DICT_DIALOG, DictType.WORKYEAR, "工作经验", true);
	}

	/**
	 * 职位类别字典
	 */
	private void openPositionDialog() {
		// Jobtype and Jobtype2 open the same dictionary; they differ only in which category row
		// onDictSelected updates.
		currentFilter = FilterType.Jobtype;
		DictType type = DictType.POSITION_FUNCTION;
		showDictDialog(THIRD_DICT_DIALOG, type, "职位类别", true);
	}
	
	/**
	 * 职位类别字典
	 */
	private void openPosition2Dialog() {
		currentFilter = FilterType.Jobtype2;
		DictType type = DictType.POSITION_FUNCTION;
		showDictDialog(THIRD_DICT_DIALOG, type, "职位类别", true);
	}
	
	

	private void openPosition3Dialog() {//兼职类型
		// The part-time type uses a two-level dialog; its pick updates JobCategory3_labels with
		// catCount 4.
		currentFilter = FilterType.Jobtype3;
		DictType type = DictType.PARTTIMEJOB;
		showDictDialog(SECONDARY_DICT_DIALOG, type, "兼职类型", true);
	}
	
	
	

	/**
	 * 薪资字典
	 */
	private void openSalaryDialog() {
		// Salary uses a single-level dialog with clearSelection called; the pick updates
		// salaryLabels with catCount 5.
		currentFilter = FilterType.Salery;
		showDictDialog(SINGLE_DICT_DIALOG, DictType.SALARY, "薪资", true);
	}

	/**
	 * 行业领域对话框
	 */
	private void openIndustryDialog() {
		currentFilter = FilterType.Industy;
		DictType type = DictType.INDUSTRY ;
		// Built directly instead of through showDictDialog, so clearSelection is not called and
		// the title comes from a string resource.
		IDictDialog dialog = DictDialogFactory.createDialog(SECONDARY_DICT_DIALOG, PositionMostSearchActivity.this, type);
		dialog.setOnMultiSelectListener(this);
		dialog.setTitle(getString(R.string.company_industy));

		dialog.show();
	}

	/**
	 * 城市
	 */
	private void openCityDialog() {
		currentFilter = FilterType.City;
		showDictDialog(SECONDARY_DICT_DIALOG, DictType.CITY1, getString(R.string.company_city), false);
	}

	/**
	 * Creates the dialog for the given type and dictionary, optionally clears its selection, and
	 * registers this activity for the pick before showing it.
	 */
	private void showDictDialog(DictDialogType type, DictType dictType,
			String title, boolean clearSelection) {
		IDictDialog dialog = DictDialogFactory.createDialog(type,
				PositionMostSearchActivity.this, dictType);
		dialog.setTitle(title);
		if (clearSelection) {
			dialog.clearSelection();
		}
		dialog.setOnMultiSelectListener(this);
		dialog.show();
	}

	/**
	 * 根据字典选中的项设置Label按钮的选中状态和样式
	 */
	public void applyDictSelection(LabelsView labels, DictItem item, int catCount,// 类别的总数
			ArrayList<String> nameList, ArrayList<PositionlableBean> idList ,
			boolean selected, boolean selected1) {//selected 选项点过没有
		// First phase: the row already holds one extra entry beyond its catCount fixed options. A
		// pick matching a fixed option lights that child and grays the extra child and the other
		// fixed children.
		if (nameList.size() == catCount+1) {// 已追加过一个选项
			for (int i = 0; i < nameList.size()-1; i++) {
				if (idList.get(i).getId() == item.id) {// 选中的是已有的选项
					labels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) labels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					labels.getChildAt(catCount).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) labels.getChildAt(catCount)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
					// The loop stops before catCount, and the extra child is grayed separately
					// above.
					for (int j = 0; j < catCount; j++) {
						if (j != i) {
							labels.getChildAt(j).setBackgroundResource(
									R.drawable.gray_rectang_shape);
							((TextView) labels.getChildAt(j)).setTextColor(getResources()
									.getColor(R.color.cFF666666));
						}
					}
					selected = true;
				}
			}
			// No fixed option matched, so the extra entry is replaced in place rather than a
			// second one added.
			if (!selected) {// 替换追加的选项
				// Removing at catCount drops the single extra entry from both lists before the new
				// one is added, so their sizes stay at catCount+1.
				nameList.remove(catCount);
				nameList.add(item.name);
				idList.remove(catCount);

				idList.add(new PositionlableBean(item.name, item.id,1, 1));
				labels.setArrayListString(nameList);
				labels.getChildAt(catCount).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) labels.getChildAt(catCount)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				for (int i = 0; i < catCount; i++) {
					labels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) labels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
				}
			}
		}
		
		// Second phase: no extra entry exists yet. After the first phase the lists still hold
		// catCount+1 entries, so this phase runs only when the row had none on entry.
		if (nameList.size() == catCount) {// 尚未追加选项
			for (int i = 0; i < nameList.size(); i++) {
				if (idList.get(i).getId() == item.id) {// 选中的是已有的选项
					labels.getChildAt(i).setBackgroundResource(
							R.drawable.btn_greenstyle_selected);
					((TextView) labels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF0DB6D7));
					for (int j = 0; j < nameList.size(); j++) {
						if (j != i) {
							labels.getChildAt(j).setBackgroundResource(
									R.drawable.gray_rectang_shape);
							((TextView) labels.getChildAt(j)).setTextColor(getResources()
									.getColor(R.color.cFF666666));
						}
					}
					selected1 = true;
				}
			}
			// Example: industry, catCount 6, a pick whose id is not among the six: the lists grow
			// to seven and child 6 is lit. A later unknown pick then goes through the replace path
			// above.
			if (!selected1) {
				nameList.add(item.name);
				idList.add(new PositionlableBean(item.name, item.id, 1, 1));
				labels.setArrayListString(nameList);
				labels.getChildAt(catCount).setBackgroundResource(
						R.drawable.btn_greenstyle_selected);
				((TextView) labels.getChildAt(catCount)).setTextColor(getResources()
						.getColor(R.color.cFF0DB6D7));
				for (int i = 0; i < catCount; i++) {
					labels.getChildAt(i).setBackgroundResource(
							R.drawable.gray_rectang_shape);
					((TextView) labels.getChildAt(i)).setTextColor(getResources()
							.getColor(R.color.cFF666666));
				}
			}
		}
	}

	@Override
	public void onDictSelected(DictItem... dictItem) {
		// Only the last item, the deepest level picked, decides the filter value. Earlier items
		// are used only for the City name rule.
		DictItem item = dictItem[dictItem.length - 1];
		switch (currentFilter) {
		case City: {
			// For a city id of 0 only the header text changes; the labels and selectedCityId are
			// left as they were.
			if (item.id == 0) {
				unlimitedCityText.setText("不限");
			} else {
				// When the leaf's name is 全部, the header, the label and selectedCityName show the
				// first item's name instead.
				String cityName = defaultLabel.equals(item.name)?dictItem[0].name:item.name;
				unlimitedCityText.setText(cityName);
				selectedCityId = item.id;
				selectedCityName = cityName;
			
			// A new DictItem carries the adjusted name, so an appended or replaced city label
			// shows the same text as the header.
			applyDictSelection(cityLabels, new DictItem(item.id, cityName), 5, cityNames, cityOptions,
					cityDictSelected, cityDictFlag);
			
				// Binding again after applyDictSelection gives every current child, including an
				// appended or replaced last city, a listener that captures that entry's id and
				// name.
				for (int i = 0; i < cityLabels.getChildCount(); i++) {
					final int id = cityOptions.get(i).getId();
					final String nameString = cityOptions.get(i).getName();
					cityLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int j = 0; j < cityNames.size(); j++) {
								View child = cityLabels.getChildAt(j);
								child.setPadding(15, 10, 15, 10);
								child.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) child).setTextColor(getResources().getColor(
										R.color.cFF666666));
							}
							v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.cFF0DB6D7));
							selectedCityId = id;
							selectedCityName = nameString;

						}
					});
			}
		}
			
			// The header color changes for both branches, including the 不限 pick.
			unlimitedCityText.setTextColor(getResources().getColor(R.color.title_bg));
			break;
		}
		case Industy: {
			// Industry updates its header, and unlike City it records the pick even when its id is
			// 0.
			if (item.id == 0) {
				unlimitedIndustryText.setText("不限");
			} else {
				unlimitedIndustryText.setText(item.name);
			}

			unlimitedIndustryText.setTextColor(getResources().getColor(R.color.title_bg));
		
			applyDictSelection(industryLabels, item, 6, industryNames,
					industryOptions, industryDictSelected, industryDictFlag);
			selectedIndustryId = item.id;
			selectedIndustryName = item.name;
			for (int i = 0; i < industryLabels.getChildCount(); i++) {
				industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = industryOptions.get(i).getId();
				final String nameString = industryOptions.get(i).getName();
				industryLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int j = 0; j < industryNames.size(); j++) {
							View child = industryLabels.getChildAt(j);
							child.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) child).setTextColor(getResources().getColor(
									R.color.cFF666666));
						}
						v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.cFF0DB6D7));
						selectedIndustryId = id;
						selectedIndustryName = nameString;
					}
				});
			}

			break;
		}
		case Exp: {
			// Experience has no header text to update; it records the pick and rebinds its labels.
			applyDictSelection(workExperienceLabels, item, 5, experienceNames,
					experienceOptions, experienceDictSelected, experienceDictFlag);
			selectedExperienceId = item.id;
			selectedExperienceName = item.name;
			
			for (int i = 0; i < workExperienceLabels.getChildCount(); i++) {
				workExperienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = experienceOptions.get(i).getId();
				final String nameString = experienceOptions.get(i).getName();

				workExperienceLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < experienceNames.size(); j++) {
									View child = workExperienceLabels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedExperienceId = id;
								selectedExperienceName = nameString;
							}
						});
			}

			break;
		}
		case Salery: {
			// Salary records the pick for any id, including 0, and updates the header text to
			// match.
			if (item.id == 0) {
				unlimitedSalaryText.setText("不限");
			} else {
				unlimitedSalaryText.setText(item.name);
			}
			selectedSalaryId = item.id;
			selectedSalaryName = item.name;
			unlimitedSalaryText.setTextColor(getResources().getColor(R.color.title_bg));
			applyDictSelection(salaryLabels, item, 5, salaryNames, salaryOptions,
					salaryDictSelected, salaryDictFlag);

			for (int i = 0; i < salaryLabels.getChildCount(); i++) {
				salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = salaryOptions.get(i).getId();
				final String nameString = salaryOptions.get(i).getName();

				salaryLabels.getChildAt(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int j = 0; j < salaryNames.size(); j++) {
							View child = salaryLabels.getChildAt(j);
							child.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) child).setTextColor(getResources().getColor(
									R.color.cFF666666));
						}
						v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.cFF0DB6D7));
						selectedSalaryId = id;
						selectedSalaryName = nameString;
					}
				});
			}

			break;
		}
		case Jobtype: {
			// Category picks from the first category dialog go to jobCategoryLabels with catCount
			// 6 and write the shared category fields.
			if (item.id == 0) {
				unlimitedPositionText.setText("不限");
			} else {
				unlimitedPositionText.setText(item.name);
			}
			unlimitedPositionText.setTextColor(getResources().getColor(R.color.title_bg));

			applyDictSelection(jobCategoryLabels, item, 6, jobCategoryNames,
					jobCategoryOptions, jobCategoryDictSelected,
					jobCategoryDictFlag);
			selectedCategoryId = item.id;
			selectedJobCategoryName = item.name;
			
			
			for (int i = 0; i < jobCategoryLabels.getChildCount(); i++) {
				jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = jobCategoryOptions.get(i).getId();
				final String nameString = jobCategoryOptions.get(i).getName();
				jobCategoryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < jobCategoryNames.size(); j++) {
									View child = jobCategoryLabels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedCategoryId = id;
								selectedJobCategoryName = nameString;
							}
						});
			}

			break;
		}
		case Jobtype3: {
			// Part-time type picks write the position header text and go to JobCategory3_labels
			// with catCount 4.
			if (item.id == 0) {
				unlimitedPositionText.setText("不限");
			} else {
				unlimitedPositionText.setText(item.name);
			}
			unlimitedPositionText.setTextColor(getResources().getColor(R.color.title_bg));

			applyDictSelection(JobCategory3_labels, item, 4, JobCategory3Names,
					JobCategory3Options, JobCategory3_Selected,
					JobCategory3_Flag);
			selectedJobCategory3Id = item.id;
			selectedJobCategory3Name = item.name;
			for (int i = 0; i < JobCategory3_labels.getChildCount(); i++) {
				JobCategory3_labels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = JobCategory3Options.get(i).getId();
				final String nameString = JobCategory3Options.get(i).getName();
				JobCategory3_labels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < JobCategory3Names.size(); j++) {
									View child = JobCategory3_labels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedJobCategory3Id = id;
								selectedJobCategory3Name = nameString;
							}
						});
			}

			break;
		}
		case Jobtype2: {
			// Jobtype2 updates jobCategory2Labels without touching any header text, using the same
			// shared category lists as Jobtype.
			applyDictSelection(jobCategory2Labels, item, 6, jobCategoryNames,
					jobCategoryOptions, jobCategory2Selected,
					jobCategory2Flag);
			selectedCategoryId = item.id;
			selectedJobCategoryName = item.name;
			for (int i = 0; i < jobCategory2Labels.getChildCount(); i++) {
				jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = jobCategoryOptions.get(i).getId();
				final String nameString = jobCategoryOptions.get(i).getName();
				jobCategory2Labels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < jobCategoryNames.size(); j++) {
									View child = jobCategory2Labels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedCategoryId = id;
								selectedJobCategoryName = nameString;
							}
						});
			}

			break;
		}
case PracticedaySalery: {
	// The pay unit is looked up from the pick's parent item: a parent named 日薪 gives unit 2,
	// anything else gives 4.
	String xinziUnit = DictDataManager.getItemName(mContext, DictType.PRACTICE_SALARY2, item.parentId);		
	if(xinziUnit.equals("日薪")){
		selectedSalaryUnit = 2;
	}else{
		selectedSalaryUnit = 4;
	}
			
			// Daily pay has four fixed options, so catCount is 4.
			applyDictSelection(everydaySalaryLabels, item, 4, everydaySalaryNames,
					everydaySalaryOptions, everydaySalarySelected,
					everydaySalaryFlag);
			selectedSalaryId = item.id;
			selectedSalaryName = item.name;
			for (int i = 0; i < everydaySalaryLabels.getChildCount(); i++) {
				everydaySalaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = everydaySalaryOptions.get(i).getId();
				final String nameString = everydaySalaryOptions.get(i).getName();
				everydaySalaryLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < everydaySalaryNames.size(); j++) {
									View child = everydaySalaryLabels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedSalaryId = id;
								selectedSalaryName = nameString;
							}
						});
			}

			break;
		}
		case PracticemonthSalery: {
			// The same unit rule as daily pay, here for the monthly pay dictionary.
			String xinziUnit = DictDataManager.getItemName(mContext, DictType.PRACTICE_MONTH_SALARY, item.parentId);	
			if("日薪".equals(xinziUnit)){
				selectedSalaryUnit = 2;
			}else{
				selectedSalaryUnit = 4;
			}
			selectedSalaryId = item.id;
			selectedSalaryName = item.name;
			// The labels are bound again after the pick, as in the other rows, because the extra
			// entry may just have changed.
			applyDictSelection(salaryMonthLabels, item, 3, salaryMonthNames,
					salaryMonthOoptions, salaryMonthSelected,
					salaryMonthFlag);
			for (int i = 0; i < salaryMonthLabels.getChildCount(); i++) {
				salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				final int id = salaryMonthOoptions.get(i).getId();
				final String nameString = salaryMonthOoptions.get(i).getName();
				salaryMonthLabels.getChildAt(i).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								for (int j = 0; j < salaryMonthNames.size(); j++) {
									View child = salaryMonthLabels.getChildAt(j);
									child.setBackgroundResource(R.drawable.gray_rectang_shape);
									((TextView) child).setTextColor(getResources().getColor(
											R.color.cFF666666));
								}
								v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
								((TextView) v).setTextColor(getResources().getColor(
										R.color.cFF0DB6D7));
								selectedSalaryId = id;
								selectedSalaryName = nameString;
							}
						});
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard for the focused view's window. It returns early when nothing has
	 * focus or the focused view has no window token.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (getCurrentFocus() == null) {
				return;
			}
			if (getCurrentFocus().getWindowToken() == null) {
				return;
			}
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 通过eventbus发送筛选结果
	 * @param searchEvent 
	 */
	private void fillSearchEvent(SearchContentEvent searchEvent) {
		// Copies every selected field into the event, then zeroes the ids that do not apply to the
		// chosen job type before posting.
		searchEvent.fromPositionfilter = fromPage;
			searchEvent.jobType = selectedJobTypeId;
			searchEvent.jobTypeName = selectedJobTypeName;
			searchEvent.partTimeProfession = selectedJobCategory3Id;// 兼职职业
			searchEvent.partTimeProfessionName = selectedJobCategory3Name;
			searchEvent.city = selectedCityId;
			searchEvent.cityName = selectedCityName;
			searchEvent.salary = selectedSalaryId;
			searchEvent.salaryName = selectedSalaryName;
			searchEvent.industry = selectedIndustryId;
			searchEvent.industryName = selectedIndustryName;
			searchEvent.category = selectedCategoryId;
			searchEvent.categoryName = selectedJobCategoryName;
			searchEvent.experience = selectedExperienceId;
			searchEvent.experienceName = selectedExperienceName;
			searchEvent.degree = selectedDegreeId;
			searchEvent.degreeName = selectedDegreeName;
			searchEvent.corpQuality = selectedCorpQualityId;
			searchEvent.corpQualityName = selectedCorpQualityName;
			searchEvent.salarySettlingName = selectedSettlingName;
			searchEvent.salarySettling = selectedSettlingId;
			searchEvent.salaryUnit = selectedSalaryUnit;

		// Only ids are zeroed; the matching name fields are sent as they were copied.
		if (selectedJobTypeId == 0) {//不限
			searchEvent.partTimeProfession = 0;
			searchEvent.salarySettling = 0;
		}
		if (selectedJobTypeId == 1) {//全职
			searchEvent.partTimeProfession = 0;
			searchEvent.salarySettling = 0;
		}
		// 兼职 is tested by its id 4, not by its label index 2. It keeps only city, part-time type,
		// settling and the salary unit.
		if (selectedJobTypeId == 4) {//兼职
			searchEvent.salary = 0;
			searchEvent.experience = 0;
			searchEvent.category = 0;
			searchEvent.corpQuality = 0;
			searchEvent.degree = 0;
			searchEvent.industry = 0;
		}
		// Internship zeroing applies only in mode 0, matching the hidden experience row for that
		// mode.
		if (selectedJobTypeId == 3) {//实习
			if (companyMode == 0) {
			searchEvent.partTimeProfession = 0;
			searchEvent.salarySettling = 0;
			searchEvent.experience = 0;
			}
		}
		// Posted on EventBus.getDefault(), where subscribers for SearchContentEvent receive it.
		EventBus.getDefault().post(searchEvent);
	}
	/**
	 * lbs	
	 */
	public void fillLbsBean(LbsPersonConnectBean lbsBean) {
		// Same copy and zeroing as fillSearchEvent, plus a flag set per job type.
		lbsBean.fromPositionfilter = fromPage;
			lbsBean.jobType = selectedJobTypeId;
			lbsBean.jobTypeName = selectedJobTypeName;
			lbsBean.partTimeProfession = selectedJobCategory3Id;// 兼职职业
			lbsBean.partTimeProfessionName = selectedJobCategory3Name;
			lbsBean.city = selectedCityId;
			lbsBean.cityName = selectedCityName;
			lbsBean.salary = selectedSalaryId;
			lbsBean.salaryName = selectedSalaryName;
			lbsBean.industry = selectedIndustryId;
			lbsBean.industryName = selectedIndustryName;
			lbsBean.category = selectedCategoryId;
			lbsBean.categoryName = selectedJobCategoryName;
			lbsBean.experience = selectedExperienceId;
			lbsBean.experienceName = selectedExperienceName;
			lbsBean.degree = selectedDegreeId;
			lbsBean.degreeName = selectedDegreeName;
			lbsBean.corpQuality = selectedCorpQualityId;
			lbsBean.corpQualityName = selectedCorpQualityName;
			lbsBean.salarySettlingName = selectedSettlingName;
			lbsBean.salarySettling = selectedSettlingId;
			lbsBean.salaryUnit = selectedSalaryUnit;
		// flag is 2 for 不限 and 全职, 1 for 兼职, and 2 for 实习 in mode 0. Any other case leaves flag as
		// the bean already had it.
		if (selectedJobTypeId == 0) {
			lbsBean.partTimeProfession = 0;
			lbsBean.salarySettling = 0;
			lbsBean.flag = 2;
		}
		if (selectedJobTypeId == 1) {
			lbsBean.partTimeProfession = 0;
			lbsBean.salarySettling = 0;
			lbsBean.flag = 2;
		}
		if (selectedJobTypeId == 4) {
			lbsBean.salary = 0;
			lbsBean.experience = 0;
			lbsBean.category = 0;
			lbsBean.corpQuality = 0;
			lbsBean.degree = 0;
			lbsBean.industry = 0;
			lbsBean.flag = 1;
		}
		// In modes other than 0, an internship leaves every copied field and the flag unchanged.
		if (selectedJobTypeId == 3) {
			if (companyMode == 0) {
				lbsBean.partTimeProfession = 0;
				lbsBean.salarySettling = 0;
				lbsBean.experience = 0;
				lbsBean.flag = 2;
			}
		}
		// Posted on the default bus, where subscribers for LbsPersonConnectBean receive it.
		EventBus.getDefault().post(lbsBean);
	}
}
