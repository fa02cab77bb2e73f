/*
 * Lets the user pick up to ten position highlight tags and returns them as one comma-separated
 * string. initViews splits the incoming extra on commas. It adds each item not found in the
 * recommended resource array as an already-selected tag, then adds every recommended item,
 * preselected when the extra names it. Tag clicks, the add-tag dialog and the finish button all
 * read the selection from the tag list's views. updateFinishState has to run after each change so
 * the title counter and the selectedCount read by onBackPressed stay current. Finish returns
 * buildResult under the same extra key with RESULT_OK.
 */
package com.cytavo.official.chat.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.widget.tagview.TagListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.chat.util.InputValidator;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.DrawableCenterTextView;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class EditPositionLightspotActivity extends BaseCustomTitleActivity {
	/**
	 * Key for both the incoming comma-separated highlights and the result extra, so a caller reads
	 * the edited value back under the name it sent.
	 */
	public static final String EXTRA_POSITION_LIGHTSPOT = "INTENT_KEY_POSITION_LIGHTSPOT";
	/**
	 * Upper bound on selected tags, checked when a tag is tapped and when the add button is
	 * pressed; the title hard-codes the same bound as "/10".
	 */
	public static final int MAX_SELECTED = 10;

	private TagListView tagListView;
	TextView addTagButton;
	TextView finishButton;

	ArrayList<View> tagViews = new ArrayList<>();
	/**
	 * Text of every tag shown, custom and recommended; the add dialog rejects input that exactly
	 * equals an entry here.
	 */
	ArrayList<String> allLightspots = new ArrayList<>();
	ArrayList<String> addedLightspots = new ArrayList<>();

	private String lightspotExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_activity_edit_position_lightspot, "编辑职位亮点");
		initViews();
		bindListeners();
	}

    private void initViews() {
        Intent intent = getIntent();
        lightspotExtra = intent.getStringExtra(EXTRA_POSITION_LIGHTSPOT);

        addTagButton = (DrawableCenterTextView) findViewById(R.id.tv_add_tag);
        tagListView = (TagListView) findViewById(R.id.tagview);
        finishButton = (TextView) findViewById(R.id.btn_finish);

        tagListView.setTagClickable(true);
        tagListView.setTagViews(tagViews);

        String[] positionLightspots = getResources().getStringArray(R.array.position_lightspot);
        ArrayList<String> recommendList = new ArrayList<>(Arrays.asList(positionLightspots));
        ArrayList<String> extraList = new ArrayList<>();

        // A null or empty extra leaves extraList empty, so no recommended tag starts selected.
        if (!TextUtil.isEmpty(lightspotExtra)) {
            // Plain split on ",": "A,B" gives [A, B], but spaces are kept, so "A, B" yields " B",
            // which matches no recommended "B" and becomes a custom tag.
            String[] split = lightspotExtra.split(",");
            extraList = new ArrayList<>(Arrays.asList(split));

            // Custom items are added before the recommended loop, so they appear ahead of the
            // recommended tags and come first in buildResult.
            for (String item : split) {
                if (!recommendList.contains(item)) {
                    TextView v = (TextView) View.inflate(mContext, R.layout.djb_tagview_position_lightspot, null);
                    v.setText(item);
                    // The tag object, not the label, is what buildResult joins, so it must hold
                    // the same text.
                    v.setTag(item);
                    v.setSelected(true);
                    allLightspots.add(item);
                    tagListView.addTagView(v);
                }
            }
        }

        for (String positionLightspot : positionLightspots) {
            TextView v = (TextView) View.inflate(mContext, R.layout.djb_tagview_position_lightspot, null);
            String tag = positionLightspot;
            v.setText(positionLightspot);
            v.setTag(tag);
            // Recommended items named in the extra start selected; the rest start unselected.
            if (extraList.contains(positionLightspot)) {
                v.setSelected(true);
            }
            allLightspots.add(positionLightspot);
            tagListView.addTagView(v);
        }
        // Sets the initial counter and selectedCount; an extra of 12 items gives 12 selected, so
        // the title reads 12/10 and finish is disabled.
        updateFinishState();
    }

    private void bindListeners() {

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View v, Object s) {
                boolean selected = v.isSelected();

                // Deselecting is always allowed, but selecting is allowed only while fewer than
                // MAX_SELECTED are chosen. With 10 selected, tapping an 11th shows the limit toast
                // and leaves that tag unselected.
                if (selected) {
                    v.setSelected(!selected);
                } else {
                    if (countSelected() < MAX_SELECTED) {
                        v.setSelected(!selected);
                    } else {
                        ToastFactory.showToast(mContext, getResources().getString(R.string.position_lightspot_info_limit));
                    }
                }
                updateFinishState();
            }
        });


        addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before opening the dialog because the dialog adds its tag already
                // selected; at 9 selected one more may be added, reaching 10.
                if (countSelected() < MAX_SELECTED) {
                    showAddTagDialog();
                } else {
                    ToastFactory.showToast(mContext, getResources().getString(R.string.position_lightspot_info_limit));
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Returns the selection in on-screen order; with nothing selected the
                        // result is an empty string, still sent with RESULT_OK.
                        String result = buildResult();
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_POSITION_LIGHTSPOT, result);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
    }

    /**
     * Count cached by the last updateFinishState; onBackPressed reads it rather than recounting.
     */
    private int selectedCount;
	// 完成 更新计数
	private void updateFinishState() {
		selectedCount = countSelected();
		// The count is never negative, so the button is disabled only above ten selected, which
		// only a preselected extra can produce.
		if (selectedCount >=0 && selectedCount <=MAX_SELECTED){
			finishButton.setEnabled(true);
		}else{
			finishButton.setEnabled(false);
		}
		setTitle("编辑职位亮点(" + selectedCount + "/10)");
	}

	// 计数
	private int countSelected() {
		int count = 0;
		// Counts the tag list's own views, so tags inserted by the dialog are included.
		for (View view : tagListView.getTagViews()) {
			if (view.isSelected()){
				count++;
			}
		}
		return count;
	}

	 private String buildResult() {
			StringBuffer sb = new StringBuffer();
            for (View view : tagListView.getTagViews()) {
                if (view.isSelected()) {
                    // Appends each selected tag followed by a comma, e.g. "A,B," for A and B; the
                    // check below trims the last comma to give "A,B".
                    sb.append(view.getTag() + ",");
                }
            }
            if (sb.toString().endsWith(",")) {
                return sb.substring(0, sb.lastIndexOf(","));
			}
            return sb.toString();
		}

    private void showAddTagDialog() {
        // Skips showing a dialog while the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (getContentView() != null) {
            getContentView().requestFocus();
        }
        try {
            final CustomResDialog dialog = new CustomResDialog(mContext, R.layout.dialog_profile_skill_add_tag);
            dialog.setCanceledOnTouchOutside(false);
            final EditText et = (EditText) dialog.findViewById(R.id.et_msg);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_left);
            final TextView tvOk = (TextView) dialog.findViewById(R.id.tv_right);
            tvOk.setTextAppearance(mContext, R.style.Textcolor_dialog_btn_enabled_highlight);
            // OK starts disabled until the text watcher sees 2 to 20 characters.
            tvOk.setEnabled(false);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String input = et.getText().toString();

                    // 长度须在2~20之间
                    if (input.length() < 2 || input.length() > 20) {
                        return;
                    }

							// After the length check the input must match the name pattern and
							// must not equal any tag already shown; each failure returns with the
							// dialog still open.
							if (!InputValidator.matchesNamePattern(input)) {
								ToastFactory.showToast(mContext, "输入内容含有非法字符");
								return ;
							}
                            if (allLightspots.contains(input)) {
                                ToastFactory.showToast(mContext, "该职位亮点已存在,不能重复添加");
                                return;
                            }

                    TextView tv = (TextView) View.inflate(mContext, R.layout.djb_tagview_position_lightspot, null);
                    tv.setSelected(true);
                    tv.setText(input);
                    tv.setTag(input);
                    // Inserted at index 0 and selected, so the newest custom tag appears first and
                    // leads the result string.
                    tagListView.addTagView(tv, 0);
                    allLightspots.add(input);
                    addedLightspots.add(input);
                    dialog.dismiss();
                    // Refreshes the counter and selectedCount so a later back press sees the new
                    // selection.
                    updateFinishState();
                }
            });
            // Enables OK only for 2 to 20 characters, the same range the OK handler checks; one
            // character keeps it disabled.
            et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 长度在2~20之间时才可提交
                    if (s.length() > 1 && s.length() < 21) {
                        tvOk.setEnabled(true);
                    } else {
                        tvOk.setEnabled(false);
                    }
                }
            });
            dialog.show();

				} catch (Exception e) {
					// A failure while building the dialog is logged, and no dialog is shown.
					CrashHandler.saveCrashLog(e);
					e.printStackTrace();
				}
			}

	@Override
	public void onBackPressed() {
		// With nothing selected, back leaves without a result; otherwise the user is asked first.
		if (selectedCount == 0) {
			super.onBackPressed();
		}else{
			confirmDiscard();
		}
	}

	private void confirmDiscard() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("编辑的内容尚未保存，是否继续编辑？");
			// "Continue editing" only dismisses the dialog; the negative button below dismisses
			// and finishes without setting a result, so the edits are dropped.
			dialog.setPositiveButton("继续编辑", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
}
