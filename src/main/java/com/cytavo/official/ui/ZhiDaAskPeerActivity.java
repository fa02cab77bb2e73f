/*
 * Lets the user write a question to people chosen on an earlier screen and send it through
 * ASK_PEER. onCreate reads the selected people from the intent, shows up to three avatars and
 * wires the listeners. A TextWatcher caps the text at maxWords, updates the counter and enables
 * submit once at least ten characters are present. Submit makes the button unclickable and posts
 * the trimmed text with the comma-joined uids. On success it opens AnsweredDetailActivity for the
 * new questionId and finishes; onFinish makes the button clickable again. Leaving through the back
 * button with text present asks first.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.EditTextHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageViewWithVipIcon;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * @Title: ZhiDaAskPeerActivity.java
 * @Description: 编辑提问页，用于选中人员，输入提问内容
 */
public class ZhiDaAskPeerActivity extends BaseCustomTitleActivity {

    /**
     * 导航栏
     */
    private ImageView backButton;

    private LinearLayout avatarContainer;
    private ImageView moreButton;
    private EditText questionInput;
    private TextView wordCountView;
    /**
     * 提交
     */
    private Button submitButton;

    /**
     * People passed in under "personSelectedList". Every one of them receives the question, even
     * those beyond the three avatars shown.
     */
    private ArrayList<ZhidaSearchPersonResponseBean.Person> selectedPersons;

    /**
     * Character limit used by the length binding, the truncation in the TextWatcher and the
     * counter text.
     */
    private int maxWords = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_ask_peer, "");
        setTitleLayoutEnable(false);

        initViews();
        initSelectedAvatars();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        avatarContainer = (LinearLayout) findViewById(R.id.ll_peer);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        // Hidden until initSelectedAvatars finds more than three people.
        moreButton.setVisibility(View.GONE);
        questionInput = (EditText) findViewById(R.id.et_question);
        EditTextHelper.bindMaxLength(mContext, questionInput, null, maxWords);
        wordCountView = (TextView) findViewById(R.id.tv_words);
        submitButton = (Button) findViewById(R.id.btn_ask_question);

    }

    private void initSelectedAvatars() {
        // The starting intent must carry this extra, because its size is read straight away.
        selectedPersons = getIntent().getParcelableArrayListExtra("personSelectedList");
        // Example: five selected people give three avatars plus the more icon; two give two
        // avatars and no icon.
        int displayCount = selectedPersons.size() > 3 ? 3 : selectedPersons.size();

        for (int i = 0; i < displayCount; i++) {
            ZhidaSearchPersonResponseBean.Person person = selectedPersons.get(i);
            CircleImageViewWithVipIcon imageView = new CircleImageViewWithVipIcon(mContext);
            // Each avatar is a 50dp square with an 8dp gap on its right, converted to pixels for
            // the current density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dipToPx(mContext, 50.0F),
                    DensityUtil.dipToPx(mContext, 50.0F));
            params.setMargins(0, 0, DensityUtil.dipToPx(mContext, 8.0F), 0);
            imageView.setLayoutParams(params);
            imageView.setImageView(person.avatar);
            imageView.setVip(person.vip == 1);
            // Inserting at childCount - 1 puts each avatar before the container's last child, so
            // avatars keep their list order and that child stays at the end. Example: with one
            // child present, the first avatar goes at 0 and the second at 1.
            avatarContainer.addView(imageView, avatarContainer.getChildCount() - 1);

            if (selectedPersons.size() > 3) {
                moreButton.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Text over maxWords is cut to its first maxWords chars, and setText fires this
                // watcher again, which then finds the length within the limit. Example: pasting
                // 120 chars leaves 100, and the counter reads "100 / 100".
                if (questionInput.getText().length() > maxWords) {
                    ToastFactory.showToast(mContext, "超过" + maxWords + "字啦");
                    questionInput.setText(
                            questionInput.getText().toString().substring(0, maxWords));
                }
                wordCountView.setText(questionInput.getText().length() + " / " + maxWords);
                // The ten-character minimum counts the raw text, spaces included, while
                // submitQuestion sends the trimmed text.
                if (questionInput.getText().length() >= 10) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while the request runs; onFinish makes the button clickable
                // again.
                submitButton.setClickable(false);
                submitQuestion();
            }
        });

    }

    private void submitQuestion() {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            StringBuffer sb = new StringBuffer();
            // Example: uids 7 and 9 join to "7,9".
            for (int i = 0; i < selectedPersons.size(); i++) {
                int id = selectedPersons.get(i).uid;

                if (i == selectedPersons.size() - 1) {
                    sb.append(id);
                } else {
                    sb.append(id + ",");
                }
            }

            showLoadingDialog();

            ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
            bean.uidList = sb.toString();
            bean.questionContent = questionInput.getText().toString().trim();
            bean.questionType = 1;

            RequestManager.getInstance().sendRequest(ApiUrls.ASK_PEER, bean,
                    ZhidaAskCompanyResponseBean.class, null,
                    mContext, new HttpCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleSubmitResult((ZhidaAskCompanyResponseBean) response);
                        }

                        public void handleSubmitResult(ZhidaAskCompanyResponseBean response) {
                            // Success needs code 0 and a non-zero questionId; a null data block or
                            // any other code shows the failure toast.
                            if (response.code == 0 && response.data != null
                                    && response.data.questionId != 0) {
                                ToastFactory.showToast(mContext, "提问成功");
                                Intent intent = new Intent(mContext, AnsweredDetailActivity.class);
                                intent.putExtra("questionId", response.data.questionId);
                                // Opens the answer detail page for the new question, then
                                // finishes, so going back from that page does not return to this
                                // editor.
                                startActivity(intent);
                                finish();
                            } else {
                                ToastFactory.showToast(mContext, "提问失败");
                            }
                        }

                        @Override
                        public void onNoNet() {
                            ToastFactory.showToast(mContext,
                                    getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onFailed(String message) {
                            ToastFactory.showToast(mContext, "提问失败");
                        }

                        @Override
                        public void onFinish() {
                            submitButton.setClickable(true);
                            closeLoadingDialog();
                        }
                    });
        }
    }

    private void handleBack() {
        // With no text, leaving needs no confirmation; otherwise the discard dialog decides.
        if (TextUtil.isEmpty(questionInput.getText().toString())) {
            onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    private void showDiscardDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);

            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未发布，是否继续编辑？");

            // The positive button discards the draft and leaves; the negative one only closes the
            // dialog and keeps the editor open.
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            dialog.setNegativeButton("继续编辑", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and saved to the crash
            // log, and the screen stays open.
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

}
