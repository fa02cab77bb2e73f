/*
 * Shows the frozen-account notice, and its button starts the face capture for a result. The
 * returned picture address is sent to the face check, and the audit states in the reply choose the
 * next screen through AuthFlow.navigateByStatus, after which this screen closes. The request code
 * is the only link between starting the capture and reading its result here.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.authentication.bean.response.FaceCheckResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;

/**
 * 身份验证: opened from IdVerifyDialog when a frozen account must prove who it is. The check is
 * the face capture of FaceCameraActivity, which uploads the picture and returns its "url"; that
 * picture is submitted here, and the reply's audit states lead on to the status screen.
 */
public class IDCardFillActivity extends BaseCustomTitleActivity {

    /**
     * Request code that ties the capture's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_FACE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_layout_empty_common, "身份验证");
        ((ImageView) findViewById(R.id.iv_empty_image)).setImageResource(R.drawable.icon_empty_cry);
        ((TextView) findViewById(R.id.tv_empty_title)).setText("账号被冻结");
        TextView message = (TextView) findViewById(R.id.tv_empty_message);
        message.setText("您被求职者举报次数达到上限，需要验证身份才能使用。");
        message.setVisibility(View.VISIBLE);
        TextView button = (TextView) findViewById(R.id.tv_empty_btn_01);
        button.setText("立即验证身份");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that the uploaded picture's address comes back to
                // onActivityResult.
                startActivityForResult(new Intent(mContext, FaceCameraActivity.class), REQUEST_FACE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or a missing intent does nothing, so the
        // frozen notice stays up and the user can try again.
        if (requestCode == REQUEST_FACE && resultCode == RESULT_OK && data != null) {
            AuthApi.faceCheck(data.getStringExtra("url"), new ResponseCallback<FaceCheckResp>() {
                @Override
                public void onSuccess(FaceCheckResp response) {
                    super.onSuccess(response);
                    // Without data there are no audit states to route by, so the user stays on
                    // this screen.
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    FaceCheckResp.FaceCheck check = response.getData();
                    // No extras are passed. A company status that was never submitted goes to the
                    // way chooser instead of the status screen.
                    AuthFlow.navigateByStatus(IDCardFillActivity.this, check.getCorpAuditStatus(), check.getIdAuditStatus(),
                            check.getDescTitle(), check.getDescContent(), null);
                    // Closed after routing so that Back from the next screen does not return to
                    // the frozen notice.
                    finish();
                }
            });
        }
    }
}
