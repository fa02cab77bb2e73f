/*
 * Builds an error-report request. HttpErrorBean records one failed HTTP call: network type, status
 * codes, URL, message, option and time. setContent serialises one or more of these beans into the
 * JSON array string held in content, next to the device and session fields inherited from BaseReq.
 * Callers fill each HttpErrorBean, for example through setTime and setNetWork, before passing it
 * to setContent. Later edits to a bean are not reflected in content until setContent runs again.
 */
package com.cytavo.official.chat.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytavo.official.chat.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SendHttpErrorBean extends BaseReq {
    /*
     * 设备号（_deviceNumber）
     * token（_t）
     * 网络类型：wifi、mobileNetWork（路由名称）、空
     * Api接口地址
     * httpState+serverState
     * 出错时间
     * [{
     *     "networkStatus":"",
     *     "httpStateCode":"",
     *     "apiUrl":"",
     *     "serverStateCode":"",
     *     "time":""
     * }]
     */
    public String content;

    /**
     * Wraps the single bean in a one-element list, so content is always a JSON array, the same
     * shape the list overload produces.
     */
    public void setContent(HttpErrorBean bean) {
        ArrayList<HttpErrorBean> list = new ArrayList<HttpErrorBean>();
        list.add(bean);
        content = JsonUtils.getGson().toJson(list);
    }

    public void setContent(ArrayList<HttpErrorBean> list) {
        // A null list is replaced by an empty one, so content becomes the empty JSON array rather
        // than Gson's output for null.
        if (list ==null)
            list =  new ArrayList<HttpErrorBean>();
        content = JsonUtils.getGson().toJson(list);
    }

    public static class HttpErrorBean {
        public String networkStatus;
        public String httpStateCode;
        public String serverStateCode;
        public String apiUrl;
        public String time;
        public String httpErrorMessage;
        public String option;

        public void setTime() {
            Date date = new Date(); //获取当前日期对象
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
            // applyPattern replaces the locale's default pattern, so time always reads as
            // year-month-day hours:minutes:seconds in the default time zone.
            simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(date);
        }

        public void setNetWork(Context context) {
            String netType = "";
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, networkStatus is set to empty. A type other than wifi or
            // mobile also stays empty, because neither branch below assigns it.
            if (networkInfo == null) {
                netType = "";
            } else {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // On mobile, the network's extra info, lowercased, becomes the label. When
                    // that info is null or empty, the fixed label mobileNetWork is used instead.
                    String extraInfo = networkInfo.getExtraInfo();
                    if (extraInfo != null && !"".equals(extraInfo))
                        netType = extraInfo.toLowerCase(Locale.getDefault());
                    else
                        netType = "mobileNetWork";
                }
            }
            this.networkStatus = netType;
        }
    }
}
