/*
 * Binds each queued topic to a reusable row layout and forwards taps on the cancel area to the
 * listener set from outside. Rows read only the topic item's fields and the listener field, so
 * changing the listener affects rows bound later and rows already bound alike.
 */
package com.cytavo.official.chat.avchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.adapters.ListContextAdapter;
import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.ShanmianTopicListResponseBean;

import java.util.List;

/**
 * Flash interview topics the job seeker is queued for: title, date, city, salary and position
 * type, with a cancel area that hands the topic to {@link OnApplyTopicClickListener}.
 */
public class ApplyTopicAdapter extends ListContextAdapter<ShanmianTopicListResponseBean.ApplyTopicItem> {

    /**
     * Null until set; taps on the cancel area are ignored while it is null.
     */
    private OnApplyTopicClickListener listener;

    public ApplyTopicAdapter(Context context, List<ShanmianTopicListResponseBean.ApplyTopicItem> topics) {
        super(context, topics);
    }

    public void setOnApplyTopicClickListener(OnApplyTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse. A reused row gets every text and
        // the click handler set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_apply_topic, parent, false);
        }
        // Captured by the handler set below. Each bind sets a new handler, so a recycled row
        // reports the topic it shows now.
        final ShanmianTopicListResponseBean.ApplyTopicItem item = items.get(position);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(item.title);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.all_count)).setText(item.startDateName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tvCity)).setText(item.cityName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tvSalary)).setText(item.salaryName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tvType)).setText(item.positionFunctionName);
        // The layout's new-count badge is hidden on every row.
        ViewHolderFinder.findCachedView(convertView, R.id.new_add_count).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.chang_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApplyTopicClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * Called with the topic whose cancel area was tapped.
     */
    public interface OnApplyTopicClickListener {
        void onApplyTopicClick(ShanmianTopicListResponseBean.ApplyTopicItem item);
    }
}
