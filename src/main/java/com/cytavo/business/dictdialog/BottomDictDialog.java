/*
 * Bottom-anchored Android dialog that hosts an inflated container layout with title, left, right
 * and count text views. Callers add content to container and may set extraView, then call
 * showWithHeight, which installs the container, sizes the window and shows it. dismiss closes the
 * window only after a short delay.
 */
package com.cytavo.business.dictdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;

public class BottomDictDialog extends Dialog {
    Window         window          = null;
    /**
     * Field initializers run after the Dialog constructor, so getLayoutInflater is usable here and
     * the text views below are looked up inside this container.
     */
    public LinearLayout container     = (LinearLayout) getLayoutInflater()
            .inflate(
                    R.layout.layout_dictdialog_container_b,
                    null);
    public Context        context;
    public TextView       titleView         = (TextView) container.findViewById(R.id.dictdialog_title_tv);
    public TextView       leftView          = (TextView) container.findViewById(R.id.dictdialog_left_tv);
    public TextView       rightView         = (TextView) container.findViewById(R.id.dictdialog_right_tv);
    public TextView       countView          = (TextView) container.findViewById(R.id.dictdialog_count_tv);
    public View           extraView;
    private boolean       dismissPending;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that created the
     * dialog.
     */
    private Handler       handler            = new Handler();

    public BottomDictDialog(Context context) {
        super(context, R.style.dialog_change_card);
        this.context = context;
    }

    @Override
    public void setTitle(CharSequence title) {

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void applyWindowLayout(int maxContentHeight) {
        window = getWindow();
        window.setWindowAnimations(R.style.RegDialogAnimation);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // 高度最多为屏幕高度的2/3
        int height = 2 * CytavoApp.screenHeight / 3;
        // The height is the content height plus 10 px, capped at two thirds of the screen. With a
        // 1920 px screen the cap is 1280, so content of 507 px gives 517 px while 1410 px becomes
        // 1280.
        wl.height = Math.min(height, maxContentHeight + 10);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    public void showWithHeight(int unitViewHeight) {
        if(extraView != null) {
            // Removing the view first keeps extraView from gaining a second parent and moves it to
            // the end of the container on each show.
            container.removeView(extraView);
            container.addView(extraView);
        }

        setContentView(container);
        setCanceledOnTouchOutside(true);
        applyWindowLayout(unitViewHeight);
        super.show();
    }

    @Override
    public void dismiss() {
        // The real dismiss runs 300 ms later on the handler, so isShowing stays true during that
        // gap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomDictDialog.super.dismiss();
            }
        }, 300);
    }

}
