package com.cytavo.official;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.widget.DcSp;
import com.cytavo.official.common.BroadcastActions;
import com.cytavo.official.event.SocketManager;
import com.cytavo.official.http.RequestManager2;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. At start it keeps itself as the singleton, reads the screen metrics and the
 * version and device values every request carries, sets up the image loader and the request
 * queue, restores the signed-in user from storage (token and identity), registers the
 * foreground tracker, and for a signed-in user starts the IM socket and push registration.
 * Identity 1 is the job seeker (C side, "ee"), 2 the recruiter (B side, "er").
 */
public class CytavoApp extends Application {

    private static final String TAG = "CytavoApp";

    public static final int IDENTITY_JOB_SEEKER = 1;
    public static final int IDENTITY_RECRUITER = 2;

    private static CytavoApp instance;

    /** Session token (User.t), sent as _t. */
    public static String userToken;
    /** The same token under the name some screens read. */
    public static String token;
    /** 1 job seeker, 2 recruiter; sent as _identity. */
    public static int identity = IDENTITY_JOB_SEEKER;

    /** The app's version name (sent as the version header and _v). */
    public static String macAddress = "";
    /** The app's version code. */
    public static int sdkVersion;
    /** Device id (sent as the imei header and _deviceNumber). */
    public static String channel = "";
    /** Market the app came from (channel header, _market). */
    public static String appChannel = "official";
    public static String deviceCode = "";
    public static String osVersion = "";
    public static String deviceModel = "";
    public static String screenSize = "";
    public static String networkType = "";
    public static String deviceName = "";

    public static double latitude;
    public static double longitude;
    public static String latitudeText = "";
    public static String longitudeText = "";
    public static String street = "";
    public static String city = "";
    public static String locationAddress = "";
    public static String locationCity = "";
    public static String workingAddr = "";
    public static String cityName = "";
    public static String currentCity = "";
    public static String defaultCity = "";
    public static String currentAddress = "";
    public static String myAddress = "";
    public static double currentLat;
    public static double currentLng;
    public static double myLatitude;
    public static double myLongitude;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity = 1f;
    public static int statusBarHeight;
    public static int menuOffsetX;

    /** The screens' request queue; replies come back over EventBus. */
    public RequestManager2 requestQueue;
    public List<List<Friend>> friendGroups;
    public ArrayList<String> pendingIds = new ArrayList<String>();
    public ArrayList<MessageIndexBean> messageIndexes;

    /** Last status given to reportAppStatus: 0 launched, 4 left. */
    private int appStatus = -1;
    /** Last non-zero code a reply carried. */
    private int lastErrorCode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.init(this, false);
        readScreenMetrics();
        // Before anything touches AppPreferences: its key prefixes are built from macAddress.
        readVersionAndDevice();
        initImageLoader();
        requestQueue = new RequestManager2(this);
        restoreUser();
        ForegroundTracker.getInstance(this);
        UserTypeManager.getInstance().refresh();
        if (isLoggedIn()) {
            startMessaging();
        }
    }

    private void readScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        screenSize = screenWidth + "*" + screenHeight;
    }

    private void readVersionAndDevice() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null) {
                macAddress = info.versionName;
            }
            sdkVersion = info.versionCode;
        } catch (Exception e) {
            Log.w(TAG, "no package info", e);
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        channel = androidId == null ? "" : androidId;
        deviceCode = String.valueOf(Build.VERSION.SDK_INT);
        osVersion = "android " + Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        deviceName = Build.DEVICE;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            networkType = active == null ? "" : active.getTypeName();
        } catch (Exception e) {
            networkType = "";
        }
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads the signed-in user that sign-in saved (the user table, or its cached copy) and, when
     * it has a token, restores the session: token, identity (the user's own, else the identity
     * last chosen) and uid.
     */
    private void restoreUser() {
        User user = null;
        try {
            user = new DatabaseManager(this).getUserDao().getUser();
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
        StorageUtils.currentUser = user;
        if (user == null || TextUtils.isEmpty(user.getT())) {
            identity = DcSp.getGlobalIdentity();
            return;
        }
        userToken = user.getT();
        token = userToken;
        identity = user.getComputType() > 0 ? user.getComputType() : DcSp.getGlobalIdentity();
        if (!TextUtils.isEmpty(user.getUserId())) {
            AppPreferences.getInstance(this).setUid(user.getUserId());
        }
    }

    /**
     * For a signed-in user: IMManager subscribes to the socket's "message" pushes (each one starts
     * a poll), the socket connects, and push registration starts as the network receiver starts it.
     * IMManager and PushMessageHandler are looked up by name, so the application class does not
     * depend on the screens they reach; one that is not in the build is skipped.
     */
    private void startMessaging() {
        call("com.cytavo.official.cache.im.manager.IMManager", "getInstance", this);
        SocketManager.getInstance().connect();
        if (TextUtils.isEmpty(BroadcastActions.clientId)) {
            Object push = call("com.cytavo.official.receivers.PushMessageHandler", "getInstance", this);
            if (push != null) {
                call(push, "init");
            }
        }
    }

    /** Calls a static method taking one Context of the named class; null when it fails. */
    private static Object call(String className, String method, Context context) {
        try {
            return Class.forName(className).getMethod(method, Context.class).invoke(null, context);
        } catch (Throwable e) {
            Log.w(TAG, className + "." + method + " not run", e);
            return null;
        }
    }

    private static Object call(Object target, String method) {
        try {
            return target.getClass().getMethod(method).invoke(target);
        } catch (Throwable e) {
            Log.w(TAG, method + " not run", e);
            return null;
        }
    }

    public static CytavoApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    /**
     * The signed-in user's id as a decimal string ("0" when nobody is signed in). (Named so as not
     * to clash with Context's own int getUserId().)
     */
    public static String getCurrentUserId() {
        User user = StorageUtils.currentUser;
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            return user.getUserId();
        }
        if (instance == null) {
            return "0";
        }
        String uid = AppPreferences.getInstance(instance).getUid();
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }

    public static int getUserIdInt() {
        try {
            return Integer.parseInt(getCurrentUserId().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUid() {
        return getCurrentUserId();
    }

    /** Key of the signed-in user's own stores (database names, tables). */
    public String getSessionTag() {
        return getCurrentUserId();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(userToken);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        CytavoApp.identity = identity;
        DcSp.setGlobalIdentity(identity);
    }

    /** Job-seeker side (identity 1). */
    public boolean isTeacherIdentity() {
        return identity == IDENTITY_JOB_SEEKER;
    }

    public boolean isJobSeeker() {
        return identity == IDENTITY_JOB_SEEKER;
    }

    public boolean isEmployee() {
        return identity == IDENTITY_JOB_SEEKER;
    }

    /** Recruiter side (identity 2). */
    public boolean isStudentIdentity() {
        return identity == IDENTITY_RECRUITER;
    }

    public boolean isHrIdentity() {
        return identity == IDENTITY_RECRUITER;
    }

    public boolean isHr() {
        return identity == IDENTITY_RECRUITER;
    }

    public boolean isRecruiter() {
        return identity == IDENTITY_RECRUITER;
    }

    /** The job seeker's view of the flash-interview lists: no recruiter filters, tags or paid marks. */
    public boolean isRestrictedMode() {
        return identity == IDENTITY_JOB_SEEKER;
    }

    /** The job seeker's (C side) variant of the shared flash-interview screens. */
    public boolean isAlternateMode() {
        return identity == IDENTITY_JOB_SEEKER;
    }

    /** A recruiter viewing a flash-interview topic sees no salary row. */
    public boolean shouldHideSalary() {
        return identity == IDENTITY_RECRUITER;
    }

    /** Called with the code of every reply; 0 is success. Keeps the last failure code. */
    public void handleErrorCode(int code) {
        if (code != 0) {
            lastErrorCode = code;
        }
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /** Records the app's state: 0 at launch, 4 when the main screen is left. */
    public void reportAppStatus(int status) {
        appStatus = status;
        Log.d(TAG, "app status " + status);
    }

    public int getAppStatus() {
        return appStatus;
    }
}
