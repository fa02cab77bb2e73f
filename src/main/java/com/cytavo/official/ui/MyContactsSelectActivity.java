/*
 * Shows the user's friends in always-expanded groups under index letters and returns the tapped
 * friend to the caller under "card_key". Friends are fetched over HTTP. Responses and
 * request-state changes arrive as EventBus events in the onEventMainThread methods, and each
 * method checks requestClass so it ignores events meant for other screens. groupFriendsByLetter
 * fills letters, groupedFriends and letterPositions, which the adapter, the side letter index and
 * the pinned group title all read, so every add or remove must keep the three in step. Searching
 * hands groupedFriends to MyContactsSearchSelectActivity through CytavoApp and passes its pick
 * straight on.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.FriendExpandableAdapter;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.GetFriendsRequsetBean;
import com.cytavo.official.bean.GetFriendsResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.NewFriendHandleEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择一个好友
 */
public class MyContactsSelectActivity extends BaseCustomTitleActivity {


    /**
     * Request code for the search screen. onActivityResult forwards a result only when it carries
     * this code.
     */
    public static final int REQUEST_CODE_SELECT_FRIEND = 100;
    private PullableExpandableListView friendListView;
    private PullToRefreshLayout refreshLayout;
    private View emptyView;

    private RightCharacterListView letterIndexView;

    private TextView indexTextView;

    private TextView groupTitleView;
    private LinearLayout searchLayout;
    private LinearLayout groupTitleLayout;
    private FriendExpandableAdapter adapter;
    /**
     * Group and child index that the DELETE_FRIEND response handler uses to pick the entry to
     * drop.
     */
    private int deleteGroupPosition, deleteChildPosition;

    /**
     * letters.get(i) is the heading of groupedFriends.get(i). The adapter shares both lists by
     * reference, so they are cleared and refilled in place, never reassigned.
     */
    private List<String> letters = new ArrayList<String>();
    private List<List<Friend>> groupedFriends = new ArrayList<List<Friend>>();

    /**
     * The full 27-entry alphabet for the side index, whether or not each letter has friends.
     */
    private ArrayList<String> indexLetters = new ArrayList<String>();
    /**
     * Maps a group letter to its flat row in the expanded list. The row counts one heading per
     * earlier group plus all their children, before the list's own header views.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    /**
     * The group whose letter the pinned title currently shows. The value -1 forces the next scroll
     * callback to reset the title text and offset.
     */
    private int currentGroup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_layout, getString(R.string.select_card));

        initLetterIndex();
        initViews();
        setListeners();
        showLoadingDialog();
        loadFriends();
    }

    private void initLetterIndex() {
        // Takes indexes 0 to 26 of TextUtil.getAlphabetLetter. groupFriendsByLetter walks the same
        // range, so the group order matches the side index.
        for(int i=0;i<27;i++)
        {
            indexLetters.add(TextUtil.getAlphabetLetter(i));
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {


        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        friendListView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
        letterIndexView = (RightCharacterListView) findViewById(R.id.pop_list);
        indexTextView = (TextView) findViewById(R.id. character_index);
        
        // A blank header, so the list always has a header row. Letter jumps add
        // getHeaderViewsCount to make up for it. Header rows have no packed group, which hides the
        // pinned title.
        View headerView = new View(mContext);
        friendListView.addHeaderView(headerView);

        emptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

        // 取消默认的箭头
        friendListView.setGroupIndicator(null);

        adapter = new FriendExpandableAdapter(mContext, letters, groupedFriends);
        friendListView.setAdapter(adapter);

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        groupTitleView = (TextView) groupTitleLayout.findViewById(R.id.group_title);
    }

    private void setListeners() {

        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!groupedFriends.isEmpty()) {
                    // Shared by reference. The search screen reads these groups from CytavoApp and
                    // clears the field in its onDestroy.
                    CytavoApp.getInstance().friendGroups = groupedFriends;
                    Intent intent = new Intent(mContext, MyContactsSearchSelectActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_FRIEND);
                    ActivityUtils.animateIn(MyContactsSelectActivity.this);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshView) {
                loadFriends();
            }
            public void onLoadMore(PullToRefreshLayout pullToRefreshView) {}
        });

        letterIndexView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s, int i) {
                if (hasLetter(s)) {
                    // Example: with group A holding 3 friends and group B holding 2, B maps to 4
                    // (A's heading plus three children). The one blank header moves the jump to
                    // flat row 5.
                    int position = getLetterPosition(s) + friendListView.getHeaderViewsCount();
                    friendListView.setSelection(position);
                }

                // The bubble shows every touched letter, even one with no group, so the user sees
                // where the finger is.
                indexTextView.setText(s);
                indexTextView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTouchingLetterUp(String s) {
                indexTextView.setVisibility(View.GONE);
            }
        });

        friendListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Returning true consumes group clicks, so tapping a heading cannot collapse the
                // expanded groups.
                return true;
            }
        });

        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                Friend friend = groupedFriends.get(groupPosition).get(childPosition);
                if (friend != null) {
                    returnResult(friend);
                }
                // returnResult has already finished the activity. Returning false leaves the click
                // to the list's default handling.
                return false;
            }
        });

        friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                ExpandableListView listView = (ExpandableListView) view;
                // Turns the first visible flat row into a packed group/child position. Header rows
                // yield neither type and fall to the branch that hides the title.
                long flatPos = listView.getExpandableListPosition(firstVisibleItem);

                if (ExpandableListView.getPackedPositionType(flatPos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP
                        || ExpandableListView.getPackedPositionType(flatPos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
                    // Entering a new group clears any push-up offset left from the last transition
                    // and updates the heading text.
                    if (groupPosition != currentGroup) {
                        // 切换分组时顶部标题的偏移归0
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout
                                .getLayoutParams();
                        marginLayoutParams.topMargin = 0;
                        groupTitleLayout.setLayoutParams(marginLayoutParams);
                        // 顶部设置的title
                        groupTitleView.setText(letters.get(groupPosition));
                        currentGroup = groupPosition;
                    }
                    // 找到下一个分组title显示的位置，并使title偏移，以实现切换
                    int pos = listView.pointToPosition(0, groupTitleLayout.getHeight());
                    if (pos == AdapterView.INVALID_POSITION) {
                        return;
                    }
                    long pos2 = listView.getExpandableListPosition(pos);

                    if (ExpandableListView.getPackedPositionGroup(pos2) != groupPosition) {
                        // 标题下方已是下一个分组，把本group的标题向上偏移
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = groupTitleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout
                                    .getLayoutParams();
                            // Push-up effect, for example: a title 40 high and a first visible row
                            // whose bottom is 25 give topMargin -15, so the current title slides
                            // up as the next heading rises. Once bottom reaches titleHeight the
                            // margin returns to 0.
                            if (bottom < titleHeight) {
                                marginLayoutParams.topMargin = bottom - titleHeight;
                                groupTitleLayout.setLayoutParams(marginLayoutParams);
                            } else {
                                if (marginLayoutParams.topMargin != 0) {
                                    marginLayoutParams.topMargin = 0;
                                    groupTitleLayout.setLayoutParams(marginLayoutParams);
                                }
                            }
                        }
                    } else {
                        // 标题下方仍是本group，标题View归位
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout
                                .getLayoutParams();
                        if (marginLayoutParams.topMargin != 0) {
                            marginLayoutParams.topMargin = 0;
                            groupTitleLayout.setLayoutParams(marginLayoutParams);
                        }
                    }
                    groupTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    groupTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean hasLetter(String letter) {
        return letterPositions.containsKey(letter);
    }

    private int getLetterPosition(String letter) {
        // Returns 0 for an unknown letter. The touch handler checks hasLetter first, so it never
        // jumps for a letter without a group.
        return letterPositions.containsKey(letter) ? letterPositions.get(letter).intValue() : 0;
    }

    private void loadFriends() {
        RequestOptions options = new RequestOptions();
        GetFriendsRequsetBean op = new GetFriendsRequsetBean();
        // The result arrives later as a GetFriendsResponseBean event, and the loading state as a
        // RequestStateEvent. Pull-to-refresh reuses this same call.
        mHttpExecutor.sendRequest(ApiUrls.GET_FRIENDS, op, GetFriendsResponseBean.class, this, options);
    }

    /**
     * 获取好友列表
     */
    public void onEventMainThread(GetFriendsResponseBean bean) {
        // Other screens' responses share this event type, so only those whose requestClass is this
        // activity are used.
        if (bean == null || bean.requestParams.requestClass != getClass()) {
            return;
        }
        if (bean.code == 0) {
            if (ApiUrls.GET_FRIENDS.equals(bean.requestParams.url)) {
                ArrayList<Friend> items = bean.friendsList;
                if (items != null) {
                    // The three structures and currentGroup are reset first, because
                    // groupFriendsByLetter only appends.
                    letterPositions.clear();
                    groupedFriends.clear();
                    letters.clear();
                    currentGroup = -1;

                    groupFriendsByLetter(items);
                    for (int i = 0; i < letters.size(); i++) {
                        // Every group is expanded, because group clicks are consumed and a heading
                        // could never be tapped open.
                        friendListView.expandGroup(i);
                    }
                    letterIndexView.setLetters(indexLetters);
                    adapter.notifyDataSetChanged();
                    friendListView.setVisibility(View.VISIBLE);
                }

                // This also runs when friendsList is null. In that case the previous groups stay
                // and decide the empty state.
                if(groupedFriends.isEmpty()) {
                    setEmptyState(true);
                } else {
                    setEmptyState(false);
                }
            }
        }

    }

    /**
     * 添加好友
     */
    public void onEventMainThread(NewFriendHandleEvent event) {
        if(event == null) {
            return;
        }

        if(event.friend != null) {
            // Nothing is inserted directly. All current friends are flattened, the new one is
            // appended, and everything is regrouped, which places it under its letter and
            // recomputes letterPositions. An event for a friend already listed adds a second
            // entry.
            List<Friend> items = new ArrayList<Friend>(); 
            for (List<Friend> friend: groupedFriends) {
                items.addAll(friend);
            }
            items.add(event.friend);
            currentGroup = -1;

            letterPositions.clear();
            groupedFriends.clear();
            letters.clear();

            groupFriendsByLetter(items);
            for (int i = 0; i < letters.size(); i++) {
                friendListView.expandGroup(i);
            }

            setEmptyState(letters.isEmpty());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 删除好友
     */
    public void onEventMainThread(DelFriendEvent event) {
        if(event == null) {
            return;
        }

        // Only the first friend with a matching uid is removed. removeFriendAt then rebuilds the
        // positions and notifies the adapter.
        for(int i = 0; i < groupedFriends.size(); i++) {

            List<Friend> items = groupedFriends.get(i);
            for(int j = 0; j < items.size(); j ++) {
                Friend item = items.get(j);

                if(item.uid == event.uid) {
                    removeFriendAt(i, j);
                    return;
                }
            }
        }
    }

    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            searchLayout.setVisibility(View.GONE);
            letterIndexView.setVisibility(View.GONE);
            // The empty header is removed before it is added, so repeated calls never stack it.
            // The same removal serves the non-empty branch.
            removeEmptyHeader(emptyView);
            friendListView.addHeaderView(emptyView);
            rootView.setBackgroundColor(getResources().getColor(R.color.list_item_pressed));
        } else {
            removeEmptyHeader(emptyView);
            searchLayout.setVisibility(View.VISIBLE);
            letterIndexView.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void removeEmptyHeader(View emptyView) {
        // Any exception from removing the header is logged through CrashHandler and swallowed, so
        // callers can remove it whether or not it is attached.
        try {
            friendListView.removeHeaderView(emptyView);
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    private void deleteFriend(int uid) {
        showLoadingDialog();
        DeleteFriendRequestBean op = new DeleteFriendRequestBean();
        // The reply comes back as a plain BaseResponse, handled below. On success it removes the
        // entry at deleteGroupPosition and deleteChildPosition.
        op.desUid = uid;
        mHttpExecutor.sendRequest(ApiUrls.DELETE_FRIEND, op, BaseResponse.class, this, null);
    }

    /**
     * 解除好友
     */
    public void onEventMainThread(BaseResponse bean) {
        if (bean == null) {
            return;
        }
        if (bean.requestParams == null) {
            return;
        }
        if (bean.requestParams.url == null) {
            return;
        }
        // Many requests reply with BaseResponse, so the class and URL checks keep only this
        // screen's DELETE_FRIEND replies.
        if (getClass() != bean.requestParams.requestClass) {
            return;
        }
        if (ApiUrls.DELETE_FRIEND.equals(bean.requestParams.url)) {
            if (bean.code != 0) {
                ToastFactory.showToast(mContext, "解除好友关系失败！");
            } else {
                removeFriendAt(deleteGroupPosition, deleteChildPosition);
            }
        }

    }

    private void removeFriendAt(int groupPosition, int childPosition) {
        groupedFriends.get(groupPosition).remove(childPosition);
        // A group that becomes empty is dropped together with its letter, so letters and
        // groupedFriends stay aligned index for index.
        if (groupedFriends.get(groupPosition).size() == 0) {
            letterPositions.remove(letters.get(groupPosition));
            letters.remove(groupPosition);
            groupedFriends.remove(groupPosition);
            currentGroup = -1;
        }
        // Positions are rebuilt from scratch because every later group shifts. Each group adds its
        // children plus one heading row, the same rule groupFriendsByLetter uses.
        letterPositions.clear();
        int position = 0;
        for (int i = 0; i < letters.size(); i++) {
            letterPositions.put(letters.get(i), position);
            position += groupedFriends.get(i).size() + 1;
        }
        adapter.notifyDataSetChanged();

        setEmptyState(groupedFriends.isEmpty());

        MeCountChangeEvent updateChatNum = new MeCountChangeEvent();
        // Tells listeners elsewhere that the friend count dropped by one.
        updateChatNum.friendsChangeCnt = -1;
        EventBus.getDefault().post(updateChatNum);
    }

    @SuppressLint("DefaultLocale")
    private void groupFriendsByLetter(List<Friend> items) {
        // 将联系人名字首字母相同的联系人分组
        Map<String, List<Friend>> map = new HashMap<String, List<Friend>>();
        for (Friend information : items) {
            String infoName = information.name;
            // Friends with a null name are skipped and never shown.
            if (infoName != null) {
                if (TextUtils.isEmpty(information.pinyin)) {
                    // Pinyin is cached on the Friend in lower case, and the search screen matches
                    // its lower-cased keyword against it.
                    information.pinyin = (TextUtil.toPinyin(infoName)).toLowerCase();
                }
                // Empty pinyin falls back to "#". A first character outside A to Z after
                // upper-casing also goes to the "#" bucket: for example, pinyin "9abc" gives '9'.
                String firstLetter = information.pinyin.length() > 0 ? information.pinyin.substring(0, 1) : "#";
                char first = Character.toUpperCase(firstLetter.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    firstLetter = String.valueOf(first);
                    if (map.containsKey(firstLetter)) {
                        List<Friend> info = map.get(firstLetter);
                        info.add(information);
                        map.put(firstLetter, info);
                    } else {
                        List<Friend> info = new ArrayList<Friend>();
                        info.add(information);
                        map.put(firstLetter, info);
                    }
                } else {
                    if (map.containsKey("#")) {
                        List<Friend> info = map.get("#");
                        info.add(information);
                        map.put(firstLetter, info);
                    } else {
                        List<Friend> info = new ArrayList<Friend>();
                        info.add(information);
                        map.put("#", info);
                    }
                }
            }
        }

        int count = 0;
        int groupCount = 0;

        // Groups come out in getAlphabetLetter order. A map key that is not one of those 27 values
        // is never shown.
        for(int i=0;i<27;i++)
        {
            String letter = TextUtil.getAlphabetLetter(i);
            if (map.containsKey(letter)) {
                List<Friend> value = map.get(letter);

                // count is the friends already placed and groupCount the headings already placed.
                // For example, A with 3 friends followed by C gives A→0 and C→4.
                letterPositions.put(letter, count + groupCount);
                letters.add(letter);
                groupedFriends.add(value);

                count += value.size();
                groupCount++;
            }
        }
    }

    /**
     * 请求状态变化
     */
    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null) {
            return;
        }
        if (event.requestParams.requestClass != getClass()) {
            return;
        }

        // 1 为请求完成，2 为请求失败
        switch (event.state) {
            case 1:
                closeLoadingDialog();
                if (friendListView != null) {
                    refreshLayout.refreshFinish(0);
                }
                break;
            case 2:
                if (ApiUrls.DELETE_FRIEND.equals(event.requestParams.url)) {
                    ToastFactory.showToast(mContext, "解除好友关系失败！");
                }
                closeLoadingDialog();
                if (friendListView != null) {
                    refreshLayout.refreshFinish(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        // A network error ends any pull-to-refresh as failed and closes the dialog, whichever
        // request caused it.
        if (friendListView != null) {
            refreshLayout.refreshFinish(1);
        }
        closeLoadingDialog();
    }

    private void returnResult(Friend item) {
        Intent intent = new Intent();
        intent.putExtra("card_key", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen returns the chosen friend under "card_key". It is forwarded unchanged
        // to this screen's caller, and returnResult also finishes this screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_FRIEND) {
            if (data != null) {
                Friend item = (Friend) data.getSerializableExtra("card_key");
                returnResult(item);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
