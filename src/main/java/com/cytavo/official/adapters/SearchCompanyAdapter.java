/*
 * Binds each company in the list given at construction to a detailed row and wires its follow
 * button. A tap posts a follow or unfollow request. Only when the server answers with code 0 does
 * the bean's isFollowed flip, a CompanyIntrestedEvent with the new state go out on the default
 * EventBus, and the list redraw in the flipped state. The list is kept by reference, and getCount
 * reads its size directly, so it must not be null.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cytavo.official.bean.AttentionCorpRequestBean;
import com.cytavo.official.bean.SearchCompanyBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Company rows: logo, name (with the VIP mark), rating, "industry|city|quality", strategy badge,
 * follower count and a follow button. Following posts to the server, flips the row and tells the
 * other screens through a CompanyIntrestedEvent.
 */
public class SearchCompanyAdapter extends ContextListAdapter {

    private final List<SearchCompanyBean> companies;

    public SearchCompanyAdapter(Context context, List<SearchCompanyBean> companies) {
        super(context);
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hot_recruit_company_listview_item, parent, false);
        }
        final SearchCompanyBean corp = companies.get(position);
        ImageLoader.getInstance().displayImage(corp.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        TextView name = ViewHolderFinder.findCachedView(convertView, R.id.company_name);
        name.setText(corp.corpName);
        // The VIP icon goes to the right of the name. Passing 0 removes any drawable, which clears
        // the icon a recycled row may still carry.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, corp.isVip ? R.drawable.icon_vip01 : 0, 0);
        RatingBar rating = ViewHolderFinder.findCachedView(convertView, R.id.my_rating_bar);
        rating.setMax(100);
        // With a max of 100, scorePersent reads as a percentage of the stars. Values at or below 0
        // show empty, and any fraction is cut off, so 87.6 fills 87.
        rating.setProgress(corp.scorePersent > 0 ? (int) corp.scorePersent : 0);

        // No industries give null, one gives its name, and more than one gives a fixed
        // several-industries label. Cities follow the same rule with their own label.
        String industry = corp.positionIndustryNames == null || corp.positionIndustryNames.isEmpty() ? null
                : corp.positionIndustryNames.size() > 1 ? "多个行业" : corp.positionIndustryNames.get(0);
        String city = corp.cityNames == null || corp.cityNames.isEmpty() ? null
                : corp.cityNames.size() > 1 ? "多个地区" : corp.cityNames.get(0);
        CharSequence info = formatCorpTags(industry, city, corp.qualityName);
        TextView infoView = ViewHolderFinder.findCachedView(convertView, R.id.company_info);
        // An empty result hides the info line rather than leaving a blank gap in the row.
        infoView.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);
        infoView.setText(info);

        ImageView strategy = ViewHolderFinder.findCachedView(convertView, R.id.strategy_horizontal);
        // A stgdeptype of 0 hides the badge, 2 shows the deep image, and any other nonzero value
        // shows the strategy image.
        strategy.setVisibility(corp.stgdeptype == 0 ? View.GONE : View.VISIBLE);
        if (corp.stgdeptype != 0) {
            strategy.setImageResource(corp.stgdeptype == 2 ? R.drawable.deep_horizontal : R.drawable.strategy_horizontal);
        }
        // The follower box shows only for a positive count, though the number text is set either
        // way.
        ViewHolderFinder.findCachedView(convertView, R.id.interest_layout)
                .setVisibility(corp.followerCnt > 0 ? View.VISIBLE : View.GONE);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.interest_number)).setText(String.valueOf(corp.followerCnt));
        // The divider is hidden under the last row only, where position equals size minus one.
        ViewHolderFinder.findCachedView(convertView, R.id.item_devider)
                .setVisibility(position == companies.size() - 1 ? View.GONE : View.VISIBLE);

        TextView follow = ViewHolderFinder.findCachedView(convertView, R.id.bt_interist);
        // Text, color and background all follow isFollowed. After a successful flip and notify,
        // the same row redraws in the opposite state.
        follow.setText(corp.isFollowed ? "已关注" : "关注");
        follow.setTextColor(Color.parseColor(corp.isFollowed ? "#FFBBBBBB" : "#FFFFAA47"));
        follow.setBackgroundResource(corp.isFollowed ? R.drawable.btn_gray : R.drawable.btn3_origan);
        // A new listener is set on every bind and captures this row's bean, so a recycled button
        // never acts on the company it showed before.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(corp);
            }
        });
        return convertView;
    }

    /** type 1 unfollows a followed company, 0 follows; the row flips once the server agrees. */
    private void toggleFollow(final SearchCompanyBean corp) {
        AttentionCorpRequestBean request = new AttentionCorpRequestBean();
        request.corpIds = String.valueOf(corp.corpId);
        // Type 1 is sent when the company is currently followed (unfollow) and 0 otherwise.
        // corpIds carries the single id as text.
        request.type = corp.isFollowed ? 1 : 0;
        RequestManager.getInstance().postRequest(ApiUrls.CORP_BASE_URL + ApiUrls.ATTENTION_CORP, request,
                BaseResponse.class, null, mContext, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        BaseResponse response = (BaseResponse) obj;
                        // Any nonzero code leaves the bean, the row and the other screens
                        // unchanged.
                        if (response.code == 0) {
                            corp.isFollowed = !corp.isFollowed;
                            CompanyIntrestedEvent event = new CompanyIntrestedEvent();
                            event.company_id = corp.corpId;
                            event.flag = corp.isFollowed;
                            EventBus.getDefault().post(event);
                            notifyDataSetChanged();
                        }
                        // The base callback's onSuccess runs for every response, after the flip
                        // when there is one.
                        super.onSuccess(obj);
                    }
                });
    }
}
