/*
 * Shows a talent's profile page through the web view base class, with a button bar to mark the
 * talent not suitable or to open a chat. onCreate reads the intent extras first, because the view
 * setup right after it depends on chatId and the two flags. A confirmed mark disables the button
 * and sets markedNotSuitable, and onBackPressed uses that flag to return the list position to the
 * caller.
 */
package com.cytavo.official.chat.talentsearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.business.WebViewActivity;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseDataCodeResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.util.TextUtil;

public class TalentInfoWebViewActivity extends WebViewActivity {

	public static final String EXTRA_CHAT_ID = "TALENT_CHAT_ID";
	public static final String EXTRA_TALENT_UID = "TALENT_UID";
	public static final String EXTRA_POSITION = "TALENT_POSITION";
	
	public static final String EXTRA_HAS_BTN_NOT_SUITABLE = "HAS_BTN_NOT_SUITABLE";
	public static final String EXTRA_ENCRYPTED_ID = "TALENT_ENCRYPTED_ID";
	public static final String EXTRA_IS_NOT_SUITABLE = "TALENT_IS_NOT_SUITABLE";
	
	/**
	 * Defaults when extras are missing: chatId 0, talentUid 0 and position -1.
	 */
	private int chatId;
	private int talentUid;
	private int position;
	
	private Button notSuitableButton;
	private TextView chatText;
	private View layoutButtons;

	private boolean hasNotSuitableButton;
	private String encryptedId;
	private boolean isNotSuitable;
	
	/**
	 * Set only after a success response. onBackPressed reads it to decide whether to return a
	 * result.
	 */
	private boolean markedNotSuitable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		initViews2();
		bindListeners();
		
		
	}
	
	@Override
	protected void setWebContentView() {
		setContentView(R.layout.djb_activity_webview_talent_info, "");
		
	}
	
	private void readIntentExtras(){
		chatId = getIntent().getIntExtra(EXTRA_CHAT_ID, 0);
		talentUid = getIntent().getIntExtra(EXTRA_TALENT_UID, 0);
		position = getIntent().getIntExtra(EXTRA_POSITION, -1);
		
		hasNotSuitableButton = getIntent().getBooleanExtra(EXTRA_HAS_BTN_NOT_SUITABLE, false);
		isNotSuitable = getIntent().getBooleanExtra(EXTRA_IS_NOT_SUITABLE, false);
		encryptedId = getIntent().getStringExtra(EXTRA_ENCRYPTED_ID);
		Log.d("TalentInfo","initIntent(59): " + hasNotSuitableButton + chatId );

	}
	
	
	private void initViews2(){
		layoutButtons = findViewById(R.id.layout_buttons);
		notSuitableButton = (Button) findViewById(R.id.btn_not_suitable);
		chatText = (TextView) findViewById(R.id.tv_chat);
		
		// The whole button bar is hidden when chatId equals the id from CytavoApp.getUserIdInt();
		// otherwise it is shown.
		if (chatId == CytavoApp.getUserIdInt()) {
			layoutButtons.setVisibility(View.GONE);
		} else {
			layoutButtons.setVisibility(View.VISIBLE);
		}
		if (hasNotSuitableButton) {
			notSuitableButton.setVisibility(View.VISIBLE);
		} else {
			notSuitableButton.setVisibility(View.GONE);
		}
		// A talent already marked not suitable arrives with the button disabled, so it can't be
		// marked twice.
		if (isNotSuitable) {
			notSuitableButton.setEnabled(false);
		}else{
			notSuitableButton.setEnabled(true);
		}
	}
	
	
	private void bindListeners(){
		notSuitableButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ConversationApi.markUninterested(encryptedId, new ResponseCallback() {
					@Override
					public boolean interceptCallBack() {
						if (mContext == null || isFinishing()) {
							return true;
						}
						return super.interceptCallBack();
					}
					
					@Override
					public void onFailed(String reason) {
						super.onFailed(reason);
						Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object object) {
						// The base onSuccess is skipped here and is instead called at the start of
						// handleResult, after the object has been cast to BaseDataCodeResp.
						handleResult((BaseDataCodeResp) object);
					}
					
					// The loading dialog opens when the request starts and closes in onFinish.
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					public void handleResult(BaseDataCodeResp response) {
						super.onSuccess(response);
						
						if (response == null) {
							Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						// Code 0 marks silently. Code 1 marks only when data.resultCode is 1 and
						// msg is non-empty, and then shows msg. Code 1 with any other data shows
						// nothing and leaves the button enabled. Any other code shows the generic
						// error.
						if (response.getCode() == 0) {
							notSuitableButton.setEnabled(false);
							markedNotSuitable = true;
						} else if (response.getCode() == 1) {
							if (response.getData() != null 
									&& response.getData().resultCode == 1
									&& !TextUtil.isEmpty(response.getData().msg)) {
								notSuitableButton.setEnabled(false);
								markedNotSuitable = true;
								Toast.makeText(mContext, response.getData().msg, Toast.LENGTH_SHORT).show();
							}
							
						} else {
							Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}

				});

			}
		});
		chatText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Log.d("TalentInfo" ,"onClick(108): " + chatId);
				ChatActivity.openChatAfterPayCheck(mContext, chatId);				
				
			}
		});
		
	}
	
	
	@Override
	public void onBackPressed(){
		// Without a mark no result is set before finish(), so the caller gets the platform
		// default, RESULT_CANCELED. super.onBackPressed is not called.
		if (markedNotSuitable) {
			Intent data = new Intent();
			data.putExtra(EXTRA_POSITION, position);
			setResult(RESULT_OK, data);
		}
		
		finish();
	}
	

}
