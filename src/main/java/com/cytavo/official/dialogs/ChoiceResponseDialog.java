/*
 * Shows a full-screen menu of four ways to ask a question, each opening its own activity, over a
 * blurred snapshot of a view the caller passes in. findViews runs before setListeners, and
 * setListeners also finds the root layout that blurViewAsBackground paints. Touching outside
 * cancels the dialog. The close icon does nothing until the caller supplies a listener.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.ui.ZhiDaAskHrActivity;
import com.cytavo.official.ui.ZhiDaCompanyListActivity;
import com.cytavo.official.ui.ZhiDaPeerListActivity;
import com.cytavo.official.ui.ZhiDaSchoolmatesListActivity;
import com.cytavo.official.util.BitmapBlurUtil;
import com.cytavo.official.util.BitmapScaleUtil;

public class ChoiceResponseDialog extends BaseDialog implements
		View.OnClickListener {
	private TextView askPeerView;
	private TextView askHrView;
	private TextView askSchoolmateView;
	private TextView askCompanyView;
	private ImageView closeView;
	private LinearLayout rootLayout;

	private Bitmap blurredBitmap;

	public ChoiceResponseDialog(Context context) {
		this(context, R.style.DialogFullscreen);
	}

	private ChoiceResponseDialog(Context context, int defStyle) {
		super(context, defStyle);
		setContentView(R.layout.layout_zd_choice_response_dialog);
		setCanceledOnTouchOutside(true);

		findViews();
		setListeners();
	}

	private void setListeners() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);

		askPeerView.setOnClickListener(this);
		askHrView.setOnClickListener(this);
		askSchoolmateView.setOnClickListener(this);
		askCompanyView.setOnClickListener(this);
	}

	private void findViews() {
		askPeerView = (TextView) findViewById(R.id.ask_peer);
		askHrView = (TextView) findViewById(R.id.ask_hr);
		askSchoolmateView = (TextView) findViewById(R.id.ask_schoolmate);
		askCompanyView = (TextView) findViewById(R.id.ask_company);
		closeView = (ImageView) findViewById(R.id.iv_close);
	}

	/**
	 * Handles taps on the four ask views and leaves the dialog open after starting the chosen
	 * activity. The close icon is not registered with this handler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_peer:
			Intent intent = new Intent(mContext, ZhiDaPeerListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_hr:
			intent = new Intent(mContext, ZhiDaAskHrActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_schoolmate:
			intent = new Intent(mContext,
					ZhiDaSchoolmatesListActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ask_company:
			intent = new Intent(mContext, ZhiDaCompanyListActivity.class);
			mContext.startActivity(intent);
			break;
		}
	}

	@Override
	protected void setWindowProperty() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.x = 0;
			params.y = 0;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
		}
	}

	public void setCloseListener(View.OnClickListener listener) {
		closeView.setOnClickListener(listener);
	}

	private void convertDrawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		blurredBitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(blurredBitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
	}

	private void setRootBackground(Bitmap bitmap) {
		// The bitmap replaces the root layout's background, and the drawable stretches it to the
		// layout's bounds.
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		rootLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * 对传入的View截图并模糊，并将结果设置为根布局的背景
	 */
	public void blurViewAsBackground(View view) {
		// The cache bitmap is copied before caching is turned off, because disabling the drawing
		// cache releases that bitmap.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		// Shrinks each side to an eighth before blurring, so the blur works on a small bitmap. For
		// example, a 1080x1920 snapshot becomes 135x240, and stretching it back over the root
		// layout softens it further.
		bitmap = BitmapScaleUtil.scale(bitmap, bitmap.getWidth() / 8,
				bitmap.getHeight() / 8);
		bitmap = BitmapBlurUtil.blur(mContext, bitmap, 50);

		setRootBackground(bitmap);
	}
}
