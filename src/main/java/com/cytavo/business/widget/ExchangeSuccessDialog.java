/*
 * Reward popup with a close icon, a coupon message and an action button. The constructor sets the
 * layout, looks up the views and wires the close icon to dismiss; callers then fill in the coupon
 * name and button listener before showing. show is skipped for a finishing Activity, and failures
 * on the other paths are logged through CrashHandler.
 */
package com.cytavo.business.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.log.CrashHandler;

public class ExchangeSuccessDialog extends Dialog {
	private ImageView ivClose;
	private TextView tvGetCoupon;
	private Button btnCheckNow;

	public ExchangeSuccessDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	/**
	 * Private, so every instance uses the default theme from the one-argument constructor.
	 */
	private ExchangeSuccessDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_exchange_success);
		setCanceledOnTouchOutside(true);
		initViews();
		initListener();
	}

	private void initViews() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvGetCoupon = (TextView) findViewById(R.id.tv_get_coupon);
		btnCheckNow = (Button) findViewById(R.id.btn_check_now);
	}

	private void initListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void setCouponName(String couponName) {
		tvGetCoupon.setVisibility(View.VISIBLE);
		// Puts a fixed Chinese prefix before the name, e.g. "满减券" becomes "已获得一张满减券", and reveals
		// the line.
		tvGetCoupon.setText("已获得一张" + couponName);
	}

	/**
	 * The button appears only once a listener is attached; it does not dismiss the dialog itself.
	 */
	public void setOnButtonClickListener(View.OnClickListener l) {
		btnCheckNow.setVisibility(View.VISIBLE);
		btnCheckNow.setOnClickListener(l);
	}

	@Override
	public void show() {
		// An Activity context is checked for finishing without try/catch; other contexts show
		// inside try/catch.
		if (getContext() instanceof Activity) {
			if (!((Activity) getContext()).isFinishing()) {
				super.show();
			}
		} else {
			try {
				super.show();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
		}
	}

	@Override
	public void dismiss() {
		// Dismiss failures are logged, not thrown.
		try {
			super.dismiss();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}
}
