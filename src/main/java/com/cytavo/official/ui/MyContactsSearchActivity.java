/*
 * Searches the friend groups held by CytavoApp as the user types and lists matching friends,
 * opening a friend's card on tap. The TextWatcher calls filterFriends, which rebuilds the shared
 * results list that the adapter was built on, passes the search key to the adapter and toggles the
 * empty view. Scrolling, pressing Enter or opening a result hides the keyboard. onDestroy clears
 * app.friendGroups, which onCreate requires to be non-null.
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
 * Searches the friend groups held by CytavoApp on the device, filtering again on every text change
 * without any network call.
 */
public class MyContactsSearchActivity extends BaseCustomTitleActivity {

    /**
     * 取消按钮
     */
    private LinearLayout cancelLayout;
    /**
     * 搜索输入框
     */
    private EditText searchEdit;
    private ListView resultList;
    private FriendSearchAdapter resultAdapter;
    /**
     * Built once and passed to the adapter. filterFriends only clears and refills it, so the
     * adapter's list reference stays valid.
     */
    private List<Friend> results = new ArrayList<Friend>();
    /**
     * 应用实例，持有好友信息列表组
     */
    private CytavoApp app;
    /**
     * 搜索的空view
     */
    private View emptyView;

    /**
     * Public intent-extra key. It is not read anywhere in this activity.
     */
    public static final String CONTACT_KEY = "contact_key";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.mycontacts_search_layout, "");
        setTitleLayoutEnable(false);
        app = CytavoApp.getInstance();
        // With no friend groups loaded there is nothing to search, so the activity is finished.
        if (app.friendGroups == null) {
            finish();
        }

        initViews();
        initAdapter();
        initListeners();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        // The pull-to-refresh view is used only as a list container. Pulling is disabled because
        // results are filtered locally.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
        // 设置PullRefreshListView下拉刷新是否可用
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        resultList = mPullToRefreshListView.getRefreshableView();

        // Inflated without a parent. It is attached as the list's empty view only when a non-empty
        // search finds nothing.
        emptyView = LayoutInflater.from(this).inflate(
                R.layout.mycontacts_search_empty, null);
    }

    private void initAdapter() {
        if (resultAdapter == null) {
            resultAdapter = new FriendSearchAdapter(mContext, results);
            resultList.setAdapter(resultAdapter);
        }
    }

    private void initListeners() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Whitespace is trimmed, so a query of spaces counts as empty and just clears the
                // results.
                String filter = s.toString().trim();
                // 通讯录搜索
                filterFriends(filter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Subtracts the header rows from the click position to index results. Taps on
                // headers or positions past the end are ignored.
                int index = position - resultList.getHeaderViewsCount();
                if (index < 0 || index >= results.size()) {
                    return;
                }
                Friend friend = results.get(index);
                if (friend != null) {
                    // When the result is the signed-in user, the card opens without a "uid" extra.
                    // Other friends pass their uid.
                    if (CytavoApp.getInstance().getSessionTag()
                            .equals(String.valueOf(friend.uid))) {
                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                        intent.putExtra("uid", friend.uid);
                        mContext.startActivity(intent);
                    }
                    hideKeyboard();
                }
            }
        });

        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides the keyboard so results are not covered.
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 通讯录搜索
     * 
     * @param filter 搜索关键字
     */
    private void filterFriends(String filter) {
        // Each friend is added at most once, at its first matching field. Fields are checked in
        // order: name, then corpName if present or else schoolName, then positionName if present
        // or else majorName, then pinyin.
        if (TextUtil.isEmpty(filter)) {
            results.clear();
        } else {
            results.clear();
            for (List<Friend> group : app.friendGroups) {
                for (Friend friend : group) {
                    if (!TextUtils.isEmpty(friend.name)
                            && friend.name.contains(filter)) {
                        results.add(friend);
                        continue;
                    }
                    // 有公司时匹配公司，否则匹配学校
                    if (!TextUtils.isEmpty(friend.corpName)) {
                        if (friend.corpName.contains(filter)) {
                            results.add(friend);
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(friend.schoolName)
                            && friend.schoolName.contains(filter)) {
                        results.add(friend);
                        continue;
                    }
                    // 有职位时匹配职位，否则匹配专业
                    if (!TextUtils.isEmpty(friend.positionName)) {
                        if (friend.positionName.contains(filter)) {
                            results.add(friend);
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(friend.majorName)
                            && friend.majorName.contains(filter)) {
                        results.add(friend);
                        continue;
                    }
                    // Only the filter is lowercased, with the default locale, so "ZhA" is compared
                    // as "zha". The pinyin itself is compared as stored, and all other fields are
                    // matched case-sensitively.
                    if (!TextUtils.isEmpty(friend.pinyin)
                            && friend.pinyin
                                    .contains(filter.toLowerCase(Locale.getDefault()))) {
                        results.add(friend);
                    }
                }
            }
        }

        resultAdapter.setSearchKey(filter);

        // An empty query always hides the empty view. A non-empty query shows it exactly when
        // nothing matched.
        if (TextUtil.isEmpty(filter)) {
            updateEmptyView(false);
        } else {
            updateEmptyView(results.isEmpty());
        }
    }

    /**
     * @Title: updateEmptyView
     * @Description: 使用空view
     * @param isVisible
     */
    private void updateEmptyView(boolean isVisible) {
        // setEmptyView is called only when showing. Hiding just sets the view to GONE.
        if (isVisible) {
            emptyView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setEmptyView(emptyView);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The Enter key is consumed here. It hides the keyboard and returns true, so the event is
        // not dispatched further.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the window token of the currently focused view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtils.onActivityFinish(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide friendGroups reference, which onCreate checks for null on the next
        // launch. The results list is then handed to ViewReleaser.
        app.friendGroups = null;
        app = null;
        ViewReleaser.clearList(results);
        super.onDestroy();
    }
}
