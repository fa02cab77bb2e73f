/*
 * Fills the shared common dialog layout with a frozen-account notice once the parent has built its
 * views, and offers logout on the left button and a phone dialer for the support number on the
 * right.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.util.AccountLogoutHelper;

public class AccountFrozenDialog extends CommonDialog {

	public AccountFrozenDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleText("账号被冻结");
		setMessage("您被招聘者举报次数达到上限，请拨打客服电话解禁账号。400-000-0000");
		setButtons("退出登录", "拨打客服电话");
		setListener(new DialogClickListener() {
			@Override
			public void onLeftClick() {
				super.onLeftClick();
				dismiss();
				AccountLogoutHelper.logout(mContext, true);
			}

			@Override
			public void onRightClick() {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call, and the dialog stays open behind it.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "400-000-0000"));
				mContext.startActivity(intent);
			}
		});
	}
}
