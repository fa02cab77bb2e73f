/*
 * Displays one interview-experience item as a card: the author or an anonymous placeholder,
 * position and city, an outcome tag, the content, the company logo and name, and share, like and
 * comment counters. Callers set the mode with setViewConfig and then bind an item with setData.
 * The Activity and bean that setData stores are read by every click handler and network callback,
 * so clicks before the first setData do nothing. Tapping the card or the comment counter opens the
 * detail screen, and the logo opens the company screen. Sharing raises the count, reports the
 * channel to a statistics endpoint and posts an EventBus event, while the like counter sends a
 * toggle request whose success updates the bean and the counter.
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

import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class InterviewExpView extends LinearLayout implements View.OnClickListener {

    private ImageView mIcon;

    private TextView mName;

    private TextView mPosition;

    private TextView mTvScore;

    private TextView mContent;

    private ImageView mIvCorpLogo;

    private TextView mTvCorpName;

    private ImageNumberView mInvShare;

    private ImageNumberView mInvFav;

    private ImageNumberView mInvCommend;

    /**
     * Item currently bound; null until setData runs, and each click handler returns early while it
     * is null.
     */
    private InterviewExpBean mBean;

    /**
     * Activity passed to setData, used to launch screens and build dialogs and toasts; it stays
     * null until data is bound.
     */
    private Activity mContext;

    /**
     * True on the detail screen: the content has no line limit, the comment counter is hidden, and
     * like results are broadcast over EventBus.
     */
    private boolean mIsDetail;

    /**
     * List position and tab of the item; both go to the detail screen and into EventBus events so
     * listeners can find the matching item.
     */
    private int mIndex;

    private int mTabIndex;

    /**
     * Prepended to the content text; setViewConfig leaves it empty except for tab 0 in list mode.
     */
    private String contentPrefix = "";

    public InterviewExpView(Context context) {
        super(context);
        init(context);

    }

    public InterviewExpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Inflates the layout into this view and caches the children. It registers this view as click
     * handler for the three counters, the avatar and the logo, while the card itself gets a
     * separate listener.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_inteview_exp, this, true);
        mIcon = (ImageView) this.findViewById(R.id.civ_interview_exp_icon);
        mName = (TextView) this.findViewById(R.id.tv_interview_exp_name);
        mPosition = (TextView) this.findViewById(R.id.tv_interview_exp_detail_position);
        mTvScore = (TextView) this.findViewById(R.id.tv_interview_exp_score);
        mContent = (TextView) this.findViewById(R.id.contents);
        mIvCorpLogo = (ImageView) this.findViewById(R.id.iv_interview_exp_corp_logo);
        mTvCorpName = (TextView) this.findViewById(R.id.iv_interview_exp_corp_name);
        mInvShare = (ImageNumberView) this.findViewById(R.id.inv_interview_exp_share);
        mInvFav = (ImageNumberView) this.findViewById(R.id.inv_interview_exp_fav);
        mInvCommend = (ImageNumberView) this.findViewById(R.id.inv_interview_exp_commend);
        mInvShare.setOnBtnClickListener(this);
        mInvFav.setOnBtnClickListener(this);
        mInvCommend.setOnBtnClickListener(this);
        mIcon.setOnClickListener(this);
        mIvCorpLogo.setOnClickListener(this);
        // A card tap opens the detail screen with the item id, list index and tab index, and is
        // ignored until setData has bound a bean.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mBean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, MianJinDetailUI.class);
                intent.putExtra("INTENT_KEY_QUIZ_ID", mBean.getInterviewExpId());
                intent.putExtra("index", mIndex);
                intent.putExtra("INTENT_KEY_TAB_INDEX", mTabIndex);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * contentPrefix is only read when setData builds the text, so a change here shows after the
     * next setData. Example: isDetail=false with tabIndex=0 gives the prefix, a four-line limit
     * and a visible comment counter. isDetail=true gives no prefix and hides the counter.
     */
    public void setViewConfig(boolean isDetail, int index, int tabIndex) {
        this.mIsDetail = isDetail;
        this.mIndex = index;
        this.mTabIndex = tabIndex;
        if (mTabIndex == 0 && !mIsDetail) {
            contentPrefix = "#面经#";
        } else {
            contentPrefix = "";
        }
        // Only list mode sets a limit; detail mode leaves whatever limit the TextView already has.
        if (!mIsDetail) {
            mContent.setMaxLines(4);
        }

        if (mInvCommend != null) {
            mInvCommend.setVisibility(isDetail ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null bean is ignored, which keeps the previous item's views and stored bean.
     */
    public void setData(Activity context, InterviewExpBean bean) {
        if (bean == null) {
            return;
        }
        this.mContext = context;
        this.mBean = bean;
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        // An isAnonymous of 1 shows the author's name and avatar, and any other value shows the
        // anonymous string. In that case a pending load for mIcon is cancelled first, so an image
        // requested for an earlier item cannot replace the default avatar.
        int result = bean.getIsAnonymous();
        if (result == 1) {
            mName.setText(bean.getAuthorName());
            imageLoader.displayImage(bean.getAuthorAvatar(), mIcon, options);
        } else {
            mName.setText(getResources().getString(R.string.niming));
            imageLoader.cancelDisplayTask(mIcon);
            mIcon.setImageResource(R.drawable.ic_avatar);
        }
        // Example: position "Android" and city "Beijing" give "面试Android   Beijing".
        mPosition.setText(new StringBuffer().append("面试").append(bean.getPositionName())
                .append("   ").append(bean.getCityName()).toString());
        String say = null;
        // Result 0 gets a red tag, and results 1 and 2 get green tags, each with its own string.
        // Any other value leaves say null and keeps the tag's previous colours.
        switch (bean.getInterviewResult()) {
            case 0:
                mTvScore.setTextColor(0xffff4040);
                mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_red);
                say = mContext.getResources().getString(R.string.say_no);

                break;
            case 1:
                mTvScore.setTextColor(0xff47b549);
                mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_green);
                say = mContext.getResources().getString(R.string.say_yes_no);

                break;
            case 2:
                mTvScore.setTextColor(0xff47b549);
                mTvScore.setBackgroundResource(R.drawable.shape_bg_tag_green);
                say = mContext.getResources().getString(R.string.say_yes_yes);

                break;
        }
        StringBuffer sb = new StringBuffer();
        // Example: count 2 with result 2 gives the interview2 string, "2", the wheel string and ",
        // ", then the say_yes_yes string and "offer". A negative count drops the round part.
        if (bean.getInterviewCount() >= 0) {
            sb.append(mContext.getResources().getString(R.string.interview2))
                    .append(bean.getInterviewCount())
                    .append(mContext.getResources().getString(R.string.wheel))
                    .append(", ");
        }
        if (!TextUtil.isEmpty(say)) {
            sb.append(say + "offer");
        }
        mTvScore.setText(sb);
        // The prefix from setViewConfig is joined to the content before TextUtil.removeImageTags
        // processes the combined text.
        String contents = TextUtil.removeImageTags(contentPrefix + bean.getContents());
        mContent.setText(contents);

        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        imageLoader.displayImage(bean.getLogoUrl(), mIvCorpLogo, options1);
        // Names over 10 characters are cut to the first 10 plus "..." (a 12-character name shows
        // 10 characters and the ellipsis). A null name shows empty text.
        if (bean.getCompanyName() != null) {
            if (bean.getCompanyName().length() <= 10) {
                mTvCorpName.setText(bean.getCompanyName());
            } else {
                String name = bean.getCompanyName().substring(0, 10) + "...";
                mTvCorpName.setText(name);
            }
        } else {
            mTvCorpName.setText("");
        }

        // The like state and all three counts come straight from the bean, so they only survive a
        // later setData if the bean itself was updated.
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
        // Handles clicks from the views registered in init; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.inv_interview_exp_share:
                if (mBean != null) {
                    // The share title names the company, the body is the item content, and the
                    // link is the bean's share URL.
                    ShareDialog shareDialog = new ShareDialog(mContext, 0);
                    shareDialog.setShareContentWithResId(" #面经#  有人爆出了一条" + mBean.getCompanyName()
                            + "的秘闻 ...", mBean.getContents(),
                            R.drawable.icon_job_field_share, mBean.getShareUrl(),
                            new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {
                                    // The count goes up in onStart, before the outcome is known;
                                    // onError and onCancel do not undo it.
                                    mBean.setShareCount(mBean.getShareCount() + 1);
                                    mInvShare.setTvNum(mBean.getShareCount());
                                    // Maps the platform to the channel codes listed on
                                    // RequestData.shareChannel; an unlisted platform reports 0.
                                    int channel = 0;
                                    if (platform == SHARE_MEDIA.WEIXIN) {
                                        channel = 1;
                                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        channel = 2;
                                    } else if (platform == SHARE_MEDIA.QQ) {
                                        channel = 3;
                                    } else if (platform == SHARE_MEDIA.SINA) {
                                        channel = 5;
                                    } else if (platform == SHARE_MEDIA.SMS) {
                                        channel = 7;
                                    }
                                    postShare(channel, mBean.getInterviewExpId());
                                    // Unlike the like path, this event is posted in both list and
                                    // detail mode and carries the index, tab and new share count.
                                    DianPingDetailEventBus eb = new DianPingDetailEventBus();
                                    eb.index = mIndex;
                                    eb.tabIndex = mTabIndex;
                                    eb.shareCount = mBean.getShareCount();
                                    EventBus.getDefault().post(eb);
                                }

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }
                            });
                    shareDialog.show();
                }
                break;
            case R.id.inv_interview_exp_fav:
                if (mBean == null) {
                    return;
                }
                // Asks for the opposite of the current like state: type true likes, type false
                // removes the like.
                MyRequetPare beanRequest = new MyRequetPare();
                beanRequest.quizId = mBean.getInterviewExpId();
                beanRequest.type = !mBean.isPraise();
                requestZAnDataNew(beanRequest);
                break;
            case R.id.inv_interview_exp_commend:
                if (mBean == null) {
                    return;
                }
                // Opens the detail screen with the soft-input flag set; unlike a card tap, it
                // passes no index or tab.
                Intent intent2 = new Intent(mContext, MianJinDetailUI.class);
                intent2.putExtra("INTENT_KEY_QUIZ_ID", mBean.getInterviewExpId());
                intent2.putExtra("INTENT_KEY_SOFT_INPUT", true);
                mContext.startActivity(intent2);
                break;
            case R.id.iv_interview_exp_corp_logo:
                if (mBean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CompanyIndexUI.class);
                intent.putExtra("corpId", mBean.getCorpId());
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Posts the like toggle to praiseQuiz and applies the result only when the server returns code
     * 0. The bean is captured first because the view may be rebound while the request is running.
     * The captured bean is always updated, but the counter changes only if that bean is still the
     * bound one.
     */
    private void requestZAnDataNew(final MyRequetPare beanRequest) {
        final InterviewExpBean bean = mBean;
        RequestManager.getInstance().postRequest(ApiUrls.API_BASE_URL + "praiseQuiz", beanRequest,
                BaseResponse.class, null,
                mContext, new HttpCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response != null) {
                            if (response.code == 0) {

                                // Like: the counter shows the old count plus one, then the bean is
                                // incremented; 5 becomes 6 on both.
                                if (beanRequest.type) {
                                    if (bean == mBean) {
                                        mInvFav.setCheck(true);
                                        mInvFav.setTvNum(bean.getAppreciationCount() + 1);
                                    }
                                    bean.setAppreciationCount(bean.getAppreciationCount() + 1);
                                    bean.setPraise(true);
                                    // The change is broadcast only in detail mode, with index and
                                    // tab, so the list copy of the item can be synced.
                                    if (mIsDetail) {
                                        DianPingDetailEventBus eb = new DianPingDetailEventBus();
                                        eb.index = mIndex;
                                        eb.tabIndex = mTabIndex;
                                        eb.praise = true;
                                        eb.praiseCount = bean.getAppreciationCount();
                                        EventBus.getDefault().post(eb);
                                    }

                                } else {
                                    if (bean == mBean) {
                                        mInvFav.setCheck(false);
                                    }
                                    // Unlike: the count drops and praise is cleared only when the
                                    // count is at least 1. At 0 the count stays 0 and praise is
                                    // unchanged, although the button is already unchecked.
                                    if (bean.getAppreciationCount() >= 1) {
                                        if (bean == mBean) {
                                            mInvFav.setTvNum(bean.getAppreciationCount() - 1);
                                        }
                                        bean.setAppreciationCount(bean.getAppreciationCount() - 1);
                                        bean.setPraise(false);

                                    }
                                    if (mIsDetail) {
                                        DianPingDetailEventBus eb = new DianPingDetailEventBus();
                                        eb.index = mIndex;
                                        eb.tabIndex = mTabIndex;
                                        eb.praise = false;
                                        eb.praiseCount = bean.getAppreciationCount();
                                        EventBus.getDefault().post(eb);
                                    }
                                }
                            } else if (response.code == 100) {
                                Toast.makeText(mContext,
                                        "抱歉，由于对方权限设置，暂时不能进行点赞。", Toast.LENGTH_SHORT)
                                        .show();
                            } else if (response.code == 1) {
                                if (!TextUtil.isEmpty(response.msg)) {
                                    Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                        ToastFactory.getToast(mContext, mContext.getString(R.string.system_error))
                                .show();
                    }
                });

    }

    /**
     * Request body for praiseQuiz.
     */
    class MyRequetPare extends BaseRequest {
        /**
         * 面经id
         */
        long quizId;

        /**
         * false：取消点赞，true：给面经点赞
         */
        boolean type;

    }

    /**
     * Request body for the share statistics endpoint.
     */
    class RequestData extends BaseRequest {
        int shareType; // 分享类型，2：面经
        int shareChannel;  //分享渠道，1：微信好友 2：微信朋友圈 3：QQ 5：新浪微博 7：短信

        int id; // 分享的id
    }

    /**
     * Reports one share with type 2 and the given channel. The response is not examined, so the
     * local count raised in onStart stays either way.
     */
    private void postShare(int channel, int actId) {
        RequestData data = new RequestData();
        data.shareType = 2;
        data.shareChannel = channel;
        data.id = actId;
        RequestManager.getInstance().postRequest(ApiUrls.SHARE_STAT_URL, data, BaseResponse.class, null,
                mContext, new HttpCallback<BaseResponse>() {
                    public void onSuccess(BaseResponse arg0) {
                        super.onSuccess(arg0);
                    }
                });
    }

}
