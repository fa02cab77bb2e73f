/*
 * Sells points from a grid of price levels supplied by the server and runs the payment for the
 * chosen level. loadLevels fills the shared levels list and switches between the grid and a
 * tappable error view. Tapping a level stores selectedPoint, which the adapter uses for
 * highlighting, and calls startPay. startPay asks the server for the goods name and payment types
 * and opens DjPayWidgetDialog. For pay codes 3 and 4, the dialog's click leads to createOrder,
 * whose result goes back to the still-showing dialog. The final pay status picks a success or
 * pending dialog and sets RESULT_OK, and onDestroy dismisses any dialogs still held.
 */
package com.cytavo.official.chat.point.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.bean.response.PointRechargeLevelsResponseBean;
import com.cytavo.official.chat.point.bean.response.PointRechargeLevelsResponseBean.Level;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class PointRechargeActivity extends BaseCustomTitleActivity {

	private ScrollView scrollView;
	private GridView levelGrid;
	private LinearLayout errorLayout;
	private TextView errorTitle;

	/**
	 * Kept so the createOrder callbacks can reach the dialog opened by the latest successful
	 * startPay; each such response replaces it.
	 */
	private DjPayWidgetDialog payDialog;

	/**
	 * LevelAdapter holds this same list object, so the list must be changed in place and then
	 * notified.
	 */
	private List<Level> levels = new ArrayList<Level>();
	private LevelAdapter levelAdapter;

	private CustomSingleButtonDialog paySuccessDialog;
	private CustomSingleButtonDialog payPendingDialog;

	/**
	 * 当前选中的积分数
	 */
	private int selectedPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_activity_point_recharge, "特权点充值");

		initViews();
		bindListeners();
		loadLevels();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		levelGrid = (GridView) findViewById(R.id.gv_levels);

		errorLayout = (LinearLayout) findViewById(R.id.ll_network_error);
		errorTitle = (TextView) findViewById(R.id.tv_error_title);

		levelAdapter = new LevelAdapter(mContext, levels);
		levelGrid.setAdapter(levelAdapter);

		// The grid stays hidden until levels arrive. INVISIBLE still reserves its layout space.
		scrollView.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// parent's adapter is levelAdapter, so this is levels.get(position).
				Level item = (Level) parent.getAdapter().getItem(position);
				selectedPoint = item.point;
				// Redraws the highlight before the payment request begins.
				levelAdapter.notifyDataSetChanged();
				// 调用开始支付方法
				startPay(selectedPoint);
			}
		});

		errorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the error view retries the load.
				loadLevels();
			}
		});
	}

	private void showErrorView() {
		errorLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Both views toggle between VISIBLE and INVISIBLE rather than GONE, so each keeps its layout
	 * space while hidden.
	 */
	private void showContentView2() {
		errorLayout.setVisibility(View.INVISIBLE);
		scrollView.setVisibility(View.VISIBLE);
	}

	private void loadLevels() {
		// The loading dialog opened here is closed in onFinish, whichever way the request ends.
		showLoadingDialog();
		PointApi.getRechargeLevels(mContext, new BaseRequest(), new HttpCallback() {

			@Override
			public void onSuccess(Object resultObj) {
				PointRechargeLevelsResponseBean response = (PointRechargeLevelsResponseBean) resultObj;
				handleLevels(response);
			}

			public void handleLevels(PointRechargeLevelsResponseBean response) {
				// Content is shown only for code 0 with a non-null level list. Other responses
				// show the error view, which offers a retry. An empty list is shown as an empty grid.
				if (response != null && response.code == 0 && response.data != null && response.data.levels != null) {
					levels.clear();
					levels.addAll(response.data.levels);
					levelAdapter.notifyDataSetChanged();
					showContentView2();
				} else {
					showErrorView();
				}
			}

			@Override
			public void onNoNet() {
				// No network and request failure both lead to the retryable error view, just like
				// a bad response.
				showErrorView();
			}

			@Override
			public void onFailed(String errorMsg) {
				showErrorView();
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

		});
	}

	/**
	 * 开始支付
	 * 
	 * @param point
	 *            选中的积分数
	 */
	private void startPay(final int point) {
		// point is final so the nested pay listener can pass the same value to createOrder later,
		// whatever selectedPoint holds by then.
		showLoadingDialog();
		PayRequestBean request = new PayRequestBean();
		request.point = point;
		PointApi.tryToPay(mContext, request, new HttpCallback() {

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(Object resultObj) {
				PayResponseBean response = (PayResponseBean) resultObj;
				handlePayResponse(response);
			}

			@Override
			public void onFailed(String errorMsg) {
				// 请求异常,不做处理
			}

			public void handlePayResponse(PayResponseBean response) {
				// Only code 0 with data opens the pay dialog. Any other response ends silently
				// once the loading dialog closes.
				if (response != null && response.code == 0 && response.data != null) {
					final PayResponseBean.Data data = response.data;
					// The dialog's title comes from goodsName, and its payment options come from
					// the server's payTypeList.
					PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext).setOrderTitle(data.goodsName)
							.setPayTypeList(data.payTypeList).builder();
					payDialog = new DjPayWidgetDialog((Activity) mContext, payData);
					payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {

						@Override
						public void onPrepayError(String msg) {
							// 预支付被拒绝,不做处理
						}

						@Override
						public void onPayClick(PayType payType) {
							// Only pay codes 3 and 4 create a server order here; for other codes
							// this listener does nothing.
							if (payType.payCode == 3 || payType.payCode == 4) {
								createOrder(point);
							}
						}

						/**
						 * 支付结果
						 */
						@Override
						public void onPayResult(PayResultBean payResultBean, PayStatus status, PayType payType) {
							// SUCCESS shows the success dialog, asks PayAdManager to fetch an ad
							// for the payment's sn, and sets RESULT_OK. INCONFIRM also sets
							// RESULT_OK, because the payment may still complete, and shows the
							// pending dialog. Any other status only shows a failure toast.
							if (status == PayStatus.SUCCESS) {
								showPaySuccess();
								PayAdManager.getInstance().fetchAndShowAd(mContext, payResultBean.sn);
								setResult(RESULT_OK);
							} else if (status == PayStatus.INCONFIRM) {
								showPayPending();
								setResult(RESULT_OK);
							} else {
								ToastFactory.showToast(mContext, "支付失败");
							}
						}
					});
					payDialog.show();
				}
			}
		});
	}

	private void showPaySuccess() {
		paySuccessDialog = new CustomSingleButtonDialog(mContext);
		paySuccessDialog.setMessage("支付成功");
		paySuccessDialog.setSingleButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paySuccessDialog.dismiss();
			}
		});
		paySuccessDialog.show();
	}

	private void showPayPending() {
		payPendingDialog = new CustomSingleButtonDialog(mContext);
		payPendingDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
		payPendingDialog.setSingleButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPendingDialog.dismiss();
				// The pending dialog's button also closes this screen, while the success dialog
				// leaves the user here.
				finish();
			}
		});
		payPendingDialog.show();
	}

	/**
	 * Both kinds of failure mark the pay dialog as failed only while it is still showing, so a
	 * dialog the user already closed is left alone.
	 */
	private void createOrder(int point) {
		showLoadingDialog();
		PayRequestBean request = new PayRequestBean();
		request.point = point;
		PointApi.createRechargeOrder(mContext, request, new HttpCallback() {

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(Object resultObj) {
				CreateOrderResponseBean response = (CreateOrderResponseBean) resultObj;
				handleOrderResponse(response);
			}

			@Override
			public void onFailed(String errorMsg) {
				// 生成订单失败,dialog显示支付失败
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.payFailed();
				}
			}

			@Override
			public void onNoNet() {
				// 没网络,dialog显示支付失败
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.payFailed();
				}
			}

			public void handleOrderResponse(CreateOrderResponseBean response) {
				// A null response, null data or a non-zero code counts as failure: the server's
				// message is shown when it exists, the dialog is marked failed, and the method
				// returns. On success the dialog continues payment with orderId and goodsId.
				if (response == null || response.data == null || response.code != 0) {
					// 生成订单失败,dialog显示支付失败
					if (response != null && response.data != null && response.data.msg != null) {
						ToastFactory.showToast(mContext, response.data.msg);
					}
					if (payDialog != null && payDialog.isShowing()) {
						payDialog.payFailed();
					}
					return;
				}
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.payWithOrderData(response.data.orderId, response.data.goodsId);
				}
			}

		});
	}

	/**
	 * Reads the enclosing activity's selectedPoint to mark the chosen cell, so it is an inner
	 * class rather than a static one.
	 */
	public class LevelAdapter extends BaseAdapter {

		private List<Level> levels;
		private Context context;

		public LevelAdapter(Context context, List<Level> list) {
			this.levels = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return levels.size();
		}

		@Override
		public Object getItem(int position) {
			return levels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused through the tagged ViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.djb_item_point_recharge, parent, false);
				holder = new ViewHolder();
				holder.pointText = (TextView) convertView.findViewById(R.id.tv_point_str);
				holder.extraText = (TextView) convertView.findViewById(R.id.tv_extra_str);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_point_price);
				holder.pointLayout = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Level item = levels.get(position);
			holder.pointText.setText(item.pointStr);

			// 额外说明为空时隐藏
			if (TextUtils.isEmpty(item.extraStr)) {
				holder.extraText.setVisibility(View.GONE);
			} else {
				holder.extraText.setVisibility(View.VISIBLE);
			}
			holder.extraText.setText(item.extraStr);
			holder.priceText.setText(item.priceStr);

			// Both branches set the selected state so a reused cell drops an old highlight; the
			// layout's background can then draw the selection.
			if (selectedPoint == item.point) {
				holder.pointLayout.setSelected(true);
			} else {
				holder.pointLayout.setSelected(false);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView pointText, extraText, priceText;
			LinearLayout pointLayout;
		}
	}

	@Override
	protected void onDestroy() {
		// Any dialog still held is dismissed so no window stays attached to the destroyed
		// activity; each one is null until it is first shown.
		super.onDestroy();

		if (payDialog != null) {
			payDialog.dismiss();
		}
		if (paySuccessDialog != null) {
			paySuccessDialog.dismiss();
		}
		if (payPendingDialog != null) {
			payPendingDialog.dismiss();
		}
	}
}
