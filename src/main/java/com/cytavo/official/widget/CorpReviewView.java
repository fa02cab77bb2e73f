/*
 * Shows one company review, either as a list item or on a review's detail screen. setViewConfig
 * records the item's position and display mode, then setData binds a CorpReviewBean to the author,
 * relation, rating, CEO vote, content, company logo and counters. Taps on the item, the share,
 * praise and comment counters, and the logo either open other screens or send requests through
 * RequestManager. Praise updates the bean and counters after a successful reply and posts a
 * DianPingDetailEventBus with mIndex and mTabIndex only in detail mode. Share updates them when
 * sharing starts and always posts that event. setViewConfig must come before setData, because
 * setData reads the content prefix it computes.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

/**
 * 点评item view
 */
public class CorpReviewView extends LinearLayout implements View.OnClickListener {

    //tab是否为秘闻
    private boolean mIsSecret;
    //标明该item在列表中的index
    private int mIndex;
    //标明该item属于哪个的tab页
    private int mTabIndex;
    //当前bean
    private CorpReviewBean mBean;
    /**
     * Set by setData together with mBean. Every click path checks mBean for null first, so
     * mContext is non-null wherever those paths use it.
     */
    private Activity mContext;

    private ImageView mIcon;
    private TextView mName;
    private TextView mRelation;
    private TextView mTvCeoVote;
    private TextView mTvScore;
    private TextView mContent;
    private ImageView mIvCorpLogo;
    private TextView mTvCorpName;
    private ImageNumberView mInvShare;
    private ImageNumberView mInvFav;
    private ImageNumberView mInvCommend;

    //内容标题
    private String contentPrefix = "";
    //是否为点评详情
    private boolean mIsDetail;


    public CorpReviewView(Context context) {
        super(context);
        init(context);
    }

    public CorpReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // Passing attachToRoot as true puts the layout's views under this LinearLayout, so the
        // lookups below must follow this line.
        LayoutInflater.from(context).inflate(R.layout.layout_view_corp_review, this, true);
        mIcon = (ImageView) findViewById(R.id.civ_review_icon);
        mName = (TextView) findViewById(R.id.tv_review_name);
        mRelation = (TextView) findViewById(R.id.tv_review_detail_relation);
        mTvCeoVote = (TextView) findViewById(R.id.tv_review_ceo_vote);
        mTvScore = (TextView) findViewById(R.id.tv_review_score);
        mContent = (TextView) findViewById(R.id.contents);
        mIvCorpLogo = (ImageView) findViewById(R.id.iv_review_corp_logo);
        mTvCorpName = (TextView) findViewById(R.id.iv_review_corp_name);
        mInvShare = (ImageNumberView) findViewById(R.id.inv_review_share);
        mInvFav = (ImageNumberView) findViewById(R.id.inv_review_fav);
        mInvCommend = (ImageNumberView) findViewById(R.id.inv_review_commend);

        mInvShare.setOnBtnClickListener(this);
        mInvFav.setOnBtnClickListener(this);
        mInvCommend.setOnBtnClickListener(this);
        mIcon.setOnClickListener(this);
        mIvCorpLogo.setOnClickListener(this);
        // Tapping the item outside its child click targets opens the detail screen with the
        // comment id, this item's list index and its tab index. It does nothing until setData has
        // bound a bean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean == null) return;
                Intent intent = new Intent(mContext, DianPinDetailUI.class);
                intent.putExtra("INTENT_KEY_COMMENT_ID", mBean.getCommentId());
                intent.putExtra("index", mIndex);
                intent.putExtra("INTENT_KEY_TAB_INDEX", mTabIndex);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * 设置页面ui配置
     */
    public void setViewConfig(boolean isDetail, int index, int tabIndex, boolean isSecret) {
        mIsDetail = isDetail;
        mIsSecret = isSecret;
        mIndex = index;
        mTabIndex = tabIndex;
        // A prefix is used only for list items on tab 0. For example, isDetail false, tabIndex 0
        // and isSecret true gives "#秘闻#" before the content; any other tab, or detail mode, gives
        // no prefix.
        if (mTabIndex == 0 && !isDetail) {
            if (mIsSecret) {
                contentPrefix = "#秘闻#";
            } else {
                contentPrefix = "#点评#";
            }
        } else {
            contentPrefix = "";
        }
        // List items clip the content to four lines; detail mode leaves the max-lines setting as
        // it was.
        if (!isDetail) {
            mContent.setMaxLines(4);
        }
        // The comment counter is hidden in detail mode and shown otherwise.
        if (mInvCommend != null) {
            mInvCommend.setVisibility(isDetail ? GONE : VISIBLE);
        }
    }

    /**
     * A null bean is ignored and the previous binding is kept. Each call sets every field below,
     * including empty values, so nothing left over from an earlier bean stays on screen.
     */
    public void setData(final Activity context, final CorpReviewBean bean) {
        if (bean == null) return;
        mContext = context;
        mBean = bean;
        ImageLoader imageLoader = ImageLoader.getInstance();

        // The avatar placeholder appears both while loading and when the URL is empty. Images are
        // cached on disk and scaled exactly to the view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // An isAnonymous value of 1 shows the author's name and avatar; any other value shows
        // R.string.niming and the default avatar. cancelDisplayTask stops a pending load from an
        // earlier bean from later replacing that default avatar.
        if (bean.getIsAnonymous() == 1) {
            mName.setText(bean.getAuthorName());
            imageLoader.displayImage(bean.getAuthorAvatar(), mIcon, options);
        } else {
            mName.setText(getResources().getString(R.string.niming));
            imageLoader.cancelDisplayTask(mIcon);
            mIcon.setImageResource(R.drawable.ic_avatar);
        }

        String reationTip = "";
        // Relation codes not listed here, such as 4, leave the label empty.
        switch (bean.getRelationToCompany()) {
            case 0:
                reationTip = "非员工";
                break;
            case 1:
                reationTip = "在职员工";
                break;
            case 2:
                reationTip = "前员工";
                break;
            case 3:
                reationTip = "实习生";
                break;
            case 5:
                reationTip = "合作伙伴";
                break;
            case 6:
                reationTip = "员工好友";
                break;
            case 7:
                reationTip = "关注者";
                break;
            case 8:
                reationTip = "客户";
                break;
        }
        mRelation.setText(reationTip);

        String ratLevel = null;
        // Rates outside 1 to 5 leave ratLevel null, which the TextView shows as empty text.
        switch (bean.getRate()) {
            case 1:
                ratLevel = context.getResources().getString(
                        R.string.corp_score_1);
                break;
            case 2:
                ratLevel = context.getResources().getString(
                        R.string.corp_score_2);
                break;
            case 3:
                ratLevel = context.getResources().getString(
                        R.string.corp_score_3);
                break;
            case 4:
                ratLevel = context.getResources().getString(
                        R.string.corp_score_4);
                break;
            case 5:
                ratLevel = context.getResources().getString(
                        R.string.corp_score_5);
                break;
        }
        mTvScore.setText(ratLevel);


        String ceoVoteTip = "";
        // CEO rates of -1, 0 and 1 map to string resources; any other value shows empty text.
        switch (bean.getCeoRate()) {
            case -1:
                ceoVoteTip = getResources().getString(R.string.noopinnion);
                break;
            case 0:
                ceoVoteTip = getResources().getString(R.string.ceo_full_no);
                break;
            case 1:
                ceoVoteTip = getResources().getString(R.string.ceo_full_yes);
                break;
        }
        mTvCeoVote.setText(ceoVoteTip);
        // The prefix from setViewConfig is joined to the content before formatting. For example,
        // prefix "#点评#" and content "abc" pass "#点评#abc" to TextUtil.formatContent.
        mContent.setText(TextUtil.formatContent(contentPrefix + bean.getContents()));

        DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The logo uses its own placeholder while loading and when the URL is empty.
        imageLoader.displayImage(bean.getLogoUrl(), mIvCorpLogo, logoOptions);


        if (bean.getCompanyName() != null) {
            // Names of up to 10 characters show in full. Longer names keep the first 10 characters
            // and add "...", so a 12-character name shows as 13 characters. A null name clears the
            // field.
            if (bean.getCompanyName().length() <= 10) {
                mTvCorpName.setText(bean.getCompanyName());
            } else {
                String showName = bean.getCompanyName().substring(0, 10) + "...";
                mTvCorpName.setText(showName);
            }
        } else {
            mTvCorpName.setText("");
        }
        // The praise button's checked state follows the bean, and the three counters show the
        // bean's share, praise and comment counts.
        if (bean.isPraise()) {
            mInvFav.setCheck(true);
        } else {
            mInvFav.setCheck(false);
        }
        mInvShare.setTvNum(bean.getShareCount());
        mInvFav.setTvNum(bean.getAppreciationCount());
        mInvCommend.setTvNum(bean.getCommentCount());

    }


    @Override
    public void onClick(View v) {
        // Each branch except share returns early when no bean is bound; share skips its work and
        // still reaches break.
        switch (v.getId()) {
            case R.id.inv_review_share:
                if (mBean != null) {
                    ShareDialog shareDialog = new ShareDialog(mContext, 0);
                    // The share title names the company. For one specific corp id, it is replaced
                    // by a fixed "#点评#" tag.
                    long cropId = mBean.getCorpId();
                    String shareTitle = " #秘闻# 有人爆出了一条" + mBean.getCompanyName() + "的秘闻 ...";
                    if (cropId == 6820545) {
                        shareTitle = " #点评#  ";
                    }

                    shareDialog.setShareContentWithResId(shareTitle, mBean.getContents(), R.drawable.icon_job_field_share, mBean.getShareUrl(), new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            // The count is raised and shown as soon as sharing starts, before the
                            // result is known. A cancelled or failed share therefore still counts
                            // once locally, and postShare records it on the server.
                            mBean.setShareCount(mBean.getShareCount() + 1);
                            mInvShare.setTvNum(mBean.getShareCount());
                            // Maps the platform to the channel code sent to the server: WEIXIN 1,
                            // WEIXIN_CIRCLE 2, QQ 3, SINA 5, SMS 7. Any other platform sends 0.
                            int shareChannel = 0;
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                shareChannel = 1;
                            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                shareChannel = 2;
                            } else if (platform == SHARE_MEDIA.QQ) {
                                shareChannel = 3;
                            } else if (platform == SHARE_MEDIA.SINA) {
                                shareChannel = 5;
                            } else if (platform == SHARE_MEDIA.SMS) {
                                shareChannel = 7;
                            }
                            postShare(shareChannel, mBean.getCommentId());
                            // This event is posted on every share, in list and detail mode alike,
                            // with the updated share count.
                            DianPingDetailEventBus detailEvent = new DianPingDetailEventBus();
                            detailEvent.index = mIndex;
                            detailEvent.tabIndex = mTabIndex;
                            detailEvent.shareCount = mBean.getShareCount();
                            EventBus.getDefault().post(detailEvent);
                        }
                    });
                    shareDialog.show();
                }
                break;
            case R.id.inv_review_fav:
                if (mBean == null) return;
                RequestPare pare = new RequestPare();
                pare.reviewId = mBean.getCommentId();
                // Requests the opposite of the current state: a praised review sends false to
                // remove the praise, and an unpraised one sends true.
                pare.type = !mBean.isPraise();
                requestZAnDataNew(pare);
                break;
            case R.id.inv_review_commend:
                if (mBean == null) return;
                // Opens the detail screen with the soft-input flag set. Unlike the item tap, it
                // sends no list or tab index.
                Intent intent = new Intent(mContext, DianPinDetailUI.class);
                intent.putExtra("INTENT_KEY_COMMENT_ID", mBean.getCommentId());
                intent.putExtra("INTENT_KEY_SOFT_INPUT", true);
                mContext.startActivity(intent);
                break;
            case R.id.iv_review_corp_logo:
                if (mBean == null) return;
                intent = new Intent(mContext, CompanyIndexUI.class);
                intent.putExtra("corpId", mBean.getCorpId());
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * 点赞或取消点赞
     *
     * @param beanRequest
     */
    private void requestZAnDataNew(final RequestPare beanRequest) {
        // Captures the bean at request time, because the view may be bound to another bean before
        // the reply arrives. The widget is updated only while bean is still mBean, but the
        // captured bean's count and flag are updated either way.
        final CorpReviewBean bean = mBean;
        RequestManager.getInstance().postRequest(ApiUrls.SERVER_PREFIX + ApiUrls.REVIEW_PRAISE, beanRequest,
                BaseResponse.class, null, mContext, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse supportBean) {
                        super.onSuccess(supportBean);
                        if (supportBean != null) {
                            if (supportBean.code == 0) {
                                if (beanRequest.type) {
                                    if (bean == mBean) {
                                        mInvFav.setCheck(true);
                                        // The widget shows count + 1 just before the bean itself
                                        // is incremented, so both end on the same number; for
                                        // example, 5 becomes 6 on screen and in the bean.
                                        mInvFav.setTvNum(bean.getAppreciationCount() + 1);
                                    }
                                    bean.setAppreciationCount(bean.getAppreciationCount() + 1);
                                    bean.setPraise(true);
                                    // Only detail mode posts the event, which carries the new
                                    // praise state and count with this item's index and tab index.
                                    if (mIsDetail) {
                                        DianPingDetailEventBus detailEvent = new DianPingDetailEventBus();
                                        detailEvent.index = mIndex;
                                        detailEvent.tabIndex = mTabIndex;
                                        detailEvent.praise = true;
                                        detailEvent.praiseCount = bean.getAppreciationCount();
                                        EventBus.getDefault().post(detailEvent);
                                    }
                                } else {
                                    if (bean == mBean) {
                                        mInvFav.setCheck(false);
                                    }
                                    // The count is lowered only when it is 1 or more, so it never
                                    // goes negative. At 0, the count and the bean's praise flag
                                    // stay unchanged, though the button is still shown unchecked.
                                    if (bean.getAppreciationCount() >= 1) {
                                        if (bean == mBean) {
                                            mInvFav.setTvNum(bean.getAppreciationCount() - 1);
                                        }
                                        bean.setAppreciationCount(bean.getAppreciationCount() - 1);
                                        bean.setPraise(false);
                                    }
                                    if (mIsDetail) {
                                        DianPingDetailEventBus detailEvent = new DianPingDetailEventBus();
                                        detailEvent.index = mIndex;
                                        detailEvent.tabIndex = mTabIndex;
                                        detailEvent.praise = false;
                                        detailEvent.praiseCount = bean.getAppreciationCount();
                                        EventBus.getDefault().post(detailEvent);
                                    }
                                }
                            } else if (supportBean.code == 100) {
                                Toast.makeText(mContext, "抱歉，由于对方权限设置，暂时不能进行点赞。", Toast.LENGTH_SHORT).show();
                            } else if (supportBean.code == 1) {
                                if (!TextUtil.isEmpty(supportBean.msg)) {
                                    Toast.makeText(mContext, supportBean.msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        // A failed request shows the system error text and leaves the bean and the
                        // button unchanged.
                        ToastFactory.getToast(mContext, mContext.getString(R.string.system_error)).show();
                    }
                });
    }

    private void postShare(int shareChannel, int id) {
        RequestData data = new RequestData();
        // shareType is always 1 from this view, and id is the comment id passed in from onStart.
        data.shareType = 1;
        data.shareChannel = shareChannel;
        data.id = id;
        // The share record goes to ApiUrls.SHARE_RECORD as given; the response is passed to the
        // base callback and otherwise ignored.
        RequestManager.getInstance().postRequest(ApiUrls.SHARE_RECORD, data,
                BaseResponse.class, null, mContext, new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse supportBean) {
                        super.onSuccess(supportBean);
                    }
                });
    }

    /**
     * These request classes are inner and non-static, so each instance holds a reference to this
     * view.
     */
    class RequestData extends BaseRequest {
        int id;
        int shareType;
        int shareChannel;
    }

    class RequestPare extends BaseRequest {
        int reviewId;
        boolean type;// true表示点赞，false表示取消点赞

    }
}
