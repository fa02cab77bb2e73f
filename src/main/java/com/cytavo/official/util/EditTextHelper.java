package com.cytavo.official.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 输入框字数限制与搜索关键字清理。
 */
public class EditTextHelper {

    /**
     * 限制输入框最多 maxLength 个字（0 或负数不限制）：超出的部分被截掉并提示；
     * countView 不为 null 时显示还能输入的字数。
     */
    public static void limitLength(final Context context, final EditText editText, final TextView countView,
                                   final int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxLength > 0 && s.length() > maxLength) {
                    int selection = Math.min(editText.getSelectionEnd(), maxLength);
                    s.delete(maxLength, s.length());
                    editText.setSelection(Math.max(0, selection));
                    Toast.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
                }
                if (countView != null && maxLength > 0) {
                    countView.setText(String.valueOf(maxLength - s.length()));
                }
            }
        });
    }

    public static void attachInputLimit(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void bindLengthCounter(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void bindMaxLength(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void limitInputLength(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void setInputLimit(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void setupEditText(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void setupEditTextWithCount(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    public static void watchLength(Context context, EditText editText, TextView countView, int maxLength) {
        limitLength(context, editText, countView, maxLength);
    }

    /** 搜索关键字只保留汉字、字母和数字 */
    public static String sanitizeKeyword(String keyword) {
        if (keyword == null) {
            return "";
        }
        return keyword.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9]", "");
    }

    public static String filterText(String keyword) {
        return sanitizeKeyword(keyword);
    }

    public static String normalizeKeyword(String keyword) {
        return sanitizeKeyword(keyword);
    }
}
