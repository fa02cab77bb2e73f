package com.cytavo.official.chat.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.official.chat.authentication.activity.AutStatusActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeWayChooseActivity;
import com.cytavo.official.chat.authentication.activity.CompleteRecruitInfoActivity;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.response.AutProgressResp;
import com.cytavo.official.chat.http.ResponseCallback;

/** Where a recruiter goes next in the verification, by the server's audit status. */
public class AuthFlow {

    public static boolean isAuthorized() {
        return AuthorizeStatus.hasAuthorized();
    }

    /** Opens the status screen for the company and identity audit states; nothing submitted yet (no view there) goes to the way chooser, as the yellow banner does. */
    public static void navigateByStatus(Activity activity, int corpStatus, int idStatus, String title,
                                        String content, Bundle extras) {
        Intent intent = new Intent(activity, corpStatus == AuthorizeStatus.AUTH_UNDO ? AuthorizeWayChooseActivity.class : AutStatusActivity.class);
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

    /** Reloads the auth progress (the details stored, the company the licence check took), then goes on to the details screen with it. */
    public static void loadProgressAndNavigate(final Activity activity) {
        AuthApi.autProgress(new ResponseCallback<AutProgressResp>() {
            @Override
            public void onSuccess(AutProgressResp resp) {
                if (resp != null && resp.getData() != null && !activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, CompleteRecruitInfoActivity.class).putExtra("intent_aut_info", resp.getData())
                            .putExtra("intent_aut_corp_name", resp.getData().getCorpName()));
                }
            }
        });
    }
}
