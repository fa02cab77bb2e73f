/*
 * Edits the user's self-introduction and saves it over the network. The starting text comes from
 * the "aboutme" extra. A TextWatcher turns newlines into spaces and updates the
 * remaining-character counter. It also enables the title's done button only while the trimmed text
 * differs from the starting text. Saving accepts empty text or 10 to 500 trimmed characters. The
 * network callbacks post messages to handler, which shows and hides the loading dialog and toasts
 * errors; on success it broadcasts change_profileinfo_Send and finishes. Pressing back with
 * changes opens a dialog that discards or saves.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 自我介绍修改器
 */
public class IntroduceMyselfUI extends BaseCustomTitleActivity implements View.OnClickListener {
    private EditText editText;
    private TextView countView;

    private Context context;
    private DatabaseManager accountManager;
    private LoadingDialog loadingDialog;
    /**
     * Baseline for isUnchanged; loadAboutMe replaces null with "", so equals can always be called
     * on it.
     */
    private String originalText;
    /**
     * Trimmed text after the latest edit; feeds the counter.
     */
    private String currentText = "";

    private static final int MAX_LENGTH = 500;

    /**
     * Message codes for handler; they only need to differ from each other.
     */
    private final int msgSaveSuccess = 2012;
    private final int msgToast = 2013;
    private final int msgShowLoading = 2014;
    private final int msgHideLoading = 2015;

    /**
     * Created during construction on the main thread, so the network callbacks can post UI work
     * here from any thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case msgToast:
                    ToastFactory.getToast(context, (String) msg.obj).show();
                    break;

                case msgShowLoading:
                    String message = (String) msg.obj;
                    // Created lazily and set back to null when hidden, so each show after a hide
                    // builds a new dialog.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(IntroduceMyselfUI.this);
                    }
                    loadingDialog.setMessage(message);
                    loadingDialog.show();
                    break;

                case msgHideLoading:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                case msgSaveSuccess:
                    // Success path: toast, tell listeners the profile changed, then close the
                    // editor.
                    ToastFactory.getToast(context,
                            getString(R.string.user_info_save_succuss)).show();
                    Intent intent = new Intent();
                    intent.setAction("change_profileinfo_Send");
                    sendBroadcast(intent);

                    finish();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);

        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduce_myself,
                getString(R.string.profile_to_my));

        context = this;
        accountManager = new DatabaseManager(this);
        initViews();
        loadAboutMe();
    }

    private void loadAboutMe() {
        originalText = getIntent().getExtras().getString("aboutme");
        if (originalText != null) {
            editText.setText(originalText);
            // The cursor goes to the trimmed length; for "abc  " it lands after "c", before the
            // trailing spaces.
            editText.setSelection(originalText.trim().length());
        } else {
            // An absent extra counts as an empty introduction, so any typed text enables the done
            // button.
            originalText = "";
        }
    }

    private void initViews() {
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(this);
        addDefine.setTextColor(getResources().getColor(R.color.white_50));
        // Starts disabled because nothing has changed yet; the TextWatcher re-enables it.
        addDefine.setClickable(false);
        ll_title_btn_save.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.edit_myself);
        // Caps the raw text, spaces included, at 500 characters; the save check applies the same
        // limit after trimming.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_LENGTH)
        });
        countView = (TextView) findViewById(R.id.count_tv);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares trimmed text, so adding only leading or trailing spaces keeps the
                // button disabled.
                if (isUnchanged()) {
                    addDefine.setTextColor(getResources().getColor(R.color.white_50));
                    addDefine.setClickable(false);
                } else {
                    addDefine.setTextColor(getResources().getColor(R.color.white));
                    addDefine.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each replace swaps one character for one, so the length and the loop indices
                // stay valid.
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == '\n') {
                        s.replace(i, i + 1, " ");
                    }
                }
                currentText = s.toString().trim();
                int length = currentText.length();
                // Counter shows 500 minus trimmed length; 12 characters with 2 trailing spaces
                // gives 10, shown as 490.
                updateCounter(length);
            }
        });

        EditTextHelper.limitLength(this, editText, countView, MAX_LENGTH);
    }

    private void updateCounter(int length) {
        countView.setText(String.valueOf(MAX_LENGTH - length));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addDefine) {
            // Empty text is allowed so the introduction can be cleared; 1 to 9 characters, for
            // example 5, gets the warning toast instead.
            if ((editText.getText().toString().trim().length() >= 10
                    && editText.getText().toString().trim().length() <= MAX_LENGTH)
                    || editText.getText().toString().trim().length() == 0) {
                myUser user = new myUser();
                user.setDescription(editText.getText().toString().trim());
                submitIntroduction(user);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.user_slow_introduce),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    private void submitIntroduction(myUser user) {
        // The myUser object is serialized to JSON and sent with SAVE_PROFILE_URL.
        NetworkManager.getInstance(this).requestGet(ApiUrls.SAVE_PROFILE_URL, JsonUtil.toJson(user), null, new ResponseListener() {
            @Override
            public void onStart2() {
                handler.obtainMessage(msgShowLoading, getString(R.string.dlg_msg_submiting))
                        .sendToTarget();
            }

            @Override
            public void onResult2(String json) {
                BaseResponse response = JsonUtil.parseHttpResponse(json);

                // An unparsable reply posts nothing; any dialog is left to onWait to hide.
                if (response == null) return;

                // Code 0 means saved; any other code toasts the server's message.
                if (response.getCode() == 0) {
                    handler.obtainMessage(msgSaveSuccess).sendToTarget();
                } else {
                    try {
                        handler.obtainMessage(msgToast, response.getMsg()).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }

            @Override
            public void onError2(NetworkException e) {
                handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onWait() {
                // Hides the loading dialog that onStart2 opened.
                handler.sendEmptyMessage(msgHideLoading);
            }

            @Override
            public void onComplete() {
                handler.obtainMessage(msgToast, getString(R.string.network_null)).sendToTarget();
            }
        });

    }

    /**
     * Request body for the save; only description carries the edited text.
     */
    private class myUser extends BaseRequest {
        String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    // 相比初始状态=未修改
    private boolean isUnchanged() {
        // originalText is not trimmed, so an untouched original "hi " compares against "hi" and
        // counts as changed.
        return originalText.equals(editText.getText().toString().trim());
    }

    private void showUnsavedDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未保存，是否保存？");
            dialog.setPositiveButton(R.string.picker_view_btn_drop, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Saving goes through addDefine.performClick, so the same length check and request as
            // the done button apply.
            dialog.setNegativeButton(R.string.picker_view_btn_save, false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    addDefine.performClick();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }


    @Override
    public void onBackPressed() {
        if (isUnchanged()) {
            this.finish();
        } else {
            showUnsavedDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so a late save result cannot toast or call finish after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
    }

}
