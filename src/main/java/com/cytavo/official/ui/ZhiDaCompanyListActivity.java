/*
 * Lets the user pick one or more companies to send a question to, then posts the question. The
 * followed-company list loads into a grid, and tapping a cell toggles it: each selected company
 * becomes an inflated tag view whose tag is its bean, kept in selectedViews and shown by the
 * TagListView, and tapping a tag removes it. Companies picked on the search screen come back
 * through onActivityResult as three index-aligned lists and are merged in as tags, skipping ids
 * already present. The ask button is enabled while at least one tag exists; on click the tags'
 * beans are collected, their logos reordered, and the ids are posted as a comma-joined string with
 * the question text read from the launching intent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.ZdAskQuestionsCorpListAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyRequestBean;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.TagListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择要提问的公司
 */
public class ZhiDaCompanyListActivity extends BaseCustomTitleActivity {

    /**
     * Message codes handled by the handler below; network callbacks post these instead of touching
     * the views themselves.
     */
    private static final int MSG_REFRESH_LIST = 1;// 列表刷新

    private static final int MSG_LOADING_START = 0;// 开始加载

    private static final int MSG_LOADING_FINISH = 2;// 完成加载

    // 请求选择公司页面
    private final int requestCode = 10000;

    private ImageView backButton;

    private TextView searchCompany;

    private GridView companyGrid;

    private ZdAskQuestionsCorpListAdapter adapter;

    private Button askButton;// 提问按钮

    private TagListView tagListView;

    private LinearLayout selectedLayout;// 选中的公司列表布局

    private View maskView;// 遮罩

    /**
     * Read once from the launching intent and sent unchanged as the question content.
     */
    private String question;// 问题

    // 搜索页面返回的公司
    private ArrayList<Integer> corpIds = new ArrayList<Integer>();

    private ArrayList<String> corpNames = new ArrayList<String>();

    private ArrayList<String> corpLogos = new ArrayList<String>();

    // 手动选择的公司,用于提交
    private ArrayList<Integer> selectedCorpIds = new ArrayList<Integer>();

    private ArrayList<String> selectedCorpNames = new ArrayList<String>();

    private ArrayList<String> selectedLogos = new ArrayList<String>();

    // 公司的名字用于动态添加标签
    private ArrayList<String> selectedNames = new ArrayList<String>();

    // 添加到标签
    private ArrayList<View> selectedViews = new ArrayList<View>();

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<AttentionCompanyBean> companyList = new LinkedList<AttentionCompanyBean>();

    /**
     * Runs the loading-dialog and list-refresh steps for the three message codes; other codes are
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_LOADING_START:
                    showLoadingDialog();
                    break;
                case MSG_LOADING_FINISH:
                    closeLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_company_list, "");
        setTitleLayoutEnable(false);
        initViews();
        initAdapter();
        initListeners();
        // Views and adapter must exist first, since the load callbacks refresh the adapter and
        // show the dialog.
        loadCompanyList();
    }

    private void initViews() {
        // The extra can be absent, in which case the question is null.
        question = getIntent().getStringExtra(ChoiceAskPeopleActivity.EXTRA_QUESTION_CONTENT);
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchCompany = (TextView) findViewById(R.id.tv_search_company);
        searchCompany.setVisibility(View.VISIBLE);
        companyGrid = (GridView) findViewById(R.id.gv_company_followed);
        askButton = (Button) findViewById(R.id.btn_ask_question);
        // Starts disabled because no company is selected yet; every path that changes
        // selectedViews re-enables it only when at least one tag remains.
        askButton.setEnabled(false);
        tagListView = (TagListView) findViewById(R.id.tagview);
        tagListView.setTagClickable(true);
        selectedLayout = (LinearLayout) findViewById(R.id.ll_company_selected);
        maskView = findViewById(R.id.view_mask);
        maskView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        adapter = new ZdAskQuestionsCorpListAdapter(mContext, companyList);
        companyGrid.setAdapter(adapter);
    }

    private void initListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // 搜索公司
        searchCompany.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ZhiDaSearchCompanyActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Already selected: finds the tag by comparing names, then removes that same index
                // from both parallel lists.
                if (companyList.get(position).selected) {
                    int k = -1;
                    for (int i = 0; i < selectedNames.size(); i++) {
                        if (companyList.get(position).corp_name.equals(selectedNames.get(i))) {
                            k = i;
                            break;
                        }
                    }
                    if (k != -1) {
                        selectedNames.remove(k);
                        selectedViews.remove(k);
                    }
                    companyList.get(position).selected = false;
                    // Hides the selected strip once the last tag is gone.
                    if (selectedViews.size() == 0) {
                        selectedLayout.setVisibility(View.GONE);
                    }
                } else {
                    TextView textView = null;
                    boolean flag = false;
                    // A new tag view is inflated up front; it is only kept if the company's
                    // corp_id is not already among the existing tags' beans, so a company added
                    // via search is not duplicated.
                    final View itemView = View.inflate(mContext,
                            R.layout.item_tag_zhida_company_selected, null);
                    textView = (TextView) itemView.findViewById(R.id.tvName);
                    textView.setText(companyList.get(position).corp_name);
                    itemView.setTag(companyList.get(position));
                    if (selectedViews.size() == 0) {
                        selectedNames.add(companyList.get(position).corp_name);
                        selectedViews.add(itemView);
                        companyList.get(position).selected = true;
                    } else {
                        for (int i = 0; i < selectedViews.size(); i++) {
                            AttentionCompanyBean obj = (AttentionCompanyBean) selectedViews.get(i)
                                    .getTag();
                            if (companyList.get(position).corp_id == obj.corp_id) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            selectedNames.add(companyList.get(position).corp_name);
                            selectedViews.add(itemView);
                            companyList.get(position).selected = true;
                        }
                    }
                    if (selectedViews.size() > 0) {
                        selectedLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Shared tail for both branches: the button, the tag strip and the grid's selected
                // marks all follow the updated lists.
                askButton.setEnabled(selectedViews.size() > 0 ? true : false);
                tagListView.setTagViews(selectedViews);
                adapter.notifyDataSetChanged();
            }

        });
        companyGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Drops the current focus as soon as the user starts dragging the grid.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(View v, Object tag) {
                removeSelectedTag(v);
            }

        });
        askButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Succeeds only when at least one tag exists; logos are reordered before the
                // request is built.
                if (collectSelectedCompanies()) {
                    replaceDefaultLogos();
                    submitQuestion();
                } else {
                    ToastFactory.showToast(mContext, "请选择你要提问的公司");
                }
            }
        });
    }

    /**
     * 移除已选标签
     * 
     * @param v
     */
    private void removeSelectedTag(View v) {
        // Only tags built by this class carry an AttentionCompanyBean; any other tag value is
        // ignored.
        if (v.getTag() == null || !(v.getTag() instanceof AttentionCompanyBean)) {
            return;
        }
        final AttentionCompanyBean obj = (AttentionCompanyBean) v.getTag();
        final String name = obj.corp_name;
        // Names are removed by value, so only the first equal name goes, while the view is removed
        // by identity.
        selectedNames.remove(name);
        selectedViews.remove(v);
        tagListView.setTagViews(selectedViews);
        if (selectedViews.size() == 0) {
            selectedLayout.setVisibility(View.GONE);
        }
        askButton.setEnabled(selectedViews.size() > 0 ? true : false);
        // Clears the selected flag on every grid entry with this id, so the cell redraws as
        // unselected.
        for (int i = 0; i < companyList.size(); i++) {
            if (obj.corp_id == companyList.get(i).corp_id) {
                companyList.get(i).selected = false;
            }
        }
        for (int j = 0; j < corpIds.size(); j++) {
            if (obj.corp_id == corpIds.get(j)) {
                // The Object cast makes this remove by value rather than by index; the matching
                // name and logo are removed by value from the other two lists.
                corpIds.remove((Object)obj.corp_id);
                corpNames.remove(obj.corp_name);
                corpLogos.remove(obj.logo11Middle);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 还原已选公司
     */
    private void restoreSelectedTags() {
        // Requires corpIds, corpNames and corpLogos to be the same length; each entry gets a fresh
        // bean built from the three lists at index i.
        for (int i = 0; i < corpIds.size(); i++) {
            final View itemView = View.inflate(mContext, R.layout.item_tag_zhida_company_selected,
                    null);
            TextView textView = (TextView) itemView.findViewById(R.id.tvName);
            textView.setText(corpNames.get(i));
            AttentionCompanyBean obj = new AttentionCompanyBean();
            obj.corp_id = corpIds.get(i);
            obj.corp_name = corpNames.get(i);
            obj.logo11Middle = corpLogos.get(i);
            itemView.setTag(obj);
            if (selectedViews.size() == 0) {
                selectedNames.add(corpNames.get(i));
                selectedViews.add(itemView);
                for (AttentionCompanyBean company : companyList) {
                    if (obj.corp_id == company.corp_id) {
                        company.selected = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                // A tag already present with the same corp_id, for example one picked in the grid,
                // is kept and the search copy is skipped.
                boolean flag = false;
                for (int j = 0; j < selectedViews.size(); j++) {
                    AttentionCompanyBean companyBean = (AttentionCompanyBean) selectedViews.get(j)
                            .getTag();
                    if (obj.corp_id == companyBean.corp_id) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    selectedNames.add(corpNames.get(i));
                    selectedViews.add(itemView);
                    for (AttentionCompanyBean company : companyList) {
                        if (obj.corp_id == company.corp_id) {
                            company.selected = true;
                            break;
                        }
                    }
                }
            }
        }
        // After merging, the strip visibility and the ask button are synced to the final tag
        // count.
        tagListView.setTagViews(selectedViews);
        if (selectedViews.size() == 0) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
        }
        askButton.setEnabled(selectedViews.size() > 0 ? true : false);
    }

    /**
     * 请求关注的公司
     */
    private void loadCompanyList() {
        BaseRequest request = new BaseRequest();
        // The followed-company list is fetched with an empty base request body; each callback
        // reports back only by posting a message code.
        NetworkManager.getInstance(this).requestSimple(
                ApiUrls.BASE_URL + ApiUrls.FOLLOWED_CORP_LIST, JsonUtil.toJson(request),
                new ResponseListener() {

                    @Override
                    public void onStart2() {
                        handler.sendEmptyMessage(MSG_LOADING_START);
                    }

                    @Override
                    public void onWait() {
                        // do nothing
                    }

                    @Override
                    public void onResult2(String result) {
                        handler.sendEmptyMessage(MSG_LOADING_FINISH);
                        // The list is cleared even when parsing yields null or nothing, so a
                        // failed parse leaves an empty grid.
                        ArrayList<AttentionCompanyBean> list = JsonUtil.parseCompanyFollowList(result);
                        companyList.clear();
                        if (list != null && list.size() > 0) {
                            companyList.addAll(list);
                            for (AttentionCompanyBean company : companyList) {
                                // Everything on this list is marked as followed before display.
                                company.isFollowed = 1;
                            }
                        }
                        handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    }

                    @Override
                    public void onError2(NetworkException ex) {
                        // Errors and completion both just close the loading dialog; no error is
                        // shown to the user.
                        onDone();
                    }

                    @Override
                    public void onComplete() {
                        onDone();
                    }

                    private void onDone() {
                        handler.sendEmptyMessage(MSG_LOADING_FINISH);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this activity's own search launch is handled; a cancelled
        // search leaves the current tags alone.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // 通过搜索已经添加标签,恢复标签
            corpIds = data.getIntegerArrayListExtra("corpIds");
            corpNames = data.getStringArrayListExtra("corpNames");
            corpLogos = data.getStringArrayListExtra("corpLogos");
            restoreSelectedTags();
        }
    }

    /**
     * 获取已经选择的公司
     */
    private boolean collectSelectedCompanies() {
        // The three lists are cleared first so that repeated clicks do not append duplicates.
        selectedCorpIds.clear();
        selectedLogos.clear();
        selectedCorpNames.clear();
        for (int i = 0; i < selectedViews.size(); i++) {
            AttentionCompanyBean obj = (AttentionCompanyBean) selectedViews.get(i).getTag();
            // 取公司id
            selectedCorpIds.add(obj.corp_id);
            selectedLogos.add(obj.logo11Middle);
            selectedCorpNames.add(obj.corp_name);
        }
        // True only when all three lists are non-empty; since they are filled together, that means
        // at least one tag exists.
        return selectedCorpIds.size() <= 0 || selectedLogos.size() <= 0
                || selectedCorpNames.size() <= 0 ? false : true;
    }

    /**
     * 替换三个默认公司logo
     */
    private void replaceDefaultLogos() {
        // Logos equal to any of these three fixed URLs, or empty, are moved to the end of
        // selectedLogos.
        String first = "http://f1.img-cdn.example/group1/M00/00/11/CgogqlEt30eANrHNAAARmZq2y0U017m.gif";
        String second = "http://f1.img-cdn.example/group1/M00/00/11/CgogyFEt3bOAft_CAAAS3ThjfhQ655m.gif";
        String third = "http://fs1.files.example/corplogo/50x50.png";
        ArrayList<String> tempList = new ArrayList<String>(selectedLogos);
        // j is the position in the live list of the logo being checked; moving one to the end
        // shifts the rest left, so j only advances on a kept logo. Example: [A, "", B] checks A
        // and sets j to 1, then moves "" to give [A, B, ""], then checks B at j=1 and sets j to 2.
        for (int i = 0, j = 0; i < tempList.size(); i++) {
            String url = tempList.get(i);
            // 判断是否是第一 第二 第三 或者 logo为空,替换到集合的末尾
            if (first.equals(url) || second.equals(url) || third.equals(url) || TextUtil.isEmpty(url)) {
                selectedLogos.remove(j);
                selectedLogos.add(url);
            } else {
                j++;
            }
        }
    }

    /**
     * 提交
     */
    private void submitQuestion() {
        // Joins ids with commas and no trailing comma, for example 12, 7 and 30 give "12,7,30"; no
        // ids gives an empty string.
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < selectedCorpIds.size(); i++) {
            int id = selectedCorpIds.get(i);
            if (i == selectedCorpIds.size() - 1) {
                sbf.append(id);
            } else {
                sbf.append(id + ",");
            }
        }
        // Closed in onFinish below.
        showLoadingDialog();
        ZhidaAskCompanyRequestBean requestBean = new ZhidaAskCompanyRequestBean();
        requestBean.questionContent = question;
        requestBean.corpIds = sbf.toString();
        RequestManager.getInstance().postRequest(ApiUrls.ZHIDA_ASK_CORP, requestBean,
                ZhidaAskCompanyResponseBean.class, null, mContext, new HttpCallback() {
                    
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((ZhidaAskCompanyResponseBean)data);
                    }
                    
                    public void handleResponse(ZhidaAskCompanyResponseBean bean) {
                        // Counts as success only with code 0, a data body and a non-zero
                        // questionId; the screen then finishes and a ZdaskSuccessEvent is posted
                        // on the default EventBus.
                        if (bean.code == 0 && bean.data != null && bean.data.questionId != 0) {
                            ToastFactory.showToast(mContext, "提问成功");
                            finish();
                            ZdaskSuccessEvent event = new ZdaskSuccessEvent();
                            EventBus.getDefault().post(event);
                        } else {
                            ToastFactory.showToast(mContext, "提问失败");
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastFactory.showToast(mContext, "提问失败");
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending messages so no dialog or adapter call runs after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
