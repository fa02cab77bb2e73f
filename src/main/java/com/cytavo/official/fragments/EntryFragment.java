package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * A tab page of the older main screens: a title bar and one button for each screen the page leads
 * to. Subclasses name the title and the screens.
 */
public abstract class EntryFragment extends NewBaseFragment {

    protected abstract String getTitle();

    /** Button labels and the screens they open, in the same order. */
    protected abstract String[] getEntryNames();

    protected abstract Class<? extends Activity>[] getEntryScreens();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_entry);
        ((TextView) findView(R.id.tv_entry_title)).setText(getTitle());
        LinearLayout buttons = findView(R.id.ll_entry_buttons);
        String[] names = getEntryNames();
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            Button button = new Button(getActivity());
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEntry(index);
                }
            });
            buttons.addView(button);
        }
    }

    protected void openEntry(int index) {
        startActivity(new Intent(getActivity(), getEntryScreens()[index]));
    }

    /** The page's title bar, which the host lays its guide over. */
    public View getMenuLayout() {
        return findView(R.id.ll_entry_menu);
    }
}
