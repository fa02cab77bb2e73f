/*
 * Lets the user rate a company and post a written review of it to the server, on a screen that can
 * be prefilled or filled by picking a company from a search screen. The company id, star rating,
 * CEO choice, anonymity box and text are checked in submitReview, packed into a PubRe and sent as
 * JSON through NetworkManager, with this activity as the listener. The network callbacks only post
 * message codes to the handler, which shows or hides the loading dialog, shows toasts and closes
 * the screen on success. The company id and CEO score are fields shared between the intent, the
 * search result, the radio group and the submit step.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.RatingBar;
import com.cytavo.official.widget.ToastFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PubCorpReviewCUI extends BaseTitleActivity implements
		TextWatcher, View.OnClickListener, ResponseListener {
	static final String className = "com.cytavo.official.ui.PubCorpReviewCUI";
	/**
	 * Used both when opening the company search and when matching its result in onActivityResult,
	 * so both places must keep the same value.
	 */
	public static final int REQUEST_SEARCH_CORP = 11;
	public static final String KEY_CORP_NAME = "INTENT_KEY_CORP_NAME";

	/**
	 * Codes the network callbacks post to the handler; each one picks a branch in handleMessage.
	 */
	private static final int MSG_SHOW_LOADING = 1;
	private static final int MSG_HIDE_LOADING = 2;
	private static final int MSG_SUBMIT_SUCCESS = 3;
	private static final int MSG_SUBMIT_FAILED = 4;
	private static final int MSG_NETWORK_ERROR = 5;
	private static final int MSG_NETWORK_NULL = 6;
	private LoadingDialog loadingDialog;
	private EditText contentInput;
	private InputMethodManager inputMethodManager;
	private String appSerialNumber;
	private AppPreferences draftStore;
	private RatingBar ratingBar;
	private CheckBox anonymousCheck;
	private TextView corpNameView;
	private String corpName;
	private long corpId;
	private TextView overallScoreView;

	private RadioGroup ceoRadioGroup = null;
	/**
	 * Sent as-is if the radio group's listener never fires; the listener sets 0 for the no button
	 * and 1 for the yes button.
	 */
	private int ceoScore = 1;

	/**
	 * Built without a Looper argument, so it runs on the thread that constructed the activity; all
	 * dialog, toast and finish work goes through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// The dialog is created once and reused on later submits; onDestroy dismisses it
				// if it is still showing.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog((Activity) mContext);
					loadingDialog.setMessage(mContext
							.getString(R.string.feedback_commit));
					loadingDialog.show();
				} else {
					loadingDialog.show();
				}

				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				break;

			// Hides the keyboard before finish() so it does not stay up over the previous screen.
			case MSG_SUBMIT_SUCCESS:
				inputMethodManager.hideSoftInputFromWindow(
						contentInput.getWindowToken(), 0);
				ToastFactory.getToast(mContext, getString(R.string.dis_success))
						.show();
				finish();
				break;

			case MSG_SUBMIT_FAILED:
				inputMethodManager.hideSoftInputFromWindow(
						contentInput.getWindowToken(), 0);
				ToastFactory.getToast(mContext, getString(R.string.dis_faile))
						.show();
				break;

			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
				break;

			case MSG_NETWORK_NULL:
				ToastFactory
						.getToast(mContext, getString(R.string.network_null))
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dianping);
		titleView.initWhiteTitle(this, getString(R.string.pub_dianping));

		corpNameView = (TextView) findViewById(R.id.tv_review_crop);
		ceoRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ful);
		ceoRadioGroup.setOnCheckedChangeListener(ceoChangeListener);
		anonymousCheck = (CheckBox) findViewById(R.id.cb_anonymous);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		overallScoreView = (TextView) findViewById(R.id.tv_review_overall);
		contentInput = (EditText) findViewById(R.id.layout_feedback_content);

		corpNameView.setOnClickListener(this);
		findViewById(R.id.tv_pub_review_submit).setOnClickListener(this);
		contentInput.addTextChangedListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		appSerialNumber = getString(R.string.app_serial_number);
		draftStore = AppPreferences.getInstance(this);
		// The saved draft is restored into the text box, except when it equals the app serial
		// number string, which is cleared both on screen and in preferences.
		String feedback = draftStore.getFeedback();

		// 草稿内容与序列号相同时清空草稿
		if (appSerialNumber.equals(feedback)) {
			feedback = "";
			draftStore.setFeedback("");
		}
		contentInput.setText(feedback);

		corpName = getIntent().getStringExtra(KEY_CORP_NAME);
		// The id defaults to 0 when the extra is absent, and submitReview refuses ids of 0 or
		// less, so the user must then pick a company through search.
		corpId = getIntent().getLongExtra("corpId", 0);
		// The name view opens the search screen only when no name was passed in; a prefilled
		// company cannot be changed.
		if (TextUtil.isEmpty(corpName)) {
			corpNameView.setClickable(true);
			corpNameView.setText("公司名称");
		} else {
			corpNameView.setClickable(false);
			corpNameView.setText(corpName);
		}

		// Maps the star count to a label: 0 clears it, 1 to 5 pick corp_score_1 to corp_score_5,
		// and any other count also leaves it empty.
		ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(int ratingCount) {
				String content = "";
				switch (ratingCount) {
				case 0:
					content = "";
					break;
				case 1:
					content = mContext.getResources().getString(
							R.string.corp_score_1);
					break;
				case 2:
					content = mContext.getResources().getString(
							R.string.corp_score_2);
					break;
				case 3:
					content = mContext.getResources().getString(
							R.string.corp_score_3);
					break;
				case 4:
					content = mContext.getResources().getString(
							R.string.corp_score_4);
					break;
				case 5:
					content = mContext.getResources().getString(
							R.string.corp_score_5);
					break;
				}
				overallScoreView.setText(content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_review_crop:
			Intent intent = new Intent(mContext, SearchCompanyActivity.class);
			intent.putExtra("title", "查找公司名称");
			intent.putExtra("INTENT_KEY_TYPE", 1);
			startActivityForResult(intent, REQUEST_SEARCH_CORP);
			break;
		case R.id.tv_pub_review_submit:
			submitReview();
			break;
		default:
			break;
		}
	}

	/**
	 * Back always asks for confirmation first; only the yes button closes the screen.
	 */
	@Override
	public void onBackPressed() {
		showGiveUpDialog();
	}

	private void showGiveUpDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage(R.string.gaveup);
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Checks run in order and each one stops at its first failure with a toast: a company id above
	 * 0, a nonzero rating, non-empty text, then the length check.
	 */
	private void submitReview() {
		if (corpId <= 0) {
			ToastFactory.getToast(mContext, "请选择公司!").show();
			return;
		}
		if (ratingBar.getRating() == 0) {
			ToastFactory.getToast(mContext, "请给公司打一个分数吧").show();
			return;
		}
		String content = contentInput.getText().toString();
		if (TextUtil.isEmpty(content)) {
			ToastFactory.getToast(mContext, getString(R.string.dis_content))
					.show();
			return;
		}

		try {
			// Length is counted in GBK bytes, where a Chinese character takes two bytes and ASCII
			// takes one, so 10 Chinese characters (20 bytes) are rejected and 11 (22 bytes) pass.
			// If GBK is not supported, the check is skipped and the review is still sent.
			if (!TextUtil.isEmpty(content)
					&& content.getBytes("gbk").length <= 20) {
				ToastFactory.getToast(mContext, getString(R.string.content_min))
						.show();
				return;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			CrashHandler.saveCrashLog(e1);
		}

		PubRe r = new PubRe();
		r.corpId = (int) corpId;
		r.isMember = 7;
		r.impressionCorpScore = ratingBar.getRating();
		r.impressionCeoScore = ceoScore;
		// A checked box sends 0 and an unchecked box sends 1.
		r.isAnonymous = anonymousCheck.isChecked() ? 0 : 1;
		r.reviewContent = content;
		r.position = "";

		// The result comes back through the ResponseListener methods below, not as a return value.
		NetworkManager.getInstance(mContext).requestSimple(
				ApiUrls.BASE_URL + ApiUrls.PUB_CORP_REVIEW, JsonUtil.toJson(r), this);
	}

	/**
	 * Turned into the request JSON by JsonUtil; its field names are the keys the server receives.
	 */
	class PubRe extends BaseRequest {
		int corpId;
		int isMember;
		int impressionCorpScore;
		int impressionCeoScore;
		int isAnonymous;
		String reviewContent;
		String position;
	}

	/**
	 * A code of the string "0" counts as success; any other code posts the failure message. If the
	 * JSON cannot be parsed or has no code, only a crash log is written and no message is posted.
	 */
	@Override
	public void onResult2(String result) {

		try {
			JSONObject json = new JSONObject(result);

			String code = json.getString("code");
			if (!TextUtil.isEmpty(code) && code.equals("0")) {
				handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
			} else {
				handler.sendEmptyMessage(MSG_SUBMIT_FAILED);
			}
		} catch (JSONException e) {
			CrashHandler.saveCrashLog(e);
		}

	}

	/**
	 * Shows the loading dialog when the request begins.
	 */
	@Override
	public void onStart2() {
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	/**
	 * Hides the loading dialog.
	 */
	@Override
	public void onWait() {
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	/**
	 * Network failures only show a toast; the form stays filled so the user can retry.
	 */
	@Override
	public void onError2(NetworkException exception) {
		handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
	}

	/**
	 * Shows the network_null toast.
	 */
	@Override
	public void onComplete() {
		handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
	}

	/**
	 * The activity is registered as the text box's watcher, but all three callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Dropping pending messages keeps a late network reply from showing toasts or calling finish()
	 * after destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Any reply to the search request that carries a CorpBean replaces the shown name and the id,
	 * which turns the company id check in submitReview into a pass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH_CORP && data != null) {
			CorpBean corpBean = (CorpBean) data
					.getSerializableExtra("corpsearchbean");
			if (corpBean != null) {
				corpNameView.setText(corpBean.name);
				corpId = Long.parseLong(corpBean.corpId);
			}
		}
	}

	/**
	 * Reads the group's current checked id, not the checkedId argument; ids other than the two
	 * buttons leave ceoScore unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener ceoChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (group.getCheckedRadioButtonId()) {
			case R.id.ceo_no:
				ceoScore = 0;
				break;
			case R.id.ceo_yes:
				ceoScore = 1;
				break;
			}
		}
	};
}
