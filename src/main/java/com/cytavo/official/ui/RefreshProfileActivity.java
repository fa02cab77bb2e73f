/*
 * Shows a prompt with three actions: refresh the profile, open ResumeActivity to fill in details,
 * or close. Each action finishes the activity, and refreshing first fires a REFRESH_PROFILE
 * request through RequestManager.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;

public class RefreshProfileActivity extends BaseCustomTitleActivity implements View.OnClickListener {

	private Button refreshButton;
	private Button completeButton;

	private ImageView closeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refresh_profile);

		initViews();
		bindListeners();
	}

	private void initViews() {
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		completeButton = (Button) findViewById(R.id.btn_complete);
		closeImage = (ImageView) findViewById(R.id.iv_close);
	}

	private void bindListeners() {
		refreshButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// The request is only started here. finish() follows at once without waiting for a
			// reply.
			refreshProfile();

			finish();
			break;

		case R.id.btn_complete:
			// 跳转到完善信息页面
			Intent intent = new Intent(mContext, ResumeActivity.class);
			startActivity(intent);

			finish();
			break;

		case R.id.iv_close:
			finish();
			break;
		}
	}
	
	/**
	 * 刷新个人资料
	 */
	public void refreshProfile() {
		// Uses the application context rather than this activity, which is finished straight after
		// the call.
		Context context = CytavoApp.getInstance()
				.getApplicationContext();
		BaseRequest baseRequest = new BaseRequest();
		// The body is a plain BaseRequest with no fields set here. The callback methods below take
		// no action on success, on failure or when there is no network.
		RequestManager.getInstance().postRequest(ApiUrls.REFRESH_PROFILE,
				baseRequest, BaseResponse.class, null, context,
				new HttpCallback() {

					@Override
					public void onSuccess(Object response) {
						handleResponse((BaseResponse) response);
					}

					public void handleResponse(BaseResponse response) {

					}

					@Override
					public void onFailed(String message) {


					}

					@Override
					public void onNoNet() {

					}
				});
	}

}
