/*
 * Lets the user build a job search filter on one of up to three tabs (全职, 兼职, 实习), each backed by
 * its own FilterInfoBean that dictionary dialogs fill field by field, and then hands the current
 * tab's filter on. onCreate reads the launch extras, creates the three default filters, builds the
 * tabs and looks up the views, wires the listeners, and sets the confirm button's state. Each
 * selection updates the bean (code and display name) and the visible text, then re-checks whether
 * confirm may be pressed. On confirm, finishWithResult stamps the filter type and keyword onto the
 * current tab's bean, may save it through DataCacheManager, and records it in a five-entry history
 * in AppPreferences. It then either starts ChanceSwitchFilterUI or returns the result to the
 * caller.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The current tab tag ("quanzhi", "jianzhi" or "shixi") is the shared state that
 * refreshConfirmButton, checkFormComplete, saveCurrentFilter and finishWithResult all branch on,
 * so adding a tab means adding a branch to each of them.
 */
public class GoudaChanceModifyConditionUI extends BaseCustomTitleActivity {

    /**
     * 容器类对象TabHost
     */
    private TabHost tabHost;

    /**
     * 是全职或实习筛选还是兼职筛选
     */
    private int conditionType;

    /* 全职 */

    /**
     * 工作城市的text
     */
    private TextView quanzhiCityView;

    /**
     * 从事行业的text
     */
    private TextView quanzhiProfessionView;

    /**
     * 职位类型的text
     */
    private TextView quanzhiJobTypeView;

    /**
     * 薪资范围的text
     */
    private TextView quanzhiSalaryView;

    /**
     * 工作经验的text
     */
    private TextView quanzhiExperienceView;

    /* 兼职 */

    /**
     * 兼职工作城市
     */
    private TextView jianzhiCityView;

    /**
     * 兼职类别
     */
    private TextView jianzhiProfessionView;

    /**
     * 结算方式
     */
    private TextView jianzhiSalarySettlingView;

    /* 实习 */

    /**
     * 实习工作城市
     */
    private TextView shixiCityView;

    /**
     * 实习从事行业
     */
    private TextView shixiProfessionView;

    /**
     * 实习职位类型
     */
    private TextView shixiJobTypeView;

    /**
     * 实习薪资要求
     */
    private TextView shixiSalaryView;

    /**
     * 用于查询的最新的全职筛选条件
     */
    private FilterInfoBean quanzhiFilter;

    /**
     * 用于查询的最新的兼职筛选条件
     */
    private FilterInfoBean jianzhiFilter;

    /**
     * 用于查询的最新的实习筛选条件
     */
    private FilterInfoBean shixiFilter;

    private FilterInfoBean pendingFilter;

    /**
     * 全职搜索关键词输入框
     */
    private EditText quanzhiKeywordInput;

    /**
     * 兼职搜索关键词输入框
     */
    private EditText jianzhiKeywordInput;

    /**
     * 实习搜索关键词输入框
     */
    private EditText shixiKeywordInput;

    /**
     * 用户类型
     */
    private int userType = 0;

    /**
     * The enabled state of this button is set only by refreshConfirmButton.
     */
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Read only by initTabs, to pick the starting tab when conditionType is -1; if the list is
     * null or empty, that case falls back to the "quanzhi" tab.
     */
    private ArrayList<MessageIndexBean> messageIndexes;

    /**
     * Read from the "continue_filter" extra. When true, the filter goes back to the caller through
     * setResult; otherwise finishWithResult starts ChanceSwitchFilterUI with it.
     */
    boolean continueFilter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gouda_switch_modify_position_condition, "职位筛选");
        // userType is read before initTabs because it decides whether the 实习 tab is added at all.
        userType = UserTypeManager.getInstance().getUserType();
        // The order matters. initDefaultFilters must run before setupListeners, because the dialog
        // listeners read the filters' names. initTabs must run before setupListeners and
        // refreshConfirmButton, because it assigns tabHost and every view field those methods
        // dereference.
        readIntentExtras();
        initDefaultFilters();
        initTabs();
        setupListeners();
        // Sets the initial enabled state for whichever tab initTabs selected; after that, the
        // tab-change listener and each dictionary selection keep it current.
        refreshConfirmButton();
    }

    private void readIntentExtras() {
        Intent intent =  getIntent();
        // A missing extra gives 0, the full-time case; initTabs also handles -1, and any value
        // other than 0, 1, 5 or -1 matches none of its tab-selection branches.
        conditionType = intent.getIntExtra("current_condition_type", 0);
        continueFilter = intent.getBooleanExtra("continue_filter", false);
        // conditionType为0：全职 conditionType为1：实习 conditionType为5：兼职
        // continueFilter为true：结果返回给上一页面
    }

    private void initTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // setup() must be called before addTab when the TabHost comes from findViewById rather
        // than from a TabActivity.
        tabHost.setup();

        // tabSpec 标签项
        // 全职
        View tabItemView = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator,
                null);
        ((TextView) tabItemView.findViewById(R.id.tvType)).setText("全职");
        // 兼职
        View tabItemView2 = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator,
                null);
        ((TextView) tabItemView2.findViewById(R.id.tvType)).setText("兼职");

        // Each indicator is inflated separately because a View can have only one parent, so the
        // tabs cannot share one indicator view.
        View tabItemView4 = LayoutInflater.from(this).inflate(R.layout.tab_chance_indicator,
                null);
        ((TextView) tabItemView4.findViewById(R.id.tvType)).setText("实习");

        // tabSpec 内容项
        tabHost.addTab(tabHost.newTabSpec("quanzhi").setIndicator(tabItemView)
                .setContent(R.id.tabQuanzhi));
        tabHost.addTab(tabHost.newTabSpec("jianzhi").setIndicator(tabItemView2)
                .setContent(R.id.tabJianzhi));

        // 实习Tab只对用户类型0显示
        if (userType == 0) {
            tabHost.addTab(tabHost.newTabSpec("shixi").setIndicator(tabItemView4)
                    .setContent(R.id.tabShixi));
            // The shixi tab is added before setCurrentTabByTag("shixi") so the tag lookup can find
            // it; for other user types, conditionType 1 selects nothing here, and none of the
            // branches below handles 1.
            if (conditionType == 1) {
                tabHost.setCurrentTabByTag("shixi");
            }
        }

        // For conditionType -1, the starting tab comes from the filter types in messageIndexes:
        // any full-time entry wins, then 实习 (only for user type 0, where that tab exists), then
        // 兼职, else full-time. For example, types [5, 1] with userType 2 give pos1 = 1, but the
        // shixi branch is skipped; pos2 = 1, so "jianzhi" is shown.
        if (conditionType == 0) {
            tabHost.setCurrentTabByTag("quanzhi");
        } else if (conditionType == -1) {
            if (messageIndexes != null && messageIndexes.size() > 0) {
                int pos = 0;
                int pos1 = 0;
                int pos2 = 0;

                // Types other than 0, 1 and 5 are not counted; each entry must carry a non-null
                // filter info, because getFilterInfo() is dereferenced directly.
                for (MessageIndexBean message : messageIndexes) {
                    if (message.getFilterInfo().getFilterType() == 0) {
                        pos++;
                    } else if (message.getFilterInfo().getFilterType() == 5) {
                        pos2++;
                    } else if (message.getFilterInfo().getFilterType() == 1) {
                        pos1++;
                    }
                }

                if (pos > 0) {
                    tabHost.setCurrentTabByTag("quanzhi");
                } else {
                    if (pos1 > 0 && userType == 0) {
                        tabHost.setCurrentTabByTag("shixi");
                    } else {
                        if (pos2 > 0) {
                            tabHost.setCurrentTabByTag("jianzhi");
                        } else {
                            tabHost.setCurrentTabByTag("quanzhi");
                        }
                    }
                }
            } else {
                tabHost.setCurrentTabByTag("quanzhi");
            }
        } else if (conditionType == 5) {
            tabHost.setCurrentTabByTag("jianzhi");
        }

        // The 实习 views are looked up even when that tab is not added, because setupListeners
        // attaches click listeners to them unconditionally, so these ids must resolve in the
        // layout.
        quanzhiCityView = (TextView) findViewById(R.id.tvQuanzhiCity);
        quanzhiProfessionView = (TextView) findViewById(R.id.tvQuanzhiProfession);
        quanzhiJobTypeView = (TextView) findViewById(R.id.tvQuanzhiJobType);
        quanzhiSalaryView = (TextView) findViewById(R.id.tvQuanzhiSalary);
        quanzhiExperienceView = (TextView) findViewById(R.id.tvQuanzhiExperience);
        quanzhiKeywordInput = (EditText) findViewById(R.id.tvQuanzhiKeyword);
        jianzhiCityView = (TextView) findViewById(R.id.tvJianzhiCity);
        jianzhiProfessionView = (TextView) findViewById(R.id.tvJianzhiProfession);
        jianzhiSalarySettlingView = (TextView) findViewById(R.id.tvJianzhiSalarySettling);
        jianzhiKeywordInput = (EditText) findViewById(R.id.tvJianzhiKeyword);
        shixiCityView = (TextView) findViewById(R.id.tvShixiCity);
        shixiProfessionView = (TextView) findViewById(R.id.tvShixiProfession);
        shixiJobTypeView = (TextView) findViewById(R.id.tvShixiJobType);
        shixiSalaryView = (TextView) findViewById(R.id.tvShixiSalary);
        shixiKeywordInput = (EditText) findViewById(R.id.tvShixiKeyword);
        confirmButton = (Button) findViewById(R.id.btnEnter);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }

    private void initDefaultFilters() {

        // The null check keeps an existing filter from being overwritten. Each default gets
        // filterId -1, every code "0" and every listed name "不限"; filterType is 0 on all three
        // because finishWithResult sets the real type before a filter leaves this screen.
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

        // Same defaults as the full-time filter; finishWithResult replaces this filterType 0 with
        // 5.
        if (jianzhiFilter == null) {
            jianzhiFilter = new FilterInfoBean();
            jianzhiFilter.setFilterId(-1);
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

        // Same defaults again; finishWithResult replaces this filterType 0 with 1.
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

    private void setupListeners() {

        // Every field listener below follows one pattern. It creates a dictionary dialog of a
        // given depth and dictionary type, passes the current value where one is given, and on
        // selection writes the item id as a string code plus the item name into the tab's filter.
        // It then mirrors the name in the TextView and re-checks the confirm button.
        quanzhiCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.CITY1, quanzhiFilter.getCityName());
                dialog.setTitle("工作城市");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        // String.valueOf stores the dictionary id as the string code the filter
                        // keeps, so id 12 becomes "12"; the name stored alongside it is what the
                        // next opening of this dialog receives.
                        quanzhiFilter.setCity(String.valueOf(item.id));
                        quanzhiFilter.setCityName(item.name);
                        quanzhiCityView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        quanzhiProfessionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.INDUSTRY, quanzhiFilter.getProfessionName());
                dialog.setTitle("从事行业");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        quanzhiFilter.setProfession(String.valueOf(item.id));
                        quanzhiFilter.setProfessionName(item.name);
                        quanzhiProfessionView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();

            }
        });

        quanzhiJobTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the city and industry dialogs, the job type dialog receives the
                // TextView's current text rather than a name read from the filter; the two match
                // once an item has been picked here.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POSITION_FUNCTION,
                        quanzhiJobTypeView.getText().toString());
                dialog.setTitle("职位类型");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        quanzhiFilter.setJobType(String.valueOf(item.id));
                        quanzhiFilter.setJobTypeName(item.name);
                        quanzhiJobTypeView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();

            }
        });

        quanzhiSalaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                        DictDataManager.DictType.SALARY, quanzhiFilter.getSalaryName());
                dialog.setTitle(" 薪资范围");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        quanzhiFilter.setSalary(String.valueOf(item.id));
                        quanzhiFilter.setSalaryName(item.name);
                        quanzhiSalaryView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        quanzhiExperienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                        DictDataManager.DictType.WORKYEAR, quanzhiFilter.getExperienceName());
                dialog.setTitle(" 工作经验");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        quanzhiFilter.setExperience(String.valueOf(item.id));
                        quanzhiFilter.setExperienceName(item.name);
                        quanzhiExperienceView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        jianzhiCityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.CITY1, jianzhiFilter.getCityName());
                dialog.setTitle("工作城市");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        jianzhiFilter.setCity(String.valueOf(item.id));
                        jianzhiFilter.setCityName(item.name);
                        jianzhiCityView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        jianzhiProfessionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This dialog and the settlement dialog below are created without a current-value
                // argument.
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.PARTTIMEJOB);
                dialog.setTitle("兼职类别");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        // The 兼职 category goes into partTimeProfession and its name, so the
                        // profession code on this filter stays at its default "0".
                        jianzhiFilter.setPartTimeProfession(String.valueOf(item.id));
                        jianzhiFilter.setPartTimeProfessionName(item.name);
                        jianzhiProfessionView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        jianzhiSalarySettlingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext,
                        DictDataManager.DictType.PARTJIESUAN);
                dialog.setTitle("结算周期");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        jianzhiFilter.setSalarySettling(String.valueOf(item.id));
                        jianzhiFilter.setSalarySettlingName(item.name);
                        jianzhiSalarySettlingView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        shixiCityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.CITY1, shixiFilter.getCityName());
                dialog.setTitle("工作城市");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        shixiFilter.setCity(String.valueOf(item.id));
                        shixiFilter.setCityName(item.name);
                        shixiCityView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        shixiProfessionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.INDUSTRY, shixiFilter.getProfessionName());
                dialog.setTitle("从事行业");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        shixiFilter.setProfession(String.valueOf(item.id));
                        shixiFilter.setProfessionName(item.name);
                        shixiProfessionView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        shixiJobTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POSITION_FUNCTION,
                        shixiJobTypeView.getText().toString());
                dialog.setTitle("职位类型");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        shixiFilter.setJobType(String.valueOf(item.id));
                        shixiFilter.setJobTypeName(item.name);
                        shixiJobTypeView.setText(item.name);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        shixiSalaryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Salary for 实习 uses PRACTICE_SALARY2 and a two-field encoding: salary holds the
                // item id and salaryUnit holds "0", "2" or "4".
                IDictDialog dialog = DictDialogFactory.createDialog(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.PRACTICE_SALARY2, shixiFilter.getSalaryName());
                dialog.setTitle("薪资要求");
                dialog.clearSelection();
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        // Decoding the item: id 0 resets both codes to "0" with label 不限. Ids -2
                        // and -4 set unit "2" or "4" with salary "0" and the matching 不限 label.
                        // Any other id becomes the salary code with unit "0" and the item's own
                        // name. For example, id 7 becomes salary "7" and label item.name, before
                        // the unit check below.
                        String selected = "不限";
                        if (item.id == 0) {
                            shixiFilter.setSalary("0");
                            shixiFilter.setSalaryUnit("0");
                        } else {
                            if (item.id == -2) {
                                shixiFilter.setSalaryUnit("2");
                                shixiFilter.setSalary("0");
                                selected = "日薪不限";
                            } else if (item.id == -4) {
                                shixiFilter.setSalaryUnit("4");
                                shixiFilter.setSalary("0");
                                selected = "月薪不限";
                            } else {
                                shixiFilter.setSalaryUnit("0");
                                shixiFilter.setSalary(String.valueOf(item.id));
                                selected = item.name;
                            }
                            // This runs for every nonzero id, including -2 and -4, and overrides
                            // salaryUnit from the item's unit: 1 gives "2" and 2 gives "4". So id
                            // 7 with unit 2 ends as salary "7", unit "4", and any other unit keeps
                            // the value set above.
                            if (item.unit == 1) {
                                shixiFilter.setSalaryUnit("2");
                            } else if (item.unit == 2) {
                                shixiFilter.setSalaryUnit("4");
                            }
                        }
                        shixiFilter.setSalaryName(selected);
                        shixiSalaryView.setText(selected);
                        refreshConfirmButton();
                    }
                });
                dialog.show();
            }
        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) { // 重新判断按钮状态
                // Switching tabs changes which fields the confirm state depends on, so the button
                // is re-evaluated for the tab now shown.
                refreshConfirmButton();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext,
                        mContext.getResources().getString(R.string.Switch_filter_OK_button));

                // An incomplete form still finishes with the current filter, just without the save
                // prompt; only a tab with every field filled, as checkFormComplete requires,
                // offers to save it as a subscription.
                if (!checkFormComplete()) {
                    finishWithResult(false);
                } else {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("保存为职位订阅条件后，将会收到更多同类职位。");
                    dialog.setPositiveButtonColor(getResources().getColor(
                            R.color.main_tab_text_press_color));
                    dialog.setNegativeButtonColor(getResources().getColor(R.color.send_gray));
                    // Both dialog buttons dismiss the dialog before finishing and differ only in
                    // isSave, which decides whether saveCurrentFilter runs.
                    dialog.setNegativeButton("以后再说", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            finishWithResult(false);
                        }
                    });
                    dialog.setPositiveButton("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            MobclickAgent.onEvent(mContext, mContext.getResources().getString(
                                    R.string.Switch_filter_subscribe_button));
                            dialog.dismiss();
                            finishWithResult(true);
                        }
                    });
                    dialog.show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext,
                        mContext.getResources().getString(R.string.Switch_filter_cancel_button));

                // Cancel leaves through onBackPressed, so no result extras are built and nothing
                // is saved or added to history.
                onBackPressed();
            }
        });
    }

    public void finishWithResult(boolean isSave) {
        // clearDataCache runs first, so when isSave is true, saveCurrentFilter's saveOrUpdate
        // happens after the clear.
        DataCacheManager.getInstance(mContext).clearDataCache();
        // This local starts as an empty bean and is replaced by the current tab's filter in the
        // matching branch; it supplies the subscription title and the history entry.
        FilterInfoBean pendingFilter = new FilterInfoBean();
        Intent data = new Intent();
        // "isFilter" is always 1 here; "isSave" is 1 only when the save button was chosen.
        data.putExtra("isFilter", 1); // 是否已进行筛选
        data.putExtra("isSave", isSave ? 1 : 0); // 是否保存筛选条件
        Bundle bundle = new Bundle();
        // Each branch stamps the type code for its tab (0 for 全职, 5 for 兼职, 1 for 实习), replacing
        // the 0 set by initDefaultFilters, and copies the keyword box text into the filter,
        // storing "" when the box is empty.
        if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
            quanzhiFilter.setFilterType(0);
            if (!TextUtil.isEmpty(quanzhiKeywordInput.getText().toString())) {
                quanzhiFilter.setKeyword(quanzhiKeywordInput.getText().toString());
            } else {
                quanzhiFilter.setKeyword("");
            }
            // The bean is put in the bundle after its type and keyword are set, so the receiver
            // sees both.
            bundle.putSerializable("FilterInfoBean", quanzhiFilter);
            pendingFilter = quanzhiFilter;
        } else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
            jianzhiFilter.setFilterType(5);
            if (!TextUtil.isEmpty(jianzhiKeywordInput.getText().toString())) {
                jianzhiFilter.setKeyword(jianzhiKeywordInput.getText().toString());
            } else {
                jianzhiFilter.setKeyword("");
            }
            bundle.putSerializable("FilterInfoBean", jianzhiFilter);
            pendingFilter = jianzhiFilter;
        } else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
            shixiFilter.setFilterType(1);
            if (!TextUtil.isEmpty(shixiKeywordInput.getText().toString())) {
                shixiFilter.setKeyword(shixiKeywordInput.getText().toString());
            } else {
                shixiFilter.setKeyword("");
            }
            bundle.putSerializable("FilterInfoBean", shixiFilter);
            pendingFilter = shixiFilter;
        }

        data.putExtras(bundle);
        // The title is built from the same bean just stored under "FilterInfoBean".
        data.putExtra("SUBSCRIBED_TITLE", ChanceSwitchFilterUI.buildFilterTitle(pendingFilter));
        if (isSave) {
            // Saving happens after the type and keyword are set, so the stored filter matches the
            // one sent in the intent.
            saveCurrentFilter();
        }
        // History is recorded whether or not the user chose to save.
        saveFilterHistory(pendingFilter);
        if (!continueFilter) {
            // When not continuing, the result intent itself is reused to start
            // ChanceSwitchFilterUI, so that screen gets the same extras a caller would receive
            // through setResult.
            data.setClass(mContext, ChanceSwitchFilterUI.class);
            GoudaChanceModifyConditionUI.this.startActivity(data);
        } else {
            this.setResult(RESULT_OK, data);
        }
        // finish() runs in both cases, closing this screen after it either hands off or sets the
        // result.
        finish();
    }

    /**
     * Decides from the visible texts only: 全职 and 实习 need job type and salary, and 兼职 needs the
     * category. Returns true when it enables the button; an unknown tag leaves the button
     * unchanged and returns false.
     */
    boolean refreshConfirmButton() {
        if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
            if (!TextUtil.isEmpty(quanzhiJobTypeView.getText().toString())
                    && !TextUtil.isEmpty(quanzhiSalaryView.getText().toString())) {
                confirmButton.setEnabled(true);
                return true;
            } else {
                confirmButton.setEnabled(false);
            }
        } else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
            if (!TextUtil.isEmpty(jianzhiProfessionView.getText().toString())) {
                confirmButton.setEnabled(true);
                return true;
            } else {
                confirmButton.setEnabled(false);
            }
        } else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
            if (!TextUtil.isEmpty(shixiJobTypeView.getText().toString())
                    && !TextUtil.isEmpty(shixiSalaryView.getText().toString())) {
                confirmButton.setEnabled(true);
                return true;
            } else {
                confirmButton.setEnabled(false);
            }
        }
        return false;
    }

    /**
     * 当前Tab的所有筛选项是否都已填写
     * 
     * @return 都已填写时为true
     */
    boolean checkFormComplete() {
        // Stricter than refreshConfirmButton: 全职 also needs city, industry and experience, 兼职 also
        // needs city and settlement, and 实习 also needs city and industry. Any other tag returns
        // false.
        if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
            if (!TextUtil.isEmpty(quanzhiCityView.getText().toString())
                    && !TextUtil.isEmpty(quanzhiProfessionView.getText().toString())
                    && !TextUtil.isEmpty(quanzhiJobTypeView.getText().toString())
                    && !TextUtil.isEmpty(quanzhiSalaryView.getText().toString())
                    && !TextUtil.isEmpty(quanzhiExperienceView.getText().toString())) {
                return true;
            }
        } else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
            if (!TextUtil.isEmpty(jianzhiCityView.getText().toString())
                    && !TextUtil.isEmpty(jianzhiProfessionView.getText().toString())
                    && !TextUtil.isEmpty(jianzhiSalarySettlingView.getText().toString())) {
                return true;
            }
        } else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
            if (!TextUtil.isEmpty(shixiCityView.getText().toString())
                    && !TextUtil.isEmpty(shixiProfessionView.getText().toString())
                    && !TextUtil.isEmpty(shixiJobTypeView.getText().toString())
                    && !TextUtil.isEmpty(shixiSalaryView.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存当前选中的筛选条件
     */
    private void saveCurrentFilter() {
        // Persists only the current tab's bean; the other two tabs' edits are not stored.
        if (tabHost.getCurrentTabTag().contentEquals("quanzhi")) {
            DataCacheManager.getInstance(mContext).saveOrUpdate(FilterInfoBean.class, quanzhiFilter);
        } else if (tabHost.getCurrentTabTag().contentEquals("jianzhi")) {
            DataCacheManager.getInstance(mContext).saveOrUpdate(FilterInfoBean.class, jianzhiFilter);
        } else if (tabHost.getCurrentTabTag().contentEquals("shixi")) {
            DataCacheManager.getInstance(mContext).saveOrUpdate(FilterInfoBean.class, shixiFilter);
        }
    }

    /**
     * 保存筛选历史
     * 
     * @param filterInfoBean 本次使用的筛选条件
     */
    public void saveFilterHistory(FilterInfoBean filterInfoBean) {
        // A null filter leaves the history unchanged.
        if (filterInfoBean == null) {
            return;
        }
        // A missing history object or list is created, so the first use starts from an empty list.
        ChanceFilterInfoHistoryBean chanceFilterBean = AppPreferences.getInstance(mContext)
                .getChanceFilterHistory();
        if (chanceFilterBean == null) {
            chanceFilterBean = new ChanceFilterInfoHistoryBean();
        }
        if (chanceFilterBean.filterInfos == null) {
            chanceFilterBean.filterInfos = new ArrayList<FilterInfoBean>();
        }

        /**
         * 如果列表中已有相同的元素则将其移到末尾，没有则将其加入到集合,最多保存5个；
         */
        FilterInfoBean temp = null;
        // Entries are matched by comparing toString() output, not equals(), so what counts as a
        // duplicate depends on FilterInfoBean's string form; the loop stops at the first match.
        for (int i = 0; i < chanceFilterBean.filterInfos.size(); i++) {
            if (filterInfoBean.toString().equals(chanceFilterBean.filterInfos.get(i).toString())) {
                temp = chanceFilterBean.filterInfos.remove(i);
                break;
            }
        }
        // Keeps the list newest-last. A new filter is appended, and when five are already held the
        // oldest at index 0 is dropped first; a repeated filter is removed from its slot and
        // appended. For example, [A,B,C,D,E] plus F gives [B,C,D,E,F]; plus C gives [A,B,D,E,C].
        if (temp == null) {
            if (chanceFilterBean.filterInfos.size() < 5) {
                chanceFilterBean.filterInfos.add(filterInfoBean);
            } else {
                chanceFilterBean.filterInfos.remove(0);
                chanceFilterBean.filterInfos.add(filterInfoBean);
            }
        } else {
            // The appended bean is the incoming one, not the removed entry, so the stored copy has
            // the latest keyword and type.
            chanceFilterBean.filterInfos.add(filterInfoBean);
        }

        // The whole history object is written back on every call.
        AppPreferences.getInstance(mContext).saveChanceFilterHistory(chanceFilterBean);
    }

}
