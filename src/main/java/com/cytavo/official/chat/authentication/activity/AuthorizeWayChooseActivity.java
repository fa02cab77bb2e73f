/*
 * Lets the user pick how to prove their employment and routes the chosen material to
 * MaterialUploadActivity. Which of the four options appear depends on the VerifyType held by
 * AuthorizeStatus. Tapping license, business card or work card records materialType and shows an
 * overlay panel with a sample image and camera, gallery and cancel actions; the email and
 * company-change entries open their own screens. The camera or gallery result comes back in
 * onActivityResult, which forwards materialType and the image to MaterialUploadActivity.
 * cameraImageUri and materialType are saved and restored because the activity can be recreated
 * while the external app is in front.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.bean.AuthorizeStatus;
import com.cytavo.official.chat.authentication.bean.response.PreChooseTypeResponseBean;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.IOException;

/**
 * 选择认证方式，根据预认证接口返回确定选项数目
 *
 */
public class AuthorizeWayChooseActivity extends BaseCustomTitleActivity {

    /**
     * Material type codes sent as intent_key_material_type to MaterialUploadActivity; NO_TYPE is
     * the value before any option has been tapped.
     */
    public static final int LICENSE_TYPE = 2;
    public static final int VISIT_CARD_TYPE = 7;
    public static final int WORK_CARD_TYPE = 8;
    public static final int NO_TYPE = 0;

    private View licenseLayout;
    private View visitCardLayout;
    private View workCardLayout;
    private View emailLayout;
    // 此处是变更公司信息
    private View setCompanyView;
    /**
     * Overlay panel shared by the three material options; only its sample image changes per
     * option.
     */
    private View businessLicenseLayout;
    private ImageView licenseImage;
    private TextView cameraText;
    private TextView galleryText;
    private TextView cancelText;

    // 调用系统相机的请求码
    public final static int CAMERA_REQUEST_CODE = 1;
    // 调用图库的请求码
    public final static int PICK_REQUEST_CODE = 0;

    /**
     * This is set in openCamera and read back when the camera result returns. It is kept in the
     * saved instance state.
     */
    private Uri cameraImageUri;

    /**
     * Set by the option clicks before the panel opens and read in onActivityResult. It is 0
     * (NO_TYPE) until a choice is made.
     */
    private int materialType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.djb_activity_authorrize_way_choose, "选择认证方式");

        // Restores what onSaveInstanceState wrote, so a camera result returning to a recreated
        // activity still finds the output URI and the chosen type. The key names must match those
        // used there.
        if (savedInstanceState != null) {
            cameraImageUri = (Uri) savedInstanceState.getParcelable("state_camera_image_uri");
            materialType = savedInstanceState.getInt("state_material_type", NO_TYPE);
        }

        initViews();
        setListeners();
    }

    private void initViews() {
        licenseLayout = findViewById(R.id.ll_license);
        visitCardLayout = findViewById(R.id.ll_visit_card);
        workCardLayout = findViewById(R.id.ll_work_card);
        emailLayout = findViewById(R.id.ll_email);
        setCompanyView = findViewById(R.id.tv_set_company);

        businessLicenseLayout = findViewById(R.id.layout_business_license);
        licenseImage = (ImageView) businessLicenseLayout.findViewById(R.id.iv_image);
        cameraText = (TextView) businessLicenseLayout.findViewById(R.id.tv_camera);
        galleryText = (TextView) businessLicenseLayout.findViewById(R.id.tv_gallery);
        cancelText = (TextView) businessLicenseLayout.findViewById(R.id.tv_cancel);

        // Each option is shown when its flag is positive, for example isShowCard 1 shows the card
        // row and 0 hides it. With no VerifyType held, none of the four options is offered.
        PreChooseTypeResponseBean.VerifyType verifyType = AuthorizeStatus.getVerifyType();
        if (verifyType != null) {
            licenseLayout.setVisibility(verifyType.isShowLicense > 0 ? View.VISIBLE : View.GONE);
            visitCardLayout.setVisibility(verifyType.isShowCard > 0 ? View.VISIBLE : View.GONE);
            workCardLayout.setVisibility(verifyType.isShowWorkCard > 0 ? View.VISIBLE : View.GONE);
            emailLayout.setVisibility(verifyType.isShowEmail > 0 ? View.VISIBLE : View.GONE);
        } else {
            licenseLayout.setVisibility(View.GONE);
            visitCardLayout.setVisibility(View.GONE);
            workCardLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {

        licenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the choice before showing the panel, so the later camera or gallery
                // result carries the matching type.
                materialType = LICENSE_TYPE;
                licenseImage.setImageResource(R.drawable.bg_business_license);
                businessLicenseLayout.setVisibility(View.VISIBLE);
            }
        });

        visitCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialType = VISIT_CARD_TYPE;
                licenseImage.setImageResource(R.drawable.bg_business_card);
                businessLicenseLayout.setVisibility(View.VISIBLE);
            }
        });

        workCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialType = WORK_CARD_TYPE;
                licenseImage.setImageResource(R.drawable.bg_work_card);
                businessLicenseLayout.setVisibility(View.VISIBLE);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuthenticatedByEmailActivity.class);
                startActivity(intent);
            }
        });

        setCompanyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeCompanyNameActivity.class);
                startActivity(intent);
            }
        });

        // Setting a listener, even a null one, makes the panel clickable, so taps on its
        // background are consumed instead of passing to views behind it.
        businessLicenseLayout.setOnClickListener(null);

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden right after the camera is launched; materialType stays set
                // for the result.
                openCamera();
                businessLicenseLayout.setVisibility(View.GONE);
            }

        });

        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                businessLicenseLayout.setVisibility(View.GONE);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessLicenseLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 相机按钮
     */
    private void openCamera() {
        // Only proceeds when external storage is mounted; otherwise a toast is shown and no camera
        // is launched.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Every capture writes to the same fixed file, so each new photo replaces the previous
            // one.
            String path = AppConstants.IMAGE_DIR + "/material_temp.jpg";
            File imageFile = new File(path);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            if (!imageFile.exists()) {
                // A failure to create the file is only logged; the camera intent is still sent
                // with this URI.
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Kept in a field because the camera writes the image into this file rather than
            // returning it in the result intent.
            cameraImageUri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);

        } else {
            ToastFactory.getToast(getApplicationContext(), getString(R.string.SDCard_not_exist)).show();
        }
    }

    /**
     * 图库按钮
     */
    private void openGallery() {
        Intent intent = null;
        intent = new Intent();
        // 调用系统图库
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Extras for the picker: skip face detection and do not return bitmap data, so the result
        // carries only a URI.
        intent.putExtra("noFaceDetection", true);// 去除人脸识别
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PICK_REQUEST_CODE);

    }

    public String getImagePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        try {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if ("file".equals(scheme)) {
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                String[] proj = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri, proj, null, null,
                        null);

                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        // getColumnIndex returns -1 when the provider has no DATA column, leaving
                        // path null.
                        if (column_index > -1) {
                            path = cursor.getString(column_index);
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but super is still called for every result.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    // 跳转到材料上传页
                    Intent i = new Intent(mContext, MaterialUploadActivity.class);
                    i.putExtra("intent_key_material_type", materialType);
                    i.putExtra("intent_key_request_code", CAMERA_REQUEST_CODE);
                    i.putExtra("intent_key_camera_image_uri", cameraImageUri);
                    startActivity(i);
                } else if (requestCode == PICK_REQUEST_CODE) {
                    if (data == null) {
                        return;
                    }
                    Uri selectFileUri = data.getData();
                    if (null != selectFileUri) {
                        // The path is resolved only as a check. If none can be found, a toast is
                        // shown and nothing is forwarded.
                        String fileName = getImagePath(selectFileUri);
                        if (!TextUtil.isEmpty(fileName)) {
                            // Re-targets the picker's returned intent, so its data URI travels to
                            // MaterialUploadActivity along with the type and the request code.
                            data.setClass(mContext, MaterialUploadActivity.class);
                            data.putExtra("intent_key_material_type", materialType);
                            data.putExtra("intent_key_request_code", PICK_REQUEST_CODE);
                            startActivity(data);
                        } else {
                            ToastFactory.showToast(mContext, getString(R.string.user_info_get_local_pic_error));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written so that onCreate can restore both values if the activity is destroyed while the
        // camera or gallery is open.
        outState.putParcelable("state_camera_image_uri", cameraImageUri);
        outState.putInt("state_material_type", materialType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
