/*
 * Lets the user pick people to send a question to, from a paged search API shown in a
 * pull-to-refresh list. Results can be narrowed by keyword, by major and by current post, and
 * every change resets the shared searchRequest to page 1 before calling searchPersons. Responses
 * land in the persons list that the adapter also reads. Tapping rows toggles each person's
 * selected flag. The ask button gathers the selected people into three parallel lists, reorders
 * them, and posts the question with the question text passed in by the caller. A successful answer
 * finishes the activity and broadcasts a ZdaskSuccessEvent.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.adapters.PersonSelectAdapter;
import com.cytavo.official.adapters.SchoolmateAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean.Person;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.KeyboardDetector;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择要提问的人
 * 
 */
public class ZhiDaSchoolmatesListActivity extends BaseCustomTitleActivity {

	private ImageView backButton;
	
	/**
	 * Root of the page; slideHeaderUp and slideHeaderDown move it vertically while the soft
	 * keyboard is shown.
	 */
	private LinearLayout rootView;
	private LinearLayout searchHeaderTop;
	/**
	 * Option bar inside the fixed headerView; the scroll listener shows it once the in-list search
	 * header has scrolled away.
	 */
	private LinearLayout stickyOptionBarTop;
	private LinearLayout stickyOptionBar;
	private LinearLayout majorLayout;
	private LinearLayout professionLayout;
	private LinearLayout stickyMajorLayout;
	private LinearLayout stickyProfessionLayout;

	private TextView majorText;
	private TextView professionText;
	private TextView stickyMajorText;
	private TextView stickyProfessionText;
	
	private CustomAutoCompleteTextView searchInput;

	private PullToRefreshListView pullToRefreshList;

	private ListView listView;

	private Button askButton;

	private KeyboardDetector keyboardHelper;

	private InputMethodManager inputMethodManager;
	
	private SchoolmateAdapter schoolmateAdapter;
	private PersonSelectAdapter suggestionAdapter;
	/**
	 * Lines read from AppConstants.SCHOOL_FILE, used as the autocomplete suggestions for
	 * searchInput.
	 */
	private List<String> suggestionList;

	/**
	 * Shared request state for every search: page, pageSize, keyword, profession and major are
	 * kept between calls, so each new query changes only some fields.
	 */
	private ZhidaSearchPersonRequestBean searchRequest;
	/**
	 * The same list instance is handed to SchoolmateAdapter, so changes here only appear after
	 * notifyDataSetChanged.
	 */
	private List<Person> persons = new ArrayList<Person>();
	/**
	 * Filled together by collectSelected; index i in all three lists refers to the same selected
	 * person.
	 */
	private ArrayList<Integer> selectedUids = new ArrayList<Integer>();
	private ArrayList<String> selectedAvatars = new ArrayList<String>();
	private ArrayList<Integer> selectedVips = new ArrayList<Integer>();
	
	private View searchHeader;
	private View stickyHeader;
	private View footerView;
	private View footerViewLayout;
	private View footerProgressBar;
	private TextView footerNoMore;
	private View headerView;
	AgentOnlineSettings progressHelper;
	private View emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	
	private String questionContent;
	private String selectedName;
	private String selectedTitle;
	
	private FilterType filterType = FilterType.Industry;
	
	/**
	 * Position of the last tapped row as the ListView reports it, header rows included.
	 */
	private int selectedPosition;
	/**
	 * 在点击的item上显示一个tip。
	 */
	private final Runnable scrollToSelectedTask = new Runnable()
	{
		@Override
		public void run()
		{
			// The task is posted from the row click handler, so the list may already be empty when
			// it runs.
			if(listView == null || persons.size() < 1)
				return;
			
			// Skip if the tip is not to be shown.
			if(!progressHelper.isZhiDaAskPeerActivity())
				return;

			// Marks the tip as shown before displaying it, so progressHelper skips it on later
			// clicks.
			progressHelper.markZhiDaAskPeerActivity();

			if(listView == null)
				return;
			
			// getChildAt counts only the rows currently attached, so selectedPosition is turned
			// into an on-screen index and used only when it is within that count.
			int childIndex = selectedPosition - listView.getFirstVisiblePosition();
			if(childIndex >= 0 && listView.getChildCount() > childIndex)
			{
				
				ImageView selectedView = (ImageView) listView
						.getChildAt(childIndex).findViewById(
								R.id.iv_selected);
				
				showSelectedPopup(selectedView);
			}
			
			// Drops any copies of this task still queued, so repeated fast taps do not stack up
			// popups.
			mHandler.removeCallbacks(scrollToSelectedTask);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. Views must exist before the adapters are attached, and
		// searchRequest must exist before the listeners and the first search use it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhida_schoolmate_list , "");
		
		setTitleLayoutEnable(false);
		
		initViews();
		initAdapters();
		initSearchRequest();
		
		bindListeners();
		
		searchPersons(searchRequest , true);
	}
	
	/**
	 * Looks up the fixed views and builds the ListView headers and footer from inflated layouts.
	 */
	private void initViews() {
		this.progressHelper = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
		
		questionContent = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);
		
		rootView = (LinearLayout) findViewById(R.id.root_view);

		backButton = (ImageView) findViewById(R.id.iv_back);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_schoolmates);
		listView = pullToRefreshList.getRefreshableView();

		headerView = findViewById(R.id.schoolmates_header);

		stickyOptionBarTop = (LinearLayout) headerView.findViewById(R.id.ll_schoolmates_header_option);
		
		majorLayout = (LinearLayout) headerView.findViewById(R.id.ll_major);
		professionLayout = (LinearLayout) headerView.findViewById(R.id.ll_profession);
		
		majorText = (TextView) headerView.findViewById(R.id.tv_major);
		professionText = (TextView) headerView.findViewById(R.id.tv_profession);
		
		askButton = (Button) findViewById(R.id.btn_ask_question);
		askButton.setEnabled(false);
		
		// The same header layout is inflated twice. This copy keeps only its search-box part
		// visible, and the copy below keeps only its option bar, so together they form two stacked
		// headers.
		searchHeader = LayoutInflater.from(mContext).inflate(R.layout.ask_schoolmates_header, null);
		
		searchInput = (CustomAutoCompleteTextView) searchHeader.findViewById(R.id.tv_search_schoolmates);
		
		searchHeaderTop = (LinearLayout) searchHeader.findViewById(R.id.ll_schoolmates_header_top);
		searchHeaderTop.setVisibility(View.VISIBLE);
		
		stickyHeader = LayoutInflater.from(mContext).inflate(R.layout.ask_schoolmates_header, null);
		
		stickyOptionBar = (LinearLayout) stickyHeader.findViewById(R.id.ll_schoolmates_header_option);
		stickyOptionBar.setVisibility(View.VISIBLE);
		
		stickyMajorLayout = (LinearLayout) stickyHeader.findViewById(R.id.ll_major);
		stickyProfessionLayout = (LinearLayout) stickyHeader.findViewById(R.id.ll_profession);
		stickyMajorText = (TextView) stickyHeader.findViewById(R.id.tv_major);
		stickyProfessionText = (TextView) stickyHeader.findViewById(R.id.tv_profession);
		
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footerViewLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView
				.findViewById(R.id.search_progressBar);
		footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		footerNoMore = (TextView) footerView.findViewById(R.id.search_more);
		footerNoMore.setBackgroundColor(Color.parseColor("#f0f0f0"));
		
		emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.zhida_ask_empty_view, null);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty);
		emptyIcon.setVisibility(View.GONE);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		emptyText.setVisibility(View.GONE);
		
		// Three header rows come before the data rows. The row click handler relies on this count
		// when it maps a position to persons.
		listView.addHeaderView(searchHeader);
		listView.addHeaderView(stickyHeader);
		listView.addHeaderView(emptyView);
		
		// The footer starts hidden and is shown by handleSearchResponse once a non-empty page
		// arrives.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		
		keyboardHelper = new KeyboardDetector(rootView);

		inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

		
	}
	
	private void initAdapters() {
		
		suggestionList = Arrays.asList(TextUtil.splitLines(mContext, AppConstants.SCHOOL_FILE));
		suggestionAdapter = new PersonSelectAdapter(mContext, suggestionList);

		// Caps the suggestion dropdown at 215dp, converted to pixels for the current screen
		// density.
		searchInput.setDropDownHeight(DensityUtil.dipToPx(mContext, 215.0F));
		searchInput.setAdapter(suggestionAdapter);
		
		schoolmateAdapter = new SchoolmateAdapter(mContext, persons);
		pullToRefreshList.setAdapter(schoolmateAdapter);
		
	}

	private void initSearchRequest() {
		searchRequest = new ZhidaSearchPersonRequestBean();
		searchRequest.page = 1;
		// Every search asks for 30 people per page. Paging only moves page; it never changes
		// pageSize.
		searchRequest.pageSize = 30;
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		// Picking a suggestion runs a fresh keyword search from page 1, using the text now in the
		// input.
		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							view.getApplicationWindowToken(), 0);
				}
				searchRequest.page = 1;
				searchRequest.keyword = searchInput.getText().toString();
				searchPersons(searchRequest, true);
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The suggestion adapter's keyword is updated only for non-empty text, so clearing
				// the input keeps the last keyword.
				if (s.toString().length() > 0)
					suggestionAdapter.setKeyword(searchInput.getText().toString());
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					searchRequest.page = 1;
					searchRequest.keyword = searchInput.getText().toString();
					searchPersons(searchRequest, true);
				}
				// Returning false lets the default editor action run after the search starts.
				return false;
			}
		});

		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove old focus
				View oldFocus = getCurrentFocus();
				if (oldFocus != null) {
					oldFocus.clearFocus();
				}
				showKeyboard(searchInput);
			}
		});
		
		// The header slides up while the keyboard is open and slides back down when it closes.
		// Closing also dismisses the suggestion dropdown.
		keyboardHelper.addListener(new KeyboardDetector.KeyboardListener() {
			@Override
			public void onKeyboardShown(int height) {
				slideHeaderUp();
			}

			@Override
			public void onKeyboardHidden() {
				if (searchInput.isPopupShowing()) {
					searchInput.dismissDropDown();
				}
				slideHeaderDown();
			}
		});

		// filterType is set before the dialog opens because the dialog callback reads it at
		// selection time. It decides whether the choice becomes a major or a profession filter.
		majorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = FilterType.Major;
				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, 
						DictDataManager.DictType.ASSETS_STU_MAJOR ,"专业",true);
			}
		});

		stickyMajorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = FilterType.Major;
				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						DictDataManager.DictType.ASSETS_STU_MAJOR,"专业",true);
			}
		});

		professionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = FilterType.Industry;
				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						DictDataManager.DictType.INDUSTRY,"目前岗位",true);
			}
		});

		stickyProfessionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterType = FilterType.Industry;
				showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
						DictDataManager.DictType.INDUSTRY,"目前岗位",true);
			}
		});
		
		pullToRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// Positions 0 to 2 are the three header rows and are ignored. Example: position 5
				// toggles persons index 2.
				if (position >= 3) {
					persons.get(position - 3).selected = !persons.get(position - 3).selected;
					
					boolean hasSelected = false;
					for (Person person : persons)
					{
						if (person.selected)
						{
							hasSelected = true;
							break;
						}
					}
					// The ask button is enabled whenever at least one person in the whole list is
					// selected, not only the one just tapped.
					askButton.setEnabled(hasSelected);
					
					schoolmateAdapter.notifyDataSetChanged();
					
					selectedPosition = position;
					// The tip is posted, not run now, so it runs after the notifyDataSetChanged
					// above has been handled.
					mHandler.post(scrollToSelectedTask);
				}
			}
		});
		
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1, which handleSearchResponse treats as a reset of
				// persons. Pull-up asks for the next page, and the failure callbacks undo the
				// increment.
				searchRequest.page = 1;
				searchPersons(searchRequest, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				searchRequest.page += 1;
				searchPersons(searchRequest, false);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					// remove old focus
					View oldFocus = getCurrentFocus();
					if (oldFocus != null) {
						oldFocus.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position 0 is the search header. Once it scrolls out of view, the fixed option
				// bar takes its place at the top.
				if (firstVisibleItem >= 1) {
					stickyOptionBarTop.setVisibility(View.VISIBLE);
				} else {
					stickyOptionBarTop.setVisibility(View.GONE);
				}
			}
		});
		
		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continues only if collectSelected found someone. Avatars are reordered before
				// the request is built.
				if (collectSelected()) {
					dedupeAvatars();
					submitQuestion();
				} else {
					ToastFactory.showToast(mContext, "请选择你要提问的人");
				}
			}
		});
		
		footerViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress bar means a load is already running, so further taps are
				// ignored.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerNoMore.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// More pages are requested only after a first page has filled persons. Otherwise
				// the progress bar just stays until the next search finishes.
				if (persons != null && persons.size() > 0) {
					searchRequest.page += 1;
					searchPersons(searchRequest, false);
				}
			}
		});
	}

	/**
	 * Posts the request and routes the result to handleSearchResponse. showLoading is false for
	 * pull-to-refresh and footer loads, which show their own progress.
	 */
	private void searchPersons(ZhidaSearchPersonRequestBean bean, boolean showLoading) {
		if (showLoading) {
			showLoadingDialog();
		}
		RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_SEARCH_PERSON, bean, ZhidaSearchPersonResponseBean.class, 
				null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						ZhidaSearchPersonResponseBean bean = (ZhidaSearchPersonResponseBean) t;
						handleSearchResponse(bean);
					}
					
					@Override
					public void onNoNet() {
						// The page number was raised before the call. Lowering it again, but never
						// below 1, makes the next attempt ask for the same page. Example: a failed
						// page 3 leaves page at 2, so the next pull-up asks for 3 again.
						if (searchRequest.page > 1) {
							searchRequest.page -= 1;
						}
					}

					@Override
					public void onFinish() {
						// Runs after the request ends in any of these callbacks. It resets the
						// dialog, the refresh header and the footer's progress or more-text state.
						closeLoadingDialog();
						pullToRefreshList.onRefreshComplete();
						footerProgressBar.setVisibility(View.GONE);
						footerNoMore.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailed(String errorMsg) {
						if (searchRequest.page > 1) {
							searchRequest.page -= 1;
						}
						ToastFactory.showToast(mContext, "失败");
					}
		});
	}
	
	/**
	 * Merges one page of results into persons and updates the footer and empty view.
	 */
	private void handleSearchResponse(ZhidaSearchPersonResponseBean bean) {

		// Page 1 means a new query, so old results are dropped before the new ones are added.
		if (searchRequest.page == 1) {
			persons.clear();
		}
		
		// An empty or missing page hides the load-more footer, and shows the empty view when the
		// list holds no one.
		if (bean.data != null && bean.data.content != null && bean.data.content.size() > 0) {
			hideEmptyView();
			persons.addAll(bean.data.content);
			footerView.setVisibility(View.VISIBLE);
			// An isLastPage value of 0 means more pages exist, so the load-more footer stays. Any
			// other value hides it.
			if (bean.data.isLastPage == 0) {
				setFooterVisible(true);
			} else {
				setFooterVisible(false);
			}
		} else {
			if (persons.isEmpty()) {
				showEmptyView();
			}
			setFooterVisible(false);
		}
		
		schoolmateAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds and shows a dictionary picker. isShowNo adds the unlimited option, whose item id is
	 * 0.
	 */
	private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType, String title,boolean isShowNo) {
		IDictDialog dictDialog = DictDialogFactory.create(type, mContext, dictType);
		if (isShowNo)
		{
			dictDialog.showUnlimitedOption();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
			
			@Override
			public void onDictItemClick(DictItem item) {
				switch (filterType)
				{
				case Industry:
					// Id 0 is shown as "不限" in both header copies and is still sent to the server
					// as the string "0".
					if (item.id == 0)
					{
						professionText.setText("不限");
						stickyProfessionText.setText("不限");
					}
					else
					{
						professionText.setText(item.name);
						stickyProfessionText.setText(item.name);
					}
					searchRequest.profession = ""+item.id;
					searchRequest.page = 1;
					searchPersons(searchRequest, true);
					break;
				case Major:
					if (item.id == 0)
					{
						majorText.setText("不限");
						stickyMajorText.setText("不限");
					}
					else
					{
						majorText.setText(item.name);
						stickyMajorText.setText(item.name);
					}

					searchRequest.major = ""+item.id;
					searchRequest.page = 1;
					searchPersons(searchRequest, true);
					break;
				}
			}
		});
		dictDialog.show();
	}
	
	/**
	 * Rebuilds the three parallel lists from the selected people in list order. selectedName and
	 * selectedTitle end up holding the last selected person. Returns false when nobody is
	 * selected.
	 */
	private boolean collectSelected()
	{
		selectedUids.clear();
		selectedAvatars.clear();
		selectedVips.clear();

		for (int i=0;i<persons.size();++i)
		{
			if (persons.get(i).selected)
			{
				selectedUids.add(persons.get(i).uid);
				selectedAvatars.add(persons.get(i).avatar);
				selectedVips.add(persons.get(i).vip);

				selectedName = persons.get(i).name;
				selectedTitle = persons.get(i).userTitle;
			}
		}
		
		if (selectedUids.size() > 0 && selectedAvatars.size() > 0 && selectedVips.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Exceptions from the visibility change are caught and sent to CrashHandler, so this never
	 * throws to the caller.
	 */
	private void setFooterVisible(boolean visible) {
		try {
			if (visible) {
				footerViewLayout.setVisibility(View.VISIBLE);
			} else {
				footerViewLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}
	}

	private void slideHeaderUp() {
		if (Build.VERSION.SDK_INT >= 11) {
			int[] xy = new int[2];
			searchInput.getLocationOnScreen(xy);
			// Moves rootView up so the search input ends up 40dp below the top of the screen.
			// Example: with the input at y 300px and 40dp equal to 120px, the translation is
			// -180px.
			ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY", new float[] { -(xy[1] - DensityUtil.dipToPx(mContext, 40.0F))});
			animator.setDuration(300L);
			animator.start();
		}
	}

	private void slideHeaderDown() {
		if (Build.VERSION.SDK_INT >= 11) {
			// Animates rootView back to no offset, undoing slideHeaderUp.
			ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY",new float[] { DensityUtil.dipToPx(mContext, 0.0F) });
			animator.setDuration(300L);
			animator.start();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the first touch of a gesture is checked. The event is always passed on afterwards,
		// so taps still reach their targets.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutside(searchInput, event)) {
				hideKeyboard(searchInput.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Uses window coordinates, like the event's x and y here. The inequalities are strict, so a
	 * touch on the exact edge counts as outside. A null or non-EditText view always counts as
	 * inside.
	 */
	private boolean isTouchOutside(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] editTextLoc = { 0, 0 };
			v.getLocationInWindow(editTextLoc);
			int left = editTextLoc[0], top = editTextLoc[1], right = left
					+ v.getWidth(), bottom = top + v.getHeight();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			inputMethodManager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard(EditText editText) {
		if (editText != null) {
			// Focus is requested before showSoftInput, since SHOW_IMPLICIT acts on the focused
			// editor.
			editText.requestFocusFromTouch();
			inputMethodManager.showSoftInput(editText,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 * Moves placeholder or empty avatars to the end of selectedAvatars and moves the matching vip
	 * entry with them. The loop walks a snapshot with i while j marks the current slot in the live
	 * list. Example: [D, a, b] with D a default gives [a, b, D]. D is removed at j=0 and appended,
	 * then a and b advance j.
	 */
	private void dedupeAvatars() {
		ArrayList<String> temp = new ArrayList<String>(selectedAvatars);
		for ( int j=0,i=0; i<temp.size(); i++){
			String t = temp.get(i);
			// 两个默认头像（没头像）和公司默认头像
			if ( "http://images.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif".equals(t) 
				|| "http://images.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif".equals(t) 
				|| "http://static.example/corplogo/50x50.png".equals(t)
				|| TextUtil.isEmpty(t) ){
				// 把没有头像/公司头像 移动列表到最后
				selectedAvatars.remove(j);
				selectedAvatars.add(t);
				// 对应vip范围也移动到列表最后
				int v = selectedVips.get(j);
				selectedVips.remove(j);
				selectedVips.add(v);
			} else {
				j++;
			}
		}
	}
	
	private void showEmptyView() {
		emptyIcon.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		emptyIcon.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
	}
	
	private void submitQuestion() {
		// These guards stop the request unless every selected uid has a matching avatar entry.
		if (selectedUids == null || selectedUids.size() <= 0) {
			return;
		}

		if (selectedAvatars == null || selectedAvatars.size() <= 0) {
			return;
		}

		if (selectedUids.size() != selectedAvatars.size()) {
			return;
		}

		// Joins the uids with commas and no trailing comma. Example: [12, 34, 56] becomes
		// "12,34,56".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < selectedUids.size(); i++) {
			int id = selectedUids.get(i);
			if (i == selectedUids.size() - 1) {
				buffer.append(id);
			} else {
				buffer.append(id + ",");
			}
		}

		showLoadingDialog();

		ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
		bean.uidList = buffer.toString();
		bean.questionContent = questionContent;
		// The question is always sent with questionType 1.
		bean.questionType = 1;

		RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_ASK_QUESTION, bean,
				ZhidaAskCompanyResponseBean.class, null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						ZhidaAskCompanyResponseBean responseBean = (ZhidaAskCompanyResponseBean) t;
						handleAskResponse(responseBean);
					}

					@Override
					public void onFailed(String errorMsg) {
						ToastFactory.showToast(mContext, "提问失败");
					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
					}
				});
	}
	
	private void handleAskResponse(ZhidaAskCompanyResponseBean bean) {
		// Success needs a code of 0 and a non-zero questionId in the data. Anything else,
		// including a missing data object, shows the failure toast.
		if (bean.code == 0 && bean.data != null && bean.data.questionId != 0) {
			ToastFactory.showToast(mContext, "提问成功");
			// The event is posted after finish(), so listeners learn of the new question once this
			// screen is leaving.
			finish();

			ZdaskSuccessEvent zdaskSuccessEvent = new ZdaskSuccessEvent();
			
			EventBus.getDefault().post(zdaskSuccessEvent);
		} else {
			ToastFactory.showToast(mContext, "提问失败");
		}
	}
	
	/**
	 * Shows the tip under the tapped row's selection icon. Tapping the tip closes it.
	 */
	private void showSelectedPopup(View anchorView)
	{
		if(anchorView == null)
			return;
		
		View contentView = getLayoutInflater().inflate(R.layout.pop_ask_hr_tip, null);
		
		final PopupWindow popupWindow = new PopupWindow(contentView , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The popup gets a transparent background drawable so that outside touches can dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchorView , 0 , 0);
		
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
	}
	
	/**
	 * Marks which dictionary the last-opened dialog belongs to. The constructor accepts a number
	 * but does not store it.
	 */
	public enum FilterType
	{
		Industry(1) , Major(4);
		
		FilterType(int value)
		{
		}
	}
}
