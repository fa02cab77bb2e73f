/*
 * Shows either a sending layout or a success layout, chosen once in the constructor from
 * isSuccess. The two layouts are private and have no setter, so the choice cannot change
 * afterwards.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytavo.official.chat.R;

public class SendStatusDialog extends BaseDialog {

	private RelativeLayout sendingLayout;
	private RelativeLayout successLayout;

	public SendStatusDialog(Activity activity, boolean isSuccess) {
		super(activity, R.style.dialog_normal);
		setContentView(R.layout.audio_send_dlg_position_detail);

		sendingLayout = (RelativeLayout) findViewById(R.id.sending_layout);
		successLayout = (RelativeLayout) findViewById(R.id.success_layout);

		if (isSuccess) {
			sendingLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
		} else {
			sendingLayout.setVisibility(View.VISIBLE);
			successLayout.setVisibility(View.GONE);
		}
	}

}
