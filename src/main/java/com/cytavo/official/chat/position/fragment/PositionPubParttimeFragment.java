/*
 * Drives the form for creating or editing a part-time job post: it reads its arguments, fills the
 * fields from a template, an imported job or an existing post, and gathers every choice into one
 * shared PublishJobRequestBean. Dictionary dialogs and the intro and address screens write both
 * the visible text and the matching request fields. When the host calls onRefresh or onPublish,
 * validateInput checks the rows first. The request then goes to one of several PositionApi
 * endpoints, chosen by authorization, remaining post quota, source page and template or import
 * origin. Success posts EventBus events for the list screens and usually finishes the activity.
 * The refresh path runs a payment dialog first and sends the update only once payment succeeds or
 * needs no order.
 */
package com.cytavo.official.chat.position.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.CategoryDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDataManager.DictType;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.GridDictDialog;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.position.bean.entity.GoudaPartTimeItemBean;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.point.activity.PointHomeActivity;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.position.activity.EditPositionIntroActivity;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 兼职发布
 */
public class PositionPubParttimeFragment extends NewBaseFragment implements PositionFragmentCallback {

    /**
     * 调转时使用的模板id的key
     */
    public static final String TEMPLATE_ID_KEY = "INTENT_KEY_POSITION_TEMPLATE_ID";
    /**
     * 调转时使用的职位id的key
     */
    public static final String JOB_ID_KEY = "INTENT_KEY_POSITION_JOB_ID";
    public static final String EMPTY_STRING = "";
    public static final int REQUEST_CODE_FIRST = 3001;
    /**
     * Request code for the intro editor; onActivityResult matches it and copies the returned text
     * into both introText and publishRequest.intro.
     */
    public static final int REQUEST_CODE_INTRO = 3002;
    /**
     * Request code for the address editor; onActivityResult matches it and sets the city id, city
     * name and working address together so the display and the request stay in step.
     */
    public static final int REQUEST_CODE_ADDR = 3003;
    /**
     * Salary unit id preselected on a blank form. isFormUnchanged treats this same constant as the
     * untouched value, so a blank form counts as unchanged while the unit is still this default.
     */
    private static final int DEFAULT_SALARY_UNIT = 2;

    /**
     * Each form row has a clickable layout, a title that validateInput shakes when the row is
     * missing or invalid, and a text or edit view that holds the shown value.
     */
    private LinearLayout positionTypeLayout;
    private TextView positionTypeTitle;
    private TextView positionTypeText;
    private LinearLayout positionSubTypeLayout;
    private TextView positionSubTypeTitle;
    private TextView positionSubTypeText;
    /**
     * Shown and hidden together with positionSubTypeLayout, depending on whether the chosen
     * category has any subclass groups in the dictionary.
     */
    private View positionSubTypeDivider;

    private RelativeLayout positionNameLayout;
    private TextView positionNameTitle;
    /**
     * Overlay over the name field, visible only when the name is locked. The disabled EditText
     * ignores taps, so this view takes them instead and shows a toast saying why the name can't
     * change.
     */
    private TextView positionNameMask;
    private EditText positionNameEdit;

    private LinearLayout salaryLayout;
    private TextView salaryTitle;
    /**
     * Holds the unit name from the app salary-unit dictionary, while salaryUnitText holds the name
     * of the same unit id from the web dictionary; showSalaryUnitDialog and fillJobInfo update
     * both together.
     */
    private TextView salaryText;
    private EditText salaryEdit;
    private TextView salaryUnitText;

    private LinearLayout timeLayout;
    private TextView timeTitle;
    private TextView timeText;

    private LinearLayout settlingLayout;
    private TextView settlingTitle;
    private TextView settlingText;

    private LinearLayout introLayout;
    private TextView introTitle;
    private TextView introText;

    private RelativeLayout addrLayout;
    private TextView addrTitle;
    private TextView addrText;

    /**
     * Department is typed into departmentEdit when there is neither a stored department list nor a
     * current department; otherwise it is picked through departmentText. refreshDepartmentView
     * chooses which one is visible, and onRefresh and onPublish read whichever is visible.
     */
    private TextView departmentTitle;
    private EditText departmentEdit;
    private TextView departmentText;

    /**
     * One shake animation shared by every title; validateInput plays it on the title of the first
     * row that fails.
     */
    private Animation shakeAnimation;

    /**
     * Snapshot of the loaded template, import or existing post, and null for a blank form.
     * isFormUnchanged compares the form against it. fillJobInfo replaces its null strings with
     * empty ones before storing it, which keeps the later trim calls from failing.
     */
    private JobInfoBean jobInfo;
    /**
     * Template id from the arguments; when non-empty, onCreate loads the template and
     * judgeAndPublish sends the post through saveDraft.
     */
    private String templateId;
    /**
     * Import id from the arguments. getInt returns 0 when the key is absent, so any value above 0
     * marks an imported job and routes publishing through publishJob.
     */
    private int importId;
    /**
     * Id of an existing post; loadPositionDetail and updatePosition send it to the server as jid.
     */
    private String jobId;
    /**
     * Department choices for the dynamic dialog. It briefly holds the comma-joined names from
     * storage, and buildDepartmentString then rewrites it as "index,name;" entries.
     */
    private String departmentList;

    /**
     * Local user store; the department names are cached on its User record and read back by
     * refreshDepartmentView.
     */
    private DatabaseManager userManager;

    // 职位类别、名称和城市是否可修改
    private boolean positionNameEditable = true;

    /**
     * The single request model shared by all dialogs, result handlers and submit paths. Every
     * field the user changes is written here directly, and the submit methods send this object, or
     * a copy of it, to the server.
     */
    private PublishJobRequestBean publishRequest = new PublishJobRequestBean();

    /**
     * Position of the edited post in the caller's list, or -1 when absent. updatePosition passes
     * it back in RefreshReleasedPositionListEvent so the list can update that row.
     */
    private int itemLocation = -1;

    /**
     * Null for a new post. When editing, it holds a list-fragment name that decides whether
     * onCreate loads the post and which postType updatePosition sends.
     */
    private String fromPage;// 来源页面

    /**
     * Kept so that order and update callbacks can report failure back to the payment dialog that
     * is currently open.
     */
    private DjPayWidgetDialog payDialog;

    /**
     * Summary of the post being edited, from the arguments. It decides whether the name, category
     * and city are locked, supplies jobSeq for the refresh calls, and updatePosition fills it in
     * before sending it back to the list.
     */
    private PositionResponseBean.InnerPositionResponseBean.PositionProperty positionProperty;

    // 刷新支付方式
    private int refreshPayType = 1;
    /**
     * Kept as a field so onDestroy can dismiss the payment-confirmation dialog if it is still
     * showing.
     */
    private CustomSingleButtonDialog singleButtonDialog;
    /**
     * Each success handler clears it right after reading it, so the delayed jump happens at most
     * once.
     */
    private boolean pendingPrivilegeJump;// 发布成功后是否需要跳转

    /**
     * Page to open after a successful submit when pendingPrivilegeJump is set: 0 opens the
     * member-privilege web page and 1 opens PointHomeActivity. Any other value leaves the activity
     * open.
     */
    private int afterPublishTarget = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_position_pub_parttime);
        userManager = new DatabaseManager(context);
        // initViews has to run before the branches below because it reads templateId, importId and
        // fromPage from the arguments.
        initViews();
        bindListeners();

        // 初始化职位类别
        publishRequest.kind = 4;

        // A null fromPage means a new post. A template takes priority over an import, and with
        // neither the form stays blank apart from the location prefill done in initViews.
        if (fromPage == null) {
            // 如果为模板，加载模板职位详情
            if (!TextUtil.isEmpty(templateId)) {
                loadTemplate(templateId);
            }
            // 如果为导入，加载导入职位详情
            else if (importId > 0) {
                loadImportedJob(importId);
            }
        } else {
            // Only these four list sources load an existing post. An unknown fromPage loads
            // nothing and leaves the form blank.
            if ("PositionReleasedFragment".equals(fromPage)
                    || "PositionToBeReleasedFragment".equals(fromPage)
                    || "PositionStoppedFragment".equals(fromPage)
                    || "PositionAuditFailedFragment".equals(fromPage)) {
                loadPositionDetail();
            }
        }

        // Runs on every path. Its response can arrive before or after the job data, and both
        // handlers call refreshDepartmentView, so the last one to arrive decides which department
        // view is visible.
        loadDepartments();
    }

    /**
     * Reads the arguments, binds the views, applies the name lock and sets the defaults. It runs
     * before any network load, so later fills overwrite these defaults.
     */
    private void initViews() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            importId = bundle.getInt("INTENT_KEY_POSITION_IMPORT_ID");
            templateId = bundle.getString(TEMPLATE_ID_KEY);
            jobId = bundle.getString(JOB_ID_KEY);
            fromPage = bundle.getString("INTENT_KEY_FROM");
            positionProperty = (PositionResponseBean.InnerPositionResponseBean.PositionProperty) bundle
                    .getSerializable("INTENT_KEY_POSITION_ITEM");
            // -1 is the default when the caller supplies no list position.
            itemLocation = bundle.getInt("INTENT_KEY_POSITION_ITEM_LOCATION", -1);
        }

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.djb_anim_shake);

        positionTypeLayout = (LinearLayout) findView(R.id.ll_position_type);

        positionTypeTitle = (TextView) findView(R.id.tv_position_type_title);
        positionTypeText = (TextView) findView(R.id.tv_position_type);

        positionSubTypeLayout = (LinearLayout) findView(R.id.ll_position_sub_type);
        positionSubTypeTitle = (TextView) findView(R.id.tv_position_sub_type_title);
        positionSubTypeText = (TextView) findView(R.id.tv_position_sub_type);
        positionSubTypeDivider = findView(R.id.divider_position_sub_type);

        positionNameLayout = (RelativeLayout) findView(R.id.rl_position_name);
        positionNameTitle = (TextView) findView(R.id.tv_position_name_title);
        positionNameEdit = (EditText) findView(R.id.tv_position_name);

        positionNameMask = (TextView) findView(R.id.view_position_name_mask);
        positionNameMask.setVisibility(View.GONE);
        // A post is locked in two cases: it was published (publishType 1) with status 0 and
        // already has candidates, or it was published with status 1. While locked, the category
        // click shows a toast, the name field is disabled with the mask on top, and the address
        // screen is told the city can't change.
        if (positionProperty != null) {
            if (positionProperty.publishType == 1 && positionProperty.status == 0 && positionProperty.candidateCount > 0) {
                // 已有候选人时不允许修改，显示提示
                positionNameEditable = false;
                positionNameEdit.setEnabled(false);
                positionNameMask.setVisibility(View.VISIBLE);
            } else if (positionProperty.publishType == 1 && positionProperty.status == 1) {
                // 该状态下不允许修改，显示提示
                positionNameEditable = false;
                positionNameEdit.setEnabled(false);
                positionNameMask.setVisibility(View.VISIBLE);
            }
        }

        salaryLayout = (LinearLayout) findView(R.id.ll_position_salary);
        salaryTitle = (TextView) findView(R.id.tv_position_salary_title);
        salaryText = (TextView) findView(R.id.tv_position_salary);
        salaryEdit = (EditText) findView(R.id.et_position_salary);

        salaryUnitText = (TextView) findView(R.id.tv_position_salary_unit);

        timeLayout = (LinearLayout) findView(R.id.ll_position_time);
        timeTitle = (TextView) findView(R.id.tv_position_time_title);
        timeText = (TextView) findView(R.id.tv_position_time);

        settlingLayout = (LinearLayout) findView(R.id.ll_position_settling);
        settlingTitle = (TextView) findView(R.id.tv_position_settling_title);
        settlingText = (TextView) findView(R.id.tv_position_settling);

        introLayout = (LinearLayout) findView(R.id.ll_position_intro);
        introTitle = (TextView) findView(R.id.tv_position_intro_title);
        introText = (TextView) findView(R.id.tv_position_intro);

        addrLayout = (RelativeLayout) findView(R.id.ll_position_addr);
        addrTitle = (TextView) findView(R.id.tv_position_addr_title);
        addrText = (TextView) findView(R.id.tv_position_addr);

        departmentTitle = (TextView) findView(R.id.tv_department_name_title);
        departmentEdit = (EditText) findView(R.id.et_department_name);
        departmentText = (TextView) findView(R.id.tv_department_name);

        // 初始化薪资单位
        publishRequest.partTimeSalaryUnit = DEFAULT_SALARY_UNIT;
        // A blank form starts with unit DEFAULT_SALARY_UNIT. Both labels are looked up from their
        // own dictionaries so they show the same unit.
        salaryText.setText(DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_APP,
                DEFAULT_SALARY_UNIT));
        salaryUnitText.setText(DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_WEB,
                DEFAULT_SALARY_UNIT));

        // 如果为新职位创建,职位地址设置为当前定位地点
        if (importId == 0 && TextUtil.isEmpty(templateId)) {
            // Prefills the address from the device location when there is neither an import nor a
            // template; this also runs for existing posts, whose own address from fillJobInfo
            // replaces it later.
            fillCurrentLocation();
        }
    }

    /**
     * Wires the row clicks to their dialogs or editor screens, and clamps the typed salary.
     */
    private void bindListeners() {
        positionTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positionNameEditable also guards the category, so a locked post can't change its
                // category either.
                if (positionNameEditable) {
                    showProfessionDialog(positionTypeText);
                } else {
                    ToastFactory.showToast(context, "当前职位不能修改职位类别");
                }
            }
        });
        positionNameMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!positionNameEditable) {
                    ToastFactory.showToast(context, "当前职位不能修改职位名称");
                }
            }
        });

        positionSubTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass dialog needs a parent category, so the row does nothing until a
                // category is chosen. The stored string puts the category id first; with "4,1,2"
                // the dialog opens for category 4 with subclasses 1 and 2 preselected.
                if (!TextUtil.isEmpty(publishRequest.partTimeProfession)) {
                    int professionId = Integer.valueOf(publishRequest.partTimeProfession.split(",")[0]);// 兼职职业，如：4,1,2
                    showSubClassDialog(positionSubTypeText, professionId, publishRequest.partTimeProfession);
                }
            }
        });

        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalaryUnitDialog(salaryText, salaryUnitText);
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current partTime JSON is passed in so the grid opens with the saved slots
                // already selected.
                showPartTimeDialog(timeText, publishRequest.partTime);
            }
        });

        settlingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettlingDialog(settlingText);
            }
        });

        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current intro goes out with the request and comes back under the same key;
                // onActivityResult handles the reply through REQUEST_CODE_INTRO.
                Intent intent = new Intent(context, EditPositionIntroActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_INTRO", publishRequest.intro);
                startActivityForResult(intent, REQUEST_CODE_INTRO);
            }
        });

        addrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditPositionAddrActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_CITY_ID", publishRequest.city);
                intent.putExtra("INTENT_KEY_POSITION_ADDR", publishRequest.workingAddr);
                // Reuses the name lock for the city, so a post whose name can't change can't move
                // to another city either.
                intent.putExtra("INTENT_KEY_MODIFY_CITY", positionNameEditable);
                startActivityForResult(intent, REQUEST_CODE_ADDR);
            }
        });

        // Caps the salary at 5000 as the user types.
        salaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String salaryLimit = s.toString();
                // An empty field is skipped, so clearing the input is allowed.
                if (salaryLimit.length() > 0) {
                    int inputValue = Integer.valueOf(salaryLimit);
                    if (inputValue > 5000) {
                        // Typing "6000" replaces the text with "5000" and puts the cursor after
                        // its 4 characters. Replacing the text calls this watcher again, but 5000
                        // is not above the cap, so it stops there.
                        salaryEdit.setText("5000");
                        salaryEdit.setSelection(4);
                    }
                }
            }
        });

        departmentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built from departmentList, which showDepartmentDialog can seed
                // from the loaded job's department when the list is empty.
                showDepartmentDialog(departmentText);
            }
        });
    }

    /**
     * Builds the address display as the city name without its suffix followed by the location
     * address. The display cuts the address to 40 characters, while publishRequest.workingAddr
     * keeps the full text. The city id is set only when a location city exists.
     */
    private void fillCurrentLocation() {
        String addr = EMPTY_STRING;

        if (!TextUtil.isEmpty(CytavoApp.locationCity)) {
            addr = TextUtil.removeCitySuffix(CytavoApp.locationCity);
            publishRequest.city = DictDataManager.cityIdByName(context, TextUtil.removeCitySuffix(CytavoApp.locationCity));
        }

        if (!TextUtil.isEmpty(CytavoApp.locationAddress)) {
            addr = addr + (CytavoApp.locationAddress.length() > 40 ? CytavoApp.locationAddress.substring(0, 40) : CytavoApp.locationAddress);
            publishRequest.workingAddr = CytavoApp.locationAddress;
        }

        addrText.setText(addr);
    }

    /**
     * Fills the address from a loaded job. The shown text is the city name followed by the address
     * cut to 40 characters, and it falls back to the current location when both are empty. It also
     * writes the address back into info so that isFormUnchanged compares like with like.
     */
    private void fillAddress(JobInfoBean info) {
        if (info != null) {
            String addr = EMPTY_STRING;

            if (!TextUtil.isEmpty(info.cityName)) {
                addr = info.cityName;
                publishRequest.city = DictDataManager.cityIdByName(context, info.cityName);
            }

            if (!TextUtil.isEmpty(info.workingAddr)) {
                if (info.workingAddr.length() > 40) {
                    // The cut is applied to info itself, so the snapshot and publishRequest hold
                    // the same 40-character text. Without this, the comparison in isFormUnchanged
                    // would report a change at once.
                    info.workingAddr = info.workingAddr.substring(0, 40);
                }
                addr += info.workingAddr;
                publishRequest.workingAddr = info.workingAddr;
            } else {
                // A job without an address keeps the address already in the request (the location
                // prefill) and copies it into the snapshot, so the form does not count as edited.
                info.workingAddr = publishRequest.workingAddr;
                if (info.workingAddr == null) {
                    info.workingAddr = EMPTY_STRING;
                }
            }

            if (TextUtil.isEmpty(addr)) {
                // 如果导入数据地址与微聘职位地址均为空，则设置为微聘当前定位地址
                fillCurrentLocation();
            } else {
                addrText.setText(addr);
            }
        }
    }

    /**
     * 填充数据
     */
    private void fillJobInfo(JobInfoBean info) {
        // Copies a loaded job into both the views and publishRequest, then resolves the address,
        // the department view and the subclass row. The loaders call it with a non-null info.
        jobInfo = info;

        // These fields are later compared with trim() in isFormUnchanged, so null values are
        // replaced with empty strings here first.
        if (info.partTimeProfession == null) {
            info.partTimeProfession = EMPTY_STRING;
        }
        if (info.name == null) {
            info.name = EMPTY_STRING;
        }
        if (info.partTime == null) {
            info.partTime = EMPTY_STRING;
        }
        if (info.intro == null) {
            info.intro = EMPTY_STRING;
        }

        if (info.workingAddr == null) {
            info.workingAddr = EMPTY_STRING;
        }

        // 限制最大长度
        if (info.name.length() > 40) {
            // The name is cut to 40 characters before it reaches the edit field, the request and
            // the snapshot, so all three agree.
            info.name = info.name.substring(0, 40);
        }

        positionTypeText.setText(info.partTimeProfessionName);

        positionNameEdit.setText(info.name);

        departmentEdit.setText(info.department);
        departmentText.setText(info.department);

        String salaryunitName = DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_APP,
                info.partTimeSalaryUnit);

        // An empty lookup means the unit id is not in the app dictionary, so the label shows unit
        // 2's name. publishRequest.partTimeSalaryUnit still receives info's id further down.
        if (!EMPTY_STRING.equals(salaryunitName) && !EMPTY_STRING.equals(salaryunitName)) {
            salaryText.setText(salaryunitName);
        } else {// 查询不到时，使用默认单位
            salaryText.setText(DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_APP, 2));
        }

        String webSalaryunitName = DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_WEB,
                info.partTimeSalaryUnit);
        if (!EMPTY_STRING.equals(webSalaryunitName) && !EMPTY_STRING.equals(webSalaryunitName)) {
            salaryUnitText.setText(webSalaryunitName);
        } else {// 查询不到时，使用默认单位
            salaryUnitText.setText(DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_WEB, 2));
        }

        // partTimeSalary is an int, so a job with no salary shows "0" rather than an empty field.
        salaryEdit.setText(info.partTimeSalary + "");

        // The slot JSON is turned into the full time dictionary with the saved slots flagged, and
        // only the flagged names are shown.
        List<DictUnit> dictUnits = parsePartTimeSlots(info.partTime);
        timeText.setText(joinSelectedTimeNames(dictUnits));

        settlingText.setText(info.partTimeSalarySettlingName);

        introText.setText(info.intro);

        // publishRequest is created when the field is declared, so this only matters if something
        // has set it to null.
        if (publishRequest == null) {
            publishRequest = new PublishJobRequestBean();
        }

        // The kind from the job replaces the default 4 set in onCreate.
        publishRequest.id = info.id;
        publishRequest.jid = info.jid;
        publishRequest.kind = info.kind;
        publishRequest.name = info.name;
        publishRequest.partTimeSalarySettling = info.partTimeSalarySettling;
        publishRequest.partTimeProfession = info.partTimeProfession;
        publishRequest.partTimeSalary = info.partTimeSalary;
        publishRequest.partTimeSalaryUnit = info.partTimeSalaryUnit;
        publishRequest.partTime = info.partTime;
        publishRequest.intro = info.intro;
        publishRequest.department = info.department;
        publishRequest.validity = info.validity;

        // 填充并校验地址(workingAddr,city)
        fillAddress(info);
        // Runs after the request is filled, so the department view reflects both the cached list
        // and the job's own department.
        refreshDepartmentView(info.department);

        // A first id of 0 (empty or unparsable) skips the subclass update entirely and leaves the
        // row as it was.
        int firstProfessionId = parseFirstProfessionId(publishRequest.partTimeProfession);
        if (firstProfessionId > 0) {
            LinkedHashMap<String, ArrayList<DictUnit>> categoryMap = DictDataManager.getInstance().loadGroupedUnits(
                    context, firstProfessionId, DictDataManager.DictType.PARTTIMESUBCLASS);
            // The subclass row title joins the group names with "/". For groups "A" and "B" the
            // title becomes "A/B".
            if (categoryMap != null && categoryMap.size() > 0) {
                positionSubTypeLayout.setVisibility(View.VISIBLE);
                positionSubTypeDivider.setVisibility(View.VISIBLE);
                categoryMap.keySet().toArray();
                String join = TextUtils.join("/", categoryMap.keySet().toArray());
                positionSubTypeTitle.setText(join);
            } else {
                positionSubTypeLayout.setVisibility(View.GONE);
                positionSubTypeDivider.setVisibility(View.GONE);
            }

            // Turns the subclass ids after the first comma into names found in the category's
            // groups.
            String subClassNames = formatSubClassNames(categoryMap, publishRequest.partTimeProfession);
            positionSubTypeText.setText(subClassNames);
        }
    }

    /**
     * Checks the rows top to bottom and stops at the first failure, shaking that row's title.
     * Too-short names and intros return early with their own toast. Every other failure falls
     * through to the generic incomplete-info toast. It returns true only when all checks pass.
     */
    private boolean validateInput() {
        boolean bValid = false;
        if (publishRequest == null)
            return false;

        // The subclass row is required only while it is visible, which means the chosen category
        // has subclass groups.
        if (TextUtil.isEmpty(positionTypeText.getText().toString())) {
            positionTypeTitle.startAnimation(shakeAnimation);
        } else if (positionSubTypeLayout.getVisibility() == View.VISIBLE
                && TextUtil.isEmpty(positionSubTypeText.getText().toString())) {
            positionSubTypeTitle.startAnimation(shakeAnimation);
        } else if (TextUtil.isEmpty(positionNameEdit.getText().toString())) {
            positionNameTitle.startAnimation(shakeAnimation);
        } else if (positionNameEdit.getText().toString().length() < 2) {
            // A one-character name fails here. An empty name was already caught above without this
            // specific toast.
            positionNameTitle.startAnimation(shakeAnimation);
            if (getActivity() != null) {
				ToastFactory.showToast(context, getResources()
						.getString(R.string.position_pub_name_illegal));
            }
            // Returns early so that the generic incomplete-info toast below is not shown as well.
            return false;
        } else if (TextUtil.isEmpty(salaryText.getText().toString())) {
            salaryTitle.startAnimation(shakeAnimation);
        } else if (TextUtil.isEmpty(salaryEdit.getText().toString())) {
            salaryTitle.startAnimation(shakeAnimation);
        } else if (TextUtil.isEmpty(timeText.getText().toString())) {
            timeTitle.startAnimation(shakeAnimation);
        } else if (TextUtil.isEmpty(settlingText.getText().toString())) {
            settlingTitle.startAnimation(shakeAnimation);
        } else if (TextUtil.isEmpty(introText.getText().toString())) {
            introTitle.startAnimation(shakeAnimation);
        } else if (introText.getText().toString().length() < 2) {
            introTitle.startAnimation(shakeAnimation);
            ToastFactory.showToast(context, getString(R.string.position_intro_info_limit));
            return false;
        } else if (TextUtil.isEmpty(addrText.getText().toString())) {
            addrTitle.startAnimation(shakeAnimation);
        } else if (publishRequest.city == 0 || TextUtil.isEmpty(publishRequest.workingAddr)) {
            // The address text can be non-empty while the request lacks a city id or working
            // address, for example when no location city was found, so both request fields are
            // checked too.
            addrTitle.startAnimation(shakeAnimation);
        } else {
            bValid = true;
        }

		// The getActivity check keeps getResources from being called while the fragment is
		// detached.
		if (!bValid) {
			if (getActivity() != null) {
				ToastFactory.showToast(context, getResources()
						.getString(R.string.position_pub_info_uncomplete));
			}
		}
        return bValid;
    }

    /**
     * 导入
     */
    private void loadImportedJob(int id) {

        // Fetches an imported job by id and fills the form from it. Failure and no-network leave
        // the form as it was.
        showLoading();

        ImportJobInfoRequestBean requestBean = new ImportJobInfoRequestBean();
        requestBean.id = id;

        PositionApi.importJobInfo(context, requestBean, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                // Only code 0 with data fills the form; the loading indicator is hidden in
                // onFinish on every outcome.
                handleImportInfo((ImportJobInfoResponseBean) result);
            }

            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {

            }

            public void handleImportInfo(ImportJobInfoResponseBean responseBean) {
                if (responseBean == null) {
                    return;
                }

                if (responseBean.code == 0) {
                    if (responseBean.data != null) {
                        fillJobInfo(responseBean.data);
                    }
                }
            }
        });
    }

    /**
     * 加载模板
     */
    private void loadTemplate(String templateJid) {

        // Fetches a template by id and fills the form from its templateInfo. Failure and
        // no-network leave the form blank.
        showLoading();

        JobTemplateInfoRequestBean requestBean = new JobTemplateInfoRequestBean();
        requestBean.templateJid = templateJid;

        PositionApi.loadJobTemplateInfo(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTemplateInfo((JobTemplateInfoResponseBean) result);
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {

            }

            public void handleTemplateInfo(JobTemplateInfoResponseBean responseBean) {
                if (responseBean == null) {
                    return;
                }

                if (responseBean.code == 0) {
                    if (responseBean.data != null && responseBean.data.templateInfo != null) {
                        fillJobInfo(responseBean.data.templateInfo);
                    }
                }
            }
        });
    }

    /**
     * 提交审核
     *
     * @param request
     */
    private void submitForReview(final PublishJobRequestBean request) {

        // Used by onRefresh when the account is not authorized. The post is saved with publishType
        // 2 through createTestJob instead of being published, and the user is then led into the
        // authorization flow.
        showLoading();

        // Modifies the caller's request, which here is publishRequest itself, so later submits
        // start with this publishType unless they set it again.
        request.publishType = 2;

        PositionApi.createTestJob(context, request, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSubmitResponse((SubmitJobResponseBean) result);
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {

            }

            public void handleSubmitResponse(SubmitJobResponseBean responseBean) {
                if (responseBean == null) {
                    ToastFactory.showToast(context, EMPTY_STRING);
                    return;
                }
                if (responseBean.code == 0) {
                    if (responseBean.data != null) {
                        // Both events go out on success: the list reloads, and an open template
                        // page is told to finish. The authorization guide is shown afterwards.
                        ToastFactory.showToast(context, "成功保存为待发布职位");
                        // 若为模板，则模板修改完成后结束掉自身页面
                        EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                        EventBus.getDefault().post(new FinishPositionTemplateEvent());

                        // 提交审核引导
                        PositionDialogs.checkAuthorizationStatus(getActivity());
                    }
                } else if (responseBean.code == 1) {
                    // Code 1 carries a nested data.code that selects the toast text: 0 duplicate
                    // post, 1 generic failure, 2 service stopped, 3 service still under review, 5
                    // emoji in the name. Other values show the empty text.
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
                            ToastFactory.showToast(context, EMPTY_STRING);
                        } else if (responseBean.data.code == 5) {
                            ToastFactory.showToast(context, "职位名称不能包含表情符号");
                        } else {
                            ToastFactory.showToast(context, EMPTY_STRING);
                        }
                    } else {
                        ToastFactory.showToast(context, EMPTY_STRING);
                    }

                }
            }
        });
    }

    /**
     * 保存
     *
     * @param request
     */
    private void saveDraft(final PublishJobRequestBean request, final boolean draft) {

        // Sends the request through submitJob, either as a saved draft or as a publish. On success
        // it posts the list refresh and template-finish events, then either schedules the
        // post-submit jump or finishes the activity.
        showLoading();

        // publishType 2 saves the post for later and 1 publishes it. The same field also controls
        // which toast and events follow in the success handler.
        if (draft) {// 保存
            request.publishType = 2;
        } else {// 发布
            request.publishType = 1;
        }

        PositionApi.submitJob(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSaveDraftResponse((SubmitJobResponseBean) result);
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {
                ToastFactory.showToast(context, "发布失败");
            }

            public void handleSaveDraftResponse(SubmitJobResponseBean responseBean) {
                if (responseBean == null) {
                    ToastFactory.showToast(context, EMPTY_STRING);
                    return;
                }
                if (responseBean.code == 0) {
                    if (draft) {
                        ToastFactory.showToast(context, "成功保存为待发布职位");

                    } else {
                        ToastFactory.showToast(context, EMPTY_STRING);
                        // Only a real publish records the analytics event and posts
                        // PositionPubSuccessEvent with the request's id.
                        MobclickAgent.onEvent(context, getString(R.string.Release_success_business));
                        // 发布成功
                        PositionPubSuccessEvent positionPubSuccessEvent = new PositionPubSuccessEvent(request.id);
                        EventBus.getDefault().post(positionPubSuccessEvent);
                    }
                    // 若为模板，则模板修改完成后结束掉自身页面
                    EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                    EventBus.getDefault().post(new FinishPositionTemplateEvent());

                    // When the jump is pending, the flag is cleared first so a second success does
                    // not schedule another jump.
                    if (pendingPrivilegeJump) {
                        pendingPrivilegeJump = !pendingPrivilegeJump;
                        // 会员特权页跳转
                        if (afterPublishTarget == 0) {
                            // Waits 1500 ms so the success toast can be seen before the new page
                            // opens and this activity finishes.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                    intent.putExtra("hasShareBtn", false);
                                    context.startActivity(intent);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 1500);
                        }
                        // 积分页跳转
                        else if (afterPublishTarget == 1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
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
                        // Without a pending jump the activity finishes straight away.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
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
                            ToastFactory.showToast(context, EMPTY_STRING);
                        } else if (responseBean.data.code == 5) {
                            ToastFactory.showToast(context, "职位名称不能包含表情符号");
                        } else {
                            ToastFactory.showToast(context, EMPTY_STRING);
                        }
                    } else {
                        ToastFactory.showToast(context, EMPTY_STRING);

                    }
                }
            }
        });
    }

    /**
     * 导入职位后的发布/保存
     *
     * @param request 要发布/保存的职位信息
     * @param draft   是否保存为待发布职位
     */
    private void publishJob(final PublishJobRequestBean request, final boolean draft) {

        // Same flow as saveDraft but for imported jobs, through importPublishJob. It posts no
        // template-finish event, and any non-zero code shows only the empty toast without the
        // per-code messages.
        showLoading();

        if (draft) {// 保存
            request.publishType = 2;
        } else {// 发布
            request.publishType = 1;
        }

        // The same publishType rule as saveDraft applies: true saves for later (2) and false
        // publishes (1).
        PositionApi.importPublishJob(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handlePublishResponse((PublishJobResponseBean) result);
            }

            @Override
            public void onNoNet() {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {

            }

            public void handlePublishResponse(PublishJobResponseBean responseBean) {
                if (responseBean == null) {
                    ToastFactory.showToast(context, EMPTY_STRING);
                    return;
                }
                if (responseBean.code == 0) {
                    if (draft) {
                        ToastFactory.showToast(context, "成功保存为待发布职位");
                    } else {
                        ToastFactory.showToast(context, EMPTY_STRING);
                        MobclickAgent.onEvent(context, getString(R.string.Release_success_business));
                        // 发布成功
                        PositionPubSuccessEvent positionPubSuccessEvent = new PositionPubSuccessEvent(request.id);
                        EventBus.getDefault().post(positionPubSuccessEvent);
                    }
                    // 刷新职位列表
                    EventBus.getDefault().post(new RefreshReleasedPositionListEvent());

                    // The jump handling matches saveDraft: the flag is cleared first, then there
                    // is a 1500 ms delay before opening the target page and finishing.
                    if (pendingPrivilegeJump) {
                        pendingPrivilegeJump = !pendingPrivilegeJump;
                        // 会员特权页跳转
                        if (afterPublishTarget == 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                    intent.putExtra("hasShareBtn", false);
                                    context.startActivity(intent);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 1500);
                        }
                        // 积分页跳转
                        else if (afterPublishTarget == 1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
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
                    // Unlike saveDraft, every non-zero code ends here with no detail.
                    ToastFactory.showToast(context, EMPTY_STRING);
                }
            }
        });
    }

    // 职位类别弹出框
    private void showProfessionDialog(final TextView target) {
        // Shows the two-level category dictionary. Choosing a category updates the subclass row
        // and keeps or resets the stored subclass ids.
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context,
                DictType.PARTTIME_JOB_TYPE_WEB);

        dialog.setDialogTitle(EMPTY_STRING);

        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                target.setText(unit.name);
                // Picking the same category again keeps the stored subclass ids. A different
                // category replaces the whole string with its bare id, so "4,1,2" becomes "7" when
                // category 7 is chosen.
                int oldFirstProfessionId = parseFirstProfessionId(publishRequest.partTimeProfession);

                if (unit.id != oldFirstProfessionId) {
                    publishRequest.partTimeProfession = "" + unit.id;
                }

                // Whether the subclass row shows depends on the newly chosen category having
                // subclass groups.
                LinkedHashMap<String, ArrayList<DictUnit>> categoryMap = DictDataManager.getInstance()
                        .loadGroupedUnits(context, unit.id, DictDataManager.DictType.PARTTIMESUBCLASS);
                if (categoryMap != null && categoryMap.size() > 0) {
                    positionSubTypeLayout.setVisibility(View.VISIBLE);
                    positionSubTypeDivider.setVisibility(View.VISIBLE);
                    categoryMap.keySet().toArray();
                    String join = TextUtils.join("/", categoryMap.keySet().toArray());
                    positionSubTypeTitle.setText(join);
                } else {
                    positionSubTypeLayout.setVisibility(View.GONE);
                    positionSubTypeDivider.setVisibility(View.GONE);
                }

                // After a category change the string has no comma, so this clears the subclass
                // text; for an unchanged category it rebuilds the existing names.
                positionSubTypeText.setText(formatSubClassNames(categoryMap, publishRequest.partTimeProfession));
            }
        });
        dialog.show();
    }

    /**
     * Shows the subclass dialog for one category, with the stored subclass ids preselected. On
     * confirm, it rebuilds partTimeProfession as the category id followed by the chosen subclass
     * ids.
     */
    private void showSubClassDialog(final TextView target, final int professionId, String selectedIds) {
        IDictDialog dialog = DictDialogFactory.createIndexed(IDictDialog.DictDialogType.PART_TIME_SUB_CLASS_DICT_DIALOG, context,
                DictType.PARTTIMESUBCLASS, professionId);

        // The same grouped units are loaded here so the selection flags can be set on them before
        // they are handed to the dialog.
        LinkedHashMap<String, ArrayList<DictUnit>> categoryMap = DictDataManager.getInstance().loadGroupedUnits(
                context, professionId, DictDataManager.DictType.PARTTIMESUBCLASS);

        if (dialog instanceof CategoryDictDialog) {
            CategoryDictDialog categoryDialog = (CategoryDictDialog) dialog;
            // The first id in the string is the category, so it is removed and only the subclass
            // ids are matched against the units. For "4,1,2", units 1 and 2 get selectFlag 1.
            if (!TextUtil.isEmpty(selectedIds)) {
                String[] idArray = selectedIds.split(",");// 第一位是专业ID
                ArrayList<String> tempIdList = new ArrayList<String>();
                Collections.addAll(tempIdList, idArray);

                if (tempIdList.size() > 0) {
                    tempIdList.remove(0);
                }

                if (tempIdList.size() > 0) {
                    Collection<ArrayList<DictUnit>> values = categoryMap.values();
                    Iterator<ArrayList<DictUnit>> iterator = values.iterator();
                    while (iterator.hasNext()) {
                        ArrayList<DictUnit> dictUnits = iterator.next();
                        for (DictUnit dictUnit : dictUnits) {
                            if (tempIdList.contains(String.valueOf(dictUnit.id))) {
                                dictUnit.selectFlag = 1;
                            }
                        }
                    }
                    // Preselected data is passed only when at least one subclass id exists;
                    // otherwise the dialog keeps whatever it loaded itself.
                    categoryDialog.setCategoryData(categoryMap);
                }
            }
        }

        dialog.setMapCallback(new BaseDictDialog.MapDataCallback() {
            @Override
            public void onMapLoaded(Map<String, List<DictUnit>> map) {

                // An empty selection returns without changes, so the previous subclasses and text
                // stay in place.
                if (map == null || map.isEmpty()) {
                    return;
                }

                StringBuffer buff = new StringBuffer();

                // 组装兼职类别
                ArrayList<String> idList = new ArrayList<String>();
                ArrayList<String> nameList = new ArrayList<String>();

                // The category id always goes first, which is the order parseFirstProfessionId and
                // formatSubClassNames expect.
                idList.add("" + professionId);

                for (String key : map.keySet()) {
                    buff.append(key + "-" + String.valueOf(map.get(key)) + "\n");

                    for (DictUnit du : map.get(key)) {
                        idList.add(du.id + "");
                        nameList.add(du.name);
                    }
                }

                // With category 4 and subclasses 12 and 15 chosen, ids becomes "4,12,15" and names
                // joins their names with commas.
                String ids = TextUtils.join(",", idList.toArray());
                String names = TextUtils.join(",", nameList.toArray());

                positionSubTypeText.setText(names);
                publishRequest.partTimeProfession = ids;
            }
        });
        dialog.show();
    }

    /**
     * Returns the leading id of a comma list such as "4,1,2" (here 4). An empty string or a
     * non-numeric first part gives 0, which callers treat as no category.
     */
    private int parseFirstProfessionId(String professionIds) {
        int professionId = 0;
        try {
            if (!TextUtil.isEmpty(professionIds)) {
                String[] split = professionIds.split(",");
                professionId = Integer.parseInt(split[0]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return professionId;
    }

    /**
     * Turns the subclass ids of a category string into names. For "4,12,15" it looks up 12 and 15
     * in the grouped units and joins the found names with commas. A string without a comma, or a
     * null or empty map, gives an empty result, and ids without a match are skipped.
     */
    private String formatSubClassNames(LinkedHashMap<String, ArrayList<DictUnit>> categoryMap, String partTimeProfession) {
        String names = EMPTY_STRING;

        ArrayList<String> nameList = new ArrayList<String>();

        if (!TextUtil.isEmpty(partTimeProfession)) {
            int commaIndex = partTimeProfession.indexOf(",");
            if (commaIndex > -1) {
                String subIds = partTimeProfession.substring(commaIndex + 1);

                if (categoryMap != null && categoryMap.size() > 0) {
                    String[] ids = subIds.split(",");

                    // The map's values are read again for each id, so the search restarts at the
                    // first group every time.
                    for (String id : ids) {
                        Collection<ArrayList<DictUnit>> values = categoryMap.values();
                        Iterator<ArrayList<DictUnit>> iterator = values.iterator();
                        // 找到第一个匹配的名称后停止查找
                        search:
                        while (iterator.hasNext()) {
                            List<DictUnit> dictUnits = iterator.next();
                            for (DictUnit dictUnit : dictUnits) {
                                if (id.equals(dictUnit.id + "")) {
                                    nameList.add(dictUnit.name);
                                    // Leaves both loops at the first unit whose id matches, so
                                    // each id adds at most one name.
                                    break search;
                                }
                            }
                        }
                    }
                }

                names = TextUtils.join(",", nameList);
            }
        }

        return names;
    }

    // 薪资单位弹出框
    private void showSalaryUnitDialog(final TextView target, final TextView target2) {
        // Single-choice salary unit dialog. The choice updates the request's unit id and both unit
        // labels.
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                DictType.PARTTIME_SALARY_UNIT_APP);

        dialog.setDialogTitle(EMPTY_STRING);
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                target.setText(unit.name);
                // The id stored here is what isFormUnchanged compares with DEFAULT_SALARY_UNIT or
                // with the snapshot's unit.
                publishRequest.partTimeSalaryUnit = unit.id;
                // 更新薪资单位描述标签
                target2.setText(DictDataManager.nameOf(context, DictDataManager.DictType.PARTTIME_SALARY_UNIT_WEB, unit.id));
            }
        });
        dialog.show();
    }

    // 兼职时间弹出框
    private void showPartTimeDialog(final TextView target, String partTimeSlots) {
        // Grid dialog of time slots. Saved slots are preselected, and a confirmed selection
        // replaces both the stored JSON and the shown names.
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.GRID_VIEW_DIALOG, context,
                DictType.PARTTIME);

        dialog.setDialogTitle("选择兼职时间");
        if (dialog instanceof GridDictDialog) {
            GridDictDialog gridDialog = (GridDictDialog) dialog;
            // The grid receives the preflagged units only when the saved JSON produced some;
            // otherwise it keeps its own default list.
            List<DictUnit> dictUnits = parsePartTimeSlots(partTimeSlots);
            if (dictUnits != null && dictUnits.size() > 0) {
                gridDialog.setUnits(dictUnits);
            }
        }

        dialog.setListCallback(new BaseDictDialog.ListDataCallback() {
            @Override
            public void onListLoaded(List<DictUnit> list) {
                // An empty selection is ignored, so the last saved slots remain.
                if (list == null || list.isEmpty()) {
                    return;
                }

                // The chosen units are stored as DAY/TIME JSON, while the label joins their names
                // with commas, for example "Mon AM,Tue PM" for two picks.
                String templateTimeSlots = serializeTimeSlots(list);

                publishRequest.partTime = templateTimeSlots;

                StringBuffer buff = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    buff.append(list.get(i).name);
                    if (i != list.size() - 1) {
                        buff.append(",");
                    }
                }

                target.setText(buff.toString());
            }
        });

        dialog.show();
    }

    // 结算方式弹出框
    private void showSettlingDialog(final TextView target) {
        // Single-choice dialog for the settlement method. It stores both the id and the name, and
        // updatePosition later reads the name back.
        IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                DictType.PARTJIESUAN);

        dialog.setDialogTitle(EMPTY_STRING);

        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                target.setText(unit.name);
                publishRequest.partTimeSalarySettling = unit.id;
                publishRequest.partTimeSalarySettlingName = unit.name;
            }
        });

        dialog.show();
    }

    // 所属部门弹出框
    private void showDepartmentDialog(final TextView target) {
        // When no department list has loaded yet, the job's own department becomes the only
        // choice, "0,<department>;".
        if (TextUtil.isEmpty(departmentList) && !TextUtil.isEmpty(jobInfo.department)) {
            buildDepartmentString(jobInfo.department);
        }
        IDictDialog dialog = DictDialogFactory.createDynamic(IDictDialog.DictDialogType.DYNAMIC_SINGLE_DICT_DIALOG, context,
                departmentList);

        dialog.setDialogTitle(EMPTY_STRING);
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                target.setText(unit.name);
                publishRequest.department = unit.name;
            }
        });
        dialog.show();
    }


    /**
     * Validates the form, copies the name, department and typed salary into the request, and then
     * picks a path. A released post is updated in place. Otherwise an authorized account goes
     * through the quota check, and any other account is saved for review.
     */
    @Override
    public void onRefresh() {
        if (validateInput()) {
            publishRequest.name = positionNameEdit.getText().toString();
            // The department comes from whichever of the two department views
            // refreshDepartmentView made visible.
            if (departmentText.getVisibility() == View.VISIBLE) {
                publishRequest.department = departmentText.getText().toString();
            } else if (departmentEdit.getVisibility() == View.VISIBLE) {
                publishRequest.department = departmentEdit.getText().toString();
            }

            // validateInput has already rejected an empty salary, so the text holds something to
            // parse here.
            publishRequest.partTimeSalary = Integer.valueOf(salaryEdit.getText().toString());

            // An already released post skips the quota check and goes straight to updatePosition,
            // which sends postType 1.
            if ("PositionReleasedFragment".equals(fromPage)) {
                updatePosition(false, false);
                return;
            }
            // Authorized accounts go through judgeAndPublish, which checks the remaining post
            // count first; all other accounts get a saved post and the authorization guide.
            if (AuthFlow.isAuthorized()) {
                judgeAndPublish();
            } else {
                submitForReview(publishRequest);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor returns another result code and leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INTRO:
                    if (data != null) {
                        String intro = data.getStringExtra("INTENT_KEY_POSITION_INTRO");
                        introText.setText(intro);
                        publishRequest.intro = intro;
                    }
                    break;
                case REQUEST_CODE_ADDR:
                    if (data != null) {
                        // A missing city extra gives -1, which is stored as the city id as it is.
                        int cityId = data.getIntExtra("INTENT_KEY_POSITION_CITY_ID", -1);
                        String addr = data.getStringExtra("INTENT_KEY_POSITION_ADDR");

                        // The city name is looked up from the dictionary and stored in the request
                        // as well, so updatePosition can use it without another lookup.
                        String cityName = DictDataManager.nameOf(context, DictType.CITY1, cityId);
                        addrText.setText(cityName + addr);
                        publishRequest.city = cityId;
                        publishRequest.cityName = cityName;
                        publishRequest.workingAddr = addr;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 解析兼职时间json，并选中对应的时间单元
     */
    private List<DictUnit> parsePartTimeSlots(String partTimeSlots) {

        // Returns the full time-slot dictionary with the saved slots flagged, or an empty list
        // when the JSON is empty. Each saved slot selects the unit at position DAY*3+TIME, so DAY
        // 1 with TIME 2 selects position 5. A slot whose position lies past the end of the list
        // throws IndexOutOfBoundsException.
        List<DictUnit> dictUnits = new ArrayList<DictUnit>();

        if (!TextUtil.isEmpty(partTimeSlots)) {
            // The units come fresh from the dictionary, so flags set here don't carry over from an
            // earlier call.
            dictUnits = DictDataManager.loadUnits(context, DictType.PARTTIME);
            Gson gson = new Gson();
            ArrayList<GoudaPartTimeItemBean> slotList = gson.fromJson(partTimeSlots, new TypeToken<ArrayList<GoudaPartTimeItemBean>>() {
            }.getType());

            if (slotList != null && slotList.size() > 0) {
                for (int i = 0; i < slotList.size(); i++) {
                    GoudaPartTimeItemBean bean = slotList.get(i);
                    DictUnit unit = dictUnits.get(bean.getDAY() * 3 + bean.getTIME());
                    unit.selectFlag = 1;
                }
            }
        }

        return dictUnits;
    }

    /**
     * 将选中的时间单元转换为兼职时间json
     */
    private String serializeTimeSlots(List<DictUnit> dictUnits) {
        // Turns selected units back into DAY/TIME JSON, or returns "" for no units. Unit id 5
        // gives day (5-1)/3 = 1 and time 5-3-1 = 1. This matches parsePartTimeSlots only when the
        // unit at position n has id n+1, since 1*3+1 = 4 = 5-1.
        String partTime = "";

        ArrayList<GoudaPartTimeItemBean> slotList = new ArrayList<GoudaPartTimeItemBean>();

        if (dictUnits != null && dictUnits.size() > 0) {
            for (int i = 0; i < dictUnits.size(); i++) {
                DictUnit unit = dictUnits.get(i);
                GoudaPartTimeItemBean bean = new GoudaPartTimeItemBean();
                int day = (unit.id - 1) / 3;
                int time = unit.id - day * 3 - 1;
                bean.setDAY(day);
                bean.setTIME(time);
                slotList.add(bean);
            }

            Gson gson = new Gson();
            partTime = gson.toJson(slotList);
        }

        return partTime;
    }

    /**
     * 拼接已选中的兼职时间名称，以逗号分隔
     */
    private String joinSelectedTimeNames(List<DictUnit> dictUnits) {
        // Joins the names of flagged units with commas and drops the trailing comma. With nothing
        // flagged, or a null or empty list, it returns an empty string.
        if (dictUnits != null && !dictUnits.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < dictUnits.size(); i++) {
                if (dictUnits.get(i).selectFlag == 1) {
                    buffer.append(dictUnits.get(i).name);
                    buffer.append(",");
                }
            }
            String result = buffer.toString();
            if (!TextUtil.isEmpty(result)) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }

        return EMPTY_STRING;
    }

    /**
     * Leaves at once when nothing has changed; otherwise it asks the user to confirm leaving
     * first.
     */
    @Override
    public void onSearchTalent() {
        if (isFormUnchanged() && getActivity() != null) {
            getActivity().finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * Confirm-leave dialog: the positive button only closes the dialog, and the negative button
     * closes it and finishes the activity. Any exception while building it is logged instead of
     * propagated.
     */
    private void showExitDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("");
			dialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
			dialog.setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Besides printing, the exception is saved through CrashHandler so it can be found
            // later.
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * @return 表单内容是否未被修改
     */
    public boolean isFormUnchanged() {
        // With no snapshot, the form counts as unchanged only while every field still has its
        // blank default (with the salary unit at DEFAULT_SALARY_UNIT). With a snapshot, every
        // field is compared after trimming. It sets null request strings to empty as it goes.
        if (jobInfo == null) {
            if (publishRequest == null) {
                publishRequest
                        = new PublishJobRequestBean();
            }
            // Only the profession, name, salary unit, salary text, time, settlement and intro are
            // checked here; an address prefilled from the location does not count as a change.
            return TextUtil.isEmpty(publishRequest.partTimeProfession) && TextUtil.isEmpty(positionNameEdit.getText().toString()) && publishRequest.partTimeSalaryUnit == DEFAULT_SALARY_UNIT
                    && TextUtil.isEmpty(salaryEdit.getText().toString()) && TextUtil.isEmpty(publishRequest.partTime)
                    && publishRequest.partTimeSalarySettling == 0 && TextUtil.isEmpty(publishRequest.intro);
        } else {
            if (publishRequest == null) {
                publishRequest = new PublishJobRequestBean();
            }

            // These null-to-empty fixes change publishRequest itself, so the trim calls below
            // don't throw.
            if (publishRequest.partTimeProfession == null) {
                publishRequest.partTimeProfession = EMPTY_STRING;
            }
            if (publishRequest.name == null) {
                publishRequest.name = EMPTY_STRING;
            }
            if (publishRequest.partTime == null) {
                publishRequest.partTime = EMPTY_STRING;
            }
            if (publishRequest.intro == null) {
                publishRequest.intro = EMPTY_STRING;
            }

            if (publishRequest.workingAddr == null) {
                publishRequest.workingAddr = EMPTY_STRING;
            }

            // The salary is compared as text: a stored 120 matches the field only when it reads
            // "120" after trimming. City and address are compared too, so a changed address counts
            // as an edit.
            return jobInfo.partTimeProfession.trim().equals(publishRequest.partTimeProfession.trim())
                    && jobInfo.name.trim().equals(positionNameEdit.getText().toString().trim()) && jobInfo.partTimeSalaryUnit == publishRequest.partTimeSalaryUnit
                    && String.valueOf(jobInfo.partTimeSalary).equals(salaryEdit.getText().toString().trim())
                    && jobInfo.partTime.trim().equals(publishRequest.partTime.trim()) && jobInfo.partTimeSalarySettling == publishRequest.partTimeSalarySettling
                    && jobInfo.intro.trim().equals(publishRequest.intro.trim()) && jobInfo.city == publishRequest.city
                    && jobInfo.workingAddr.trim().equals(publishRequest.workingAddr.trim());
        }
    }

    /**
     * 编辑职位
     */
    public void loadPositionDetail() {
        // Loads an existing post by jobId, fills the form, and tells the host whether a refresh is
        // allowed through ChangePubPositionBottomButtonEvent.
        showLoading();

        EditPositionDetailRequestBean request = new EditPositionDetailRequestBean();
        request.jid = jobId;
        PositionApi.loadJobDetail(context, request, new HttpCallback() {
            @Override
            public void onNoNet() {
                // No-network, failure and finish all hide the loading indicator, so it is hidden
                // on every outcome.
                hideLoading();
            }

            @Override
            public void onSuccess(Object result) {
                handleDetailResponse((EditPositionDetailResponseBean) result);
            }

            @Override
            public void onFailed(String errMsg) {
                hideLoading();
            }

            public void handleDetailResponse(EditPositionDetailResponseBean responseBean) {
                if (responseBean == null) {
                    return;
                }

                if (responseBean.code == 0) {
                    if (responseBean.data != null && responseBean.data.templateInfo != null) {
                        JobInfoBean info = responseBean.data.templateInfo;
                        fillJobInfo(info);

                        // canRefresh comes from the server and is sent through the event bus so
                        // the host can change its bottom buttons.
                        ChangePubPositionBottomButtonEvent event = new ChangePubPositionBottomButtonEvent();
                        event.canRefresh = responseBean.data.canRefresh;
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Copies publishRequest into an update request and sends it. The two flags choose the
     * postType: a refresh sends 2 along with the chosen pay type, a level-up sends 3, and
     * otherwise a released post sends 1 while any other source sends 4. Success updates
     * positionProperty for the list and then finishes or jumps.
     */
    private void updatePosition(final boolean isRefresh, final boolean isLevelUp) {
        showLoading();

        // A separate request object is built, so publishRequest's publishType and id are not sent
        // here; jid comes from jobId instead.
        final UpdatePositionRequestBean request = new UpdatePositionRequestBean();
        request.jid = jobId;
        request.kind = publishRequest.kind;
        request.name = publishRequest.name;
        request.partTimeSalarySettling = publishRequest.partTimeSalarySettling;
        request.partTimeProfession = publishRequest.partTimeProfession;
        request.partTimeSalary = publishRequest.partTimeSalary;
        request.partTimeSalaryUnit = publishRequest.partTimeSalaryUnit;
        request.partTime = publishRequest.partTime;
        request.intro = publishRequest.intro;
        request.city = publishRequest.city;
        request.workingAddr = publishRequest.workingAddr;
        request.department = publishRequest.department;
        request.validity = publishRequest.validity;
        if (isRefresh) {
            request.postType = 2;
            request.refreshType = refreshPayType;
        } else if (isLevelUp) {
            request.postType = 3;
        } else {
            // 如果 职位状态是已发布的 则执行更新操作
            if ("PositionReleasedFragment".equals(fromPage)) {
                // postType 1 updates a post that is already live.
                request.postType = 1;
                // 否则 则执行 职位的再发布
            } else {
                // postType 4 republishes a post that was saved, stopped or failed review, and the
                // success toast reflects that.
                request.postType = 4;
            }
        }

        PositionApi.updateJob(context, request, new HttpCallback() {
            @Override
            public void onNoNet() {
                hideLoading();
                // No network is handled as a failure, so an open payment dialog is also marked
                // failed.
                onFailed(null);
            }

            @Override
            public void onSuccess(Object result) {
                handleUpdateResponse((UpdatePositionResponseBean) result);
            }

            @Override
            public void onFailed(String errMsg) {
                hideLoading();
                // payDialog is set only on the refresh path; on other paths it is null or a dialog
                // from an earlier refresh.
                if (payDialog != null) {
                    payDialog.payFailed();
                }
            }

            public void handleUpdateResponse(UpdatePositionResponseBean responseBean) {
                if (responseBean == null) {
                    return;
                }

                if (responseBean.code == 0) {
                    // The success toast depends on postType: 4 says the post was published,
                    // anything else says it was saved.
                    if (request.postType == 4) {
                        ToastFactory.showToast(context, "职位发布成功");
                    } else {
                        ToastFactory.showToast(context, "职位保存成功");
                    }
                    // 告诉职位列表 更新相应的信息
                    positionProperty.name = publishRequest.name;
                    // The post date is set to now and the end date to a fixed offset from now in
                    // milliseconds, so the list shows new dates without reloading.
                    positionProperty.postDate = DateUtil.formatPostDate(System.currentTimeMillis());
                    positionProperty.endDate = DateUtil.formatEndDate(System.currentTimeMillis() + 5184000000L);
                    positionProperty.city = publishRequest.city;
                    // If the address screen never set cityName, the name is looked up from the
                    // city id.
                    positionProperty.cityName = publishRequest.cityName == null ? DictDataManager
                            .nameOf(context, DictType.CITY1, publishRequest.city)
                            : publishRequest.cityName;
                    positionProperty.experience = publishRequest.experience;
                    positionProperty.experienceName = publishRequest.experienceName;
                    positionProperty.degree = publishRequest.degree;
                    positionProperty.degreeName = publishRequest.degreeName;
                    positionProperty.salarySettingName = publishRequest.partTimeSalarySettlingName;

                    // The list uses location to find the row to replace, or gets -1 when the
                    // caller supplied none.
                    RefreshReleasedPositionListEvent event = new RefreshReleasedPositionListEvent();
                    event.property = positionProperty;
                    event.location = itemLocation;
                    event.tab = "";
                    EventBus.getDefault().post(event);

                    // 如果是 待发布、已停止、审核失败的职位则需要释放掉 职位详情页面
                    if ("PositionToBeReleasedFragment".equals(fromPage) || "PositionStoppedFragment".equals(fromPage)
                            || "PositionAuditFailedFragment".equals(fromPage)) {
                        // Posts from the saved, stopped or review-failed lists also close their
                        // detail page, since that page now shows old data.
                        FinishPositionInfoEvent finishEvent = new FinishPositionInfoEvent();
                        EventBus.getDefault().post(finishEvent);
                    }

                    // The jump handling matches saveDraft: the flag is cleared first, then there
                    // is a 1500 ms delay before opening the target page and finishing.
                    if (pendingPrivilegeJump) {
                        pendingPrivilegeJump = !pendingPrivilegeJump;
                        // 会员特权页跳转
                        if (afterPublishTarget == 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", "http://m.jobsite.example/business/member/privilege");
                                    intent.putExtra("hasShareBtn", false);
                                    context.startActivity(intent);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }, 1500);
                        }
                        // 积分页跳转
                        else if (afterPublishTarget == 1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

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
                    // The server's message is shown and the failure is passed on so an open
                    // payment dialog is marked failed. A failure without data does nothing here.
                    if (responseBean.data != null) {
                        ToastFactory.showToast(context, responseBean.data.msg);
                        onFailed(null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

    }

    /**
     * Dismisses the confirmation dialog before teardown, since a dialog still showing when its
     * activity is destroyed leaks its window.
     */
    @Override
    public void onDestroy() {
        if (singleButtonDialog != null && singleButtonDialog.isShowing()) {
            singleButtonDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取所有的常用部门
     */
    private void loadDepartments() {
        // Fetches the account's common departments, caches them on the stored user and rebuilds
        // departmentList. There is no failure handling, so the form simply keeps its current
        // department view when the call fails.
        PositionApi.loadDepartments(context, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDepartmentResponse((GetDepartmentResponseBean) result);
            }

            public void handleDepartmentResponse(GetDepartmentResponseBean responseBean) {
                // An empty list sets departmentList to null, and the user record is left
                // untouched.
                if (responseBean.data != null) {
                    if (responseBean.data.departmentList != null && !responseBean.data.departmentList.isEmpty()) {
                        User user = userManager.getUserDao().getUser();
                        StringBuilder builder = new StringBuilder();
                        // Names are joined with a trailing comma, so "A" and "B" give "A,B,".
                        // String.split drops the empty last part later.
                        for (int i = 0; i < responseBean.data.departmentList.size(); i++) {
                            builder.append(responseBean.data.departmentList.get(i).name + ",");
                        }
                        // This converts the stored names into "0,A;1,B;" form for the picker.
                        user.setDepartmentList(builder.toString());
                        departmentList = user.getDepartmentList();
                        buildDepartmentString(departmentList);
                        // The user record is cleared and saved again, so the stored user now
                        // carries the new department list.
                        userManager.getUserDao().clear();
                        userManager.getUserDao().save(user);

                    } else {
                        departmentList = null;
                    }
                    // Passes the text typed so far, so a department entered before the list
                    // arrived keeps the picker visible.
                    refreshDepartmentView(departmentEdit.getText().toString());
                }
            }
        });
    }

    /**
     * The refresh action for an existing post. It validates, copies the name and department, and
     * then asks the server about refreshing before the payment dialog opens.
     */
    @Override
    public void onPublish() {
        // The name and department are copied even when validation fails, so publishRequest
        // reflects the form either way.
        boolean isValid = validateInput(); // 验证用户的输入信息

        publishRequest.name = positionNameEdit.getText().toString();
        if (departmentText.getVisibility() == View.VISIBLE) {
            publishRequest.department = departmentText.getText().toString();
        } else if (departmentEdit.getVisibility() == View.VISIBLE) {
            publishRequest.department = departmentEdit.getText().toString();
        }

        // judgeForRefresh reads positionProperty.jobSeq, so this path expects the fragment to have
        // been opened with a post summary in its arguments.
        if (isValid) {
            // 刷新前的判断
            judgeForRefresh();
        }
    }

    /**
     * 页面UI根据所属部门信息刷新
     *
     * @param oldDepartment
     */
    private void refreshDepartmentView(String oldDepartment) {
        // 获取最新的department
        User user = userManager.getUserDao().getUser();
        // Reloads the cached list from the user store, so this call overwrites whatever
        // departmentList held before.
        departmentList = user.getDepartmentList();
        buildDepartmentString(departmentList);
        // The typed field appears only when there is neither a cached list nor an existing
        // department; in every other case the picker text is shown.
        if (TextUtil.isEmpty(user.getDepartmentList()) && TextUtil.isEmpty(oldDepartment)) {
            departmentEdit.setVisibility(View.VISIBLE);
            departmentText.setVisibility(View.GONE);

        } else {
            departmentText.setVisibility(View.VISIBLE);
            departmentEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Turns comma-separated names into the "index,name;" entries the dynamic dialog reads, so
     * "A,B," becomes "0,A;1,B;". An empty input returns without touching departmentList.
     */
    private void buildDepartmentString(String departmentString) {
        if (TextUtil.isEmpty(departmentString)) {
            return;
        }
        // String.split removes trailing empty strings, so the trailing comma from loadDepartments
        // creates no empty entry.
        String[] department = departmentString.split(",");
        StringBuilder departmentBuilder = new StringBuilder();
        for (int j = 0; j < department.length; j++) {
            String departmentName = department[j];
            departmentBuilder.append(j);
            departmentBuilder.append(",");
            departmentBuilder.append(departmentName);
            departmentBuilder.append(";");
        }
        departmentList = departmentBuilder.toString();
    }

    /**
     * 发布职位
     */
    private void judgeAndPublish() {
        // Asks the server how many posts the account may still publish, then publishes or saves
        // for later. Failure and finish do nothing, so an error leaves the form without feedback.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        PositionApi.judgePublish(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                JudgeForPublishResponseBean responseBean = (JudgeForPublishResponseBean) result;
                // A missing response or missing data is shown as a publish failure.
                if (responseBean == null || responseBean.data == null) {
                    ToastFactory.showToast(context, "发布失败");
                    return;
                }

                // With quota left, the source decides the call: posts from the saved, stopped or
                // failed lists are updated in place, templates and new posts go through saveDraft,
                // and imports go through publishJob. With no quota left, the post is saved for
                // later and the limit dialog is shown straight away, without waiting for the save.
                if (responseBean.data.restCount > 0) {
                    // 如果 是 待发布、已停止、审核失败 状态的职位，则 更新职位信息
                    if ("PositionToBeReleasedFragment".equals(fromPage)
                            || "PositionStoppedFragment".equals(fromPage)
                            || "PositionAuditFailedFragment".equals(fromPage)) {
                        updatePosition(false, false);
                        return;
                    }

                    // 如果为模板，调用保存接口
                    if (!TextUtil.isEmpty(templateId)) {
                        saveDraft(publishRequest, false);
                    }
                    // 如果为模板导入，调用发布接口
                    else if (importId > 0) {
                        publishJob(publishRequest, false);
                    } else {
                        saveDraft(publishRequest, false); // 发布职位
                    }
                } else {
                    // 保存职位
                    saveDraft(publishRequest, true);
                    // 弹出职位数量限制提示
                    PositionDialogs.showPositionLimitAndFinish(context, true, true);
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 刷新 前的 请求
     */
    private void judgeForRefresh() {
        // Asks the server whether this post can be refreshed and with what goods, then opens the
        // payment dialog with the answer.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        // jobSeq comes from positionProperty, which must come from the arguments for this call to
        // work.
        judgeRequestBean.jobSeq = positionProperty.jobSeq;
        PositionApi.judgeRefresh(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                JudgeForRefreshResponseBean responseBean = (JudgeForRefreshResponseBean) result;
                // The response data goes straight to the pay dialog, which reads goodsName and
                // payTypeList from it.
                showRefreshPayDialog(positionProperty, responseBean.data);
            }

            @Override
            public void onStart() {
                // Loading is shown in onStart and hidden in onFinish, so the indicator covers
                // exactly the request.
                showLoading();
            }

            @Override
            public void onFailed(String errMsg) {
                ToastFactory.showToast(context, "不能刷新，请重新操作");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 刷新职位 时的支付请求
     *
     * @param responseBean
     */
    private void showRefreshPayDialog(final PositionResponseBean.InnerPositionResponseBean.PositionProperty item,
                                      JudgeForRefreshResponseBean.Data responseBean) {
        // Builds the payment data for the refresh. The dialog is kept in payDialog so order and
        // update callbacks can mark it failed or continue the payment.
        PayData data = new DjPayWidgetDialog.PayDataBuilder(context).setOrderTitle(responseBean.goodsName)
                .setPayTypeList(responseBean.payTypeList, "refreshJob").builder();
        payDialog = new DjPayWidgetDialog(getActivity(), data);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPayClick(PayType payType) {
                // The chosen pay code is stored so updatePosition can send it as refreshType.
                refreshPayType = payType.payCode;
                // Pay codes 3 and 4 first create a server order and then pay through the dialog;
                // any other code goes straight to the update with no order.
                if (payType.payCode == 3
                        || payType.payCode == 4) {
                    createRefreshOrder(item.jobSeq);
                } else {
                    updatePosition(true, false);
                }
            }

            @Override
            public void onPayResult(PayResultBean payResultBean, PayStatus payStatus, PayType payType) {
                if (payStatus == PayStatus.SUCCESS) {
                    updatePosition(true, false);
                    // After a successful payment, the refresh update is sent and an ad tied to the
                    // payment serial number is fetched.
                    PayAdManager.getInstance().fetchAndShowAd(context, payResultBean.sn);
                } else if (payStatus == PayStatus.INCONFIRM) {
                    showPayConfirmDialog();
                }
            }

            @Override
            public void onPrepayError(String errMsg) {

            }
        });
        payDialog.show();
    }

    /**
     * 创建刷新职位的订单
     *
     * @param jobSeq
     */
    private void createRefreshOrder(int jobSeq) {
        // Creates the order for a paid refresh and gives its ids to the open payment dialog. Every
        // failure marks that dialog as failed.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        judgeRequestBean.jobSeq = jobSeq;
        PositionApi.createRefreshOrder(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleOrderResponse((CreateOrderResponseBean) result);
            }

            @Override
            public void onNoNet() {
                // The base callback's no-network handling runs first, then the payment dialog is
                // marked failed.
                super.onNoNet();
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                ToastFactory.showToast(context, "");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            public void handleOrderResponse(CreateOrderResponseBean responseBean) {
                // A missing response, missing data or non-zero outer code is handled through
                // onFailed, which shows the toast and marks the dialog failed.
                if (responseBean == null || responseBean.data == null || responseBean.code != 0) {
                    onFailed(null);
                    return;
                }
                // A non-zero inner code carries its own message from the server, which is shown
                // before the dialog is marked failed.
                if (responseBean.data.code != 0) {
                    ToastFactory.showToast(context, responseBean.data.msg);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payFailed();
                    }
                    return;
                }

                // Payment continues only if the dialog is still open; a dialog the user has
                // already closed is not reopened.
                if (payDialog != null && payDialog.isShowing()) {
                    // 开始支付流程
                    payDialog.payWithOrderData(responseBean.data.orderId, responseBean.data.goodsId);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shown when payment status is still being confirmed, telling the user not to pay again. The
     * field is replaced on each call, so onDestroy only reaches the latest one.
     */
    private void showPayConfirmDialog() {
        singleButtonDialog = new CustomSingleButtonDialog(context);
        singleButtonDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
		singleButtonDialog.setSingleButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonDialog.dismiss();
            }
        });
        singleButtonDialog.show();
    }
}
