package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;

/** The resume-status prompt: the incomplete-resume dialog with its "go to resume" button. */
public class ResumeStatusDialog extends ResumeIncompleteDialog {

    public ResumeStatusDialog(Context context) {
        super(context);
    }

    public void setGoResumeListener(View.OnClickListener l) {
        setPositiveListener(l);
    }
}
