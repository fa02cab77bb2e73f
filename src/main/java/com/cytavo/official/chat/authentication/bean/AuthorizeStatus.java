/*
 * Caches the server's verification pre-check response in a static field and derives the user's
 * verification state from it. requestPreChooseType fills the cache asynchronously and announces
 * each update on the default EventBus. getAuthStatus, hasAuthorized, getVerifyType and
 * handleYellowBanner read the cache afterwards, so until a successful request completes they see
 * the not-verified default. handleYellowBanner turns the status into a banner's visibility, text
 * and tap target.
 */
package com.cytavo.official.chat.authentication.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.activity.AuthorizeFailedActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeProcessingActivity;
import com.cytavo.official.chat.authentication.activity.AuthorizeWayChooseActivity;
import com.cytavo.official.chat.authentication.bean.response.PreChooseTypeResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;

import de.greenrobot.event.EventBus;

/**
 * 身份认证状态
 *
 *
 */
public class AuthorizeStatus {
    /**
     * Shared cache, written only by requestPreChooseType and reset by clearPreChooseType; null
     * means there is no usable response yet.
     */
    public static PreChooseTypeResponseBean PreChooseType = null;

    public static final int AUTH_FAILED = -1;
    public static final int AUTH_UNDO = 0;//未认证
    public static final int AUTH_SUCCESS = 1;//认证成功
    public static final int AUTH_DOING = 2;

    /**
     * Walks the null chain down to auditStatus. With no cached response, no data or no status it
     * reports AUTH_UNDO, for example right after clearPreChooseType.
     */
    public static int getAuthStatus() {
        if (null != PreChooseType && null != PreChooseType.data && null != PreChooseType.data.auditStatus) {
            return PreChooseType.data.auditStatus;
        }
        return AUTH_UNDO;//未认证
    }

    public static void clearPreChooseType() {
        PreChooseType = null;
    }

    /**
     * 是否已认证
     */
    public static boolean hasAuthorized() {
        return getAuthStatus() == AUTH_SUCCESS;
    }

    /**
     * 预判断认证类型
     */
    public static void requestPreChooseType(final Context context) {
        AuthApi.preChooseType(context, new BaseRequest(), new HttpCallback<PreChooseTypeResponseBean>() {
            @Override
            public void onSuccess(PreChooseTypeResponseBean responseBean) {
                // A non-zero code or absent data leaves the previous cache in place and posts no
                // event.
                if (responseBean != null && responseBean.code == 0) {
                    if (null != responseBean.data) {//有数据
                        PreChooseType = responseBean;
                        AuthStatusEvent event = new AuthStatusEvent();
                        // Tags the event with the simple class name of the context passed in, for
                        // example the activity that made the request.
                        event.classname = context.getClass().getSimpleName();
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }


    public static class AuthStatusEvent {
        public String classname = "";
    }

    /**
     * Shows the banner unless verified and picks its text and tap target from the status. For
     * example, auditStatus 2 sets tip_in_authorize, and a tap opens AuthorizeProcessingActivity.
     * Statuses outside the three cases leave the text unchanged. Does nothing when either view is
     * null.
     */
    public static void handleYellowBanner(View view, TextView textView) {
        if (null != view && null != textView) {
            final Context context = view.getContext();
            if (AuthorizeStatus.hasAuthorized()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            final Intent intent = new Intent();
            switch (getAuthStatus()) {
                case AUTH_UNDO:
                    textView.setText(R.string.tip_unauthorize);
                    intent.setClass(context, AuthorizeWayChooseActivity.class);
                    break;
                case AUTH_DOING:
                    textView.setText(R.string.tip_in_authorize);
                    intent.setClass(context, AuthorizeProcessingActivity.class);
                    break;
                case AUTH_FAILED:
                    textView.setText(R.string.tip_authorize_failed);
                    intent.setClass(context, AuthorizeFailedActivity.class);
                    break;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (intent.getComponent().getClassName() != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Returns null when nothing is cached or the response has no verifyType, so callers must check
     * the result.
     */
    public static PreChooseTypeResponseBean.VerifyType getVerifyType() {
        if (null != PreChooseType && null != PreChooseType.data && null != PreChooseType.data.verifyType) {
            return PreChooseType.data.verifyType;
        }
        return null;
    }
}
