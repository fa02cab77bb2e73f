/*
 * Runs one search screen over four result kinds (positions, companies, people, campus
 * recruitment), chosen through a drop-down menu and kept in searchType. Typing in the search box
 * shows fixed "search for" rows plus server suggestions. Submitting, or tapping a suggestion,
 * history entry or hot word, fills the per-type request bean and sends it through mHttpExecutor.
 * Replies come back as EventBus onEventMainThread overloads chosen by response type; these fill
 * the per-type lists and adapters, replacing them on page 1 and appending on later pages.
 * Internship positions use a separate GET whose callback reports to uiHandler. Picks in the four
 * filter slots return through onDictItemClick, which uses lastClickedViewId to tell which slot was
 * tapped. Per-type keyword history is stored by user id through DataCacheManager.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.CampusAdapter;
import com.cytavo.official.adapters.CompanyAdapter2;
import com.cytavo.official.adapters.JobListAdapter4;
import com.cytavo.official.adapters.KeywordHistoryAdapter;
import com.cytavo.official.adapters.PersonAdapter;
import com.cytavo.official.adapters.PositionListAdapter3;
import com.cytavo.official.adapters.SuggestListAdapter;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.bean.CorpSearchKeyword;
import com.cytavo.official.bean.HotSoWordsRequestBean;
import com.cytavo.official.bean.HotSoWordsResponseBean;
import com.cytavo.official.bean.PersonSearchKeyword;
import com.cytavo.official.bean.PositionSearchKeyword;
import com.cytavo.official.bean.SearchCampusResponseBean;
import com.cytavo.official.bean.SearchCompanyResponseBean;
import com.cytavo.official.bean.SearchJobResponseBean;
import com.cytavo.official.bean.SearchPersonsResponseBean;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.bean.SearchSuggestResponseBean;
import com.cytavo.official.bean.Search_CampusRequestBean;
import com.cytavo.official.bean.Search_CompanyRequestBean;
import com.cytavo.official.bean.Search_PersonRequestBean;
import com.cytavo.official.bean.Search_PositionRequestBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.bean.XiaozhaoSearchKeyword;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.ResumeStatusDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.CompanyFollowEvent;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.JobApplyEvent;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.PersonConnectBean;
import com.cytavo.official.eventbus.ProfessionalProfileUnCompleteEvent;
import com.cytavo.official.eventbus.ProjectFavEvent;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.EeSearchMenuDialog;
import com.cytavo.official.widget.LabelsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索页：职位、公司、人脉、校招
 */
public class EeSearchActivity extends BaseCustomTitleActivity implements OnClickListener, OnItemClickListener, DeleteListener3, DictDialogCallbacks.OnDictItemClickListener {

	/**
	 * The STATE_ values pick which of the empty, error and blank overlays setStateView shows.
	 * STATE_CONTENT hides all three so the result list shows through.
	 */
	private static final int STATE_EMPTY = 1;  	//空数据状态
	private static final int STATE_ERROR = 2;   //网络错误状态
	private static final int STATE_BLANK = 3;  	//空白状态
	private static final int STATE_CONTENT = 0; 			//有数据状态

	/**
	 * The SEARCH_TYPE_ values are stored in searchType, read from the "intent_search_type" extra,
	 * and sent as the type in HotSoWordsRequestBean, so they must stay as the server and the
	 * calling screens expect.
	 */
	public static final int SEARCH_TYPE_COMPANY = 1;  		//公司
	/**
	 * Feeds MAX_HISTORY_SIZE. loadSearchHistory keeps at most this many entries per search type
	 * and deletes the rest from storage.
	 */
	private static final int DEFAULT_HISTORY_LIMIT = 10; 	//历史记录条数
	public static final int SEARCH_TYPE_POSITION = 2;			//职位
	public static final int SEARCH_TYPE_PERSON = 3;			//人脉
	public static final int SEARCH_TYPE_CAMPUS = 4;			//校招
	
	/**
	 * Stamped into LoadNextSuccessEvent.classname. A LoadNextEvent is acted on only when its
	 * classname equals this tag, so load-next requests meant for other screens are ignored here.
	 */
	private static final String CLASS_NAME_TAG = "SearchActivity";	// 搜索页面
	private ImageView arrowImageView;
	private LabelsView hotWordsLabels;
	private View emptyLayout;// 空数据提示view
	private View errorLayout;// 出错提示view
	private View blankLayout;// 空白布局
	private TextView emptyText;// 空数据提示文字控件
	/**
	 * Backs keywordAdapter in hotWordsListView. loadHistoryKeywords clears and refills it in place
	 * for the current searchType, so the adapter keeps the same list object.
	 */
	private List<BaseSearchKeyword> historyKeywords = new ArrayList<BaseSearchKeyword>();// 历史搜索词
	private KeywordHistoryAdapter keywordAdapter;// 历史搜索词适配器
	/**
	 * Holds only hot words of at most 9 characters. The click listener on each label reads this
	 * list by index, so it must stay in the same order as the children of hotWordsLabels.
	 */
	private ArrayList<String> hotWords = new ArrayList<String>();// 热搜词
	private CompanyAdapter2 companyAdapter; // 公司适配器
	private JobListAdapter4 positionAdapter; // 职位适配器
	private PersonAdapter personAdapter; // 人脉适配器
	private CampusAdapter campusAdapter; // 校招适配器
	private SuggestListAdapter suggestAdapter;// 搜索建议适配器
	
	/**
	 * Holds only the page most recently returned by the internship filter request, while
	 * positionFilterList collects every page. uiHandler uses this page's size to decide whether
	 * another page exists.
	 */
	private List<SearchPositionBean> positionFilterResult;	//职位筛选请求本页返回的列表
	private PositionListAdapter3 positionFilterAdapter;//筛选后的职位适配器
	private View typeLayout;
	private View typeButton;
	private EeSearchMenuDialog menuDialog;
	/**
	 * These four filter slots are shared by every search type, and their labels and dialogs depend
	 * on searchType. For example, the first slot is job type for positions, city for companies,
	 * industry for people and project type for campus.
	 */
	private View positionTypeLayout,addressLayout,salaryLayout,workYearsLayout;
	private TextView typeTextView,positionTypeText,addressText,salaryText,workYearsText;
	private EditText searchEditText;// 输入框
	private View cancelLayout;// 取消布局
	private ImageView deleteButton;// 删除输入内容按钮
	private View searchResultLayout;// 搜索结果的父布局
	
	private View hotWordsHeaderView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView resultListView;// 结果列表
	private ListView suggestListView;// 搜索建议列表
	private ListView hotWordsListView;// 热搜词列表
		
	/**
	 * Each result list is handed to its adapter in initAdapters and afterwards only cleared and
	 * refilled, never reassigned, so the adapters stay bound to the live data.
	 */
	private List<SearchCompanyResponseBean.Corp> companyList = new ArrayList<SearchCompanyResponseBean.Corp>();// 公司列表数据
	private List<SearchJobResponseBean.Job> jobList = new ArrayList<SearchJobResponseBean.Job>();// 职位列表数据
	private List<SearchPersonsResponseBean.Person> personList = new ArrayList<SearchPersonsResponseBean.Person>();// 人脉列表数据
	private List<SearchCampusResponseBean.Campus> campusList = new ArrayList<SearchCampusResponseBean.Campus>();// 校招列表数据
	private List<SuggestBean> suggestList = new ArrayList<SuggestBean>();// 搜索建议数据
	private List<SearchPositionBean> positionFilterList = new ArrayList<SearchPositionBean>();		//职位列表筛选数据
	
	/**
	 * Length of keyword after spaces are removed. Zero means the box is empty or holds only
	 * spaces, which sends the screen back to the history and hot-word view.
	 */
	private int keywordLength = 0;// 输入内容长度（去掉空格）
	/**
	 * Search box text with every space removed, refreshed on each edit. setSearchTypeUi, the
	 * filter events and the internship request take their keyword from here, while an IME search
	 * uses the trimmed text instead.
	 */
	private String keyword = ""; // 搜索关键字
	/**
	 * Defaults to positions. onCreate replaces it from the intent, and the menu dialog changes it.
	 * It picks the request bean, endpoint, adapter and slot meaning throughout.
	 */
	private int searchType = SEARCH_TYPE_POSITION;// 搜索类型，默认为搜索职位
	/**
	 * Job type constants are compared with dictionary item ids from the job type dialog
	 * (onDictItemClick assigns item.id straight to positionJobType) and with
	 * SearchContentEvent.jobType. Only JOB_TYPE_PRACTICE (3) is routed to the internship filter
	 * endpoint; 0, 1 and 4 go to JOB_SEARCH_URL.
	 */
	private final int JOB_TYPE_NONE = 0;// 职位类型——不限
	private final int JOB_TYPE_FULL_TIME = 1;// 职位类型——全职
	private final int JOB_TYPE_PRACTICE = 3;// 职位类型——实习
	private final int JOB_TYPE_PART_TIME = 4;// 职位类型——兼职
	/**
	 * Decides the endpoint, adapter and list used for positions. A value outside the four
	 * constants makes searchPosition send nothing, because its switch has an empty default.
	 */
	private int positionJobType = JOB_TYPE_NONE;// 当前职位类型

	/**
	 * The initial* fields are read from intent extras in onCreate and used by searchKeyword to
	 * prefill the position filters and their labels for the first search.
	 */
	private String initialKeyword;// intent传入的搜索关键字
	private int initialCityId;
	private int initialJobType;
	private int initialPositionFunction;
	private String initialPositionFunctionName;

	private Animation arrowUpAnimation;
	private Animation arrowDownAnimation;

	/** JSON请求参数 ***/
	private Boolean isSearchPending = false;
	/**
	 * The request beans live in fields because paging, pull-to-refresh, the reload button and
	 * filter picks resend the same bean with a new page number. setSearchTypeUi replaces all of
	 * them with fresh beans that carry only the keyword.
	 */
	private Search_PositionRequestBean positionRequest = new Search_PositionRequestBean();// 搜索职位请求参数
	private Search_CompanyRequestBean companyRequest = new Search_CompanyRequestBean();// 搜索公司请求参数
	private Search_CampusRequestBean campusRequest = new Search_CampusRequestBean();// 搜索校招请求参数
	private Search_PersonRequestBean personRequest = new Search_PersonRequestBean();// 搜索人脉请求参数
	/**
	 * Created once in initAdapters and reused. Only its keyword changes before each requestSuggest
	 * call.
	 */
	private SuggestRq suggestRequest;// 搜索建议请求参数

	/**
	 * Mirrors the current position filter picks. It is passed to the advanced filter screen as
	 * "get_select_key" so choices made in the slots show there, and a SearchContentEvent coming
	 * back replaces it.
	 */
	private SearchContentEvent contentEvent = new SearchContentEvent(); 		// 筛选内容事件
	/**
	 * The people-search counterpart of contentEvent. It is passed to the advanced people filter
	 * and replaced when a PersonConnectBean event arrives.
	 */
	private PersonConnectBean personConnectEvent = new PersonConnectBean(); 	// 人脉筛选事件
	
	/**
	 * Parameters for the internship GET request. setSearchTypeUi rebuilds it, and so does a
	 * SearchContentEvent whose job type is internship. searchPositionFilter adds the page, size
	 * and keyword just before sending.
	 */
	private SearchPostion2RequestBean filterRequest = new SearchPostion2RequestBean();	//职位筛选请求参数

	/**
	 * Read once when the activity is constructed. A value of 0 adds the internship suggestion row;
	 * 1 hides the menu dialog's items; any nonzero value preselects index 3 in the job type
	 * dialog.
	 */
	private int userType = UserTypeManager.getInstance().getUserType();
	
	/**
	 * One-based page counter. The value 1 tells the response handlers to replace their list
	 * instead of appending. New searches, filter picks, pull-down and text edits reset it; the
	 * footer click and LoadNextEvent raise it.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as pageSize with every search. For internship results it also marks the last page: a
	 * page shorter than 30 means no more pages.
	 */
	private final int PAGE_SIZE = 30;										//请求条目数量
	private final int MAX_HISTORY_SIZE = DEFAULT_HISTORY_LIMIT;
	
	//职位列表筛选请求响应
	private final int MSG_POSITION_LOADED = 10001;		//职位列表
	/**
	 * These codes carry the internship filter outcome from the request callback to uiHandler,
	 * which updates the list, footer and overlays on the thread whose looper created the handler.
	 */
	private final int MSG_POSITION_EMPTY = 10002;		//职位空数据
	private final int MSG_NETWORK_ERROR =10003;			//网络异常

	/**
	 * Sent with a 100 ms delay after a menu pick. Each of the four just dismisses the menu dialog,
	 * so it closes after the new search type's UI has been applied.
	 */
	private final int MSG_SWITCH_POSITION = 1002;
	private final int MSG_SWITCH_CAMPUS = 1003;
	private final int MSG_SWITCH_COMPANY = 1004;
	private final int MSG_SWITCH_PERSON = 1005;
	
	/**
	 * Position of the last tapped result row. ProjectFavEvent and CompanyFollowEvent update the
	 * entry at this index instead of looking it up by id, so they act on the most recently opened
	 * campus or company row.
	 */
	private int selectedItemIndex;							//列表点击单元索引
	
	/**
	 * Added once as the list footer. setFooterVisible removes or re-adds it to show whether
	 * another page can be loaded by tapping.
	 */
	private View footerView;										//列表底部加载更多
	private View footerClickView;								//点击加载更多
	private View footerProgressView;							//加载中
	private TextView footerMoreText;							//”查看更多“
	/**
	 * A value of 0 means another position page may follow. It is set from isLastPage for job
	 * search replies and from page size for internship replies; LoadNextEvent checks it before
	 * asking for more.
	 */
	private int lastPageFlag;									//是否最后一页，0表示还有下一页
	
	/**
	 * True only between a LoadNextEvent and the next position reply. It decides whether the
	 * success event carries just the new page's jids and whether a LoadNext success or empty event
	 * is posted.
	 */
	private boolean isLoadingMore;							//是否为加载下一页事件发起的请求
	/**
	 * Position ids gathered after each non-empty position page. They are sent in
	 * LoadNextSuccessEvent when the page was requested through LoadNextEvent.
	 */
	private String[] jidArray;									//职位id
	/**
	 * Set on every onClick. onDictItemClick uses it to know which filter slot the picked item
	 * belongs to, and the initial value 0 makes it ignore a pick.
	 */
	private int lastClickedViewId;							//记录最后点击的布局id

	/**
	 * Handles the internship filter outcomes and the delayed menu dismissals. It is cleared in
	 * onDestroy so queued messages do not touch views afterwards.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SWITCH_COMPANY:
			case MSG_SWITCH_CAMPUS:
			case MSG_SWITCH_POSITION:
			case MSG_SWITCH_PERSON:
				menuDialog.dismissDialog();
				break;
			case MSG_POSITION_LOADED:
				// The callback has already appended the page to positionFilterList; this branch
				// ends the loading indicators, shows the footer in its "more" state and refreshes
				// the adapter.
				closeLoadingDialog();
				if(pullToRefreshListView != null){
					pullToRefreshListView.onRefreshComplete();
				}
				footerView.setVisibility(View.VISIBLE);
				footerProgressView.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				setStateView(STATE_CONTENT);
				positionFilterAdapter.notifyDataSetChanged();
				// For example, a page of 30 items sets lastPageFlag to 0 and keeps the footer; a
				// page of 12 sets it to 1 and removes the footer.
				if(positionFilterResult != null && positionFilterResult.size() >= PAGE_SIZE){
					lastPageFlag = 0;
					setFooterVisible(true);
				}else{
					lastPageFlag = 1;
					setFooterVisible(false);
				}
				
				//加载下一页
				if(positionFilterResult!=null&&positionFilterResult.size()>0){
					if(isLoadingMore){
						jidArray = new String[positionFilterResult.size()];
						for(int i=0,len=positionFilterResult.size();i<len;i++){
							jidArray[i] = positionFilterResult.get(i).jid;
						}
					}else{
						jidArray = new String[positionFilterList.size()];
						for(int i=0,len=positionFilterList.size();i<len;i++){
							jidArray[i] = positionFilterList.get(i).jid;
						}
					}
				}
				// Only a page requested through LoadNextEvent is reported back, with the tag so
				// the requesting screen can tell the reply is its own.
				if(isLoadingMore){
					isLoadingMore = false;
					LoadNextSuccessEvent nextSuccessEvent = new LoadNextSuccessEvent();
					nextSuccessEvent.jids = jidArray;
					nextSuccessEvent.classname = CLASS_NAME_TAG;
					EventBus.getDefault().post(nextSuccessEvent);
				}
				
				break;
			// An empty later page, for example page 3 after a footer tap, keeps the rows already
			// shown. Only an empty page 1 clears the list and shows the empty overlay.
			case MSG_POSITION_EMPTY:
				closeLoadingDialog();
				if(pullToRefreshListView != null){
					pullToRefreshListView.onRefreshComplete();
				}
				if(isLoadingMore){
					isLoadingMore = false;
					EventBus.getDefault().post(new LoadNextEmptyEvent());
				}
				if(pageIndex == 1){
					positionFilterList.clear();
					emptyText.setText("抱歉，没有找到符合条件的职位");
					setStateView(STATE_EMPTY);
				}
				break;
			// Clears the internship list and shows the error overlay, whose reload button resends
			// the current request bean.
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				if(pullToRefreshListView != null){
					pullToRefreshListView.onRefreshComplete();
				}
				positionFilterList.clear();
				setStateView(STATE_ERROR);
				break;
			}
		}
	};

	/**
	 * Shows at most one of the three overlays. An unknown state value leaves their visibility
	 * unchanged.
	 */
	private void setStateView(int state) {
		switch (state) {
		case STATE_CONTENT:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.GONE);
			break;
		case STATE_EMPTY:
			emptyLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.GONE);
			break;
		case STATE_ERROR:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			blankLayout.setVisibility(View.GONE);
			break;
		case STATE_BLANK:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			blankLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		Intent intent = getIntent();
		// mContext must be set before initViews, which inflates the hot-word header through
		// LayoutInflater.from(mContext).
		mContext = EeSearchActivity.this;
		initViews();
		initAnimations();

		if (intent != null) {									// intent携带的初始搜索参数
			// A missing extra falls back to position search. City, job type and function ids
			// default to 0, which the request-building code treats as "no limit".
			searchType = intent.getIntExtra("intent_search_type", SEARCH_TYPE_POSITION);
			initialKeyword = intent.getStringExtra("intent_search_keyword");
			initialCityId = intent.getIntExtra("intent_search_city_id", 0);
			initialJobType = intent.getIntExtra("intent_search_job_type", 0);
			initialPositionFunction = intent.getIntExtra("intent_search_position_function", 0);
			initialPositionFunctionName = intent.getStringExtra("intent_search_position_function_name");
			// Applies the type's labels and rebuilds every request bean. keyword is still empty at
			// this point, so the beans start without a keyword.
			setSearchTypeUi(searchType);
		}
		initListeners();
		initAdapters();
		// Without an initial keyword the screen opens on history and hot words. With one it goes
		// straight to results with the initial filters applied.
		if (TextUtil.isEmpty(initialKeyword)) {								// 请求热搜词
			requestHotWords();
		} else {															// 有初始关键词，直接展示搜索结果
			searchKeyword(initialKeyword);
			// searchKeyword builds its own request bean from its argument, so the field is set
			// afterwards only for later filter picks, type switches and the internship request.
			keyword = initialKeyword;
		}
	}
	
	/**
	 * 箭头旋转动画
	 */
	private void initAnimations() {
		// Rotates from 0 to -90 degrees around the view's own centre in 250 ms at constant speed.
		// setFillAfter keeps the end angle after the animation finishes, and the down animation
		// reverses it.
		arrowUpAnimation = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-90f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(250);
		arrowDownAnimation.setFillAfter(true);
	}
	
	/**
	 * 绑定控件
	 */
	private void initViews() {
		arrowImageView = (ImageView) findViewById(R.id.mArrowImageView);
		typeLayout = findViewById(R.id.type_layout);
		typeButton = findViewById(R.id.type_btn);
		cancelLayout = findViewById(R.id.cancelLayout);
		deleteButton = (ImageView) findViewById(R.id.del_btn);
		positionTypeLayout = findViewById(R.id.ll_postionType);
		addressLayout = findViewById(R.id.ll_addressLayout);
		salaryLayout = findViewById(R.id.ll_saleryLayout);
		workYearsLayout = findViewById(R.id.ll_workyearsLayout);
		typeTextView = (TextView) findViewById(R.id.type_tx);
		positionTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		salaryText = (TextView) findViewById(R.id.saleryLayout);
		workYearsText = (TextView) findViewById(R.id.workyearsLayout);
		searchEditText = (EditText) findViewById(R.id.search_content);
		// Focus is requested so the cursor starts in the search box.
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();
		searchEditText.requestFocusFromTouch();
		searchResultLayout = findViewById(R.id.search_result_layout);
		// Hot-word labels live in a header of hotWordsListView, so row positions there are one
		// higher than the matching historyKeywords indexes.
		hotWordsHeaderView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_header, null);
		hotWordsLabels = (LabelsView) hotWordsHeaderView.findViewById(R.id.labels);
		// Limits the hot-word labels to two rows.
		hotWordsLabels.setMaxRows(2);
		hotWordsListView = (ListView) findViewById(R.id.most_search_lsitview);
		hotWordsListView.addHeaderView(hotWordsHeaderView);
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		resultListView = pullToRefreshListView.getRefreshableView();
		// Only pull-down refresh is enabled. Further pages come from the footer tap or
		// LoadNextEvent.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgressView = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer starts hidden. Response handlers make it visible, and setFooterVisible
		// attaches or detaches it.
		footerView.setVisibility(View.GONE);
		resultListView.addFooterView(footerView);
		
		emptyLayout = findViewById(R.id.empty_layout);
		emptyText = (TextView) emptyLayout.findViewById(R.id.emptyT);
		errorLayout = findViewById(R.id.error_layout);
		blankLayout = findViewById(R.id.blank_layout);
		((ImageView) errorLayout.findViewById(R.id.ivEmptyImage)).setImageResource(R.drawable.expression02);
		((TextView) errorLayout.findViewById(R.id.tvInfo)).setText(R.string.network_error);
		// The error overlay's button has id btnEvent, which onClick handles by resending the
		// current type's request bean.
		Button button = (Button)errorLayout.findViewById(R.id.btnEvent);
		button.setText("重新加载");
		button.setOnClickListener(this);
	}

	/**
	 * 设置各控件的监听
	 */
	private void initListeners() {
		// Every one of these views is handled in onClick by view id. The four filter slots also
		// set lastClickedViewId for onDictItemClick.
		cancelLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		positionTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		workYearsLayout.setOnClickListener(this);

		resultListView.setOnItemClickListener(this);
		// Suggestion rows start with one or two fixed "search for" entries added in
		// afterTextChanged, followed by server suggestions. A tap searches with that row's text.
		suggestListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EeSearchActivity.this.hideKeyboard();
				SuggestBean bean = suggestList.get(position);
				// setText fires the TextWatcher synchronously. That rebuilds every request bean
				// through setSearchTypeUi, resets positionJobType and the slot labels, updates
				// keyword and opens the suggestion list; the visibility changes below then switch
				// to results.
				searchEditText.setText(bean.suggestContent);
				searchEditText.setSelection(bean.suggestContent.length());
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				suggestListView.setVisibility(View.GONE);
				
				switch (searchType) {
					case SEARCH_TYPE_COMPANY:
						companyRequest.keyword = bean.suggestContent;
						searchCompany(companyRequest);
						break;
		
					case SEARCH_TYPE_POSITION:
						positionRequest.keyword = bean.suggestContent;
						// Maps only the fixed rows to a job type. With userType 0 there are two
						// such rows: row 0 selects full-time and row 1 internship. Otherwise only
						// row 0 counts. Any server suggestion row maps to -1, which leaves the job
						// type as the TextWatcher reset it.
						switch (position < (userType == 0 ? 2 : 1) ? position : -1) {
						case 0:
							contentEvent.jobType = JOB_TYPE_FULL_TIME;
							contentEvent.jobTypeName = "全职";
							positionRequest.jobType = String.valueOf(contentEvent.jobType);
							positionTypeText.setText("全职");
							salaryText.setText("薪资");
							positionJobType = JOB_TYPE_FULL_TIME;
							positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
							break;
						case 1:
							if(userType == 0){
								contentEvent.jobType = JOB_TYPE_PRACTICE;
								contentEvent.jobTypeName = "实习";
								positionRequest.jobType = String.valueOf(contentEvent.jobType);
								positionTypeText.setText("实习");
								salaryText.setText("薪资");
								positionJobType = JOB_TYPE_PRACTICE;
								positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
							}else{
								contentEvent.jobType = JOB_TYPE_PART_TIME;
								contentEvent.jobTypeName = "兼职";
								positionRequest.jobType = String.valueOf(contentEvent.jobType);
								positionTypeText.setText("兼职");
								salaryText.setText("结算");
								positionJobType = JOB_TYPE_PART_TIME;
								positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
							}
							break;
						case 2:
							if(userType == 0){
								contentEvent.jobType = JOB_TYPE_PART_TIME;
								contentEvent.jobTypeName = "兼职";
								positionRequest.jobType = String.valueOf(contentEvent.jobType);
								positionTypeText.setText("兼职");
								salaryText.setText("结算");
								positionJobType = JOB_TYPE_PART_TIME;
								positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
							}
							break;
						}
						// Internship (3) sends this through the filter endpoint with the keyword
						// field; the other types send positionRequest to JOB_SEARCH_URL.
						searchPosition(positionRequest);
						break;
		
					case SEARCH_TYPE_PERSON:
						personRequest.keyword = bean.suggestContent;
						searchPerson(personRequest);
						break;
		
					case SEARCH_TYPE_CAMPUS:
						campusRequest.keyword = bean.suggestContent;
						searchCampus(campusRequest);
						break;
				}
			}
		});

		hotWordsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EeSearchActivity.this.hideKeyboard();
				// Position 0 is the hot-word header, which handles its own label clicks.
				if (position < 1) {							//多一个header
					return;
				}
				
				// Shifted by one because of the header; for example, row 1 is
				// historyKeywords.get(0).
				String keyword = historyKeywords.get(position - 1).getKeyword();
				if (TextUtil.isEmpty(keyword)) {
					return;
				}
				
				// Triggers the TextWatcher the same way a suggestion tap does, so filters and
				// request beans are rebuilt from the new keyword before the search below.
				searchEditText.setText(keyword);
				searchEditText.setSelection(keyword.length());
				hotWordsListView.setVisibility(View.GONE);
				suggestListView.setVisibility(View.GONE);
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				switch (searchType) {
				case SEARCH_TYPE_COMPANY:
					companyRequest.keyword = keyword;
					searchCompany(companyRequest);
					break;
			
				case SEARCH_TYPE_POSITION:
					positionRequest.keyword = keyword;
					searchPosition(positionRequest);
					break;
			
				case SEARCH_TYPE_PERSON:
					personRequest.keyword = keyword;
					searchPerson(personRequest);
					break;
			
				case SEARCH_TYPE_CAMPUS:
					campusRequest.keyword = keyword;
					searchCampus(campusRequest);
					break;
				}
				
			}
		});

		// The initial keyword is put in the box before the TextWatcher is added, so no suggestion
		// request fires yet. suggestRequest and suggestAdapter are only created later in
		// initAdapters.
		if (!TextUtils.isEmpty(initialKeyword)) {
			searchEditText.setText(initialKeyword);
			searchEditText.setSelection(initialKeyword.length());
		}

		searchEditText.setOnEditorActionListener(editorActionListener);
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts over at page 1 and, through setSearchTypeUi, drops every
				// filter pick and request field except the keyword.
				pageIndex = 1;
				setSearchTypeUi(searchType);
				
				// 监听输入框内容变化，拉取相应搜索建议
				keyword = s.toString().replace(" ", "");
				keywordLength = keyword.length();
				if (keywordLength > 0) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}

				// People search shows no suggestions while typing. Clearing the box returns to
				// history and hot words; otherwise the current view stays as it is.
				if (searchType == SEARCH_TYPE_PERSON) {							// 人脉
					if (keywordLength == 0) {
						searchResultLayout.setVisibility(View.GONE);
						hotWordsListView.setVisibility(View.VISIBLE);
						suggestListView.setVisibility(View.GONE);
						loadHistoryKeywords();
						requestHotWords();
					}
					return;
				}

				// 以下为公司、职位、校招
				searchResultLayout.setVisibility(View.GONE);
				if (keywordLength > 0) {
					hotWordsListView.setVisibility(View.GONE);
					suggestListView.setVisibility(View.VISIBLE);
				} else {
					hotWordsListView.setVisibility(View.VISIBLE);
					suggestListView.setVisibility(View.GONE);
					loadHistoryKeywords();
					requestHotWords();
				}
				
				suggestRequest.keyword = keyword;
				suggestAdapter.setKeyword(keyword);
				// The fixed "search for" rows come first. SearchSuggestResponseBean appends server
				// suggestions after them, and the suggestion click handler relies on this order.
				suggestList.clear();
				switch (searchType) {
				case SEARCH_TYPE_COMPANY:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关公司"));
					break;

				case SEARCH_TYPE_POSITION:
					// The full-time row is always added, and the internship row only for userType
					// 0. These counts match the limit used when mapping a tapped suggestion row to
					// a job type.
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关 全职 职位"));
					if(userType == 0){
						suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关 实习 职位"));
					}
					break;

				case SEARCH_TYPE_PERSON:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword));
					break;

				case SEARCH_TYPE_CAMPUS:
					suggestList.add(new SuggestBean(keyword, true, "搜索\"" + keyword + "\"相关校招"));
					break;
				}
				suggestAdapter.notifyDataSetChanged();
				// The suggestion endpoint depends on searchType; the reply is handled by the
				// SearchSuggestResponseBean overload.
				requestSuggest(suggestRequest, searchType);
			}
		});
		
		//下拉刷新
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 with the current bean, so the active filters are kept.
				pageIndex = 1;
				switch (searchType) {
				case SEARCH_TYPE_CAMPUS:
					searchCampus(campusRequest);
					break;
				case SEARCH_TYPE_COMPANY:
					searchCompany(companyRequest);
					break;
				case SEARCH_TYPE_PERSON:
					searchPerson(personRequest);
					break;
				case SEARCH_TYPE_POSITION:
					searchPosition(positionRequest);
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		footerClickView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible progress bar means a page request is still running, so repeated taps
				// do not raise pageIndex twice. The progress bar is hidden again by the response
				// handlers, RequestStateEvent or NetworkErrorEvent.
				if(footerProgressView.getVisibility() == View.VISIBLE)
					return;
				footerMoreText.setVisibility(View.GONE);
				footerProgressView.setVisibility(View.VISIBLE);
				// Raised before the request so the bean carries the next page, for example 2 after
				// page 1. Because pageIndex is no longer 1, the response is appended.
				pageIndex++;
				switch (searchType) {
				case SEARCH_TYPE_CAMPUS:
					searchCampus(campusRequest);
					break;

				case SEARCH_TYPE_COMPANY:
					searchCompany(companyRequest);
					break;

				case SEARCH_TYPE_PERSON:
					searchPerson(personRequest);
					break;

				case SEARCH_TYPE_POSITION:
					searchPosition(positionRequest);
					break;
				}
				
			}
		});
	}

	/**
	 * 软键盘搜索事件
	 */
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView view, int action, KeyEvent event) {
			// Reacts only to the IME search action. Returning false leaves the editor's own
			// handling of the action in place.
			if (action == EditorInfo.IME_ACTION_SEARCH) {

				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				
				pageIndex = 1;
				resetResults();
				searchResultLayout.setVisibility(View.VISIBLE);
				// Uses the trimmed box text, not the space-stripped keyword field. The selection
				// is set so the cursor sits at the end of that text.
				String keyword = searchEditText.getText().toString().trim();
				searchEditText.setSelection(keyword.length());
				// Resets labels and beans, and each case below then creates another fresh bean
				// holding only the keyword, so a submitted search drops every filter pick.
				setSearchTypeUi(searchType);
				switch (searchType) {
				case SEARCH_TYPE_COMPANY:
					companyRequest = new Search_CompanyRequestBean();
					companyRequest.keyword = keyword;
					searchCompany(companyRequest);
					break;

				case SEARCH_TYPE_POSITION:
					contentEvent = new SearchContentEvent();
					positionRequest = new Search_PositionRequestBean();
					positionRequest.keyword = keyword;
					// Resetting to "no type" sends the search to JOB_SEARCH_URL with
					// positionAdapter, even if internship was selected before.
					positionJobType = JOB_TYPE_NONE;				//切换搜索关键词后，重置职位类型
					searchPosition(positionRequest);
					break;

				case SEARCH_TYPE_PERSON:
					personConnectEvent = new PersonConnectBean();
					personRequest = new Search_PersonRequestBean();
					personRequest.keyword = keyword;
					searchPerson(personRequest);
					break;

				case SEARCH_TYPE_CAMPUS:
					campusRequest = new Search_CampusRequestBean();
					campusRequest.keyword = keyword;
					searchCampus(campusRequest);
					break;
				}
			}
			return false;
		}
	};
	
	private void initAdapters() {
			
		// Each adapter wraps the matching field list, so clearing and filling those lists plus
		// notifyDataSetChanged is how results reach the screen.
		companyAdapter = new CompanyAdapter2(mContext, companyList);// 公司适配器
		positionAdapter = new JobListAdapter4(mContext, jobList);// 职位适配器
		campusAdapter = new CampusAdapter(mContext, campusList);// 校招适配器
		personAdapter = new PersonAdapter(mContext, personList);// 人脉适配器

		suggestAdapter = new SuggestListAdapter(mContext, suggestList);// 搜索建议适配器
		keywordAdapter = new KeywordHistoryAdapter(mContext, historyKeywords, this);// 历史搜索词适配器
		
		positionFilterAdapter = new PositionListAdapter3(mContext, positionFilterList);
		
		// The result list starts with the adapter for the type from the intent. Type switches and
		// searchPosition call setAdapter again later.
		switch (searchType) {// 根据搜索类型初始化列表适配器
		case SEARCH_TYPE_COMPANY:
			resultListView.setAdapter(companyAdapter);
			break;
		case SEARCH_TYPE_POSITION:
			resultListView.setAdapter(positionAdapter);
			break;
		case SEARCH_TYPE_PERSON:
			resultListView.setAdapter(personAdapter);
			break;
		case SEARCH_TYPE_CAMPUS:
			resultListView.setAdapter(campusAdapter);
			break;
		}
		suggestListView.setAdapter(suggestAdapter);
		hotWordsListView.setAdapter(keywordAdapter);
			
		// Created here, after initListeners, which is why the TextWatcher must not fire before
		// this point.
		suggestRequest = new SuggestRq();
		loadHistoryKeywords();
	}

	/**
	 * 请求该搜索类型下的关键字建议
	 */
	private void requestSuggest(SuggestRq suggestRequest, int searchType) {
		// An unknown search type leaves url empty and no request is sent.
		String url = "";
		switch (searchType) {
		case SEARCH_TYPE_COMPANY:
			url = ApiUrls.COMPANY_SUGGEST_URL;
			break;
		case SEARCH_TYPE_POSITION:
			url = ApiUrls.POSITION_SUGGEST_URL;
			break;
		case SEARCH_TYPE_PERSON:
			url = ApiUrls.PERSON_SUGGEST_URL;
			break;
		case SEARCH_TYPE_CAMPUS:
			url = ApiUrls.CAMPUS_SUGGEST_URL;
			break;
		}
		if (TextUtil.isEmpty(url)) {
			return;
		}
		// The reply is delivered as an EventBus event to the SearchSuggestResponseBean overload.
		// Like the other response handlers, that overload drops replies whose
		// requestParams.requestClass is not this activity's class.
		mHttpExecutor.request(url, suggestRequest, SearchSuggestResponseBean.class, this, null);
	}

	/**
	 * 请求热搜词
	 */
	private void requestHotWords() {
		// Asks for 10 hot words for the current search type. The reply is filtered to words of at
		// most 9 characters before display.
		HotSoWordsRequestBean hotSoWordsRequestBean = new HotSoWordsRequestBean(searchType, 10);
		mHttpExecutor.request(ApiUrls.HOT_WORDS_URL, hotSoWordsRequestBean, HotSoWordsResponseBean.class, this, null);
	}

	/**
	 * 搜索公司
	 */
	private void searchCompany(Search_CompanyRequestBean companyRequest) {
		// The keyword is saved to history before the request goes out, and only when it is
		// non-empty. Saving again moves it to the newest place.
		if (!TextUtils.isEmpty(companyRequest.keyword)) {
			saveSearchKeyword(CorpSearchKeyword.class, new CorpSearchKeyword(companyRequest.keyword), mContext, companyRequest.keyword);
		}
		// The footer stays hidden until the reply decides whether another page exists.
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		// Page and size are written into the shared bean on each call, so a resent bean always
		// carries the current pageIndex.
		companyRequest.page = pageIndex;
		companyRequest.pageSize = PAGE_SIZE;
		mHttpExecutor.request(ApiUrls.COMPANY_SEARCH_URL, companyRequest, SearchCompanyResponseBean.class, this, null);
	}

	/**
	 * 搜索职位
	 */
	private void searchPosition(Search_PositionRequestBean positionRequest) {
		// Routes by positionJobType. For example, type 3 goes to the internship filter endpoint
		// with positionFilterAdapter, while 0, 1 and 4 go to JOB_SEARCH_URL with positionAdapter.
		footerView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(positionRequest.keyword)) {
			saveSearchKeyword(PositionSearchKeyword.class, new PositionSearchKeyword(positionRequest.keyword), mContext, positionRequest.keyword);
		}
		int type = positionJobType;
		positionRequest.page = pageIndex;
		positionRequest.pageSize = PAGE_SIZE;
		switch(type){ 	
			case JOB_TYPE_NONE:
			case JOB_TYPE_FULL_TIME: 				//全职
			case JOB_TYPE_PART_TIME:				//兼职
				// The adapter is swapped only on page 1, so appended pages keep the list and its
				// scroll position.
				if (pageIndex == 1) {
					resultListView.setAdapter(positionAdapter);
				}
				showLoadingDialog();
				mHttpExecutor.request(ApiUrls.JOB_SEARCH_URL, positionRequest, SearchJobResponseBean.class, this, null);
				break;
			case JOB_TYPE_PRACTICE: 				//实习
				if (pageIndex == 1) {
					resultListView.setAdapter(positionFilterAdapter);
				}
				showLoadingDialog();
				// The internship path ignores the bean passed in and sends filterRequest with the
				// keyword field.
				searchPositionFilter();
				break;
			default:
				break;
		}
	}

	/**
	 * 搜索人脉
	 */
	private void searchPerson(Search_PersonRequestBean personRequest) {
		if (!TextUtils.isEmpty(personRequest.keyword)) {
			saveSearchKeyword(PersonSearchKeyword.class, new PersonSearchKeyword(personRequest.keyword), mContext, personRequest.keyword);
		}
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		personRequest.page = pageIndex;
		personRequest.pageSize = PAGE_SIZE;
		mHttpExecutor.request(ApiUrls.PERSON_SEARCH_URL, personRequest, SearchPersonsResponseBean.class, this, null);
	}

	/**
	 * 搜索校招
	 */
	private void searchCampus(Search_CampusRequestBean campusRequest) {
		if (!TextUtils.isEmpty(campusRequest.keyword)) {
			saveSearchKeyword(XiaozhaoSearchKeyword.class, new XiaozhaoSearchKeyword(campusRequest.keyword), mContext, campusRequest.keyword);
		}
		footerView.setVisibility(View.GONE);
		showLoadingDialog();
		campusRequest.page = pageIndex;
		campusRequest.pageSize = PAGE_SIZE;
		mHttpExecutor.request(ApiUrls.CAMPUS_SEARCH_URL, campusRequest, SearchCampusResponseBean.class, this, null);
	}
	
	/**
	 * 职位筛选（实习）
	 */
	private void searchPositionFilter() {
		// Page, size and keyword are set just before sending, so any earlier filterRequest setup
		// keeps its filter fields. The bean is serialised to JSON for the GET request.
		filterRequest.page = pageIndex;
		filterRequest.pageSize = PAGE_SIZE;
		filterRequest.keyword = keyword;
		
		NetworkManager.getInstance(mContext).requestGet(ApiUrls.API_BASE + ApiUrls.POSITION_FILTER_URL, JsonUtil.toJson(filterRequest), null,
		new RequestCallback2(this, false) {
			@Override
			public void handleResult(String result) {
				// Kept in a field so uiHandler can read this page's size. A null or empty parse
				// result goes straight to MSG_POSITION_EMPTY without touching the list.
				positionFilterResult = JsonUtil.parseSearchPositionList(result);
				if(positionFilterResult == null || positionFilterResult.isEmpty()){
					Message msg = uiHandler.obtainMessage();
					msg.what = MSG_POSITION_EMPTY;
					uiHandler.sendMessage(msg);
					return;
				}
				// The list is changed here before the handler message is sent. Page 1 replaces the
				// rows; later pages are appended.
				if(pageIndex==1){
					positionFilterList.clear();
				}
				positionFilterList.addAll(positionFilterResult);
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_POSITION_LOADED;
				uiHandler.sendMessage(msg);
			}

			@Override
			public void onComplete() {
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_NETWORK_ERROR;
				uiHandler.sendMessage(msg);
				super.onComplete();
			}
		});
	}

	/**
	 * 热搜词请求响应
	 */
	public void onEventMainThread(HotSoWordsResponseBean response) {
		// Drops null replies and replies whose requestParams.requestClass is not this activity's
		// class.
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}
		
		// Cleared before the data check, so a reply without data leaves hotWords empty.
		hotWords.clear();
		if (response.data == null) {
			return;
		}
		
		if (response.data.hotSoWords != null && !response.data.hotSoWords.isEmpty()) {
			// Words longer than 9 characters are skipped. For example, 12 returned words with 3
			// longer ones produce 9 labels.
			for (String keyword : response.data.hotSoWords) { 						//过滤掉字符大于9的热搜词
				if (keyword.length() <= 9) {
					hotWords.add(keyword);
				}
			}
			
			hotWordsLabels.setArrayListString(hotWords);
			hotWordsLabels.setHorizontalSpace(8);
			hotWordsLabels.setVerticalSpace(8);
			// Assumes hotWordsLabels created one child per hotWords entry in the same order, so
			// child i is styled and bound to hotWords.get(i).
			for(int i = 0 ; i < hotWords.size() ; i ++){
				hotWordsLabels.getChildAt(i).setBackgroundResource(R.drawable.search_history_shape);
				hotWordsLabels.getChildAt(i).setPadding(15,15,15,15);
				((TextView)hotWordsLabels.getChildAt(i)).setTextSize(12);
				((TextView)hotWordsLabels.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF666666));
				// A final copy of the loop index is needed for the anonymous listener to read it.
				final int index = i;
				hotWordsLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = hotWords.get(index);
						if (TextUtil.isEmpty(keyword)) {
							return;
						}
						
						// Triggers the TextWatcher synchronously, which rebuilds the request beans
						// with this word before the search below.
						searchEditText.setText(keyword);
						searchEditText.setSelection(keyword.length());
						EeSearchActivity.this.hideKeyboard();
						hotWordsListView.setVisibility(View.GONE);
						suggestListView.setVisibility(View.GONE);
						resetResults();
						searchResultLayout.setVisibility(View.VISIBLE);
						switch (searchType) {
						case SEARCH_TYPE_COMPANY:
							companyRequest.keyword = keyword;
							searchCompany(companyRequest);
							break;
					
						case SEARCH_TYPE_POSITION:
							positionRequest.keyword = keyword;
							searchPosition(positionRequest);
							break;
					
						case SEARCH_TYPE_PERSON:
							personRequest.keyword = keyword;
							searchPerson(personRequest);
							break;
					
						case SEARCH_TYPE_CAMPUS:
							campusRequest.keyword = keyword;
							searchCampus(campusRequest);
							break;
						}
						
					}
				});
			}
		}
	}

	/**
	 * 搜索建议请求响应
	 */
	public void onEventMainThread(SearchSuggestResponseBean response) {
		// Server suggestions are appended after the fixed rows; the list itself is cleared only in
		// afterTextChanged.
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}

		if (response.data.keywords != null && !response.data.keywords.isEmpty()) {
			for (String keyword : response.data.keywords) {
				suggestList.add(new SuggestBean(keyword));
			}
		}
		suggestAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜索公司请求响应
	 */
	public void onEventMainThread(SearchCompanyResponseBean response) {
		// Same guard as the other response handlers: null replies and replies for another class
		// are dropped.
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}
		
		// Ends the pull-down spinner whether or not rows came back.
		if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
		// Page 1 replaces the list and later pages are appended. An empty later page keeps what is
		// shown; an empty page 1 shows the empty overlay.
		if (response.data.list != null && !response.data.list.isEmpty()) {
			if(pageIndex==1){
				companyList.clear();
			}
			companyList.addAll(response.data.list);
			setStateView(STATE_CONTENT);
			companyAdapter.notifyDataSetChanged();
			// isLastPage equal to 1 removes the footer; any other value keeps it so the user can
			// load another page.
			if(response.data.isLastPage == 1){
				setFooterVisible(false);
			}else{
				setFooterVisible(true);
			}
			// Returns the footer to its "more" state after a footer-triggered load.
			footerView.setVisibility(View.VISIBLE);
			footerProgressView.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
		} else {
			if(pageIndex==1){
				companyList.clear();
				emptyText.setText("抱歉，没有找到符合条件的公司");
				setStateView(STATE_EMPTY);
			}
		}
	}

	/**
	 * 搜索职位请求响应
	 */
	public void onEventMainThread(SearchJobResponseBean response) {
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}
		
		// Ends the pull-down spinner before the list is updated.
		if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
		// lastPageFlag is taken from every reply that has data, even an empty one, so
		// LoadNextEvent stops asking once the server reports the last page.
		if(response.data != null){
			lastPageFlag = response.data.isLastPage;
		}
		if (response.data != null && response.data.list != null && !response.data.list.isEmpty()) {
			if(pageIndex==1){
				jobList.clear();
			}
			jobList.addAll(response.data.list);
			setStateView(STATE_CONTENT);
			positionAdapter.notifyDataSetChanged();
			if(response.data.isLastPage == 1){
				setFooterVisible(false);
			}else{
				setFooterVisible(true);
			}
			footerView.setVisibility(View.VISIBLE);
			footerProgressView.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			
			//加载下一页
			if(response.data.list!=null&&response.data.list.size()>0){
				if(isLoadingMore){
					jidArray = new String[response.data.list.size()];
					for(int i=0,len=response.data.list.size();i<len;i++){
						jidArray[i] = response.data.list.get(i).jid;
					}
				}else{
					jidArray = new String[jobList.size()];
					for(int i=0,len=jobList.size();i<len;i++){
						jidArray[i] = jobList.get(i).jid;
					}
				}
			}
			if(isLoadingMore){
				isLoadingMore = false;
				LoadNextSuccessEvent nextSuccessEvent = new LoadNextSuccessEvent();
				nextSuccessEvent.jids = jidArray;
				nextSuccessEvent.classname = CLASS_NAME_TAG;
				EventBus.getDefault().post(nextSuccessEvent);
			}
			
		} else {
			// When a LoadNextEvent page comes back empty, the requester is told there is nothing
			// more.
			if(isLoadingMore){
				isLoadingMore = false;
				EventBus.getDefault().post(new LoadNextEmptyEvent());
			}
			if(pageIndex==1){
				jobList.clear();
				emptyText.setText("抱歉，没有找到符合条件的职位");
				setStateView(STATE_EMPTY);
			}
		}
	}

	/**
	 * 搜索人脉请求响应
	 */
	public void onEventMainThread(SearchPersonsResponseBean response) {
		// Same replace-or-append handling as company results, applied to personList and
		// personAdapter.
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}

		if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
		if (response.data.list != null && !response.data.list.isEmpty()) {
			if(pageIndex==1){
				personList.clear();
			}
			personList.addAll(response.data.list);
			setStateView(STATE_CONTENT);
			personAdapter.notifyDataSetChanged();
			if(response.data.isLastPage == 1){
				setFooterVisible(false);
			}else{
				setFooterVisible(true);
			}
			footerView.setVisibility(View.VISIBLE);
			footerProgressView.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
		} else {
			if(pageIndex==1){
				personList.clear();
				emptyText.setText("抱歉，没有找到符合条件的人脉");
				setStateView(STATE_EMPTY);
			}
		}
	}

	/**
	 * 搜索校招请求响应
	 */
	public void onEventMainThread(SearchCampusResponseBean response) {
		// Same replace-or-append handling, applied to campusList and campusAdapter.
		if (response == null || response.requestParams.requestClass != getClass()) {
			return;
		}
		
		if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
		if (response.data.list != null && !response.data.list.isEmpty()) {
			if(pageIndex==1){
				campusList.clear();
			}
			campusList.addAll(response.data.list);
			setStateView(STATE_CONTENT);
			campusAdapter.notifyDataSetChanged();
			if(response.data.isLastPage == 1){
				setFooterVisible(false);
			}else{
				setFooterVisible(true);
			}
			footerView.setVisibility(View.VISIBLE);
			footerProgressView.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
		} else {
			if(pageIndex==1){
				campusList.clear();
				emptyText.setText("抱歉，没有找到符合条件的校招");
				setStateView(STATE_EMPTY);
			}
		}
	}

	/**
	 * 职位收藏操作响应，刷新职位列表对应项
	 */
	public void onEventMainThread(JobCollectionEvent event) {
		// Updates the favourite flag by jid in whichever list the current positionJobType shows,
		// including every duplicate match across pages.
		if (event == null) {
			return;
		}
		switch(positionJobType){
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
		case JOB_TYPE_PART_TIME:
			for (SearchJobResponseBean.Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.isFav = event.isFav;
				}
			}
			positionAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_PRACTICE:
			for (SearchPositionBean bean : positionFilterList) {
				if (bean.getJid().equals(event.jid)) {
					bean.isFav = event.isFav;
				}
			}
			positionFilterAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * 校招收藏操作响应，刷新对应校招
	 */
	public void onEventMainThread(ProjectFavEvent event) {
		// Updates the campus row at selectedItemIndex, that is the one opened last, storing the
		// flag as 1 or 0.
		if (event == null)
			return;

		if (event.isFav) {
			campusList.get(selectedItemIndex).isFav = 1;
		} else {
			campusList.get(selectedItemIndex).isFav = 0;
		}
		campusAdapter.notifyDataSetChanged();
	}

	/**
	 * 公司关注事件响应，刷新公司列表
	 */
	public void onEventMainThread(CompanyFollowEvent event) {
		// Like the campus handler, this updates the company at selectedItemIndex rather than
		// matching an id.
		if (event == null)
			return;
		companyList.get(selectedItemIndex).isFollowed = event.followed;
		companyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 职位筛选事件
	 */
	public void onEventMainThread(SearchContentEvent event) {
		// The slot colour is set before the guard, so even an ignored event recolours it. Events
		// with fromPositionfilter other than 0 are ignored.
		workYearsText.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
		if (event == null || event.fromPositionfilter != 0) {
			return;
		}
		contentEvent = event;
		pageIndex = 1;
		// A fresh bean holding only the keyword, so every filter value comes from the event.
		positionRequest = new Search_PositionRequestBean();
		positionRequest.keyword = keyword;

		if (searchType == SEARCH_TYPE_POSITION) {
			Log.d("dev", "onEventMainThread(1185): " + event.salary);
			// If all eight filter fields are 0, no advanced filter is active and the slot goes
			// back to its default colour.
			if (event.jobType == 0 && event.city == 0 && event.salary == 0 && event.category == 0 && event.degree == 0 && event.experience == 0
					&& event.industry == 0 && event.corpQuality == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}
		// Labels change only when the event carries a name. An id of 0 restores the slot's default
		// text and colour.
		if (!TextUtil.isEmpty(event.jobTypeName)) {
			if (event.jobType == 0) {
				positionTypeText.setText("职位类型");
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(event.jobTypeName);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}
		if (!TextUtil.isEmpty(event.cityName)) {
			if (event.city == 0) {
				addressText.setText("地点");
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(event.cityName);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		// The event's job type decides the endpoint used by the searchPosition call at the end.
		positionJobType =event.jobType;
		// The salary slot shows a settlement period for part-time and a salary range for the other
		// types.
		switch (positionJobType) {
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME: // 全职
		case JOB_TYPE_PRACTICE: // 实习
			if (!TextUtil.isEmpty(event.salaryName)) {
				if(event.salary == 0){
					salaryText.setText("薪资");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryText.setText(event.salaryName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}
			break;
		case JOB_TYPE_PART_TIME: // 兼职
			if (!TextUtil.isEmpty(event.salarySettlingName)) {
				if(event.salarySettling == 0){
					salaryText.setText("结算");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryText.setText(event.salarySettlingName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}
			break;
		}

		// Only nonzero fields are copied, since 0 means "no limit"; the bean's fields stay unset
		// for those.
		switch(positionJobType){
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME: // 全职
		case JOB_TYPE_PART_TIME: // 兼职
			if (event.salarySettling != 0) {
				positionRequest.salarySettling = String.valueOf(event.salarySettling);
			}
			if (event.category != 0) {
				positionRequest.category = String.valueOf(event.category);
			}
			if (event.city != 0) {
				positionRequest.city = String.valueOf(event.city);
			}
			if (event.corpQuality != 0) {
				positionRequest.corpQuality = String.valueOf(event.corpQuality);
			}
			if (event.degree != 0) {
				positionRequest.degree = String.valueOf(event.degree);
			}
			if (event.industry != 0) {
				positionRequest.industry = String.valueOf(event.industry);
			}
			if (event.jobType != 0) {
				positionRequest.jobType = String.valueOf(event.jobType);
			}
			if (event.salary != 0) {
				positionRequest.salary = String.valueOf(event.salary);
			}
			if (event.experience != 0) {
				positionRequest.experience = String.valueOf(event.experience);
			}
			if(event.partTimeProfession != 0){
				positionRequest.partTimeProfession = String.valueOf(event.partTimeProfession);
			}
			break;
		// For internship, filters go into a fresh filterRequest with the names the filter endpoint
		// uses, for example category becomes positionFunction and corpQuality becomes quality. The
		// keyword is added when it is sent.
		case JOB_TYPE_PRACTICE: 				//实习
			filterRequest = new SearchPostion2RequestBean();
			if(event.city != 0){											//地点
				filterRequest.city = String.valueOf(event.city);
			}
			if(event.salary != 0){
				filterRequest.salary = event.salary;
			}
			if(event.salaryUnit != 0){
				filterRequest.salaryUnit = event.salaryUnit;
			}
			if(event.category != 0){
				filterRequest.positionFunction = event.category;
			}
			if(event.degree != 0){
				filterRequest.degree = event.degree;
			}
			if(event.industry != 0){
				filterRequest.industry = event.industry;
			}
			if(event.corpQuality != 0){
				filterRequest.quality = event.corpQuality;
			}
			break;
		}
		searchPosition(positionRequest);
	}
	/**
	 * 人脉筛选事件
	 */
	public void onEventMainThread(PersonConnectBean event) {
		// Same pattern as the position filter event, for people. The request is rebuilt from the
		// keyword and the event's nonzero fields.
		workYearsText.setTextColor(getResources().getColor(R.color.cFF0DB6D7));
		if (event == null) {
			return;
		}

		personConnectEvent = event;
		pageIndex = 1;
		personRequest = new Search_PersonRequestBean();
		personRequest.keyword = keyword;
		
		switch (searchType) {
		case SEARCH_TYPE_POSITION:
		case SEARCH_TYPE_PERSON:
			// All six fields equal to 0 means no people filter is active, so the slot returns to
			// its default colour.
			if (event.industry == 0 && event.city == 0 && event.profession == 0 && event.experience == 0 && event.degree == 0 && event.major == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			break;
		}

		if (!TextUtil.isEmpty(event.industryName)) {
			if (event.industry == 0) {
				positionTypeText.setText("所属行业");
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(event.industryName);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}
		if (!TextUtil.isEmpty(event.cityName)) {
			if (event.city == 0) {
				addressText.setText("城市");
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(event.cityName);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}
		if (!TextUtil.isEmpty(event.professionName)) {
			if (event.profession == 0) {
				salaryText.setText("职位类别");
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				salaryText.setText(event.professionName);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
		}

		// Only nonzero ids are copied; 0 leaves the field unset, meaning no limit.
		if (event.major != 0) {
			personRequest.major = String.valueOf(event.major);
		}
		if (event.city != 0) {
			personRequest.city = String.valueOf(event.city);
		}
		if (event.degree != 0) {
			personRequest.degree = String.valueOf(event.degree);
		}
		if (event.industry != 0) {
			personRequest.industry = String.valueOf(event.industry);
		}
		if (event.profession != 0) {
			personRequest.profession = String.valueOf(event.profession);
		}
		if (event.experience != 0) {
			personRequest.experience = String.valueOf(event.experience);
		}

		searchPerson(personRequest);
	}

	/**
	 * JSON网络请求响应
	 */
	public void onEventMainThread(RequestStateEvent event) {
		// Handles only this activity's requests. States 1 and 2 end the loading indicators and
		// reset the footer; other states are ignored.
		if (event.requestParams == null || event.requestParams.requestClass != getClass()) {
			return;
		}
		switch (event.state) {
		case 1:
		case 2:
			if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
			closeLoadingDialog();
			footerProgressView.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 网络异常事件
	 */
	@Override
	public void onEventMainThread(NetworkErrorEvent event) {
		// A network error for this activity clears the lists of every type and shows the error
		// overlay. Its reload button resends the current bean.
		if (event.requestParams.requestClass != getClass()) {
			return;
		}
		if(pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
		closeLoadingDialog();
		footerProgressView.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		clearResultLists();
		setStateView(STATE_ERROR);
	}
	
	@Override
	public void onClick(View v) {

		// Recorded for every click, not only the filter slots. onDictItemClick matches it against
		// the four slot ids.
		lastClickedViewId = v.getId();
		int id = v.getId();
		// This chain handles buttons that mean the same for every type. The switch below handles
		// the filter slots by type, and a view id matches at most one of them.
		if (id == R.id.btnEvent) {											//重新加载
			switch (searchType) {
			case SEARCH_TYPE_COMPANY:
				searchCompany(companyRequest);
				break;

			case SEARCH_TYPE_POSITION:
				searchPosition(positionRequest);
				break;

			case SEARCH_TYPE_PERSON:
				searchPerson(personRequest);
				break;

			case SEARCH_TYPE_CAMPUS:
				searchCampus(campusRequest);
				break;
			}
		} else if (id == R.id.cancelLayout) {
			onBackPressed();
		} else if (id == R.id.del_btn) {
			searchEditText.setText("");
		} else if (id == R.id.type_btn) {
			hideKeyboard();
			showMenuDialog();
		}

		switch (searchType) {

		case SEARCH_TYPE_COMPANY:
			if (id == R.id.ll_postionType) {
				showCityDict();												//公司所在地
			} else if (id == R.id.ll_addressLayout) {
				showIndustryDict();											//所属行业
			} else if (id == R.id.ll_saleryLayout) {
				showCompanyTypeDict();										//公司性质
			}
			break;
	
		case SEARCH_TYPE_POSITION:
			if (id == R.id.ll_postionType) {
				showJobTypeDict();
			} else if (id == R.id.ll_addressLayout) {
				showCityDict();
			} else if (id == R.id.ll_saleryLayout) {
				// The salary dialog depends on the current job type: a salary range, an internship
				// monthly salary or a part-time settlement period.
				switch(positionJobType){
				case JOB_TYPE_NONE:
				case JOB_TYPE_FULL_TIME:										//薪资
					showSalaryDict();
					break;
				case JOB_TYPE_PRACTICE:										//实习
					showMonthSalaryDict();
					break;
				case JOB_TYPE_PART_TIME:										//兼职
					showSettlementDict();
					break;
				}
			} else if (id == R.id.ll_workyearsLayout) {							//高级筛选
				hideKeyboard();
				Intent intent = new Intent(mContext, PositionMostSearchActivity.class);
				// The current picks go to the advanced filter screen. The result comes back as a
				// SearchContentEvent.
				intent.putExtra("get_select_key", contentEvent);										// 传值给筛选界面
				intent.putExtra("from_key", 0);
				intent.putExtra("whichActivity", "SearchActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, 0);
			}
			break;
		case SEARCH_TYPE_PERSON:
			if (id == R.id.ll_postionType) {
				showIndustryDict();										//所属行业	
			} else if (id == R.id.ll_addressLayout) {
				showCityDict();											//城市
			} else if (id == R.id.ll_saleryLayout) {
				showPositionFunctionDict();								//职位类别
			} else if (id == R.id.ll_workyearsLayout) {								//高级筛选
				hideKeyboard();
				Intent intent = new Intent(mContext, PersonConMostSearchActivity.class);
				// The people filter screen gets the current picks and reports back through a
				// PersonConnectBean event.
				intent.putExtra("get_select_key", personConnectEvent); // 人脉筛选内容，传给高级筛选界面
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up, 0); // 缓入动画
			}
			break;
	
		case SEARCH_TYPE_CAMPUS:
			if (id == R.id.ll_postionType) {
				showProjectTypeDict();
			} else if (id == R.id.ll_addressLayout) {
				showCityDict();
			} else if (id == R.id.ll_saleryLayout) {
				showIndustryDict();
			} else if (id == R.id.ll_workyearsLayout) {
				showMajorDict();
			}
			break;
		}
	}
	
	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saved so that favourite and follow events returning from the opened detail screen can
		// update this row.
		selectedItemIndex = position;
		switch (searchType) {
			case SEARCH_TYPE_COMPANY: // 公司
				if (companyList == null || companyList.size() <= 0)
					return;
				SearchCompanyResponseBean.Corp corp = companyList.get(position);
				if (corp != null) {
					Intent intent = new Intent(mContext, CompanyIndexUI.class);
					intent.putExtra("corpId", (long)corp.corpId);
					startActivity(intent);
				}
				break;
	
			case SEARCH_TYPE_POSITION: 			// 职位
				switch(positionJobType){
				case JOB_TYPE_NONE:
				case JOB_TYPE_FULL_TIME:
				case JOB_TYPE_PART_TIME:
					Intent intent = new Intent(mContext, PositionDetailActivity.class); // 职位详情
					// For types other than internship, the job comes from positionAdapter, which
					// shows jobList.
					intent.putExtra("jid", positionAdapter.getJob(position).jid);
					startActivity(intent);
					break;
				case JOB_TYPE_PRACTICE:
					Intent intent2 = new Intent(mContext, PositionDetailActivity.class); // 职位详情
					intent2.putExtra("jid", positionFilterList.get(position).getJid());
					startActivity(intent2);
					break;
				}
				break;
	
			case SEARCH_TYPE_PERSON: 			// 人脉
				Intent intent;
				SearchPersonsResponseBean.Person person = personList.get(position);
				if (person == null || TextUtil.isEmpty(String.valueOf(person.uid)))
					return;
				intent = new Intent();
				// Tapping your own entry opens your card without a uid extra. Any other person is
				// opened by uid, which Integer.parseInt requires to be a decimal int.
				if (CytavoApp.getInstance().getSessionTag().equals(String.valueOf(person.uid))) { // 名片
					intent = new Intent(mContext, SelfCardActivity.class);
					mContext.startActivity(intent);
				} else {
					intent = new Intent(mContext, SelfCardActivity.class);
					intent.putExtra("uid", Integer.parseInt(person.uid));
					mContext.startActivity(intent);
				}
	
				break;
	
			case SEARCH_TYPE_CAMPUS: 			// 校招
				SearchCampusResponseBean.Campus campus = campusList.get(position);
				intent = new Intent();
				// A campus row with a non-empty h5Url opens in a web view. Otherwise the native
				// detail screen opens with the project id and logo.
				if (campus.h5Url != null && !"".equals(campus.h5Url)) {
					intent.setClass(mContext, WebViewActivity.class);
					
					String url = campus.h5Url;
					intent.putExtra("url", url);
					intent.putExtra("hasShareBtn", true);
				} else {
					intent.putExtra("school_id", campus.projectId);
					intent.putExtra("logourl", campus.corpLogo);
					intent.setClass(mContext, ShoolProDetailUI.class);
					intent.putExtra("hasShareBtn", true);
				}
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onDictItemClick(DictItem item) {
		
		// A value of 0 means no view has been clicked yet, so a dictionary pick has no slot to go
		// to.
		if (lastClickedViewId == 0) {
			return;
		}
		
		// Any accepted pick restarts at page 1; the search at the end of this method uses the
		// updated bean.
		pageIndex = 1;
		// The second slot is industry for companies and city for the other types. An id of 0 means
		// "no limit" and restores the slot's default text in each case below.
		if (lastClickedViewId == R.id.ll_addressLayout) { // 地区
			if (item.id == 0) {
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				addressText.setText(item.name);
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			switch (searchType) {
				case SEARCH_TYPE_COMPANY:
					if (item.id == 0) {
						addressText.setText("所属行业");
					}
					companyRequest.industry = String.valueOf(item.id);
					break;

				case SEARCH_TYPE_POSITION:
					if (item.id == 0) {
						addressText.setText("地点");
					}
					contentEvent.city = item.id;
					contentEvent.cityName = item.name;
					
					// Types 0, 1 and 4 run on into the internship case, so a city pick of, say, 5
					// sets "5" in both positionRequest and filterRequest; internship sets only
					// filterRequest.
					switch (positionJobType) {// 根据当前职位类别设置相应的请求参数
						case JOB_TYPE_NONE:
						case JOB_TYPE_FULL_TIME:
						case JOB_TYPE_PART_TIME:
							positionRequest.city = String.valueOf(item.id);
						case JOB_TYPE_PRACTICE:
							filterRequest.city = String.valueOf(item.id);
							break;
					}
					break;
	
				case SEARCH_TYPE_PERSON:
					if (item.id == 0) {
						addressText.setText("城市");
					}
					personConnectEvent.city = item.id;
					personConnectEvent.cityName = item.name;
					personRequest.city = String.valueOf(item.id);
					break;
	
				case SEARCH_TYPE_CAMPUS:
					if (item.id == 0) {
						addressText.setText("地点");
					}
					campusRequest.city = String.valueOf(item.id);
					break;
			}
		} else if (lastClickedViewId == R.id.ll_postionType) { // 职位类别
	
			// The first slot is company city, position job type, people industry or campus project
			// type.
			if (item.id == 0) {
				positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				positionTypeText.setText(item.name);
				positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			
			switch (searchType) {
	
			case SEARCH_TYPE_COMPANY:
				if (item.id == 0) {
					positionTypeText.setText("公司所在地");
				}
				companyRequest.city = String.valueOf(item.id);
				break;
	
			case SEARCH_TYPE_POSITION:
				if (item.id == 0) {
					positionTypeText.setText("职位类型");
				}
				contentEvent.jobType = item.id;
				contentEvent.jobTypeName = item.name;
				positionRequest.jobType = String.valueOf(item.id);
				// The previous job type decides whether the salary label and its pick must go back
				// to their default (全部 always: its case runs on into 全职's), because the slot's
				// meaning depends on the type.
				int position = positionJobType;
				positionJobType =item.id;
				// For example, going from full-time (1) to part-time (4) clears the salary and
				// settlement picks; picking full-time again keeps them; picking 0 clears them
				// every time.
				if (position != positionJobType || positionJobType == JOB_TYPE_NONE) {
					positionRequest.salary = positionRequest.salarySettling = null;
					contentEvent.salary = contentEvent.salarySettling = filterRequest.salary = 0;
				}
				switch (positionJobType) {
				case JOB_TYPE_NONE:
					if (position != JOB_TYPE_NONE) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
				case JOB_TYPE_FULL_TIME: // 全职
					if (position != JOB_TYPE_FULL_TIME) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
					break;
				case JOB_TYPE_PRACTICE: // 实习
					if (position != JOB_TYPE_PRACTICE) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("薪资");
					}
					break;
				case JOB_TYPE_PART_TIME: // 兼职
					if (position != JOB_TYPE_PART_TIME) {
						salaryText.setTextColor(getResources().getColor(R.color.search_nav));
						salaryText.setText("结算");
					}
					break;
				}
				break;
	
			case SEARCH_TYPE_PERSON:
				if (item.id == 0) {
					positionTypeText.setText("所属行业");
				}
				personConnectEvent.industry = item.id;
				personConnectEvent.industryName = item.name;
				personRequest.industry = String.valueOf(item.id);
				break;
	
			case SEARCH_TYPE_CAMPUS:
				if (item.id == 0) {
					positionTypeText.setText("项目类别");
				}
				campusRequest.recruitType = String.valueOf(item.id);
				break;
			}
		} else if (lastClickedViewId == R.id.ll_saleryLayout) { 					//薪资类别
			if (item.id == 0) {
				salaryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				salaryText.setText(item.name);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			switch (searchType) {
	
			case SEARCH_TYPE_COMPANY:
				if (item.id == 0) {
					salaryText.setText("公司性质");
				}
				companyRequest.quality = String.valueOf(item.id);
				break;
	
			case SEARCH_TYPE_POSITION:
				// For types other than part-time, the pick is first stored as a salary. The switch
				// below then adds type-specific fields: internship also stores it as settling and
				// fills filterRequest.
				if (positionJobType != JOB_TYPE_PART_TIME) {
					contentEvent.salary = item.id;
					contentEvent.salaryName = item.name;
					positionRequest.salary = String.valueOf(item.id);
				}
				
				switch (positionJobType) {
					case JOB_TYPE_NONE:
					case JOB_TYPE_FULL_TIME: // 全职
						if (item.id == 0) {
							salaryText.setText("薪资");
						}
						contentEvent.salary = item.id;
						contentEvent.salaryName = item.name;
						positionRequest.salary = String.valueOf(item.id);
						break;
					case JOB_TYPE_PRACTICE:					//实习
						if(item.id == 0){
							salaryText.setText("薪资");
						}
						contentEvent.salarySettling = item.id;
						contentEvent.salarySettlingName = item.name;
						filterRequest.salary = item.id;
						// The chosen item's name is looked up in PRACTICE_SALARY2 by code. A
						// daily-pay name sets salaryUnit 2, a monthly-pay name sets 4, and any
						// other name sets 0.
						String key = DictDataManager.getItemName(mContext, DictDataManager.DictType.PRACTICE_SALARY2, item.code);
						if("日薪".equals(key)){
							filterRequest.salaryUnit = 2;
							contentEvent.salaryUnit = 2;
						}else if("月薪".equals(key)){
							filterRequest.salaryUnit = 4;
							contentEvent.salaryUnit = 4;
						}else{
							filterRequest.salaryUnit = 0;
							contentEvent.salaryUnit = 0;
						}
						break;
					case JOB_TYPE_PART_TIME: // 兼职
						if (item.id == 0) {
							salaryText.setText("结算");
						}
						contentEvent.salarySettling = item.id;
						contentEvent.salarySettlingName = item.name;
						positionRequest.salarySettling = String.valueOf(item.id);
						break;
				}
				break;
	
			case SEARCH_TYPE_PERSON:
				if (item.id == 0) {
					salaryText.setText("职位类别");
				}
				personConnectEvent.profession = item.id;
				personConnectEvent.professionName = item.name;
				personRequest.profession = String.valueOf(item.id);
				break;
	
			case SEARCH_TYPE_CAMPUS:
				if (item.id == 0) {
					salaryText.setText("所属行业");
				}
				campusRequest.industry = String.valueOf(item.id);
				break;
			}
		} else if (lastClickedViewId == R.id.ll_workyearsLayout) { 				// 第四个筛选项
	
			// The fourth slot changes a request field only for campus (major). For the other types
			// a pick here only updates the label.
			if (item.id == 0) {
				workYearsText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				workYearsText.setText(item.name);
				workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			
			switch (searchType) {
			case SEARCH_TYPE_COMPANY:
				break;
			case SEARCH_TYPE_POSITION:
				break;
			case SEARCH_TYPE_PERSON:
				break;
			case SEARCH_TYPE_CAMPUS:
				if (item.id == 0) {
					workYearsText.setText("相关专业");
				}
				campusRequest.major = String.valueOf(item.id);
				break;
			}
		}

		// 点击筛选，自动搜索
		switch (searchType) {
		
			case SEARCH_TYPE_COMPANY:
				searchCompany(companyRequest);
				break;
			case SEARCH_TYPE_POSITION:
				searchPosition(positionRequest);
				break;
			case SEARCH_TYPE_PERSON:
				searchPerson(personRequest);
				break;
			case SEARCH_TYPE_CAMPUS:
				searchCampus(campusRequest);
				break;
		}
	}

	/**
	 * 设置搜索类型UI
	 */
	private void setSearchTypeUi(int type) {

		// 初始化所有请求参数
		campusRequest = new Search_CampusRequestBean(keyword);
		// Every bean and filter event is rebuilt with the current keyword, and the slots go back
		// to their default colour. This drops filter picks for every type.
		companyRequest = new Search_CompanyRequestBean(keyword);
		personRequest = new Search_PersonRequestBean(keyword);
		positionRequest = new Search_PositionRequestBean(keyword);
		filterRequest = new SearchPostion2RequestBean();
		contentEvent = new SearchContentEvent();
		personConnectEvent = new PersonConnectBean();
		positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
		addressText.setTextColor(getResources().getColor(R.color.search_nav));
		salaryText.setTextColor(getResources().getColor(R.color.search_nav));
		workYearsText.setTextColor(getResources().getColor(R.color.search_nav));

		switch (type) {
		
			case SEARCH_TYPE_COMPANY:
				workYearsLayout.setVisibility(View.GONE);
				break;
			// Position search also resets positionJobType, then shares the person and campus case
			// that shows the fourth slot. Company search hides that slot.
			case SEARCH_TYPE_POSITION:
				positionJobType = JOB_TYPE_NONE;
			case SEARCH_TYPE_PERSON:
			case SEARCH_TYPE_CAMPUS:
				workYearsLayout.setVisibility(View.VISIBLE);
				break;
		}

		// The slot texts set here are the defaults that the filter handlers restore when a pick
		// has id 0.
		switch (type) {
		case SEARCH_TYPE_COMPANY:
			typeTextView.setText("公司");
			searchEditText.setHint("请输入公司名称");
			positionTypeText.setText("公司所在地");
			addressText.setText("所属行业");
			salaryText.setText("公司性质");
			break;
		case SEARCH_TYPE_POSITION:
			typeTextView.setText("职位");
			searchEditText.setHint("请输入职位名");
			positionTypeText.setText("职位类型");
			addressText.setText("地点");
			salaryText.setText("薪资");
			workYearsText.setText("高级筛选");
			break;
		case SEARCH_TYPE_PERSON:
			typeTextView.setText("人脉");
			searchEditText.setHint("请输入姓名、公司名或职位");
			positionTypeText.setText("所属行业");
			addressText.setText("城市");
			salaryText.setText("职位类别");
			workYearsText.setText("高级筛选");
			break;
		case SEARCH_TYPE_CAMPUS:
			typeTextView.setText("校招");
			searchEditText.setHint("请输入校招项目");
			positionTypeText.setText("项目类别");
			addressText.setText("地点");
			salaryText.setText("所属行业");
			workYearsText.setText("相关专业");
			break;
		}
	}

	/**
	 * 所在城市
	 */
	private void showCityDict() {
		// Opens a two-level city dictionary with a "no limit" entry and cleared selection. The
		// pick returns through onDictItemClick.
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1,
				"所在城市", true);
	}
	
	/*
	 * 薪资
	 */
	private void showSalaryDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.SALARY, "薪资", true);
	}
	
	/*
	 * 月薪
	 */
	private void showMonthSalaryDict() {
		// Passes false, so the dialog keeps its previous selection instead of clearing it.
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.PRACTICE_MONTH_SALARY, "薪资", false);
	}

	/**
	 * 结算周期
	 */
	private void showSettlementDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.PARTJIESUAN, "结算周期", true);
	}

	/**
	 * 职位类别
	 */
	private void showPositionFunctionDict() {
		showDictDialog(DictDialogType.THIRD_DICT_DIALOG, DictType.POSITION_FUNCTION, "职位类别", true);
	}
	
	/**
	 * 项目类别
	 */
	private void showProjectTypeDict(){
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.JOB_TYPE2, "项目类别", true);
	}

	/**
	 * 职位类型（全职/实习/兼职）
	 */
	private void showJobTypeDict() {
		// Unlike showDictDialog, this dialog gets no extra "no limit" option.
		IDictDialog dict = DictDialogFactory.create(DictDialogType.SINGLE_DICT_DIALOG, mContext, DictType.SO_JOB_TYPE);
		dict.setTitle("职位类型");
		if(userType != 0){
			dict.selectPosition(3);
		}
		dict.clearSelection();
		dict.setOnItemSelectListener(this);
		dict.show();
	}

	/*
	 * 相关专业
	 */
	private void showMajorDict() {
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.ASSETS_STU_MAJOR, "相关专业", true);
	}

	/**
	 * 所在行业
	 */
	private void showIndustryDict() {
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.INDUSTRY, "所在行业", true);
	}

	/**
	 * 公司性质
	 */
	private void showCompanyTypeDict() {
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.NATURECOMPANY, "公司类型", false);
	}
	
	/**
	 * Shared path for the dictionary dialogs: it adds a "no limit" entry and routes the pick to
	 * onDictItemClick. The clear flag decides whether the previous selection is dropped; the
	 * company-type and monthly-salary dialogs keep it.
	 */
	private void showDictDialog(DictDialogType type, DictType dictType, String title, boolean clear) {
		IDictDialog dict = DictDialogFactory.create(type, mContext, dictType);
		dict.showUnlimitedOption();
		if (clear) {
			dict.clearSelection();
		}
		dict.setTitle(title);
		dict.setOnItemSelectListener(this);
		dict.show();
	}
	
	/**
	 * 弹出搜索类型切换菜单对话框
	 */
	private void showMenuDialog() {
		// The dialog and its listener are created on first use and reused. The item colour is set
		// here only on creation, and afterwards by the listener on each switch.
		if (menuDialog == null) {
			menuDialog = new EeSearchMenuDialog(mContext, 0, new OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.campus_recruitment) {
						// Switching type clears hot-word labels and results, rebuilds the type UI
						// and adapter, then searches if a keyword exists or reloads history if
						// not. Choosing the current type again changes nothing here.
						if (searchType != SEARCH_TYPE_CAMPUS) {
							hotWordsLabels.clearViews();
							resetResults();
							// Menu item colour indexes used throughout: 0 position, 1 campus, 2
							// company, 3 person.
							menuDialog.setItemColor(1);
							searchType = SEARCH_TYPE_CAMPUS;
							
							setSearchTypeUi(searchType);
							typeTextView.setText("校招");
							searchEditText.setHint("请输入校招项目");
							resultListView.setAdapter(campusAdapter);
							if (!TextUtil.isEmpty(keyword)) {
								setFooterVisible(false);
								searchCampus(campusRequest);
							} else {
								loadHistoryKeywords();
							}
						}
						// Dismissed after a short delay through uiHandler rather than immediately.
						uiHandler.sendEmptyMessageDelayed(MSG_SWITCH_CAMPUS, 100);
					} else if (id == R.id.company) {
						if (searchType != SEARCH_TYPE_COMPANY) {
							hotWordsLabels.clearViews();
							resetResults();
							menuDialog.setItemColor(2);
							searchType = SEARCH_TYPE_COMPANY;
							
							setSearchTypeUi(searchType);
							typeTextView.setText("公司");
							searchEditText.setHint("请输入公司名称");
							resultListView.setAdapter(companyAdapter);
							if (!TextUtil.isEmpty(keyword)) {
								setFooterVisible(false);
								searchCompany(companyRequest);
							} else {
								loadHistoryKeywords();
							}
						}
						uiHandler.sendEmptyMessageDelayed(MSG_SWITCH_COMPANY, 100);
					} else if (id == R.id.contacts) {
						if (searchType != SEARCH_TYPE_PERSON) {
							hotWordsLabels.clearViews();
							resetResults();
							menuDialog.setItemColor(3);
							searchType = SEARCH_TYPE_PERSON;
							setSearchTypeUi(searchType);
							typeTextView.setText("人脉");
							searchEditText.setHint("请输入姓名、公司名或职位");
							resultListView.setAdapter(personAdapter);
							if (!TextUtil.isEmpty(keyword)) {
								setFooterVisible(false);
								searchPerson(personRequest);
							} else {
								loadHistoryKeywords();
							}
						}
						uiHandler.sendEmptyMessageDelayed(MSG_SWITCH_PERSON, 100);
					} else if (id == R.id.position) {
						if (searchType != SEARCH_TYPE_POSITION) {
							hotWordsLabels.clearViews();
							resetResults();
							menuDialog.setItemColor(0);
							searchType = SEARCH_TYPE_POSITION;
							positionJobType = JOB_TYPE_NONE;
							setSearchTypeUi(searchType);
							typeTextView.setText("职位");
							searchEditText.setHint("请输入职位名");
							resultListView.setAdapter(positionAdapter);
							if (!TextUtil.isEmpty(keyword)) {
								setFooterVisible(false);
								searchPosition(positionRequest);
							} else {
								loadHistoryKeywords();
							}
						}
						uiHandler.sendEmptyMessageDelayed(MSG_SWITCH_POSITION, 100);
					}
					
					// Runs after any search started above. The lists are emptied until the page-1
					// reply refills them, and the screen switches to results if there is a
					// keyword, or to history plus hot words if not.
					if (!TextUtil.isEmpty(keyword)) {
						resetResults();
						searchResultLayout.setVisibility(View.VISIBLE);
						suggestListView.setVisibility(View.GONE);
						hotWordsListView.setVisibility(View.GONE);
					} else {
						searchResultLayout.setVisibility(View.GONE);
						suggestListView.setVisibility(View.GONE);
						hotWordsListView.setVisibility(View.VISIBLE);
						requestHotWords();
					}
				}
			});
			
			switch (searchType) {
			case SEARCH_TYPE_COMPANY:
				menuDialog.setItemColor(2);
				break;
			case SEARCH_TYPE_POSITION:
				menuDialog.setItemColor(0);
				break;
			case SEARCH_TYPE_PERSON:
				menuDialog.setItemColor(3);
				break;
			case SEARCH_TYPE_CAMPUS:
				menuDialog.setItemColor(1);
				break;
			}
			menuDialog.showAsDropDown(typeLayout, 0, 0);
		} else {
			menuDialog.showAsDropDown(typeLayout, 0, 0);
		}
		// Checked on every display. userType 1 hides the dialog's items; any other value shows
		// them.
		if(userType == 1){
			menuDialog.setVisible(false);
		}else{
			menuDialog.setVisible(true);
		}
	}

	/**
	 * 加载历史搜索词
	 */
	private <T extends BaseSearchKeyword> List<T> loadSearchHistory(Class<T> cls) {
		// Reads this type's stored keywords for the current user id. A null read returns null,
		// which loadHistoryKeywords treats as no history.
		List<T> keywords = DataCacheManager.getInstance(getApplicationContext()).selectAllForEq(cls, "uid", CytavoApp.getCurrentUserId());
		if (keywords == null) {
			return null;
		}
		// saveSearchKeyword puts the newest keyword at the end of the list it writes, so reversing
		// brings recent searches to the front, provided storage returns rows in that order.
		Collections.reverse(keywords);
		
		ArrayList<T> listAdds = new ArrayList<T>();
		for (int i = 0; i < keywords.size(); i++) {
			T keyword = keywords.get(i);
			// For example, with 14 stored entries the first 10 are kept (empty ones among them are
			// deleted instead) and the other 4 are deleted from storage.
			if (i < MAX_HISTORY_SIZE) {
				if (TextUtils.isEmpty(keyword.getKeyword())) {
					DataCacheManager.getInstance(this).delete(keyword, cls);
				} else {
					listAdds.add(keyword);
				}
			} else {
				DataCacheManager.getInstance(this).delete(keyword, cls);
			}
		}
		// The list returned by storage is reused to hold the kept entries.
		keywords.clear();
		keywords.addAll(listAdds);
		return keywords;
	}

	/**
	 * 保存历史搜索词
	 */
	@SuppressWarnings("unchecked")
	private <T extends BaseSearchKeyword> void saveSearchKeyword(Class<T> cls, T keyword, Context context, String str) {
		// With existing history, the first entry equal to the keyword is removed and the new one
		// is appended, then the whole list is written back. For example, saving "a" over
		// ["a","b","c"] stores ["b","c","a"]. Empty history gets a single insert.
		ArrayList<T> listT = (ArrayList<T>) DataCacheManager.getInstance(context).selectAllForEq(cls, "uid", CytavoApp.getCurrentUserId());
		if (listT != null && !listT.isEmpty()) {
			for (T listT2 : listT) {
				if (listT2.getKeyword().equals(str)) {
					listT.remove(listT2);
					break;
				}
			}
			listT.add(keyword);
			DataCacheManager.getInstance(context).insert(cls, listT, true);
		} else {
			DataCacheManager.getInstance(context).insert(keyword, cls);
		}
	}
	
	/**
	 * 加载历史搜索词
	 */
	private void loadHistoryKeywords() {
		// Cleared and refilled in place for the current type, since keywordAdapter holds this list
		// object.
		historyKeywords.clear();
		switch (searchType) {
		case SEARCH_TYPE_COMPANY:
			List<CorpSearchKeyword> companyKeywords = loadSearchHistory(CorpSearchKeyword.class);
			if (companyKeywords != null && !companyKeywords.isEmpty()) {
				for (CorpSearchKeyword corpSearchKeyword : companyKeywords) {
					historyKeywords.add(corpSearchKeyword);
				}
			}
			break;
		case SEARCH_TYPE_POSITION:
			List<PositionSearchKeyword> positionKeywords = loadSearchHistory(PositionSearchKeyword.class);
			if (positionKeywords != null && !positionKeywords.isEmpty()) {
				for (PositionSearchKeyword positionSearchKeyword : positionKeywords) {
					historyKeywords.add(positionSearchKeyword);
				}
			}
			break;
		case SEARCH_TYPE_PERSON:
			List<PersonSearchKeyword> personKeywords = loadSearchHistory(PersonSearchKeyword.class);
			if (personKeywords != null && !personKeywords.isEmpty()) {
				for (PersonSearchKeyword personSearchKeyword : personKeywords) {
					historyKeywords.add(personSearchKeyword);
				}
			}
			break;
		case SEARCH_TYPE_CAMPUS:
			List<XiaozhaoSearchKeyword> campusKeywords = loadSearchHistory(XiaozhaoSearchKeyword.class);
			if (campusKeywords != null && !campusKeywords.isEmpty()) {
				for (XiaozhaoSearchKeyword xiaozhaoSearchKeyword : campusKeywords) {
					historyKeywords.add(xiaozhaoSearchKeyword);
				}
			}
			break;
		}
		keywordAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Showing removes then re-adds the footer so it appears once. An exception from removal is
	 * logged and the footer is still added. Hiding only removes it.
	 */
	private void setFooterVisible(boolean isVisible) {
		if(isVisible){
			try {
				resultListView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			resultListView.addFooterView(footerView);
		}
		if(!isVisible){
			resultListView.removeFooterView(footerView);
		}
	}

	/**
	 * Returns quietly when there is no input manager, no focused view or no window token.
	 */
	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager == null) {
			return;
		}
		if (getCurrentFocus() == null) {
			return;
		}
		if (getCurrentFocus().getWindowToken() == null) {
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
	@Override
	public void onDelete(BaseSearchKeyword baseSearchKeyword) {
		// Casts the item to the current type's keyword class, so it must come from the history
		// list shown for that type.
		switch (searchType) {
		case SEARCH_TYPE_COMPANY:
			DataCacheManager.getInstance(this).delete((CorpSearchKeyword)baseSearchKeyword, CorpSearchKeyword.class);
			break;
		case SEARCH_TYPE_POSITION:
			DataCacheManager.getInstance(this).delete((PositionSearchKeyword)baseSearchKeyword, PositionSearchKeyword.class);
			break;
		case SEARCH_TYPE_PERSON:
			DataCacheManager.getInstance(this).delete((PersonSearchKeyword)baseSearchKeyword, PersonSearchKeyword.class);
			break;
		case SEARCH_TYPE_CAMPUS:
			DataCacheManager.getInstance(this).delete((XiaozhaoSearchKeyword)baseSearchKeyword, XiaozhaoSearchKeyword.class);
			break;

		default:
			break;
		}
		
		keywordAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears every type's lists and refreshes every adapter, so nothing from an earlier type or
	 * search stays visible.
	 */
	private void resetResults() {
		pageIndex = 1;
		clearResultLists();
		positionAdapter.notifyDataSetChanged();
		positionFilterAdapter.notifyDataSetChanged();
		personAdapter.notifyDataSetChanged();
		campusAdapter.notifyDataSetChanged();
		companyAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears all five result lists, including the internship list, without notifying the adapters.
	 */
	private void clearResultLists() {
		jobList.clear();
		personList.clear();
		campusList.clear();
		companyList.clear();
		positionFilterList.clear();
	}
	
	/**
	 * Runs the first search from intent extras. Empty keywords are ignored.
	 */
	private void searchKeyword(String keyword) {
		if (TextUtil.isEmpty(keyword)) {
			return;
		}
		pageIndex = 1;
		resetResults();
		searchResultLayout.setVisibility(View.VISIBLE);
		suggestListView.setVisibility(View.GONE);
		
		setSearchTypeUi(searchType);
		
		// Labels show dictionary names for the initial job type and city, highlighted even when
		// the ids are 0.
		String itemName = DictDataManager.getItemName(mContext, DictDataManager.DictType.SO_JOB_TYPE, initialJobType);
		positionTypeText.setText(itemName);
		positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
		
		String itemName2 = DictDataManager.getItemName(mContext, DictDataManager.DictType.CITY1, initialCityId);
		addressText.setText(itemName2);
		addressText.setTextColor(getResources().getColor(R.color.title_bg));
		
		workYearsText.setTextColor(getResources().getColor(R.color.title_bg));
		
		switch (searchType) {
		case SEARCH_TYPE_COMPANY:
			companyRequest = new Search_CompanyRequestBean();
			companyRequest.keyword = keyword;
			searchCompany(companyRequest);
			break;
		// Only position search uses the initial filters. City and job type go into the bean as
		// strings, so 0 becomes "0". positionJobType stays "no type", so this search uses
		// JOB_SEARCH_URL.
		case SEARCH_TYPE_POSITION:
			contentEvent = new SearchContentEvent();
			contentEvent.category = initialPositionFunction;
			contentEvent.categoryName = initialPositionFunctionName;
			
			contentEvent.city = initialCityId;
			contentEvent.cityName = itemName2;
			
			contentEvent.jobType = initialJobType;
			contentEvent.jobTypeName = itemName;
			positionRequest = new Search_PositionRequestBean();
			positionRequest.keyword = keyword;
			positionRequest.city = String.valueOf(initialCityId);
			positionRequest.jobType = String.valueOf(initialJobType);
			positionJobType = JOB_TYPE_NONE;
			searchPosition(positionRequest);
			break;
		case SEARCH_TYPE_PERSON:
			personConnectEvent = new PersonConnectBean();
			personRequest = new Search_PersonRequestBean();
			personRequest.keyword = keyword;
			searchPerson(personRequest);
			break;
		case SEARCH_TYPE_CAMPUS:
			campusRequest = new Search_CampusRequestBean();
			campusRequest.keyword = keyword;
			searchCampus(campusRequest);
			break;
		}
	}

	public void onEventMainThread(CompanyIntrestedEvent event) {
		if (event == null) {
			return;
		}
		int company_id = event.company_id;
		for (SearchCompanyResponseBean.Corp corp : companyList) {
			if(corp.corpId == company_id){
				if(event.flag){
					corp.followerCnt++;
					corp.isFollowed=true;
				}else{
					corp.followerCnt = corp.followerCnt - 1 > 0 ? corp.followerCnt - 1 : 0;
					corp.isFollowed=false;
				}
				break;
			}
		}
		
		companyAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 加载下一页请求
	 */
	public void onEventMainThread(LoadNextEvent event){
		// Acts only on events tagged for this screen. It always requests the next position page,
		// or answers with an empty event when lastPageFlag says the last page was reached.
		if(event!=null&&event.classname.equals(CLASS_NAME_TAG)){
			if(lastPageFlag == 0){
				isLoadingMore = true;
				pageIndex++;
				searchPosition(positionRequest);
			}else{
				LoadNextEmptyEvent nextEmptyEvent = new LoadNextEmptyEvent();
				EventBus.getDefault().post(nextEmptyEvent);
			}
		}
	}
	
	/**
	 * 职位申请事件响应
	 */
	public void onEventMainThread(JobApplyEvent event) {
		// Same jid matching as the favourite handler, applied to the applied flag in the list for
		// the current job type.
		if (event == null) {
			return;
		}
		switch(positionJobType){
		case JOB_TYPE_NONE:
		case JOB_TYPE_FULL_TIME:
		case JOB_TYPE_PART_TIME:
			for (SearchJobResponseBean.Job job : jobList) {
				if (job.jid.equals(event.jid)) {
					job.hasApply = event.hasApplied;
				}
			}
			positionAdapter.notifyDataSetChanged();
			break;
		case JOB_TYPE_PRACTICE:
			for (SearchPositionBean bean : positionFilterList) {
				if (bean.getJid().equals(event.jid)) {
					bean.hasApply = event.hasApplied;
				}
			}
			positionFilterAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 简历未完善提示
	 */
	public void onEventMainThread(ProfessionalProfileUnCompleteEvent event) {
		if (event == null) {
			return;
		}
		showResumeTipDialog(event.jobId);
	}

	/**
	 * Nothing is shown when user info or its resume status is missing, or when hasCompleted is 1.
	 * The positive button opens the resume screen.
	 */
	private void showResumeTipDialog(String jid) {
		final ResumeStatusDialog dialog = new ResumeStatusDialog(mContext);
		SimpleUserInfo info = UserInfoStore.loadUserInfo(mContext);
		if (info == null || info.resumeStatus == null) {
			return;
		}
		if(info.hasCompleted == 1){
			return;
		}
		dialog.setResumeStatus(info.resumeStatus);
		dialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ResumeActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued delayed dismissals and internship result messages so they do not reach
		// views after the activity is gone.
		if(uiHandler != null){
			uiHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Suggestion request carrying just the keyword on top of BaseRequest. As a non-static inner
	 * class, it holds a reference to the activity.
	 */
	public class SuggestRq extends BaseRequest {
		public String keyword; // 关键字
	}
	
}
