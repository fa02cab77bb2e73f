/*
 * Bottom share sheet with two SHARE_MEDIA targets, WEIXIN and WEIXIN_CIRCLE. Each hands the stored
 * title, text, url, image url and listener to ShareUtil.shareWebLink and then dismisses. The
 * constructor checks once through UMShareAPI whether the app is installed and, if not, replaces
 * the title with a prompt and grays out and disables both options. setShareContent has to be
 * called before the user taps, since the fields are read only at click time and stay null until
 * then.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePanelDialog extends BaseDialog {
	private TextView titleView;
	private TextView wxFriendsView;
	private TextView wxCircleView;

	private Activity activity;
	private String shareTitle;
	private String shareText;
	private String shareUrl;
	private String shareImageUrl;
	private UMShareListener shareListener;

	public SharePanelDialog(Activity activity) {
		super(activity, R.style.dialog_change_card);
		this.activity = activity;
		setContentView(R.layout.dialog_share_panel);
		setCanceledOnTouchOutside(true);
		initViews();
		bindListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		wxFriendsView = (TextView) findViewById(R.id.tv_wx_friends);
		wxCircleView = (TextView) findViewById(R.id.tv_wx_circle);
		// Checked only at construction, so installing the app while this dialog object lives does
		// not re-enable the options.
		if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
			titleView.setText("您还没有安装微信，请安装后分享！");
			wxFriendsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_wx_friends_gray, 0, 0);
			wxCircleView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_wx_circle_gray, 0, 0);
			wxFriendsView.setEnabled(false);
			wxCircleView.setEnabled(false);
		}
	}

	private void bindListeners() {
		// The null checks skip wiring when the layout lacks one of these views.
		if (wxFriendsView != null) {
			wxFriendsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.shareWebLink(activity, SHARE_MEDIA.WEIXIN, shareTitle, shareText, shareUrl, shareImageUrl,shareListener);
					dismiss();
				}
			});
		}

		if (wxCircleView != null) {
			wxCircleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.shareWebLink(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareText, shareUrl, shareImageUrl,shareListener);
					dismiss();
				}
			});
		}
	}

	/**
	 * 设置分享的内容
	 * 
	 * @param title
	 * @param desc
	 * @param url
	 * @param imageUrl
	 * @param listener
	 */
	public void setShareContent(String title, String desc, String url, String imageUrl, UMShareListener listener) {
		shareTitle = title;
		shareText = desc;
		shareUrl = url;
		shareImageUrl = imageUrl;
		shareListener = listener;
	}

	/**
	 * Makes the window full width and anchored to the bottom edge with BottomDialogAnimation. If
	 * the dialog has no window, nothing is changed.
	 */
	@Override
	protected void setWindowProperty() {
		if (null != getWindow()) {
			getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.x = 0;
			params.y = 0;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.gravity = Gravity.BOTTOM;
			getWindow().setAttributes(params);
		}
	}
}
