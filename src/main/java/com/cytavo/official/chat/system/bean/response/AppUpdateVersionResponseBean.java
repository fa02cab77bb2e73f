/*
 * Response shape for requestAppUpdate: BaseResponse fields plus a nested data object holding the
 * download URL, the version string and the change notes.
 */
package com.cytavo.official.chat.system.bean.response;

import com.cytavo.official.http.BaseResponse;

public class AppUpdateVersionResponseBean extends BaseResponse {
    public Data data;

    public class Data {

        public String downloadUrl;// app的下载链接
        public String version;//app的最新版本号
        public String whatsNew;//升级遍及的说明
    }
}
