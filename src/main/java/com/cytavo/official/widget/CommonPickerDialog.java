/*
 * Shows a dialog with a single wheel picker built from a layout that has two wheels, with the
 * second one hidden. setTitle and setItems return the dialog so calls can be chained before show.
 * show attaches the button handlers and content view each time it runs. OK passes the string under
 * the wheel to the listener and closes the dialog; Cancel or a tap outside closes it without a
 * callback. setItems must have run with a non-null array before OK is tapped with a listener set,
 * because itemList is read then.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.official.adapters.ListWheelAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.widget.wheelview.WheelView;

import java.util.ArrayList;

/**
 * 通用的选择器弹窗
 * 
 */
public class CommonPickerDialog extends BaseDialog {
	private Window window = null;
	private View mContentView;
	private onItemClickListener listener = null;
	private TextView tv_title;
	private Button mBtnOk;
	private Button mBtnCancel;
	private WheelView mFirstWheelView;
	private WheelView mSecondWheelView;
	private ArrayList<String> itemList;

	public interface onItemClickListener {
		void onItemClick(String content);
	}

	public CommonPickerDialog(Context context, int resId) {
		super(context, resId);

		mContentView = getLayoutInflater().inflate(R.layout.dialog_date_picker_view, null);
		tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		mFirstWheelView = (WheelView) mContentView.findViewById(R.id.firstWheelView);
		mSecondWheelView = (WheelView) mContentView.findViewById(R.id.secondWheelView);
		// Only the first wheel is used.
		mSecondWheelView.setVisibility(View.GONE);
		mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
		mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
	}

	public CommonPickerDialog setTitle(String content) {
		if (content != null) {
			tv_title.setText(content);
		}
		return this;
	}

	public CommonPickerDialog setItems(String[] items) {
		if (null != items) {
			// Each call makes a new list copied from the array, so changing the array afterwards
			// does not change the wheel.
			itemList = new ArrayList<>();
			for (String str : items) {
				itemList.add(str);
			}
			mFirstWheelView.setViewAdapter(new ListWheelAdapter<>(mContext, itemList, 4));
			// Shows five rows of the wheel at a time.
			mFirstWheelView.setVisibleItems(5);
		}
		return this;
	}

	@Override
	public void show() {
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					// The wheel's current index points into itemList, which the adapter was built
					// from, so the index picks the same string that is shown.
					String result = itemList.get(mFirstWheelView.getCurrentItem());
					listener.onItemClick(result);
				}
				dismiss();
			}
		});
		// Runs on every show, setting the same inflated view again each time.
		setContentView(mContentView);
		setCanceledOnTouchOutside(true);

		super.show();
	}

	public void setonItemClickListener(onItemClickListener listener) {
		this.listener = listener;
	}
}
