/*
 * Builds on the face liveness screen. When the check completes successfully, it decodes the best
 * captured image from base64, writes it as a JPEG temp file, and uploads it as a multipart
 * request. If the server returns code 0, it hands back the uploaded URL as the "url" extra with
 * RESULT_OK and finishes. Timeout statuses show a toast, and any other status is left to the
 * superclass. The temp file is deleted in the request's no-network and finish callbacks.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.UploadAvatarResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FaceCameraActivity extends FaceLivenessActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // The superclass handles the status first. Upload starts only when the status is OK and
        // the inherited mIsCompletion flag is also set.
        super.onLivenessCompletion(status, message, base64ImageMap);
        // 检测成功
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            Toast.makeText(this, "检测成功", Toast.LENGTH_SHORT).show();
            // An empty path comes back if writing the file throws. uploadImage is called either
            // way.
            String imgPath = saveBestImageToFile(base64ImageMap);
            uploadImage(imgPath);
            Log.d("devlog", "onLivenessCompletion(34): "+imgPath);
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            Toast.makeText(this, "采集超时", Toast.LENGTH_SHORT).show();
        }
    }

    private String saveBestImageToFile(HashMap<String, String> imgMap) {
        // Only the image stored under the "bestImage0" key is used.
        Bitmap bitmap = decodeBase64Bitmap(imgMap.get("bestImage0"));
        try {
            // The file goes to the default temp directory with a unique name starting "face" and
            // ending ".jpg".
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality is 80 on the 0 to 100 scale, which trades size against detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Bitmap decodeBase64Bitmap(String base64) {
        byte[] bytes = Base64Utils.decode(base64, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void uploadImage(String filePath) {
        // Form fields sent alongside the file: a fixed upload file name, a type value, and the
        // current user token from CytavoApp.
        Map<String, String> param = new HashMap<String, String>();
        param.put("fileName", "upload.jpg");
        param.put("type", "micro_blog");
        param.put("_t", CytavoApp.userToken);

        Map<String, File> fileParams = new HashMap<>();
        final File imageFile = new File(filePath);
        fileParams.put("file", imageFile);
        RequestOptions mOptions = new RequestOptions();
        // Asks the request layer to show its own toasts for this request.
        mOptions.showToast = true;

        RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_FILE_URL, fileParams, param,
                UploadAvatarResponseBean.class, mOptions, this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        UploadAvatarResponseBean mUploadAvatarBean = (UploadAvatarResponseBean) obj;
                        if (mUploadAvatarBean != null) {
                            // Only a non-null body with code 0 produces a result. Any other code
                            // leaves the screen open with no result set.
                            if (mUploadAvatarBean.code == 0) {
                                Log.d("devlog", "onSuccess(109): "+mUploadAvatarBean.localUrl);
                                Intent intent = new Intent();
                                // The caller reads the uploaded address from the "url" extra.
                                intent.putExtra("url",mUploadAvatarBean.localUrl);
                                FaceCameraActivity.this.setResult(RESULT_OK,intent);
                                FaceCameraActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String failedInfo) {
                        super.onFailed(failedInfo);
                        ToastFactory.showToast(FaceCameraActivity.this, getString(R.string.user_info_upload_error_toast));
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        // The temp file is removed when there is no network. onFinish deletes it
                        // again if it runs, and a repeat delete on a missing file simply returns
                        // false.
                        imageFile.delete();
                        ToastFactory.showToast(FaceCameraActivity.this, getString(R.string.network_null));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Deletes the temp upload file once the request is finished.
                        imageFile.delete();
                    }
                });
    }
    @Override
    public void finish() {
        super.finish();
    }
}
