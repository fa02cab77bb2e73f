package com.cytavo.official.dialogs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/** A tip shown over the chat screen, closed by its button. */
public class ChatTipDialog extends BaseDialog {

    private final TextView messageView;

    public ChatTipDialog(Context context) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        messageView = DialogViews.text(context, root, "", 14, DialogViews.BLACK);
        DialogViews.closeButton(this, root, "知道了", DialogViews.BLUE);
        setContentView(root);
    }

}
