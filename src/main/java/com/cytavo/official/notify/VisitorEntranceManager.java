/*
 * Decides whether visitor-facing entries are shown, using a flag record fetched from the server
 * and kept in DataCacheManager. requestVisitorEntrance posts to the visitor-entrance endpoint. On
 * a response with code 0 and non-null data, it saves that record. The apply methods later read the
 * cached record with id 1 and set each view's visibility from its flags. Until a record is cached,
 * the entrance text stays visible while both MiGu layouts are hidden.
 */
package com.cytavo.official.notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ShowVisitorEntranceBean;
import com.cytavo.official.bean.ShowVisitorEntranceResponseBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 管理游客界面各种入口显示的类
 */
public class VisitorEntranceManager {
    private static final String TAG = "ShowVisitorEntranceMana";
    private Context context;
    private DataCacheManager cacheManager;

    private static VisitorEntranceManager instance;

    /**
     * Singleton. The application context of the first caller is kept and later passed to every request.
     */
    public static VisitorEntranceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VisitorEntranceManager(context.getApplicationContext());
        }
        return instance;
    }

    private VisitorEntranceManager(Context context) {
        this.context = context;
        // The cache manager is built from the application context as well, so neither field refers
        // to an activity.
        cacheManager = DataCacheManager.getInstance(context.getApplicationContext());
    }

    public void requestVisitorEntrance() {
        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        // The request body is an empty BaseRequest and toasts are off. Only onSuccess is
        // overridden, so a failed request leaves any cached record in place.
        options.showToast = false;
        RequestManager.getInstance().postRequest(ApiUrls.SHOW_VISITOR_ENTRANCE, request,
                ShowVisitorEntranceResponseBean.class, options, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        saveVisitorEntrance((ShowVisitorEntranceResponseBean) data);
                    }

                    public void saveVisitorEntrance(ShowVisitorEntranceResponseBean data) {
                        if (data == null) {
                            return;
                        }

                        // A non-zero code or missing data leaves the cache untouched, so earlier
                        // flags stay in effect.
                        if (data.code == 0) {
                            ShowVisitorEntranceBean entrance = data.data;
                            if (entrance == null) {
                                return;
                            }

                            if (cacheManager != null)
                                cacheManager.saveOrUpdate(ShowVisitorEntranceBean.class, entrance);
                        }


                    }
                });
    }

    public void applyEntranceVisibility(TextView text) {
        if (cacheManager == null)
            return;
        // With no cached record the text is made visible and keeps its current content. When
        // showVisitorEntrance is true the text is visible, and it is replaced only by a non-empty
        // name. When it is false the text is GONE.
        ShowVisitorEntranceBean entrance = cacheManager.selectByID(ShowVisitorEntranceBean.class, 1);
        if (entrance != null) {
            if (entrance.showVisitorEntrance) {
                text.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entrance.visitorEntranceName)) {
                    text.setText(entrance.visitorEntranceName);
                }
            } else {
                text.setVisibility(View.GONE);
            }
        } else {
            text.setVisibility(View.VISIBLE);
        }
    }

    public void applyMiGuVisibility(RelativeLayout llFindCoin, RelativeLayout llMiGuYx) {
        if (cacheManager == null)
            return;
        // llFindCoin follows showMiGu and llMiGuYx follows showMiGuYx, each on its own. With no
        // cached record both are hidden, the opposite of applyEntranceVisibility's default.
        ShowVisitorEntranceBean entrance = cacheManager.selectByID(ShowVisitorEntranceBean.class, 1);
        if (entrance != null) {
            if (entrance.showMiGu) {
                llFindCoin.setVisibility(View.VISIBLE);
            } else {
                llFindCoin.setVisibility(View.GONE);
            }

            if (entrance.showMiGuYx) {
                llMiGuYx.setVisibility(View.VISIBLE);
            } else {
                llMiGuYx.setVisibility(View.GONE);
            }

        } else {
            llFindCoin.setVisibility(View.GONE);
            llMiGuYx.setVisibility(View.GONE);
        }
    }

    public void updateLayout(LinearLayout linearLayout) {
    }
}
