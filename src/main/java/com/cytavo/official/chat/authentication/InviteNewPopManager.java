/*
 * Shows a one-time invitation pop-up after authorization passes, and drives an invitation entrance
 * with a red "new" marker, from one process-wide instance. onAuthStatus copies the invite flag and
 * URL from AuthorizeStatus.PreChooseType.data into shared fields, and setupEntrance reads those
 * fields, so the entrance stays hidden until onAuthStatus has run for a matching screen. After the
 * pop-up is shown, a clickInvite request is sent, and a code 0 reply clears isAuditPassPop so the
 * pop-up is not repeated. Tapping the entrance opens the invite page and records that the marker
 * was seen; reset returns everything to defaults.
 */
package com.cytavo.official.chat.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cytavo.business.widget.AuthenticationDialog;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.event.InviteNewWarnEvent;
import com.cytavo.official.chat.authentication.bean.response.PreChooseTypeResponseBean;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;

import de.greenrobot.event.EventBus;

public class InviteNewPopManager {
    private static final String TAG = "InviteNewPopAndEntranceManager";

    /**
     * The single instance keeps authDialog, which is built with a screen's Context, alive until
     * reset drops it.
     */
    @SuppressLint("StaticFieldLeak")
    private static InviteNewPopManager instance;

    private InviteNewPopManager() {
    }

    public static InviteNewPopManager getInstance() {
        if (instance == null) {
            instance = new InviteNewPopManager();
        }
        return instance;
    }

    /**
     * A value of 1 means the user was chosen for invitations; any other value hides the entrance.
     * It stays 0 until onAuthStatus copies it in.
     */
    private int status;
    private String inviteUrl;
    private AuthenticationDialog authDialog;

    public void onAuthStatus(final Context context, AuthorizeStatus.AuthStatusEvent event) {
        // Every screen hears the event; the one that asked for the status acts on it.
        if (null == AuthorizeStatus.PreChooseType || null == AuthorizeStatus.PreChooseType.data
                || !context.getClass().getSimpleName().equals(event.classname)) {
            return;
        }
        PreChooseTypeResponseBean.Data data = AuthorizeStatus.PreChooseType.data;
        status = data.isInviteNewShow;
        inviteUrl = data.inviteNewUrl;
        // 首次审核通过时弹出邀请页，一次
        if (status == 1 && data.isAuditPassPop == 1 && (authDialog == null || !authDialog.isCallShow())) {
            authDialog = new AuthenticationDialog(context, data.bgImgUrl, inviteUrl);
            authDialog.showAfterCompleted();
            loadInviteInfo(context);
        }
    }

    public void setupEntrance(final Context context, View entranceView,View redPointView){
        if(null == entranceView ||  null==redPointView){
            return;
        }
        if(status == 1){//命中邀请的用户可以一直看到入口
            entranceView.setVisibility(View.VISIBLE);
        }else{
            entranceView.setVisibility(View.GONE);
        }
        // The preference turns true once the entrance has been opened, so the marker shows only
        // until the first tap.
        if (status==1 && !AppPreferences.getInstance(context).isInviteNewEntranceRedPoint()) {//邀请icon显示新标识
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", inviteUrl);
                intent.putExtra("hasShareBtn", true);
                context.startActivity(intent);
                // This runs after the page is launched; the posted event lets listeners hide the
                // marker.
                markInviteWarnSeen(context);
            }
        });
    }

    //请求邀请接口，结果交给父类处理
    private void loadInviteInfo(Context context) {
        AuthApi.clickInvite(context, new BaseRequest(), new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((BaseResponse) t);
            }

            public void handleSuccess(BaseResponse t) {
                // Clearing the flag locally stops later status events from popping the dialog
                // again in this session.
                super.onSuccess(t);
                // The server has recorded the pop-up: it is not shown again.
                if (t != null && t.code == 0 && null != AuthorizeStatus.PreChooseType && null != AuthorizeStatus.PreChooseType.data) {
                    AuthorizeStatus.PreChooseType.data.isAuditPassPop = 0;
                }
            }
        });
    }

    public void markInviteWarnSeen(Context context) {
        AppPreferences.getInstance(context).setInviteNewEntranceRedPoint(true);
        EventBus.getDefault().post(new InviteNewWarnEvent());
    }

    public int getStatus() {
        return status;
    }

    /**
     * This clears the dialog's pending flag and dismisses it if it is visible, so the next
     * qualifying onAuthStatus builds a fresh dialog.
     */
    public void reset() {
        status = 0;
        inviteUrl = "";
        if (authDialog != null) {
            authDialog.setIsCallShow(false);
        }
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
        authDialog = null;
    }
}
