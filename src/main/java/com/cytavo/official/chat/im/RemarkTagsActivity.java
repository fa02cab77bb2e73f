/*
 * Edits a user's remark text and tag selection, and creates or deletes custom tags, syncing
 * everything with the server through Http. loadTags fills the screen and records the loaded
 * remarks and the selected tag ids as a baseline, which hasChanges compares against so Back can
 * warn about unsaved edits. The list field tags is shared state: tag clicks flip the selected flag
 * of its entries, while addTag and updateTag add and remove entries in step with the views in
 * tagListView. Database writes run on a worker thread through ThreadUtils, then post message 101
 * to MessageHandler, which closes the loading dialog on the main thread.
 */
package com.cytavo.official.chat.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.widget.tagview.TagListView;
import com.cytavo.official.cache.im.dao.DaoUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.bean.BaseDataCodeResp;
import com.cytavo.official.chat.dialog.common.CommonDialog;
import com.cytavo.official.chat.dialog.common.DialogClickListener;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.im.bean.AddTagResp;
import com.cytavo.official.chat.im.bean.TagListResp;
import com.cytavo.official.chat.util.TextCheckUtil;
import com.cytavo.official.chat.util.ToastHelper;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CustomResDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 编辑备注/标签
 */
public class RemarkTagsActivity extends BaseTitleActivity
{
    /**
     * Shows the live remark length as "n/100"; updated by the remarks TextWatcher.
     */
    TextView remarksCount;

    EditText remarksInput;

    TagListView tagListView;

    TextView addTagButton;

    TextView finishButton;

    /**
     * Taken from the "uid" extra and defaults to 0 when the extra is missing; every Http call and
     * database write is keyed by it.
     */
    private int userId;

    /**
     * Comma-joined ids of the tags that were selected when loaded; null until loadTags succeeds,
     * which hasChanges treats as "".
     */
    private String originalTagIds;

    /**
     * Remarks as loaded from the server; null until loadTags succeeds, which hasChanges treats as
     * "".
     */
    private String originalRemarks;

    /**
     * Backing data for the tag views, matched to views by tag text; replaced with the server list
     * in renderTags and then changed in place by addTag and updateTag.
     */
    List<TagListResp.TagsBean> tags = new ArrayList<>(10);

    /**
     * Created on the main thread with the activity, so messages sent from worker threads are
     * handled on the UI thread.
     */
    private MessageHandler handler = new MessageHandler(this);

    private void initView()
    {
        userId = getIntent().getIntExtra("uid", 0);

        addTagButton = (TextView) findViewById(R.id.tv_add_tag);

        remarksInput = (EditText) findViewById(R.id.et_remarks);

        remarksCount = (TextView) findViewById(R.id.tv_remarks_count);

        tagListView = (TagListView) findViewById(R.id.tagview);

        finishButton = (TextView) findViewById(R.id.btn_finish);

        // Tags must be clickable for the OnTagClickListener in bindListeners to toggle their
        // selection.
        tagListView.setTagClickable(true);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving with unsaved remark or tag changes asks for confirmation; otherwise Back behaves
        // normally.
        if (hasChanges())
        {
            showDiscardDialog();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_remark_tags, true);
        titleView.initWhiteTitle(this, "填写备注");

        initView();

        bindListeners();

        // Data is requested only after initView and bindListeners, so the response can fill views
        // that already exist and have listeners.
        loadTags();
    }

    private String getRemarks()
    {
        return remarksInput.getText().toString();
    }

    private void loadTags()
    {
        Http.getRemarkTags(userId, new HttpCallback<TagListResp>()
        {
            @Override
            public void onSuccess(TagListResp item)
            {
                if (item.isSuccess())
                {
                    hideUnusualView();

                    // Baselines are recorded before the views are filled, so hasChanges starts out
                    // false.
                    originalTagIds = joinSelectedIds(item.getData().tags);
                    originalRemarks = item.getData().remarks;

                    // setText fires the TextWatcher, so the "n/100" counter is updated for the
                    // loaded text as well.
                    remarksInput.setText(item.getData().remarks);
                    // Puts the cursor at the end of the loaded remarks.
                    remarksInput.setSelection(remarksInput.getText().length());
                    renderTags(item.getData().tags);
                } else
                {
                    ToastHelper.showToast(mContext, item.getData().msg);
                }
            }

            @Override
            public boolean interceptCallBack()
            {
                // Reports an interception once the activity is finishing, in addition to whatever
                // the base class decides.
                return RemarkTagsActivity.this.isFinishing() || super.interceptCallBack();
            }

            @Override
            public void onFailed(String url)
            {
                // A failed request shows the same reload view as having no network, plus a toast.
                onNoNet();
                ToastHelper.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }

            @Override
            public void onNoNet()
            {
                showNetErrorView(new CommonNetView.OnReloadClickListener()
                {
                    @Override
                    public void onReload()
                    {
                        // Reload simply repeats the whole request.
                        loadTags();
                    }
                });
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }
        });
    }

    private boolean hasChanges()
    {
        // Returns true if either the selected-id string or the remarks differ from the baseline;
        // for example, selecting a tag with id 7 next to an already selected id 3 gives "3,7"
        // against a baseline of "3".
        return !TextUtils.equals(joinSelectedIds(tags), originalTagIds == null ? "" : originalTagIds) ||
                !TextUtils.equals(originalRemarks == null ? "" : originalRemarks, getRemarks());
    }

    private void bindListeners()
    {
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener()
        {
            @Override
            public void onTagClick(View view, Object tag)
            {
                // The click flips the view's state, and the bean gets the new state: 1 when the
                // tag was unselected before the click, 0 when it was selected.
                boolean selected = view.isSelected();
                view.setSelected(!selected);
                // The view's tag object is the tag text set in renderTags or addTag, which is the
                // key used by findTag.
                TagListResp.TagsBean tagBean = findTag((String) tag);
                if (tagBean != null)
                {
                    tagBean.selected = selected ? 0 : 1;
                }
            }
        });

        remarksInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only displays the count, for example 37 characters as "37/100"; no limit is
                // enforced here.
                remarksCount.setText(String.format(Locale.getDefault(), "%d/100", s.length()));
            }
        });

        addTagButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddTagDialog();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Saves the current remarks together with the ids of every selected tag, including
                // tags added during this session.
                saveTags(getRemarks(), joinSelectedIds(tags));
            }
        });

    }

    private void showAddTagDialog()
    {
        // A dialog cannot be shown for a finishing activity, so this returns early.
        if (isFinishing())
        {
            return;
        }

        try
        {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dialog_profile_skill_add_tag);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null)
            {
                // Opens the soft keyboard together with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            final EditText text = (EditText) dialog.findViewById(R.id.et_msg);

            text.setHint("1-8个字");
            // The LengthFilter caps input at 8 characters, and the TextWatcher below keeps the
            // confirm button disabled until at least 1 is entered.
            text.setFilters(new InputFilter[]
                    {
                            new InputFilter.LengthFilter(8)
                    });
            final TextView left = (TextView) dialog.findViewById(R.id.tv_left);
            final TextView right = (TextView) dialog.findViewById(R.id.tv_right);
            right.setTextAppearance(mContext, R.style.Textcolor_dialog_btn_enabled_highlight);
            right.setEnabled(false);

            left.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String tag = text.getText().toString();

                    // Rechecks the 1 to 8 length, even though the button state already follows it.
                    if (tag.length() < 1 || tag.length() > 8)
                    {
                        return;
                    }

                    if (!TextCheckUtil.isValidText(tag))
                    {
                        ToastHelper.showToast(mContext, "输入内容含有非法字符");
                        return;
                    }

                    // Tag text must be unique in tags, because findTag and the click handler
                    // identify tags by text.
                    TagListResp.TagsBean exist = findTag(tag);

                    if (exist != null)
                    {
                        ToastHelper.showToast(mContext, "该标签已存在,不能重复添加");
                        return;
                    }

                    // The dialog closes before the request, and addTag shows its own loading
                    // dialog.
                    dialog.dismiss();

                    addTag(tag);
                }
            });

            text.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {

                    if (s.length() >= 1 && s.length() <= 8)
                    {
                        right.setEnabled(true);
                    } else
                    {
                        right.setEnabled(false);
                    }
                }
            });

            dialog.show();
        } catch (Exception e)
        {
            // Failures while building or showing the dialog are only printed, so the screen stays
            // usable.
            e.printStackTrace();
        }
    }

    private void showDiscardDialog()
    {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("操作提示");
        dialog.setMessage("编辑的内容尚未保存，是否继续编辑？");
        dialog.setButtons("取消", "继续编辑");
        dialog.setListener(new DialogClickListener()
        {

            @Override
            public void onLeftClick()
            {
                // The left button discards the edits by finishing; the right button only closes
                // the dialog, so editing continues.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick()
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private TagListResp.TagsBean findTag(String tag)
    {
        // Linear search by text that returns the first match, or null when no tag has that text.
        for (TagListResp.TagsBean tagsBean : tags)
        {
            if (TextUtils.equals(tagsBean.tag, tag))
            {
                return tagsBean;
            }
        }

        return null;
    }

    private void deleteTagFromDb(final int tagId)
    {
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on a worker thread and removes the local conversation-tag rows for this tag
                // id; message 101 then closes the loading dialog on the main thread.
                DaoUtils.getManagerDao(mContext).deleteConversationTagByTagId(tagId);
                handler.sendEmptyMessage(101);
            }
        });
    }

    private void renderTags(List<TagListResp.TagsBean> items)
    {
        if (items == null)
        {
            return;
        }

        // The server list becomes the shared tags list itself, so later selection changes write
        // into these same objects.
        tags = items;

        int size = items.size();
        for (int i = 0; i < size; i++)
        {
            final TagListResp.TagsBean item = items.get(i);

            TextView tagView = (TextView) View.inflate(mContext, R.layout.djb_tagview_position_lightspot, null);
            tagView.setText(item.tag);
            tagView.setTag(item.tag);
            // selected == 1 means selected; any other value shows the tag as unselected.
            if (item.selected == 1)
            {
                tagView.setSelected(true);
            } else
            {
                tagView.setSelected(false);
            }

            tagListView.addTagView(tagView);

            tagView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Only type 1 tags, the custom ones, can be deleted with a long press; others
                    // show a toast instead.
                    if (item.type == 1)
                    {
                        confirmDelete(v, item);
                    } else
                    {
                        ToastHelper.showToast(mContext, "非自定义标签不能删除");
                    }
                    // Returns true to consume the long press.
                    return true;
                }
            });
        }
    }

    /**
     * Launches the editor for one user; the id is read back from the "uid" extra in initView.
     */
    public static void start(Context context, int userId)
    {
        Intent intent = new Intent(context, RemarkTagsActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    private String joinSelectedIds(List<TagListResp.TagsBean> tags)
    {
        // A null or empty list yields "", which matches the null baseline in hasChanges.
        if (tags == null || tags.isEmpty())
            return "";

        StringBuilder sb = new StringBuilder();

        for (TagListResp.TagsBean tag : tags)
        {
            if (tag.selected == 1)
            {
                sb.append(tag.id);
                sb.append(",");
            }
        }

        // Removes the trailing separator; for selected ids 5 and 12 with 9 unselected, the builder
        // holds "5,12," and "5,12" is returned.
        if (sb.toString().endsWith(","))
        {
            return sb.substring(0, sb.lastIndexOf(","));
        } else
        {
            return sb.toString();
        }
    }

    private void addTag(final String tagText)
    {
        Http.addTag(tagText, new HttpCallback<AddTagResp>()
        {
            @Override
            public void onSuccess(AddTagResp item)
            {
                if (item.isSuccess())
                {
                    // The new tag is built locally from the typed text and the id returned by the
                    // server; it starts selected and as type 1, so it can be deleted.
                    final TagListResp.TagsBean dto = new TagListResp.TagsBean();

                    dto.tag = tagText;
                    dto.id = item.getData().id;
                    dto.selected = 1;
                    dto.type = 1;

                    TextView tagView = (TextView) View.inflate(mContext, R.layout.djb_tagview_position_lightspot, null);
                    tagView.setSelected(true);
                    tagView.setText(tagText);
                    tagView.setTag(tagText);
                    tagView.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View v)
                        {
                            confirmDelete(v, dto);
                            return false;
                        }
                    });

                    // Adding it to tags includes its id in the next save and makes hasChanges
                    // report a change.
                    tags.add(dto);

                    tagListView.addTagView(tagView);
                } else
                {
                    ToastHelper.showToast(mContext, item.getData().msg);
                }
            }

            @Override
            public boolean interceptCallBack()
            {
                return RemarkTagsActivity.this.isFinishing() || super.interceptCallBack();
            }

            @Override
            public void onFailed(String url)
            {
                ToastHelper.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFinish()
            {
                // The loading dialog opened in onStart is closed here for every outcome.
                closeLoadingDialog();
            }

            @Override
            public void onStart()
            {
                showLoadingDialog();
            }
        });
    }

    private void saveTags(final String remarks, String tagIds)
    {
        // The loading dialog stays open on success until the worker thread has written the
        // database and posted message 101, so onFinish is left empty and each failure branch
        // closes it directly.
        Http.saveRemarkTags(userId, remarks, tagIds, new HttpCallback<BaseDataCodeResp>()
        {
            @Override
            public boolean interceptCallBack()
            {
                return RemarkTagsActivity.this.isFinishing() || super.interceptCallBack();
            }

            @Override
            public void onFailed(String url)
            {
                closeLoadingDialog();
                ToastHelper.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFinish()
            {

            }

            @Override
            public void onStart()
            {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseDataCodeResp dto)
            {
                if (dto.isSuccess())
                {
                    ThreadUtils.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Replaces the local conversation tags for this user with the current
                            // list: the existing rows are deleted first, then every entry in tags
                            // is inserted.
                            DaoUtils.getManagerDao(mContext).deleteConversationTag(userId);
                            DaoUtils.getManagerDao(mContext).insertConversationTags(userId, tags);
                            handler.sendEmptyMessage(101);
                            Intent intent = new Intent();
                            // Returns the saved remarks to the caller along with RESULT_OK.
                            intent.putExtra("remark", remarks);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                } else
                {
                    closeLoadingDialog();
                    ToastHelper.showToast(mContext, dto.getData().msg);
                }
            }
        });
    }


    private void updateTag(final boolean isDelete, final View tagView, final TagListResp.TagsBean tagBean)
    {
        // isDelete is passed through to Http.deleteTag. It is false for the first attempt from
        // confirmDelete and true for the retry after the server returns code 3.
        Http.deleteTag(tagBean.id, isDelete, new HttpCallback<BaseDataCodeResp>()
        {

            @Override
            public boolean interceptCallBack()
            {
                return RemarkTagsActivity.this.isFinishing() || super.interceptCallBack();
            }

            @Override
            public void onFailed(String url)
            {
                if (isDelete)
                {
                    // With isDelete true, onFinish does not close the loading dialog, so each
                    // branch that does no database work has to close it.
                    closeLoadingDialog();
                }
                ToastHelper.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFinish()
            {
                // With isDelete false there is no database step, so the loading dialog closes here
                // for every outcome.
                if (!isDelete)
                {
                    closeLoadingDialog();
                }
            }

            @Override
            public void onStart()
            {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseDataCodeResp dto)
            {
                // With isDelete true, success leaves the dialog to message 101 from
                // deleteTagFromDb; a failure has no such step and closes it here.
                if (isDelete && !dto.isSuccess())
                {
                    closeLoadingDialog();
                }
                if (dto.isSuccess())
                {
                    // The view and the bean are removed together, so tags and tagListView stay in
                    // step.
                    tagListView.removeTagView(tagView);
                    tags.remove(tagBean);
                    if (isDelete)
                    {
                        deleteTagFromDb(tagBean.id);
                    }
                } else if (dto.getCode() == 3)
                {
                    showErrorConfirm(tagView, dto.getData().msg, tagBean);
                } else
                {
                    ToastHelper.showToast(mContext, dto.getData().msg);
                }
            }
        });
    }

    private void confirmDelete(final View tagView, final TagListResp.TagsBean tagBean)
    {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("操作提示");
        dialog.setMessage("是否要删除此标签？");
        dialog.setButtons("取消", "确定");
        dialog.setListener(new DialogClickListener()
        {

            @Override
            public void onLeftClick()
            {
                dialog.dismiss();
            }

            @Override
            public void onRightClick()
            {
                // The first deletion attempt always uses isDelete false.
                updateTag(false, tagView, tagBean);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showErrorConfirm(final View tagView, String title, final TagListResp.TagsBean tagBean)
    {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("操作提示");
        dialog.setMessage(title);
        dialog.setButtons("取消", "确定");
        dialog.setListener(new DialogClickListener()
        {

            @Override
            public void onLeftClick()
            {
                dialog.dismiss();
            }

            @Override
            public void onRightClick()
            {
                // The user confirmed the server's message, so the request is sent again with
                // isDelete true, which also deletes the local tag rows on success.
                updateTag(true, tagView, tagBean);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Closes the loading dialog on the main thread after worker-thread database work finishes,
     * signalled by message 101.
     */
    private static class MessageHandler extends Handler
    {
        /**
         * A weak reference keeps a pending message from holding on to a destroyed activity.
         */
        private final WeakReference<RemarkTagsActivity> activityRef;

        public MessageHandler(RemarkTagsActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            RemarkTagsActivity activity = activityRef.get();

            // If the activity has already been collected, the message is dropped.
            if (activity == null)
            {
                return;
            }

            if (msg.what == 101)
            {
                activity.closeLoadingDialog();
            }
        }
    }
}
