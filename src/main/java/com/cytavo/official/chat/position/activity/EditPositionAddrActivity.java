/*
 * Screen for editing a job position's city and street address, returned to the caller as a result
 * Intent. The city comes from the incoming Intent, a dictionary picker dialog, or a GPS fix
 * delivered over EventBus. The address comes from typing, the stored corporate address, or that
 * same GPS fix. Each text change strips spaces, updates a character counter and Save state, and
 * sends a suggestion query scoped to the field cityName, whose results feed the autocomplete
 * adapter. Back press compares the current values with the originals and asks before discarding
 * edits.
 */
package com.cytavo.official.chat.position.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.BaseCustomTitleActivity;
import com.cytavo.official.chat.position.adapter.PositionArrayAdapter;
import com.cytavo.official.location.BaiduLocationManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the permission callbacks so EasyPermissions can report the outcome of the location
 * permission request made in locationTask.
 */
public class EditPositionAddrActivity extends BaseCustomTitleActivity implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra keys shared by the caller's request and this screen's result: city id (int),
     * address (String), and whether the city may be changed (boolean, default true).
     */
    public static final String POSITION_CITY_ID_KEY = "INTENT_KEY_POSITION_CITY_ID";
    public static final String POSITION_ADDR_KEY = "INTENT_KEY_POSITION_ADDR";
    public static final String MODIFY_CITY_KEY = "INTENT_KEY_MODIFY_CITY";

    private static final int LOCATION_REQUEST_CODE = 123;

    private Button saveButton;
    private TextView cityText;
    private LinearLayout cityLayout;
    private CustomAutoCompleteTextView addrInput;
    private TextView countTip;
    private TextView corpAddrText;
    private TextView gpsAddrText;

    private DatabaseManager userInfoManager;
    /**
     * Corporate address from the stored user record; the shortcut label is shown only when it is
     * non-empty.
     */
    private String corpAddr;

    /**
     * Working city id; 0 means none, and Save refuses to return while it is 0. It changes in the
     * city dialog and is re-resolved from the city label on Save.
     */
    private int cityId;
    /**
     * Values received at start, compared in onBackPressed to decide whether edits would be lost.
     */
    private String originalAddr;
    private int originalCityId;
    private InputMethodManager inputMethodManager;
    private boolean modifyCityAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before the suggestion search instance is created on the next
        // lines.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.djb_activity_edit_position_addr, "修改地址");
        userInfoManager = new DatabaseManager(mContext);

        mSuggestionSearch = SuggestionSearch.newInstance();
        initView();
        initListeners();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        // A missing city extra yields 0, which skips the name lookup below and leaves the city
        // label empty.
        cityId = getIntent().getIntExtra(POSITION_CITY_ID_KEY, 0);
        originalCityId = cityId;
        originalAddr = getIntent().getStringExtra(POSITION_ADDR_KEY);
        modifyCityAllowed = getIntent().getBooleanExtra(MODIFY_CITY_KEY, true);

        saveButton = (Button) findViewById(R.id.btn_save);
        cityLayout = (LinearLayout) findViewById(R.id.ll_position_city);
        cityText = (TextView) findViewById(R.id.tv_position_city);
        countTip = (TextView) findViewById(R.id.tv_count_tip);
        corpAddrText = (TextView) findViewById(R.id.tv_corp_addr);
        gpsAddrText = (TextView) findViewById(R.id.tv_gps_addr);
        addrInput = (CustomAutoCompleteTextView) findViewById(R.id.auto_complete_tv);
        addrInput.setSingleLine(false);

        suggestionAdapter = new PositionArrayAdapter<String>(mContext,
                android.R.layout.simple_dropdown_item_1line,
                suggestionList);
        addrInput.setAdapter(suggestionAdapter);
        // Filtering and the drop-down start after a single typed character.
        addrInput.setThreshold(1);

        corpAddr = userInfoManager.getUserDao().getUser().getHrCorpAddr();
        if (corpAddr != null && !corpAddr.isEmpty()) {
            corpAddrText.setVisibility(View.VISIBLE);
        } else {
            corpAddrText.setVisibility(View.GONE);
        }
        // Only a positive id is looked up; the resolved name also becomes cityName, which scopes
        // the suggestion queries.
        if (cityId > 0) {
            cityName = DictDataManager.nameOf(mContext, DictDataManager.DictType.CITY1, cityId);
            cityText.setText(cityName);
        }

        // Filling the field here fires the text watcher only if it is already attached;
        // initListeners runs after initView, so no suggestion query is sent on start.
        if (!TextUtil.isEmpty(originalAddr)) {
            addrInput.setText(originalAddr);
            addrInput.setSelection(addrInput.getText().length());
        }

        // The counter shows the address length over 40; nothing in this code blocks longer input.
        countTip.setText((originalAddr == null ? 0 : originalAddr.length()) + "/40");
        updateSaveButton();
    }

    private void initListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String addr = addrInput.getText().toString();
                String cityName = cityText.getText().toString();
                // The id is looked up again from the label because a GPS fix sets only the label
                // text, not cityId. With an empty label the previous cityId is kept.
                if (cityName.length() > 0) {
                    cityId = DictDataManager.cityIdByName(mContext, cityName);
                }
                // Both a resolved city and a non-empty address are required; otherwise the tap
                // does nothing.
                if (cityId == 0 || addr.length() <= 0) {
                    return;
                }
                // Hides the keyboard before the activity finishes.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(addrInput.getApplicationWindowToken(),
                            0);
                }
                Intent intent = new Intent();
                intent.putExtra(POSITION_CITY_ID_KEY, cityId);
                intent.putExtra(POSITION_ADDR_KEY, addr);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller can lock the city through MODIFY_CITY_KEY; taps then only show a
                // toast.
                if (modifyCityAllowed) {
                    showCityDialog(cityText);
                } else {
                    ToastFactory.showToast(mContext, "当前职位不能修改城市");
                }
            }
        });

        corpAddrText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher, so the corporate address is also stripped of
                // spaces and queried for suggestions.
                addrInput.setText(corpAddr);
                addrInput.setSelection(addrInput.getText().length());
            }
        });

        gpsAddrText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                locationTask();
            }
        });

        addrInput.setOnItemClickListener(suggestionAdapter);
        // Each touch re-filters with the current text and opens the drop-down. Returning false
        // lets the field still handle the touch normally, such as cursor placement.
        addrInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                suggestionAdapter.getFilter().filter(addrInput.getText());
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
                // Walks from the last character to the first and deletes every space character,
                // not only trailing ones. The index is clamped to the current length because each
                // deletion shrinks s. Editing s here runs this watcher again, and that nested call
                // sees the shortened text. Example: "a b " becomes "ab".
                int length = s.length();
                while (length > 0) {
                    CharSequence subSequence = s.subSequence(length - 1, length);
                    if (subSequence.toString().equals(" ")) {
                        s.replace(length - 1, length, "");
                    }
                    length = Math.min(length - 1, s.length());
                }
                String addr = s.toString();
                // No suggestion query is sent once the field is empty.
                if (addr.length() > 0) {
                    searchSuggestions(addr);
                }

                countTip.setText(s.length() + "/40");
                updateSaveButton();
            }
        });
    }

    /**
     * If permission is missing, EasyPermissions asks for it and, once it is granted, calls this
     * method again through the annotation, so the location request then proceeds. The result
     * arrives later as a BDLocationReceivedEvent.
     */
    @AfterPermissionGranted(LOCATION_REQUEST_CODE)
    public void locationTask() {
        if (hasLocationPermission()) {
            BaiduLocationManager.getInstance(mContext).requestLocation();
            gpsAddrText.setText("正在获取");
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location),
                    LOCATION_REQUEST_CODE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * A grant needs no handling here because the annotation re-runs locationTask.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a "don't ask again" denial leads to the app settings dialog; a plain denial is
        // ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.rationale_title)
                    .setRationale(R.string.rationale_permission_ask_again)
                    .build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the callbacks above and the annotated
        // re-run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Queries address suggestions for keyword within cityName, which is "" until a city is set
     * from the Intent or the dialog.
     */
    private void searchSuggestions(String keyword) {
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.city(cityName).keyword(keyword);

        // The listener is replaced before each request, so results are always handled by the
        // newest listener. Replies are applied as they arrive, with no check against the current
        // text.
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
                if (list != null && list.size() > 0) {
                    List<String> addrs = new ArrayList<String>();
                    // Each suggestion becomes city + district + key, skipping empty parts. For
                    // example, city "C", empty district and key "K" give "CK". Entries where every
                    // part is empty are dropped.
                    for (SuggestionResult.SuggestionInfo info : list) {
                        String addr = "";
                        if (!TextUtil.isEmpty(info.city)) {
                            addr += info.city;
                        }
                        if (!TextUtil.isEmpty(info.district)) {
                            addr += info.district;
                        }
                        if (!TextUtil.isEmpty(info.key)) {
                            addr += info.key;
                        }
                        if (!TextUtil.isEmpty(addr)) {
                            addrs.add(addr);
                        }
                    }
                    if (addrs.size() > 0) {
                        // The strings are joined with "\r\n" and split again to form the array
                        // handed to the adapter. When no entry qualifies, the previous suggestions
                        // stay in the adapter.
                        StringBuffer sb = new StringBuffer();
                        for (String addr : addrs) {
                            sb.append(addr + "\r\n");
                        }

                        suggestions = sb.toString().split("\r\n");

                        if (suggestions == null || suggestions.length == 0) {
                            suggestionList.clear();
                            suggestionAdapter.setItems(suggestionList);
                            suggestionAdapter.notifyDataSetChanged();
                            return;
                        }

                        suggestionAdapter.setItems(Arrays.asList(suggestions));
                        suggestionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mSuggestionSearch.requestSuggestion(option);
    }

    /**
     * Save is enabled only when both the city label and the address field are non-empty. It is
     * re-evaluated after every text change, city pick and location fix.
     */
    private void updateSaveButton() {
        String tempString = addrInput.getText().toString();
        String cityName = cityText.getText().toString();
        if (cityName.length() > 0 && tempString.length() > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    private void showCityDialog(final TextView cityView) {
        IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                mContext, DictDataManager.DictType.CITY1);
        dictDialog.setDialogTitle("工作城市");
        dictDialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                // A picked city updates the label, cityId and the suggestion scope cityName
                // together.
                cityView.setText(unit.name);
                cityId = unit.id;
                cityName = unit.name;
                updateSaveButton();
            }
        });
        dictDialog.show();
    }

    /**
     * Delivered on the main thread because it updates views. The subscription lasts from onStart
     * until onDestroy, so events that arrive while the screen is stopped are still applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {
        if (event == null || event.location == null)
            return;

        // Only the label is updated, with the city suffix removed; cityId is resolved from this
        // text when Save is tapped.
        if (event.location.getCity() != null) {
            cityText.setText(TextUtil.removeCitySuffix(event.location.getCity()));
            gpsAddrText.setText("获取当前位置");
        } else {
            gpsAddrText.setText("获取失败");
        }

        if (event.location.getAddrStr() != null) {
            // Replacing the address fires the watcher, which strips spaces and queries suggestions
            // for the new address.
            addrInput.setText(event.location.getAddrStr());
            addrInput.setSelection(addrInput.getText().length());
        }
        updateSaveButton();
    }

    /**
     * 如果数据被修改则弹出对话框询问
     */
    @Override
    public void onBackPressed() {
        // A changed city id always prompts. Addresses are compared after trimming, and an empty
        // original counts as unchanged only if the field is blank.
        if(cityId != originalCityId){
            showDiscardDialog();
        }else {
            // 原地址不存在
            if (TextUtil.isEmpty(originalAddr)) {
                // 当前地址不存在，退出
                if (addrInput.getText().toString().trim().length() == 0) {
                    super.onBackPressed();
                } else {
                    // 当前地址存在，提示
                    showDiscardDialog();
                }
            }
            // 原地址存在
            else {
                // 原地址与当前地址相同，退出
                if (originalAddr != null && originalAddr.trim().equals(addrInput.getText().toString().trim())) {
                    super.onBackPressed();
                }
                // 原地址与当前地址不同，提示
                else {
                    showDiscardDialog();
                }
            }
        }
    }

    /**
     * "继续编辑" only closes the dialog. "取消" closes the activity without setting a result. Errors
     * while building the dialog are logged rather than thrown, and in that case the back press has
     * no effect.
     */
    private void showDiscardDialog() {
        try {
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
                    finish();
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
        // Registration happens in onStart, so the check avoids unregistering an instance that was
        // never registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // Releases the suggestion search. A failure during release is only printed.
            if (mSuggestionSearch != null) {
                mSuggestionSearch.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fields used by the suggestion flow; the adapter reads suggestionList at construction, and
     * later results replace its items through setItems.
     */
    private String cityName = "";
    List<String> suggestionList = new ArrayList<String>();
    private SuggestionSearch mSuggestionSearch;
    private String[] suggestions;
    private PositionArrayAdapter<String> suggestionAdapter;
}
