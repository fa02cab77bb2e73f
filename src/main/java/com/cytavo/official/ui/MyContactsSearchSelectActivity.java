/*
 * Filters the friend groups that the list screen stored in CytavoApp.friendGroups as the user
 * types, shows the matches, and returns the tapped friend to the caller under "card_key". Each
 * text change makes searchFriends clear and refill the shared friends list, which the adapter was
 * built on. Scrolling, Enter and picking a result hide the soft keyboard. Leaving the screen drops
 * the app-wide group reference.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.FriendSearchAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索并选择一个好友
 */
public class MyContactsSearchSelectActivity extends BaseCustomTitleActivity {

    private EditText searchEdit;
    private LinearLayout cancelLayout;

    private ListView listView;
    private View emptyView;

    private FriendSearchAdapter adapter;

    /**
     * The adapter gets this list by reference, and searchFriends refills this same instance. Item
     * clicks also index into it, so it must not be replaced by a new list.
     */
    private List<Friend> friends = new ArrayList<Friend>();

    private CytavoApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_search_layout, "");
        setTitleLayoutEnable(false);

        app = CytavoApp.getInstance();
        // The caller sets the groups just before starting this screen. Without them there is
        // nothing to search.
        if (app.friendGroups == null) {
            finish();
        }

        initViews();
        initAdapter();
        setListeners();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // Pull-to-refresh is switched off, so the widget serves only as a list container.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = mPullToRefreshListView.getRefreshableView();
        emptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_search_empty, null);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new FriendSearchAdapter(mContext, friends);
            listView.setAdapter(adapter);
        }
    }

    private void setListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so typing only spaces counts as an empty search and clears
                // the results.
                searchFriends(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is a direct index into friends, the list the adapter shows.
                final Friend information = friends.get(position);
                if (information != null) {
                    hideKeyboard();
                    returnResult(information);
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change dismisses the keyboard, including the start of a fling.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    private void searchFriends(String keyword) {
        if (TextUtil.isEmpty(keyword)) {
            friends.clear();
        } else {
            friends.clear();
            // Fields are tried in order: name; then corpName if set, otherwise schoolName; then
            // positionName if set, otherwise majorName; finally pinyin. Every field except pinyin
            // is compared exactly as typed.
            for (List<Friend> linkedList : app.friendGroups) {
                for (Friend friend : linkedList) {
                    // 每个好友最多加入一次
                    if (!TextUtils.isEmpty(friend.name) && friend.name.contains(keyword)) {
                        friends.add(friend);
                        continue;
                    } else {
                        if (!TextUtils.isEmpty(friend.corpName)) {
                            if (friend.corpName.contains(keyword)) {
                                friends.add(friend);
                                continue;
                            }
                        } else {
                            if (!TextUtils.isEmpty(friend.schoolName)
                                    && friend.schoolName.contains(keyword)) {
                                friends.add(friend);
                                continue;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(friend.positionName)) {
                        if (friend.positionName.contains(keyword)) {
                            friends.add(friend);
                            continue;
                        }
                    } else {
                        if (!TextUtils.isEmpty(friend.majorName)
                                && friend.majorName.contains(keyword)) {
                            friends.add(friend);
                            continue;
                        }
                    }

                    if (!TextUtils.isEmpty(friend.pinyin)) {
                        // Only pinyin is compared against the lower-cased keyword. For example,
                        // "Li" matches pinyin "liming" but not a name that contains only "li".
                        String key = keyword.toLowerCase(Locale.getDefault());
                        if (friend.pinyin.contains(key)) {
                            friends.add(friend);
                        }
                    }

                }
            }
        }

        adapter.setKeyword(keyword);

        // With no keyword the empty view stays hidden, so an untouched field doesn't show a
        // no-results view.
        if (TextUtil.isEmpty(keyword)) {
            setEmptyVisible(false);
        } else {
            setEmptyVisible(friends.isEmpty());
        }

    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            // The empty view is attached to the list the first time it is needed. After that it is
            // shown and hidden by visibility alone.
            mPullToRefreshListView.setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed for both down and up events and only closes the keyboard, so it never
        // reaches the edit field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish on the cancel path and on the result path.
        ActivityUtils.animateOut(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the app-wide reference to the groups. The list screen sets it again before each
        // launch.
        app.friendGroups = null;
        app = null;
        ViewReleaser.clearList(friends);
        super.onDestroy();
    }

    private void returnResult(Friend item) {
        Intent intent = new Intent();
        // The list screen reads this back with getSerializableExtra under the same key and passes
        // it on to its own caller.
        intent.putExtra("card_key", item);
        setResult(RESULT_OK, intent);
        finish();
    }

}
