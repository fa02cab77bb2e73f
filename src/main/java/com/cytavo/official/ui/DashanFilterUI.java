/*
 * Lets the user build a contact search filter on one of up to four tabs and pass it on. onCreate
 * builds the views, uses the intent extras to decide which tabs exist and which one opens first,
 * and wires the pickers and text fields so they all feed into refreshOkButton. It then fills the
 * school and company choices, first from the local cache and then from a profile request. Pressing
 * OK reads the current tab's fields into filterParams and stores the filter as history, keeping at
 * most five entries. It then either returns the filter as the activity result or starts
 * DashanSwitchFilterUI with it.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.SimpleListAdapter;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.DashanFilterInfoBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker fields that map to dictionaries keep the chosen item's name as their text and its id as
 * their Integer tag. The OK handler reads the tag, and refreshOkButton reads the text, so every
 * picker callback updates both.
 */
@SuppressLint("NewApi")
public class DashanFilterUI extends BaseCustomTitleActivity implements TextWatcher {
	Button okButton, cancelButton;
	TabHost tabHost;
	TextView industryJobType;
	TextView industryExperience;
	EditText industryKeywords;
	TextView colleagueCompany;
	TextView colleagueJobType;
	EditText colleagueKeywords;
	TextView classmateSchool;
	TextView classmateMajor;
	EditText classmateKeywords;
	TextView talentIndustry;
	TextView talentJobType;
	TextView talentExperience;
	/**
	 * Only the talent tab uses this field. It auto-completes from the lines of the bundled school
	 * file, and the OK handler sends its raw text as "school".
	 */
	CustomAutoCompleteTextView schoolInput;
	EditText talentKeywords;
	SimpleListAdapter<String> schoolAdapter;
	/**
	 * Read from the TYPE_CODE extra, with -1 when the extra is absent. It only chooses which tab
	 * is selected first, and the OK handler derives its own type from the selected tab.
	 */
	int filterType;
	private static final String TAB_INDUSTRY = "industry";
	private static final String TAB_COLLEAGUE = "colleague";
	private static final String TAB_CLASSMATE = "classmate";
	private static final String TAB_TALENT = "talent";
	/**
	 * Shared by both loaders and the school and company pickers. Cached entries are split by
	 * tagIndex, and a successful profile response replaces each list whose part is present.
	 */
	ArrayList<WorkAndEdu> eduList = new ArrayList<WorkAndEdu>();
	ArrayList<WorkAndEdu> workList = new ArrayList<WorkAndEdu>();
	/**
	 * initTabs sets these flags from the TABS extra. They must be set before the addTab calls in
	 * initViews, because a tab whose flag is false is never added.
	 */
	boolean hasIndustryTab = false;
	boolean hasColleagueTab = false;
	boolean hasClassmateTab = false;
	private boolean hasTalentTab = false;

	public static final String TYPE_CODE = "typeCode";
	public static final String TYPE_NAME = "typeName";
	public static final String TABS = "tabs";
	/**
	 * A single map that is reused. It is cleared on every accepted OK press, and that same map
	 * object is placed in both the result list and the saved history entry.
	 */
	Map<String, String> filterParams = new HashMap<String, String>();

	/**
	 * Comes from the "continue_filter" extra. When true, the filter goes back to the caller
	 * through setResult. When false, the filter starts DashanSwitchFilterUI.
	 */
	boolean continueFilter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dashan_filter, "");
		initViews();
		setListeners();
		loadCachedEduAndWork();
		loadRemoteProfile();
		refreshOkButton();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		okButton = (Button) findViewById(R.id.btnOK);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		industryJobType = (TextView) findViewById(R.id.tvIndustryJobType);
		// Each tag-backed picker starts at 0, so a picker the user never touched is sent as "0"
		// instead of failing the Integer cast in the OK handler.
		industryJobType.setTag(0);
		industryExperience = (TextView) findViewById(R.id.tvIndustryExperience);
		industryExperience.setTag(0);
		industryKeywords = (EditText) findViewById(R.id.tvIndustryKeywords);

		colleagueCompany = (TextView) findViewById(R.id.tvColleagueCompany);
		colleagueJobType = (TextView) findViewById(R.id.tvColleagueJobType);
		colleagueJobType.setTag(0);
		colleagueKeywords = (EditText) findViewById(R.id.tvColleagueKeywords);

		classmateSchool = (TextView) findViewById(R.id.tvClassmateSchool);
		classmateMajor = (TextView) findViewById(R.id.tvClassmateProfession);
		classmateMajor.setTag(0);
		classmateKeywords = (EditText) findViewById(R.id.tvClassmateKeywords);

		talentIndustry = (TextView) findViewById(R.id.tvTalentIndustry);
		talentIndustry.setTag(0);
		talentJobType = (TextView) findViewById(R.id.tvTalentJobType);
		talentJobType.setTag(0);
		talentExperience = (TextView) findViewById(R.id.tvTalentExperience);
		talentExperience.setTag(0);
		schoolInput = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
		talentKeywords = (EditText) findViewById(R.id.tvTalentKeywords);

		// Suggestions come from the school file split into lines. With a threshold of 1, the
		// dropdown appears after the first typed character.
		schoolAdapter = new SimpleListAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
				TextUtil.splitLines(mContext, AppConstants.SCHOOL_FILE));
		schoolInput.setAdapter(schoolAdapter);
		schoolInput.setThreshold(1);

		filterType = getIntent().getIntExtra(TYPE_CODE, -1);
		continueFilter = getIntent().getBooleanExtra("continue_filter", false);

		// This must come before the addTab calls below, because it sets the has*Tab flags they
		// test.
		initTabs();

		// 同行
		View industryView = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
		TextView industryViewTextView = (TextView) industryView.findViewById(R.id.tvType);
		industryViewTextView.setText("同行");

		// 同事
		View colleageView = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
		TextView colleageViewTextView = (TextView) colleageView.findViewById(R.id.tvType);
		colleageViewTextView.setText("同事");

		// 同学
		View classmateView = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
		TextView classmateViewTextView = (TextView) classmateView.findViewById(R.id.tvType);
		classmateViewTextView.setText("同学");

		// 人才
		View talentView = LayoutInflater.from(this).inflate(R.layout.tab_dashan_indicator, null);
		TextView talentViewTextView = (TextView) talentView.findViewById(R.id.tvType);
		talentViewTextView.setText("人才");

		// All four indicator views are inflated, but only the ones whose flag is set are attached.
		// The tab tags here are the strings the OK handler and refreshOkButton compare against.
		if (hasIndustryTab) {
			tabHost.addTab(tabHost.newTabSpec(TAB_INDUSTRY).setIndicator(industryView).setContent(R.id.tabIndustry));
		}

		if (hasColleagueTab) {
			tabHost.addTab(tabHost.newTabSpec(TAB_COLLEAGUE).setIndicator(colleageView).setContent(R.id.tabColleague));
		}

		if (hasClassmateTab) {
			tabHost.addTab(tabHost.newTabSpec(TAB_CLASSMATE).setIndicator(classmateView).setContent(R.id.tabClassmate));
		}

		if (hasTalentTab) {
			tabHost.addTab(tabHost.newTabSpec(TAB_TALENT).setIndicator(talentView).setContent(R.id.tabTalent));
		}

		titleTextView.setText("人脉筛选");
		// filterType 1 selects talent, 2 selects colleague, and 3 selects industry. Every other
		// value, including 4, 5, 6 and the -1 default, selects classmate.
		if (filterType == 1) {
			tabHost.setCurrentTabByTag(TAB_TALENT);
		} else if (filterType == 2) {
			tabHost.setCurrentTabByTag(TAB_COLLEAGUE);
		} else if (filterType == 3) {
			tabHost.setCurrentTabByTag(TAB_INDUSTRY);
		} else if (filterType == 4) {
			tabHost.setCurrentTabByTag(TAB_CLASSMATE);
		} else if (filterType == 5) {
			tabHost.setCurrentTabByTag(TAB_CLASSMATE);
		} else if (filterType == 6) {
			tabHost.setCurrentTabByTag(TAB_CLASSMATE);
		} else {
			tabHost.setCurrentTabByTag(TAB_CLASSMATE);
		}
	}

	private void setListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// refreshOkButton is checked again here, so an OK press only builds a filter while
				// the current tab has at least one non-empty field.
				if (refreshOkButton()) {
					MobclickAgent.onEvent(DashanFilterUI.this.mContext,
							DashanFilterUI.this.mContext.getResources()
									.getString(R.string.Dashan_filter_OK_button));
					filterParams.clear();
					// The type codes match the lab ids tested in initTabs: talent 1, colleague 2,
					// industry 3 and classmate 6. If the current tag matches no branch, type stays
					// 0 and hash stays "".
					int type = 0;
					String hash = "";
					if (TAB_INDUSTRY.equals(tabHost.getCurrentTabTag())) {
						type = 3;
						filterParams.put("jobType", ((Integer) industryJobType.getTag()) + "");
						filterParams.put("experience", ((Integer) industryExperience.getTag()) + "");
						String keys = industryKeywords.getText().toString().trim();
						// Keywords go into the map only when non-empty after trimming, but the
						// hash always includes them. For example, job type id 12 with no
						// experience and no keywords gives the hash
						// "type:industry,jobType:12,experience:0,keywords:".
						if (keys != null && !"".equals(keys)) {
							filterParams.put("keywords", keys);
						}
						hash = "type:" + TAB_INDUSTRY + ",jobType:" + filterParams.get("jobType") + ",experience:" + filterParams.get("experience") + ",keywords:" + keys;
					} else if (TAB_COLLEAGUE.equals(tabHost.getCurrentTabTag())) {
						type = 2;
						// The company is sent as its display text even when it is empty, because
						// this field has no id tag.
						filterParams.put("corp", colleagueCompany.getText().toString().trim());
						filterParams.put("jobType", ((Integer) colleagueJobType.getTag()) + "");
						String keys = colleagueKeywords.getText().toString().trim();
						if (keys != null && !"".equals(keys)) {
							filterParams.put("keywords", keys);
						}
						hash = "type:" + TAB_COLLEAGUE + ",corp:" + filterParams.get("corp") + ",jobType:" + filterParams.get("jobType") + ",keywords:" + keys;
					} else if (TAB_CLASSMATE.equals(tabHost.getCurrentTabTag())) {
						type = 6;
						// The school is sent as text and the major as its id tag, which stays "0"
						// until the user picks a major.
						filterParams.put("school", classmateSchool.getText().toString().trim());
						filterParams.put("major", ((Integer) classmateMajor.getTag()) + "");
						String keys = classmateKeywords.getText().toString().trim();
						if (keys != null && !"".equals(keys)) {
							filterParams.put("keywords", keys);
						}
						hash = "type:" + TAB_CLASSMATE + ",school:" + filterParams.get("school") + ",major:" + filterParams.get("major") + ",keywords:" + keys;
					} else if (TAB_TALENT.equals(tabHost.getCurrentTabTag())) {
						type = 1;
						filterParams.put("profession", ((Integer) talentIndustry.getTag()) + "");
						filterParams.put("jobType", ((Integer) talentJobType.getTag()) + "");
						filterParams.put("experience", ((Integer) talentExperience.getTag()) + "");
						// The talent tab sends four base fields: three ids taken from tags and the
						// school as typed text.
						filterParams.put("school", schoolInput.getText().toString().trim());
						String keys = talentKeywords.getText().toString().trim();
						if (keys != null && !"".equals(keys)) {
							filterParams.put("keywords", keys);
						}
						hash = "type:" + TAB_TALENT + ",profession:" + filterParams.get("profession") + ",jobType:" + filterParams.get("jobType") + ",experience:" + filterParams.get("experience") + ",school:" + filterParams.get("school") + ",keywords:" + keys;
					}
					
					//成功后构建一个list：
					 ArrayList<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
					 resultList.add(filterParams);					
					 
					 //创建数据对象，保存为筛选历史，最多保留最近的5条：
					 DashanFilterInfoBean dashanFilterInfoBean = new DashanFilterInfoBean();
					 dashanFilterInfoBean.paramList = resultList;
					 dashanFilterInfoBean.filterType = type;
					 dashanFilterInfoBean.historyHash = hash;
					 // The history is saved before the activity leaves, so it is stored whichever
					 // of the two exits below is taken.
					 saveFilterHistory(dashanFilterInfoBean);
					
					Intent dataIntent = new Intent();
					dataIntent.putExtra("resultData", resultList);
					dataIntent.putExtra("filterType", type);

					// In continue mode the caller receives resultData and filterType through
					// RESULT_OK. Otherwise the same extras start the switch screen.
					if (continueFilter) {
						setResult(RESULT_OK, dataIntent);
					} else {
						dataIntent.setClass(mContext, DashanSwitchFilterUI.class);
						startActivity(dataIntent);
					}
					
					// The filter screen closes in both branches.
					finish();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the cancel analytics event, then leaves through the normal back handling
				// without setting any result.
				MobclickAgent.onEvent(DashanFilterUI.this.mContext,
						DashanFilterUI.this.mContext.getResources()
								.getString(R.string.Dashan_filter_cancel_button));
				onBackPressed();
			}
		});

		// 同行
		industryJobType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new three-level position dialog is built on each click, and clearSelection
				// starts it with nothing highlighted. The callback stores the name as text and the
				// id as tag, then re-evaluates OK.
				IDictDialog thirdDictDialog = DictDialogFactory.createDialog(
					IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
					DictDataManager.DictType.POSITION_FUNCTION);
				thirdDictDialog.setTitle("职位类别");
				thirdDictDialog.clearSelection();
				thirdDictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
	
					@Override
					public void onDictItemClick(DictItem item) {
						industryJobType.setText(item.name);
						industryJobType.setTag(item.id);
						refreshOkButton();
					}
				});
				thirdDictDialog.show();
			}
		});

		industryExperience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Work-year picker with a single level. It updates text and tag in the same way as
				// the job-type pickers.
				IDictDialog dialog = DictDialogFactory.createDialog(
					IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
					DictDataManager.DictType.WORKYEAR);
		        dialog.setTitle(" 工作经验");
		        dialog.clearSelection();
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					
					@Override
					public void onDictItemClick(DictItem item) {
						industryExperience.setText(item.name);
						industryExperience.setTag(item.id);
						refreshOkButton();						
					}
				});
				dialog.show();
			}
		});

		industryKeywords.addTextChangedListener(this);

		// 同事
		colleagueCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens when no work entries have been loaded. Otherwise the dialog
				// lists the company names in workList order, and which indexes into that array.
				if (workList == null || workList.isEmpty()) {
					return;
				}
				final String[] corpNames = new String[workList.size()];
				for (int i = 0; i < workList.size(); i++) {
					corpNames[i] = workList.get(i).corpName;
				}
				CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
				builder.setTitle("公司");
				builder.setItems(corpNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the text is set, because the OK handler reads the company from the
						// text.
						colleagueCompany.setText(corpNames[which]);
						dialog.dismiss();
						refreshOkButton();
					}
				});
				builder.create().show();
			}
		});

		colleagueJobType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog thirdDictDialog = DictDialogFactory.createDialog(
						IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
						DictDataManager.DictType.POSITION_FUNCTION);
				thirdDictDialog.setTitle("职位类别");
				thirdDictDialog.clearSelection();
				thirdDictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
			
					@Override
					public void onDictItemClick(DictItem item) {
						colleagueJobType.setText(item.name);
						colleagueJobType.setTag(item.id);
						refreshOkButton();
					}
				});
				thirdDictDialog.show();
			}
		});

		colleagueKeywords.addTextChangedListener(this);

		// 同学
		classmateSchool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eduList == null || eduList.isEmpty()) {
					return;
				}
				// Mirrors the company picker using eduList school names. When the list is empty
				// the click is ignored.
				final String[] schoolNames = new String[eduList.size()];
				for (int i = 0; i < eduList.size(); i++) {
					schoolNames[i] = eduList.get(i).schoolName;
				}
				CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
				builder.setTitle("学校");
				builder.setItems(schoolNames, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						classmateSchool.setText(schoolNames[which]);
						dialog.dismiss();
						refreshOkButton();
					}
				});
				builder.create().show();
			}
		});

		classmateMajor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The major comes from the two-level student-major dictionary, and its id is
				// stored in the tag.
				IDictDialog twoLevelCategoryDictDialog = DictDialogFactory.createDialog(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictDataManager.DictType.ASSETS_STU_MAJOR);
				twoLevelCategoryDictDialog.setTitle("专业");
				twoLevelCategoryDictDialog.clearSelection();
				twoLevelCategoryDictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
			
					@Override
					public void onDictItemClick(DictItem item) {
						classmateMajor.setText(item.name);
						classmateMajor.setTag(item.id);
						refreshOkButton();
					}
				});
				twoLevelCategoryDictDialog.show();
			}
		});

		classmateKeywords.addTextChangedListener(this);

		// 人才
		talentIndustry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The industry picker uses the two-level industry dictionary. Its id is sent as
				// "profession" in the talent branch of the OK handler.
				IDictDialog twoLevelCategoryDictDialog = DictDialogFactory.createDialog(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
						DictDataManager.DictType.INDUSTRY);
				twoLevelCategoryDictDialog.setTitle("从事行业");
				twoLevelCategoryDictDialog.clearSelection();
				twoLevelCategoryDictDialog
						.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

							@Override
							public void onDictItemClick(DictItem item) {
								talentIndustry.setText(item.name);
								talentIndustry.setTag(item.id);
								refreshOkButton();
							}
						});
				twoLevelCategoryDictDialog.show();
			}
		});

		talentJobType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog thirdDictDialog = DictDialogFactory.createDialog(
						IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext,
						DictDataManager.DictType.POSITION_FUNCTION);
				thirdDictDialog.setTitle("职位类别");
				thirdDictDialog.clearSelection();
				thirdDictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
			
					@Override
					public void onDictItemClick(DictItem item) {
						talentJobType.setText(item.name);
						talentJobType.setTag(item.id);
						refreshOkButton();
					}
				});
				thirdDictDialog.show();
			}
		});

		talentExperience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IDictDialog dialog = DictDialogFactory.createDialog(
						IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
						DictDataManager.DictType.WORKYEAR);
				dialog.setTitle(" 工作经验");
				dialog.clearSelection();
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						talentExperience.setText(item.name);
						talentExperience.setTag(item.id);
						refreshOkButton();
					}
				});
				dialog.show();
			}
		});

		schoolInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the cursor when the auto-complete field is tapped.
				schoolInput.setCursorVisible(true);
			}
		});

		// Typing in any of the five edit fields reaches afterTextChanged, which re-evaluates OK.
		schoolInput.addTextChangedListener(this);

		talentKeywords.addTextChangedListener(this);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Each tab has its own fields, so switching tabs must recompute whether OK is
				// enabled.
				refreshOkButton();
			}
		});

	}
	
	//获取上个界面传过来的tab数据，人才以外数量为0的标签不显示
	@SuppressWarnings("unchecked")
	public void initTabs(){
		// Expects a List of AccostLabsItem under TABS. If the extra is missing or not a List,
		// every flag stays false. Null items are skipped.
		Serializable tabChartsList = getIntent().getSerializableExtra(TABS);
		if(tabChartsList!=null && tabChartsList instanceof List){
			List<AccostLabsResponseBean.AccostLabsItem> list = (List<AccostLabsResponseBean.AccostLabsItem>) tabChartsList;
			for (AccostLabsResponseBean.AccostLabsItem accostLabsItem : list) {
				if(accostLabsItem==null)
					continue;
				
				// Talent is enabled whenever lab id 1 is present, whatever its count. Industry (3)
				// and colleague (2) need countOfExp above 0. Any of ids 4, 5 or 6 with a positive
				// count enables the single classmate tab.
				if(accostLabsItem.getLabId()==1){
					hasTalentTab = true;
				}else if(accostLabsItem.getLabId()==3 && accostLabsItem.getCountOfExp()>0){
					hasIndustryTab = true;
				}else if(accostLabsItem.getLabId()==2 && accostLabsItem.getCountOfExp()>0){
					hasColleagueTab = true;
				}else if((accostLabsItem.getLabId()==6
						|| accostLabsItem.getLabId()==4
						|| accostLabsItem.getLabId()==5)
						&& accostLabsItem.getCountOfExp()>0){
					hasClassmateTab = true;
				}				
			}
		}
	}

	/**
	 * Enables OK when any field on the current tab has non-empty text, and returns the resulting
	 * enabled state. Keyword text is checked untrimmed here, while the OK handler trims it. If the
	 * current tag matches no tab, the enabled state is left as it was and returned unchanged.
	 */
	boolean refreshOkButton() {
		boolean ret = false;
		if (TAB_INDUSTRY.equals(tabHost.getCurrentTabTag())) {
			if (TextUtil.isEmpty(industryJobType.getText().toString()) && TextUtil.isEmpty(industryExperience.getText().toString()) && TextUtil.isEmpty(industryKeywords.getText().toString())) {
				okButton.setEnabled(false);
			}else {
				okButton.setEnabled(true);
			}
		} else if (TAB_COLLEAGUE.equals(tabHost.getCurrentTabTag())) {
			if (TextUtil.isEmpty(colleagueCompany.getText().toString()) && TextUtil.isEmpty(colleagueJobType.getText().toString()) && TextUtil.isEmpty(colleagueKeywords.getText().toString())) {
				okButton.setEnabled(false);
			}else {
				okButton.setEnabled(true);
			}
		} else if (TAB_CLASSMATE.equals(tabHost.getCurrentTabTag())) {
			if (TextUtil.isEmpty(classmateSchool.getText().toString()) && TextUtil.isEmpty(classmateMajor.getText().toString()) && TextUtil.isEmpty(classmateKeywords.getText().toString())) {
				okButton.setEnabled(false);
			}else {
				okButton.setEnabled(true);
			}
		} else if (TAB_TALENT.equals(tabHost.getCurrentTabTag())) {
			if (TextUtil.isEmpty(talentExperience.getText().toString()) && TextUtil.isEmpty(talentIndustry.getText().toString()) && TextUtil.isEmpty(talentJobType.getText().toString()) && TextUtil.isEmpty(schoolInput.getText().toString()) && TextUtil.isEmpty(talentKeywords.getText().toString())) {
				okButton.setEnabled(false);
			}else {
				okButton.setEnabled(true);
			}
		}
		ret = okButton.isEnabled();
		return ret;
	}

	private boolean loadCachedEduAndWork() {
		boolean ret = false;
		// Reads every cached WorkAndEdu. Entries with tagIndex 1 are schools and entries with
		// tagIndex 2 are jobs. Any other index is dropped. The lists are cleared only when the
		// cache returned something.
		ArrayList<WorkAndEdu> all = (ArrayList<WorkAndEdu>) DataCacheManager.getInstance(mContext).selectAll(WorkAndEdu.class);
		if (all != null && !all.isEmpty()) {
			eduList.clear();
			workList.clear();
			for (WorkAndEdu wae : all) {
				if (wae.tagIndex == 1) {// school
					eduList.add(wae);
				} else if (wae.tagIndex == 2) {// work
					workList.add(wae);
				}
			}
			// A field is prefilled only when exactly one entry exists. With two schools, for
			// example, the field stays empty and the user chooses one from the dialog.
			if (eduList.size() == 1) {
				classmateSchool.setText(eduList.get(0).schoolName);
			}
			if (workList.size() == 1) {
				colleagueCompany.setText(workList.get(0).corpName);
			}
			ret = true;
		}
		return ret;
	}

	private void loadRemoteProfile() {
		BaseRequest mBaseRequest = new BaseRequest();
		// Posts an empty BaseRequest to the profile detail endpoint. The result can replace the
		// cached lists.
		NetworkManager.getInstance(mContext).requestSimple(ApiUrls.PROFILE_DETAIL, JsonUtil.toJson(mBaseRequest),
				new ResponseListener() {

					@Override
					public void onStart2() {
					}

					@Override
					public void onError2(NetworkException e) {
						// The error path goes through onComplete, which shows the network error
						// toast.
						onComplete();
					}

					@Override
					public void onWait() {
					}

					@Override
					public void onResult2(String result) {
						ProfileDetailBean pdb = JsonUtil
								.parseProfileDetail(mContext, result);
						// A response is used only when it parses and its code is 0. Each list is
						// replaced only when its part of the response is non-null, so a missing
						// part keeps the cached entries.
						if (pdb != null && pdb.getCode() == 0) {
							if (pdb.eduExperience != null) {
								eduList.clear();
								for (WorkAndEdu wae : pdb.eduExperience) {
									eduList.add(wae);
								}
							}
							if (pdb.workExperience != null) {
								workList.clear();
								for (WorkAndEdu wae : pdb.workExperience) {
									workList.add(wae);
								}
							}
							// The lists are updated in the callback itself, but views are only
							// touched inside runOnUiThread. That block repeats the single-entry
							// prefill and refreshes OK.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (eduList.size() == 1) {
										classmateSchool.setText(eduList.get(0).schoolName);
									}
									if (workList.size() == 1) {
										colleagueCompany.setText(workList.get(0).corpName);
									}
									refreshOkButton();
								}
							});
						}
					}

					@Override
					public void onComplete() {
						// The toast is posted to the UI thread because the listener callbacks are
						// not assumed to run on it.
						DashanFilterUI.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext,
										R.string.network_error,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Only this callback acts, because the OK state depends on the final text after each edit.
		refreshOkButton();
	}

	/**
	 * 保存人脉的筛选历史记录
	 * 
	 * @param filterInfo
	 */
	public void saveFilterHistory(DashanFilterInfoBean filterInfo) {

		// 传入的筛选对象为空则不做任何操作
		if (filterInfo == null) {
			return;
		}
		// 取出已经存储的筛选历史记录
		AppPreferences mAppPreferences = AppPreferences.getInstance(mContext);
		// Loads the stored history. A missing object or list is created below, so the first save
		// starts from an empty list.
		DashanFilterInfoHistoryBean mHistoryBean = mAppPreferences.getDashanFilterHistory();

		// 当前存储的数据对象为空，则重新实例化，来存储筛选的数据
		if (mHistoryBean == null) {
			mHistoryBean = new DashanFilterInfoHistoryBean();
		}

		// 要存储的数据集合中的对象为空，则实例化此变量，来保存筛选过的历史数据
		if (mHistoryBean.filterInfos == null) {
			mHistoryBean.filterInfos = new ArrayList<DashanFilterInfoBean>();
		}

		int index = -1;
		DashanFilterInfoBean oldInfo = null;
		// 比较是否已经存储过同样的内容
		String newHower = filterInfo.historyHash;
		DashanFilterInfoBean filterInfoBean = null;
		for (int i = 0; i < mHistoryBean.filterInfos.size(); i++) {
			filterInfoBean = mHistoryBean.filterInfos.get(i);
			String old = filterInfoBean.historyHash;
			if (newHower.equals(old)) {
				index = i;
				break;
			}
		}

		// 删除已经存储过的历史数据
		if (index != -1) {
			// A duplicate is taken out so that it can be appended again as the newest entry.
			oldInfo = mHistoryBean.filterInfos.remove(index);
		}

		// 不存在
		if (oldInfo == null) {
			// 存储的历史数据未达到5条之前，添加历史数据到队列末尾
			if (mHistoryBean.filterInfos.size() < 5) {
				// New entries go to the end while there are fewer than five. At five, the oldest
				// entry at index 0 is removed first. For example, with entries A to E, saving F
				// gives B, C, D, E, F.
				mHistoryBean.filterInfos.add(filterInfo);
			} else {// 达到5条后
					// 删除队列首部的历史数据
				mHistoryBean.filterInfos.remove(0);
				mHistoryBean.filterInfos.add(filterInfo);
			}
		} else {// 存在
			// A duplicate was already removed, so appending keeps the size unchanged with no trim,
			// and it moves the filter to the end. The updated history is then written back to
			// preferences.
			mHistoryBean.filterInfos.add(filterInfo);
		}

		// 将筛选记录存储起来，供下次使用
		AppPreferences.getInstance(mContext).saveDashanFilterHistory(mHistoryBean);

	}
	
}
