package com.cytavo.official.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 下载安装包：交给系统下载管理器，通知栏显示标题、说明与下载进度。
 */
public class DownloadProgressDialog {

    private final Context context;
    private String title = "";
    private String content = "";

    public DownloadProgressDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    /** @return 下载任务的编号 */
    public long startDownload(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(content);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment() == null ? "update.apk" : Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
