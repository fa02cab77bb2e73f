/*
 * Lists privilege products in a pull-to-refresh list, opens a product's detail page on an item
 * click, and buys it on a child-view click. A purchase first goes through the pay manager's check;
 * only when that succeeds does the product's type pick the next step. Type 1 pays at once, types 2
 * and 4 open position selection, and type 3 opens category selection. A successful payment sets
 * RESULT_OK, opens the success page with the server's title and text, and closes this screen.
 */
package com.cytavo.official.chat.privilege.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.pay.DjPayManager;
import com.cytavo.official.chat.privilege.PrivilegeApi;
import com.cytavo.official.chat.privilege.adapter.ProductAdapter;
import com.cytavo.official.chat.privilege.bean.CheckAndPositionsResp;
import com.cytavo.official.chat.privilege.bean.PrivilegeMallResp;
import com.cytavo.official.chat.privilege.bean.PrivilegeProduct;
import com.cytavo.official.chat.wallet.activity.WalletRecordActivity;
import com.cytavo.official.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeMallActivity extends BaseTitleActivity {

	@BindView(R.id.rv_privilege_mall)
	RecyclerView mRv;
	@BindView(R.id.rfl_privilege_product)
	SwipeRefreshLayout mRfl;

	ProductAdapter      adapter;
	/**
	 * Handed to the adapter at construction; later loads replace the adapter's data through
	 * setNewData rather than filling this list.
	 */
	private List<PrivilegeProduct> products = new ArrayList<>();
	private        DjPayManager  payManager;
	/**
	 * Nothing in this class changes pageNo, so the first load and every refresh request page 1.
	 */
	int pageNo = 1;
	/**
	 * One request object is kept for the activity's life; each type 1 purchase overwrites only
	 * goodId before paying.
	 */
	private PayRequestBean payRequest = new PayRequestBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout must be set before ButterKnife.bind, or the required views cannot be
		// found.
		setContentLayout(R.layout.activity_privilege_mall, true);
		ButterKnife.bind(this);
		initViews();
		loadProducts();
	}

	private void initViews() {
		titleView.initTitle(this, "特权商城", "消费记录");
		titleView.setOnRightClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
			@Override
			public void onLeftClick(View view) {
				super.onLeftClick(view);
				onBackPressed();
			}

			@Override
			public void onRightClick(View view) {
				// The title bar's right-hand button opens the wallet record screen.
				Intent intent = new Intent(getBaseContext(), WalletRecordActivity.class);
				startActivity(intent);
			}
		});
		adapter = new ProductAdapter(products);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		mRv.setAdapter(adapter);
		// A pull-down calls loadProducts again; the spinner is stopped in that request's onFinish.
		mRfl.setColorSchemeResources(R.color.main_color);
		mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadProducts();
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
				// getItem can return null for a stale position, and the click is then ignored.
				final PrivilegeProduct product = (PrivilegeProduct) adapter.getItem(pos);
				if (product == null)
					return;
				// The check callback is registered before check is called so a success result has
				// somewhere to go; it passes the captured product on and ignores the response.
				getPayManager().setOnCheckResultCallback(new DjPayManager.OnCheckResultCallback() {
					@Override
					public void onCheckSuccess(CheckAndPositionsResp response) {
						onProductSelected(product);
					}
				});
				getPayManager().check(0, product.getGoodId());
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				final PrivilegeProduct product = (PrivilegeProduct) adapter.getItem(position);
				if (product == null)
					return;
				Intent intent = new Intent();
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("url", product.getGoodDetailUrl());
				intent.putExtra("hasShareBtn", false);
				startActivity(intent);
			}
		});
	}

	private void loadProducts() {
		PrivilegeApi.getPrivilegeMall(pageNo, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				handleMallResult((PrivilegeMallResp) response);
			}

			// Nothing is changed when the response is null, unsuccessful or has no data. The empty
			// or error view is hidden only for a successful response, and the list is replaced
			// only when the product list is non-null.
			public void handleMallResult(PrivilegeMallResp result) {
				if (result == null)
					return;
				if (!result.isSuccess() || result.getData() == null)
					return;
				hideUnusualView();
				if (result.getData().getProducts() != null)
					adapter.setNewData(result.getData().getProducts());
			}

			@Override
			public void onFinish() {
				// onFinish turns off the refresh spinner, so the pull-to-refresh indicator also
				// stops after a failed request.
				mRfl.setRefreshing(false);
			}
		});
	}

	/**
	 * 商品点击事件
	 */
	private void onProductSelected(PrivilegeProduct product) {
		// For example, a product with goodType 3 opens SelectCategoryActivity with its goodId and
		// type; a type not listed does nothing.
		switch (product.getGoodType()) {
			case 1:
				payRequest.goodId = product.getGoodId();
				startPay(payRequest);
				break;
			case 2:
			case 4:
				Intent intent1 = new Intent(getBaseContext(), SelectPositionActivity.class);
				intent1.putExtra("goodId", product.getGoodId());
				intent1.putExtra("goodType", product.getGoodType());
				startActivity(intent1);
				break;
			case 3:
				Intent intent = new Intent(getBaseContext(), SelectCategoryActivity.class);
				intent.putExtra("goodId", product.getGoodId());
				intent.putExtra("goodType", product.getGoodType());
				startActivity(intent);
				break;
		}
	}

	/**
	 * The pay manager is created on first use and then shared by the check and pay steps.
	 */
	private DjPayManager getPayManager() {
		if (payManager == null) {
			payManager = new DjPayManager(this);
		}
		return payManager;
	}

	private void startPay(PayRequestBean payRequest) {
		getPayManager().setPayResultCallback(new DjPayManager.OnPayResultCallback() {
			@Override
			public void onPaySuccess(PayResponseBean response) {
				// RESULT_OK is set before finish so the activity that opened this screen can see
				// that the purchase succeeded.
				setResult(RESULT_OK);
				Intent intent = new Intent(mContext, PaySuccessActivity.class);
				intent.putExtra("title", response.data.successTitle);
				intent.putExtra("content", response.data.successContent);
				startActivity(intent);
				finish();
			}
		});
		getPayManager().tryToPay(payRequest);
	}
}
