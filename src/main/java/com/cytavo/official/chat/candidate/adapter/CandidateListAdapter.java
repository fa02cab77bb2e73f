/*
 * Backs a list of job candidates, binding each record to a row and running the recruiter actions
 * on it: marking a candidate as interested (possibly behind a payment), marking them as not
 * interested, opening a chat, and starting an interview invitation. Button clicks go to request
 * methods that call the server. Their callbacks change fields on the shared candidate objects and
 * then call notifyDataSetChanged, so getView redraws rows from that state. The payment flow runs
 * from requestPayCheck through showPayDialog and, for some pay types, createOrder. All three
 * report back through the one payDialog field, and markInterested closes the flow. Update events
 * from the EventBus change or remove candidates from other screens, so release must be called once
 * the list is gone. The hosting screen's class, given at construction, decides which status labels
 * show and which rows get removed.
 */
package com.cytavo.official.chat.candidate.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.activity.InterviewInviteActivity;
import com.cytavo.official.chat.candidate.bean.CreateOrderResponseBean;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateRemoveFromListEvent;
import com.cytavo.official.chat.candidate.bean.event.UpdateCandidateInfoEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateMarkRequestBean;
import com.cytavo.official.chat.candidate.bean.request.PayRequestBean;
import com.cytavo.official.chat.candidate.bean.request.ShouldPayRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFavoredResponseBean;
import com.cytavo.official.chat.candidate.bean.response.PayResponseBean;
import com.cytavo.official.chat.candidate.bean.response.ShouldPayResponseBean;
import com.cytavo.official.chat.candidate.fragment.UnFavoredCandidateListFragment;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.chat.pay.DjPayWidgetDialog;
import com.cytavo.official.chat.pay.PayData;
import com.cytavo.official.chat.pay.PayResultBean;
import com.cytavo.official.chat.pay.PayStatus;
import com.cytavo.official.chat.pay.PayType;
import com.cytavo.official.chat.talentsearch.fragment.CandidateSearchFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.service.PayAdManager;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request method tells the optional OnEmptyStateListener with true when it starts and false
 * in its onFinish, so the host can show a loading state.
 */
public class CandidateListAdapter extends BaseAdapter {
    /**
     * The reference passed in is stored as is, so the caller and this adapter share the list;
     * callbacks edit its elements and the event handler removes from it.
     */
    private ArrayList<CandidateInfoBean> items;

    private boolean favoriteEnabled = false;
    /**
     * May be null; each use is guarded.
     */
    private OnEmptyStateListener loadingListener;

    private OnCandidateClickListener itemClickListener;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    /**
     * True when the list belongs to a single job. It picks which analytics event markInterested
     * logs and sends 2 instead of 1 as the "from" extra of interview invitations.
     */
    private boolean positionMode;
    /**
     * Compared by identity with fragment classes to choose labels, candidateType rewrites and
     * removals, and matched against event.posterClass so that only events posted for this host are
     * applied.
     */
    private Class<?> hostClass;

    /**
     * Holds the most recently opened payment dialog. markInterested and createOrder check that it
     * is still showing before reporting success, failure or order data to it.
     */
    private DjPayWidgetDialog payDialog;
    /**
     * Kept in a field so the dialog's own button listener can reach it to dismiss it.
     */
    private CustomSingleButtonDialog singleButtonDialog;


    /**
     * Context is used for inflating, resources, toasts and starting activities. The payment dialog
     * opens only when it is an Activity that is not finishing.
     */
    public CandidateListAdapter(Context context, ArrayList<CandidateInfoBean> items, Class<?> hostClass) {
        this.context = context;
        this.hostClass = hostClass;
        // Registering the same subscriber twice makes EventBus throw, hence the check. The bus
        // keeps this adapter alive until release is called, so the owner must call it
        // when it is done.
        if (!EventBus.getDefault().isRegistered(this)) {
            // From here on the bus holds this adapter, and UpdateCandidateInfoEvent posts reach
            // onEventMainThread.
            EventBus.getDefault().register(this);
        }

        imageLoader = ImageLoader.getInstance();
        // While an avatar loads, and when the URL is empty, the ic_avatar drawable is shown.
        // Loaded images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable
                .ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null list becomes an empty one, so getCount returns 0 and getView has no rows to bind.
        this.items = (items == null) ? new ArrayList<CandidateInfoBean>() : items;
    }

    public void setOnCandidateClickListener(OnCandidateClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets positionMode; see that field for what it changes.
     */
    public void setFromSingleJob(boolean positionMode) {
        this.positionMode = positionMode;
    }

    /**
     * Checking first makes a second call a no-op instead of an error, so calling it more than once
     * does no harm.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The listener receives true as each request starts and false when it finishes. Overlapping
     * requests can therefore interleave these calls.
     */
    public void setOnEmptyStateListener(OnEmptyStateListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setFavoriteEnabled(boolean enable) {
        favoriteEnabled = enable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCandidate(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a candidate when rows are removed by
        // the event handler.
        return position;
    }

    public CandidateInfoBean getCandidate(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0..size-1.
        return items.get(position);
    }

    /**
     * Uses the view holder pattern. A row is inflated and its views looked up once, then the
     * holder is stored as the tag and reused when the list recycles the row. Because a recycled
     * row still carries the last candidate's state, every visibility, text, color and enabled flag
     * below is set in both branches. The click listeners are also replaced on each bind, so they
     * close over the current position and candidate.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (items == null) {
            return null;
        }

        View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.djb_candidate_list_item, parent, false);
            holder = new ViewHolder();
            holder.centerContent = view.findViewById(R.id.rl_center_content);
            holder.positionName = view.findViewById(R.id.tv_position_name);
            holder.positionStatus = view.findViewById(R.id.tv_position_status);
            holder.titleDivider = view.findViewById(R.id.title_divider);
            holder.avatar = view.findViewById(R.id.iv_avatar);
            holder.unreadIcon = view.findViewById(R.id.iv_unread);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.corpSchoolLayout = view.findViewById(R.id.ll_corp_school);
            holder.corpSchoolName = view.findViewById(R.id.tv_corp_school_name);
            holder.majorName = view.findViewById(R.id.tv_title_major_name);
            holder.baseInfo = view.findViewById(R.id.tv_base_info);
            holder.phone = view.findViewById(R.id.tv_phone);
            holder.email = view.findViewById(R.id.tv_email);
            holder.contentDivider = view.findViewById(R.id.content_divider);
            holder.operation = view.findViewById(R.id.tv_operation);
            holder.unfit = view.findViewById(R.id.tv_unfit);
            holder.chat = view.findViewById(R.id.tv_chat);
            holder.videoInterview = view.findViewById(R.id.tv_video_interview);
            holder.interview = view.findViewById(R.id.tv_interview);
            holder.follow = view.findViewById(R.id.tv_follow);
            holder.unfollow = view.findViewById(R.id.tv_unfollow);
            holder.elite = view.findViewById(R.id.tv_elite);
            holder.intention = view.findViewById(R.id.tv_intention);
            holder.intelligentRecommend = view.findViewById(R.id.tv_intelligent_recommend);
            holder.intelligentInvite = view.findViewById(R.id.tv_intelligent_invite);
            holder.directDelivery = view.findViewById(R.id.tv_direct_delivery);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Uses the list directly rather than getCandidate, with the same bounds rule.
        final CandidateInfoBean candidate = items.get(position);
        if (candidate == null) {
            return null;
        }

        //求职职位名称
        if (candidate.applier) {
            // The prefix tells whether the candidate applied for the job (applier) or only showed
            // interest in it.
            holder.positionName.setText("应聘：" + candidate.jobName);
        } else {
            holder.positionName.setText("感兴趣：" + candidate.jobName);
        }

        // Reusing the holder's ImageView makes the loader cancel the earlier load for this view,
        // so a recycled row does not end up showing the previous candidate's avatar.
        imageLoader.displayImage(candidate.userAvatar, holder.avatar, displayOptions);

        //未阅小红点
        if (candidate.isRead) {
            // The red unread dot is hidden once isRead is set, either by a tap on the row or by a
            // successful mark action.
            holder.unreadIcon.setVisibility(View.GONE);
        } else {
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }

        //姓名
        holder.nameText.setText(candidate.userName);

        //公司或学校名称以及职位专业名称
        if (!TextUtil.isEmpty(candidate.schoolOrCorp)) {
            // The " | " separator goes on the major only when a school or company comes before it.
            // Example: schoolOrCorp "A" with majorOrPosition "B" shows "A" then " | B"; an empty
            // schoolOrCorp with "B" shows just "B"; both empty hide both views.
            holder.corpSchoolName.setVisibility(View.VISIBLE);
            holder.corpSchoolName.setText(candidate.schoolOrCorp);
            if (!TextUtil.isEmpty(candidate.majorOrPosition)) {
                holder.majorName.setVisibility(View.VISIBLE);
                holder.majorName.setText(" | " + candidate.majorOrPosition);
            } else {
                holder.majorName.setVisibility(View.GONE);
            }
        } else {
            holder.corpSchoolName.setVisibility(View.GONE);
            if (!TextUtil.isEmpty(candidate.majorOrPosition)) {
                holder.majorName.setVisibility(View.VISIBLE);
                holder.majorName.setText(candidate.majorOrPosition);
            } else {
                holder.majorName.setVisibility(View.GONE);
            }
        }
        // Asks for a new layout pass, since this view's text and the visibility of its neighbour
        // may both have changed on a recycled row.
        holder.corpSchoolName.requestLayout();

        //拼接并展示信息
        List<String> infoList = new ArrayList<>();
        // Only non-empty parts are collected, in a fixed order: sex, age, city, experience,
        // degree. Ages of 0 or less are left out. Example: sex "男", age 28, empty city, experience
        // "3年", empty degree joins to "男 | 28岁 | 3年". If no part is present the view is hidden.
        if (!TextUtil.isEmpty(candidate.userSexName))
            infoList.add(candidate.userSexName);
        if (candidate.age > 0)
            infoList.add(candidate.age + "岁");
        if (!TextUtil.isEmpty(candidate.liveCity))
            infoList.add(candidate.liveCity);
        if (!TextUtil.isEmpty(candidate.startOrExperience))
            infoList.add(candidate.startOrExperience);
        if (!TextUtil.isEmpty(candidate.degreeOrIndustry))
            infoList.add(candidate.degreeOrIndustry);
        if (infoList.size() > 0) {
            holder.baseInfo.setVisibility(View.VISIBLE);
            holder.baseInfo.setText(TextUtils.join(" | ", infoList));
        } else {
            holder.baseInfo.setVisibility(View.GONE);
        }

        //添加时间已经来源
        if (candidate.applier) {
            // The suffix after applyTime depends on applier, in the same way as the position name
            // prefix.
            holder.operation.setText(candidate.applyTime + "投递");
        } else {
            holder.operation.setText(candidate.applyTime + "感兴趣");
        }

        //投递的来源
        holder.positionStatus.setVisibility(View.VISIBLE);
        // Resets the text, color and icon of the status view so a recycled row starts plain.
        // bindCandidateType runs next and first hides the view, so the state the user sees is
        // decided there.
        holder.positionStatus.setText(candidate.jobSource);
        holder.positionStatus.setTextColor(context.getResources().getColor(R.color.text_hint));
        holder.positionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        bindCandidateType(holder, candidate, hostClass);

        //拒绝
        holder.unfit.setEnabled(candidate.favorite != 2);

        // The candidate is marked read and redrawn at once, before the server call, so the dot
        // disappears even if markRead fails. The empty callback means the response is not used.
        // The outside listener gets the position captured when the row was bound.
        holder.centerContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                candidate.isRead = true;
                CandidateListAdapter.this.notifyDataSetChanged();
                ConversationApi.markRead(candidate.auid, String.valueOf(candidate.jobSeq), new ResponseCallback<BaseResp>() {
                });
                if (itemClickListener != null) {
                    itemClickListener.onCandidateClick(position, candidate);
                }
            }
        });

        // The reject control and the unfollow button lead to the same request.
        holder.unfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markUninterested(candidate, view, position);

            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen is reached only through this helper, which takes the candidate's
                // auid.
                ChatActivity.openChatAfterPayCheck(context, candidate.auid);
            }
        });

        // Visibility is decided before the listeners are attached. The listeners are set whether
        // or not their button is visible.
        bindActions(holder, candidate);
        holder.unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markUninterested(candidate, view, position);
            }
        });
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking interest first asks the server whether a payment is needed; see
                // requestPayCheck.
                requestPayCheck(candidate);
            }
        });

        holder.interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interview button is the one that opens the chooser between a plain and a
                // video invitation.
                showInterviewDialog(candidate);
            }
        });

        return view;
    }

    /**
     * First step of the interest flow. It sends the candidate's uid and kind and branches on the
     * reply. A payment needed leads to showPayDialog, and none needed calls markInterested with a
     * null pay type. A null reply or a non-zero code is sent to onFailed, which shows a generic
     * retry toast.
     */
    private void requestPayCheck(final CandidateInfoBean candidate) {
        if (loadingListener != null) {
            loadingListener.onEmptyStateChanged(true);
        }
        ShouldPayRequestBean requestBean = new ShouldPayRequestBean();
        requestBean.uid = candidate.auid;
        requestBean.kind = candidate.kind;
        CandidateApi.shouldPay(context, requestBean, new HttpCallback<ShouldPayResponseBean>() {
            @Override
            public void onSuccess(ShouldPayResponseBean shouldPayResponseBean) {
                ShouldPayResponseBean bean = shouldPayResponseBean;
                if (bean == null || bean.code != 0) {
                    onFailed(null);
                } else {
                    // With code 0, data is read without a null check, so a well-formed success
                    // reply must carry it.
                    if (bean.data.shouldPay) {
                        showPayDialog(candidate);
                    } else {
                        markInterested(candidate,null);
                    }
                }
            }

            // Network and server failures reach the same toast; no other state is changed.
            @Override
            public void onFailed(String message) {
                ToastFactory.showToast(context, "请求失败,请稍后再试");
            }

            // Hides loading for this request only; showPayDialog and markInterested show and hide
            // it again for their own requests.
            @Override
            public void onFinish() {
                if (loadingListener != null) {
                    loadingListener.onEmptyStateChanged(false);
                }
            }
        });
    }

    /**
     * Final step of the interest flow. payType is null for the free path, or the payCode of the
     * chosen pay type. Besides the encrypted id and kind it sends that code, which the server uses
     * to tell which pay method covered the action.
     */
    private void markInterested(final CandidateInfoBean candidate,Integer payType) {
        if (loadingListener != null) {
            loadingListener.onEmptyStateChanged(true);
        }
        CandidateMarkRequestBean requestBean = new CandidateMarkRequestBean();
        requestBean.encryptedId = candidate.encryptedId;
        requestBean.kind = candidate.kind;
        requestBean.type = payType;
        CandidateApi.interest(context, requestBean, new HttpCallback<CandidateFavoredResponseBean>() {
            @Override
            public void onSuccess(CandidateFavoredResponseBean customResponseBean) {
                CandidateFavoredResponseBean bean = customResponseBean;
                if (bean == null || bean.code != 0) {
                    onFailed(null);
                } else {
                    // On success the open payment dialog is told the payment finished and closes.
                    // If the dialog is not showing, only the list is updated.
                    if (payDialog!=null&&payDialog.isShowing()){
                        payDialog.paySuccessAndDismiss();
                    }
                    // Logs one general event plus one event that depends on positionMode.
                    MobclickAgent.onEvent(context, context.getString(R.string.Candidate_like_business));
                    if (positionMode) {
                        MobclickAgent.onEvent(context, CytavoApp.getInstance().getString(R.string.Position_candidate_like_business));
                    } else {
                        MobclickAgent.onEvent(context, CytavoApp.getInstance().getString(R.string.Candidate_list_like_business));
                    }
                    // favorite 1 means interested and drives bindFavoriteButtons. Only the search
                    // host changes candidateType, since only that host shows it as a label. The
                    // mobile and email from the reply replace the stored contact details.
                    candidate.favorite = 1;
                    if (CandidateSearchFragment.class == hostClass) {
                        candidate.candidateType = "interest";
                    }
                    candidate.isRead = true;
                    if (bean.data != null) {
                        candidate.mobile = bean.data.mobile;
                        candidate.email = bean.data.email;
                    }
                    notifyDataSetChanged();
                }
            }

            // A null reply, a non-zero code and no network all end here. The toast is shown and an
            // open payment dialog is told to show a failure.
            @Override
            public void onFailed(String message) {
                ToastFactory.showToast(context,context.getString(R.string.pay_failed_toast));
                if (payDialog!=null&&payDialog.isShowing()){
                    payDialog.payFailed();
                }
            }

            @Override
            public void onNoNet() {
                onFailed(null);
            }

            @Override
            public void onFinish() {
                if (loadingListener != null) {
                    loadingListener.onEmptyStateChanged(false);
                }
            }
        });
    }

    /**
     * Sends only the encrypted id. Code 0 marks the candidate as not interested (favorite 2),
     * marks it read and copies any contact details in the reply. Code 1 with a message also sets
     * favorite 2, but disables the tapped view and shows the server's message instead. Any other
     * non-zero code leaves the row as it was.
     */
    private void markUninterested(final CandidateInfoBean candidate, final View view, final int position) {
        if (loadingListener != null) {
            loadingListener.onEmptyStateChanged(true);
        }
        CandidateMarkRequestBean requestBean = new CandidateMarkRequestBean();
        requestBean.encryptedId = candidate.encryptedId;
        CandidateApi.uninterest(context, requestBean, new HttpCallback<CandidateFavoredResponseBean>() {
            @Override
            public void onSuccess(CandidateFavoredResponseBean customResponseBean) {
                CandidateFavoredResponseBean bean = customResponseBean;
                if (bean == null || bean.code != 0) {
                    // The message must be non-empty for this branch to run; a code 1 reply without
                    // one changes nothing.
                    if (bean != null && bean.code == 1 && bean.data != null && !TextUtil.isEmpty(bean.data.msg)) {
                        // Disables whichever view was tapped, either unfit or unfollow, until the
                        // next bind sets its enabled state again.
                        view.setEnabled(false);
                        // The candidate captured when this row was bound is marked, not a row
                        // looked up by position when the response arrives.
                        candidate.favorite = 2;
                        notifyDataSetChanged();
                        Toast.makeText(context, bean.data.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    candidate.favorite = 2;
                    // As in markInterested, only the search host changes candidateType, here to
                    // "uninterest".
                    if (CandidateSearchFragment.class == hostClass) {
                        candidate.candidateType = "uninterest";
                    }
                    candidate.isRead = true;
                    if (bean.data != null) {
                        candidate.mobile = bean.data.mobile;
                        candidate.email = bean.data.email;
                    }

                    candidate.favorite = 2;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinish() {
                if (loadingListener != null) {
                    loadingListener.onEmptyStateChanged(false);
                }
            }
        });
    }

    /**
     * Fetches the goods name, title and pay type list for this candidate and opens a payment
     * dialog built from them. The dialog is stored in payDialog, replacing any earlier one. The
     * listener routes the user's choice: pay codes 3 and 4 first need a server order from
     * createOrder, and any other code goes straight to markInterested with that code.
     */
    private void showPayDialog(final CandidateInfoBean candidate) {
        if (loadingListener != null) {
            loadingListener.onEmptyStateChanged(true);
        }
        PayRequestBean payRequestBean = new PayRequestBean();
        payRequestBean.uid = candidate.auid;
        payRequestBean.kind = candidate.kind;
        CandidateApi.getPayCount(context, payRequestBean, new HttpCallback<PayResponseBean>() {
            @Override
            public void onSuccess(PayResponseBean payResponseBean) {
                PayResponseBean payBean = payResponseBean;
                // A reply without data is sent to onFailed for the generic toast.
                if (payBean != null && payBean.data != null) {
                    Activity activity = null;
                    // The dialog needs an Activity window. If the context is not an Activity, or
                    // it is finishing, the method returns and no dialog opens.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    PayResponseBean.Data data = payBean.data;
                    PayData payData = new DjPayWidgetDialog.PayDataBuilder(context)
                            .setOrderTitle(data.goodsName)
                            .setPayTitle(data.payTitle)
                            .setPayTypeList(data.payTypeList)
                            .builder();
                    payDialog = new DjPayWidgetDialog(activity,payData);
                    payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
                        @Override
                        public void onPrepayError(String msg) {

                        }

                        @Override
                        public void onPayClick(PayType type) {
                            // For these two codes the dialog waits until createOrder hands it the
                            // order id and goods id, then carries on with the payment itself.
                            if (type.payCode == 3||type.payCode == 4){
                                createOrder(candidate.auid,candidate.kind);
                            }else {
                                markInterested(candidate,type.payCode);
                            }
                        }

                        @Override
                        public void onPayResult(PayResultBean resultBean, PayStatus payStatus, PayType usedPayType) {
                            // A confirmed payment completes the mark with the code of the pay type
                            // actually used, then shows a payment ad keyed by the result's sn.
                            // While a payment is still being confirmed, a notice warns against
                            // paying twice. Other statuses do nothing here.
                            if (payStatus == PayStatus.SUCCESS){
                                markInterested(candidate,usedPayType.payCode);
                                PayAdManager.getInstance().fetchAndShowAd(context, resultBean.sn);
                            }else if (payStatus == PayStatus.INCONFIRM){
                                showPayConfirmDialog();
                            }
                        }
                    });
                    payDialog.show();
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String message) {
                ToastFactory.showToast(context, "请求失败,请稍后再试");
            }

            @Override
            public void onFinish() {
                if (loadingListener != null) {
                    loadingListener.onEmptyStateChanged(false);
                }
            }
        });
    }

    /**
     * Asks the server for an order for the candidate's uid and kind and passes it to the open
     * payment dialog. This method does not touch the loading listener, and its onFinish does
     * nothing. Both the outer reply and its inner data carry a code, and both must be 0 to go on.
     */
    private void createOrder(int candidateUid,int candidateKind) {
        PayRequestBean requestBean = new PayRequestBean();
        requestBean.uid = candidateUid;
        requestBean.kind = candidateKind;
        CandidateApi.createOrder(context, requestBean, new HttpCallback<CreateOrderResponseBean>() {

            @Override
            public void onSuccess(CreateOrderResponseBean createOrderResponseBean) {
                CreateOrderResponseBean body = createOrderResponseBean;
                // A missing reply or data, or a non-zero outer code, gives the generic order
                // failure toast and marks the dialog as failed.
                if (body == null || body.data == null || body.code != 0) {
                    onFailed(null);
                } else if (body.data.code != 0){
                    ToastFactory.showToast(context,body.data.msg);
                    if (payDialog!=null&&payDialog.isShowing()){
                        payDialog.payFailed();
                    }
                } else{
                    // The order is handed over only while the dialog is still open; if it was
                    // closed, the order data is dropped.
                    if (payDialog !=null&&payDialog.isShowing()) {
                        payDialog.payWithOrderData(body.data.orderId,body.data.goodsId);
                    }
                }
            }

            // With no network, the base handling runs first and then the dialog is marked as
            // failed; no toast is shown from this override.
            @Override
            public void onNoNet() {
                super.onNoNet();
                if (payDialog!=null&&payDialog.isShowing()){
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFailed( String message) {
                ToastFactory.showToast(context,
                        "订单创建失败,请稍后再试");
                if (payDialog!=null&&payDialog.isShowing()){
                    payDialog.payFailed();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A new dialog is built on each call and replaces the field's earlier value, so the button
     * always dismisses the dialog it belongs to.
     */
    private void showPayConfirmDialog() {
        singleButtonDialog = new CustomSingleButtonDialog(context);
        singleButtonDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        singleButtonDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleButtonDialog.dismiss();
            }
        });
        singleButtonDialog.show();
    }

    /**
     * Shows a confirm dialog whose message is the number. The call starts only from the positive
     * button. Any exception while building or showing the dialog is printed and saved through
     * CrashHandler, not rethrown.
     */
    private void showCallDialog(final String num) {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("");
            dialog.setMessage(num);
            dialog.setPositiveButton("呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the permission check, so a denied permission
                    // closes it without calling.
                    dialog.dismiss();

                    // ACTION_CALL dials at once without the dialer screen, so it needs the
                    // CALL_PHONE permission. Without it the method returns silently and does not
                    // ask for the permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Shows a two-item chooser. Index 0 opens a plain interview invitation and index 1 a video
     * invitation; the extras are the same except isVideo. Exceptions while building the dialog are
     * logged and saved, as in showCallDialog.
     */
    private void showInterviewDialog(final CandidateInfoBean candidate) {
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
            builder.setTitle("面试通知");
            builder.setItems(new String[]{"面试通知", "视频面试通知"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (candidate == null) {
                        return;
                    }
                    // A candidate without a phone cannot be invited; the toast explains this and
                    // no screen opens.
                    if (!candidate.hasPhone) {
                        ToastFactory.showToast(context, context.getResources().getString(R.string.no_phone_no_interview));
                        return;
                    }
                    Intent intent;
                    switch (which) {
                        case 0:
                            intent = new Intent(context, InterviewInviteActivity.class);
                            intent.putExtra("uid", candidate.auid);
                            intent.putExtra("jobseq", candidate.jobSeq);
                            intent.putExtra("applyId", candidate.applyId);
                            intent.putExtra("isVideo", false);
                            intent.putExtra("kind", candidate.kind);
                            // 2 marks an invitation started from the single-job list, 1 any other
                            // list.
                            intent.putExtra("from", positionMode ? 2 : 1);
                            context.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(context, InterviewInviteActivity.class);
                            intent.putExtra("uid", candidate.auid);
                            intent.putExtra("jobseq", candidate.jobSeq);
                            intent.putExtra("applyId", candidate.applyId);
                            intent.putExtra("isVideo", true);
                            intent.putExtra("kind",candidate.kind);
                            intent.putExtra("from", positionMode ? 2 : 1);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            CustomListAlertDialog interviewDialog = builder.create();
            interviewDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    private void bindCandidateType(ViewHolder holder, CandidateInfoBean candidate, Class<?> hostClass) {
        holder.positionStatus.setVisibility(View.GONE);
        if ("todo".equals(candidate.candidateType)) {
            if (CandidateSearchFragment.class == this.hostClass) {
                holder.positionStatus.setVisibility(View.VISIBLE);
                holder.positionStatus.setText("待处理");
                holder.positionStatus.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.positionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if ("interest".equals(candidate.candidateType)) { // 感兴趣
            if (CandidateSearchFragment.class == this.hostClass) {
                holder.positionStatus.setVisibility(View.VISIBLE);
                holder.positionStatus.setText("感兴趣");
                holder.positionStatus.setTextColor(context.getResources().getColor(R.color.c4ECC69));
                holder.positionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if ("uninterest".equals(candidate.candidateType)) { // 不感兴趣
            if (CandidateSearchFragment.class == this.hostClass) {
                holder.positionStatus.setVisibility(View.VISIBLE);
                holder.positionStatus.setText("不感兴趣");
                holder.positionStatus.setTextColor(context.getResources().getColor(R.color.text_hint));
                holder.positionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if ("interview".equals(candidate.candidateType)) { // 面试
            if (candidate.applier) {
                // Same three values that bindInterviewStatus handles; other statuses keep the view
                // hidden.
                if ((candidate.interviewStatus == -1) || (candidate.interviewStatus == 1) || (candidate.interviewStatus == 0)) {
                    bindInterviewStatus(holder.positionStatus, candidate.interviewStatus);
                } else {
                    holder.positionStatus.setVisibility(View.GONE);
                }
            } else {
                holder.positionStatus.setVisibility(View.GONE);
            }
        } else if ("filter".equals(candidate.candidateType)) { // 自动过滤
            if (CandidateSearchFragment.class == this.hostClass) {
                holder.positionStatus.setVisibility(View.VISIBLE);
                holder.positionStatus.setText("自动过滤");
                holder.positionStatus.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.positionStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * All five action buttons are hidden first, so a recycled row keeps none from its last bind.
     * kind then picks the set. Kinds 0 and 2 show chat plus either the video button or a disabled
     * "已邀请面试" button when candidateType is "interview". Otherwise they show chat, both favor
     * buttons and an enabled invite button. Kind 4 is the same set without chat, and kind 3 shows
     * only the favor buttons, and nothing for "interview". Any other kind shows none. Example:
     * kind 4, "interview", not a video interview leaves only the disabled invite button.
     */
    private void bindActions(ViewHolder holder, CandidateInfoBean candidate) {
        holder.chat.setVisibility(View.GONE);
        holder.unfollow.setVisibility(View.GONE);
        holder.follow.setVisibility(View.GONE);
        holder.interview.setVisibility(View.GONE);
        holder.videoInterview.setVisibility(View.GONE);

        switch (candidate.kind) {
            case 0:
            case 2:
                if (TextUtils.equals(candidate.candidateType, "interview")) {
                    holder.chat.setVisibility(View.VISIBLE);
                    if (candidate.isVideoInterview) {
                        holder.videoInterview.setVisibility(View.VISIBLE);
                    } else {
                        holder.interview.setVisibility(View.VISIBLE);
                        // Text and enabled state are set in both branches because a recycled row
                        // may still carry the other state.
                        holder.interview.setEnabled(false);
                        holder.interview.setText("已邀请面试");
                    }
                } else {
                    holder.chat.setVisibility(View.VISIBLE);
                    holder.unfollow.setVisibility(View.VISIBLE);
                    holder.follow.setVisibility(View.VISIBLE);
                    holder.interview.setVisibility(View.VISIBLE);
                    holder.interview.setEnabled(true);
                    holder.interview.setText("邀请面试");
                    bindFavoriteButtons(holder, candidate);
                }
                break;
            case 3:
                if (TextUtils.equals(candidate.candidateType, "interview")) {
                } else {
                    holder.unfollow.setVisibility(View.VISIBLE);
                    holder.follow.setVisibility(View.VISIBLE);
                    bindFavoriteButtons(holder, candidate);
                }
                break;
            case 4:
                if (TextUtils.equals(candidate.candidateType, "interview")) {
                    if (candidate.isVideoInterview) {
                        holder.videoInterview.setVisibility(View.VISIBLE);
                    } else {
                        holder.interview.setVisibility(View.VISIBLE);
                        holder.interview.setEnabled(false);
                        holder.interview.setText("已邀请面试");
                    }
                } else {
                    holder.unfollow.setVisibility(View.VISIBLE);
                    holder.follow.setVisibility(View.VISIBLE);
                    holder.interview.setVisibility(View.VISIBLE);
                    holder.interview.setEnabled(true);
                    holder.interview.setText("邀请面试");
                    bindFavoriteButtons(holder, candidate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * favorite 0 enables both buttons. 1 disables follow and labels it as done, and 2 does the
     * same for unfollow. Any other value leaves the texts and enabled states from the row's
     * previous bind.
     */
    private void bindFavoriteButtons(ViewHolder holder, CandidateInfoBean candidate) {
        if (candidate.favorite == 0) {
            holder.unfollow.setText("不感兴趣");
            holder.follow.setText("感兴趣");
            holder.unfollow.setEnabled(true);
            holder.follow.setEnabled(true);
        } else if (candidate.favorite == 1) {
            holder.unfollow.setText("不感兴趣");
            holder.follow.setText("已感兴趣");
            holder.unfollow.setEnabled(true);
            holder.follow.setEnabled(false);
        } else if (candidate.favorite == 2) {
            holder.unfollow.setText("已不感兴趣");
            holder.follow.setText("感兴趣");
            holder.unfollow.setEnabled(false);
            holder.follow.setEnabled(true);
        }
    }

    /**
     * -1, 1 and 0 each get their own text, color and left icon; any other status hides the view.
     */
    private void bindInterviewStatus(TextView interviewStatus, int status) {
        if (status == -1) {
            interviewStatus.setVisibility(View.VISIBLE);
            interviewStatus.setText("放弃面试");
            interviewStatus.setTextColor(context.getResources().getColor(R.color.candidate_interview_giveup));
            interviewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fangqi, 0, 0, 0);
        } else if (status == 1) {
            interviewStatus.setVisibility(View.VISIBLE);
            interviewStatus.setText("确认面试");
            interviewStatus.setTextColor(context.getResources().getColor(R.color.candidate_interview_confirmed));
            interviewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_duigou, 0, 0, 0);
        } else if (status == 0) {
            interviewStatus.setVisibility(View.VISIBLE);
            interviewStatus.setText("等待确认");
            interviewStatus.setTextColor(context.getResources().getColor(R.color.candidate_interview_waiting));
            interviewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shizhong, 0, 0, 0);
        } else {
            interviewStatus.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls a subscriber method with this name on the main thread, so list changes here
     * are safe to follow with notifyDataSetChanged. Events whose posterClass is not exactly this
     * host are ignored, and so are ids not in the list. A non-null isInterested copies the new
     * favorite value and contact details. A null one means an interview was sent: candidateType
     * becomes "interview" and the row leaves every list but the search list.
     */
    public void onEventMainThread(UpdateCandidateInfoEvent event) {
        if (event == null || this.hostClass != event.posterClass) {
            return;
        }

        CandidateInfoBean candidate = findByEncryptedId(event.encryptedId);
        if (candidate == null) {
            return;
        }

        // Example: isInterested 2 on a list that is neither the not-interested list nor the search
        // list removes the row and posts CandidateRemoveFromListEvent. On the search list the row
        // stays, with its type changed to "uninterest".
        if (event.isInterested != null) {
            candidate.favorite = event.isInterested;
            candidate.mobile = event.phoneNum;
            candidate.email = event.email;
            candidate.isRead = true;
            if (event.isInterested == 1) {
                if (CandidateSearchFragment.class == this.hostClass) {
                    candidate.candidateType = "interest";
                }
            } else if (event.isInterested == 2) {
                if (CandidateSearchFragment.class == this.hostClass) {
                    candidate.candidateType = "uninterest";
                }
                if (UnFavoredCandidateListFragment.class != this.hostClass && CandidateSearchFragment.class != this.hostClass) {
                    // Removes by identity of the found object. The change is in the caller's
                    // shared list, and the posted event tells the other screens which host and
                    // mode lost a row.
                    items.remove(candidate);
                    EventBus.getDefault().post(new CandidateRemoveFromListEvent(hostClass, positionMode));
                }
            }
        } else {
            candidate.isRead = true;
            candidate.candidateType = "interview";
            if (CandidateSearchFragment.class != this.hostClass) {
                items.remove(candidate);
                EventBus.getDefault().post(new CandidateRemoveFromListEvent(hostClass, positionMode));
            }
        }
        // Runs for every matched candidate, whether its row changed or was removed.
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry with an equal encryptedId, or null for an empty
     * list or no match. Null entries are skipped.
     */
    private CandidateInfoBean findByEncryptedId(String encryptedId) {
        if (items == null || items.size() <= 0) {
            return null;
        }

        for (CandidateInfoBean info : items) {
            // encryptedId on each entry must be non-null, since equals is called on it.
            if (info!=null&&info.encryptedId.equals(encryptedId)) {
                return info;
            }
        }
        return null;
    }

    public interface OnCandidateClickListener {
        /**
         * pos is the position when the row was bound, which may be stale if the list changed
         * before the tap.
         */
        void onCandidateClick(int pos, CandidateInfoBean candidate);
    }

    /**
     * onEmptyStateChanged is called with true when a request starts and with false from its onFinish.
     */
    public interface OnEmptyStateListener {
        void onEmptyStateChanged(boolean isToLoad);
    }

    /**
     * Caches one row's view references. getView stores it as the row's tag and reads it back when
     * the row is recycled.
     */
    public static final class ViewHolder {
        private RelativeLayout centerContent;
        private TextView positionName;
        private TextView positionStatus;
        private View titleDivider;
        private CircleImageView avatar;
        private ImageView unreadIcon;
        private TextView nameText;
        private LinearLayout corpSchoolLayout;
        private TextView corpSchoolName;
        private TextView majorName;
        private TextView baseInfo;
        private TextView phone;
        private TextView email;
        private View contentDivider;
        private TextView operation;
        private TextView unfit;
        private TextView chat;
        private TextView videoInterview;
        private TextView interview;
        private TextView follow;
        private TextView unfollow;
        private TextView elite;
        private TextView intention;
        private TextView intelligentRecommend;
        private TextView intelligentInvite;
        private TextView directDelivery;
    }
}
