/*
 * Builds a filter screen for searching personal connections, with six rows of tappable labels
 * (industry, city, job category, work experience, degree and major) plus dictionary dialogs that
 * can add one extra label to five of those rows. onCreate fills each row from a fixed list of
 * id/name beans and styles the first entry as selected. It then wires a tap listener to every
 * label and restores any earlier choice passed in through the launching Intent. Every tap, dialog
 * result or restore writes a pair of fields per row, a selected id and a selected name. The search
 * button copies those pairs into a PersonConnectBean, posts it on the default EventBus and closes
 * the screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.PositionlableBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.PersonConnectBean;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Serves as the click listener for the back button, the search button and the five dialog
 * triggers, and as the receiver of dictionary dialog results; currentFilter links the two by
 * recording which row the open dialog belongs to.
 */
public class PersonConMostSearchActivity extends BaseActivity implements OnClickListener, DictDialogCallbacks.DictSelectListener {
	private ImageView backBtn;
	private Button searchBtn;
	/**
	 * Row views for the six filters. View names do not all match their content: jobCategoryLabels
	 * shows the profession list and professionLabels shows the major list, as initData wires them.
	 */
	private LabelsView cityLabels, jobCategoryLabels, workExperienceLabels, industryLabels, eduRequirLabels, professionLabels;
	/**
	 * Intent extra key under which the caller passes a PersonConnectBean holding the previous
	 * selection; restoreSelection reads it once during onCreate.
	 */
	public static final String SELECT_KEY = "get_select_key";
	private TextView professionChoice, positionChoice, workExperienceChoice, cityChoice, industryChoice;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Display names of the current selection per row; each stays null until a label tap, a dialog
	 * result or restoreSelection sets it, and submitSelection copies it as is.
	 */
	private String selectedIndustryName, selectedCityName, selectedProfessionName, selectedDegreeName, selectedMajorName, selectedExperienceName;
	/**
	 * Name a dialog level can return for its catch-all entry; the city branch of onDictSelected
	 * swaps it for the first item's name so the row shows something more specific.
	 */
	private static final String ALL_LABEL = "全部";
	/**
	 * Bean lists that back the label rows. Entry i of a bean list, entry i of the matching name
	 * list and child i of the row view describe the same label, so any add or remove must change
	 * the bean list and the name list and then re-render the view.
	 */
	private ArrayList<PositionlableBean> cityBeans, professionBeans, degreeBeans, majorBeans, allLabelBeans, experienceBeans, industryBeans;
	private ArrayList<String> cityNames, professionNames, degreeNames, unusedNames, majorNames, experienceNames, industryNames, allLabelNames;
	/**
	 * Row targeted by the most recently opened dialog; each opener sets it before showing its
	 * dialog, and onDictSelected switches on it to decide which lists and view to update.
	 */
	private FilterType currentFilter = FilterType.City;
	/**
	 * A single bean reused for every submit; submitSelection overwrites all twelve of its fields
	 * before posting it.
	 */
	private PersonConnectBean connectBean = new PersonConnectBean();
	/**
	 * Scratch flags for onDictSelected. Each is set when the picked id matches an existing label
	 * during one call and is reset to false at the end of that block, so none of them carries
	 * state from one call to the next.
	 */
	private boolean cityMatchedSix = false;
	private boolean cityMatchedFive = false;
	private boolean majorMatchedFour = false;
	private boolean majorMatchedThree = false;
	private boolean industryMatchedSeven = false;
	private boolean industryMatchedSix = false;
	/**
	 * Set by restoreSelection when the incoming id matches a built-in label; the extra-label
	 * branch runs only while the flag for that row is still false.
	 */
	private boolean professionFound = false;
	private boolean cityFound = false;
	private boolean professionMatchedFive = false;
	private boolean professionMatchedFour = false;
	private boolean experienceMatchedFive = false;
	private boolean experienceMatchedSix = false;
	private boolean industryFound = false;
	private boolean experienceFound = false;
	private boolean majorFound = false;

	private boolean unusedFlag = false;

	private int unusedIndex = 0;

	/**
	 * Selected ids default to 0, which is the id of the first bean (不限) in every row, so an
	 * untouched row submits the same id as its default label.
	 */
	private int selectedCityId = 0, unusedId = 0;

	/**
	 * Dialog target kinds; onDictSelected switches on the constant itself, and only City, Industy,
	 * Jobtype, Exp and Marjor reach a handling branch.
	 */
	public enum FilterType {
		Jobtype(1), City(1), Industy(2), Type(3), Salery(3), Exp(4), Marjor(4);

		FilterType(int value) {
		}
	}

	private int selectedProfessionId = 0;
	private int selectedDegreeId = 0;
	private int selectedExperienceId = 0;
	private int selectedIndustryId = 0;
	private int noSelectionId = -1;
	private int selectedMajorId = 0;

	/**
	 * Order matters here. initData must render the label children before the setup methods style
	 * them and attach listeners. restoreSelection must run after setup, so that its highlighting
	 * overrides the default selection of entry 0 instead of being overwritten by it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		initViews();
		initData();
		setupIndustryLabels(industryLabels);
		setupCityLabels(cityLabels);
		setupProfessionLabels(jobCategoryLabels);
		setupExperienceLabels(workExperienceLabels);
		setupDegreeLabels(eduRequirLabels);
		setupMajorLabels(professionLabels);
		restoreSelection();
		bindListeners();
	}

	/**
	 * Looks up the fixed views in activity_contacts_search; every later method uses these fields
	 * without a null check.
	 */
	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.leftBtn);
		searchBtn = (Button) findViewById(R.id.SearchPersonConnectBtn);
		cityLabels = (LabelsView) findViewById(R.id.city_labels);
		jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels);
		workExperienceLabels = (LabelsView) findViewById(R.id.workExperience_labels);
		industryLabels = (LabelsView) findViewById(R.id.industry_labels);
		professionLabels = (LabelsView) findViewById(R.id.professon_labels);
		eduRequirLabels = (LabelsView) findViewById(R.id.eduRequir_labels);
		professionChoice = (TextView) findViewById(R.id.professon_choice);
		positionChoice = (TextView) findViewById(R.id.position_choice);
		workExperienceChoice = (TextView) findViewById(R.id.work_experience);
		cityChoice = (TextView) findViewById(R.id.city_choice);
		industryChoice = (TextView) findViewById(R.id.industry_choice);
	}

	/**
	 * Loads the built-in entries of each row and renders them. The sizes set here (city 5,
	 * profession 4, degree 5, experience 5, industry 6, major 3) appear again as hard-coded
	 * numbers in restoreSelection and onDictSelected, where they mean no extra label has been
	 * added yet. Changing an entry count here therefore means changing those checks and their
	 * fixed indices too.
	 */
	private void initData() {
		// 城市
		cityBeans = new ArrayList<PositionlableBean>();
		// Every row starts with a 不限 entry with id 0 at index 0; the setup methods highlight index
		// 0 by default, and the selected-id fields also default to 0.
		cityBeans.add(new PositionlableBean("不限", 0, 1, 0));
		cityBeans.add(new PositionlableBean("北京", 110000, 1, 0));
		cityBeans.add(new PositionlableBean("上海", 310000, 1, 0));
		cityBeans.add(new PositionlableBean("广州", 440100, 1, 0));
		cityBeans.add(new PositionlableBean("深圳", 440300, 1, 0));
		cityNames = new ArrayList<String>();
		// 职位一级分类
		professionBeans = new ArrayList<PositionlableBean>();
		professionBeans.add(new PositionlableBean("不限", 0, 4, 0));
		professionBeans.add(new PositionlableBean("产品经理", 310102, 4, 0));
		professionBeans.add(new PositionlableBean("投资理财顾问", 350601, 4, 0));
		professionBeans.add(new PositionlableBean("人事助理", 360101, 4, 0));
		professionNames = new ArrayList<String>();
		// 学历
		degreeBeans = new ArrayList<PositionlableBean>();
		degreeBeans.add(new PositionlableBean("不限", 0, 3, 0));
		degreeBeans.add(new PositionlableBean("博士", 10, 3, 0));
		degreeBeans.add(new PositionlableBean("硕士", 12, 3, 0));
		degreeBeans.add(new PositionlableBean("本科", 13, 3, 0));
		degreeBeans.add(new PositionlableBean("专科", 14, 3, 0));
		degreeNames = new ArrayList<String>();
		// 工作经验
		experienceBeans = new ArrayList<PositionlableBean>();
		experienceBeans.add(new PositionlableBean("不限", 0, 5, 0));
		experienceBeans.add(new PositionlableBean("应届生", 9, 5, 0));
		experienceBeans.add(new PositionlableBean("1-2年", 1, 5, 0));
		experienceBeans.add(new PositionlableBean("3-5年", 3, 5, 0));
		experienceBeans.add(new PositionlableBean("6-7年", 6, 5, 0));
		experienceNames = new ArrayList<String>();
		// 行业
		industryBeans = new ArrayList<PositionlableBean>();
		industryBeans.add(new PositionlableBean("不限", 0, 6, 0));
		industryBeans.add(new PositionlableBean("计算机软件", 1109, 6, 0));
		industryBeans.add(new PositionlableBean("互联网", 1101, 6, 0));
		industryBeans.add(new PositionlableBean("批发/零售", 1223, 6, 0));
		industryBeans.add(new PositionlableBean("机械设备/仪器仪表", 1203, 6, 0));
		industryBeans.add(new PositionlableBean("电子/硬件", 1117, 6, 0));
		industryNames = new ArrayList<String>();
		// 专业
		majorBeans = new ArrayList<PositionlableBean>();
		majorBeans.add(new PositionlableBean("不限", 0, 1, 0));
		majorBeans.add(new PositionlableBean("财会管理相关类", 107, 1, 0));
		majorBeans.add(new PositionlableBean("计算机相关类", 73, 1, 0));
		majorNames = new ArrayList<String>();

		// Names are copied in bean order, so name index equals bean index. setArrayListString then
		// renders the row, and the rest of the class reads child i as the label for bean i.
		for (int j = 0; j < cityBeans.size(); j++) {
			cityNames.add(cityBeans.get(j).getName());
		}
		cityLabels.setArrayListString(cityNames);

		for (int i = 0; i < professionBeans.size(); i++) {
			professionNames.add(professionBeans.get(i).getName());
		}
		jobCategoryLabels.setArrayListString(professionNames);

		for (int k = 0; k < industryBeans.size(); k++) {
			industryNames.add(industryBeans.get(k).getName());
		}
		industryLabels.setArrayListString(industryNames);

		for (int n = 0; n < experienceBeans.size(); n++) {
			experienceNames.add(experienceBeans.get(n).getName());
		}
		workExperienceLabels.setArrayListString(experienceNames);

		for (int m = 0; m < degreeBeans.size(); m++) {
			degreeNames.add(degreeBeans.get(m).getName());
		}
		eduRequirLabels.setArrayListString(degreeNames);

		for (int p = 0; p < majorBeans.size(); p++) {
			majorNames.add(majorBeans.get(p).getName());
		}
		professionLabels.setArrayListString(majorNames);
	}

	/**
	 * Reapplies a previous selection row by row. For each row whose incoming name is non-empty, it
	 * highlights the built-in label with the same id. If none matches, it appends the incoming id
	 * and name as an extra label and highlights that. Degree is matched by id alone and never gets
	 * an extra label.
	 */
	private void restoreSelection() {
		// Precondition: the launching Intent must carry a PersonConnectBean under SELECT_KEY,
		// because its fields are read straight away.
		PersonConnectBean selectBean = (PersonConnectBean) getIntent().getSerializableExtra(SELECT_KEY);
		final String industryName = selectBean.industryName;
		final int industry = selectBean.industry;
		final String cityName = selectBean.cityName;
		final int city = selectBean.city;
		final String professionName = selectBean.professionName;
		final int profession = selectBean.profession;
		final String experienceName = selectBean.experienceName;
		final int experience = selectBean.experience;
		final String degreeName = selectBean.degreeName;
		final int degree = selectBean.degree;
		final int major = selectBean.major;
		final String majorName = selectBean.majorName;
		// 行业
		if (!TextUtil.isEmpty(industryName)) {
			for (int i = 0; i < industryBeans.size(); i++) {
				// Example: an incoming industry 1101 named 互联网 matches index 2, so child 0 is
				// grayed, child 2 turns green, and the selection fields take 1101 and 互联网.
				if (industry == industryBeans.get(i).getId()) {
					// Child 0 is grayed first because setupIndustryLabels left it selected. When
					// the match is index 0 itself, the next line turns it green again, so 不限 stays
					// selected.
					industryLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) industryLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
					industryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					this.selectedIndustryId = industry;
					selectedIndustryName = industryName;
					industryFound = true;
				}
			}
			// Appends only while the list still holds exactly its six built-in entries, so the new
			// label lands at index 6, the fixed index that the highlight lines below target.
			if (!industryFound && industryBeans.size() == 6) {
				industryBeans.add(new PositionlableBean(industryName, industry, 1, 0));
				industryNames.add(industryName);
				// Re-rendering replaces the row's children, so the styles and listeners from
				// setupIndustryLabels no longer apply. The loop below regrays the six built-in
				// labels, and the loop after it binds listeners to all seven.
				industryLabels.setArrayListString(industryNames);
				for (int k = 0; k < 6; k++) {
					industryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) industryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					industryLabels.getChildAt(k).setPadding(15, 10, 15, 10);
				}
				industryLabels.getChildAt(6).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				industryLabels.getChildAt(6).setPadding(15, 10, 15, 10);
				this.selectedIndustryId = industry;
				selectedIndustryName = industryName;

				// Each listener captures its own final id and name, so a tap stores the values of
				// the tapped label rather than those of the last loop pass.
				for (int j = 0; j < industryBeans.size(); j++) {

					final int id = industryBeans.get(j).getId();
					final String name = industryBeans.get(j).getName();
					industryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							// At tap time the loop runs over the current name count, so it also
							// grays the extra label before the tapped one is highlighted.
							for (int i = 0; i < industryNames.size(); i++) {
								View childView = industryLabels.getChildAt(i);
								childView.setPadding(15, 10, 15, 10);
								childView.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
							}
							view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

							intent = new Intent();
							bundle = new Bundle();
							bundle.putInt("id", id);

							selectedIndustryId = id;
							selectedIndustryName = name;
						}
					});
				}
				industryFound = false;
			}

		}

		// 城市
		if (!TextUtil.isEmpty(cityName)) {
			for (int i = 0; i < cityBeans.size(); i++) {
				if (city == cityBeans.get(i).getId()) {
					cityLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) cityLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
					cityLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					this.selectedCityId = city;
					selectedCityName = cityName;
					cityFound = true;
				}
			}
			if (!cityFound && cityBeans.size() == 5) {
				cityBeans.add(new PositionlableBean(cityName, city, 1, 0));
				cityNames.add(cityName);
				cityLabels.setArrayListString(cityNames);
				for (int k = 0; k < 5; k++) {
					cityLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) cityLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					cityLabels.getChildAt(k).setPadding(15, 10, 15, 10);
				}
				cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				cityLabels.getChildAt(5).setPadding(15, 10, 15, 10);
				this.selectedCityId = city;
				selectedCityName = cityName;

				for (int j = 0; j < cityBeans.size(); j++) {

					final int id = cityBeans.get(j).getId();
					final String name = cityBeans.get(j).getName();
					cityLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							for (int i = 0; i < cityNames.size(); i++) {
								View childView = cityLabels.getChildAt(i);
								childView.setPadding(15, 10, 15, 10);
								childView.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
							}
							view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

							intent = new Intent();
							bundle = new Bundle();
							bundle.putInt("id", id);

							selectedCityId = id;
							selectedCityName = name;
						}
					});
				}
				cityFound = false;
			}
		}

		// 职业类别
		if (!TextUtil.isEmpty(professionName)) {
			for (int i = 0; i < professionBeans.size(); i++) {
				if (profession == professionBeans.get(i).getId()) {
					jobCategoryLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
					jobCategoryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					this.selectedProfessionId = profession;
					selectedProfessionName = professionName;
					professionFound = true;
				}
			}
			if (!professionFound && professionBeans.size() == 4) {
				professionBeans.add(new PositionlableBean(professionName, profession, 1, 0));
				professionNames.add(professionName);
				jobCategoryLabels.setArrayListString(professionNames);
				for (int k = 0; k < 4; k++) {
					jobCategoryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					jobCategoryLabels.getChildAt(k).setPadding(15, 10, 15, 10);
				}
				jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				jobCategoryLabels.getChildAt(4).setPadding(15, 10, 15, 10);
				this.selectedProfessionId = profession;
				selectedProfessionName = professionName;

				for (int j = 0; j < professionBeans.size(); j++) {

					final int id = professionBeans.get(j).getId();
					final String name = professionBeans.get(j).getName();
					jobCategoryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							for (int i = 0; i < professionNames.size(); i++) {
								View childView = jobCategoryLabels.getChildAt(i);
								childView.setPadding(15, 10, 15, 10);
								childView.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
							}
							view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

							intent = new Intent();
							bundle = new Bundle();
							bundle.putInt("id", id);

							selectedProfessionId = id;
							selectedProfessionName = name;
						}
					});
				}
				professionFound = false;
			}
		}

		// 工作年限
		if (!TextUtil.isEmpty(experienceName)) {
			for (int i = 0; i < experienceBeans.size(); i++) {
				if (experience == experienceBeans.get(i).getId()) {
					workExperienceLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) workExperienceLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
					workExperienceLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) workExperienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					workExperienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					this.selectedExperienceId = experience;
					selectedExperienceName = experienceName;
					experienceFound = true;
				}
			}
			if (!experienceFound && experienceBeans.size() == 5) {
				experienceBeans.add(new PositionlableBean(experienceName, experience, 1, 0));
				experienceNames.add(experienceName);
				workExperienceLabels.setArrayListString(experienceNames);
				for (int k = 0; k < 5; k++) {
					workExperienceLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) workExperienceLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					workExperienceLabels.getChildAt(k).setPadding(15, 10, 15, 10);
				}
				workExperienceLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) workExperienceLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				workExperienceLabels.getChildAt(5).setPadding(15, 10, 15, 10);
				this.selectedExperienceId = experience;
				selectedExperienceName = experienceName;

				for (int j = 0; j < experienceBeans.size(); j++) {

					final int id = experienceBeans.get(j).getId();
					final String name = experienceBeans.get(j).getName();
					workExperienceLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							for (int i = 0; i < experienceNames.size(); i++) {
								View childView = workExperienceLabels.getChildAt(i);
								childView.setPadding(15, 10, 15, 10);
								childView.setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
							}
							view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

							selectedExperienceId = id;
							selectedExperienceName = name;
						}
					});
				}
				experienceFound = false;
			}
		}

		// 专业
		if (!TextUtil.isEmpty(majorName)) {
			for (int i = 0; i < majorBeans.size(); i++) {
				if (major == majorBeans.get(i).getId()) {
					professionLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) professionLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
					professionLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					professionLabels.getChildAt(i).setPadding(15, 10, 15, 10);
					this.selectedMajorId = major;
					selectedMajorName = majorName;
					majorFound = true;
				}
			}
			if (!majorFound && majorBeans.size() == 3) {
				majorBeans.add(new PositionlableBean(majorName, major, 1, 0));
				majorNames.add(majorName);
				professionLabels.setArrayListString(majorNames);
				for (int k = 0; k < 3; k++) {
					professionLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
					((TextView) professionLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					professionLabels.getChildAt(k).setPadding(15, 10, 15, 10);
				}
				professionLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				professionLabels.getChildAt(3).setPadding(15, 10, 15, 10);
				this.selectedMajorId = major;
				selectedMajorName = majorName;

				for (int j = 0; j < majorBeans.size(); j++) {

					final int id = majorBeans.get(j).getId();
					final String name = majorBeans.get(j).getName();
					professionLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							for (int i = 0; i < majorNames.size(); i++) {
								View childView = professionLabels.getChildAt(i);
								childView.setPadding(15, 10, 15, 10);
								childView.setBackgroundResource(R.drawable.gray_rectang_shape);

								((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
							}
							view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
							((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

							selectedMajorId = id;
							selectedMajorName = name;
						}
					});
				}
				majorFound = false;
			}
		}

		// 学历不用当场判断新旧，直接之前选中
		for (int i = 0; i < degreeBeans.size(); i++) {
			if (degree == degreeBeans.get(i).getId()) {
				eduRequirLabels.getChildAt(0).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) eduRequirLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
				eduRequirLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
				((TextView) eduRequirLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
				eduRequirLabels.getChildAt(i).setPadding(15, 10, 15, 10);
				this.selectedDegreeId = degree;
				selectedDegreeName = degreeName;
			}

		}

	}

	/**
	 * Only the fixed buttons and dialog triggers route to onClick; the label children have their
	 * own listeners, set by the setup methods and rebuilt in restoreSelection and onDictSelected.
	 */
	private void bindListeners() {
		backBtn.setOnClickListener(this);
		professionChoice.setOnClickListener(this);
		positionChoice.setOnClickListener(this);
		workExperienceChoice.setOnClickListener(this);
		cityChoice.setOnClickListener(this);
		industryChoice.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * Dispatches on the view id; any id not listed falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			// Called right after finish so the closing screen slides down; the 0 means no
			// animation for the screen that comes back into view.
			overridePendingTransition(0, R.anim.activity_slide_down);
			break;
		case R.id.SearchPersonConnectBtn:
			// Submits whatever is selected, even if nothing changed; an untouched row sends id 0
			// together with a null name or the restored name.
			submitSelection(connectBean);
			break;
		case R.id.professon_choice:
			// The professon_choice trigger opens the major dialog, and position_choice opens the
			// job type dialog; each result returns through onDictSelected.
			openMajorDialog();
			break;
		case R.id.position_choice:
			openJobTypeDialog();
			break;
		case R.id.industry_choice:
			openIndustryDialog();
			break;
		case R.id.work_experience:
			openExperienceDialog();
			break;
		case R.id.city_choice:
			openCityDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * Gives every industry label the same padding, gives index 0 the selected look and the rest
	 * the gray look, and attaches a tap listener per label. The parameter shadows the field of the
	 * same name, and onCreate passes that same field.
	 */
	private void setupIndustryLabels(final LabelsView industryLabels) {

		for (int i = 0; i < industryNames.size(); i++) {
			industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			// Runs on every pass, with the same effect as running once, because the branch below
			// only grays indices above 0.
			industryLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) industryLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < industryNames.size()) {
				industryLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}

			// Copied into finals so the anonymous listener can capture the id and name for this
			// index.
			final int id = industryBeans.get(i).getId();
			final String name = industryBeans.get(i).getName();
			// A tap grays every label in the row, marks the tapped one green and records its id
			// and name; unlike the dialog path, it leaves the bean and name lists unchanged.
			industryLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < industryNames.size(); i++) {
						View childView = industryLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedIndustryId = id;
					selectedIndustryName = name;
				}
			});

		}
	}

	/**
	 * Same setup as the industry row, applied to the five city labels.
	 */
	private void setupCityLabels(final LabelsView cityLabels) {

		for (int i = 0; i < cityNames.size(); i++) {
			cityLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			cityLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) cityLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < cityNames.size()) {
				cityLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}
			final int id = cityBeans.get(i).getId();
			final String name = cityBeans.get(i).getName();
			cityLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < cityNames.size(); i++) {
						View childView = cityLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedCityId = id;
					selectedCityName = name;
				}
			});

		}
	}

	/**
	 * The parameter shadows the field professionLabels. onCreate passes jobCategoryLabels, so
	 * inside this method professionLabels is the job category row, driven by the profession bean
	 * and name lists.
	 */
	private void setupProfessionLabels(final LabelsView professionLabels) {

		for (int i = 0; i < professionNames.size(); i++) {
			professionLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			professionLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) professionLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < professionNames.size()) {
				professionLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) professionLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}
			final int id = professionBeans.get(i).getId();
			final String name = professionBeans.get(i).getName();
			professionLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < professionNames.size(); i++) {
						View childView = professionLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedProfessionId = id;
					selectedProfessionName = name;
				}
			});

		}

	}

	/**
	 * Same setup for the experience row, driven by experienceBeans and experienceNames.
	 */
	private void setupExperienceLabels(final LabelsView experienceLabels) {

		for (int i = 0; i < experienceNames.size(); i++) {
			experienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			experienceLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) experienceLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < experienceNames.size()) {
				experienceLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) experienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}
			final int id = experienceBeans.get(i).getId();
			final String name = experienceBeans.get(i).getName();
			experienceLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < experienceNames.size(); i++) {
						View childView = experienceLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedExperienceId = id;
					selectedExperienceName = name;
				}
			});

		}
	}

	/**
	 * Same setup for the degree row; no dialog targets degree, so these listeners and
	 * restoreSelection are the only ways its selection changes.
	 */
	private void setupDegreeLabels(final LabelsView degreeLabels) {

		for (int i = 0; i < degreeNames.size(); i++) {
			degreeLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			degreeLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) degreeLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < degreeNames.size()) {
				degreeLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) degreeLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}
			final int id = degreeBeans.get(i).getId();
			final String name = degreeBeans.get(i).getName();
			degreeLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < degreeNames.size(); i++) {
						View childView = degreeLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedDegreeId = id;
					selectedDegreeName = name;
				}
			});

		}
	}

	/**
	 * onCreate passes professionLabels here, so this styles the major row that initData filled
	 * with majorNames.
	 */
	private void setupMajorLabels(final LabelsView majorLabels) {

		for (int i = 0; i < majorNames.size(); i++) {
			majorLabels.getChildAt(i).setPadding(15, 10, 15, 10);
			majorLabels.getChildAt(0).setBackgroundResource(R.drawable.btn_greenstyle_selected);
			((TextView) majorLabels.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
			if (i > 0 && i < majorNames.size()) {
				majorLabels.getChildAt(i).setBackgroundResource(R.drawable.gray_rectang_shape);
				((TextView) majorLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
			}

			final int id = majorBeans.get(i).getId();
			final String name = majorBeans.get(i).getName();
			majorLabels.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					for (int i = 0; i < majorNames.size(); i++) {
						View childView = majorLabels.getChildAt(i);
						childView.setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
					}
					view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

					intent = new Intent();
					bundle = new Bundle();
					bundle.putInt("id", id);

					selectedMajorId = id;
					selectedMajorName = name;
				}
			});

		}
	}

	/**
	 * Builds the industry dialog directly instead of through showDictDialog, so clearSelection is
	 * never called on it; its title comes from the company_industy string.
	 */
	private void openIndustryDialog() {
		currentFilter = FilterType.Industy;
		IDictDialog industryDialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, this, DictDataManager.DictType.INDUSTRY);
		industryDialog.setOnMultiSelectListener(this);
		industryDialog.setTitle(getString(R.string.company_industy));
		industryDialog.show();
	}

	/**
	 * Job type uses the three-level dialog; onDictSelected keeps only the last item it receives.
	 */
	private void openJobTypeDialog() {
		currentFilter = FilterType.Jobtype;
		showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, "职位类别", true);
	}

	/**
	 * Experience uses the single-level dialog over the WORKYEAR dictionary, with clearSelection
	 * requested.
	 */
	private void openExperienceDialog() {
		currentFilter = FilterType.Exp;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.WORKYEAR, "工作经验", true);
	}

	/**
	 * Major uses the two-level dialog over the ASSETS_STU_MAJOR dictionary; results land in the
	 * Marjor branch and update the professionLabels row.
	 */
	private void openMajorDialog() {
		currentFilter = FilterType.Marjor;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.ASSETS_STU_MAJOR, "相关专业", true);
	}

	/**
	 * Passes false, so unlike the other showDictDialog callers, clearSelection is not called on
	 * the city dialog.
	 */
	private void openCityDialog() {
		currentFilter = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, getString(R.string.company_city), false);
	}

	/**
	 * Creates the dialog from the factory for the given level type and dictionary, sets the title,
	 * calls clearSelection only when flag is true, and registers this activity as the result
	 * listener before showing it.
	 */
	private void showDictDialog(IDictDialog.DictDialogType iofType, DictDataManager.DictType type, String tag, boolean flag) {
		IDictDialog dictDialog = DictDialogFactory.createDialog(iofType, this, type);
		dictDialog.setTitle(tag);
		if (flag) {
			dictDialog.clearSelection();
		}
		dictDialog.setOnMultiSelectListener(this);
		dictDialog.show();
	}

	/**
	 * Applies a dialog result to the row named by currentFilter. Each row has a base size (its
	 * built-in count) and may hold one extra label at its end. A picked id that matches a built-in
	 * label just moves the highlight; otherwise the extra label is created or replaced. Afterwards
	 * every label in the row gets fresh padding and listeners.
	 */
	@Override
	public void onDictSelected(DictItem... items) {

		// Multi-level dialogs pass one item per level, so the last item is the most specific
		// choice, and its id is what gets stored; at least one item is expected.
		DictItem item = items[items.length - 1];
		switch (currentFilter) {
		case City:
			// Example: a two-level city result [A, 全部] labels the row with A's name, while
			// selectedCityId still takes the id of the 全部 item.
			String selectedNames = ALL_LABEL.equals(item.name) ? items[0].name : item.name;
			// Size 6 means the extra city label already exists at index 5. This block runs before
			// the size-5 block, which can grow the list to 6, so a single result never passes
			// through both.
			if (cityNames.size() == 6) {
				// Searches only the built-in labels 0 to 4. Example: with an extra label holding
				// id Y, picking Y again finds no built-in match, so the branch below replaces
				// index 5 with the same item.
				for (int i = 0; i < cityNames.size() - 1; i++) {
					if (cityBeans.get(i).getId() == item.id) {
						// A match highlights the built-in label and grays the extra one, which
						// stays in the row and can still be tapped later.
						cityLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						this.selectedCityId = item.id;
						((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						cityLabels.getChildAt(5).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int k = 0; k < 5; k++) {
							if (k != i) {
								cityLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) cityLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));

							}
						}
						cityMatchedSix = true;
					}
				}
				// No built-in match: the extra entry is removed from both lists and the new pick
				// is appended to both. Bean and name indices stay aligned, the row is re-rendered,
				// and index 5 is highlighted.
				if (!cityMatchedSix) {
					cityNames.remove(5);
					cityNames.add(selectedNames);
					cityBeans.remove(5);
					cityBeans.add(new PositionlableBean(selectedNames, item.id, 1, 1));
					this.selectedCityId = item.id;
					cityLabels.setArrayListString(cityNames);
					cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 5; k++) {
						cityLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				// Reset here so the next result starts unmatched.
				cityMatchedSix = false;
				this.selectedCityName = selectedNames;
				this.selectedCityId = item.id;

			}

			// Base size 5: only built-in cities are present. Example: picking id 310000 matches
			// index 2 (上海) and highlights it, while picking an id not in the list appends it at
			// index 5 as the first extra label.
			if (cityNames.size() == 5) {
				for (int i = 0; i < cityNames.size(); i++) {
					if (cityBeans.get(i).getId() == item.id) {
						this.selectedCityId = item.id;
						cityLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) cityLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int k = 0; k < cityNames.size(); k++) {
							if (k != i) {
								cityLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) cityLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						cityMatchedFive = true;
					}
				}
				// Appending grows both lists to 6, so any later result for this row takes the
				// replace path above.
				if (!cityMatchedFive) {
					cityNames.add(selectedNames);
					cityBeans.add(new PositionlableBean(selectedNames, item.id, 1, 1));
					this.selectedCityId = item.id;
					cityLabels.setArrayListString(cityNames);
					cityLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) cityLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 5; k++) {
						cityLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) cityLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				cityMatchedFive = false;
				this.selectedCityName = selectedNames;
				this.selectedCityId = item.id;

			}

			// The row may have been re-rendered above, so padding and tap listeners are reattached
			// to every label, including the extra one, each capturing its own bean's id and name.
			for (int j = 0; j < cityNames.size(); j++) {
				cityLabels.getChildAt(j).setPadding(15, 10, 15, 10);

				final int id = cityBeans.get(j).getId();
				final String name = cityBeans.get(j).getName();
				cityLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						for (int i = 0; i < cityNames.size(); i++) {
							View childView = cityLabels.getChildAt(i);
							childView.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
						}
						view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

						selectedCityId = id;
						selectedCityName = name;
					}
				});

			}

			break;
		// Industry mirrors city with base size 6 and the extra label at index 6. The stored and
		// displayed name is always the last item's name, with no 全部 substitution.
		case Industy:
			if (industryNames.size() == 7) {
				for (int i = 0; i < industryNames.size() - 1; i++) {
					if (industryBeans.get(i).getId() == item.id) {
						industryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						// A built-in match grays the extra label at index 6 and every other
						// built-in label, leaving only the match green.
						industryLabels.getChildAt(6).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int k = 0; k < 6; k++) {
							if (k != i) {
								industryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));

							}
						}
						industryMatchedSeven = true;
					}
				}
				// Replaces the extra industry entry with the new pick in both lists, keeping them
				// aligned, then re-renders and highlights index 6.
				if (!industryMatchedSeven) {
					industryNames.remove(6);
					industryNames.add(item.name);
					industryBeans.remove(6);
					industryBeans.add(new PositionlableBean(item.name, item.id, 5, 1));
					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 6; k++) {
						industryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				industryMatchedSeven = false;
				this.selectedIndustryId = item.id;
				this.selectedIndustryName = item.name;

			}

			// No extra label yet: the pick is matched against all six built-in industries,
			// including 不限 with id 0, and is appended at index 6 if none matches.
			if (industryNames.size() == 6) {
				for (int i = 0; i < industryNames.size(); i++) {
					if (industryBeans.get(i).getId() == item.id) {
						industryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) industryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int k = 0; k < industryNames.size(); k++) {
							if (k != i) {
								industryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) industryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						industryMatchedSix = true;
					}
				}
				if (!industryMatchedSix) {
					industryNames.add(item.name);
					industryBeans.add(new PositionlableBean(item.name, item.id, 6, 1));
					industryLabels.setArrayListString(industryNames);
					industryLabels.getChildAt(6).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) industryLabels.getChildAt(6)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 6; k++) {
						industryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) industryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				industryMatchedSix = false;
				this.selectedIndustryId = item.id;
				this.selectedIndustryName = item.name;

			}

			// Rebinds every industry label, since the row may have been re-rendered above and
			// listeners must capture the current beans.
			for (int j = 0; j < industryNames.size(); j++) {
				industryLabels.getChildAt(j).setPadding(15, 10, 15, 10);

				final int id = industryBeans.get(j).getId();
				final String name = industryBeans.get(j).getName();
				industryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						for (int i = 0; i < industryNames.size(); i++) {
							View childView = industryLabels.getChildAt(i);
							childView.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
						}
						view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

						selectedIndustryId = id;
						selectedIndustryName = name;
					}
				});

			}
			break;
		// Job type results update the profession lists shown in jobCategoryLabels, with base size
		// 4 and the extra label at index 4.
		case Jobtype:
			if (professionNames.size() == 5) {
				// Searches built-in indices 0 to 3 only, so re-picking the current extra item goes
				// through the replace branch below.
				for (int i = 0; i < professionNames.size() - 1; i++) {
					if (professionBeans.get(i).getId() == item.id) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int k = 0; k < 4; k++) {
							if (k != i) {
								jobCategoryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));

							}
						}
						professionMatchedFive = true;
					}
				}
				// Replaces the extra profession entry at index 4 in both lists, then re-renders
				// the row and highlights it.
				if (!professionMatchedFive) {
					professionNames.remove(4);
					professionNames.add(item.name);
					professionBeans.remove(4);
					professionBeans.add(new PositionlableBean(item.name, item.id, 4, 1));
					jobCategoryLabels.setArrayListString(professionNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 4; k++) {
						jobCategoryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				professionMatchedFive = false;
				this.selectedProfessionId = item.id;
				this.selectedProfessionName = item.name;

			}

			// No extra label yet: matches the pick against the four built-in professions, or
			// appends it at index 4.
			if (professionNames.size() == 4) {
				for (int i = 0; i < professionNames.size(); i++) {
					if (professionBeans.get(i).getId() == item.id) {
						jobCategoryLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) jobCategoryLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int k = 0; k < professionNames.size(); k++) {
							if (k != i) {
								jobCategoryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						professionMatchedFour = true;
					}
				}
				if (!professionMatchedFour) {
					professionNames.add(item.name);
					professionBeans.add(new PositionlableBean(item.name, item.id, 4, 1));
					jobCategoryLabels.setArrayListString(professionNames);
					jobCategoryLabels.getChildAt(4).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) jobCategoryLabels.getChildAt(4)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 4; k++) {
						jobCategoryLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) jobCategoryLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				professionMatchedFour = false;
				this.selectedProfessionId = item.id;
				this.selectedProfessionName = item.name;

			}
			// Rebinds all job category labels so each tap records the id and name of its current
			// bean.
			for (int j = 0; j < professionNames.size(); j++) {
				jobCategoryLabels.getChildAt(j).setPadding(15, 10, 15, 10);

				final int id = professionBeans.get(j).getId();
				final String name = professionBeans.get(j).getName();
				jobCategoryLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						for (int i = 0; i < professionNames.size(); i++) {
							View childView = jobCategoryLabels.getChildAt(i);
							childView.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
						}
						view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

						selectedProfessionId = id;
						selectedProfessionName = name;
					}
				});

			}
			break;
		// Experience uses base size 5 with the extra label at index 5; the single-level dialog
		// returns one item.
		case Exp:
			if (experienceNames.size() == 6) {
				for (int i = 0; i < experienceNames.size() - 1; i++) {
					if (experienceBeans.get(i).getId() == item.id) {
						workExperienceLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) workExperienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						workExperienceLabels.getChildAt(5).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) workExperienceLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int k = 0; k < 5; k++) {
							if (k != i) {
								workExperienceLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) workExperienceLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));

							}
						}
						experienceMatchedSix = true;
					}
				}
				// Replaces the extra experience entry at index 5 in both lists before re-rendering
				// the row.
				if (!experienceMatchedSix) {
					experienceNames.remove(5);
					experienceNames.add(item.name);
					experienceBeans.remove(5);
					experienceBeans.add(new PositionlableBean(item.name, item.id, 5, 1));
					workExperienceLabels.setArrayListString(experienceNames);
					workExperienceLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) workExperienceLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 5; k++) {
						workExperienceLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) workExperienceLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				experienceMatchedSix = false;
				this.selectedExperienceId = item.id;
				this.selectedExperienceName = item.name;

			}

			// No extra label yet: matches against the five built-in experience entries, or appends
			// the pick at index 5.
			if (experienceNames.size() == 5) {
				for (int i = 0; i < experienceNames.size(); i++) {
					if (experienceBeans.get(i).getId() == item.id) {
						workExperienceLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) workExperienceLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int k = 0; k < experienceNames.size(); k++) {
							if (k != i) {
								workExperienceLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) workExperienceLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						experienceMatchedFive = true;
					}
				}
				if (!experienceMatchedFive) {
					experienceNames.add(item.name);
					experienceBeans.add(new PositionlableBean(item.name, item.id, 5, 1));
					workExperienceLabels.setArrayListString(experienceNames);
					workExperienceLabels.getChildAt(5).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) workExperienceLabels.getChildAt(5)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 5; k++) {
						workExperienceLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) workExperienceLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				experienceMatchedFive = false;
				this.selectedExperienceId = item.id;
				this.selectedExperienceName = item.name;

			}
			// Rebinds every experience label after any re-render, each listener capturing its own
			// bean's id and name.
			for (int j = 0; j < experienceNames.size(); j++) {
				workExperienceLabels.getChildAt(j).setPadding(15, 10, 15, 10);

				final int id = experienceBeans.get(j).getId();
				final String name = experienceBeans.get(j).getName();
				workExperienceLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						for (int i = 0; i < experienceNames.size(); i++) {
							View childView = workExperienceLabels.getChildAt(i);
							childView.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
						}
						view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

						selectedExperienceId = id;
						selectedExperienceName = name;
					}
				});

			}
			break;
		// Major results update professionLabels, the row that shows majorNames, with base size 3
		// and the extra label at index 3.
		case Marjor:
			if (majorNames.size() == 4) {
				for (int i = 0; i < majorNames.size() - 1; i++) {
					if (majorBeans.get(i).getId() == item.id) {
						professionLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) professionLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						professionLabels.getChildAt(3).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF666666));
						for (int k = 0; k < 3; k++) {
							if (k != i) {
								professionLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) professionLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));

							}
						}
						majorMatchedFour = true;
					}
				}
				// Replaces the extra major entry at index 3 in both lists, then re-renders and
				// highlights it.
				if (!majorMatchedFour) {
					majorNames.remove(3);
					majorNames.add(item.name);
					majorBeans.remove(3);
					majorBeans.add(new PositionlableBean(item.name, item.id, 1, 1));
					professionLabels.setArrayListString(majorNames);
					professionLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 3; k++) {
						professionLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				majorMatchedFour = false;
				this.selectedMajorId = item.id;
				this.selectedMajorName = item.name;

			}

			// No extra label yet: matches against the three built-in majors, or appends the pick
			// at index 3.
			if (majorNames.size() == 3) {
				for (int i = 0; i < majorNames.size(); i++) {
					if (majorBeans.get(i).getId() == item.id) {
						professionLabels.getChildAt(i).setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) professionLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
						for (int k = 0; k < majorNames.size(); k++) {
							if (k != i) {
								professionLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
								((TextView) professionLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
							}
						}
						majorMatchedThree = true;
					}
				}
				if (!majorMatchedThree) {
					majorNames.add(item.name);
					majorBeans.add(new PositionlableBean(item.name, item.id, 1, 1));
					professionLabels.setArrayListString(majorNames);
					professionLabels.getChildAt(3).setBackgroundResource(R.drawable.btn_greenstyle_selected);
					((TextView) professionLabels.getChildAt(3)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
					for (int k = 0; k < 3; k++) {
						professionLabels.getChildAt(k).setBackgroundResource(R.drawable.gray_rectang_shape);
						((TextView) professionLabels.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF666666));
					}
				}
				majorMatchedThree = false;
				this.selectedMajorId = item.id;
				this.selectedMajorName = item.name;

			}
			// Rebinds every major label so taps record the current bean at each index.
			for (int j = 0; j < majorNames.size(); j++) {
				professionLabels.getChildAt(j).setPadding(15, 10, 15, 10);

				final int id = majorBeans.get(j).getId();
				final String name = majorBeans.get(j).getName();
				professionLabels.getChildAt(j).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						for (int i = 0; i < majorNames.size(); i++) {
							View childView = professionLabels.getChildAt(i);
							childView.setBackgroundResource(R.drawable.gray_rectang_shape);
							((TextView) childView).setTextColor(getResources().getColor(R.color.cFF666666));
						}
						view.setBackgroundResource(R.drawable.btn_greenstyle_selected);
						((TextView) view).setTextColor(getResources().getColor(R.color.cFF0DB6D7));

						selectedMajorId = id;
						selectedMajorName = name;
					}
				});

			}
			break;
		// Type and Salery are never assigned to currentFilter in this class, so a result can only
		// reach here through them and changes nothing.
		default:
			break;
		}
	}

	/**
	 * Copies each row's selected id and name into the bean, overwriting any values from an earlier
	 * submit, posts it and closes the screen. Degree is included, though only taps and
	 * restoreSelection can set it.
	 */
	private void submitSelection(PersonConnectBean connectBean) {

		connectBean.industry = selectedIndustryId;
		connectBean.industryName = selectedIndustryName;
		connectBean.city = selectedCityId;
		connectBean.cityName = selectedCityName;
		connectBean.profession = selectedProfessionId;
		connectBean.professionName = selectedProfessionName;
		connectBean.degree = selectedDegreeId;
		connectBean.degreeName = selectedDegreeName;
		connectBean.major = selectedMajorId;
		connectBean.majorName = selectedMajorName;
		connectBean.experience = selectedExperienceId;
		connectBean.experienceName = selectedExperienceName;

		// Hands the same connectBean instance to EventBus subscribers on every submit.
		EventBus.getDefault().post(connectBean);
		// Closes without the slide-down transition that the back button applies.
		finish();
	}

}
