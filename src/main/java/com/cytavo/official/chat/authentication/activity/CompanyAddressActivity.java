/*
 * Edits a company address made of a city and a free-text street address, and returns both to the
 * caller as result extras. The starting city id and address arrive in the intent, and the city
 * name is looked up from the city dictionary for display. Typing strips spaces, updates an "n/40"
 * counter and sends the text, together with the selected city, to Baidu's suggestion search, whose
 * results feed the dropdown. A city dialog or a location event received through EventBus can
 * change the city and address, and going back compares the current values with the originals to
 * warn about unsaved edits.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.adapters.StringListAdapter;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.location.BaiduLocationManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomAutoCompleteTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司地址编辑
 */
public class CompanyAddressActivity extends BaseTitleActivity {

    /**
     * Key used both to read the starting city id from the launching intent and to return the
     * chosen id.
     */
    public static final String cityIdExtraKey = "INTENT_KEY_POSITION_CITY_ID"; //城市id
    /**
     * The same key carries the starting address in and the saved address out.
     */
    public static final String addrExtraKey = "INTENT_KEY_POSITION_ADDR"; //具体地址
    /**
     * Backing list of the suggestion adapter.
     */
    List<String> addrList = new ArrayList<String>();
    private LinearLayout cityLayout;
    private TextView cityText;
    private TextView countTipText;
    private TextView gpsAddrText;
    private CustomAutoCompleteTextView addrInput;
    private StringListAdapter<String> suggestAdapter; //自定义适配器
    private String[] suggestions;
    /**
     * Used once in initViews to read the current user's stored company address.
     */
    private DatabaseManager hrInfoManager;
    private String hrCorpAddr;
    /**
     * Current city id; 0 means no city is chosen, and saving then does nothing.
     */
    private int cityId;  //城市
    /**
     * Starting city id, compared in onBackPressed to detect a changed city.
     */
    private int originalCityId;
    private String originalAddr;
    private SuggestionSearch suggestionSearch;
    private InputMethodManager inputMethodManager;
    /**
     * City name passed to the suggestion search. It starts empty and is set from the intent id,
     * the city dialog or a location fix.
     */
    private String selectedCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context before SuggestionSearch is
        // created below.
        SDKInitializer.initialize(getApplicationContext());
        setContentLayout(R.layout.djb_layout_company_address);

        titleView.initWhiteTitle(CompanyAddressActivity.this, "公司地址", "保存");
        titleView.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                String addr = addrInput.getText().toString();
                String city = cityText.getText().toString();
                // Both fields must be non-empty; otherwise a toast asks the user to complete them.
                if (city.length() > 0 && addr.length() > 0) {
                    if (city.length() > 0) {
                        // The id is looked up again from the displayed city name, so a city set
                        // only as text by a location fix also gets an id here. If the lookup gives
                        // 0, the click does nothing.
                        cityId = DictDataManager.cityIdByName(mContext, city);
                    }
                    if (cityId != 0 && addr.length() > 0) {
                        // The soft keyboard is hidden before the result is set and the screen
                        // closes.
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(addrInput.getApplicationWindowToken(), 0);
                        }

                        Intent data = new Intent();
                        data.putExtra(cityIdExtraKey, cityId);
                        data.putExtra(addrExtraKey, addr);
                        // The caller receives RESULT_OK with both extras; the back path and the
                        // unsaved dialog finish without setting a result.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    Toast.makeText(mContext, "请检查信息是否填写完整", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }
        });

        hrInfoManager = new DatabaseManager(mContext);
        // One SuggestionSearch instance is reused for every query and destroyed in onDestroy.
        suggestionSearch = SuggestionSearch.newInstance();
        initViews();
        setListeners();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing extra gives 0, which leaves the city text empty.
        cityId = getIntent().getIntExtra(cityIdExtraKey, 0);
        originalCityId = cityId;
        originalAddr = getIntent().getStringExtra(addrExtraKey);
        cityLayout = (LinearLayout) findViewById(R.id.ll_position_city);
        cityText = (TextView) findViewById(R.id.tv_position_city);
        countTipText = (TextView) findViewById(R.id.tv_count_tip);
        gpsAddrText = (TextView) findViewById(R.id.tv_gps_addr);
        addrInput = (CustomAutoCompleteTextView) findViewById(R.id.auto_complete_tv);
        addrInput.setSingleLine(false);
        suggestAdapter = new StringListAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, addrList);
        addrInput.setAdapter(suggestAdapter);
        addrInput.setThreshold(1);

        // 设置认证地址
        hrCorpAddr = hrInfoManager.getUserDao().getCurrentUser().getHrCorpAddr();

        if (cityId > 0) {
            // Only a positive id is looked up, so selectedCity stays empty when the id is 0.
            selectedCity = DictDataManager.nameOf(mContext, DictDataManager.DictType.CITY1, cityId);
            cityText.setText(selectedCity);
        }

        addrInput.setText(originalAddr);
        // Places the cursor at the end of the prefilled address.
        addrInput.setSelection(addrInput.getText().length());

        // The counter shows the starting address length against 40: "abc" gives "3/40", and a null
        // address gives "0/40".
        countTipText.setText(MessageFormat.format("{0}/40", originalAddr == null ? 0 : originalAddr.length()));
        updateState();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog(cityText);
            }
        });

        //点击附近地址响应
        gpsAddrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a location fix; the result arrives later as a BDLocationReceivedEvent
                // in onEventMainThread.
                BaiduLocationManager.getInstance(mContext).requestLocation();
                gpsAddrText.setText("正在获取");
            }
        });

        addrInput.setOnItemClickListener(suggestAdapter);
        addrInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reruns the adapter filter on the current text and opens the dropdown; returning
                // false keeps the default touch handling.
                suggestAdapter.getFilter().filter(addrInput.getText());
                addrInput.showDropDown();
                return false;
            }
        });
        addrInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space, scanning from the end. Each replace fires this watcher
                // again on the shorter text, and that nested call may already have removed the
                // remaining spaces. The i <= s.length() check keeps the index inside the shortened
                // text when the outer loop resumes.
                for (int i = s.length(); i > 0; i--) {
                    if (i <= s.length() && s.subSequence(i - 1, i).toString().equals(" ")) {
                        s.replace(i - 1, i, "");
                    }
                }

                String addr = s.toString();
                // Empty text sends no search, but the counter and state are still updated.
                if (addr.length() > 0) {
                    searchSuggestions(addr);
                }

                // The counter is set after the spaces are removed, so typing "a b" is stored as
                // "ab" and shows "2/40".
                countTipText.setText(s.length() + "/40");
                updateState();
            }
        });
    }

    /**
     * 显示搜索建议
     *
     * @param address
     */
    private void searchSuggestions(String address) {
        SuggestionSearchOption suggestKeyword = new SuggestionSearchOption();
        // The search is scoped to selectedCity, which is empty if no city has been chosen.
        suggestKeyword.city(selectedCity) // 设置查询公司地址对应的城市
                .keyword(address);
        // The listener is replaced on each call. Results update the adapter only when at least one
        // non-empty suggestion is built; otherwise the previous list stays.
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
                    List<SuggestionResult.SuggestionInfo> suggestionInfos = suggestionResult.getAllSuggestions();
                    if (suggestionInfos != null && suggestionInfos.size() > 0) {
                        // 解析地址
                        List<String> addressList = new ArrayList<String>();
                        // Each suggestion is city, district and key joined with no separator,
                        // skipping empty parts; a suggestion with all three parts empty is
                        // dropped.
                        for (SuggestionResult.SuggestionInfo s : suggestionInfos) {
                            String suggestion = "";
                            if (!TextUtil.isEmpty(s.city)) {
                                suggestion += s.city;
                            }
                            if (!TextUtil.isEmpty(s.district)) {
                                suggestion += s.district;
                            }
                            if (!TextUtil.isEmpty(s.key)) {
                                suggestion += s.key;
                            }
                            if (!TextUtil.isEmpty(suggestion)) {
                                addressList.add(suggestion);
                            }
                        }
                        if (addressList.size() > 0) {
                            StringBuffer buffer = new StringBuffer();
                            for (String item : addressList) {
                                // Items are joined with CRLF and split again; String.split drops
                                // the trailing empty element, so two items give an array of two.
                                buffer.append(item + "\r\n");
                            }
                            suggestions = buffer.toString().split("\r\n");
                            if (suggestions == null || suggestions.length == 0) {
                                addrList.clear();
                                suggestAdapter.setItems(addrList);
                                suggestAdapter.notifyDataSetChanged();
                            } else {
                                suggestAdapter.setItems(Arrays.asList(suggestions));
                                suggestAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        suggestionSearch.requestSuggestion(suggestKeyword);
    }

    /**
     * 选择城市
     *
     * @param cityView
     */
    private void showCityDialog(final TextView cityView) {
        // Opens a secondary dictionary dialog over the CITY1 dictionary; the picked unit sets the
        // shown name, cityId and selectedCity together.
        IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                mContext, DictDataManager.DictType.CITY1);
        dictDialog.setDialogTitle("工作城市");
        dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                cityView.setText(unit.name);
                cityId = unit.id;
                selectedCity = unit.name;
                updateState();
            }
        });
        dictDialog.show();
    }


    /**
     * Delivered on the main thread because the handler writes to views. Events arrive only while
     * this activity is registered, from onStart until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {
        if (event != null && event.location != null) {
            if (event.location.getCity() != null) {
                // 定位成功，设置城市
                selectedCity = TextUtil.removeCitySuffix(event.location.getCity());
                cityText.setText(selectedCity);
                gpsAddrText.setText("获取当前位置");
            } else {
                gpsAddrText.setText("获取失败");
            }
            if (event.location.getAddrStr() != null) {
                // 定位成功，搜索并设置具体地址
                addrInput.setText(event.location.getAddrStr());
                addrInput.setSelection(addrInput.getText().length());
            }
            updateState();
        }
    }

    private void updateState() {

    }

    @Override
    public void onBackPressed() {
        // 判断内容是否修改过
        if (cityId != originalCityId) {
            showUnsavedDialog();
        } else {
            if (TextUtil.isEmpty(originalAddr)) {
                if (addrInput.getText().toString().trim().length() == 0) {
                    super.onBackPressed();
                } else {
                    showUnsavedDialog();
                }
            } else {
                if (originalAddr != null && originalAddr.trim().equals(addrInput.getText().toString().trim())) {
                    super.onBackPressed();
                } else {
                    showUnsavedDialog();
                }
            }
        }
    }

    private void showUnsavedDialog() {
        try {
            // The positive button keeps the user editing, and the negative button closes the
            // screen without setting a result. Exceptions while building or showing the dialog are
            // printed and written to the crash log, and the screen stays open.
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("编辑的内容尚未保存，是否继续编辑？");
            dialog.setPositiveButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CompanyAddressActivity.this.finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // Releases the SuggestionSearch; any exception is printed, so destruction continues.
            if (suggestionSearch != null) {
                suggestionSearch.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again while it is still registered,
        // and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
