/*
 * Lets the user add or edit one work or internship entry of a resume, then save it to the server
 * or delete it there. onCreate reads an optional entry from the intent, finds the views, wires the
 * listeners, then copies the entry into both the shared request bean and the form. With no entry
 * the screen is in add mode and the delete button is hidden. Pickers, dictionary dialogs and the
 * city and company screens write each choice into the view and the request at once, while
 * free-text fields reach the request only when validateInput passes on save. Server field errors
 * come back keyed by request field name and appear in per-field tip views, which hide again when
 * that field changes.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.bean.ResumeEditDeleteRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeEditWorkRequestBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.citypicker.CityPickerActivity;
import com.cytavo.official.widget.datetimepicker.DatePickerDialog;

import java.util.Calendar;

public class ResumeEditWorkInfoActivity extends BaseCustomTitleActivity {
    //如果是编辑工作/实习经历，将要编辑的工作/实习经历通过该key传递
    public static final String INTENT_KEY_WORK_INFO = "intent_key_work_info";

    /**
     * These codes are passed to startActivityForResult and matched in onActivityResult, which also
     * hands every OK result to the QR handler after its own switch.
     */
    public static final int REQUEST_CODE_CITY = 10;
    public static final int REQUEST_CODE_CORP = 11;

    private ScrollView scrollView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvToPc;
    private LinearLayout llWorkType;
    private TextView tvWorkType;
    private LinearLayout llCity;
    private TextView tvCity;
    private TextView tvCompany;
    private LinearLayout llIndustry;
    private TextView tvIndustry;
    private EditText etJobTitle;
    private LinearLayout llJobType;
    private TextView tvJobType;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvDescTitle;
    private EditText etDesc;
    private TextView tvDescCount;
    private TextView tvCollapse;
    private LinearLayout llMoreInfo;
    private LinearLayout llJobLevel;
    private TextView tvJobLevel;
    private EditText etDepartment;
    private EditText etLeader;
    private EditText etUnderCount;
    private EditText etSalary;
    private LinearLayout llCorpProperty;
    private TextView tvCorpProperty;
    private LinearLayout llCorpScale;
    private TextView tvCorpScale;
    private TextView tvDelete;
    private TextView tvSave;
    private LinearLayout llBottom;

    /**
     * Tip views for per-field errors, filled by showFieldError from the server's reply; a new
     * picker choice or any text edit in the matching field hides its tip again.
     */
    private TextView tvWorkTypeTip;
    private TextView tvCityTip;
    private TextView tvCompanyTip;
    private TextView tvIndustryTip;
    private TextView tvJobTitleTip;
    private TextView tvJobTypeTip;
    private TextView tvDateTip;
    private TextView tvDescTip;
    private TextView tvJobLevelTip;
    private TextView tvDepartmentTip;
    private TextView tvLeaderTip;
    private TextView tvUnderCountTip;
    private TextView tvSalaryTip;
    private TextView tvCorpPropertyTip;
    private TextView tvCorpScaleTip;

    /**
     * Starts a scan when the PC link is tapped, and receives every OK activity result from
     * onActivityResult.
     */
    private QRcodeHandler qrHandler;
    /**
     * The entry being edited, or null when adding; its pid becomes request.id on load and is also
     * the id sent by deleteWork.
     */
    private ResumeInfoResponseBean.PracticeBean practice;
    /**
     * One request bean shared by all listeners and sent as is by saveWork. Pickers set their id
     * fields as soon as a choice is made, and validateInput sets the text fields last, so a failed
     * save keeps every choice for the next attempt.
     */
    ResumeEditWorkRequestBean request = new ResumeEditWorkRequestBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initViews needs practice to decide whether to hide delete, and
        // fillFormFromWork must run after initViews and bindListeners because it writes into the
        // views and its setText calls fire the text watchers, updating the description counter for
        // loaded text.
        setContentView(R.layout.activity_resume_edit_work);

        readWorkInfoFromIntent();
        initViews();
        bindListeners();
        fillFormFromWork();
    }

    private void readWorkInfoFromIntent() {
        practice = (ResumeInfoResponseBean.PracticeBean) getIntent()
                .getSerializableExtra(INTENT_KEY_WORK_INFO);
    }

    private void initViews() {
        qrHandler = new QRcodeHandler(300, this);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("编辑工作/实习信息");
        tvToPc = findViewById(R.id.tv_to_pc);
        llWorkType = findViewById(R.id.ll_work_type);
        tvWorkType = findViewById(R.id.tv_work_type);
        llCity = findViewById(R.id.ll_city);
        tvCity = findViewById(R.id.tv_city);
        tvCompany = findViewById(R.id.tv_company);
        llIndustry = findViewById(R.id.ll_industry);
        tvIndustry = findViewById(R.id.tv_industry);
        etJobTitle = findViewById(R.id.et_job_title);
        llJobType = findViewById(R.id.ll_job_type);
        tvJobType = findViewById(R.id.tv_job_type);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvDescTitle = findViewById(R.id.tv_desc_title);
        etDesc = findViewById(R.id.et_desc);
        tvDescCount = findViewById(R.id.tv_desc_count);
        llMoreInfo = findViewById(R.id.ll_more_info);
        llJobLevel = findViewById(R.id.ll_job_level);
        tvJobLevel = findViewById(R.id.tv_job_level);
        etDepartment = findViewById(R.id.et_department);
        etLeader = findViewById(R.id.et_leader);
        etUnderCount = findViewById(R.id.et_under_count);
        etSalary = findViewById(R.id.et_salary);
        llCorpProperty = findViewById(R.id.ll_corp_property);
        tvCorpProperty = findViewById(R.id.tv_corp_property);
        llCorpScale = findViewById(R.id.ll_corp_scale);
        tvCorpScale = findViewById(R.id.tv_corp_scale);
        tvCollapse = findViewById(R.id.tv_collapse);
        scrollView = findViewById(R.id.scroll_view);
        tvDelete = findViewById(R.id.tv_delete);
        tvSave = findViewById(R.id.tv_save);
        llBottom = findViewById(R.id.ll_bottom);

        tvWorkTypeTip = findViewById(R.id.tv_work_type_tip);
        tvCityTip = findViewById(R.id.tv_city_tip);
        tvCompanyTip = findViewById(R.id.tv_company_tip);
        tvIndustryTip = findViewById(R.id.tv_industry_tip);
        tvJobTitleTip = findViewById(R.id.tv_job_title_tip);
        tvJobTypeTip = findViewById(R.id.tv_job_type_tip);
        tvDateTip = findViewById(R.id.tv_date_tip);
        tvDescTip = findViewById(R.id.tv_desc_tip);
        tvJobLevelTip = findViewById(R.id.tv_job_level_tip);
        tvDepartmentTip = findViewById(R.id.tv_department_tip);
        tvLeaderTip = findViewById(R.id.tv_leader_tip);
        tvUnderCountTip = findViewById(R.id.tv_under_count_tip);
        tvSalaryTip = findViewById(R.id.tv_salary_tip);
        tvCorpPropertyTip = findViewById(R.id.tv_corp_property_tip);
        tvCorpScaleTip = findViewById(R.id.tv_corp_scale_tip);

        if (practice == null){
            //添加模式，隐藏删除按钮
            tvDelete.setVisibility(View.GONE);
        }


        // The more-info section starts collapsed; the toggle below treats VISIBLE as expanded and
        // sets its label only on clicks, so the initial label comes from the layout.
        llMoreInfo.setVisibility(View.GONE);
    }

    private void bindListeners() {
        //点击返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //扫描二维码
        tvToPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrHandler.startScan();
            }
        });

        //选择工作类型
        llWorkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dictionary dialog is built anew on every click. The listener stores the
                // item's id in the request and its name in the view, so the request carries ids
                // while the screen shows names. The preselected position is fixed and does not
                // follow the current value.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.SO_JOB_TYPE);
                dialog.setTitle("工作类型");
                dialog.selectPosition(4);
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvWorkType.setText(item.name);
                        request.jobKind = item.id;
                        tvWorkTypeTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //选择城市
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CityPickerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CITY);
                // The tip is hidden as the picker opens, before any city is chosen, so backing out
                // of the picker still clears the error.
                tvCityTip.setVisibility(View.GONE);
            }
        });

        //选择公司名称
        tvCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchCompanyActivity.class);
                intent.putExtra("title", "查找公司名称");
                intent.putExtra("right_title", "确定");
                startActivityForResult(intent, REQUEST_CODE_CORP);
                // The search screen gets its title and right-button text as extras; the chosen
                // company comes back in onActivityResult under REQUEST_CODE_CORP.
                tvCompanyTip.setVisibility(View.GONE);
            }
        });

        //选择行业
        llIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Industry uses a two-level dictionary; only the item passed to the callback is
                // stored, so request.positionIndustry holds that item's id.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        mContext, DictDataManager.DictType.INDUSTRY);
                dialog.setTitle("所属行业");
                dialog.selectPosition(0);
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvIndustry.setText(item.name);
                        request.positionIndustry = item.id;
                        tvIndustryTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });


        //选择职位类别
        llJobType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Job function uses a three-level dictionary with no preselected position; the
                // chosen item's id goes to positionFunction, the key under which the server
                // reports errors for this field.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POSITION_FUNCTION);
                dialog.setTitle("职位类别");
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvJobType.setText(item.name);
                        request.positionFunction = item.id;
                        tvJobTypeTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //选择入职开始日期
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start dates are limited to the current year or earlier. The picker's timestamp
                // goes to request.startDate and its yyyy-MM text to the view. A start month later
                // in the current year can still be picked, which is why validateInput also rejects
                // a start at or after the current moment.
                DatePickerDialog dialog = new DatePickerDialog(mContext);
                dialog.setDateFormat("yyyy-MM");
                //不循环显示
                dialog.setYearWrap(false);
                //最大年份为当前年
                dialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
                //不显示日
                dialog.setDayVisible(false);
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String date, long timestamp) {
                        tvStartDate.setText(date);
                        request.startDate = timestamp;
                        tvDateTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //选择离职结束日期
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date allows one year past the current one and offers an until-now
                // choice. Both callbacks write the same view text and request field, so the
                // until-now choice is stored as whatever timestamp the picker gives for it.
                DatePickerDialog dialog = new DatePickerDialog(mContext);
                dialog.setDateFormat("yyyy-MM");
                //不循环显示
                dialog.setYearWrap(false);
                //提供"至今"选项
                dialog.setHasByNow(true);
                //最大年份为下一年
                dialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
                //不显示日
                dialog.setDayVisible(false);
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String date, long timestamp) {
                        tvEndDate.setText(date);
                        request.endDate = timestamp;
                        tvDateTip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDateByNowSelected(String date, long timestamp) {
                        tvEndDate.setText(date);
                        request.endDate = timestamp;
                        tvDateTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //输入工作描述
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1500; this watcher only displays the count and
                // does not cut the text. It also runs when fillFormFromWork sets the loaded
                // description.
                tvDescCount.setText(s.length() + "/1500字");
            }
        });

        //选择职位级别
        llJobLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level's id is stored in positionExperience, so server errors for that key
                // appear under the job level tip.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POSITION_LEVEL);
                dialog.setTitle("职位级别");
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvJobLevel.setText(item.name);
                        request.positionExperience = item.id;
                        tvJobLevelTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //选择公司性质
        llCorpProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company type's id goes to corpQuality, preselecting the first item; server
                // errors for corpQuality appear under this row's tip.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.NATURECOMPANY);
                dialog.setTitle("公司性质");
                dialog.selectPosition(0);
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvCorpProperty.setText(item.name);
                        request.corpQuality = item.id;
                        tvCorpPropertyTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //选择公司规模
        llCorpScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company size's id goes to corpScale; unlike the company type dialog, no
                // position is preselected.
                IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        mContext, DictDataManager.DictType.GUIMO);
                dialog.setTitle("公司规模");
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        tvCorpScale.setText(item.name);
                        request.corpScale = item.id;
                        tvCorpScaleTip.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        //更多信息 收起/展开
        tvCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility alone is the toggle state: a visible section is hidden and labelled
                // as more info, otherwise it is shown and labelled as collapse.
                if (llMoreInfo.getVisibility() == View.VISIBLE) {
                    llMoreInfo.setVisibility(View.GONE);
                    tvCollapse.setText("更多信息");
                } else {
                    llMoreInfo.setVisibility(View.VISIBLE);
                    tvCollapse.setText("收起信息");
                }
            }
        });


        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting always goes through the confirmation dialog first; deleteWork is
                // reached only from its confirm button.
                showDeleteConfirm();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput both checks the form and copies the text fields into the request,
                // so saveWork must only run after it returns true, or it would send stale text
                // values.
                if (validateInput())
                    saveWork();
            }
        });

        // Each text field hides its own tip on any edit, including the setText calls made by
        // fillFormFromWork.
        hideErrorOnTextChange(etJobTitle, tvJobTitleTip);
        hideErrorOnTextChange(etDesc, tvDescTip);
        hideErrorOnTextChange(etDepartment, tvDepartmentTip);
        hideErrorOnTextChange(etLeader, tvLeaderTip);
        hideErrorOnTextChange(etUnderCount, tvUnderCountTip);
        hideErrorOnTextChange(etSalary, tvSalaryTip);
    }

    /**
     * In add mode nothing is filled and the request keeps its default values. In edit mode every
     * stored field is copied into the request first, so a picker left untouched still sends its
     * stored id; the views then get the matching display names, because the request holds ids.
     */
    void fillFormFromWork() {
        if (practice == null)
            return;

        // Copying pid makes the save refer to this entry; in add mode request.id is never set.
        request.id = practice.pid;

        request.jobKind = practice.jobKind;
        request.jobCity = practice.jobCity;
        request.corpName = practice.corpName;
        request.positionIndustry = practice.positionIndustry;
        request.position = practice.position;
        request.positionFunction = practice.positionFunction;
        request.startDate = practice.startDate;
        request.endDate = practice.endDate;
        request.descr = practice.descr;
        request.positionExperience = practice.positionExperience;
        request.department = practice.department;
        request.leaderPosition = practice.leaderPosition;
        request.subordinateCount = practice.subordinateCount;
        request.salary = practice.salary;
        request.corpQuality = practice.corpQuality;
        request.corpScale = practice.corpScale;

        tvWorkType.setText(practice.jobKindName);
        tvCity.setText(practice.jobCityName);
        tvCompany.setText(practice.corpName);
        tvIndustry.setText(practice.positionIndustryName);
        etJobTitle.setText(practice.position);
        tvJobType.setText(practice.positionFunctionName);
        // A null start or end date leaves its view empty, which validateInput then treats as a
        // missing required field.
        if (practice.startDate != null) {
            String startDate = DateTimeUtils.formatDateWithPattern(mContext,
                    practice.startDate, "yyyy-MM");
            tvStartDate.setText(startDate);
        }
        if (practice.endDate != null) {
            String endDate = DateTimeUtils.formatDateWithPattern(mContext,
                    practice.endDate, "yyyy-MM");
            // An end date equal to this fixed value is shown as the until-now label instead of a
            // formatted month; any other value shows its yyyy-MM text.
            if (practice.endDate == 1893427200000L)
                //最大时间表示至今
                tvEndDate.setText("至今");
            else
                tvEndDate.setText(endDate);
        }
        etDesc.setText(practice.descr);
        tvJobLevel.setText(practice.positionExperienceName);
        etDepartment.setText(practice.department);
        etLeader.setText(practice.leaderPosition);
        // A null count is shown as empty text rather than the word null.
        etUnderCount.setText(practice.subordinateCount == null ? "" :
                String.valueOf(practice.subordinateCount));
        etSalary.setText(practice.salary);
        tvCorpProperty.setText(practice.corpQualityName);
        tvCorpScale.setText(practice.corpScaleName);
    }

    /**
     * Recolours the hints of the same seven views that validateInput requires; the city row is in
     * neither list.
     */
    void markRequiredFields() {
        //设置必填字段提示颜色为警示色
        setHintColorWarn(tvWorkType, tvCompany, tvIndustry, etJobTitle,
                tvJobType, tvStartDate, tvEndDate);
    }

    /**
     * Only the hint colour changes, so the warning shows only while a field is empty; nothing here
     * resets the colour after later edits.
     */
    void setHintColorWarn(TextView... views) {
        int warnColor = getResources().getColor(R.color.text_warn);
        for (TextView view : views) {
            view.setHintTextColor(warnColor);
        }
    }

    /**
     * Returns at once in add mode. Otherwise posts a delete of type 1 with the entry's pid; the
     * local request variable shadows the field, so the shared save request is untouched.
     */
    private void deleteWork() {
        if (practice == null)
            return;

        showLoadingDialog();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.showToast = true;

        ResumeEditDeleteRequestBean request = new ResumeEditDeleteRequestBean();
        request.type = 1;
        request.id = practice.pid;

        RequestManager.getInstance().postRequest(ApiUrls.API_DELETE_WORK,
                request, DataMsgResponseBean.class, requestOptions, mContext,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        DataMsgResponseBean response = (DataMsgResponseBean) obj;
                        handleDeleteResponse(response);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // On failure a generic system error toast is shown; the loading dialog
                        // opened before the request is closed in onFinish.
                        super.onFailed(errorMsg);
                        ToastFactory.getToast(mContext,
                                getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    // Code 0 closes the screen. Any other code shows the server's message when
                    // data is present and otherwise does nothing, leaving the screen open; a null
                    // response is ignored.
                    void handleDeleteResponse(DataMsgResponseBean response) {
                        if (response == null)
                            return;
                        if (response.code == 0) {
                            finish();
                        } else if (response.data != null) {
                            ToastFactory.showToast(mContext, response.data.msg);
                            return;
                        }
                    }
                });
    }

    /**
     * Posts the whole shared request, relying on validateInput having just copied the text fields
     * into it.
     */
    private void saveWork() {
        showLoadingDialog();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.showToast = true;

        RequestManager.getInstance().postRequest(ApiUrls.API_SAVE_WORK,
                request, ResumeEditResponseBean.class, requestOptions, mContext,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        ResumeEditResponseBean response = (ResumeEditResponseBean) obj;
                        handleSaveResponse(response);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        ToastFactory.getToast(mContext,
                                getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    void handleSaveResponse(ResumeEditResponseBean response) {
                        if (response == null)
                            return;

                        // On a non-zero code a generic save-failed toast always appears, then each
                        // reported error is routed by field name to its tip; a missing or empty
                        // error list stops after the toast.
                        if (response.code == 0) {
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "保存失败");
                            if (response.data == null ||
                                    response.data.errorParam == null ||
                                    response.data.errorParam.isEmpty())
                                return;

                            for (ResumeEditResponseBean.ErrorParam param : response.data.errorParam) {
                                showFieldError(param.errorField, param.msg);
                            }
                        }
                    }
                });
    }

    /**
     * Three checks run in order: required fields by their displayed text, start before now, and
     * start before end. Only when all pass are the text fields copied into the request. Example:
     * startDate 1000 and endDate 1000 fail the third check; 1000 and 2000 pass it.
     */
    private boolean validateInput() {
        if (TextUtil.isEmpty(tvWorkType.getText().toString()) ||
                TextUtil.isEmpty(tvCompany.getText().toString()) ||
                TextUtil.isEmpty(tvIndustry.getText().toString()) ||
                TextUtil.isEmpty(etJobTitle.getText().toString()) ||
                TextUtil.isEmpty(tvJobType.getText().toString()) ||
                TextUtil.isEmpty(tvStartDate.getText().toString()) ||
                TextUtil.isEmpty(tvEndDate.getText().toString())) {
            ToastFactory.showToast(mContext, "请填写所有必填项");
            markRequiredFields();
            return false;
        }
        // The required check reads view text, but both date checks read request timestamps, which
        // come from the pickers or from the loaded entry.
        if (request.startDate >= System.currentTimeMillis()) {
            ToastFactory.showToast(mContext, "入职时间不能晚于当前时间");
            return false;
        }
        if (request.startDate >= request.endDate) {
            ToastFactory.showToast(mContext, "入职时间不能晚于离职时间");
            return false;
        }

        // Empty fields are sent as null rather than empty strings. The company view's text also
        // overwrites the corpName set by the company picker, so the displayed name is what gets
        // saved.
        request.corpName = tvCompany.getText().length() == 0 ? null :
                tvCompany.getText().toString();
        request.position = etJobTitle.getText().length() == 0 ? null :
                etJobTitle.getText().toString();
        request.descr = etDesc.getText().length() == 0 ? null :
                etDesc.getText().toString();
        request.department = etDepartment.getText().length() == 0 ? null :
                etDepartment.getText().toString();
        request.leaderPosition = etLeader.getText().length() == 0 ? null :
                etLeader.getText().toString();
        request.subordinateCount = etUnderCount.getText().length() == 0 ? null :
                Integer.valueOf(etUnderCount.getText().toString());
        request.salary = etSalary.getText().length() == 0 ? null :
        etSalary.getText().toString();

        return true;
    }

    /**
     * The button set as positive only dismisses; the one set as negative, labelled with ok_btn,
     * dismisses and then deletes.
     */
    private void showDeleteConfirm() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage("确定删除?");
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                deleteWork();
            }
        });
        dialog.show();
    }

    /**
     * The keys match the field names of the request bean. Start and end date errors use the tip
     * shared by both dates. Any other key leaves every tip unchanged.
     */
    private void showFieldError(String errorField, String errorMsg) {
        // Each case makes its tip visible before setting the text, so a tip hidden by an earlier
        // edit reappears with the new message.
        switch (errorField) {
            case "jobKind":
                tvWorkTypeTip.setVisibility(View.VISIBLE);
                tvWorkTypeTip.setText(errorMsg);
                break;
            case "jobCity":
                tvCityTip.setVisibility(View.VISIBLE);
                tvCityTip.setText(errorMsg);
                break;
            case "corpName":
                tvCompanyTip.setVisibility(View.VISIBLE);
                tvCompanyTip.setText(errorMsg);
                break;
            case "positionIndustry":
                tvIndustryTip.setVisibility(View.VISIBLE);
                tvIndustryTip.setText(errorMsg);
                break;
            case "position":
                tvJobTitleTip.setVisibility(View.VISIBLE);
                tvJobTitleTip.setText(errorMsg);
                break;
            case "positionFunction":
                tvJobTypeTip.setVisibility(View.VISIBLE);
                tvJobTypeTip.setText(errorMsg);
                break;
            case "startDate":
            case "endDate":
                tvDateTip.setVisibility(View.VISIBLE);
                tvDateTip.setText(errorMsg);
                break;
            case "descr":
                tvDescTip.setVisibility(View.VISIBLE);
                tvDescTip.setText(errorMsg);
                break;
            case "positionExperience":
                tvJobLevelTip.setVisibility(View.VISIBLE);
                tvJobLevelTip.setText(errorMsg);
                break;
            case "department":
                tvDepartmentTip.setVisibility(View.VISIBLE);
                tvDepartmentTip.setText(errorMsg);
                break;
            case "leaderPosition":
                tvLeaderTip.setVisibility(View.VISIBLE);
                tvLeaderTip.setText(errorMsg);
                break;
            case "subordinateCount":
                tvUnderCountTip.setVisibility(View.VISIBLE);
                tvUnderCountTip.setText(errorMsg);
                break;
            case "salary":
                tvSalaryTip.setVisibility(View.VISIBLE);
                tvSalaryTip.setText(errorMsg);
                break;
            case "corpQuality":
                tvCorpPropertyTip.setVisibility(View.VISIBLE);
                tvCorpPropertyTip.setText(errorMsg);
                break;
            case "corpScale":
                tvCorpScaleTip.setVisibility(View.VISIBLE);
                tvCorpScaleTip.setText(errorMsg);
                break;
        }
    }

    /**
     * Only afterTextChanged acts. Any change hides the tip, even one that leaves the field
     * invalid, until the next failed save shows it again.
     */
    private void hideErrorOnTextChange(EditText editText, final TextView tip) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tip.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled pick leaves the form and the request as
     * they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    if (data != null) {
                        // A missing intent or a missing city extra leaves the city unchanged;
                        // otherwise the name goes to the view and the id to request.jobCity.
                        NewCity city = (NewCity) data.getSerializableExtra("picked_city");
                        if (city != null) {
                            tvCity.setText(city.name);
                            request.jobCity = city.id;
                        }
                    }
                    break;
                case REQUEST_CODE_CORP:
                    if (data != null) {
                        // The request holds the company's name, not an id, so the same name goes
                        // to both the view and corpName.
                        CorpBean corp = (CorpBean) data.getSerializableExtra("corpsearchbean");
                        if (corp != null) {
                            tvCompany.setText(corp.name);
                            request.corpName = corp.name;
                        }
                    }
                    break;
                default:
                    break;
            }

            //二维码扫描结果
            qrHandler.handleScanResult(data, requestCode);
        }
    }
}
