/*
 * Lets the user create or edit one subscription filter, held in a FilterInfoBean, and save it to
 * or delete it from the server. onCreate either loads the bean from the intent (modify mode) or
 * fills it with "0"/"不限" defaults, then rebuildItems inflates condition rows according to the
 * filter type. Tapping a row records its ITEM_ key in currentItemType and opens a dictionary
 * dialog, and the pick is written into both the bean and the row's text. Save and delete send JSON
 * requests through NetworkManager. Their callbacks post codes to a Handler whose handleMessage
 * shows toasts, broadcasts a list refresh and navigates away.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.cache2.UserTypeManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks.OnDictItemClickListener;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpResponseBean;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * 各类型订阅条件设置页面
 */
public class SubscribeConditionActivity  extends BaseCustomTitleActivity
implements OnDictItemClickListener {

	/**
	 * Set to this activity in onCreate before initViews. Used to inflate rows, build dialogs and
	 * show toasts.
	 */
	private Context context;

	/**
	 * Bottom bar holding the save and delete buttons; it is made visible only in modify mode.
	 */
	private LinearLayout detailLayout;

	/**
	 * Title of the delete dialog. Assigned only in modify mode, from the "title" extra or from a
	 * name chosen by filter type in onCreate.
	 */
	private String title;

	/**
	 * Read from UserTypeManager in onCreate; a non-zero value makes the job-type dialog preselect
	 * position 1.
	 */
	private int userIdentity = 0;// 用户身份

	/**
	 * Set from the "modify_flag" extra. Decides whether rows show stored names or defaults,
	 * whether the job-type row is built, which button saves, and whether the modify or add URL is
	 * used.
	 */
	private boolean isModifyMode = false;// 是否为修改model，否为新增

	/**
	 * The condition being edited. Row builders read their initial text from it, dictionary picks
	 * write both the id string and the display name into it, and saveCondition copies the ids into
	 * the request. Its filter type picks the layout.
	 */
	private FilterInfoBean filterInfo;

	/**
	 * Message what codes for the handler; handleMessage switches on them, so only their
	 * distinctness matters.
	 */
	private static final int MSG_SHOW_LOADING = 16003;// 显示加载框
	private static final int MSG_CLOSE_LOADING = 16007;// 关闭加载框
	private static final int MSG_SAVE_SUCCESS = 16005;// 保存成功
	private static final int MSG_SAVE_FAIL = 999999;// 保存失败
	private static final int MSG_NETWORK_ERROR = 16006;// 网络错误
	private static final int MSG_SAVE_ERROR_TEXT = 16008;// 保存失败提示文本
	private static final int MSG_DELETE_SUCCESS = 17004;// 删除成功
	private static final int MSG_DELETE_FAIL = 17005;// 删除失败
	private static final int MSG_DATA_LOAD_FAIL = 17007;// 加载失败
	private static final int MSG_DELETE_NETWORK_ERROR = 17008;// 删除网络错误

	// json返回消息
	private static final int MSG_NETWORK_NULL = 888888;// 网络为空
	private static final int MSG_DATA_NULL = 777777;// 数据为空

	/**
	 * Input of the most recently built keyword row. Stays null until a layout with a keyword row
	 * is built.
	 */
	private CustomAutoCompleteTextView keywordText;
	private LinearLayout saveLayout;

	private LinearLayout deleteLayout;

	private LinearLayout contentLayout;

	/**
	 * Maps ITEM_ keys to their inflated row views. rebuildItems clears and refills it, and
	 * updateCurrentValue and validateRequired read it. Keyword rows and divider lines are not
	 * stored here.
	 */
	private SparseArray<View> itemViews;

	/**
	 * Keys for itemViews and values for currentItemType. Each row's click sets its own key before
	 * it opens a dialog.
	 */
	private static final int ITEM_JOB_TYPE = 1;// 职位类型
	private static final int ITEM_CITY = 2;// 城市
	private static final int ITEM_INDUSTRY = 3;// 行业
	private static final int ITEM_SALARY = 4;// 薪资
	private static final int ITEM_EXPERIENCE = 5;// 工作经验
	private static final int ITEM_POSITION = 6;// 职位类别
	private static final int ITEM_SALARY_UNIT = 7;// 实习薪资 类型
	private static final int ITEM_INTERN_SALARY = 8;// 实习薪资
	private static final int ITEM_PARTTIME = 9;// 兼职类别
	private static final int ITEM_SETTLEMENT = 10;// 结算周期
	private static final int ITEM_COMPANY_QUALITY = 11;// 公司性质
	/**
	 * Which row opened the current dictionary dialog; onDictItemClick and showDictDialog branch on
	 * it. The initial -1 matches no case, so a pick made before any row click changes nothing.
	 */
	private int currentItemType = -1;// 当前选中的类型
	/**
	 * Replaced by each build method and walked by validateRequired, so every key listed here must
	 * have a row in itemViews.
	 */
	private int[] requiredItemTypes;// 必填的项类型，根据职位类型决定

	/**
	 * Decides the mode, prepares filterInfo and derives the header hint, then builds the views.
	 * context and itemViews are assigned before initViews because rebuildItems inflates with
	 * context and fills itemViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		isModifyMode = intent.getBooleanExtra("modify_flag", false);

		if (isModifyMode) {
			// In modify mode the caller must supply the bean here; it is dereferenced below when
			// the title extra is empty.
			filterInfo = (FilterInfoBean) intent.getSerializableExtra("modify_info");
			title = intent.getStringExtra("title");
			// Without a "title" extra, the title falls back by filter type. Full-time (0) and
			// intern (1) use the job-type name, 5 uses the part-time profession name, and school
			// recruiting (3) and campus talks (2) use the profession name. Other types leave it
			// unchanged.
			if (TextUtil.isEmpty(title)) {
				if (filterInfo.getFilterType() == 0) {// 全职
					title = filterInfo.getJobTypeName();
				} else if (filterInfo.getFilterType() == 5) {
					title = filterInfo.getPartTimeProfessionName(); // 兼职
				} else if (filterInfo.getFilterType() == 1) {// 实习

					title = filterInfo.getJobTypeName();

				} else if (filterInfo.getFilterType() == 3) {// 校招

					title = filterInfo.getProfessionName();

				} else if (filterInfo.getFilterType() == 2){// 宣讲会
					title = filterInfo.getProfessionName();
				}
			}
		} else {
			// Add mode starts from a blank bean: filter id -1 and the type from the "filter_type"
			// extra (default 0). Every id listed is set to "0" and the listed display names to
			// "不限".
			filterInfo = new FilterInfoBean();
			filterInfo.setFilterId(-1);
			filterInfo.setFilterType(intent.getIntExtra("filter_type", 0));
			filterInfo.setCity("0");
			filterInfo.setProfession("0");
			filterInfo.setSalary("0");
			filterInfo.setEducationLevel("0");
			filterInfo.setExperience("0");
			filterInfo.setJobType("0");
			filterInfo.setSalaryUnit("0");
			filterInfo.setPartTimeProfession("0");
			filterInfo.setSalarySettling("0");
			filterInfo.setCompanyQuality("0");
			filterInfo.setPartTimeProfessionName("不限");
			filterInfo.setProfessionName("不限");
			filterInfo.setExperienceName("不限");
			filterInfo.setCityName("不限");
			filterInfo.setEducationLevelName("不限");
			filterInfo.setJobTypeName("不限");
			filterInfo.setCompanyQualityName("不限");
			filterInfo.setSalarySettlingName("不限");
		}

		// Header text passed with the layout to the base class. Types 0, 1 and 5 share the job
		// wording, 2 and 3 each have their own, and any other type leaves it empty. The verb
		// differs between modify and add.
		String hint = "";
		if (null != filterInfo) {
			if (filterInfo.getFilterType() == 0
					|| filterInfo.getFilterType() == 1
					|| filterInfo.getFilterType() == 5) {
				hint = isModifyMode ? "修改职位订阅条件" : "设置职位订阅条件";
			} else if (filterInfo.getFilterType() == 2) {
				hint = isModifyMode ? "修改宣讲会订阅条件" : "设置宣讲会订阅条件";
			} else if (filterInfo.getFilterType() == 3) {
				hint = isModifyMode ? "修改校招订阅条件" : "设置校招订阅条件";
			}
		}

		setContentView(R.layout.activity_subscribe_condition, hint);
		context = this;

		itemViews = new SparseArray<View>();

		userIdentity = UserTypeManager.getInstance().getUserType();

		initViews();
	}


	/**
	 * Receives picks from every dictionary dialog except the position dialog, which has its own
	 * listener. For most rows id 0 is stored as "0" with the name "不限", and any other id is stored
	 * as its decimal string with the item name. The same text is then written into the row by
	 * updateCurrentValue.
	 */
	@Override
	public void onDictItemClick(DictItem item) {
		switch (currentItemType) {
		case ITEM_EXPERIENCE:// 工作经验
			if (item.id == 0){
				filterInfo.setExperience("0");
				filterInfo.setExperienceName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setExperience(String.valueOf(item.id));
				filterInfo.setExperienceName(item.name);

				updateCurrentValue(item.name);
			}
			break;
		case ITEM_JOB_TYPE:// 职位类型
			// Switching filter type resets every selection to the add-mode defaults, because the
			// rebuilt rows show those defaults and full-time rows use the SALARY dictionary while
			// intern rows use PRACTICE_SALARY2. All rows are then rebuilt, so updateCurrentValue
			// is not needed here.
			filterInfo.setFilterType(item.id);
			filterInfo.setSalary("0");
			filterInfo.setSalaryName("不限");
			filterInfo.setSalaryUnit("0");
			filterInfo.setCity("0");
			filterInfo.setCityName("不限");
			filterInfo.setProfession("0");
			filterInfo.setProfessionName("不限");
			filterInfo.setExperience("0");
			filterInfo.setExperienceName("不限");
			filterInfo.setJobType("0");
			filterInfo.setJobTypeName("不限");
			filterInfo.setPartTimeProfession("0");
			filterInfo.setPartTimeProfessionName("不限");
			filterInfo.setSalarySettling("0");
			filterInfo.setSalarySettlingName("不限");
			filterInfo.setCompanyQuality("0");
			filterInfo.setCompanyQualityName("不限");
			rebuildItems();
			break;
		case ITEM_POSITION:// 职位类别
			if (item.id == 0){
				filterInfo.setJobType("0");
				filterInfo.setJobTypeName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setJobType(String.valueOf(item.id));
				filterInfo.setJobTypeName(item.name);

				updateCurrentValue(item.name);
			}

			break;
		// Intern salary sets both salary and unit. Id 0 clears both. -2 and -4 set salary "0" with
		// unit "2" (daily) or "4" (monthly). Any other id stores the salary with unit "0" until
		// item.unit below overrides it.
		case ITEM_INTERN_SALARY:// 实习薪资
			if (item.id == 0) {
				filterInfo.setSalary("0");
				filterInfo.setSalaryUnit("0");
				filterInfo.setSalaryName("不限");

				updateCurrentValue("不限");
				// This early break skips the item.unit override, so the plain "不限" choice leaves
				// salaryUnit at "0".
				break;

			} else if (item.id == -2) {
				filterInfo.setSalaryUnit("2");// 2 日薪
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("日薪不限");

				updateCurrentValue("日薪不限");

			} else if (item.id == -4) {
				filterInfo.setSalaryUnit("4");// 4 月薪
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("月薪不限");

				updateCurrentValue("月薪不限");

			} else {
				filterInfo.setSalaryUnit("0");
				filterInfo.setSalary(String.valueOf(item.id));
				filterInfo.setSalaryName(item.name);

				updateCurrentValue(item.name);
			}
			// item.unit 1 or 2 replaces the unit set above. For example, id 7 with unit 2 stores
			// salary "7", and salaryUnit goes from "0" to "4". Any other unit value leaves the
			// unit as set above.
			if (item.unit == 1) {
				//日薪
				filterInfo.setSalaryUnit("2");
			} else if (item.unit == 2) {
				//月薪
				filterInfo.setSalaryUnit("4");
			}

			break;
		case ITEM_CITY:// 城市
			if (item.id == 0){
				filterInfo.setCity(String.valueOf("0"));
				filterInfo.setCityName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setCity(String.valueOf(item.id));
				filterInfo.setCityName(item.name);

				updateCurrentValue(item.name);
			}

			break;
		case ITEM_INDUSTRY:// 行业
			if (item.id == 0){
				filterInfo.setProfession("0");
				filterInfo.setProfessionName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setProfession(String.valueOf(item.id));
				filterInfo.setProfessionName(item.name);

				updateCurrentValue(item.name);
			}


			break;
		case ITEM_SALARY:// 薪资
			if (item.id == 0){
				filterInfo.setSalary("0");
				filterInfo.setSalaryName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setSalary(String.valueOf(item.id));
				filterInfo.setSalaryName(item.name);

				updateCurrentValue(item.name);
			}

			break;
		case ITEM_PARTTIME:// 兼职类型
			if (item.id == 0){
				filterInfo.setPartTimeProfession(String.valueOf("0"));
				filterInfo.setPartTimeProfessionName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setPartTimeProfession(String.valueOf(item.id));
				filterInfo.setPartTimeProfessionName(item.name);

				updateCurrentValue(item.name);
			}

			break;
		case ITEM_SETTLEMENT:// 结算周期
			if (item.id == 0){
				filterInfo.setSalarySettling("0");
				filterInfo.setSalarySettlingName("不限");

				updateCurrentValue("不限");
			}else{
				filterInfo.setSalarySettling(String.valueOf(item.id));
				filterInfo.setSalarySettlingName(item.name);

				updateCurrentValue(item.name);
			}

			break;
		case ITEM_COMPANY_QUALITY:// 公司性质
			if (item.id == 0) {
				filterInfo.setCompanyQuality("0");
				filterInfo.setCompanyQualityName("不限");

				updateCurrentValue("不限");
			} else {
				filterInfo.setCompanyQuality(String.valueOf(item.id));
				filterInfo.setCompanyQualityName(item.name);

				updateCurrentValue(item.name);
			}
			break;
		default:
			break;
		}
	}



	/**
	 * Wires the two save paths. In add mode the save path is the title-bar addDefine button
	 * labeled "完成". In modify mode addDefine is hidden and the bottom bar offers save and delete.
	 * Both paths run validateRequired before saveCondition.
	 */
	private void initViews() {
		addDefine.setVisibility(View.VISIBLE);
		detailLayout = (LinearLayout) findViewById(R.id.buttom_detail);
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		saveLayout = (LinearLayout) findViewById(R.id.save_layout);
		if (isModifyMode) {
			detailLayout.setVisibility(View.VISIBLE);
			addDefine.setVisibility(View.GONE);
		}

		deleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the filter id at click time. The delete bar is visible only in modify
				// mode, where the id comes from the supplied bean.
				showDeleteDialog(filterInfo.getFilterId());
			}

		});
		saveLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateRequired()){
					saveCondition();
				}
			}
		});

		addDefine.setText("完成");
		addDefine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateRequired()){
					saveCondition();
				}
			}

		});

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Runs last, after contentLayout is found, because every row is added to it.
		rebuildItems();
	}

	// 删除自订阅
	private void showDeleteDialog(final int deleteFilterId) {
		// Shows a one-entry list dialog titled with the filter's title. Choosing entry 0 starts
		// the delete and dismisses the dialog.
		CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
		builder.setTitle(title);
		String[] items = { "删除" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					deleteCondition(deleteFilterId);
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		});

		CustomListAlertDialog alertDialog = builder.create();
		// Keeps the dialog title to one line with an end ellipsis, so a long condition name is
		// truncated rather than wrapped.
		TextView titleTv = builder.getTitle();
		if (titleTv != null) {
			titleTv.setSingleLine();
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
		}
		alertDialog.show();
	}

	/**
	 * Shows the loading dialog directly, since this runs from a dialog click, then posts a
	 * DeleteRequest as JSON. onStart2 and onWait are empty here, so the loading dialog is closed
	 * only through handler messages.
	 */
	private void deleteCondition(int filterId) {
		showLoadingDialog();

		DeleteRequest request = new DeleteRequest();
		request.filterId = filterId;

		NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.DELETE_CUSTOM_FILTER, JsonUtil.toJson(request),
				new ResponseListener() {

					@Override
					public void onStart2() {

					}

					@Override
					public void onWait() {

					}

					@Override
					public void onResult2(String json) {
						HttpResponseBean response = JsonUtil.parseHttpResponse(json);
						// Code 0 means deleted. The handler broadcasts the list refresh and closes
						// the loading dialog, an event with filterId 0 announces the change on
						// EventBus, and the page finishes. A null response or any other code only
						// closes the loading dialog.
						if (response != null && response.getCode() == 0) {
							handler.sendEmptyMessage(MSG_DELETE_SUCCESS);

							// 通知订阅条件已变更
							ConditionChangedEvent event = new ConditionChangedEvent();
							event.filterId = 0;
							EventBus.getDefault().post(event);

							// 关闭当前页面
							finish();

						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_DELETE_FAIL;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onError2(NetworkException e) {
						// A request error is reported through MSG_DATA_LOAD_FAIL, which shows the
						// "获取数据失败" toast.
						handler.sendEmptyMessage(MSG_DATA_LOAD_FAIL);
					}

					@Override
					public void onComplete() {
						handler.sendEmptyMessage(MSG_DELETE_NETWORK_ERROR);
					}
				});

	}

	/**
	 * 根据职位类型切换布局
	 */
	private void rebuildItems() {
		// Clears the rows and itemViews before building, so a filter-type switch from
		// onDictItemClick leaves no stale rows or keys. Types 2 and 3 build identical rows.
		// Unknown types build nothing and leave requiredItemTypes as it was.
		contentLayout.removeAllViews();
		itemViews.clear();

		if (filterInfo != null) {
			switch (filterInfo.getFilterType()) {
			case 5:// 兼职
				buildPartTimeLayout();
				break;
			case 0:// 全职
				buildFullTimeLayout();
				break;
			case 1:// 实习
				buildInternLayout();
				break;
			case 2:// 宣讲会
				buildCampusLayout();
				break;
			case 3:// 校招
				buildSchoolLayout();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 保存订阅条件
	 */
	private void saveCondition() {
		// Copies the ids from filterInfo into a RequestData and posts it as JSON to the modify or
		// add endpoint. The filter id goes along too, which is -1 for a new filter. educationLevel
		// is not copied, so that field stays null.
		RequestData data = new RequestData();
		data.id = filterInfo.getFilterId();
		data.type = filterInfo.getFilterType();
		data.city = filterInfo.getCity();
		data.profession = filterInfo.getProfession();
		data.jobType = filterInfo.getJobType();
		data.salary = filterInfo.getSalary();
		data.experience = filterInfo.getExperience();
		data.companyQuality = filterInfo.getCompanyQuality();
		data.salaryUnit = filterInfo.getSalaryUnit();
		data.salarySettling = filterInfo.getSalarySettling();
		data.partTimeProfession = filterInfo.getPartTimeProfession();
		data.max = 1;
		// An empty keyword is sent as ""; if no keyword row has been built, the field stays null.
		if (keywordText != null) {
			if (TextUtil.isEmpty("" + keywordText.getText())) {
				data.keyword = "";
			} else {
				data.keyword = keywordText.getText().toString();
			}
		}

		final String url;

		if (isModifyMode) {
			url = ApiUrls.BASE_URL + ApiUrls.MODIFY_CUSTOM_FILTER;
		} else {
			url = ApiUrls.BASE_URL + ApiUrls.ADD_CUSTOM_FILTER;
		}

		// These callbacks do no view work themselves. onStart2 and onWait post show and close
		// loading messages, and the result reaches the handler as a message code.
		NetworkManager.getInstance(this).requestSimple(url, JsonUtil.toJson(data), new ResponseListener() {

			@Override
			public void onStart2() {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

			@Override
			public void onResult2(String json) {
				LogUtil.logInfo("json", "json=" + json);
				SubscribedConditionResponseBean bean = JsonUtil.parseSubscribedCondition(json);
				// Dispatches on the parsed code. 0 means saved, and the event carries the server's
				// customFilterId. 4 shows the server's errMsg as a toast. Any other code shows the
				// generic failure toast.
				int code = bean.code;
				if (code == 0) {
					handler.sendEmptyMessage(MSG_SAVE_SUCCESS);

					// 通知订阅条件已变更
					ConditionChangedEvent event = new ConditionChangedEvent();
					event.filterId = bean.customFilterId;
					EventBus.getDefault().post(event);
				} else if (code == 4) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_SAVE_ERROR_TEXT;
					msg.obj = bean.errMsg;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = MSG_SAVE_FAIL;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onWait() {
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);

			}

			@Override
			public void onError2(NetworkException e) {
				handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
			}

			@Override
			public void onComplete() {
				handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();

			}
		});
	}

	/**
	 * JSON body for add and modify. educationLevel, stratagemType and time are not assigned in
	 * saveCondition.
	 */
	class RequestData extends BaseRequest {
		int id;// 订阅id
		int type;// 订阅类型
		String city; // 城市
		String profession;// 行业
		String jobType;// 职位类别
		String salary; // 薪资
		String educationLevel; // 学历要求
		String experience; // 工作经验
		int max;
		String keyword;// 公司或者职位关键词
		String companyQuality;// 公司性质
		String salaryUnit; // 实习薪资类型 日/月
		String salarySettling;// 结算周期
		String partTimeProfession;// 兼职类别
		String stratagemType;
		long time;
	}

	/**
	 * JSON body for delete; the int filter id widens to long.
	 */
	class DeleteRequest extends BaseRequest {
		long filterId;
	}

	/**
	 * 弹出字典选择框，以当前已选值作为默认选中项
	 */
	private void showDictDialog(DictDialogType dialogType, DictType dictType, String newTitle,
			boolean needClear) {
		// Looks up the row's current display name so the dialog opens with it selected. For intern
		// salary the name comes from a dictionary lookup of the salary id, not from the stored
		// name.
		String currentName = "";
		switch (currentItemType) {
		case ITEM_CITY:
			currentName = filterInfo.getCityName();
			break;
		case ITEM_INDUSTRY:
			currentName = filterInfo.getProfessionName();
			break;
		case ITEM_SALARY:
			currentName = filterInfo.getSalaryName();
			break;
		case ITEM_EXPERIENCE:
			currentName = filterInfo.getExperienceName();
			break;
		case ITEM_POSITION:
			currentName = filterInfo.getJobTypeName();
			break;
		case ITEM_INTERN_SALARY:
			currentName = DictDataManager.getItemName(context, DictType.PRACTICE_SALARY2,
					TextUtil.parseIntSafe(filterInfo.getSalary()));// 薪资
			break;
		case ITEM_PARTTIME:
			currentName = filterInfo.getPartTimeProfessionName();
			break;
		case ITEM_SETTLEMENT:
			currentName = filterInfo.getSalarySettlingName();
			break;
		case ITEM_COMPANY_QUALITY:
			currentName = filterInfo.getCompanyQualityName();
			break;
		default:
			break;
		}
		IDictDialog dialog = DictDialogFactory.create(dialogType, context, dictType, currentName);

		dialog.setTitle(newTitle);
		// needClear is true for the city, salary, experience and settlement rows, and false for
		// the others.
		if (needClear) {
			dialog.clearSelection();
		}
		dialog.setOnItemSelectListener(this);
		dialog.show();
	}

	/**
	 * Writes the picked text into the row keyed by currentItemType. That row must exist in
	 * itemViews, so the key must be set by the row's own click before its dialog opens.
	 */
	private void updateCurrentValue(String value) {
		View itemView = itemViews.get(currentItemType);
		TextView contentText = (TextView) itemView.findViewById(R.id.content);
		contentText.setText(value);
	}

	private void buildFullTimeLayout() {
		// Full-time rows, separated by divider lines: job type (add mode only), city, position,
		// industry, salary, experience and keyword. Five of them are required.
		requiredItemTypes = new int[]{ITEM_CITY,ITEM_INDUSTRY,ITEM_SALARY,ITEM_EXPERIENCE,ITEM_POSITION};

		// The job-type row is built only in add mode, so the type of a stored filter cannot be
		// switched here.
		if (!isModifyMode){
			addJobTypeItem();
		}
		addFullLine();
		addCityItem();
		addLeftLine();
		addPositionItem();
		addLeftLine();
		addIndustryItem();
		addLeftLine();
		addSalaryItem();
		addLeftLine();
		addExperienceItem();
		addLeftLine();
		addKeywordItem();
		addFullLine();
	}

	private void buildInternLayout() {
		// The intern layout replaces salary with the intern salary row and has no experience row.
		requiredItemTypes = new int[]{ITEM_CITY,ITEM_INDUSTRY,ITEM_INTERN_SALARY,ITEM_POSITION};

		if (!isModifyMode){
			addJobTypeItem();
		}
		addFullLine();
		addCityItem();
		addLeftLine();
		addPositionItem();
		addLeftLine();
		addIndustryItem();
		addLeftLine();
		addInternSalaryItem();
		addLeftLine();
		addKeywordItem();
		addFullLine();
	}

	private void buildPartTimeLayout() {
		// Part-time layout: city, part-time category and settlement period plus keyword; all three
		// choice rows are required.
		requiredItemTypes = new int[]{ITEM_CITY,ITEM_PARTTIME,ITEM_SETTLEMENT};

		if (!isModifyMode){
			addJobTypeItem();
		}
		addFullLine();
		addCityItem();
		addLeftLine();
		addPartTimeItem();
		addLeftLine();
		addSettlementItem();
		addLeftLine();
		addKeywordItem();
		addFullLine();
	}

	private void buildSchoolLayout() {
		// No job-type or keyword row is built for school recruiting, even in add mode.
		requiredItemTypes = new int[]{ITEM_CITY,ITEM_INDUSTRY,ITEM_COMPANY_QUALITY};

		addFullLine();
		addCityItem();
		addLeftLine();
		addIndustryItem();
		addLeftLine();
		addCompanyQualityItem();
		addFullLine();
	}

	private void buildCampusLayout() {
		// Same rows and required list as the school layout.
		requiredItemTypes = new int[]{ITEM_CITY,ITEM_INDUSTRY,ITEM_COMPANY_QUALITY};

		addFullLine();
		addCityItem();
		addLeftLine();
		addIndustryItem();
		addLeftLine();
		addCompanyQualityItem();
		addFullLine();
	}

	/**
	 * 职位类型
	 */
	private void addJobTypeItem() {
		// Shows the current type name for types 0, 1 or 5 and opens the JOB_TYPE dialog. Its pick
		// reaches onDictItemClick, which resets filterInfo and rebuilds every row for the new
		// type.
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition_jobtype, null);
		itemViews.put(ITEM_JOB_TYPE, view);

		String name = "";
		if (filterInfo.getFilterType() == 0) {
			name = "全职";
		} else if (filterInfo.getFilterType() == 1) {
			name = "实习";
		} else if (filterInfo.getFilterType() == 5) {
			name = "兼职";
		}

		bindItem(view, "职位类型", name, new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_JOB_TYPE;
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.SINGLE_DICT_DIALOG, context, DictType.JOB_TYPE);

				dialog.setTitle("职位类型");
				// Users with a non-zero identity get position 1 preselected; otherwise no position
				// is preset.
				if (userIdentity != 0) {
					dialog.selectPosition(1);
				}
				dialog.setOnItemSelectListener(SubscribeConditionActivity.this);
				dialog.show();
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_JOB_TYPE, view);
	}

	/**
	 * 城市
	 */
	private void addCityItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);


		// In add mode the row shows the required placeholder that validateRequired looks for;
		// picking any city replaces it.
		bindItem(view, "工作城市", isModifyMode ? filterInfo.getCityName():"(必选)请选择", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_CITY;
				showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, "工作城市", true);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_CITY, view);
	}

	/**
	 * 行业
	 */
	private void addIndustryItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		bindItem(view, "从事行业", isModifyMode ? filterInfo.getProfessionName():"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_INDUSTRY;
				showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.INDUSTRY, "从事行业", false);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_INDUSTRY, view);
	}

	/**
	 * 薪资
	 */
	private void addSalaryItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		bindItem(view, "薪资范围", isModifyMode ? filterInfo.getSalaryName():"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_SALARY;
				showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.SALARY, "薪资范围", true);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_SALARY, view);
	}
	/**
	 * 工作经验
	 */
	private void addExperienceItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		bindItem(view, "工作经验", isModifyMode ? filterInfo.getExperienceName():"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_EXPERIENCE;
				showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.WORKYEAR, "工作经验", true);

			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_EXPERIENCE, view);
	}
	/**
	 * 职位类别
	 */
	private void addPositionItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		// In add mode this row also starts with the required placeholder.
		bindItem(view, "职位类别", isModifyMode ? filterInfo.getJobTypeName():"(必选)请选择", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_POSITION;
				// Opens a THIRD_DICT_DIALOG seeded with the stored job-type name, with its own
				// listener instead of onDictItemClick. That listener stores any id, including 0,
				// as its string plus the item name, with no "不限" special case.
				IDictDialog dialog = DictDialogFactory.create(
						DictDialogType.THIRD_DICT_DIALOG, context, DictType.POSITION_FUNCTION,filterInfo.getJobTypeName());

				dialog.setTitle("职位类别");
				dialog.setOnItemSelectListener(new OnDictItemClickListener(){

					@Override
					public void onDictItemClick(DictItem item) {
						filterInfo.setJobType(String.valueOf(item.id));
						filterInfo.setJobTypeName(item.name);
						updateCurrentValue(item.name);
					}

				});
				dialog.show();

			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_POSITION, view);
	}

	/**
	 * 关键字
	 */
	private void addKeywordItem() {
		// The keyword row is not stored in itemViews; keywordText keeps its input so saveCondition
		// can read it. A non-empty stored keyword is restored.
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition_keyword, null);
		keywordText = (CustomAutoCompleteTextView) view.findViewById(R.id.keyword_text);
		if (!TextUtil.isEmpty(filterInfo.getKeyword())) {
			keywordText.setText(filterInfo.getKeyword());
		}

		contentLayout.addView(view);

	}

	/**
	 * 实习薪资
	 */
	private void addInternSalaryItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		// In modify mode the text is rebuilt by getSalaryText from the unit and salary id, not
		// taken from a stored name.
		bindItem(view, "薪资范围", isModifyMode ? getSalaryText(filterInfo.getSalaryUnit(), filterInfo.getSalary()):"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_INTERN_SALARY;
				showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.PRACTICE_SALARY2, "薪资范围", false);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_INTERN_SALARY, view);
	}

	/**
	 * Salary "0" with unit "2" or "4" gives the daily or monthly unlimited label; anything else is
	 * looked up by salary id in PRACTICE_SALARY2. For example, ("4", "0") returns "月薪不限", while
	 * ("0", "0") falls through to the lookup with id 0.
	 */
	private String getSalaryText(String salaryUnit, String salaryId) {
		int salaryIdInt = TextUtil.parseIntSafe(salaryId);
		int salaryUnitInt = TextUtil.parseIntSafe(salaryUnit);

		if (salaryIdInt == 0 && salaryUnitInt == 2) {
			return "日薪不限";
		} else if (salaryIdInt == 0 && salaryUnitInt == 4) {
			return "月薪不限";
		}

		return DictDataManager.getItemName(context, DictType.PRACTICE_SALARY2,
				TextUtil.parseIntSafe(salaryId));// 薪资
	}

	/**
	 * 兼职类别 partTimeProfession
	 */
	private void addPartTimeItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);
		// Modify mode looks the name up from the part-time id in the PARTTIMEJOB dictionary
		// instead of using the stored name.
		String partTimeProfessionName = isModifyMode ? DictDataManager.getItemName(context, DictType.PARTTIMEJOB, TextUtil.parseIntSafe(filterInfo.getPartTimeProfession())):"不限";
		bindItem(view, "兼职类别", partTimeProfessionName, new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_PARTTIME;
				showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.PARTTIMEJOB, "兼职类别", false);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_PARTTIME, view);
	}

	/**
	 * 结算周期
	 */
	private void addSettlementItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		bindItem(view, "结算周期", isModifyMode ? filterInfo.getSalarySettlingName():"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_SETTLEMENT;
				showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.PARTJIESUAN, "结算周期", true);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_SETTLEMENT, view);
	}

	/**
	 * 公司性质
	 */
	private void addCompanyQualityItem() {
		View view = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition, null);

		bindItem(view, "公司性质", isModifyMode ? filterInfo.getCompanyQualityName():"不限", new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentItemType = ITEM_COMPANY_QUALITY;
				showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.NATURECOMPANY, "公司性质", false);
			}
		});

		contentLayout.addView(view);
		itemViews.put(ITEM_COMPANY_QUALITY, view);
	}

	/**
	 * Fills the row's name and content TextViews and makes the whole row clickable. The content
	 * TextView is what updateCurrentValue and validateRequired later read.
	 */
	private void bindItem(View view, String title, String content, OnClickListener l) {
		TextView titleText = (TextView) view.findViewById(R.id.name);
		titleText.setText(title);
		TextView contentText = (TextView) view.findViewById(R.id.content);
		contentText.setText(content);
		view.setOnClickListener(l);
	}

	/**
	 * 顶满格线
	 */
	private void addFullLine() {
		// Divider rows go straight into contentLayout and are not tracked, so rebuildItems'
		// removeAllViews clears them too.
		View view = LayoutInflater.from(context).inflate(R.layout.line_full, null);

		contentLayout.addView(view);
	}

	/**
	 * 左边距16线
	 */
	private void addLeftLine() {
		View view = LayoutInflater.from(context).inflate(R.layout.line_left_16dp, null);
		contentLayout.addView(view);
	}

	/**
	 * Created during activity construction on the main thread, so its messages are handled there;
	 * the network callbacks route all UI work through it.
	 */
	handleHttpResponse handler = new handleHttpResponse(this);

	/**
	 * A non-static inner class, so getIntent, startActivity, setResult, getString and context
	 * reach the enclosing activity directly, in addition to the weakly held reference.
	 */
	private class handleHttpResponse extends Handler {
		WeakReference<SubscribeConditionActivity> mActivity;

		handleHttpResponse(SubscribeConditionActivity activity) {
			mActivity = new WeakReference<SubscribeConditionActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SubscribeConditionActivity theActivity = mActivity.get();
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				theActivity.showLoadingDialog();

				break;
			case MSG_CLOSE_LOADING:
				theActivity.closeLoadingDialog();

				break;
			// Save succeeded: show a toast, close the loading dialog, broadcast
			// "action_update_main_list", choose a destination from the caller's extras, then
			// finish.
			case MSG_SAVE_SUCCESS:
				Toast.makeText(theActivity, theActivity.getResources().getString(R.string.ok_self_success),
						Toast.LENGTH_SHORT).show();
				theActivity.closeLoadingDialog();
				theActivity.context.sendBroadcast(new Intent("action_update_main_list"));// 通知主列表刷新

				// Extras are checked in order and the first true one wins. "changeSwitchCondition"
				// returns to GoudaChanceUI with CLEAR_TOP and SINGLE_TOP. Two branches return an
				// OK result, and the quick-back and horize flags just finish. With no flag set,
				// SubscribedChancesActivity is opened with FLAG_ACTIVITY_CLEAR_TOP.
				if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
					// 前往 GoudaChanceUI
					Intent intent = new Intent(context, GoudaChanceUI.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);

				} else if (getIntent().getBooleanExtra("subscribe_condition_quick_back", false)){

				}else if (getIntent().getBooleanExtra("modify_condition_quick_back_with_result", false)) {

					final Intent intent = new Intent();
					// The result carries the edited bean under "modify_info", the same key
					// onCreate reads in modify mode.
					intent.putExtra("modify_info", filterInfo);

					setResult(Activity.RESULT_OK, intent);

				}else if (getIntent().getBooleanExtra("custom_subscribed_change_from_hotrecruit", false) || getIntent().getBooleanExtra("custom_subscribed_change_from_hremergrecruit", false)) {
					final Intent intent = new Intent();
					intent.putExtra("from", 0);
					setResult(Activity.RESULT_OK, intent);

				} else if (getIntent().getBooleanExtra("chance_horize", false)) {
					// do nothing
				} else if (getIntent().getBooleanExtra("subscribe_horize", false)) {
					// do nothing
				} else {
					// 前往订阅列表
					Intent intent = new Intent(context, SubscribedChancesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				theActivity.finish();
				break;

				case MSG_SAVE_FAIL:
					Toast.makeText(theActivity, theActivity.getResources().getString(R.string.ok_self_fail),
							Toast.LENGTH_SHORT).show();
					theActivity.closeLoadingDialog();
					break;
				case MSG_SAVE_ERROR_TEXT:
					String errText = (String) msg.obj;
					Toast.makeText(theActivity, errText, Toast.LENGTH_SHORT).show();
					break;
				case MSG_NETWORK_ERROR:
					ToastFactory.getToast(theActivity, getString(R.string.network_error)).show();
					break;
				case MSG_NETWORK_NULL:
					ToastFactory.getToast(theActivity, getString(R.string.network_null)).show();
					break;
				case MSG_DATA_NULL:
					ToastFactory.getToast(theActivity, getString(R.string.data_null)).show();
					break;
				// Delete success broadcasts the list refresh through the application context and
				// closes the loading dialog; the delete callback finishes the page itself.
				case MSG_DELETE_SUCCESS:
					theActivity.getApplicationContext().sendBroadcast(
							new Intent("action_update_main_list"));
					theActivity.closeLoadingDialog();
					break;
				case MSG_DELETE_FAIL:
					theActivity.closeLoadingDialog();

					break;
				case MSG_DATA_LOAD_FAIL:
					Toast.makeText(theActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
					theActivity.closeLoadingDialog();

					break;
				case MSG_DELETE_NETWORK_ERROR:
					Toast.makeText(theActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
					theActivity.closeLoadingDialog();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 验证必填项
	 */
	private boolean validateRequired() {
		// Walks requiredItemTypes and stops at the first row whose content still reads "(必选)请选择",
		// toasting "请选择" plus that row's name. In add mode only the city and position rows start
		// with that text. For example, a full-time add with a city picked but no position toasts
		// "请选择职位类别".
		for (int index = 0, len = requiredItemTypes.length; index < len; index++) {
			View view = itemViews.get(requiredItemTypes[index]);
			TextView contentText = (TextView) view.findViewById(R.id.content);
			View view2 = itemViews.get(requiredItemTypes[index]);
			TextView contentText2 = (TextView) view2.findViewById(R.id.name);
			String text2 = contentText2.getText().toString();
			if (contentText.getText().toString().equals("(必选)请选择")) {
				Toast.makeText(context, "请选择" + text2, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes pending handler messages so none are handled after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
