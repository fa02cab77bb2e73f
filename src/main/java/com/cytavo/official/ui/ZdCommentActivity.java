package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a comment on an answer (EXTRA_SEND_TYPE 0) or a reply to another comment
 * (EXTRA_COMMENT_TYPE 1, with the comment's id). The title is the extra answer_who_name.
 */
public class ZdCommentActivity extends BaseCustomTitleActivity {

    public static final String EXTRA_SEND_TYPE = "send_type";
    public static final String EXTRA_COMMENT_TYPE = "comment_type";
    public static final String ADD_COMMENT_URL = ApiUrls.BASE_URL + "zd/comment/add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String title = intent.getStringExtra(ZdCommentListActivity.EXTRA_ANSWER_WHO_NAME);
        setContentView(R.layout.activity_zd_comment, TextUtils.isEmpty(title) ? "评论" : title);
        final EditText input = (EditText) findViewById(R.id.et_zd_comment);
        findViewById(R.id.btn_zd_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastFactory.showToast(mContext, "评论不能为空");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("content", text);
                params.put("quesAnswerId", String.valueOf(intent.getIntExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, 0)));
                params.put("otherCommentId", String.valueOf(intent.getIntExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID, 0)));
                params.put("commentType", String.valueOf(intent.getIntExtra(EXTRA_COMMENT_TYPE, intent.getIntExtra(EXTRA_SEND_TYPE, 0))));
                HttpManager.getInstance().post(ADD_COMMENT_URL, params, BaseResp.class, new ResponseCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        ToastFactory.showToast(mContext, "评论成功");
                        finish();
                    }
                });
            }
        });
    }
}
