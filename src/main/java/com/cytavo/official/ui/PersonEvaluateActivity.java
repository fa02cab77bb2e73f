/*
 * Hosts a form where the user writes a 10–300 character evaluation of another person's experience,
 * picks their relation, and submits it. It runs in one of two modes chosen by an intent flag. In
 * invite mode it first fetches invitation details over the network, stores them in fields, and the
 * handler then fills the header, hint and relation picker. In direct mode it fills these from
 * intent extras at once. Network callbacks never touch views: they post coded messages to the
 * handler, which shows loading, results and dialogs. The submit label is enabled only while the
 * text reaches 10 characters and a relation has been picked.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.AppraiseInviteBean;
import com.cytavo.official.bean.AppraiseInviteResponseBean;
import com.cytavo.official.bean.InvitePingJiaResponse;
import com.cytavo.official.bean.PersonEvaluateCompleted;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class PersonEvaluateActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, DictDialogCallbacks.OnDictItemClickListener {

    /**
     * Of these keys, onCreate reads only the appraise id, type and boolean keys; the other values
     * it reads use literal key strings.
     */
    public static final String APPRAISE_ID_EXTRA = "appraiseId";
    public static final String RESPONSE_EXP_ID_EXTRA = "responseexpId";
    public static final String RESPONSE_TO_UID_EXTRA = "responsetoUid";
    public static final String RESPONSE_EXP_TYPE_EXTRA = "responseexpType";
    public static final String RESPONSE_EXP_GENDER_EXTRA = "responseexpGender";
    public static final String RESPONSE_CONTENT_EXTRA = "responseContent";
    public static final String TYPE_EXTRA = "type";
    public static final String BOOLEAN_EXTRA = "boolean";
    /**
     * onActivityResult compares against this code, and a matching RESULT_OK closes this screen
     * too.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Handler message codes. Loading and submitting post different start and end codes, but the
     * handler shares one case for both starts and one for both ends.
     */
    private final int MSG_SUBMIT_SUCCESS = 2012;
    private final int MSG_SUBMIT_ERROR = 2013;
    private final int MSG_SUBMIT_FAIL = 20132;
    private final int MSG_SHOW_LOADING = 2014;
    private final int MSG_HIDE_LOADING = 2015;
    private final int MSG_LOAD_SUCCESS = 20121;
    private final int MSG_LOAD_FAIL = 20131;
    private final int MSG_NETWORK_ERROR = 20134;
    private final int MSG_LOAD_START = 20141;
    private final int MSG_LOAD_END = 20151;
    @SuppressWarnings("unused")
    private boolean pendingFlag;
    private String pendingText;
    /**
     * Selects which branch onDictItemClick runs; PersonConnect is its only constant.
     */
    public enum FilterType {
        PersonConnect(1);
        FilterType(int index) {
        }
    }
    private FilterType filterType = FilterType.PersonConnect;
    private TextView titleText;
    private ImageView leftButton;
    private TextView nameText, personConnectText, errorTipText, lengthText;
    private int lastLength;
    /**
     * Upper bound used by the character counter, the remaining-count text and the EditTextHelper
     * binding.
     */
    private int maxLength = 300;
    /**
     * remainingLength starts at maxLength and is recomputed in onTextChanged only while it is
     * still positive.
     */
    private int remainingLength = maxLength, currentLength, selectionStart, selectionEnd;
    private EditText evaluateEdit;
    private TextView completeText;
    private LinearLayout meLayout, tou1Layout, iiiLayout, text3Layout;
    private RelativeLayout realTabLayout, emptyLayout;
    /**
     * Set from the boolean extra. It decides whether the invite is loaded, which ids go into the
     * submission and how a successful submit is reported.
     */
    public boolean fromInvite;
    public int appraiseId = 0;
    public int evaluateType = 0;
    private String content, major, company, position, school, name;
    /**
     * expId, toUid, expType and targetGender come from the invite response; expType stays -1 until
     * a load sets it. relation holds the id sent on submit, and textLength is the untrimmed length
     * recorded by the text watcher.
     */
    private int expId, toUid, expType = -1, relation, targetGender, textLength = 0, intentGender;
    /**
     * Set only after a successful submit in invite mode; onClick then ignores further submit taps
     * because this screen stays open behind the success dialog.
     */
    private boolean submitted;
    /**
     * Experience id and type from the intent, used for the submission in direct mode.
     */
    private int expIdExtra, expTypeExtra;
    /**
     * Created lazily on the first start message and set back to null when closed, so each request
     * gets a new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case below runs on the UI thread no matter which thread the network callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_SUCCESS:
                    // Invite mode keeps the screen open and shows a dialog that offers to open the
                    // person's card. Direct mode shows a toast, returns RESULT_OK to the caller
                    // and closes.
                    if (fromInvite) {
                        showSuccessDialog();
                        submitted = true;
                    } else {
                        Toast.makeText(mContext, "评价成功，对方确认后将展示在他的简历中", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case MSG_SUBMIT_ERROR: {
                    String data = (String) msg.obj;
                    ToastFactory.getToast(mContext, data).show();
                }
                break;
                // Header text comes from the loaded content, or a placeholder if it is empty. A
                // gender of 2 selects the feminine hint and title; any other value, including the
                // default 0, selects the masculine ones.
                case MSG_LOAD_SUCCESS:
                    setContentVisible(true);
                    if (TextUtil.isEmpty(content)) {
                        nameText.setText("他在....的经历");
                    } else {
                        nameText.setText(content);
                    }
                    if (targetGender == 2) {
                        evaluateEdit.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点，与她合作的整体感觉，10-300字。");
                        titleText.setText("对她的评价");
                    } else {
                        evaluateEdit.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点，与他合作的整体感觉，10-300字。");
                        titleText.setText("对他的评价");
                    }
                    // An expType of 0 fixes relation to 10 and locks the picker. Any other value
                    // shows the placeholder label, which keeps submit disabled until the user
                    // picks a relation.
                    if (expType == 0) {
                        personConnectText.setClickable(false);
                        personConnectText.setText("同学");
                        relation = 10;
                    } else {
                        personConnectText.setText("必选");
                        personConnectText.setClickable(true);
                    }
                    break;
                // The response fields were already copied before the code check, so a failed load
                // still renders whatever the server returned and then toasts the server's message.
                case MSG_LOAD_FAIL:
                    setContentVisible(true);
                    if (TextUtil.isEmpty(content)) {
                        nameText.setText("他在....的经历");
                    } else {
                        nameText.setText(content);
                    }
                    if (targetGender == 2) {
                        evaluateEdit.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点，与她合作的整体感觉，10-300字。");
                        titleText.setText("对她的评价");
                    } else {
                        evaluateEdit.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点，与他合作的整体感觉，10-300字。");
                        titleText.setText("对他的评价");
                    }
                    // The fixed relation is applied only if the response carried some data.
                    // Example: content empty and toUid, targetGender and expId all 0 means nothing
                    // came back, so the picker stays open even though expType is 0.
                    if (!TextUtil.isEmpty(content) || toUid != 0 || targetGender != 0
                            || expId != 0) {
                        if (expType == 0) {
                            personConnectText.setClickable(false);
                            personConnectText.setText("同学");
                            relation = 10;
                        } else {
                            personConnectText.setText("必选");
                            personConnectText.setClickable(true);
                        }
                    } else {
                        personConnectText.setText("必选");
                        personConnectText.setClickable(true);
                    }
                    ToastFactory.getToast(mContext, (String) msg.obj).show();
                    break;
                // Hides the form and shows the empty layout; its error tip is clickable and
                // reloads the invite. msg.obj is not read here.
                case MSG_NETWORK_ERROR:
                    setContentVisible(false);
                    break;
                case MSG_SHOW_LOADING:
                case MSG_LOAD_START:
                    // Both start codes pass the dialog text in msg.obj; an existing dialog is
                    // reused and only its message is replaced.
                    String data = (String) msg.obj;
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(PersonEvaluateActivity.this);
                    }
                    loadingDialog.setMessage(data);
                    loadingDialog.show();
                    break;
                case MSG_SUBMIT_FAIL:
                    // Invite mode shows the server's message in a modal dialog with "！" appended,
                    // while direct mode uses a toast. Failures while building the dialog are
                    // logged, not rethrown.
                    if (fromInvite) {
                        try {
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle(R.string.prompt);
                            dialog.setVisible();
                            dialog.setMessage((String) msg.obj + "！");
                            dialog.setNegativeButton("确定", false,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    } else {
                        ToastFactory.getToast(mContext, (String) msg.obj).show();
                    }
                    break;
                case MSG_LOAD_END:
                case MSG_HIDE_LOADING:
                    // Checks isShowing so that an end message arriving without a matching start,
                    // or a second end message, does nothing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the extras are handled, because the direct-mode branch writes
        // to nameText, personConnectText and the title straight away.
        setContentView(R.layout.activity_person_evaluate);
        initViews();

        if (getIntent() != null) {
            appraiseId = getIntent().getIntExtra(APPRAISE_ID_EXTRA, 0);
            evaluateType = getIntent().getIntExtra(TYPE_EXTRA, 0);
            fromInvite = getIntent().getBooleanExtra(BOOLEAN_EXTRA, false);
            expTypeExtra = getIntent().getIntExtra("expType", 0);
            name = getIntent().getStringExtra("name");
            school = getIntent().getStringExtra("school");
            major = getIntent().getStringExtra("major");
            expIdExtra = getIntent().getIntExtra("expId", 0);
            expTypeExtra = getIntent().getIntExtra("expType", 0);
            company = getIntent().getStringExtra("company");
            position = getIntent().getStringExtra("position");
            intentGender = getIntent().getIntExtra("gender", 0);
        }
        // Only the invite id is needed to fetch the details; the header and picker are set later
        // when the handler gets the load result.
        if (fromInvite) {
            AppraiseInviteBean bean = new AppraiseInviteBean();
            bean.apprsInvitId = appraiseId;
            loadInvite(bean);
        } else {
            // An expTypeExtra of 1 builds a work-experience header from name, company and position
            // and leaves the picker usable. Any other value builds a study header from school and
            // major, disables the picker and fixes relation to 10.
            if (expTypeExtra == 1) {
                nameText.setText(name + "在“" + company + "任" + position + "”的工作经历");
                personConnectText.setClickable(true);
            } else {
                nameText.setText(name + "在“" + school + "就读" + major + "”的学习经历");
                personConnectText.setClickable(false);
                personConnectText.setEnabled(false);
                personConnectText.setText("同学");
                relation = 10;
            }
            // Same gender rule as the invite path: 2 selects the feminine hint and title, anything
            // else the masculine ones.
            if (intentGender == 2) {
                evaluateEdit.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点,与她合作的整体感觉，10-300字。");
                titleText.setText("对她的评价");
            } else {
                evaluateEdit.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点,与他合作的整体感觉，10-300字。");
                titleText.setText("对他的评价");
            }
        }
        bindClickListeners();
        setupTextWatcher();
    }

    /**
     * Serializes the bean to JSON and sends it as a GET request. Each callback below only posts a
     * handler message, so the loading dialog, form and toasts change on the UI thread.
     */
    private void loadInvite(AppraiseInviteBean bean) {
        String url = ApiUrls.APPRAISE_INVITE_DETAIL;
        String json = JsonUtil.toJson(bean);
        NetworkManager http = NetworkManager.getInstance(this);
        http.requestGet(url, json, null, new ResponseListener() {
            @Override
            public void onResult2(String result) {
                AppraiseInviteResponseBean appraiseInvite = JsonUtil.parseAppraiseInvite(result);
                // An unparsable result returns without posting anything, so the form keeps its
                // current state.
                if (appraiseInvite == null) {
                    return;
                }
                // Copied before the code check so that the success and failure cases of the
                // handler can both use them.
                content = appraiseInvite.data.content;
                expId = appraiseInvite.data.expId;
                toUid = appraiseInvite.data.toUid;
                expType = appraiseInvite.data.expType;
                targetGender = appraiseInvite.data.gender;
                if (appraiseInvite.code == 0) {
                    handler.obtainMessage(MSG_LOAD_SUCCESS).sendToTarget();
                } else {
                    try {
                        // The post is wrapped so that an exception here goes to the crash log
                        // instead of escaping the network callback.
                        handler.obtainMessage(MSG_LOAD_FAIL, appraiseInvite.data.msg).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }

            @Override
            public void onStart2() {
                // Loading reuses the submitting text as the dialog message.
                String data = getString(R.string.dlg_msg_submiting);
                handler.obtainMessage(MSG_LOAD_START, data).sendToTarget();
            }

            @Override
            public void onWait() {
                // onWait posts the end code that closes the loading dialog.
                handler.sendEmptyMessage(MSG_LOAD_END);
            }

            @Override
            public void onError2(NetworkException e) {
                handler.obtainMessage(MSG_NETWORK_ERROR,
                        getString(R.string.network_error)).sendToTarget();
            }

            // Posts the same network-error code as onError2 with different text; the handler
            // ignores the text for that code, so only the form is hidden.
            @Override
            public void onComplete() {
                handler.obtainMessage(MSG_NETWORK_ERROR, getString(R.string.network_null)).sendToTarget();
            }
        });

    }

    /**
     * Binds every view field once. The submit label starts dimmed with semi-transparent white, and
     * the header starts with a placeholder until real data arrives.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.texttitle);
        nameText = (TextView) findViewById(R.id.name);
        leftButton = (ImageView) findViewById(R.id.leftBtn);
        personConnectText = (TextView) findViewById(R.id.my_personConnect_text);
        errorTipText = (TextView) findViewById(R.id.error_tip_tv);
        lengthText = (TextView) findViewById(R.id.textViewLength);
        evaluateEdit = (EditText) findViewById(R.id.evaluateConvert);
        completeText = (TextView) findViewById(R.id.evaluateComplete);
        meLayout = (LinearLayout) findViewById(R.id.layout_me_relative);
        tou1Layout = (LinearLayout) findViewById(R.id.tou1);
        iiiLayout = (LinearLayout) findViewById(R.id.layout_iii);
        text3Layout = (LinearLayout) findViewById(R.id.text3);
        realTabLayout = (RelativeLayout) findViewById(R.id.realtabcon);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        completeText.setTextColor(Color.parseColor("#80ffffff"));
        nameText.setText("他在....的经历");
    }

    private void setContentVisible(boolean isVisible) {
        // The form parts are shown together while emptyLayout takes the opposite state, so exactly
        // one of the form and the empty view is visible.
        meLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tou1Layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        iiiLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        text3Layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        realTabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.xianer).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void bindClickListeners() {
        // This activity handles all of these clicks in onClick, which switches on the view id.
        completeText.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        errorTipText.setOnClickListener(this);
        personConnectText.setOnClickListener(this);
    }

    /**
     * 文本编辑监听
     */
    private void setupTextWatcher() {
        // onTextChanged keeps currentLength at the new length and remainingLength at maxLength
        // minus the length, for example 300 − 120 = 180.
        evaluateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                if (remainingLength > 0) {
                    remainingLength = maxLength - evaluateEdit.getText().length();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before any edits below, so the over-limit delete works
                // from the cursor position of this change.
                selectionStart = evaluateEdit.getSelectionStart();
                selectionEnd = evaluateEdit.getSelectionEnd();
                textLength = s.length();
                // Submit is enabled only for an untrimmed length of at least 10 with a relation
                // chosen. Example: 12 characters with the placeholder label still showing stays
                // disabled, and 9 characters with a relation chosen also stays disabled.
                if (textLength < 10) {
                    completeText.setClickable(false);
                    completeText.setEnabled(false);
                    completeText.setTextColor(Color.parseColor("#80ffffff"));
                } else {
                    if (personConnectText.getText().toString().trim().equals("必选")) {
                        completeText.setClickable(false);
                        completeText.setEnabled(false);
                        completeText.setTextColor(Color.parseColor("#80ffffff"));
                    } else {
                        completeText.setClickable(true);
                        completeText.setEnabled(true);
                        completeText.setTextColor(Color.WHITE);
                    }

                }
                // Each newline becomes a space, so the comment stays on one line. Replacing one
                // character with one keeps the indices valid, and editing the Editable here runs
                // this watcher again on the new text.
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == '\n') {
                        s.replace(i, i + 1, " ");
                    }
                }
                // When the text exceeds 300 characters, it removes from one character before the
                // selection start to the selection end. With a collapsed cursor at 301, that is
                // the single character just typed.
                if (s.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                }
                // The count ignores leading and trailing spaces, so "  abc  " shows 297 remaining.
                updateLengthText(s.toString().trim().length());
            }
        });
        // The helper is bound to the same lengthText with the same maxLength, so it and this
        // watcher both write the counter.
        EditTextHelper.bindLengthCounter(mContext, evaluateEdit, lengthText, maxLength);
    }

    /**
     * 更新剩余字数
     *
     * @param editLength 当前编辑框内字符的长度
     */
    private void updateLengthText(int editLength) {
        // Shows the remaining count as maxLength minus the given length, for example 300 − 45
        // gives "45"'s counterpart "255".
        lengthText.setText(String.valueOf(maxLength - editLength));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the relation dictionary in a secondary dialog. The inline listener stores the
            // picked id and label, then rechecks whether submit can be enabled using the last
            // textLength.
            case R.id.my_personConnect_text: {
                filterType = FilterType.PersonConnect;
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                        DictDataManager.DictType.RELATION);
                dialog.setTitle(getString(R.string.your_connect));
                dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        String display = item.name;
                        relation = item.id;
                        personConnectText.setText(display);
                        // textLength is the untrimmed length from afterTextChanged, the same value
                        // the watcher uses for its own enable rule.
                        if (textLength >= 10) {
                            completeText.setClickable(true);
                            completeText.setEnabled(true);
                            completeText.setTextColor(Color.WHITE);
                        } else {
                            completeText.setClickable(false);
                            completeText.setEnabled(false);
                            completeText.setTextColor(Color.parseColor("#80ffffff"));
                        }
                    }
                });
                dialog.show();
            }
            break;
            case R.id.evaluateComplete:
                // Once an invite-mode submit has succeeded, further taps do nothing.
                if (submitted) {
                    return;
                }
                // This uses the trimmed length, while the watcher uses the untrimmed one. Example:
                // eight letters followed by two spaces enables the button at length 10, but the
                // click sees 8, dims the button again and returns.
                if (evaluateEdit.getText().toString().trim().length() < 10 || personConnectText.getText().toString().trim().equals("必选")) {
                    completeText.setClickable(false);
                    completeText.setEnabled(false);
                    completeText.setTextColor(Color.parseColor("#80ffffff"));
                    return;
                }
                // A trimmed length over 300 keeps the button active so the user can shorten the
                // text and try again.
                if (evaluateEdit.getText().toString().trim().length() > 300) {
                    Toast.makeText(mContext, "请输入10-300字", Toast.LENGTH_SHORT).show();
                    completeText.setClickable(true);
                    completeText.setEnabled(true);
                    completeText.setTextColor(Color.WHITE);
                    return;
                }
                PersonEvaluateCompleted personEvaluateCompleted = new PersonEvaluateCompleted();
                personEvaluateCompleted.relation = relation;
                // The comment is sent untrimmed, including any leading or trailing spaces.
                personEvaluateCompleted.comment = evaluateEdit.getText().toString();
                // Invite mode sends the loaded experience ids and the invitation id; direct mode
                // sends the intent ids with invitation id 0.
                if (fromInvite) {
                    personEvaluateCompleted.expId = expId;
                    personEvaluateCompleted.expType = expType;
                    personEvaluateCompleted.invitationId = appraiseId;
                } else {
                    personEvaluateCompleted.expId = expIdExtra;
                    personEvaluateCompleted.expType = expTypeExtra;
                    personEvaluateCompleted.invitationId = 0;
                }
                submitEvaluate(personEvaluateCompleted);
                break;
            case R.id.leftBtn:
                finish();
                break;
            // The error tip retries the invite load with the same appraiseId after a network
            // error.
            case R.id.error_tip_tv:
                AppraiseInviteBean bean = new AppraiseInviteBean();
                bean.apprsInvitId = appraiseId;
                loadInvite(bean);
                break;
        }
    }

    /**
     * 提交评论
     *
     * @param personEvaluateCompleted 评论单元
     */
    private void submitEvaluate(PersonEvaluateCompleted personEvaluateCompleted) {
        // Posts the submission as JSON with the same listener pattern as loadInvite. Code 0 means
        // success, any other code passes the server's "msg" to the fail case, and transport errors
        // use the submit-error toast.
        String url = ApiUrls.APPRAISE_SUBMIT;
        String json = JsonUtil.toJson(personEvaluateCompleted);
        NetworkManager http = NetworkManager.getInstance(this);
        http.requestGet(url, json, null, new ResponseListener() {
            @Override
            public void onResult2(String result) {
                InvitePingJiaResponse invitePingJia = JsonUtil.parseInvitePingJia(result);
                // An unparsable result posts nothing, so no success or failure is reported for it.
                if (invitePingJia == null) {
                    return;
                }
                String msg = invitePingJia.data.get("msg");
                if (invitePingJia.code == 0) {
                    handler.obtainMessage(MSG_SUBMIT_SUCCESS).sendToTarget();
                } else {
                    try {
                        handler.obtainMessage(MSG_SUBMIT_FAIL, invitePingJia.data.get("msg")).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }

            @Override
            public void onStart2() {
                String data = getString(R.string.dlg_msg_submiting);
                // The loading dialog opens on start and is closed by the hide message posted from
                // onWait.
                handler.obtainMessage(MSG_SHOW_LOADING, data).sendToTarget();
            }

            @Override
            public void onWait() {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }

            @Override
            public void onError2(NetworkException e) {
                handler.obtainMessage(MSG_SUBMIT_ERROR,
                        getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onComplete() {
                handler.obtainMessage(MSG_SUBMIT_ERROR, getString(R.string.network_null)).sendToTarget();
            }
        });

    }

    /**
     * Shows a modal prompt with a fixed resubmit message and a single dismiss button; construction
     * errors are printed and saved to the crash log.
     */
    private void showSubmitFailDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setVisible();
            dialog.setMessage("提交失败，请重新提交！");
            dialog.setNegativeButton("确定", false,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @SuppressWarnings("unused")
    private void showDuplicateDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setVisible();
            if (targetGender == 2) {
                dialog.setMessage("您已对她评价，不能重复评价！");
            } else {
                dialog.setMessage("您已对他评价，不能重复评价！");
            }
            dialog.setNegativeButton("确定", false,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Offers two actions after an invite-mode success. The cancel-labelled button dismisses the
     * dialog and finishes the activity. The other opens SelfCardActivity for toUid and leaves this
     * screen open, so submitted is what blocks a second submit.
     */
    private void showSuccessDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("评价成功，对方确认后将展示在他的名片中，是否前往查看他的名片？");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton("前往查看", false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", toUid);
                    mContext.startActivity(intent);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 展示选择字典的对话框
     *
     * @param dictType 使用何种数据类型
     * @param title    对话框标题
     */
    private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType, String title,
                                boolean hasGroup) {
        // Builds a dictionary dialog of the given type and routes selections to onDictItemClick.
        // When hasGroup is set it clears any earlier selection first.
        IDictDialog dialog = DictDialogFactory.create(type, mContext, dictType);
        dialog.setTitle(title);
        if (hasGroup) {
            dialog.clearSelection();
        }
        dialog.setOnItemSelectListener(PersonEvaluateActivity.this);
        dialog.show();
    }

    /**
     * Dispatches on filterType; the PersonConnect branch applies the same relation and enable
     * logic as the inline picker listener in onClick.
     */
    @Override
    public void onDictItemClick(DictItem dictItem) {
        switch (filterType) {
            case PersonConnect:
                String display = dictItem.name;
                relation = dictItem.id;
                personConnectText.setText(display);
                if (textLength >= 10) {
                    completeText.setClickable(true);
                    completeText.setEnabled(true);
                    completeText.setTextColor(Color.WHITE);
                } else {
                    completeText.setClickable(false);
                    completeText.setEnabled(false);
                    completeText.setTextColor(Color.parseColor("#80ffffff"));
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE closes this screen; other results are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending handler messages so no network outcome can touch views after destroy,
            // then closes any loading dialog still showing.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
    }
}
