/*
 * Lets the user pick up to ten friends, either from a letter-grouped expandable list or from a
 * search list, and send them an invitation. onCreate reads the intent, builds the views and
 * requests the friend list; the reply arrives as an event, and groupFriends turns it into three
 * parallel structures: groupNames, groups and letterIndexes. The grouped list, the letter bar, the
 * search filter and the row-removal code all share these structures. Taps in either list update
 * the parallel selectedAvatars and selectedUids lists, and the invite button joins the uids into a
 * comma-separated string for NetworkManager. The network callbacks post to messageHandler, which
 * shows the loading dialog, toasts and error dialog, or finishes the activity. A fromType of 1
 * switches both the list request and the invite request to their advantage endpoints.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.FriendSearchAdapter2;
import com.cytavo.official.adapters.GroupedFriendsAdapter;
import com.cytavo.official.bean.AdvantageFriendsListBean;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.GetFriendInviteFriendsResponseBean;
import com.cytavo.official.bean.InviteFriend;
import com.cytavo.official.bean.InviteFriendAdvantageBean;
import com.cytavo.official.bean.InviteFriendbtnBean;
import com.cytavo.official.bean.InviteFriendsBean;
import com.cytavo.official.bean.NewFriendInviteHandleEvent;
import com.cytavo.official.bean.PersonEvaluateResponseBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.RightCharacterListView.OnTouchingLetterChangedListener;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 邀请联系人
 */
public class MyContactsInviteActivity extends BaseCustomTitleActivity {

	/** 经验id */
	public static final String EXTRA_EXP_ID        = "expId";
	/** 经验类型 */
	public static final String EXTRA_TEP_TYPE      = "tepType";

	public static final String EXTRA_FROM_TYPE		= "fromType";	//来源类型

	/**
	 * Read from the intent only when fromType is 0, and otherwise left at 0. Sent with the
	 * friend-list request and with the invite.
	 */
	private int                expId;
	private int                expType;
	/** 来源类型，1 时邀请花园好友 */
	private int                fromType;
	/**
	 * Set from unHandleCnt in each friend-list reply, lowered by one on each
	 * NewFriendInviteHandleEvent, and passed to MyContactsNewActivity under "count_key".
	 */
	private int                friendsUnhandledCount;

	/*通信录表格部分*/
	private LinearLayout selectedCorpsLayout;//用来装载邀请联系人头像选装的layout
	private View corpCardView;
	private EditText searchEdit;//搜索框
	private LinearLayout searchLayout;
	private ListView searchListView;
	private View emptyView;
	private Button inviteBtn;
	private HorizontalScrollView scrollLayout;
	private LoadingDialog loadingDialog;

	private TextView titleText;//标题
	private TextView titleText2;
	private ImageView avatarImage;
	private ImageView delBtn;

	private String selectedAvatar;//存放单个选择好头像
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private PullableExpandableListView friendsListView;
	private PullToRefreshLayout refreshLayout;
	private View emptyHeaderView;//提示为空
	//右边搜索索引布局
	private RightCharacterListView letterList;
	private TextView letterHint;

	private LinearLayout groupTitleLayout;//悬浮部分
	private TextView     groupTitle;

	private View         headerView;//头部“新的联系人”
	private TextView     newContactsCount;
	private GroupedFriendsAdapter friendsAdapter;
	private FriendSearchAdapter2 searchAdapter;

	/**
	 * Parallel to groups: groupNames.get(i) is the initial letter of groups.get(i). Both are
	 * cleared and refilled in place by each regroup, and GroupedFriendsAdapter is built on these
	 * same list objects.
	 */
	private List<String>       groupNames     = new ArrayList<String>();
	private List<List<InviteFriend>> groups         = new ArrayList<List<InviteFriend>>();
	private ArrayList<String>       letters        = new ArrayList<String>();
	/**
	 * Maps a group letter to its flat row in the fully expanded list, counting one row per group
	 * header. For example, with A holding 3 friends and C holding 2, A maps to 0 and C maps to 4.
	 */
	private Map<String, Integer> letterIndexes = new HashMap<String, Integer>();

	/**
	 * Kept parallel with selectedUids: every select adds to both lists and every deselect removes
	 * from both. The invite loop depends on index i meaning the same friend in each list.
	 */
	private List<String> selectedAvatars = new ArrayList<>();//用来存储被选中的头像
	private List<Integer> selectedUids = new ArrayList<>();//用来存放选中的uid

	/**
	 * Emptied and rebuilt on every invite tap, so earlier taps leave nothing behind.
	 */
	private StringBuffer selectedUidsText = new StringBuffer() ;//将所有指定的uid用，分隔传给后台中

	/**
	 * Group and child position of the row whose swipe menu was used, handed to
	 * confirmDeleteFriend.
	 */
	private int          menuGroupPosition;
	private int          menuChildPosition;
	/**
	 * Only the uid of the latest delete request is kept. The BaseResponse handler uses it to find
	 * the row to drop once the server accepts the delete.
	 */
	private int          deletingUid;
	/**
	 * Group whose name the pinned title currently shows. Resetting it to -1 after a regroup makes
	 * the next scroll rewrite the title text.
	 */
	private int          lastGroupPosition               = -1;
	/**
	 * The last friend list received. A new reply copies isSelect from it by uid, so selections
	 * survive a pull-to-refresh.
	 */
	private ArrayList<InviteFriend> friends = new ArrayList<InviteFriend>();

	/**
	 * what codes for messageHandler; each one is handled in a single case of its switch.
	 */
	private final int MSG_INVITE_SUCCESS = 2012;//联系人邀请成功
	private final int MSG_TOAST = 2013;
	private final int MSG_ERROR_DIALOG = 2016;
	private final int MSG_LOADING_SHOW = 2014;
	private final int MSG_LOADING_HIDE = 2015;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_invite_layout, "选择好友");

		// A missing extra gives 0, which is the experience-invite mode that also needs expId and
		// expType.
		fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
		if(fromType==0){
			expId = getIntent().getIntExtra(EXTRA_EXP_ID, 0);
			expType = getIntent().getIntExtra(EXTRA_TEP_TYPE, 0);
		}

		// The order matters: initViews must run before initAdapter and initListeners, because both
		// use the views it looks up.
		initLetters();
		initViews();
		initAdapter();
		initListeners();


		// The dialog is closed by closeLoadingDialog when a RequestStateEvent or NetworkErrorEvent
		// arrives for this activity.
		showLoadingDialog();
		loadFriends();
	}


	/**
	 * searchResults already exists here because field initializers run before onCreate. The
	 * adapter receives the same list object that filterFriends clears and refills in place.
	 */
	private void initAdapter() {

		if(searchAdapter == null){
			searchAdapter = new FriendSearchAdapter2(mContext, searchResults, selectedUids);
			searchListView.setAdapter(searchAdapter);
		}
	}


	/**
	 * Fills the letter bar with TextUtil.getAlphabetLetter(0..26). groupFriends orders its groups
	 * by the same 27 calls, so the bar and the groups agree on order.
	 */
	private void initLetters() {

		for (int i = 0; i < 27; i++) {
			letters.add(TextUtil.getAlphabetLetter(i));
		}
	}


	@SuppressLint("InflateParams")
	private void initViews() {
		scrollLayout = (HorizontalScrollView)findViewById(R.id.scroll_layout_corp111);
		// Keeps the selected-avatar strip scrolled to its newest (rightmost) entry.
		scrollLayout.fullScroll(ScrollView.FOCUS_RIGHT);
		delBtn = (ImageView) findViewById(R.id.del_btn);
		// The title bar's back arrow is hidden, and the basetext label is shown in its place and
		// closes the screen.
		ImageView backImg = (ImageView) titlelayout
				.findViewById(com.cytavo.official.chat.R.id.left_iv);
		backImg.setVisibility(View.GONE);
		TextView basetext = (TextView) titlelayout.findViewById(com.cytavo.official.chat.R.id.basetext);
		basetext.setVisibility(View.VISIBLE);

		basetext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();


			}
		});

		inviteBtn = (Button) findViewById(R.id.inviteBtn);

		searchEdit = (EditText)findViewById(R.id.search_edit);//搜索框

		// The pull gesture is disabled, so this widget only hosts the search ListView and its
		// empty view.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		mPullToRefreshListView.setMode(Mode.DISABLED);

		searchListView = mPullToRefreshListView.getRefreshableView();


		// Inflated without a parent; toggleEmptyView later sets it as the search list's empty
		// view.
		emptyView = LayoutInflater.from(this).inflate(
				R.layout.invite_friend_evaluate_empty, null);
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.build();
		selectedCorpsLayout = (LinearLayout) findViewById(R.id.layout_corps);
		corpCardView = LayoutInflater.from(mContext).inflate(R.layout.corp_card, null);


		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		friendsListView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
		letterList = (RightCharacterListView) findViewById(R.id.pop_list);
		letterHint = (TextView) findViewById(R.id.character_index);


		headerView = LayoutInflater.from(this).inflate(R.layout.mycontacts_header, null);
		newContactsCount = (TextView) headerView.findViewById(R.id.new_contacts_count);

		//占位的header
		View v = new View(mContext);

		// Because of this empty header, getHeaderViewsCount is at least 1. The letter-bar jump
		// adds that count to the flat position.
		friendsListView.addHeaderView(v);

		// Added to and removed from the list by updateEmptyState when there are no friends.
		emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		// No expand arrow is drawn; groups are expanded after every load and group clicks are
		// consumed, so they stay open.
		friendsListView.setGroupIndicator(null);

		groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		groupTitle = (TextView) groupTitleLayout.findViewById(R.id.group_title);


	}

	private void initListeners() {


		//搜索界面的点击事件
		emptyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				friendsListView.setVisibility(View.VISIBLE);

				searchListView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				searchEdit.setText("");
				hideKeyboard();


			}
		});

		delBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				friendsListView.setVisibility(View.VISIBLE);

				searchListView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				searchEdit.setText("");
				hideKeyboard();

			}
		});

		// Builds the uid string and picks the endpoint by fromType. The button is disabled
		// whenever nothing is selected.
		inviteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selectedUidsText.delete(0, selectedUidsText.length());


				// Loops over selectedAvatars.size() but reads selectedUids, which is valid only
				// because the two lists always have the same length. The comma is left off after
				// the last index, so uids 7, 12 and 30 give "7,12,30".
				for(int i=0;i<selectedAvatars.size();i++){

					if(i==selectedUids.size()-1){
						selectedUidsText.append(selectedUids.get(i));
					}else{
						selectedUidsText.append(selectedUids.get(i));
						selectedUidsText.append(",");
					}
				}

				// Mode 1 sends only invitedUids. The other mode also sends expId, expType and a
				// fixed platform string.
				if(fromType == 1){
					InviteFriendAdvantageBean fBean = new InviteFriendAdvantageBean();
					fBean.invitedUids = selectedUidsText.toString();
					sendAdvantageInvite(fBean);

				}else {
					InviteFriendbtnBean friendbtnBean = new InviteFriendbtnBean();
					friendbtnBean.toUids = selectedUidsText.toString();
					friendbtnBean.expId = expId;
					friendbtnBean.expType = expType;
					friendbtnBean.platform = "cytavo";

					sendInvite(friendbtnBean);
				}



			}
		});

		// Toggles selection for a search row. The search rows are the same InviteFriend objects
		// held in groups, so isSelect changes here also show in the grouped list.
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//执行相应的逻辑
				LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int a = DensityUtil.dip2px(mContext, 5);
				int c = DensityUtil.dip2px(mContext, 5);
				hlp.setMargins(a, 0, c, 0);
				selectedAvatar = searchResults.get(position).avatar;//选中item的头像
				int uid = searchResults.get(position).uid;//选中的uid
				// Friends already invited cannot be selected or deselected.
				if(searchResults.get(position).invited){
					return;
				}

				if(searchResults.get(position).isSelect==0){

					// The cap is 10. With 10 already selected, an 11th tap only shows the toast
					// and changes nothing.
					if (selectedAvatars.size() < 10) {//保证最多邀请10个人

						selectedAvatars.add(selectedAvatar);//给选中的头像添加到list中
						selectedUids.add(uid);

						searchResults.get(position).isSelect=1;

						scrollLayout.fullScroll(ScrollView.FOCUS_RIGHT);//滑动到最右边

					}else {
						ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
					}

					if (selectedAvatars.size() == 0) {//判断这个人数，如果没人被选中，那么讲按钮置灰

						inviteBtn.setEnabled(false);
					} else {
						inviteBtn.setEnabled(true);
					}
				}else if(searchResults.get(position).isSelect == 1){
					selectedAvatars.remove(selectedAvatar);
					// Integer.valueOf makes this List.remove(Object), which removes by value. A
					// plain int would call remove(index), so uid 3 would remove whatever sits at
					// position 3.
					selectedUids.remove(Integer.valueOf(uid));

					searchResults.get(position).isSelect=0;

				}

				// The strip is rebuilt from scratch each time, one card per entry of
				// selectedAvatars in selection order.
				selectedCorpsLayout.removeAllViews();//传完值后去掉所有子视图

				// The button label carries the count, for example "邀请(3)" for three selections,
				// and falls back to disabled with 0 when empty.
				if (selectedAvatars.size() == 0) {//判断这个人数，如果没人被选中，那么讲按钮置灰
					inviteBtn.setText("邀请("+String.valueOf(0)+")");
					inviteBtn.setEnabled(false);
					inviteBtn.setBackgroundResource(R.drawable.invite_unenable_btn);

				}else if (selectedAvatars.size() > 0&& selectedAvatars.size() <= 10) {//不超过10个，那么在头部添加头像部分
					inviteBtn.setEnabled(true);
					inviteBtn.setBackgroundResource(R.drawable.invite_number_bg);
					inviteBtn.setText("邀请("+String.valueOf(selectedAvatars.size())+")");


					for (int j = 0; j < selectedAvatars.size(); j++) {//添加每个选中的item
						View cardView = LayoutInflater.from(mContext).
								inflate(R.layout.corp_cards, null);
						CircleImageView logoImg = (CircleImageView) cardView.findViewById(R.id.iv_corplogo);
						imageLoader.displayImage(selectedAvatars.get(j), logoImg, imageOptions);

						cardView.setLayoutParams(hlp);
						selectedCorpsLayout.addView(cardView);//将item添加进layout
					}
				}else {
					inviteBtn.setEnabled(false);
					inviteBtn.setBackgroundResource(R.drawable.invite_unenable_btn);
					ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
				}


				// Both adapters are refreshed because one InviteFriend object can appear in both
				// lists.
				friendsAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				hideKeyboard();

			}
		});






		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}



			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty box shows the grouped list. The letter bar appears only if there are
				// groups to jump to.
				if (s.length() == 0) {
					friendsListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.GONE);
					if (groups.size() > 0) {
						letterList.setVisibility(View.VISIBLE);
					} else {
						letterList.setVisibility(View.GONE);
					}
					emptyView.setVisibility(View.GONE);
					delBtn.setVisibility(View.GONE);
				} else {
					delBtn.setVisibility(View.VISIBLE);
					friendsListView.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.GONE);
					letterList.setVisibility(View.GONE);
					groupTitleLayout.setVisibility(View.GONE);
					letterHint.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);

					// Input that is all spaces trims to an empty key. filterFriends then clears
					// the results and hides the empty view, while the search list stays visible.
					filterFriends(s.toString().trim());

				}
			}
		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refreshing reissues the same list request; refreshFinish is called from the
				// RequestStateEvent handler.
				loadFriends();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		letterList
		.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(final String s, int id) {
				// Letters with no friends only show the hint. Otherwise the list jumps to the flat
				// position plus the header rows. For example, with A holding 3 friends, B maps to
				// 4, and with one header the selection is 5.
				if (hasLetter(s)) {
					int position = letterPosition(s);
					int headerViewsCount = friendsListView
							.getHeaderViewsCount();
					friendsListView
					.setSelection(position + headerViewsCount);
				}
				letterHint.setText(s);
				letterHint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String s) {

				letterHint.setVisibility(View.GONE);
			}
		});

		// Returning true consumes the click, so groups never collapse.
		friendsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				hideKeyboard();
				return true;
			}
		});

		// Same toggle logic as the search list. The only differences are a 2px bottom margin on
		// the cards and the grouped friend being looked up by group and child position.
		friendsListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View itemView, int groupPosition, int childPosition, long id) {

				//执行相应的逻辑
				InviteFriend friend = groups.get(groupPosition).get(
						childPosition);
				LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int a = DensityUtil.dip2px(mContext, 5);
				int c = DensityUtil.dip2px(mContext, 5);
				hlp.setMargins(a, 0, c, 2);

				String avatar = friend.avatar;
				boolean invited = friend.invited;
				int uid = friend.uid;//选中的uid

				// Invited friends are ignored.
				if(invited){
					return false;
				}


				if(friend.isSelect==0){

					if (selectedAvatars.size() < 10) {//保证最多邀请10个人

						selectedAvatars.add(avatar);//给选中的头像添加到list中
						selectedUids.add(uid);//给选中的uid添加到list中

						friend.isSelect=1;
						scrollLayout.fullScroll(ScrollView.FOCUS_RIGHT);//滑动到最右边

					}else {
						ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
					}

					if (selectedAvatars.size() == 0) {//判断这个人数，如果没人被选中，那么讲按钮置灰

						inviteBtn.setEnabled(false);

					} else {
						inviteBtn.setEnabled(true);

					}
				}else if(friend.isSelect == 1){
					selectedAvatars.remove(avatar);//从list中移除该头像
					selectedUids.remove(Integer.valueOf(uid));

					friend.isSelect=0;

				}

				selectedCorpsLayout.removeAllViews();//传完值后去掉所有子视图

				if (selectedAvatars.size() == 0) {//判断这个人数，如果没人被选中，那么讲按钮置灰
					inviteBtn.setText("邀请("+String.valueOf(0)+")");
					inviteBtn.setEnabled(false);
					inviteBtn.setBackgroundResource(R.drawable.invite_unenable_btn);

				} else if (selectedAvatars.size() > 0&& selectedAvatars.size() <= 10) {//不超过10个，那么在头部添加头像部分
					inviteBtn.setEnabled(true);
					inviteBtn.setBackgroundResource(R.drawable.invite_number_bg);
					inviteBtn.setText("邀请("+String.valueOf(selectedAvatars.size())+")");


					for (int j = 0; j < selectedAvatars.size(); j++) {//添加每个选中的item
						View cardView = LayoutInflater.from(mContext).
								inflate(R.layout.corp_cards, null);
						CircleImageView logoImg = (CircleImageView) cardView.findViewById(R.id.iv_corplogo);
						imageLoader.displayImage(selectedAvatars.get(j), logoImg, imageOptions);

						cardView.setLayoutParams(hlp);
						selectedCorpsLayout.addView(cardView);//将item添加进layout
					}
				}else {
					inviteBtn.setEnabled(false);
					inviteBtn.setBackgroundResource(R.drawable.invite_unenable_btn);
					ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");

				}


				friendsAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				hideKeyboard();
				return false;
			}
		});

		// Opens the new-contacts screen with the current unhandled count.
		headerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(mContext, MyContactsNewActivity.class);
				newIntent.putExtra("count_key", friendsUnhandledCount);
				startActivity(newIntent);
			}
		});

		// Keeps a pinned group title at the top that shows the first visible group and slides up
		// as the next group's header arrives.
		friendsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				ExpandableListView elv = (ExpandableListView) view;
				long firstVisiblePosition = elv
						.getExpandableListPosition(firstVisibleItem);
				int groupPosition = ExpandableListView
						.getPackedPositionGroup(firstVisiblePosition);

				int firstVisibleGroupPos;
				// A first visible row that is neither a group nor a child (such as a header view)
				// hides the pinned title.
				if (ExpandableListView
						.getPackedPositionType(firstVisiblePosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP
						|| ExpandableListView
						.getPackedPositionType(firstVisiblePosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {

					firstVisibleGroupPos = groupPosition;
				} else {
					groupTitleLayout.setVisibility(View.GONE);
					return;
				}

				//groupPosition表示当前图像的分组下标
				if (firstVisibleGroupPos != lastGroupPosition) {

					MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout
							.getLayoutParams();
					lp.topMargin = 0;
					groupTitleLayout.setLayoutParams(lp);
					groupTitle
					.setText(groupNames.get(firstVisibleGroupPos));
					lastGroupPosition = firstVisibleGroupPos;
				}

				// Finds the row just below the pinned title. If that row belongs to another group,
				// the title is pushed up.
				int pos = elv.pointToPosition(0,
						groupTitleLayout.getHeight());
				if (pos == ExpandableListView.INVALID_POSITION) {
					return;
				}

				long pos2 = elv.getExpandableListPosition(pos);
				int nextGroupPos = ExpandableListView
						.getPackedPositionGroup(pos2);

				if (nextGroupPos != firstVisibleGroupPos) {

					View nextShowingGroupView = view.getChildAt(0);
					if (nextShowingGroupView != null) {
						int headerHeight = groupTitleLayout.getHeight();
						int bottom = nextShowingGroupView.getBottom();
						MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout
								.getLayoutParams();
						// Pushes the title up by the overlap. For example, with a title 60px high
						// and a first row ending at 40px, topMargin becomes -20.
						if (bottom < headerHeight) {
							float pushedDistance = bottom - headerHeight;
							lp.topMargin = (int) pushedDistance;
							groupTitleLayout.setLayoutParams(lp);
						} else {
							if (lp.topMargin != 0) {
								lp.topMargin = 0;
								groupTitleLayout.setLayoutParams(lp);
							}
						}
					}
				} else {
					MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout
							.getLayoutParams();
					if (lp.topMargin != 0) {
						lp.topMargin = 0;
						groupTitleLayout.setLayoutParams(lp);
					}
				}

				groupTitleLayout.setVisibility(View.VISIBLE);
			}
		});

		friendsListView
		.setOnMenuItemClickListener(new PullableExpandableListView.OnMenuItemClickListenerForExpandable() {

			@Override
			public boolean onMenuItemClick(int groupPosition,
					int childPosition, SwipeMenu menu, int index) {
				// Only menu index 0 acts. It leads to a confirm dialog before any request is sent.
				if (index == 0) {

					// Saved for the confirm dialog, which sends the delete for the friend at these
					// positions.
					menuGroupPosition = groupPosition;
					menuChildPosition = childPosition;
					confirmDeleteFriend(menuGroupPosition,
							menuChildPosition);
				}
				return false;
			}
		});

		friendsListView
		.setOnSwipeListener(new PullableExpandableListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});



	}

	/**
	 * Sends a GET to INVITE_ADVANTAGE_FRIENDS with the bean as JSON. Every callback only posts to
	 * messageHandler, which does the UI work.
	 */
	private void sendAdvantageInvite(InviteFriendAdvantageBean fBean) {

		NetworkManager.getInstance(this).requestGet(ApiUrls.INVITE_ADVANTAGE_FRIENDS,
				JsonUtil.toJson(fBean), null, new ResponseListener() {


					@Override
					public void onResult2(String result) {

						// If parsing fails, the method returns without any message. Hiding the
						// loading dialog is then left to onWait.
						XingAppraiseResponseBean pRBean = JsonUtil.parseXingAppraise(result);

						if (pRBean == null) {
							return;
						}


						// Code 0 posts MSG_INVITE_SUCCESS, which toasts and finishes the screen.
						// Any other code shows the server's msg in a dialog.
						if (pRBean.code == 0) {
							messageHandler.obtainMessage(MSG_INVITE_SUCCESS).sendToTarget();
						}else {
							try {

								// If data is null, the access throws; the exception is caught and
								// logged, and no dialog is shown.
								messageHandler.obtainMessage(MSG_ERROR_DIALOG,pRBean.data.msg).sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}



					}

					@Override
					public void onStart2() {
						messageHandler.obtainMessage(MSG_LOADING_SHOW,
								getString(R.string.dlg_msg_submiting)).sendToTarget();
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_LOADING_HIDE);
					}

					@Override
					public void onError2(NetworkException e) {

						messageHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_null)).sendToTarget();
					}
				});

	}



	/**
	 * Same flow as sendAdvantageInvite, but for the experience-invite endpoint, and the error text
	 * is read from a "msg" entry of data.
	 */
	private void sendInvite(InviteFriendbtnBean friendbtnBean) {

		NetworkManager.getInstance(MyContactsInviteActivity.this).requestGet(ApiUrls.INVITE_FRIENDS,
				JsonUtil.toJson(friendbtnBean), null, new ResponseListener() {


					@Override
					public void onResult2(String result) {

						PersonEvaluateResponseBean pRBean = JsonUtil.parsePersonEvaluate(result);
						if (pRBean == null) {
							return;
						}

						if (pRBean.code == 0) {
							messageHandler.obtainMessage(MSG_INVITE_SUCCESS).sendToTarget();
						}else {
							try {

								messageHandler.obtainMessage(MSG_ERROR_DIALOG ,pRBean.data.get("msg")).sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}



					}

					@Override
					public void onStart2() {
						messageHandler.obtainMessage(MSG_LOADING_SHOW,
								getString(R.string.dlg_msg_submiting)).sendToTarget();
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_LOADING_HIDE);
					}

					@Override
					public void onError2(NetworkException e) {

						messageHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_TOAST,
								getString(R.string.network_null)).sendToTarget();
					}
				});



	}


	/**
	 * Created during activity construction on the main thread, so its no-argument constructor ties
	 * it to the main looper. All the dialog, toast and finish work therefore runs on the UI
	 * thread.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_INVITE_SUCCESS :

				ToastFactory.getToast(mContext, "邀请发送成功").show();
				finish();
				break;

			case MSG_ERROR_DIALOG :
				try {
					final CustomDialog dialog = new CustomDialog(mContext);
					dialog.setTitle(R.string.prompt);
					dialog.setVisible();
					// A full-width exclamation mark is appended to the server text.
					dialog.setMessage((String) msg.obj + "！");
					dialog.setNegativeButton("确定", false, new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}

				break;

			case MSG_LOADING_SHOW:
				String text = (String) msg.obj;
				// Created on first use and set to null on hide, so each show after a hide builds a
				// new dialog.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(MyContactsInviteActivity.this);
				}
				loadingDialog.setMessage(text);
				loadingDialog.show();
				break;
			case MSG_LOADING_HIDE:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
					loadingDialog = null;
				}
				break;

			case MSG_TOAST :

				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}

			super.handleMessage(msg);


		}





	};



	/**
	 * Holds references to InviteFriend objects taken from groups; no copies are made here.
	 */
	private List<InviteFriend> searchResults = new ArrayList<InviteFriend>();

	/**
	 * 过滤好友
	 */
	private void filterFriends(String key) {


		if (TextUtil.isEmpty(key)) {
			searchResults.clear();
		} else {
			searchResults.clear();
			//遍历所有人
			if(groups == null) {
				return;
			}
			for (List<InviteFriend> list : groups) {
				for (InviteFriend c : list) {
					if (!TextUtils.isEmpty(c.name) && c.name.contains(key)) {
						searchResults.add(c);
						continue;
					}
					if(!TextUtils.isEmpty(c.corpName)) {
						if(c.corpName.contains(key)){
							searchResults.add(c);
							continue;
						}
					} else if (!TextUtils.isEmpty(c.schoolName) && c.schoolName.contains(key)) {
						searchResults.add(c);
						continue;
					}
					//按职位或专业筛选
					if (!TextUtils.isEmpty(c.positionName)) {
						if (c.positionName.contains(key)) {
							searchResults.add(c);
							continue;
						}
					} else if (!TextUtils.isEmpty(c.majorName) && c.majorName.contains(key)) {
						searchResults.add(c);
						continue;
					}
					if (!TextUtils.isEmpty(c.pinyin)
							&& c.pinyin.contains(key.toLowerCase(Locale
									.getDefault()))) {
						searchResults.add(c);

					}
				}
			}
		}//搜索刷新

		// The keyword is passed to the adapter on every call, including the empty one.
		searchAdapter.setKeyword(key);


		// The empty view is shown only for a non-empty key with no matches.
		if (TextUtil.isEmpty(key)) {
			toggleEmptyView(false);
		} else {
			toggleEmptyView(searchResults.isEmpty());
		}



	}

	/**
	 * Showing the empty view also hides the letter bar and registers the view as the list's empty
	 * view. Hiding it leaves that registration in place.
	 */
	private void toggleEmptyView(boolean empty) {

		if (empty) {
			emptyView.setVisibility(View.VISIBLE);
			letterList.setVisibility(View.GONE);
			mPullToRefreshListView.setEmptyView(emptyView);
		} else {

			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 确认删除好友
	 */
	private void confirmDeleteFriend(final int groupPosition,
			final int childPosition) {

		// The friend is read from groups when OK is tapped, not when the dialog opens.
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
		dialog.setMessage(R.string.query_unfriend_msg);
		dialog.setSingleButton(R.string.ok_btn, new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				InviteFriend friend = groups.get(groupPosition).get(childPosition);
				if (friend != null) {
					deleteFriend(friend.uid);
				}
			}
		});
		dialog.show();
	}

	private boolean hasLetter(String s) {

		return letterIndexes.containsKey(s);
	}

	/**
	 * Returns 0 for letters without a group, which are the letters hasLetter rejects.
	 */
	private int letterPosition(String s) {

		int pos = 0;
		if (letterIndexes.containsKey(s)) {
			pos = letterIndexes.get(s);
		}
		return pos;
	}

	/**
	 * Both modes parse the reply as GetFriendInviteFriendsResponseBean and pass this activity as
	 * the caller. The reply comes back through the matching onEventMainThread.
	 */
	private void loadFriends() {

		RequestOptions options = new RequestOptions();
		if(fromType == 1){
			AdvantageFriendsListBean afBean = new AdvantageFriendsListBean();
			mHttpExecutor.executeRequest(ApiUrls.ADVANTAGE_FRIENDS_LIST, afBean,
					GetFriendInviteFriendsResponseBean.class, this,
					options);

		}else {
			InviteFriendsBean requestBean = new InviteFriendsBean();
			requestBean.expId = expId;
			requestBean.expType = expType;
			mHttpExecutor.executeRequest(ApiUrls.INVITE_FRIENDS_LIST, requestBean,
					GetFriendInviteFriendsResponseBean.class, this,
					options);
		}

	}

	public void onEventMainThread(GetFriendInviteFriendsResponseBean bean) {

		// Replies to requests from other classes are ignored.
		if (bean == null || bean.requestParams.callerClass != getClass()) {
			return;
		}

		// Ignores the reply unless the code is 0 and the URL is one of the two list endpoints.
		if (bean.code != 0
				|| (!ApiUrls.INVITE_FRIENDS_LIST.equals(bean.requestParams.url)) && !ApiUrls.ADVANTAGE_FRIENDS_LIST.equals(bean.requestParams.url)
				) {
			return;
		}

		friendsUnhandledCount = bean.unHandleCnt;
		updateNewCount(friendsUnhandledCount);

		// Carries selection state across reloads by uid. A friend with uid 12 who was selected
		// before a refresh keeps isSelect 1. selectedAvatars and selectedUids are not touched, so
		// the strip stays as it was.
		if (friends != null && !friends.isEmpty()) {
			if (bean.friendsList != null && !bean.friendsList.isEmpty()) {
				for (InviteFriend afriend : bean.friendsList) {//判断是否存在其中
					for (InviteFriend bfriend : friends) {
						if (afriend.uid == bfriend.uid) {
							afriend.isSelect = bfriend.isSelect;
						}
					}
				}
			}
		}


		friends = bean.friendsList;

		if(friends != null){
			// A new adapter is built on each reply, on the shared groupNames and groups lists that
			// the next lines clear and refill.
			friendsAdapter = new GroupedFriendsAdapter(
					mContext, groupNames, groups, friends, selectedAvatars);
			friendsListView.setAdapter(friendsAdapter);
		}

		if (friends != null) {
			letterIndexes.clear();
			groups.clear();
			groupNames.clear();
			lastGroupPosition = -1;

			groupFriends(friends);

			// Every group is expanded, which the flat indexes in letterIndexes assume.
			for (int i = 0; i < groupNames.size(); i++) {
				friendsListView.expandGroup(i);
			}

			letterList.setLetters(letters);
			friendsAdapter.notifyDataSetChanged();
			friendsListView.setVisibility(View.VISIBLE);
		}

		// If the reply has no list, the groups from before are kept and drive this state.
		updateEmptyState(groups.isEmpty());
	}

	public void onEventMainThread(NewFriendInviteHandleEvent event) {

		if (event == null) {
			return;
		}

		// The count never goes below 0.
		if (friendsUnhandledCount > 0) {
			friendsUnhandledCount--;
			updateNewCount(friendsUnhandledCount);
		}

		if (event.friend != null) {
			// Flattens the current groups, appends the new friend and regroups everything, which
			// rebuilds the letter indexes.
			ArrayList<InviteFriend> aList = new ArrayList<InviteFriend>();
			for (List<InviteFriend> list : groups) {
				aList.addAll(list);
			}
			aList.add(event.friend);

			letterIndexes.clear();
			groups.clear();
			groupNames.clear();
			lastGroupPosition = -1;

			groupFriends(aList);

			for (int i = 0; i < groupNames.size(); i++) {
				friendsListView.expandGroup(i);
			}


			updateEmptyState(groupNames.isEmpty());
			friendsAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(DelFriendEvent event) {

		if (event == null) {
			return;
		}

		// Removes only the first row whose uid matches.
		for (int i = 0; i < groups.size(); i++) {
			List<InviteFriend> list = groups.get(i);
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).uid == event.uid) {
					removeFriend(i, j);
					return;
				}
			}
		}
	}

	private void updateEmptyState(boolean empty) {

		// The empty header is removed before it is added, so repeated empty states do not stack
		// copies of it.
		if (empty) {
			letterList.setVisibility(View.GONE);
			removeHeaderView(emptyHeaderView);
			friendsListView.addHeaderView(emptyHeaderView);
			rootView.setBackgroundColor(getResources().getColor(
					R.color.list_item_pressed));
		} else {
			removeHeaderView(emptyHeaderView);
			letterList.setVisibility(View.VISIBLE);
			rootView.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * Failures are logged rather than thrown.
	 */
	private void removeHeaderView(View headerView) {

		try {
			friendsListView.removeHeaderView(headerView);
		} catch (Exception e) {

			CrashHandler.saveCrashLog(e);
		}
	}

	private void deleteFriend(int uid) {

		showLoadingDialog();
		DeleteFriendRequestBean requestBean = new DeleteFriendRequestBean();
		requestBean.desUid = uid;
		// A later delete overwrites this value before an earlier reply arrives, so only the newest
		// uid is looked up.
		deletingUid = uid;
		mHttpExecutor.executeRequest(ApiUrls.DELETE_FRIEND, requestBean,
				BaseResponse.class, this, null);

	}

	public void onEventMainThread(BaseResponse bean) {

		if (bean == null) {
			return;
		}

		// The checks run in this order so that a response without request details, or from another
		// caller, never reaches the URL comparison.
		if (bean.requestParams == null) {
			return;
		}

		if (bean.requestParams.url == null) {
			return;
		}

		if (getClass() != bean.requestParams.callerClass) {
			return;
		}

		// Only delete replies are handled. A failure only shows a toast; success removes the first
		// row with deletingUid.
		if (ApiUrls.DELETE_FRIEND.equals(bean.requestParams.url)) {
			if (bean.code != 0) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
				return;
			}

			// Looks up the friend by the uid sent in the latest delete request.
			for (int i = 0; i < groups.size(); i++) {
				for (int j = 0; j < groups.get(i).size(); j++) {
					if (groups.get(i).get(j).uid == deletingUid) {
						removeFriend(i, j);
						return;
					}
				}
			}
		}
	}

	/**
	 * Drops the row, and its group too if the group becomes empty. The letter indexes are then
	 * recomputed as header plus children per group. For example, for A(2), B(1) and C(3), removing
	 * B's only friend gives A→0 and C→3.
	 */
	private void removeFriend(int groupPosition, int childPosition) {

		List<InviteFriend> list = groups.get(groupPosition);
		list.remove(childPosition);
		if (groups.get(groupPosition).size() == 0) {
			letterIndexes.remove(groupNames.get(groupPosition));
			groupNames.remove(groupPosition);
			groups.remove(groupPosition);
			lastGroupPosition = -1;
		}
		letterIndexes.clear();
		int flat = 0;
		for (int i = 0; i < groups.size(); i++) {
			letterIndexes.put(groupNames.get(i), flat);
			flat += 1 + groups.get(i).size();
		}
		friendsAdapter.notifyDataSetChanged();
		updateEmptyState(groups.isEmpty());

		// Each removal posts a friend-count change of -1.
		MeCountChangeEvent countEvent = new MeCountChangeEvent();
		countEvent.friendsChangeCnt = -1;
		EventBus.getDefault().post(countEvent);

	}

	/**
	 * Buckets friends by the uppercased first pinyin letter and keeps non-letter initials in the
	 * "#" list. Friends with a null name are skipped. A missing pinyin is computed from the name,
	 * lowercased, and stored on the friend.
	 */
	@SuppressLint("DefaultLocale")
	private void groupFriends(List<InviteFriend> rList) {

		HashMap<String, List<InviteFriend>> map = new HashMap<String, List<InviteFriend>>();
		String initial;
		List<InviteFriend> pinyinList;
		for (InviteFriend f : rList) {
			if (f.name == null) continue;

			if (TextUtils.isEmpty(f.pinyin)) {
				f.pinyin = TextUtil.toPinyin(f.name).toLowerCase();
			}
			// The first pinyin character decides the bucket; an empty pinyin goes to "#".
			initial = f.pinyin.isEmpty() ? "#" : f.pinyin.substring(0, 1);

			char first = Character.toUpperCase(initial.charAt(0));
			if (first >= 'A' && first <= 'Z') {
				initial = String.valueOf(first);

				if (map.containsKey(initial)) {
					pinyinList = map.get(initial);
					pinyinList.add(f);
					map.put(initial, pinyinList);
				} else {
					pinyinList = new ArrayList<InviteFriend>();
					pinyinList.add(f);
					map.put(initial, pinyinList);
				}
			} else {
				if (map.containsKey("#")) {
					pinyinList = map.get("#");
					pinyinList.add(f);
					map.put(initial, pinyinList);
				} else {
					pinyinList = new ArrayList<InviteFriend>();
					pinyinList.add(f);
					map.put("#", pinyinList);
				}
			}
		}

		int count = 0;
		int groupCount = 0;
		// Groups are emitted in getAlphabetLetter order, and only map keys returned by those 27
		// calls become groups. The flat index is count + groupCount: with A holding 3 friends and
		// C holding 2, C gets 3 + 1 = 4.
		for (int i = 0; i < 27; i++) {
			final String initialString = TextUtil.getAlphabetLetter(i);
			if (map.containsKey(initialString)) {
				pinyinList = map.get(initialString);
				letterIndexes.put(initialString, count + groupCount);
				groupNames.add(initialString);
				groups.add(pinyinList);
				count += pinyinList.size();
				groupCount++;
			}
		}
	}

	private void updateNewCount(int count) {

		// Zero or negative counts hide the badge.
		if (count > 0) {
			newContactsCount.setText(String.valueOf(count));
			newContactsCount.setVisibility(View.VISIBLE);
		} else {
			newContactsCount.setVisibility(View.GONE);
		}
	}

	// 请求状态回调
	public void onEventMainThread(RequestStateEvent event) {

		if (event.requestParams == null) {
			return;
		}
		if (event.requestParams.callerClass != getClass()) {
			return;
		}

		// The loading dialog is closed for every state of this activity's requests, before the
		// state is examined.
		closeLoadingDialog();

		if (event.requestParams.callerClass != getClass()) {
			return;
		}

		// State 1 finishes the refresh with 0. State 2 finishes it with 1 and, for delete
		// requests, also shows the failure toast.
		switch (event.state) {
		case 1:
			if (friendsListView != null) {
				refreshLayout
				.refreshFinish(0);
			}
			break;

		case 2:
			if (ApiUrls.DELETE_FRIEND.equals(event.requestParams.url)) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}

			if (friendsListView != null) {
				refreshLayout
				.refreshFinish(1);
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void onEventMainThread(NetworkErrorEvent event) {

		if (friendsListView != null) {
			refreshLayout.refreshFinish(1);
		}

		// updateEmptyState adds the empty header, and the next line removes it. What remains is
		// the hidden letter bar and the pressed background.
		updateEmptyState(true);
		friendsListView.removeHeaderView(emptyHeaderView);

		closeLoadingDialog();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Enter presses, both down and up, are consumed here, so they only close the keyboard and
		// never reach the search box.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideKeyboard();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// The keyboard is hidden using the window token of the currently focused view.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		ViewReleaser.clearList(searchResults);
		super.onDestroy();
		// Dropping pending messages stops a late success from toasting or finishing the activity,
		// and a late error from opening a dialog, after destroy.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.close();
		}
	}

	public void slideCorpsLayout() {
		// Slides the avatar strip 100px to the left over one second. setFillAfter keeps it at the
		// end position.
		Animation animQst = new TranslateAnimation(0, -100, 0, 0);
		animQst.setDuration(1000);
		animQst.setFillAfter(true);
		selectedCorpsLayout.startAnimation(animQst);
	}


}
