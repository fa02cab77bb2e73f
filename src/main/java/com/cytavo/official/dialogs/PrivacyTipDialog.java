/*
 * Builds a fixed card of a black title, a grey explanation and a blue close button; no view is
 * kept in a field, so the text cannot change after construction.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.widget.LinearLayout;

import com.cytavo.official.chat.R;

/** Explains the privacy settings on the first visit to the privacy screen. */
public class PrivacyTipDialog extends BaseDialog {

    public PrivacyTipDialog(Context context) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        DialogViews.text(context, root, "隐私设置说明", 18, DialogViews.BLACK);
        DialogViews.text(context, root, "你可以在这里设置简历的公开范围，以及对哪些企业屏蔽你的简历", 14, DialogViews.GREY);
        DialogViews.closeButton(this, root, "知道了", DialogViews.BLUE);
        setContentView(root);
    }
}
