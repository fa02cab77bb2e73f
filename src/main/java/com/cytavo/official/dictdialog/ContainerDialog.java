/*
 * Dialog shell for dictionary pickers. The constructor inflates the container and the apl_view
 * overlay and looks up the title bar views, and showWithConfig places headerView, sizes the window
 * from a DialogConfig and shows it. onPrepare runs first, so an override can fill headerView
 * before it is placed. Tapping apl_view dismisses, and dismiss itself is delayed by 300 ms.
 */
package com.cytavo.official.dictdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;

public class ContainerDialog extends Dialog {

	Window window = null;

	public LinearLayout container;

	/**
	 * 头部view
	 */
	public View headerView;

	public TextView titleView;

	public TextView rightTextView;

	public LinearLayout aplView;

	public TextView countTextView;
	public Context context;
	private RelativeLayout titleLayout;

	/**
	 * The theme comes from the config returned by callbacks, so both must be non-null here.
	 */
	public ContainerDialog(Context context, DictDialogCallbacks callbacks) {
		super(context, callbacks.getConfig().getStyle());
		this.context = context;
		this.container = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_dictdialog_container, null);
		this.aplView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.apl_view, null);
		this.titleView = (TextView) container
				.findViewById(R.id.dictdialog_title_tv);
		this.titleLayout = (RelativeLayout) container
				.findViewById(R.id.title_layout);
		this.rightTextView = (TextView) container
				.findViewById(R.id.dictdialog_right_tv);
		this.countTextView = (TextView) container
				.findViewById(R.id.dictdialog_count_tv);
		aplView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	public void showWithConfig(DialogConfig config) {
		onPrepare();

		// cancelable only toggles the title bar. Touching outside always cancels, as set below.
		if (config.isCancelable()) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}

		// Removing both views first lets showWithConfig run more than once, since adding a view
		// that already has a parent throws. With TOP the header is followed by apl_view, with
		// BOTTOM only the header is added, and any other gravity leaves the header out.
		if (headerView != null) {
			container.removeView(headerView);
			container.removeView(aplView);

			if (config.getGravity() == Gravity.TOP) {
				container.addView(headerView);
				container.addView(aplView);
			} else if (config.getGravity() == Gravity.BOTTOM) {
				container.addView(headerView);
			}

		}
		setContentView(container);

		setCanceledOnTouchOutside(true);

		applyConfig(config);

		show();
	}

	private Handler handler = new Handler();

	@Override
	public void dismiss() {

		// The real dismiss runs 300 ms later on the thread whose looper the handler was built
		// with, the one that constructed this dialog.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ContainerDialog.super.dismiss();
			}
		}, 300);
	}

	private void applyConfig(DialogConfig config) {
		// 获取Window对象
		window = getWindow();
		if (config.getAnimation() != 0 && config.getAnimation() != -1)
			window.setWindowAnimations(config.getAnimation()); // 添加动画

		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;// 设置x坐标

		params.y = config.getOffsetY();// 设置y坐标
		Log.e("test", config.getOffsetY() + "");
		// TOP fills from offsetY down to the screen bottom minus the status bar, e.g. 1920 - 300 -
		// 60 = 1560 px. Other gravities take the smaller of two thirds of the screen and
		// maxHeight, e.g. min(1280, 900) = 900, which is 0 if maxHeight was never set.
		if (config.getGravity() == Gravity.TOP) {
			params.height = CytavoApp.screenHeight - config.getOffsetY()
					- CytavoApp.statusBarHeight;
		} else {
			// 高度不超过屏幕高度的2/3
			int userAssginHeight = config.getMaxHeight();
			params.height =  Math.min( CytavoApp.screenHeight * 2 / 3, userAssginHeight);
		}
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = config.getGravity();

		window.setAttributes(params);
	}

	@Override
	public void setTitle(CharSequence title) {

		if (titleView != null)
			titleView.setText(title);

	}

	public void onPrepare() {

	}

}
