/*
 * Shows the user's blocked contacts as a paged list and lets them unblock a contact by swiping its
 * row. Pages come from the black-list endpoint and go into the shared `friends` list that backs
 * the adapter. Pull-to-refresh resets to page 1 in MODE_REFRESH, so the success callback clears
 * the list before adding. Load-more and a footer tap use MODE_LOAD_MORE and append instead.
 * Confirming the unblock dialog stores the contact in pendingUnblockFriend and sends an unblock
 * request, and a successful reply removes that contact from the list.
 */
package com.cytavo.official.chat.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.official.adapters.FriendAdapter;
import com.cytavo.official.bean.BlackListRequestBean;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** 黑名单 */
public class BlackListActivity extends BaseTitleActivity {
	// 下拉刷新
	public static final int MODE_REFRESH = 0;
	// 加载更多
	public static final int MODE_LOAD_MORE = 1;
	
	/**
	 * Sent as the page size and compared with the size of each reply: a page shorter than 30 is
	 * treated as the last one and the footer is removed.
	 */
	private static final int PAGE_SIZE = 30;
	
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private TextView searchMoreText;
	private View searchProgressBar;
	private View footerClickArea;
	private View footerView;
	private FriendAdapter adapter;
	/**
	 * The adapter is built on this list, which is only changed in place (clear, addAll, remove)
	 * and never reassigned, so notifyDataSetChanged is enough for the adapter to see changes.
	 */
	private ArrayList<Friend> friends = new ArrayList<Friend>();
	private View emptyView;
	
	/**
	 * Read by the load success callback to choose between replacing and appending, so it must be
	 * set before each loadFriends call.
	 */
	private int loadMode = MODE_REFRESH;
	/**
	 * Next page to request; it starts at 1 and goes up by one after every successful load,
	 * including a short last page.
	 */
	private int pageNum = 1;
	/** 当前要取消屏蔽的联系人 */
	private Friend pendingUnblockFriend;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentLayout(R.layout.activity_black_list);
	    titleView.initWhiteTitle(this, "黑名单");
	    
	    // initViews must run first because initAdapter and initListeners use the list and footer
	    // views it looks up.
	    initViews();
	    initAdapter();
	    initListeners();
	    loadFriends(pageNum, PAGE_SIZE);
    }
	
	private void initViews() {
		listView = (PullableListView) findViewById(R.id.list_view);
	    refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	    emptyView = findViewById(R.id.empty_view);
	    
	    ((TextView) findViewById(R.id.text)).setText(R.string.blacklist_empty_warn);
	    
		// The footer is hidden until the first successful load, and it is added here, before
		// initAdapter sets the adapter.
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footerClickArea = footerView.findViewById(R.id.footer);
		searchProgressBar = footerView.findViewById(R.id.search_progressBar);
		searchMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}
	
	private void initAdapter() {
        // The guard keeps the existing adapter if this is called again.
        if (adapter == null) {
            adapter = new FriendAdapter(this, friends);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout view) {
                // Page 1 with MODE_REFRESH makes the success callback clear the list, so the reply
                // replaces the old entries.
                pageNum = 1;
                loadMode = MODE_REFRESH;
                loadFriends(pageNum, PAGE_SIZE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // pageNum was already advanced by the previous successful load, so this asks for
                // the next unseen page.
                loadMode = MODE_LOAD_MORE;
                loadFriends(pageNum, PAGE_SIZE);
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the index into friends.
                Friend friend = friends.get(position);
                if (friend != null) {
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", friend.uid);
                    mContext.startActivity(intent);
                }
            }
        });
        
        footerClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a load is in flight, so repeated taps are ignored.
                if (searchProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                searchMoreText.setVisibility(View.GONE);
                searchProgressBar.setVisibility(View.VISIBLE);
                // Load-more from the footer only runs once the list already holds entries.
                if (friends != null && friends.size() > 0) {
                    loadMode = MODE_LOAD_MORE;
                    loadFriends(pageNum, PAGE_SIZE);
                }
            }
        });
        
        listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // This menu has one item, which is why onMenuItemClick only handles index 0.
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                openItem.setWidth(270);
                // set a icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);

            }
        });
        
        listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                case 0:
                    Friend friend = friends.get(position);
                    if (friend != null) {
                        showUnblockDialog(friend);
                    }
                    break;
                }
                return false;
            }
        });

        listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }
    
    /**
     * The contact is only marked pending when the user confirms, so dismissing the dialog in any
     * other way changes nothing.
     */
    private void showUnblockDialog(final Friend friend) {
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
        dialog.setMessage(String.format(getString(R.string.unshield_message), friend.name));
        dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Kept in a field so the asynchronous unblock callback knows which entry to
                // remove.
                pendingUnblockFriend = friend;
                unblockFriend(friend.uid);
            }
        });
        dialog.show();
    }
	
	/** 黑名单列表 */
	private void loadFriends(int pageNum, int pageSize) {
		RequestOptions options = new RequestOptions();
		// TypeToken captures the generic ArrayList<Friend> type, which a plain class literal
		// cannot express, so the reply list is parsed into Friend objects.
		Type type = new TypeToken<ArrayList<Friend>>(){}.getType();
		options.responseType = type;
		
		BlackListRequestBean req = new BlackListRequestBean();
		req.pageNum = pageNum;
		req.pageSize = pageSize;
		RequestManager.getInstance().postRequest(ApiUrls.BLACK_LIST, req, NewResponseListBean.class, options, this,
				new HttpCallback<NewResponseListBean>() {
					@Override
					public void onSuccess(NewResponseListBean response) {
						super.onSuccess(response);
						if (loadMode == MODE_REFRESH) {
							friends.clear();
						}
						if (response.responseList != null) {
							friends.addAll(response.responseList);
						}
						footerView.setVisibility(View.VISIBLE);
						// Example: 30 entries keep the footer for another load, while 12 entries
						// remove it. A null responseList also takes the else branch and keeps the
						// footer.
						if (response.responseList != null && response.responseList.size() < PAGE_SIZE) {
							setFooterVisible(false);
						} else {
							setFooterVisible(true);
						}
						// The class qualifier is needed because the method parameter pageNum hides
						// the field.
						BlackListActivity.this.pageNum++;
						adapter.notifyDataSetChanged();
						// The empty view is shown for an empty list and hidden otherwise.
						if (friends.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
						listView.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after the request finishes, successful or not, and returns the
						// footer from the spinner to its text.
						searchProgressBar.setVisibility(View.GONE);
						searchMoreText.setVisibility(View.VISIBLE);
					}
				});
	}
	
	/**
     * Determine whether the footerView shows
     * 
     * @param visible Show when true is incoming
     */
    private void setFooterVisible(boolean visible) {
        // Removing the footer before adding it again keeps only one copy attached; a failed
        // removal is logged and the add still happens.
        if (visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }
	
	/** 解除屏蔽联系人 */
	private void unblockFriend(int desUid) {
		DeleteFriendRequestBean req = new DeleteFriendRequestBean();
		req.desUid = desUid;
		
		mHttpExecutor.execute(ApiUrls.UNBLOCK_FRIEND, req, BaseResponse.class, this, null);
		RequestManager.getInstance().postRequest(ApiUrls.UNBLOCK_FRIEND, req, BaseResponse.class, null, this,
				new HttpCallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						BaseResponse res = (BaseResponse) response;
						// A response code of 0 counts as success; a null response or any other
						// code shows the failure toast.
						if (res != null && res.code == 0) {
							// Removal uses the contact stored when the dialog was confirmed, not a
							// row position.
							if (pendingUnblockFriend != null) {
								friends.remove(pendingUnblockFriend);
								adapter.notifyDataSetChanged();
								// Once the last blocked contact is removed, the empty-state view
								// is shown.
								if (friends.isEmpty()) {
									emptyView.setVisibility(View.VISIBLE);
								}
							}
						} else {
							ToastFactory.showToast(mContext, "解除屏蔽失败！");
						}
					}
					
					@Override
					public void onStart() {
						super.onStart();
						// A loading dialog covers the request from start to finish.
						showLoadingDialog();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}
				});
	}
}
