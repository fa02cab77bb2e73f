/*
 * Drives a people-search screen that switches between three views: past searches, keyword
 * suggestions, and a paged result list with four filters (city, position category, industry,
 * education). Typing in the host activity's search field reaches afterTextChanged, which picks the
 * view and may ask for suggestions. Picking a history row, a suggestion, a filter or a launch
 * argument writes into the shared request objects and calls searchTalents. searchTalents resets to
 * page 1 and replaces the rows, while loadMoreTalents appends them; both advance the page of
 * whichever request isHistorySearch selects. The flags ignoreTextChange and isHistorySearch carry
 * state between these handlers, so the order in which text, filters and searches are set matters.
 */
package com.cytavo.official.chat.talentsearch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.bean.BaseSearchKeyword;
import com.cytavo.official.bean.SuggestBean;
import com.cytavo.official.cache.DeleteListener3;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.talentsearch.TalentSearchApi;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.chat.talentsearch.adapter.HistoryAdapter;
import com.cytavo.official.chat.talentsearch.adapter.SuggestAdapter;
import com.cytavo.official.chat.talentsearch.adapter.TalentAdapter;
import com.cytavo.official.chat.talentsearch.bean.entity.TalentInfoBean;
import com.cytavo.official.chat.talentsearch.bean.entity.TalentSearchKeyword;
import com.cytavo.official.chat.talentsearch.bean.request.DeleteTalentSearchHistroyRequestBean;
import com.cytavo.official.chat.talentsearch.bean.request.SearchTalentRequestBean;
import com.cytavo.official.chat.talentsearch.bean.request.SuggestRequestBean;
import com.cytavo.official.chat.talentsearch.bean.response.SearchSuggestResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentListResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHistroyResponseBean;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher so it can act as the search field's listener; only afterTextChanged does
 * any work.
 */
public class TalentSearchFragment extends NewBaseFragment implements TextWatcher {

    /**
     * View states read by updateListVisibility: 1 shows the history list, 2 the suggestion list
     * and 3 the result container. showStateView reuses the first two values to choose between the
     * empty view and the network error layout.
     */
    private static final int STATE_HISTORY = 1;
    private static final int STATE_SUGGEST = 2;
    private static final int STATE_RESULT = 3;

    /**
     * When true, searchTalents and loadMoreTalents send historySearchRequest instead of
     * searchRequest. applyFilterCondition sets it, and any manual filter pick and every
     * afterTextChanged clear it.
     */
    private boolean isHistorySearch;
    /**
     * Launch arguments read once by readArguments; a non-empty keyword takes precedence over the
     * history entry.
     */
    private String initialKeyword;
    private TalentSearchHistroyResponseBean.SearchHistory initialHistory;
    /**
     * Raised just before this fragment writes into the search field, so that a following
     * afterTextChanged with non-empty text switches to results instead of asking for suggestions;
     * afterTextChanged always leaves it false.
     */
    private boolean ignoreTextChange;

    // 人才搜索视图
    private RelativeLayout searchResultContainer;
    /**
     * Its spinner is turned on by searchTalents and off in the onFinish of both search callbacks;
     * pulling it down reruns searchTalents from page 1.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Result list whose footer is set to can-load-more, no-more-data or load-error by the search
     * callbacks.
     */
    private LoadMoreListView talentListView;
    private ListView historyListView;
    private ListView suggestListView;

    /**
     * Shown by showStateView when there is no network or the request fails; clicking it reruns
     * searchTalents.
     */
    private LinearLayout networkErrorLayout;

    /**
     * Shown when a search returns no rows, a null data body or a non-zero code.
     */
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;

    private TextView emptyMessage;

    private TextView networkErrorTitle;

    // 过滤器
    private LinearLayout filterContainer;
    private TextView filterTitleText;

    /**
     * Each of the four filter tabs pairs a clickable layout with its label; the label shows the
     * chosen name or the default text, and its selected state marks an active filter.
     */
    LinearLayout cityLayout;
    /**
     * Starts on history; changed by afterTextChanged, the public entry methods and the history and
     * argument flows, then applied by updateListVisibility.
     */
    private int viewState = STATE_HISTORY;

    TextView cityText;

    LinearLayout positionLayout;

    TextView positionText;

    LinearLayout industryLayout;

    TextView industryText = (TextView) findView(R.id.tv_03);

    LinearLayout degreeLayout;

    TextView degreeText;

    // Http时使用的参数对象
    private SearchTalentRequestBean searchRequest;
    /**
     * Request sent while isHistorySearch is true; this class writes only its historyId and page,
     * while keyword and filters are written to searchRequest.
     */
    private SearchTalentRequestBean historySearchRequest;
    /**
     * Reused for every suggestion query; loadSuggestions copies the keyword out at call time
     * because later typing overwrites this field.
     */
    private SuggestRequestBean suggestRequest;

    // 数据源
    private ArrayList<BaseSearchKeyword> historyKeywords;
    /**
     * Backing lists handed to the adapters in initViews; each change to them is followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<SuggestBean> suggestions;
    private ArrayList<TalentInfoBean> talents;

    private HistoryAdapter historyAdapter;
    private SuggestAdapter suggestAdapter;
    private TalentAdapter talentAdapter;

    /**
     * Allocates the lists and request objects up front, so every later handler can change them
     * without null checks; views are bound later, in onCreate.
     */
    public TalentSearchFragment() {
        historyKeywords = new ArrayList<>();
        suggestions = new ArrayList<>();
        talents = new ArrayList<>();
        searchRequest = new SearchTalentRequestBean();
        historySearchRequest = new SearchTalentRequestBean();
        suggestRequest = new SuggestRequestBean();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. initViews builds the adapters that bindListeners attaches to, and
        // readArguments may start a search that needs the views and adapters in place. History
        // loads last.
        setContentView(R.layout.djb_fragment_talent_search);
        initViews();
        bindListeners();
        readArguments();
        loadSearchHistory();
    }


    /**
     * Binds every view, fills the filter labels, wires the three lists to their adapters and
     * applies the starting view state.
     */
    private void initViews() {
        searchResultContainer = (RelativeLayout) findView(R.id.rl_search_result);

        filterContainer = (LinearLayout) findView(R.id.ll_filter_container);

        cityLayout = (LinearLayout) findView(R.id.layout_01);
        cityText = (TextView) findView(R.id.tv_01);

        positionLayout = (LinearLayout) findView(R.id.layout_02);
        positionText = (TextView) findView(R.id.tv_02);

        industryLayout = (LinearLayout) findView(R.id.layout_03);
        industryText = (TextView) findView(R.id.tv_03);

        degreeLayout = (LinearLayout) findView(R.id.layout_04);
        degreeText = (TextView) findView(R.id.tv_04);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);

        talentListView = (LoadMoreListView) findView(R.id.listview);

        historyListView = (ListView) findView(R.id.lv_history);

        suggestListView = (ListView) findView(R.id.lv_suggest);

        initEmptyViews();
        initFilters();

        // deleteListener is a field initialiser, so it already exists when this runs during
        // onCreate.
        historyAdapter = new HistoryAdapter(context, historyKeywords, deleteListener);

        suggestAdapter = new SuggestAdapter(context, suggestions);

        talentAdapter = new TalentAdapter(context, talents);

        historyListView.setAdapter(historyAdapter);

        suggestListView.setAdapter(suggestAdapter);

        talentListView.setAdapter(talentAdapter);

        // Shows the history list first, because viewState starts at STATE_HISTORY.
        updateListVisibility();
    }

    /**
     * Sets the default labels and opens a dictionary picker for each filter tab. A pick updates
     * the label, marks it selected, writes the id into searchRequest and searches again from page
     * 1.
     */
    private void initFilters() {
        filterContainer.setVisibility(View.VISIBLE);
        cityText.setText("现居地");
        positionText.setText("职位类别");
        industryText.setText("所属行业");
        degreeText.setText("学历");

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // City uses a two-level picker with an extra unlimited entry added.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context,
                        DictDataManager.DictType.CITY1);
                dialog.addUnlimitedItem();
                dialog.setDialogTitle("现居地");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        // Clearing the flag first makes searchTalents send searchRequest, so a
                        // manual filter choice leaves saved-history mode; the other tabs do the
                        // same.
                        isHistorySearch = false;

                        cityText.setText(unit.name);
                        cityText.setSelected(true);
                        // The numeric id is sent as text; a unit with id 12 is sent as "12".
                        searchRequest.city = String.valueOf(unit.id);


                        searchTalents();
                    }
                });
                dialog.show();
            }
        });

        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position category uses a three-level picker, also with an unlimited entry.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, context,
                        DictDataManager.DictType.POSITION_FUNCTION);
                dialog.addUnlimitedItem();
                dialog.setDialogTitle("职位类别");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        isHistorySearch = false;

                        positionText.setText(unit.name);
                        positionText.setSelected(true);
                        searchRequest.positionFunction = String.valueOf(unit.id);

                        searchTalents();
                    }
                });
                dialog.show();
            }
        });

        industryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Industry uses a two-level picker with no unlimited entry added.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, context,
                        DictDataManager.DictType.INDUSTRY);
                dialog.setDialogTitle("所属行业");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {

                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        isHistorySearch = false;

                        industryText.setText(unit.name);
                        industryText.setSelected(true);
                        searchRequest.industry = String.valueOf(unit.id);


                        searchTalents();
                    }
                });
                dialog.show();
            }
        });

        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Education allows several choices and reports them as a list through
                // ListDataCallback rather than as a single unit; the unit with id 16 is removed
                // from the choices before the dialog shows.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.MULT_SELECT_SINGLE_DICT_DIALOG, context,
                        DictDataManager.DictType.ASSETS_DEGREE);
                dialog.removeUnitById(16);
                dialog.setDialogTitle("学历");
                dialog.setListCallback(new BaseDictDialog.ListDataCallback() {

                    @Override
                    public void onListLoaded(List<DictUnit> unitList) {
                        isHistorySearch = false;

                        // Builds the label and the id list in the same order, joining names with
                        // "+" and ids with ",". For units A (id 3) and B (id 5) the label is "A+B"
                        // and degree is "3,5"; an empty list gives empty strings for both.
                        StringBuffer res = new StringBuffer();
                        StringBuffer ids = new StringBuffer();
                        for (int k = 0; k < unitList.size(); k++) {
                            if (k == unitList.size() - 1) {
                                res.append(unitList.get(k).name);
                                ids.append(unitList.get(k).id);
                            } else {
                                res.append(unitList.get(k).name);
                                res.append("+");
                                ids.append(unitList.get(k).id);
                                ids.append(",");
                            }
                        }

                        degreeText.setText(res.toString());
                        degreeText.setSelected(true);
                        searchRequest.degree = ids.toString();

                        searchTalents();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Sets the fixed no-results image and texts; the error layout's texts are left as the layout
     * defines them.
     */
    private void initEmptyViews() {
        emptyView = (LinearLayout) findView(R.id.ll_empty_view);
        emptyImage = (ImageView) findView(R.id.iv_empty_image);
        emptyTitle = (TextView) findView(R.id.tv_empty_title);
        emptyMessage = (TextView) findView(R.id.tv_empty_message);
        emptyImage.setImageResource(R.drawable.icon_empty_cry);
        emptyTitle.setText("抱歉，没有符合搜索条件的人才");
        emptyMessage.setText("建议修改搜索或筛选条件后重新搜索");
        emptyMessage.setVisibility(View.VISIBLE);

        networkErrorLayout = (LinearLayout) findView(R.id.ll_network_error);
        networkErrorTitle = (TextView) findView(R.id.tv_error_title);
    }

    /**
     * Clears the result rows, then shows one overlay: STATE_HISTORY shows the empty view and
     * STATE_SUGGEST the network error layout, while any other value only clears the rows.
     */
    private void showStateView(int state) {
        talents.clear();
        talentAdapter.notifyDataSetChanged();
        if (state == STATE_HISTORY) {
            emptyView.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.INVISIBLE);

        } else if (state == STATE_SUGGEST) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when a search returns rows, so neither overlay covers them.
     */
    private void hideEmptyAndError() {
        emptyView.setVisibility(View.INVISIBLE);
        networkErrorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts the change to the refresh layout's queue, so it applies after work already queued
     * there instead of at once; the parameter is final so the Runnable can capture it.
     */
    private void setRefreshing(final boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // The adapter reports its own loading state, which is mapped onto the base fragment's
        // loading indicator.
        talentAdapter.setLoadingListener(new TalentAdapter.LoadingListener() {
            @Override
            public void onLoadingChanged(boolean b) {
                if (b) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });

        // 下拉刷新事件回调
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                searchTalents();
            }
        });

        // Hides the keyboard when a touch starts on the result list. count is 1 only right after
        // ACTION_DOWN, or after a MOVE with no DOWN since the last UP. A drag of DOWN, MOVE, MOVE
        // goes 1, 2, 3 and hides the keyboard only once.
        talentListView.setOnTouchListener(new View.OnTouchListener() {
            int count = 0;

            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        count = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        count = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        count++;
                        break;
                }
                if (count == 1) {
                    if (getActivity() instanceof ErSearchActivity) {
                        ((ErSearchActivity) getActivity()).hideKeyboard();
                    }
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });


        // 加载更多事件回调
        talentListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreTalents();
            }
        });

        // Reruns a saved search: restores its keyword into the search field, restores its filters
        // and historyId, searches, and switches to results. Rows without a condition are never
        // added to the list, but the null check still guards this path.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (getActivity() instanceof ErSearchActivity) {
                    ErSearchActivity horizontalSearchActivity = (ErSearchActivity)
                            getActivity();

                    EditText editText = horizontalSearchActivity.getSearchEditText();

                    BaseSearchKeyword item = historyKeywords.get(position);

                    if (item instanceof TalentSearchKeyword) {
                        TalentSearchKeyword hitem = (TalentSearchKeyword) item;
                        if (hitem.history != null && hitem.history.condition != null) {
                            // Raised before the field is written, so that if the write triggers
                            // afterTextChanged it shows results rather than fetching suggestions.
                            ignoreTextChange = true;
                            String keyword = hitem.history.condition.keyword;
                            if (!TextUtils.isEmpty(keyword)) {
                                editText.setText(keyword);
                                editText.setSelection(keyword.length());
                            } else {
                                // With an empty saved keyword, the write can instead trigger the
                                // empty-text branch, which sets the history state; STATE_RESULT is
                                // set explicitly below to restore the result view.
                                editText.setText("");
                                editText.setSelection(0);
                            }
                            searchRequest.keyword = keyword;
                            historySearchRequest.historyId = hitem.history.id;

                            // applyFilterCondition sets isHistorySearch after the text write, so a
                            // flag-clearing afterTextChanged caused by that write cannot undo it,
                            // and searchTalents then sends historySearchRequest with this
                            // historyId.
                            applyFilterCondition(hitem.history.condition);
                            searchTalents();
                            viewState = STATE_RESULT;
                            updateListVisibility();
                        }
                        horizontalSearchActivity.hideKeyboard();
                    }
                }
            }
        });

        // A suggestion click copies its text into the search field and into searchRequest, then
        // searches from page 1; the request object is still picked by isHistorySearch.
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (getActivity() instanceof ErSearchActivity) {
                    ErSearchActivity horizontalSearchActivity = (ErSearchActivity)
                            getActivity();

                    EditText editText = horizontalSearchActivity.getSearchEditText();

                    SuggestBean item = suggestions.get(position);
                    if (item != null) {
                        ignoreTextChange = true;
                        String keyword = item.suggestContent;
                        editText.setText(keyword);
                        // The cursor goes to the end of the text; suggestContent comes from a
                        // non-blank string kept by loadSuggestions.
                        editText.setSelection(keyword.length());
                        searchRequest.keyword = keyword;
                        searchTalents();
                    }
                    horizontalSearchActivity.hideKeyboard();
                }
            }
        });


        // 网络错误提示框事件回调 - 重新查询
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchTalents();
            }
        });
    }


    /**
     * Exactly one of the history list, the suggestion list and the result container is visible for
     * each of the three states; an unknown state changes nothing.
     */
    private void updateListVisibility() {
        switch (viewState) {
            case STATE_HISTORY:
                historyListView.setVisibility(View.VISIBLE);
                suggestListView.setVisibility(View.GONE);
                searchResultContainer.setVisibility(View.GONE);
                break;
            case STATE_SUGGEST:
                historyListView.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
                searchResultContainer.setVisibility(View.GONE);
                break;
            case STATE_RESULT:
                historyListView.setVisibility(View.GONE);
                suggestListView.setVisibility(View.GONE);
                searchResultContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles launch arguments. A non-empty keyword is searched for; otherwise a saved history
     * entry restores its keyword and filters and searches with its id. Both paths run only when
     * the host is an ErSearchActivity, and both hide the keyboard after 200 ms through the result
     * list's queue.
     */
    private void readArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            initialKeyword = getArguments().getString("INTENT_SEARCH_KEYWORD");
            // The history entry arrives as a Serializable under its own key and is cast to
            // SearchHistory.
            initialHistory = (TalentSearchHistroyResponseBean.SearchHistory) getArguments
                    ().getSerializable("INTENT_SEARCH_TALENT_HISTORY");

            if (!TextUtil.isEmpty(initialKeyword)) {
                if (getActivity() instanceof ErSearchActivity) {
                    final ErSearchActivity horizontalSearchActivity = (ErSearchActivity)
                            getActivity();

                    EditText editText = horizontalSearchActivity.getSearchEditText();
                    String keyword = initialKeyword;
                    if (editText != null) {
                        editText.setText(keyword);
                        editText.setSelection(keyword.length());
                    }
                    // isHistorySearch is still false here, so searchTalents sends searchRequest
                    // with historyId cleared.
                    searchRequest.keyword = keyword;
                    searchTalents();
                    viewState = STATE_RESULT;
                    updateListVisibility();
                    talentListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horizontalSearchActivity.hideKeyboard();
                        }
                    }, 200);
                }
            } else if (initialHistory != null) {
                if (getActivity() instanceof ErSearchActivity) {
                    final ErSearchActivity horizontalSearchActivity = (ErSearchActivity)
                            getActivity();

                    EditText editText = horizontalSearchActivity.getSearchEditText();

                    TalentSearchHistroyResponseBean.FilterCondition condition = initialHistory
                            .condition;
                    if (condition != null) {
                        String keyword = condition.keyword;
                        if (editText != null) {
                            if (!TextUtil.isEmpty(keyword)) {
                                editText.setText(keyword);
                                editText.setSelection(keyword.length());
                            } else {
                                editText.setText("");
                                editText.setSelection(0);
                            }
                        }
                        searchRequest.keyword = keyword;

                        // The history id and the filter flag set by applyFilterCondition must both
                        // be in place before searchTalents, which reads the flag to pick
                        // historySearchRequest.
                        historySearchRequest.historyId = initialHistory.id;
                        applyFilterCondition(condition);
                        searchTalents();
                        viewState = STATE_RESULT;
                        updateListVisibility();
                    }
                    // The delayed keyboard hide runs even when the entry has no condition and no
                    // search starts.
                    talentListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            horizontalSearchActivity.hideKeyboard();
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Copies a saved condition into both the filter labels and searchRequest. A filter is applied
     * only if its display name is non-empty; otherwise its label reverts to the default text and
     * its request field becomes null. For example, cityName "X" with an empty industryName sets
     * the city and clears industry. Only a non-null condition sets isHistorySearch, and a null
     * condition resets all four filters.
     */
    private void applyFilterCondition(TalentSearchHistroyResponseBean.FilterCondition condition) {
        if (condition != null) {
            isHistorySearch = true;

            if (!TextUtil.isEmpty(condition.cityName)) {
                cityText.setText(condition.cityName);
                cityText.setSelected(true);
                searchRequest.city = condition.city;
            } else {
                cityText.setText("现居地");
                cityText.setSelected(false);
                searchRequest.city = null;
            }

            if (!TextUtil.isEmpty(condition.positionFunctionName)) {
                positionText.setText(condition.positionFunctionName);
                positionText.setSelected(true);
                searchRequest.positionFunction = condition.positionFunction;
            } else {
                positionText.setText("职位类别");
                positionText.setSelected(false);
                searchRequest.positionFunction = null;
            }

            if (!TextUtil.isEmpty(condition.industryName)) {
                industryText.setText(condition.industryName);
                industryText.setSelected(true);
                searchRequest.industry = condition.industry;
            } else {
                industryText.setText("所属行业");
                industryText.setSelected(false);
                searchRequest.industry = null;
            }

            if (!TextUtil.isEmpty(condition.degreeName)) {
                degreeText.setText(condition.degreeName);
                degreeText.setSelected(true);
                searchRequest.degree = condition.degree;
            } else {
                degreeText.setText("学历");
                degreeText.setSelected(false);
                searchRequest.degree = null;
            }
        } else {
            cityText.setText("现居地");
            cityText.setSelected(false);
            searchRequest.city = null;
            positionText.setText("职位类别");
            positionText.setSelected(false);
            searchRequest.positionFunction = null;
            industryText.setText("所属行业");
            industryText.setSelected(false);
            searchRequest.industry = null;
            degreeText.setText("学历");
            degreeText.setSelected(false);
            searchRequest.degree = null;
        }
    }

    /**
     * Fetches the saved searches with a plain base request and replaces historyKeywords only when
     * the code is 0 and the list is non-empty; an empty or failed response leaves the old rows
     * shown.
     */
    private void loadSearchHistory() {
        BaseRequest request = new BaseRequest();

        TalentSearchApi.getSearchHistory(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleHistoryResponse((TalentSearchHistroyResponseBean) result);
            }

            public void handleHistoryResponse(TalentSearchHistroyResponseBean response) {
                if (response != null && response.code == 0 &&
                        response.data != null && response.data.history != null && !response
                        .data.history.isEmpty()) {
                    historyKeywords.clear();

                    for (TalentSearchHistroyResponseBean.SearchHistory history :
                            response.data.history) {
                        // Null entries and entries without a condition are skipped; three entries
                        // with one missing its condition give two rows. Each kept keyword holds
                        // its full history so that a click can restore it.
                        TalentSearchKeyword keyword = null;
                        if (history != null && history.condition != null) {
                            keyword = new TalentSearchKeyword(history.id, history.name);
                        }
                        // 没有筛选条件的历史记录不显示
                        if (keyword != null) {
                            keyword.history = history;

                            historyKeywords.add(keyword);
                        }
                    }

                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Initialised at construction, so it exists when initViews passes it to HistoryAdapter;
     * keywords that are not TalentSearchKeyword are ignored.
     */
    private DeleteListener3 deleteListener = new DeleteListener3() {
        @Override
        public void onDelete(BaseSearchKeyword keyword) {
            if (keyword instanceof TalentSearchKeyword) {
                TalentSearchKeyword talentKeyword = (TalentSearchKeyword) keyword;
                deleteHistory(talentKeyword);
            }
        }
    };

    /**
     * Asks the server to delete the entry by id, and removes the same keyword object from the list
     * only after a success code, so a failed delete leaves the row in place.
     */
    private void deleteHistory(final TalentSearchKeyword keyword) {
        DeleteTalentSearchHistroyRequestBean request = new DeleteTalentSearchHistroyRequestBean();
        request.id = keyword.id;
        TalentSearchApi.deleteSearchHistory(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDeleteResponse((BaseResponse) result);
            }

            public void handleDeleteResponse(BaseResponse response) {
                if (response != null && response.code == 0) {
                    historyKeywords.remove(keyword);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads suggestions for the request's keyword. The keyword is copied before the call because
     * suggestRequest is shared and later typing may overwrite it, so the adapter receives the
     * keyword that produced these results. An empty or failed response keeps the previous
     * suggestions, and blank entries are dropped.
     */
    private void loadSuggestions(final SuggestRequestBean request) {
        final String keyword = request.keyword;

        TalentSearchApi.getSearchSuggestions(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuggestResponse((SearchSuggestResponseBean) result);
            }

            public void handleSuggestResponse(SearchSuggestResponseBean response) {
                if (response != null && response.code == 0 && response.data != null &&
                        response.data.suggest != null && !response.data.suggest.isEmpty()) {
                    suggestions.clear();
                    for (String item : response.data.suggest) {
                        if (!TextUtil.isEmpty(item)) {
                            suggestions.add(new SuggestBean(item));
                        }
                    }
                    suggestAdapter.setKeyword(keyword);
                    suggestAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs a fresh search: turns the spinner on, picks the request by isHistorySearch, resets it
     * to page 1 and replaces the result rows with the response. page then holds the next page to
     * fetch, so after a first response with hasMore it becomes 2 and loadMoreTalents asks for page
     * 2.
     */
    private void searchTalents() {
        setRefreshing(true);

        SearchTalentRequestBean request;
        if (isHistorySearch) {
            request = historySearchRequest;
        } else {
            // Clearing historyId means a normal search never sends the id of a history entry
            // opened earlier.
            searchRequest.historyId = null;
            request = searchRequest;
        }

        request.page = 1;

        TalentSearchApi.searchTalents(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleTalentResponse((TalentListResponseBean) result);
            }

            public void handleTalentResponse(TalentListResponseBean response) {
                if (response != null && response.code == 0) {
                    if (response.data != null) {
                        if (response.data.list != null && response.data.list.size() > 0) {
                            hideEmptyAndError();

                            talents.clear();
                            // Without authorisation the list is capped and loading more is turned
                            // off. If at least 5 rows came back, only the first 5 are kept, plus a
                            // blank bean with viewType 1 as an extra row. For 12 rows that gives 6
                            // list items; for 3 rows all 3 are shown with no extra row.
                            if (!AuthorizeStatus.hasAuthorized()) {
                                response.data.hasMore = false;
                                List<TalentInfoBean> beans = new ArrayList<>();
                                if (response.data.list.size() >= 5) {
                                    for (int i = 0; i < 5; i++) {
                                        TalentInfoBean talentInfoBean = response.data.list.get(i);
                                        beans.add(talentInfoBean);
                                    }
                                    TalentInfoBean bean = new TalentInfoBean();
                                    bean.viewType = 1;
                                    beans.add(bean);
                                } else {
                                    beans = response.data.list;
                                }
                                talents.addAll(beans);
                            } else {
                                talents.addAll(response.data.list);
                            }
                            talentAdapter.notifyDataSetChanged();

                            // Scrolls back to the top, since the rows were replaced.
                            talentListView.setSelection(0);
                        } else {
                            // No rows: the footer stops offering more, and showStateView clears
                            // the old rows and shows the empty view.
                            talentListView.setLoadNoMoreData();
                            showStateView(STATE_HISTORY);
                        }

                        // This check runs even when no rows came back; in the unauthorised case
                        // hasMore was forced false above, so the page never advances.
                        if (response.data.hasMore) {
                            if (isHistorySearch) {
                                historySearchRequest.page++;
                            } else {
                                searchRequest.page++;
                            }

                            talentListView.setCanLoadMore();
                        } else {
                            talentListView.setLoadNoMoreData();
                        }
                    } else {
                        talentListView.setLoadNoMoreData();
                        showStateView(STATE_HISTORY);
                    }
                } else {
                    // A non-zero code marks the footer as failed and shows the empty view; the
                    // network error layout is used only by the no-network and failure callbacks.
                    talentListView.setLoadError();
                    showStateView(STATE_HISTORY);
                }
            }

            @Override
            public void onNoNet() {
                // No network and other failures show the error layout, whose click reruns the
                // search.
                showStateView(STATE_SUGGEST);
            }

            @Override
            public void onFailed(String error) {
                showStateView(STATE_SUGGEST);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the spinner always stops.
                setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the page the request currently holds and appends it. Unlike searchTalents, it
     * neither resets the page nor shows an overlay, and any error only marks the footer, so the
     * existing rows stay.
     */
    private void loadMoreTalents() {
        SearchTalentRequestBean request;
        if (isHistorySearch) {
            request = historySearchRequest;
        } else {
            searchRequest.historyId = null;
            request = searchRequest;
        }

        TalentSearchApi.searchTalents(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMoreTalentResponse((TalentListResponseBean) result);
            }

            public void handleMoreTalentResponse(TalentListResponseBean response) {
                if (response != null && response.code == 0) {
                    if (response.data != null) {
                        if (response.data.list != null && response.data.list.size() > 0) {
                            // Rows are appended as they come, with no authorisation cap applied
                            // here.
                            talents.addAll(response.data.list);
                            talentAdapter.notifyDataSetChanged();
                            if (response.data.hasMore) {
                                if (isHistorySearch) {
                                    historySearchRequest.page++;
                                } else {
                                    searchRequest.page++;
                                }

                                talentListView.setCanLoadMore();
                            } else {
                                talentListView.setLoadNoMoreData();
                            }
                        } else {
                            talentListView.setLoadNoMoreData();
                        }
                    } else {
                        talentListView.setLoadNoMoreData();
                    }
                } else {
                    talentListView.setLoadError();
                }
            }

            @Override
            public void onNoNet() {
                talentListView.setLoadError();
            }

            @Override
            public void onFailed(String error) {
                talentListView.setLoadError();
            }

            @Override
            public void onFinish() {
                // Stops the spinner here too, as searchTalents does.
                setRefreshing(false);
            }
        });
    }

    /**
     * No work is done before or during the change; all handling is in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Maps the search field's text to a view: empty text shows history and reloads it, text
     * written by this fragment shows results, and typed text asks for suggestions.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The ends are trimmed first, so input made only of spaces counts as empty and brings back
        // the history list.
        String input = s.toString().trim();

        // 长度为0
        if (input.length() == 0) {
            viewState = STATE_HISTORY;
            // Clearing the flag here stops a pending flag from an empty programmatic write from
            // making the next typed text skip suggestions.
            ignoreTextChange = false;
            loadSearchHistory();
        } else {
            if (ignoreTextChange) {
                viewState = STATE_RESULT; // 显示搜索结果
                ignoreTextChange = false;
            } else {
                viewState = STATE_SUGGEST; // 搜索suggestion
                // 开始Suggestions查询
                suggestRequest.keyword = input;
                loadSuggestions(suggestRequest);
            }
        }
        updateListVisibility();
        // Every text change ends saved-history mode, so later searches send searchRequest until
        // applyFilterCondition sets the flag again.
        isHistorySearch = false;
    }

    /**
     * Public entry for suggestions; empty input does nothing and leaves the current view.
     */
    public void suggestFor(String string) {
        if (!TextUtil.isEmpty(string)) {
            viewState = STATE_SUGGEST;
            // 开始Suggestions查询
            suggestRequest.keyword = string;
            loadSuggestions(suggestRequest);
            updateListVisibility();
        }
    }

    /**
     * Searches for the keyword and shows results; with empty input it only reapplies the current
     * view state. The request object is picked by isHistorySearch as it stands.
     */
    public void searchByKeyword(String string) {
        if (!TextUtil.isEmpty(string)) {
            viewState = STATE_RESULT;
            searchRequest.keyword = string;
            searchTalents();
        }
        updateListVisibility();
    }

    /**
     * Like searchByKeyword, except that empty input returns to the history view and reloads it.
     */
    public void applyKeyword(String string) {
        if (!TextUtil.isEmpty(string)) {
            viewState = STATE_RESULT;
            searchRequest.keyword = string;
            searchTalents();
        } else {
            viewState = STATE_HISTORY;
            loadSearchHistory();
        }
        updateListVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initViews created the adapter;
        // release is called once, when the fragment is destroyed.
        if (talentAdapter != null) {
            talentAdapter.release();
        }
    }
}
