/*
 * Turns a location into lists of nearby subway and bus stations and sends them through the
 * application's request queue. A start command reads the Latitude and Longitude extras, then runs
 * two chained Baidu nearby searches on one PoiSearch: subway stations within 1000 m, and then,
 * from that search's result listener, bus stops within 800 m. Each non-empty result list becomes a
 * BaiduStation JSON string stored in translationBean. The bus listener then adds the coordinates,
 * sends translationBean to ApiUrls.LBS_TRANSLATION and stops the service. poiSearch,
 * translationBean, latitude and longitude are shared by both stages.
 */
package com.cytavo.official.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BaiduStation;
import com.cytavo.official.bean.LbsTranslationBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class LbsIntentServiceTranslation extends Service {


    // 搜索相关
    private PoiSearch poiSearch = null;

    /**
     * 地铁、公交检索结果
     */
    private LbsTranslationBean translationBean = new LbsTranslationBean();


    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    private List<LbsTranslationBean> translations;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Without extras no search runs; stopSelf is only reached from the bus listener, so the
        // service then stays started.
        if (intent != null && intent.getExtras() != null) {
            // getDouble yields 0.0 for a missing key.
            latitude = intent.getExtras().getDouble("Latitude");
            longitude = intent.getExtras().getDouble("Longitude");
            // A repeated start destroys the earlier search object before creating the one that
            // both new stages will use.
            if (poiSearch != null) {
                poiSearch.destroy();
            }
            poiSearch = PoiSearch.newInstance();
            translationBean = new LbsTranslationBean();

            PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
            poiNearbySearchOption.keyword("地铁");
            poiNearbySearchOption.location(new LatLng(latitude, longitude));
            // The subway search covers 1000 m, wider than the 800 m bus search.
            poiNearbySearchOption.radius(1000);   // 检索半径，单位是米
            poiSearch.searchNearby(poiNearbySearchOption);// 发起附近检索请求

            // searchBusStops later replaces this listener on the same object, so this one only
            // handles the subway reply.
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    // With no result or RESULT_NOT_FOUND, the chain goes straight to the bus
                    // search and subWayXmlResponseStr stays unset. A result whose POI list is null
                    // or empty also goes on to the bus search without subway JSON.
                    if (result == null
                            || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        searchBusStops();
                    } else {
                        List<PoiInfo> list = result.getAllPoi();
                        if (list != null && !list.isEmpty()) {


                            BaiduStation baiduStation = new BaiduStation();
                            baiduStation.stations = new ArrayList<BaiduStation.BaiduStationChild>();

                            for (PoiInfo poiInfo : list) {
                                BaiduStation.BaiduStationChild children = baiduStation.new BaiduStationChild();
                                if (!TextUtils.isEmpty(poiInfo.address)) {
                                    // The address is treated as a semicolon-separated list of line
                                    // names: "A;B" gives ["A", "B"]; an empty or null address
                                    // leaves lines unassigned.
                                    String[] linias = poiInfo.address.split(";");
                                    ArrayList<String> linList = new ArrayList<String>();
                                    for (String lineName : linias) {
                                        linList.add(lineName);
                                    }
                                    children.lines = linList;
                                }

                                BaiduStation.Point point = baiduStation.new Point();
                                point.lat = poiInfo.location.latitude;
                                point.lng = poiInfo.location.longitude;

                                children.Point = point;
                                children.stationName = poiInfo.name;
                                baiduStation.stations.add(children);
                            }


                            translationBean.subWayXmlResponseStr = JsonUtil.getGson().toJson(baiduStation);
                        }
                        // The bus stage runs after every subway reply, whether or not stations
                        // were found, so the request is sent either way.
                        searchBusStops();
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult arg0) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Second stage: issues the 800 m bus search on the current poiSearch and installs the listener
     * that finishes the chain. It assumes onStartCommand has already created poiSearch.
     */
    private void searchBusStops() {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.keyword("公交");
        poiNearbySearchOption.location(new LatLng(latitude, longitude));
        poiNearbySearchOption.radius(800);   // 检索半径，单位是米
        poiSearch.searchNearby(poiNearbySearchOption);// 发起附近检索请求

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // With no bus result the request still goes out, carrying the coordinates and any
                // subway JSON.
                if (result == null
                        || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    translationBean.lat = latitude;
                    translationBean.lng = longitude;
                    // The request goes out with showToast false; in the sendRequest call, this
                    // refers to the anonymous listener, not the service.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.showToast = false;
                    ((CytavoApp) getApplication()).requestQueue.sendRequest(ApiUrls.LBS_TRANSLATION, translationBean, BaseResponse.class, this, requestOptions);
                    // The service stops right after handing the request to the queue and does not
                    // wait for a reply.
                    stopSelf();
                } else {
                    // Any other outcome, including an error code other than RESULT_NOT_FOUND,
                    // reaches this branch; a null or empty list leaves busXmlResponseStr unset.
                    List<PoiInfo> list = result.getAllPoi();
                    if (list != null && !list.isEmpty()) {


                        BaiduStation baiduStation = new BaiduStation();
                        baiduStation.stations = new ArrayList<BaiduStation.BaiduStationChild>();

                        for (PoiInfo poiInfo : list) {
                            BaiduStation.BaiduStationChild children = baiduStation.new BaiduStationChild();
                            if (!TextUtils.isEmpty(poiInfo.address)) {
                                String[] linias = poiInfo.address.split(";");
                                ArrayList<String> linList = new ArrayList<String>();
                                for (String lineName : linias) {
                                    linList.add(lineName);
                                }
                                children.lines = linList;
                            }

                            BaiduStation.Point point = baiduStation.new Point();
                            point.lat = poiInfo.location.latitude;
                            point.lng = poiInfo.location.longitude;

                            children.Point = point;
                            children.stationName = poiInfo.name;

                            baiduStation.stations.add(children);
                        }


                        translationBean.busXmlResponseStr = JsonUtil.getGson().toJson(baiduStation);
                    }
                    // The coordinates are copied into the bean right before sending, so they come
                    // from the latest start command.
                    translationBean.lat = latitude;
                    translationBean.lng = longitude;
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.showToast = false;
                    ((CytavoApp) getApplication()).requestQueue.sendRequest(ApiUrls.LBS_TRANSLATION, translationBean, BaseResponse.class, this, requestOptions);
                    stopSelf();
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult arg0) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service works only when it is started.
        return null;
    }

}
