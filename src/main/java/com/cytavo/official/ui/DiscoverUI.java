/*
 * Shows a discovery screen: a pull-to-refresh list whose header holds an auto-rotating banner
 * pager and a grid of image cards, followed by paged feed cards. One request fills both the banner
 * and the grid, and another fetches feed pages of 30. Their responses come back through the
 * onEventMainThread overloads, which drop events whose request class is not this activity. The
 * shared fields currentPage and loadMode are set before each feed request and read when its
 * response arrives, which decides whether the list is replaced or extended. A Timer posts to the
 * main-thread handler every five seconds to advance the banner, and tapping a banner, card or feed
 * item opens its URL in WebViewActivity.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.DiscoverFeed;
import com.cytavo.official.bean.DiscoverFeedRequestBean;
import com.cytavo.official.bean.DiscoverInfo;
import com.cytavo.official.bean.DiscoverInfoResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.cytavo.official.widget.round.RoundRelativeLayout;
import com.cytavo.official.widget.round.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverUI extends BaseCustomTitleActivity {
	public final static int TYPE_REFRESH = 0;
	public final static int TYPE_LOAD_MORE = 1;
	/**
	 * Converted to pixels in refreshGridCards and used both as the card container's padding and as
	 * the gap counted once per column edge.
	 */
	private static final int PADDING_DP = 20; // 区块内上下左右间距
	private static final int ITEM_SPACING_DP = 5; // 栏目左右间距
	/**
	 * Page size sent with each feed request; a response shorter than this is treated as the last
	 * page and hides the load-more footer.
	 */
	private static final int PAGE_SIZE = 30;
	// banner 跳转类型
	private static final int REDIRECT_TYPE_WEB = 0; // 跳转到网页
	@SuppressWarnings("unused")
	private static final int REDIRECT_TYPE_NATIVE = 1;
	private static final int REDIRECT_TYPE_WITH_UID = 12;// 跳转到网页，url后带上uid参数
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions gridOptions;
	private DisplayImageOptions feedOptions;
	private List<DiscoverInfo> bannerList = new ArrayList<DiscoverInfo>();
	private List<DiscoverInfo> gridList = new ArrayList<DiscoverInfo>();
	private List<DiscoverFeed> feedList = new ArrayList<DiscoverFeed>();
	/**
	 * Feed pages start at 1. The page is reset to 1 on pull-down and incremented before each
	 * load-more request.
	 */
	private int currentPage = 1;
	/**
	 * Read when a feed response arrives: TYPE_REFRESH replaces feedList and TYPE_LOAD_MORE appends
	 * to it. The first load in onCreate relies on this default.
	 */
	private int loadMode = TYPE_REFRESH;
	private LinearLayout backButton;
	private TextView titleView;
	private ListView listView;
	private FeedAdapter feedAdapter;
	private RelativeLayout bannerContainer;
	private ViewPager bannerPager;
	private CirclePageIndicator pageIndicator;
	private BannerAdapter bannerAdapter;
	private LinearLayout cardContainer;
	private GridLayout gridLayout;
	private View loadMoreView;
	private View progressBar;
	private TextView moreText;
	private View errorView;
	private View footerView;
	private ImageLoader imageLoader;
	private AppPreferences userConfig;
	private int screenWidth;
	/**
	 * Both are null while no rotation runs; startBannerTimer always creates fresh ones because a
	 * cancelled java.util.Timer cannot be scheduled again.
	 */
	private Timer timer;
	private TimerTask task;
	private static final int BANNER_INTERVAL_MS = 5000;// 轮播间隔

	// 定时器 起效应。
	private Handler handler = new Handler() {
		// Runs on the main thread for each timer tick and advances one page, wrapping from the
		// last banner to the first. With 3 banners, page 2 goes to 0 and page 0 goes to 1. The
		// current page is read from the indicator bound to the pager in initBanner.
		public void handleMessage(Message msg) {
			int currentItem = pageIndicator.getmCurrentPage();
			if (currentItem == bannerList.size() - 1) {
				bannerPager.setCurrentItem(0);
			} else {
				bannerPager.setCurrentItem(currentItem + 1);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_fragment);
		// The banner height and the grid card sizes are both derived from the full screen width in
		// pixels.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		imageLoader = ImageLoader.getInstance();
		bannerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default1)
				.showImageForEmptyUri(R.drawable.discover_default1).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		gridOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default2)
				.showImageForEmptyUri(R.drawable.discover_default2).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		feedOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default3)
				.showImageForEmptyUri(R.drawable.discover_default3).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		userConfig = AppPreferences.getInstance(mContext);
		// Order matters: initViews obtains listView, which initHeader adds the header to;
		// setBannerHeight needs bannerContainer from the header; and the adapter is set only after
		// headers and footers exist.
		initViews();
		initHeader();
		setBannerHeight();
		initBanner();
		initAdapterAndLoad();
		bindListeners();
	}

	@Override
	public void onDestroy() {
		// The timer is stopped before the handler is cleared, so no new tick can enqueue a message
		// after removeCallbacksAndMessages.
		stopBannerTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.tab_discover);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listView = mPullToRefreshListView.getRefreshableView();
		// 下拉刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 尾部留白
		View nearbyFooterView = LayoutInflater.from(mContext).inflate(R.layout.discover_footer, null);
		// Two footers are added: a spacer, then the load-more footer, which stays GONE until the
		// first feed response makes it visible.
		listView.addFooterView(nearbyFooterView);
		// 尾部加载更多
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		loadMoreView = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}

	private void initHeader() {
		View header = LayoutInflater.from(mContext).inflate(R.layout.discover_header, null);
		bannerContainer = (RelativeLayout) header.findViewById(R.id.viewpager_container);
		bannerPager = (ViewPager) header.findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) header.findViewById(R.id.pager_indicator);
		cardContainer = (LinearLayout) header.findViewById(R.id.cardContainer);
		gridLayout = (GridLayout) header.findViewById(R.id.grid_layout);
		// The header is added here, before initAdapterAndLoad calls setAdapter, because older
		// ListView versions reject header views added after the adapter.
		listView.addHeaderView(header);
	}

	private void setBannerHeight() {
		ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
		// The banner area is a third of the screen width, e.g. a screen 1080 px wide gives a
		// banner 360 px high.
		lp.height = screenWidth / 3;
		bannerContainer.setLayoutParams(lp);
	}

	// 设置banner
	private void initBanner() {
		bannerAdapter = new BannerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		pageIndicator.setViewPager(bannerPager);
		loadBanner();
	}

	private void initAdapterAndLoad() {
		// This guard keeps a single adapter instance if the method runs again.
		if (feedAdapter == null) {
			feedAdapter = new FeedAdapter();
			listView.setAdapter(feedAdapter);
		}
		// The dialog is closed by the feed request's state event or network-error event.
		showLoadingDialog();
		loadFeeds(currentPage);
	}

	private void refreshGridCards() {
		int childCount = gridLayout.getChildCount();
		// 界面上未添加或者数量不对，重新按照返回数据布局
		if (childCount == 0 || gridLayout.getChildCount() != gridList.size()) {
			gridLayout.removeAllViews();
			int padding = DensityUtil.dip2px(mContext, PADDING_DP);
			cardContainer.setPadding(padding, padding, padding, padding);
			int itemPadding = DensityUtil.dip2px(mContext, ITEM_SPACING_DP);
			// Width per card is the screen minus one padding on each column edge, split across the
			// columns; e.g. 1080 px wide, 60 px padding and 3 columns gives (1080 - 60*4) / 3 =
			// 280 px.
			int itemSize = (screenWidth - padding * (gridLayout.getColumnCount() + 1)) / gridLayout.getColumnCount();
			for (int i = 0; i < gridList.size(); i++) {
				ImageView item = new ImageView(mContext);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				item.setPadding(itemPadding, 0, itemPadding, 0);
				GridLayout.LayoutParams glp = new GridLayout.LayoutParams();
				glp.width = itemSize;
				// Subtracting both side paddings makes the image area square: with 15 px item
				// padding, 280 - 2*15 = 250 px wide and 250 px high.
				glp.height = itemSize - (2 * itemPadding);
				DiscoverInfo discover = gridList.get(i);
				item.setLayoutParams(glp);
				// The click handler reads the item back from the tag, so rebinding the tag in the
				// reuse branch changes what a click opens.
				item.setTag(discover);
				gridLayout.addView(item);
				imageLoader.displayImage(discover.picUrl, item, gridOptions);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DiscoverInfo discoverInfo = (DiscoverInfo) v.getTag();
						if (discoverInfo != null) {
							redirect(discoverInfo.id, discoverInfo.redirectType, discoverInfo.redirectUrl);
						}
					}
				});
			}
		} else {
			for (int i = 0; i < gridList.size(); i++) {
				// The reuse branch casts every child to ImageView and indexes by gridList
				// position, relying on the children built by the branch above and on equal counts.
				ImageView gridImage = (ImageView) gridLayout.getChildAt(i);
				DiscoverInfo discoverInfo = gridList.get(i);
				gridImage.setTag(discoverInfo);
				imageLoader.displayImage(discoverInfo.picUrl, gridImage, gridOptions);
				gridImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DiscoverInfo discoverInfo = (DiscoverInfo) v.getTag();
						if (discoverInfo != null) {
							redirect(discoverInfo.id, discoverInfo.redirectType, discoverInfo.redirectUrl);
						}
					}
				});
			}
		}

	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// pull down & pull up refresh listener
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is incremented before the request, and the new value is sent.
				currentPage++;
				loadMode = TYPE_LOAD_MORE;
				loadFeeds(currentPage);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the banner and grid as well as resetting the feed to page 1.
				loadBanner();
				currentPage = 1;
				loadMode = TYPE_REFRESH;
				loadFeeds(currentPage);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include the header views, so feed items start after them and the
				// footers come after the last feed item.
				int index = position - listView.getHeaderViewsCount();
				if (index >= 0 && index < feedList.size()) {
					DiscoverFeed discoverFeed = feedList.get(index);
					if (discoverFeed != null) {
						openWebPage(discoverFeed.redirectType, discoverFeed.redirectUrl);
					}
				}
			}
		});

		// 加载更多
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taps are ignored while a load is in progress, which the visible progress bar
				// indicates.
				if (progressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				// 仅在分块数据已加载后才请求下一页
				if (gridList != null && gridList.size() > 0) {
					// The text is swapped for the spinner until the request's state or error event
					// restores both.
					moreText.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					currentPage++;
					loadMode = TYPE_LOAD_MORE;
					loadFeeds(currentPage);
				}
			}
		});
	}

	private void loadBanner() {
		// A single request returns both banner and grid data, which the DiscoverInfoResponseBean
		// overload below handles.
		mHttpExecutor
				.request(ApiUrls.API_HOST + ApiUrls.DISCOVER_INFO, new BaseRequest(), DiscoverInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(DiscoverInfoResponseBean respBean) {
		// Events are broadcast, so only responses to requests made by this activity class are
		// handled.
		if (respBean == null || respBean.requestParams.clazz != this.getClass()) {
			return;
		}
		// 加载冲浪banner
		if (respBean.headDiscover != null) {
			bannerList.clear();
			bannerList.addAll(respBean.headDiscover);
			// The adapter returns POSITION_NONE, so every page is rebuilt from the new list.
			bannerAdapter.notifyDataSetChanged();
			// 开启动画效果
			if (bannerList.size() > 1) {
				// With one banner nothing rotates. On each refresh, startBannerTimer stops the
				// running timer before starting a new one, so timers never stack.
				startBannerTimer();
			}
		}
		// 加载分块
		if (respBean.fixDiscover != null) {
			gridList.clear();
			gridList.addAll(respBean.fixDiscover);
			refreshGridCards();
		}
	}

	private void loadFeeds(int page) {
		RequestOptions requestOptions = new RequestOptions();
		// TypeToken captures the generic ArrayList<DiscoverFeed> type, which a class literal
		// cannot express, and passes it as the response type.
		Type t = new TypeToken<ArrayList<DiscoverFeed>>() {
		}.getType();
		requestOptions.responseType = t;
		DiscoverFeedRequestBean request = new DiscoverFeedRequestBean();
		request.page = page;
		request.pageSize = PAGE_SIZE;
		mHttpExecutor.request(ApiUrls.API_HOST + ApiUrls.DISCOVER_FEED, request, DiscoverFeed.class, this,
				requestOptions);
	}

	public void onEventMainThread(NewResponseListBean<DiscoverFeed> respListBean) {
		if (respListBean == null || respListBean.requestParams.clazz != this.getClass()) {
			return;
		}
		if (respListBean.responseList != null) {
			// The branch follows loadMode as set by the most recent feed request.
			switch (loadMode) {
			case TYPE_REFRESH:
				feedList.clear();
				feedList.addAll(respListBean.responseList);
				feedAdapter.notifyDataSetChanged();
				break;
			case TYPE_LOAD_MORE:
				feedList.addAll(respListBean.responseList);
				feedAdapter.notifyDataSetChanged();
				break;
			}
			footerView.setVisibility(View.VISIBLE);
			// A full page of 30 keeps the load-more footer, while a shorter page such as 12 items
			// removes it as the last page.
			if (respListBean.responseList.size() < PAGE_SIZE) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
		}
	}

	private void setFooterVisible(boolean show) {
		if (show) {
			try {
				// Removing the footer first keeps it from being added twice when consecutive pages
				// are full; a failure there is only logged.
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!show) {
			listView.removeFooterView(footerView);
		}
	}

	public void onEventMainThread(RequestStateEvent event) {

		if (event.requestParams == null || event.requestParams.clazz != this.getClass()) {
			return;
		}
		switch (event.state) {
		// For the feed URL, states 1 and 2 both end the pull gesture, close the dialog and restore
		// the load-more text. Banner requests and other states change nothing here.
		case 1:
		case 2:
			if (event.requestParams.url.equals(ApiUrls.API_HOST + ApiUrls.DISCOVER_FEED)) {
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				closeLoadingDialog();
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		if (event.requestParams.clazz != this.getClass()) {
			return;
		}
		// Only a failed feed request stops the refresh indicator and closes the dialog. The
		// empty-view and footer reset below run for any failed request from this activity.
		if (event.requestParams.url.equals(ApiUrls.API_HOST + ApiUrls.DISCOVER_FEED)) {
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			closeLoadingDialog();
		}
		if (feedList.isEmpty()) {
			// The error view is inflated once and reused as the list's empty view, which appears
			// only while the list has no items.
			if (errorView == null) {
				errorView = LayoutInflater.from(mContext).inflate(R.layout.network_error, null);
			}
			mPullToRefreshListView.setEmptyView(errorView);
		}
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
	}

	private void redirect(int id, int redirectType, String redirectUrl) {
		// A uid-redirect item gets the uid appended as a query, e.g. ".../page" becomes
		// ".../page?uid=123", and is then opened as a web page.
		if (redirectType == REDIRECT_TYPE_WITH_UID) {
			redirectUrl = redirectUrl + "?uid=" + userConfig.getUid();
			redirectType = REDIRECT_TYPE_WEB;
		}
		openWebPage(redirectType, redirectUrl);
	}

	/**
	 * 跳转到web页面
	 */
	private void openWebPage(int redirectType, String redirectUrl) {
		// Only REDIRECT_TYPE_WEB opens anything. Banner and feed clicks call this directly without
		// going through redirect, so their other types do nothing.
		switch (redirectType) {
		case REDIRECT_TYPE_WEB:
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("url", redirectUrl);
			intent.putExtra("hasShareBtn", true);
			startActivity(intent);
			break;
		}
	}

	/**
	 * BannerAdapter 冲浪bannerAdapter
	 */
	final class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate its pages after notifyDataSetChanged, so new
			// banner data is shown.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			DiscoverInfo discoverInfo = bannerList.get(position);
			// The banner's DiscoverInfo is kept as the tag so the click listener can read it back.
			imageView.setTag(discoverInfo);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DiscoverInfo bannerInfo = (DiscoverInfo) v.getTag();
					if (bannerInfo != null) {
						openWebPage(bannerInfo.redirectType, bannerInfo.redirectUrl);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(discoverInfo.picUrl, imageView, bannerOptions);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			container.removeView((View) object);
		}
	}

	/**
	 * FeedViewHolder 卡片ViewHolder
	 */
	static final class FeedViewHolder {
		public RoundRelativeLayout cardLayout;
		public ImageView itemImage;
		public TextView titleView;
		public TextView descriptionView;
		public RoundTextView buttonView;
	}

	/**
	 * FeedAdapter 列表Adapter
	 */
	final class FeedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return feedList.size();
		}

		@Override
		public Object getItem(int position) {
			return feedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedViewHolder viewHolder = null;
			// A new row inflates its layout and looks up its child views once; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_feed_item, null);
				viewHolder = new FeedViewHolder();
				viewHolder.cardLayout = (RoundRelativeLayout) convertView.findViewById(R.id.item_layout);
				viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.item_img);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
				viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.item_description);
				viewHolder.buttonView = (RoundTextView) convertView.findViewById(R.id.item_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FeedViewHolder) convertView.getTag();
			}
			DiscoverFeed feed = feedList.get(position);
			// Colors arrive with a 0x prefix that is rewritten to #, e.g. "0xFF8800" becomes
			// "#FF8800" for Color.parseColor, which throws on a value in any other format.
			viewHolder.cardLayout.setColor(Color.parseColor(feed.backGroundColor.replace("0x", "#")));
			imageLoader.displayImage(feed.picUrl, viewHolder.itemImage, feedOptions);
			viewHolder.titleView.getPaint().setFakeBoldText(true);
			viewHolder.titleView.setText(feed.title);
			viewHolder.descriptionView.setText(feed.subTitle);

			viewHolder.buttonView.setColor(Color.parseColor(feed.buttonColor.replace("0x", "#")));
			viewHolder.buttonView.setText(feed.buttonTitle);
			return convertView;
		}
	}

	/**
	 * banner 动画效应
	 */
	private void startBannerTimer() {
		// 避免重复开启
		stopBannerTimer();
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				handler.obtainMessage().sendToTarget();
			}
		};
		// The first tick comes after 5 s and then one every 5 s. Each tick only posts a message,
		// because TimerTask runs on the timer's own thread and must not touch views.
		timer.schedule(task, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS);

	}

	private void stopBannerTimer() {
		if (timer != null) {
			// Both the timer and the task are cancelled and nulled, so a later start always builds
			// fresh ones.
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

}
