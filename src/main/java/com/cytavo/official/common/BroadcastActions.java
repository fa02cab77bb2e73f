/*
 * Holds the strings and ints that screens and components must agree on: broadcast action names,
 * Intent extra keys, startActivityForResult request codes, and codes for filter, sort, red-dot,
 * intention and share states. A sender and a receiver only meet when both use the same value, so
 * changing a value cuts off any code that still uses the old one. Most members are static final
 * with constant initializers, so Java copies their values into each class that reads them, and a
 * changed value reaches only the classes rebuilt against it. The non-final statics here act as
 * shared mutable state for the whole process.
 */
package com.cytavo.official.common;

/**
 * This class stores constants used in Broadcast process and Activity Forward
 * process
 */
public class BroadcastActions {

	/**
	 * A content URI built from this authority resolves only if it matches, character for
	 * character, the authority the ContentProvider declares.
	 */
	public static final String CHAT_PROVIDER_AUTHORITY = "com.cytavo.official.chat.provider";

	/**
	 * 监听更换用户
	 */
	public static final String ACTION_CHANGE_USER = "com.cytavo.campus.change.user";
	/**
	 * 开放平台返回数据
	 */
	public static final String OPENPLATFORM_CALLBACK_VALUES = "openplatform_callback_values";

	/**
	 * 提供数据源是显示选择框
	 */
	public static final String PLATFORM_SHOW_CHECK_BOX = "platform_is_show_check_box";

	/**
	 * 开放平台 分享
	 */
	public static final String OPENPLATFORM_SHARE_APP_INFO_FLAG = "openplatform_share_app_info_flag";

	/**
	 * A sender's putExtra and the receiver's getter must use the same key. If the key is absent,
	 * getStringExtra returns null.
	 */
	public static final String URL = "url"; // 前往游戏界面需要url
	public static final String TITLE = "title";

	public static final String OTHER_USER_ID = "other_user_id";

	/**
	 * 点击下载的内容
	 */
	public static final String DOWNLOAD_DATA = "download_data";
	public static final String DOWNLOAD_TYPE = "udownload_type";

	/**
	 * 用来进入主页的标示
	 */
	public static final String REG_USER = "reg_user";

	/**
	 * 用来进入主页的标示
	 */
	public static final String LOGIN_USER = "login_user";

	/**
	 * 升级地址标签
	 */
	public static final String UPDATE_URL = "update_url";

	/**
	 * 选取位置
	 */
	public static final int SELECT_LOCATION = 1001;

	/**
	 * 主题的标签
	 */
	public static final String SUBJECT_TYPE = "subject_type";

	/**
	 * 公司名称
	 */
	public static final String COMPANY = "company";
	public static final String CITY_NAME = "city_name";

	/**
	 * 使用STRATEGY标示来跳转到勾搭页面
	 */
	public static final String STRATEGY = "strategy";

	/**
	 * 软件贴的选项
	 */
	public static final int OPTION_SOFTWARE = 0;
	/**
	 * 游戏贴的选项
	 */
	public static final int OPTION_GAME = 1;
	/**
	 * 广告贴的选项
	 */
	public static final int OPTION_AD = 2;

	/**
	 * 申请使用的标签
	 */
	public static final String APPLY = "apply";
	/**
	 * 使用用户类型跳转到勾搭页面
	 */
	public static final String USER_TYPE = "usertype";
	/**
	 * 使用用户id跳转到勾搭页面
	 */
	public static final String UID = "uid";
	/**
	 * 公司名称的id
	 */
	public static final String CORP_ID = "corpId";
	/**
	 * 学校名称
	 */
	public static final String SCHOOL_NAME = "schoolName";
	/**
	 * SID, SIDTYPE and SIDSUBTYPE are three separate keys. SIDSUBTYPE's value mixes upper and
	 * lower case, and Bundle keys are case-sensitive.
	 */
	public static final String SID = "sid";
	public static final String SIDTYPE = "sidType";
	public static final String SIDSUBTYPE = "sidSUbType";
	public static final String AVATAR = "avatar";
	/**
	 * 宣讲会id
	 */
	public static final String SEMI_ID = "semiId";
	/**
	 * 悬赏id
	 */
	public static final String TOPIC_ID = "topic_id";
	/**
	 * 是否通过
	 */
	public static final String IS_PASSED = "isPassed";

	/**
	 * CITY, CITY_NAME and CITY_ID are distinct keys, so a value stored under one is not found
	 * under another.
	 */
	public static final String CITY = "city";

	public static final String CORP_NAME = "corpName";

	public static final String SOURCE_ID = "sourceId";

	public static final String LOGO_URL = "logoUrl";

	/**
	 * 大解 宣讲会 跳转
	 */
	public static final String NOTIFY_TYPE = "notifyType";

	public static final String INVITATION_ID = "invitationId";

	public static final String HAS_INSTALLED_ANOTHER_APP = "hasInstalledAnotherApp";

	public static final String FROM_RECR = "from_recr";

	public static final String RECR = "recr";
	public static final String RECR_LIST = "recr_list";

	public static final String FROM_COLECT = "from_colect";

	public static final String FROM_CORP = "from_corp";

	public static final String CORP = "corp";

	public static final String FAV = "fav";

	public static final String IS_FAV = "isfav";

	public static final String CITY_ID = "city_id";
	/**
	 * These status keys have no dotted prefix. Whether they are used as actions or as extra keys,
	 * only an exact string match links sender and receiver.
	 */
	public static final String CHANGE_FAV_STATUS = "change_fav_status";
	public static final String CHANGE_CORP_STATUS = "change_corp_status";
	public static final String CHANGE_SEMI_STATUS = "change_semi_status";
	public static final String SEMI = "semi";

	/**
	 * The four STRATEGY_DOWNLOADING values share a prefix but are separate strings. IntentFilter
	 * matches whole action strings, so a receiver that reacts to start, progress, finish and
	 * failure must add each action on its own.
	 */
	public static final String STRATEGY_DOWNLOADING = "strategy_downloading";
	public static final String STRATEGY_DOWNLOADING_FINISH = "strategy_downloading_finish";
	public static final String STRATEGY_DOWNLOADING_BEGAN = "strategy_downloading_began";
	public static final String STRATEGY_DOWNLOADING_FAILED = "strategy_downloading_failed";

	/** 同步刷新 */
	// 刷新职位收藏
	public static final String REFRESH_JOB_COLLECT = "com.cytavo.campus.refresh.job_collect";
	// 刷新职位非收藏
	public static final String REFRESH_JOB_NON_COLLECT = "com.cytavo.campus.refresh.job_non_collect";
	// 刷新日程列表
	public static final String REFRESH_SCHEDULE_LIST = "com.cytavo.campus.refresh.schedule.list";
	/**
	 * Actions in this class use the com.cytavo.campus, com.cytavo.official and com.cytavo.offical
	 * prefixes. An IntentFilter matches only the full string, so each value must stay unchanged.
	 */
	public static final String REFRESH_POSITION = "com.cytavo.campus.refresh.position";
	/**
	 * BUBBLES and BUBBLES_CANCEL differ only by a suffix. Filters have no prefix matching, so
	 * registering one action does not deliver the other.
	 */
	public static final String REFRESH_NOTIFICATIONS_BUBBLES = "com.cytavo.campus.refresh.notifications.bubbles";
	public static final String REFRESH_NOTIFICATIONS_BUBBLES_CANCEL = "com.cytavo.campus.refresh.notifications.bubbles_cancel";
	public static final String REFRESH_NOTIFICATIONS = "com.cytavo.campus.refresh.notifications";
	public static final String COMPANY_CAREER_TALK_UI = "com.cytavo.campus.company.career.talk.ui";

	/**
	 * 去除 策略贴 收藏
	 */
	public static final String REFRESH_STRATEGY_COLLECT = "com.cytavo.campus.refresh.strategy_collect";

	/**
	 * 刷新收藏职位列表
	 */
	public static final String REFRESH_POSITION_COLLECT = "com.cytavo.campus.refresh.position_collect";
	/**
	 * 刷新非收藏职位列表
	 */
	public static final String REFRESH_POSITION_NON_COLLECT = "com.cytavo.campus.refresh.position_non_collect";
	/** 已读通知 */
	public static final String REFRESH_READ_NOTIFICATIONS = "com.cytavo.campus.refresh.read.notifications";
	/**
	 * This value begins with the text of REFRESH_READ_NOTIFICATIONS but is a separate action that
	 * needs its own filter entry.
	 */
	public static final String REFRESH_READ_NOTIFICATIONS_CHANGE_MESSAGE_SIZE = "com.cytavo.campus.refresh.read.notifications_changeMessageSize";


	/** 登录来源的key */
	public static final String KEY_LOGIN_FROM = "com.cytavo.official.commons.key_login_from";

	// 传递的页面位置
	public static final String COMPLETE_SIZE = "complete_size";

	public static final String BIND_BEAN = "bind_bean"; // 职位附近推荐
	public static final String REG_UID = "reg_uid";

	public static final String LOGIN_TRIGGER = "login_trigger";
	public static final String COMPANY_TO_STRATEGY = "company_to_strategy"; // 公司页搜索贴子

	/**
	 * 登录成功
	 */
	public static final String LOGIN_SUCCESSFULLY = "com.cytavo.campus.login.successfully";

	/**
	 * 校历tab列表
	 */
	public static final String CHPATER_LIST = "chpater_list";

	/**
	 * 校历tab索引
	 */
	public static final String CHAPTER_GROUP_POS = "chapter_group_pos";

	/**
	 * 校历列表索引
	 */
	public static final String CHAPTER_CHILD_POS = "chapter_child_pos";

	/**
	 * 校 历列表(换一换)到校历详情
	 */
	public static final String TO_CHAPTER_DETAIL_CORP_ID = "to_chapter_detail_corp_id";

	/**
	 * 退出登陆
	 */
	public static final String LOGOUT_SUCCESSFULLY = "com.cytavo.campus.logout.successfully";
	public static final String POP_WINDOW = "com.cytavo.campus.pop.window";
	public static final String SHOW_CANCEL_BTN = "show_cancel_btn";
	public static final String FROM_STATUSBAR = "from_statusbar";
	public static final String FROM_STATUSBAR_MERGE = "from_statusbar_merge";
	public static final String FROM_SHARE_APPLICATION = "from_share_application";
	public static final String FROM_CAREER_TALK_REMIND = "from_career_talk_remind";
	public static final String MESSAGE_ID_FROM_STATUSBAR = "message_id_from_statusbar";
	public static final String NEED_COMPLETE_EDU_EXP = "need_complete_edu_exp";
	/**
	 * The value starts with an upper-case letter. Because Bundle lookups are case-sensitive, the
	 * lower-case form would not find it.
	 */
	public static final String PAGE_SIZE = "PageSize";

	public static final String CHANGE_SCHOOL = "change_school";
	public static final String CHANGE_ATTENTION = "change_attention";
	/**
	 * Several values here mix upper-case suffixes into lower-case names. Keys compare exactly, so
	 * refer to the constant rather than retyping the string.
	 */
	public static final String CHANGE_ATTENTION_COLLECTION = "change_attention_Colection";
	public static final String CHANGE_CAREER_COLLECTION = "change_career_Colection";
	public static final String CHANGE_POSITION_COLLECTION = "change_position_Colection";
	public static final String CHANGE_POSITION_SEND = "change_position_Send";
	public static final String CHANGE_RESUME_INFO_SEND = "change_rusemeinfo_Send";
	public static final String CHANGE_PROFILE_INFO_SEND = "change_profileinfo_Send";
	public static final String STRATEGY_INFO_SEND = "strategy_info_Send";
	public static final String DIANPING_INFO_SEND = "dianping_info_Send";
	public static final String GUANZHU = "guanzhu";
	public static final String NON_GUANZHU = "non_guanzhu";
	public static final String MIANJIN_INFO_SEND = "mianjin_info_Send";
	public static final String CHANGE_RESUME_EDUCATION_INFO_SEND = "change_ruseme_education_info_Send";
	public static final String CHANGE_USER_TYPE_SEND = "change_user_type_Send";
	public static final String CHANGE_UMENY_TYPE_SEND = "change_umeny_type_Send";

	public static final String IMAGE_URL = "image_url";
	public static final String THUMBNAIL_URL = "thumbnail_url";
	/**
	 * No unit is given here. The 135:98 ratio is about 1.38, so a box scaled to width 270 keeps
	 * height 196.
	 */
	public static final int THUMBNAIL_WIDTH = 135;
	public static final int THUMBNAIL_HEIGHT = 98;
	/**
	 * Each IMAGE_INDEX value equals its suffix and counts from zero, so the three cover positions
	 * 0 through 2.
	 */
	public static final int IMAGE_INDEX_0 = 0;
	public static final int IMAGE_INDEX_1 = 1;
	public static final int IMAGE_INDEX_2 = 2;

	/**
	 * 首页选择tab
	 */
	public static final String CHANGE_HOMEPAGE_TAB = "com.cytavo.campus.change.homepage.tab";

	/**
	 * 职位宣讲会提醒-》收藏列表
	 */
	public static final String PACKAGE_INDEX = "package_index";
	public static final String PACKAGE_POSITION = "package_position";
	public static final String READ_FLAG = "read_flag";
	public static final String TIP = "tip";
	public static final String LOGIN_TYPE = "login_type";

	/** 首页获取ID标记 */
	public static final String HOME_TAB = "com.cytavo.campus.home.tab";
	/** 私信获取ID标记 */
	public static final String INVITE_TAB = "com.cytavo.campus.invite.tab";
	/** 私信取消；回复-》（私信）意见反馈 */
	public static final String INVITE_MESSAGE_CANCLE = "com.cytavo.campus.invite.message_cancle";

	/** 私信取消；反馈-》（加入我的subscribe列表） */
	public static final String INVITE_MESSAGE_FEED = "com.cytavo.campus.invite.message_feed";
	/**
	 * Both actions here use com.cytavo.official, unlike the com.cytavo.campus actions above. Only
	 * the full string identifies an action.
	 */
	public static final String NOTIFICATION_UPDATE = "com.cytavo.official.notification.update";
	public static final String ATTENTION_UPDATE = "com.cytavo.official.attention.update";

	/**
	 * 
	 * key值：IntIndexFragement
	 */
	public static final String INTENT_KEY_ATTENTION_INT_INDEX_FRAGMENT = "intent_key_attention_int_index_fragment";
	public static final String FROM_REGISTER = "from_register";

	/**
	 * Intent中用来传递值的key：关注之后的人数
	 */
	public static final String INTENT_KEY_ATTENTION_NUM = "intent_key_attention_num";

	/**
	 * Intent中用来传递值的key：当前有多少人给自己关注
	 */
	public static final String INTENT_KEY_READ_COUNT_NOTIFICATION = "intent_key_read_count_notification";

	/**
	 * Intent中用来传递值的key：进入私信页面
	 */
	public static final String INTENT_ACTION_SWITCH_TAB = "intent_action_switch_tab";

	/**
	 * A package-style prefix on an extra key lowers the chance of a clash with other keys placed
	 * in the same Intent.
	 */
	public static final String TAB_ID = "com.cytavo.official.tab_id";
	/**
	 * 从通知栏进入
	 */
	public static final String FROM_NOTIFICATION = "com.cytavo.official.from.notification";

	/**
	 * 自定义更新
	 */
	public static final String FROM_DEFINE_REFRESH = "com.cytavo.official.from.define_refresh";

	/**
	 * 登录信息失效提醒
	 */
	public static final String TICKET_INVALID = "com.cytavo.offical.ticket_invalid";

	/**
	 * 用来传递改变了之后的用户信息
	 */
	public static final String CHANGE_USERINFO = "com.cytavo.offical.change_userinfo";

	/**
	 * 更新推荐职位
	 */
	public static final int UPDATE_RECOMMEND_POSITION = 998;
	public static final String CODE_KEY = "code_key";
	public static final String MESSAGE_INDEX = "message_index";

	/**
	 * 编辑新增大解分享传递数据
	 */
	public static final String IS_SHARE = "isShare";
	/**
	 * 教育经历接口返回字段
	 */

	public static final String EDU_ID = "eduid";
	/**
	 * EDU_SCHOOL_NAME has the same value as SCHOOL_NAME, and EDU_MAJOR_NAME the same value as
	 * MAJOR_NAME, so each pair reads and writes one and the same field.
	 */
	public static final String EDU_SCHOOL_NAME = "schoolName";
	public static final String COLLEGE_NAME = "collegeName";
	public static final String ENTRANCE_YEAR = "entranceYear";
	public static final String MAJOR_NAME = "majorName";
	public static final String PARENT_AND_SUB_MAJOR_NAME = "parentAndSubMajorName";
	public static final String PARENT_MAJOR = "parentMajor";
	public static final String MAJOR = "major";
	public static final String EDU_MAJOR_NAME = "majorName";
	public static final String DEGREE = "degree";
	public static final String DEGREE_NAME = "degreeName";
	public static final String START_YEAR = "startYear";
	public static final String END_YEAR = "endYear";
	public static final String CLASS_NAME = "className";
	public static final String IS_JOIN = "isJoin";
	public static final String ADD_OR_EDIT = "addOrEdit";
	/**
	 * A request code must be zero or greater for onActivityResult to be called. A code started
	 * from a Fragment of a FragmentActivity must also fit in the lower 16 bits. The value 30 meets
	 * both rules.
	 */
	public static final int EDU_REQUEST_CODE = 30;

	// 更换城市之后的切换
	public static final String CHANGE_SWITCH_CONDITION = "changeSwitchCondition";

	/*
	 * otherPeopleProfileActivity中onresume的标记
	 */
	public static final String OTHERPEOPLEPROFILE_FROM_DASHAN = "otherpeopleprofile_from_dashan";
	public static final String CURRENT_CONDITION_TYPE = "current_condition_type";
	public static final String CONTINUE_FILTER = "continue_filter";
	public static final String VIDEO_CALL = "video_call";

	/**
	 * 监听广播后重新获取天际的人
	 */
	public static final String CHANGE_MAJOR = "change_major";
	public static final String IS_FROM_LOGIN_UI = "is_from_login_ui"; // 注册进登录，还是直接登陆
	public static final String SEMI_REGISTER = "semi_register"; // 宣讲会注册

	/**
	 * 进入职位详情的标签
	 */
	public static final int TO_POSITION_DETAIL = 125;
	/**
	 * Each *_BACK value is its TO_* value plus one: 125 to 126, and 130 to 131. Code that compares
	 * an int against both can therefore tell them apart.
	 */
	public static final int POSITION_DETAIL_BACK = 126;

	// IDAhome 去编辑红点的标签
	public static final int TO_EDIT_RED_DOT = 130;
	public static final int EDIT_RED_DOT_BACK = 131;
	public static final int REQUEST_CODE_EDIT = 101;
	public static final String INTENT_KEY_RESPONSE_ERROR = "com.cytavo.official.intent_key_response_error";

	/**
	 * These are non-final statics, so every class in the process reads and writes the same two
	 * values. They start at their declared values and keep the last write until the process ends.
	 */
	public static int CURRENT_TEXT_CLASS = 0;
	public static String CURRENT_TEXT = "";

	/**
	 * 跳转到去绑定手机或修改绑定手机的接口
	 */
	public static final String CHANGE_OR_BIND_PHONE = "change_or_bind_phone";
	/**
	 * 跳转到同步简历的时，传递数据
	 */
	public static final String SYNC_RESUME_DATA = "sync_resume_data";
	/**
	 * 传递过来的修改密码的信息
	 */
	public static final String CHANGE_PWD_BYPHONE_DATA = "change_pwd_byphone_data";
	/**
	 * 从邮箱验证安全中心来的原邮箱地址
	 */
	public static final String EMAIL_VALUE_KEY = "email_value_key";

	public static final String UPDATA_SYNC_RESUME_ADAPTER = "updata_sync_resume_adapter";
	/**
	 * 传递过来的updata_sync_resume_adapter_position
	 */
	public static final String UPDATA_SYNC_RESUME_ADAPTER_POSITION = "updata_sync_resume_adapter_position";
	/**
	 * 传递过来的updata_sync_resume_adapter_data
	 */
	public static final String UPDATA_SYNC_RESUME_ADAPTER_DATA = "updata_sync_resume_adapter_data";

	/**
	 * 去修改绑定手机还是成功
	 */
	public static final String UPDATA_ACCOUNT_BIND_PHONE_TYPE = "updata_account_bind_phone_type";

	public static final String UPDATA_INVITE_UNREAD_COUNT = "updata_invite_unread_count";
	/*
	 * IDgetIvite onresume的刷新
	 */
	public static final String TO_MESSAGE_FRAGMENT_ACTION = "to_message_fragemt_action";
	public static final String TO_MESSAGE_FRAGMENT_NOTIFY_ACTION = "to_message_fragemt_notify_action";

	/*
	 * IDgetIvite onresume的刷新
	 */
	public static final String TO_ME_FRAGMENT_ACTION = "to_me_fragemt_action";
	/*
	 * IDgetIvite tab active
	 */
	public static final String ACTION_UPDATE_MAIN_LIST = "action_update_main_list";
	/*
	 * 改变原声热招的申请状态
	 */
	public static final String ACTION_UPDATE_CHANCE_JOB_STATUS = "action_update_chance_job_status";
	/*
	 * 改变金牌职位的申请状态
	 */
	public static final String ACTION_UPDATE_GOUDA_JOB_STATUS = "action_update_gouda_job_status";

	/**
	 * 想通过intent传递一个Account对象过去后面要着实的代码
	 */
	public static final String ACCOUNT_KEY = "account_key";
	public static final int ACCOUNT_REQUEST_CODE = 449;

	// 筛选简历相关判断
	public static final int FILTER_CATEGORY_COUNT = 6; 						// 当前筛选的分类个数
	// 筛选简历相关的状态
	public static final int FILTER_STATE_NONE = 0;						// 初始化无效值
	public static final int FILTER_STATE_FILTER = 1;						// 筛选状态
	public static final int FILTER_STATE_SORT = 2;						// 排序状态
	
	/**
	 * A request code only separates results inside the onActivityResult of the Activity or
	 * Fragment that started them. A caller that starts two screens for a result needs a different
	 * code for each.
	 */
	public static final int  SELECT_POSITION_REQUEST_CODE = 1001;					// 申请或订阅职位数大于10时，跳转到选择职位页面请求码
	public static final int  SEND_PRIVATE_MESSAGE = 1111;					// 发私信标签
	public static final int  BIND_EMAIL_REQUEST = 2222;					// 还没有绑定邮箱或者提交流程中所需的排序规则
	public static final int  RESUME_GENDER_FLAG = 3333;					// 标记当前是显示男性简历还是女性简历标签
	/*
	 * 排序规则 最新更新1、相关度2、推荐度3、时间4、学校5、经验6、公司7、职位8、语言9、年龄10、籍贯11、兴趣12、期望薪资13、现状薪资14、健全度15、最近在线16
	 */
	public static final int SORT_UPDATE = 1;						// 更新
	/**
	 * The SORT codes run from 1 to 16 with no gaps, in the order the comment above lists, so code
	 * n names the nth rule. A new rule would take 17, which CUSTOM_FILTER already holds.
	 */
	public static final int SORT_RELEVANCE = 2;						// 相关度
	public static final int SORT_RECOMMEND = 3;						// 推荐度
	public static final int SORT_TIME = 4;						// 投递时间
	public static final int SORT_SCHOOL = 5;						// 学校
	public static final int SORT_EXPERIENCE = 6;
	public static final int SORT_COMPANY = 7;
	public static final int SORT_POSITION = 8;
	public static final int SORT_LANGUAGE = 9;
	public static final int SORT_AGE = 10;
	public static final int SORT_HOMETOWN = 11;
	public static final int SORT_INTEREST = 12;
	public static final int SORT_EXPECTED_SALARY = 13;
	public static final int SORT_CURRENT_SALARY = 14;
	public static final int SORT_COMPLETENESS = 15;
	public static final int SORT_RECENT_ONLINE = 16;
	
	/* 自定义筛选 */
	public static final int CUSTOM_FILTER = 17;
	public static final int CUSTOM_FILTER_RESULT = 18;
	public static final String CUSTOM_SUBSCRIBED_CHANGE_CONDITION = "custom_subscribed_change_condition"; 

	/*
	 * 筛选状态 1黑马人群2订阅消息3V认证4急速入职5全职职位6兼职职位7实习职位8悬赏10期望行业22期望职能23毕业年份
	 */
	public static final int FILTER_FROM_CUSTOM = 19;					/*自定义筛选传过来的筛选条件*/
	/**
	 * With SORT at 1 to 16, CUSTOM_FILTER at 17 and 18, and these filters at 19 to 23, every value
	 * from 1 to 23 stays distinct across sort and filter.
	 */
	public static final int FILTER_UNLIMITED = 20;					/*不限筛选条件*/
	public static final int FILTER_BUSINESS_DATA = 21;					/*业务数据*/
	public static final int FILTER_PERMISSION = 22;					/*功能权限操作*/
	public static final int FILTER_EXTRA = 23;					/*额外需求*/
	
	/* 红点消息Type */
	public static final int RED_DOT_RESUME_STATUS = 1; 						// 简历状态
	/**
	 * The values 0, 1 and 2 are three codes, and RED_DOT_SERVER_TYPES equals that number. The
	 * locally raised types start at 11, which leaves a gap between them and the low codes.
	 */
	public static final int RED_DOT_JOB_INTENTION = 0; 						// 求职意向
	public static final int RED_DOT_EDUCATION = 1; 						// 教育经历
	public static final int RED_DOT_SKILL = 2; 						// 专业技能
	public static final int RED_DOT_SERVER_TYPES = 3; 						// 所有能服务器传过来的类型
	public static final int RED_DOT_VERIFY_EMAIL = 11;						// 在有求职意向的条件下，本地验证邮箱 
	public static final int RED_DOT_BIND_PHONE = 12;						// 在有求职意向的条件下，本地绑定手机 
	public static final int RED_DOT_UPLOAD_AVATAR = 13;						// 在有求职意向的条件下，本地上传头像
	public static final int RED_DOT_RESUME_INFO = 14;						// 在有求职意向的条件下，本地简历信息
	public static final int RED_DOT_LIVE = 15;						// 在有求职意向的条件下，本地直播
	public static final int RED_DOT_SMART_TAGS = 16;						// 在有求职意向的条件下，系统推荐5个以上智能标签
	/*
	 * 头条显示列表的筛选状态1平台2游戏3软件4最热
	 */
	public static final int HEADLINE_PLATFORM = 1;
	/**
	 * HEADLINE codes run from 1 to 5. HEADLINE_MORE at 5 comes after the four filters named in the
	 * comment above.
	 */
	public static final int HEADLINE_GAME = 2;
	public static final int HEADLINE_SOFTWARE = 3;
	public static final int HEADLINE_HOTTEST = 4;
	public static final int HEADLINE_MORE = 5;

	public static final String CHANCE_HORIZE = "chance_horize";
	public static final String SUBSCRIBE_HORIZE = "subscribe_horize";
	public static final String SUBSCRIBE_CONDITION_QUICK_BACK = "subscribe_condition_quick_back";
	
	public static final String MODIFY_CONDITION_QUICK_BACK_WITH_RESULT = "modify_condition_quick_back_with_result";
	
	public static final String CUSTOM_SUBSCRIBED_CHANGE_FROM_HOTRECRUIT = "custom_subscribed_change_from_hotrecruit";
	public static final String CUSTOM_SUBSCRIBED_CHANGE_FROM_HREMERGRECRUIT = "custom_subscribed_change_from_hremergrecruit";

	/**
	 * 订阅添加职能时候的返回requestCode
	 */
	public static final int SUBSCRIBE_ADD_FUNCTION_REQUEST = 3;
	/**
	 * 订阅添加城市的返回的requestCode
	 */
	public static final int SUBSCRIBE_ADD_CITY_REQUEST = 5;

	// 默认的更新职位时间为 1，昵称方便就不改了
	public static final int UPDATE_POSITION_DEFAULT = 1;
	/**
	 * The UPDATE_POSITION and SLIDE_STATE pairs use 0 for off and 1 for the other state. This is
	 * the same 0/1 pattern as ANDROID_FLAG_FALSE and ANDROID_FLAG_TRUE below.
	 */
	public static final int UPDATE_POSITION_OFF = 0;
	public static final int SLIDE_STATE_OFF = 0;
	public static final int SLIDE_STATE_ON = 1;

	/**
	 * 跳转到职位订阅页面的条件
	 */
	public static final int TO_SUBSCRIBE_CONDITION = 1;

	/**
	 * 订阅添加职能时候的返回requestCode
	 */
	public static final int SUBSCRIBE_FUNCTION_REQUEST_CODE = 10;
	/**
	 * 订阅添加城市的返回的requestCode
	 */
	public static final int SUBSCRIBE_CITY_REQUEST_CODE = 5;

	// 关于job_apply_purpose改变时用这个标记不用管Postion_subid
	public static final int CONDITION_CHANGE_PURPOSE = 0;
	// 关于job_apply_purpose Postion_subid monthfundRange 改变时用这个标记。按当前逻辑来不用管上面两个
	// 后添加 内容：改变时用这个标记但要传Postion_subid
	public static final int CONDITION_CHANGE_WITH_SUBID = 1;

	// 关于管理意向id(OverallIdea)的判断
	public static final int INTENT_INIT = 0; 							// 初始化
	/**
	 * The INTENT codes run from 0 to 7 without gaps. A code outside that range matches none of
	 * them, so a switch on it needs a default branch.
	 */
	public static final int INTENT_TRY = 1; 							// 尝试
	public static final int INTENT_INDIVIDUAL_BUSINESS = 2; 							// 个体工商
	public static final int INTENT_INTERN = 3; 							// 实习生
	public static final int INTENT_FULL_TIME = 4; 							// 全职
	public static final int INTENT_PART_TIME = 5; 							// 兼职
	public static final int INTENT_STARTUP = 6; 							// 创业
	public static final int INTENT_OVERSEAS = 7; 							// 海外
	
	/**
	 * These codes reuse 0 to 2, the same numbers as other groups here. A value means one of these
	 * only where the code knows it is reading this group.
	 */
	public static final int TO_FEEDBACK = 0;							// 到意见反馈
	public static final int TO_MY_RESUME = 1; 							// 到我的简历
	public static final int TO_SEARCH_POSITION = 2; 							// 到搜索一般岗位
	public static final String RESUME_INDEX_URL = "http://m.cytavo.com/resume/index";
	/**
	 * Each TAG constant holds exactly the number in its name.
	 */
	public static final int TAG_678 = 678;
	/**
	 * 标签
	 */
	public static final int TAG_680 = 680;
	
	//切换投简历App推行H5开关的随机数
	public static final int H5_SWITCH_RANDOM = 10;
	
	// 关于任务状态的判断
	public static final int TASK_STATUS_0 = 0;
	/**
	 * Each TASK_STATUS value equals its suffix: 0, 20, 30 and 40.
	 */
	public static final int TASK_STATUS_20 = 20;
	public static final int TASK_STATUS_30 = 30;
	public static final int TASK_STATUS_40 = 40;

	/*
	 * 判断荣耀榜用到
	 */
	public static final int HONOR_LIST_TYPE_ONE = 1;
	public static final int HONOR_LIST_TYPE_TWO = 2;

	// 拿的时候Android的还是0和1。根据需要改了--方便服务端也调的时候这个按给的改
	public static final int ANDROID_FLAG_FALSE = 0;
	/**
	 * These flags encode a boolean as 0 or 1. A flag read back as an int is true only when it
	 * equals ANDROID_FLAG_TRUE.
	 */
	public static final int ANDROID_FLAG_TRUE = 1;

	// 来自应聘页面的传递。还有就是关于简历投递状态的
	public static final String FROM_CHANCE = "from_chance";

	// 写关于金牌职位传递到时候用到的
	public static final int GOLD_POSITION_CODE = 6820545;

	/**
	 * COM_READ_JOB, APPLY_BACK and PRIVATE_LETTER share a com.read prefix rather than the
	 * package's own. Only the full string identifies each of them.
	 */
	public static final String COM_READ_JOB = "com.read.job";

	/*
	 * 标记使用的 申请和订阅提交关于json加密的区分。分为更新时和自定义筛选时
	 */
	public static final int ENCRYPT_FOR_UPDATE = 843;
	public static final int ENCRYPT_FOR_CUSTOM_FILTER = 96;
	
	public static final int COMPLETENESS_SCORE = 648;//完整度的分值
	public static final int INTENTION_LOAD_TIME = 889;//职位意向页面开始加载时间标记
	public static final int RECOMMEND_BUTTON_CLICK = 662;//职位推荐按钮点击标记
	
	public static final int DEFAULT_VERSION = 541;//版本号默认
	
	public static final int POSITION_TAG = 691;//职位标签
	
	public static final int MESSAGE_LIST_REFRESH = 380;//massage列表数据刷新
	public static final int RETAIN_FEED_PAGE = 520;//挽留feed页面的标记
	public static final int RETAIN_NOTICE_PAGE = 338;//挽留notice页面标记
	public static final String DELETE_MESSAGE_NOTIC = "delet_Message_notic";
	
	/**
	 * 跳转意向页面
	 */
	public static final int INTENTION_PAGE_FIRST = 1;
	/**
	 * The intention pages are numbered from 1, not 0.
	 */
	public static final int INTENTION_PAGE_SECOND = 2;

	/**
	 * 区分固际流和非固际流的标签
	 */
	public static final int FLOW_TYPE_FLAG = -1;
	
	/**
	 * 分享方式标记值
	 */
	 public static final int SHARE_SINGLE_CHAT = 1;//自己建立的单聊分享标记
	 /**
	  * SHARE_SINGLE_CHAT, SHARE_GROUP_CHAT and SHARE_BUTTON_CLICK are 1, 2 and 4. These are
	  * distinct powers of two, so they can be OR-ed into one int and each tested with a mask. For
	  * example, 1 | 4 = 5, and 5 & 2 = 0 shows the group-chat bit is not set. SHARE_TOUCH is 0 and
	  * sets no bit.
	  */
	 public static final int SHARE_GROUP_CHAT = 2;//自己建立的群聊分享标记
	 public static final int SHARE_BUTTON_CLICK = 4;//点击分享按钮标记
	 
	 public static final int SHARE_TOUCH = 0;//touch标记----分享过程中所有事件的拦截，主要场景就是自己填的悬赏和赞赏
	 
	 public static final String CHANGE_MENU_INFO = "changeMenuInfo"; //登陆成功的抽屉改变监听判断的用key
	 
	 // 标记是哪种方式登陆
	 public static final String LOGIN_PLATFORM = "login_platform";
	 
	 /**
	  * 点击Predata卡片显示更多中点击申请返回标记
	  */
	 public static String APPLY_BACK = "com.read.applyback";
	 /**
	  * 点击Predata卡片显示更多中点击私聊返回标记
	  */
	 public static String PRIVATE_LETTER = "com.read.privateletter";
	 
	 /**
	  * DeepLink URL
	  */
	 public static String COMMAND_PREFIX = "cytavo://app.cytavo.com/command/";

	/**
	 * 推送通道注册得到的客户端 ID，未注册时为空
	 */
	public static String clientId = "";

	/**
	 * 投递反馈有更新
	 */
	public static final String ACTION_APPLY_FEED_UPDATED = "com.cytavo.official.apply_feed.updated";
	 
	 /**
	  * 职位详情
	  */
	 public static String JOB_DETAIL = "jobdetail";
	 
	 /**
	  * Good人，我的问答除外
	  */
	 public static String PROFILE = "profile";
	 
	 /**
	  * 我的简历
	  */
	 public static String RESUME = "resume";

	/**
	 * 点击侧滑菜单获取未读侧滑数量
	 */
	public static final String UNREAD_SLIDE_COUNT = "get_unread_slide_count";
	/**
	 * 未读url
	 */
	public static final String UNREAD_URL = "http://m.cytavo.com/recruit/candidate/unread";
	/**
	 * 发布url
	 */
	public static final String RELEASE_URL = "http://m.cytavo.com/recruit/job/release";
	/**
	 * 日程url
	 */
	public static final String SCHEDULE_URL = "http://m.cytavo.com/recruit/interview/schedule";
	
	/**
	 * 搜索类型
	 */
	public static final String SEARCH_TYPE = "intent_search_type";
	/**
	 * 搜索关键字
	 */
	public static final String SEARCH_KEYWORD = "intent_search_keyword";
	/**
	 * 搜索城市ID
	 */
	public static final String SEARCH_CITY_ID = "intent_search_city_id";
	/**
	 * 搜索职位名称
	 */
	public static final String SEARCH_JOB_TYPE = "intent_search_job_type";
	/**
	 * 搜索职能ID
	 */
	public static final String SEARCH_POSITION_FUNCTION = "intent_search_position_function";
	/**
	 * 搜索职能名称
	 */
	public static final String SEARCH_POSITION_FUNCTION_NAME = "intent_search_position_function_name";
	
	/**
	 * 技能标签是否需要刷新
	 */
	public static final String SKILL_TAG_NEED_REFRESH = "intent_key_skill_tag_need_refresh";

	//-----------------------------------------HR录用End-------------------------------------------
	public static final String DRAWABLE = "drawable";

	public static final String GUIDE_TYPE1_URL = "http://m.cytavo.com/resume/edit/guide?type=1";
	/**
	 * GUIDE_TYPE2_URL ends in jids= with no value, and the three profile and resume edit addresses
	 * end in a slash. Each becomes a full address only once a value is appended, such as an id
	 * concatenated after the slash.
	 */
	public static final String GUIDE_TYPE2_URL = "http://m.cytavo.com/resume/edit/guide?type=2&jids=";
	public static final String PROFILE_PRIVACY_URL = "http://m.cytavo.com/profile/privacy";
	public static final String PROFILE_URL = "http://m.cytavo.com/profile/";
	public static final String PROFILE_MINE_URL = "http://m.cytavo.com/profile/mine";
	public static final String PROFILE_EDIT_URL = "http://m.cytavo.com/profile/edit/";
	public static final String RESUME_EDIT_URL = "http://m.cytavo.com/resume/edit/";
	public static final String BUSINESS_PHONE_URL = "http://www.cytavo.com/app/businessphone/download?id=59";
	public static final String HELP_QUESTION_URL = "https://dajieapp.cytavo.com/h5/help/question/questionlist";

	/**
	 * APK_DOWNLOAD_PATH is relative with no leading slash, and APK_NAME is a bare file name. Both
	 * need a base directory and a separator to form a file path.
	 */
	public static final String APK_DOWNLOAD_PATH = "cytavo/apk/download";
	public static final String APK_NAME = "cytavo.apk";
	/**
	 * 中转URL名
	 */
	public static final String TRANSFER_IN = "in";
}
