/*
 * Shows a small drop-down menu, inflated from popwindow_menu, whose four rows all report to the
 * one listener the caller passes, so that listener must tell rows apart by view id. The
 * constructor does all setup; afterwards setItemColor marks one label as selected and setVisible
 * toggles the second row.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

public class MenuDialog extends PopupWindow {
	private View mView;
	private LinearLayout position;
	private LinearLayout campus_recruitment;
	private LinearLayout company;
	private LinearLayout contacts;
	private TextView zhiweiId;
	private TextView xiaozhaoId;
	private TextView gongsiId;
	private TextView renmaiId;
	private int Index;

	public MenuDialog(Context context, int type, View.OnClickListener clickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwindow_menu, null);

		position = (LinearLayout) mView.findViewById(R.id.position);
		campus_recruitment = (LinearLayout) mView.findViewById(R.id.campus_recruitment);
		company = (LinearLayout) mView.findViewById(R.id.company);
		contacts = (LinearLayout) mView.findViewById(R.id.contacts);

		zhiweiId = (TextView) mView.findViewById(R.id.zhiweiId);
		xiaozhaoId = (TextView) mView.findViewById(R.id.xiaozhaoId);
		gongsiId = (TextView) mView.findViewById(R.id.gongsiId);
		renmaiId = (TextView) mView.findViewById(R.id.renmaiId);
		// Any other type keeps the layout's own labels and all four rows.
		if (type == 1) {// 分享
			zhiweiId.setText("分享职位");
			xiaozhaoId.setText("浏览器打开");
			gongsiId.setText("举报职位");
			contacts.setVisibility(View.GONE);
		}

		position.setOnClickListener(clickListener);
		campus_recruitment.setOnClickListener(clickListener);
		company.setOnClickListener(clickListener);
		contacts.setOnClickListener(clickListener);

		this.setContentView(mView);

		// 88 dp converted to pixels; the height wraps whatever rows are visible.
		this.setWidth(DensityUtil.dip2px(context, 88f));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable and outside-touchable with a non-null transparent background, so a tap outside
		// or the back key dismisses the popup.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		this.setAnimationStyle(R.style.AnimationPreview1);
	}

	/**
	 * Does nothing when the popup is not showing, so repeated calls are harmless.
	 */
	public void dismissDialog() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}

	/**
	 * 0 to 3 picks the position, campus_recruitment, company or contacts label; that label gets
	 * the highlight color and the other three the grey, while any other value changes nothing.
	 */
	public void setItemColor(int i) {
		switch (i) {
			case 0:
				zhiweiId.setTextColor(Color.parseColor("#0DB6D7"));
				xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
				gongsiId.setTextColor(Color.parseColor("#FF666666"));
				renmaiId.setTextColor(Color.parseColor("#FF666666"));
				break;
			case 1:
				xiaozhaoId.setTextColor(Color.parseColor("#0DB6D7"));
				zhiweiId.setTextColor(Color.parseColor("#FF666666"));
				gongsiId.setTextColor(Color.parseColor("#FF666666"));
				renmaiId.setTextColor(Color.parseColor("#FF666666"));
				break;
			case 2:
				gongsiId.setTextColor(Color.parseColor("#0DB6D7"));
				zhiweiId.setTextColor(Color.parseColor("#FF666666"));
				xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
				renmaiId.setTextColor(Color.parseColor("#FF666666"));
				break;
			case 3:
				renmaiId.setTextColor(Color.parseColor("#0DB6D7"));
				zhiweiId.setTextColor(Color.parseColor("#FF666666"));
				gongsiId.setTextColor(Color.parseColor("#FF666666"));
				xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
				break;
			default:
				break;
		}
	}

	/**
	 * GONE rather than INVISIBLE lets the wrap-content popup shrink instead of leaving a gap.
	 */
	public void setVisible(boolean isvisible) {
		if (isvisible) {
			campus_recruitment.setVisibility(View.VISIBLE);
		} else {
			campus_recruitment.setVisibility(View.GONE);
		}
	}
}
