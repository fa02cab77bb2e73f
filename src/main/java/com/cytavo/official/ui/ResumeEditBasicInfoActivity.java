/*
 * Edits the basic section of a resume: it fills a form from a resume record passed in the starting
 * Intent, or fetched from the server when none was passed, then lets the user change each field
 * through text boxes, dictionary dialogs, a city picker, a date picker, a phone verification
 * screen and an image picker, and posts the result. All edits collect in one shared request
 * object, editRequest. Picker callbacks update it as choices are made, and validateInput completes
 * it from the text boxes just before saving. The save response decides the outcome: field errors
 * appear in per-field tip views, a changed identity type rewrites the stored user type and
 * restarts the app at the splash screen, and otherwise the screen closes. An avatar upload runs on
 * its own as soon as an image is picked, and the URL it returns, not the image, is what the save
 * request carries.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.bean.ResumeEditBasicInfoRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.bean.UploadAvatarResponseBean;
import com.cytavo.official.chat.login.bean.User;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.launcher.SplashActivity;
import com.cytavo.official.chat.util.BitmapUtils;
import com.cytavo.official.chat.util.ImagePicker;
import com.cytavo.official.common.AppConstants;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AsyncLoaderImage;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.citypicker.CityPickerActivity;
import com.cytavo.official.widget.datetimepicker.DatePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑基本信息
 * 
 */
public class ResumeEditBasicInfoActivity extends BaseCustomTitleActivity {
	/**
	 * Resume data the form is built from. It comes from EXTRA_BASIC_INFO, or from the server
	 * response in loadBasicInfo when that extra is absent, and its card list is the only source of
	 * identity choices.
	 */
	ResumeInfoResponseBean.BasicInfoBean basicInfo;
	// 进入页面参数
	public final static int REQUEST_LIVE_CITY = 10;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the city
	 * picker opened for live city (10) from the same picker opened for domicile (11) and from the
	 * phone verification screen (12).
	 */
	public final static int REQUEST_DOMICILE = 11;
	public final static int REQUEST_MOBILE = 12;
	/**
	 * Extras read in initIntentData: a serialized BasicInfoBean, and a flag that makes a save
	 * without identity change report RESULT_OK to the caller.
	 */
	public final static String EXTRA_BASIC_INFO = "intent_key_basic_info";
	public final static String EXTRA_COMPLETE_WX = "intent_key_complete_wx";

	private final static int ACTION_NONE = 0;
	private final static int ACTION_FIRST = ACTION_NONE + 1;
	private final static int ACTION_SECOND = ACTION_NONE + 2;

	// 顶部导航图片
	private ImageView imageBack;
	private TextView textTitle;
	private TextView textToPc;
	// 基本信息
	private ImageView imageAvatar;
	private TextView textAvatarEditHint;
	private EditText editName;
	private TextView textGender;
	private LinearLayout layoutGender;
	private TextView textIdentity;
	private LinearLayout layoutIdentity;
	private TextView textDomicile;
	private LinearLayout layoutDomicile;
	private TextView textBirth;
	private LinearLayout layoutBirth;
	private TextView textCity;
	private LinearLayout layoutCity;
	private TextView textExpYears;
	private LinearLayout layoutExpYears;
	private TextView textStatus;
	private LinearLayout layoutStatus;
	private TextView textMobile;
	private TextView textMobileVerified;
	private LinearLayout layoutMobile;
	private EditText editEmail;
	private EditText editQq;
	private EditText editIdCard;
	private EditText editWechat;
	private EditText editHeight;
	private EditText editWeight;
	private EditText editNation;
	private TextView textPolitical;
	private LinearLayout layoutPolitical;
	private TextView textMarriage;
	private LinearLayout layoutMarriage;
	// 更多
	private LinearLayout layoutMoreInfo;
	private LinearLayout layoutAddress;
	private EditText editAddress;
	private TextView textAddressCount;
	private TextView textCollapse;
	// 保存按钮
	private TextView textSave;
	// 布局
	private ScrollView scrollView;
	// 提示
	private TextView textAvatarTip;
	/**
	 * One tip per field; showFieldError fills and shows it when the server rejects that field, and
	 * editing or picking that field hides it again.
	 */
	private TextView textNameTip;
	private TextView textGenderTip;
	private TextView textIdentityTip;
	private TextView textDomicileTip;
	private TextView textBirthTip;
	private TextView textCityTip;
	private TextView textExpYearsTip;
	private TextView textStatusTip;
	private TextView textMobileTip;
	private TextView textEmailTip;
	private TextView textIdCardTip;
	private TextView textQqTip;
	private TextView textHeightTip;
	private TextView textWeightTip;
	private TextView textNationTip;
	private TextView textPoliticalTip;
	private TextView textMarriageTip;
	private TextView textAddressTip;

	// 头像
	private File avatarFile;
	/**
	 * Full path of the file uploadAvatar sends; set in initViews and rebuilt from avatarFileName
	 * before every upload.
	 */
	private String avatarPath;
	private String avatarFileName = "";
	private DisplayImageOptions displayOptions;
	// 接口交互实体
	private ResumeEditBasicInfoRequestBean editRequest = new ResumeEditBasicInfoRequestBean();
	// 头像选择
	private ImagePicker photoPicker = new ImagePicker(this);
	// 图片加载
	private ImageLoader imageLoader;
	// 设置
	private AppPreferences settings;
	// 数据库
	private DatabaseManager.UserDao userSession;
	// 用户原始身份类型
	private int originalCardType;
	// 二维码
	private QRcodeHandler qrCodeHandler;
	// 是否为完善微信号跳转
	private boolean isCompleteWx;

	/**
	 * The Intent is read before the views are built so fillViews can use basicInfo, and
	 * bindListeners runs before fillViews, so the setText calls in fillViews already fire the
	 * tip-hiding watchers and the address counter. userSession is created last and is first used
	 * only when a save response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_edit_basic_info);
		initIntentData();
		initViews();
		bindListeners();
		fillViews();
		userSession = new DatabaseManager(this).getUserDao();
	}

	/**
	 * Without the basic-info extra basicInfo stays null, which makes fillViews fetch it from the
	 * server; the WeChat flag defaults to false.
	 */
	private void initIntentData() {
		basicInfo = (ResumeInfoResponseBean.BasicInfoBean) getIntent().getSerializableExtra(EXTRA_BASIC_INFO);
		isCompleteWx = getIntent().getBooleanExtra(EXTRA_COMPLETE_WX, false);
	}

	/**
	 * Looks up every view, sets the avatar file name and path, and collapses the extra-info
	 * section so it stays hidden until textCollapse is tapped.
	 */
	private void initViews() {
		qrCodeHandler = new QRcodeHandler(300, this);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// 头像
		avatarFileName = "avatar_portfolio.png";
		// With the fixed name this gives IMAGE_DIR + "/avatar_portfolio.png"; uploadAvatar
		// rebuilds the same path before sending.
		avatarPath = AppConstants.IMAGE_DIR + "/" + avatarFileName;
		// 顶部导航
		imageBack = (ImageView) findViewById(R.id.iv_back);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTitle.setText("编辑基本信息");
		textToPc = (TextView) findViewById(R.id.tv_to_pc);
		// 头像
		imageAvatar = (ImageView) findViewById(R.id.iv_avatar);
		textAvatarEditHint = (TextView) findViewById(R.id.tv_avatar_edit_hint);
		// 基本信息
		editName = (EditText) findViewById(R.id.et_name);
		textGender = (TextView) findViewById(R.id.tv_gender);
		layoutGender = (LinearLayout) findViewById(R.id.ll_gender);
		textIdentity = (TextView) findViewById(R.id.tv_identity);
		layoutIdentity = (LinearLayout) findViewById(R.id.ll_identity);
		textDomicile = (TextView) findViewById(R.id.tv_domicile);
		layoutDomicile = (LinearLayout) findViewById(R.id.ll_domicile);
		textBirth = (TextView) findViewById(R.id.tv_birth);
		layoutBirth = (LinearLayout) findViewById(R.id.ll_birth);
		textCity = (TextView) findViewById(R.id.tv_city);
		layoutCity = (LinearLayout) findViewById(R.id.ll_city);
		textExpYears = (TextView) findViewById(R.id.tv_exp_years);
		layoutExpYears = (LinearLayout) findViewById(R.id.ll_exp_years);
		textStatus = (TextView) findViewById(R.id.tv_status);
		layoutStatus = (LinearLayout) findViewById(R.id.ll_status);
		textMobile = (TextView) findViewById(R.id.tv_mobile);
		textMobileVerified = (TextView) findViewById(R.id.tv_mobile_verified);
		layoutMobile = (LinearLayout) findViewById(R.id.ll_mobile);
		editEmail = (EditText) findViewById(R.id.et_email);
		// 更多信息
		editWechat = (EditText) findViewById(R.id.et_wx);
		editIdCard = (EditText) findViewById(R.id.et_id_card);
		editQq = (EditText) findViewById(R.id.et_qq);
		editHeight = (EditText) findViewById(R.id.et_height);
		editWeight = (EditText) findViewById(R.id.et_weight);
		editNation = (EditText) findViewById(R.id.et_nation);
		textPolitical = (TextView) findViewById(R.id.tv_political);
		layoutPolitical = (LinearLayout) findViewById(R.id.ll_political);
		textMarriage = (TextView) findViewById(R.id.tv_marriage);
		layoutMarriage = (LinearLayout) findViewById(R.id.ll_marriage);
		// 住址
		layoutMoreInfo = (LinearLayout) findViewById(R.id.ll_more_info);
		layoutAddress = (LinearLayout) findViewById(R.id.ll_address);
		editAddress = (EditText) findViewById(R.id.et_address);
		textAddressCount = (TextView) findViewById(R.id.tv_address_count);
		textCollapse = (TextView) findViewById(R.id.tv_collapse);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		// 保存
		textSave = (TextView) findViewById(R.id.tv_save);
		// 提示信息
		textAvatarTip = (TextView) findViewById(R.id.tv_avatar_tip);
		textNameTip = (TextView) findViewById(R.id.tv_name_tip);
		textGenderTip = (TextView) findViewById(R.id.tv_gender_tip);
		textIdentityTip = (TextView) findViewById(R.id.tv_identity_tip);
		textDomicileTip = (TextView) findViewById(R.id.tv_domicile_tip);
		textBirthTip = (TextView) findViewById(R.id.tv_birth_tip);
		textCityTip = (TextView) findViewById(R.id.tv_city_tip);
		textExpYearsTip = (TextView) findViewById(R.id.tv_exp_years_tip);
		textStatusTip = (TextView) findViewById(R.id.tv_status_tip);
		textMobileTip = (TextView) findViewById(R.id.tv_mobile_tip);
		textEmailTip = (TextView) findViewById(R.id.tv_email_tip);
		textIdCardTip = (TextView) findViewById(R.id.tv_id_card_tip);
		textQqTip = (TextView) findViewById(R.id.tv_qq_tip);
		textHeightTip = (TextView) findViewById(R.id.tv_height_tip);
		textWeightTip = (TextView) findViewById(R.id.tv_weight_tip);
		textNationTip = (TextView) findViewById(R.id.tv_nation_tip);
		textPoliticalTip = (TextView) findViewById(R.id.tv_political_tip);
		textMarriageTip = (TextView) findViewById(R.id.tv_marriage_tip);
		textAddressTip = (TextView) findViewById(R.id.tv_address_tip);
		layoutMoreInfo.setVisibility(View.GONE);
	}

	/**
	 * Each picker callback writes both the shown text and the matching id into editRequest, so
	 * what is displayed and what is posted stay in step.
	 */
	private void bindListeners() {
		// 返回按钮
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 扫码
		textToPc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qrCodeHandler.startScan();
			}
		});
		// 选择头像
		imageAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickAvatar();
			}
		});
		// 性别
		layoutGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dictionary dialog is opened on its first entry; choosing an item stores its
				// id as sex and shows its name.
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, 
						mContext, DictDataManager.DictType.ASSETS_SEX);
				dialog.setTitle("性别");
				dialog.selectPosition(0);
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						textGender.setText(dictItem.name);
						editRequest.sex = dictItem.id;
						textGenderTip.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});
		// 身份
		layoutIdentity.setOnClickListener(new View.OnClickListener() {
			// Kept as a listener field so the dialog's item callback can index the labels built on
			// this click.
			String[] identityItems = null;

			@Override
			public void onClick(View view) {
				identityItems = null;
				// Without any cards in basicInfo there is nothing to choose, so a toast is shown
				// and no dialog opens.
				if (basicInfo == null || basicInfo.cardInfoList == null || basicInfo.cardInfoList.isEmpty()) {
					ToastFactory.showToast(mContext, "您还没有身份信息");
					return;
				}
				// 设置身份列表
				identityItems = new String[basicInfo.cardInfoList.size()];
				for (int i = 0; i < basicInfo.cardInfoList.size(); i++) {
					// Each label joins school-or-company and major-or-position with a space and
					// sits at the same index as its card, so the dialog's which selects both the
					// label and the card.
					identityItems[i] = basicInfo.cardInfoList.get(i).schoolOrCorp + " "
							+ basicInfo.cardInfoList.get(i).majorOrPosition;
				}
				if (identityItems == null || identityItems.length == 0) {
					return;
				}
				// While the recruiting service is enabled the identity cannot be changed; this
				// check runs after the labels are built and before any dialog opens.
				if (UserTypeManager.getInstance().isHrEnabled()) {
					ToastFactory.showToast(mContext, "使用招聘服务期间当前身份不可更改，如需要更改请先停止招聘服务");
					return;
				}
				CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
				builder.setTitle("选择身份");
				builder.setItems(identityItems, new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						textIdentity.setText(identityItems[which]);
						// 封装新的身份类型
						editRequest.cardId = basicInfo.cardInfoList.get(which).cardId;
						editRequest.cardType = basicInfo.cardInfoList.get(which).cardType;
						textIdentityTip.setVisibility(View.GONE);
					}
				});
				builder.create().show();
			}
		});
		// 户籍所在地
		layoutDomicile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen city comes back in onActivityResult under REQUEST_DOMICILE; the tip
				// is hidden when the picker opens, not when a city returns.
				Intent pickIntent = new Intent(mContext, CityPickerActivity.class);
				startActivityForResult(pickIntent, REQUEST_DOMICILE);
				textDomicileTip.setVisibility(View.GONE);
			}
		});
		// 出生日期
		textBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Years run from 1900 to the current year without wrapping; the callback gives a
				// yyyy-MM-dd string, shown in the field, and a timestamp, stored as birthday and
				// later compared with the current time in validateInput.
				DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
				datePickerDialog.setDateFormat("yyyy-MM-dd");
				datePickerDialog.setMinYear(1900);
				datePickerDialog.setYearWrap(false);
				datePickerDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
				datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int day, String dateStr, long timestamp) {
						textBirth.setText(dateStr);
						editRequest.birthday = timestamp;
						textBirthTip.setVisibility(View.GONE);
					}
				});
				datePickerDialog.show();
			}
		});
		// 常住城市
		layoutCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same picker as for domicile, told apart only by REQUEST_LIVE_CITY in
				// onActivityResult.
				Intent pickIntent = new Intent(mContext, CityPickerActivity.class);
				startActivityForResult(pickIntent, REQUEST_LIVE_CITY);
				textCityTip.setVisibility(View.GONE);
			}
		});
		// 工作经验
		layoutExpYears.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen item's id becomes workYears and its name the display text, which also
				// counts toward the required-field check.
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, 
						mContext, DictDataManager.DictType.WORK_EXP);
				dialog.setTitle("工作经验");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						textExpYears.setText(dictItem.name);
						editRequest.workYears = dictItem.id;
						textExpYearsTip.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});
		// 求职状态
		layoutStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The chosen item's id becomes status; the name shown is what validateInput checks
				// as filled.
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, 
						mContext, DictDataManager.DictType.JOB_STATUS);
				dialog.setTitle("求职状态");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						textStatus.setText(dictItem.name);
						editRequest.status = dictItem.id;
						textStatusTip.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});
		// 手机号码
		layoutMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The phone number can only be changed through this dialog, which leads to the
				// verification screen; the new number returns as REQUEST_MOBILE.
				showMobileChangeDialog();
			}
		});
		// 政治面貌
		layoutPolitical.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Political status is optional: the chosen id goes to political and is not part of
				// the required-field check.
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, 
						mContext, DictDataManager.DictType.POLITICAL);
				dialog.setTitle("政治面貌");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						textPolitical.setText(dictItem.name);
						editRequest.political = dictItem.id;
						textPoliticalTip.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});
		// 婚姻
		layoutMarriage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marriage status is optional as well; the chosen id goes to marriage.
				IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, 
						mContext, DictDataManager.DictType.MARRIAGE);
				dialog.setTitle("婚姻状况");
				dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
					@Override
					public void onDictItemClick(DictItem dictItem) {
						textMarriage.setText(dictItem.name);
						editRequest.marriage = dictItem.id;
						textMarriageTip.setVisibility(View.GONE);
					}
				});
				dialog.show();
			}
		});
		// 地址输入
		editAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Shows the current length against 50, for example 12 characters give "12/50字";
				// the setText in fillViews also fires this, so the count is right from the start.
				textAddressCount.setText(editable.length() + "/50字");
			}
		});
		// 收起和展开
		textCollapse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the extra-info section; the label then names what the next tap will do.
				if (layoutMoreInfo.getVisibility() == View.VISIBLE) {
					layoutMoreInfo.setVisibility(View.GONE);
					textCollapse.setText("更多信息");
				} else {
					layoutMoreInfo.setVisibility(View.VISIBLE);
					textCollapse.setText("收起信息");
				}
			}
		});
		// 保存
		textSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is posted unless validateInput passes, and it also copies the free-text
				// fields into editRequest, so it must run before saveResume.
				if (validateInput()) {
					saveResume();
				}
			}
		});
		// 输入或选择后隐藏提示
		hideTipOnTextChange(editName, textNameTip);
		// Hides each text field's server error tip as soon as that field is changed.
		hideTipOnTextChange(editEmail, textEmailTip);
		hideTipOnTextChange(editIdCard, textIdCardTip);
		hideTipOnTextChange(editQq, textQqTip);
		hideTipOnTextChange(editHeight, textHeightTip);
		hideTipOnTextChange(editWeight, textWeightTip);
		hideTipOnTextChange(editNation, textNationTip);
		hideTipOnTextChange(editAddress, textAddressTip);
	}

	/**
	 * 填充信息
	 */
	void fillViews() {
		// When no data was passed in, this fetches it; the success callback assigns basicInfo and
		// calls this method again, which then takes the filling path.
		if (basicInfo == null) {
			loadBasicInfo();
			return;
		}
		// 头像
		editRequest.avatar = basicInfo.avatar;
		// 姓名
		editRequest.name = basicInfo.name;
		// 性别
		editRequest.sex = basicInfo.sex;
		// 身份
		editRequest.cardId = basicInfo.cardId;
		// Kept apart from editRequest.cardType so handleEditResult can tell whether the identity
		// type changed during this edit.
		originalCardType = basicInfo.cardType;
		editRequest.cardType = basicInfo.cardType;
		// 户籍
		editRequest.domicile = basicInfo.domicile;
		// 出生日期
		editRequest.birthday = basicInfo.birthday;
		// 常住地
		editRequest.liveCity = basicInfo.liveCity;
		// 工作经验年限
		editRequest.workYears = basicInfo.workYears;
		// 求职状态
		editRequest.status = basicInfo.status;
		// 手机号码
		editRequest.mobile = basicInfo.mobile;
		// 邮箱
		editRequest.email = basicInfo.email;
		// 身份证
		editRequest.idCardNum = basicInfo.idCardNum;
		// qq号
		editRequest.qq = basicInfo.qq;
		// 身高
		if (basicInfo.height != null && basicInfo.height > 0) {
			// Height and weight are copied only when present and positive, so a 0 from the server
			// leaves editRequest's own value; the text boxes below follow the same rule and stay
			// blank.
			editRequest.height = basicInfo.height;
		}
		// 体重
		if (basicInfo.weight != null && basicInfo.weight > 0) {
			editRequest.weight = basicInfo.weight;
		}
		// 民族
		editRequest.nation = basicInfo.nation;
		// 政治面貌
		editRequest.political = basicInfo.political;
		// 婚姻
		editRequest.marriage = basicInfo.marriage;
		// 住址
		editRequest.address = basicInfo.address;

		/*
		 * 更新UI
		 */
		// 头像
		if (!TextUtils.isEmpty(basicInfo.avatar)) {
			// The edit hint shows only when there is no avatar URL; otherwise the image is loaded
			// straight from basicInfo.avatar.
			textAvatarEditHint.setVisibility(View.GONE);
			imageLoader.displayImage(basicInfo.avatar, imageAvatar);
		} else {
			textAvatarEditHint.setVisibility(View.VISIBLE);
		}
		// 姓名
		editName.setText(basicInfo.name);
		// 性别
		textGender.setText(basicInfo.sexName);
		// 身份
		textIdentity.setText(basicInfo.userTitle);
		// 户籍
		textDomicile.setText(basicInfo.domicileName);
		// 出生日期
		if (basicInfo.birthday != null) {
			// Formatted with the same yyyy-MM-dd pattern the date picker uses, and only when a
			// birthday is present.
			String birthdayText = DateTimeUtils.formatDateWithPattern(mContext, basicInfo.birthday, "yyyy-MM-dd");
			textBirth.setText(birthdayText);
		}
		// 常住
		textCity.setText(basicInfo.liveCityName);
		// 工作经验
		textExpYears.setText(basicInfo.workYearsName);
		// 求职状态
		textStatus.setText(basicInfo.statusName);
		// 手机号
		textMobile.setText(basicInfo.mobile);
		// This only turns the verified label on; nothing in this class hides it again.
		if (basicInfo.mobileOk) {
			textMobileVerified.setVisibility(View.VISIBLE);
		}
		// 邮箱
		editEmail.setText(basicInfo.email);
		// 微信
		editWechat.setText(basicInfo.wechat);
		// 身份证
		editIdCard.setText(basicInfo.idCardNum);
		// qq
		editQq.setText(basicInfo.qq);
		// 身高
		editHeight.setText(basicInfo.height != null && basicInfo.height > 0 ? String.valueOf(basicInfo.height) : "");
		// 体重
		editWeight.setText(basicInfo.weight != null && basicInfo.weight > 0 ? String.valueOf(basicInfo.weight) : "");
		// 民族
		editNation.setText(basicInfo.nation);
		// 政治面貌
		textPolitical.setText(basicInfo.politicalName);
		// 婚姻状况
		textMarriage.setText(basicInfo.marriageName);
		// 住址
		editAddress.setText(basicInfo.address);
	}

	/** 获取简历基本信息 */
	private void loadBasicInfo() {
		// Posts an empty BaseRequest with the library's toast turned off; the loading dialog spans
		// onStart to onFinish.
		BaseRequest request = new BaseRequest();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = false;
		RequestManager.getInstance().postRequest(ApiUrls.RESUME_INFO, request, ResumeInfoResponseBean.class, requestOptions, mContext, new HttpCallback() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onSuccess(Object response) {
				handleBasicInfo((ResumeInfoResponseBean) response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}
			
			private void handleBasicInfo(ResumeInfoResponseBean bean) {
				// A null body, a nonzero code or any missing layer down to basicInfo leaves the
				// form as it is.
				if (bean == null || bean.code != 0 || bean.data == null || bean.data.content == null
						|| bean.data.content.basicInfo == null) {
					return;
				}
				basicInfo = bean.data.content.basicInfo;
				fillViews();
			}
		});
	}

	/**
	 * 编辑输入错误高亮显示
	 */
	void highlightEmptyFields() {
		// Recolors the hint of each required view, the same ten that validateInput checks; since
		// only hint color changes, fields that already hold text look the same.
		setHintWarnColor(editName, textGender, textIdentity, textDomicile, textBirth, textCity, textExpYears,
				textStatus, textMobile, editEmail);
	}

	void setHintWarnColor(TextView... views) {
		int color = getResources().getColor(R.color.text_warn);
		for (TextView view : views) {
			view.setHintTextColor(color);
		}
	}

	/** 上传头像到服务器 */
	private void uploadAvatar(final Bitmap bitmap) {
		// Keeps only the part after the last slash; for "avatar_portfolio.png" lastIndexOf returns
		// -1, so substring(0) keeps the whole name and the path matches the one set in initViews.
		avatarFileName = avatarFileName.substring(avatarFileName.lastIndexOf("/") + 1);
		avatarPath = AppConstants.IMAGE_DIR + "/" + avatarFileName;

		Map<String, String> params = new HashMap<String, String>();
		// The file is sent as the part "file", with fileName fixed to head.jpg and the session
		// token as _t.
		params.put("fileName", "head.jpg");
		params.put("_t", CytavoApp.userToken);
		Map<String, File> files = new HashMap<String, File>();
		files.put("file", new File(avatarPath));
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = true;
		RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_AVATAR, files, params, UploadAvatarResponseBean.class, requestOptions, mContext, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				handleUploadResult((UploadAvatarResponseBean) response);
			}
			
			@Override
			public void onFailed(String errMsg) {
				super.onFailed(errMsg);
				ToastFactory.showToast(mContext, getString(R.string.user_info_upload_error_toast));
			}
			
			@Override
			public void onNoNet() {
				super.onNoNet();
				ToastFactory.showToast(mContext, getString(R.string.network_null));
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			private void handleUploadResult(UploadAvatarResponseBean bean) {
				// On a nonzero code editRequest.avatar keeps its earlier value, while the preview
				// already set in pickAvatar stays on screen.
				if (bean == null || bean.code != 0) {
					return;
				}
				// The server's localUrl is what the save request later carries; an empty one
				// brings the edit hint back instead of showing the bitmap.
				editRequest.avatar = bean.localUrl;
				if (!TextUtils.isEmpty(editRequest.avatar)) {
					textAvatarEditHint.setVisibility(View.GONE);
					imageAvatar.setImageBitmap(bitmap);
				} else {
					textAvatarEditHint.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/** 保存简历 */
	private void saveResume() {
		// Posts editRequest as left by validateInput; the callback branches on the response code.
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.EDIT_RESUME_BASIC, editRequest, ResumeEditResponseBean.class, requestOptions, mContext, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				handleEditResult((ResumeEditResponseBean) response);
			}

			@Override
			public void onFailed(String errMsg) {
				super.onFailed(errMsg);
				ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			private void handleEditResult(ResumeEditResponseBean bean) {
				// Code 0 is success, code 3 shows only the server message, and any other code
				// shows per-field tips, falling back to the message when no field list is given.
				if (bean == null) {
					return;
				}
				// 请求成功
				if (bean.code == 0) {
					// 身份变更
					if (originalCardType != editRequest.cardType) {
						// 更新数据库
						User user = userSession.getUser();
						// Card type 0 keeps user type 0 and any other card type becomes 1; the
						// user is cleared and saved again so the stored copy carries the new type.
						if (user != null) {
							if (editRequest.cardType == 0) {
								user.setUserType(0);
							} else {
								user.setUserType(1);
							}
							userSession.clearUser();
							userSession.saveUser(user);
						}
						// 提示用户重新选择模块
						ToastFactory.showToast(mContext, "求职身份变化，将根据身份重置功能模块");
						// 用户切换身份，关闭所有页面并重新进入启动页
						UserTypeManager.getInstance().saveUserType(editRequest.cardType);
						// After saving the new type and dropping the stored accost labels, every
						// activity is finished and the splash screen starts in a fresh task, so
						// the app starts over for the new identity.
						AppPreferences.getInstance(mContext).removeAccostLabs();
						Intent intent = new Intent(mContext, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						ActivityStack.getInstance().finishAllActivities();
						startActivity(intent);
					} else {
						// With the same identity the screen just closes, reporting RESULT_OK only
						// when it was opened to complete the WeChat id.
						if (isCompleteWx) {
							setResult(RESULT_OK);
						}
						finish();
					}
				}
				else if (bean.code == 3) {
					if (bean.data != null && !TextUtil.isEmpty(bean.data.msg)) {
						Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT).show();
					}
				}
				// 接口失败，提示用户各字段错误
				else {
					// Each error entry names a field that showFieldError maps to its tip; names it
					// does not list change nothing.
					if (bean.data != null && bean.data.errorParam != null && !bean.data.errorParam.isEmpty()) {
						for (ResumeEditResponseBean.ErrorParam errorParam : bean.data.errorParam) {
							showFieldError(errorParam.errorField, errorParam.msg);
						}
					} else if (bean.data != null && !TextUtil.isEmpty(bean.data.msg)) {
						Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/** 验证输入信息 */
	private boolean validateInput() {
		// Required fields are checked by their on-screen text, not by editRequest, so a picker
		// choice counts once its name is shown.
		if (TextUtil.isEmpty(editName.getText().toString()) || TextUtil.isEmpty(textGender.getText().toString())
				|| TextUtil.isEmpty(textIdentity.getText().toString())
				|| TextUtil.isEmpty(textDomicile.getText().toString())
				|| TextUtil.isEmpty(textBirth.getText().toString()) || TextUtil.isEmpty(textCity.getText().toString())
				|| TextUtil.isEmpty(textExpYears.getText().toString())
				|| TextUtil.isEmpty(textStatus.getText().toString())
				|| TextUtil.isEmpty(textMobile.getText().toString())
				|| TextUtil.isEmpty(editEmail.getText().toString())) {
			ToastFactory.showToast(mContext, "请填写所有必填项");
			highlightEmptyFields();
			return false;
		}
		// Checks the stored picker timestamp, not the displayed text, and rejects any birth time
		// equal to or later than now.
		if (editRequest.birthday >= System.currentTimeMillis()) {
			ToastFactory.showToast(mContext, "出生时间不能晚于当前时间");
			return false;
		}
		// 其他可空字段
		editRequest.name = editName.getText().length() == 0 ? null : editName.getText().toString();
		// Free-text fields are copied here, an empty box becoming null; height and weight are
		// parsed to integers, for example "175" gives 175.
		editRequest.email = editEmail.getText().length() == 0 ? null : editEmail.getText().toString();
		editRequest.wechat = editWechat.getText().length() == 0 ? null : editWechat.getText().toString();
		editRequest.idCardNum = editIdCard.getText().length() == 0 ? null : editIdCard.getText().toString();
		editRequest.qq = editQq.getText().length() == 0 ? null : editQq.getText().toString();
		editRequest.height = editHeight.getText().length() == 0 ? null : Integer.valueOf(editHeight.getText()
				.toString());
		editRequest.weight = editWeight.getText().length() == 0 ? null : Integer.valueOf(editWeight.getText()
				.toString());
		editRequest.nation = editNation.getText().length() == 0 ? null : editNation.getText().toString();
		editRequest.address = editAddress.getText().length() == 0 ? null : editAddress.getText().toString();
		return true;
	}

	/** 更换手机号对话框 */
	private void showMobileChangeDialog() {
		// The message says the change affects only the resume, not the login account; the button
		// labelled cancel only dismisses, and the one labelled ok dismisses and opens
		// VerifyMobileActivity.
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage("更新仅影响简历信息，不影响登录账号");
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, VerifyMobileActivity.class);
				startActivityForResult(intent, REQUEST_MOBILE);
			}
		});
		dialog.show();
	}

	/** 头像选择命令 */
	private void pickAvatar() {
		// 选择头像
		photoPicker.setCropEnabled(true).pick(new ImagePicker.ImagePickerCallback() {
			@Override
			public void onImagePicked(Uri uri, String filePath) {
				// Cropping is on; once an image returns, the preview shows at once, a sampled
				// bitmap is saved under avatarFileName and then uploaded, and that bitmap is shown
				// again only if the upload returns a URL.
				textAvatarTip.setVisibility(View.GONE);
				imageAvatar.setImageURI(uri);
				Bitmap bitmap = BitmapUtils.loadSampledBitmap(mContext, uri, filePath);
				AsyncLoaderImage.saveBitmap(bitmap, avatarFileName);
				// 上传到服务器
				uploadAvatar(bitmap);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// City, domicile, phone and scan results are handled only on RESULT_OK, scan results after
		// the switch; the image picker and the superclass receive every result whatever its code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 获取所在城市，地址选择结果
				case REQUEST_LIVE_CITY:
					if (data == null) {
						break;
					}
					// The picker returns a NewCity under "picked_city"; its name is shown and its
					// id stored as liveCity.
					NewCity pickedCity1 = (NewCity) data.getSerializableExtra("picked_city");
					if (pickedCity1 != null) {
						textCity.setText(pickedCity1.name);
						editRequest.liveCity = pickedCity1.id;
					}
					break;
				// 获取户籍选择结果
				case REQUEST_DOMICILE:
					if (data == null) {
						break;
					}
					NewCity pickedCity2 = (NewCity) data.getSerializableExtra("picked_city");
					if (pickedCity2 != null) {
						textDomicile.setText(pickedCity2.name);
						editRequest.domicile = pickedCity2.id;
					}
					break;
				// 获取手机号码修改结果
				case REQUEST_MOBILE:
					if (data == null) {
						break;
					}
					// The verification screen returns the number under "intent_key_mobile"; it is
					// shown, stored in editRequest and marked verified.
					String newMoible = data.getStringExtra("intent_key_mobile");
					if (newMoible != null) {
						textMobile.setText(newMoible);
						editRequest.mobile = newMoible;
						textMobileVerified.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
			// 处理扫描结果
			qrCodeHandler.handleScanResult(data, requestCode);
		}
		// 选择头像
		photoPicker.handleActivityResult(requestCode, resultCode, data);
		// 父类结果处理
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示字段错误提示
	 */
	private void showFieldError(String field, String errorMsg) {
		// Maps server field names to tip views; cardId is the identity field, and any name not
		// listed falls to default with no effect.
		switch (field) {
			case "avatar":
				textAvatarTip.setVisibility(View.VISIBLE);
				textAvatarTip.setText(errorMsg);
				break;
			case "name":
				textNameTip.setVisibility(View.VISIBLE);
				textNameTip.setText(errorMsg);
				break;
			case "sex":
				textGenderTip.setVisibility(View.VISIBLE);
				textGenderTip.setText(errorMsg);
				break;
			case "cardId":// 用户选择身份
				textIdentityTip.setVisibility(View.VISIBLE);
				textIdentityTip.setText(errorMsg);
				break;
			case "domicile":
				textDomicileTip.setVisibility(View.VISIBLE);
				textDomicileTip.setText(errorMsg);
				break;
			case "birthday":
				textBirthTip.setVisibility(View.VISIBLE);
				textBirthTip.setText(errorMsg);
				break;
			case "liveCity":
				textCityTip.setVisibility(View.VISIBLE);
				textCityTip.setText(errorMsg);
				break;
			case "workYears":
				textExpYearsTip.setVisibility(View.VISIBLE);
				textExpYearsTip.setText(errorMsg);
				break;
			case "status":
				textStatusTip.setVisibility(View.VISIBLE);
				textStatusTip.setText(errorMsg);
				break;
			case "mobile":
				textMobileTip.setVisibility(View.VISIBLE);
				textMobileTip.setText(errorMsg);
				break;
			case "email":
				textEmailTip.setVisibility(View.VISIBLE);
				textEmailTip.setText(errorMsg);
				break;
			case "idCardNum":
				textIdCardTip.setVisibility(View.VISIBLE);
				textIdCardTip.setText(errorMsg);
				break;
			case "qq":
				textQqTip.setVisibility(View.VISIBLE);
				textQqTip.setText(errorMsg);
				break;
			case "height":
				textHeightTip.setVisibility(View.VISIBLE);
				textHeightTip.setText(errorMsg);
				break;
			case "weight":
				textWeightTip.setVisibility(View.VISIBLE);
				textWeightTip.setText(errorMsg);
				break;
			case "nation":
				textNationTip.setVisibility(View.VISIBLE);
				textNationTip.setText(errorMsg);
				break;
			case "political":
				textPoliticalTip.setVisibility(View.VISIBLE);
				textPoliticalTip.setText(errorMsg);
				break;
			case "marriage":
				textMarriageTip.setVisibility(View.VISIBLE);
				textMarriageTip.setText(errorMsg);
				break;
			case "address":
				textAddressTip.setVisibility(View.VISIBLE);
				textAddressTip.setText(errorMsg);
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the tip after any change, including a setText from code, so a tip shown by
	 * showFieldError stays only until its field changes.
	 */
	private void hideTipOnTextChange(EditText edit, final TextView tipView) {
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				tipView.setVisibility(View.GONE);
			}
		});
	}
}
