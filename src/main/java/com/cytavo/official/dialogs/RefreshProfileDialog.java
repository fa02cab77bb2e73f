/*
 * Prompts the user to refresh or complete a profile. The constructor applies the layout, makes the
 * dialog cancelable by back press and outside touch, colors part of the tip text, and routes the
 * three clickable views through one onClick. Refresh sends a request through
 * RequestManager.postRequest to ApiUrls.REFRESH_PROFILE_URL and closes the dialog at once without
 * waiting for the reply, complete opens ResumeActivity, and close just dismisses.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ResumeActivity;

public class RefreshProfileDialog extends BaseDialog implements View.OnClickListener {

	private ImageView btnClose;
	private Button btnRefresh;
	private Button btnComplete;

	public RefreshProfileDialog(Context context) {
		this(context, R.style.CustomDialogTransparent);
	}

	/**
	 * Private, so callers always get the CustomDialogTransparent theme through the public
	 * constructor. initViews must run before bindListeners, which uses the views it finds.
	 */
	private RefreshProfileDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.refresh_profile);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initViews();
		bindListeners();
	}

	private void initViews() {
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		btnComplete = (Button) findViewById(R.id.btn_complete);
		btnClose=(ImageView) findViewById(R.id.iv_close); 
		TextView tips = (TextView) findViewById(R.id.tv_tips);
		// The span runs from index 35 to the end of this text. If the text is edited, that start
		// must stay within its length or setSpan throws.
		SpannableString colorSpan = new SpannableString("招聘高峰，您的简历被HR频繁访问，请尽快更新您的简历，更新可使招聘企业更优先看到您的简历信息！");
		// 从第35个字符起标为橙色
		colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6100")), 35, colorSpan.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tips.setText(colorSpan);
	}

	private void bindListeners() {
		btnRefresh.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// 刷新简历
			refreshProfile();
			dismiss();
			break;
		case R.id.btn_complete:
			// 打开简历页面
			Intent intent = new Intent(mContext, ResumeActivity.class);
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.iv_close:
			dismiss();
		default:
			break;
		}
	}

	private void refreshProfile() {
		// The application context is used for the request and the failure toast because the dialog
		// is already dismissed by the time the reply arrives.
		final Context context = CytavoApp.getInstance().getApplicationContext();
		BaseRequest request = new BaseRequest();
		RequestManager.getInstance().postRequest(ApiUrls.REFRESH_PROFILE_URL, request, BaseResponse.class, null, context,
				new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleSuccess((BaseResponse) obj);
					}

					@Override
					public void onFailed(String error) {
						Toast.makeText(context, "刷新简历失败,请稍后再试", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onNoNet() {

					}

					public void handleSuccess(BaseResponse responseObj) {

					}
				});

	}
}
