/*
 * Screen for editing a position's free-text description, returned to the caller as a trimmed
 * string under POSITION_INTRO_KEY. A text watcher keeps a length counter, capped at 5000 for
 * display only, and the Save button state current. Save enforces a minimum of two non-blank
 * characters. Back press compares the trimmed text with the original and asks before discarding
 * changes.
 */
package com.cytavo.official.chat.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.widget.ToastFactory;

public class EditPositionIntroActivity extends BaseCustomTitleActivity {

    public static final String POSITION_INTRO_KEY = "INTENT_KEY_POSITION_INTRO";

    private Button saveButton;
    private EditText introInput;
    private TextView countTip;
    private String originalIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_activity_edit_position_intro, "职位描述");
        initView();
        initListeners();
    }

    private void initView() {
        originalIntro = getIntent().getStringExtra(POSITION_INTRO_KEY);
        introInput = (EditText) findViewById(R.id.et_position_intro);
        countTip = (TextView) findViewById(R.id.tv_count_tip);
        saveButton = (Button) findViewById(R.id.btn_save);

        introInput.setText(originalIntro);
        // A null intro counts as length 0. The counter never shows more than 5000, even though the
        // field is not limited here.
        int length = originalIntro == null ? 0 : originalIntro.length();
        if (length > 5000) {
            length = 5000;
        }
        countTip.setText(length + " / 5000");
        updateSaveButton();
    }

    private void initListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String intro = introInput.getText().toString().trim();
                // The trimmed text must be at least 2 characters long. The button is already
                // enabled at 1 character, so tapping it then shows the limit toast instead of
                // returning.
                if (intro.length() < 2) {
                    ToastFactory.showToast(mContext, getString(R.string.position_intro_info_limit));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(POSITION_INTRO_KEY, intro);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        introInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same capped counter as on start; for example, 5200 characters display as "5000 /
                // 5000".
                int length = s.length();
                if (length > 5000) {
                    length = 5000;
                }
                countTip.setText(length + " / 5000");
                updateSaveButton();
            }
        });
    }

    private void updateSaveButton() {
        String tempString = introInput.getText().toString().trim();
        // Enabled as soon as any non-whitespace character exists.
        if (tempString.length() > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /** 如果数据被修改则弹出对话框询问 */
    @Override
    public void onBackPressed() {
        // With no original, leaving prompts only if something non-blank was typed. Otherwise both
        // sides are compared trimmed, so " abc" and "abc" count as unchanged.
        if (originalIntro == null) {
            if (introInput.getText().toString().trim().length() > 0) {
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        } else if (originalIntro.trim().equals(introInput.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * "继续编辑" only closes the dialog. "取消" closes the screen without a result. Dialog errors are
     * logged, and in that case the back press has no effect.
     */
    private void showDiscardDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("编辑的内容尚未保存，是否继续编辑？");
            dialog.setPositiveButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

}
