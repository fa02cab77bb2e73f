/*
 * Lists a user's work or education entries, with listType "work" or "edu" choosing the labels, the
 * fields, the edit screen and the delete code. Each row shows a date range and names, and the
 * first row also carries the add-new bar. Add and modify start WorkExperienceEditUI or
 * EducationInfoEditUI for result, with request code 1, through the hosting
 * WorkOrEducationExperienceListActivity. Delete asks for confirmation in a CustomDialog before
 * handing the item to the DeleteListener2. The adapter never removes items itself; changes to the
 * list come from the caller.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.chat.R;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.ui.EducationInfoEditUI;
import com.cytavo.official.ui.WorkExperienceEditUI;
import com.cytavo.official.ui.WorkOrEducationExperienceListActivity;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class WorkOrEducationAdapter extends BaseAdapter
{

    private Context context;
    private LayoutInflater inflater;
    private List<WorkAndEdu> items;
    /**
     * For any value other than work or edu, row texts are not set, and add, modify and the
     * confirmed delete do nothing.
     */
    private String listType;
    /**
     * The constructor casts context to this activity, so the adapter must be created with one; it
     * is the activity that starts the edit screens for result.
     */
    private WorkOrEducationExperienceListActivity activity;
    /**
     * Must be set before a delete is confirmed. onDelete receives the item, its position, and 2
     * for work or 1 for education.
     */
    private DeleteListener2 deleteListener;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Supplies getEieForType, the id of a work entry that delete refuses to pass on.
     */
    private AppPreferences userManager;

    public void setDeleteListener(DeleteListener2 deleteListener) {
        this.deleteListener = deleteListener;
    }

    public WorkOrEducationAdapter(Context context, List<WorkAndEdu> items, String type) {
        this.context = context;
        activity = (WorkOrEducationExperienceListActivity) context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listType = type;
        imageLoader = ImageLoader.getInstance();
        // Rows with an empty logo URL show bg_no_logo, and images are cached and scaled EXACTLY to
        // the view.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        userManager = AppPreferences.getInstance(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        WorkEduViewHolder viewHolder = null;

        final WorkAndEdu item = items.get(position);

        if (convertView == null) {

            viewHolder = new WorkEduViewHolder();
            convertView = inflater.inflate(R.layout.item_profile_work_exp, null);
            viewHolder.addNewLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_add_new_experience);
            viewHolder.addNewText = (TextView) convertView
                    .findViewById(R.id.tv_add_new);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.jobIcon = (ImageView) convertView.findViewById(R.id.iv_job_category);
            viewHolder.positionText = (TextView) convertView
                    .findViewById(R.id.tv_position_or_major_name);
            viewHolder.companyText = (TextView) convertView
                    .findViewById(R.id.tv_company_or_college_name);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);

            viewHolder.modifyButton = (Button) convertView
                    .findViewById(R.id.btn_modify);
            viewHolder.deleteButton = (Button) convertView
                    .findViewById(R.id.btn_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkEduViewHolder) convertView.getTag();
        }

        // Only row 0 shows the add bar, so an empty list shows no add bar from this adapter.
        if (position == 0) {
            viewHolder.addNewLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addNewLayout.setVisibility(View.GONE);
        }

        // Start and end are millisecond values formatted down to year and month.
        String startDate = DateTimeUtils.formatDateWithPattern(context,
                item.startDate, "yyyy-MM");
        String endDate = DateTimeUtils.formatDateWithPattern(context,
                item.endDate, "yyyy-MM");

        // An end date at or beyond this threshold is shown as ongoing, with date_now after the
        // start; any earlier end is shown as start 至 end.
        if (item.endDate >= 1893427200000L) {
            viewHolder.timeText.setText(startDate + " "
                    + context.getString(R.string.date_now));
        } else {
            viewHolder.timeText.setText(startDate + " 至 "
                    + endDate);
        }

        // The job icon shows only for entries whose jobKind is 3.
        if (3 == item.jobKind) {
            viewHolder.jobIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jobIcon.setVisibility(View.GONE);
        }
        if ("work".equals(listType)) {
            viewHolder.addNewText.setText("添加工作经历");
            imageLoader.displayImage(item.corpLogo, viewHolder.logo,
                    displayOptions);
            viewHolder.companyText.setText(item.corpName);
            viewHolder.positionText.setText(item.position);
        } else if ("edu".equals(listType)) {
            viewHolder.addNewText.setText("添加教育经历");
            // Education rows hide the logo and show major and degree joined by a bar.
            viewHolder.logo.setVisibility(View.GONE);
            viewHolder.companyText.setText(item.schoolName);
            viewHolder.positionText.setText(item.majorName
                    + " | " + item.degreeName);
        }

        // Listeners are created again on each bind so they capture this row's item and position.
        viewHolder.addNewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("work".equals(listType)) {
                    // getCount is read at click time, so the cap of 10 counts the entries present
                    // then. A new entry opens with profileOrResumeType 0 and no item attached.
                    if (getCount() >= 10) {
                        ToastFactory.showToast(context, "最多只能添加10条工作经历");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("profileOrResumeType", 0);
                        intent.setClass(context,
                                WorkExperienceEditUI.class);
                        activity.startActivityForResult(intent, 1);
                    }
                } else if ("edu".equals(listType)) {
                    if (getCount() >= 10) {
                        ToastFactory.showToast(context, "最多只能添加10条教育经历");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("profileOrResumeType", 0);
                        intent.setClass(context,
                                EducationInfoEditUI.class);
                        activity.startActivityForResult(intent, 1);
                    }
                }

            }
        });

        viewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("work".equals(listType)) {
                    Intent intent = new Intent();
                    // operationType 2 is written on the list's own item before the item is put in
                    // the intent; clickIndex carries the row position along with it.
                    item.operationType = 2;
                    intent.putExtra("usereducationinfo", item);
                    intent.putExtra("profileOrResumeType", 0);
                    intent.putExtra("clickIndex", position);
                    intent.setClass(context,
                            WorkExperienceEditUI.class);
                    activity.startActivityForResult(intent, 1);
                } else if ("edu".equals(listType)) {
                    Intent intent = new Intent();
                    item.operationType = 2;
                    intent.putExtra("usereducationinfo", item);
                    intent.putExtra("profileOrResumeType", 0);
                    intent.putExtra("clickIndex", position);
                    intent.setClass(context,
                            EducationInfoEditUI.class);
                    activity.startActivityForResult(intent, 1);
                }

            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final CustomDialog dialog = new CustomDialog(context);
                if ("work".equals(listType)) {
                    dialog.setTitle("确定删除该工作经历？");
                } else if ("edu".equals(listType)) {
                    dialog.setTitle("确定删除该教育经历？");
                }
                dialog.setMessage("经历对应的评价和邀请都会被删除!");
                // The positive button is labelled cancel and only dismisses the dialog; the delete
                // action sits on the negative button.
                dialog.setPositiveButton(R.string.cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.setNegativeButton(R.string.delete, false, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                        if ("work".equals(listType)) {
                            // The item is marked with operationType 1 before the check, so a
                            // refused delete still leaves that mark on it.
                            item.operationType = 1;
                            // A work entry whose id equals the stored getEieForType value is not
                            // deleted; a long toast shows del_type_id_toast instead.
                            if (item.id == userManager.getEieForType()) {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.del_type_id_toast),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                deleteListener.onDelete(item, position, 2);
                            }

                        } else if ("edu".equals(listType)) {
                            item.operationType = 1;
                            // Education entries have no such check and go straight to the listener
                            // with code 1.
                            deleteListener.onDelete(item, position, 1);
                        }
                    }
                });
                dialog.show();

            }
        });

        return convertView;
    }

    /**
     * Kept in each row's tag, so its views are found once, when the row is inflated.
     */
    static class WorkEduViewHolder {
        LinearLayout addNewLayout;
        TextView addNewText;
        TextView timeText;
        ImageView jobIcon;
        TextView positionText;
        TextView companyText;
        ImageView logo;
        Button modifyButton;
        Button deleteButton;
    }
}
