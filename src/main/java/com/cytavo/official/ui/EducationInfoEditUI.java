/*
 * Lets the user add a new education record or edit an existing one (school, major, college,
 * degree, start and end month, description), sends it to the server, and returns the saved record
 * to the caller. loadIntentData reads an optional WorkAndEdu from the intent. When one is given,
 * its operationType selects edit mode, and fillFormFromData copies its fields and the original
 * date texts into the form. In edit mode every text watcher, date pick and degree pick calls
 * isFormUnchanged to dim or enable the done button. Pressing done checks the network, runs
 * validateInput, builds a bean through fillEducationBean and calls submitEducation. The network
 * callbacks post messages to messageHandler, which on success broadcasts, posts an event bus
 * event, sets the activity result and finishes.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.adapters.SimpleListAdapter;
import com.cytavo.official.bean.EducationExperienceEditResponseBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickListener2;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 教育经历界面
 */
public class EducationInfoEditUI extends BaseCustomTitleActivity implements View.OnClickListener, DictDialogCallbacks.OnDictItemClickListener {

    /**
     * Message codes read by messageHandler. MSG_SET_IMAGE carries a Bitmap for photoView, and
     * MSG_UPLOAD_ERROR carries an optional text that falls back to a default upload error string
     * when empty.
     */
    private final int MSG_SET_IMAGE = 2005;
    private final int MSG_UPLOAD_ERROR = 2006;

    /*网络请求消息**/
    private final int MSG_SHOW_LOADING = 4001;
    /**
     * MSG_SAVE_SUCCESS carries the submitted WorkAndEdu bean. MSG_SHOW_ERROR and MSG_SHOW_TOAST
     * carry a String that is shown as a toast.
     */
    private final int MSG_SAVE_SUCCESS=4012;
    private final int MSG_SHOW_ERROR = 4003;
    private final int MSG_DISMISS_LOADING = 4004;
    private final int MSG_RESERVED = 4005;
    private final int MSG_SHOW_TOAST = 4006;

    /**
     * Created only when it is null on MSG_SHOW_LOADING, and set back to null on
     * MSG_DISMISS_LOADING, so repeated loading messages never stack dialogs.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * The record passed in through the intent, or null for a new entry. isFormUnchanged compares
     * against it and fillEducationBean reads its id. After a successful save it is replaced by the
     * submitted bean.
     */
    private WorkAndEdu workAndEdu;
    /**
     * The labels and the inputs below them share a position. Tapping a label in onClick hides it
     * and shows the matching input.
     */
    private TextView schoolLabel;
    private TextView majorLabel;
    private CustomAutoCompleteTextView schoolInput;
    private EditText majorInput;
    private TextView degreeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private ScrollView rootView;
    private EditText collegeInput;
    private EditText descriptionInput;
    private ImageView photoView;
    private InputMethodManager inputMethodManager;
    SimpleListAdapter<String> schoolAdapter;
    /**
     * A value of 0 means no degree is chosen, and isDegreeSelected rejects the form in that case.
     */
    private int degree; //学历，大专，本科等，都有对应的id
    /**
     * fillEducationBean writes its id into the bean's major only when this is non-null.
     */
    private SubClass majorSubClass;
    private View xueyuanLayout;
    /**
     * Epoch millis of the chosen months, from DateUtil.toMillis or from the loaded record. They
     * stay 0 until a date is set and are what validation and the bean receive.
     */
    private long startDateMillis = 0L;
    private long endDateMillis = 0L;
    private long originalStartDate = 0L;
    private long originalEndDate = 0L;
    /**
     * Display texts captured right after filling the form. isFormUnchanged compares shown text
     * rather than millis, so picking the same month again still counts as unchanged.
     */
    private String originalStartText = "";
    private String originalEndText = "";
    /**
     * Year and month parsed from the loaded record. They are used only to build the initial texts
     * in fillFormFromData.
     */
    private int startYear;
    private int startMonth;
    private int endYear = 0;
    private int endMonth = 0;
    /**
     * 0 means a new record and 2 means editing. fillEducationBean also handles 1, copying the
     * record id as it does for 2.
     */
    private int operationType = 0;
    private int sourceType = 0; //0--用户维护个人信息的时候打开的此界面，1--投递简历的时候打开的该界面
    /**
     * Created lazily and reused for both the start and the end picker. Title and callback are
     * reset on every showDatePicker call.
     */
    private DatePickerDialog datePicker;
    /**
     * Captured when the activity is constructed, so the pickers' default years use the year at
     * that moment.
     */
    Calendar calendar = Calendar.getInstance();
    private String description = "";
    private TextView wordCountView;
    //点击本教育经历相应的item位置
    private int clickIndex = -1;
    /**
     * The eid from a successful response. For new records it becomes the bean's id and educationId
     * before the bean is returned.
     */
    private int savedEducationId;
    /**
     * A single limit of 400 used for the description's LengthFilter, the remaining-count text and
     * the watchLength helpers.
     */
    private int maxDescriptionLength = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_educationinfo_edit, getString(R.string.user_info_jyjl));
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initViews must run first because loadIntentData sets text, adapters and the done
        // button's state on the views it finds.
        initViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, it scrolls back to 20 pixels below the top.
        rootView.smoothScrollTo(0, 20);
    }

    private void loadIntentData() {
        workAndEdu = (WorkAndEdu) getIntent().getSerializableExtra("usereducationinfo");
        sourceType = getIntent().getIntExtra("profileOrResumeType", 0);
        clickIndex = getIntent().getIntExtra("clickIndex",-1);
        // Without a bean the screen is in new-entry mode with no degree selected.
        if (workAndEdu != null) {
            operationType = workAndEdu.operationType;
            degree= workAndEdu.degree;
        }else {
            operationType = 0;
            degree=0;
        }
        // initViews left done dimmed and unclickable. New entries enable it here, while edit mode
        // keeps it disabled until a watcher sees a change. Any other operationType keeps the
        // default title and a disabled button.
        switch (operationType) {
            case 0://新建教育经历时就是0
                setTitle(context.getResources().getString(R.string.add_user_info_jyjl));
                addDefine.setTextColor(getResources().getColor(R.color.white));
                addDefine.setClickable(true);
                break;
            case 2:
                setTitle(context.getResources().getString(R.string.update_user_info_jyjl));
                break;
        }
        // School suggestions are the lines of AppConstants.SCHOOL_FILE. A threshold of 1 starts
        // suggesting after the first typed character.
        schoolAdapter = new SimpleListAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
        		TextUtil.splitLines(context, AppConstants.SCHOOL_FILE));
        schoolInput.setAdapter(schoolAdapter);
        schoolInput.setThreshold(1);

        //编辑模式
        if (workAndEdu != null) {
            // This must run after schoolAdapter is assigned, because setting the school text fires
            // afterTextChanged, which calls schoolAdapter.notifyDataSetChanged.
            fillFormFromData();
        }
    }


    /*
        根据传递的信息，填充相应的表单
     */
    private  void fillFormFromData(){
        schoolLabel.setText(workAndEdu.schoolName);
        schoolInput.setText(workAndEdu.schoolName);
        // Expects non-null schoolName and majorName. The cursor goes to the trimmed length, which
        // is the end of the text unless it has trailing spaces.
        schoolInput.setSelection(workAndEdu.schoolName.trim().length());
        majorLabel.setText(workAndEdu.majorName);
        majorInput.setText(workAndEdu.majorName);
        majorInput.setSelection(workAndEdu.majorName.trim().length());
        collegeInput.setText(workAndEdu.college);
        originalStartDate = workAndEdu.startDate;
        originalEndDate = workAndEdu.endDate;

        startDateMillis = workAndEdu.startDate;
        endDateMillis = workAndEdu.endDate;
        //解析初始化的起止时间日期
        int[] startDate = DateUtil.parseYearMonth(workAndEdu.startDate);
        startYear = startDate[0];
        startMonth = startDate[1];

        int[] endDate = DateUtil.parseYearMonth(workAndEdu.endDate);
        endYear = endDate[0];
        endMonth = endDate[1];

        //设置初始值
        if(startYear != 0 && startMonth != 0){
            startTimeView.setText(startYear + getString(R.string.reg_time_to_school_year) +
                    startMonth + getString(R.string.reg_time_to_school_month));
        }

        // Read after the optional setText, so this is an empty string when the record had no start
        // date.
        originalStartText = startTimeView.getText().toString();

        if(endYear != 0 && endMonth != 0){
            // An end year of 2030 is shown as the date_now text instead of a year and month.
            if(endYear == 2030){
                endTimeView.setText(getString(R.string.date_now));
            }else{
                endTimeView.setText(endYear + getString(R.string.reg_time_to_school_year) +
                        endMonth + getString(R.string.reg_time_to_school_month));
            }
        }

        originalEndText = endTimeView.getText().toString();

        degreeView.setText(workAndEdu.degreeName);
        // The description is filled only when non-empty. The field shows the trimmed text, while
        // description keeps the raw value.
        if (!TextUtil.isEmpty(workAndEdu.majorDesrc)){
            description=workAndEdu.majorDesrc;
            descriptionInput.setText(workAndEdu.majorDesrc.trim());
            descriptionInput.setSelection(workAndEdu.majorDesrc.trim().length());
        }
    }

    /**
     * 判断表单内容是否与原数据一致（未修改）
     */
    private boolean isFormUnchanged() {
        // College and description treat null in the record as an empty string. Dates are compared
        // by their displayed text and degree by its id.
        if (workAndEdu != null) {
            return schoolInput.getText().toString().equals(workAndEdu.schoolName)
                    && majorInput.getText().toString().equals(workAndEdu.majorName)
                    && collegeInput.getText().toString().equals(workAndEdu.college == null ? "" : workAndEdu.college)
                    && originalStartText.equals(startTimeView.getText().toString())
                    && originalEndText.equals(endTimeView.getText().toString())
                    && degree == workAndEdu.degree
                    && descriptionInput.getText().toString().equals(workAndEdu.majorDesrc == null ? "" : workAndEdu.majorDesrc);
        } else {
            // With no loaded record the form counts as unchanged. Callers check operationType
            // before relying on this.
            return true;
        }

    }

    /**
     * 初始化基本控件
     */
    private void initViews() {
        rootView = (ScrollView) findViewById(R.id.root_view);
        xueyuanLayout = findViewById(R.id.edu_xueyuan_layout);
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network type of 0 is treated as no connection: a toast is shown and nothing is
                // submitted.
                if (HttpHelper.getNetworkType(context) == 0) {
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                } else {
                    // A new entry fills the workAndEdu field itself, creating a bean when it is
                    // null, so the same object is submitted and later returned.
                    if (operationType == 0) {
                        if (validateInput()) {
                            workAndEdu = fillEducationBean(workAndEdu);
                            submitEducation(workAndEdu);
                        }
                    } else {
                        // In edit mode an untouched form simply closes without a request.
                        if (isFormUnchanged()) {//如果没有修改过数据，直接结束当前界面
                            finish();
                        } else {
                            if (validateInput()) {
                                // Edits go into a Gson round-trip copy of the record, so the
                                // original stays intact for isFormUnchanged if the request fails.
                                // The copy gets educationId from the original's id.
                                submitEducation(fillEducationBean(JsonUtil.getGson().fromJson(JsonUtil.toJson(workAndEdu), WorkAndEdu.class)));
                            }
                        }
                    }
                }
            }
        });
        //初始化完成按钮
        addDefine.setTextColor(getResources().getColor(R.color.white_50));
        // The done button starts disabled. loadIntentData re-enables it for new entries.
        addDefine.setClickable(false);
        /*******学校**********/
        schoolLabel = (TextView) findViewById(R.id.tv_school);
        /**************专业**********/
        majorLabel = (TextView) findViewById(R.id.tv_major);
        /*************学校***************/
        schoolInput = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
        /**************专业名称**********/
        majorInput = (EditText) findViewById(R.id.edtSubjectName);
        /*************学院***************************/
        collegeInput = (EditText) findViewById(R.id.edtXueyuan);
        /*****************学习描述*******************/
        descriptionInput = (EditText) findViewById(R.id.edu_miaoshu);
        // Typing or pasting beyond 400 characters in the description is cut off by the
        // LengthFilter.
        descriptionInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxDescriptionLength) });
        /***************入学时间*******************/
        startTimeView = (TextView) findViewById(R.id.edtTimeToSchool);
        /**************************毕业时间*****************/
        endTimeView = (TextView) findViewById(R.id.endTimeToSchool);
        /*************************学历*******************/
        degreeView = (TextView) findViewById(R.id.edtEducationalBg);
        wordCountView = (TextView) findViewById(R.id.tv_words_number);
        /**********学校、专业名称 Label控件的点击监听************/
        schoolLabel.setOnClickListener(this);
        majorLabel.setOnClickListener(this);
        /************时间选择******************/
        startTimeView.setOnClickListener(this);
        collegeInput.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        degreeView.setOnClickListener(this);
        //学校、专业点击获取焦点
        schoolInput.setOnClickListener(this);
        majorInput.setOnClickListener(this);
        // Reopens the suggestion list on touch when there is text and at least one match.
        // Returning false lets the normal focus and cursor handling still run.
        schoolInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (schoolInput.getText().length() != 0 && schoolAdapter.getCount() != 0) {
                    schoolInput.showDropDown();
                }
                return false;
            }
        });
        schoolInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same enable/dim pattern repeats in every watcher and picker callback: edit
                // mode only, with a dimmed and unclickable button whenever the form matches the
                // record.
                if (operationType != 0) {
                    if (isFormUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
                schoolAdapter.notifyDataSetChanged();
                // The match count is read 100 ms after the change. The dropdown height follows it:
                // 1 match gives 56 dp, 2 give 95 dp, 3 or more give 125 dp, and 0 leaves the
                // previous height.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (schoolAdapter.getCount() == 1) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(context, 56.0F));
                        } else if (schoolAdapter.getCount() == 2) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(context, 95.0F));
                        } else if (schoolAdapter.getCount() > 2) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(context, 125.0F));
                        }
                        schoolAdapter.notifyDataSetChanged();
                    }
                }, 100);
            }
        });
        majorInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (operationType != 0) {
                    if (isFormUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
            }
        });
        collegeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (operationType != 0) {
                    if (isFormUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (operationType != 0) {
                    if (isFormUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }


                // Newlines become spaces in place, and replace keeps the length, so index i stays
                // valid. For example, "a\nb" becomes "a b".
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == '\n') {
                        s.replace(i, i + 1, " ");
                    }

                }

                //更新剩余字数
                updateWordCount(s.toString().trim().length());
            }
        });

        //动态显示个人介绍测字数
        EditTextHelper.watchLength(context, schoolInput, null, maxDescriptionLength);
        // School and major pass no counter view, so only the description shows a count.
        EditTextHelper.watchLength(context, majorInput, null, maxDescriptionLength);
        EditTextHelper.watchLength(context, descriptionInput, wordCountView, maxDescriptionLength);

    }

    /*
        更新当前描述字数输入提示
     */
    private void updateWordCount(int currentWordCount) {
        // Shows how many characters remain. For example, 25 typed characters display 375.
        wordCountView.setText(String.valueOf(maxDescriptionLength - currentWordCount));
    }

    /**
     * 移动端输入验证
     */
    protected boolean validateInput() {
        long currentTime = System.currentTimeMillis();
        // && stops at the first failed check, in this order: school, major, degree, start versus
        // now, start date, end date, start before end. Only one failure is reported per tap.
        boolean flag = TextUtil.verifySchool(context, schoolInput.getText().toString())
                && TextUtil.verifyMajorName(context, majorInput.getText().toString())
                && isDegreeSelected()
                //开始时间与当前时间比较
                && TextUtil.verifyAfterStartTime(context, currentTime, startDateMillis)
                //开始、毕业时间校验
                && TextUtil.verifyStartDate(context, startTimeView.getText().toString(), startDateMillis)
                && TextUtil.verifyEndDate(context, endTimeView.getText().toString(), endDateMillis)&&
                TextUtil.verifyTimeOrder(context, startDateMillis, endDateMillis);
        if(!flag){
            return flag;
        }
        // The description is optional. An empty one skips its own check and the result of the
        // earlier checks is returned.
        if(TextUtil.isEmpty(descriptionInput.getText().toString())){
            return flag;
        }
        flag = flag && TextUtil.verifyDescription(context, "edu", descriptionInput.getText().toString());
        return flag;
    }

    /**
     * 向后台发送提交教育经历的请求
     */
    public void submitEducation(final WorkAndEdu workAndEdu) {
        // The bean is sent as JSON. Every callback only posts to messageHandler, which updates
        // dialogs and toasts on the thread that created the handler.
        NetworkManager.getInstance(this).requestGet4Education(ApiUrls.EDUCATION_EDIT, JsonUtil.toJson(workAndEdu), null, new ResponseListener() {
            @Override
            public void onStart2() {
                messageHandler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
            }

            @Override
            public void onError2(NetworkException e) {
                messageHandler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onResult2(String response) {
                EducationExperienceEditResponseBean educationExperienceEditBean = JsonUtil
                        .parseEducationExperienceEdit(response);
                // Success requires a parsed response with code 0. savedEducationId is stored
                // before the message is posted so the handler can read it.
                if (educationExperienceEditBean != null && educationExperienceEditBean.code == 0) {
                    savedEducationId=educationExperienceEditBean.getEid();
                    // The bean given to this method, not the activity field, travels with the
                    // success message.
                    messageHandler.obtainMessage(MSG_SAVE_SUCCESS, workAndEdu).sendToTarget();
                } else {
                    try {
                        messageHandler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.system_error)).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }

            @Override
            public void onComplete() {
                messageHandler.obtainMessage(MSG_SHOW_ERROR, getString(R.string.network_null)).sendToTarget();
            }

            @Override
            public void onWait() {
                // onWait closes the loading dialog opened in onStart2.
                messageHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
            }
        });
    }

    /**
     * Fills the passed bean in place from the current form, or a new bean when it is null. In edit
     * mode the argument is a copy of this activity's workAndEdu, and educationId becomes the
     * loaded record's id.
     */
    protected WorkAndEdu fillEducationBean(WorkAndEdu workAndEdu) {
        if (workAndEdu == null) {
            workAndEdu = new WorkAndEdu();
        }
        // Types 1 and 2 link the bean to the loaded record's id, while type 0 leaves educationId
        // unset until the server returns one.
        switch (operationType) {
            case 0:
                workAndEdu.operationType=0;
                break;
            case 1:
                workAndEdu.operationType=1;
                workAndEdu.educationId=this.workAndEdu.id;
                break;
            case 2:
                workAndEdu.operationType=2;
                workAndEdu.educationId=this.workAndEdu.id;
                break;

        }
        workAndEdu.college = collegeInput.getText().toString();
        // department is always sent as this fixed string.
        workAndEdu.department = "部门";
        workAndEdu.schoolName = schoolInput.getText().toString();
        workAndEdu.degree = degree;
        workAndEdu.degreeName = degreeView.getText().toString();
        // Without a chosen SubClass, the bean keeps whatever major it already had: the copied
        // value when editing, or the default for a new bean.
        if(majorSubClass != null)
            workAndEdu.major = majorSubClass.getId();
        workAndEdu.majorName = majorInput.getText().toString();
        workAndEdu.startDate = startDateMillis;
        workAndEdu.endDate = endDateMillis;
        // The description is stored as typed, without trimming.
        workAndEdu.majorDesrc = descriptionInput.getText().toString();
        return workAndEdu;
    }

    /**
     * 显示日期选择器
     * @param type 0--开始时间选择器， 1--结束时间选择器
     */
    private void showDatePicker(int type) {
        final String yearUnit = getString(R.string.reg_time_to_school_year);
        final String monthUnit = getString(R.string.reg_time_to_school_month);
        // One dialog instance is shared by the two pickers, so each branch sets its own title and
        // callback before showing it.
        if(datePicker == null){
            datePicker = new DatePickerDialog(context, R.style.PickerViewDialogTheme);
        }
        int startMonth, endMonth;
        if(type == 0){
            datePicker.setTitle(context.getResources().getString(R.string.reg_edu_exp_timeToSchool));
            datePicker.setIsNowshow(false, false);
            // showMyDialog gets a default year four before the calendar year, and its two returned
            // ints are passed straight to show.
            int[] date = datePicker.showMyDialog(new DatePickListener2() {
                @Override
                public void onDatePicked(int year, int month, int day, int mCurrentMonth) {
                    startTimeView.setText(year + yearUnit + month + monthUnit);
                    // The label and startDateMillis are updated together, so validation and the
                    // bean always see the picked month.
                    startDateMillis = DateUtil.toMillis(year, month);
                    if (operationType != 0) {
                        if (isFormUnchanged()) {
                            addDefine.setTextColor(getResources().getColor(R.color.white_50));
                            addDefine.setClickable(false);
                        } else {
                            addDefine.setTextColor(getResources().getColor(R.color.white));
                            addDefine.setClickable(true);
                        }
                    }
                }

            }, calendar.get(Calendar.YEAR) - 4, 9);
            startMonth = date[0];
            endMonth = date[1];
            datePicker.show(startMonth, endMonth);
        }else{
            // Only the end picker receives the 1970 to current-year bounds before being shown.
            datePicker.setStartYear(1970, calendar.get(Calendar.YEAR));
            datePicker.setTitle(context.getResources().getString(R.string.reg_edu_end_timeToSchool));
            datePicker.setIsNowshow(false, false);
            int[] date = datePicker.showMyDialog(new DatePickListener2() {
                @Override
                public void onDatePicked(int year, int month, int day, int mCurrentMonth) {
                    endTimeView.setText(year + yearUnit + month + monthUnit);
                    // The end month is stored as millis for the start-before-end check in
                    // verifyTimeOrder.
                    endDateMillis = DateUtil.toMillis(year, month);
                    if (operationType != 0) {
                        if (isFormUnchanged()) {
                            addDefine.setTextColor(getResources().getColor(R.color.white_50));
                            addDefine.setClickable(false);
                        } else {
                            addDefine.setTextColor(getResources().getColor(R.color.white));
                            addDefine.setClickable(true);
                        }
                    }
                }
            }, calendar.get(Calendar.YEAR), 5);
            startMonth = date[0];
            endMonth = date[1];
            datePicker.show(startMonth, endMonth);
        }
    }

    /**
     * 显示学历dialog
     */
    private void showDegreeDialog() {
        // clearSelect is false, so the dialog keeps its previous selection. The chosen item
        // arrives in onDictItemClick.
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.ASSETS_DEGREE, "你的学历", false);
    }

    /**
     * 显示字典dialog
     *
     * @param dialogType  参见{@link com.cytavo.official.dictdialog.IDictDialog.DictDialogType}, 决定展示的内容布局
     * @param dictType    参见{@link com.cytavo.official.dictdialog.DictDataManager.DictType}, 决定展示内容的类型
     * @param title       对话框的标题
     * @param clearSelect 对话框是否需要清除上次的选择数据
     */
    private void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType dictType, String title,
                                boolean clearSelect) {
        // The factory picks the dialog class from dialogType, and dictType selects which
        // dictionary it lists.
        IDictDialog dialog = DictDialogFactory.create(dialogType, context, dictType);
        dialog.setTitle(title);
        if (clearSelect) {
            dialog.clearSelection();
        }
        dialog.setOnItemSelectListener(this);
        dialog.show();
    }

    @Override
    public void onDictItemClick(DictItem dict) {
        // The degree dialog is the only dictionary dialog opened here, so every pick sets both the
        // degree id and its display name.
        degree = dict.id;
        degreeView.setText(dict.name);
        if (operationType != 0) {
            if (isFormUnchanged()) {
                addDefine.setTextColor(getResources().getColor(R.color.white_50));
                addDefine.setClickable(false);
            } else {
                addDefine.setTextColor(getResources().getColor(R.color.white));
                addDefine.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opening a picker or the degree dialog hides the cursors of the school and major inputs.
        // Tapping those inputs shows their cursor again.
        switch (v.getId()) {
            case R.id.tv_school:
                schoolLabel.setVisibility(View.GONE);
                schoolInput.setVisibility(View.VISIBLE);
                schoolInput.setFocusable(true);
                schoolInput.setFocusableInTouchMode(true);
                schoolInput.requestFocus();
                inputMethodManager.showSoftInput(schoolInput, 0);
                break;
            case R.id.tv_major:
                majorLabel.setVisibility(View.GONE);
                majorInput.setVisibility(View.VISIBLE);
                majorInput.setFocusable(true);
                majorInput.setFocusableInTouchMode(true);
                majorInput.requestFocus();
                inputMethodManager.showSoftInput(majorInput, 0);
                break;
            case R.id.edtSchool:
                schoolInput.setCursorVisible(true);
                break;
            case R.id.edtSubjectName:
                majorInput.setCursorVisible(true);
                break;
            case R.id.edtTimeToSchool:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showDatePicker(0);
                break;
            case R.id.endTimeToSchool:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showDatePicker(1);
                break;
            case R.id.edtEducationalBg:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showDegreeDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A new entry closes at once only when school, major, degree, both dates and description
        // are all empty, and otherwise asks about unsaved content.
        if (operationType == 0) {
            if (isFormEmpty()) {// 什么都没有输入
                finish();
            } else {
                showUnsavedDialog();
            }
        } else if (operationType == 2) {
            // In edit mode, back closes directly only when nothing differs from the loaded record.
            if (isFormUnchanged()) {//什么也没修改
                finish();
            } else {
                showUnsavedDialog();
            }
        }
    }

    /**
     * 判断是否表单为空，都没有填写
     */
    private boolean isFormEmpty() {
        return TextUtil.isEmpty(schoolInput.getText().toString())
                && TextUtil.isEmpty(majorInput.getText().toString())
                && TextUtil.isEmpty(degreeView.getText().toString())
                && TextUtil.isEmpty(startTimeView.getText().toString())
                && TextUtil.isEmpty(endTimeView.getText().toString())
                && TextUtil.isEmpty(descriptionInput.getText().toString());

    }

    /**
     * 显示表单内容未保存dialog
     */
    private void showUnsavedDialog() {
        try {
            final CustomDialog unsavedDialog = new CustomDialog(context);
            unsavedDialog.setTitle(R.string.prompt);
            unsavedDialog.setMessage("编辑的内容尚未保存，是否保存？");
            // The positive button discards and closes. The negative button performs a click on
            // done, which runs the network check, validation and submit path, so the screen stays
            // open if validation fails.
            unsavedDialog.setPositiveButton(R.string.picker_view_btn_drop, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    unsavedDialog.dismiss();
                    finish();
                }
            });
            unsavedDialog.setNegativeButton(R.string.picker_view_btn_save, false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    unsavedDialog.dismiss();
                    addDefine.performClick();
                }
            });
            unsavedDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK reply replaces the description with its "miaoshu_value" extra. Setting the
        // text fires the description watcher, which updates the count and the done button.
        if (resultCode == Activity.RESULT_OK) {
            description = data.getStringExtra("miaoshu_value");
            descriptionInput.setText(description);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from messageHandler and the unsaved dialog, plays the
        // slide-to-right exit animation.
        overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);
    }
    private boolean isDegreeSelected() {
        // Degree 0 means nothing chosen, so the user is prompted with a toast and validation stops
        // here.
        if (degree != 0) {
            return true;
        }
        ToastFactory.showToast(context,context.getString(R.string.verify_degree_toast));
        return false;
    }

    /**
     * Created as a field on the main thread, so the no-argument Handler uses the main looper and
     * network callbacks can update views through it.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_IMAGE:
                    Bitmap newBitmap = (Bitmap) msg.obj;
                    photoView.setImageBitmap(newBitmap);
                    break;
                case MSG_UPLOAD_ERROR:
                    String message = (String) msg.obj;
                    if (TextUtil.isEmpty(message)) {
                        ToastFactory.getToast(context, getString(R.string.user_info_upload_error_toast)).show();
                    } else {
                        ToastFactory.getToast(context, message).show();

                    }
                    break;
                case MSG_SAVE_SUCCESS:
                    // The returned record is replaced by the submitted bean. In edit mode that is
                    // the edited copy, and for a new entry it is the same object.
                    if (msg.obj instanceof WorkAndEdu) {
                        workAndEdu = (WorkAndEdu) msg.obj;
                    }
                    if (operationType == 0) {
                        ToastFactory.showToast(context, getString(R.string.user_info_add_succuss));

                    } else {
                        ToastFactory.showToast(context, getString(R.string.user_info_save_succuss));
                    }
                    Intent intent = new Intent();
                    // sourceType 0 notifies the profile screens and any other value notifies the
                    // resume screens, then an ExperinceChangedEvent is posted on the default
                    // EventBus.
                    if (sourceType == 0) {
                        intent.setAction("change_profileinfo_Send");
                    } else {
                        intent.setAction("change_rusemeinfo_Send");
                    }
                    sendBroadcast(intent);

                    ExperinceChangedEvent eventDetail = new ExperinceChangedEvent();
                    EventBus.getDefault().post(eventDetail);
                    Intent intent1 = new Intent();
                    intent1.putExtra("clickIndex",clickIndex);
                    // New records receive the server eid as both id and educationId. Edited
                    // records already carry their ids.
                    if(operationType == 0){
                        workAndEdu.educationId =savedEducationId;
                        workAndEdu.id= savedEducationId;
                    }

                    intent1.putExtra("WorkAndEdu", workAndEdu);
                    setResult(RESULT_OK, intent1);
                    finish();
                    break;
                case MSG_SHOW_LOADING:
                    String message1 = (String) msg.obj;
                    // Only the first loading message creates a dialog. Later messages are ignored
                    // until the dialog is dismissed.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(EducationInfoEditUI.this);
                        loadingDialog.setMessage(message1);
                        loadingDialog.show();
                    }
                    break;
                case MSG_SHOW_TOAST:
                    String toastMsg = (String) msg.obj;
                    ToastFactory.getToast(context, toastMsg).show();
                    break;
                case MSG_DISMISS_LOADING:
                    // Closing and clearing the reference lets the next submit create a fresh
                    // dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                case MSG_SHOW_ERROR:
                    ToastFactory.getToast(context, (String) msg.obj).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null){
            // Removes pending messages and the delayed dropdown-resize runnable so none of them
            // touch views after the activity is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
    }
}
