package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;

import com.cytavo.official.bean.ShareInfo;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 问答的分享：向服务端取分享的标题、文字、图片和链接，取到后弹出分享面板。
 */
public class ShareInfoHelper {

    /** 分享信息的回复 */
    public static class ShareInfoResponse extends BaseResponse {
        public ShareInfo data;
    }

    static final String SHARE_INFO_URL = ApiUrls.BASE_URL + "zd/share/info";

    private final Context context;

    private ShareInfoHelper(Context context) {
        this.context = context;
    }

    /** context 为页面时才能弹出分享面板 */
    public static ShareInfoHelper getInstance(Context context) {
        return new ShareInfoHelper(context);
    }

    public void share(ZDGetShareInfoRequestBean request) {
        RequestOptions options = new RequestOptions();
        options.showToast = false;
        RequestManager.getInstance().postRequest(SHARE_INFO_URL, request, ShareInfoResponse.class, options,
                context, new HttpCallback<ShareInfoResponse>() {
                    @Override
                    public void onSuccess(ShareInfoResponse response) {
                        if (response == null || response.data == null || !(context instanceof Activity)
                                || ((Activity) context).isFinishing()) {
                            return;
                        }
                        ShareInfo info = response.data;
                        ShareDialog dialog = new ShareDialog((Activity) context, ShareDialog.MODE_DEFAULT);
                        dialog.setShareContent(str(info.shareTitle), str(info.text), str(info.shareImg),
                                str(info.url), null);
                        dialog.show();
                    }
                });
    }

    private static String str(Object value) {
        return value == null ? null : value.toString();
    }

    public void getShareInfo(ZDGetShareInfoRequestBean request) {
        share(request);
    }

    public void fetchShareInfo(ZDGetShareInfoRequestBean request) {
        share(request);
    }

    public void requestShareInfo(ZDGetShareInfoRequestBean request) {
        share(request);
    }
}
