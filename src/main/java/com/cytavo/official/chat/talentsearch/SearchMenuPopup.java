/*
 * A two-entry popup menu, candidate and talent, whose entries both report to one click listener
 * supplied by the caller. The constructor inflates and configures the window, updateTabColor marks
 * the chosen entry, and dismissIfShowing closes it. Because both entries share one listener, that
 * listener must tell them apart by the clicked view.
 */
package com.cytavo.official.chat.talentsearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

public class SearchMenuPopup extends PopupWindow {


    private int tabIndex;

    private View contentView;
    private TextView candidateTab;
    private TextView talentTab;


    public SearchMenuPopup(Context context, View.OnClickListener closeListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.djb_search_menu_dialog, null);
        assert contentView != null;
        candidateTab = (TextView) contentView.findViewById(R.id.tv_candidate);
        talentTab = (TextView) contentView.findViewById(R.id.tv_talent);

        candidateTab.setOnClickListener(closeListener);
        talentTab.setOnClickListener(closeListener);

        setContentView(contentView);

        // The 88 dp width is converted to pixels for the current screen density, while the height
        // follows the content.
        setWidth(DensityUtil.dpToPx(context, 88.0F));

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        setOutsideTouchable(true);

        // A fully transparent background drawable lets a tap outside this focusable,
        // outside-touchable window dismiss it without drawing any frame of its own.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        setAnimationStyle(R.style.AnimationPreview1);
    }

    public void dismissIfShowing(){
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    public void updateTabColor(int tabIndex, Context context) {
        // Index 0 gives the candidate entry the app colour and the talent entry the subTitle
        // colour, 1 swaps them, and any other value leaves both unchanged.
        switch (tabIndex) {
            case 0:
                candidateTab.setTextColor(ContextCompat.getColor(context, R.color.app));
                talentTab.setTextColor(ContextCompat.getColor(context, R.color.subTitle));
                break;

            case 1:
                candidateTab.setTextColor(ContextCompat.getColor(context, R.color.subTitle));
                talentTab.setTextColor(ContextCompat.getColor(context, R.color.app));
                break;
        }
    }

}
