/*
 * Lets the user attach one or two photos of an authentication material, from the camera or the
 * gallery, and then submit them. Each picked image is copied to a fixed file under the app image
 * directory and shown in its slot. On submit, each saved file is uploaded to the image endpoint,
 * and the returned URLs are sent with the material type to the authentication API.
 * currentImageView decides which slot a picker result fills. The path fields drive whether submit
 * is enabled, and uploadCount with the two uploaded flags lets two parallel uploads trigger a
 * single submit.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.image.ImageUtil;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.HrInfoResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.bean.request.UploadMaterialRequestBean;
import com.cytavo.official.chat.authentication.bean.response.UploadMaterialResponseBean;
import com.cytavo.official.chat.main.me.MeApi;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MaterialUploadActivity extends BaseCustomTitleActivity {

    /**
     * Fixed destination files, one per material type and slot; picking again for the same slot
     * overwrites the same file.
     */
    public static final String BUSINESS_LICENSE_01_PATH = AppConstants.IMAGE_DIR
            + "/business_license_01.jpg";
    public static final String BUSINESS_LICENSE_02_PATH = AppConstants.IMAGE_DIR
            + "/business_license_02.jpg";
    public static final String BUSINESS_VISIT_CARD_01_PATH = AppConstants.IMAGE_DIR
            + "/business_visit_card_01.jpg";
    public static final String BUSINESS_VISIT_CARD_02_PATH = AppConstants.IMAGE_DIR
            + "/business_visit_card_02.jpg";
    public static final String BUSINESS_WORK_CARD_PATH = AppConstants.IMAGE_DIR
            + "/business_work_card.jpg";

    /**
     * These request codes also serve as values of KEY_REQUEST_CODE when a caller opens this screen
     * with an image already chosen, which handleIncomingIntent then places in the first slot.
     */
    public static final int REQUEST_CODE_GALLERY = 0;
    public static final int REQUEST_CODE_CAMERA = 1;

    public static final String KEY_REQUEST_CODE = "intent_key_request_code";
    public static final String KEY_CAMERA_IMAGE_URI = "intent_key_camera_image_uri";
    public static final String KEY_MATERIAL_TYPE = "intent_key_material_type";

    /**
     * Set only inside the upload success callbacks and cleared on failure, delete or a new submit;
     * each upload callback reads the other side's flag to decide whether both halves are done.
     */
    private boolean frontUploaded;
    private boolean backUploaded;

    private RelativeLayout image01Layout, image02Layout;
    private ImageView image01View, image02View, currentImageView, close01View, close02View;
    private TextView add01Text, add02Text, corpNameText;
    private Button submitButton;

    /**
     * Output location handed to the camera; the camera result is read from this field, not from
     * the returned intent.
     */
    private Uri cameraImageUri;

    // 2:营业执照；7:名片；8:工牌
    private int materialType;

    /**
     * Non-null exactly when an image has been saved for that slot by applyImageUri; set back to
     * null by the delete dialog.
     */
    private String licenseFrontPath;
    private String licenseBackPath;
    /**
     * Server URLs from the image upload responses, passed to submitMaterial.
     */
    private String frontUrl;
    private String backUrl;

    /**
     * How many upload successes must be seen before submitMaterial is called: 1 means submit on
     * the first success, 2 means wait until both flags are true.
     */
    private int uploadCount;

    /**
     * Order matters: initViews reads materialType and sets currentImageView to the first slot, and
     * handleIncomingIntent relies on both when it places a preselected image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.djb_activity_material_upload, "上传认证材料");

        initViews();

        bindListeners();

        handleIncomingIntent();

        loadCorpName();
    }

    private void initViews() {

        image01Layout = (RelativeLayout) findViewById(R.id.rl_image_01);
        image02Layout = (RelativeLayout) findViewById(R.id.rl_image_02);

        image01View = (ImageView) findViewById(R.id.iv_image_01);
        image02View = (ImageView) findViewById(R.id.iv_image_02);

        close01View = (ImageView) findViewById(R.id.iv_close_01);
        close02View = (ImageView) findViewById(R.id.iv_close_02);

        add01Text = (TextView) findViewById(R.id.tv_image_add_01);
        add02Text = (TextView) findViewById(R.id.tv_image_add_02);

        corpNameText = (TextView) findViewById(R.id.tv_corp_name);

        submitButton = (Button) findViewById(R.id.btn_ok);
        // Starts disabled; updateSubmitState enables it once the required slots hold saved files.
        submitButton.setEnabled(false);

        // Each image view carries its own close icon as its tag, so onActivityResult can reveal
        // the right icon without knowing which slot it is filling.
        image01View.setTag(close01View);
        image02View.setTag(close02View);

        currentImageView = image01View;

        // A missing extra gives 0, which matches no case: the labels stay as laid out, the button
        // stays disabled, and submit does nothing.
        materialType = getIntent().getIntExtra(KEY_MATERIAL_TYPE, 0);

        switch (materialType) {
            case 2:
                add01Text.setText("上传营业执照");
                // For type 2 the second label holds a note rather than a prompt; applyImageUri
                // hides it once a second image is saved.
                add02Text.setText("注：院校、事务所等年检章在背面的，需要同时上传背面照片");
                break;
            case 7:
                add01Text.setText("上传名片正面");
                add02Text.setText("上传名片反面");
                break;
            case 8:
                add01Text.setText("上传工牌正面");
                // Type 8 uses a single slot, so the second slot is removed from the layout and
                // nothing is ever saved for it.
                image02Layout.setVisibility(View.GONE);
                break;
        }

        updateSubmitState();
    }

    private void bindListeners() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before starting so a flag left from an earlier attempt cannot make the
                // first new success look like the second.
                frontUploaded = false;
                backUploaded = false;

                switch (materialType) {

                    case 2:
                        // Type 2 allows the second image to be optional. Example: only the front
                        // saved gives uploadCount 1, and the front callback submits (frontUrl,
                        // null). Both saved gives 2, and whichever upload finishes last submits
                        // both URLs.
                        uploadCount = 0;

                        if (licenseFrontPath != null) {
                            ++uploadCount;
                        }

                        if (licenseBackPath != null) {
                            ++uploadCount;
                        }

                        if (licenseFrontPath != null) {
                            uploadFrontImage(licenseFrontPath);
                        }

                        if (licenseBackPath != null) {
                            uploadBackImage(licenseBackPath);
                        }
                        break;

                    case 7:
                        // Type 7 always expects two uploads, matching updateSubmitState, which
                        // enables submit only when both paths are set.
                        uploadCount = 2;
                        uploadFrontImage(licenseFrontPath);
                        uploadBackImage(licenseBackPath);
                        break;

                    case 8:
                        uploadCount = 1;
                        uploadFrontImage(licenseFrontPath);
                        break;

                    default:
                        break;

                }
            }
        });

        image01Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible close icon means the slot already holds an image, so taps on it are
                // ignored until the image is deleted. isShown also requires every ancestor to be
                // visible.
                if (!close01View.isShown()) {
                    currentImageView = image01View;
                    showImageSourceDialog();
                }
            }
        });

        image02Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!close02View.isShown()) {
                    currentImageView = image02View;
                    showImageSourceDialog();
                }
            }
        });

        close01View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteImageDialog(v);
            }
        });

        close02View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteImageDialog(v);
            }
        });
    }

    /**
     * to update submit button state, in upload material
     */
    private void updateSubmitState() {
        // Types 2 and 8 need only the front path, and type 7 needs both. Any other type leaves the
        // button in its current state.
        switch (materialType) {
            case 2:
                if (licenseFrontPath == null) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
                break;
            case 7:
                if (licenseFrontPath != null && licenseBackPath != null) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                break;
            case 8:
                if (licenseFrontPath == null) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * to get corp name
     */
    private void loadCorpName() {
        BaseRequest request = new BaseRequest();
        // Fetches the HR profile to fill the company name; any non-zero code or null link in the
        // data chain leaves the text unchanged.
        MeApi.getHrInfo(mContext, request, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                handleHrInfo((HrInfoResponseBean) data);
            }

            public void handleHrInfo(HrInfoResponseBean resp) {
                if (resp == null || resp.code != 0) {
                    return;
                }

                if (resp.data == null) {
                    return;
                }

                if (resp.data.info == null) {
                    return;
                }

                if (resp.data.info.corp == null) {
                    return;
                }

                corpNameText.setText(resp.data.info.corp.name);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog whether or not the request succeeded.
                closeLoadingDialog();
            }

        });
    }

    /**
     * 处理外部传入的intent
     */
    private void handleIncomingIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // -1 marks a plain launch with no preselected image.
        int requestCode = intent.getIntExtra(KEY_REQUEST_CODE, -1);

        if (requestCode == -1) {
            return;
        }

        // Both branches fill only the first slot, because currentImageView still points at
        // image01View from initViews when applyImageUri runs.
        if (requestCode == REQUEST_CODE_CAMERA) { // camera
            // For the camera case the caller passes the image location as an extra, while the
            // gallery case reads it from the intent data.
            Uri imageUri = intent.getParcelableExtra(KEY_CAMERA_IMAGE_URI);
            if (imageUri != null) {
                applyImageUri(imageUri);

                Bitmap image = ImageUtil.getBitmap(mContext, imageUri);
                if (image != null) {
                    image01View.setImageBitmap(image);
                    close01View.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) { // gallery
            Uri imageUri = intent.getData();
            if (imageUri != null) {
                applyImageUri(imageUri);

                Bitmap image = ImageUtil.getBitmap(mContext, imageUri);
                if (image != null) {
                    image01View.setImageBitmap(image);
                    close01View.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs even when no image was applied, which keeps the button state consistent with the
        // paths.
        updateSubmitState();
    }

    /**
     * to show image source dialog
     */
    private void showImageSourceDialog() {

        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);

        builder.setTitle("选择图片");

        // Dialog item positions map to the switch below: 0 camera, 1 gallery, 2 cancel.
        builder.setItems(new String[] {
                mContext.getString(R.string.add_dlg_takephoto),
                mContext.getString(R.string.add_dlg_selet_gallery),
                mContext.getString(R.string.add_dlg_cancel) }
        , new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0: {
                        takePhoto();
                        break;
                    }

                    case 1: {
                        pickFromGallery();
                        break;
                    }

                    case 2: {
                        dialog.dismiss();
                        // With no current slot, onActivityResult skips filling any slot until a
                        // slot is tapped again.
                        currentImageView = null;
                        break;
                    }

                    default:
                        break;
                }
            }

        });

        builder.create().show();

    }

    /**
     * to take photo
     */
    private void takePhoto() {
        // 判断存储卡是否可以用，可用进行存储
        boolean hasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (!hasSDCard) {
            // 没有存储卡
            ToastFactory.getToast(getApplicationContext(), getString(R.string.SDCard_not_exist)).show();
            return;
        }

        cameraImageUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR + "/material_temp.png"));

        Intent intent = new Intent();

        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // Asks the camera app to write the full-size photo to cameraImageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * to pick from gallery
     */
    private void pickFromGallery() {
        Intent intent = new Intent();

        // Gallery results take their URI from the returned intent, not from this field.
        cameraImageUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR + "/material_temp.png"));

        intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        // Extra hints for the picker; apps that do not know these keys ignore them.
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, REQUEST_CODE_GALLERY);

    }

    /**
     * 上传正面认证材料
     * 
     * @param filePath
     */
    private void uploadFrontImage(String filePath) {
        // The dialog is closed by the failure and error callbacks or later by submitMaterial's
        // finish handler.
        showLoadingDialog();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The form fields sent with the file: the session token, a fixed file name and an upload
        // category.
        params.add(new BasicNameValuePair("_t", CytavoApp.token));
        params.add(new BasicNameValuePair("fileName", "upload.jpg"));
        params.add(new BasicNameValuePair("type", "micro_blog"));

        NetworkManager.getInstance(mContext).uploadFile(ApiUrls.UPLOAD_IMAGE, params, filePath,
                new ResponseListener() {

                    @Override
                    public void onStart2() {

                    }

                    @Override
                    public void onResult2(final String result) {
                        try {
                            // Success requires a parsed response with code 0; anything else clears
                            // the flag and shows a failure toast.
                            UploadAvatarBean resp = JsonUtil.parseUploadAvatar(result);

                            if (resp == null || resp.getCode() != 0) {
                                frontUploaded = false;

                                // UI changes are posted with runOnUiThread so they run on the main
                                // thread whatever thread delivers this callback.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        closeLoadingDialog();
                                        ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                                    }
                                });
                                return;
                            }

                            frontUrl = resp.getLocalUrl();
                            frontUploaded = true;

                            // Front finished first in a two-image submit: backUploaded is still
                            // false, so nothing is sent yet and the back callback submits both.
                            // Front finished second: backUploaded is true and this call submits.
                            if (uploadCount == 1) {
                                submitMaterial(frontUrl, null);
                            } else {
                                if (uploadCount == 2) {
                                	if (backUploaded) {
                                		submitMaterial(frontUrl, backUrl);
                                	}
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    }

                    @Override
                    public void onWait() {
                        // onWait, onError2 and onComplete each clear the flag, so a later success
                        // from the other upload will not submit this half.
                        frontUploaded = false;
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        frontUploaded = false;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                                ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        frontUploaded = false;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                                // This handler shows the network error text, unlike onError2,
                                // which shows the upload failure text.
                                ToastFactory.showToast(mContext, getString(R.string.network_error));
                            }
                        });
                    }
                });
    }

    /**
     * 上传反面认证材料
     * 
     * @param filePath
     */
    private void uploadBackImage(String filePath) {
        showLoadingDialog();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("_t", CytavoApp.token));
        // Same request shape as the front upload, apart from the file name sent.
        params.add(new BasicNameValuePair("fileName", "head.jpg"));
        params.add(new BasicNameValuePair("type", "micro_blog"));

        NetworkManager.getInstance(mContext).uploadFile(ApiUrls.UPLOAD_IMAGE, params, filePath,
                new ResponseListener() {

                    @Override
                    public void onStart2() {

                    }

                    @Override
                    public void onResult2(final String result) {
                        try {
                            UploadAvatarBean resp = JsonUtil.parseUploadAvatar(result);

                            if (resp == null || resp.getCode() != 0) {
                                backUploaded = false;

                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        closeLoadingDialog();
                                        ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                                    }
                                });
                                return;
                            }

                            backUrl = resp.getLocalUrl();
                            backUploaded = true;

                            // uploadCount 1 combined with a back upload sends only the back URL,
                            // with null for the front.
                            if (uploadCount == 1) {
                                submitMaterial(null, backUrl);
                            } else {
                                if (uploadCount == 2) {
                                    // The mirror of the front callback: submits only when the
                                    // front upload has already succeeded.
                                    if (frontUploaded) {
                                    	submitMaterial(frontUrl, backUrl);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }
                    }

                    @Override
                    public void onWait() {
                        backUploaded = false;
                    }

                    @Override
                    public void onError2(NetworkException e) {
                        backUploaded = false;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                                ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        backUploaded = false;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                closeLoadingDialog();
                                ToastFactory.showToast(mContext, getString(R.string.network_error));
                            }
                        });
                    }
                });
    }

    /**
     * submit uploaded result
     * 
     * @param frontUrl
     * @param backUrl
     */
    private void submitMaterial(String frontUrl, String backUrl) {
        // The dialog shown here is closed in onFinish once the request ends.
        showLoadingDialog();

        UploadMaterialRequestBean request = new UploadMaterialRequestBean();
        request.licenseFront = frontUrl;
        request.licenseBack = backUrl;
        // The material type selects on the server which kind of material the two URLs describe.
        request.authType = materialType;

        AuthApi.uploadMaterial(mContext, request, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {

                handleUploadResponse((UploadMaterialResponseBean) data);
            }

            public void handleUploadResponse(UploadMaterialResponseBean resp) {
                if (resp == null) {
                    return;
                }

                if (resp.code == 0) {
                    // Cleared before leaving so no stray upload callback sees both flags as true.
                    frontUploaded = false;
                    backUploaded = false;

                    ToastFactory.showToast(mContext, "上传成功");

                    // On success the user moves to the processing screen, and this screen finishes
                    // so back does not return to it.
                    Intent intent = new Intent(mContext, AuthorizeProcessingActivity.class);
                    startActivity(intent);
                    finish();
                } else if (resp.code == 1) {
                    if (resp.data != null) {
                        if (resp.data.code != 1) {
                            ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                        } else {
                            ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                        }
                    } else {
                        ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                    }
                }

            }

            @Override
            public void onNoNet() {
                ToastFactory.showToast(mContext, getString(R.string.network_error));
            }

            @Override
            public void onFailed(String message) {
                ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));

            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed pickers change nothing, and the base class still receives the
        // result.
        if (resultCode == RESULT_OK) {

            try {

                if (requestCode == REQUEST_CODE_CAMERA) { // camera
                    // A null currentImageView, after cancel or delete, means no slot is waiting,
                    // so the result is dropped.
                    if (cameraImageUri != null && currentImageView != null) {

                        // The image is first copied to the slot's fixed path, which is what the
                        // upload later reads. The preview is then decoded from the source URI.
                        applyImageUri(cameraImageUri);

                        Bitmap image = ImageUtil.getBitmap(mContext, cameraImageUri);
                        if (image != null) {
                            currentImageView.setImageBitmap(image);
                            ((View) currentImageView.getTag()).setVisibility(View.VISIBLE);
                        }
                    }
                } else if (requestCode == REQUEST_CODE_GALLERY) { // gallery
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null && currentImageView != null) {
                            applyImageUri(uri);

                            Bitmap image = ImageUtil.getBitmap(mContext, uri);

                            if (image != null) {
                                currentImageView.setImageBitmap(image);
                                ((View) currentImageView.getTag()).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Recomputed after each result so the button reflects newly set paths.
                updateSubmitState();
            } catch (Exception e) {
                // Errors from copying or decoding are only printed; the slot may then have a path
                // set with no preview shown.
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 主要用于根据不同情况对uri进行处理
     * 
     * @param uri
     */
    private void applyImageUri(Uri uri) {
        // Maps the material type and the active slot to the fixed destination file and records it
        // as the front or back path. Types outside 2, 7 and 8 store nothing, so submit stays
        // disabled.
        switch (materialType) {
            case 2:
                if (currentImageView == image01View) {
                    licenseFrontPath = BUSINESS_LICENSE_01_PATH;
                    ImageUtil.saveImage(mContext, uri, licenseFrontPath);
                } else if (currentImageView == image02View) {
                    licenseBackPath = BUSINESS_LICENSE_02_PATH;
                    ImageUtil.saveImage(mContext, uri, licenseBackPath);
                    // For type 2 the second slot's note text is hidden once an image occupies that
                    // slot; deleting the image shows it again.
                    add02Text.setVisibility(View.INVISIBLE);
                }
                break;
            case 7:
                if (currentImageView == image01View) {
                    licenseFrontPath = BUSINESS_VISIT_CARD_01_PATH;
                    ImageUtil.saveImage(mContext, uri, licenseFrontPath);
                } else if (currentImageView == image02View) {
                    licenseBackPath = BUSINESS_VISIT_CARD_02_PATH;
                    ImageUtil.saveImage(mContext, uri, licenseBackPath);
                }
                break;
            case 8:
                if (currentImageView == image01View) {
                    licenseFrontPath = BUSINESS_WORK_CARD_PATH;
                    // Type 8 has no second slot, so a result for image02View is not stored.
                    ImageUtil.saveImage(mContext, uri, licenseFrontPath);
                }
                break;
        }
    }

    /**
     * to show exit confirm dialog
     */
    private void showExitConfirmDialog() {
        try {
            // Failures while building or showing the dialog are logged instead of propagated.
            final CustomDialog dialog = new CustomDialog(mContext);

            dialog.setTitle("资料未保存，确认返回吗？");

            dialog.setPositiveButton("确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Confirming leaves without submitting; the saved files stay on disk.
                    finish();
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
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * to show delete image dialog
     */
    private void showDeleteImageDialog(final View targetView) {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);

            dialog.setTitle("您确认要删除这张照片吗？");

            dialog.setPositiveButton("删除", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    // The clicked close icon identifies the slot to reset. The slot's picture
                    // returns to the placeholder, and its path, URL and uploaded flag are cleared
                    // so a later submit cannot reuse them.
                    if (targetView == close01View) {
                        // Clearing the current slot means a late picker result is dropped rather
                        // than filling the slot just emptied.
                        currentImageView = null;

                        close01View.setVisibility(View.INVISIBLE);
                        image01View.setImageResource(R.drawable.icon_jiahao);

                        licenseFrontPath = null;
                        frontUrl = null;
                        frontUploaded = false;

                        // Recomputed so that removing a required image disables submit again.
                        updateSubmitState();
                    } else if (targetView == close02View){
                        currentImageView = null;

                        close02View.setVisibility(View.INVISIBLE);
                        image02View.setImageResource(R.drawable.icon_jiahao);

                        licenseBackPath = null;
                        backUrl = null;
                        backUploaded = false;

                        add02Text.setVisibility(View.VISIBLE);

                        updateSubmitState();
                    }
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
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onBackPressed() {

        // A visible close icon means at least one slot holds an image, so the user is asked before
        // leaving; otherwise back behaves normally.
        if (close01View.isShown() || close02View.isShown()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only delegates to the base class; no upload or dialog is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
