/*
 * Builds and sends an interview invitation to a candidate, then handles any payment it needs. The
 * user picks an address in EditPositionAddrActivity, a date and a half-hour time slot in
 * CustomPickerDialog lists, and fills in the contact name and phone, which are prefilled from
 * AppPreferences. On send, the form is checked and copied into the shared sendMsgRequest. Then
 * shouldPay decides between sending directly and getPayCount plus DjPayWidgetDialog, with
 * createOrder in between for some pay codes. A successful sendInterviewMsg caches the contact
 * details and asks InterviewInviteActivity to show the success page.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.widget.datetimepicker.CustomPickerDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.activity.InterviewInviteActivity;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.request.InterviewSendMsgRequestBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.request.ShouldPayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.InterviewSendMsgResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.ShouldPayResponseBean;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.position.activity.EditPositionAddrActivity;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InterviewInviteFragment extends NewBaseFragment {
	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	public static final int ADDRESS_REQUEST_CODE = 3003;

	private LinearLayout addressLayout; // 面试地址布局
	private TextView addressTitle; // 面试地址标题
	private TextView addressText; // 面试地址文本

	private LinearLayout dateLayout; // 面试日期布局
	private TextView dateTitle; // 面试日期标题
	private TextView dateText; // 面试日期文本

	private LinearLayout timeLayout; // 面试时间布局
	private TextView timeTitle; // 面试时间标题
	private TextView timeText; // 面试时间文本

	private LinearLayout interviewerNameLayout; // 面试联系人姓名布局
	private TextView interviewerNameTitle; // 面试联系人姓名标题
	private TextView interviewerNameEdit; // 面试联系人姓名编辑框

	private LinearLayout interviewerPhoneLayout; // 面试联系人电话布局
	private TextView interviewerPhoneTitle; // 面试联系人电话标题
	private TextView interviewerPhoneEdit; // 面试联系人电话编辑框

	private LinearLayout sendLayout; // 面试邀请发送布局
	private TextView sendView; // 面试邀请发送文本框

	/** 是否已联系上面试官 */
	private SlipButton contactedSwitch;

	/**
	 * Last address picker result; both values go back to EditPositionAddrActivity on the next tap,
	 * so it opens on the previous choice.
	 */
	private int cityId;
	private String positionAddress;
	/**
	 * Filled from the "data" extra of a result with request code 1000.
	 */
	private String selectedData;
	private CustomSingleButtonDialog tipDialog;
	private DjPayWidgetDialog payDialog; // 支付弹框
	/**
	 * Read from the fragment arguments in initViews; they stay null if the fragment has no
	 * arguments.
	 */
	private Integer userId;
	private Integer jobSeq;
	private Integer kind;
	/**
	 * One request object shared across steps: the send click fills the form fields, and
	 * sendInterviewMessage later adds the user, job, kind and pay type before posting it.
	 */
	private InterviewSendMsgRequestBean sendMsgRequest = new InterviewSendMsgRequestBean();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.djb_fragment_interview_invite);

		initViews();
		bindListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化布局元素
	 */
	private void initViews() {
		// Bundle.getInt returns 0 for a missing key, so an argument that is not there becomes 0,
		// not null.
		Bundle data = getArguments();
		if (data != null) {
			userId = data.getInt("uid");
			jobSeq = data.getInt("jobseq");
			kind = data.getInt("kind");
		}

		addressLayout = (LinearLayout) findView(R.id.ll_interview_address);
		addressTitle = (TextView) findView(R.id.tv_interview_address_title);
		addressText = (TextView) findView(R.id.tv_interview_address);

		dateLayout = (LinearLayout) findView(R.id.ll_interview_date);
		dateTitle = (TextView) findView(R.id.tv_interview_date_title);
		dateText = (TextView) findView(R.id.tv_interview_date);

		timeLayout = (LinearLayout) findView(R.id.ll_interview_time);
		timeTitle = (TextView) findView(R.id.tv_interview_time_title);
		timeText = (TextView) findView(R.id.tv_interview_time);

		interviewerNameLayout = (LinearLayout) findView(R.id.ll_interviewer_name);
		interviewerNameTitle = (TextView) findView(R.id.tv_interviewer_name_title);
		interviewerNameEdit = (EditText) findView(R.id.et_interviewer_name);

		interviewerPhoneLayout = (LinearLayout) findView(R.id.ll_interviewer_phone);
		interviewerPhoneTitle = (TextView) findView(R.id.tv_interviewer_phone_title);
		interviewerPhoneEdit = (EditText) findView(R.id.et_interviewer_phone);

		sendLayout = (LinearLayout) findView(R.id.ll_interview_send);
		sendView = (TextView) findView(R.id.tv_interview_send);

		// 是否已经联系上面试官的切换开关
		contactedSwitch = (SlipButton) findView(R.id.cb_interviewer_contacted);

		// 读取之前缓存
		String interviewerName = AppPreferences.getInstance(context)
				.getVideoInterviewName();
		String interviewerPhone = AppPreferences.getInstance(context)
				.getVideoInterviewPhone();
		String interviewAddress = AppPreferences.getInstance(context)
				.getInterviewAddress();

		// These values are written back only after a successful send in sendInterviewMessage, so
		// the form reopens with the last contact and address used.
		interviewerNameEdit.setText(interviewerName);
		interviewerPhoneEdit.setText(interviewerPhone);
		addressText.setText(interviewAddress);

		// 默认开关为选中状态
		contactedSwitch.setChecked(true);
	}

	/**
	 * 设置监听器
	 */
	private void bindListeners() {
		// Opens the address editor for a result; the chosen address arrives in onActivityResult
		// under ADDRESS_REQUEST_CODE.
		addressLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EditPositionAddrActivity.class);
				intent.putExtra("INTENT_KEY_POSITION_CITY_ID", cityId);
				intent.putExtra("INTENT_KEY_POSITION_ADDR", positionAddress);
				intent.putExtra("INTENT_KEY_MODIFY_CITY", true);
				startActivityForResult(intent, ADDRESS_REQUEST_CODE);
			}
		});

		dateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 初始化日期列表
				int daysToAdd = 15;
				// The picker always offers 15 consecutive days.
				String[] dates = new String[daysToAdd];

				Calendar calendar = Calendar.getInstance();
				long timeBasis = calendar.getTimeInMillis();
				int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
				// 如果已经超过22点, 日期列表应该从后一天开始
				if (currentHour >= 22) {
					// From 22:00 the list starts tomorrow. At 22:30 on the 1st, it runs from the
					// 2nd to the 16th, since no slot would be left today.
					timeBasis = timeBasis + 24 * 60 * 60 * 1000;
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				String day;
				for (int i = 0; i < daysToAdd; ++i) {
					// The largest offset is 14 * 86,400,000 = 1,209,600,000 ms, which still fits
					// in an int before it is added to the long base.
					day = sdf.format(new Date(timeBasis + i * 24 * 60 * 60 * 1000));
					dates[i] = day;
				}

				// 日期选择器
				CustomPickerDialog picker = new CustomPickerDialog(context,
						dates);
				picker.setOnItemSelectedListener(new CustomPickerDialog.OnItemSelectedListener() {

					@Override
					public void onItemSelected(String date) {
						// The time is cleared because the time slots offered depend on whether the
						// chosen date is today.
						dateText.setText(date);
						// 切换日期后清空时间
						timeText.setText("");
					}
				});
				picker.show();
			}
		});

		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				// 先判断是否选了面试日期
				String day = dateText.getText().toString();
				// The slot list depends on the date, so a date must be chosen first.
				if (TextUtils.isEmpty(day)) {
					ToastFactory.showToast(context, "请先选择面试日期");
					return;
				}
				// 先判断当前时间是否超过22点
				// 如果超过, 提示重新选择面试日期
				// 如果没超过, 时间选择器应该从当前时间+2小时开始, 但最短应该为当前时间+2.5小时
				boolean isToday = sdf.format(calendar.getTime()).equals(day);
				// Hours as a decimal, where .5 means half past. On any day other than today, and
				// today before 08:00, the slots start at 8:00.
				double timeBasis = 8;
				if (isToday) {
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					if (hour >= 22) {
						ToastFactory.showToast(context, "请选择其他面试日期");
						return;
					} else if (hour >= 8) {
						// Rounds now + 2 hours up to the next half hour, plus at least 30 minutes.
						// At 10:20 this gives 10 + 2 + 0.5 = 12.5, so the first slot is 12:30; at
						// 10:40 it gives 13, so 13:00.
						timeBasis = hour + 2 + (minute < 30 ? 0.5 : 1);
					}
				}

				// 8:00 - 22:00, 每半小时一次, 共29个时间点
				List<String> timesList = new ArrayList<String>();
				SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",
						Locale.CHINA);
				// Steps in half hours up to and including 22:00. Starting from 8 this yields 29
				// slots.
				for (double mTime = timeBasis; mTime <= 22; mTime += 0.5) {
					Math.floor(mTime);
					// Splits the decimal hour into hour and minute. 12.5 becomes hour 12 and
					// minute (0.5 * 60) = 30, formatted as "12:30".
					calendar.set(Calendar.HOUR_OF_DAY,
							(int) Math.floor(mTime));
					calendar.set(Calendar.MINUTE,
							(int) ((mTime - Math.floor(mTime)) * 60));

					timesList.add(sdf2.format(calendar.getTime()));
				}
				String[] times = timesList.toArray(new String[timesList.size()]);
				// 时间点选择器
				CustomPickerDialog picker = new CustomPickerDialog(context,
						times);
				picker.setOnItemSelectedListener(new CustomPickerDialog.OnItemSelectedListener() {

					@Override
					public void onItemSelected(String time) {
						timeText.setText(time);
					}
				});
				picker.show();
			}
		});

		/** 对输入的面试时间判断 */
		sendView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFormComplete()) {
					String date = dateText.getText().toString();
					String time = timeText.getText().toString();
					// 判断面试时间是否早于当前时间
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.CHINA);
					try {
						// Joins the two picker strings into one "yyyy-MM-dd HH:mm" value so it can
						// be compared with the current time in milliseconds.
						Date d = sdf.parse(date + " " + time);
						long dTime = d.getTime();
						long cTime = new Date().getTime();

						if (dTime < cTime) {
							ToastFactory
									.showToast(context, "抱歉,面试时间不得早于当前时间");
							return;
						}
					} catch (ParseException e) {
						// If parsing fails, only the trace is printed and the send continues
						// without the past-time check.
						e.printStackTrace();
					}
					// 检查发送面试通知是否需要支付
					sendMsgRequest.day = date;
					// Form values are copied into the shared request here; sendInterviewMessage
					// relies on them being set before any payment step.
					sendMsgRequest.time = time;
					sendMsgRequest.contact = interviewerNameEdit.getText()
							.toString();
					sendMsgRequest.address = addressText.getText().toString();
					sendMsgRequest.tel = interviewerPhoneEdit.getText()
							.toString();
					// The switch starts checked in initViews. A NowChoose of 1 sends interview
					// type 1, and any other state sends 2.
					int type = contactedSwitch.NowChoose == 1 ? 1 : 2;
					sendMsgRequest.interviewType = type;
					// Sends only the user and kind; date and contact fields do not affect whether
					// payment is required.
					checkPayRequired(userId, kind);
				} else {
					ToastFactory.showToast(context, "抱歉,信息填写不完整");
				}
			}
		});
	}

	/**
	 * 对所填信息进行判断
	 */
	public boolean isFormComplete() {
		// Checks only that each of the five fields is non-empty; the phone format is not checked.
		if (addressText.getText().length() > 0
				&& dateText.getText().length() > 0
				&& timeText.getText().length() > 0
				&& interviewerNameEdit.getText().length() > 0
				&& interviewerPhoneEdit.getText().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查询是否需要支付
	 */
	private void checkPayRequired(Integer uid, Integer kind) {
		// Paired with hideLoading in onFinish.
		showLoading();

		ShouldPayRequestBean body = new ShouldPayRequestBean();
		body.uid = uid;
		body.kind = kind;

		CandidateApi.shouldPay(context, body, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				handleShouldPay((ShouldPayResponseBean) obj);
			}

			public void handleShouldPay(ShouldPayResponseBean obj) {
				// Continues only on a response code of 0. A null response or any other code goes
				// to the failure toast.
				if (null != obj && 0 == obj.code) {
					boolean shouldPay = obj.data.shouldPay;

					if (shouldPay) {
						requestPay(userId);
					} else {
						// A null type means the invite is sent without a pay code.
						sendInterviewMessage(InterviewInviteFragment.this.kind, null);
					}
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onFailed(String msg) {
				ToastFactory.showToast(context, "请求失败,请稍后再试");
			}
		});
	}

	/**
	 * 拿取支付信息并弹出支付弹框
	 */
	private void requestPay(Integer uid) {
		showLoading();

		PayRequestBean body = new PayRequestBean();
		body.uid = uid;
		body.kind = kind;

		CandidateApi.getPayCount(context, body, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				handlePayResponse((PayResponseBean) obj);
			}

			public void handlePayResponse(PayResponseBean obj) {
				if (null != obj && null != obj.data) {
					// The pay dialog needs an Activity. If the context is not one, or it is
					// finishing, the response is dropped without a message.
					Activity activity = null;
					if (context instanceof Activity) {
						activity = (Activity) context;
					}
					if (null == activity || activity.isFinishing()) {
						return;
					}

					final PayResponseBean.Data data = obj.data;
					DjPayWidgetDialog.PayDataBuilder builder = new DjPayWidgetDialog.PayDataBuilder(
							context);
					builder.setPayTitle(data.payTitle)
							.setOrderTitle(data.goodsName)
							.setPayTypeList(data.payTypeList);
					PayData payData = builder.builder();

					// Kept in a field so the createOrder and sendInterviewMessage callbacks can
					// mark it as failed, succeeded or ready for the next step while it is showing.
					payDialog = new DjPayWidgetDialog(activity, payData);
					// 注册支付回调接口
					payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
						@Override
						public void onPrepayError(String payCode) {
						}

						@Override
						public void onPayResult(PayResultBean payResultBean,
								PayStatus payStatus, PayType payType) {
							// On SUCCESS the invite is sent with the used pay code. INCONFIRM only
							// shows a notice, and any other status does nothing here.
							if (payStatus == PayStatus.SUCCESS) {
								sendInterviewMessage(kind, payType.payCode);
								PayAdManager.getInstance().fetchAndShowAd(
										context, payResultBean.sn);
							} else if (payStatus == PayStatus.INCONFIRM) {
								// 支付状态待确认
								showPayConfirmingDialog();
							}
						}

						@Override
						public void onPayClick(PayType payType) {
							int payCode = payType.payCode;
							// Pay codes 3 and 4 first create an order, which continues in the
							// dialog through payWithOrderData. Any other code sends the invite at
							// once, with the code as the request type.
							if (payCode == 3 || payCode == 4) {
								// 需先创建订单
								createOrder(userId, kind);
							} else {
								sendInterviewMessage(kind, payCode);
							}
						}
					});
					// 显示支付对话框
					payDialog.show();
				} else {
					onFailed(null);
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onFailed(String msg) {
				ToastFactory.showToast(context, "请求失败,请稍后再试");
			}
		});
	}

	/**
	 * 创建订单
	 */
	private void createOrder(int uid, int kind) {
		// No loading indicator here, and onFinish is empty; progress is shown through the pay
		// dialog.
		PayRequestBean body = new PayRequestBean();
		body.uid = uid;
		body.kind = kind;

		CandidateApi.createOrder(context, body, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				CreateOrderResponseBean objs = (CreateOrderResponseBean) obj;
				handleCreateOrderResponse(objs);
			}

			public void handleCreateOrderResponse(CreateOrderResponseBean objs) {
				if (objs == null || null == objs.data
						|| 0 != objs.code) {
					onFailed(null);
				} else {
					int code = objs.data.code;
					// The outer code checks the call itself and data.code checks the order. A
					// non-zero data.code shows the server message and resets the dialog to failed.
					if (code != 0) {
						ToastFactory.showToast(context, objs.data.msg);

						if (payDialog != null && payDialog.isShowing()) {
							payDialog.payFailed();
						}

						return;
					}

					// The order id and goods id are passed on only while the dialog is still
					// showing; otherwise the order result is ignored.
					if (payDialog != null && payDialog.isShowing()) {
						// 打开下一步支付界面
						payDialog.payWithOrderData(objs.data.orderId,
								objs.data.goodsId);
					}
				}
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				// No network leaves no toast of its own, but still returns a showing dialog to its
				// failed state.
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.payFailed();
				}
			}

			@Override
			public void onFailed(String msg) {
				ToastFactory.showToast(context, "订单创建失败,请稍后再试");

				if (payDialog != null && payDialog.isShowing()) {
					payDialog.payFailed();
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Shown when payment is still being confirmed; the invite is not sent in this case.
	 */
	private void showPayConfirmingDialog() {
		tipDialog = new CustomSingleButtonDialog(context);
		tipDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
		tipDialog.setSingleButton("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}

	/**
	 * 发送面试邀请
	 */
	private void sendInterviewMessage(Integer kind, Integer type) {
		// Adds the remaining request fields to the form values set by the send click. The kind
		// passed in is used, not the kind field.
		showLoading();
		sendMsgRequest.auid = userId;
		sendMsgRequest.jobSeq = jobSeq;
		sendMsgRequest.kind = kind;
		sendMsgRequest.type = type;

		CandidateApi.sendInterviewMsg(context, sendMsgRequest,
				new HttpCallback() {

					@Override
					public void onSuccess(Object obj) {
						handleSendResponse((InterviewSendMsgResponseBean) obj);
					}

					public void handleSendResponse(
							InterviewSendMsgResponseBean obj) {
						if (null != obj) {
							// A showing pay dialog follows the send result, closing on success and
							// marking failure otherwise. Without a dialog, as on the free path,
							// this step is skipped.
							if (payDialog != null && payDialog.isShowing()) {
								if (0 == obj.code) {
									payDialog.paySuccessAndDismiss();
								} else {
									payDialog.payFailed();
								}
							}

							if (0 == obj.code) {// 成功
								// The success work runs only when data is present. It logs an
								// analytics event for "from" values 1 or 2 (the default 0 logs
								// none), caches the contact, phone and address, and passes
								// usableSmsNumber to the host activity.
								if (null != obj.data) {
									int from = getArguments().getInt("from", 0);
									if (from == 1) {
										MobclickAgent
												.onEvent(
														context,
														CytavoApp.getInstance()
																.getString(
																		R.string.Candidate_list_interview_business));
									} else if (from == 2) {
										MobclickAgent
												.onEvent(
														context,
														CytavoApp.getInstance()
																.getString(
																		R.string.Position_candidate_interview_business));
									}

									// 缓存面试相关信息:面试联系人姓名,电话,地址
									AppPreferences
											.getInstance(context)
											.setVideoInterviewName(
													sendMsgRequest.contact);
									AppPreferences
											.getInstance(context)
											.setVideoInterviewPhone(
													sendMsgRequest.tel);
									AppPreferences
											.getInstance(context)
											.setInterviewAddress(
													sendMsgRequest.address);
									// 获取Fragment所在的Activity
									if (getActivity() instanceof InterviewInviteActivity) {
										((InterviewInviteActivity) getActivity())
												.showSuccessFragment(obj.data.usableSmsNumber);
									}

								}
							} else {
								// For a non-zero code the server message is shown if present; a
								// null data shows nothing.
								if (null != obj.data) {
									// 文字提示
									ToastFactory.showToast(context,
											obj.data.msg);
								}
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String msg) {
						// Used for both transport failure and a null response body, and also
						// resets any showing pay dialog.
						ToastFactory.showToast(
								context,
								context.getString(R.string.pay_failed_toast));

						if (payDialog != null && payDialog.isShowing()) {
							payDialog.payFailed();
						}
					}

					@Override
					public void onNoNet() {
						// Treated the same as a failure, so the dialog and toast behave the same
						// way.
						onFailed(null);
					}

					@Override
					public void onFinish() {
						hideLoading();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so the earlier address stays.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				if (data != null) {
					selectedData = data.getStringExtra("data");
				}
				break;
			case ADDRESS_REQUEST_CODE:
				if (data != null) {
					// cityId falls back to -1 if the extra is not there. positionAddress is shown
					// as it arrives, even when it is null.
					cityId = data.getIntExtra("INTENT_KEY_POSITION_CITY_ID", -1);
					positionAddress = data
							.getStringExtra("INTENT_KEY_POSITION_ADDR");

					addressText.setText(positionAddress);
				}
				break;
			default:
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
