package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * A sheet of choices at the bottom of the screen: an optional title, one row per item and a
 * cancel row. A tap on an item reports its index to the listener given with the items.
 */
public class ActionSheetDialog extends BaseDialog {

    protected ActionSheetDialog(Context context) {
        super(context, R.style.dialog_change_card);
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        protected ActionSheetDialog newDialog() {
            return new ActionSheetDialog(context);
        }

        public ActionSheetDialog create() {
            final ActionSheetDialog dialog = newDialog();
            LinearLayout root = DialogViews.card(context);
            if (title != null) {
                DialogViews.text(context, root, title, 13, DialogViews.GREY);
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    final int which = i;
                    TextView row = DialogViews.button(context, DialogViews.row(context, root), items[i], DialogViews.BLACK);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(dialog, which);
                            }
                        }
                    });
                }
            }
            DialogViews.closeButton(dialog, root, "取消", DialogViews.GREY);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
