/*
 * Sends a question to people picked beforehand, in place of the parent screen's default target.
 * onCreate reads the uid list and shows a "to" line when a name is given. submit posts the uids to
 * ApiUrls.ASK_PEER; a response carrying a question id opens AnsweredDetailActivity for it and
 * closes this screen. With no uids, submit hands over to the parent's submit unchanged.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * Asking the people chosen beforehand (their uids in "intent_key_uids", the first one's name and
 * title shown) a question directly, the way ZhiDaAskPeerActivity asks peers.
 */
public class ZhiDaAskSchoolmatesOrSomeoneActivity extends ZdAskQuestionsToPersonActivity {

    private ArrayList<Integer> uids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serialized extra; it stays null when the extra is absent, which
        // submit treats like an empty list.
        uids = (ArrayList<Integer>) getIntent().getSerializableExtra("intent_key_uids");
        String name = getIntent().getStringExtra("intent_key_user_name");
        String title = getIntent().getStringExtra("intent_key_user_title");
        if (!TextUtils.isEmpty(name)) {
            TextView to = (TextView) findViewById(R.id.tv_zd_ask_to);
            // With name N and title T the line reads "向 N · T 提问"; an empty title drops the
            // separator, giving "向 N 提问".
            to.setText("向 " + name + (TextUtils.isEmpty(title) ? "" : " · " + title) + " 提问");
            to.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected void submit(String question) {
        if (uids == null || uids.isEmpty()) {
            super.submit(question);
            return;
        }
        ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
        // The uids go out as one comma-joined string, e.g. [3, 8, 15] becomes "3,8,15".
        bean.uidList = TextUtils.join(",", uids);
        bean.questionContent = question;
        bean.questionType = 1;
        showLoadingDialog();
        RequestManager.getInstance().sendRequest(ApiUrls.ASK_PEER, bean, ZhidaAskCompanyResponseBean.class, null, mContext,
                new HttpCallback<ZhidaAskCompanyResponseBean>() {
                    @Override
                    public void onSuccess(ZhidaAskCompanyResponseBean response) {
                        // Success needs code 0 and a non-zero questionId, since the id is what the
                        // detail screen is opened with. Anything else only shows the failure toast
                        // and leaves the screen open for another try.
                        if (response != null && response.code == 0 && response.data != null && response.data.questionId != 0) {
                            ToastFactory.showToast(mContext, "提问成功");
                            Intent intent = new Intent(mContext, AnsweredDetailActivity.class);
                            intent.putExtra("questionId", response.data.questionId);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "提问失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });
    }
}
