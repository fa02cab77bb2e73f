/*
 * Lets the user pick a location and return it to the calling screen through setResult, from one of
 * three sources: a saved common address, a Baidu POI keyword search limited to the chosen city, or
 * a device location fix. The saved list is loaded from the server at creation. Save and delete
 * requests go through mHttpExecutor, and their replies arrive in the onEventMainThread overloads,
 * which skip replies whose caller class is another class. The selected address, latitude,
 * longitude and cityName fields are written by a suggestion tap or a location fix, and are read
 * later by saveCommonAddress and its reply handler. Counters kept in AgentOnlineSettings limit how
 * often the "save as common address" prompt appears.
 */
package com.cytavo.official.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cytavo.official.adapters.CommonAddressAdapter;
import com.cytavo.official.adapters.CommonAddressAdapter.OnDeleteClickListener;
import com.cytavo.official.adapters.PoiInfoAdapter;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.bean.LbsCommonAddressRequestBean;
import com.cytavo.official.bean.LbsCommonAddressResponseBean;
import com.cytavo.official.bean.LbsDelAddressBean;
import com.cytavo.official.bean.LbsDeleteCommonAddressRequestBean;
import com.cytavo.official.bean.LbsSaveCommonAddress;
import com.cytavo.official.bean.LbsshowAddressResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks.OnDictItemClickListener;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.location.BaiduLocationManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择/编辑常用地址的界面
 *
 */
public class LbsCommonAddressActivity extends BaseCustomTitleActivity
        implements OnClickListener, OnItemClickListener, OnDeleteClickListener, OnDictItemClickListener {

    private MapView mapView = null;
    private BaiduMap baiduMap;

    private Button confirmButton;

    private TextView cityTextView;
    private LinearLayout cityTypeLayout;
    private ImageView iconRemainder, clearButton, addImage, locateImage;
    private EditText searchInput;
    private ListView historyListView, suggestListView;
    private LinearLayout cancelLayout, locateLayout;
    private RelativeLayout historyLayout, searchLayout;
    private View overlayView;

    /**
     * Snapshot of whether the GPS provider is on. It is read at creation and again on return from
     * location settings (request 1002). It decides whether the locate button asks for a fix
     * directly or shows the GPS dialog first.
     */
    private boolean gpsEnabled;
    private CommonAddressAdapter historyAdapter;
    /**
     * Backing list of historyAdapter. It is replaced when the list loads, gets a new entry at
     * index 0 after a save, and loses the entry at deletePosition after a delete. Positions from
     * history taps and delete clicks index into it.
     */
    private ArrayList<LbsshowAddressResponseBean.CommonAddress> commonAddresses = new ArrayList<LbsshowAddressResponseBean.CommonAddress>();
    /**
     * Raw POIs of the latest search, before the city filter.
     */
    private List<PoiInfo> poiResults;
    /**
     * Filtered POIs shown by suggestAdapter; onItemClick reads the tapped entry by its position
     * here.
     */
    private ArrayList<PoiInfo> suggestions = new ArrayList<PoiInfo>();
    private PoiInfoAdapter suggestAdapter;

    private PoiSearch poiSearch = null;
    /**
     * keyword is the input with spaces removed and only decides which panel is shown. cityName
     * filters POI results and is sent with saves; the value "不限" means no city restriction.
     */
    private String keyword, selectedAddress, cityName;
    /**
     * Coordinates of the current pick, written by a suggestion tap or a location fix.
     * saveCommonAddress, the save reply and the result intents read them.
     */
    private double selectedLat, selectedLng;
    /**
     * Id from the city dialog. It is 0 for the unrestricted choice and is reset to 0 by the locate
     * button. It is returned to the caller in every result.
     */
    private int cityId;
    /**
     * Set by the add icon. While it is true, a suggestion tap saves at once and the screen stays
     * open. Tapping the input or the locate button clears it.
     */
    private Boolean isAddMode = false;
    /**
     * Starts at 0 and is set to 1 by text changes, list taps, the locate button and the city
     * button. It is passed back as the "switchAddFlag" extra.
     */
    private int switchAddFlag = 0;
    /**
     * Set only by the locate button. A location fix finishes the screen only while this is true.
     */
    private Boolean fromLocate = false;

    /**
     * Persistent store for the prompt counters. selectedSaveCount counts save prompts for search
     * picks, and the prompt is shown while it is below 3. nextSaveCount counts add-mode saves.
     */
    AgentOnlineSettings userSettings;
    private int selectedSaveCount;
    private int nextSaveCount;

    /**
     * Index in commonAddresses of the entry to delete. The confirm dialog uses it to build the
     * request, and the success reply uses it to remove the row.
     */
    private int deletePosition;

    /**
     * Cleared when the located street equals a saved address. While it is false, the save prompt
     * after a location fix is skipped.
     */
    private boolean isNewAddress = true;

    /**
     * False when the tapped suggestion's name equals a saved address. A successful save then does
     * not add a duplicate row.
     */
    private boolean shouldAddToList = true;

    /**
     * Gate for location events. It is set around each requestLocation call made here and cleared
     * after one event is handled, so other location broadcasts are ignored.
     */
    private boolean awaitingLocation;

    /**
     * Number of save prompts shown after location fixes, loaded once at creation. The prompt
     * appears while it is below 3.
     */
    private int saveLimit;

    private BDLocationReceivedEvent lastLocationEvent;

    /*
     * 0：定位 1：点击输入框搜索 2：从历史列表选择
     */
    private int locType = 0;
    /**
     * Spin animation on the locate icon while a fix is awaited; initViews gives it a linear
     * interpolator for a steady rotation.
     */
    private Animation locateAnimation;

    @Override
    protected void onCreate(Bundle arg0) {
        // SDKInitializer runs before the layout is inflated and before initViews creates the
        // PoiSearch instance. initViews must run before initCityName and setListeners, because
        // both use the views it finds. The address list request is sent last, and its reply fills
        // the list asynchronously.
        super.onCreate(arg0);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.lbs_layout_change_address);
        initViews();
        initCityName();
        setListeners();
        // Location fixes come on the bus that BaiduLocationManager posts to.
        EventBus.getDefault().register(this);
        requestCommonAddresses();
    }

    private void initCityName() {
        // The caller's "cityName" extra may be absent. cityName is then null, and every search
        // reports no result until a city is chosen or located.
        cityName = getIntent().getStringExtra("cityName");
        cityTextView.setText(cityName);
    }

    private void initViews() {
        iconRemainder = (ImageView) findViewById(R.id.icon_remainder);
        gpsEnabled = android.provider.Settings.Secure.isLocationProviderEnabled(
                getContentResolver(), "gps");
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        userSettings = AgentOnlineSettings.getInstance(mContext.getApplicationContext());
        saveLimit = userSettings.getDingWeiChangeAddressNumber();
        cityTypeLayout = (LinearLayout) findViewById(R.id.type_btn);
        addImage = (ImageView) findViewById(R.id.icon_add);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        // One PoiSearch instance serves every keystroke search and is destroyed in onDestroy.
        poiSearch = PoiSearch.newInstance();
        clearButton = (ImageView) findViewById(R.id.del_btn);
        overlayView = findViewById(R.id.meng_ceng);

        cityTextView = (TextView) findViewById(R.id.type_tx);
        locateImage = (ImageView) findViewById(R.id.dingweiImageview);
        historyLayout = (RelativeLayout) findViewById(R.id.history_address);
        locateLayout = (LinearLayout) findViewById(R.id.dingweiLinearlayout);
        searchInput = (EditText) findViewById(R.id.search_content);

        historyListView = (ListView) findViewById(R.id.history_address_listview);
        suggestListView = (ListView) findViewById(R.id.suggest_listview);
        historyAdapter = new CommonAddressAdapter(mContext, commonAddresses);
        historyListView.setAdapter(historyAdapter);

        suggestAdapter = new PoiInfoAdapter(mContext, suggestions);
        suggestListView.setAdapter(suggestAdapter);

        locateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_indeterminate_req_location);
        LinearInterpolator lin = new LinearInterpolator();
        locateAnimation.setInterpolator(lin);
        // This runs the one-time scale hint on the reminder icon, not the locate spinner.
        playLocationAnimation();

        hideKeyboard();

        // Whatever playLocationAnimation did, the reminder icon is hidden 5000 ms after creation.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                iconRemainder.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

    private void playLocationAnimation() {
        // The first-visit flag is stored before the animation starts, so the hint plays on only
        // one visit.
        if (userSettings.isFirstSwipeLbsCommonAddress()) {
            userSettings.markFirstSwipeLbsCommonAddress();
            AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(mContext,
                    R.anim.lbs_commonaddress_scale);
            iconRemainder.setAnimation(animSet);
            animSet.start();
        } else {
            iconRemainder.setVisibility(View.GONE);
        }
    }

    /**
     * Returns quietly when no view has focus or the focused view has no window token, because the
     * keyboard can only be hidden through that token.
     */
    private void hideKeyboard() {
        InputMethodManager imm;
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getCurrentFocus() == null) {
                return;
            }
            if (getCurrentFocus().getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void setListeners() {
        cityTypeLayout.setOnClickListener(this);
        addImage.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        suggestListView.setOnItemClickListener(this);
        locateLayout.setOnClickListener(this);
        historyAdapter.setOnDeleteClickListener(this);
        // 输入框回车
        searchInput.setOnEditorActionListener(editorActionListener);

        // A history tap returns the saved entry at once and never shows the save prompt. cityName
        // comes from the entry, but cityId is the screen's current value from the city dialog, or
        // 0.
        historyListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_common_pv));
                switchAddFlag = 1;
                locType = 2;
                // setText fires the TextWatcher below, so this also starts a POI search before
                // finish.
                searchInput.setText(commonAddresses.get(position).address);
                Intent i = new Intent();
                i.putExtra("name", commonAddresses.get(position).address);
                i.putExtra("lat", commonAddresses.get(position).lat);
                i.putExtra("lng", commonAddresses.get(position).lng);
                i.putExtra("fromActivity", 1);
                i.putExtra("locType", locType);
                i.putExtra("switchAddFlag", switchAddFlag);
                i.putExtra("cityName", commonAddresses.get(position).cityName);
                i.putExtra("cityId", cityId);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        searchInput.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text before or during an edit brings up the overlay, which
                // afterTextChanged then adjusts.
                if (s.length() == 0) {
                    overlayView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 0) {
                    overlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change runs here, including programmatic setText and clearing to empty. A
                // search is sent even when keyword is empty; keyword only switches between the
                // history panel and the suggestion panel.
                switchAddFlag = 1;
                keyword = s.toString().replace(" ", "");
                if (keyword.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    suggestListView.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    suggestListView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                }

                // 城市内检索
                PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                // The city comes from the label text, not from cityName. After a location fix the
                // label still holds the full city name with its suffix. The unrestricted city (不限)
                // searches the whole country.
                poiCitySearchOption.city("不限".equals(cityName) ? "全国" : cityTextView.getText().toString());
                // The raw text is searched, while the panel test uses the version without spaces.
                // For input "  ", the history panel shows and a search for "  " is still sent.
                poiCitySearchOption.keyword(s.toString());
                // Only the first page of up to 50 POIs is requested.
                poiCitySearchOption.pageCapacity(50);
                poiSearch.searchInCity(poiCitySearchOption);

                // 调用百度搜索联想服务
                poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                    @Override
                    public void onGetPoiResult(PoiResult arg0) {

                        // 未找到结果
                        if (arg0 == null || arg0.error == ERRORNO.RESULT_NOT_FOUND
                                || TextUtils.isEmpty(cityName)) {
                            Toast.makeText(LbsCommonAddressActivity.this, "未找到结果", Toast.LENGTH_LONG)
                                    .show();
                            suggestions.clear();
                            suggestAdapter.notifyDataSetChanged();
                            return;
                        }

                        poiResults = arg0.getAllPoi();
                        suggestions.clear();
                        if (poiResults != null && poiResults.size() > 0) {
                            for(int i=0;i<poiResults.size();i++){
                                PoiInfo poiInfo = poiResults.get(i);
                                // Only POIs whose city contains cityName are kept, or every POI
                                // when the city is unrestricted (不限). After a location fix,
                                // cityName has its trailing "市" removed, so "北京" still matches a
                                // POI city of "北京市".
                                if(poiInfo.city!=null&&("不限".equals(cityName)||poiInfo.city.contains(cityName))){
                                    suggestions.add(poiInfo);
                                }
                            }
                        }
                        suggestAdapter.notifyDataSetChanged();

                    }

                    // Only reports a failed detail lookup. It does not change any field.
                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                        if (result.error != ERRORNO.NO_ERROR) {
                            Toast.makeText(LbsCommonAddressActivity.this, "抱歉，未找到结果",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

                    }
                });

            }

        });

    }

    /**
     * 输入框搜索事件
     */
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

        // On the search key, hides the keyboard and puts the cursor at the length of the trimmed
        // text. For "abc  " the cursor goes to index 3, before the trailing spaces. Returning
        // false leaves the event to the default handling.
        public boolean onEditorAction(TextView search, int keyCode, KeyEvent keyEvent) {
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(search.getApplicationWindowToken(), 0);
                }

                int length = searchInput.getText().toString().trim().length();
                searchInput.setSelection(length);
            }
            return false;
        }
    };

    @Override
    public void onDeleteClick(int position) {
        deletePosition = position;
        showDeleteDialog();
    }

    public void onEventMainThread(LbsDelAddressBean event) {
        // requestParams.callerClass names the class that sent the request. A reply sent by any
        // other class is skipped.
        if (event == null || getClass() != event.requestParams.callerClass) {
            return;
        }
        closeLoadingDialog();
        if (event.code == 0) {
            // Removes the row saved by onDeleteClick. The size check only guards against an empty
            // list.
            if (commonAddresses.size() > 0) {
                commonAddresses.remove(deletePosition);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * gps开启对话框
     */
    private void showLocationDialog() {
        // Shows the GPS-off dialog. The first button closes it and still requests a fix, because
        // awaitingLocation lets the result through. The second button opens the system location
        // settings with request code 1002, and onActivityResult handles the return. If no settings
        // screen exists, the exception is swallowed and nothing else happens.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setCanceledOnTouchOutside(false); // 触摸Dialog外侧的View时不消失Dialog
            dialog.setTitle("打开“定位服务”来允许“小");
            dialog.setMessage("帆”确定您的位置");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    awaitingLocation = true;
                    BaiduLocationManager.getInstance(mContext.getApplicationContext())
                            .requestLocation();
                }
            });
            dialog.setNegativeButton("设置", false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        LbsCommonAddressActivity.this.startActivityForResult(intent, 1002);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * Confirmation before a delete. "确定" sends the id of the entry at deletePosition, and the
     * LbsDelAddressBean handler processes the reply.
     */
    private void showDeleteDialog() {

        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除该地址吗？");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("确定", false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击删除
                    dialog.dismiss();
                    showLoadingDialog();
                    RequestOptions requestOptions = new RequestOptions();
                    LbsDeleteCommonAddressRequestBean requestBean = new LbsDeleteCommonAddressRequestBean();
                    requestBean.id = commonAddresses.get(deletePosition).id;
                    mHttpExecutor.execute(ApiUrls.LBS_DELETE_COMMON_ADDRESS, requestBean, LbsDelAddressBean.class,
                            LbsCommonAddressActivity.this, requestOptions);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 请求历史常用地址
     */
    private void requestCommonAddresses() {
        // The loading dialog shown here is closed by the LbsshowAddressResponseBean handler.
        showLoadingDialog();
        LbsCommonAddressRequestBean request = new LbsCommonAddressRequestBean();
        RequestOptions requestOptions = new RequestOptions();
        mHttpExecutor.execute(ApiUrls.LBS_SHOW_COMMON_ADDRESS, request, LbsshowAddressResponseBean.class,
                LbsCommonAddressActivity.this, requestOptions);
    }

    public void onEventMainThread(LbsshowAddressResponseBean response) {
        if (response == null || getClass() != response.requestParams.callerClass) {
            return;
        }
        closeLoadingDialog();
        // The list is cleared and refilled rather than replaced, because historyAdapter keeps a
        // reference to this ArrayList object.
        commonAddresses.clear();
        commonAddresses.addAll(response.data.addressList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // 释放POI检索实例
        poiSearch.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 清空关键字
             */
            case R.id.del_btn:
                // Clearing the text fires the TextWatcher, which shows the history panel and hides
                // the clear button.
                searchInput.setText("");
                break;
            /**
             * 取消
             */
            case R.id.cancelLayout:
                finish();
                break;
            /**
             * 定位
             */
            case R.id.dingweiLinearlayout:
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_gps_pv));
                // 定位不需要保存，所以清空状态
                isAddMode = false;
                switchAddFlag = 1;
                // A located pick has no city id, so 0 is returned for it.
                cityId = 0;
                locType = 0;
                fromLocate = true;
                // With GPS on, asks BaiduLocationManager for a fix and spins the icon until the
                // event handler stops it. Otherwise the GPS dialog offers settings or a fix
                // without GPS.
                if (gpsEnabled) {
                    BaiduLocationManager.getInstance(mContext.getApplicationContext())
                            .requestLocation();
                    awaitingLocation = true;
                    locateImage.startAnimation(locateAnimation);
                } else {
                    showLocationDialog();
                }
                break;
            /**
             * 添加地址
             */
            case R.id.icon_add:
                isAddMode = true;
                // Five saved addresses is the cap here and in the other save paths. It is separate
                // from the prompt counters.
                if (commonAddresses.size() >= 5) {
                    Toast.makeText(mContext, "地址数量已达上限", Toast.LENGTH_SHORT).show();
                    hideKeyboard();
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                    searchInput.requestFocus();

                    InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // Opens the soft keyboard for the focused input; HIDE_NOT_ALWAYS lets the
                    // system close it again later.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            /**
             * 弹出汉字输入法
             */
            case R.id.search_content:
                // A tap on the input marks the search source (locType 1) and leaves add mode. The
                // next suggestion tap then goes through the save prompt instead of saving at once.
                locType = 1;
                MobclickAgent.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_enter_pv));
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();
                overlayView.setVisibility(View.VISIBLE);
                isAddMode = false;
                break;

            // A tap on the overlay closes it and the keyboard, and stays on the screen.
            case R.id.meng_ceng:
                overlayView.setVisibility(View.GONE);
                hideKeyboard();
                break;
            // Opens the city picker. The choice arrives in onDictItemClick.
            case R.id.type_btn:
                switchAddFlag = 1;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY_LBS,
                        "城市", true);

            default:
                break;
        }
    }

    private void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType dictType, String title,
            boolean scroolToTop) {
        // The factory creates the dialog for the given type, and this activity receives the
        // selected item.
        IDictDialog dialog = DictDialogFactory.create(dialogType, mContext, dictType);
        dialog.setTitle(title);
        dialog.setOnItemSelectListener(this);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {
        if (event == null || event.location == null || !awaitingLocation) {
            return;
        }
        if (event.location.getCity() != null) {
            cityName = extractCityName(event.location.getCity());
            cityTextView.setText(event.location.getCity());
            selectedLng = event.location.getLongitude();
            selectedLat = event.location.getLatitude();
            selectedAddress = event.location.getStreet();
            for (int i = 0; i < commonAddresses.size(); i++) {
                // Saved entries are compared with the street by exact text.
                if (TextUtils.equals(selectedAddress, commonAddresses.get(i).address)) {
                    isNewAddress = false;
                }
            }
            // The prompt needs all four conditions. For example, with saveLimit 2, four saved
            // entries and a new street, the prompt shows and the stored count becomes 3. The field
            // itself keeps its value loaded at creation, so the new count takes effect when the
            // screen is next opened.
            if (saveLimit < 3 && commonAddresses.size() < 5 && fromLocate && isNewAddress) {
                // 弹出窗口提示弹框
                userSettings.setDingWeiChangeAddressNumber(saveLimit + 1);
                try {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("保存为常用地址方便下次使用？");
                    dialog.setPositiveButton("以后再说", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("lat", selectedLat);
                            intent.putExtra("lng", selectedLng);
                            intent.putExtra("name", selectedAddress);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("fromActivity", 1);
                            intent.putExtra("switchAddFlag", 1);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("locType", locType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dialog.setNegativeButton("保存", false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 点击保存
                            saveCommonAddress();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }
            } else {
                // Without the prompt, the fix is returned directly, but only after a locate-button
                // tap.
                if (fromLocate) {
                    Intent intent = new Intent();
                    intent.putExtra("lat", event.location.getLatitude());
                    intent.putExtra("lng", event.location.getLongitude());
                    intent.putExtra("name", event.location.getStreet());
                    intent.putExtra("fromActivity", 1);
                    intent.putExtra("switchAddFlag", 1);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("locType", locType);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        } else {
            // A fix without a city keeps the screen open and shows the failure text on the city
            // label.
            cityTextView.setText("定位失败");
        }

        // Cleared after any handled fix, so later broadcasts are ignored until the next request.
        awaitingLocation = false;
        locateImage.clearAnimation();
    }

    // 选定一个联想文字
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        switchAddFlag = 1;
        selectedAddress = suggestions.get(position).name;
        selectedLng = suggestions.get(position).location.longitude;
        selectedLat = suggestions.get(position).location.latitude;
        searchInput.setText(selectedAddress);

        // 保存提示
        selectedSaveCount = userSettings.getChangeAddressNumber();
        nextSaveCount = userSettings.getDingWeiChangeAddressNumberAdd();

        shouldAddToList = true;
        // Exact name match against the saved entries. A match makes a successful save skip the new
        // row.
        for (int i = 0; i < commonAddresses.size(); i++) {
            if (selectedAddress.equals(commonAddresses.get(i).address)) {
                shouldAddToList = false;
            }
        }

        // Add mode counts the save, and with fewer than five entries restores the history panel,
        // clears the input and saves at once. The save reply does not finish the screen in this
        // mode.
        if (isAddMode) {// 添加
            userSettings.setDingWeiChangeAddressNumberAdd(nextSaveCount + 1);
            if (commonAddresses.size() < 5) {
                historyLayout.setVisibility(View.VISIBLE);
                suggestListView.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                searchInput.setText("");
                overlayView.setVisibility(View.GONE);
                saveCommonAddress();
            }

        } else {
            // The counter is raised before the dialog shows, so a dismissed prompt also counts.
            // With stored counts 0, 1 and 2 the prompt appears; from 3 on, a pick returns
            // directly.
            if (selectedSaveCount < 3 && commonAddresses.size() < 5) {// 不是直接编辑

                //显示弹框
                userSettings.setChangeAddressNumber(selectedSaveCount + 1);
                try {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("保存为常用地址方便下次使用？");
                    dialog.setPositiveButton("以后再说", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 不保存，直接返回

                            Intent intent = new Intent();
                            intent.putExtra("lat", selectedLat);
                            intent.putExtra("lng", selectedLng);
                            intent.putExtra("name", selectedAddress);
                            intent.putExtra("fromActivity", 1);
                            intent.putExtra("switchAddFlag", switchAddFlag);
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("cityId", cityId);
                            intent.putExtra("locType", locType);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dialog.setNegativeButton("保存", false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 点击保存
                            saveCommonAddress();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }
            } else {
                // No prompt: the pick is returned without saving.
                Intent intent = new Intent();
                intent.putExtra("lat", selectedLat);
                intent.putExtra("lng", selectedLng);
                intent.putExtra("name", selectedAddress);
                intent.putExtra("fromActivity", 1);
                intent.putExtra("switchAddFlag", switchAddFlag);
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("locType", locType);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 保存常用地址
     */
    private void saveCommonAddress() {
        // Sends the current pick. BigDecimal.valueOf goes through Double.toString, so a latitude
        // such as 39.9 is sent as 39.9, not as its full binary expansion. The reply reaches the
        // LbsCommonAddressResponseBean handler.
        showLoadingDialog();
        LbsSaveCommonAddress request = new LbsSaveCommonAddress();
        request.address = selectedAddress;
        request.lat = BigDecimal.valueOf(selectedLat);
        request.lng = BigDecimal.valueOf(selectedLng);
        request.cityName = cityName;
        RequestOptions requestOptions = new RequestOptions();
        mHttpExecutor.execute(ApiUrls.LBS_SAVE_COMMON_ADDRESS, request, LbsCommonAddressResponseBean.class,
                LbsCommonAddressActivity.this, requestOptions);
    }

    public void onEventMainThread(LbsCommonAddressResponseBean response) {
        if (response == null || getClass() != response.requestParams.callerClass) {
            return;
        }
        closeLoadingDialog();
        if (response.code == 0) {
            // On success, the new row gets the server's id and the current pick fields. It is put
            // at the top unless a row with the same name already exists.
            LbsshowAddressResponseBean.CommonAddress address = new LbsshowAddressResponseBean().new CommonAddress();
            address.address = selectedAddress;
            address.lat = selectedLat;
            address.lng = selectedLng;
            address.id = response.data.id;
            address.cityName = cityName;
            if (shouldAddToList) {
                commonAddresses.add(0, address);
                historyAdapter.notifyDataSetChanged();
            }

            // Outside add mode, a successful save also returns the pick and closes the screen.
            if(!isAddMode){//添加完成之后抛给上一个Activity
                Intent intent = new Intent();
                intent.putExtra("lat", selectedLat);
                intent.putExtra("lng", selectedLng);
                intent.putExtra("name", selectedAddress);
                intent.putExtra("cityId",cityId);
                intent.putExtra("fromActivity", 1);
                intent.putExtra("switchAddFlag", switchAddFlag);
                intent.putExtra("cityName", cityName);
                intent.putExtra("locType", locType);
                setResult(RESULT_OK,intent);
                finish();
            }

        } else {
            // resultCode 3 shows the duplicate-address toast and 2 the failure toast. Any other
            // code fails silently.
            if (response.data.resultCode == 3) {
                Toast.makeText(mContext, "已存在重复地址", Toast.LENGTH_SHORT).show();
            } else if (response.data.resultCode == 2) {
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onDictItemClick(DictItem dictItem) {
        // Id 0 selects "不限". The search then covers the whole country and keeps every POI with a
        // city. Any other id sets the label and cityName to the item's name.
        cityId = dictItem.id;
        if (dictItem.id == 0) {
            cityTextView.setText("不限");
            cityName = "不限";
        } else {
            cityTextView.setText(dictItem.name);
            cityName = dictItem.name;
        }
    }

    /**
     * This strips one trailing "市", so "北京市" becomes "北京". A city without that suffix, such as
     * a prefecture, is kept whole.
     */
    private String extractCityName(String city) {
        return (city != null && city.endsWith("市")) ? city.substring(0, city.length() - 1) : city;
    }

    @Override
    public void onBackPressed() {
        // 结束编辑，隐藏蒙层
        overlayView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the code used when the GPS dialog opens settings. Whatever the resultCode, the
        // GPS state is read again and a new fix is requested.
        if (requestCode == 1002) {
            // 重新检测GPS状态
            gpsEnabled = android.provider.Settings.Secure.isLocationProviderEnabled(
                    getContentResolver(), "gps");
            awaitingLocation = true;
            BaiduLocationManager.getInstance(mContext.getApplicationContext()).requestLocation();
        }
    }
}
