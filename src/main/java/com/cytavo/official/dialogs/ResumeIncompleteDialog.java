/*
 * Builds a card with a close mark, a title, a message and a button row holding cancel, a hidden
 * interest button and confirm, in that order. The close mark and cancel share one listener that
 * dismisses the dialog; the setters then swap listeners, and setResumeStatus rewrites the message
 * with the count of missing parts. Subclasses reach the protected views to change texts after the
 * constructor has run.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.chat.R;

import java.util.List;

/**
 * Tells the job seeker the resume is incomplete: a "complete resume" button, a "not now" button, an
 * optional "interested" button (shown once its listener is set) and a close mark. The setters
 * under several names come from the screens that use it; each group feeds the same button.
 */
public class ResumeIncompleteDialog extends BaseDialog {

    /**
     * Protected so subclasses such as ResumeAuditFailDialog can rewrite texts and listeners after
     * super runs.
     */
    protected final TextView titleView, messageView, confirmButton, cancelButton, interestButton, closeView;

    public ResumeIncompleteDialog(Context context) {
        super(context, R.style.CustomDialogTransparent);
        LinearLayout root = DialogViews.card(context);
        // The mark is the multiplication sign ×, used as a close glyph.
        closeView = DialogViews.text(context, root, "\u00d7", 20, DialogViews.GREY);
        closeView.setGravity(android.view.Gravity.END);
        titleView = DialogViews.text(context, root, "简历未完善", 18, DialogViews.BLACK);
        messageView = DialogViews.text(context, root, "完善简历后才能投递职位", 14, DialogViews.GREY);
        LinearLayout row = DialogViews.row(context, root);
        cancelButton = DialogViews.button(context, row, "暂不完善", DialogViews.GREY);
        interestButton = DialogViews.button(context, row, "感兴趣", DialogViews.BLUE);
        confirmButton = DialogViews.button(context, row, "去完善", DialogViews.BLUE);
        // GONE takes no room in the row, so only cancel and confirm share it until
        // setInterestClickListener shows the button.
        interestButton.setVisibility(View.GONE);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        closeView.setOnClickListener(close);
        // Any cancel or close setter replaces this dismissing listener, so a handler passed there
        // must call dismiss itself if the dialog should close.
        cancelButton.setOnClickListener(close);
        setContentView(root);
    }

    /** Shows how many parts of the resume are still missing. */
    public void setResumeStatus(List<SimplePartUserInfo> parts) {
        // A null or empty list keeps the default message; a list of three parts gives
        // 您的简历还有3项未完善，完善简历后才能投递职位.
        if (parts != null && !parts.isEmpty()) {
            messageView.setText("您的简历还有" + parts.size() + "项未完善，完善简历后才能投递职位");
        }
    }

    public void setStatus(List<SimplePartUserInfo> parts) {
        setResumeStatus(parts);
    }

    /**
     * Each confirm setter replaces the one listener on confirmButton, so whichever name is called
     * last wins.
     */
    public void setConfirmListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setOnConfirmClickListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setOnConfirmListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setPositiveListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setCompleteClickListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setOnCompleteClickListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setCompleteResumeListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    public void setOnCompleteResumeClickListener(View.OnClickListener l) {
        confirmButton.setOnClickListener(l);
    }

    /**
     * The cancel setters likewise replace one another and the default dismiss listener.
     */
    public void setCancelListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }

    public void setOnCancelClickListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }

    public void setOnCancelListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }

    public void setNegativeListener(View.OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }

    public void setCloseListener(View.OnClickListener l) {
        closeView.setOnClickListener(l);
    }

    public void setCloseClickListener(View.OnClickListener l) {
        closeView.setOnClickListener(l);
    }

    public void setOnCloseClickListener(View.OnClickListener l) {
        closeView.setOnClickListener(l);
    }

    /**
     * INVISIBLE keeps the mark's space, so hiding it does not shift the title up.
     */
    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInterestClickListener(View.OnClickListener l) {
        interestButton.setOnClickListener(l);
        // The button is shown even when l is null, in which case the visible button does nothing.
        interestButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both this and setOnSkipClickListener feed and reveal the interest button.
     */
    public void setOnCollectClickListener(View.OnClickListener l) {
        setInterestClickListener(l);
    }

    public void setOnSkipClickListener(View.OnClickListener l) {
        setInterestClickListener(l);
    }
}
