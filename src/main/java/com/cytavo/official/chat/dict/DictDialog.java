/*
 * A Dialog that inflates a container with title, right-hand and counter text views, plus a
 * separate bottom layout that closes the dialog when clicked. Its theme comes from the given
 * BaseDictDialog's config. showWithConfig runs the onPreShow hook, places headerView by gravity,
 * then sets the window's animation, size and offset and shows it.
 */
package com.cytavo.official.chat.dict;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;

/** 
 * 字典弹出框封装类
 */

public class DictDialog extends Dialog {
	/** 屏幕窗口 */
	Window window = null;

	/**
	 * Supplied by callers or onPreShow before showWithConfig; when null, the container shows
	 * without the header and without the bottom layout.
	 */
	public View headerView;

	// 计数器文本控件
	public TextView countTextView;

	// 标题文本控件
	public TextView titleView;

	// 右侧文本控件
	public TextView rightTextView;

	/** 上下文 */
	public Context context;

	/** 容器布局 */
	public LinearLayout containerLayout;

	/** 底部容器 */
	public LinearLayout bottomLayout;

	private RelativeLayout titleLayout;

	public DictDialog(Context context, BaseDictDialog baseDialog) {
		super(context, baseDialog.getConfig().getTheme());
		this.context = context;
		containerLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.layout_dictdialog_container, null);
		bottomLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.apl_view , null);
		titleView = (TextView) containerLayout.findViewById(R.id.dictdialog_title_tv);
		titleLayout = (RelativeLayout) containerLayout.findViewById(R.id.title_layout);
		rightTextView = (TextView) containerLayout.findViewById(R.id.dictdialog_right_tv);
		countTextView = (TextView) containerLayout.findViewById(R.id.dictdialog_count_tv);

		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 通过配置参数展示对话框
	 */
	public void showWithConfig(DialogConfig config) {
		onPreShow();
		// This flag only shows or hides the title bar; outside touches cancel the dialog either
		// way because of the setCanceledOnTouchOutside(true) call below.
		if(config.isCancelOnTouchOutside()){
			titleLayout.setVisibility(View.VISIBLE);
		}else{
			titleLayout.setVisibility(View.GONE);
		}
		if(headerView !=null){
		    // Removing first lets showWithConfig run again without adding a view that already has
		    // a parent, which addView rejects with IllegalStateException.
		    containerLayout.removeView(headerView);
			containerLayout.removeView(bottomLayout);
			// TOP adds the header and then the bottom layout; BOTTOM adds the header only; any
			// other gravity leaves both out.
			if(config.getGravity() == Gravity.TOP){
				containerLayout.addView(headerView);
				containerLayout.addView(bottomLayout);
			}else if(config.getGravity() == Gravity.BOTTOM ){
				containerLayout.addView(headerView);
			}
		}
		setContentView(containerLayout);
		this.setCanceledOnTouchOutside(true);
		applyWindowParams(config);
		show();
	}

	private Handler handler = new Handler();
	@Override
	public void dismiss(){
		// 延迟关闭
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DictDialog.super.dismiss();
			}
		},300);
	};

	/**
	 * 设置窗口参数属性
	 */
	private void applyWindowParams(DialogConfig config) {
		window = getWindow();
		// 0 and -1 both mean no override, leaving the theme's window animation in place.
		if(config.getAnimation() != -1 && config.getAnimation() != 0){
			window.setWindowAnimations(config.getAnimation());
		}

		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = config.getYOffset(); // 设置窗体纵向偏移量
		Log.e("test", config.getYOffset() + "");
		if(config.getGravity() == Gravity.TOP){
			// TOP fills from the offset down: screenHeight 1920, yOffset 200 and status bar 60
			// give 1660. Otherwise the height is min(1920 * 2 / 3 = 1280, maxHeight), so a
			// maxHeight of 900 gives 900.
			params.height = CytavoApp.screenHeight - config.getYOffset() - CytavoApp.statusBarHeight;
		}else{
			params.height = Math.min(CytavoApp.screenHeight * 2 / 3,  config.getMaxHeight());
		}
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = config.getGravity();
		window.setAttributes(params);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** 显示Dialog前回调 */
	public void onPreShow() {
	}
}
