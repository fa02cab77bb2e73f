/*
 * Rebuilds its buttons from scratch on every setMenuData call: one equally wide text button per
 * entry of the menu list, each with a click closure that holds its entry and index for the
 * listener.
 */
package com.cytavo.official.widget.tabmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ChatConfigResponseBean;

/** The chat screen's bottom menu: one button per menu entry; a tap reports the entry and its position. */
public class TabMenu extends LinearLayout {

    public interface OnMenuClickListener {
        void onClick(View v, ChatConfigResponseBean.MenuBean item, int position);
    }

    private OnMenuClickListener listener;

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setMenuData(ChatConfigResponseBean.MenuData data) {
        removeAllViews();
        // Null data or a null list leaves the menu empty, because the old buttons were already
        // removed.
        if (data == null || data.menuList == null) {
            return;
        }
        for (int i = 0; i < data.menuList.size(); i++) {
            final int position = i;
            final ChatConfigResponseBean.MenuBean item = data.menuList.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.menuName);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xff333333);
            // 12 dp of vertical padding in pixels; there is no side padding because the weight
            // sets the width.
            int p = (int) (12 * getResources().getDisplayMetrics().density);
            button.setPadding(0, p, 0, p);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setMenuData still
                    // receives taps.
                    if (listener != null) {
                        listener.onClick(v, item, position);
                    }
                }
            });
            // Width 0 and weight 1 give each entry an equal share of the row.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
