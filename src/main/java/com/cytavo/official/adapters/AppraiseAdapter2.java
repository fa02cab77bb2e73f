package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.chat.R;

import java.util.ArrayList;

/**
 * Appraises the user has received (rows as {@link AppraiseAdapter}, worded for the appraiser).
 * The flag tells whether the list is the user's own.
 */
public class AppraiseAdapter2 extends AppraiseAdapter {

    private final boolean isMine;

    public AppraiseAdapter2(Context context, ArrayList<SimpleAppraiseBean> appraises, boolean isMine) {
        super(context, appraises);
        this.isMine = isMine;
    }

    public boolean isMine() {
        return isMine;
    }

    /** The bean's name is the appraiser's, so the row says who appraised whom. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        SimpleAppraiseBean info = (SimpleAppraiseBean) getItem(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(info.name + " 评价了 你 在“" + info.targetExp + "”的经历");
        return row;
    }
}
