/*
 * Builds a card with a title, a text field and a cancel/confirm row; cancel dismisses, while
 * confirm passes the trimmed input to the callback and leaves closing the dialog to the caller.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/** Asks for the note shown in place of a hidden resume and hands it to the callback on confirm. */
public class ResumeDescDialog extends BaseDialog {

    public interface ResumeDescCallback {
        void onConfirm(String desc);
    }

    public ResumeDescDialog(Context context, final ResumeDescCallback callback) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        DialogViews.text(context, root, "隐藏简历说明", 18, DialogViews.BLACK);
        // Final so the confirm listener can read the field's text at the moment of the tap.
        final EditText input = new EditText(context);
        input.setHint("请输入说明");
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = DialogViews.row(context, root);
        TextView cancel = DialogViews.button(context, row, "取消", DialogViews.GREY);
        TextView ok = DialogViews.button(context, row, "确定", DialogViews.BLUE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the confirm button do nothing.
                if (callback != null) {
                    // trim drops surrounding whitespace, so "  note " arrives as "note" and blank
                    // input arrives as an empty string.
                    callback.onConfirm(input.getText().toString().trim());
                }
            }
        });
        setContentView(root);
    }
}
