/*
 * Shows a paged list of people from SEARCH_PERSON, lets the user tick any number of them, and
 * sends the question text from the starting intent to each ticked person through ASK_COMPANY.
 * onCreate builds the list with two header rows and a load-more footer, then requests page 1.
 * Pull-down, pull-up and the footer click all reuse the one searchRequest field, changing only its
 * page. A row tap flips Person.selected, recomputes whether submit is enabled and posts
 * highlightRunnable. On submit, hasSelectedPersons rebuilds selectedPersons, which submitQuestion
 * then reads; success closes the screen and posts a ZdaskSuccessEvent on the default EventBus.
 */
package com.cytavo.official.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.adapters.PersonSelectAdapter;
import com.cytavo.official.adapters.ZhidaPersonAdapter;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: ZhiDaAskHrActivity.java
 * @Description: 选择职达提问同事页
 */
public class ZhiDaAskHrActivity extends BaseCustomTitleActivity {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private View emptyView, footerView, loadMoreView;
    private ImageView emptyImage, backButton;
    private TextView emptyText, loadMoreText;
    private ZhidaPersonAdapter adapter;
    private PersonSelectAdapter personAdapter;
    /**
     * Rows backing ZhidaPersonAdapter. The adapter is built over this same list instance, so the
     * list is only cleared and refilled, never reassigned, and notifyDataSetChanged follows each
     * change.
     */
    private List<ZhidaSearchPersonResponseBean.Person> persons = new ArrayList<>();
    List<String> names = new ArrayList<>();
    /**
     * Single request object shared by every list load. pageSize is set to 30 by onCreate and the
     * pull listeners, and page is advanced, reset or stepped back in place.
     */
    private ZhidaSearchPersonRequestBean searchRequest = new ZhidaSearchPersonRequestBean();
    private Button submitButton;
    /**
     * 选中的待问人员
     */
    private ArrayList<ZhidaSearchPersonResponseBean.Person> selectedPersons = new ArrayList<>();
    /**
     * 头部的view
     */
    private View headerView;

    /**
     * Spinner in the footer. While it is visible the load-more click is ignored, and each search's
     * onFinish hides it again.
     */
    private View loadProgress;
    /**
     * Question body taken from the starting intent under
     * ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT and sent unchanged as questionContent.
     */
    private String questionText;
    /**
     * Consulted by highlightRunnable to decide whether the tip popup may be shown.
     */
    AgentOnlineSettings hintHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_ask_hr, "");
        setTitleLayoutEnable(false);

        initViews();
        initAdapter();
        initListeners();

        // The first load shows the blocking loading dialog; later loads from the pull gestures and
        // the footer pass false.
        searchRequest.page = 1;
        searchRequest.pageSize = 30;
        searchPersons(searchRequest, true);

    }

    private void initViews() {
        hintHelper = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
        questionText = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);

        pullListView = (PullToRefreshListView) findViewById(R.id.lv_ask_hr);
        listView = pullListView.getRefreshableView();
        submitButton = (Button) findViewById(R.id.btn_ask_question);
        submitButton.setEnabled(false);

        // The header layout carries the back button, so iv_back is looked up in headerView rather
        // than in the activity layout.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_zhida_ask_hr, null);
        listView.addHeaderView(headerView);

        backButton = (ImageView) headerView.findViewById(R.id.iv_back);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        loadMoreView = footerView.findViewById(R.id.footer);
        loadProgress = footerView.findViewById(R.id.search_progressBar);
        loadProgress.setBackgroundColor(Color.parseColor("#f0f0f0"));
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
        loadMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));


        // The empty view is added as a second header whose image and text start hidden. The header
        // row itself stays in the list, which is why item positions are offset by two.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.zhida_ask_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty);
        emptyImage.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyText.setVisibility(View.GONE);
        listView.addHeaderView(emptyView);

        // The footer stays hidden until a search returns rows.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    private void initAdapter() {
        adapter = new ZhidaPersonAdapter(mContext, persons);
        pullListView.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the header and empty views
                if (position < 2) {
                    return;
                }

                // Example: tapping position 2 toggles persons[0], and tapping position 5 toggles
                // persons[3].
                persons.get(position - 2).selected = !persons.get(position - 2).selected;

                // Submit is enabled when at least one person in the whole list is selected, so
                // unticking the last ticked person disables it again.
                boolean canSubmit = false;

                for (ZhidaSearchPersonResponseBean.Person person : persons) {
                    if (person.selected) {
                        canSubmit = true;
                        break;
                    }
                }

                submitButton.setEnabled(canSubmit);
                adapter.notifyDataSetChanged();

                // This is the list position including the two header rows. highlightRunnable
                // turns it into an index among the rows on screen.
                selectedPosition = position;
                mHandler.post(highlightRunnable);
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes handleSearchResult clear persons before adding the
                // fresh rows.
                searchRequest.page = 1;
                searchRequest.pageSize = 30;
                searchPersons(searchRequest, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the shared page; if the request fails, onNoNet or onFailed step it
                // back.
                searchRequest.page += 1;
                searchRequest.pageSize = 30;
                searchPersons(searchRequest, false);
            }
        });

        loadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible spinner means a footer load is already in flight, so repeated taps
                // send nothing.
                if (loadProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                loadMoreText.setVisibility(View.GONE);
                loadProgress.setVisibility(View.VISIBLE);
                // The next page is requested only when some rows are already shown; pageSize keeps
                // the value the last load set.
                if (persons != null && persons.size() > 0) {

                    searchRequest.page += 1;
                    searchPersons(searchRequest, false);

                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (hasSelectedPersons()) {
                    // 确认提问
                    submitQuestion();

                } else {
                    ToastFactory.showToast(mContext, "请选择你要提问的人");
                }
            }
        });

    }

    /**
     * Fetches searchRequest.page. Page 1 replaces persons and later pages append to it. onNoNet
     * and onFailed leave the list as it is and step a later page back, so the next load asks
     * for it again.
     */
    private void searchPersons(ZhidaSearchPersonRequestBean searchRequest, boolean showDialog) {
        if (showDialog) {
            showLoadingDialog();
        }
        RequestManager.getInstance().sendRequest(ApiUrls.SEARCH_PERSON, searchRequest,
                ZhidaSearchPersonResponseBean.class,
                null, mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleSearchResult((ZhidaSearchPersonResponseBean) response);
                    }

                    public void handleSearchResult(ZhidaSearchPersonResponseBean response) {
                        // Reads page from the shared field at callback time. Page 1 means a fresh
                        // load, so old rows are dropped before the new ones are added.
                        if (ZhiDaAskHrActivity.this.searchRequest.page == 1) {
                            persons.clear();
                        }

                        if (response.data != null && response.data.content != null
                                && response.data.content.size() > 0) {
                            hideEmptyView();
                            persons.addAll(response.data.content);
                            footerView.setVisibility(View.VISIBLE);
                            // An isLastPage of 0 means more pages exist, so the load-more row is
                            // shown; any other value hides it.
                            if (response.data.isLastPage == 0) {
                                setLoadMoreVisible(true);
                            } else {
                                setLoadMoreVisible(false);
                            }
                        } else {
                            // No rows in the response: the empty view is shown when the list is
                            // empty, and load-more is hidden.
                            if (persons.isEmpty()) {
                                showEmptyView4();
                            }
                            setLoadMoreVisible(false);
                        }
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onNoNet() {
                        // Example: a failed request for page 3 sets page back to 2, so the next
                        // pull-up or footer tap asks for page 3 again. Page 1 is never lowered.
                        if (ZhiDaAskHrActivity.this.searchRequest.page > 1) {
                            ZhiDaAskHrActivity.this.searchRequest.page -= 1;
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (ZhiDaAskHrActivity.this.searchRequest.page > 1) {
                            ZhiDaAskHrActivity.this.searchRequest.page -= 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Resets the loading dialog, the pull-to-refresh indicator and the footer
                        // spinner, and brings back the load-more text.
                        closeLoadingDialog();
                        pullListView.onRefreshComplete();
                        loadProgress.setVisibility(View.GONE);
                        loadMoreText.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setLoadMoreVisible(boolean visible) {
        // Only the load-more row inside the footer is toggled; callers set footerView's own
        // visibility separately. Any exception is printed and saved to the crash log instead of
        // propagating.
        try {
            if (visible) {
                loadMoreView.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Rebuilds selectedPersons from scratch on every call, so a person unticked since the last
     * submit does not linger. submitQuestion relies on this having run just before it.
     */
    private boolean hasSelectedPersons() {
        selectedPersons.clear();
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).selected) {
                selectedPersons.add(persons.get(i));
            }
        }

        return (selectedPersons.size() > 0);
    }

    private void showEmptyView4() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    private void submitQuestion() {
        // Does nothing when no one is selected; the click listener already shows a toast in that
        // case.
        if (selectedPersons != null && selectedPersons.size() > 0) {
            StringBuffer sb = new StringBuffer();
            // Example: selected uids 12, 34 and 56 become uidList "12,34,56"; a single uid 12
            // becomes "12" with no trailing comma.
            for (int i = 0; i < selectedPersons.size(); i++) {
                int id = selectedPersons.get(i).uid;

                if (i == selectedPersons.size() - 1) {
                    sb.append(id);
                } else {
                    sb.append(id + ",");
                }
            }

            showLoadingDialog();

            ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
            bean.uidList = sb.toString();
            bean.questionType = 1;
            bean.questionContent = questionText;

            RequestManager.getInstance().sendRequest(ApiUrls.ASK_COMPANY, bean,
                    ZhidaAskCompanyResponseBean.class, null,
                    mContext, new HttpCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleSubmitResult((ZhidaAskCompanyResponseBean) response);
                        }

                        public void handleSubmitResult(ZhidaAskCompanyResponseBean response) {
                            // The ask counts as accepted only when code is 0 and a non-zero
                            // questionId comes back. Anything else, including a null data block,
                            // shows the failure toast.
                            if (response.code == 0 && response.data != null
                                    && response.data.questionId != 0) {
                                ToastFactory.showToast(mContext, "提问成功");
                                // The screen is finished before the ZdaskSuccessEvent is posted;
                                // the event is posted with no fields set.
                                finish();
                                ZdaskSuccessEvent event = new ZdaskSuccessEvent();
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
                        public void onFailed(String message) {
                            ToastFactory.showToast(mContext, "提问失败");
                        }

                        @Override
                        public void onFinish() {
                            submitButton.setClickable(true);
                            closeLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Replaces the whole list with recommended people from RECOMMEND_PERSON, using an empty
     * BaseRequest. This list has no paging, so the footer and the load-more row are hidden. On no
     * network or failure the current rows stay as they are and only the dialog is closed.
     */
    private void loadRecommendPersons() {
        showLoadingDialog();
        RequestManager.getInstance().sendRequest(ApiUrls.RECOMMEND_PERSON, new BaseRequest(),
                ZhidaSearchPersonResponseBean.class,
                null, mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleRecommendResult((ZhidaSearchPersonResponseBean) response);
                    }

                    public void handleRecommendResult(ZhidaSearchPersonResponseBean response) {
                        // persons is cleared before the response is checked, so an empty reply
                        // leaves an empty list with the empty view shown.
                        persons.clear();
                        if (response.data != null && response.data.content != null
                                && response.data.content.size() > 0) {
                            hideEmptyView();
                            setLoadMoreVisible(false);
                            footerView.setVisibility(View.GONE);
                            persons.addAll(response.data.content);
                        } else {
                            showEmptyView4();
                            setLoadMoreVisible(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNoNet() {

                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Adapter position of the last tapped row, counting the two header rows. The item click writes
     * it and highlightRunnable reads it.
     */
    private int selectedPosition;
    private final Runnable highlightRunnable = new Runnable() {

        @Override
        public void run() {

            // The tip is shown only when rows exist and hintHelper.isZhiDaAskPeerActivity()
            // returns true.
            if (listView == null || persons.size() <= 0
                    || !hintHelper.isZhiDaAskPeerActivity()
                    || listView == null) {
                return;
            }
            // Example: selectedPosition 7 with first visible position 4 gives child 3. A row
            // scrolled off screen gives a negative or too-large index, and no popup appears.
            int childIndex = selectedPosition - listView.getFirstVisiblePosition();
            if (childIndex >= 0 && listView.getChildCount() > childIndex) {
                // markZhiDaAskPeerActivity is called before the popup is shown, and only when the
                // tapped row is on screen.
                hintHelper.markZhiDaAskPeerActivity();
                ImageView selectedButton = (ImageView) listView
                        .getChildAt(childIndex).findViewById(R.id.iv_selected);
                showTipPopup(selectedButton);
            }
            // Removes queued posts of this runnable that were made before it ran, so they do not
            // run it again.
            mHandler.removeCallbacks(this);
        }
    };

    private void showTipPopup(View anchor) {

        // findViewById returns null when the row has no iv_selected view; in that case no popup is
        // shown.
        if (anchor == null) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        View mPopupView = inflater.inflate(R.layout.pop_ask_hr_tip, null);

        final PopupWindow mPopupWindow = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a transparent background drawable, lets a
        // touch outside the popup dismiss it. A tap on the popup itself dismisses it through the
        // listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopupWindow.setOutsideTouchable(true);

        // Places the popup directly below the selection icon with no offset.
        mPopupWindow.showAsDropDown(anchor, 0, 0);

        mPopupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

}
