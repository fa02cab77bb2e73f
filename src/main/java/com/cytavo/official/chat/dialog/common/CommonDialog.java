/*
 * Two-button dialog with a title, a message and a close icon, built on a fixed theme and the
 * dialog_common layout. The constructor calls setContentView and then initViews, so a subclass can
 * override either one to use another layout with the same view ids. The left and right buttons
 * forward to the DialogClickListener from setListener and leave the dialog open, while the close
 * icon dismisses it.
 */
package com.cytavo.official.chat.dialog.common;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.BaseDialog;

public class CommonDialog extends BaseDialog {

    TextView titleView;
    TextView messageView;

    TextView cancelButton;
    TextView okButton;

    ImageView closeView;

    /**
     * May be null; button clicks are then ignored.
     */
    DialogClickListener listener;

    public CommonDialog(Context context) {
        // 使用固定的theme，以便统一外观
        super(context, R.style.CustomListAlertDialog);
        setContentView(R.layout.dialog_common);
        initViews();
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.btn_ok);

        closeView = (ImageView) findViewById(R.id.iv_close);

        // Button clicks do not dismiss the dialog; the listener must do that when needed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overrides write to the layout's own title view instead of the window
        // title.
        titleView.setText(titleId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessageRes(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
        // A null or empty message hides the view; setMessageRes and setSpannedMessage never change
        // its visibility.
        messageView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setSpannedMessage(Spanned spanned) {
        messageView.setText(spanned);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * 设置按钮文字
     *
     * @param cancelText 左边按钮文字
     * @param okText     右边按钮文字
     */
    public void setButtons(String cancelText, String okText) {
        // text为null的按钮不显示
        cancelButton.setVisibility((cancelText == null) ? View.GONE : View.VISIBLE);

        okButton.setVisibility((okText == null) ? View.GONE : View.VISIBLE);

        // A null text leaves its button empty but hidden; for example setButtons(null, "OK") shows
        // only the right button, labelled OK.
        cancelButton.setText(cancelText);
        okButton.setText(okText);
    }

    /**
     * 只设置一个按钮（右边的按钮）的文字
     *
     * @param text 按钮文字
     */
    public void setOkButton(String text) {
        // 如果text为null，则不显示
        cancelButton.setVisibility(View.GONE);

        okButton.setVisibility((text == null) ? View.GONE : View.VISIBLE);

        okButton.setText(text);
    }

    /**
     * 右上角的关闭按钮是否可见
     */
    public void setCloseVisible(boolean visible) {
        // INVISIBLE keeps the icon's space in the layout, so the other views do not shift.
        closeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public DialogClickListener getListener() {
        return listener;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

}
