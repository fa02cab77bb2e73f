package com.cytavo.official.chat.talentsearch.adapter;

import android.content.Context;

import com.cytavo.official.chat.talentsearch.bean.entity.TalentInfoBean;

import java.util.ArrayList;

/**
 * Talent list of the talent search screen (rows of {@link TalentListAdapter}); it tells the screen
 * through {@link LoadingListener} when a row's action waits for the server.
 */
public class TalentAdapter extends TalentListAdapter {

    private LoadingListener loadingListener;

    public TalentAdapter(Context context, ArrayList<TalentInfoBean> talents) {
        super(context, talents);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    protected void setLoading(boolean loading) {
        if (loadingListener != null) {
            loadingListener.onLoadingChanged(loading);
        }
    }

    public interface LoadingListener {
        void onLoadingChanged(boolean loading);
    }
}
