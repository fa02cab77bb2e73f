/*
 * Static helpers that gate and present the position-publishing dialogs. startPublish opens the
 * publish screen only when AuthFlow reports authorization. checkAuthorizationStatus does the
 * opposite check: when the user is not authorized, it shows a dialog that ends the calling
 * activity however that dialog closes. The limit dialog needs an Activity context that is not
 * finishing; with any other context nothing is shown. Exceptions raised while building or showing
 * a dialog are caught and printed, not thrown to the caller.
 */
package com.cytavo.official.chat.position;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.authentication.activity.AutStatusActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.log.CrashHandler;

public class PositionDialogs {

    /**
     * An unauthorized caller gets no feedback, because the call simply does nothing. Kind 1
     * matches the full-time choice in PositionTypeDialog.
     */
    public static void startPublish(Activity context) {
        if (AuthFlow.isAuthorized()) {
            Intent intent = new Intent(context, PubPositionActivity.class);
            intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
            context.startActivity(intent);
        }
    }

    public static void showPositionLimit(Context context, boolean hasSavedPostion) {
        showPositionLimitAndFinish(context, hasSavedPostion, false);
    }

    /**
     * Only the positive button honours needFinish; the negative button just closes the dialog. The
     * cast of context to Activity in the positive handler is reached only after the instanceof
     * check below has passed.
     */
    public static void showPositionLimitAndFinish(final Context context, boolean hasSavedPostion, final boolean needFinish) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            final CustomDialog dialog = new CustomDialog(activity);
            // The title is read through the application's resources, not the activity's.
            dialog.setTitle(CytavoApp.getInstance().getResources().getString(R.string.pub_position_limited));
            // The extra message tells the user the position was kept among those waiting to be
            // published.
            if (hasSavedPostion) {
                dialog.setMessage("职位已帮您放至待发布职位中，请查看");
            }
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // 检查要不要finish
                    if (needFinish) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkAuthorizationStatus(final Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (!AuthFlow.isAuthorized()) {
            showAuditingDialog(activity);
        }
    }

    private static void showAuditingDialog(final Activity activity) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        try {
            final CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle("招聘者身份正在审核");
            dialog.setMessage("该职位已保存为待发布。认证通过后即可将该职位发布至线上。");
            dialog.setPositiveButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The status screen is started, with view index 0 as its only extra, before
                    // this activity finishes.
                    openAuthStatus(activity);
                    activity.finish();
                }
            });

            // Any dismissal, including the back key, finishes the activity. When the positive
            // button has already called finish, isFinishing is true and the second call is
            // skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the limit dialog, failures here are also written to the crash log.
            CrashHandler.saveCrashLog(e);
        }
    }

    private static void openAuthStatus(Activity context) {
        Intent intent = new Intent(context,
                AutStatusActivity.class);
        intent.putExtra("intent_aut_view",
                0);

        context.startActivity(intent);
    }

}
