/*
 * Lets the user score three advantages of another user with star bars and submit the scores. The
 * AdvantageBean from the intent supplies the three advantage texts, their positions and the host
 * id. Each rating listener updates its score, its level label and the complete button, which is
 * enabled only while all three bars are above zero. Submitting sends a position-to-score JSON
 * string. The matching response event closes the loading dialog, posts RefreshProfileEvent, marks
 * the appraisal done, and then either finishes or asks whether to open the host's card. Both back
 * and the re-choose button lead to AdvantageAppraiseActivity.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.bean.PingfenBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashLogger;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingBarAppraiseActivity extends BaseCustomTitleActivity
		implements View.OnClickListener {
	/**
	 * Intent extra key for the AdvantageBean. onCreate cannot do without it, because initViews
	 * dereferences the bean at once.
	 */
	public static final String ADVANTAGE_BEAN_KEY = "advantageBean";
	public static final String APPRAISE_CONTENT_KEY = "apprise_content";
	private static final int REQUEST_CODE = 1000;
	private LinearLayout btnBack;
	private TextView ysContent1;
	private TextView ysContent2;
	private TextView ysContent3;
	/**
	 * 重新选择三条优势
	 */
	private TextView choiceNew;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private RatingBar ratingBar3;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private LinearLayout completeLayout;
	/**
	 * True while the matching bar's rating is above zero. The complete button is enabled only when
	 * all three flags are true.
	 */
	private boolean hasRating1 = false;
	private boolean hasRating2 = false;
	private boolean hasRating3 = false;

	private int pendingCount = 0;

	/**
	 * Whole-star scores taken from each bar by casting the float rating, so a rating of 3.5
	 * becomes 3.
	 */
	private int score1 = 0;
	private int score2 = 0;
	private int score3 = 0;

	private AdvantageBean advantageBean;
	private String userName;
	/**
	 * Value of the "from" extra, defaulting to 0. A value of 1 makes a successful submit show the
	 * success dialog instead of finishing. It is also passed on as "fromactivity" each time
	 * AdvantageAppraiseActivity is reopened.
	 */
	private int fromActivity = 0;
	/**
	 * -1是未评价；１是已评价
	 */
	private int appraisalStatus = -1;

	/**
	 * This object is reused across submits, so a second submit overwrites the same position keys
	 * rather than adding new ones.
	 */
	private JSONObject scoresJson = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ratingbar_appraise);

		// Read before initViews because that method fills the three texts from this bean. A
		// missing extra, or a list with fewer than three items, fails there.
		advantageBean = (AdvantageBean) getIntent().getSerializableExtra(
				ADVANTAGE_BEAN_KEY);

		initViews();

		Intent intent = getIntent();

		if (intent != null) {
			userName = intent.getStringExtra("name");

			fromActivity = intent.getIntExtra("from", 0);
		}

		bindListeners();
	}

	private void initViews() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		ysContent1 = (TextView) findViewById(R.id.ys_content1);
		ysContent2 = (TextView) findViewById(R.id.ys_content2);
		ysContent3 = (TextView) findViewById(R.id.ys_content3);
		/**
		 * 重新选择三个优势
		 */
		choiceNew = (TextView) findViewById(R.id.choice_new);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		// Entries 0, 1 and 2 map to rows 1, 2 and 3. submitAppraisal uses the same indices for the
		// positions, so row order and score order stay paired.
		ysContent1.setText(advantageBean.list.get(0).content);
		ysContent2.setText(advantageBean.list.get(1).content);
		ysContent3.setText(advantageBean.list.get(2).content);

		// The checks form an else-if chain, so only the first entry equal to this value gets the
		// trailing spaces.
		if (advantageBean.list.get(0).content.equals("意志力")) {
			ysContent1.setText("意志力    ");
		} else if (advantageBean.list.get(1).content.equals("意志力")) {
			ysContent2.setText("意志力    ");
		} else if (advantageBean.list.get(2).content.equals("意志力")) {
			ysContent3.setText("意志力    ");
		}

		ratingBar1 = (RatingBar) findViewById(R.id.Ratingbar1);
		ratingBar2 = (RatingBar) findViewById(R.id.Ratingbar2);
		ratingBar3 = (RatingBar) findViewById(R.id.Ratingbar3);

		completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
		// Starts disabled. The rating listeners enable it once all three bars are rated.
		completeLayout.setEnabled(false);
	}

	private void bindListeners() {
		btnBack.setOnClickListener(this);
		/**
		 * 重新选择三个优势 点击事件
		 */
		choiceNew.setOnClickListener(this);
		completeLayout.setOnClickListener(this);
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// All three listeners follow the same steps: store the score, show or hide the
				// label, set the level text, then recompute the complete button from all three
				// flags.
				score1 = (int) rating;
				Log.d("test", score1 + "ccdsdsds");
				ratingBar.setRating(rating);
				if (rating > 0) {
					hasRating1 = true;
					text1.setVisibility(View.VISIBLE);
				} else {
					hasRating1 = false;
					text1.setVisibility(View.GONE);
				}
				setLevelText(text1, score1);

				// With ratings of 4, 0 and 5, the second flag is false, so the button stays gray
				// and disabled.
				if (hasRating3 && hasRating2 && hasRating1) {
					completeLayout
							.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout
							.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}
			}
		});

		ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingBar.setRating(rating);
				score2 = (int) rating;
				if (rating > 0) {
					hasRating2 = true;
					text2.setVisibility(View.VISIBLE);
				} else {
					hasRating2 = false;
					text2.setVisibility(View.GONE);
				}
				setLevelText(text2, score2);

				if (hasRating3 && hasRating2 && hasRating1) {
					completeLayout
							.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout
							.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}
			}
		});

		ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingBar.setRating(rating);
				score3 = (int) rating;
				if (rating > 0) {
					hasRating3 = true;
					text3.setVisibility(View.VISIBLE);
				} else {
					hasRating3 = false;
					text3.setVisibility(View.GONE);
				}

				setLevelText(text3, score3);

				if (hasRating3 && hasRating2 && hasRating1) {
					completeLayout
							.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout
							.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Maps a whole-star level from 1 to 5 to its label text. Any other value, including 0, leaves
	 * the current text unchanged.
	 */
	private void setLevelText(TextView textView, int level) {
		if (level == 1) {
			textView.setText("初学");
		}

		if (level == 2) {
			textView.setText("入门");
		}

		if (level == 3) {
			textView.setText("专业");
		}

		if (level == 4) {
			textView.setText("资深");
		}

		if (level == 5) {
			textView.setText("专家");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;

		/**
		 * 重新选择三个优势
		 */
		case R.id.choice_new:
			// Returns to choosing advantages, carrying the host id, the name and the from value.
			// The call to finish keeps this screen from staying underneath.
			Intent intent = new Intent();
			intent.setClass(mContext, AdvantageAppraiseActivity.class);
			intent.putExtra("fromactivity", fromActivity);
			intent.putExtra("uid", advantageBean.hostId);
			intent.putExtra("name", userName);
			startActivity(intent);
			finish();
			break;

		// Reachable by click only when all three bars are rated, because the layout is disabled
		// otherwise.
		case R.id.complete_layout:
			submitAppraisal();
			break;
		}
	}

	/**
	 * 提交用户评价数据
	 */
	private void submitAppraisal() {

		try {
			// Keys are the advantages' positions and values are the scores as strings. For
			// example, positions 3, 7 and 12 with scores 4, 5 and 2 give
			// {"3":"4","7":"5","12":"2"}.
			scoresJson.put(String.valueOf(advantageBean.list.get(0).position),
					String.valueOf(score1));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			scoresJson.put(String.valueOf(advantageBean.list.get(1).position),
					String.valueOf(score2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			scoresJson.put(String.valueOf(advantageBean.list.get(2).position),
					String.valueOf(score3));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PingfenBean pingfenBean = new PingfenBean();
		pingfenBean.hostId = advantageBean.hostId;
		pingfenBean.scores = scoresJson.toString();
		RequestOptions options = new RequestOptions();
		// The loading dialog opened here is closed by the response handler or by a state-2
		// RequestStateEvent.
		showLoadingDialog();
		mHttpExecutor.sendRequest(ApiUrls.SUBMIT_ADVANTAGE_SCORES,
				pingfenBean, XingAppraiseResponseBean.class, this, options);
	}

	/**
	 * Handles the submit response. EventBus delivers this type to every subscriber, so events
	 * whose request owner is another class are ignored.
	 */
	public void onEventMainThread(XingAppraiseResponseBean bean) {
		if (bean == null || getClass() != bean.requestParams.ownerClass) {
			return;
		}

		// Success needs both code 0 and the submit URL. Anything else shows the server's message
		// from bean.data.
		if (bean.code == 0 && bean.requestParams.url.equals(ApiUrls.SUBMIT_ADVANTAGE_SCORES)) {
			EventBus.getDefault().post(new RefreshProfileEvent());
			// Marks the appraisal as done, so back navigation skips the abandon prompt.
			appraisalStatus = 1;
			if (fromActivity == 1) {
				showSuccessDialog();
			} else {
				Toast.makeText(mContext, "评价完成", Toast.LENGTH_LONG).show();
				setResult(Activity.RESULT_OK);
				finish();
			}
		} else {
			Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT).show();
		}
		// Runs on every path that passes the owner check, so the dialog from submitAppraisal
		// closes on both success and failure.
		closeLoadingDialog();
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent networkErrorEvent) {
		if (networkErrorEvent.requestParams.ownerClass != getClass()) {
			return;
		}
	}

	/**
	 * 网络请求进度监听，可以统一处理几个请求的进度状况
	 */
	public void onEventMainThread(RequestStateEvent stateEvent) {
		// Only state 2 closes the loading dialog here. Other states are ignored.
		if (stateEvent.requestParams == null || stateEvent.requestParams.ownerClass != getClass()) {
			return;
		}
		switch (stateEvent.state) {
		case 2:
			closeLoadingDialog();
			break;
		default:
			break;
		}
	}

	private void showSuccessDialog() {
		try {
			// The cancel-labelled button accepts the result and finishes. The other button opens
			// the host's card without finishing this screen.
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("评价成功");
			dialog.setMessage("是否前往查看他的名片？");
			dialog.setPositiveButton(R.string.picker_view_btn_cancel,
					new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							setResult(Activity.RESULT_OK);
							finish();
						}
					});

			dialog.setNegativeButton("前往查看", false, new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					intent.putExtra("uid", advantageBean.hostId);
					mContext.startActivity(intent);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.saveCrashLog(e);
		}
	}

	/**
	 * Replaces the default back behaviour and never calls super. Once the appraisal is submitted,
	 * this screen opens AdvantageAppraiseActivity directly; before that, it does so only after the
	 * user confirms giving up.
	 */
	@Override
	public void onBackPressed() {
		if (appraisalStatus == 1) {
			Intent intent = new Intent();
			intent.setClass(mContext, AdvantageAppraiseActivity.class);
			intent.putExtra("fromactivity", fromActivity);
			intent.putExtra("uid", advantageBean.hostId);
			intent.putExtra("name", userName);
			startActivity(intent);
			finish();
		} else {
			try {
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.setTitle("尚未完成");
				dialog.setMessage("是否继续评价？");
				// Continue only dismisses the dialog, keeping the current ratings.
				dialog.setNegativeButton("继续", false, new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.setPositiveButton("放弃", new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext,
								AdvantageAppraiseActivity.class);
						intent.putExtra("fromactivity", fromActivity);
						intent.putExtra("uid", advantageBean.hostId);
						intent.putExtra("name", userName);
						startActivity(intent);
						finish();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				CrashLogger.saveCrashLog(e);
			}
		}
	}

	/**
	 * Finishes this screen when a result for REQUEST_CODE comes back as RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

}
