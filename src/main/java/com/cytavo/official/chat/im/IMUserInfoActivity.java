/*
 * Shows a chat contact's profile card and lets the user shield, annotate, report or delete that
 * contact through IMChatApi. onCreate binds views, reads the target uid and conversation id from
 * the launching intent, builds the avatar options and switch listener, then fetches the profile,
 * whose reply fills the views through bindUserInfo. userId and conversationId are set once in
 * initData and feed every later request, while shielded and userName are refreshed from the server
 * reply and reused by the switch and the jobs screen. Each action reports its outcome only through
 * toasts or view updates in its callback.
 */
package com.cytavo.official.chat.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.bean.BaseDataResp;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.chat.dialog.common.InputDialog;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.im.bean.UserInfoResp;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class IMUserInfoActivity extends BaseTitleActivity {
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_job)
    TextView mTvJob;
    @BindView(R.id.tv_beizhu)
    TextView mTvDesc;
    @BindView(R.id.rl_fabu)
    View mRlFabu;
    @BindView(R.id.sb_pingbi)
    SlipButton mSbPingbi;

    private DisplayImageOptions avatarOptions;

    /**
     * Mirrors the shield switch: it is set from the server's shield status and from each switch
     * change, then read by toggleShield to pick shield or unshield.
     */
    private boolean shielded;
    private String userName;

    private int userId;
    private String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_im_self_card, true);
        // Binding must come before initView, which attaches a listener to mSbPingbi, and initView
        // must run before loadUserInfo so that avatarOptions exists when the reply is bound.
        ButterKnife.bind(this);
        initData();
        initView();
        loadUserInfo();
    }

    private void initData() {
        // The fallback, parsed from the app's session tag, is evaluated on every call even when
        // the uid extra is present, so the tag must hold digits; for example, a tag of 42 with no
        // extra makes the card target user 42.
        userId = getIntent().getIntExtra("uid", Integer.parseInt(CytavoApp.getInstance().getSessionTag()));
        conversationId = getIntent().getStringExtra("");
    }

    private void initView() {
        titleView.initWhiteTitle(this, "");
        mSbPingbi.SetOnChangedListener(0, new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(int id, int checkState) {
                // The switch reports checkState 1 for on, and any other state counts as off; the
                // new state is stored before toggleShield reads it.
                shielded = checkState == 1;
                toggleShield();
            }
        });

        // A null or empty avatar URL shows the bundled default avatar; loaded images are cached in
        // memory and on disk, so reopening the card skips the download.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @OnClick({R.id.rl_jubao, R.id.rl_beizhu, R.id.rl_fabu, R.id.btn_delete})
    public void onViewClicked(View view) {
        // Each id handled here must also be listed in the @OnClick annotation, since only those
        // views are routed to this method.
        switch (view.getId()) {
            case R.id.rl_fabu:
                openHrJobs();
                break;
            case R.id.rl_jubao:
                showReportDialog();
                break;
            case R.id.rl_beizhu:
                showRemarkDialog();
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }

    private void openHrJobs() {
        Intent intent = new Intent(mContext, HrJobsActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("", userName);
        startActivity(intent);
    }

    private void bindUserInfo(UserInfoResp.DataBean data) {
        // A reply with no data leaves every view as laid out, including the visibility of the jobs
        // row.
        if (data == null) {
            return;
        }

        // The job-posting row depends only on the local user's identity, not on the fetched data;
        // only a teacher identity shows it.
        if (CytavoApp.getInstance().isTeacherIdentity()) {
            mRlFabu.setVisibility(View.VISIBLE);
        } else {
            mRlFabu.setVisibility(View.GONE);
        }
        mTvDesc.setText(data.getRemarks());
        shielded = data.getShieldStatus() == 1;
        mSbPingbi.setChecked(shielded);
        // Kept so openHrJobs can pass the name along; it stays null until the profile loads.
        userName = data.getName();
        mTvName.setText(data.getName());
        ImageLoader.getInstance().displayImage(data.getAvatar(), mIvAvatar, avatarOptions);
        mTvJob.setText(data.getMajorOrPosition());
    }

    private void loadUserInfo() {
        IMChatApi.getUserInfo(userId, new ResponseCallback<UserInfoResp>() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(UserInfoResp response) {
                // A null or unsuccessful reply leaves the card unbound and any unusual view in
                // place; only a successful reply hides that view and binds the data.
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    hideUnusualView();
                    bindUserInfo(response.getData());
                }
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    private void toggleShield() {
        // The branch follows shielded as already set by the switch listener, so turning the switch
        // on sends shield and turning it off sends unshield.
        if (shielded) {
            IMChatApi.shieldUser(userId, new ResponseCallback<BaseDataResp>() {
                @Override
                public void onSuccess(BaseDataResp response) {
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        ToastFactory.showToast(mContext, "");
                        shielded = !shielded;
                    } else {
                        ToastFactory.showToast(mContext, "");
                    }
                }
            });
        } else {
            IMChatApi.unshieldUser(userId, new ResponseCallback<BaseDataResp>() {
                @Override
                public void onSuccess(BaseDataResp response) {
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        ToastFactory.showToast(mContext, "");
                        shielded = !shielded;
                    } else {
                        ToastFactory.showToast(mContext, "");
                    }
                }
            });
        }
    }

    private void updateRemarks(final String content) {
        IMChatApi.updateRemarks(userId, content, new ResponseCallback<BaseDataResp>() {
            @Override
            public void onSuccess(BaseDataResp response) {
                if (response == null) {
                    return;
                }
                // The label changes only after the server accepts, so a rejected remark keeps the
                // old text; on failure the server's message is preferred when it is present and
                // non-empty.
                if (response.isSuccess()) {
                    mTvDesc.setText(content);
                } else {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().msg)) {
                        ToastFactory.showToast(getApplicationContext(), response.getData().msg);
                    } else {
                        ToastFactory.showToast(mContext, "");
                    }
                }
            }
        });
    }

    private void reportUser(final String content, final int type) {
        IMChatApi.reportUser(userId, content, type, new ResponseCallback<BaseDataResp>() {
            @Override
            public void onSuccess(BaseDataResp response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    ToastFactory.showToast(mContext, "");
                } else {
                    // Unlike updateRemarks, a failure shows the server message whenever data
                    // exists, without checking that the message is non-empty.
                    if (response.getData() != null) {
                        ToastFactory.showToast(mContext, response.getData().msg);
                    }
                }
            }
        });
    }

    private void deleteContact() {
        IMChatApi.deleteContacts(userId, new ResponseCallback<BaseDataResp>() {
            @Override
            public void onSuccess(BaseDataResp response) {
                if (response == null) {
                    return;
                }
                // The local conversation is removed only after the server confirms, and
                // MainActivity is then started; this activity is not finished here.
                if (response.isSuccess()) {
                    DaoUtils.getManagerDao(mContext).deleteConversation(conversationId);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("", 1);
                    startActivity(intent);
                } else {
                    if (response.getData() != null) {
                        ToastFactory.showToast(mContext, response.getData().msg);
                    }
                }
            }
        });
    }

    private void showRemarkDialog() {
        final InputDialog dialog = new InputDialog(this);
        dialog.setTitleText("");
        dialog.setMessage("");
        // The input starts with the current remark, so the user edits it rather than retyping it.
        dialog.setInputText(mTvDesc.getText().toString());
        dialog.makeSingleLine();
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // The dialog closes at once without waiting for the request; the label updates
                // later from the callback.
                updateRemarks(dialog.getInputText());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showReportDialog() {
        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
        builder.setTitle("");
        // There are eight labels, so report types run from 1 to 8, and tapping the third label
        // sends that label as content with type 3; only the fourth label varies, depending on
        // whether the local user has a student identity.
        final String[] items = {"", "", "", CytavoApp.getInstance().isStudentIdentity() ? "" : "", "", "", "", ""};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Report types are numbered from 1 in list order
                reportUser(items[position], position + 1);
            }
        });
        builder.create().show();
    }

    private void showDeleteDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText("");
        dialog.setMessage("");
        dialog.setButtons("", "");
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                // Deletion runs only from the right button; the left button dismisses the dialog
                // without sending a request.
                deleteContact();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
