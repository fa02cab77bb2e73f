/*
 * Builds a friend-request dialog whose send button runs the caller's listener. The caller then
 * reads the trimmed reason through getReason. The verification flag only changes which hint the
 * input shows.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class AddFriendsDialog extends BaseDialog {

    private EditText reasonInput;

    private TextView sendView;

    private boolean isVerificationRequired;

    private View.OnClickListener sendListener;

    public AddFriendsDialog(Context context, int theme, boolean isRequired, View.OnClickListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_add_friends);
        // isVerificationRequired must be set before initViews, because initViews reads it to pick
        // the hint.
        isVerificationRequired = isRequired;
        sendListener = listener;
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        reasonInput = (EditText) findViewById(R.id.et_reason);
        sendView = (TextView) findViewById(R.id.tv_send);
        // The send button gets the caller's listener unchanged, so this dialog neither dismisses
        // itself nor reads the reason on a click.
        sendView.setOnClickListener(sendListener);

        if (isVerificationRequired) {
            reasonInput.setHint("对方开启了联系人验证，请说明添加理由 （必填，5-50字）。");
        } else {
            reasonInput.setHint("简单说明来意，对方更易接受 （50字以内）。");
        }
    }

    /**
     * Returns the entered text with leading and trailing whitespace trimmed; the hints state
     * length limits, but this class checks none of them.
     */
    public String getReason() {
        return reasonInput.getText().toString().trim();
    }

}
