/*
 * Dialog base that keeps the constructing context and stops show and dismiss from crashing when
 * the activity is gone. Every setContentView overload calls onContentViewSet after the view is in
 * place, so subclasses get one hook for binding views. show proceeds only for an Activity context
 * that is not finishing, and exceptions from show or dismiss are printed rather than thrown.
 */
package com.cytavo.official.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于管理Dialog生命周期
 */
public abstract class BaseDialog extends Dialog {

    protected Context context = null;

    public BaseDialog(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContext(context);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentViewSet();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentViewSet();
    }

    /**
     * Runs after each setContentView overload; subclasses override it to find their views.
     */
    protected void onContentViewSet() {
        // do nothing
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        try {
            // A non-Activity context, such as the application, never shows the dialog.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    super.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing after the window is detached can throw; the catch keeps that from ending
            // the app.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
