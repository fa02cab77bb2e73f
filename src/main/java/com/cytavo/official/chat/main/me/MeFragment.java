/*
 * Shows the "me" tab as a pull-to-refresh list: a profile header at row 0, a section title at row
 * 1, then menu rows. The menu rows are chosen by the app's identity when the activity is created.
 * requestMeHeader then fetches profile data. On success it replaces the header, the title and, for
 * a student identity, the corp row in place. It also caches the profile, rewrites the stored user
 * and posts RefreshLeftDrawerEvent. The switch row asks the server to change identity and, on
 * success, stores it and asks the host to select a tab.
 */
package com.cytavo.official.chat.main.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ApiClient;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.login.AccountApi;
import com.cytavo.official.chat.main.me.bean.Me;
import com.cytavo.official.chat.main.me.bean.MeHeader;
import com.cytavo.official.chat.widget.DcSp;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.eventbus.RefreshLeftDrawerEvent;
import com.cytavo.official.eventbus.RefreshMeHeadEvent;
import com.cytavo.official.fragments.NewBaseFragment;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends com.cytavo.official.fragments.NewBaseFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set only when the host context implements OnTabSelectListener2; otherwise it stays null and
     * notifyIdentity does nothing.
     */
    private OnTabSelectListener2 tabListener;

    @BindView(R.id.rfl_me)
    SmartRefreshLayout mRfl;

    @BindView(R.id.rv_me)
    RecyclerView mRv;

    private MeAdapter adapter;
    /**
     * Row list handed to the adapter by setItems, with fixed positions: 0 is the header (type 1),
     * 1 is the section title (type 3), and the rest are menu rows (type 4). The update methods
     * below rely on these indexes.
     */
    private List<Me> items = new ArrayList<>();

    private DatabaseManager accountManager;
    /**
     * Captured in onActivityCreated and used later by the failure toast and by DataCacheManager
     * inside callbacks.
     */
    protected Context context7;

    private String mParam1;
    private String mParam2;

    /**
     * The arguments travel in the fragment's Bundle, so they are still there when the fragment is
     * re-created; onCreate reads them back.
     */
    public static MeFragment newInstance(String param1, String param2) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which sets mRv
     * and mRfl back to null.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // After this call mRfl and mRv point at views in the inflated layout; they stay valid only
        // until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context7 = getContext();
        // Supplies the user DAO that requestMeHeader rewrites after a successful reply.
        accountManager = new DatabaseManager(getActivity());

        MaterialHeader materialHeader = new MaterialHeader(CytavoApp.getInstance());
        materialHeader.setColorSchemeResources(R.color.app);
        mRfl.setRefreshHeader(materialHeader);
        mRfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestMeHeader();
            }
        });

        // The adapter must exist before either load method runs, because both end by calling
        // adapter.setItems.
        adapter = new MeAdapter(getContext(), new OnSwitchIdentityListener() {
            @Override
            public void onSwitchClick() {
                // The target identity is 2 when the app currently reports teacher identity and 1
                // otherwise; it is final so the callback stores the same value the server was
                // sent.
                final int identity = (CytavoApp.getInstance().isTeacherIdentity() ? 2 : 1);
                AccountApi.changeIdentity(identity, new ResponseCallback<BaseResp>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        super.onSuccess(baseResp);
                        // A null response ends the callback silently, and only code 0 counts as
                        // success.
                        if (baseResp == null) {
                            return;
                        }

                        if (baseResp.getCode() == 0) {
                            // The identity is written to the app object and to DcSp before the
                            // host is asked to select tab number identity; for example, 2 selects
                            // position 2.
                            CytavoApp.getInstance().setIdentity(identity);
                            DcSp.setGlobalIdentity(identity);

                            notifyIdentity(identity);
                        } else {
                            Toast.makeText(context7, "切换失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);

        // The row set follows the current identity; both lists put the header at 0 and the title
        // at 1, and both hold at least eight rows, so index 7 exists for updateCorpItem.
        if (CytavoApp.getInstance().isTeacherIdentity()) {
            loadLoggedInItems();
        } else {
            loadRecruiterItems();
        }

        // Runs after the list is filled, so updateHeader, updateCommonTitle and updateCorpItem
        // find rows at indexes 0, 1 and 7.
        requestMeHeader();
    }

    private void loadLoggedInItems() {
        items.clear();
        // Placeholder header with empty strings and status 0, shown until requestMeHeader
        // succeeds.
        items.add(0, new Me(1, new MeHeader("", "", "", "", 0)));
        items.add(1, new Me(3, new Me.MeCommonTitle("我的求职", 0)));
        items.add(2, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_resume, "我的简历", "定期更新简历引起老板们的注意哟", 1, 12, null)));
        items.add(3, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_apply, "投递职位", "", 2, 49, null)));
        items.add(4, new Me(4, new Me.MeCommon(2, R.drawable.ic_me_wallet, "钱包", "充值享用更多特权", 1, 43, null)));
        items.add(5, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_privilege_position, "求职特权", "使用特权可提升简历曝光", 1, 46, null)));
        items.add(6, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_privilege, "专享特权", "", 2, 44, null)));
        items.add(7, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_collect_position, "收藏的职位", "", 1, 40, null)));
        items.add(8, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_collect_corp, "收藏的公司", "", 2, 50, null)));
        items.add(9, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_privacy, "隐私设置", "", 1, 38, null)));
        items.add(10, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_set, "设置", "", 2, 39, null)));
        items.add(11, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_black_list, "黑名单", "", 2, 51, null)));

        adapter.setItems(items);
    }

    private void loadRecruiterItems() {
        items.clear();
        items.add(0, new Me(1, new MeHeader("", "", "", "", 0)));
        items.add(1, new Me(3, new Me.MeCommonTitle("我的招聘", 0)));
        items.add(2, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_position_manager, "职位管理", "", 1, 42, null)));
        items.add(3, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_candidate, "候选人管理", "", 2, 41, null)));

        items.add(4, new Me(4, new Me.MeCommon(2, R.drawable.ic_me_wallet, "钱包", "充值享用更多特权", 1, 43, null)));
        items.add(5, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_privilege_mall, "特权商城", "使用特权可提升招聘效果", 1, 46, null)));
        items.add(6, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_privilege, "专享特权", "", 2, 45, null)));

        items.add(7, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_corp, "任职公司", "", 2, 15, "0")));
        items.add(8, new Me(4, new Me.MeCommon(1, R.drawable.ic_me_set, "设置", "", 1, 39, null)));
        items.add(9, new Me(4, new Me.MeCommon(3, R.drawable.ic_me_service, "客服电话", "400-555-0100")));
        items.add(10, new Me(4, new Me.MeCommon(3, R.drawable.ic_me_bussiness, "商务合作", "business@mail.example", 2, 0, null)));

        adapter.setItems(items);
    }

    /**
     * 请求Header数据
     */
    private void requestMeHeader() {
        ApiClient.getInstance().getMeHead(new ResponseCallback<GetMeHeadResponseBean>() {

            // Returns true when the host activity is gone or finishing, so the reply is
            // intercepted; otherwise the default decision applies.
            @Override
            public boolean interceptCallBack() {
                //activity已经销毁，
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onSuccess(final GetMeHeadResponseBean getMeHeadResponseBean) {
                super.onSuccess(getMeHeadResponseBean);

                // Needs both a body and its data, plus code 0; if any of these is missing, the
                // list, cache and stored user are left untouched.
                if (getMeHeadResponseBean != null && getMeHeadResponseBean.getData() != null) {
                    if (getMeHeadResponseBean.getCode() == 0) {


                        updateHeader(new MeHeader(
                                getMeHeadResponseBean.getData().getAvatarUrl(),
                                getMeHeadResponseBean.getData().getName(),
                                getMeHeadResponseBean.getData().getSchoolOrCorp(),
                                getMeHeadResponseBean.getData().getMajorOrPosition(),
                                getMeHeadResponseBean.getData().getUserStatus()
                        ));
                        // The title is rebuilt from the user status alone.
                        updateCommonTitle(new Me.MeCommonTitle(getMeHeadResponseBean.getData().getUserStatus()));

                        if (CytavoApp.getInstance().isStudentIdentity()) {
                            // The corp id is sent as a string; for example, 1024 becomes "1024".
                            updateCorpItem(new Me.MeCommon(0, R.drawable.ic_me_corp, "任职公司", "", 2, 15, String.valueOf(getMeHeadResponseBean.getData().getCorpId())));
                        }

                        // The same data object is cached as ProfileCardInfo before the stored user
                        // is updated from it.
                        DataCacheManager.getInstance(context7).saveOrUpdate(ProfileCardInfo.class, getMeHeadResponseBean.getData());
                        //同时将用户的信息存入到数据库中去
                        DatabaseManager.UserDao userDao = accountManager.getUserDao();
                        User user = userDao.getUser();

                        // For user type 0, the shared school-or-corp and major-or-position fields
                        // are stored as school and major; any other type stores them as corp name
                        // and position.
                        if (UserTypeManager.getInstance().getUserType() == 0) {
                            user.setSchoolName(getMeHeadResponseBean.getData().getSchoolOrCorp());
                            user.setMajorName(getMeHeadResponseBean.getData().getMajorOrPosition());
                        } else {
                            user.setCorpName(getMeHeadResponseBean.getData().getSchoolOrCorp());
                            user.setPosition(getMeHeadResponseBean.getData().getMajorOrPosition());
                        }

                        user.setUserName(getMeHeadResponseBean.getData().getName());
                        user.setAvatar(getMeHeadResponseBean.getData().getAvatarUrl());

                        //更新用户信息
                        userDao.clearUser();
                        // clearUser runs first, so the saved user replaces the old one; the drawer
                        // refresh event is posted only when saveUser returns true.
                        boolean success = userDao.saveUser(user);
                        if (success) { //更新成功
                            EventBus.getDefault().post(new RefreshLeftDrawerEvent());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mRfl is null once onDestroyView has unbound the view, so a reply that arrives
                // later simply skips finishRefresh.
                if (mRfl != null) {
                    mRfl.finishRefresh();
                }
            }
        });
    }

    /**
     * Replaces the row by removing it and adding at the same index, which keeps the list size and
     * every other position unchanged, then redraws only that row.
     */
    private void updateHeader(MeHeader header) {
        items.remove(0);
        items.add(0, new Me(1, header));
        adapter.notifyItemChanged(0);
    }

    private void updateCommonTitle(Me.MeCommonTitle commonTitle) {
        items.remove(1);
        items.add(1, new Me(3, commonTitle));
        adapter.notifyItemChanged(1);
    }

    /**
     * Needs at least eight rows, which both load methods provide; only row 7 is replaced and
     * redrawn.
     */
    private void updateCorpItem(Me.MeCommon common) {
        items.remove(7);
        items.add(7, new Me(4, common));
        adapter.notifyItemChanged(7);
    }

    /**
     * Delivered on the main thread and ignored while the fragment has no view, because
     * requestMeHeader touches the adapter and the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMeHeadEvent refreshMeHeadEvent) {
        if (getView() != null) {
            requestMeHeader();
        }
    }

    /**
     * The identity value is passed straight through as the tab position, with now set to true.
     */
    public void notifyIdentity(int identity) {
        if (tabListener != null) {
            tabListener.selectTab(identity, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTabSelectListener2) {
            tabListener = (OnTabSelectListener2) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tabListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregisters only if registered, which pairs with the guarded register in onStart.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // greenrobot EventBus throws if the same subscriber registers twice, so repeated onStart
        // calls check first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Given to MeAdapter; the implementation in onActivityCreated sends the identity change
     * request.
     */
    public interface OnSwitchIdentityListener {
        void onSwitchClick();
    }

    public interface OnTabSelectListener2 {
        void selectTab(int position, boolean now);
    }
}
