/*
 * Collects a recruiter's profile (avatar, name, gender, company, position and email) as a step of
 * an authentication flow, then submits it and lets AuthFlow decide the next screen. Fields can be
 * prefilled from an AutProgress passed in the intent. The company is chosen in
 * LicenseUploadActivity, and its name comes back through onNewIntent. Picking an avatar first
 * needs camera and storage permissions through EasyPermissions. The picked image is then cropped,
 * previewed and uploaded, and avatarUrl is set from the upload response. Back is disabled, so the
 * user either submits or logs out through the exit dialog.
 */
package com.cytavo.official.chat.authentication.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.AuthFlow;
import com.cytavo.official.chat.authentication.bean.response.AutProgressResp;
import com.cytavo.official.chat.authentication.bean.response.ConfirmHrInfoResp;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AccountLogoutHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CompleteRecruitInfoActivity extends BaseTitleActivity implements EasyPermissions.PermissionCallbacks {
	@BindView(R.id.ctv_hr_info_fill_avatar)
	CircleImageView mCivAvatar;
	@BindView(R.id.edt_hr_info_fill_name)
	EditText mEdtName;
	@BindView(R.id.tv_hr_info_fill_gender)
	TextView mTvGender;
	@BindView(R.id.tv_hr_info_fill_corp)
	TextView mTvCorp;
	@BindView(R.id.edt_hr_info_fill_position)
	EditText mEdtPosition;
	@BindView(R.id.edt_hr_info_fill_mail)
	EditText mEdtMail;
    @BindView(R.id.ll_hr_info_fill_corp)
    LinearLayout mLlCorp;
    @BindView(R.id.btn_hr_info_fill_next)
    Button mBtnNext;
    @BindView(R.id.ll_hr_info_fill_gender)
    LinearLayout mLlGender;
    @BindView(R.id.ll_hr_info_fill_avatar)
    LinearLayout mLLAvatar;

	/**
	 * All three must be granted before pickAvatar runs.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private static final int REQUEST_CODE_PERMISSIONS = 123;
	/**
	 * 从认证流程跳过来时携带的信息, 用于预填
	 */
	private AutProgressResp.AutProgress autProgress;
	/**
	 * Comes from the prefill or from a successful upload. Picking an image only changes the
	 * preview until the upload returns code 0, so a failed upload leaves the earlier URL in place.
	 */
	private String avatarUrl;
	private String userName;
	private String corpName;
	private ImagePicker imagePicker = new ImagePicker(this);
	/**
	 * 0 means unset, 1 male and 2 female for prefill; the gender dialog stores the chosen dict
	 * item id here instead. submitInfo rejects values of 0 or below.
	 */
	private int gender;
	private DisplayImageOptions avatarOptions;
	/**
	 * onActivityResult finishes this activity when a result with this code comes back as
	 * RESULT_OK.
	 */
	private static final int REQUEST_CODE_LICENSE = 10;
	
	/**
	 * Takes the company name carried by a new intent under "intent_aut_corp_name". A missing or
	 * empty name leaves the label unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			corpName = intent.getStringExtra("intent_aut_corp_name");
		}
		if(!TextUtils.isEmpty(corpName)){
			mTvCorp.setText(corpName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.djb_layout_complete_recruit_info);

		// Must follow setContentLayout, so the bound views exist in the content view.
		ButterKnife.bind(this);

		if (getIntent() != null) {
			autProgress = (AutProgressResp.AutProgress) getIntent().getSerializableExtra("intent_aut_info");
			userName = getIntent().getStringExtra("intent_aut_user_name");
		}
		
		// Shows white while the image loads, and the default avatar for an empty or failed URI.
		// The image is cached in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.drawable.ic_avatar).showImageOnFail(R.drawable.ic_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		
		
		// Fills the name from the intent first; a present autProgress then overwrites it with its
		// own user name.
		mEdtName.setText(userName);
		if(autProgress != null){
			avatarUrl = autProgress.getAvatar();
			ImageLoader.getInstance().displayImage(avatarUrl, mCivAvatar, avatarOptions);
			mEdtName.setText(autProgress.getUserName());
			// Maps the server value to a label and to the gender field. Any value other than 1 or
			// 2 clears both, which submitInfo then rejects.
			if(autProgress.getGender() == 1){
				mTvGender.setText("男");
				gender = 1;
			}else if(autProgress.getGender() == 2){
				mTvGender.setText("女");
				gender = 2;
			}else{
				mTvGender.setText("");
				gender = 0;
			}
			mTvCorp.setText(autProgress.getCorpName());
			mEdtPosition.setText(autProgress.getJobFunctionStr());
			mEdtMail.setText(autProgress.getEmail());
		}
		
		
		// There is no back arrow. The right-hand "我要求职" button opens the exit dialog instead.
		titleView.initWhiteTitleNoBack(this, "招聘者信息", "我要求职");
		titleView.setOnRightClickListener(new CommonTitleView.AbstractOnTitleClickCallBack(){
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				showExitDialog();
			}
		});

		initViews();
	}

	/**
	 * Back is swallowed, so the only ways off this screen are submitting or logging out.
	 */
	@Override
	public void onBackPressed() {
		//do nothing.
	}

	@OnClick({R.id.ll_hr_info_fill_avatar, R.id.ll_hr_info_fill_gender, R.id.ll_hr_info_fill_corp, R.id.btn_hr_info_fill_next})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_hr_info_fill_avatar:
				cameraAndStorageTask();
				break;
			case R.id.ll_hr_info_fill_gender:
				showGenderDialog();
				break;
			case R.id.ll_hr_info_fill_corp:
				// Started without a request code; the chosen company name comes back through
				// onNewIntent.
				Intent intent = new Intent(mContext, LicenseUploadActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.btn_hr_info_fill_next:
				submitInfo();
				break;
		}
	}
	
	@AfterPermissionGranted(REQUEST_CODE_PERMISSIONS)
	public void cameraAndStorageTask() {
		if (hasPermissions()) {
			pickAvatar();
		} else {
			// Shows the rationale string, then asks for all three permissions under
			// REQUEST_CODE_PERMISSIONS.
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_common),
					CompleteRecruitInfoActivity.REQUEST_CODE_PERMISSIONS, PERMISSIONS);
		}
	}

	private boolean hasPermissions() {
		return EasyPermissions.hasPermissions((Context)this, CompleteRecruitInfoActivity.PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to EasyPermissions. It calls onPermissionsGranted or
		// onPermissionsDenied and reruns the @AfterPermissionGranted method once everything is
		// granted.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
	}

	@Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and
		// a later tap on the avatar asks again.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title).
					setRationale(R.string.rationale_permission_ask_again).build().show();
		}
	}
	
	private void submitInfo() {
		//check. 
		//commit.
		if (TextUtil.isEmpty(avatarUrl) || TextUtil.isEmpty(mEdtName.getText().toString()) || gender<=0 
				||TextUtil.isEmpty(mTvGender.getText().toString()) || TextUtil.isEmpty(mTvCorp.getText().toString())||
				TextUtil.isEmpty(mEdtPosition.getText().toString()) || TextUtil.isEmpty(mEdtMail.getText().toString())) {
			Toast.makeText(mContext, "请检查信息是否填写完整", Toast.LENGTH_SHORT).show();
		}else {
			// Sends the avatar URL, name, gender, position and email. The loading dialog shows on
			// start and closes in onFinish whatever the outcome.
			AuthApi.confirmHrInfo(avatarUrl, mEdtName.getText().toString(), gender
					, mEdtPosition.getText().toString(),mEdtMail.getText().toString(),new ResponseCallback<ConfirmHrInfoResp>() {
				@Override public void onStart() {
					showLoadingDialog();
				}
				@Override public void onSuccess(ConfirmHrInfoResp response) {
					super.onSuccess(response);
					Log.d("zxy", "onSuccess(172): ");
					// A null response ends quietly, with no navigation and no message.
					if(response == null) {
						return;
					}
					// The corp audit status, the fixed 0 and the description title and content
					// decide the next screen inside AuthFlow.
					AuthFlow.navigateByStatus(CompleteRecruitInfoActivity.this, response.getData().getCorpAuditStatus(), 0,
							response.getData().getDescTitle(),response.getData().getDescContent(),
							null);
				}
				
				@Override public void onFinish() {
					closeLoadingDialog();
				}
			});
		}
	}
	
	private void showGenderDialog() {
		IDictDialog dictGenderDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_SEX);
		dictGenderDialog.setTitle("性别");
		// Always preselects the first entry, whatever gender is set now.
		dictGenderDialog.selectPosition(0);
		dictGenderDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
			@Override
			public void onDictItemClick(DictItem dictItem) {
				mTvGender.setText(dictItem.name);
				// The dict item's id becomes the gender sent to the server.
				gender = dictItem.id;
			}
		});
		dictGenderDialog.show();
	}

    private void initViews() {

    }
    
	private boolean isInfoComplete(){
		return !TextUtils.isEmpty(mEdtName.getText().toString().trim())
				&& !TextUtils.isEmpty(mTvCorp.getText().toString().trim())
				&& !TextUtils.isEmpty(mEdtPosition.getText().toString().trim())
				&& !TextUtils.isEmpty(mEdtMail.getText().toString().trim())
				&& !TextUtils.isEmpty(avatarUrl);
	}

	private void showExitDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			// "退出" logs the account out through AccountLogoutHelper with true; "取消" only closes
			// the dialog. Dialog errors are printed.
			dialog.setTitle("信息未保存，确认退出？");
			dialog.setPositiveButton("退出", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AccountLogoutHelper.logout(CompleteRecruitInfoActivity.this, true);
				}
			});
			dialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void pickAvatar() {
		// Turns on cropping before picking. The local URI is previewed at once, while the upload
		// runs with the file path.
		imagePicker.setCrop(true).pick(new ImagePicker.ImagePickerCallback() {
			@Override
			public void onImagePicked(Uri imageUri, String path) {
				mCivAvatar.setImageURI(imageUri);
				uploadAvatar(path);
			}
		});
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This check comes first; the picker still gets the result afterwards, so it can handle
		// its own request codes.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_LICENSE){
			finish();
		}
		imagePicker.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadAvatar(String filePath) {
		Map<String, String> params = new HashMap<>();
		// The form carries the user token as "_t" and a fixed "head.jpg" file name, and the image
		// goes in the "file" part.
		params.put("_t", CytavoApp.userToken);
		params.put("fileName", "head.jpg");
		Map<String, File> fileMap = new HashMap<>();
		fileMap.put("file", new File(filePath));
		
		RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_AVATAR, fileMap, params,
				UploadAvatarBean.class, null, mContext, new HttpCallback<UploadAvatarBean>() {

					@Override
					public void onSuccess(UploadAvatarBean response) {
						// Only code 0 counts as success and replaces avatarUrl. Any other code, no
						// network or a failure only shows a toast.
						if (null != response && response.code == 0) {
							avatarUrl = response.getLocalUrl();
						} else {
							ToastFactory.showToast(mContext,
									"图片上传遇到点问题,请重新上传");
						}
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext,
								getString(R.string.network_null));
					}

					@Override
					public void onFailed(String failedMsg) {
						ToastFactory.showToast(mContext,
								"图片上传遇到点问题,请重新上传");
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
