// Stand-in for the Emojicon library's EmojiconGridFragment (com.rockerhieu.emojicon): a grid of emoji (the
// Unicode emoticons block); a tap hands the emoji to the host activity's (or parent fragment's)
// OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private static final int FIRST = 0x1F600, LAST = 0x1F64F;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createGrid(this);
    }

    /** Builds the emoji grid; clicks go to the fragment's parent fragment or activity when it listens. */
    static GridView createGrid(final Fragment fragment) {
        Context context = fragment.getContext();
        final List<Emojicon> emojicons = new ArrayList<>();
        for (int cp = FIRST; cp <= LAST; cp++) emojicons.add(Emojicon.fromCodePoint(cp));
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<Emojicon>(context, 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                tv.setText(getItem(position).getEmoji());
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object host = fragment.getParentFragment() instanceof OnEmojiconClickedListener
                        ? fragment.getParentFragment() : fragment.getActivity();
                if (host instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) host).onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        return grid;
    }
}
