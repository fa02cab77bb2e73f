/*
 * Shows a pickable list of people to send a question to and posts the question to the ones picked.
 * onCreate builds the views, adapters and listeners, then fills the list from a recommendation
 * request. Typing in the header search box fetches suggestions, and a search action or suggestion
 * pick runs a paged search through the shared searchRequest, whose page field the pull-to-refresh,
 * footer and failure callbacks all move. Row taps toggle Person.selected and may show a one-off
 * tip popup. The ask button collects the selected people, moves those with placeholder or empty
 * avatars to the back, and posts their uids with the question text from the launching intent.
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
import com.cytavo.official.adapters.ZhidaPersonAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaPeerSuggestRequestBean;
import com.cytavo.official.bean.ZhidaPeerSuggestResponseBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean.Person;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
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
import java.util.List;

public class ZhiDaPeerListActivity extends BaseCustomTitleActivity {

	private LinearLayout rootLayout;

	private ImageView backView;

	private PullToRefreshListView peerListView;

	private Button askButton;

	private View headerView;

	private View footerView;

	private View loadMoreProgress;

	private TextView loadMoreText;

	private CustomAutoCompleteTextView searchInput;

	private TextView suggestText;

	private ListView listView;

	private View footerLayout;

	private ZhidaPersonAdapter peerAdapter;

	private PersonSelectAdapter suggestAdapter;

	private InputMethodManager inputMethodManager;

	private KeyboardDetector keyboardWatcher;

	private View emptyView;

	private ImageView emptyImage;

	private TextView emptyText;

	/**
	 * Backing list shared with peerAdapter; list row N maps to persons[N - 2] because two header
	 * views sit above it.
	 */
	private List<Person> persons = new ArrayList<Person>();

	/**
	 * Shared with suggestAdapter; handleSuggestResult clears it and passes it back when a response
	 * has no content.
	 */
	List<String> suggestions = new ArrayList<String>();

	/**
	 * Reused for every search so page acts as the paging cursor: reset to 1 for new searches,
	 * incremented for more, decremented again when a later page fails.
	 */
	private ZhidaSearchPersonRequestBean searchRequest = new ZhidaSearchPersonRequestBean();

	/**
	 * Search box text with spaces removed; also reused by pull-down refresh.
	 */
	private String keyword;

	/**
	 * Rebuilt by hasSelection and reordered by filterSelected before askQuestion reads it.
	 */
	private ArrayList<Person> selectedPersons = new ArrayList<Person>();

	private String questionContent;

	/**
	 * List position of the last tapped row, headers included, read later by selectRunnable.
	 */
	private int selectedPosition;
	
	AgentOnlineSettings listScrollHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhida_peer_list, "");
		setTitleLayoutEnable(false);
		// Views must exist before adapters and listeners are bound to them, so these three calls
		// keep this order.
		initViews();
		initAdapters();
		bindListeners();

		loadPeers();
	}

	private void initViews() {
		listScrollHelper = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
		questionContent = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);

		rootLayout = (LinearLayout) findViewById(R.id.ll_root_view);
		backView = (ImageView) findViewById(R.id.iv_back);
		peerListView = (PullToRefreshListView) findViewById(R.id.lv_ask_peer);
		listView = peerListView.getRefreshableView();
		askButton = (Button) findViewById(R.id.btn_ask_question);
		askButton.setEnabled(false);

		// Added as the first list header and emptyView as the second, which is why row clicks
		// subtract 2.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.ask_peer_header,
				null);
		searchInput = (CustomAutoCompleteTextView) headerView
				.findViewById(R.id.tv_search_industry);
		suggestText = (TextView) headerView.findViewById(R.id.tv_suggest);
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer,
				null);
		footerLayout = footerView.findViewById(R.id.footer);
		loadMoreProgress = footerView.findViewById(R.id.search_progressBar);
		loadMoreProgress
				.setBackgroundColor(Color.parseColor("#f0f0f0"));
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
		loadMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));
		
		// The empty state is a header rather than the ListView empty view, so the search header
		// stays visible when no people are listed.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.zhida_ask_empty_view,
				null);
		emptyImage = (ImageView)emptyView.findViewById(R.id.iv_empty);
		emptyImage.setVisibility(View.GONE);
		emptyText = (TextView)emptyView.findViewById(R.id.tv_empty);
		emptyText.setVisibility(View.GONE);
		listView.addHeaderView(emptyView);
		
		// The footer stays hidden until a search returns results; setLoadMoreVisible only toggles
		// its inner layout.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		keyboardWatcher = new KeyboardDetector(rootLayout);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initAdapters() {
		suggestAdapter = new PersonSelectAdapter(mContext, suggestions);
		// Limits the suggestion drop-down to 215dp converted to pixels for the current density.
		searchInput.setDropDownHeight(DensityUtil.dipToPx(mContext, 215));
		searchInput.setAdapter(suggestAdapter);

		peerAdapter = new ZhidaPersonAdapter(mContext, persons);
		peerListView.setAdapter(peerAdapter);

	}

	private void bindListeners() {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZhiDaPeerListActivity.this.onBackPressed();
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				/***************** 去掉所有空格 **********************/
				for (int i = s.length(); i > 0; i--) {
					if (i > s.length() || !s.subSequence(i - 1, i).toString().equals(" ")) {
						continue;
					} else {
						s.replace(i - 1, i, "");
					}
				}
				keyword = s.toString();
				// Suggestions are only requested for non-empty text; clearing the box leaves the
				// last suggestions in place.
				if (keyword.length() > 0) {

					suggestAdapter.setKeyword(keyword);
					ZhidaPeerSuggestRequestBean request = new ZhidaPeerSuggestRequestBean();
					request.keyword = keyword;

					loadSuggestions(request);
				}
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (inputMethodManager.isActive()) {
						hideKeyboard(searchInput.getWindowToken());
					}
					Editable s = searchInput.getText();

					/***************** 去掉所有空格 **********************/
					for (int i = s.length(); i > 0; i--) {
						if (i > s.length() || !s.subSequence(i - 1, i).toString().equals(" ")) {
							continue;
						} else {
							s.replace(i - 1, i, "");
						}
					}
					keyword = s.toString();

					if (s.length() > 0) {
						searchRequest.page = 1;
						searchRequest.keyword = keyword;
						// clear then search
						searchPeers(searchRequest, true);
					}
				}
				// Returning false lets the default editor action handling continue after the
				// search starts.
				return false;
			}
		});

		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (inputMethodManager.isActive()) {
					hideKeyboard(searchInput.getWindowToken());
				}
				// A picked suggestion starts a fresh first-page search with the loading dialog.
				searchRequest.page = 1;
				searchRequest.keyword = searchInput.getText().toString();
				// clear then search
				searchPeers(searchRequest, true);
			}
		});

		searchInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = getCurrentFocus();
				if (view != null) {
					view.clearFocus();
				}
				showKeyboard(searchInput);
			}
		});

		// Slides the screen so the search box sits near the top while the keyboard is up, and back
		// when it hides.
		keyboardWatcher.addListener(new KeyboardDetector.KeyboardListener() {

			@Override
			public void onKeyboardShown(int keyboardSize) {
				slideSearchUp();
			}

			@Override
			public void onKeyboardHidden() {
				// hide tip if showing
				if (searchInput.isPopupShowing()) {
					searchInput.dismissDropDown();
				}
				slideSearchDown();
			}
		});

		peerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 and 1 are the search header and the empty-view header, not people.
				if (position < 2) {
					return;
				}
				persons.get(position - 2).selected = !persons.get(position - 2).selected;
				boolean hasSelected = false;
				for (Person person : persons) {
					if (person.selected) {
						hasSelected = true;
						break;
					}
				}
				askButton.setEnabled(hasSelected);
				peerAdapter.notifyDataSetChanged();
				
				selectedPosition = position;
				// The tip runs later from the handler queue, after this handler returns.
				mHandler.post(selectRunnable);
			}
		});

		peerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 without the loading dialog; handleSearchResult then
				// clears the list before adding.
				searchRequest.page = 1;
				searchRequest.keyword = keyword;
				// clear then search
				searchPeers(searchRequest, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page; if that request fails, onNoNet or onFailed steps
				// page back.
				searchRequest.page++;
				searchPeers(searchRequest, false);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Dropping focus as a drag starts takes the cursor out of the search box.
				if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					View currentFocus = getCurrentFocus();
					if (currentFocus != null) {
						currentFocus.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		footerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dont click when loading
				if (loadMoreProgress.getVisibility() == View.VISIBLE) {
					return;
				}

				loadMoreText.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.VISIBLE);

				// More pages are only requested once something is listed.
				if (persons!=null&&persons.size() > 0) {
					searchRequest.page++;
					searchPeers(searchRequest, false);
				}
			}
		});

		askButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasSelection()) {
					// hasSelection fills selectedPersons, which filterSelected then reorders and
					// askQuestion sends, so these calls depend on this order.
					filterSelected();
					askQuestion();
				} else {
					ToastFactory.showToast(mContext, "请选择你要提问的人");
				}
			}
		});
	}

	private void loadPeers() {
		showLoadingDialog();
		// Sends an empty BaseRequest; the answer replaces the list and never offers load-more.
		RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_PEER_RECOMMEND, new BaseRequest(),
				ZhidaSearchPersonResponseBean.class, null, mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						ZhidaSearchPersonResponseBean response = (ZhidaSearchPersonResponseBean) t;
						handleResult(response);
					}

					public void handleResult(ZhidaSearchPersonResponseBean response) {
						suggestText.setVisibility(View.VISIBLE);
						persons.clear();

						if (response.data != null && response.data.content != null
								&& response.data.content.size() > 0) {
							hideEmptyView();
							setLoadMoreVisible(false);
							footerView.setVisibility(View.GONE);
							persons.addAll(response.data.content);
						}else{
							showEmptyView5();
							setLoadMoreVisible(false);
						}
						peerAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {

					}

					@Override
					public void onFailed(String errorInfo) {

					}

					@Override
					public void onFinish() {
						closeLoadingDialog();
					}
				});
	}

	private void loadSuggestions(ZhidaPeerSuggestRequestBean request) {
		RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_PEER_SUGGEST, request,
				ZhidaPeerSuggestResponseBean.class, null, mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						ZhidaPeerSuggestResponseBean response = (ZhidaPeerSuggestResponseBean) t;
						handleSuggestResult(response);
					}

					public void handleSuggestResult(
							ZhidaPeerSuggestResponseBean response) {
						// Empty content leaves the adapter with the just-cleared list, so stale
						// suggestions disappear.
						suggestions.clear();

						if (response.data != null && response.data.content != null
								&& response.data.content.size() > 0) {
							suggestAdapter.setSuggestions(response.data.content);
						} else {
							suggestAdapter.setSuggestions(suggestions);
						}
						suggestAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {

					}

					@Override
					public void onFailed(String errorInfo) {

					}
				});
	}

	private void searchPeers(ZhidaSearchPersonRequestBean request,
			boolean showProgress) {
		// Only new searches from the keyboard or a suggestion show the blocking dialog; paging and
		// refresh rely on the list's own indicators.
		if (showProgress) {
			showLoadingDialog();
		}
		RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_SEARCH_PERSON, request,
				ZhidaSearchPersonResponseBean.class, null, mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						ZhidaSearchPersonResponseBean response = (ZhidaSearchPersonResponseBean) t;
						handleSearchResult(response);
					}

					public void handleSearchResult(ZhidaSearchPersonResponseBean response) {
						// Page 1 replaces the list, later pages append.
						if (searchRequest.page == 1) {
							persons.clear();
						}

						if (response.data != null && response.data.content != null
								&& response.data.content.size() > 0) {
							hideEmptyView();
							suggestText.setVisibility(View.GONE);
							persons.addAll(response.data.content);
							footerView.setVisibility(View.VISIBLE);
							// isLastPage of 0 means more pages exist, so the load-more footer is
							// offered.
							if (response.data.isLastPage == 0) {
								setLoadMoreVisible(true);
							} else {
								setLoadMoreVisible(false);
							}
						}else{
							// An empty later page keeps the rows already shown and only hides
							// load-more.
							if (persons.isEmpty()) {
								showEmptyView5();
							}
							setLoadMoreVisible(false);
						}
						peerAdapter.notifyDataSetChanged();
					}

					@Override
					public void onNoNet() {
						if (searchRequest.page > 1) {
							searchRequest.page--;
						}
					}

					@Override
					public void onFailed(String errorInfo) {
						if (searchRequest.page > 1) {
							searchRequest.page--;
						}
					}

					@Override
					public void onFinish() {
						// Runs after every search outcome to stop the refresh animation and put
						// the footer back to its idle text.
						closeLoadingDialog();
						
						peerListView.onRefreshComplete();
						loadMoreProgress.setVisibility(View.GONE);
						loadMoreText.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Toggles the clickable inner footer layout; any exception is logged and saved through
	 * CrashHandler instead of propagating.
	 */
	private void setLoadMoreVisible(boolean isVisible) {
		try {
			if (isVisible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private boolean hasSelection() {
		// Returns true when any Person is selected, and as a side effect leaves exactly the
		// selected people in selectedPersons, in list order.
		selectedPersons.clear();
		boolean has = false;
		for (int i = 0; i < persons.size(); i++) {
			if (persons.get(i).selected) {
				selectedPersons.add(persons.get(i));
			}
		}
		if (selectedPersons.size() > 0) {
			has = true;
		}
		return has;
	}

	private void slideSearchUp() {
		if (Build.VERSION.SDK_INT >= 11) {
			int[] position = new int[2];
			searchInput.getLocationOnScreen(position);
			// Moves rootView up so the search box ends up 40dp below the top; with the box at
			// 500px and 40dp = 120px this gives translationY -380. View translation properties
			// exist from API 11, hence the version check.
			ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY", -(position[1] - DensityUtil
					.dipToPx(mContext, 40)));
			animator.setDuration(300);
			animator.start();
		}
	}

	private void slideSearchDown() {
		if (Build.VERSION.SDK_INT >= 11) {
			// Returns rootView to its untranslated position.
			ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "TranslationY", DensityUtil.dipToPx(
					mContext, 0));
			animator.setDuration(300);
			animator.start();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked; the event is always passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutsideView(searchInput, ev)) {
				hideKeyboard(this.searchInput.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOutsideView(View v, MotionEvent ev) {
		// Anything that is null or not an EditText counts as inside, so the keyboard is left
		// alone.
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Strict comparisons treat a touch exactly on the edge as outside.
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击事件在该View内部
				return false;
			} else {
				// 点击事件在该View外部
				return true;
			}
		} else {
			return false;
		}
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			// HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
			inputMethodManager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showKeyboard(EditText ev) {
		if (ev != null) {
			inputMethodManager.showSoftInput(ev, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void filterSelected() {
		// Iterates a copy because selectedPersons is reordered in the loop; index follows where
		// the current person now sits in the live list.
		ArrayList<Person> copyData = new ArrayList<Person>(selectedPersons);

		int index = 0;
		for (int j = 0; j < copyData.size(); j++) {
			Person person = copyData.get(j);
			// People with one of these fixed avatar values or no avatar are moved to the end,
			// keeping their relative order. For [A placeholder, B real, C empty]: A moves giving
			// [B, C, A], B advances index to 1, C moves giving [B, A, C].
			if ("http://img.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif"
					.equals(person.avatar)
					|| "http://img.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif"
							.equals(person.avatar)
					|| "http://files.example/corplogo/50x50.png"
							.equals(person.avatar)
					|| TextUtil.isEmpty(person.avatar)) {
				selectedPersons.remove(index);
				selectedPersons.add(person);
			} else {
				index++;
			}
		}
	}

	private void showEmptyView5() {
		emptyImage.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}
	
	private void hideEmptyView() {
		emptyImage.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
	}
	
	private void askQuestion() {
		if (selectedPersons != null && selectedPersons.size() > 0) {
			// Joins uids with commas and no trailing comma, so uids 5 and 9 give "5,9".
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < selectedPersons.size(); i++) {
				int uid = selectedPersons.get(i).uid;
				if (i == selectedPersons.size() - 1) {
					stringBuffer.append(uid);
				} else {
					stringBuffer.append(uid + ",");
				}
			}
			showLoadingDialog();
			ZhidaAskQuesttionRequestBean request = new ZhidaAskQuesttionRequestBean();
			request.uidList = stringBuffer.toString();
			request.questionContent = questionContent;
			request.questionType = 1;

			RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_ASK_QUESTION, request,
					ZhidaAskCompanyResponseBean.class, null, mContext, new HttpCallback() {

						@Override
						public void onSuccess(Object t) {
							ZhidaAskCompanyResponseBean response = (ZhidaAskCompanyResponseBean) t;
							handleAskResult(response);
						}

						public void handleAskResult(ZhidaAskCompanyResponseBean response) {
							// Success needs code 0, a data body and a non-zero questionId;
							// anything else shows the failure toast.
							if (response.code == 0 && response.data != null && 0 != response.data.questionId) {
								ToastFactory.showToast(mContext, "提问成功");
								finish();
								// 发起一个发起提问成功的事件
								ZdaskSuccessEvent event = new ZdaskSuccessEvent();
								// The event is posted through the default EventBus after finish()
								// is called on this screen.
								EventBus.getDefault().post(event);
							} else {
								ToastFactory.showToast(mContext, "提问失败");
							}
						}

						@Override
						public void onNoNet() {
							ToastFactory.showToast(mContext,
									getResources().getString(R.string.network_error));
						}

						@Override
						public void onFailed(String errorInfo) {
							ToastFactory.showToast(mContext, "提问失败");
						}

						@Override
						public void onFinish() {
							// Restores button clickability and closes the dialog whatever the
							// outcome.
							askButton.setClickable(true);
							closeLoadingDialog();
						}
					});
		}
	}

	/** 在选中项的勾选图标处弹出提示 */
	private final Runnable selectRunnable = new Runnable() {
		@Override
		public void run() {
			// Returns early while nothing is listed or listScrollHelper says the tip should not be
			// shown.
			if (null == listView || persons.size() <= 0 || !listScrollHelper.shouldShowHrTip())
				return;
			if (null != listView) {
				// The tip is marked shown before the row is located, so it counts as shown even if
				// the row is off screen.
				listScrollHelper.markHrTipShown();
				// selectedPosition includes the header rows; it is converted to a child index using
				// the first visible position and guarded against the current child count.
				int childIndex = selectedPosition - listView.getFirstVisiblePosition();
				if (childIndex >= 0 && listView.getChildCount() > childIndex){
					ImageView iv = (ImageView)listView.getChildAt(childIndex).findViewById(R.id.iv_selected);
					showHrTip(iv);
				}
				// Drops any other queued runs of this runnable after one has handled the tip.
				mHandler.removeCallbacks(this);
			}
		}
	};
	
	private void showHrTip(View anchor) {
		if (anchor == null) {
			return;
		}
		View layout = getLayoutInflater().inflate(
				R.layout.pop_ask_hr_tip, null);
		final PopupWindow popupWindow = new PopupWindow(layout,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable lets a touch outside dismiss the popup; the transparent
		// background drawable is what makes outside dismissal work on older platform versions.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		popupWindow.setOutsideTouchable(true);
		// Places the tip directly below the anchor's top-left corner.
		popupWindow.showAsDropDown(anchor, 0, 0);
		
		// Tapping the tip itself also dismisses it.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
}
