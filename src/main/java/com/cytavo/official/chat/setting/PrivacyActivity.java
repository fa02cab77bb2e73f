/*
 * Shows and edits the user's privacy settings against the server. On creation it fetches the
 * current values and fills two groups of mutually exclusive check boxes: resume open or hidden,
 * and company shielding mode 0, 1 or 2. It also fills a list of shielded company names. Each tap
 * sends only the changed field, and a box changes only after the server answers with code 0.
 * Adding a company goes through SearchCompanyActivity and onActivityResult; removing one goes
 * through a confirm dialog. Both end in shieldCorp, and every request shows a loading dialog from
 * onStart until onFinish.
 */
package com.cytavo.official.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.ShieldCorpAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.PrivateGetBean;
import com.cytavo.official.bean.PrivateSetBean;
import com.cytavo.official.bean.ShieldCorpReq;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.HintDialog;
import com.cytavo.official.dialogs.PrivacyTipDialog;
import com.cytavo.official.dialogs.ResumeDescDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.SearchCompanyActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.SimpleDividerItemDecoration;
import com.cytavo.official.widget.SlipButton;

/**
 * Acts as the click listener for the back image, the reload text and the five option rows; as the
 * SlipButton change callback it maps flags 1 to 4 onto separate switch settings.
 */
public class PrivacyActivity extends BaseCustomTitleActivity implements View.OnClickListener, SlipButton.OnChangedListener {

    private static final String TAG = "PrivateSetUI";
    private ScrollView privacySetScroll;
    private LinearLayout netErrorLayout;
    private TextView reloadText;
    private ImageView backImage;
    private CheckBox resumeOpenBox;
    private CheckBox resumeHidBox;
    private CheckBox corpAllBox;
    private CheckBox corpExpBox;
    private CheckBox corpSpecificBox;
    private RelativeLayout resumeOpenLayout;
    private RelativeLayout resumeHidLayout;
    private RelativeLayout corpAllLayout;
    private RelativeLayout corpExpLayout;
    private RelativeLayout corpSpecificLayout;
    private RecyclerView shieldCorpList;
    private ShieldCorpAdapter shieldCorpAdapter;
    /**
     * Replaced on every click and switch change, so each save carries only the one field just set.
     * The hide-description callback writes into whatever bean this field holds when Confirm is
     * pressed.
     */
    private PrivateSetBean privateSet;
    private ResumeDescDialog resumeDescDialog;
    private HintDialog hintDialog;
    private PrivacyTipDialog privacyTipDialog;
    private LinearLayout resumeBlock;
    private LinearLayout corpBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Views must be bound before loadPrivacySettings runs, because its callback writes
        // straight into these fields.
        initViews();

        loadPrivacySettings();

        // 显示隐私说明
        if(AgentOnlineSettings.getInstance(this).isFirstPrivacy()) {
            privacyTipDialog = new PrivacyTipDialog(this);
            privacyTipDialog.show();
            // 只在首次进入时弹出隐私说明
            AgentOnlineSettings.getInstance(this).setFirstPrivacy(false);
        }
    }

    private void initViews() {
        privacySetScroll = (ScrollView) findViewById(R.id.sv_privacy_set);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        resumeBlock = (LinearLayout) findViewById(R.id.ll_resume);
        corpBlock = (LinearLayout) findViewById(R.id.ll_corp);
        backImage = (ImageView) findViewById(R.id.iv_back);
        resumeOpenBox = (CheckBox) findViewById(R.id.cb_privacy_resume_open);
        resumeHidBox = (CheckBox) findViewById(R.id.cb_privacy_resume_hid);
        // The boxes are display-only: taps land on the surrounding RelativeLayout rows, which go
        // through onClick and the server before any box changes state.
        resumeOpenBox.setClickable(false);
        resumeHidBox.setClickable(false);
        corpAllBox = (CheckBox) findViewById(R.id.cb_privacy_corp_all);
        corpExpBox = (CheckBox) findViewById(R.id.cb_privacy_corp_exp);
        corpSpecificBox = (CheckBox) findViewById(R.id.cb_privacy_corp_specific);
        corpAllBox.setClickable(false);
        corpExpBox.setClickable(false);
        corpSpecificBox.setClickable(false);
        resumeOpenLayout = (RelativeLayout) findViewById(R.id.rl_privacy_resume_open);
        resumeHidLayout = (RelativeLayout) findViewById(R.id.rl_privacy_resume_hid);
        corpAllLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_all);
        corpExpLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_exp);
        corpSpecificLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_specific);
        shieldCorpList = (RecyclerView) findViewById(R.id.rv_shield_corp);

        shieldCorpAdapter = new ShieldCorpAdapter(this);
        shieldCorpList.setLayoutManager(new LinearLayoutManager(this));
        shieldCorpList.addItemDecoration(new SimpleDividerItemDecoration(this));
        shieldCorpList.setAdapter(shieldCorpAdapter);

        reloadText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        resumeOpenLayout.setOnClickListener(this);
        resumeHidLayout.setOnClickListener(this);
        corpAllLayout.setOnClickListener(this);
        corpExpLayout.setOnClickListener(this);
        corpSpecificLayout.setOnClickListener(this);
        // The adapter reports a delete with the row position and an add with no data; the add
        // opens company search with request code 400, which onActivityResult matches.
        shieldCorpAdapter.setListener(new ShieldCorpAdapter.ShieldCorpListener() {
            @Override
            public void onDelete(int position) {
                confirmDeleteCorp(position);
            }

            @Override
            public void onAdd() {
                // 屏蔽公司
                startActivityForResult(new Intent(PrivacyActivity.this, SearchCompanyActivity.class), 400);
            }
        });

    }

    // 确认是否删除公司
    private void confirmDeleteCorp(final int position) {
        // The positive button is labelled cancel and only closes the dialog. The negative button,
        // labelled OK, performs the delete. The position is captured when the dialog opens.
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage("确定要删除吗？");
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Delete sends type 0 with the name at position, and removeCorp drops that same position
        // once the server returns code 0.
        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 删除
                shieldCorp(shieldCorpAdapter.getCorp(position), 0, position);
            }
        });
        dialog.show();
    }

    /**
     * Fetches the settings with an empty BaseRequest. Any non-zero code, failure or no-network
     * case shows the error layout, whose reload text calls this method again.
     */
    private void loadPrivacySettings() {
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().request(ApiUrls.GET_PRIVACY_SETTINGS, new BaseRequest(), PrivateGetBean.class, options, this, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((PrivateGetBean) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            public void handleResult(PrivateGetBean response) {
                // handleResult is not an override: onSuccess casts and forwards to it, and it
                // calls the base onSuccess itself. A null response returns without touching any
                // view.
                super.onSuccess(response);
                if(response == null) {
                    return;
                }
                if(response.code == 0) {
                    if(response.resumeBottom) {
                        resumeBlock.setVisibility(View.VISIBLE);
                    } else {
                        resumeBlock.setVisibility(View.GONE);
                    }
                    if(response.shieldingCorpNameBottom) {
                        corpBlock.setVisibility(View.VISIBLE);
                    } else {
                        corpBlock.setVisibility(View.GONE);
                    }
                    // Hiding the error layout here lets a successful reload clear an earlier
                    // failure.
                    privacySetScroll.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                    // Example: resumeValue 1 checks the hide box and clears the open box; a value
                    // other than 0 or 1 leaves both unchecked.
                    resumeOpenBox.setChecked(response.resumeValue == 0);
                    resumeHidBox.setChecked(response.resumeValue == 1);
                    corpAllBox.setChecked(response.shieldingCompany == 0);
                    corpExpBox.setChecked(response.shieldingCompany == 1);
                    // The specific box and the company list are touched only for mode 2; for 0 or
                    // 1 the specific box keeps its current state and the list keeps its
                    // visibility.
                    if(response.shieldingCompany == 2) {
                        corpSpecificBox.setChecked(response.shieldingCompany == 2);
                        if(shieldCorpList.getVisibility() == View.GONE) {
                            shieldCorpList.setVisibility(View.VISIBLE);
                        }
                    }
                    // The name list reaches the adapter on every success, whatever the mode.
                    shieldCorpAdapter.setCorps(response.shieldingCorpNames);
                } else {
                    netErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String obj) {
                super.onFailed(obj);
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart, whatever the outcome.
                closeLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A fresh bean is made on every click, including back and reload.
        privateSet = new PrivateSetBean();
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_privacy_resume_open:
                // 开放
                if (!resumeOpenBox.isChecked()) {
                    // Clicking an already checked row sends nothing. The box is passed along so
                    // the save callback knows which group to update.
                    privateSet.setResumeValue(0);
                    savePrivacyOption(privateSet, resumeOpenBox);
                }
                break;
            case R.id.rl_privacy_resume_hid:
                // 隐藏
                if (!resumeHidBox.isChecked()) {

                    // A description dialog already on screen blocks opening a second one.
                    if(resumeDescDialog != null && resumeDescDialog.isShowing()) {
                        return;
                    }
                    // Hiding needs a description first: nothing is sent until the dialog confirms.
                    // ResumeValue 1 and the text then go together in one request.
                    resumeDescDialog = new ResumeDescDialog(this, new ResumeDescDialog.ResumeDescCallback() {
                        @Override
                        public void onConfirm(String desc) {
                            resumeDescDialog.dismiss();
                            privateSet.setResumeValue(1);
                            privateSet.setResumeDesc(desc);
                            savePrivacyOption(privateSet, resumeHidBox);
                        }
                    });
                    resumeDescDialog.show();
                }
                break;
            case R.id.rl_privacy_corp_all:
                if (!corpAllBox.isChecked()) {
                    // The company rows follow the same pattern with shieldingCompany 0, 1 and 2; a
                    // checked row is ignored.
                    privateSet.setShieldingCompany(0);
                    savePrivacyOption(privateSet, corpAllBox);
                }
                break;
            case R.id.rl_privacy_corp_exp:
                if (!corpExpBox.isChecked()) {
                    privateSet.setShieldingCompany(1);
                    savePrivacyOption(privateSet, corpExpBox);
                }
                break;
            case R.id.rl_privacy_corp_specific:
                if (!corpSpecificBox.isChecked()) {
                    privateSet.setShieldingCompany(2);
                    savePrivacyOption(privateSet, corpSpecificBox);
                }
                break;
            case R.id.tv_reload:
                // Re-runs the whole load, including the loading dialog and the section visibility.
                loadPrivacySettings();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one option change and, on code 0, checks the passed box and clears the others in its
     * group, keyed on the box's id rather than on anything in the response. A non-zero code or a
     * failure shows a toast and leaves every box as it was. A null response does nothing.
     */
    private void savePrivacyOption(PrivateSetBean privateSet, final CheckBox checkBox) {
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().request(ApiUrls.SET_PRIVACY_SETTINGS, privateSet, BaseResponse.class, options, this, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseResponse) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            public void handleResult(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                if (response.code == 0) {
                    switch (checkBox.getId()) {
                        case R.id.cb_privacy_resume_open:
                            // 简历开放
                            resumeOpenBox.setChecked(true);
                            resumeHidBox.setChecked(false);
                            break;
                        case R.id.cb_privacy_resume_hid:
                            // 简历隐藏
                            resumeHidBox.setChecked(true);
                            resumeOpenBox.setChecked(false);
                            break;
                        case R.id.cb_privacy_corp_all:
                            corpAllBox.setChecked(true);
                            corpExpBox.setChecked(false);
                            corpSpecificBox.setChecked(false);
                            // After a save, modes 0 and 1 hide the company list and mode 2 shows
                            // it.
                            if(shieldCorpList.getVisibility() == View.VISIBLE) {
                                shieldCorpList.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.cb_privacy_corp_exp:
                            corpExpBox.setChecked(true);
                            corpAllBox.setChecked(false);
                            corpSpecificBox.setChecked(false);
                            if(shieldCorpList.getVisibility() == View.VISIBLE) {
                                shieldCorpList.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.cb_privacy_corp_specific:
                            if(shieldCorpList.getVisibility() == View.GONE) {
                                shieldCorpList.setVisibility(View.VISIBLE);
                            }
                            corpSpecificBox.setChecked(true);
                            corpAllBox.setChecked(false);
                            corpExpBox.setChecked(false);
                            break;
                        default: break;
                    }
                } else {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String obj) {
                super.onFailed(obj);
                Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    /**
     * Flag 1 sets privacyMsg, 2 cardRequest, 3 postScript and 4 autoApply. Each is set to 1 when
     * checkState is 1 and to 0 for any other value. setCurrentflag records which one changed, and
     * unknown flags send nothing.
     */
    @Override
    public void OnChanged(int flag, int checkState) {
        privateSet = new PrivateSetBean();
        privateSet.setCurrentflag(flag);
        switch (flag) {
            case 1:
                if (checkState == 1) {
                    privateSet.setPrivacyMsg(1);
                } else {
                    privateSet.setPrivacyMsg(0);
                }
                savePrivacySetting(privateSet);
                break;
            case 2:
                if (checkState == 1) {
                    privateSet.setCardRequest(1);
                } else {
                    privateSet.setCardRequest(0);
                }
                savePrivacySetting(privateSet);
                break;
            case 3:
                if (checkState == 1) {
                    privateSet.setPostScript(1);
                } else {
                    privateSet.setPostScript(0);
                }
                savePrivacySetting(privateSet);
                break;
            case 4:
                if (checkState == 1) {
                    privateSet.setAutoApply(1);
                } else {
                    privateSet.setAutoApply(0);
                }
                savePrivacySetting(privateSet);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike savePrivacyOption, success changes no view, because the switch has already moved. A
     * non-zero code or a failure only shows a toast and does not move the switch back.
     */
    private void savePrivacySetting(PrivateSetBean privateSet) {
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().request(ApiUrls.SET_PRIVACY_SETTINGS, privateSet, BaseResponse.class, options, this, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseResponse) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            public void handleResult(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                if (response.code != 0) {
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String obj) {
                super.onFailed(obj);
                Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 400 with RESULT_OK is handled; the chosen company arrives as a serialized
        // CorpBean under corpsearchbean. The item count passed as position is not used by the add
        // branch of shieldCorp.
        if(requestCode == 400 && resultCode == RESULT_OK) {
            // 屏蔽公司返回
            CorpBean searchCorp = (CorpBean) data.getSerializableExtra("corpsearchbean");
            if(searchCorp != null) {
                shieldCorp(searchCorp.name, 1, shieldCorpAdapter.getItemCount());
            }
        }
    }

    /**
     * Type 0 removes and type 1 adds. On code 0 the adapter drops the row at position or appends
     * corpName, so the list changes only after the server accepts. A non-empty data.msg is shown
     * as a toast whether the server accepted or refused.
     */
    private void shieldCorp(final String corpName, final int type, final int position) {
        ShieldCorpReq shieldCorpReq = new ShieldCorpReq();
        shieldCorpReq.corpName = corpName;
        shieldCorpReq.type = type;
        RequestManager.getInstance().request(ApiUrls.SHIELD_CORP, shieldCorpReq, DataMsgResponseBean.class,
                new RequestOptions(), PrivacyActivity.this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((DataMsgResponseBean) obj);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    public void handleResult(DataMsgResponseBean response) {
                        super.onSuccess(response);
                        if (response == null) {
                            return;
                        }
                        if (response.code == 0) {
                            if(type == 0) {
                                shieldCorpAdapter.removeCorp(position);
                            } else {
                                shieldCorpAdapter.addCorp(corpName);
                            }
                            if(!TextUtils.isEmpty(response.data.msg)) {
                                Toast.makeText(mContext, response.data.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if(!TextUtils.isEmpty(response.data.msg)) {
                                Toast.makeText(mContext, response.data.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String obj) {
                        super.onFailed(obj);
                        Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any dialog that exists is dismissed when the screen stops. A description not yet
        // confirmed is dropped without sending.
        if(resumeDescDialog != null) {
            resumeDescDialog.dismiss();
        }
        if(hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both overrides only defer to the base class, so items get the default offsets.
     */
    private class EmptyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
        }
    }

    /**
     * Reads rv_privacy_corp_divider once and applies it as top and bottom inset on every item.
     * Example: a 4px value leaves an 8px gap between neighbours.
     */
    private class CorpDividerItemDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        public CorpDividerItemDecoration(Context c) {
            dividerHeight = c.getResources().getDimensionPixelSize(R.dimen.rv_privacy_corp_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, dividerHeight, 0, dividerHeight);
        }
    }
}
