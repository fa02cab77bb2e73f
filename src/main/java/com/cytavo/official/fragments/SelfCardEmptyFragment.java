package com.cytavo.official.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * The privacy preview's page for a card that shows nothing: the user hid every part of it.
 */
public class SelfCardEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.empty_view, container, false);
        ((TextView) view.findViewById(R.id.emptyT)).setText("名片内容已全部隐藏");
        return view;
    }
}
