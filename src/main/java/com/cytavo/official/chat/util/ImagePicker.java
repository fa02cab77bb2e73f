package com.cytavo.official.chat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cytavo.official.util.ImageUtils;

import java.io.File;

/**
 * 从相册选一张图片，可选裁剪成正方形。页面须把 onActivityResult 转给
 * {@link #onActivityResult}，选中（或裁剪完成）后回调 {@link ImagePickerCallback}。
 */
public class ImagePicker {

    public interface ImagePickerCallback {
        /**
         * @param uri  图片的 Uri
         * @param path 图片的本地路径，取不到时为 null
         */
        void onImagePicked(Uri uri, String path);
    }

    static final int REQUEST_PICK = 0x7A01;
    static final int REQUEST_CROP = 0x7A02;
    private static final int CROP_SIZE = 400;

    private final Activity activity;
    private boolean crop;
    private ImagePickerCallback callback;
    private File cropFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public ImagePicker setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImagePicker setCropEnabled(boolean crop) {
        return setCrop(crop);
    }

    public ImagePicker crop(boolean crop) {
        return setCrop(crop);
    }

    public ImagePicker pickImage(boolean crop) {
        return setCrop(crop);
    }

    /** 打开相册 */
    public void pick(ImagePickerCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(ImageUtils.createPickImageIntent(), REQUEST_PICK);
    }

    public void start(ImagePickerCallback callback) {
        pick(callback);
    }

    public void setCallback(ImagePickerCallback callback) {
        pick(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = ImageUtils.resolveImagePath(activity, null, data);
            if (!crop || !startCrop(uri)) {
                callback.onImagePicked(uri, path);
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null && cropFile.exists()) {
            callback.onImagePicked(Uri.fromFile(cropFile), cropFile.getAbsolutePath());
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** 交给系统裁剪，没有裁剪程序时返回 false */
    private boolean startCrop(Uri uri) {
        cropFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
