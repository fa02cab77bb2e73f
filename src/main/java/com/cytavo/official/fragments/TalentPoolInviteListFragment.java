/*
 * Shows a paged list of talent-pool invitations of one type, fetching 30 per page and offering
 * pull-to-refresh, a tap-to-load footer, swipe-to-delete and a detail screen. Every load goes
 * through loadData. Its success callback either replaces inviteList (isRefresh) or appends to it,
 * then rebuilds three arrays of ids, expiry flags and accept status that line up index for index
 * with the list and go to the detail activity. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, patches single rows when the detail screen reports read, accept or
 * ignore, and reloads page 1 when the unread count grows. A LoadNextEvent handler also requests
 * the next page and answers with LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.adapters.InviteListAdapter;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.TalentPoolInviteDetailActivity;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TalentPoolInviteListFragment extends BaseViewPagerFragment {
	
	
	/**
	 * 控件
	 */
	 private PullableListView listView;
	 private PullToRefreshLayout refreshLayout;
	 
	// 下方加载布局
	private View footerView;
	
	private View footerClickView;
	
	//下方加载更多progressbar
	private View  footerProgressView; 
	
	//下方加载 文字
	private TextView footerMoreText;
	/**
	 * 数据
	 */
	private InviteListAdapter adapter;
	 /**
	  * Current page, starting at 1. It is incremented before a load-more request and decremented
	  * on failure, so a retry asks for the same page again.
	  */
	 private int page = 1;
	 /**
	  * True means the next successful response replaces the list; false means it is appended. Each
	  * caller sets it before calling loadData, except lazyLoad, which relies on the initial true.
	  */
	 private boolean isRefresh = true;
	 /**
	  * Set only when the load came from a LoadNextEvent, so onSuccess knows to reply with an
	  * EventBus event.
	  */
	 private boolean loadingMore;
	 /**
	  * Time of the last accepted item tap, used to drop taps that come within 1000 ms of it.
	  */
	 private long lastClickTime;
	 /**
	  * The adapter is built in onCreate with the value held at that moment, while each request
	  * reads the field afresh.
	  */
	 private int inviteType;//1-未读  2-未处理 3-已处理

	 /**
	  * Shared with the adapter and changed in place, so notifyDataSetChanged sees every add, clear
	  * and remove.
	  */
	 private ArrayList<InviteListResponseBean> inviteList = new ArrayList<InviteListResponseBean>();
	 boolean hasMore = true;//是否允许点击footer加载下一页
	
	 private AppPreferences appPreferences;
	 private TextView emptyTipView;
	 private LinearLayout emptyLayout;
	 /**
	  * These three arrays stay null until the first load that returns rows. After that, index i in
	  * each describes inviteList.get(i).
	  */
	 private int[] invitationIds;//当前列表中所有邀请的id,传给详情页
	 private boolean[] invitationExpired;//当前列表中所有邀请是否过期,传给详情页
	 private int[] invitationStatus;//当前列表中所有邀请是接受还是忽略,传给详情页
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popFragment in onDestroy.
		ActivityStack.getInstance().pushFragment(this);
		setContentView(R.layout.fragment_talent_pool_invite_list);
		appPreferences=AppPreferences.getInstance(context);
		initListView();
		// 绑定所有listener
		bindListeners();
		// Needs getActivity() to be non-null here; the matching unregister is in onDestroy.
		registerReceiver();
	}
	
	

	@Override
	protected void lazyLoad() {
		// Initial load of page 1, relying on page and isRefresh still holding their starting
		// values of 1 and true.
		showLoading();
		loadData(1);
	}

	private void registerReceiver(){
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("updata_invite_unread_count");
	    filter.addAction(InviteActivity.ACTION_JOB_READ);
	    filter.addAction(ACTION_INVITE_ACCEPT);
	    filter.addAction(ACTION_INVITE_IGNORE);
	    getActivity().registerReceiver(receiver, filter);
  	}
	  
	  public static final String ACTION_INVITE_ACCEPT = "action_invite_accept";
	  public static final String ACTION_INVITE_IGNORE = "action_invite_ignore";
	  
	  private BroadcastReceiver receiver = new BroadcastReceiver() {

		     @Override
		     public void onReceive(Context paramContext, Intent paramIntent) {
		    	 try {
		    		 String action = paramIntent.getAction();
				     // Example: with a stored unread count of 3, jobNum 5 reloads page 1 and
				     // stores 5, while jobNum 2 causes no reload but still stores 2.
				     if (action.equals("updata_invite_unread_count")) {
						int count = paramIntent.getIntExtra("jobNum", 0);
						//count大于当前用户最后看过的内推数，需要刷新数据，刷新第一页数据
						if(count>appPreferences.getInvitePositionUnread()){
						      isRefresh = true;
			                  page = 1;
			            	  loadData(1);
						}
						appPreferences.setInvitePositionUnread(count);
				     }else if(action.equals(InviteActivity.ACTION_JOB_READ)){
				    	 // clickIndex is the inviteList index that the item click sent to the
				    	 // detail screen, and it defaults to 0 when absent. Only the upper bound
				    	 // is checked.
				    	 int clickIndex = paramIntent.getIntExtra("clickIndex", 0);
				    	 if(clickIndex<inviteList.size()){
				    		 InviteListResponseBean item = inviteList.get(clickIndex);
				    		 item.setHandled(true);
				    		 item.setRead(true);
				    		 inviteList.set(clickIndex, item);
				    		 adapter.notifyDataSetChanged();
				    	 }
				     }else if(action.equals(ACTION_INVITE_ACCEPT)){
				    	 int clickIndex = paramIntent.getIntExtra("clickIndex", 0);
				    	 if(clickIndex<inviteList.size()){
				    		 InviteListResponseBean	item = inviteList.get(clickIndex);
				    		 // The accept action stores 1 and the ignore action stores 2, in both
				    		 // the row and invitationStatus, so a later detail launch sees the new
				    		 // state.
				    		 item.setIsAccept(1);
				    		 item.setRead(true);
				    		 inviteList.set(clickIndex, item);
				    		 adapter.notifyDataSetChanged();
				    		 invitationStatus[clickIndex] = 1;
				    	 }
				     }else if(action.equals(ACTION_INVITE_IGNORE)){
				    	 int clickIndex = paramIntent.getIntExtra("clickIndex", 0);
				    	 if(clickIndex<inviteList.size()){
				    		 InviteListResponseBean item = inviteList.get(clickIndex);
				    		 item.setIsAccept(2);
				    		 item.setRead(true);
				    		 inviteList.set(clickIndex, item);
				    		 adapter.notifyDataSetChanged();
				    		 invitationStatus[clickIndex] = 2;
				    	 }
				     }
		    	} catch (Exception e) {
					// Any exception, for example on a broadcast with no action, is logged and
					// swallowed so the receiver cannot crash the screen.
					CrashHandler.saveCrashLog(e);
					e.printStackTrace();
				}
		     }
	  };
	/**
	 * 初始化View
	 */
	private void initListView() {

		// The empty-state view is added as a list header rather than as an empty view, so it
		// always takes list position 0.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
		emptyLayout = (LinearLayout) emptyView.findViewById(R.id.no_data_layout);
		emptyLayout.setVisibility(View.GONE);
		emptyTipView = (TextView) emptyView.findViewById(R.id.error_tip_tv);

		listView=(PullableListView) findView(R.id.list_view);
		refreshLayout=(PullToRefreshLayout) findView(R.id.refresh_view);
		adapter = new InviteListAdapter(context, inviteList,inviteType);
		
		// Header and footer are both attached before setAdapter, because older ListView versions
		// require header and footer views to be added before the adapter is set.
		listView.addHeaderView(emptyView);
		initFooter();
		listView.setAdapter(adapter);

	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps arriving within one second of the last accepted tap are ignored, which
				// stops the detail screen from being opened twice.
				if ((System.currentTimeMillis() - lastClickTime) <= 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				
                // Position 0 is the empty-state header, so list position p maps to inviteList
                // index p-1. A tap on the header gives -1 and is ignored.
                int itemPosition=position-1;
				if(itemPosition>=0){
					Intent intent = new Intent(context, TalentPoolInviteDetailActivity.class);
					 InviteListResponseBean item = inviteList.get(itemPosition);
					 if(item!=null){
						 // The whole arrays are passed together with clickIndex, so the detail
						 // screen receives the state of every row, not just the tapped one.
						 intent.putExtra("invitationIds", invitationIds);
						 intent.putExtra("invitationExpired", invitationExpired);
						 intent.putExtra("invitationStatus", invitationStatus);
						 intent.putExtra("invite_type", inviteType);
						 intent.putExtra("classname", "TalentPoolInviteListFragment");
						 intent.putExtra("clickIndex", itemPosition);
						 if(!item.isRead()){
							 item.isHandled();
						 }
						// Request code 1 is the one onActivityResult checks before restoring the
						// scroll position.
						startActivityForResult(intent, 1);
					 }
				}
			}

		});

		listView.setMenuCreator(new SwipeMenuCreator() {
            
            @Override
            public void create(SwipeMenu menu) {
                // The menu has exactly one item, so menu index 0 in the click listener below is
                // always this delete button.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(160);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        });
		
		// 侧滑菜单点击事件
		listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The empty-list check keeps get() from throwing when a menu click arrives after
                // the list was cleared.
                if(index == 0 &&inviteList!=null&&!inviteList.isEmpty()){
                	InviteListResponseBean item=inviteList.get(position);
                	deleteInvite(item);
                }
                return false;
            }
    
        });
 
		
		// 左右滑动listener
		listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) { 
            	// swipe start
            }

            @Override
            public void onSwipeEnd(int position) { 
            	// swipe end
            }
        });
		// A pull-down resets to page 1 and replaces the list. onLoadMore does nothing, so further
		// pages come only from the footer or from LoadNextEvent.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				page = 1;
				loadData(1);
			}
	
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		footerClickView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible progress bar means a request is already running, so a repeated tap
				// cannot increment page twice.
				if (footerProgressView.getVisibility() == View.VISIBLE) {
					return;
				}
				
				footerMoreText.setVisibility(View.GONE);
				footerProgressView.setVisibility(View.VISIBLE);
				if (hasMore) {
					page++;
					isRefresh = false;
					loadData(page);
				}
			}
		});
		
	}
	
	private void initFooter() {
		
		// The cast requires context to be an Activity.
		footerView = (( Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgressView = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		
		// Added and then removed at once, so the footer starts hidden and appears only after
		// setFooterVisible(true).
		listView.addFooterView(footerView);// 默认先添加footerview
		listView.removeFooterView(footerView);
		
	}
	
	
	/**
	 * 设置邀请列表类型
	 * @param type 1-未读  2-未处理 3-已处理
	 */
    public void setInviteType(int type) {
    	// Must be called before onCreate for the adapter to receive the type, since initListView
    	// reads it there.
    	inviteType=type;
	}
	/**
	 * The parameter shadows the page field, and callers keep the field equal to the value they
	 * pass.
	 */
	private void loadData(int page) {
		RequestData requestData = new RequestData();
		requestData.type=inviteType;//1-未读  2-未处理 3-已处理
		requestData.page = page;
		// The same 30 is the threshold below which onSuccess treats a page as the last one.
		requestData.pageSize = 30;
		// Built with TypeToken so the generic element type, which erasure would otherwise drop,
		// reaches the request as responseType.
		Type resType = new TypeToken<ArrayList<InviteListResponseBean>>() {
		}.getType();

		RequestOptions requestOptions = new RequestOptions();
		// No toast for list loads, because failures are shown in the empty-state header instead.
		requestOptions.showToast = false;
		requestOptions.responseType = resType;

		RequestManager.getInstance().postRequest(ApiUrls.INVITE_LIST, requestData, NewResponseListBean.class, requestOptions,
				context, new HttpCallback<NewResponseListBean>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(NewResponseListBean result) {

						if(refreshLayout!=null){
							refreshLayout.refreshFinish(0);
						}
						if(result!=null){
							hasMore = true;
							footerProgressView.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);//有数据
							// The list is cleared only once the response has arrived, so old rows
							// stay visible during a refresh. A null result leaves them untouched.
							if (isRefresh && inviteList != null && inviteList.size() > 0) {
								inviteList.clear();
							}
							ArrayList<InviteListResponseBean> array = (ArrayList<InviteListResponseBean>) result.responseList;
							if (array != null) {
								inviteList.addAll(array);
								// Rebuilt from the full list after each append. Example: 30 rows
								// already loaded plus a 12-row page gives arrays of length 42.
								invitationIds=new int[inviteList.size()];
								invitationExpired=new boolean[inviteList.size()];
								invitationStatus=new int[inviteList.size()];
							 
								int inviteListSize=inviteList.size();
								for(int i=0;i<inviteListSize;i++){
									invitationIds[i]=inviteList.get(i).getInvitationId();
									invitationExpired[i]=inviteList.get(i).isExpired();
									invitationStatus[i]=inviteList.get(i).getIsAccept();
								}
								
								// Example: a 30-row page shows the footer, while a 12-row page
								// hides it. The footer count is what the LoadNextEvent handler
								// checks to decide whether another page exists.
								if (array.size() < 30) {
									setFooterVisible(false);
								} else {
									setFooterVisible(true);
								}
	
							} else {
								setFooterVisible(false);
							}
	
							adapter.notifyDataSetChanged();
							// An empty page from a LoadNextEvent is answered with an empty event.
							// An empty refresh shows the empty state with text chosen by
							// inviteType. A footer-tap load that returns nothing only hides the
							// footer.
							if (array == null || array.size() <= 0) {

								if (loadingMore) {
									loadingMore = false;
									LoadNextEmptyEvent event = new LoadNextEmptyEvent();
									EventBus.getDefault().post(event);
								} else if (isRefresh) {
									emptyLayout.setVisibility(View.VISIBLE);
									if(inviteType==1){
										emptyTipView.setText(context.getResources().getString(R.string.invite_empty_new));
									}else  if(inviteType==2){
										emptyTipView.setText(context.getResources().getString(R.string.invite_empty_unhandled));
									}else  if(inviteType==3){
										emptyTipView.setText(context.getResources().getString(R.string.invite_empty_handled));
									}
								
								}
								// Returning here skips the success event below.
								return;
							} else if (loadingMore) {
								loadingMore = false;
								LoadNextSuccessEvent event = new LoadNextSuccessEvent();
								event.classname = "TalentPoolInviteListFragment";
								EventBus.getDefault().post(event);
							}

						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						if(refreshLayout!=null){
							refreshLayout.refreshFinish(1);
						}
						// If a refresh fails, the error goes in the empty-state header. If a
						// load-more fails, page steps back so the next try fetches the same page,
						// and the footer shows its text again.
						if (isRefresh) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyTipView.setText( "糟糕，网络罢工了\n请检查网络设置或稍后重试");
						} else {
							// Written with the outer class because loadData's parameter named page
							// shadows the field here.
							TalentPoolInviteListFragment.this.page--;
							footerProgressView.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailed(String msg) {
						super.onFailed(msg);

						if (isRefresh) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyTipView.setText( "糟糕，网络罢工了\n请检查网络设置或稍后重试");
						} else {
							TalentPoolInviteListFragment.this.page--;
							footerProgressView.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
						}
						if(refreshLayout!=null){
							refreshLayout.refreshFinish(1);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Hides the loading indicator that lazyLoad or deleteInvite turned on.
						hideLoading();
					}
				});

	}

	/**
	 *  删除邀请
	 * @param inviteBean 要删除的邀请
	 */
    private void deleteInvite(final InviteListResponseBean inviteBean) {
        // Runs after the user taps the swipe-menu delete button. The row is removed locally only
        // after the server reports success.
        showLoading();
        DeleteHrInviteRequestBean requestBean=new DeleteHrInviteRequestBean();
        requestBean.invitationId=inviteBean.getInvitationId();
		RequestOptions options = new RequestOptions();
		// Unlike list loads, this request leaves showToast on.
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.DELETE_HR_INVITE, requestBean, BaseResponse.class, options, context,
				new HttpCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						BaseResponse result = (BaseResponse) object;

						handleDeleteResult(result);

					}

					@SuppressWarnings("unchecked")
					public void handleDeleteResult(BaseResponse result) {
						// Only code 0 counts as success. The arrays are then rebuilt so their
						// indices stay aligned with the shortened list.
						if (result != null && result.code == 0) {
							if (inviteList != null && !inviteList.isEmpty()) {
								inviteList.remove(inviteBean);
								invitationIds=new int[inviteList.size()];
								invitationExpired=new boolean[inviteList.size()];
								invitationStatus=new int[inviteList.size()];
								for(int i=0;i<inviteList.size();i++){
									invitationIds[i]=inviteList.get(i).getInvitationId();
									invitationExpired[i]=inviteList.get(i).isExpired();
									invitationStatus[i]=inviteList.get(i).getIsAccept();
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							// A null result or any non-zero code shows a failure toast and leaves
							// the list unchanged.
							ToastFactory.showToast(context, "删除失败");
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}


	/**
	 * 设置是否显示footer
	 * @param visible 是否显示
	 */
	 private void setFooterVisible(boolean visible) {
			// Removing the footer before adding it keeps it from being added twice when several
			// full pages arrive in a row. A failure to remove is only logged.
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
	 
	/***********************************
	 * Inner Class
	 ********************************************/

	class RequestData extends BaseRequest {
		int type;//1-未读  2-未处理 3-已处理
		int page;
		int pageSize;
	}

	public class  DeleteHrInviteRequestBean extends  BaseRequest {
			public int invitationId;
	}

	/**
	 * Resets to page 1 on pull-down in the same way as the layout's refresh listener, and does
	 * nothing on pull-up.
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

			isRefresh = true;
			page = 1;
			loadData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

		}
	}

	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 ActivityStack.getInstance().popFragment(this);
		 // Unregisters the receiver that onCreate registered on the same activity.
		 getActivity().unregisterReceiver(receiver);
	 }
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Restores the scroll position only for the detail screen started from an item tap,
	        // and only when it returned RESULT_OK.
	        if (1 == requestCode) {
	            if (Activity.RESULT_OK == resultCode && data != null) {
	                final int clickIndex=data.getIntExtra("clickIndex", 0);
	                // clickIndex counts inviteList rows, so list position clickIndex+1 allows for
	                // the header. Example: clickIndex 7 selects position 8. Indices below 4 scroll
	                // to position 0, the header. post defers the selection until after the list
	                // has laid out.
	                if(clickIndex>=4){
	                	listView.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	listView.requestFocusFromTouch();
		                        listView.setSelection(clickIndex + 1);
		                    }
		                });
	                }else{
	                	listView.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	listView.requestFocusFromTouch();
		                        listView.setSelection(0);
		                    }
		                });
	                }
	            }
	        }
		}
	 
	 /**
	  * 加载下一页
	  * 
	  * @param event 加载下一页事件
	  */
	 public void onEventMainThread(LoadNextEvent event) {
	     // Events are matched by both class name and invite type, so only the fragment showing the
	     // matching invite type answers.
	     if (event != null && event.classname.equals("TalentPoolInviteListFragment")&&event.type==inviteType) {
	         // A footer is present only after a full 30-row page, so more data may exist. With no
	         // footer, an empty event is posted at once and no request is made.
	         if (listView.getFooterViewsCount() != 0) {
	             loadingMore = true;
	             isRefresh = false;
	             page++;
	             loadData(page);
	         } else {
	             LoadNextEmptyEvent event1 = new LoadNextEmptyEvent();
	             EventBus.getDefault().post(event1);
	         }
	     }
	 }
}
