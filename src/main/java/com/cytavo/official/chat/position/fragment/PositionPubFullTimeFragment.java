/*
 * Runs a full-time job form as a fragment. It reads a job id, a source page and a position item
 * from its arguments, and when the id is set it loads that job into both the views and the shared
 * publishRequest bean. The picker dialogs and the edit-activity results also write into that bean
 * as soon as a value is chosen. The host's onRefresh validates the form and then either saves it
 * through createTestJob or lets judgePublish choose between submitting and updating. onPublish
 * validates and then runs judgeRefresh, the pay dialog and a refresh update, while onSearchTalent
 * leaves, asking first when isUnchanged reports edits. Outcomes are broadcast to other screens
 * through EventBus events.
 */
package com.cytavo.official.chat.position.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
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
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.chat.position.activity.EditPositionIntroActivity;
import com.cytavo.official.chat.position.activity.EditPositionLightspotActivity;
import com.cytavo.official.chat.position.activity.PositionPubSuccessActivity;
import com.cytavo.official.chat.position.bean.entity.JobInfoBean;
import com.cytavo.official.chat.position.bean.event.ChangePubPositionBottomButtonEvent;
import com.cytavo.official.chat.position.bean.event.FinishPositionTemplateEvent;
import com.cytavo.official.chat.position.bean.event.PositionPubSuccessEvent;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshTalentEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.JudgeRequestBean;
import com.cytavo.official.chat.position.bean.request.PublishJobRequestBean;
import com.cytavo.official.chat.position.bean.request.UpdatePositionRequestBean;
import com.cytavo.official.chat.position.bean.response.EditPositionDetailResponseBean;
import com.cytavo.official.chat.position.bean.response.GetDepartmentResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForPublishResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForRefreshResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.SubmitJobResponseBean;
import com.cytavo.official.chat.position.bean.response.UpdatePositionResponseBean;
import com.cytavo.official.eventbus.ShowPubPositionBtnEvent;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Form for creating or editing one full-time position. With a job id in the arguments it loads
 * that job; otherwise it starts blank. The host drives it through the callback: onRefresh submits
 * the form, onPublish saves a released job and refreshes it once its refresh is paid, and
 * onSearchTalent leaves it.
 */
public class PositionPubFullTimeFragment extends NewBaseFragment implements PositionFragmentCallback {

    /**
     * Argument key for the job id; when its value is empty, onCreate skips loadDetail and the form
     * starts blank.
     */
    public static final String JOB_ID_KEY = "INTENT_KEY_POSITION_JOB_ID";

    /**
     * Request codes for the three edit activities started in bindListeners; onActivityResult tells
     * their results apart by these values, so they must stay distinct.
     */
    public static final int REQUEST_LIGHTSPOT = 0x3E9;
    public static final int REQUEST_INTRO = 0x3EA;
    public static final int REQUEST_ADDR = 0x3EB;

    /**
     * Null or empty means a new job. checkPublish picks submit or update by whether this is null,
     * and both updateJob overloads send it as jid.
     */
    private String jobId;
    /**
     * Read from the INTENT_KEY_FROM argument; updateJob(boolean, boolean) only compares it with
     * "PositionReleasedFragment" to choose postType 1 over 4.
     */
    private String fromPage;
    // 是否能修改职位类别、职位名称和城市
    private boolean editable = true;
    // 待刷新的职位原数据，方便判断是否有改变
    private JobInfoBean originalJob;
    // 发布全职职位的数据
    private PublishJobRequestBean publishRequest = new PublishJobRequestBean();

    /**
     * Serializable item from the INTENT_KEY_POSITION_ITEM argument; only its jobSeq is read, by
     * judgeForRefresh and by the pay listener, so the refresh path depends on this argument being
     * supplied.
     */
    private PositionResponseBean.InnerPositionResponseBean.PositionProperty positionProperty;

    // UI
    private LinearLayout typeLayout;
    private TextView typeTitle;
    private TextView typeText;
    private TextView nameTitle;
    private EditText nameInput;
    /**
     * Overlay shown only while the loaded job is locked; its click handler just explains why the
     * name cannot change.
     */
    private TextView nameMask;

    private LinearLayout salaryLayoutView;
    private TextView salaryTitle;

    private LinearLayout expLayout;
    private TextView expTitle;

    private LinearLayout degreeLayout;
    private TextView degreeTitle;

    private LinearLayout lightspotLayout;
    private TextView lightspotText;

    private LinearLayout introLayout;
    private TextView introTitle;
    private TextView introText;

    private LinearLayout addrLayout;
    private TextView addrTitle;
    private TextView addrText;

    private TextView corpNameText;

    /**
     * Validity in days. The watcher in bindListeners clamps typed values into
     * MIN_VALIDITY..MAX_VALIDITY, and onPublish and onRefresh use DEFAULT_VALIDITY when the field
     * is empty.
     */
    private EditText validDateInput;
    // 部门
    private EditText departmentInput;

    /**
     * One animation instance shared by every title that validateInputs shakes to point at the
     * first missing field.
     */
    private Animation shakeAnimation;

    private TextView salaryText;
    private TextView expText;
    private TextView degreeText;


    /**
     * Gives access to the stored user record that holds the comma-joined department list.
     */
    private DatabaseManager dbManager;

    /**
     * Holds the raw list from the stored user until formatDepartments rewrites it as index,name;
     * pairs, for example "A,B," becomes "0,A;1,B;".
     */
    private String departmentList;
    /**
     * Starts at 1 and is overwritten with the chosen pay code in onPayClick; updateJob(true,
     * false) sends it together with postType 2.
     */
    private int refreshType = 1;

    /**
     * Kept in a field so the createRefreshOrder callbacks can report failure to, or continue
     * payment in, the dialog while it is still showing.
     */
    private DjPayWidgetDialog payDialog;
    /**
     * Kept in a field so the button's click handler can dismiss the dialog.
     */
    private CustomSingleButtonDialog singleButtonDialog;

    /**
     * Validity sent when the field is empty at submit time.
     */
    private final int DEFAULT_VALIDITY = 60;
    /**
     * Upper bound enforced by the validity watcher, which also names it in its toast.
     */
    private final int MAX_VALIDITY = 90;
    /**
     * Lower bound enforced by the validity watcher.
     */
    private final int MIN_VALIDITY = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_position_pub_fulltime);
        // Created before loadDepartments and showDepartments run, since both go through its user
        // DAO.
        dbManager = new DatabaseManager(context);

        // initViews must run first: it reads jobId from the arguments, which the emptiness check
        // below depends on, and it finds the views that bindListeners attaches to.
        initViews();

        bindListeners();

        // A new form starts with kind 1; fillViewData later replaces this with the loaded job's
        // own kind.
        publishRequest.kind = 1;
        if (!TextUtil.isEmpty(jobId)) {
            // Edit mode: the asynchronous detail load later overwrites both the views and
            // publishRequest.
            loadDetail();
        }
        // Runs in both modes without waiting for the detail load, so the two responses can arrive
        // in either order.
        loadDepartments();
    }

    /**
     * Reads the arguments and looks up every view; listeners are attached separately in
     * bindListeners.
     */
    private void initViews() {
        // 取得页面传参数
        Bundle bundle = getArguments();
        // Without arguments, jobId, fromPage and positionProperty stay null, which makes this a
        // new-job form.
        if (bundle != null) {
            jobId = bundle.getString(JOB_ID_KEY);
            fromPage = bundle.getString("INTENT_KEY_FROM");
            positionProperty = (PositionResponseBean.InnerPositionResponseBean.PositionProperty) bundle
                    .getSerializable("INTENT_KEY_POSITION_ITEM");
        }

        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.djb_anim_shake);

        // 选择职位类型
        typeLayout = (LinearLayout) findView(R.id.ll_position_type);
        typeTitle = (TextView) findView(R.id.tv_position_type_title);
        typeText = (TextView) findView(R.id.tv_position_type);

        // 职位名称
        nameTitle = (TextView) findView(R.id.tv_position_name_title);
        nameInput = (EditText) findView(R.id.tv_position_name);
        nameMask = (TextView) findView(R.id.view_position_name_mask);
        // Hidden until fillViewData finds a publishType 1 job.
        nameMask.setVisibility(View.GONE);

        // 薪资
        salaryLayoutView = (LinearLayout) findView(R.id.ll_position_salary);
        salaryTitle = (TextView) findView(R.id.tv_position_salary_title);
        salaryText = (TextView) findView(R.id.tv_position_salary);

        // 工作经验
        expLayout = (LinearLayout) findView(R.id.ll_position_exp);
        expTitle = (TextView) findView(R.id.tv_position_exp_title);
        expText = (TextView) findView(R.id.tv_position_exp);

        // 学历要求
        degreeLayout = (LinearLayout) findView(R.id.ll_position_degree);
        degreeTitle = (TextView) findView(R.id.tv_position_degree_title);
        degreeText = (TextView) findView(R.id.tv_position_degree);

        // 职位亮点
        lightspotLayout = (LinearLayout) findView(R.id.ll_position_lightspot);
        lightspotText = (TextView) findView(R.id.tv_position_lightspot);

        // 职位介绍
        introLayout = (LinearLayout) findView(R.id.ll_position_intro);
        introTitle = (TextView) findView(R.id.tv_position_intro_title);
        introText = (TextView) findView(R.id.tv_position_intro);

        // 工作地点
        addrLayout = (LinearLayout) findView(R.id.ll_position_addr);
        addrTitle = (TextView) findView(R.id.tv_position_addr_title);
        addrText = (TextView) findView(R.id.tv_position_addr);

        // 公司名称
        corpNameText = (TextView) findView(R.id.tv_corp_name);

        // 部门
        departmentInput = (EditText) findView(R.id.et_department_name);

        // 有效期
        validDateInput = (EditText) findView(R.id.et_position_valid_date);


    }

    private void bindListeners() {
        // The category can only change while editable is true; fillViewData clears it for
        // publishType 1 jobs.
        typeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editable) {
                    showFunctionDialog(typeText);
                } else {
                    ToastFactory.showToast(context, "当前职位不能修改职位类别");
                }
            }
        });

        // The mask only takes clicks while it is visible, and fillViewData ties its visibility to
        // the same flag, so this check just guards the toast.
        nameMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!editable) {
                    ToastFactory.showToast(context, "当前职位不能修改职位名称");
                }
            }
        });

        // The salary, experience and degree pickers each write the label passed in and the
        // matching publishRequest fields.
        salaryLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSalaryDialog(salaryText);
            }
        });

        expLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExperienceDialog(expText);
            }
        });

        degreeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDegreeDialog(degreeText);
            }
        });
        lightspotLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current tag string so the editor opens prefilled; the result comes
                // back in onActivityResult under REQUEST_LIGHTSPOT.
                Intent intent = new Intent(context, EditPositionLightspotActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_LIGHTSPOT", publishRequest.jobTag);
                startActivityForResult(intent, REQUEST_LIGHTSPOT);
            }
        });
        introLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditPositionIntroActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_INTRO", publishRequest.intro);
                startActivityForResult(intent, REQUEST_INTRO);
            }
        });

        addrLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The editor receives the current city id, the address, and the editable flag
                // under INTENT_KEY_MODIFY_CITY; its result comes back under REQUEST_ADDR.
                Intent intent = new Intent(context, EditPositionAddrActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_CITY_ID", publishRequest.city);
                intent.putExtra("INTENT_KEY_POSITION_ADDR", publishRequest.workingAddr);
                intent.putExtra("INTENT_KEY_MODIFY_CITY", editable);
                startActivityForResult(intent, REQUEST_ADDR);
            }
        });

        // Clamps the typed validity; for example 120 becomes 90 and 0 becomes 1, each with a
        // toast. Calling setText inside afterTextChanged fires the watcher again, but the clamped
        // value is in range, so the second pass changes nothing.
        validDateInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtil.isEmpty(s.toString())) {
                    int validity = Integer.parseInt(s.toString());
                    if (validity < MIN_VALIDITY) {
                        validDateInput.setText(String.valueOf(MIN_VALIDITY));
                        // Puts the cursor after the replaced digits so typing continues at the
                        // end.
                        validDateInput.setSelection(validDateInput.getText().toString().length());
                        ToastFactory.showToast(context, "职位有效期最短为1天");
                    } else if (validity > MAX_VALIDITY) {
                        validDateInput.setText(String.valueOf(MAX_VALIDITY));
                        validDateInput.setSelection(validDateInput.getText().toString().length());
                        ToastFactory.showToast(context, "职位有效期最长为" + MAX_VALIDITY + "天");
                    }
                }
            }
        });
    }

    /**
     * 使用默认的城市和地址信息填充工作地点。
     */
    private void applyDefaultAddr() {
        String str = "";
        if (!TextUtil.isEmpty(CytavoApp.cityName)) {
            // The city suffix is removed both for the label and for the dictionary lookup of the
            // city id.
            str = TextUtil.removeCitySuffix(CytavoApp.cityName);
            publishRequest.city = DictDataManager.cityIdByName(context,
                    TextUtil.removeCitySuffix(CytavoApp.cityName));
        }
        // 展示的地址最多取40个字符
        if (!TextUtil.isEmpty(CytavoApp.workingAddr)) {
            // Only the label is cut; the request keeps the full app-wide address.
            str += CytavoApp.workingAddr.length() > 40 ? CytavoApp.workingAddr.substring(0, 40)
                    : CytavoApp.workingAddr;
            publishRequest.workingAddr = CytavoApp.workingAddr;
        }
        // With neither app value set, the label becomes empty, which validateInputs treats as a
        // missing address.
        addrText.setText(str);
    }

    /**
     * Sets the address label and the request's city and address from a loaded job. It falls back
     * to the app defaults only when the job has neither a city name nor an address.
     */
    private void fillAddress(JobInfoBean detail) {
        if (detail != null) {
            String addr = "";
            if (!TextUtil.isEmpty(detail.cityName)) {
                addr = detail.cityName;
                publishRequest.city = DictDataManager.cityIdByName(context, detail.cityName);
            }
            // 地址最多保留40个字符
            if (!TextUtil.isEmpty(detail.workingAddr)) {
                // This truncates the job object itself, so originalJob and the request hold the
                // same cut address and isUnchanged compares like with like.
                detail.workingAddr = detail.workingAddr.length() > 40 ? detail.workingAddr
                        .substring(0, 40) : detail.workingAddr;
                addr += detail.workingAddr;
                publishRequest.workingAddr = detail.workingAddr;
            } else {
                // With no address on the job, the job takes whatever the request already holds, or
                // an empty string, so its workingAddr is not null when isUnchanged trims it.
                detail.workingAddr = publishRequest.workingAddr;
                if (detail.workingAddr == null) {
                    detail.workingAddr = "";
                }
            }

            // 如果没有有效的地址信息，则使用默认地址信息。
            if (TextUtil.isEmpty(addr)) {
                applyDefaultAddr();
            } else {
                addrText.setText(addr);
            }
        }
    }

    /**
     * 收到详情返回以后，填充UI展示的数据。
     * 
     * @param detail
     *            职位详情数据
     */
    private void fillViewData(JobInfoBean detail) {
        // Keeps the job as the baseline for isUnchanged; the null defaults and the truncation
        // below change this same object, so the baseline matches what the form shows.
        originalJob = detail;

        // 空值处理
        if (detail.name == null) {
            detail.name = "";
        }
        if (detail.jobTag == null) {
            detail.jobTag = "";
        }
        if (detail.intro == null) {
            detail.intro = "";
        }
        if (detail.workingAddr == null) {
            detail.workingAddr = "";
        }
        // 职位名称最多保留40个字符
        if (detail.name.length() > 40) {
            detail.name = detail.name.substring(0, 40);
        }

        // 如果是不可编辑的状态，则要锁定标题
        if (detail.publishType == 1) {
            Log.d("devuser", "initViewData(401): ");
            // editable gates the category dialog and is passed to the address editor; the mask
            // covers the disabled name field.
            editable = false;
            nameInput.setEnabled(false);
            nameMask.setVisibility(View.VISIBLE);
        } else {
            editable = true;
            nameInput.setEnabled(true);
            nameMask.setVisibility(View.GONE);
        }

        // 职位类型
        typeText.setText(detail.positionFunctionName);

        // 标题
        nameInput.setText(detail.name);

        // 部门
        departmentInput.setText(detail.department);

        // 经验
        expText.setText(detail.experienceName);

        // 薪资
        salaryText.setText(salaryRangeText(detail.fullTimeSalaryStart, detail.fullTimeSalaryEnd));

        // 学历
        degreeText.setText(detail.degreeName);

        // 描述
        introText.setText(detail.intro);

        // 亮点
        lightspotText.setText(detail.jobTag);

        // 有效期
        validDateInput.setText(detail.validity + "");

        // 发布数据
        if (publishRequest == null) {
            publishRequest = new PublishJobRequestBean();
        }
        // Copies the loaded values into the request so that unchanged fields are resent on update;
        // city and workingAddr are set afterwards by fillAddress.
        publishRequest.id = detail.id;
        publishRequest.jid = detail.jid;
        // Replaces the kind 1 set in onCreate with the job's own kind.
        publishRequest.kind = detail.kind;
        publishRequest.positionFunction = detail.positionFunction;
        publishRequest.name = detail.name;
        publishRequest.experience = detail.experience;
        publishRequest.experienceName = detail.experienceName;
        publishRequest.degree = detail.degree;
        publishRequest.degreeName = detail.degreeName;
        publishRequest.fullTimeSalaryStart = detail.fullTimeSalaryStart;
        publishRequest.fullTimeSalaryEnd = detail.fullTimeSalaryEnd;
        publishRequest.jobTag = detail.jobTag;
        publishRequest.intro = detail.intro;
        publishRequest.department = detail.department;
        // The validity setText above fires the watcher, so an out-of-range stored value is clamped
        // in the field while this copy keeps the stored number; onRefresh and onPublish re-read
        // the field before sending.
        publishRequest.validity = detail.validity;

        // 地区
        fillAddress(detail);

        // 刷新部门展示列表
        showDepartments(detail.department);

        // Posts ShowPubPositionBtnEvent with 1 for a publishType 1 job and 2 for any other,
        // mirroring the editable flag set above.
        if (detail.publishType == 1) {
            EventBus.getDefault().post(new ShowPubPositionBtnEvent(1));
        } else {
            EventBus.getDefault().post(new ShowPubPositionBtnEvent(2));
        }
    }

    /**
     * Maps both salary ids through the FULLTIME_SALARY_WEB dictionary and joins the names with a
     * dash, so names 5K and 10K give "5K-10K". If either name is "面议", that word alone is
     * returned.
     */
    private String salaryRangeText(int salaryStart, int salaryEnd) {
        String start = DictDataManager.nameOf(context, DictDataManager.DictType.FULLTIME_SALARY_WEB, salaryStart);
        String end = DictDataManager.nameOf(context, DictDataManager.DictType.FULLTIME_SALARY_WEB, salaryEnd);
        if (start.equals("面议") || end.equals("面议")) {
            return "面议";
        }
        return start + "-" + end;
    }

    /**
     * Fetches the job by jobId, fills the form, and broadcasts canRefresh; the loading indicator
     * is hidden in onFinish whatever the outcome.
     */
    public void loadDetail() {
        showLoading();
        EditPositionDetailRequestBean request = new EditPositionDetailRequestBean();
        request.jid = jobId;
        PositionApi.loadJobDetail(context, request, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleDetail((EditPositionDetailResponseBean) result);
            }

            public void handleDetail(EditPositionDetailResponseBean response) {
                // A non-zero code or a missing templateInfo leaves the form untouched and shows no
                // toast.
                if (response != null && response.code == 0 && response.data != null
                        && response.data.templateInfo != null) {
                    fillViewData(response.data.templateInfo);
                    // The response's canRefresh is forwarded in ChangePubPositionBottomButtonEvent
                    // to any subscriber.
                    ChangePubPositionBottomButtonEvent event = new ChangePubPositionBottomButtonEvent();
                    event.canRefresh = response.data.canRefresh;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Fetches the departments, joins their names, stores them on the current user record, and then
     * reloads the list from the database through showDepartments.
     */
    private void loadDepartments() {
        PositionApi.loadDepartments(context, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleDepartments((GetDepartmentResponseBean) result);
            }

            public void handleDepartments(GetDepartmentResponseBean response) {
                // A response without data changes neither the stored list nor the field.
                if (response.data != null) {
                    if (response.data.departmentList != null
                            && !response.data.departmentList.isEmpty()) {
                        // 拼接部门列表
                        User user = dbManager.getUserDao().queryUser();

                        StringBuilder sbDepartList = new StringBuilder();
                        for (int i = 0; i < response.data.departmentList.size(); i++) {
                            // Each name gets its own trailing comma, so departments A and B give
                            // "A,B,"; split in formatDepartments drops the empty part after the
                            // last comma.
                            sbDepartList.append(response.data.departmentList.get(i).name + ",");
                        }
                        user.setDepartmentList(sbDepartList.toString());

                        // 保存部门列表
                        departmentList = user.getDepartmentList();
                        formatDepartments(departmentList);

                        // The user table is cleared and the updated user inserted again, so one
                        // stored user remains.
                        dbManager.getUserDao().deleteAll();
                        dbManager.getUserDao().insert(user);
                    } else {
                        departmentList = null;
                    }
                    // Reloads departmentList from the stored user and makes the department field
                    // visible.
                    showDepartments(departmentInput.getText().toString());
                }
            }
        });
    }

    /**
     * Reads the comma list from the stored user, reformats it into departmentList and shows the
     * department input; the field's text is set by fillViewData.
     */
    private void showDepartments(String defaultDepartment) {
        User user = dbManager.getUserDao().queryUser();
        departmentList = user.getDepartmentList();
        formatDepartments(departmentList);
        // 显示部门名称
        departmentInput.setVisibility(View.VISIBLE);
    }

    /**
     * 把逗号分隔的部门列表转为“序号,部门名;”的格式
     * 
     * @param str
     *            部门列表字符串
     */
    private void formatDepartments(String str) {
        // For empty or null input, departmentList keeps the raw value the caller just assigned.
        if (TextUtil.isEmpty(str)) {
            return;
        }
        // split drops trailing empty strings, so the comma after the last name adds no entry.
        String[] list = str.split(",");
        StringBuilder departJson = new StringBuilder();
        // The index is the position in the split list, for example "HR,Sales," gives
        // "0,HR;1,Sales;".
        for (int i = 0; i < list.length; i++) {
            departJson.append(i);
            departJson.append(",");
            departJson.append(list[i]);
            departJson.append(";");
        }
        departmentList = departJson.toString();
    }

    /**
     * 判断当前编辑的内容是否有过变更。
     * 
     * @return 当前的各属性是否保持原来数据的状态
     */
    public boolean isUnchanged() {
        // For a new form, unchanged means nothing has been picked or typed yet, checked against
        // the request's zero defaults and the name field; department, address and validity are not
        // part of this check.
        if (originalJob == null) {
            if (publishRequest == null) {
                publishRequest = new PublishJobRequestBean();
            }
            return 0 == publishRequest.positionFunction
                    && TextUtil.isEmpty(nameInput.getText().toString())
                    && 0 == publishRequest.fullTimeSalaryStart
                    && 0 == publishRequest.fullTimeSalaryEnd && 0 == publishRequest.experience
                    && 0 == publishRequest.degree && TextUtil.isEmpty(publishRequest.jobTag)
                    && TextUtil.isEmpty(publishRequest.intro);
        }

        // 空值处理
        if (publishRequest == null) {
            // Nulls are replaced so the trim and equals calls below work on the request side.
            publishRequest = new PublishJobRequestBean();
        }
        if (publishRequest.name == null) {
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
        // Name and department are read from the inputs because the request only receives them at
        // submit time, while the other fields come from the request, which the pickers and editors
        // update at once. An empty validity field counts as unchanged; otherwise it must parse to
        // originalJob.validity.
        return originalJob.positionFunction == publishRequest.positionFunction
                && originalJob.name.trim().equals(nameInput.getText().toString().trim())
                && (originalJob.department == null ? "" : originalJob.department).trim()
                        .equals(departmentInput.getText().toString().trim())
                && originalJob.fullTimeSalaryStart == publishRequest.fullTimeSalaryStart
                && originalJob.fullTimeSalaryEnd == publishRequest.fullTimeSalaryEnd
                && originalJob.experience == publishRequest.experience
                && originalJob.degree == publishRequest.degree
                && originalJob.jobTag.trim().equals(publishRequest.jobTag.trim())
                && originalJob.intro.trim().equals(publishRequest.intro.trim())
                && originalJob.city == publishRequest.city
                && originalJob.workingAddr.trim().equals(publishRequest.workingAddr.trim())

                && (TextUtil.isEmpty(validDateInput.getText().toString().trim())
                        || (!TextUtil.isEmpty(validDateInput.getText().toString().trim()) && originalJob.validity == Integer
                                .parseInt(validDateInput.getText().toString().trim())));
    }

    /**
     * Checks the fields in screen order and stops at the first gap, shaking its title. A missing
     * value falls through to one general incomplete toast at the end, while a name or description
     * under 2 characters returns early with its own toast.
     */
    private boolean validateInputs() {
        if (publishRequest == null) {
            return false;
        }

        // 职位类型
        boolean complete = false;
        // The type is checked through its label text, not through publishRequest.positionFunction.
        if (TextUtil.isEmpty(typeText.getText().toString())) {
            typeTitle.startAnimation(shakeAnimation);
        } else {

            // 标题
            if (TextUtil.isEmpty(nameInput.getText().toString())) {
                nameTitle.startAnimation(shakeAnimation);
            } else {
                // The length is taken from the raw text, so a one-character name such as "A" stops
                // here.
                if (nameInput.getText().toString().length() < 2) {
                    nameTitle.startAnimation(shakeAnimation);
                    if (getActivity() != null) {
                        String msg = CytavoApp.getInstance().getResources()
                                .getString(R.string.position_pub_name_illegal);
                        ToastFactory.showToast(context, msg);
                    }
                    return false;
                } else {

                    // 薪资
                    if (TextUtil.isEmpty(salaryText.getText().toString())) {
                        salaryTitle.startAnimation(shakeAnimation);
                    }

                    // 工作经验
                    else if (TextUtil.isEmpty(expText.getText().toString())) {
                        expTitle.startAnimation(shakeAnimation);
                    }

                    // 学历要求
                    else if (TextUtil.isEmpty(degreeText.getText().toString())) {
                        degreeTitle.startAnimation(shakeAnimation);
                    }

                    // 职位描述
                    else if (TextUtil.isEmpty(introText.getText().toString())) {
                        introTitle.startAnimation(shakeAnimation);
                    } else if (introText.getText().toString().length() < 2) {
                        introTitle.startAnimation(shakeAnimation);
                        String msg = CytavoApp.getInstance().getResources()
                                .getString(R.string.position_intro_info_limit);
                        ToastFactory.showToast(context, msg);
                        return false;

                    }
                    // 地址
                    else if (TextUtil.isEmpty(addrText.getText().toString())) {
                        addrTitle.startAnimation(shakeAnimation);
                    } else if (publishRequest.city == 0 || TextUtil.isEmpty(publishRequest.workingAddr)) {
                        addrTitle.startAnimation(shakeAnimation);
                    } else {
                        complete = true;
                    }
                }
            }
        }

        // The general toast is skipped once the fragment has no activity.
        if (!complete && getActivity() != null) {
            ToastFactory.showToast(context, CytavoApp.getInstance().getResources()
                    .getString(R.string.position_pub_info_uncomplete));
        }
        return complete;
    }

    /**
     * 判断是否能发布
     * 
     */
    private void checkPublish() {
        // Sends an empty JudgeRequestBean; only restCount in the reply decides which path follows.
        JudgeRequestBean requestBean = new JudgeRequestBean();
        PositionApi.judgePublish(context, requestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleJudge((JudgeForPublishResponseBean) result);
            }

            public void handleJudge(JudgeForPublishResponseBean response) {
                // A null reply or null data ends with the generic failure toast.
                if (response == null || response.data == null) {
                    ToastFactory.showToast(context, "发布失败");
                    return;
                }
                if (jobId == null) {
                    // New job: submit with publishType 1 while restCount is above 0, otherwise
                    // with 2, which publishJobWithType answers with the limit dialog instead of
                    // the success page.
                    if (response.data.restCount > 0) {
                        publishJobWithType(publishRequest, 1);
                    } else {
                        publishJobWithType(publishRequest, 2);
                    }
                } else if (originalJob != null && originalJob.publishType == 1) {
                    // 未发布
                    updateJob(1);
                } else if (response.data.restCount > 0) {
                    // Existing job: publishType 1 jobs are updated with postType 1; any other job
                    // gets 4 when restCount is above 0 and 3 otherwise, for example restCount 0
                    // gives updateJob(3).
                    updateJob(4);
                } else {
                    updateJob(3);
                }
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 保存为待发布职位
     * 
     * @param publishBean
     *            发布全职职位的数据
     */
    private void publishJob(PublishJobRequestBean publishBean) {
        // Forces publishType 2 on the shared request before sending it to createTestJob.
        showLoading();
        publishBean.publishType = 2;
        PositionApi.createTestJob(context, publishBean, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSubmit((SubmitJobResponseBean) result);
            }

            public void handleSubmit(SubmitJobResponseBean response) {
                if (response != null) {
                    // Success needs code 0 and non-null data. Code 1 maps data.code 0 to 5 to
                    // specific toasts, and any other top-level code shows nothing.
                    if (response.code == 0 && response.data != null) {
                        ToastFactory.showToast(context, "成功保存为待发布职位");
                        EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                        EventBus.getDefault().post(new FinishPositionTemplateEvent());
                        // onRefresh only calls publishJob when AuthFlow.isAuthorized() is false,
                        // and the authorization status is checked after a successful save.
                        PositionDialogs.checkAuthorizationStatus(getActivity());
                    } else if (response.code == 1) {
                        if (response.data != null) {
                            if (response.data.code == 0) {
                                ToastFactory.showToast(context, "已有相同职位被发布，请重新编辑");
                            } else if (response.data.code == 1) {
                                ToastFactory.showToast(context, "职位发布失败");
                            } else if (response.data.code == 2) {
                                ToastFactory.showToast(context, "招聘服务已停止，请先开通");
                            } else if (response.data.code == 3) {
                                ToastFactory.showToast(context, "您申请的招聘服务尚未通过审核，请稍后处理");
                            } else if (response.data.code == 4) {
                                ToastFactory.showToast(context, "非法职位信息");
                            } else if (response.data.code == 5) {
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
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 发布职位
     * 
     * @param publishBean
     *            发布全职职位的数据
     * @param publishType
     *            发布类型
     */
    private void publishJobWithType(final PublishJobRequestBean publishBean, final int publishType) {
        // Writes publishType into the shared request, so the value stays in publishRequest after
        // this call.
        showLoading();
        publishBean.publishType = publishType;
        PositionApi.submitJob(context, publishBean, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleSubmit((SubmitJobResponseBean) result);
            }

            public void handleSubmit(SubmitJobResponseBean response) {
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        // publishType 2 ends with the limit dialog and the pending toast instead
                        // of the success page.
                        if (publishType == 2) {
                            PositionDialogs.showPositionLimitAndFinish(context, true, true);
                            ToastFactory.showToast(context, "成功保存为待发布职位");
                        } else {
                            ToastFactory.showToast(context, "发布成功");
                            // For a new job nothing shown assigns publishBean.id, so the event
                            // carries the bean's default.
                            EventBus.getDefault().post(new PositionPubSuccessEvent(publishBean.id));

                            // 跳到发布成功页面
                            Intent intent = new Intent(context, PositionPubSuccessActivity.class);
                            // The success page receives jobSeq, title and content from the
                            // response before the host activity is finished.
                            intent.putExtra("jobSeq", response.data.jobSeq);
                            intent.putExtra("title", response.data.successTitle);
                            intent.putExtra("content", response.data.successContent);
                            startActivity(intent);

                            // 关闭页面
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        // These three events are posted for either publishType, after the
                        // type-specific handling above.
                        EventBus.getDefault().post(new RefreshTalentEvent());
                        EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
                        EventBus.getDefault().post(new FinishPositionTemplateEvent());
                    } else if (response.code == 1) {
                        if (response.data != null) {
                            if (response.data.code == 0) {
                                ToastFactory.showToast(context, "已有相同职位被发布，请重新编辑");
                            } else if (response.data.code == 1) {
                                ToastFactory.showToast(context, "职位发布失败");
                            } else if (response.data.code == 2) {
                                ToastFactory.showToast(context, "招聘服务已停止，请先开通");
                            } else if (response.data.code == 3) {
                                ToastFactory.showToast(context, "您申请的招聘服务尚未通过审核，请稍后处理");
                            } else if (response.data.code == 4) {
                                ToastFactory.showToast(context, "非法职位信息");
                            } else if (response.data.code == 5) {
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
            public void onFailed(String errMsg) {
                // A transport failure shows the generic toast, and onFinish still hides loading.
                ToastFactory.showToast(context, "发布失败");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 更新职位，根据参数决定发布类型
     * 
     * @param isUrgentRefresh
     *            为true时发布类型为2并带上刷新类型
     * @param isLimitedTimeRefresh
     *            为true时发布类型为3
     */
    private void updateJob(boolean isUrgentRefresh, boolean isLimitedTimeRefresh) {
        // Builds an update from publishRequest with jobId as jid. The flags choose postType: the
        // first gives 2 plus refreshType, the second gives 3, otherwise it is 1 when opened from
        // PositionReleasedFragment and 4 in all other cases.
        showLoading();

        // Final so that the callback can read postType back to choose its toast.
        final UpdatePositionRequestBean updatePositionRequestBean = new UpdatePositionRequestBean();
        updatePositionRequestBean.jid = jobId;
        updatePositionRequestBean.kind = publishRequest.kind;
        updatePositionRequestBean.positionFunction = publishRequest.positionFunction;
        updatePositionRequestBean.name = publishRequest.name;

        updatePositionRequestBean.fullTimeSalaryStart = publishRequest.fullTimeSalaryStart;
        updatePositionRequestBean.fullTimeSalaryEnd = publishRequest.fullTimeSalaryEnd;
        updatePositionRequestBean.experience = publishRequest.experience;
        updatePositionRequestBean.degree = publishRequest.degree;

        updatePositionRequestBean.jobTag = publishRequest.jobTag;
        updatePositionRequestBean.intro = publishRequest.intro;
        updatePositionRequestBean.city = publishRequest.city;
        updatePositionRequestBean.workingAddr = publishRequest.workingAddr;

        updatePositionRequestBean.department = publishRequest.department;
        updatePositionRequestBean.validity = publishRequest.validity;

        // isUrgentRefresh wins when both flags are true.
        if (isUrgentRefresh) {
            updatePositionRequestBean.postType = 2;
            // The pay code stored in onPayClick, or 1 if none was chosen.
            updatePositionRequestBean.refreshType = refreshType;
        } else if (isLimitedTimeRefresh) {
            updatePositionRequestBean.postType = 3;
        } else if ("PositionReleasedFragment".equals(fromPage)) {
            updatePositionRequestBean.postType = 1;
        } else {
            updatePositionRequestBean.postType = 4;
        }
        PositionApi.updateJob(context, updatePositionRequestBean, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((UpdatePositionResponseBean) result);
            }

            public void handleResponse(UpdatePositionResponseBean response) {
                if (response != null) {
                    // Unlike updateJob(int), success here leaves the host activity open.
                    if (response.code == 0) {
                        if (updatePositionRequestBean.postType == 4) {
                            ToastFactory.showToast(context, "职位发布成功");
                        } else {
                            ToastFactory.showToast(context, "职位保存成功");
                        }

                    } else if (response.data != null) {
                        // On failure the server message is shown, then the callback's own onFailed
                        // is called with null.
                        ToastFactory.showToast(context, response.data.msg);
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
     * 更新职位
     * 
     * @param postType
     *            职位发布类型
     */
    private void updateJob(int postType) {
        // Builds the same request as updateJob(boolean, boolean) but takes postType as given;
        // checkPublish calls it with 1, 3 or 4.
        showLoading();

        final UpdatePositionRequestBean requestBean = new UpdatePositionRequestBean();
        requestBean.jid = jobId;
        requestBean.kind = publishRequest.kind;
        requestBean.positionFunction = publishRequest.positionFunction;
        requestBean.name = publishRequest.name;

        requestBean.fullTimeSalaryStart = publishRequest.fullTimeSalaryStart;
        requestBean.fullTimeSalaryEnd = publishRequest.fullTimeSalaryEnd;
        requestBean.experience = publishRequest.experience;
        requestBean.degree = publishRequest.degree;

        requestBean.jobTag = publishRequest.jobTag;
        requestBean.intro = publishRequest.intro;
        requestBean.city = publishRequest.city;
        requestBean.workingAddr = publishRequest.workingAddr;

        requestBean.department = publishRequest.department;
        requestBean.validity = publishRequest.validity;

        requestBean.postType = postType;
        PositionApi.updateJob(context, requestBean, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResponse((UpdatePositionResponseBean) result);
            }

            public void handleResponse(UpdatePositionResponseBean response) {
                if (response != null) {
                    if (response.code == 0) {
                        if (requestBean.postType == 4) {
                            ToastFactory.showToast(context, "职位发布成功");
                        } else {
                            ToastFactory.showToast(context, "职位保存成功");
                        }
                        // Success closes the host activity after the toast.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else if (response.data != null) {
                        ToastFactory.showToast(context, response.data.msg);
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
     * Opens a THIRD_DICT_DIALOG picker over POSITION_FUNCTION; the unit's name goes to the label
     * and its id to the request, which validateInputs and isUnchanged read separately.
     */
    private void showFunctionDialog(final TextView textView) {
        final IDictDialog dialog = DictDialogFactory.create(
                IDictDialog.DictDialogType.THIRD_DICT_DIALOG, context, DictDataManager.DictType.POSITION_FUNCTION);
        dialog.setDialogTitle("职位类型");
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                textView.setText(unit.name);
                publishRequest.positionFunction = unit.id;
            }
        });
        dialog.show();
    }

    /**
     * Opens the EXPERIENCE_WEB picker; the request gets both the id and the name, and the label
     * gets the name.
     */
    private void showExperienceDialog(final TextView textView) {
        final IDictDialog dialog = DictDialogFactory.create(
                IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.EXPERIENCE_WEB);
        dialog.setDialogTitle("工作经验");
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                textView.setText(unit.name);
                publishRequest.experience = unit.id;
                publishRequest.experienceName = unit.name;
            }
        });
        dialog.show();
    }

    /**
     * The salary picker returns a list: its first unit is the lower bound and the second, if
     * present, the upper bound, with a single unit used for both ends.
     */
    private void showSalaryDialog(final TextView textView) {
        final IDictDialog dialog = DictDialogFactory.create(
                IDictDialog.DictDialogType.SALARY_PICKER_DICT_DIALOG, context,
                DictDataManager.DictType.FULLTIME_SALARY_WEB);

        dialog.setDialogTitle("选择薪资");
        dialog.setListCallback(new BaseDictDialog.ListDataCallback() {

            @Override
            public void onListLoaded(List<DictUnit> units) {
                if (units == null || units.isEmpty()) {
                    return;
                }
                DictUnit staffUnit = units.get(0);
                DictUnit salaryUnit = staffUnit;
                if (units.size() > 1) {
                    salaryUnit = units.get(1);
                }
                // The label and request are updated before the ratio check, so a rejected range
                // stays selected while the dialog remains open.
                textView.setText(salaryRangeText(staffUnit.id, salaryUnit.id));
                publishRequest.fullTimeSalaryStart = staffUnit.id;
                publishRequest.fullTimeSalaryEnd = salaryUnit.id;

                // 上限不能达到下限的5倍
                if (staffUnit.name.endsWith("K") && salaryUnit.name.endsWith("K")) {
                    // The K is removed and the rest parsed as a float, so a name such as 4.5K
                    // parses too.
                    float minSalary = Float.parseFloat(staffUnit.name.replace("K", ""));
                    float maxSalary = Float.parseFloat(salaryUnit.name.replace("K", ""));
                    if (maxSalary / minSalary >= 5) {
                        ToastFactory.showToast(context, CytavoApp.getInstance().getResources()
                                .getString(R.string.position_pub_salary_limit));
                        return;
                    }
                }
                // Only a range that passes, or has no K-suffixed names, reaches dismiss2.
                dialog.dismiss2();
            }
        });
        dialog.show();
    }

    /**
     * Opens the ASSETS_DEGREE picker; the request gets both the id and the name, and the label
     * gets the name.
     */
    private void showDegreeDialog(final TextView textView) {
        final IDictDialog dialog = DictDialogFactory.create(
                IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.ASSETS_DEGREE);
        dialog.setDialogTitle("学历要求");
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

            @Override
            public void onUnitSelected(DictUnit unit) {
                textView.setText(unit.name);
                publishRequest.degree = unit.id;
                publishRequest.degreeName = unit.name;
            }
        });
        dialog.show();
    }

    /**
     * Asks before leaving with edits: the positive button keeps editing and the negative one
     * finishes the host activity. An exception while building or showing the dialog is printed and
     * saved through CrashHandler instead of propagating.
     */
    private void showDiscardDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("编辑的内容尚未保存，是否继续编辑？");
            dialog.setPositiveButton("继续编辑", new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton("取消", new android.view.View.OnClickListener() {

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
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onPublish() {
        // Validation runs first, but the name, department and validity are copied into the request
        // even when it fails.
        boolean complete = validateInputs();
        // 标题
        publishRequest.name = nameInput.getText().toString();
        // 部门
        publishRequest.department = departmentInput.getText().toString();
        // 职位有效期
        if (!TextUtil.isEmpty(validDateInput.getText().toString())) {
            // A typed validity has already been clamped to 1..90 by the watcher; an empty field
            // falls back to 60 days.
            publishRequest.validity = Integer.parseInt(validDateInput.getText().toString());
        } else {
            publishRequest.validity = DEFAULT_VALIDITY;
        }
        if (complete) {
            // 刷新前的判断
            judgeForRefresh();
        }
    }

    /**
     * 刷新 前的 请求
     */
    private void judgeForRefresh() {
        // jobSeq comes from the positionProperty argument, not from the loaded detail.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        judgeRequestBean.jobSeq = positionProperty.jobSeq;
        PositionApi.judgeRefresh(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply's data goes straight to the pay dialog, which checks canRefresh
                // itself.
                JudgeForRefreshResponseBean responseBean = (JudgeForRefreshResponseBean) result;
                showRefreshPayDialog(positionProperty, responseBean.data);
            }

            @Override
            public void onStart() {
                // Loading is shown in onStart and hidden in onFinish around the request.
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
     */
    private void showRefreshPayDialog(final PositionResponseBean.InnerPositionResponseBean.PositionProperty item,
                                      JudgeForRefreshResponseBean.Data responseBean) {
        // When refreshing is refused, a toast is shown and no dialog is built.
        if (!responseBean.canRefresh) {
            ToastFactory.showToast(context, "不能刷新，请重新操作");
            return;
        }
        // The dialog is built from the reply's goodsName and payTypeList, tagged with
        // "refreshJob".
        PayData data = new DjPayWidgetDialog.PayDataBuilder(context).setOrderTitle(responseBean.goodsName)
                .setPayTypeList(responseBean.payTypeList, "refreshJob").builder();
        // Stored in the field before any listener runs, so the createRefreshOrder callbacks can
        // reach it.
        payDialog = new DjPayWidgetDialog(getActivity(), data);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPayClick(PayType payType) {
                // Kept so that updateJob(true, false) sends the chosen pay code as refreshType.
                refreshType = payType.payCode;
                // Pay codes 3 and 4 first create a server order, and the update then follows from
                // onPayResult; any other code sends updateJob(true, false) at once.
                if (payType.payCode == 3 || payType.payCode == 4) {
                    createRefreshOrder(item.jobSeq);
                } else {
                    updateJob(true, false);
                }
            }

            @Override
            public void onPayResult(PayResultBean payResultBean, PayStatus payStatus, PayType payType) {
                // A successful payment sends the refresh update and passes the payment sn to
                // PayAdManager; an INCONFIRM status shows the waiting notice; any other status
                // does nothing.
                if (payStatus == PayStatus.SUCCESS) {
                    updateJob(true, false);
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
     */
    private void createRefreshOrder(int jobSeq) {
        // Creates the order for the given jobSeq; each failure path calls payFailed on the dialog
        // only while it is still showing.
        JudgeRequestBean judgeRequestBean = new JudgeRequestBean();
        judgeRequestBean.jobSeq = jobSeq;
        PositionApi.createRefreshOrder(context, judgeRequestBean, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleOrderResponse((CreateOrderResponseBean) result);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                // After the base class handles the lost network, the open dialog is marked as
                // failed.
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                ToastFactory.showToast(context, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.payFailed();
                }
            }

            public void handleOrderResponse(CreateOrderResponseBean responseBean) {
                // A null reply, missing data or a non-zero code is routed through onFailed, which
                // shows the order-failure toast.
                if (responseBean == null || responseBean.data == null || responseBean.code != 0) {
                    onFailed(null);
                    return;
                }
                // A non-zero inner code shows the server's own message instead of the generic
                // toast.
                if (responseBean.data.code != 0) {
                    ToastFactory.showToast(context, responseBean.data.msg);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.payFailed();
                    }
                    return;
                }
                // Payment continues only while the dialog is showing; if it was closed, the order
                // exists but nothing pays it here.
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
     * 显示支付待确认dialog
     */
    private void showPayConfirmDialog() {
        // Shown for PayStatus.INCONFIRM; it only informs the user and offers a single dismiss
        // button.
        singleButtonDialog = new CustomSingleButtonDialog(context);
        singleButtonDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        singleButtonDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleButtonDialog.dismiss();
            }
        });
        singleButtonDialog.show();
    }

    @Override
    public void onRefresh() {
        // Copies the fields the same way as onPublish, but a complete form is then saved or
        // submitted instead of refreshed.
        boolean complete = validateInputs();
        // 标题
        publishRequest.name = nameInput.getText().toString();
        // 部门
        publishRequest.department = departmentInput.getText().toString();
        // 职位有效期
        if (!TextUtil.isEmpty(validDateInput.getText().toString())) {
            publishRequest.validity = Integer.parseInt(validDateInput.getText().toString());
        } else {
            publishRequest.validity = DEFAULT_VALIDITY;
        }
        if (complete) {
            // 未认证时保存为待发布职位，否则先判断能否发布
            if (!AuthFlow.isAuthorized()) {
                publishJob(publishRequest);
            } else {
                checkPublish();
            }
        }
    }

    @Override
    public void onSearchTalent() {
        // Leaves at once when isUnchanged holds and the activity exists; otherwise the discard
        // dialog is shown.
        if (isUnchanged() && getActivity() != null) {
            getActivity().finish();
        } else {
            showDiscardDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // 亮点
        case REQUEST_LIGHTSPOT:
            if (data != null) {
                String lightspot = data
                        .getStringExtra("INTENT_KEY_POSITION_LIGHTSPOT");
                // The request keeps the commas while the label joins the tags with +, for example
                // "A,B" is shown as "A+B".
                String temp = lightspot.replace(",", "+");
                lightspotText.setText(temp);
                publishRequest.jobTag = lightspot;
            }
            break;
        // 描述
        case REQUEST_INTRO:
            if (data != null) {
                String intro = data.getStringExtra("INTENT_KEY_POSITION_INTRO");
                introText.setText(intro);
                publishRequest.intro = intro;
            }
            break;
        // 工作地点
        case REQUEST_ADDR:
            if (data != null) {
                // The city id defaults to -1 when the extra is missing; the label is the
                // dictionary city name followed directly by the address, with no separator.
                int city = data.getIntExtra("INTENT_KEY_POSITION_CITY_ID", -1);
                String addr = data.getStringExtra("INTENT_KEY_POSITION_ADDR");
                String cityName = DictDataManager.nameOf(context, DictDataManager.DictType.CITY1, city);
                addrText.setText(cityName + addr);
                publishRequest.city = city;
                // cityName is set on the request only here; fillAddress and applyDefaultAddr set
                // just the id.
                publishRequest.cityName = cityName;
                publishRequest.workingAddr = addr;
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
