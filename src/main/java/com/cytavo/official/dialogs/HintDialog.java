/*
 * Builds a transparent-styled dialog showing one card with a single empty black size-14 text line,
 * whose view hintView keeps; the content is set once, in the constructor.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/** A one-line hint in a card. */
public class HintDialog extends BaseDialog {

    private final TextView hintView;

    public HintDialog(Context context) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        hintView = DialogViews.text(context, root, "", 14, DialogViews.BLACK);
        setContentView(root);
    }

}
