package com.cytavo.official.adapters;

import android.content.Context;

import com.cytavo.official.bean.SimpleAppraiseBean;

import java.util.ArrayList;

/**
 * Appraises the user has received (same rows as {@link AppraiseAdapter}).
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
}
