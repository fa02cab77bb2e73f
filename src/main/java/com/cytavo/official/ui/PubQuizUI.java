/*
 * Collects an interview write-up (company, position, city, date, round count, outcome, anonymity
 * and body text) and posts it as JSON to the interview API. Pickers, a city dictionary dialog and
 * a company search screen opened for result fill the views and fields. submit() checks them in a
 * fixed order, stopping with a toast at the first failure. Network callbacks post codes to a
 * Handler that shows or hides a loading dialog and reports the result, and a "0" code closes the
 * screen. The company can also arrive preset through intent extras.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.bean.City;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DatePickListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonPickerDialog;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布面经吐槽页面
 */
public class PubQuizUI extends BaseTitleActivity implements TextWatcher,
        View.OnClickListener, ResponseListener, CommonPickerDialog.onItemClickListener {

    static final String CLASS_NAME = "com.cytavo.official.ui.PubQuizUI";
    // 以下参数是用于点击企业搜索，自动填充企业名称使用
    public static final String INTENT_KEY_CORP_ID_KEY = "INTENT_KEY_CORP_ID";
    // 企业名称
    public static final String INTENT_KEY_CORP_NAME_KEY = "INTENT_KEY_CORP_NAME";
    // 调用搜索企业请求CODE
    public static final int REQUEST_SEARCH_CORP = 11;
    /**
     * Codes the network callbacks post to the handler. Each one maps to exactly one case in
     * handleMessage.
     */
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_HIDE_LOADING = 2;
    private static final int MSG_SUBMIT_SUCCESS = 3;
    private static final int MSG_SUBMIT_FAILURE = 4;
    private static final int MSG_NETWORK_ERROR = 5;
    private static final int MSG_NULL_DATA = 6;
    /**
     * Sent as the interview outcome. chanceListener sets it, and it stays 0 if the user never
     * touches the radio group.
     */
    private int chanceType = 0;// 0 不确定 1 面试不成功 2 面试成功
    /**
     * Must be greater than 0 for submit to continue. It is set from intent extras in onCreate or
     * from the search result in onActivityResult.
     */
    private long corpId;// 选择公司id
    private String corpName;// 公司名称
    String userName = null;// 用户名
    /**
     * Starts as an empty City and is filled by the city dialog. submit checks the city view text,
     * not this id, before sending city.getId().
     */
    private City city = new City();// 选择面试的城市bean
    private EditText positionEdit;// 职位
    private EditText contentEdit;// 面经内容
    private TextView daysView;// 选择轮数
    private TextView cityView;// 选择城市
    private Context context;
    private CheckBox anonymousBox;// 是否匿名
    // 选择轮数
    private CommonPickerDialog roundPicker;
    private TextView corpView;
    private TextView timeView;// 时间选择
    private DatePickerDialog datePicker;// 时间选择
    /**
     * Year, month and day last chosen in the date picker, which submit turns into the interview
     * timestamp. They stay 0 until a date is picked, but submit also requires the time view to be
     * non-empty first.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    private LoadingDialog loadingDialog;
    private InputMethodManager inputMethodManager;

    DatabaseManager userHelper = null;
    /**
     * Created with the activity on the main thread, so callbacks that post here have their dialog,
     * toast and finish work run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // The loading dialog is built and given its message only on the first request,
                    // then reused on later submits.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog((Activity) context);
                        loadingDialog
                                .setMessage(context
                                        .getString(R.string.feedback_commit));
                        loadingDialog.show();
                    } else {
                        loadingDialog.show();
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_SUBMIT_SUCCESS:
                    // Hides the keyboard tied to the content field before the toast and finish, so
                    // it does not stay open over the next screen.
                    inputMethodManager.hideSoftInputFromWindow(
                            contentEdit.getWindowToken(), 0);
                    ToastFactory.getToast(context,
                            getString(R.string.dis_success)).show();
                    finish();
                    break;
                case MSG_SUBMIT_FAILURE:
                    inputMethodManager.hideSoftInputFromWindow(
                            contentEdit.getWindowToken(), 0);
                    ToastFactory.getToast(context,
                            getString(R.string.dis_faile)).show();

                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context,
                            getString(R.string.network_error)).show();
                    break;
                case MSG_NULL_DATA:
                    ToastFactory.getToast(context,
                            getString(R.string.network_null)).show();
                    break;
            }
            // Every code, including unknown ones, still reaches the base Handler after the switch.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentLayout(R.layout.pubmianjin);
        /** 引用公共头部 */
        titleView.initWhiteTitle(this, getString(R.string.pub_mians));
        positionEdit = (EditText) findViewById(R.id.posionV);
        daysView = (TextView) findViewById(R.id.tv_time);
        // The time view uses R.id.time, so the click case in onClick must use the same
        // id or taps are ignored.
        timeView = (TextView) findViewById(R.id.time);
        cityView = (TextView) findViewById(R.id.tv_city);
        corpView = (TextView) findViewById(R.id.tv_pub_interview_exp_corp);
        timeView.setOnClickListener(this);
        corpView.setOnClickListener(this);
        daysView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        final RadioGroup chanceGroup = (RadioGroup) findViewById(R.id.radioGroup_ful);
        chanceGroup.setOnCheckedChangeListener(chanceListener);
        findViewById(R.id.tv_pub_interview_exp_submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.mian_content);
        contentEdit.addTextChangedListener(this);
        anonymousBox = (CheckBox) findViewById(R.id.cb_anonymous);
        userHelper = new DatabaseManager(context);
        User user = null;
        user = userHelper.getUserDao().getLoginUser();
        if (user != null) {
            userName = user.getUserName();
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 以下三个是用于点击企业搜索，自动填充企业名称使用
        // 企业ID
        corpId = getIntent().getLongExtra(INTENT_KEY_CORP_ID_KEY,
                getIntent().getLongExtra("corpId", 0));
        // 企业名称
        corpName = getIntent().getStringExtra(INTENT_KEY_CORP_NAME_KEY);
        // 显示企业
        corpView.setText(corpName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:// 选择城市
                showCityDialog();
                break;
            case R.id.tv_time:// 轮数
                showRoundPicker();
                break;
            case R.id.tv_pub_interview_exp_submit:
                // 提交信息
                submit();
                break;
            case R.id.time:
                showTimeDialog(true);
                break;
            case R.id.tv_pub_interview_exp_corp:
                // 当点击企业名称输入框的时候跳转到企业搜索页面
                Intent intent = new Intent(context, SearchCompanyActivity.class);
                // The search screen is opened for result. The chosen company comes back in
                // onActivityResult under REQUEST_SEARCH_CORP.
                intent.putExtra("title", "查找公司名称");
                intent.putExtra("INTENT_KEY_TYPE", 1);
                startActivityForResult(intent, REQUEST_SEARCH_CORP);
                break;
            default:
                break;
        }
    }

    /**
     * 打开选择城市窗口
     */
    private void showCityDialog() {

        // A new dictionary dialog is built on each tap. A selection stores both id and name in
        // city and shows the name.
        IDictDialog dialog = DictDialogFactory.createDialog(
                IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context,
                DictDataManager.DictType.CITY1);
        dialog.setTitle(context.getString(R.string.dialog_choise_city));
        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {

            @Override
            public void onDictItemClick(DictItem item) {
                city.setId(item.id);
                city.setName(item.name);
                cityView.setText(item.name);
            }
        });
        dialog.show();

    }

    /**
     * 显示选择轮数选择器
     */
    private void showRoundPicker() {

        // Built once and reused, with the nine fixed choices "1" to "9". The chosen text comes
        // back through onItemClick.
        if (roundPicker == null) {
            roundPicker = new CommonPickerDialog(context,
                    R.style.PickerViewDialogTheme);
            roundPicker.setTitle("选择轮数").setItems(
                    new String[]{"1", "2", "3", "4", "5", "6", "7", "8",
                            "9"});
            roundPicker.setonItemClickListener(this);
        }
        roundPicker.show();
    }

    /**
     * 时间选择
     */
    private void showTimeDialog(Boolean isintern) {
        String yearstr = getString(R.string.reg_time_to_school_year);
        String monthstr = getString(R.string.reg_time_to_school_month);
        String daystr = getString(R.string.reg_time_to_school_day);
        // The first call builds the picker and registers the listener. showDialog returns a
        // starting year, month and day that fill pick*. Later calls pass the stored pick* back, so
        // the picker reopens at the last position.
        if (datePicker == null) {
            datePicker = new DatePickerDialog(context,
                    R.style.PickerViewDialogTheme);
            datePicker.setTitle(context.getResources().getString(
                    R.string.content_postion_time));
            datePicker.setIsNowshow(true, false);
            int[] result = datePicker.showDialog(new DatePickListener() {

                @Override
                public void onDatePicked(int year, int month, int day, int pickYear,
                                         int pickMonth, int pickDay) {
                    // The view shows year, month and day joined with localized unit strings.
                    // start* keeps the same numbers for submit, while pick* keeps the picker's own
                    // position values for reopening.
                    timeView.setText(year + yearstr + month + monthstr + day
                            + daystr);
                    PubQuizUI.this.pickYear = pickYear;
                    PubQuizUI.this.pickMonth = pickMonth;
                    PubQuizUI.this.pickDay = pickDay;
                    // 选择的 年月日
                    PubQuizUI.this.startYear = year;
                    PubQuizUI.this.startMonth = month;
                    PubQuizUI.this.startDay = day;

                }
            });
            pickYear = result[0];
            pickMonth = result[1];
            pickDay = result[2];
        }
        datePicker.show(pickYear, pickMonth, pickDay);
    }

    @Override
    public void onBackPressed() {// 退出编辑触发本方法
        showGiveUpDialog();
    }

    /**
     * 弹出关闭对话框
     */
    private void showGiveUpDialog() {
        try {
            // 弹出对话框
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage(R.string.gaveup);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Confirming dismisses the dialog first and then finishes the activity.
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton(R.string.no, false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            // 保存异常日志
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * True only for one or more ASCII digits, so an empty string gives false. Calling it with null
     * throws NullPointerException.
     */
    public static boolean isDigits(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Validates in order: company, position, city, time, time not in the future, rounds, content.
     * Each failure shows a toast and returns before any request is built.
     */
    private void submit() {
        /** 判断公司id **/
        if (corpId <= 0) {
            ToastFactory.getToast(context, "请选择公司!").show();
            return;
        }
        /** 判断职位 **/
        String positionstr = positionEdit.getText().toString();// 调整容器
        // Length is counted in chars, with 2 to 20 inclusive accepted. For example, "PM" passes,
        // while 1 char or 21 chars is rejected.
        if (positionstr.length() > 20 || positionstr.length() < 2) {// 判定上传信息
            // 当输入信息少于2个字或大于20个字时，
            ToastFactory.getToast(context, getString(R.string.choise_mian_position))
                    .show();
            return;
        }
        /** 判断面试城市 **/
        String cityStr = cityView.getText().toString();
        // Only the displayed text is checked, which the city dialog sets together with city's id.
        if (TextUtil.isEmpty(cityStr)) {// 判定cityStr容器信息
            ToastFactory.getToast(context, "请选择面试城市!").show();
            return;
        }
        /** 判断面试时间 **/
        String timeStr = timeView.getText().toString();
        if (TextUtil.isEmpty(timeStr)) {// 判定timeStr容器是否为空
            ToastFactory.getToast(context, "请选择面试时间!").show();
            return;
        }
        /** 面试时间不能大于当前时间 **/
        long startTime = DateUtil.getTimeInMillis(startYear, startMonth, startDay);
        if (startTime > System.currentTimeMillis()) {
            ToastFactory.getToast(context, "请选择正确的面试时间!").show();
            return;
        }
        /** 判断面试轮数 **/
        String daysStr = daysView.getText().toString();
        // Because a digit match implies non-empty text, this passes whenever the round view holds
        // any text. Empty text falls to the else branch.
        if (!TextUtil.isEmpty(daysStr) || isDigits(daysStr)) {// 判定daysStr容器是否为空

        } else {
            ToastFactory.getToast(context, getString(R.string.choise_mian))
                    .show();
            return;
        }
        /** 判断面试内容 **/
        String content = contentEdit.getText().toString();
        // Empty text and text outside 10 to 500 chars inclusive show the same toast. For example,
        // 9 chars is rejected and 10 is accepted.
        if (TextUtils.isEmpty(content)) {
            // 当输入信息为空时，提交不成功
            ToastFactory.getToast(context,
                    getString(R.string.choise_mian_miaoshu)).show();
            return;

        } else if (content.length() < 10 || content.length() > 500) {

            // 当输入信息少于10个字或多于500个字时，提交不成功
            ToastFactory.getToast(context,
                    getString(R.string.choise_mian_miaoshu)).show();
            return;
        }
        /** 面经详细内容 **/
        PubQuizUI.PubRe request = new PubQuizUI.PubRe();
        /** 城市id **/
        request.cityId = city.getId();
        /** 公司ID **/
        request.corpId = corpId;
        /** 用户名字 **/
        request.userName = userName;
        /** 岗位名称 **/
        request.positionName = positionstr;
        /** 面试时间 **/
        request.startDate = startTime;
        // The round text comes from the picker's "1" to "9", so it normally parses to 1 to 9.
        request.days = TextUtil.parseIntSafe(daysStr);// 面试轮数
        /** 面试结果 **/
        request.chanceType = chanceType;
        /** 是否匿名 **/
        request.anonymous = anonymousBox.isChecked() ? 0 : 1;
        /** 面经内容 **/
        request.progress = contentEdit.getText().toString();
        // The request is serialized to JSON and posted. This activity receives the onStart2,
        // onWait, onResult2, onError2 and onComplete callbacks.
        NetworkManager.getInstance(context).requestSimple(
                ApiUrls.INTERVIEW_BASE_URL + ApiUrls.PUB_INTERVIEW_EXP, JsonUtil.toJson(request), this);
    }

    /**
     * Holds the values submit collected. It is turned into the request body by JsonUtil.toJson.
     */
    class PubRe extends BaseRequest {
        /**
         * 公司id
         **/
        long corpId;
        /**
         * 城市id
         **/
        int cityId;
        /**
         * 岗位
         **/
        String positionName;
        /**
         * 面试开始时间
         **/
        long startDate;
        /**
         * 轮数
         **/
        int days;
        /**
         * 面试结果(0默认，1不成功,2成功)
         **/
        int chanceType;
        /**
         * 面试过程
         **/
        String progress;
        /**
         * 是否匿名
         **/
        int anonymous;

        String userName;
    }

    /**
     * Success requires the "code" field to read exactly "0"; any other code posts the failure
     * message. A missing code or invalid JSON throws JSONException, which is only saved, so no
     * result toast appears.
     */
    @Override
    public void onResult2(String result) {
        try {
            JSONObject mainJson = new JSONObject(result);
            String code = mainJson.getString("code");
            if (!TextUtil.isEmpty(code) && code.equals("0")) {
                handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
            } else {

                handler.sendEmptyMessage(MSG_SUBMIT_FAILURE);
            }
        } catch (JSONException e) {
            CrashHandler.saveCrashLog(e);
        }

    }

    @Override
    public void onStart2() {
        // Shows the loading dialog as the request starts.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
    }

    @Override
    public void onWait() {
        // Hides the loading dialog, separately from any result message.
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
    }

    @Override
    public void onError2(NetworkException exception) {
        // A network exception is reported with the generic network-error toast.
        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
    }

    @Override
    public void onComplete() {
        // Each onComplete call posts MSG_NULL_DATA, which shows the network_null toast.
        handler.obtainMessage(MSG_NULL_DATA).sendToTarget();
    }

    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     */
    @Override
    public void onItemClick(String item) {
        daysView.setText(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no toast or finish runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Dismissing a still-visible loading dialog keeps its window from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stay at -1 until the first showTimeDialog fills them from the picker's starting values.
     */
    private int pickYear = -1;
    private int pickMonth = -1;
    private int pickDay = -1;
    private RadioGroup.OnCheckedChangeListener chanceListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the checked id from the group, which matches checkedId. Ids outside the three
            // cases leave chanceType unchanged.
            int index = group.getCheckedRadioButtonId();
            switch (index) {
                case R.id.no_say:
                    chanceType = 0;
                    break;
                case R.id.say_yes_no:
                    chanceType = 1;
                    break;
                case R.id.say_yes_yes:
                    chanceType = 2;
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A null intent, such as when the search screen is closed
        // without a choice, keeps the current company.
        if (requestCode == REQUEST_SEARCH_CORP && data != null) {
            CorpBean corpBean = (CorpBean) data.getSerializableExtra("corpsearchbean");// 选择企业的bean对象
            if (corpBean != null) {
                corpView.setText(corpBean.name);
                // The search result carries the id as a string. Long.parseLong throws
                // NumberFormatException if it is not a valid long.
                corpId = Long.parseLong(corpBean.corpId);
            }
        }
    }
}
