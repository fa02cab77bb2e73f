/*
 * Fills the common dialog layout with a notice that the account is frozen until identity is
 * verified. It offers logout on the left button and the ID card form on the right.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;

import com.cytavo.official.chat.authentication.activity.IDCardFillActivity;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.util.AccountLogoutHelper;

public class IdVerifyDialog extends CommonDialog {

	public IdVerifyDialog(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTitleText("账号被冻结");
		setMessage("您被求职者举报次数达到上限，需要验证身份才能使用。");
		setButtons("退出登录", "立即验证身份");
		setListener(new DialogClickListener() {
			@Override
			public void onLeftClick() {
				super.onLeftClick();
				dismiss();
				AccountLogoutHelper.logout(mContext, true);
			}

			@Override
			public void onRightClick() {
				// The dialog is not dismissed here, so it stays open behind the form activity.
				Intent intent = new Intent(mContext, IDCardFillActivity.class);
				mContext.startActivity(intent);
			}
		});
	}
}
