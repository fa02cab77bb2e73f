/*
 * Builds a sign-in failure card: a black title, a grey message, two blue action buttons each in
 * its own row, and a grey cancel button made by DialogViews.closeButton. Callers change the texts
 * and attach click handlers through the setters after construction.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/** Shown after failed sign-ins: offers the code sign-in, finding the password, or cancelling. */
public class LoginErrorDialog extends BaseDialog {

    private final TextView titleView, messageView, quickLoginButton, findPasswordButton, cancelButton;

    public LoginErrorDialog(Context context) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        titleView = DialogViews.text(context, root, "登录失败", 18, DialogViews.BLACK);
        messageView = DialogViews.text(context, root, "建议你直接使用验证码快捷登录", 14, DialogViews.GREY);
        // The two action buttons get no listener here, so a tap does nothing until the matching
        // setter is called.
        quickLoginButton = DialogViews.button(context, DialogViews.row(context, root), "验证码快捷登录", DialogViews.BLUE);
        findPasswordButton = DialogViews.button(context, DialogViews.row(context, root), "找回密码", DialogViews.BLUE);
        cancelButton = DialogViews.closeButton(this, root, "取消", DialogViews.GREY);
        setContentView(root);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setQuickLoginClickListener(View.OnClickListener l) {
        quickLoginButton.setOnClickListener(l);
    }

    public void setFindPasswordClickListener(View.OnClickListener l) {
        findPasswordButton.setOnClickListener(l);
    }

    /**
     * View.setOnClickListener keeps a single listener, so this replaces any handler the cancel
     * button already had.
     */
    public void setCancelClickListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }
}
