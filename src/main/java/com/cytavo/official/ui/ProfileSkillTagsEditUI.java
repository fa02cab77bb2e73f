/*
 * Screen for editing the user's skill tags. onCreate sets up the views and listeners, then fetches
 * the profile, whose tags renderTags turns into tag views. Tags typed into the add dialog stay
 * local, as String view tags listed in addedTags, until saveTags posts them together. Deleting a
 * tag that came from the server (a SkillTagBean view tag) calls deleteTag at once, while a local
 * tag is dropped on the spot. The back key goes through confirmExit, which returns tagsChanged to
 * the caller in the result intent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AddTagRequestBean;
import com.cytavo.official.bean.DeleteTagRequestBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.SkillTagBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的专长编辑页
 */
public class ProfileSkillTagsEditUI extends BaseCustomTitleActivity {

	TagListView tagListView;
	TextView addTagButton;
	View noTagsLayout;
	TextView saveButton;
	/**
	 * Tags from the profile response; stays null until a non-null profile arrives.
	 */
	List<SkillTagBean> skillTags;
	/**
	 * Set true after a successful save or server delete, and returned under
	 * "intent_key_skill_tag_need_refresh" so the caller can tell whether to reload.
	 */
	boolean tagsChanged;
	/**
	 * Text of every tag shown, from the server or added here, used by the add dialog to reject
	 * exact duplicates.
	 */
	ArrayList<String> existingTags = new ArrayList<String>();
	/**
	 * Tags added in this session and not yet saved; its size alone decides whether the save button
	 * is enabled.
	 */
	ArrayList<String> addedTags = new ArrayList<String>();
	/**
	 * View waiting for the server to confirm its delete; handleDeleteResponse removes it and sets
	 * this back to null.
	 */
	View deletingTagView;
	/**
	 * Whole-string match of 2 to 20 characters from digits, Latin letters, the listed punctuation
	 * and the CJK range 一-龥. For example "Java开发" passes, while "a b" fails on the space.
	 */
	String tagPattern = "^[0-9a-zA-Z-\\!\\@\\#\\&\\-\\+\\.\\/\\—\\_\\|一-龥]{2,20}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_tags_edit, "编辑我的专长");
		initViews();
		bindListeners();
		// Tags are rendered later, in the request callback, so the listeners are already bound
		// when tag views appear.
		requestProfileTags();

	}

	private void initViews() {
		tagListView = (TagListView) findViewById(R.id.tagview);
		tagListView.setTagClickable(true);
		addTagButton = (TextView) findViewById(R.id.btn_add_tag);
		noTagsLayout = findViewById(R.id.layout_no_tags);
		// 完成按钮
		saveButton = (TextView) findViewById(R.id.addDefine);
		saveButton.setText("完成");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setTextAppearance(mContext,
				R.style.Textcolor_savebtn_enabled);
		// addedTags is empty here, so the button starts disabled.
		updateSaveButton();
	}

	private void bindListeners() {
		tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {

			@Override
			public void onTagClick(View v, Object data) {
				showDeleteTagDialog(v);
			}
		});
		addTagButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count covers server tags and unsaved ones alike. With 30 shown, adding is
				// refused until one is deleted.
				if (tagListView.getTagSize() >= 30) {
					ToastFactory.showToast(mContext, "专长标签最多只能添加30个");
				} else {
					showAddTagDialog();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveTags();
			}
		});

	}

	/**
	 * 渲染专长列表
	 */
	private void renderTags() {
		// With no tags, only the placeholder is shown and tagListView is left untouched.
		if (skillTags == null || skillTags.size() == 0) {
			noTagsLayout.setVisibility(View.VISIBLE);
		} else {
			noTagsLayout.setVisibility(View.GONE);
			ArrayList<View> tagViews = new ArrayList<View>();
			for (int i = 0; i < skillTags.size(); i++) {
				View skillTagView = View.inflate(mContext,
						R.layout.item_profile_skilltag_tagview_edit, null);
				TextView tvName = ((TextView) skillTagView
						.findViewById(R.id.tvName));
				tvName.setText(skillTags.get(i).getTag());
				// Records the text for duplicate checks. The SkillTagBean view tag marks the view
				// as a server tag when it is deleted.
				existingTags.add(skillTags.get(i).getTag());
				skillTagView.setTag(skillTags.get(i));
				tagViews.add(skillTagView);
			}
			tagListView.setTagViews(tagViews);
		}

	}

	private void updateSaveButton() {
		// Deleting server tags never enables saving, because those deletes are sent to the server
		// at once.
		if (addedTags != null && addedTags.size() > 0) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}
	}

	/**
	 * 显示添加专长对话框
	 */
	private void showAddTagDialog() {

		// No dialog is built for an activity that is already closing.
		if (this.isFinishing()) {
			return;
		}
		try {
			final CustomResDialog dialog = new CustomResDialog(mContext,
					R.layout.dialog_profile_skill_add_tag);
			dialog.setCanceledOnTouchOutside(false);
			final EditText input = (EditText) dialog.findViewById(R.id.et_msg);
			TextView btnCancel = (TextView) dialog.findViewById(R.id.tv_left);
			final TextView btnConfirm = (TextView) dialog
					.findViewById(R.id.tv_right);
			btnConfirm.setTextAppearance(mContext,
					R.style.Textcolor_dialog_btn_enabled_highlight);
			// Starts disabled; the TextWatcher below enables it once the length is 2 to 20.
			btnConfirm.setEnabled(false);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View V) {
					dialog.dismiss();
				}
			});
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View V) {
					String strInput = input.getText().toString();

					// 长度不符时不做处理
					if (strInput.length() < 2 || strInput.length() > 20) {
						return;
					}
					if (isValidTag(strInput) == false) {
						ToastFactory.showToast(mContext, "输入内容含有非法字符");
						return;
					} else if (existingTags.contains(strInput)) {
						// 不能重复添加
						ToastFactory.showToast(mContext, "该专长已存在,不能重复添加");
						return;
					}
					View skillTagView = View.inflate(mContext,
							R.layout.item_profile_skilltag_tagview_edit, null);
					TextView tvName = ((TextView) skillTagView
							.findViewById(R.id.tvName));
					tvName.setText(strInput);
					// A String view tag marks this tag as local and unsaved, so deleting it needs
					// no server call.
					skillTagView.setTag(strInput);
					// Inserted at position 0, so the newest tag appears first.
					tagListView.addTagView(skillTagView, 0);
					existingTags.add(strInput);
					addedTags.add(strInput);

					if (tagListView.getTagSize() == 0) {
						noTagsLayout.setVisibility(View.VISIBLE);
					} else {
						noTagsLayout.setVisibility(View.GONE);
					}
					dialog.dismiss();
					updateSaveButton();
				}
			});

			input.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					int length = s.length();
					// length > 1 && length < 21 means 2 to 20, the same as the regex bounds: 1
					// character or 21 characters leaves confirm disabled.
					if (length > 1 && length < 21) {
						btnConfirm.setEnabled(true);
					} else {
						btnConfirm.setEnabled(false);
					}

				}
			});

			dialog.show();
		} catch (Exception e) {
			// Any failure building the dialog is logged, and no dialog is shown.
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * 显示删除专长的对话框
	 * 
	 * @param view
	 */
	private void showDeleteTagDialog(final View view) {
		if (this.isFinishing()) {
			return;
		}
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle("提示");
			dialog.setMessage("确定删除该专长?");

			// The positive button is labelled 取消 (cancel) and only dismisses; the negative button,
			// labelled 确定, performs the delete.
			dialog.setPositiveButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View V) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("确定", false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A server tag's view and the tag lists change only after the server confirms
					// the delete. A local String tag is removed here right away.
					if (view.getTag() != null
							&& view.getTag() instanceof SkillTagBean) {
						SkillTagBean skilltag = (SkillTagBean) view.getTag();
						deletingTagView = view;
						deleteTag(skilltag.getTag());
					} else if (view.getTag() instanceof String) {
						tagListView.removeTagView(view);
						String skilltag = (String) view.getTag();
						existingTags.remove(skilltag);
						addedTags.remove(skilltag);
					}
					// For a server tag this runs before the response, while the view is still
					// listed; handleDeleteResponse sets visibility again once it is removed.
					if (tagListView.getTagSize() == 0) {
						noTagsLayout.setVisibility(View.VISIBLE);
					} else {
						noTagsLayout.setVisibility(View.GONE);
					}
					dialog.dismiss();
					updateSaveButton();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	private void confirmExit() {
		// A disabled save button means addedTags is empty, so the screen closes at once with the
		// current tagsChanged.
		if (!saveButton.isEnabled()) {
			Intent intent = new Intent();
			intent.putExtra("intent_key_skill_tag_need_refresh",
					tagsChanged);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (!this.isFinishing()) {
			try {
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitle("提示");
				dialog.setMessage("编辑的专长尚未保存，是否保存?");

				// Discarding closes without sending addedTags, so unsaved tags are lost; deletes
				// already confirmed still count through tagsChanged.
				dialog.setPositiveButton("放弃", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra(
								"intent_key_skill_tag_need_refresh",
								tagsChanged);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
				dialog.setNegativeButton("保存", false, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// saveTags closes the activity only when the server returns code 0;
						// otherwise the screen stays open.
						saveTags();
					}

				});

				dialog.show();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}
	}

	private void requestProfileTags() {
		showLoadingDialog();
		BaseRequest request = new BaseRequest();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.PROFILE_DETAIL, request,
				ProfileDetailBean.class, requestOptions, CytavoApp.getInstance(),
				new HttpCallback() {

					@Override
					public void onSuccess(Object response) {
						// The cast matches the ProfileDetailBean class passed to postRequest.
						applyProfile((ProfileDetailBean) response);
					}

					public void applyProfile(ProfileDetailBean profile) {
						if (profile != null) {
							// A null profile leaves skillTags unchanged, so renderTags shows the
							// placeholder if nothing was loaded before.
							skillTags = profile.tags;
						}
						renderTags();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading dialog that requestProfileTags opened.
						closeLoadingDialog();
					}

				});
	}

	/**
	 * 保存专长
	 */
	private void saveTags() {
		AddTagRequestBean request = new AddTagRequestBean();
		// Only the tags added in this session are sent; server tags are not sent again.
		request.parseAddedTagsList(addedTags);
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = true;
		showLoadingDialog();
		RequestManager.getInstance().postRequest(ApiUrls.ADD_SKILL_TAGS, request,
				BaseResponse.class, requestOptions, CytavoApp.getInstance(),
				new HttpCallback() {

					@Override
					public void onSuccess(Object response) {
						handleSaveResponse((BaseResponse) response);
					}

					public void handleSaveResponse(BaseResponse response) {
						// Code 0 counts as success: tagsChanged is set and the result is returned
						// before finishing. Any other code keeps the screen open for another try.
						if (response != null && response.code == 0) {
							ToastFactory.showToast(mContext, "保存成功");
							tagsChanged = true;
							Intent intent = new Intent();
							intent.putExtra(
									"intent_key_skill_tag_need_refresh",
									tagsChanged);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							ToastFactory.showToast(mContext, "保存失败,请重新保存!");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

				});
	}

	/**
	 * 删除已有的专长(直接删除服务器上的专长)
	 * 
	 * @param tag
	 */
	private void deleteTag(final String tag) {
		showLoadingDialog();
		DeleteTagRequestBean request = new DeleteTagRequestBean();
		// One request deletes one tag, sent by its text.
		request.tag = tag;
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.DELETE_SKILL_TAG, request,
				BaseResponse.class, requestOptions, CytavoApp.getInstance(),
				new HttpCallback() {

					@Override
					public void onSuccess(Object response) {
						handleDeleteResponse((BaseResponse) response);
					}

					public void handleDeleteResponse(BaseResponse response) {
						if (response != null && response.code == 0) {
							// Null when the delete was not started from the dialog, so only the
							// lists are updated.
							if (deletingTagView != null) {
								tagListView.removeTagView(deletingTagView);
								deletingTagView = null;
							}
							// remove(Object) drops the first matching entry; the tag is normally
							// only in existingTags, and removing it from addedTags does nothing.
							existingTags.remove(tag);
							addedTags.remove(tag);
							if (tagListView.getTagSize() == 0) {
								noTagsLayout.setVisibility(View.VISIBLE);
							} else {
								noTagsLayout.setVisibility(View.GONE);
							}
							updateSaveButton();
							ToastFactory.showToast(mContext, "删除成功");
							// Marks a change even if nothing is saved later, so exiting by
							// discarding still asks the caller to refresh.
							tagsChanged = true;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

				});
	}

	/**
	 * 判断专长是否合法
	 */
	public boolean isValidTag(String TAG) {
		// The pattern is compiled again on each call; matches() needs the whole input to fit, not
		// just part of it.
		Pattern pattern = Pattern.compile(tagPattern);
		Matcher matcher = pattern.matcher(TAG);
		return matcher.matches();
	}

	@Override
	public void onBackPressed() {
		// The back key never finishes directly; unsaved additions trigger the save prompt.
		confirmExit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
