/*
 * Lets the user edit a card of avatar, name and gender. loadCard fetches the current values and
 * fills the views. Tapping the avatar picks and crops an image, shows it, saves a sampled copy and
 * uploads a file, storing the returned URL in uploadedAvatarUrl. Tapping gender opens a dictionary
 * dialog that updates both the label and the gender field. Save sends uploadedAvatarUrl, the
 * edited name and gender in one call and closes on code 0, so a new avatar reaches updateBaseInfo
 * only if its upload finished before save.
 */
package com.cytavo.official.chat.main.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.UploadAvatarResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.me.bean.CardResp;
import com.cytavo.official.chat.util.BitmapUtils;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CardEditActivity extends BaseTitleActivity {

    private static final int ACTION_EDIT_NAME = 0;
    private static final int ACTION_PICK_GENDER = 1;
    private static final int ACTION_PICK_AVATAR = 2;

    @BindView(R.id.iv_card_edit_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.edt_card_edit_name)
    EditText mEdtName;
    @BindView(R.id.tv_card_edit_gender)
    TextView mTvGender;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    private File avatarFile;
    private String avatarPath;
    /**
     * Set to a fixed name in onCreate. The same name is passed to saveBitmap and used to build
     * avatarPath, the file the upload reads.
     */
    private String avatarFileName = "";
    /**
     * Null until an upload succeeds. saveCard sends it as it stands, so saving without a new
     * avatar passes null to updateBaseInfo.
     */
    private String uploadedAvatarUrl;
    /**
     * Dictionary id of the gender; taken from the loaded card, then from the dialog when the user picks one.
     */
    private int gender;

    /**
     * Pick and crop results reach this picker only because onActivityResult forwards them to it.
     */
    private ImagePicker imagePicker = new ImagePicker(this);

    private DisplayImageOptions avatarOptions;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_card_edit);
        titleView.initWhiteTitle(this, "编辑名片");
        ButterKnife.bind(this);

        avatarFileName = "avatar_portfolio.png";

        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarFileName;

        // Loading shows white, and a missing or failed URL shows the default avatar. Images are
        // cached in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .showImageOnFail(R.drawable.ic_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        loadCard();
    }

    /**
     * A null response is ignored, which leaves the views empty and gender at 0.
     */
    private void loadCard() {
        MeApi.getCard(new ResponseCallback<CardResp>() {
            @Override
            public void onSuccess(CardResp resp) {
                super.onSuccess(resp);
                if (resp == null) {
                    return;
                }
                showCard(resp);
            }
        });
    }

    private void showCard(CardResp card) {

        ImageLoader.getInstance().displayImage(card.getAvatarUrl(), mIvAvatar, avatarOptions);
        mEdtName.setText(card.getName());

        // Any value other than 2 gets the "男" label, including 0 and unknown codes. The gender
        // field keeps the raw value, and that value is sent on save.
        mTvGender.setText(card.getGender() == 2 ? "女" : "男");
        gender = card.getGender();

    }

    @OnClick({R.id.iv_card_edit_avatar, R.id.tv_card_edit_gender, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_card_edit_avatar:
                pickAvatar();
                break;
            case R.id.tv_card_edit_gender:
                IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                        this, DictDataManager.DictType.ASSETS_SEX);
                dictDialog.setTitle("性别");
                // The dialog always opens with its first item selected, whatever the current
                // gender is.
                dictDialog.selectPosition(0);
                dictDialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        // Both the label and the id come from the chosen item, so the saved value
                        // is the dictionary id and not the text.
                        mTvGender.setText(item.name);
                        gender = item.id;
                    }
                });
                dictDialog.show();
                break;
            case R.id.btn_save:
                saveCard();
                break;
        }
    }

    /**
     * A null response or a nonzero code returns silently and the screen stays open. Code 0 shows a
     * toast and finishes the activity.
     */
    private void saveCard() {

        MeApi.updateBaseInfo(uploadedAvatarUrl, mEdtName.getText().toString(), gender, new ResponseCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                super.onSuccess(baseResp);
                if (baseResp == null || baseResp.getCode() != 0) {
                    return;
                }
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                CardEditActivity.this.finish();
            }
        });

    }

    /**
     * 上传头像
     */
    private void pickAvatar() {
        // Crop is enabled before pick. The callback shows the URI at once, saves a sampled bitmap
        // under avatarFileName, then uploads.
        imagePicker.crop(true).pick(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(Uri imageUri, String imagePath) {
                mIvAvatar.setImageURI(imageUri);
                Bitmap portrait = BitmapUtils.loadSampledBitmap(mContext, imageUri, imagePath);
                AsyncLoaderImage.saveBitmap(portrait, avatarFileName);
                uploadAvatar(portrait);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go to the picker first so that its callback in pickAvatar fires. super still
        // runs for every result.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(final Bitmap bitmap) {
        // Keeps only the part after the last slash. For "avatar_portfolio.png" there is no slash,
        // so lastIndexOf returns -1, the start index is 0 and the whole name is kept.
        avatarFileName = avatarFileName.substring(avatarFileName.lastIndexOf("/") + 1);
        avatarPath = AppConstants.AVATAR_DIR + "/" + avatarFileName;

        Map<String, String> textMaps = new HashMap<String, String>();

        // Text parts of the multipart body: a fixed file name and the user token under "_t".
        textMaps.put("fileName", "head.jpg");
        textMaps.put("_t", CytavoApp.userToken);

        Map<String, File> fileMap = new HashMap<String, File>();

        // The upload reads the file at avatarPath from disk, not the bitmap argument. The bitmap
        // only refreshes the image view after a successful upload.
        fileMap.put("file", new File(avatarPath));
        RequestOptions reqOptions = new RequestOptions();
        reqOptions.showToast = true;
        RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_AVATAR_URL,
                fileMap, textMaps, UploadAvatarResponseBean.class, reqOptions,
                this, new HttpCallback<UploadAvatarResponseBean>() {
                    @Override
                    public void onSuccess(UploadAvatarResponseBean resp) {
                        handleUploadResult(resp);
                    }

                    private void handleUploadResult(final UploadAvatarResponseBean uploadAvatarResponseBean) {
                        // A null response or a nonzero code leaves uploadedAvatarUrl as it was, so
                        // a later save sends the previous value.
                        if (uploadAvatarResponseBean == null || uploadAvatarResponseBean.code != 0) {
                            return;
                        }
                        uploadedAvatarUrl = uploadAvatarResponseBean.localUrl;

                        // An empty localUrl is still stored, but the view is not refreshed.
                        if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
                            //设置头像完成
                            mIvAvatar.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        ToastFactory.showToast(CardEditActivity.this, getString(R.string.user_info_upload_error_toast));
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        ToastFactory.showToast(CardEditActivity.this, getString(R.string.network_null));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

}
