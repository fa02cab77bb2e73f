package com.cytavo.official.chat.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.official.chat.authentication.activity.AutStatusActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.response.PreChooseTypeResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;

/** Where a recruiter goes next in the verification, by the server's audit status. */
public class AuthFlow {

    public static boolean isAuthorized() {
        return AuthorizeStatus.hasAuthorized();
    }

    /** Opens the status screen for the company and identity audit states. */
    public static void navigateByStatus(Activity activity, int corpStatus, int idStatus, String title,
                                        String content, Bundle extras) {
        Intent intent = new Intent(activity, AutStatusActivity.class);
        intent.putExtra("intent_aut_corp_status", corpStatus);
        intent.putExtra("intent_aut_id_status", idStatus);
        // The status screen draws by its view state: 4 company refused (upload again), 2 identity refused, 0 in review.
        intent.putExtra("intent_aut_view", corpStatus == AuthorizeStatus.AUTH_FAILED ? 4
                : idStatus == AuthorizeStatus.AUTH_FAILED ? 2 : 0);
        intent.putExtra("intent_aut_title", title);
        intent.putExtra("intent_aut_content", content);
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /** Reloads the audit status, then opens the status screen for it. */
    public static void loadProgressAndNavigate(final Activity activity) {
        AuthApi.preChooseType(activity, new BaseRequest(), new HttpCallback<PreChooseTypeResponseBean>() {
            @Override
            public void onSuccess(PreChooseTypeResponseBean resp) {
                if (resp != null && resp.code == 0 && resp.data != null) {
                    AuthorizeStatus.PreChooseType = resp;
                }
                if (!activity.isFinishing()) {
                    navigateByStatus(activity, AuthorizeStatus.getAuthStatus(), 0, null, null, null);
                }
            }
        });
    }
}
