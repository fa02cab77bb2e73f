package com.cytavo.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The refresh and load-more layout over a ListView. */
public class RefreshLayoutListView extends RefreshLayoutT<ListView> {

    public RefreshLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
