/*
 * Lets the recruiter pick a licence photo, which is shown and uploaded at once, and type the
 * company name. A successful upload stores the picture address in licenseUrl, and the next button
 * sends that address with the name to the licence check. licenseUrl is the state shared between
 * the upload callback and checkLicence, which refuses to go on while it is empty. Activity results
 * are handed to the image picker, which delivers the chosen picture to the callback given in pick.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.bean.response.LicenceCheckResp;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传营业执照: the company row of the recruiter's details and the re-upload of a refused company
 * open it. The licence photo is uploaded and checked with the company's full name on it; a company
 * the server knows goes on to CorpConfirmActivity, a new one to CorpCreateActivity.
 */
public class LicenseUploadActivity extends BaseTitleActivity {

    private ImageView mIvLicense;
    private EditText mEdtCorpName;
    /**
     * Created with the activity so that pick and onActivityResult reach the same picker.
     */
    private ImagePicker imagePicker = new ImagePicker(this);
    /**
     * Address of the last successful upload. A later failed upload leaves it unchanged, so an
     * earlier picture may still be the one that gets checked.
     */
    private String licenseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_license_upload);
        titleView.initWhiteTitle(this, "上传营业执照");
        mIvLicense = (ImageView) findViewById(R.id.iv_license);
        mEdtCorpName = (EditText) findViewById(R.id.edt_license_corp_name);
        mIvLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pick(new ImagePicker.ImagePickerCallback() {
                    @Override
                    public void onImagePicked(Uri imageUri, String path) {
                        // The preview shows the picked picture before the upload finishes, and it
                        // keeps showing it if the upload fails.
                        mIvLicense.setImageURI(imageUri);
                        uploadLicense(path);
                    }
                });
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLicence();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets each result first, before the base class.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadLicense(String filePath) {
        Map<String, String> params = new HashMap<>();
        // The user token goes as _t with the form fields. The file part is named file and is
        // always sent as license.jpg, whatever the picked file is called.
        params.put("_t", CytavoApp.userToken);
        params.put("fileName", "license.jpg");
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(filePath));
        RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_IMAGE, fileMap, params,
                UploadAvatarBean.class, null, mContext, new HttpCallback<UploadAvatarBean>() {
                    @Override
                    public void onSuccess(UploadAvatarBean response) {
                        // Only a reply with code 0 sets the address. Any other code leaves it as
                        // it was and shows no message.
                        if (null != response && response.code == 0) {
                            licenseUrl = response.getLocalUrl();
                        }
                    }

                    @Override
                    public void onFailed(String failedMsg) {
                        ToastFactory.showToast(mContext, getString(R.string.image_upload_failed));
                    }
                });
    }

    private void checkLicence() {
        // Trimmed so that a name of only spaces counts as empty.
        final String corpName = mEdtCorpName.getText().toString().trim();
        // Both the uploaded picture and the name are needed. A picture whose upload has not
        // returned yet still fails this test.
        if (TextUtil.isEmpty(licenseUrl) || TextUtil.isEmpty(corpName)) {
            Toast.makeText(mContext, "请检查信息是否填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        AuthApi.checkLicence(licenseUrl, corpName, new ResponseCallback<LicenceCheckResp>() {
            @Override
            public void onStart() {
                // The loading dialog opened here is closed in onFinish.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(LicenceCheckResp response) {
                super.onSuccess(response);
                if (response == null || response.getData() == null) {
                    return;
                }
                Intent intent;
                // corpStatus 1: the company is known, its details are confirmed; else it is created.
                if (response.getData().getCorpStatus() == 1) {
                    intent = new Intent(mContext, CorpConfirmActivity.class);
                    // A known company passes the whole check result on for confirmation.
                    intent.putExtra("intent_licence_check", response.getData());
                } else {
                    intent = new Intent(mContext, CorpCreateActivity.class);
                    // A new company passes on only the typed name for creation.
                    intent.putExtra("intent_aut_corp_name", corpName);
                }
                // This screen is not finished, so Back from either next screen returns to it with
                // its picture and name.
                startActivity(intent);
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }
}
