/*
 * Keeps the current user's type, HR flag and show-online flag in memory. These come from
 * AppPreferences, with the stored user record as a fallback for the type. fetchUserType posts to
 * the server and, on success, writes the three values into preferences through the save methods,
 * which accept only 0 or 1. The in-memory fields change only in refresh, so a caller must call
 * refresh after a fetch completes to see new values. A single lazily created instance holds these
 * fields for the whole app.
 */
package com.cytavo.official.cache2;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.bean.UserTypeResponseBean;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;

public class UserTypeManager {
    private static UserTypeManager instance;

    /**
     * Stays -1 until refresh runs at least once.
     */
    private int userType = -1;
    private boolean hrEnabled = false;
    private boolean showOnlineEnabled = false;
    private boolean dirty;

    public static UserTypeManager getInstance() {
        if (instance == null) {
            instance = new UserTypeManager();
        }
        return instance;
    }

    public void refresh() {
        int type = readUserTypePref();
        int hrType = readHrPref();

        // No stored type: fall back to the database; type 2 means type 1 with HR enabled
        if (type == -1) {
            // Example: no stored type and a database type of 2 gives userType 1 and hrEnabled
            // true; a stored HR flag of 0 then sets hrEnabled back to false. When a type is
            // stored, this block is skipped and hrEnabled keeps its previous value unless the HR
            // preference is 0 or 1.
            type = loadUserTypeFromDb();
            if (type == 2) {

                type = 1;
                hrEnabled = true;
            } else {
                hrEnabled = false;
            }
        }
        userType = type;

        if (hrType == 1) {
            hrEnabled = true;
        } else if (hrType == 0) {
            hrEnabled = false;
        }

        int onlineflag = readShowOnlinePref();
        if (onlineflag == 1) {
            showOnlineEnabled = true;
        } else if (onlineflag == 0) {
            showOnlineEnabled = false;
        }
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isHrEnabled() {
        return hrEnabled;
    }

    public boolean isShowOnlineEnabled() {
        return showOnlineEnabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void saveUserType(int type) {
        // Other values, such as a server type of 2, are dropped and the previous preference stays.
        if (type == 0 || type == 1) {
            AppPreferences.getInstance(CytavoApp.getInstance()).setUserTypeNew(type);
        }
    }

    public int readUserTypePref() {
        return AppPreferences.getInstance(CytavoApp.getInstance()).getUserTypeNew();
    }

    public void saveHrEnabled(int flag) {
        if (flag == 0 || flag == 1) {
            AppPreferences.getInstance(CytavoApp.getInstance()).setUserTypeHrNew(flag);
        }
    }

    public int readHrPref() {
        return AppPreferences.getInstance(CytavoApp.getInstance()).getUserTypeHrNew();
    }

    public void saveShowOnline(int flag) {
        if (flag == 0 || flag == 1) {
            AppPreferences.getInstance(CytavoApp.getInstance()).setShowOnline(flag);
        }
    }

    public int readShowOnlinePref() {
        return AppPreferences.getInstance(CytavoApp.getInstance()).getShowOnline();
    }

    public int loadUserTypeFromDb() {
        DatabaseManager manager = new DatabaseManager(CytavoApp.getInstance());
        User user = manager.getUserDao().getUser();
        return user != null ? user.getUserType() : 0;
    }

    /**
     * Requests the user type from the server and stores the result.
     */
    public void fetchUserType() {
        BaseRequest request = new BaseRequest();
        RequestOptions options = new RequestOptions();
        options.showToast = false;

        RequestManager requestManager = RequestManager.getInstance();
        // The callback runs after the response arrives, not before this method returns; only
        // onSuccess is handled here.
        requestManager.postRequest(ApiUrls.USER_TYPE_URL, request, UserTypeResponseBean.class, options, CytavoApp.getInstance(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((UserTypeResponseBean) data);
            }

            public void handleResponse(UserTypeResponseBean response) {
                if (response != null) {
                    applyUserType(response);
                }
            }
        });
    }

    /**
     * The three saves run independently, so one out-of-range field does not stop the others from
     * being stored.
     */
    private void applyUserType(UserTypeResponseBean bean) {
        if (bean != null) {
            saveUserType(bean.userType);
            saveHrEnabled(bean.isHr);
            saveShowOnline(bean.showOnline);
        }
    }

    /**
     * Save the current user id.
     */
    public void saveStringSetting(String currentUid) {
        AppPreferences.getInstance(CytavoApp.getInstance()).setUid(currentUid);
    }
}
