/*
 * Submits a job application for a position id and turns the server's reply into the next UI step.
 * applyPosition posts a request with isInvitation set to false through RequestManager, and its
 * callback branches on the response code. Success may still ask for phone verification. Some
 * negative codes open a resume prompt, or a verification dialog that applies again after
 * verification. Code 100 opens a returned URL, and unlisted codes show the server message. Network
 * failure and no network both show the same toast.
 */
package com.cytavo.official.chat.main.conversation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Facility class for apply job.
 */
public class JobApplyHelper {
    static public final int APPLY_REQUEST_CODE = 101;

    /**
     * apply for position. handle prepositional process, such as completing resume.
     *
     * @param activity the activity used to show dialogs and start activities.
     * @param jid      the id of the position.
     */
    static public void applyPosition(final Activity activity, final String jid) {
        ApplyPositionRequestBean req = new ApplyPositionRequestBean();
        req.jid = jid;
        req.isInvitation = false;
        String applyUrl = ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_POSITION_PATH;
        // The null argument and the activity are passed to RequestManager as given; every result
        // arrives in the anonymous HttpCallback.
        RequestManager.getInstance().postRequest(applyUrl, req, ApplyPositionResponseBean.class,
                null, activity, new HttpCallback() {
                    @Override
                    public void onSuccess(Object results) {
                        // The cast relies on RequestManager having parsed the body into
                        // ApplyPositionResponseBean, the class passed above.
                        handleResponse((ApplyPositionResponseBean) results);
                    }

                    public void handleResponse(ApplyPositionResponseBean response) {
                        // A null reply is dropped without any toast or dialog.
                        if (response == null) {
                            return;
                        }

                        // Code 0 is handled before the switch. Its only follow-up is a
                        // verification prompt when phoneNeedVerify is set, and both of that
                        // dialog's buttons just dismiss it without applying again.
                        if (response.code == 0) {
                            if (response.phoneNeedVerify) {
                                MobileUnVerifyDialog.VerifyActionListener listener = new MobileUnVerifyDialog.VerifyActionListener() {
                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                };
                                showMobileUnVerifyDialog(activity, listener);
                            }
                            return;
                        }

                        // Example: code -100 or -200 opens the resume prompt, -101 opens the
                        // verification dialog, 1 does nothing, 100 opens applyUrl, and 5 shows msg
                        // if it is not empty.
                        switch (response.code) {
                            case -200:
                            case -100:
                                showResumeIncompleteDialog(activity, jid);
                                break;
                            case -101: {
                                MobileUnVerifyDialog.VerifyActionListener listener = new MobileUnVerifyDialog.VerifyActionListener() {
                                    @Override
                                    public void onApply(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dialog) {
                                        dialog.dismiss();
                                        // Verifying runs the whole application again with the same
                                        // activity and jid, so the new reply goes through this
                                        // same handling.
                                        applyPosition(activity, jid);
                                    }
                                };
                                showMobileUnVerifyDialogWithOption(activity, listener);
                            }
                            break;
                            case 1:
                                break;
                            case 100:// open the url returned by the server
                                // applyUrl is parsed as sent and opened by whichever app handles
                                // ACTION_VIEW for that URI.
                                Uri uri = Uri.parse(response.applyUrl);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                activity.startActivity(i);
                                break;
                            default: {
                                if (!TextUtil.isEmpty(response.msg)) {
                                    Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        }
                    }

                    @Override
                    public void onFailed(String errString) {
                        // onFailed and onNoNet both call showNetworkError, so the user sees the
                        // same network_null toast in either case.
                        showNetworkError();
                    }

                    void showNetworkError() {
                        Toast.makeText(activity, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkError();
                    }
                }
        );
    }

    private static void showMobileUnVerifyDialog(Context context, MobileUnVerifyDialog.VerifyActionListener listener) {
        // Any exception while building or showing the dialog is printed as a stack trace and the
        // method returns normally.
        try {
            MobileUnVerifyDialog unverifyDialog = new MobileUnVerifyDialog(context);
            unverifyDialog.setListener(listener);
            unverifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showResumeIncompleteDialog(final Activity activity, String jid) {
        final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(activity);
        // The prompt appears only when stored user info exists with a non-null resumeStatus and
        // hasCompleted is not 1. In every other case the method returns with nothing shown.
        SimpleUserInfo user = UserInfoStore.loadUserInfo(activity);
        if (null == user || null == user.resumeStatus) {
            return;
        }
        if (user.hasCompleted == 1) {
            return;
        }
        // The dialog receives the stored resumeStatus before its buttons are wired and it is
        // shown.
        dialog.setStatus(user.resumeStatus);

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button opens ResumeActivity and closes the dialog; the application
                // is not sent again from here.
                Intent i = new Intent(activity, ResumeActivity.class);
                activity.startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // An analytics event, keyed by the profile_imperfect_notification string resource, is
        // logged each time the prompt is shown.
        MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.profile_imperfect_notification));
    }

    private static void showMobileUnVerifyDialogWithOption(Context context, MobileUnVerifyDialog.VerifyActionListener listener) {
        try {
            MobileUnVerifyDialog unverifyDialog = new MobileUnVerifyDialog(context);
            // setMode(1) is the only difference from showMobileUnVerifyDialog. This variant is
            // used for code -101, whose onVerified sends the application again.
            unverifyDialog.setMode(1);
            unverifyDialog.setListener(listener);
            unverifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
