/*
 * Stores the app's settings, one-time flags, counters, timestamps and cached server lists in
 * SharedPreferences. Callers go through getInstance, which builds the single instance, and the
 * constructor then runs initPreferences to open the files once. Simple values are plain get/put
 * pairs that return a fixed default when the key is absent. List and bean caches are turned into
 * JSON with JsonUtil.getGson and a TypeToken on save and parsed back on read. Keys that carry an
 * account suffix read CytavoApp.getCurrentUserId at call time, so the same call reaches a
 * different entry after the account changes.
 */
package com.cytavo.official.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.HotXiaozhaoBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SuggestCorpsResponseBean;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A singleton wrapper over three SharedPreferences files. AndroidCampusPrefs holds nearly every
 * setting and cache. AndroidCytavoFirstUse holds isFirstUse. AndroidCytavoLastUse is cleared by
 * clearLastUse. Keys ending in "_" + user id are separate per account; all others are shared by
 * every account on the device. Writes use apply unless a method calls commit.
 */
public class AppPreferences {

	/**
	 * The application context handed over by getInstance. It is used to open the preference files
	 * in initPreferences and again in the fallbacks that reopen a file when a field is null.
	 */
	private Context context;

	/**
	 * Set by the first getInstance call and returned unchanged on every later call, whatever
	 * context those later calls pass.
	 */
	private static AppPreferences instance;

	// 搭街一般配置文件 AndroidCampusPrefs
	private SharedPreferences campusPrefs;

	// APP首次启动配置文件 AndroidCytavoFirstUse
	private SharedPreferences firstUsePrefs;

	/**
	 * Public so the same file name can be used outside this class. The clearCampusPrefs and
	 * null-fallback paths below also use it.
	 */
	public static final String campusPrefsName = "AndroidCampusPrefs";

	public static final String firstUsePrefsName = "AndroidCytavoFirstUse";

	// APP最后一次登录的账号 AndroidCytavoLastUse
	public static final String lastUsePrefsName = "AndroidCytavoLastUse";

	/**
	 * The name of a separate file. It is only opened by setPrivateMessageUid and
	 * getPrivateMessageUid, and only when campusPrefs is null. In every other case those two
	 * methods use AndroidCampusPrefs.
	 */
	public static final String privateMessageSenderUidPrefsName = "privatemessage_sender_uid";

	public static final String appIsRunningKey = "app_is_running";

	private SharedPreferences lastUsePrefs;

	/**
	 * Despite the name of the file constant next to it, this key is written to and read from
	 * campusPrefs by setLastUserAccount and getLastUserAccount.
	 */
	private final String lastUserAccountKey = "last_user_account";

	private final String firstRunKey = "first_run";

	public static final String lastTimeNotRunningKey = "last_time_not_running";

	// 登录状态
	private final String loginStateKey = "login_state";

	// 是否稍后提醒
	private static final String notifyLaterKey = "notify_later";

	// 上次打开通知时间
	private final String lastOpenNotifyTimeKey = "last_open_notify_time";

	// 最后提醒时间
	private static final String lastNotifyTimeKey = "last_notify_time";

	// 有新通知消息
	private final String hasNewNotifyKey = "has_new_notify";

	// 私信uid
	private final String privateMessageUidKey = "privatemessageuid";

	// 当前版本
	private final String currentVersionKey = "current_version";

	// 七天前有新版本
	private static final String sevenDaysNewVersionKey = "seven_days_has_new_version";

	// 两天前有新职位
	private static final String twoDaysNewPositionKey = "2_days_has_new_pisition";

	// 头像本地路径
	private final String avatarLocalPathKey = "avatar_local_path";

	// 是否显示“什么是对于关注”引导
	private final String showAttentionGuideKey = "show_attention_guide";

	// 精确搜索：工业、城市、专业
	// 行业一级、二级
	private final String industryFirstKey = "industry_first";

	private final String industrySecondKey = "industry_second";

	// 城市一级、二级
	private final String cityFirstKey = "city_first";

	private final String citySecondKey = "city_second";

	// 专业一级、二级
	private final String majorFirstKey = "major_first";

	private final String majorSecondKey = "major_second";

	private static final String firstLeftCommingKey = "first_left_comming";

	private static final String goToBusinessAppLastTimeKey = "go_to_business_app_last_time";

	/**
	 * Combined with "_" and the current user id, so each account has its own prompt counter.
	 * recordBusinessAppPrompt stops raising it at 3.
	 */
	private static final String goToBusinessAppShowCountKey = "go_to_business_app_show_count";

	private static final String cardOrListKey = "card_or_list";

	/**
	 * The card-tip count and time keys both get a per-user suffix. Only shouldShowCardTip enforces
	 * the limit of 3.
	 */
	private static final String cardTipShowNumKey = "card_tip_show_num";

	private static final String cardTipShowTimeKey = "card_tip_show_time";

	private static final String listTipShowNumKey = "list_tip_show_num";

	private static final String listTipShowTimeKey = "list_tip_show_time";

	private static final String lastPayWayKey = "last_pay_way";

	private static final String homeAdLastShowKey = "home_ad_last_show";

	private static final String homeAdLastClickKey = "home_ad_last_click";

	/**
	 * Holds a DailyCount serialized as JSON under a per-user key, not a plain int. This lets the
	 * count reset when the date changes.
	 */
	private static final String homeAdShowTimesKey = "home_ad_show_times";

	/**
	 * The show and click keys for ad notifications get both the user id and an ad id appended. The
	 * close key gets only the user id.
	 */
	private static final String lastAdNotificationShowKey = "last_ad_notification_show";
	private static final String lastAdNotificationClickKey = "last_ad_notification_click";
	private static final String lastAdNotificationCloseKey = "last_ad_notification_close";
	private static final String inviteNewEntranceRedPointKey = "invite_new_entrance_red_point";

	private static final String videoInterviewNameKey = "video_interview_name";
	private static final String videoInterviewPhoneKey = "video_interview_phone";
	private static final String candidateApplyTipsKey = "candidate_apply_tips";
	private static final String candidateFavorTipsKey = "candidate_favor_tips";
	private static final String candidateGetContactTipsKey = "candidate_get_contact_tips";
	private static final String candidateFirstCommingGuideKey = "candidate_first_comming_guide";
	private static final String candidateFirstLeftSlideTipsKey = "candidate_first_left_slide_tips";

	/**
	 * Holds epoch milliseconds from saveLastContactsDate. The key is shared by every account.
	 */
	private static final String lastContactsDateKey = "lastContactsDate";

	/**
	 * 我的界面是否有提示新功能key
	 */
	private final String meKeyKey = "me_key";

	/**
	 * 反馈
	 */
	private final String feedbackKey = "feedback";

	/**
	 * 选中的城市名称和城市ID
	 */
	private final String selectCityNameKey = "select_city_name";
	private final String selectCityIdKey = "select_city_id";

	/**
	 * sina微博是否绑定
	 */
	private final String weiboHaveToShareKey = "weibo_have_to_share";

	/**
	 * 腾讯微博是否绑定
	 */
	private final String tencentHaveToShareKey = "tencent_have_to_share";

	/**
	 * 人人网是否绑定
	 */
	private final String renrenHaveToShareKey = "renren_have_to_share";

	/**
	 * 上一次打开的平台
	 */
	private final String lastOpenPlatformKey = "last_open_platform";

	/**
	 * 红包点击
	 */
	private final String hasClickedPackageKey = "has_clicked_package";

	/**
	 * Stored as a String. getUid returns "0" when nothing has been saved.
	 */
	public static final String uidKey = "uid";

	private final String isShareKey = "isShare";

	private final String recrDetailKey = "recr_detail";

	private final String squareCacheKey = "square_cache";

	public static final String upgradeEnableKey = "upgrade_enable";

	private final String resumeOkKey = "resumeOk";

	private final String homeKey = "home";

	public static final String tabhostIndexKey = "tabhost_index";

	public static final String requestRelativeAppResultKey = "request_relative_app_result";

	public static final String relativeAppNameKey = "relative_app_name";

	public static final String relativeAppLogoKey = "relative_app_logo";

	private final String messageNoreadKey = "message_noread";

	private final String eieForTypeKey = "eie_forType";

	private final String messageIshaveKey = "message_ishave";

	private final String messageIsfeedhaveKey = "message_isfeedhave";

	private final String messageIsHasAttentionKey = "message_isHasAttention";

	public static final String shareDocContentKey = "share_doc_content";

	public static final String shareDocUrlKey = "share_doc_url";

	private final String invitePositionUnreadKey = "invite_position_unread";

	private final String inviteProjectUnreadKey = "invite_project_unread";

	private final String inviteTalkUnreadKey = "invite_talk_unread";

	public static final String userGuideVersionKey = "user_guide_version";

	private static final String candidateLastSelectedKey = "candidate_last_selected";

	public static final String notificationServerTimestampKey = "notification_server_timestamp";

	// 以手机MAC地址作为key前缀
	private static final String dashanCachePrefix = "dashan_cache" + "_" + CytavoApp.macAddress;

	/**
	 * These prefixes are static final and built from CytavoApp.macAddress once, when this class is
	 * initialized. A later change to macAddress is not reflected in the keys.
	 */
	private static final String chanceCacheXiaozhaoPrefix = "chance_cache_xiaozhao" + "_" + CytavoApp.macAddress;

	private static final String chanceCachePositionPrefix = "chance_cache_position" + "_" + CytavoApp.macAddress;

	private static final String chanceCacheCompanyPrefix = "chance_cache_company" + "_" + CytavoApp.macAddress;

	private static final String chanceCacheCompanyTuijianPrefix = "chance_cache_company_tuijian" + "_" + CytavoApp.macAddress;

	private static final String chanceCacheXiaozhaoSubscribedPrefix = "chance_cache_xiaozhao_subscribed" + "_" + CytavoApp.macAddress;

	private static final String chanceCacheXiaozhaoHotPrefix = "chance_cache_xiaozhao_hot" + "_" + CytavoApp.macAddress;

	/**
	 * This prefix has no "_" between "dashan_cache_tabs" and the MAC address, unlike the other
	 * cache prefixes. Stored keys therefore look like dashan_cache_tabs<mac>_<uid>, and any code
	 * that rebuilds them must keep this exact shape.
	 */
	private static final String dashanCacheTabsPrefix = "dashan_cache_tabs" + CytavoApp.macAddress;

	/**
	 * Not per-user. Every account on the device shares one hot-season value, and the value is -1
	 * until it is set.
	 */
	private static final String chanceCacheXiaozhaoHotSeasonKey = "chance_cache_xiaozhao_hot_season";

	/**
	 * Shared by all accounts. A failure counted under one account still counts after switching to
	 * another, until resetLoginFailTimes or setLoginFailTimes runs.
	 */
	private static final String loginFailTimesKey = "login_fail_times";

	private static final String lastLoginMillsKey = "last_login_mills";

	private static final String firstLeftSlideTipsKey = "first_left_slide_tips";

	/**
	 * Becomes a per-user key once "_" and the current user id are appended. The value is the JSON
	 * of a ChanceFilterInfoHistoryBean.
	 */
	private static final String chanceFilterInfoHistoryKey = "chance_filter_history";

	private static final String dashanFilterInfoHistoryKey = "dashan_filter_history";

	private static final String userTypeNewKey = "user_type_new";

	private static final String userTypeHrNewKey = "user_type_hr_new";
	
	private static final String interviewAddressKey = "interview_address";
	// 用户是否在线
	private static final String showOnlineKey = "show_online";

	// 首次以名字显示的消息气泡
	private static final String firstSkillTagsTipsKey = "first_skill_tags_tips";

	/**
	 * Private, so getInstance is the only way to build the object. The three files are opened
	 * right away, so the other methods can use the fields without first checking for null.
	 */
	private AppPreferences(Context context) {
		this.context = context;
		initPreferences();
	}

	/**
	 * Stores getApplicationContext rather than the caller's context. That way the long-lived
	 * singleton does not keep a reference to an Activity. The first caller's application context
	 * is the one that is used from then on.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) instance = new AppPreferences(context.getApplicationContext());
		return instance;
	}

	/**
	 * Binds each of the three SharedPreferences fields to its file. Many methods below read
	 * campusPrefs directly and assume this has already run.
	 */
	private void initPreferences() {
		// Context.MODE_PRIVATE keeps the file readable only by this app.
		campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		firstUsePrefs = context.getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
		lastUsePrefs = context.getSharedPreferences(lastUsePrefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key in AndroidCampusPrefs. That includes login state, uid, counters, and the
	 * per-user caches of all accounts, not just the current one. AndroidCytavoFirstUse and
	 * AndroidCytavoLastUse are left alone, so isFirstUse keeps its value.
	 */
	public void clearCampusPrefs() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * @Title: isResumeOk @Description: user's resume whether is ok or not
	 * @return boolean
	 */
	public boolean isResumeOk() {
		return campusPrefs.getBoolean(resumeOkKey, false);
	}

	/**
	 * Reads from AndroidCytavoFirstUse and returns true until setFirstUse(false) is called.
	 * Because this is a different file from campusPrefs, the flag survives clearCampusPrefs.
	 */
	public boolean isFirstUse() {
		if (firstUsePrefs == null) firstUsePrefs = context.getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
		return firstUsePrefs.getBoolean("isFirstUse", true);
	}

	public void setFirstUse(boolean value) {
		if (firstUsePrefs == null) firstUsePrefs = context.getSharedPreferences(firstUsePrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = firstUsePrefs.edit();
		editor.putBoolean("isFirstUse", value);
		editor.apply();
	}

	/**
	 * @Title: setResumeOk @Description: save whether the user's resume is ok
	 * @param value
	 * @return void
	 */
	public void setResumeOk(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(resumeOkKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when no share state has been stored. Any other int is whatever setShareState last
	 * wrote.
	 */
	public int getShareState() {
		return campusPrefs.getInt(isShareKey, 0);
	}

	public void setShareState(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(isShareKey, value);
		editor.apply();
	}

	/**
	 * @Title: isRecrDetail @Description: whether the recr_detail flag is still
	 *         set, true by default @return boolean
	 */
	public boolean isRecrDetail() {
		return campusPrefs.getBoolean(recrDetailKey, true);
	}

	/**
	 * @Title: disableRecrDetail @Description: turn off the recr_detail flag
	 * @return void
	 */
	public void disableRecrDetail() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(recrDetailKey, false);
		editor.apply();
	}

	/**
	 * 
	 * @Title: getSquareCache
	 * @Description: get the square's local cache data.
	 * @return String
	 */
	public String getSquareCache() {
		return campusPrefs.getString(squareCacheKey, "");
	}

	/**
	 * 
	 * @Title: setSquareCache
	 * @Description: save the square's local cache
	 * @param value
	 * @return void
	 */
	public void setSquareCache(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(squareCacheKey, value);
		editor.apply();
	}

	/**
	 * @Title: isHome @Description: whether the home flag is still set, true by
	 *         default @return boolean
	 */
	public boolean isHome() {
		return campusPrefs.getBoolean(homeKey, true);
	}

	/**
	 * @Title: disableHome @Description: turn off the home flag
	 * @return void
	 */
	public void disableHome() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(homeKey, false);
		editor.apply();
	}

	/**
	 * Returns true until clearFirstRun has run. The key lives in campusPrefs, so clearCampusPrefs
	 * makes this return true again.
	 */
	public boolean isFirstRun() {
		return campusPrefs.getBoolean(firstRunKey, true);
	}

	public void clearFirstRun() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(firstRunKey, false);
		editor.apply();
	}

	/**
	 * Follows the same default-true, cleared-once pattern as isFirstRun, and is also reset by
	 * clearCampusPrefs.
	 */
	public boolean isFirstLeftComming() {
		return campusPrefs.getBoolean(firstLeftCommingKey, true);
	}

	public void clearFirstLeftComming() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(firstLeftCommingKey, false);
		editor.apply();
	}

	/**
	 * Returns false until setLoggedIn(true) is called. After clearCampusPrefs the key is gone, so
	 * this returns false again.
	 */
	public boolean isLoggedIn() {
		return campusPrefs.getBoolean(loginStateKey, false);
	}

	public void setLoggedIn(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(loginStateKey, value);
		editor.apply();
	}

	public void setLastOpenNotifyTime(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastOpenNotifyTimeKey, value);
		editor.apply();
	}

	public long getLastOpenNotifyTime() {
		return campusPrefs.getLong(lastOpenNotifyTimeKey, 0);
	}

	/**
	 * campusPrefs is set in the constructor, so the value is written to AndroidCampusPrefs. The
	 * privatemessage_sender_uid file is opened only if the field is null.
	 */
	public void setPrivateMessageUid(long value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(privateMessageSenderUidPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(privateMessageUidKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when no uid has been stored. The file used follows the same fallback rule as
	 * setPrivateMessageUid.
	 */
	public long getPrivateMessageUid() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(privateMessageSenderUidPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getLong(privateMessageUidKey, 0);
	}

	public boolean hasNewNotify() {
		return campusPrefs.getBoolean(hasNewNotifyKey, false);
	}

	public void setHasNewNotify(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(hasNewNotifyKey, value);
		editor.apply();
	}

	public void setCurrentVersion(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(currentVersionKey, value);
		editor.apply();
	}

	public String getCurrentVersion() {
		return campusPrefs.getString(currentVersionKey, "");
	}

	public void saveAvatarLocalPath(String prefix, String value) {
		if (value == null) return;
		String path = value.substring(value.lastIndexOf("/") + 1);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(avatarLocalPathKey, prefix + "/" + path);
		editor.apply();
	}

	/**
	 * Returns "" when saveAvatarLocalPath has never stored a path.
	 */
	public String getAvatarLocalPath() {
		return campusPrefs.getString(avatarLocalPathKey, "");
	}

	// 是否显示“什么是对于关注”引导
	private boolean isShowAttentionGuide() {
		return campusPrefs.getBoolean(showAttentionGuideKey, true);
	}

	private void setShowAttentionGuide(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(showAttentionGuideKey, value);
		editor.apply();
	}

	// 精确搜索：城市
	public void setCityIds(int value, int value2) {
		// Both ids go through one editor and one apply, so the first-level and second-level city
		// ids are stored together.
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(cityFirstKey, value);
		editor.putInt(citySecondKey, value2);
		editor.apply();
	}

	/**
	 * Returns a new two-element array each call, holding the first-level id and then the
	 * second-level id. Either slot is -1 if that id was never stored, so a fresh install gives
	 * [-1, -1].
	 */
	public int[] getCityIds() {
		int[] ids = new int[2];
		ids[0] = campusPrefs.getInt(cityFirstKey, -1);
		ids[1] = campusPrefs.getInt(citySecondKey, -1);
		return ids;
	}

	// 精确搜索：专业
	public void setMajorIds(int value, int value2) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(majorFirstKey, value);
		editor.putInt(majorSecondKey, value2);
		editor.apply();
	}

	/**
	 * Follows the same rules as getCityIds: index 0 is the first-level major id, index 1 is the
	 * second-level one, and -1 marks a missing value.
	 */
	public int[] getMajorIds() {
		int[] ids = new int[2];
		ids[0] = campusPrefs.getInt(majorFirstKey, -1);
		ids[1] = campusPrefs.getInt(majorSecondKey, -1);
		return ids;
	}

	// 精确搜索：工业
	public void setIndustryIds(int value, int value2) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(industryFirstKey, value);
		editor.putInt(industrySecondKey, value2);
		editor.apply();
	}

	/**
	 * Follows the same rules as getCityIds for the two industry ids, with -1 for any id that was
	 * never set.
	 */
	public int[] getIndustryIds() {
		int[] ids = new int[2];
		ids[0] = campusPrefs.getInt(industryFirstKey, -1);
		ids[1] = campusPrefs.getInt(industrySecondKey, -1);
		return ids;
	}

	public void setFeedback(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(feedbackKey, value);
		editor.apply();
	}

	/**
	 * Returns null rather than "" when nothing is stored, unlike most string getters in this
	 * class.
	 */
	public String getFeedback() {
		return campusPrefs.getString(feedbackKey, null);
	}

	/**
	 *  获取当前选中城市名称
	 *  
	 */
	public String getSelectCityName() {
		// Returns "" until setSelectCityName has stored a name. The city id is stored separately,
		// so the name and the id may be updated independently.
		return campusPrefs.getString(selectCityNameKey, "");
	}

	/**
	 *  获取当前选中城市id
	 *  
	 */
	public String getSelectCityId() {
		return campusPrefs.getString(selectCityIdKey, "");
	}

	/**
	 *  设置选中城市名称
	 */
	public void setSelectCityName(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(selectCityNameKey, value);
		editor.apply();
	}

	/**
	 *  设置选中城市id
	 *  
	 */
	public void setSelectCityId(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(selectCityIdKey, value);
		editor.apply();
	}

	public void setNotifyLater(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(notifyLaterKey, value);
		editor.apply();
	}

	/**
	 * The key is a literal string here and in hasShownTwoDaysLater. Both must use the same
	 * spelling for reads to see writes.
	 */
	public void setHasShownTwoDaysLater(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("has_shown_two_days_later", value);
		editor.apply();
	}

	public boolean hasShownTwoDaysLater() {
		return campusPrefs.getBoolean("has_shown_two_days_later", false);
	}

	public void setLatestMessageId(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt("latest_message_id", value);
		editor.apply();
	}

	/**
	 * Returns 0 when no message id has been stored yet.
	 */
	public int getLatestMessageId() {
		return campusPrefs.getInt("latest_message_id", 0);
	}

	public void setLatestPollingInterval(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt("latest_polling_interval", value);
		editor.apply();
	}

	/**
	 * Returns 5 when setLatestPollingInterval has never stored a value.
	 */
	public int getLatestPollingInterval() {
		return campusPrefs.getInt("latest_polling_interval", 5);
	}

	public boolean isNotifyLater() {
		return campusPrefs.getBoolean(notifyLaterKey, false);
	}

	/**
	 * 
	 * @Title: setLastNotifyTime
	 * @Description: save the last notification's time
	 * @param value
	 * @return void
	 */
	public void setLastNotifyTime(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastNotifyTimeKey, value);
		editor.apply();
	}

	public long getLastNotifyTime() {
		return campusPrefs.getLong(lastNotifyTimeKey, 0);
	}

	public void setLastTimeNotRunning(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastTimeNotRunningKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when the key is absent. lastTimeNotRunningKey is public, so the same key name is
	 * available outside this class.
	 */
	public long getLastTimeNotRunning() {
		return campusPrefs.getLong(lastTimeNotRunningKey, 0);
	}

	public void setRelativeAppName(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(relativeAppNameKey, value);
		editor.apply();
	}

	public String getRelativeAppName() {
		return campusPrefs.getString(relativeAppNameKey, "");
	}

	public void setRelativeAppLogo(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(relativeAppLogoKey, value);
		editor.apply();
	}

	public String getRelativeAppLogo() {
		return campusPrefs.getString(relativeAppLogoKey, "");
	}

	public void setUid(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(uidKey, value);
		editor.apply();
	}

	/**
	 * Returns the string "0", not null or "", when no uid is stored.
	 */
	public String getUid() {
		return campusPrefs.getString(uidKey, "0");
	}

	public void setTabhostIndex(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(tabhostIndexKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when no tab index has been stored.
	 */
	public int getTabhostIndex() {
		return campusPrefs.getInt(tabhostIndexKey, 0);
	}

	public void setRequestRelativeAppResult(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(requestRelativeAppResultKey, value);
		editor.apply();
	}

	public boolean isRequestRelativeAppResult() {
		return campusPrefs.getBoolean(requestRelativeAppResultKey, false);
	}

	public void setUserGuideVersion(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(userGuideVersionKey, value);
		editor.apply();
	}

	public int getUserGuideVersion() {
		return campusPrefs.getInt(userGuideVersionKey, 0);
	}

	public void setShareDocContent(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(shareDocContentKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when no server timestamp has been stored.
	 */
	public long getNotificationServerTimestamp() {
		return campusPrefs.getLong(notificationServerTimestampKey, 0);
	}

	public void setNotificationServerTimestamp(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(notificationServerTimestampKey, value);
		editor.apply();
	}

	public String getShareDocContent() {
		return campusPrefs.getString(shareDocContentKey, "");
	}

	public void setShareDocUrl(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(shareDocUrlKey, value);
		editor.apply();
	}

	public String getShareDocUrl() {
		return campusPrefs.getString(shareDocUrlKey, "");
	}

	public boolean hasWeiboShared() {
		return campusPrefs.getBoolean(weiboHaveToShareKey, false);
	}

	public void setWeiboHaveToShare(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(weiboHaveToShareKey, value);
		editor.apply();
	}

	public boolean hasTencentShared() {
		return campusPrefs.getBoolean(tencentHaveToShareKey, false);
	}

	public void setTencentHaveToShare(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(tencentHaveToShareKey, value);
		editor.apply();
	}

	public boolean hasRenrenShared() {
		return campusPrefs.getBoolean(renrenHaveToShareKey, false);
	}

	public void setRenrenHaveToShare(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(renrenHaveToShareKey, value);
		editor.apply();
	}

	public void setLastOpenPlatform(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(lastOpenPlatformKey, value);
		editor.apply();
	}

	/**
	 * Returns -1 when no platform has been recorded, which is distinct from any stored value of 0.
	 */
	public int getLastOpenPlatform() {
		return campusPrefs.getInt(lastOpenPlatformKey, -1);
	}

	public boolean hasClickedPackage() {
		return campusPrefs.getBoolean(hasClickedPackageKey, false);
	}

	public void setHasClickedPackage(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(hasClickedPackageKey, value);
		editor.apply();
	}

	/**
	 * 
	 * @Title: getSevenDaysNewVersion
	 * @Description: get the saved time for the new version.
	 * @return long
	 */
	public long getSevenDaysNewVersion() {
		// Returns 0 when setSevenDaysNewVersion has never stored a time. The value is a long,
		// stored as given.
		return campusPrefs.getLong(sevenDaysNewVersionKey, 0);
	}

	public void setSevenDaysNewVersion(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(sevenDaysNewVersionKey, value);
		editor.apply();
	}

	/**
	 * 
	 * @Title: getTwoDaysNewPosition
	 * @Description: get the saved time for new positions
	 * @return long
	 */
	public long getTwoDaysNewPosition() {
		return campusPrefs.getLong(twoDaysNewPositionKey, 0);
	}

	public void setTwoDaysNewPosition(long value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(twoDaysNewPositionKey, value);
		editor.apply();
	}

	public void setMessageNoread(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(messageNoreadKey, value);
		editor.apply();
	}

	/**
	 * Returns 0 when no unread count has been stored. The counts in this group all share one key
	 * across accounts.
	 */
	public int getMessageNoread() {
		return campusPrefs.getInt(messageNoreadKey, 0);
	}

	public void setEieForType(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(eieForTypeKey, value);
		editor.apply();
	}

	public int getEieForType() {
		return campusPrefs.getInt(eieForTypeKey, 0);
	}

	public void setMessageIsHasAttention(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(messageIsHasAttentionKey, value);
		editor.apply();
	}

	public int getMessageIsHasAttention() {
		// Unlike the neighbouring message getters, this one returns -1 when the key is absent, so
		// "never set" can be told apart from a stored 0.
		return campusPrefs.getInt(messageIsHasAttentionKey, -1);
	}

	public void setMessageIshave(int key) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(messageIshaveKey, key);
		editor.apply();
	}

	public int getMessageIshave() {
		return campusPrefs.getInt(messageIshaveKey, 0);
	}

	/**
	 * 
	 * @Title: setMessageIsfeedhave
	 * @Description: save the feed message state
	 * @param value
	 * @return void
	 */
	public void setMessageIsfeedhave(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(messageIsfeedhaveKey, value);
		editor.apply();
	}

	public int getMessageIsfeedhave() {
		return campusPrefs.getInt(messageIsfeedhaveKey, 0);
	}

	/**
	 * The keys in this group are string literals with their own defaults. "career" defaults to
	 * true, "school" to false, and "posion" to true. Existing stored values are only found if the
	 * literal spellings stay exactly as written.
	 */
	public boolean isCareer() {
		return campusPrefs.getBoolean("career", true);
	}

	public void setCareer(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("career", value);
		editor.apply();
	}

	public boolean isSchool() {
		return campusPrefs.getBoolean("school", false);
	}

	public void setSchool(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("school", value);
		editor.apply();
	}

	public boolean isPositionEnabled() {
		return campusPrefs.getBoolean("posion", true);
	}

	public void setPositionEnabled(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("posion", value);
		editor.apply();
	}

	/**
	 * 选择知大是否显示过
	 * 
	 * @param zhida
	 */
	public void setZhidaChecked(boolean zhida) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("zhidaChecked", zhida);
		editor.apply();
	}

	public boolean isZhidaChecked() {
		return campusPrefs.getBoolean("zhidaChecked", false);
	}

	/**
	 * Writes the "msg" key. isMsg reads it and returns true until this stores false.
	 */
	public void setMsg(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("msg", value);
		editor.apply();
	}

	public boolean isDiscuss() {
		return campusPrefs.getBoolean("discuss", true);
	}

	public boolean isSysinfo() {
		return campusPrefs.getBoolean("sysinfo", true);
	}

	public void setSysinfo(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("sysinfo", value);
		editor.apply();
	}

	public boolean isFaceoffer() {
		return campusPrefs.getBoolean("faceoffer", true);
	}

	public void setFaceoffer(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("faceoffer", value);
		editor.apply();
	}

	/**
	 * This class has no setter for "companynew", "jobstrategy" or "atteninfo". These getters
	 * return false unless the key was written by some other path.
	 */
	public boolean isCompanyNew() {
		return campusPrefs.getBoolean("companynew", false);
	}

	public boolean isJobStrategy() {
		return campusPrefs.getBoolean("jobstrategy", false);
	}

	public boolean isMsg() {
		return campusPrefs.getBoolean("msg", true);
	}

	public boolean isNewPosition() {
		return campusPrefs.getBoolean("newposition", true);
	}

	public boolean isAttenInfo() {
		return campusPrefs.getBoolean("atteninfo", false);
	}

	public void setDiscuss(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("discuss", value);
		editor.apply();
	}

	/**
	 * Returns true until setNightTips(false) is called. The newstips and pushFirst flags below
	 * follow the same pattern with their own defaults.
	 */
	public boolean isNightTips() {
		return campusPrefs.getBoolean("nighttips", true);
	}

	public void setNightTips(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("nighttips", value);
		editor.apply();
	}

	public boolean isNewsTips() {
		return campusPrefs.getBoolean("newstips", true);
	}

	public void setNewsTips(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("newstips", value);
		editor.apply();
	}

	public boolean isPushFirst() {
		return campusPrefs.getBoolean("pushFirst", false);
	}

	public void setPushFirst(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("pushFirst", value);
		editor.apply();
	}

	public boolean isPrivate() {
		return campusPrefs.getBoolean("private", false);
	}

	public void setPrivate(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("private", value);
		editor.apply();
	}

	public void setInvitePositionUnread(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(invitePositionUnreadKey, value);
		editor.apply();
	}

	public int getInvitePositionUnread() {
		return campusPrefs.getInt(invitePositionUnreadKey, 0);
	}

	public void setInviteProjectUnread(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(inviteProjectUnreadKey, value);
		editor.apply();
	}

	public int getInviteProjectUnread() {
		return campusPrefs.getInt(inviteProjectUnreadKey, 0);
	}

	public void setInviteTalkUnread(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(inviteTalkUnreadKey, value);
		editor.apply();
	}

	public int getInviteTalkUnread() {
		return campusPrefs.getInt(inviteTalkUnreadKey, 0);
	}

	/**
	 * Stores 1 under "applyback_" plus key. For example, key "88" writes "applyback_88" = 1. There
	 * is no user-id suffix, so a mark made under one account is visible to every account.
	 */
	public void markApplyBack(String key) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt("applyback_" + key, 1);
		editor.apply();
	}

	/**
	 * Returns 1 once markApplyBack has run for this key, and -1 if it never has.
	 */
	public int getApplyBack(String key) {
		return campusPrefs.getInt("applyback_" + key, -1);
	}

	/**
	 * Returns true until clearFirstToHr has run. It then stays false until clearCampusPrefs
	 * removes the key.
	 */
	public boolean isFirstToHr() {
		return campusPrefs.getBoolean("firstToHr", true);
	}

	public void clearFirstToHr() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean("firstToHr", false);
		editor.apply();
	}

	/**
	 * @Title: setLastUserAccount @Description: record the last user's account
	 * @param value
	 * @return void
	 */
	public void setLastUserAccount(String value) {
		if (lastUsePrefs == null) lastUsePrefs = context.getSharedPreferences(lastUsePrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(lastUserAccountKey, value);
		editor.apply();
	}

	/**
	 * @Title: getLastUserAccount @Description: get the last signin account
	 * @return String
	 */
	public String getLastUserAccount() {
		// Reads from campusPrefs, matching setLastUserAccount. Returns "" when no account has been
		// recorded.
		if (lastUsePrefs == null) lastUsePrefs = context.getSharedPreferences(lastUsePrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getString(lastUserAccountKey, "");
	}

	/**
	 * 
	 * @Title: clearLastUse
	 * @Description: clear user using cache
	 * @return void
	 */
	public void clearLastUse() {
		if (lastUsePrefs == null) lastUsePrefs = context.getSharedPreferences(lastUsePrefsName, Context.MODE_PRIVATE);
		// This empties the whole AndroidCytavoLastUse file, not a single key.
		SharedPreferences.Editor editor = lastUsePrefs.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Calendar.getInstance().getTimeInMillis() is the current time in epoch milliseconds. That
	 * number is stored as is and getLastContactsDate returns it, or 0 if it was never saved.
	 */
	public void saveLastContactsDate() {
		Calendar cal = Calendar.getInstance();
		long millis = cal.getTimeInMillis();

		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastContactsDateKey, millis).apply();
	}

	public long getLastContactsDate() {
		return campusPrefs.getLong(lastContactsDateKey, 0);
	}

	/**
	 * Returns true until setMeKey(false) is called.
	 */
	public boolean isMeKeyEnabled() {
		return campusPrefs.getBoolean(meKeyKey, true);
	}

	public void setMeKey(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(meKeyKey, value);
		editor.apply();
	}

	// 搭讪名人
	public void saveAccostMembers(int id, ArrayList<AccostMembersResponseBean.Member> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(dashanCachePrefix + "_" + id + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null in three cases: nothing is stored, the stored string is empty, or Gson throws
	 * JsonSyntaxException on it. Only that exception is caught. A different id or a different
	 * current user reads a different key and gets its own cache.
	 */
	public ArrayList<AccostMembersResponseBean.Member> getAccostMembers(int id) {
		try {
			String json = campusPrefs.getString(dashanCachePrefix + "_" + id + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<ArrayList<AccostMembersResponseBean.Member>>() {}.getType();
				ArrayList<AccostMembersResponseBean.Member> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Removes only the entry for this id and the current user. Entries for other ids or accounts
	 * remain.
	 */
	public void removeAccostMembers(int id) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(dashanCachePrefix + "_" + id + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * Saved under chance_cache_position_<mac>_<uid>. As with the other list caches, a null or
	 * empty list leaves the old cache unchanged.
	 */
	public void saveGoudaJobs(ArrayList<GoudaJobResponseBean> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<ArrayList<GoudaJobResponseBean>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceCachePositionPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is missing, empty or malformed, and otherwise returns the parsed
	 * list.
	 */
	public ArrayList<GoudaJobResponseBean> getGoudaJobs() {
		try {
			// The key is read with the current CytavoApp.getCurrentUserId() at call time. After switching
			// accounts, the previous account's cache is invisible rather than removed.
			String json = campusPrefs.getString(chanceCachePositionPrefix + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<ArrayList<GoudaJobResponseBean>>() {}.getType();
				ArrayList<GoudaJobResponseBean> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	public void removeGoudaJobs() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(chanceCachePositionPrefix + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * Stored under the chance_cache_xiaozhao_subscribed prefix. getMessageIndexes and
	 * removeMessageIndexes must build the same key for the cache to round-trip.
	 */
	public void saveMessageIndexes(ArrayList<MessageIndexBean> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<ArrayList<MessageIndexBean>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceCacheXiaozhaoSubscribedPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no indexes are cached for the current user, or when the stored JSON cannot
	 * be parsed.
	 */
	public ArrayList<MessageIndexBean> getMessageIndexes() {
		try {
			String json = campusPrefs.getString(chanceCacheXiaozhaoSubscribedPrefix + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<ArrayList<MessageIndexBean>>() {}.getType();
				ArrayList<MessageIndexBean> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	public void removeMessageIndexes() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(chanceCacheXiaozhaoSubscribedPrefix + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * Caches a single bean, not a list. A null bean writes nothing and keeps whatever was stored
	 * before.
	 */
	public void saveHotXiaozhao(HotXiaozhaoBean bean) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (bean != null) {
				Type dataType = new TypeToken<HotXiaozhaoBean>() {}.getType();
				String json = JsonUtil.getGson().toJson(bean, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceCacheXiaozhaoHotPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Parses the cached bean for the current user. It yields null when the key is missing, empty
	 * or malformed.
	 */
	public HotXiaozhaoBean getHotXiaozhao() {
		try {
			String json = campusPrefs.getString(chanceCacheXiaozhaoHotPrefix + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<HotXiaozhaoBean>() {}.getType();
				HotXiaozhaoBean bean = JsonUtil.getGson().fromJson(json, dataType);
				return bean;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	public void removeHotXiaozhao() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(chanceCacheXiaozhaoHotPrefix + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * Stored under the chance_cache_company prefix. removeCorpDynamics deletes that key, but there
	 * is no remove method for the suggested-corps key.
	 */
	public void saveCorpDynamics(ArrayList<CorpDynamicListResponseBean> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceCacheCompanyPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Uses a separate chance_cache_company_tuijian prefix, so this cache and the corp-dynamics
	 * cache never overwrite each other.
	 */
	public void saveSuggestCorps(List<SuggestCorpsResponseBean.CorpCardInfo> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<List<SuggestCorpsResponseBean.CorpCardInfo>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceCacheCompanyTuijianPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no corp dynamics are cached for the current user, or when the stored JSON
	 * cannot be parsed.
	 */
	public ArrayList<CorpDynamicListResponseBean> getCorpDynamics() {
		try {
			String json = campusPrefs.getString(chanceCacheCompanyPrefix + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<ArrayList<CorpDynamicListResponseBean>>() {}.getType();
				ArrayList<CorpDynamicListResponseBean> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Saved with a List TypeToken but read with an ArrayList one. Both map to a JSON array, and
	 * what comes back is an ArrayList.
	 */
	public List<SuggestCorpsResponseBean.CorpCardInfo> getSuggestCorps() {
		try {
			String json = campusPrefs.getString(chanceCacheCompanyTuijianPrefix + "_" + CytavoApp.getCurrentUserId(), "");
			if (json != null && !"".equals(json)) {
				Type dataType = new TypeToken<ArrayList<SuggestCorpsResponseBean.CorpCardInfo>>() {}.getType();
				ArrayList<SuggestCorpsResponseBean.CorpCardInfo> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			}
		} catch (JsonSyntaxException e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}

		return null;
	}

	public void removeCorpDynamics() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(chanceCacheCompanyPrefix + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * Builds the same dashan_cache_tabs<mac>_<uid> key that saveAccostLabs writes, so only the
	 * current user's tab cache is removed.
	 */
	public void removeAccostLabs() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.remove(dashanCacheTabsPrefix + "_" + CytavoApp.getCurrentUserId());
		editor.apply();
	}

	/**
	 * A null or empty list writes nothing, and serialization errors are logged and swallowed, as
	 * in the other cache savers.
	 */
	public void saveAccostLabs(List<AccostLabsResponseBean.AccostLabsItem> list) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (list != null && list.size() > 0) {
				Type dataType = new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {}.getType();
				String json = JsonUtil.getGson().toJson(list, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(dashanCacheTabsPrefix + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * The try block only wraps the parse. A missing or empty key returns null without reaching
	 * Gson, and a malformed one also ends in null after being logged.
	 */
	public List<AccostLabsResponseBean.AccostLabsItem> getAccostLabs() {
		String json = campusPrefs.getString(dashanCacheTabsPrefix + "_" + CytavoApp.getCurrentUserId(), "");
		if (json != null && !"".equals(json)) {
			try {
				Type dataType = new TypeToken<List<AccostLabsResponseBean.AccostLabsItem>>() {}.getType();
				List<AccostLabsResponseBean.AccostLabsItem> list = JsonUtil.getGson().fromJson(json, dataType);
				return list;
			} catch (JsonSyntaxException e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}

		return null;
	}

	public void setChanceHotSeason(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(chanceCacheXiaozhaoHotSeasonKey, value);
		editor.apply();
	}

	/**
	 * Returns -1 until setChanceHotSeason stores a value.
	 */
	public int getChanceHotSeason() {
		return campusPrefs.getInt(chanceCacheXiaozhaoHotSeasonKey, -1);
	}

	/**
	 * Reads the count through getLoginFailTimes and writes it back plus one. For example, a stored
	 * 2 becomes 3. apply updates the in-memory values at once, so a following increment reads 3
	 * even before the disk write finishes.
	 */
	public void incrementLoginFailTimes() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		int times = getLoginFailTimes();
		++times;
		editor.putInt(loginFailTimesKey, times);
		editor.apply();
	}

	public void setLoginFailTimes(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(loginFailTimesKey, value);
		editor.apply();
	}

	public int getLoginFailTimes() {
		return campusPrefs.getInt(loginFailTimesKey, 0);
	}

	/**
	 * Same effect as setLoginFailTimes(0). The key stays present with the value 0 rather than
	 * being removed.
	 */
	public void resetLoginFailTimes() {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(loginFailTimesKey, 0);
		editor.apply();
	}

	/**
	 * The value is kept as a String, and getLastLoginMills returns "" when none is stored. Any
	 * number inside it is parsed by the caller, not here.
	 */
	public void setLastLoginMills(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(lastLoginMillsKey, value);
		editor.apply();
	}

	public String getLastLoginMills() {
		return campusPrefs.getString(lastLoginMillsKey, "");
	}

	/**
	 * Returns true until setFirstLeftSlideTips(false) is called. The key has no per-user suffix.
	 */
	public boolean isFirstLeftSlideTips() {
		return campusPrefs.getBoolean(firstLeftSlideTipsKey, true);
	}

	public void setFirstLeftSlideTips(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(firstLeftSlideTipsKey, value);
		editor.apply();
	}

	/**
	 * Writes to chance_filter_history_<uid>. A null bean is skipped, and any exception is logged
	 * and swallowed.
	 */
	public void saveChanceFilterHistory(ChanceFilterInfoHistoryBean bean) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (bean != null) {
				// This stamps the caller's bean itself with the current CytavoApp.sdkVersion before
				// serializing. The object passed in is changed, and the stored JSON carries the
				// version it was written under.
				bean.versionCode = CytavoApp.sdkVersion;
				Type dataType = new TypeToken<ChanceFilterInfoHistoryBean>() {}.getType();
				String json = JsonUtil.getGson().toJson(bean, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(chanceFilterInfoHistoryKey + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a missing, empty or malformed entry. Otherwise the bean comes back with the
	 * versionCode it was saved with.
	 */
	public ChanceFilterInfoHistoryBean getChanceFilterHistory() {
		String json = campusPrefs.getString(chanceFilterInfoHistoryKey + "_" + CytavoApp.getCurrentUserId(), "");
		if (json != null && !"".equals(json)) {
			try {
				Type dataType = new TypeToken<ChanceFilterInfoHistoryBean>() {}.getType();
				ChanceFilterInfoHistoryBean bean = JsonUtil.getGson().fromJson(json, dataType);
				return bean;
			} catch (JsonSyntaxException e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Uses the same steps as saveChanceFilterHistory, but the key is dashan_filter_history_<uid>.
	 */
	public void saveDashanFilterHistory(DashanFilterInfoHistoryBean bean) {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			if (bean != null) {
				// The caller's bean is modified here as well, so its versionCode equals
				// CytavoApp.sdkVersion after the call.
				bean.versionCode = CytavoApp.sdkVersion;
				Type dataType = new TypeToken<DashanFilterInfoHistoryBean>() {}.getType();
				String json = JsonUtil.getGson().toJson(bean, dataType);
				if (json != null && !"".equals(json)) {
					editor.putString(dashanFilterInfoHistoryKey + "_" + CytavoApp.getCurrentUserId(), json);
					editor.apply();
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a missing, empty or malformed entry, and otherwise returns the bean as
	 * saved.
	 */
	public DashanFilterInfoHistoryBean getDashanFilterHistory() {
		String json = campusPrefs.getString(dashanFilterInfoHistoryKey + "_" + CytavoApp.getCurrentUserId(), "");
		if (json != null && !"".equals(json)) {
			try {
				Type dataType = new TypeToken<DashanFilterInfoHistoryBean>() {}.getType();
				DashanFilterInfoHistoryBean bean = JsonUtil.getGson().fromJson(json, dataType);
				return bean;
			} catch (JsonSyntaxException e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns -1 until setUserTypeNew stores a value. The HR variant below works the same way with
	 * its own key.
	 */
	public int getUserTypeNew() {
		return campusPrefs.getInt(userTypeNewKey, -1);
	}

	public void setUserTypeNew(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(userTypeNewKey, value);
		editor.apply();
	}
	public int getUserTypeHrNew() {
		return campusPrefs.getInt(userTypeHrNewKey, -1);
	}

	public void setUserTypeHrNew(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(userTypeHrNewKey, value);
		editor.apply();
	}

	/**
	 * Stored as an int rather than a boolean. Returns -1 when nothing has been set.
	 */
	public int getShowOnline() {
		return campusPrefs.getInt(showOnlineKey, -1);
	}

	public void setShowOnline(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(showOnlineKey, value);
		editor.apply();
	}

	/**
	 * Returns true until setFirstSkillTagsTips(false) is called.
	 */
	public boolean isFirstSkillTagsTips() {
		return campusPrefs.getBoolean(firstSkillTagsTipsKey, true);
	}

	public void setFirstSkillTagsTips(boolean value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(firstSkillTagsTipsKey, value);
		editor.apply();
	}

	// 最多提示3次，且两次提示间隔超过一天
	public boolean shouldShowBusinessAppPrompt() {
		int times = campusPrefs.getInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getCurrentUserId(), 0);
		long lastTime = campusPrefs.getLong(goToBusinessAppLastTimeKey + "_" + CytavoApp.getCurrentUserId(), 0);

		// The count check comes first. Once three prompts have been recorded, the time is not
		// looked at and the result is always false.
		if (times >= 3) return false;

		long millis = System.currentTimeMillis();
		long interval = millis - lastTime;
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, which is one day. With lastTime 0 on first use,
		// the interval is the whole epoch time, so the result is true. After a record at time T, a
		// call at T plus 23 hours gives false and a call at T plus 25 hours gives true.
		if (interval > 24 * 60 * 60 * 1000) {
			return true;
		}

		return false;
	}

	/**
	 * Raises the count and stamps the current time in one apply. When the count is already 3 or
	 * more, neither the count nor the time changes.
	 */
	public void recordBusinessAppPrompt() {
		int times = campusPrefs.getInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getCurrentUserId(), 0);
		if (times < 3) {
			SharedPreferences.Editor editor = campusPrefs.edit();
			editor.putInt(goToBusinessAppShowCountKey + "_" + CytavoApp.getCurrentUserId(), ++times);
			editor.putLong(goToBusinessAppLastTimeKey + "_" + CytavoApp.getCurrentUserId(), System.currentTimeMillis());
			editor.apply();
		}
	}

	/**
	 * Returns "" when no chat day is stored. The key is shared across accounts.
	 */
	public String getChatDay() {
		return campusPrefs.getString("chat_day", "");
	}

	public void setChatDay(String value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString("chat_day", value);
		editor.apply();
	}

	/**
	 * Per-user view mode. Returns 0 when the current account has never chosen one.
	 */
	public int getCardOrList() {
		return campusPrefs.getInt(cardOrListKey + "_" + CytavoApp.getCurrentUserId(), 0);
	}

	public void setCardOrList(int value) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(cardOrListKey + "_" + CytavoApp.getCurrentUserId(), value);
		editor.apply();
	}

	/**
	 * Increments the count with no upper limit, unlike recordBusinessAppPrompt. It also stores the
	 * current time so that shouldShowCardTip can compare calendar days.
	 */
	public void recordCardTipShow() {
		int num = campusPrefs.getInt(cardTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), 0);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(cardTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), ++num);
		editor.putLong(cardTipShowTimeKey + "_" + CytavoApp.getCurrentUserId(), System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Returns false once 3 shows have been recorded. Otherwise it returns true only when the last
	 * show time and now fall on different days as DateUtil.isSameDay judges. For example, with a
	 * count of 1 and a show earlier today, the result is false. The stored time is 0 before the
	 * first show.
	 */
	public boolean shouldShowCardTip() {
		int num = campusPrefs.getInt(cardTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), 0);
		long time = campusPrefs.getLong(cardTipShowTimeKey + "_" + CytavoApp.getCurrentUserId(), 0);

		if (num >= 3) return false;

		return !DateUtil.isSameDay(time, System.currentTimeMillis());
	}

	/**
	 * Follows the same counting and time stamping as recordCardTipShow, but under the list-tip
	 * keys.
	 */
	public void recordListTipShow() {
		int num = campusPrefs.getInt(listTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), 0);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putInt(listTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), ++num);
		editor.putLong(listTipShowTimeKey + "_" + CytavoApp.getCurrentUserId(), System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Uses the same rule as shouldShowCardTip with the list-tip count and time: fewer than 3
	 * shows, and not on the same day as the last one.
	 */
	public boolean shouldShowListTip() {
		int num = campusPrefs.getInt(listTipShowNumKey + "_" + CytavoApp.getCurrentUserId(), 0);
		long time = campusPrefs.getLong(listTipShowTimeKey + "_" + CytavoApp.getCurrentUserId(), 0);

		if (num >= 3) return false;

		return !DateUtil.isSameDay(time, System.currentTimeMillis());
	}

	public void setLastPayWay(String payWay) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(lastPayWayKey, payWay);
		editor.apply();
	}

	/**
	 * Returns null, not "", when no payment way has been stored.
	 */
	public String getLastPayWay() {
		return campusPrefs.getString(lastPayWayKey, null);
	}

	/**
	 * Per-user timestamp. getHomeAdLastShow returns 0 for an account that has never stored one.
	 */
	public void setHomeAdLastShow(long time) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(homeAdLastShowKey + "_" + CytavoApp.getCurrentUserId(), time);
		editor.apply();
	}

	public long getHomeAdLastShow() {
		return campusPrefs.getLong(homeAdLastShowKey + "_" + CytavoApp.getCurrentUserId(), 0);
	}

	/**
	 * Per-user timestamp for the last home-ad click. getHomeAdLastClick returns 0 until it is set.
	 */
	public void setHomeAdLastClick(long time) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(homeAdLastClickKey + "_" + CytavoApp.getCurrentUserId(), time);
		editor.apply();
	}

	public long getHomeAdLastClick() {
		return campusPrefs.getLong(homeAdLastClickKey + "_" + CytavoApp.getCurrentUserId(), 0);
	}

	/**
	 * Keeps one count per day for the current user. For example, a stored {"date":D,"count":2}
	 * becomes count 3 when today is D. If the stored date is any other day, it becomes
	 * {"date":today,"count":1}. Errors are only printed, not sent to CrashHandler.
	 */
	public void recordHomeAdShow() {
		try {
			SharedPreferences.Editor editor = campusPrefs.edit();
			String key = homeAdShowTimesKey + "_" + CytavoApp.getCurrentUserId();

			String json = campusPrefs.getString(key, "");

			String today = DateTimeUtils.formatDate(System.currentTimeMillis());
			// Gson returns null for an empty string, so a first call with no stored value takes
			// the new-DailyCount branch below.
			DailyCount dailyCount = JsonUtil.getGson().fromJson(json, DailyCount.class);
			if (dailyCount != null) {
				if (TextUtils.equals(dailyCount.date, today)) {
					++dailyCount.count;
				} else {
					dailyCount.date = today;
					dailyCount.count = 1;
				}
			} else {
				dailyCount = new DailyCount();
				dailyCount.date = today;
				dailyCount.count = 1;
			}
			editor.putString(key, JsonUtil.getGson().toJson(dailyCount));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored count only when its date string equals today's formatted date, and 0
	 * otherwise. That means yesterday's count reads as 0 without being rewritten. A parse error is
	 * not caught here and reaches the caller.
	 */
	public int getHomeAdShowCount() {
		String key = homeAdShowTimesKey + "_" + CytavoApp.getCurrentUserId();
		String json = campusPrefs.getString(key, "");

		String today = DateTimeUtils.formatDate(System.currentTimeMillis());
		DailyCount dailyCount = JsonUtil.getGson().fromJson(json, DailyCount.class);
		if (dailyCount != null) {
			if (TextUtils.equals(dailyCount.date, today)) {
				return dailyCount.count;
			}
		}

		return 0;
	}

	/**
	 * The key includes both the user id and the ad id. For example, user 42 and ad id "a1" give
	 * last_ad_notification_show_42_a1, so each ad keeps its own time.
	 */
	public void setLastAdNotificationShow(String id, long time) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastAdNotificationShowKey + "_" + CytavoApp.getCurrentUserId() + "_" + id, time);
		editor.apply();
	}

	/**
	 * Returns 0 when this ad has never been shown under the current user.
	 */
	public long getLastAdNotificationShow(String id) {
		return campusPrefs.getLong(lastAdNotificationShowKey + "_" + CytavoApp.getCurrentUserId() + "_" + id, 0);
	}

	public void setLastAdNotificationClick(String id, long time) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastAdNotificationClickKey + "_" + CytavoApp.getCurrentUserId() + "_" + id, time);
		editor.apply();
	}

	public long getLastAdNotificationClick(String id) {
		return campusPrefs.getLong(lastAdNotificationClickKey + "_" + CytavoApp.getCurrentUserId() + "_" + id, 0);
	}

	/**
	 * Only the user id is appended here, so one close time covers all ads for that account.
	 */
	public void setLastAdNotificationClose(long time) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong(lastAdNotificationCloseKey + "_" + CytavoApp.getCurrentUserId(), time);
		editor.apply();
	}

	public long getLastAdNotificationClose() {
		return campusPrefs.getLong(lastAdNotificationCloseKey + "_" + CytavoApp.getCurrentUserId(), 0);
	}

	/**
	 * Returns false until a true value is stored for the current account.
	 */
	public boolean isInviteNewEntranceRedPoint() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(inviteNewEntranceRedPointKey + "_" + CytavoApp.getCurrentUserId(), false);
	}

	public void setInviteNewEntranceRedPoint(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(inviteNewEntranceRedPointKey + "_" + CytavoApp.getCurrentUserId(), value);
		// commit writes to disk synchronously before returning, unlike apply. Its boolean result
		// is ignored, so a failed write goes unreported.
		editor.commit();
	}

	public String getVideoInterviewName() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getString(videoInterviewNameKey + "_" + CytavoApp.getCurrentUserId(), "");
	}

	public void setVideoInterviewName(String value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(videoInterviewNameKey + "_" + CytavoApp.getCurrentUserId(), value);
		// Uses commit, so the name is on disk when this returns. It is stored per user and read
		// back as "" when absent.
		editor.commit();

	}

	public String getVideoInterviewPhone() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getString(videoInterviewPhoneKey + "_" + CytavoApp.getCurrentUserId(), "");
	}

	public void setVideoInterviewPhone(String value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(videoInterviewPhoneKey + "_" + CytavoApp.getCurrentUserId(), value);
		// Uses commit and a per-user key, the same as setVideoInterviewName.
		editor.commit();
	}

	/**
	 * Returns "" when the current account has no saved interview address.
	 */
	public String getInterviewAddress() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getString(interviewAddressKey + "_" + CytavoApp.getCurrentUserId(), "");
	}

	public void setInterviewAddress(String value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(interviewAddressKey + "_" + CytavoApp.getCurrentUserId(), value);
		editor.commit();
	}

	/**
	 * This tip flag and the favor and get-contact flags below have no user suffix, so one account
	 * setting them affects every account. Each defaults to false.
	 */
	public void setCandidateApplyTips(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(candidateApplyTipsKey, value);
		editor.commit();

	}

	public boolean isCandidateApplyTips() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(candidateApplyTipsKey, false);
	}

	public void setCandidateFavorTips(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(candidateFavorTipsKey, value);
		editor.commit();

	}

	public boolean isCandidateFavorTips() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(candidateFavorTipsKey, false);
	}

	public void setCandidateGetContactTips(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(candidateGetContactTipsKey, value);
		editor.commit();

	}

	public boolean isCandidateGetContactTips() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(candidateGetContactTipsKey, false);
	}

	/**
	 * Per-user, unlike the three candidate tip flags above. Returns false until set for the
	 * current account.
	 */
	public boolean isCandidateFirstCommingGuide() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(candidateFirstCommingGuideKey + "_" + CytavoApp.getCurrentUserId(), false);
	}

	public void setCandidateFirstCommingGuide(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(candidateFirstCommingGuideKey + "_" + CytavoApp.getCurrentUserId(), value);
		editor.commit();

	}

	/**
	 * Per-user flag that defaults to false. It is separate from the shared firstLeftSlideTipsKey
	 * flag used by isFirstLeftSlideTips.
	 */
	public boolean isCandidateFirstLeftSlideTips() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getBoolean(candidateFirstLeftSlideTipsKey + "_" + CytavoApp.getCurrentUserId(), false);
	}

	public void setCandidateFirstLeftSlideTips(boolean value) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putBoolean(candidateFirstLeftSlideTipsKey + "_" + CytavoApp.getCurrentUserId(), value);
		editor.commit();
	}

	/**
	 * Written with commit under a per-user key. getCandidateLastSelected returns null, not "",
	 * when it is absent.
	 */
	public void setCandidateLastSelected(String last) {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putString(candidateLastSelectedKey + "_" + CytavoApp.getCurrentUserId(), last);
		editor.commit();
	}

	public String getCandidateLastSelected() {
		if (campusPrefs == null) campusPrefs = context.getSharedPreferences(campusPrefsName, Context.MODE_PRIVATE);
		return campusPrefs.getString(candidateLastSelectedKey + "_" + CytavoApp.getCurrentUserId(), null);
	}
	
	/**
	 * Stores the given long under a per-user key built from a literal prefix.
	 * getResumeUnCompleteDialogShow returns 0 when nothing has been stored.
	 */
	public void setResumeUnCompleteDialogShow(long bool) {
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong("ResumeUnCompleteDialogShow_" + CytavoApp.getCurrentUserId(), bool);
		editor.apply();
	}
	
	public long getResumeUnCompleteDialogShow() {
		return campusPrefs.getLong("ResumeUnCompleteDialogShow_" + CytavoApp.getCurrentUserId(), 0);
	}

	/**
	 * Per-user long written with apply. getMobileDeadDialogShow returns 0 when none has been
	 * stored.
	 */
	public void setMobileDeadDialogShow(long value){
		SharedPreferences.Editor editor = campusPrefs.edit();
		editor.putLong("MobileDeadDialogShow_" + CytavoApp.getCurrentUserId(), value);
		editor.apply();
	}

	public long getMobileDeadDialogShow(){
		return campusPrefs.getLong("MobileDeadDialogShow_" + CytavoApp.getCurrentUserId(), 0);
	}

	// 某一天的计数，以JSON形式保存
	public static class DailyCount {
		public String date;

		public int  count;
	}

}
