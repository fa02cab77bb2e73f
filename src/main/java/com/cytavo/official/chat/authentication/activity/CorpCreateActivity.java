/*
 * Form screen for creating a company. The full name arrives as an intent extra, industry, scale
 * and nature are picked from dictionary dialogs, and address and intro are edited in child
 * activities whose results come back through onActivityResult. onViewClicked is the single click
 * entry point and dispatches on the view id. The shared filterType field tells the one dialog
 * callback which field to fill, so each show method sets it before opening its dialog. Submit
 * checks the required fields, calls AuthApi.createCorp, and on success opens
 * CompleteRecruitInfoActivity with the full name.
 */
package com.cytavo.official.chat.authentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.authentication.AuthApi;
import com.cytavo.official.chat.authentication.bean.response.CreateCorpResp;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.util.TextUtil;

import java.text.MessageFormat;

/**
 * 新建公司界面
 */

public class CorpCreateActivity extends BaseTitleActivity {
    /**
     * Request codes let onActivityResult tell whether a result came from the address screen or the
     * intro screen.
     */
    private static final int REQUEST_ADDRESS = 1001;
    private static final int REQUEST_INTRO = 1002;

    @BindView(R.id.tv_corp_create_full_name)
    TextView mTvFullName;
    @BindView(R.id.tv_corp_create_name)
    EditText mEdtName;
    @BindView(R.id.tv_corp_create_industry)
    TextView mTvIndustry;
    @BindView(R.id.tv_corp_create_scale)
    TextView mTvScale;
    @BindView(R.id.tv_corp_create_nature)
    TextView mTvNature;
    @BindView(R.id.tv_corp_create_address)
    TextView mTvAddress;
    @BindView(R.id.tv_corp_create_intro)
    TextView mTvIntro;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Dictionary ids of the chosen units, sent with the create request. Each is 0 until its dialog
     * callback sets it together with the matching text view.
     */
    private int scaleId;
    private int natureId;
    private int industryId;
    /**
     * Last address result, kept so the next trip to the address screen can pre-select the city and
     * strip the city name from the shown address.
     */
    private int cityId;
    private String cityName;
    private String corpName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_corp);
        ButterKnife.bind(this);
        titleView.initWhiteTitle(this, "新建公司");
        // When the extra is missing, corpName stays null and the full-name view is left blank.
        // isInfoComplete then rejects the form on submit.
        if (getIntent() != null) {
            corpName = getIntent().getStringExtra("intent_aut_corp_name");
        }
        mTvFullName.setText(corpName);
    }

    @OnClick({R.id.tv_corp_create_industry, R.id.tv_corp_create_scale, R.id.tv_corp_create_nature,
            R.id.tv_corp_create_address, R.id.tv_corp_create_intro, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_corp_create_industry:
                showIndustryDialog();
                break;
            case R.id.tv_corp_create_scale:
                showScaleDialog();
                break;
            case R.id.tv_corp_create_nature:
                showNatureDialog();
                break;
            case R.id.tv_corp_create_address:
                Intent intent = new Intent(this, CompanyAddressActivity.class);
                // cityId is 0 until an address result has been received.
                intent.putExtra("INTENT_KEY_POSITION_CITY_ID", cityId);
                String addr = mTvAddress.getText().toString();
                // The address view shows city name plus street text. Only the street part is sent
                // back for editing: with cityName "AB" and displayed "ABC12", the child receives
                // "C12".
                if (cityName != null && addr.startsWith(cityName)) {
                    addr = addr.substring(cityName.length());
                }
                intent.putExtra("INTENT_KEY_POSITION_ADDR", addr);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.tv_corp_create_intro:
                Intent intent1 = new Intent(this, CompanyIntroActivity.class);
                intent1.putExtra("INTENT_KEY_POSITION_INTRO", mTvIntro.getText().toString());
                startActivityForResult(intent1, REQUEST_INTRO);
                break;
            case R.id.btn_next:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Only full name, industry, scale, nature and address are required. The short name and
        // intro may be empty.
        if (!isInfoComplete()) {
            Toast.makeText(this, "请检查信息是否填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // The address is sent as the full displayed text with the city name prefix, not as cityId.
        AuthApi.createCorp(mTvFullName.getText().toString(),
                mEdtName.getText().toString(),
                industryId,
                scaleId,
                natureId,
                mTvAddress.getText().toString(),
                mTvIntro.getText().toString(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCreateSuccess((CreateCorpResp) o);
                    }

                    // Forwards the response to the base callback's onSuccess before showing the
                    // toast and moving to the next screen.
                    public void handleCreateSuccess(CreateCorpResp response) {
                        super.onSuccess(response);
                        Toast.makeText(CorpCreateActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        goToCompleteRecruitInfo();
                    }
                });
    }

    private void goToCompleteRecruitInfo() {
        Intent intent = new Intent(this, CompleteRecruitInfoActivity.class);
        // Reuses the key that onCreate reads, so the next screen receives the full name the same
        // way this one did.
        intent.putExtra("intent_aut_corp_name", mTvFullName.getText().toString());
        startActivity(intent);
    }

    private void showIndustryDialog() {
        // Industry uses the two-level dialog type. Scale and nature use the single-level type.
        filterType = FilterType.Industry;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                DictDataManager.DictType.INDUSTRY,
                "公司行业",
                false);
    }

    private void showScaleDialog() {
        filterType = FilterType.Scale;
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                DictDataManager.DictType.COMPANY_SCALE,
                "公司规模",
                false);
    }

    private void showNatureDialog() {
        filterType = FilterType.Nature;
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                DictDataManager.DictType.NATURECOMPANY,
                "公司性质",
                false);
    }

    /**
     * Read by the dialog callback when a unit is picked, not when the dialog is created. Address
     * and Intro values exist, but the callback's switch ignores them.
     */
    private FilterType filterType = FilterType.Industry;

    public enum FilterType {
        Industry(1),
        Scale(2),
        Nature(3),
        Address(4),
        Intro(5);

        /**
         * The int argument is discarded, so only the constant's identity matters.
         */
        FilterType(int value) {
        }
    }

    private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType,
                                String title, boolean isShowNoLimit) {
        IDictDialog dialog = DictDialogFactory.create(type, this, dictType);
        // All three callers pass false, so the unlimited item is never added on the shown paths.
        if (isShowNoLimit) {
            dialog.addUnlimitedItem();
        }
        dialog.setDialogTitle(title);
        dialog.removeUnitById(0);
        dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
            @Override
            public void onUnitSelected(DictUnit unit) {
                // Each case stores the unit id and shows its name. The id is what gets submitted,
                // and the text is what isInfoComplete checks.
                switch (filterType) {
                    case Industry:
                        industryId = unit.id;
                        mTvIndustry.setText(unit.name);
                        break;
                    case Scale:
                        scaleId = unit.id;
                        mTvScale.setText(unit.name);
                        break;
                    case Nature:
                        natureId = unit.id;
                        mTvNature.setText(unit.name);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private boolean isInfoComplete() {
        // Values are trimmed first, so text that is only whitespace counts as missing.
        return !TextUtil.isEmpty(mTvFullName.getText().toString().trim())
                && !TextUtil.isEmpty(mTvIndustry.getText().toString().trim())
                && !TextUtil.isEmpty(mTvScale.getText().toString().trim())
                && !TextUtil.isEmpty(mTvNature.getText().toString().trim())
                && !TextUtil.isEmpty(mTvAddress.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling a child screen leaves the current values untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADDRESS:
                if (data != null) {
                    // The city id falls back to -1 if the extra is absent. The city name is looked
                    // up from the CITY1 dictionary by that id.
                    int cityId = data.getIntExtra("INTENT_KEY_POSITION_CITY_ID", -1);
                    String addr = data.getStringExtra("INTENT_KEY_POSITION_ADDR");
                    String cityName = DictDataManager.nameOf(this, DictDataManager.DictType.CITY1, cityId);
                    // The shown text is city name followed by street text. For example, "AB" and
                    // "C12" give "ABC12", which the address click later splits again.
                    mTvAddress.setText(MessageFormat.format("{0}{1}", cityName, addr));
                    // Stored only after display, so the next address click can strip this exact
                    // prefix.
                    this.cityId = cityId;
                    this.cityName = cityName;
                }
                break;
            case REQUEST_INTRO:
                if (data != null) {
                    String intro = data.getStringExtra("INTENT_KEY_POSITION_INTRO");
                    mTvIntro.setText(intro);
                }
                break;
            default:
                break;
        }
    }
}
