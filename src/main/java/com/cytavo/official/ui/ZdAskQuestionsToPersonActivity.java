package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.ToastFactory;

/**
 * Asking a question: the user writes it here (10 to 100 characters), then chooses whom to ask in
 * ChoiceAskPeopleActivity.
 */
public class ZdAskQuestionsToPersonActivity extends BaseCustomTitleActivity {

    protected static final int MIN_LENGTH = 10;
    protected static final int MAX_LENGTH = 100;

    protected EditText questionInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_ask_question, "提问");
        questionInput = (EditText) findViewById(R.id.et_zd_question);
        final TextView count = (TextView) findViewById(R.id.tv_zd_question_count);
        count.setText("0 / " + MAX_LENGTH);
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(s.length() + " / " + MAX_LENGTH);
            }
        });
        findViewById(R.id.btn_zd_question_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = questionInput.getText().toString().trim();
                if (question.length() < MIN_LENGTH) {
                    ToastFactory.showToast(mContext, "问题至少" + MIN_LENGTH + "个字");
                } else if (question.length() > MAX_LENGTH) {
                    ToastFactory.showToast(mContext, "超过" + MAX_LENGTH + "字啦");
                } else {
                    submit(question);
                }
            }
        });
    }

    protected void submit(String question) {
        Intent intent = new Intent(mContext, ChoiceAskPeopleActivity.class);
        intent.putExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT, question);
        startActivity(intent);
        finish();
    }
}
