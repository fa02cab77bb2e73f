/*
 * Shows a job as an alert dialog with one dismiss button, its title set to the job name and its
 * message built from whichever fields are present.
 */
package com.cytavo.official.chat.main.flash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** "More" on a flash-interview topic: the job's name, function, city, details and top salary. */
public class JobShareDialog extends AlertDialog {

    public JobShareDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void setJobInfo(String title, String function, String city, String details, String salaryMax) {
        setTitle(title);
        StringBuilder sb = new StringBuilder();
        // Each labelled line is added only for a non-empty value, so a missing field leaves no
        // bare label; salary goes before details whatever the parameter order.
        if (!TextUtils.isEmpty(function)) sb.append("职能：").append(function).append('\n');
        if (!TextUtils.isEmpty(city)) sb.append("城市：").append(city).append('\n');
        if (!TextUtils.isEmpty(salaryMax)) sb.append("最高薪资：").append(salaryMax).append('\n');
        if (!TextUtils.isEmpty(details)) sb.append(details);
        // trim drops the trailing newline left when details is empty.
        setMessage(sb.toString().trim());
    }
}
