/*
 * Builds the talent search tab: a search entry at the top, then a search-history list and a
 * hot-keyword tag cloud, both loaded through TalentSearchApi. Each onResume re-requests both
 * lists, and their callbacks either render the data or hide the section when the response is
 * unusable. History rows, hot tags and the entry all open ErSearchActivity with search type 6;
 * rows pass their history bean and tags pass their keyword. Deleting a row calls the API and, on
 * success, removes the row from the shared searchHistories list and redraws from it. initViews
 * must run before initListeners, because the listeners attach to views that initViews finds.
 */
package com.cytavo.official.chat.talentsearch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.InviteNewPopManager;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.talentsearch.TalentSearchApi;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.chat.talentsearch.bean.request.DeleteTalentSearchHistroyRequestBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHistroyResponseBean;
import com.cytavo.official.chat.talentsearch.bean.response.TalentSearchHotKeywordsResponseBean;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才搜索tab
 */
public class TabTalentSearchFragment extends NewBaseFragment {

    private TextView searchEntryView;
    private TextView historyTitleView;
    private LinearLayout historyContainer;
    private LinearLayout hotSearchContainer;
    private TagListView tagListView;

    /**
     * Holds the history list from the last successful load; deletions remove from this list and
     * re-render from it.
     */
    List<TalentSearchHistroyResponseBean.SearchHistory> searchHistories = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_tab_talent_search);
        // Views are looked up right after setContentView so that the listeners below never see
        // null fields.
        initViews();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are reloaded on every resume, so they refresh whenever the tab comes back
        // into view.
        loadSearchHistory();
        loadHotKeywords();
    }

    private void initViews() {
        searchEntryView = (TextView) findView(R.id.tv_talent_search);

        historyTitleView = (TextView) findView(R.id.tv_search_histroy_title);
        historyContainer = (LinearLayout) findView(R.id.ll_search_history);
        hotSearchContainer = (LinearLayout) findView(R.id.ll_hot_search);

        // Text size, background and clickability are set once here, before any tags exist, so
        // later setTags calls use the same styling.
        tagListView = (TagListView) findView(R.id.tagview);
        // 设置tagView字体大小
        tagListView.setTagViewTextSize(12);
        // 设置tagView TextView背景图片
        tagListView.setTagViewBackgroundRes(R.drawable.djb_selector_tag_bg);
        // 设置点击
        tagListView.setTagClickable(true);
    }

    private void initListeners() {
        searchEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ErSearchActivity.class);
                // The entry sends only the search type, and no keyword.
                intent.putExtra("INTENT_SEARCH_TYPE", 6);
                startActivity(intent);
            }
        });

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, Object o) {
                // The callback gets a plain Object; only a Tag carries a title to search with, so
                // any other value is ignored.
                if (o instanceof Tag) {
                    String keyword = ((Tag) o).getTitle();
                    Intent intent = new Intent(context, ErSearchActivity.class);
                    intent.putExtra("INTENT_SEARCH_TYPE", 6);
                    intent.putExtra("INTENT_SEARCH_KEYWORD", keyword);
                    startActivity(intent);
                }
            }
        });
    }

    private void showSearchHistory(List<TalentSearchHistroyResponseBean.SearchHistory> histories) {
        // A null or empty list hides both the title and the container.
        if (histories == null || histories.isEmpty()) {
            historyTitleView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            return;
        }

        historyTitleView.setVisibility(View.VISIBLE);
        historyContainer.setVisibility(View.VISIBLE);
        // Clearing first stops repeated calls, such as a reload or a redraw after a delete, from
        // stacking duplicate rows.
        historyContainer.removeAllViews();

        for (int i = 0; i < histories.size(); i++) {
            View history = View.inflate(context, R.layout.djb_list_item_search_history, null);
            TextView nameView = (TextView) history.findViewById(R.id.tv_name);
            ImageView deleteView = (ImageView) history.findViewById(R.id.iv_delete);
            final View divider = history.findViewById(R.id.divider);
            // The divider of the final row is hidden so no line trails below the list.
            if (i == histories.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            }
            // This final local is captured by both click listeners, so each row opens and deletes
            // its own entry.
            final TalentSearchHistroyResponseBean.SearchHistory hisoty = histories.get(i);
            nameView.setText(hisoty.name);
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ErSearchActivity.class);
                    intent.putExtra("INTENT_SEARCH_TYPE", 6);
                    // The whole history bean goes into the intent, so it must be a type that
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("INTENT_SEARCH_TALENT_HISTORY", hisoty);
                    startActivity(intent);
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteSearchHistory(hisoty);
                }
            });
            historyContainer.addView(history);
            // The loop stops after index 4, so at most five rows are shown. For example, with 8
            // histories, rows 0 to 4 are added and the fifth row's divider is hidden because it is
            // visually last.
            if (i == 4) {
                divider.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    private void showHotKeywords(List<String> keywords) {
        if (keywords == null || keywords.isEmpty()) {
            hotSearchContainer.setVisibility(View.GONE);
            return;
        }
        hotSearchContainer.setVisibility(View.VISIBLE);

        List<Tag> tags = new ArrayList<Tag>();
        // Each tag's id is its position in the list, and every tag is marked checked.
        for (int i = 0; i < keywords.size(); i++) {
            Tag hotTag = new Tag();
            hotTag.setId(i);
            hotTag.setChecked(true);
            hotTag.setTitle(keywords.get(i));
            tags.add(hotTag);
        }
        // setTags receives a fresh list built on each call.
        tagListView.setTags(tags);
    }

    /**
     * 加载搜索历史
     */
    private void loadSearchHistory() {
        BaseRequest request = new BaseRequest();
        TalentSearchApi.getSearchHistory(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                TalentSearchHistroyResponseBean response = (TalentSearchHistroyResponseBean) object;
                handleHistoryResponse(response);
            }

            public void handleHistoryResponse(TalentSearchHistroyResponseBean response) {
                // A non-zero code, missing data or an empty list all hide the history section.
                if (response != null && response.code == 0 && response.data != null && response.data.history != null && !response.data.history.isEmpty()) {
                    // The server list replaces the field, so later deletions work on the list now
                    // on screen.
                    searchHistories = response.data.history;
                    showSearchHistory(searchHistories);
                } else {
                    historyTitleView.setVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载热门搜索关键词
     */
    private void loadHotKeywords() {
        BaseRequest request = new BaseRequest();
        TalentSearchApi.getHotKeywords(context, request, new HttpCallback() {
            // No-network, finish and failure do nothing, so whatever is already shown stays as it
            // is.
            @Override
            public void onNoNet() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Object object) {
                TalentSearchHotKeywordsResponseBean response = (TalentSearchHotKeywordsResponseBean) object;
                handleHotKeywordsResponse(response);
            }

            @Override
            public void onFailed(String info) {

            }

            public void handleHotKeywordsResponse(TalentSearchHotKeywordsResponseBean response) {
                // The same guard as for history: any unusable response hides the hot-search
                // container.
                if (response != null && response.code == 0 && response.data != null && response.data.keywords != null && response.data.keywords.size() > 0) {
                    showHotKeywords(response.data.keywords);
                } else {
                    hotSearchContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void deleteSearchHistory(final TalentSearchHistroyResponseBean.SearchHistory history) {
        DeleteTalentSearchHistroyRequestBean request = new DeleteTalentSearchHistroyRequestBean();
        // The delete request carries only the history id.
        request.id = history.id;
        TalentSearchApi.deleteSearchHistory(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseResponse response = (BaseResponse) object;
                handleDeleteResponse(response);
            }

            public void handleDeleteResponse(BaseResponse response) {
                // The local list changes only when the server returns code 0; on any other result
                // the row stays on screen.
                if (response != null && response.code == 0) {
                    searchHistories.remove(history);
                    // Redrawing after removing the last entry passes an empty list, which hides
                    // the history section.
                    showSearchHistory(searchHistories);
                }
            }
        });
    }

    /**
     * Hands each authorization-status event to the InviteNewPopManager singleton, together with
     * this fragment's context.
     */
    public void onEventMainThread(AuthorizeStatus.AuthStatusEvent event) {
        InviteNewPopManager.getInstance().onAuthStatus(context, event);
    }
}
