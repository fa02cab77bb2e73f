/*
 * Input variant of CommonDialog that swaps in the dialog_common_input layout and adds an EditText.
 * It depends on the parent constructor calling setContentView and then initViews, so the input
 * layout is in place before the input view is looked up.
 */
package com.cytavo.official.chat.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytavo.official.chat.R;

/**
 * 简易输入框对话框；可调用makeSingleLine将输入改为单行显示
 */
public class InputDialog extends CommonDialog {
    /**
     * Has no initializer, so the value initViews sets while the parent constructor runs is kept
     * afterwards.
     */
    EditText inputView;

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Ignores layoutResID, so the layout the parent asks for is replaced by the input layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        // 输入对话框只使用自定义的layout
        super.setContentView(R.layout.dialog_common_input);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inputView = (EditText) this.findViewById(R.id.et_content);

        // 提示水平居中
        setMessageGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setInputText(String content) {
        inputView.setText(content);
        // Moves the cursor to the end of the new text.
        inputView.setSelection(inputView.getText().length());
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
    }

    public void makeSingleLine() {
        // WRAP_CONTENT lets the field shrink to one line instead of keeping the layout's fixed
        // height.
        inputView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        inputView.setSingleLine(true);
    }

}
