/*
 * Binds nearby job rows, taking trimmed texts from each Nearjob. It sets the favourite icon by the
 * job's fav flag and swaps the apply button for the applied mark when the job is already applied.
 * Clicks on the favourite and apply buttons report the row position to the listener, which is set
 * separately and may be absent.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Nearby jobs recommended after an application: logo, job name, company, salary, place and
 * experience, distance, favourite count, and the favourite and apply buttons (or the "applied"
 * mark), reported to {@link OnJobActionListener}.
 */
public class JobListAdapter2 extends ListContextAdapter<Nearjob> {

    /**
     * Optional: while it is null, clicks on the favourite and apply buttons do nothing.
     */
    private OnJobActionListener listener;

    public JobListAdapter2(Context context, List<Nearjob> items) {
        super(context, items);
    }

    public void setOnJobActionListener(OnJobActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty becomes "", so no row shows the text "null".
     */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lbs_position, parent, false);
        }
        Nearjob job = items.get(position);
        ImageLoader.getInstance().displayImage(job.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.name)).setText(text(job.jobName));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.corpName)).setText(text(job.corpName));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.salary)).setText(text(job.salary));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.city)).setText(text(job.cityOrAddress));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.otherText))
                .setText(TextUtils.isEmpty(job.workExp) ? "" : "|  " + job.workExp);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.distance)).setText(text(job.distance));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.account_love))
                .setText(job.favCntNum > 0 ? String.valueOf(job.favCntNum) : "");
        // The reminder part of the shared layout is never used here and is hidden on every bind.
        ViewHolderFinder.findCachedView(convertView, R.id.leftReminder).setVisibility(View.GONE);

        View fav = ViewHolderFinder.findCachedView(convertView, R.id.bt_interist);
        // The icon follows the job's fav flag on each bind; a click only reports the position, so
        // the caller must update fav and redraw for the icon to change.
        fav.setBackgroundResource(job.fav ? R.drawable.icon_like_s_pre : R.drawable.icon_like_s_nor);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteClick(position);
                }
            }
        });
        View apply = ViewHolderFinder.findCachedView(convertView, R.id.deliveryPosition);
        // The apply button and the applied mark are exclusive: when apply is true only the mark
        // shows.
        apply.setVisibility(job.apply ? View.GONE : View.VISIBLE);
        ViewHolderFinder.findCachedView(convertView, R.id.already_toudi).setVisibility(job.apply ? View.VISIBLE : View.GONE);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This adapter always reports flag 1.
                    listener.onApplyClick(position, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Positions are indexes into the adapter's current list.
     */
    public interface OnJobActionListener {
        void onFavoriteClick(int position);

        void onApplyClick(int position, int flag);
    }
}
