/*
 * Reuses the incomplete-resume layout, replaces its four texts, and points the confirm button at
 * the resume screen.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Tells the job seeker the resume failed review; its button opens the resume screen. */
public class ResumeAuditFailDialog extends ResumeIncompleteDialog {

    public ResumeAuditFailDialog(final Context context) {
        super(context);
        titleView.setText("简历审核未通过");
        messageView.setText("请修改简历后重新提交审核");
        cancelButton.setText("知道了");
        confirmButton.setText("去修改");
        setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is named by a string, so a wrong name fails only when startActivity
                // runs, with ActivityNotFoundException, and dismiss is then not reached.
                Intent intent = new Intent().setClassName(context, "com.cytavo.official.ui.ResumeActivity");
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
