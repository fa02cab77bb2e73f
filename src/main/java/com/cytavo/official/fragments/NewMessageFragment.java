/*
 * Gives EntryFragment a title and two buttons that share indices with the screens. Through the
 * inherited openEntry, button 0 opens NotificationActivity and button 1 opens MyContactsActivity.
 */
package com.cytavo.official.fragments;

import android.app.Activity;

import com.cytavo.official.ui.MyContactsActivity;
import com.cytavo.official.ui.NotificationActivity;

/** The message tab of the older main screens: notifications and contacts. */
public class NewMessageFragment extends EntryFragment {

    @Override
    protected String getTitle() {
        return "消息";
    }

    @Override
    protected String[] getEntryNames() {
        return new String[]{"通知", "人脉"};
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends Activity>[] getEntryScreens() {
        return new Class[]{NotificationActivity.class, MyContactsActivity.class};
    }
}
