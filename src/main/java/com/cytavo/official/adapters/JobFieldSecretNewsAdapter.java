/*
 * Feeds a mixed list of company reviews, interview experiences and picture banners built from
 * JobFieldSecretNewsBaseDataBean items. Each item's numeric type picks a row kind in
 * getItemViewType; getView then asks the item for the matching content bean and either fills a
 * custom review or interview view or loads a banner picture. The view mode given to the
 * constructor is passed on to the review and interview views. Banner taps route by target type to
 * the company page, a review or quiz detail screen, or a web page. The list starts unset, so
 * setItems must run before addItems or insertItem.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.JobFieldSecretNewsBannerBean;
import com.cytavo.official.bean.JobFieldSecretNewsBaseDataBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.widget.CorpReviewView;
import com.cytavo.official.widget.InterviewExpView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class JobFieldSecretNewsAdapter extends BaseAdapter {

    private static final String TAG = "JobFieldSecretNewsAdapter";

    /**
     * Row kinds returned by getItemViewType must lie in 0 to 2, because getViewTypeCount returns
     * 3.
     */
    private static final int TYPE_REVIEW = 0;

    private static final int TYPE_INTERVIEW = 1;

    private static final int TYPE_BANNER = 2;

    private static final int TYPE_OTHER = 3;
    
    //点评banner
    private static final String TARGET_CORP_REVIEW = "corp_review";

    //面经banner
    private static final String TARGET_CORP_QUIZ = "corp_quiz";
    
    //点评详情banner
    private static final String TARGET_CORP_REVIEW_DETAIL = "corp_review_detail";
    
    //面经详情banner
    private static final String TARGET_CORP_QUIZ_DETAIL = "corp_quiz_detail";
    
    //h5banner
    private static final String TARGET_H5 = "h5";

    /**
     * Null until setItems supplies a list; that list is kept by reference and changed in place by
     * addItems and insertItem.
     */
    private List<JobFieldSecretNewsBaseDataBean> items;

    private Activity activity;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Forwarded unchanged to setViewConfig of the review and interview views; its meaning lives in
     * those views.
     */
    private int viewMode;

    public JobFieldSecretNewsAdapter(Activity activity, int viewMode) {
        this.activity = activity;
        this.viewMode = viewMode;
        imageLoader = ImageLoader.getInstance();
        // The loading placeholder shows both while a picture is fetched and for empty URIs;
        // pictures are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_privilege_loading)
                .showImageForEmptyUri(R.drawable.img_privilege_loading).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * A null argument is ignored; otherwise items must already be set, since addAll is called on
     * it.
     */
    public void addItems(List<JobFieldSecretNewsBaseDataBean> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the current list instead of clearing the feed.
     */
    public void setItems(List<JobFieldSecretNewsBaseDataBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts at position and shifts later items down; position must lie between 0 and the current
     * size, or List.add throws.
     */
    public void insertItem(int position, JobFieldSecretNewsBaseDataBean dataBean) {
        items.add(position, dataBean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public JobFieldSecretNewsBaseDataBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // One recycling pool for each value getItemViewType can return: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 5 and 17 are reviews and 8 is an interview experience; every other type, 16
        // included, becomes a banner row. Example: type 17 gives TYPE_REVIEW, and getView later
        // passes true as the last config flag for it.
        if (items.get(position).getType() == 5 || items.get(position).getType() == 17) {
            return TYPE_REVIEW;
        } else if (items.get(position).getType() == 8) {
            return TYPE_INTERVIEW;
        } else if (items.get(position).getType() == 16) {
            return TYPE_BANNER;
        } else {
            return TYPE_BANNER;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case TYPE_REVIEW:
                // The content bean class requested here matches the row kind chosen by
                // getItemViewType.
                final CorpReviewBean vo = items.get(position).getContent(CorpReviewBean.class);
                ReviewHolder reviewHolder;
                // A recycled view here already carries a ReviewHolder, because the list only
                // offers convertViews of the same view type.
                if (convertView == null) {
                    reviewHolder = new ReviewHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.list_item_reviews, parent, false);
                    reviewHolder.reviewView = (CorpReviewView) view
                            .findViewById(R.id.crv_item_job_field_news);
                    view.setTag(reviewHolder);
                } else {
                    view = convertView;
                    reviewHolder = (ReviewHolder) convertView.getTag();
                }
                // The last argument is true only for type 17, which is what separates the two
                // review types when displayed.
                reviewHolder.reviewView.setViewConfig(false, position, viewMode, items.get(position).getType() == 17);
                reviewHolder.reviewView.setData(activity, vo);
                break;

            case TYPE_INTERVIEW:
                final InterviewExpBean vo1 = items.get(position).getContent(InterviewExpBean.class);
                InterviewHolder interviewHolder;
                if (convertView == null) {
                    interviewHolder = new InterviewHolder();
                    view = LayoutInflater.from(activity).inflate(
                            R.layout.list_item_interview_exps, parent, false);
                    interviewHolder.interviewView = (InterviewExpView) view
                            .findViewById(R.id.iev_item_job_field_news);

                    view.setTag(interviewHolder);
                } else {
                    view = convertView;
                    interviewHolder = (InterviewHolder) convertView.getTag();
                }
                interviewHolder.interviewView.setViewConfig(false, position, viewMode);
                interviewHolder.interviewView.setData(activity, vo1);
                break;

            case TYPE_BANNER:
                final JobFieldSecretNewsBannerBean banner = items.get(position)
                        .getContent(JobFieldSecretNewsBannerBean.class);
                BannerHolder bannerHolder;
                if (convertView == null) {
                    bannerHolder = new BannerHolder();
                    view = LayoutInflater.from(activity).inflate(R.layout.item_job_field_news_banner, parent, false);
                    bannerHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                    view.setTag(bannerHolder);
                } else {
                    view = convertView;
                    bannerHolder = (BannerHolder) convertView.getTag();
                }
                
                // Picture and click listener are rebound every time, so a recycled banner opens
                // its current target.
                imageLoader.displayImage(banner.getPictureUrl(), bannerHolder.icon, displayOptions);
                bannerHolder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null target type and unknown values do nothing.
                        if (banner.getTargetType() == null) {
                            return;
                        }
                        // The null check above is required because switching on a null String
                        // throws.
                        switch(banner.getTargetType())
                        {
                        case TARGET_CORP_REVIEW:
                            Intent intent=new Intent(activity,CompanyIndexUI.class);
                            // Review and quiz banners both open the company page with targetId
                            // as corpId. They differ only by tab id: 4 for reviews, 5
                            // for quizzes.
                            intent.putExtra("corpId", banner.getTargetId()); 
                            intent.putExtra("INTENT_KEY_TAB_ID",4);
                            activity.startActivity(intent);
                            break;
                        case TARGET_CORP_QUIZ:
                            Intent intent2=new Intent(activity,CompanyIndexUI.class);
                            intent2.putExtra("corpId", banner.getTargetId()); 
                            intent2.putExtra("INTENT_KEY_TAB_ID",5);
                            activity.startActivity(intent2);
                            break;
                        case TARGET_CORP_REVIEW_DETAIL:
                            // Review detail and quiz detail each pass targetId under their own
                            // extra key to their detail screens.
                            Intent intent21 = new Intent(activity, DianPinDetailUI.class);
                            intent21.putExtra("INTENT_KEY_COMMENT_ID", banner.getTargetId());
                            activity.startActivity(intent21);
                            break;
                        case TARGET_CORP_QUIZ_DETAIL:
                            Intent intent3 = new Intent(activity, MianJinDetailUI.class);
                            intent3.putExtra("INTENT_KEY_QUIZ_ID", banner.getTargetId());
                            activity.startActivity(intent3);
                            break;
                        case TARGET_H5:
                            // H5 banners use h5Url instead of targetId and open the web view
                            // without a share button.
                            Intent webViewIntent = new Intent(activity, WebViewActivity.class);
                            webViewIntent.putExtra("url", banner.getH5Url());
                            webViewIntent.putExtra("hasShareBtn", false);
                            activity.startActivity(webViewIntent);
                            break;
                        default:
                            break;
                        }
                    }
                    
                });
                break;

            default:
                view = convertView;
                break;
        }
        return view;
    }


    /**
     * Each holder keeps the single custom view of its row kind so rebinding skips findViewById.
     */
    private class InterviewHolder {

        InterviewExpView interviewView;

    }

    private class ReviewHolder {

        CorpReviewView reviewView;

    }

    private class BannerHolder {

        private ImageView icon;

    }
}
