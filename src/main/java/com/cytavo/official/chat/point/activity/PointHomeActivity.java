/*
 * Shows the user's point balance and a list of coupons that can be redeemed, with two ways to
 * redeem: spending points on a list item, or typing a code. loadData fetches the index and refills
 * couponList, which the adapter renders; both onCreate and pull-to-refresh call it. Tapping a row
 * opens a confirmation dialog that leads to exchangeByPoint. The header button opens a code-entry
 * dialog that leads to exchangeByCode. A successful redemption sets one of two flags, and
 * onBackPressed turns either flag into RESULT_OK for the calling screen.
 */
package com.cytavo.official.chat.point.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.business.widget.CustomContentDialog;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.business.widget.ExchangeSuccessDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.PointExchangeEvent;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.adapter.CouponListAdapter;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByCodeRequestBean;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByPointRequestBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByCodeResponseBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByPointResponseBean;
import com.cytavo.official.chat.point.bean.response.PointIndexResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PointHomeActivity extends BaseCustomTitleActivity {

	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView listView;// 礼品列表
	private LinearLayout exchangeCouponLayout;// 兑换红包券按钮
	private LinearLayout getPointLayout;// 积分任务按钮
	private CouponListAdapter couponAdapter;
	/**
	 * couponAdapter holds this same list object, so the list must be changed in place with
	 * clear/addAll and then notifyDataSetChanged; reassigning the field would leave the adapter
	 * showing the old list.
	 */
	private List<PointIndexResponseBean.CouponDetail> couponList = new ArrayList<PointIndexResponseBean.CouponDetail>();
	private TextView myPointView;
	/**
	 * Kept as a field so the async code-exchange callback can set a warning on, or dismiss, the
	 * dialog that was open when the request started; each showExchangeDialog call replaces it.
	 */
	private CustomContentDialog exchangeCodeDialog;
	/**
	 * 已经兑换过积分
	 */
	private boolean pointExchanged;
	/**
	 * 已经有兑换码兑换过
	 */
	private boolean codeExchanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_activity_point_home, "积分首页");

		// initViews must run before initAdapter, because listView is assigned there; loadData runs
		// last because its callbacks touch swipeRefreshLayout and myPointView.
		initViews();
		initAdapter();
		bindListeners();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, not only on creation, so coming back from MissionHomeActivity
		// records the page again.
		MobclickAgent.onEvent(mContext, getString(R.string.UserPointPage));
	}

	private void initViews() {
		myPointView = (TextView) findViewById(R.id.tv_my_point);
		exchangeCouponLayout = (LinearLayout) findViewById(R.id.ll_exchange_coupon);
		getPointLayout = (LinearLayout) findViewById(R.id.ll_get_point);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
		listView = (LoadMoreListView) findViewById(R.id.listview);
	}

	private void initAdapter() {
		couponAdapter = new CouponListAdapter(mContext, couponList);
		listView.setAdapter(couponAdapter);
	}

	private void bindListeners() {
		exchangeCouponLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, getString(R.string.UserExchange));
				showExchangeDialog();
			}
		});
		getPointLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, getString(R.string.UserEarn));
				startActivity(new Intent(mContext, MissionHomeActivity.class));
			}
		});

		// onRefresh() reruns loadData, which clears and refills couponList.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position, which exchangeItem uses directly as an index into
				// couponList.
				exchangeItem(arg2);
			}
		});

	}

	private void loadData() {
		PointApi.getPointIndex(mContext, new HttpCallback() {

			@Override
			public void onSuccess(Object resultObj) {
				PointIndexResponseBean response = (PointIndexResponseBean) resultObj;
				handleIndex(response);
			}

			// The list is cleared first so that a reload replaces the rows instead of appending.
			// When data is null or dataList is empty, the list stays empty and the balance text
			// keeps its previous value. notifyDataSetChanged still runs, so an emptied list is
			// redrawn.
			public void handleIndex(PointIndexResponseBean response) {
				couponList.clear();
				if (response.data != null) {
					if (response.data.dataList != null && !response.data.dataList.isEmpty()) {
						// A balance above 999999 (seven or more digits) gets the smaller 20sp font
						// so it fits: 1000000 gives 20sp, while 999999 gives 30sp.
						if (response.data.recruitPointCount > 999999) {
							myPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						} else {
							myPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
						}
						myPointView.setText(String.valueOf(response.data.recruitPointCount));
						couponList.addAll(response.data.dataList);
					}
				}
				couponAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				// onStart and onFinish drive the pull-to-refresh spinner for both the first load
				// and later pulls.
				setLoading(true);
			}

			@Override
			public void onFinish() {
				setLoading(false);
			}
		});

	}

	/**
	 * 设置正在加载状态
	 */
	private void setLoading(final boolean isLoading) {
		// The change goes through the view's message queue, so it runs on the UI thread after
		// pending layout work; this includes the first call made from onCreate.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(isLoading);
			}
		});
	}

	/**
	 * 积分兑换的确认弹层
	 */
	private void exchangeItem(int position) {
		// The item's code chooses the confirmation text: code 1 fills the message with 1, and code
		// 7 fills it with 5. Any other code leaves the dialog with only its title. The name is
		// captured as final for use in the button listener.
		final int code = couponList.get(position).code;
		final String exchangeName = couponList.get(position).name;
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setTitle(R.string.exchange_confirm_title);
		if (code == 1) {
			dialog.setMessage(String.format(getResources().getString(R.string.exchange_confirm_message), 1));
		} else if (code == 7) {
			dialog.setMessage(String.format(getResources().getString(R.string.exchange_confirm_message), 5));
		}

		dialog.setPositiveButton(R.string.ok_btn, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The server request carries the item's name, not its code.
				exchangeByPoint(exchangeName);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示兑换码兑换弹层
	 */
	private void showExchangeDialog() {
		// A fresh dialog is built on every tap, and the field is overwritten with it.
		exchangeCodeDialog = new CustomContentDialog(mContext);
		exchangeCodeDialog.setTitle(R.string.exchange_coupon);
		exchangeCodeDialog.setPositiveButton(R.string.ok_btn, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty entry shows an inline warning and keeps the dialog open. A non-empty
				// entry starts the request, and the dialog stays open until the callback dismisses
				// it on success.
				if (!TextUtil.isEmpty(exchangeCodeDialog.getContent())) {
					exchangeByCode(exchangeCodeDialog.getContent());
				} else {
					exchangeCodeDialog.setWarning("请输入兑换码");
				}
			}
		});
		exchangeCodeDialog.setNegativeButton(R.string.non_exchange, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exchangeCodeDialog.dismiss();
			}
		});
		exchangeCodeDialog.show();
	}

	/**
	 * 积分兑换
	 * 
	 * @param name
	 *            兑换商品名称
	 */
	private void exchangeByPoint(String name) {
		ExchangeTicketByPointRequestBean request = new ExchangeTicketByPointRequestBean();
		request.name = name;

		PointApi.exchangeTicketByPoint(mContext, request, new HttpCallback() {

			@Override
			public void onSuccess(Object resultObj) {
				ExchangeTicketByPointResponseBean response = (ExchangeTicketByPointResponseBean) resultObj;
				handleExchangeResult(response);
			}

			// Code 0 with data counts as success. Code 1 with data shows the server's message. A
			// null response shows a generic failure toast. Any other code, or a null data field,
			// produces no feedback. On success the balance comes from totalPoint, using the same
			// 999999 font threshold, and the coupon list is not reloaded.
			public void handleExchangeResult(ExchangeTicketByPointResponseBean response) {
				if (response != null) {
					if (response.code == 0 && response.data != null) {
						pointExchanged = true;
						// 兑换成功,刷新积分数量
						if (response.data.totalPoint > 999999) {
							myPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						} else {
							myPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
						}
						myPointView.setText(String.valueOf(response.data.totalPoint));
						// The returned item code decides whether the success dialog's button
						// navigates anywhere.
						showExchangeSuccess(response.data.code);
						// 通知积分兑换成功
						EventBus.getDefault().post(new PointExchangeEvent());
					}
					if (response.code == 1 && response.data != null) {
						ToastFactory.showToast(mContext, response.data.msg);
					}
				} else {
					ToastFactory.showToast(mContext, "兑换失败");
				}
			}

			@Override
			public void onStart() {
				// Redemption uses a blocking loading dialog instead of the refresh spinner.
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

		});
	}

	/**
	 * 通过兑换码兑换
	 * 
	 * @param exchange
	 *            兑换码
	 */
	private void exchangeByCode(String exchange) {
		ExchangeTicketByCodeRequestBean request = new ExchangeTicketByCodeRequestBean();
		request.code = exchange;
		PointApi.exchangeTicketByCode(mContext, request, new HttpCallback() {

			@Override
			public void onSuccess(Object resultObj) {
				ExchangeTicketByCodeResponseBean response = (ExchangeTicketByCodeResponseBean) resultObj;
				handleCodeResult(response);
			}

			// Code 1 with data puts the server's message inside the still-open dialog so the user
			// can correct the code. Code 0 marks success and closes the dialog. Other codes, or
			// code 1 with null data, leave the dialog open with no message. Unlike a points
			// exchange, neither the balance nor the list is refreshed.
			public void handleCodeResult(ExchangeTicketByCodeResponseBean response) {
				if (response != null) {
					if (response.code == 1 && response.data != null) {
						exchangeCodeDialog.setWarning(response.data.msg);
					} else if (response.code == 0) {
						codeExchanged = true;
						ToastFactory.showToast(mContext, "兑换成功");
						exchangeCodeDialog.dismiss();
					}
				} else {
					ToastFactory.showToast(mContext, "兑换失败");
				}
			}

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});

	}

	/**
	 * 显示兑换成功弹层
	 */
	private void showExchangeSuccess(int code) {
		final ExchangeSuccessDialog dialog = new ExchangeSuccessDialog(mContext);
		// Codes 1 and 7 are the same special cases as in exchangeItem; for them the dialog's
		// button gets no listener.
		if (1 == code || 7 == code) {
			// 这两种不需要点击事件
		} else {// 其他都跳转到我的红包券
			dialog.setOnButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CouponHomeActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Either flag returns RESULT_OK so the caller can refresh; otherwise the result is left at
		// its default.
		if (codeExchanged || pointExchanged) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}
}
