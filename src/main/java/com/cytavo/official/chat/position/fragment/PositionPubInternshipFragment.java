/*
 * A form for creating or editing an internship job posting, from blank, from a template, from an
 * imported job, or from an existing posting opened from a job list. onCreate reads the arguments,
 * binds the views, then loads the matching source; each load ends in fillForm, which fills the
 * views, copies the values into publishRequest and keeps the loaded bean as originalJob for the
 * unsaved-changes check. Dictionary dialogs and child-screen results write straight into
 * publishRequest, while the name, salary, department and validity text boxes are copied in only at
 * submit time. onRefresh validates and then updates, saves a draft, or checks the quota before
 * saveOrPublish or publishJob. onPublish validates, asks whether the job may be refreshed, and
 * shows a pay dialog whose outcome calls updatePosition in refresh mode; successful submits post
 * EventBus events and usually finish the host activity.
 */
package com.cytavo.official.chat.position.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog.UnitCallback;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDataManager.DictType;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.DjPayWidgetDialog.PayDataBuilder;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.point.activity.PointHomeActivity;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.position.activity.EditPositionIntroActivity;
import com.cytavo.official.chat.position.activity.EditPositionLightspotActivity;
import com.cytavo.official.chat.position.bean.entity.JobInfoBean;
import com.cytavo.official.chat.position.bean.event.ChangePubPositionBottomButtonEvent;
import com.cytavo.official.chat.position.bean.event.FinishPositionInfoEvent;
import com.cytavo.official.chat.position.bean.event.FinishPositionTemplateEvent;
import com.cytavo.official.chat.position.bean.event.PositionPubSuccessEvent;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.ImportJobInfoRequestBean;
import com.cytavo.official.chat.position.bean.request.JobTemplateInfoRequestBean;
import com.cytavo.official.chat.position.bean.request.JudgeRequestBean;
import com.cytavo.official.chat.position.bean.request.PublishJobRequestBean;
import com.cytavo.official.chat.position.bean.request.UpdatePositionRequestBean;
import com.cytavo.official.chat.position.bean.response.EditPositionDetailResponseBean;
import com.cytavo.official.chat.position.bean.response.GetDepartmentResponseBean;
import com.cytavo.official.chat.position.bean.response.ImportJobInfoResponseBean;
import com.cytavo.official.chat.position.bean.response.JobTemplateInfoResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForPublishResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForRefreshResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PublishJobResponseBean;
import com.cytavo.official.chat.position.bean.response.SubmitJobResponseBean;
import com.cytavo.official.chat.position.bean.response.UpdatePositionResponseBean;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides its own lifecycle, the class is driven by the overridden onRefresh, onPublish and
 * onSearchTalent, which start a submit, a paid refresh and a leave check.
 */
public class PositionPubInternshipFragment extends NewBaseFragment implements PositionFragmentCallback {
    /**
     * Argument keys read in initViews; an import id above zero or a non-empty template id selects
     * which loader onCreate runs.
     */
    public static final String POSITION_IMPORT_ID_KEY = "INTENT_KEY_POSITION_IMPORT_ID";
    public static final String POSITION_TEMPLATE_ID_KEY = "INTENT_KEY_POSITION_TEMPLATE_ID";
    public static final String POSITION_JOB_ID_KEY = "INTENT_KEY_POSITION_JOB_ID";

    private static final int MIN_LENGTH = 2; // 输入的字符最小长度
    /**
     * Request codes for the three child editors; onActivityResult switches on them and ignores any
     * result that is not RESULT_OK.
     */
    public static final int REQUEST_LIGHTSPOT = 2001;// 请求职位诱惑

    public static final int REQUEST_INTRO = 2002;

    public static final int REQUEST_ADDR = 2003;

    private LinearLayout jobTypeLayout; // 职位类型布局
    private TextView jobTypeTitle; // 职位类型标题
    private TextView jobTypeText; // 职位类型

    private RelativeLayout nameLayout; // 职位名称布局
    private TextView nameTitle; // 职位名称标题
    private EditText nameEdit; // 职位名称
    private TextView nameMask; // 职位名称遮罩

    private LinearLayout salaryLayout; // 职位薪资布局
    private TextView salaryTitle; // 职位薪资布局标题
    private TextView salaryText; // 计薪方式
    private EditText salaryEdit; // 薪资输入框
    private TextView salaryUnitText; // 薪资单位

    private LinearLayout daysLayout; // 实习天数布局
    private TextView daysTitle; // 实习天数标题
    private TextView daysText; // 实习天数

    private LinearLayout degreeLayout; // 职位学历布局
    private TextView degreeTitle; // 职位学历标题
    private TextView degreeText; // 职位学历

    private LinearLayout lightspotLayout; // 职位诱惑布局
    private TextView lightspotTitle; // 职位诱惑标题
    private TextView lightspotText; // 职位诱惑

    private LinearLayout introLayout; // 职位描述布局
    private TextView introTitle; // 职位描述标题
    private TextView introText; // 职位描述

    private RelativeLayout addrLayout; // 工作地点布局
    private TextView addrTitle; // 工作地点标题
    private TextView addrText; // 工作地点

    /**
     * Loaded once in initViews and replayed on whichever field title fails validateForm, so only
     * one title shakes per attempt.
     */
    private Animation shakeAnimation; // 抖动效果
    /**
     * Shared request bean for every submit path: dialogs and onActivityResult write into it,
     * fillForm overwrites it from loaded data, and updatePosition copies it into a separate update
     * bean.
     */
    private PublishJobRequestBean publishRequest = new PublishJobRequestBean();
    /**
     * Gives access to the stored current user, whose comma-joined department list is read by
     * refreshDepartmentView and rewritten by loadDepartments.
     */
    private DatabaseManager userSessionManager;
    /**
     * Job id from the arguments; it is the key for loadPositionDetail and the jid sent by
     * updatePosition.
     */
    private String jobJid;
    /**
     * List item passed in by the caller; its publishType, status and candidateCount lock fields in
     * initViews, its jobSeq drives the refresh check and order, and updatePosition rewrites it and
     * posts it back.
     */
    private PositionResponseBean.InnerPositionResponseBean.PositionProperty positionProperty;
    /**
     * Import的id,大于0时,表示是从招聘助手导入
     */
    private int importId;
    /**
     * 模板的id
     */
    private String templateId;
    /**
     * 源自于
     */
    private String fromTag;
    /**
     * Pay code of the method last chosen in the pay dialog, sent as refreshType when
     * updatePosition runs in refresh mode; it starts at 1 until a method is picked.
     */
    private int refreshPayType = 1;
    /**
     * Position of the edited item in its list, -1 when the caller gave none; updatePosition sends
     * it back so the list can update that row.
     */
    private int itemLocation = -1;
    /**
     * 默认职位有效期
     */
    private final int MAX_VALIDITY_DAYS_PLACEHOLDER = 60;
    /**
     * 最大职位有效期
     */
    private final int MAX_VALIDITY_DAYS = 90;
    /**
     * 最短职位有效期
     */
    private final int DEFAULT_VALIDITY_STEP = 1;
    /**
     * 原始的数据
     */
    private JobInfoBean originalJob;
    /**
     * 发布控制
     */
    private boolean canModifyFields = true;
    /**
     * When true at the moment a submit succeeds, the success handlers clear it and, after 1.5
     * seconds, open the screen chosen by jumpTarget instead of only finishing.
     */
    private boolean awaitingPrivilegeJump = false;
    /**
     * Read only while awaitingPrivilegeJump is set: 0 opens a web page in WebViewActivity and 1
     * opens PointHomeActivity; any other value starts nothing and leaves the activity open.
     */
    private int jumpTarget = -1;
    /**
     * 部门
     */
    private TextView departmentTitle;
    private EditText departmentEdit;
    private TextView departmentText;
    /**
     * After buildDepartmentList this holds entries of the form "index,name;" for the dynamic
     * dialog; refreshDepartmentView first fills it with the raw comma list from the user record
     * and rebuilds it at once.
     */
    private String departmentListText;
    /**
     * 有效期
     */
    private EditText validDateEdit;
    /**
     * 支付dialog
     */
    private DjPayWidgetDialog payDialog;

    /**
     * Kept as a field so onDestroy can dismiss the payment-pending notice if it is still on
     * screen.
     */
    private CustomSingleButtonDialog singleButtonDialog;

    /**
     * Setup order matters: the layout must exist before initViews finds views, initViews must read
     * the arguments before the branch below tests them, and the database manager must exist before
     * any load reaches refreshDepartmentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView comes first because every findView call in initViews needs the inflated
        // layout.
        setContentView(R.layout.djb_fragment_position_pub_internship);

        // Created before any network call, since both the detail and the department callbacks go
        // through refreshDepartmentView, which reads the user record through it.
        userSessionManager = new DatabaseManager(context);
        // Reads the arguments into importId, templateId, fromTag and positionProperty, which the
        // source branch just below depends on.
        initViews();
        bindListeners();
        // Default kind for a new posting; fillForm replaces it with the kind of any loaded job.
        publishRequest.kind = 3;
        // With no source tag a template id wins over an import id; with neither, nothing is loaded
        // and the form keeps the current-location address from initViews. A tag outside the four
        // list fragments also loads nothing.
        if (fromTag == null) {// 从模板进入或者招聘助手导入
            if (!TextUtil.isEmpty(templateId)) {// 从模板进入
                loadTemplate(templateId);
            } else if (importId > 0) {// 从招聘助手导入
                loadImportedPosition(importId);
            }
        } else if ("PositionReleasedFragment".equals(fromTag) || "PositionToBeReleasedFragment".equals(fromTag)
                || "PositionStoppedFragment".equals(fromTag) || "PositionAuditFailedFragment".equals(fromTag)) {
            // 从职位列表进入
            loadPositionDetail();
        }
        // Runs for every source, possibly alongside the detail or template load; both paths end in
        // refreshDepartmentView, so the later response decides the final department view.
        loadDepartments();
    }

    /**
     * Missing arguments leave importId at 0, templateId and fromTag null and positionProperty
     * null, which gives a blank creation form with no field locks.
     */
    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            importId = bundle.getInt(POSITION_IMPORT_ID_KEY);
            templateId = bundle.getString(POSITION_TEMPLATE_ID_KEY);
            jobJid = bundle.getString(POSITION_JOB_ID_KEY);
            fromTag = bundle.getString("INTENT_KEY_FROM");
            positionProperty = (PositionResponseBean.InnerPositionResponseBean.PositionProperty) bundle
                    .getSerializable("INTENT_KEY_POSITION_ITEM");
            // The -1 default keeps itemLocation at "no position" when the caller passed none.
            itemLocation = bundle.getInt("INTENT_KEY_POSITION_ITEM_LOCATION", -1);
        }

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.djb_anim_shake);

        // 职位类型
        jobTypeLayout = (LinearLayout) findView(R.id.ll_position_type);
        jobTypeTitle = (TextView) findView(R.id.tv_position_type_title);
        jobTypeText = (TextView) findView(R.id.tv_position_type);

        // 职位名称
        nameLayout = (RelativeLayout) findView(R.id.rl_position_name);
        nameTitle = (TextView) findView(R.id.tv_position_name_title);
        nameEdit = (EditText) findView(R.id.tv_position_name);
        nameMask = (TextView) findView(R.id.view_position_name_mask);
        // The mask starts hidden; when shown it lies over the disabled name box so a tap reaches
        // the mask's listener and explains why the name cannot change.
        nameMask.setVisibility(View.GONE);
        if (positionProperty != null) {
            // Two cases lock the job type, the name and the city choice: publishType 1 with status
            // 0 and at least one candidate, or publishType 1 with status 1 whatever the candidate
            // count. For example publishType 1, status 0 and candidateCount 0 stays editable.
            if (positionProperty.publishType == 1 && positionProperty.status == 0 && positionProperty.candidateCount > 0) {
                canModifyFields = false;
                nameEdit.setEnabled(false);
                nameMask.setVisibility(View.VISIBLE);
            } else if (positionProperty.publishType == 1 && positionProperty.status == 1) {
                canModifyFields = false;
                nameEdit.setEnabled(false);
                nameMask.setVisibility(View.VISIBLE);
            }
        }

        // 薪资要求
        salaryLayout = (LinearLayout) findView(R.id.ll_position_salary);
        salaryTitle = (TextView) findView(R.id.tv_position_salary_title);
        salaryText = (TextView) findView(R.id.tv_position_salary);
        salaryEdit = (EditText) findView(R.id.et_position_salary);
        salaryUnitText = (TextView) findView(R.id.tv_position_salary_unit);

        // 实习天数
        daysLayout = (LinearLayout) findView(R.id.ll_position_days);
        daysTitle = (TextView) findView(R.id.tv_position_days_title);
        daysText = (TextView) findView(R.id.tv_position_days);

        // 学历
        degreeLayout = (LinearLayout) findView(R.id.ll_position_degree);
        degreeTitle = (TextView) findView(R.id.tv_position_degree_title);
        degreeText = (TextView) findView(R.id.tv_position_degree);

        lightspotLayout = (LinearLayout) findView(R.id.ll_position_lightspot);
        lightspotTitle = (TextView) findView(R.id.tv_position_lightspot_title);
        lightspotText = (TextView) findView(R.id.tv_position_lightspot);

        introLayout = (LinearLayout) findView(R.id.ll_position_intro);
        introTitle = (TextView) findView(R.id.tv_position_intro_title);
        introText = (TextView) findView(R.id.tv_position_intro);

        addrLayout = (RelativeLayout) findView(R.id.ll_position_addr);
        addrTitle = (TextView) findView(R.id.tv_position_addr_title);
        addrText = (TextView) findView(R.id.tv_position_addr);

        departmentTitle = (TextView) findView(R.id.tv_department_name_title);
        departmentEdit = (EditText) findView(R.id.et_department_name);
        departmentText = (TextView) findView(R.id.tv_department_name);

        validDateEdit = (EditText) findView(R.id.et_position_valid_date);

        // 默认计薪单位为2
        publishRequest.internshipSalaryUnit = 2;
        // Both labels use unit id 2 from the app and web dictionaries so the view matches the
        // request; isFormUnchanged treats unit 2 as the untouched value for a new posting.
        salaryText.setText(DictDataManager.nameOf(context, DictType.PRACTICE_SALARY_UNIT_APP, 2));
        salaryUnitText.setText(DictDataManager.nameOf(context, DictType.PRACTICE_SALARY_UNIT_WEB, 2));

        // 如果是导入的职位先不填充位置信息
        if (importId == 0 && TextUtil.isEmpty(templateId)) {// 非导入职位
            // Imported and template jobs bring their own address through fillLocation, so only the
            // other cases start from the device location; a job opened from a list gets it first
            // and has it replaced if the loaded job has a city or address.
            fillCurrentLocation();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The job type picker opens only while fields are unlocked; otherwise a toast explains the
        // lock and the stored positionFunction stays as loaded.
        jobTypeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canModifyFields)
                    showPositionTypeDialog(jobTypeText);
                else {
                    ToastFactory.showToast(context, "当前职位不能修改职位类别");
                }

            }
        });

        // The mask is visible only when locked, so in practice this toast is the only reaction to
        // taps on the name while it is disabled.
        nameMask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!canModifyFields) {
                    ToastFactory.showToast(context, "当前职位不能修改职位名称");
                }
            }
        });

        // 添加薪资要求布局的点击事件，显示实习薪酬Dialog
        salaryLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSalaryUnitDialog(salaryText, salaryUnitText);
            }
        });

        daysLayout.setOnClickListener(new OnClickListener() {// 实习时间

            @Override
            public void onClick(View v) {
                showDaysDialog(daysText);
            }
        });

        degreeLayout.setOnClickListener(new OnClickListener() {// 学历要求

            @Override
            public void onClick(View v) {
                showDegreeDialog(degreeText);
            }
        });

        lightspotLayout.setOnClickListener(new OnClickListener() {// 职位诱惑

            @Override
            public void onClick(View v) {
                // The current jobTag is passed in so the editor starts from the present value; its
                // answer returns through onActivityResult under REQUEST_LIGHTSPOT.
                Intent lightspot = new Intent(context, EditPositionLightspotActivity.class);
                lightspot.putExtra("INTENT_KEY_POSITION_LIGHTSPOT", publishRequest.jobTag);
                startActivityForResult(lightspot, REQUEST_LIGHTSPOT);
            }
        });

        introLayout.setOnClickListener(new OnClickListener() {// 职位描述

            @Override
            public void onClick(View v) {
                // Passes the present intro so the editor opens with it; the edited text comes back
                // under REQUEST_INTRO.
                Intent intro = new Intent(context, EditPositionIntroActivity.class);
                intro.putExtra("INTENT_KEY_POSITION_INTRO", publishRequest.intro);
                startActivityForResult(intro, REQUEST_INTRO);
            }
        });

        addrLayout.setOnClickListener(new OnClickListener() {// 工作地址

            @Override
            public void onClick(View v) {
                // Sends the stored city id, the address and the lock flag, so the address screen
                // can start from the current values and restrict changing the city when fields are
                // locked.
                Intent addr = new Intent(context, EditPositionAddrActivity.class);
                addr.putExtra("INTENT_KEY_POSITION_CITY_ID", publishRequest.city);
                addr.putExtra("INTENT_KEY_POSITION_ADDR", publishRequest.workingAddr);
                addr.putExtra("INTENT_KEY_MODIFY_CITY", canModifyFields);
                startActivityForResult(addr, REQUEST_ADDR);
            }
        });

        // Caps the salary box at 5000 on every edit.
        salaryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int len = temp.length();
                // Typing 6000 sets the text to 5000; that setText calls afterTextChanged again,
                // but 5000 is not above the cap, so the rewrite stops after one round.
                if (len > 0 && Integer.valueOf(temp) > 5000) {
                    salaryEdit.setText("5000");
                    // Index 4 is the end of the four-character "5000", keeping the cursor after
                    // the last digit.
                    salaryEdit.setSelection(4);
                }
            }
        });
        // 添加部门列表点击事件
        departmentText.setOnClickListener(new OnClickListener() {// 部门

            @Override
            public void onClick(View v) {
                // Department selection uses the dynamic dialog built from departmentListText; the
                // chosen name goes into both the view and publishRequest.
                showDepartmentDialog(departmentText);
            }
        });
        // 添加有效期监听
        validDateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box is left alone so the user can delete the number; onRefresh then
                // falls back to 60 days.
                if (TextUtil.isEmpty(s.toString())) {
                    return;
                } else {
                    int value = Integer.parseInt(s.toString());
                    // Values below 1, such as 0, are replaced by 1; values above 90, such as 120,
                    // by 90. Each setText fires this watcher again, but the new value is in range,
                    // so it stops after one pass.
                    if (value < 1) {
                        validDateEdit.setText(String.valueOf(DEFAULT_VALIDITY_STEP));
                        // Moves the cursor to the end of the replaced text so further typing
                        // appends.
                        validDateEdit.setSelection(validDateEdit.getText().toString().length());
                        ToastFactory.showToast(context, "职位有效期最短为1天");
                    } else if (value > MAX_VALIDITY_DAYS) {
                        validDateEdit.setText(String.valueOf(MAX_VALIDITY_DAYS));
                        validDateEdit.setSelection(validDateEdit.getText().toString().length());
                        ToastFactory.showToast(context, "职位有效期最长为" + MAX_VALIDITY_DAYS + "天");
                    }
                }
            }
        });
    }

    /**
     * 填充当前的位置
     */
    private void fillCurrentLocation() {
        // 显示当前城市
        String locationText = "";
        // The city is shown without its suffix and looked up by that shortened name to get the
        // city id used by validation and submit.
        if (!TextUtil.isEmpty(CytavoApp.locationCity)) {
            locationText = TextUtil.removeCitySuffix(CytavoApp.locationCity);
            publishRequest.city = DictDataManager.cityIdByName(context, TextUtil.removeCitySuffix(CytavoApp.locationCity));
        }

        // 显示街道
        if (!TextUtil.isEmpty(CytavoApp.locationAddress)) {
            // Only the display is cut to 40 characters; a 55-character address shows its first 40
            // but the request keeps all 55. City and street are joined with no separator.
            locationText += (CytavoApp.locationAddress.length() > 40 ? CytavoApp.locationAddress.substring(0, 40) : CytavoApp.locationAddress);
            publishRequest.workingAddr = CytavoApp.locationAddress;
        }
        // If neither city nor address is known the label is set empty, so validateForm later stops
        // at the work address.
        addrText.setText(locationText);
    }

    /**
     * 根据Job对象，填充地址信息
     *
     * @param jobInfoBean
     */
    private void fillLocation(JobInfoBean jobInfoBean) {
        // A null job leaves both the view and the request address untouched.
        if (jobInfoBean == null) {
            return;
        }

        String locationText = "";
        // 显示城市
        if (!TextUtil.isEmpty(jobInfoBean.cityName)) {
            locationText = jobInfoBean.cityName;
            // The city id is derived from the job's city name through the dictionary, not taken
            // from the bean's own city field.
            publishRequest.city = DictDataManager.cityIdByName(context, jobInfoBean.cityName);
        }

        // 显示地址
        if (!TextUtil.isEmpty(jobInfoBean.workingAddr)) {
            // Unlike fillCurrentLocation, the address is cut to 40 characters in the bean itself,
            // so the display, the request and the originalJob snapshot all hold the same shortened
            // text.
            if (jobInfoBean.workingAddr.length() > 40)
                jobInfoBean.workingAddr = jobInfoBean.workingAddr.substring(0, 40);
            locationText += jobInfoBean.workingAddr;
            publishRequest.workingAddr = jobInfoBean.workingAddr;
        } else {
            // With no address on the job, the bean takes whatever the request already has (maybe
            // the current location) or "", so isFormUnchanged later compares equal addresses.
            jobInfoBean.workingAddr = publishRequest.workingAddr;
            if (jobInfoBean.workingAddr == null) {
                jobInfoBean.workingAddr = "";
            }
        }

        // Without a city name or an address the device location fills in instead, which also
        // resets the request city and address from it.
        if (TextUtil.isEmpty(locationText)) {
            fillCurrentLocation();
        } else {
            addrText.setText(locationText);
        }
    }

    /**
     * 填充表单数据
     *
     * @param jobInfoBean
     */
    private void fillForm(JobInfoBean jobInfoBean) {
        // The loaded bean itself becomes the snapshot, so the null padding, name cut and address
        // changes made below also apply to what isFormUnchanged compares against.
        this.originalJob = jobInfoBean;
        // 补全空字段
        if (jobInfoBean.name == null) {
            // Null strings become "" so the trim and equals calls in isFormUnchanged and the
            // length checks here cannot meet null.
            jobInfoBean.name = "";
        }
        if (jobInfoBean.jobTag == null) {
            jobInfoBean.jobTag = "";
        }
        if (jobInfoBean.intro == null) {
            jobInfoBean.intro = "";
        }
        if (jobInfoBean.workingAddr == null) {
            jobInfoBean.workingAddr = "";
        }
        // Names over 40 characters are cut to 40 in both the view and the snapshot, keeping the
        // unchanged check consistent.
        if (jobInfoBean.name.length() > 40) {
            jobInfoBean.name = jobInfoBean.name.substring(0, 40);
        }

        // 设置显示信息
        jobTypeText.setText(jobInfoBean.positionFunctionName);// 职位类型
        nameEdit.setText(jobInfoBean.name);// 职位名称
        // Both department views get the same text; refreshDepartmentView then shows one of them,
        // and isFormUnchanged checks both against the original.
        departmentEdit.setText(jobInfoBean.department); // 部门
        departmentText.setText(jobInfoBean.department); // 部门
        // One unit id is shown through two dictionaries, the app label next to the picker and the
        // web label after the amount, as the salary dialog also does.
        salaryText.setText(DictDataManager.nameOf(context, DictType.PRACTICE_SALARY_UNIT_APP, jobInfoBean.internshipSalaryUnit));// 薪酬单位
        salaryUnitText
                .setText(DictDataManager.nameOf(context, DictType.PRACTICE_SALARY_UNIT_WEB, jobInfoBean.internshipSalaryUnit));

        // The numeric salary becomes text for the box, so 0 shows as "0"; isFormUnchanged compares
        // against this exact string form.
        salaryEdit.setText("" + jobInfoBean.internshipSalary); // 薪资数目

        String daysName = DictDataManager.nameOf(context, DictType.PRACTICE_DAYS_WEB, jobInfoBean.internshipDays);// 实习天数
        // The days label is filled only when the dictionary name for the id is non-empty and not
        // 不限; otherwise the label stays empty and validateForm stops at the days field until one
        // is picked.
        if (!("".equals(daysName) || "不限".equals(daysName))) {
            daysText.setText(jobInfoBean.internshipDaysName);
        }
        degreeText.setText(jobInfoBean.degreeName);// 学历
        lightspotText.setText(jobInfoBean.jobTag); // 职位诱惑
        introText.setText(jobInfoBean.intro); // 职位描述

        // Setting the text fires the validity watcher, so a loaded 0 is shown as 1 and a loaded
        // 120 as 90, each with a toast.
        validDateEdit.setText("" + jobInfoBean.validity);// 职位有效期

        // Guards against a null request before copying; the same field is checked again in
        // isFormUnchanged.
        if (publishRequest == null) {
            publishRequest = new PublishJobRequestBean();
        }
        // Copies the identity and field values into the request; city and workingAddr are set by
        // fillLocation just below, and cityName is not copied here.
        publishRequest.id = jobInfoBean.id;
        publishRequest.jid = jobInfoBean.jid;
        publishRequest.kind = jobInfoBean.kind;
        publishRequest.positionFunction = jobInfoBean.positionFunction;
        publishRequest.name = jobInfoBean.name;
        publishRequest.degree = jobInfoBean.degree;
        publishRequest.degreeName = jobInfoBean.degreeName;
        publishRequest.internshipDays = jobInfoBean.internshipDays;
        publishRequest.internshipSalaryUnit = jobInfoBean.internshipSalaryUnit;
        publishRequest.internshipSalary = jobInfoBean.internshipSalary;
        publishRequest.jobTag = jobInfoBean.jobTag;
        publishRequest.intro = jobInfoBean.intro;
        publishRequest.department = jobInfoBean.department;
        publishRequest.validity = jobInfoBean.validity;

        // 填充地址信息
        fillLocation(jobInfoBean);
        // Picks the department picker or the free-text box, counting the loaded department as a
        // reason to show the picker.
        refreshDepartmentView(jobInfoBean.department);
    }

    /**
     * 检查表单输入,是否合法
     */
    private boolean validateForm() {
        // Fields are checked from top to bottom and stop at the first empty one, shaking only that
        // title, so a form with several gaps needs several attempts.
        boolean passValidate = false; // 通过验证

        // A null request fails silently, without a shake or toast.
        if (publishRequest == null) {
            return false;
        }

        // 检查表单项
        {
            if (TextUtil.isEmpty(jobTypeText.getText().toString())) { // 检查类型
                jobTypeTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (TextUtil.isEmpty(nameEdit.getText().toString())) { // 检查职位名称
                nameTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (nameEdit.getText().toString().length() < 2) {// 检查职位名称长度
                nameTitle.startAnimation(shakeAnimation);
                passValidate = false;
                if (getActivity() != null) {
                    ToastFactory.showToast(context, getResources().getString(R.string.position_pub_name_illegal));
                }
                return false;
            } else if (TextUtil.isEmpty(salaryText.getText().toString())) {
                // 检查实习薪酬
                salaryTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (TextUtil.isEmpty(salaryEdit.getText().toString())) {
                // 检查薪资要求
                salaryTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (TextUtil.isEmpty(daysText.getText().toString())) {
                // 检查实习天数
                daysTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (TextUtil.isEmpty(degreeText.getText().toString())) {// 检查学历要求是否为空
                degreeTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (TextUtil.isEmpty(introText.getText().toString())) {// 检查职位描述是否为空
                introTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (introText.getText().toString().length() < 2) {// 检查职位描述长度
                introTitle.startAnimation(shakeAnimation);
                passValidate = false;
                ToastFactory.showToast(context, getString(R.string.position_intro_info_limit));
                return false;
            } else if (TextUtil.isEmpty(addrText.getText().toString())) {// 检查工作地点
                addrTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else if (publishRequest.city == 0 || TextUtil.isEmpty(publishRequest.workingAddr)) { // 检查地点是否有效
                addrTitle.startAnimation(shakeAnimation);
                passValidate = false;
            } else {
                passValidate = true;
            }
        }

        // One generic toast covers all empty-field failures; the two early returns above never
        // reach it.
        if (!passValidate) {
            if (getActivity() != null) {
                ToastFactory.showToast(context, getResources().getString(R.string.position_pub_info_uncomplete));
            }
        }
        return passValidate;
    }

    /**
     * 加载import的一个职位
     */
    private void loadImportedPosition(int id) {
        // The spinner is hidden in onFinish, so it closes on success and failure alike.
        showLoading();
        ImportJobInfoRequestBean requestBean = new ImportJobInfoRequestBean();
        requestBean.id = id;

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleImportResult((ImportJobInfoResponseBean) o);
            }

            private void handleImportResult(ImportJobInfoResponseBean responseBean) {
                // Only code 0 with data fills the form; any failure, including a failed or offline
                // request, leaves a blank form with no message.
                if (responseBean != null && responseBean.code == 0 && responseBean.data != null) {
                    fillForm(responseBean.data);
                }
            }

            @Override
            public void onFailed(String failMsg) {
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        PositionApi.importJobInfo(context, requestBean, callback);
    }

    /**
     * 加载一个模板信息
     */
    private void loadTemplate(String templateId) {
        showLoading();
        JobTemplateInfoRequestBean requestBean = new JobTemplateInfoRequestBean();
        requestBean.templateJid = templateId;

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleTemplateResult((JobTemplateInfoResponseBean) o);
            }

            private void handleTemplateResult(JobTemplateInfoResponseBean responseBean) {
                // The template's job info sits one level deeper, in data.templateInfo, and is
                // filled only when that is present and code is 0.
                if (responseBean != null && responseBean.code == 0 && responseBean.data != null && responseBean.data.templateInfo != null) {
                    fillForm(responseBean.data.templateInfo);
                }
            }

            @Override
            public void onFailed(String failMsg) {
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        // On success the template fills the form through fillForm, making it the originalJob
        // snapshot for the leave check.
        PositionApi.loadJobTemplateInfo(context, requestBean, callback);
    }

    /**
     * 保存为草稿
     */
    private void submitDraft(final PublishJobRequestBean requestBean) {
        // Saves as a draft through createTestJob; this is onRefresh's route when AuthFlow reports
        // no authorization.
        showLoading();
        // The flag is written onto the passed bean, which is the shared publishRequest, so it
        // stays at 2 until another submit overwrites it.
        requestBean.publishType = 2; // 2为保存草稿
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSubmitResult((SubmitJobResponseBean) o);
            }

            private void handleSubmitResult(SubmitJobResponseBean responseBean) {
                if (responseBean != null) {
                    // Success needs code 0 and non-null data; code 0 with null data, or any code
                    // other than 0 and 1, shows no message at all.
                    if (responseBean.code == 0 && responseBean.data != null) {
                        ToastFactory.showToast(context, "成功保存为待发布职位");
                        EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                        EventBus.getDefault().post(new FinishPositionTemplateEvent());
                        // After a saved draft the user is taken through the authorization check
                        // rather than having the activity finished here.
                        PositionDialogs.checkAuthorizationStatus(getActivity());
                    } else if (responseBean.code == 1) {
                        if (responseBean.data != null) {
                            if (responseBean.data.code == 0) {
                                ToastFactory.showToast(context, "已有相同职位被发布，请重新编辑");
                            } else if (responseBean.data.code == 1) {
                                ToastFactory.showToast(context, "职位发布失败");
                            } else if (responseBean.data.code == 2) {
                                ToastFactory.showToast(context, "招聘服务已停止，请先开通");
                            } else if (responseBean.data.code == 3) {
                                ToastFactory.showToast(context, "您申请的招聘服务尚未通过审核，请稍后处理");
                            } else if (responseBean.data.code == 4) {
                                ToastFactory.showToast(context, "非法职位信息");
                            } else if (responseBean.data.code == 5) {
                                ToastFactory.showToast(context, "职位名称不能包含表情符号");
                            } else {
                                ToastFactory.showToast(context, "发布失败");
                            }
                        } else {
                            ToastFactory.showToast(context, "发布失败");
                        }
                    }
                } else {
                    ToastFactory.showToast(context, "发布失败");
                }
            }

            @Override
            public void onFailed(String failMsg) {
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        // The draft goes through createTestJob, not submitJob, so its results come back with
        // SubmitJobResponseBean like saveOrPublish.
        PositionApi.createTestJob(context, requestBean, callback);
    }

    /**
     * 保存或发布职位
     *
     * @param saveAsDraft 是否保存为待发布职位
     */
    private void saveOrPublish(final PublishJobRequestBean requestBean, final boolean saveAsDraft) {
        // Sends the form through submitJob as either a draft (2) or a direct publish (1); reached
        // from the quota check for new and template jobs.
        showLoading();
        if (saveAsDraft) {
            requestBean.publishType = 2; // 2为保存草稿
        } else {
            requestBean.publishType = 1; // 1直接发布
        }

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSubmitResult((SubmitJobResponseBean) o);
            }

            private void handleSubmitResult(SubmitJobResponseBean responseBean) {
                if (responseBean != null) {
                    // Code 0 counts as success whether or not data is present, unlike submitDraft.
                    if (responseBean.code == 0) {
                        if (saveAsDraft) {
                            ToastFactory.showToast(context, "成功保存为待发布职位");
                        } else {
                            ToastFactory.showToast(context, "发布成功");
                            MobclickAgent.onEvent(context, getString(R.string.Release_success_business));
                            // Only a real publish logs the analytics event and announces the new
                            // job id; drafts just refresh the lists.
                            EventBus.getDefault().post(new PositionPubSuccessEvent(requestBean.id));
                        }
                        EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                        EventBus.getDefault().post(new FinishPositionTemplateEvent());
                        // The flag is reset before the delayed jump, so a later success in the
                        // same screen finishes normally.
                        if (awaitingPrivilegeJump) {
                            awaitingPrivilegeJump = !awaitingPrivilegeJump;
                            if (jumpTarget == 0) {
                                // The Handler is created on the thread running this callback;
                                // after 1500 ms it opens the web page and then finishes the host
                                // activity if it is still attached.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent hrIntent = new Intent(context, WebViewActivity.class);
                                        hrIntent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                        hrIntent.putExtra("hasShareBtn", false);
                                        context.startActivity(hrIntent);
                                        if (getActivity() != null)
                                            getActivity().finish();
                                    }
                                }, 1500);
                            } else if (jumpTarget == 1) {
                                // Same delay, but opens PointHomeActivity before finishing.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, PointHomeActivity.class);
                                        context.startActivity(intent);
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 1500);
                            }
                        } else {
                            // Without a pending jump the activity finishes straight away after the
                            // success toast.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } else if (responseBean.code == 1) {
                        // Same nested error codes as submitDraft, 0 to 5 with a generic fallback.
                        if (responseBean.data != null) {
                            if (responseBean.data.code == 0) {
                                ToastFactory.showToast(context, "已有相同职位被发布，请重新编辑");
                            } else if (responseBean.data.code == 1) {
                                ToastFactory.showToast(context, "职位发布失败");
                            } else if (responseBean.data.code == 2) {
                                ToastFactory.showToast(context, "招聘服务已停止，请先开通");
                            } else if (responseBean.data.code == 3) {
                                ToastFactory.showToast(context, "您申请的招聘服务尚未通过审核，请稍后处理");
                            } else if (responseBean.data.code == 4) {
                                ToastFactory.showToast(context, "非法职位信息");
                            } else if (responseBean.data.code == 5) {
                                ToastFactory.showToast(context, "职位名称不能包含表情符号");
                            } else {
                                ToastFactory.showToast(context, "发布失败");
                            }
                        } else {
                            ToastFactory.showToast(context, "发布失败");
                        }

                    }
                } else {
                    ToastFactory.showToast(context, "发布失败");
                }
            }

            // A failed request shows the generic failure toast; onNoNet shows nothing here.
            @Override
            public void onFailed(String failMsg) {
                ToastFactory.showToast(context, "发布失败");
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        PositionApi.submitJob(context, requestBean, callback);
    }

    /**
     * 发布从招聘助手导入的职位
     *
     * @param saveAsDraft 是否保存为待发布职位
     */
    private void publishJob(final PublishJobRequestBean requestBean, final boolean saveAsDraft) {
        // Publishes or drafts a job imported through the recruiting helper via importPublishJob;
        // reached from the quota check when importId is above zero.
        showLoading();

        if (saveAsDraft) {
            requestBean.publishType = 2; // 2为保存草稿
        } else {
            requestBean.publishType = 1; // 1直接发布
        }

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handlePublishResult((PublishJobResponseBean) o);
            }

            private void handlePublishResult(PublishJobResponseBean responseBean) {
                // Any non-zero code or null response gets one generic failure toast; there is no
                // nested error code mapping here.
                if (responseBean != null && responseBean.code == 0) {
                    if (saveAsDraft) {
                        ToastFactory.showToast(context, "成功保存为待发布职位");
                    } else {
                        ToastFactory.showToast(context, "发布成功");
                        MobclickAgent.onEvent(context, getString(R.string.Release_success_business));
                        EventBus.getDefault().post(new PositionPubSuccessEvent(requestBean.id));
                    }
                    // Unlike saveOrPublish, no FinishPositionTemplateEvent is posted on this path.
                    EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                    if (awaitingPrivilegeJump) {
                        awaitingPrivilegeJump = !awaitingPrivilegeJump;
                        if (jumpTarget == 0) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent hrIntent = new Intent(context, WebViewActivity.class);
                                    hrIntent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                    hrIntent.putExtra("hasShareBtn", false);
                                    context.startActivity(hrIntent);
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            }, 1500);
                        } else if (jumpTarget == 1) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, PointHomeActivity.class);
                                    context.startActivity(intent);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 1500);
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    ToastFactory.showToast(context, "发布失败");
                }
            }

            // Request failures and lack of network show nothing; only onFinish hides the spinner.
            @Override
            public void onFailed(String failMsg) {
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        PositionApi.importPublishJob(context, requestBean, callback);
    }

    /**
     * 显示[实习薪酬] 对话框
     */
    private void showSalaryUnitDialog(final TextView salarySubUnit, final TextView salaryTotalUnit) {
        // The single-choice dialog lists the app salary units; its callback updates both labels
        // passed in and the stored unit id.
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                DictDataManager.DictType.PRACTICE_SALARY_UNIT_APP);

        dialog.setDialogTitle("计算方式");
        dialog.setUnitCallback(new UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {

                // 设置显示和实际保存的值
                salarySubUnit.setText(unit.name);
                // Only the unit id is stored; the amount itself is read from salaryEdit at submit
                // time.
                publishRequest.internshipSalaryUnit = unit.id;

                // The second label shows the same id through the web dictionary, matching what
                // fillForm and initViews display.
                salaryTotalUnit.setText(DictDataManager.nameOf(context,DictType.PRACTICE_SALARY_UNIT_WEB,unit.id));
            }
        });

        dialog.show();
    }

    /**
     * 显示实习时间对话框
     */
    private void showDaysDialog(final TextView targetView) {
        // Picks the internship days from the web days dictionary; the choice sets both the label
        // and the stored id.
        IDictDialog dayDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                DictDataManager.DictType.PRACTICE_DAYS_WEB);

        dayDialog.setDialogTitle("实习天数");
        dayDialog.setUnitCallback(new UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                targetView.setText(unit.name);
                publishRequest.internshipDays = unit.id;
            }
        });

        dayDialog.show();
    }

    /**
     * 显示学历对话框
     */
    private void showDegreeDialog(final TextView targetView) {
        // Degree choices come from the ASSETS_DEGREE dictionary.
        IDictDialog degreeDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                DictDataManager.DictType.ASSETS_DEGREE);

        degreeDialog.setDialogTitle("学历要求");
        degreeDialog.setUnitCallback(new UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                targetView.setText(unit.name);// 显示  实际保存
                // Both the id and the name are stored, since updatePosition later copies
                // degreeName back into the list item.
                publishRequest.degree = unit.id;
                publishRequest.degreeName = unit.name;
            }
        });
        degreeDialog.show();
    }

    /**
     * 显示职位类型对话框
     */
    private void showPositionTypeDialog(final TextView targetView) {
        // Job types use the three-level dialog over the POSITION_FUNCTION dictionary; only the
        // final unit's id and name are kept.
        IDictDialog funcDialog = DictDialogFactory.create(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, context,
                DictDataManager.DictType.POSITION_FUNCTION);

        funcDialog.setDialogTitle("职位类型");
        funcDialog.setUnitCallback(new UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                targetView.setText(unit.name); // 显示值
                // The stored function id is what isFormUnchanged compares: 0 means none chosen for
                // a new posting.
                publishRequest.positionFunction = unit.id; // 保存值

            }
        });
        funcDialog.show();
    }

    /**
     * 显示部门选择对话框
     */
    private void showDepartmentDialog(final TextView targetView) {

        // If no department list has been built yet but the loaded job has a department, the list
        // is built from that one name, so the dialog offers at least "0,name;".
        if (TextUtil.isEmpty(departmentListText) && !TextUtil.isEmpty(originalJob.department)) {
            buildDepartmentList(originalJob.department);
        }
        // The dynamic dialog takes its entries from the "index,name;" string built by
        // buildDepartmentList.
        IDictDialog deptDialog = DictDialogFactory.createDynamic(IDictDialog.DictDialogType.DYNAMIC_SINGLE_DICT_DIALOG, context,
                departmentListText);

        deptDialog.setDialogTitle("选择部门");
        deptDialog.setUnitCallback(new UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                targetView.setText(unit.name); // 显示值
                // The stored department is the visible name, not the index; onRefresh and
                // onPublish later read it again from whichever department view is visible.
                publishRequest.department = unit.name; // 保存值
            }
        });
        deptDialog.show();
    }

    /**
     * The submit entry: after validation the text-box values are copied in, then a job from the
     * released list is updated in place, an unauthorized user gets a draft, and otherwise the
     * quota decides how to publish.
     */
    @Override
    public void onRefresh() {
        if (validateForm()) {
            publishRequest.name = nameEdit.getText().toString();// 设置职位名称
            // The department comes from whichever view refreshDepartmentView left visible; if
            // neither is visible the earlier value stays.
            if (departmentText.getVisibility() == View.VISIBLE) {
                publishRequest.department = departmentText.getText().toString();
            } else if (departmentEdit.getVisibility() == View.VISIBLE) {
                publishRequest.department = departmentEdit.getText().toString();
            }
            // validateForm has already rejected an empty salary box, so only digit text reaches
            // this parse in the normal flow.
            publishRequest.internshipSalary = Integer.valueOf(salaryEdit.getText().toString());// 设置实习薪酬
            // An empty validity box, which the watcher allows, is sent as the 60-day default; a
            // filled box was already clamped to 1..90.
            if (!TextUtil.isEmpty(validDateEdit.getText().toString())) {
                publishRequest.validity = Integer.parseInt(validDateEdit.getText().toString());
            } else {
                publishRequest.validity = MAX_VALIDITY_DAYS_PLACEHOLDER;
            }
            // Editing a released job skips the authorization and quota checks; updatePosition then
            // sends postType 1.
            if ("PositionReleasedFragment".equals(fromTag)) { // 编辑已发布职位
                updatePosition(false, false);
            } else {
                // Without authorization the form is saved as a draft through submitDraft rather
                // than published.
                if (!AuthFlow.isAuthorized()) {
                    //如果无权益 先转草稿保存
                    submitDraft(publishRequest);
                } else {
                    // The quota check picks between updating, publishing a template or new job,
                    // publishing an import, or falling back to a draft.
                    checkPublishQuota();
                }
            }
        }
    }

    /**
     * Results are taken only with RESULT_OK; a cancelled editor leaves the view and request
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LIGHTSPOT: // 修改职位诱惑结果
                    if (data != null) {
                        String lightspot = data.getStringExtra("INTENT_KEY_POSITION_LIGHTSPOT");
                        // The tags are stored comma-separated but shown joined by plus signs;
                        // "a,b" is stored as "a,b" and shown as "a+b".
                        String showLightspot = lightspot.replace(",", "+"); // 自编辑的诱惑
                        lightspotText.setText(showLightspot);
                        publishRequest.jobTag = lightspot; // 保存诱惑
                    }
                    break;
                case REQUEST_INTRO: // 修改职位描述结果
                    if (data != null) {
                        String intro = data.getStringExtra("INTENT_KEY_POSITION_INTRO");
                        introText.setText(intro);
                        publishRequest.intro = intro; // 保存简介
                    }
                    break;
                case REQUEST_ADDR: // 修改工作地点结果
                    if (data != null) {
                        // A result without a city id yields -1, which is then looked up and stored
                        // as is.
                        int cityId = data.getIntExtra("INTENT_KEY_POSITION_CITY_ID", -1);
                        String address = data.getStringExtra("INTENT_KEY_POSITION_ADDR");
                        String cityName = DictDataManager.nameOf(context, DictType.CITY1, cityId);
                        // City name and address are shown joined with no separator, as
                        // fillCurrentLocation and fillLocation do.
                        String showAddr = cityName + address;
                        addrText.setText(showAddr);
                        publishRequest.city = cityId;
                        // cityName is stored so updatePosition can show it on the list item
                        // without another lookup.
                        publishRequest.cityName = cityName;
                        publishRequest.workingAddr = address; // 保存位置
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Leaves at once when nothing was edited; otherwise asks first.
     */
    @Override
    public void onSearchTalent() {
        // The activity must also be attached; when it is not, the confirmation dialog is shown
        // instead.
        if (isFormUnchanged() && getActivity() != null) {
            getActivity().finish();
        } else {
            showLeaveConfirmDialog();
        }
    }

    /**
     * 显示离开发布中心的确认对话框
     */
    private void showLeaveConfirmDialog() {
        // Dialog errors are logged through CrashHandler instead of propagating, so a failure here
        // leaves the user on the form.
        try {
            final CustomDialog d = new CustomDialog(context);
            d.setTitle("编辑的内容尚未保存，是否继续编辑？");
            // The positive button only closes the dialog and keeps the user editing.
            d.setPositiveButton("继续编辑", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            // The negative button discards the edits by finishing the host activity.
            d.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 判断表单是否改变
     */
    public boolean isFormUnchanged() {
        // With no loaded job the form counts as unchanged only while every field still holds its
        // initial default; the address, department and validity are not checked in this case.
        if (originalJob == null) { // 创建
            if (publishRequest == null) {
                publishRequest = new PublishJobRequestBean();
            }
            // Unit 2 is the default set in initViews, so choosing another unit and then unit 2
            // again still counts as unchanged.
            return publishRequest.positionFunction == 0 // 职位类型
                    && TextUtil.isEmpty(nameEdit.getText().toString()) // 职位名称
                    && publishRequest.internshipSalaryUnit == 2 // 实习薪酬
                    && TextUtil.isEmpty(salaryEdit.getText().toString()) // 薪资要求
                    && publishRequest.internshipDays == 0 // 实习天数
                    && publishRequest.degree == 0 // 学历
                    && TextUtil.isEmpty(publishRequest.jobTag) // 职位诱惑
                    && TextUtil.isEmpty(publishRequest.intro); // 职位描述
        } else { // 从导入或者模板导入修改保存
            // For a loaded job each field is compared with the snapshot, text boxes after trimming
            // and picker values by id.
            if (publishRequest == null) {
                publishRequest = new PublishJobRequestBean();
            }

            // 为防止空指针
            if (publishRequest.name == null) {
                // Null request strings become "" so the trim and equals calls below cannot meet
                // null; the snapshot side was padded by fillForm.
                publishRequest.name = "";
            }
            if (publishRequest.jobTag == null) {
                publishRequest.jobTag = "";
            }
            if (publishRequest.intro == null) {
                publishRequest.intro = "";
            }
            if (publishRequest.workingAddr == null) {
                publishRequest.workingAddr = "";
            }

            // An empty validity box counts as unchanged, and a filled one must equal
            // originalJob.validity. Both department views hold the loaded department until edited.
            String department = originalJob.department == null ? "" : originalJob.department.trim();
            // Salary is compared as text: a snapshot salary of 1500 matches "1500" but not
            // "01500". For validity, a snapshot of 30 matches an empty box or "30", and "45" makes
            // the form count as changed.
            Boolean flag = originalJob.positionFunction == publishRequest.positionFunction // 职位类型
                    && originalJob.name.trim().equals(nameEdit.getText().toString().trim()) // 职位名称
                    && department.equals(departmentEdit.getText().toString().trim()) // 部门
                    && department.equals(departmentText.getText().toString().trim()) // 部门
                    && originalJob.internshipSalaryUnit == publishRequest.internshipSalaryUnit // 实习薪酬
                    && String.valueOf(originalJob.internshipSalary).equals(salaryEdit.getText().toString().trim()) // 实习薪酬
                    && originalJob.internshipDays == publishRequest.internshipDays // 实习天数
                    && originalJob.degree == publishRequest.degree // 学历
                    && originalJob.jobTag.trim().equals(publishRequest.jobTag.trim()) // 职位诱惑
                    && originalJob.intro.trim().equals(publishRequest.intro.trim()) // 职位描述
                    && originalJob.city == publishRequest.city // 工作城市
                    && originalJob.workingAddr.trim().equals(publishRequest.workingAddr.trim()) // 工作地址
                    && (
                    (TextUtil.isEmpty(validDateEdit.getText().toString().trim())) ||
                            (!TextUtil.isEmpty(validDateEdit.getText().toString().trim())
                                    && originalJob.validity == Integer.parseInt(validDateEdit.getText().toString().trim()))
            );
            // Returns true only when all the comparisons above hold, so the leave dialog appears
            // after any single edit.
            return flag;
        }
    }

    /**
     * 加载职位信息
     */
    public void loadPositionDetail() {
        // Loads an existing job by jobJid for the list-opened cases chosen in onCreate.
        showLoading();
        EditPositionDetailRequestBean requestBean = new EditPositionDetailRequestBean();
        requestBean.jid = jobJid;
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleDetailResult((EditPositionDetailResponseBean) o);
            }

            private void handleDetailResult(EditPositionDetailResponseBean jobInfoResponseBean) {
                // Data arrives in data.templateInfo, like the template load, and is filled only
                // when code is 0 and it is present.
                if (jobInfoResponseBean != null && jobInfoResponseBean.code == 0 && jobInfoResponseBean.data != null
                        && jobInfoResponseBean.data.templateInfo != null) {
                    fillForm(jobInfoResponseBean.data.templateInfo);
                    // Tells the host through EventBus whether this job may be refreshed so it can
                    // adjust its bottom buttons.
                    ChangePubPositionBottomButtonEvent bottomButtonEvent = new ChangePubPositionBottomButtonEvent();
                    bottomButtonEvent.canRefresh = jobInfoResponseBean.data.canRefresh;
                    EventBus.getDefault().post(bottomButtonEvent);
                }
            }

            // The spinner is hidden here and again in onFinish; the extra calls cover both
            // callback orders.
            @Override
            public void onNoNet() {
                dismissLoading();
            }

            @Override
            public void onFailed(String failMsg) {
                dismissLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        PositionApi.loadJobDetail(context, requestBean, callback);
    }

    /**
     * 更新职位
     */
    private void updatePosition(final boolean isRefresh, final boolean isPay) {
        showLoading();
        // The update uses a fresh bean built from publishRequest, so postType set here never leaks
        // into later publish requests.
        final UpdatePositionRequestBean requestBean = new UpdatePositionRequestBean();
        requestBean.jid = jobJid;
        requestBean.kind = publishRequest.kind;
        requestBean.positionFunction = publishRequest.positionFunction;
        requestBean.name = publishRequest.name;
        requestBean.internshipDays = publishRequest.internshipDays;
        requestBean.internshipSalaryUnit = publishRequest.internshipSalaryUnit;
        requestBean.internshipSalary = publishRequest.internshipSalary;
        requestBean.degree = publishRequest.degree;
        requestBean.jobTag = publishRequest.jobTag;
        requestBean.intro = publishRequest.intro;
        requestBean.city = publishRequest.city;
        requestBean.workingAddr = publishRequest.workingAddr;
        requestBean.department = publishRequest.department;
        requestBean.validity = publishRequest.validity;

        // Chooses the update mode: refresh (2) carrying the chosen pay code, paid (3), or an edit
        // that is 1 for a released job and 4 for any other source.
        if (isRefresh) {
            requestBean.postType = 2; // 刷新
            // refreshPayType holds the pay code recorded by the last onPayClick, or 1 if none was
            // picked.
            requestBean.refreshType = refreshPayType;
        } else if (isPay) {
            requestBean.postType = 3;
        } else {
            // With both flags false, only a released job keeps postType 1; jobs from the other
            // lists are published with 4.
            if ("PositionReleasedFragment".equals(fromTag)) {
                requestBean.postType = 1;
            } else {
                requestBean.postType = 4; // 4发布
            }
        }

        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleUpdateResult((UpdatePositionResponseBean) o);
            }

            private void handleUpdateResult(UpdatePositionResponseBean responseBean) {
                if (responseBean != null) {
                    if (responseBean.code == 0) {
                        // Only a publish (postType 4) says the job was published; edits and
                        // refreshes report a save.
                        if (requestBean.postType == 4) {
                            ToastFactory.showToast(context, "职位发布成功");
                        } else {
                            ToastFactory.showToast(context, "职位保存成功");
                        }
                        // The list item is rewritten from the request so the list can show the new
                        // name, dates, city and degree without reloading.
                        positionProperty.name = publishRequest.name; // 职位名称
                        // The post date becomes the time of this successful response.
                        positionProperty.postDate = DateUtil.formatPostDate(System.currentTimeMillis());
                        // The end date is now plus the validity in days. validity*24*60*60 still fits an
                        // int, and the trailing 1000L makes the product a long, which can be past the
                        // int limit of 2,147,483,647.
                        positionProperty.endDate = DateUtil.formatEndDate(System.currentTimeMillis() + publishRequest.validity * 24 * 60 * 60 * 1000L);
                        positionProperty.city = publishRequest.city; // 工作城市id
                        // A city chosen in the address editor already has a name; otherwise the
                        // name is looked up from the stored city id.
                        positionProperty.cityName = publishRequest.cityName == null ? DictDataManager.nameOf(context, DictType.CITY1,
                                publishRequest.city) : publishRequest.cityName; // 工作城市
                        positionProperty.experience = publishRequest.experience; // 经验id
                        positionProperty.experienceName = publishRequest.experienceName; // 经验
                        positionProperty.degree = publishRequest.degree; // 学历id
                        positionProperty.degreeName = publishRequest.degreeName; // 学历
                        positionProperty.internshipDays = publishRequest.internshipDays;

                        // The event carries the updated item and its list position so the list can
                        // replace that row.
                        RefreshReleasedPositionListEvent event = new RefreshReleasedPositionListEvent();
                        event.property = positionProperty;
                        event.location = itemLocation;
                        // The tab is always set to PositionStoppedFragment, whatever fromTag the
                        // form was opened from.
                        event.tab = "PositionStoppedFragment";
                        EventBus.getDefault().post(event);//通知列表刷新
                        // Jobs from the to-be-released, stopped and audit-failed lists also close
                        // their info screen through FinishPositionInfoEvent.
                        if ("PositionToBeReleasedFragment".equals(fromTag)
                                || "PositionStoppedFragment".equals(fromTag)
                                || "PositionAuditFailedFragment"
                                .equals(fromTag)) {
                            EventBus.getDefault().post(new FinishPositionInfoEvent());
                        }
                        // Same delayed jump or finish as the publish paths after a successful
                        // update.
                        if (awaitingPrivilegeJump) {
                            awaitingPrivilegeJump = !awaitingPrivilegeJump;
                            if (jumpTarget == 0) {
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent hrIntent = new Intent(context, WebViewActivity.class);
                                        hrIntent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                        hrIntent.putExtra("hasShareBtn", false);
                                        context.startActivity(hrIntent);
                                        if (getActivity() != null)
                                            getActivity().finish();
                                    }
                                }, 1500);
                            } else if (jumpTarget == 1) {
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, PointHomeActivity.class);
                                        context.startActivity(intent);
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 1500);
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    } else if (responseBean.data != null) {
                        // A non-zero code with data shows the server's message and then marks the
                        // payment dialog failed through onFailed.
                        ToastFactory.showToast(context, responseBean.data.msg);
                        onFailed(null);
                    }
                }
            }

            // No network is handled as a failure so an open pay dialog is told the payment failed.
            @Override
            public void onNoNet() {
                dismissLoading();
                onFailed(null);
            }

            @Override
            public void onFailed(String failMsg) {
                dismissLoading();
                // payDialog exists only after showRefreshPay has run; before that a failed plain
                // update just hides the spinner.
                if (payDialog != null) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };

        PositionApi.updateJob(context, requestBean, callback);
    }

    /**
     * Unregisters from EventBus and closes the payment-pending notice so it does not outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != singleButtonDialog && singleButtonDialog.isShowing()) {
            singleButtonDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches the company departments without a spinner; the result is cached on the stored user
     * so later screens can read it offline.
     */
    private void loadDepartments() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleDepartments((GetDepartmentResponseBean) o);
            }

            private void handleDepartments(GetDepartmentResponseBean departmentResponseBean) {
                // A response with null data leaves both the department list and the views as they
                // are.
                if (departmentResponseBean.data != null) {
                    if (departmentResponseBean.data.departmentList != null && !departmentResponseBean.data.departmentList.isEmpty()) {
                        // The current user is read from the database and, after the update,
                        // rewritten as the only user row.
                        User sessionUser = userSessionManager.getUserDao().getCurrentUser();
                        StringBuilder departmentUsData = new StringBuilder();
                        for (int i = 0; i < departmentResponseBean.data.departmentList.size(); i++) {
                            // Names are joined with a trailing comma each; "HR" and "Sales" give
                            // "HR,Sales,".
                            departmentUsData.append(departmentResponseBean.data.departmentList.get(i).name + ",");
                        }
                        sessionUser.setDepartmentList(departmentUsData.toString());
                        departmentListText = sessionUser.getDepartmentList();
                        // Converts the comma list into the "index,name;" form the department
                        // dialog expects.
                        buildDepartmentList(departmentListText);
                        // All user rows are deleted before the updated user is inserted, so the
                        // table then holds just this user.
                        userSessionManager.getUserDao().deleteAll();
                        userSessionManager.getUserDao().insert(sessionUser);
                    } else {
                        // An empty list clears the dialog text; refreshDepartmentView below
                        // reloads from the user record, which still holds any earlier list.
                        departmentListText = null;
                    }
                    // 刷新界面
                    refreshDepartmentView(departmentEdit.getText().toString());
                }
            }
        };

        // The success handler reads data without checking the response bean itself.
        PositionApi.loadDepartments(context, callback);
    }

    /**
     * The paid-refresh entry: validation runs first, the name and department are copied even when
     * it fails, and only a valid form goes on to the refresh check.
     */
    @Override
    public void onPublish() {
        boolean passValidate = validateForm();

        publishRequest.name = nameEdit.getText().toString();// 设置职位名称
        if (departmentText.getVisibility() == View.VISIBLE) {
            publishRequest.department = departmentText.getText().toString();
        } else if (departmentEdit.getVisibility() == View.VISIBLE) {
            publishRequest.department = departmentEdit.getText().toString();
        }

        // Salary and validity are not copied here, so the refresh keeps the values already in
        // publishRequest.
        if (passValidate) {
            checkRefreshJudge();
        }

    }

    /**
     * 更新部门界面数据
     *
     * @param defaultDepartment
     */
    private void refreshDepartmentView(String defaultDepartment) {
        // The stored comma list is re-read and rebuilt on each call, so the dialog always reflects
        // the user record.
        User sessionUser = userSessionManager.getUserDao().getCurrentUser();
        departmentListText = sessionUser.getDepartmentList();
        buildDepartmentList(departmentListText);
        // The free-text box is shown only when there is neither a stored list nor a department to
        // show; a loaded department "HR" with no stored list still gets the picker.
        if (TextUtil.isEmpty(sessionUser.getDepartmentList()) && TextUtil.isEmpty(defaultDepartment)) { // 部门为空
            departmentEdit.setVisibility(View.VISIBLE);
            departmentText.setVisibility(View.GONE);
        } else {// 非空
            departmentText.setVisibility(View.VISIBLE);
            departmentEdit.setVisibility(View.GONE);
        }
    }

    /**
     * 创建部门列表
     *
     * @param departmentDataUs
     */
    private void buildDepartmentList(String departmentDataUs) {
        // Empty or null input leaves departmentListText unchanged.
        if (TextUtil.isEmpty(departmentDataUs)) {
            return;
        }
        // String.split drops trailing empty strings, so "HR,Sales," becomes two names, not three.
        String[] departmentList = departmentDataUs.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < departmentList.length; i++) {
            // Each name gets its position as id: "HR,Sales," becomes "0,HR;1,Sales;".
            builder.append(i).append(",").append(departmentList[i]).append(";");
        }
        departmentListText = builder.toString();
    }

    /**
     * 检查发布配额是否允许本次发布
     */
    private void checkPublishQuota() {
        // Asks the server how many publishes remain before choosing the submit path; failures show
        // nothing.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        PositionApi.judgePublish(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleJudgePublishResult((JudgeForPublishResponseBean) o);
            }

            private void handleJudgePublishResult(JudgeForPublishResponseBean judgePublishResponseBean) {
                if (judgePublishResponseBean == null || judgePublishResponseBean.data == null) {
                    ToastFactory.showToast(context, "发布失败");
                    return;
                }
                // With quota left, list jobs other than released ones are published through
                // updatePosition (postType 4), imports through publishJob, and templates or new
                // jobs through saveOrPublish.
                if (judgePublishResponseBean.data.restCount > 0) {
                    // 存在剩余配额,发布或者保存草稿
                    if ("PositionToBeReleasedFragment".equals(fromTag) || "PositionStoppedFragment".equals(fromTag)
                            || "PositionAuditFailedFragment".equals(fromTag)) {
                        updatePosition(false, false);
                    } else {
                        if (!TextUtil.isEmpty(templateId)) { // 可以发布的模板职位
                            saveOrPublish(publishRequest, false); // 发布
                        } else if (importId > 0) {
                            publishJob(publishRequest, false);
                        } else { // 普通发布
                            saveOrPublish(publishRequest, false); // 发布
                        }
                    }
                } else {
                    // 没有剩余配额,转草稿保存
                    saveOrPublish(publishRequest, true);
                    // With no quota left the form is saved as a draft and the limit dialog is
                    // opened at once, without waiting for the save response.
                    PositionDialogs.showPositionLimitAndFinish(context, true, true);
                }
            }

            @Override
            public void onFailed(String failMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 检查刷新判定
     */
    private void checkRefreshJudge() {
        // The refresh check needs the list item's jobSeq, so it is meant for jobs opened from a
        // list.
        JudgeRequestBean judgeBean = new JudgeRequestBean();
        judgeBean.jobSeq = positionProperty.jobSeq;

        PositionApi.judgeRefresh(context, judgeBean, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleJudgeResult((JudgeForRefreshResponseBean) o);
            }

            // The spinner shows when the request starts and closes in onFinish.
            @Override
            public void onStart() {
                showLoading();
            }

            private void handleJudgeResult(JudgeForRefreshResponseBean judgeResponseBean) {
                // The server's answer decides whether the pay dialog is shown at all.
                showRefreshPay(positionProperty, judgeResponseBean.data);
            }

            // A failed check shows the same message as a refusal.
            @Override
            public void onFailed(String failMsg) {
                ToastFactory.showToast(context, "不能刷新，请重新操作");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void showRefreshPay(final PositionResponseBean.InnerPositionResponseBean.PositionProperty property,
                                final JudgeForRefreshResponseBean.Data judgeResponseBeanData) {
        // A refusal shows a toast and no dialog.
        if (!judgeResponseBeanData.canRefresh) {
            ToastFactory.showToast(context, "不能刷新，请重新操作");
            return;
        }
        // An empty pay-type list ends the flow silently; a null list still goes on to build the
        // dialog.
        if (judgeResponseBeanData.payTypeList != null && judgeResponseBeanData.payTypeList.size() == 0) {
            return;
        }
        // The dialog is titled with the goods name and given the offered pay types under the
        // refreshJob tag.
        PayData data = new PayDataBuilder(context).setOrderTitle(judgeResponseBeanData.goodsName)
                .setPayTypeList(judgeResponseBeanData.payTypeList, "refreshJob").builder();

        // Kept in the field so update and order failures can call payFailed on it.
        payDialog = new DjPayWidgetDialog(getActivity(), data);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {

            @Override
            public void onPayClick(PayType payType) {
                // Recorded before branching so a later refresh update sends this method's code as
                // refreshType.
                refreshPayType = payType.payCode;
                // 支付方式3和4需要先创建订单
                if (payType.payCode == 3 || payType.payCode == 4) {
                    // Codes 3 and 4 need a server order first; the payment then continues in the
                    // dialog and ends in onPayResult.
                    createOrder(property.jobSeq);
                } else {
                    // Other methods refresh straight away without a payment round trip.
                    updatePosition(true, false);
                }
            }

            @Override
            public void onPayResult(PayResultBean payResult, PayStatus status, PayType payType) {
                // A paid success runs the refresh update and then shows an ad keyed by the payment
                // serial number.
                if (status == PayStatus.SUCCESS) {
                    updatePosition(true, false);
                    PayAdManager.getInstance().fetchAndShowAd(context, payResult.sn);
                } else if (status == PayStatus.INCONFIRM) {// 支付状态待确认
                    // An unconfirmed payment opens a notice instead of refreshing; any other
                    // status does nothing.
                    showPayConfirming();
                }
            }

            @Override
            public void onPrepayError(String info) {
            }
        });
        payDialog.show();
    }

    /**
     * 显示支付待确认dialog
     */
    private void showPayConfirming() {
        // The notice is kept in the field so onDestroy can dismiss it.
        singleButtonDialog = new CustomSingleButtonDialog(context);
        singleButtonDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        singleButtonDialog.setSingleButton("知道了", new OnClickListener() {

            @Override
            public void onClick(View v) {
                singleButtonDialog.dismiss();
            }
        });
        singleButtonDialog.show();
    }

    /**
     * Creates a refresh order for the job and hands its order and goods ids to the open pay
     * dialog.
     */
    private void createOrder(int jobSeq) {
        JudgeRequestBean createOrderRequest = new JudgeRequestBean();
        createOrderRequest.jobSeq = jobSeq;

        PositionApi.createRefreshOrder(context, createOrderRequest, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleOrderResult((CreateOrderResponseBean) o);
            }

            private void handleOrderResult(CreateOrderResponseBean orderResponseBean) {
                // A missing response, missing data or non-zero top-level code goes through
                // onFailed, showing the order-failure toast and failing the dialog.
                if (orderResponseBean == null || orderResponseBean.data == null || orderResponseBean.code != 0) {
                    onFailed(null);
                    return;
                }
                // A non-zero inner code shows the server's message and marks the payment failed.
                if (orderResponseBean.data.code != 0) {// code不为0,则出现错误
                    ToastFactory.showToast(context, orderResponseBean.data.msg);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payFailed();
                    }
                    return;
                }
                // The order is used only while the pay dialog is still on screen; a closed dialog
                // ignores it.
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payWithOrderData(orderResponseBean.data.orderId, orderResponseBean.data.goodsId);
                }
            }

            @Override
            public void onNoNet() {
                // After the base handling, an open pay dialog is told the payment failed so it
                // does not wait for the order.
                super.onNoNet();
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String failMsg) {
                ToastFactory.showToast(context, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
