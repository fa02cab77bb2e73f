/*
 * Inflates a four-item popup menu and sends clicks on every item's container to one listener
 * supplied by the caller. When position is 1, the first three labels get other texts and the
 * fourth item is removed. Afterwards the caller can highlight one label with setItemColor or hide
 * the second item with setVisible. The window is 88 dp wide, as tall as its content, focusable and
 * closed by outside touches.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

public class EeSearchMenuDialog extends PopupWindow {
	


	private int Index;
	private View mView;
	/**
	 * The same listener is set on all four containers, so it has to tell them apart by the view it
	 * receives.
	 */
	private LinearLayout  campus_recruitment,position,company,contacts;
	private TextView zhiweiId,xiaozhaoId,gongsiId,renmaiId; 
	public EeSearchMenuDialog(Context context,int position,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popwindow_menu_search, null);
		// The constructor's int parameter shadows this field, so the field must be reached through
		// this.
		this.position = (LinearLayout) mView.findViewById(R.id.position); 
		campus_recruitment = (LinearLayout) mView.findViewById(R.id.campus_recruitment);
		company = (LinearLayout) mView.findViewById(R.id.company);
		contacts = (LinearLayout) mView.findViewById(R.id.contacts);
		zhiweiId = (TextView) mView.findViewById(R.id.zhiweiId);
		xiaozhaoId = (TextView) mView.findViewById(R.id.xiaozhaoId);
		gongsiId = (TextView) mView.findViewById(R.id.gongsiId);
		renmaiId = (TextView) mView.findViewById(R.id.renmaiId);
		// Only the value 1 changes the layout. Any other value keeps the inflated texts and all
		// four items.
		if(position==1){
			zhiweiId.setText("分享职位");
			xiaozhaoId.setText("浏览器打开");
			gongsiId.setText("举报职位");
			contacts.setVisibility(View.GONE);
		}
		this.position.setOnClickListener(itemsOnClick);
		campus_recruitment.setOnClickListener(itemsOnClick);
		company.setOnClickListener(itemsOnClick);
		contacts.setOnClickListener(itemsOnClick);
		this.setContentView(mView);
		this.setWidth(DensityUtil.dipToPx(context, 88));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Together with focus and the background drawable set below, this lets a tap outside the
		// window dismiss it.
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		this.setAnimationStyle(R.style.AnimationPreview1);
	}
	
	/**
	 * This dismisses only while the window is showing, so a call on a hidden menu does nothing.
	 */
	public void dismissDialog() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}

	}
	
	/**
	 * The values 0 to 3 select zhiweiId, xiaozhaoId, gongsiId and renmaiId in that order. The
	 * chosen label gets the highlight colour and the other three the grey one. For example, 2
	 * highlights gongsiId. Any other value leaves every colour as it was.
	 */
	public void setItemColor(int itemId){
		switch(itemId){
		case 0:
			zhiweiId.setTextColor(Color.parseColor("#588AF2"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 1:
			xiaozhaoId.setTextColor(Color.parseColor("#588AF2"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 2:
			gongsiId.setTextColor(Color.parseColor("#588AF2"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			renmaiId.setTextColor(Color.parseColor("#FF666666"));
			break;
		case 3:
			renmaiId.setTextColor(Color.parseColor("#588AF2"));
			zhiweiId.setTextColor(Color.parseColor("#FF666666"));
			gongsiId.setTextColor(Color.parseColor("#FF666666"));
			xiaozhaoId.setTextColor(Color.parseColor("#FF666666"));
			break;
			
		}
	}
	
	/**
	 * This toggles only the campus_recruitment container. GONE also frees its space, so the items
	 * below move up.
	 */
	public void setVisible(boolean isVisible){
		if(isVisible)campus_recruitment.setVisibility(View.VISIBLE);
		else campus_recruitment.setVisibility(View.GONE);
	}

}
