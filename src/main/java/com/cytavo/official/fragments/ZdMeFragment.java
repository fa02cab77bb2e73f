package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.ZdMyAskActivity;
import com.cytavo.official.ui.ZdMyConcernActivity;
import com.cytavo.official.ui.ZdMyInfoEditorActivity;
import com.cytavo.official.ui.ZdMyListenerActivity;

/** The "me" tab of the questions-and-answers area: the user's questions, follows, listens and profile. */
public class ZdMeFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "我的";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"我的提问", "我的关注", "我的偷听", "编辑资料"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{ZdMyAskActivity.class, ZdMyConcernActivity.class, ZdMyListenerActivity.class,
                ZdMyInfoEditorActivity.class};
    }
}
