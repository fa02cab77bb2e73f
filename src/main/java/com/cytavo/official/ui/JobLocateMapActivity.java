/*
 * Shows one job location on a Baidu map and offers driving directions to it. onCreate reads the
 * latitude, longitude, address and city from the intent and initializes the map SDK. It then
 * centres the map on the point at zoom 15 with a pin marker and wires the title bar's define
 * button to navigation. Navigation goes to the Baidu Map app through an intent URI when that app
 * is installed, otherwise to the Baidu web direction page in a browser; both start from the
 * app-wide last known location. The activity passes its resume, pause and destroy on to the map
 * view.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;

import java.net.URISyntaxException;

public class JobLocateMapActivity extends BaseCustomTitleActivity {

    /**
     * Intent extra keys the caller uses to pass the destination.
     */
    public static final String keyLat = "key_lat";
    public static final String keyLon = "key_lon";
    public static final String keyAddr = "key_addr";
    public static final String keyCityName = "key_cityname";

    private BaiduMap baiduMap;
    MapView mapView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give 0 for both coordinates, which would centre the map at latitude 0,
        // longitude 0.
        final Double lat = getIntent().getDoubleExtra(keyLat, 0);
        final Double lon = getIntent().getDoubleExtra(keyLon, 0);
        final String addr = getIntent().getStringExtra(keyAddr);
        final String cityName = getIntent().getStringExtra(keyCityName);

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        // The SDK is initialized above, before this layout holding the MapView is inflated.
        setContentView(R.layout.layout_map, "位置");
        addDefine.setVisibility(View.VISIBLE);

        addDefine.setText("导航");
        addDefine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The origin comes from the app-wide last known location. Values are joined into
                // the URL after encoding.
                String strInfo = "origin=latlng:" + CytavoApp.myLatitude + ","
                        + CytavoApp.myLongitude + "|name:" + Uri.encode(CytavoApp.myAddress);

                // 终点
                String strDest = "destination=latlng:" + String.valueOf(lat)
                        + "," + String.valueOf(lon) + "|name:" + Uri.encode(addr);

                // Both ends use cityName as their region and travel mode is driving; the part
                // after # tells Intent.getIntent the scheme and the target package.
                String intentUrl = "intent://map/direction?"
                        + strInfo
                        + "&" + strDest + "&mode=driving" + "&origin_region="
                        + Uri.encode(cityName) + "&destination_region=" + Uri.encode(cityName)
                        + "&src=com.cytavo.official|大街#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                Intent intent = null;
                try {
                    intent = Intent.getIntent(intentUrl);
                } catch (URISyntaxException e) {
                }

                // The Baidu Map app is used only when its package is installed and the
                // intent parsed; otherwise directions open in a browser.
                if (isAppInstalled("com.baidu.BaiduMap") && intent != null) {
                    startActivity(intent); // 启动调用
                } else {
                    // The web fallback carries the same origin, destination and regions, and adds
                    // output=html so that the result is a browser page.
                    String webUrl = "http://api.map.baidu.com/direction?"
                            + strInfo
                            + "&"
                            + strDest
                            + "&mode=driving&"
                            + "origin_region=" + Uri.encode(cityName) + "&destination_region="
                            + Uri.encode(cityName)
                            + "&output=html&src=com.cytavo.official|大街";
                    Uri uri = Uri.parse(webUrl);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent); // 启动浏览器
                }
            }
        });

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        LatLng point = new LatLng(lat, lon);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.pin);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // The map is centred on the job at zoom level 15 before the pin is added.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(15).build());
        baiduMap.setMapStatus(u);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    private boolean isAppInstalled(String packageName) {
        // Returns true only if the package manager knows <packageName>.
        try {
            // Flags 0 asks for basic package info only; the result itself is unused, and only
            // whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
