/*
 * Lets the user add or edit one job subscription condition for full-time, part-time or internship
 * work, and submits it to the server. onCreate first reads the user type. initFilters then takes
 * the first saved filter of each type from the application's messageIndexes list, or builds a
 * blank one with id -1. initViews builds the tabs and fills the fields from those filters, and
 * bindListeners wires the dictionary pickers and the submit button; this order matters because
 * each step reads fields set by the step before. Each picker writes the chosen id into its filter
 * and the chosen name into its TextView, and refreshGoonButton judges whether the tab is ready
 * from those TextViews alone.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks.OnDictItemClickListener;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/*
 * 更改求职意向的行为是：
 * 先规整出三个种类的求职意向filterInfo
 * 然后点击goonButton，提交即可
 */
public class GoudaChanceChangeConditionUI extends BaseCustomTitleActivity {

	/**
	 * Holds the tabs tagged "quanzhi", "jianzhi" and "shixi"; the current tag decides which field
	 * group refreshGoonButton checks and which filter the submit button sends.
	 */
	TabHost tabHost;

	/**
	 * Submit button. refreshGoonButton turns its background green or gray, but the button stays
	 * clickable either way, so the click handler checks again before sending.
	 */
	Button goonButton;

	/**
	 * Full-time fields. Each shows the name chosen in its picker, and its text being non-empty is
	 * what makes the tab count as ready to submit.
	 */
	TextView quanzhiCity;
	TextView quanzhiProfession;
	TextView quanzhiJobType;
	TextView quanzhiSalary;
	TextView quanzhiExperience;

	/**
	 * Part-time fields; only these three decide whether the part-time tab is ready.
	 */
	TextView jianzhiCity;
	TextView jianzhiProfession;
	TextView jianzhiSalarySettling;

	/**
	 * Internship fields; the salary text is built by formatSalaryText when loaded and by the
	 * salary picker when chosen.
	 */
	TextView shixiCity;
	TextView shixiProfession;
	TextView shixiJobType;
	TextView shixiSalary;

	/**
	 * One filter per tab, all set by initFilters before any view reads them; a filter id of -1
	 * marks a blank one built locally, which is sent as a new condition.
	 */
	FilterInfoBean quanzhiFilter;
	FilterInfoBean jianzhiFilter;
	FilterInfoBean shixiFilter;

	/**
	 * Taken from the application object in initFilters; null or empty means the user has no
	 * conditions yet, which also switches the title to the add wording.
	 */
	ArrayList<MessageIndexBean> messageIndexes;

	/**
	 * Intent extra "current_condition_type", default 0: 0 opens the full-time tab, 1 opens the
	 * internship tab when it exists, 5 opens the part-time tab, and -1 picks a tab from the saved
	 * conditions.
	 */
	int conditionType;

	/**
	 * Keyword boxes are optional: refreshGoonButton never looks at them, and an empty box is sent
	 * as an empty keyword.
	 */
	private EditText quanzhiKeyword;

	private EditText jianzhiKeyword;

	private EditText shixiKeyword;

	/**
	 * 用户身份
	 */
	int userType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gouda_switch_change_position_condition,
				"修改职位订阅条件");

		// Only user type 0 gets the internship tab, both when tabs are built and when a tab is
		// chosen from saved conditions.
		userType = UserTypeManager.getInstance().getUserType();

		// initFilters must run first, because initViews reads conditionType, messageIndexes and
		// the three filters it sets; bindListeners in turn needs the views that initViews finds.
		initFilters();

		initViews();

		bindListeners();
	}

	private void initViews() {
		goonButton = (Button) findViewById(R.id.btnGoon);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must be called before addTab when the TabHost comes from a layout rather than
		// from a TabActivity.
		tabHost.setup();
		// 全职
		View quanzhi = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) quanzhi.findViewById(R.id.tvType)).setText("全职");
		// 兼职
		View jianzhi = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) jianzhi.findViewById(R.id.tvType)).setText("兼职");
		// 实习
		View shixi = LayoutInflater.from(this).inflate(
				R.layout.tab_chance_indicator, null);
		((TextView) shixi.findViewById(R.id.tvType)).setText("实习");

		// Tabs are added in the order full-time, part-time, internship, and the internship tab is
		// added only for user type 0.
		tabHost.addTab(tabHost.newTabSpec("quanzhi").setIndicator(quanzhi)
				.setContent(R.id.tabQuanzhi));
		tabHost.addTab(tabHost.newTabSpec("jianzhi").setIndicator(jianzhi)
				.setContent(R.id.tabJianzhi));

		// conditionType 1 selects the internship tab only inside this block, so for other user
		// types no tab is chosen for it and the TabHost keeps the tab it already shows.
		if (userType == 0) {
			tabHost.addTab(tabHost.newTabSpec("shixi").setIndicator(shixi)
					.setContent(R.id.tabShixi));

			// 设置当前tab
			if (conditionType == 1) {
				tabHost.setCurrentTabByTag("shixi");
			}
		}

		// A null or empty condition list means there is nothing to modify, so the title switches
		// to the add wording.
		if (messageIndexes == null || messageIndexes.size() == 0) {
			titleTextView.setText("新增职位订阅条件");
		}

		if (conditionType == 0) {
			tabHost.setCurrentTabByTag("quanzhi");
		} else if (conditionType == -1) {
			// With type -1 the tab follows the saved conditions in the priority full-time, then
			// internship (user type 0 only), then part-time, using filter types 0, 1 and 5.
			// Example: saved types [5, 1] give counts 0, 1 and 1, so user type 0 opens internship
			// and any other user type opens part-time.
			if (messageIndexes != null && messageIndexes.size() > 0) {
				int quanzhiCount = 0;
				int shixiCount = 0;
				int jianzhiCount = 0;
				for (MessageIndexBean index : messageIndexes) {
					if (index.getFilterInfo().getFilterType() == 0) {
						quanzhiCount++;
					} else if (index.getFilterInfo().getFilterType() == 5) {
						jianzhiCount++;
					} else if (index.getFilterInfo().getFilterType() == 1) {
						shixiCount++;
					}
				}

				if (quanzhiCount > 0) {
					tabHost.setCurrentTabByTag("quanzhi");
				} else if (shixiCount > 0 && userType == 0) {
					tabHost.setCurrentTabByTag("shixi");
				} else if (jianzhiCount > 0) {
					tabHost.setCurrentTabByTag("jianzhi");
				} else {
					// Reached when every saved condition has some other filter type, or when only
					// internship conditions exist for a user who has no internship tab.
					tabHost.setCurrentTabByTag("quanzhi");
				}
			} else {
				tabHost.setCurrentTabByTag("quanzhi");
			}
		} else if (conditionType == 5) {
			tabHost.setCurrentTabByTag("jianzhi");
		}

		// 全职
		quanzhiCity = (TextView) findViewById(R.id.tvQuanzhiCity);
		quanzhiProfession = (TextView) findViewById(R.id.tvQuanzhiProfession);
		quanzhiJobType = (TextView) findViewById(R.id.tvQuanzhiJobType);
		quanzhiSalary = (TextView) findViewById(R.id.tvQuanzhiSalary);
		quanzhiExperience = (TextView) findViewById(R.id.tvQuanzhiExperience);
		quanzhiKeyword = (EditText) findViewById(R.id.tvQuanzhiKeyword);
		// 兼职
		jianzhiCity = (TextView) findViewById(R.id.tvJianzhiCity);
		jianzhiProfession = (TextView) findViewById(R.id.tvJianzhiProfession);
		jianzhiSalarySettling = (TextView) findViewById(R.id.tvJianzhiSalarySettling);
		jianzhiKeyword = (EditText) findViewById(R.id.tvJianzhiKeyword);
		// 实习
		shixiCity = (TextView) findViewById(R.id.tvShixiCity);
		shixiProfession = (TextView) findViewById(R.id.tvShixiProfession);
		shixiJobType = (TextView) findViewById(R.id.tvShixiJobType);
		shixiSalary = (TextView) findViewById(R.id.tvShixiSalary);
		shixiKeyword = (EditText) findViewById(R.id.tvShixiKeyword);

		// A blank filter (id -1) leaves these fields with the text the layout gives them, so the
		// "不限" names set in initFilters are not shown.
		if (quanzhiFilter.getFilterId() != -1) {
			quanzhiCity.setText(quanzhiFilter.getCityName());
			quanzhiProfession.setText(quanzhiFilter.getProfessionName());
			quanzhiJobType.setText(quanzhiFilter.getJobTypeName());
			quanzhiSalary.setText(quanzhiFilter.getSalaryName());
			quanzhiExperience.setText(quanzhiFilter.getExperienceName());
			quanzhiKeyword.setText(quanzhiFilter.getKeyword());
		}

		if (jianzhiFilter.getFilterId() != -1) {
			jianzhiCity.setText(jianzhiFilter.getCityName());
			// The part-time tab shows the part-time profession name, matching the PARTTIMEJOB
			// picker, rather than the profession name.
			jianzhiProfession.setText(jianzhiFilter.getPartTimeProfessionName());
			jianzhiSalarySettling.setText(jianzhiFilter.getSalarySettlingName());
			jianzhiKeyword.setText(jianzhiFilter.getKeyword());
		}

		if (shixiFilter.getFilterId() != -1) {
			shixiCity.setText(shixiFilter.getCityName());
			shixiProfession.setText(shixiFilter.getProfessionName());
			shixiJobType.setText(shixiFilter.getJobTypeName());
			// Internship salary goes through formatSalaryText because a zero salary with a day or
			// month unit needs a label that the dictionary lookup does not give.
			shixiSalary.setText(formatSalaryText(shixiFilter.getSalaryUnit(),
					shixiFilter.getSalary()));
			shixiKeyword.setText(shixiFilter.getKeyword());
		}

		// Sets the first button color for whichever tab was selected above.
		refreshGoonButton();
	}

	/**
	 * 规整出三个种类的filterInfo 如果是null就新建一个默认的filterInfo
	 */
	private void initFilters() {
		// The intent extra is read here, so conditionType is only valid once initFilters has run.
		conditionType = getIntent().getIntExtra("current_condition_type", 0);
		messageIndexes = CytavoApp.getInstance().messageIndexes;

		// Only the first condition of each filter type is kept and later ones of that type are
		// skipped. With two full-time conditions, the one earlier in the list is the one edited.
		if (messageIndexes != null && messageIndexes.size() > 0) {
			for (MessageIndexBean index : messageIndexes) {
				if (index.getFilterInfo().getFilterType() == 0) {
					if (quanzhiFilter == null) {
						quanzhiFilter = index.getFilterInfo();
					}
				} else if (index.getFilterInfo().getFilterType() == 5) {
					if (jianzhiFilter == null) {
						jianzhiFilter = index.getFilterInfo();
					}
				} else if (index.getFilterInfo().getFilterType() == 1) {
					if (shixiFilter == null) {
						shixiFilter = index.getFilterInfo();
					}
				}
			}
		}

		// Blank filters use id -1 so that initViews skips filling the fields and submitCondition
		// posts to the add path; every id field is "0" and every name is "不限".
		if (quanzhiFilter == null) {
			quanzhiFilter = new FilterInfoBean();
			quanzhiFilter.setFilterId(-1);
			quanzhiFilter.setFilterType(0);
			quanzhiFilter.setCity("0");
			quanzhiFilter.setProfession("0");
			quanzhiFilter.setSalary("0");
			quanzhiFilter.setEducationLevel("0");
			quanzhiFilter.setExperience("0");
			quanzhiFilter.setJobType("0");
			quanzhiFilter.setSalaryUnit("0");
			quanzhiFilter.setPartTimeProfession("0");
			quanzhiFilter.setSalarySettling("0");
			quanzhiFilter.setCompanyQuality("0");
			quanzhiFilter.setPartTimeProfessionName("不限");
			quanzhiFilter.setProfessionName("不限");
			quanzhiFilter.setExperienceName("不限");
			quanzhiFilter.setCityName("不限");
			quanzhiFilter.setEducationLevelName("不限");
			quanzhiFilter.setJobTypeName("不限");
			quanzhiFilter.setCompanyQualityName("不限");
			quanzhiFilter.setSalarySettlingName("不限");
		}

		if (jianzhiFilter == null) {
			jianzhiFilter = new FilterInfoBean();
			jianzhiFilter.setFilterId(-1);
			// The blank part-time and internship filters also start with type 0; the submit
			// handler sets the real type, 5 or 1, just before sending.
			jianzhiFilter.setFilterType(0);
			jianzhiFilter.setCity("0");
			jianzhiFilter.setProfession("0");
			jianzhiFilter.setSalary("0");
			jianzhiFilter.setEducationLevel("0");
			jianzhiFilter.setExperience("0");
			jianzhiFilter.setJobType("0");
			jianzhiFilter.setSalaryUnit("0");
			jianzhiFilter.setPartTimeProfession("0");
			jianzhiFilter.setSalarySettling("0");
			jianzhiFilter.setCompanyQuality("0");
			jianzhiFilter.setPartTimeProfessionName("不限");
			jianzhiFilter.setProfessionName("不限");
			jianzhiFilter.setExperienceName("不限");
			jianzhiFilter.setCityName("不限");
			jianzhiFilter.setEducationLevelName("不限");
			jianzhiFilter.setJobTypeName("不限");
			jianzhiFilter.setCompanyQualityName("不限");
			jianzhiFilter.setSalarySettlingName("不限");
		}

		if (shixiFilter == null) {
			shixiFilter = new FilterInfoBean();
			shixiFilter.setFilterId(-1);
			shixiFilter.setFilterType(0);
			shixiFilter.setCity("0");
			shixiFilter.setProfession("0");
			shixiFilter.setSalary("0");
			shixiFilter.setEducationLevel("0");
			shixiFilter.setExperience("0");
			shixiFilter.setJobType("0");
			shixiFilter.setSalaryUnit("0");
			shixiFilter.setPartTimeProfession("0");
			shixiFilter.setSalarySettling("0");
			shixiFilter.setCompanyQuality("0");
			shixiFilter.setPartTimeProfessionName("不限");
			shixiFilter.setProfessionName("不限");
			shixiFilter.setExperienceName("不限");
			shixiFilter.setCityName("不限");
			shixiFilter.setEducationLevelName("不限");
			shixiFilter.setJobTypeName("不限");
			shixiFilter.setCompanyQualityName("不限");
			shixiFilter.setSalarySettlingName("不限");
		}
	}

	private void bindListeners() {

		goonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is always clickable, so this re-check both refreshes its color and
				// stops a submit while a required field of the current tab is empty.
				if (refreshGoonButton()) {
					if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
						quanzhiFilter.setFilterType(0);
						// The keyword is read from the box only at submit time, and an empty box
						// replaces any keyword the loaded filter had with an empty string.
						if(!TextUtil.isEmpty(quanzhiKeyword.getText().toString())){
						    quanzhiFilter.setKeyword(quanzhiKeyword.getText().toString());
						}else{
						    quanzhiFilter.setKeyword("");
						}
						submitCondition(quanzhiFilter);
					} else if (tabHost.getCurrentTabTag().contentEquals(
							"jianzhi")) {
						jianzhiFilter.setFilterType(5);
						if(!TextUtil.isEmpty(jianzhiKeyword.getText().toString())){
						    jianzhiFilter.setKeyword(jianzhiKeyword.getText().toString());
						}else{
						    jianzhiFilter.setKeyword("");
						}
						submitCondition(jianzhiFilter);
					} else if (tabHost.getCurrentTabTag()
							.contentEquals("shixi")) {
						shixiFilter.setFilterType(1);
						if(!TextUtil.isEmpty(shixiKeyword.getText().toString())){
						    shixiFilter.setKeyword(shixiKeyword.getText().toString());
						}else{
						    shixiFilter.setKeyword("");
						}
						submitCondition(shixiFilter);
					}
					// Runs as soon as the request has been started, whatever its outcome, and only
					// when the current tab passed the check.
					AgentOnlineSettings.getInstance(
							GoudaChanceChangeConditionUI.this.mContext
									.getApplicationContext())
							.markSpecialCardShown();
				}
			}
		});

		quanzhiCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker gets the dictionary type and the field's current text. On a selection
				// the item id goes into the filter as a string, the item name goes into the
				// TextView, and the button color is refreshed; the pickers below follow the same
				// pattern.
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.CITY1, quanzhiCity.getText()
								.toString());
				dialog.setTitle("工作城市");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						quanzhiFilter.setCity(String.valueOf(item.id));
						quanzhiCity.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		quanzhiProfession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.INDUSTRY, quanzhiProfession
								.getText().toString());
				dialog.setTitle("从事行业");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						quanzhiFilter.setProfession(String.valueOf(item.id));
						quanzhiProfession.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		quanzhiJobType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Job type pickers use the three-level dialog and, unlike the other pickers, do
				// not call clearSelection.
				IDictDialog dialog = DictDialogFactory
						.create(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
								mContext, DictType.POSITION_FUNCTION,
								quanzhiJobType.getText().toString());
				dialog.setTitle("职位类别");
				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						quanzhiFilter.setJobType(String.valueOf(item.id));
						quanzhiJobType.setText(item.name);
						refreshGoonButton();
					}
				});

				dialog.show();
			}
		});

		quanzhiSalary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
						mContext, DictType.SALARY, quanzhiSalary.getText()
								.toString());
				dialog.setTitle(" 薪资范围");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						quanzhiFilter.setSalary(String.valueOf(item.id));
						quanzhiSalary.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		quanzhiExperience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
						mContext, DictType.WORKYEAR, quanzhiExperience
								.getText().toString());

				dialog.setTitle(" 工作经验");
				dialog.clearSelection();
				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						quanzhiFilter.setExperience(String.valueOf(item.id));
						quanzhiExperience.setText(item.name);
						refreshGoonButton();
					}
				});

				dialog.show();
			}
		});

		jianzhiCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.CITY1, jianzhiCity.getText()
								.toString());
				dialog.setTitle("工作城市");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						jianzhiFilter.setCity(String.valueOf(item.id));
						jianzhiCity.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		jianzhiProfession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The part-time category picker and the settlement picker are created without the
				// field's current text.
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.PARTTIMEJOB);
				dialog.setTitle("兼职类别");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						jianzhiFilter.setPartTimeProfession(String
								.valueOf(item.id));
						jianzhiProfession.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		jianzhiSalarySettling.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory
						.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
								mContext, DictType.PARTJIESUAN);
				dialog.setTitle("结算周期");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						jianzhiFilter.setSalarySettling(String.valueOf(item.id));
						jianzhiSalarySettling.setText(item.name);
						refreshGoonButton();
					}
				});

				dialog.show();
			}
		});

		shixiCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.CITY1, shixiCity.getText()
								.toString());
				dialog.setTitle("工作城市");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						shixiFilter.setCity(String.valueOf(item.id));
						shixiCity.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		shixiProfession.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.INDUSTRY, shixiProfession.getText()
								.toString());
				dialog.setTitle("从事行业");
				dialog.clearSelection();
				dialog.setOnItemSelectListener(new OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem item) {
						shixiFilter.setProfession(String.valueOf(item.id));
						shixiProfession.setText(item.name);
						refreshGoonButton();
					}
				});
				dialog.show();
			}
		});

		shixiJobType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
						mContext, DictType.POSITION_FUNCTION, shixiJobType
								.getText().toString());
				dialog.setTitle("职位类别");
				dialog.setOnItemSelectListener(new OnDictItemClickListener() {

					@Override
					public void onDictItemClick(DictItem item) {
						shixiFilter.setJobType(String.valueOf(item.id));
						shixiJobType.setText(item.name);
						refreshGoonButton();
					}
				});

				dialog.show();
			}
		});

		shixiSalary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IDictDialog dialog = DictDialogFactory.create(
						IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						mContext, DictType.PRACTICE_SALARY2, shixiSalary
								.getText().toString());
				dialog.setTitle("薪资要求");
				dialog.clearSelection();

				dialog.setOnItemSelectListener(new OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem item) {
						// Starts as "不限", which is kept only for item id 0; ids -2 and -4 get
						// fixed day or month labels, and any other id uses the item's own name.
						String salaryName = "不限";
						if (item.id == 0) {
							shixiFilter.setSalary("0");
							shixiFilter.setSalaryUnit("0");
						} else {
							// Ids -2 and -4 stand for any day salary and any month salary: salary
							// "0" with unit "2" or "4", the same pair that formatSalaryText turns
							// back into these labels.
							if (item.id == -2) {
								shixiFilter.setSalaryUnit("2");
								shixiFilter.setSalary("0");
								salaryName = "日薪不限";
							} else if (item.id == -4) {
								shixiFilter.setSalaryUnit("4");
								shixiFilter.setSalary("0");
								salaryName = "月薪不限";
							} else {
								shixiFilter.setSalaryUnit("0");
								shixiFilter.setSalary(String.valueOf(item.id));
								salaryName = item.name;
							}

							// For any nonzero id, the item's own unit then overrides the unit set
							// above: unit 1 gives "2", unit 2 gives "4", and other units leave it
							// unchanged. Example: id 3 with unit 2 ends as salary "3" and unit
							// "4".
							if (item.unit == 1) {
								shixiFilter.setSalaryUnit("2");
							} else if (item.unit == 2) {
								shixiFilter.setSalaryUnit("4");
							}
						}

						shixiSalary.setText(salaryName);
						refreshGoonButton();
					}
				});

				dialog.show();
			}
		});

		// Switching tabs changes which fields count, so the button color is worked out again.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				refreshGoonButton();
			}
		});
	}

	/**
	 * Copies the current tab's filter into a RequestData, serializes it with JsonUtil and posts it
	 * through NetworkManager; the response callbacks close the loading dialog and report the
	 * outcome.
	 */
	void submitCondition(FilterInfoBean filter) {
		RequestData requestData = new RequestData();
		requestData.id = filter.getFilterId();
		requestData.type = filter.getFilterType();
		requestData.city = filter.getCity();
		requestData.profession = filter.getProfession();
		requestData.jobType = filter.getJobType();
		requestData.salary = filter.getSalary();
		requestData.experience = filter.getExperience();
		requestData.companyQuality = filter.getCompanyQuality();
		requestData.salaryUnit = filter.getSalaryUnit();
		requestData.salarySettling = filter.getSalarySettling();
		requestData.partTimeProfession = filter.getPartTimeProfession();
		// max is always sent as 1.
		requestData.max = 1;
		requestData.keyword = filter.getKeyword();
		
		String url = null;
		// Only a positive id is treated as an update; the blank filter's -1 and an id of 0 both go
		// to the add path.
		if (requestData.id > 0) {
			// 更新条件
            url = ApiUrls.baseUrl + ApiUrls.modifyConditionPath;
		} else {
			// 新增条件
			url = ApiUrls.baseUrl + ApiUrls.addConditionPath;
		}

		NetworkManager.getInstance(this).requestSimple(url,
				JsonUtil.toJson(requestData), new ResponseListener() {

					@Override
					public void onStart2() {
						// Each callback posts its UI work with runOnUiThread, so dialogs and
						// toasts touch views on the main thread whichever thread calls back.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLoadingDialog();
							}
						});

					}

					@Override
					public void onResult2(String data) {
						final SubscribedConditionResponseBean result = JsonUtil
								.parseSubscribedCondition(data);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Code 0 shows success, returns RESULT_OK and closes the screen;
								// code 4 shows the server's errMsg; any other code only closes the
								// loading dialog.
								switch (result.code) {
								case 0:
									Toast.makeText(
											mContext,
											getResources().getString(
													R.string.ok_self_success),
											Toast.LENGTH_SHORT).show();

									setResult(RESULT_OK);
									finish();
									break;
								case 4:
									Toast.makeText(mContext, result.errMsg,
											Toast.LENGTH_SHORT).show();
									break;
								}
								// Runs for every code, including after finish() has been called.
								closeLoadingDialog();
							}
						});
					}

					@Override
					public void onWait() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
							}
						});
					}

					// onComplete and onError2 both close the loading dialog and then show a
					// network toast, network_null or network_error respectively.
					@Override
					public void onComplete() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.getToast(mContext,
										getString(R.string.network_null))
										.show();
							}
						});
					}

					@Override
					public void onError2(NetworkException error) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
								ToastFactory.getToast(mContext,
										getString(R.string.network_error))
										.show();
							}
						});
					}
				});
	}

	/**
	 * Checks only the current tab's TextViews and never the keyword boxes. When all of them are
	 * non-empty it sets the green background and returns true; otherwise it sets gray and returns
	 * false. Full-time needs five fields, internship four and part-time three, and a tag matching
	 * none of them changes nothing and returns false.
	 */
	boolean refreshGoonButton() {
		if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
			if (!TextUtil.isEmpty(quanzhiCity.getText().toString())
					&& !TextUtil.isEmpty(quanzhiProfession.getText()
							.toString())
					&& !TextUtil.isEmpty(quanzhiJobType.getText().toString())
					&& !TextUtil.isEmpty(quanzhiSalary.getText().toString())
					&& !TextUtil.isEmpty(quanzhiExperience.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
			if (!TextUtil.isEmpty(jianzhiCity.getText().toString())
					&& !TextUtil.isEmpty(jianzhiProfession.getText().toString())
					&& !TextUtil.isEmpty(jianzhiSalarySettling.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
			}
		} else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
			if (!TextUtil.isEmpty(shixiCity.getText().toString())
					&& !TextUtil.isEmpty(shixiProfession.getText().toString())
					&& !TextUtil.isEmpty(shixiJobType.getText().toString())
					&& !TextUtil.isEmpty(shixiSalary.getText().toString())) {
				goonButton.setBackgroundResource(R.drawable.butn_goon_green_switch);
				return true;
			} else {
				goonButton.setBackgroundResource(R.drawable.butn_goon_gray_switch);
			}
		}
		return false;
	}

	// 显示时将日薪/月薪显示为不限
	private String formatSalaryText(String unit, String salary) {
		// Example: salary "0" with unit "4" returns "月薪不限"; salary "3" with any unit returns the
		// PRACTICE_SALARY2 dictionary name for 3.
		int salaryValue = TextUtil.parseIntSafe(salary);
		int unitValue = TextUtil.parseIntSafe(unit);
		if (salaryValue == 0 && unitValue == 2) {
			return "日薪不限";
		}
		if (salaryValue == 0 && unitValue == 4) {
			return "月薪不限";
		}
		return DictDataManager.getItemName(mContext,
				DictType.PRACTICE_SALARY2, TextUtil.parseIntSafe(salary));
	}

	/**
	 * Request body that submitCondition fills from a filter and serializes with JsonUtil; toString
	 * lists every field.
	 */
	class RequestData extends BaseRequest {
		@Override
		public String toString() {
			return "RequestData [id=" + id + ", type=" + type + ", city="
					+ city + ", profession=" + profession + ", salary="
					+ salary + ", experience=" + experience + ", jobType="
					+ jobType + ", educationLevel=" + educationLevel
					+ ", time=" + time + ", stratagemType=" + stratagemType
					+ ", keyword=" + keyword + ", salarySettling="
					+ salarySettling + ", companyQuality=" + companyQuality
					+ ", partTimeProfession=" + partTimeProfession
					+ ", salaryUnit=" + salaryUnit + ", max=" + max + "]";
		}

		// 职位订阅ID
		int id;
		// 订阅类型 0 全职 1 实习 5 兼职
		int type;
		// 城市
		String city;
		// 从事行业
		String profession;
		// 薪资范围
		String salary;
		// 工作经验
		String experience;
		// 职位类别
		String jobType;
		// 学历
		String educationLevel;
		/**
		 * Not set by submitCondition, like stratagemType and educationLevel, so each keeps its
		 * field default.
		 */
		long time;
		String stratagemType;
		// 关键字
		String keyword;
		// 结算周期
		String salarySettling;
		// 公司性质
		String companyQuality;
		/**
		 * Part-time category id from the PARTTIMEJOB picker, "0" when not chosen.
		 */
		String partTimeProfession;
		/**
		 * Salary unit as this screen sets it: "0" for none, "2" for day salary, "4" for month
		 * salary.
		 */
		String salaryUnit;
		// 设置为1
		int max;
	}
}
