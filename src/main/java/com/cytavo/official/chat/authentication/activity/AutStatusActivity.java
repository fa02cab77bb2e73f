/*
 * Shows a back-key-proof status screen for the account's authentication review. Launch extras pick
 * one of five layouts (viewState 0–4) and give optional title and body text, and refreshView
 * redraws the title bar, status image and up to two buttons from those fields. onNewIntent and
 * onActivityResult refill the fields and call refreshView, so the screen is redrawn without being
 * recreated. The buttons lead to an identity switch through AccountApi, a logout, publishing a
 * position or re-uploading a license.
 */
package com.cytavo.official.chat.authentication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.event.ChangeIdentityEvent;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.login.AccountApi;
import com.cytavo.official.chat.main.MainActivity;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.widget.DcSp;
import com.cytavo.official.util.AccountLogoutHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证管控页面
 */
public class AutStatusActivity extends BaseTitleActivity {

  @BindView(R.id.iv_aut_status_img)
  ImageView ivAutStatusImg;

  @BindView(R.id.tv_aut_status_title)
  TextView tvAutStatusTitle;

  @BindView(R.id.tv_aut_status_desc)
  TextView tvAutStatusDesc;

  @BindView(R.id.btn_aut_status_1)
  Button btnAutStatus1;

  @BindView(R.id.btn_aut_status_2)
  Button btnAutStatus2;

  /**
   * Selects the refreshView branch; a value outside 0–4 matches no case, so only the two texts
   * change and both buttons stay hidden.
   */
  private int viewState;//题图状态ID
  private String title;//标题
  private String content2;//内容

  private int corpStatus;
  private int idStatus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_aut_status);
    // Provisional title bar; refreshView sets it again once the extras have been read.
    titleView.initWhiteTitleNoBack(this, "企业资料审核中", "我要求职");

    // The title's right button switches identity in every state, not only where a switch button is
    // shown.
    titleView.setOnRightClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
      @Override
      public void onRightClick(View v) {
        switchIdentity();
      }
    });

    // Must run before refreshView: the @BindView fields stay null until ButterKnife fills them
    // through AutStatusActivity_ViewBinding.
    ButterKnife.bind(this);

    // Missing int extras fall back to 0, which selects the under-review layout; missing strings
    // stay null and are later replaced by showReviewTips.
    if (getIntent() != null) {
      this.corpStatus = getIntent().getIntExtra("intent_aut_corp_status", 0);
      this.idStatus = getIntent().getIntExtra("intent_aut_id_status", 0);
      this.viewState = getIntent().getIntExtra("intent_aut_view", 0);
      this.title = getIntent().getStringExtra("intent_aut_title");
      this.content2 = getIntent().getStringExtra("intent_aut_content");
    }

    refreshView();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Reads the same five extras from the delivered intent, so an instance that is already running
    // shows the new state.
    if (intent != null) {
      this.corpStatus = intent.getIntExtra("intent_aut_corp_status", 0);
      this.idStatus = intent.getIntExtra("intent_aut_id_status", 0);
      this.viewState = intent.getIntExtra("intent_aut_view", 0);
      this.title = intent.getStringExtra("intent_aut_title");
      this.content2 = intent.getStringExtra("intent_aut_content");
    }

    refreshView();
  }

  private void refreshView() {
    // Texts are set before the switch so that showReviewTips, in states 0 and 3, can overwrite
    // them when they are empty.
    tvAutStatusTitle.setText(title);
    tvAutStatusDesc.setText(content2);
    // Both buttons are hidden first so that a state showing fewer buttons (state 3 shows only the
    // first) doesn't keep one left visible by an earlier state after onNewIntent.
    btnAutStatus1.setVisibility(View.GONE);
    btnAutStatus2.setVisibility(View.GONE);

    // States 0 and 3 are under review, with switch plus home or publish only; states 1, 2 and 4
    // are rejections, with switch plus home or re-upload plus home.
    switch (viewState) {
      case 0:
        titleView.initWhiteTitleNoBack(this, "企业资料审核中", "我要求职");
        // Fills in defaults only where the extras left the texts empty; the image below is made
        // INVISIBLE, not GONE, so it still takes up its space in the layout.
        showReviewTips();

        //状态图不显示
        ivAutStatusImg.setVisibility(View.INVISIBLE);
        //切换身份
        btnAutStatus1.setText("切换身份");
        btnAutStatus1.setVisibility(View.VISIBLE);
        btnAutStatus1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switchIdentity();
          }
        });
        //回首页
        btnAutStatus2.setVisibility(View.VISIBLE);
        btnAutStatus2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            goHome();
          }
        });
        break;
      case 1:
        // States 1 and 2 differ only in the drawable shown.
        titleView.initWhiteTitleNoBack(this, "审核未通过", "我要求职");
        //图片状态
        ivAutStatusImg.setImageResource(R.drawable.img_empty_image);
        ivAutStatusImg.setVisibility(View.VISIBLE);
        //切换身份
        btnAutStatus1.setText("切换身份");
        btnAutStatus1.setVisibility(View.VISIBLE);
        btnAutStatus1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switchIdentity();
          }
        });
        //回首页
        btnAutStatus2.setVisibility(View.VISIBLE);
        btnAutStatus2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            goHome();
          }
        });
        break;
      case 2:
        titleView.initWhiteTitleNoBack(this, "审核未通过", "我要求职");
        //图片状态
        ivAutStatusImg.setImageResource(R.drawable.img_empty_person);
        ivAutStatusImg.setVisibility(View.VISIBLE);
        //切换身份
        btnAutStatus1.setText("切换身份");
        btnAutStatus1.setVisibility(View.VISIBLE);
        btnAutStatus1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switchIdentity();
          }
        });
        //回首页
        btnAutStatus2.setVisibility(View.VISIBLE);
        btnAutStatus2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            goHome();
          }
        });
        break;
      case 3:
        titleView.initWhiteTitleNoBack(this, "企业资料审核中", "我要求职");
        showReviewTips();

        //状态图不显示
        ivAutStatusImg.setVisibility(View.INVISIBLE);
        //发布职位
        btnAutStatus1.setText("发布职位");
        btnAutStatus1.setVisibility(View.VISIBLE);
        btnAutStatus1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            openPublishPosition();
          }
        });
        break;
      case 4:
        titleView.initWhiteTitleNoBack(this, "审核未通过", "我要求职");
        //图片状态
        ivAutStatusImg.setImageResource(R.drawable.img_empty_image);
        ivAutStatusImg.setVisibility(View.VISIBLE);

        // Only state 4 uses the first button to re-upload the license instead of switching
        // identity.
        btnAutStatus1.setText("重新上传");
        btnAutStatus1.setVisibility(View.VISIBLE);
        btnAutStatus1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            openLicenseUpload();
          }
        });
        //回首页
        btnAutStatus2.setVisibility(View.VISIBLE);
        btnAutStatus2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            goHome();
          }
        });
        break;
    }
  }

  /**
   * The "home" action logs the account out through AccountLogoutHelper, passing true as the second
   * argument.
   */
  private void goHome() {
    AccountLogoutHelper.logout(mContext, true);
  }

  private void switchIdentity() {

    // Sends 2 when the app currently reports teacher identity and 1 otherwise; the value is stored
    // locally only after the server accepts it.
    int dignity = CytavoApp.getInstance().isTeacherIdentity() ? 2 : 1;

    AccountApi.changeIdentity(dignity, new ResponseCallback() {

      @Override
      public void onSuccess(Object response) {
        handleResponse((BaseResp) response);
      }

      public void handleResponse(BaseResp resp) {
        // Runs the base callback first; a null response or a non-zero code leaves identity,
        // storage and screen unchanged and shows no message.
        super.onSuccess(resp);
        if (resp == null) {
          return;
        }
        if (resp.getCode() == 0) {
          // On code 0 the identity is set in memory and in DcSp, MainActivity opens, a
          // ChangeIdentityEvent goes to subscribers, and this screen finishes.
          CytavoApp.getInstance().setIdentity(dignity);
          //全局变量-身份id
          DcSp.setGlobalIdentity(dignity);
          Intent intent = new Intent(mContext, MainActivity.class);
          mContext.startActivity(intent);
          EventBus.getDefault().post(new ChangeIdentityEvent());
          finish();
        }
      }

    });
  }

  private void openPublishPosition() {
    Intent intent = new Intent(AutStatusActivity.this, PubPositionActivity.class);
    // Opens the position editor with INTENT_KEY_POSITION_KIND set to 1.
    intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
    startActivity(intent);
  }

  private void openLicenseUpload() {
    Intent intent = new Intent(AutStatusActivity.this, LicenseUploadActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 102 with RESULT_OK forces state 0 and redraws; title and content keep their
    // current values, so defaults appear only if those are empty.
    if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
      viewState = 0;
      refreshView();
    }
  }

  private void showReviewTips() {
    // Example: launched with no extras, title and content2 are null, so both the heading and the
    // review notice with service hours come from here.
    if (TextUtil.isEmpty(title)) {
      tvAutStatusTitle.setText("温馨提示");
    }

    if (TextUtil.isEmpty(content2)) {
      tvAutStatusDesc.setText("我们已经收到您的申请开通招聘服务的资料，审核人员正在审核，请耐心等待！审核结果会邮件通知您，请注意查收\n示例平台客服热线：400-000-0000\n示例平台客服工作时间：周一至周五9:00至18:00");
    }
  }

  /**
   * Empty and without a super call, so the back key never closes this screen.
   */
  @Override
  public void onBackPressed() {
    /*
     * 认证管控页不响应返回键
     */
  }
}
