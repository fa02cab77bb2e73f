/*
 * Screen for creating or editing one job subscription filter, opened with intent extras that
 * choose add or modify mode and supply the existing FilterInfoBean when editing. onCreate fills
 * filterInfo, either from the extra or with "0"/"不限" defaults, before initViews and resetItems
 * build the clickable items. Each item click stores its id in currentItemId and opens a dictionary
 * dialog, and the pick is written back into filterInfo and into that item's content text. The save
 * button runs validateInput and then posts filterInfo to the add or modify URL. Delete posts the
 * filter id. A success on either posts a ConditionChangedEvent on two event buses and closes the
 * screen.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomListAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅条件设置
 */
public class SubscribeSetActivity extends BaseCustomTitleActivity implements DictDialogCallbacks.OnDictItemClickListener {

    // 添加或修改后保存
    class RequestData extends BaseRequest {
        /**
         * saveFilter copies every field from filterInfo or a fixed value, except time, which is
         * never set and stays 0.
         */
        int type;
        String city;
        String profession;
        String jobType;
        String salary;
        String experience;
        String companyQuality;
        String keyword;
        String salaryUnit;
        String salarySettling;
        String partTimeProfession;
        int max;
        int id;
        long time;
        int intern;
    }

    /**
     * filterId is filled from the int filter id in deleteFilter.
     */
    class DeleteRequest extends BaseRequest {
        long filterId;
    }

    /**
     * These ids serve both as keys in itemViews and as values of currentItemId, which decides
     * where a dialog pick is stored.
     */
    private static final int ITEM_FILTER_TYPE = 1;
    private static final int ITEM_CITY = 2;
    private static final int ITEM_PROFESSION = 3;
    private static final int ITEM_SALARY = 4;
    private static final int ITEM_EXPERIENCE = 5;
    private static final int ITEM_JOB_TYPE = 6;
    private static final int ITEM_COMPANY_QUALITY = 11;

    private Context context;

    private boolean isModifyMode = false;

    /**
     * Set true only when a city is picked in onDictItemClick and cleared by resetItems;
     * validateInput requires it in add mode.
     */
    private boolean cityChosen;

    private LinearLayout backLayout;

    private LinearLayout deleteLayout;

    private LinearLayout saveLayout;

    private LinearLayout bottomDetailLayout;

    private GridLayout gridContent;

    private LinearLayout verticalContent;

    /**
     * Maps an item id to its inflated row so setItemContent and validateInput can find the row's
     * name and content TextViews.
     */
    private SparseArray<View> itemViews;

    /**
     * The id of the item whose dialog is open, so showDictDialog and onDictItemClick know which
     * filterInfo field to read or write.
     */
    private int currentItemId = -1;

    /**
     * Holds each condition twice, as a code string sent to the server and as a display name shown
     * in the rows.
     */
    private FilterInfoBean filterInfo;

    private TextView titleView;

    /**
     * Title of the delete dialog, taken from the "title" extra in modify mode.
     */
    private String dialogTitle;

    private String pageTitle = "";// 页面标题

    /**
     * Ids whose rows must not still read "请选择" when saving; stays null unless addDefaultItems
     * runs.
     */
    private int[] requiredItemIds;

    private CheckBox internCheckBox;

    /**
     * Reads the mode from the intent before setContentView, because pageTitle and filterInfo must
     * be ready when initViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isModifyMode = intent.getBooleanExtra("modify_flag", false);
        if (isModifyMode) {
            filterInfo = (FilterInfoBean) intent.getSerializableExtra("modify_info");
            dialogTitle = intent.getStringExtra("title");
            // Falls back to the job type name as the delete dialog title, but only for filter type
            // 0.
            if (TextUtil.isEmpty(dialogTitle) && filterInfo.getFilterType() == 0) {
                dialogTitle = filterInfo.getJobTypeName();
            }
        } else {
            // A new filter gets id -1 and code "0" for each condition, with "不限" names, meaning no
            // restriction.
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

        // Only filter types 0, 1 and 5 get a title; any other type keeps the empty pageTitle.
        if (filterInfo != null
                && (filterInfo.getFilterType() == 0 || filterInfo.getFilterType() == 1 || filterInfo.getFilterType() == 5)) {
            if (isModifyMode) {
                pageTitle = "修改职位订阅条件";
            } else {
                pageTitle = "设置职位订阅条件";
            }
        }

        setContentView(R.layout.activity_subscribe_condition);

        context = this;
        // itemViews must exist before initViews, because initViews calls resetItems, which clears
        // it.
        itemViews = new SparseArray<View>();
        initViews();
        bindListeners();

        // The intern checkbox is restored only when editing; in add mode it keeps its layout
        // state.
        if (isModifyMode && filterInfo != null) {
            if (filterInfo.getIntern() == 1) {
                internCheckBox.setChecked(true);
            } else {
                internCheckBox.setChecked(false);
            }
        }

    }

    private void initViews() {
        bottomDetailLayout = (LinearLayout) findViewById(R.id.buttom_detail);

        backLayout = (LinearLayout) findViewById(R.id.btnBack);

        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);

        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(pageTitle);

        internCheckBox = (CheckBox) findViewById(R.id.cb_add_intern);

        saveLayout = (LinearLayout) findViewById(R.id.save_layout);

        // The delete button shows only in modify mode; the bottom bar is visible in both modes.
        if (isModifyMode) {
            bottomDetailLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            bottomDetailLayout.setVisibility(View.VISIBLE);
        }

        gridContent = (GridLayout) findViewById(R.id.grid_content);
        verticalContent = (LinearLayout) findViewById(R.id.content_layout_vertical);
        // Must come after both containers are looked up, since resetItems empties and refills
        // them.
        resetItems();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(filterInfo.getFilterId());
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is sent only when every required item has a value.
                if (validateInput()) {
                    saveFilter();
                }
            }
        });
    }

    /**
     * Shows a list dialog with the single entry "删除"; choosing index 0 sends the delete request
     * and then dismisses the dialog.
     */
    private void showDeleteDialog(final int filterId) {
        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
        builder.setTitle(dialogTitle);
        builder.setItems(new String[]{"删除"
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    deleteFilter(filterId);
                    dialog.dismiss();
                }
            }
        });
        final CustomListAlertDialog dialog = builder.create();
        // Keeps a long title on one line, cut off with an ellipsis at the end.
        TextView titleBar = builder.getTitle();
        if (titleBar != null) {
            titleBar.setSingleLine();
            titleBar.setEllipsize(TextUtils.TruncateAt.END);
        }

        dialog.show();
    }

    /**
     * Rebuilds the item rows from scratch by clearing both containers and the id map, so it can
     * run again after the filter type changes; only type 0 adds rows.
     */
    private void resetItems() {
        cityChosen = false;
        gridContent.removeAllViews();
        verticalContent.removeAllViews();
        itemViews.clear();

        if (filterInfo.getFilterType() == 0) {// 职位
            addDefaultItems();
        }
    }

    /**
     * The add order sets the grid order: city, experience, salary, industry, then the job type row
     * in the vertical container.
     */
    private void addDefaultItems() {
        requiredItemIds = new int[]{ITEM_CITY, ITEM_PROFESSION, ITEM_SALARY, ITEM_EXPERIENCE,
                ITEM_JOB_TYPE};
        addCityItem();
        addExperienceItem();
        addSalaryItem();
        addIndustryItem();
        addJobTypeItem(true);
    }

    private void addCityItem() {
        // Inflates with the grid as parent but not attached, so the row gets the grid's layout
        // params before addView adds it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridContent, false);
        bindItemView(itemView, "工作城市(必选)", isModifyMode ? filterInfo.getCityName() : "不限",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItemId = ITEM_CITY;
                        // Passing true clears the dialog's preselection for city, as it also does
                        // for salary and experience.
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, "工作城市", true);
                    }
                });
        gridContent.addView(itemView);
        itemViews.put(ITEM_CITY, itemView);
    }

    private void addIndustryItem() {
        addIndustryItemView(false);
    }

    /**
     * showVertical picks the container; addIndustryItem always passes false, so the industry row
     * goes into the grid.
     */
    private void addIndustryItemView(boolean showVertical) {
        View itemView;
        if (showVertical) {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridContent, false);
        }
        bindItemView(itemView, "从事行业", isModifyMode ? filterInfo.getProfessionName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentItemId = ITEM_PROFESSION;
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
                                DictType.INDUSTRY, "从事行业", false);
                    }
                });
        if (showVertical) {
            verticalContent.addView(itemView);
        } else {
            gridContent.addView(itemView);
        }
        itemViews.put(ITEM_PROFESSION, itemView);
    }

    private void addSalaryItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridContent, false);
        bindItemView(itemView, "薪资范围", isModifyMode ? filterInfo.getSalaryName() : "不限",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItemId = ITEM_SALARY;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.SALARY, "薪资范围", true);
                    }
                });
        gridContent.addView(itemView);
        itemViews.put(ITEM_SALARY, itemView);
    }

    private void addExperienceItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridContent, false);
        bindItemView(itemView, "工作经验", isModifyMode ? filterInfo.getExperienceName() : "不限",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItemId = ITEM_EXPERIENCE;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.WORKYEAR, "工作经验", true);
                    }
                });
        gridContent.addView(itemView);
        itemViews.put(ITEM_EXPERIENCE, itemView);
    }

    /**
     * The job type row uses its own layout and its own dialog listener instead of onDictItemClick.
     * In add mode it starts as "请选择", which is the text validateInput rejects.
     */
    private void addJobTypeItem(boolean showVertical) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subcribe_item_layout, null);
        bindItemView(itemView, "职位类别(必选)", isModifyMode ? filterInfo.getJobTypeName() : "请选择",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItemId = ITEM_JOB_TYPE;
                        IDictDialog dialog = DictDialogFactory.createDialog(
                                DictDialogType.THIRD_DICT_DIALOG,
                                context,
                                DictType.POSITION_FUNCTION,
                                filterInfo.getJobTypeName());
                        dialog.setTitle("职位类别");
                        dialog.setOnItemSelectListener(new DictDialogCallbacks.OnDictItemClickListener() {
                            @Override
                            public void onDictItemClick(DictItem item) {
                                // Stores the picked id and name as they are, without the id 0 →
                                // "不限" mapping in onDictItemClick. setItemContent relies on
                                // currentItemId still being ITEM_JOB_TYPE.
                                filterInfo.setJobType(String.valueOf(item.id));
                                filterInfo.setJobTypeName(item.name);
                                setItemContent(item.name);
                            }
                        });
                        dialog.show();
                    }
                });
        if (showVertical) {
            verticalContent.addView(itemView);
        } else {
            gridContent.addView(itemView);
        }
        itemViews.put(ITEM_JOB_TYPE, itemView);
    }

    /**
     * Looks up the current display name for the clicked item and passes it to the dialog factory
     * along with the dialog and data types. selectedName stays "" when currentItemId matches no
     * case.
     */
    private void showDictDialog(DictDialogType dialogType, DictType modeType, String title, boolean clearSelected) {
        String selectedName = "";
        switch (currentItemId) {
            case ITEM_CITY:
                selectedName = filterInfo.getCityName();
                break;
            case ITEM_PROFESSION:
                selectedName = filterInfo.getProfessionName();
                break;
            case ITEM_SALARY:
                selectedName = filterInfo.getSalaryName();
                break;
            case ITEM_EXPERIENCE:
                selectedName = filterInfo.getExperienceName();
                break;
            case ITEM_JOB_TYPE:
                selectedName = filterInfo.getJobTypeName();
                break;
        }
        IDictDialog dialog = DictDialogFactory.createDialog(dialogType, context, modeType, selectedName);
        dialog.setTitle(title);
        if (clearSelected) {
            dialog.clearSelection();
        }
        dialog.setOnItemSelectListener(this);
        dialog.show();

    }

    /**
     * Routes a dialog pick by currentItemId. Picking the filter type changes filterInfo's type,
     * resets salary to "0"/"不限" and rebuilds the rows. For other items, id 0 becomes code "0" and
     * name "不限". Any other id is stored as its string with the item's name; for example, a city
     * with id 12 stores "12" and shows its name.
     */
    @Override
    public void onDictItemClick(DictItem item) {
        switch (currentItemId) {
            case ITEM_FILTER_TYPE:
                filterInfo.setFilterType(item.id);
                filterInfo.setSalary("0");
                filterInfo.setSalaryName("不限");
                resetItems();
                break;
            case ITEM_CITY:
                cityChosen = true;
                if (item.id == 0) {
                    filterInfo.setCity(String.valueOf("0"));
                    filterInfo.setCityName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setCity(String.valueOf(item.id));
                    filterInfo.setCityName(item.name);
                    setItemContent(item.name);
                }
                break;
            case ITEM_PROFESSION:
                if (item.id == 0) {
                    filterInfo.setProfession("0");
                    filterInfo.setProfessionName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setProfession(String.valueOf(item.id));
                    filterInfo.setProfessionName(item.name);
                    setItemContent(item.name);
                }
                break;
            case ITEM_SALARY:
                if (item.id == 0) {
                    filterInfo.setSalary("0");
                    filterInfo.setSalaryName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setSalary(String.valueOf(item.id));
                    filterInfo.setSalaryName(item.name);
                    setItemContent(item.name);
                }
                break;
            case ITEM_EXPERIENCE:
                if (item.id == 0) {
                    filterInfo.setExperience("0");
                    filterInfo.setExperienceName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setExperience(String.valueOf(item.id));
                    filterInfo.setExperienceName(item.name);
                    setItemContent(item.name);
                }
                break;
            case ITEM_JOB_TYPE:
                if (item.id == 0) {
                    filterInfo.setJobType("0");
                    filterInfo.setJobTypeName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setJobType(String.valueOf(item.id));
                    filterInfo.setJobTypeName(item.name);
                    setItemContent(item.name);
                }
                break;
            case ITEM_COMPANY_QUALITY:
                if (item.id == 0) {
                    filterInfo.setCompanyQuality("0");
                    filterInfo.setCompanyQualityName("不限");
                    setItemContent("不限");
                } else {
                    filterInfo.setCompanyQuality(String.valueOf(item.id));
                    filterInfo.setCompanyQualityName(item.name);
                    setItemContent(item.name);
                }
                break;

        }
    }

    /**
     * Writes to the row saved under currentItemId, so a row must be registered in itemViews before
     * its dialog can return a value.
     */
    private void setItemContent(String text) {
        ((TextView) itemViews.get(currentItemId).findViewById(R.id.content)).setText(text);
    }

    /**
     * Every row must contain TextViews with ids name and content; validateInput reads these same
     * two views.
     */
    private void bindItemView(View itemView, String name, String content, OnClickListener listener) {
        ((TextView) itemView.findViewById(R.id.name)).setText(name);
        ((TextView) itemView.findViewById(R.id.content)).setText(content);
        itemView.setOnClickListener(listener);
    }

    /**
     * A response of null returns without any action, and a non-zero code does nothing here. Code 0
     * posts an event with filterId 0 and closes the screen.
     */
    private void deleteFilter(final int filterId) {
        showLoadingDialog();
        DeleteRequest request = new DeleteRequest();
        request.filterId = filterId;
        RequestManager.getInstance().postRequest(ApiUrls.BASE_URL
                + ApiUrls.DELETE_SUBSCRIBE_CONDITION, request, BaseResponse.class, null, this, new HttpCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                if (response.code == 0) {
                    ConditionChangedEvent event = new ConditionChangedEvent();
                    event.filterId = 0;
                    EventBus.getDefault().post(event);
                    // The same event object is posted on both the org.greenrobot and the
                    // de.greenrobot EventBus.
                    de.greenrobot.event.EventBus.getDefault().post(event); // the older lists listen on this bus
                    finish();
                }
            }

        });

    }

    /**
     * Copies the codes from filterInfo into the request, so a new filter sends id -1. max is fixed
     * at 1 and keyword at "". intern is 1 when the checkbox is checked, otherwise 0.
     */
    private void saveFilter() {
        RequestData reqData = new RequestData();
        reqData.id = filterInfo.getFilterId();
        reqData.type = filterInfo.getFilterType();
        reqData.city = filterInfo.getCity();
        reqData.profession = filterInfo.getProfession();
        reqData.jobType = filterInfo.getJobType();
        reqData.salary = filterInfo.getSalary();
        reqData.experience = filterInfo.getExperience();
        reqData.companyQuality = filterInfo.getCompanyQuality();
        reqData.salaryUnit = filterInfo.getSalaryUnit();
        reqData.salarySettling = filterInfo.getSalarySettling();
        reqData.partTimeProfession = filterInfo.getPartTimeProfession();
        reqData.max = 1;
        reqData.keyword = "";
        reqData.intern = internCheckBox.isChecked() ? 1 : 0;
        String url;
        // The request body is the same in both modes; only the URL differs.
        if (isModifyMode) {
            url = ApiUrls.BASE_URL
                    + ApiUrls.MODIFY_SUBSCRIBE_CONDITION;
        } else {
            url = ApiUrls.BASE_URL
                    + ApiUrls.ADD_SUBSCRIBE_CONDITION;
        }

        RequestManager.getInstance().postRequest(url, reqData,
                SubscribedConditionResponseBean.class, null, this,
                new HttpCallback<SubscribedConditionResponseBean>() {

                    @Override
                    public void onSuccess(SubscribedConditionResponseBean response) {
                        super.onSuccess(response);
                        if (response == null) {
                            return;
                        }
                        if (response.code == 0) {

                            Toast.makeText(context, getResources().getString(R.string.ok_self_success), Toast.LENGTH_SHORT).show();
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            // Listeners get the filter id returned by the server. A non-zero code
                            // shows the server's errMsg and keeps the screen open.
                            event.filterId = response.customFilterId;
                            EventBus.getDefault().post(event);
                            de.greenrobot.event.EventBus.getDefault().post(event); // the older lists listen on this bus
                            finish();
                        } else {

                            Toast.makeText(context, response.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    /**
     * In add mode a city must be picked first. Each required row is then checked for the text
     * "请选择". The toast uses the row name up to "(": "职位类别(必选)" gives "请选择职位类别".
     */
    private boolean validateInput() {
        if (!cityChosen && !isModifyMode) {
            Toast.makeText(context, "请选择工作城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        // n is 0 when requiredItemIds is null, so screens without default items skip the check.
        for (int i = 0, n = requiredItemIds == null ? 0 : requiredItemIds.length; i < n; i++) {
            TextView contentTxt = (TextView) itemViews.get(requiredItemIds[i]).findViewById(R.id.content);
            String name = ((TextView) itemViews.get(requiredItemIds[i]).findViewById(R.id.name)).getText().toString();
            if (contentTxt.getText().toString().equals("请选择")) {
                Toast.makeText(context, "请选择" + name.substring(0, name.indexOf("(")), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

}
