/*
 * Renders company search results: logo, name with a VIP icon, a rating bar, an info line, count
 * labels, a follow button, a badge image, a follower count and a divider. Every field is set on
 * each bind, including hiding or clearing it, because rows are recycled between companies. The
 * follow button posts to the attention endpoint with a type taken from isFollowed. On a zero
 * response code it flips isFollowed, publishes a CompanyIntrestedEvent carrying the company id and
 * new state on the default EventBus, and notifies the adapter. The rating bar reads scorePersent
 * on a 0–100 scale.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavo.official.bean.AttentionCorpRequestBean;
import com.cytavo.official.bean.SearchCompanyResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for company search results. Child views are fetched through ViewHolderFinder instead
 * of a holder class.
 */
public class CompanyAdapter2 extends ContextListAdapter {

    private Context context;

    /**
     * Backing list, held by reference; every position must hold a non-null Corp, because getView
     * does not check for one.
     */
    private List<SearchCompanyResponseBean.Corp> corps;

    private ImageLoader imageLoader;

    /**
     * Shared by all rows: bg_no_logo while loading and for an empty URI, with memory and disk
     * caching.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Set on every follow tap to the position of the tapped row.
     */
    private int clickedPosition;

    public CompanyAdapter2(Context context, List<SearchCompanyResponseBean.Corp> list) {
        super(context);
        this.context = context;
        this.corps = list;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return corps.size();
    }

    @Override
    public Object getItem(int position) {
        return corps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A layout is inflated only when the list view supplies no recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hot_recruit_company_listview_item, parent, false);
        }

        ImageView corpLogo = ViewHolderFinder.findCachedView(convertView, R.id.corpLogo);
        TextView company_name = ViewHolderFinder.findCachedView(convertView, R.id.company_name);
        TextView company_info = ViewHolderFinder.findCachedView(convertView, R.id.company_info);
        LabelsView item_labels = ViewHolderFinder.findCachedView(convertView, R.id.item_labels);
        TextView bt_interist = ViewHolderFinder.findCachedView(convertView, R.id.bt_interist);
        RatingBar my_rating_bar = ViewHolderFinder.findCachedView(convertView, R.id.my_rating_bar);
        ImageView strategy_horizontal = ViewHolderFinder.findCachedView(convertView, R.id.strategy_horizontal);
        LinearLayout mInterestLayout = ViewHolderFinder.findCachedView(convertView,R.id.interest_layout);
        TextView mInterestNumber = ViewHolderFinder.findCachedView(convertView,R.id.interest_number);
        TextView mInterestName = ViewHolderFinder.findCachedView(convertView,R.id.interest_name);
        View mDeviderView = ViewHolderFinder.findCachedView(convertView,R.id.item_devider);

        final SearchCompanyResponseBean.Corp corp = corps.get(position);

        imageLoader.displayImage(corp.corpLogo, corpLogo, displayOptions);

        // The name and the VIP icon are set when the name is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(corp.corpName)) {
            company_name.setText(corp.corpName);
            if (corp.isVip == true) {
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its minimum size first; without this the icon has zero size.
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_vip01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                company_name.setCompoundDrawablePadding(4); // 设置图片和text之间的间隔
                company_name.setCompoundDrawables(null, null, drawable, null);
            } else {
                // The icon is cleared explicitly so a row recycled from a VIP company does not
                // keep it.
                company_name.setCompoundDrawables(null, null, null, null);
            }
        } else {
            company_name.setText("");
            company_name.setCompoundDrawables(null, null, null, null);
        }

        if (corp.scorePersent > 0) {
            // scorePersent is treated as a percentage of a max of 100; the int cast drops any
            // fraction, so 87.6 becomes progress 87.
            my_rating_bar.setMax(100);
            my_rating_bar.setProgress((int) corp.scorePersent);
        } else {
            my_rating_bar.setProgress(0);
        }

        // Builds up to three parts: the industry, or a fixed multi-industry label when there is
        // more than one; then "|" and the city, or a fixed multi-region label; then "|" and
        // qualityName. With no industries the text starts with "|".
        StringBuilder sb = new StringBuilder();
        if (corp.positionIndustryNames != null && !corp.positionIndustryNames.isEmpty()) {
            sb.append(corp.positionIndustryNames.size() > 1 ? "\u591a\u4e2a\u884c\u4e1a" : corp.positionIndustryNames.get(0));
        }

        if (corp.cityNames != null && !corp.cityNames.isEmpty()) {
            String cityName = corp.cityNames.size() > 1 ? "\u591a\u4e2a\u5730\u533a" : corp.cityNames.get(0);
            sb.append("|");
            sb.append(cityName);
        }

        if (!TextUtils.isEmpty(corp.qualityName)) {
            sb.append("|");
            sb.append(corp.qualityName);
        }
        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            SpannableString spannableString = new SpannableString(sb.toString());
            // The pipe is escaped because split takes a regex. The loop colors each separator: for
            // "IT|A|X" the parts are IT, A, X. In the first pass end = 0 + 2 = 2, so index 2 is
            // colored and start becomes 3. In the second pass end = 3 + 1 = 4, so index 4 is
            // colored.
            String[] splitStr = sb.toString().split("\\|");
            //splitStr的长度是字符串的段数，要设置颜色的分界符是|，分界符数量比段数少1个
            int start = 0;
            int end;
            ForegroundColorSpan foregroundColorSpan;
            for (int i = 0; i < splitStr.length - 1; i++) {
                String temp = splitStr[i];
                //start 为每段的起始位置，end 为分割符所在的位置
                end = start + temp.length();
                int color = Color.parseColor("#ebebeb");
                foregroundColorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(foregroundColorSpan, end, end + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                start = end + 1;
            }
            company_info.setVisibility(View.VISIBLE);
            company_info.setText(spannableString);
        } else {
            // The info line is hidden when no part is present.
            company_info.setVisibility(View.GONE);
        }

        setLabels(item_labels, corp);

        bt_interist.setVisibility(View.VISIBLE);
        if (corp.isFollowed) {
            bt_interist.setText("\u5df2\u5173\u6ce8");
            bt_interist.setTextColor(Color.parseColor("#FFBBBBBB"));
            bt_interist.setBackgroundResource(R.drawable.btn_gray);
        } else {
            bt_interist.setText("\u5173\u6ce8");
            bt_interist.setTextColor(Color.parseColor("#FFFFAA47"));
            bt_interist.setBackgroundResource(R.drawable.btn3_origan);
        }
        // Re-set on each bind, capturing this row's corp, so a recycled button follows or
        // unfollows the company currently shown.
        bt_interist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickedPosition = position;
                AttentionCorpRequestBean attbean = new AttentionCorpRequestBean();
                attbean.corpIds = String.valueOf(corp.corpId);
                // The request sends type 1 when the company is already followed and 0 when it is
                // not.
                if (corp.isFollowed) {
                    attbean.type = 1;
                } else {
                    attbean.type = 0;
                }
                String attetion = ApiUrls.CORP_BASE_URL + ApiUrls.ATTENTION_CORP;
                RequestManager.getInstance().postRequest(attetion, attbean, BaseResponse.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BaseResponse hr = (BaseResponse) obj;
                        handleResponse(hr);
                        super.onSuccess(hr);
                    }

                    protected void handleResponse(BaseResponse hr) {
                        // Only a zero code changes state. The event is built after the toggle, so
                        // flag carries the new followed state.
                        if (hr.code == 0) {
                            corp.isFollowed = !corp.isFollowed;

                            CompanyIntrestedEvent intresetedEvent = new CompanyIntrestedEvent();
                            intresetedEvent.company_id = corp.corpId;
                            intresetedEvent.flag = corp.isFollowed;
                            EventBus.getDefault().post(intresetedEvent);

                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                    }
                });
            }
        });

        // 0 hides the badge, and 1 and 2 pick their images. Any other non-zero value makes the
        // view visible without setting an image.
        if (corp.stgdeptype == 0) {
            strategy_horizontal.setVisibility(View.GONE);
        } else {
            strategy_horizontal.setVisibility(View.VISIBLE);
            if (corp.stgdeptype == 1) {
                strategy_horizontal.setImageResource(R.drawable.strategy_horizontal);
            }
            if (corp.stgdeptype == 2) {
                strategy_horizontal.setImageResource(R.drawable.deep_horizontal);
            }
        }

        // The follower block appears only for a positive count; otherwise the whole layout is
        // hidden.
        if (corp.followerCnt > 0) {
            mInterestLayout.setVisibility(View.VISIBLE);
            mInterestNumber.setText(String.valueOf(corp.followerCnt));
            mInterestName.setVisibility(View.VISIBLE);
        } else {
            mInterestLayout.setVisibility(View.GONE);
        }

        // The divider is hidden on the last row only.
        if (position == corps.size() -1 ) {
            mDeviderView.setVisibility(View.GONE);
        } else {
            mDeviderView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Adds a label with its count in parentheses for each positive count, such as a fixed prefix
     * plus "(5)" for 5 comments. The view is hidden when none apply. setArrayListString runs even
     * with an empty list, so a recycled row's old labels are replaced.
     */
    private void setLabels(LabelsView item_labels, SearchCompanyResponseBean.Corp corp) {
        boolean has = false;
        ArrayList<String> arr = new ArrayList<String>();
        if (corp.corpCommentCnt > 0) {
            arr.add("\u70b9\u8bc4" + "(" + corp.corpCommentCnt + ")");
            has = true;
        }
        if (corp.interviewExpCnt > 0) {
            arr.add("\u9762\u7ecf" + "(" + corp.interviewExpCnt + ")");
            has = true;
        }
        if (corp.jobCnt > 0) {
            arr.add("\u5728\u62db\u804c\u4f4d" + "(" + corp.jobCnt + ")");
            has = true;
        }
        if (has) {
            item_labels.setVisibility(View.VISIBLE);
        } else {
            item_labels.setVisibility(View.GONE);
        }
        item_labels.setArrayListString(arr);
    }
}
