// Stand-in for the Baidu search SDK's OnGetSuggestionResultListener (the Baidu SDK cannot run here).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
