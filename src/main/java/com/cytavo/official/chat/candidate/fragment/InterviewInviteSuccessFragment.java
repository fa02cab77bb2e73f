/*
 * Success page shown after an interview invite is sent, reusing a general empty-state layout. It
 * reads the remaining invite count from the "data" argument, shows it highlighted inside a fixed
 * message, and offers two buttons: one opens MyInterviewActivity and the other finishes the host
 * activity.
 */
package com.cytavo.official.chat.candidate.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.ui.MyInterviewActivity;

public class InterviewInviteSuccessFragment extends NewBaseFragment {
	
	private TextView titleText; // 页面标题文本
	private TextView messageText; // 页面提示文本
	private TextView firstButton; // 第一按钮
	private TextView secondButton; // 第二按钮
	private TextView thirdButton; // 第三按钮
	private ImageView emptyImage;

	/**
	 * Remaining sends for today. It stays 0 when there are no arguments, because the message is
	 * built from it in initViews.
	 */
	int  interviewCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_layout_empty_common);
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
		Bundle data = getArguments();
		if (data != null) {
			// The sender passes usableSmsNumber under this key; a missing key reads as 0.
			interviewCount = data.getInt("data");
		}
		
		emptyImage = (ImageView) findView(R.id.iv_empty_image);
		titleText = (TextView) findView(R.id.tv_empty_title);
		messageText = (TextView) findView(R.id.tv_empty_message);
		firstButton = (TextView) findView(R.id.tv_empty_btn_01);
		secondButton = (TextView) findView(R.id.tv_empty_btn_02);
		thirdButton = (TextView) findView(R.id.tv_empty_btn_03);

		// With a count of 3 the text reads "今天还可以发送3次面试通知".
		SpannableString text = new SpannableString("今天还可以发送"+interviewCount+"次面试通知");
		 
		// Colours only the digits: the span runs from just after "送" up to, but not including,
		// "次". For a count of 12, only "12" is coloured.
		text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6100")), text.toString().indexOf("送")+1, (text.toString().indexOf("次")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		emptyImage.setImageResource(R.drawable.icon_empty_success);
		titleText.setText("恭喜! 发送成功!");
		messageText.setText(text);
		firstButton.setText("我的面试日程");
		secondButton.setText("继续查看简历");
		secondButton.setBackgroundResource(R.drawable.selector_btn_position_pub);
		secondButton.setTextColor(getResources().getColor(R.color.white));
		

		// The layout's message and button views are made visible here; the third button is left as
		// the layout defines it.
		messageText.setVisibility(View.VISIBLE);
		firstButton.setVisibility(View.VISIBLE);
		secondButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置监听器
	 */
	private void bindListeners() {
		firstButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the interview schedule on top, leaving this page in the back stack.
				Intent myInterview=new Intent(context,MyInterviewActivity.class);
				startActivity(myInterview);
			}
		});
		 
		secondButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Closes the whole invite activity. The check avoids a crash if the fragment is
				// already detached.
				if (getActivity()!=null) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
