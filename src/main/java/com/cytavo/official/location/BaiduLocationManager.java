/*
 * Wraps a Baidu LocationClient in a singleton that takes one high-accuracy fix with an address per
 * start. Each fix is copied into static CytavoApp fields and posted on the default EventBus as a
 * BDLocationReceivedEvent. The client is then stopped, so a new fix needs another call to
 * requestLocation or startLocation. The first fix with non-zero coordinates in the
 * "com.cytavo.official.chat" process also starts the LBS service, and that happens at most once.
 */
package com.cytavo.official.location;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.service.LbsIntentServiceTranslation;

import org.greenrobot.eventbus.EventBus;

public class BaiduLocationManager implements BDLocationListener {

    public LocationClient locationClient;
    /**
     * Holds the context from the first getInstance call; contexts passed later are ignored.
     */
    private static BaiduLocationManager instance;
    private Context context;

    private BaiduLocationManager(Context c) {
        this.context = c;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setIsNeedAddress(true);
        // Coordinates are requested in Baidu's bd09ll latitude/longitude system.
        locationOption.setCoorType("bd09ll");
        // Sets a ten-minute repeat interval, but onReceiveLocation stops the client after each
        // result.
        locationOption.setScanSpan(10 * 60 * 1000);

        locationClient.setLocOption(locationOption);

    }

    public void requestLocation() {
        startLocation();
    }

    /**
     * 获取单例对象
     */
    public static BaiduLocationManager getInstance(Context c) {
        if (instance == null) {
            instance = new BaiduLocationManager(c);
        }
        return instance;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        locationClient.start();
    }

    /**
     * 结束定位
     */
    public void stopLocation() {
        locationClient.stop();

    }

    /**
     * 接收百度API反馈的定位信息
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            // A null result stops the client without changing CytavoApp or posting an event.
            stopLocation();
            return;
        }
        // The text fields always take the new values, while a numeric field keeps its old value
        // when its coordinate is 0.
        CytavoApp.longitudeText = String.valueOf(location.getLongitude());
        CytavoApp.latitudeText = String.valueOf(location.getLatitude());
        if (location.getLatitude() != 0) {
            CytavoApp.latitude = location.getLatitude();
        }
        if (location.getLongitude() != 0) {
            CytavoApp.longitude = location.getLongitude();
        }
        // The LBS service is started at most once per manager, only in the
        // "com.cytavo.official.chat" process and only with non-zero coordinates.
        if (!lbsServiceStarted) {
            String processName = getCurrentProcessName(context);
            if (!TextUtils.isEmpty(processName) && processName.equals("com.cytavo.official.chat") && location.getLongitude() != 0 && location.getLatitude() != 0) {
                Intent intent = new Intent(context, LbsIntentServiceTranslation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putDouble("Latitude", location.getLatitude());
                bundle.putDouble("Longitude", location.getLongitude());
                intent.putExtras(bundle);
                context.startService(intent);
                lbsServiceStarted = true;
            }
        }
        CytavoApp.street = location.getStreet();
        CytavoApp.city = trimCityName(location.getCity());
        EventBus.getDefault().post(new BDLocationReceivedEvent(location));
        // Stopping here gives each start a single update.
        stopLocation();
    }

    /**
     * Set when the instance is created, before the constructor body runs, although it is declared
     * after the method.
     */
    private boolean lbsServiceStarted = false;

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    public void destroy() {
        locationClient.stop();
        locationClient.unRegisterLocationListener(this);
    }

    /**
     * Matches this process's pid against the running app processes and returns that name, or null
     * when none matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * "北京市" becomes "北京"; a city not ending in 市, such as a prefecture, is kept whole, and a
     * null city yields an empty string.
     */
    private String trimCityName(String curCity) {
        if (curCity != null) {
            if (curCity.endsWith("市")) {
                return curCity.substring(0, curCity.length() - 1);
            }
            return curCity;
        }
        return "";
    }
}
