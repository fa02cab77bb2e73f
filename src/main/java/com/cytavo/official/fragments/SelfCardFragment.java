/*
 * newInstance stores a mode argument, and the title and the button label read it again each time
 * they are built. The button opens SelfCardActivity through an overridden openEntry that ignores
 * the index.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.ui.SelfCardActivity;

/**
 * The user's own card page of the card screens; mode 1 is the card screen, 2 its privacy preview.
 * The card itself opens in SelfCardActivity for the signed-in user.
 */
public class SelfCardFragment extends EntryFragment {

    private static final String ARG_MODE = "mode";

    public static SelfCardFragment newInstance(int mode) {
        SelfCardFragment fragment = new SelfCardFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    private int mode() {
        // With no bundle or no key the mode is 1; any value other than 2 gives the card-screen
        // wording. For example, newInstance(2) gives the title 名片预览.
        return getArguments() == null ? 1 : getArguments().getInt(ARG_MODE, 1);
    }

    @Override
    protected String getTitle() {
        return mode() == 2 ? "名片预览" : "我的名片";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{mode() == 2 ? "预览我的名片" : "查看我的名片"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{SelfCardActivity.class};
    }

    @Override
    protected void openEntry(int index) {
        Intent intent = new Intent(getActivity(), SelfCardActivity.class);
        // The session tag must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        intent.putExtra("uid", Integer.parseInt(CytavoApp.getInstance().getSessionTag()));
        startActivity(intent);
    }
}
