// Stand-in for the Baidu search SDK's PoiSearch (the Baidu place search cannot be reached here): every search
// is answered, on the main thread after the call returns, with an empty result (RESULT_NOT_FOUND).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerEmpty(option != null && option.location != null);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answerEmpty(option != null && option.city != null && option.keyword != null);
    }

    private boolean answerEmpty(boolean valid) {
        if (destroyed || !valid) return false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // the listener set when the answer arrives receives it, as with the real SDK
                if (destroyed || listener == null) return;
                PoiResult r = new PoiResult();
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                listener.onGetPoiResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
