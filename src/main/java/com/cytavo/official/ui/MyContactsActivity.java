/*
 * Shows the user's friends in an expandable list grouped under index letters, with a header row
 * for pending new contacts, a side letter bar that jumps to a section, a title pinned over the
 * list that tracks the top group, and swipe-to-delete on each friend. onCreate builds the views
 * and listeners and then requests the friend list. Results come back through the onEventMainThread
 * overloads, and the response and request-state handlers ignore events whose request named another
 * response type. groupTitles, groupFriends and letterPositions are parallel structures shared by
 * the adapter, the letter bar and the pinned title, so each change to the friends rebuilds all
 * three before the adapter is notified.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuExpandableCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description 我的联系人
 */
@SuppressWarnings("deprecation")
public class MyContactsActivity extends BaseCustomTitleActivity {
	private PullableExpandableListView listView;
	private FriendExpandableAdapter adapter;
	/**
	 * The adapter is built over these same list objects, and the code only clears and refills
	 * them, never reassigns them; index i here matches index i in groupFriends.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	private List<List<Friend>> groupFriends = new ArrayList<List<Friend>>();

	private LinearLayout searchLayout;
	private PullToRefreshLayout refreshLayout;
	private View emptyView;
	private RightCharacterListView letterIndexView;
	private TextView letterHint;
	private ArrayList<String> letters = new ArrayList<String>();
	/**
	 * Maps a section letter to its flat row index, counting each group title as one row plus all
	 * children before it; with every group expanded this is the scroll target before header views
	 * are added.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

	private TextView newContactsCountView;
	/**
	 * Pending new-contact count from the server, only decremented locally while above zero.
	 */
	private int unHandleCount;
	private View newContactsHeader;
	/**
	 * Row chosen from the swipe menu; these values are handed to the delete dialog when it opens.
	 */
	private int swipeGroupPosition;
	private int swipeChildPosition;
	/**
	 * Uid of the latest delete request, matched against the list when the delete response arrives;
	 * a new request overwrites it.
	 */
	private int deletingUid;

	private LinearLayout groupTitleLayout;
	private TextView groupTitleView;
	/**
	 * Group shown in the pinned title; -1 forces the next scroll to rewrite the title text, so
	 * each rebuild of the groups resets it.
	 */
	private int lastStickyGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_layout, getString(R.string.my_contacts));
		// Letters must exist before the friends response arrives, since that handler hands this
		// list to the letter bar.
		initLetters();
		initViews();
		initListeners();
		loadFriends();
	}

	private void initLetters() {
		// 27 entries, the same indices groupFriendsByLetter walks to order the sections.
		for (int i = 0; i < 27; i++) {
			letters.add(TextUtil.getAlphabetLetter(i));
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
		letterIndexView = (RightCharacterListView) findViewById(R.id.pop_list);
		letterHint = (TextView) findViewById(R.id.character_index);
		newContactsHeader = LayoutInflater.from(this).inflate(R.layout.mycontacts_header, null);
		newContactsCountView = (TextView) newContactsHeader.findViewById(R.id.new_contacts_count);
		// The new-contacts row and an empty spacer both sit above the groups; the letter bar adds
		// getHeaderViewsCount to each jump, so headers added here shift every target.
		listView.addHeaderView(newContactsHeader);
		View view = new View(mContext);
		listView.addHeaderView(view);
		// Added as a header only while there are no friends; updateEmptyState removes and re-adds
		// this same view.
		emptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);
		listView.setGroupIndicator(null);
		adapter = new FriendExpandableAdapter(mContext, groupTitles, groupFriends);
		listView.setAdapter(adapter);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		groupTitleView = (TextView) groupTitleLayout.findViewById(R.id.group_title);
	}

	private void initListeners() {
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only when there is at least one group; the search screen gets the same
				// list reference through the app singleton.
				if (!groupFriends.isEmpty()) {
					CytavoApp.getInstance().friendGroups = groupFriends;
					Intent intent = new Intent(mContext, MyContactsSearchActivity.class);
					startActivity(intent);
					ActivityUtils.applyEnterAnimation(MyContactsActivity.this);
				}
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadFriends();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
		letterIndexView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter, int position) {
				// Letters without a section still show the hint but do not scroll. Example: A has
				// 2 friends and B has 3, so B maps to 3 (A's title and two children come first);
				// with the two headers the selection becomes 5.
				if (hasGroupForLetter(letter)) {
					int group = getGroupPosition(letter);
					int indexPosition = group + listView.getHeaderViewsCount();
					listView.setSelection(indexPosition);
				}
				letterHint.setText(letter);
				letterHint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String letter) {
				letterHint.setVisibility(View.GONE);
			}
		});

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so tapping a group title never collapses it.
				return true;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Friend friendBean = groupFriends.get(groupPosition).get(childPosition);
				if (friendBean != null) {
					// Both branches open the same card screen; for the signed-in user's own entry
					// the extra is the session tag string, otherwise the friend's numeric uid.
					if (CytavoApp.getInstance().getSessionTag().equals(String.valueOf(friendBean.uid))) {
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						intent.putExtra("uid", CytavoApp.getInstance().getSessionTag());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						intent.putExtra("uid", friendBean.uid);
						mContext.startActivity(intent);
					}
				}
				return false;
			}
		});

		newContactsHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyContactsNewActivity.class);
				intent.putExtra("count_key", unHandleCount);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ExpandableListView elv = (ExpandableListView) view;
				// Converts the flat first visible row to a packed group/child position; header
				// rows give neither type, which hides the pinned title.
				long pos = elv.getExpandableListPosition(firstVisibleItem);
				showStickyHeader(elv, pos);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		listView.setMenuCreator(new SwipeMenuExpandableCreator() {

			@Override
			public void createGroup(SwipeMenu menu) {

			}

			// Only child rows get a menu, and its single delete item arrives as index 0 in
			// onMenuItemClick.
			@Override
			public void createChild(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(270);
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new PullableExpandableListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int groupPosition) {
				// when the list or its children is being swiped
			}

			@Override
			public void onSwipeEnd(int groupPosition) {
				// when the swipe action ends
			}
		});

		// set MenuItemClickListener
		listView.setOnMenuItemClickListener(new PullableExpandableListView.OnMenuItemClickListenerForExpandable() {

			@Override
			public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
				// Index 0 is the delete item; the positions are stored and passed to the
				// confirmation dialog.
				switch (index) {
				case 0:
					// act delete
					swipeGroupPosition = groupPosition;
					swipeChildPosition = childPosition;
					showDeleteDialog(swipeGroupPosition, swipeChildPosition);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The friend is read at the given positions when OK is tapped, using the lists as they are
	 * then, and the delete is sent by uid.
	 */
	private void showDeleteDialog(final int groupPosition, final int childPosition) {
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
		dialog.setMessage(R.string.query_unfriend_msg);
		dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Friend friend = groupFriends.get(groupPosition).get(childPosition);
				if (friend != null) {
					deleteFriend(friend.uid);
				}
			}
		});
		dialog.show();
	}

	/**
	 * When the row under the pinned title's bottom edge belongs to another group, a negative top
	 * margin pushes the title up so the next title seems to shove it off. Example: title height 40
	 * and first visible row bottom 25 give topMargin -15; once the bottom reaches 40 the margin
	 * goes back to 0.
	 */
	private void showStickyHeader(ExpandableListView elv, long pos) {
		int itemType = ExpandableListView.getPackedPositionType(pos);
		int group;
		if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD
				|| itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			group = ExpandableListView.getPackedPositionGroup(pos);
			// Text and margin are only reset when the top group changes.
			if (group != lastStickyGroup) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout
						.getLayoutParams();
				layoutParams.topMargin = 0;
				groupTitleLayout.setLayoutParams(layoutParams);
				groupTitleView.setText(groupTitles.get(group));
				lastStickyGroup = group;
			}
			// Probes the row at the title's bottom edge to see whether a different group starts
			// beneath it.
			int nextPosition = elv.pointToPosition(0, groupTitleLayout.getHeight());
			if (nextPosition == ExpandableListView.INVALID_POSITION) {
				return;
			}
			int nextGroup = ExpandableListView.getPackedPositionGroup(elv.getExpandableListPosition(nextPosition));
			if (nextGroup == group) {
				ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) groupTitleLayout
						.getLayoutParams();
				if (layoutParams2.topMargin != 0) {
					layoutParams2.topMargin = 0;
					groupTitleLayout.setLayoutParams(layoutParams2);
				}
			} else {
				View nextGroupTitleView = elv.getChildAt(0);
				if (nextGroupTitleView != null) {
					final int groupTitleHeight = groupTitleLayout.getHeight();
					int bottom = nextGroupTitleView.getBottom();
					ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) groupTitleLayout
							.getLayoutParams();
					if (bottom < groupTitleHeight) {
						layoutParams2.topMargin = bottom - groupTitleHeight;
						groupTitleLayout.setLayoutParams(layoutParams2);
					} else if (layoutParams2.topMargin != 0) {
						layoutParams2.topMargin = 0;
						groupTitleLayout.setLayoutParams(layoutParams2);
					}
				}
			}
			groupTitleLayout.setVisibility(View.VISIBLE);
		} else {
			groupTitleLayout.setVisibility(View.GONE);
		}
	}

	private boolean hasGroupForLetter(String letter) {
		return letterPositions.containsKey(letter);
	}

	/**
	 * Falls back to 0 for an unknown letter; the letter bar checks hasGroupForLetter first.
	 */
	private int getGroupPosition(String letter) {
		return letterPositions.containsKey(letter) ? letterPositions.get(letter) : 0;
	}

	private void loadFriends() {
		// The dialog is closed by the response, request-state or network-error handler.
		showLoadingDialog();
		RequestOptions requestOptions = new RequestOptions();
		GetFriendsRequsetBean bean = new GetFriendsRequsetBean();
		mHttpExecutor.sendRequest(ApiUrls.GET_FRIENDS, bean, GetFriendsResponseBean.class, this, requestOptions);
	}

	public void onEventMainThread(GetFriendsResponseBean event) {
		closeLoadingDialog();
		// The dialog closes for every friends response, but responses for another response type
		// change nothing else.
		if (event == null || event.requestParams.responseType != getClass()) {
			return;
		}
		if (event.code == 0 && ApiUrls.GET_FRIENDS.equals(event.requestParams.url)) {
			unHandleCount = event.unHandleCnt;
			updateNewContactsCount(unHandleCount);
			ArrayList<Friend> friends = event.friendsList;
			if (friends != null) {
				// A null list leaves the current sections as they are; a non-null list, even an
				// empty one, rebuilds them from scratch.
				letterPositions.clear();
				groupFriends.clear();
				groupTitles.clear();
				lastStickyGroup = -1;
				groupFriendsByLetter(friends);

				// Each group is expanded so the flat positions in letterPositions match the
				// visible rows.
				for (int i = 0; i < groupTitles.size(); i++) {
					listView.expandGroup(i);
				}
				letterIndexView.setLetters(letters);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
			}
			updateEmptyState(groupFriends.isEmpty());
		}
	}

	public void onEventMainThread(NewFriendHandleEvent event) {
		if (event == null) {
			return;
		}
		// A handled request lowers the badge; a friend carried by the event is merged by
		// flattening all sections, appending it and regrouping.
		if (unHandleCount > 0) {
			unHandleCount--;
			updateNewContactsCount(unHandleCount);
		}
		if (event.friend != null) {
			ArrayList<Friend> list = new ArrayList<Friend>();
			for (List<Friend> friends : groupFriends) {
				list.addAll(friends);
			}
			Friend friend = event.friend;
			list.add(friend);
			letterPositions.clear();
			groupFriends.clear();
			groupTitles.clear();
			lastStickyGroup = -1;
			groupFriendsByLetter(list);
			for (int i = 0; i < groupTitles.size(); i++) {
				listView.expandGroup(i);
			}
			updateEmptyState(groupTitles.isEmpty());
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(DelFriendEvent event) {
		if (event == null) {
			return;
		}
		// Removes only the first friend with the event's uid.
		for (int i = 0; i < groupFriends.size(); i++) {
			List<Friend> friends = groupFriends.get(i);
			for (int j = 0; j < friends.size(); j++) {
				Friend friend = friends.get(j);
				if (friend.uid == event.uid) {
					removeFriendAt(i, j);
					return;
				}
			}
		}
	}

	private void updateEmptyState(boolean isEmpty) {
		if (isEmpty) {
			searchLayout.setVisibility(View.GONE);
			letterIndexView.setVisibility(View.GONE);
			// Removing first keeps the empty view from being added twice when the list stays empty
			// across updates; removal errors are logged, not rethrown.
			removeEmptyHeader(emptyView);
			listView.addHeaderView(emptyView);
			rootView.setBackgroundColor(getResources().getColor(R.color.list_item_pressed));
		} else {
			removeEmptyHeader(emptyView);
			searchLayout.setVisibility(View.VISIBLE);
			letterIndexView.setVisibility(View.VISIBLE);
			rootView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	private void removeEmptyHeader(View emptyView) {
		try {
			listView.removeHeaderView(emptyView);
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	private void deleteFriend(int uid) {
		showLoadingDialog();
		DeleteFriendRequestBean bean = new DeleteFriendRequestBean();
		bean.desUid = uid;
		// Kept so the response can find the row again by uid, since positions may shift while the
		// request runs.
		deletingUid = uid;
		mHttpExecutor.sendRequest(ApiUrls.DELETE_FRIEND, bean, BaseResponse.class, this, null);
	}

	public void onEventMainThread(BaseResponse event) {
		if (event == null)
			return;
		if (event.requestParams == null)
			return;
		if (event.requestParams.url == null)
			return;
		if (getClass() != event.requestParams.responseType)
			return;
		// A nonzero code shows a failure toast and keeps the list; success removes the first row
		// with the remembered uid.
		if (ApiUrls.DELETE_FRIEND.equals(event.requestParams.url)) {
			if (event.code != 0) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			} else {
				// Looks up the friend by the uid sent in the latest delete request.
				for (int i = 0; i < groupFriends.size(); i++) {
					List<Friend> friends = groupFriends.get(i);
					for (int j = 0; j < friends.size(); j++) {
						if (friends.get(j).uid == deletingUid) {
							removeFriendAt(i, j);
							return;
						}
					}
				}
			}
		}
	}

	private void removeFriendAt(int groupPosition, int childPosition) {
		// Drops the group and its letter when it becomes empty, then rebuilds letterPositions.
		// Example: A with 1 friend and C with 2 give A at 0 and C at 2.
		groupFriends.get(groupPosition).remove(childPosition);
		if (groupFriends.get(groupPosition).size() == 0) {
			letterPositions.remove(groupTitles.get(groupPosition));
			groupTitles.remove(groupPosition);
			groupFriends.remove(groupPosition);
			lastStickyGroup = -1;
		}
		letterPositions.clear();
		int position = 0;
		for (int i = 0; i < groupTitles.size(); i++) {
			letterPositions.put(groupTitles.get(i), position);
			position += groupFriends.get(i).size() + 1;
		}
		adapter.notifyDataSetChanged();
		updateEmptyState(groupFriends.isEmpty());
		// Tells any subscriber on the default bus that the friend count dropped by one.
		MeCountChangeEvent countEvent = new MeCountChangeEvent();
		countEvent.friendsChangeCnt = -1;
		EventBus.getDefault().post(countEvent);
	}

	@SuppressLint("DefaultLocale")
	private void groupFriendsByLetter(List<Friend> friends) {
		String letter;
		Map<String, List<Friend>> groups = new HashMap<String, List<Friend>>();
		Iterator<Friend> iterator = friends.iterator();
		while (iterator.hasNext()) {
			Friend bean = iterator.next();
			String name = bean.name;
			if (name == null)
				continue;
			if (TextUtils.isEmpty(bean.pinyin)) {
				bean.pinyin = TextUtil.toPinyin(name).toLowerCase();
			}
			letter = bean.pinyin.length() > 0 ? bean.pinyin.substring(0, 1) : "#";
			char first = Character.toUpperCase(letter.charAt(0));
			if (first >= 'A' && first <= 'Z') {
				letter = String.valueOf(first);
				if (groups.containsKey(letter)) {
					List<Friend> beans = groups.get(letter);
					beans.add(bean);
					groups.put(letter, beans);
				} else {
					List<Friend> beans = new ArrayList<Friend>();
					beans.add(bean);
					groups.put(letter, beans);
				}
			} else { // not alphabet index
				if (groups.containsKey("#")) {
					List<Friend> beans = groups.get("#");
					beans.add(bean);
					groups.put(letter, beans);
				} else {
					List<Friend> beans = new ArrayList<Friend>();
					beans.add(bean);
					groups.put("#", beans);
				}
			}
		}
		List<Friend> beans;
		int index = 0;
		int group = 0;
		// Sections follow getAlphabetLetter order, so a bucket only appears if its key equals one
		// of those strings; each letter's position is groups before it plus friends before it,
		// e.g. A with 2 friends then B gives B 1 + 2 = 3.
		for (int i = 0; i < 27; i++) {
			letter = TextUtil.getAlphabetLetter(i);
			if (groups.containsKey(letter)) {
				beans = groups.get(letter);
				letterPositions.put(letter, group + index);
				groupTitles.add(letter);
				groupFriends.add(beans);
				index += beans.size();
				group++;
			}
		}
	}

	private void updateNewContactsCount(int count) {
		// The badge is hidden for zero or any lower count.
		if (count > 0) {
			newContactsCountView.setText(String.valueOf(count));
			newContactsCountView.setVisibility(View.VISIBLE);
		} else {
			newContactsCountView.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null) {
			return;
		}
		if (event.requestParams.responseType != getClass()) {
			return;
		}
		closeLoadingDialog();
		if (event.requestParams.responseType != getClass()) {
			return;
		}
		// State 1 finishes the pull-to-refresh with 0; state 2, failure, finishes it with 1 and
		// also toasts a failed delete. Other states do nothing.
		switch (event.state) {
		case 1:
			if (listView != null) {
				refreshLayout.refreshFinish(0);
			}
			break;
		case 2: // failed
			if (ApiUrls.DELETE_FRIEND.equals(event.requestParams.url)) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}
			if (listView != null) {
				refreshLayout.refreshFinish(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		closeLoadingDialog();
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}
	}

}
