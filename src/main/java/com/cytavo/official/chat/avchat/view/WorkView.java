/*
 * Reuses the education row layout for a work entry: its campus-major text holds the company and
 * position here. setData fills all three texts from one entry.
 */
package com.cytavo.official.chat.avchat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashEeResp;
import com.cytavo.official.util.DateUtil;

/** One work-experience row of the flash resume: period, company·position, department. */
public class WorkView extends LinearLayout {
    TextView timeView;
    TextView corpPositionView;
    TextView extraView;

    public WorkView(Context context) {
        super(context);
        // Attached to this LinearLayout, so the row's views become its children and findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_education, this, true);
        timeView = (TextView) findViewById(R.id.tv_time);
        corpPositionView = (TextView) findViewById(R.id.tv_campus_major);
        extraView = (TextView) findViewById(R.id.tv_extra);
    }

    public void setData(FlashEeResp.DataBean.ResumeBean.PracticeInfoBean.WorkExpBean workExpBean) {
        // A null entry leaves the texts as they were, so a reused view may still show an earlier
        // entry.
        if (workExpBean == null) {
            return;
        }
        // Both dates are formatted as year and month and joined with 至 between them.
        timeView.setText(DateUtil.formatDate(getContext(), workExpBean.getStartDate(), "yyyy-MM") + "至"
                + DateUtil.formatDate(getContext(), workExpBean.getEndDate(), "yyyy-MM"));
        corpPositionView.setText(workExpBean.getCorpName() + "·" + workExpBean.getPosition());
        extraView.setText(workExpBean.getDepartment());
    }
}
