/*
 * Relays between the caller and SearchCompanyActivity without a layout of its own. It opens the
 * search in pick mode, turns the picked CorpBean into the three parallel lists the caller reads,
 * and closes itself whatever the outcome.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.official.bean.CorpBean;

import java.util.ArrayList;

/**
 * Adding a company to the question's companies by search: the search itself is
 * SearchCompanyActivity in pick mode; the picked company comes back to the company list as the
 * one-element lists "corpIds", "corpNames" and "corpLogos".
 */
public class ZhiDaSearchCompanyActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a screen rebuilt from saved state waits for the pending
        // result instead of opening a second search.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SearchCompanyActivity.class);
            intent.putExtra(SearchCompanyActivity.EXTRA_KEY_TYPE, SearchCompanyActivity.TYPE_PICK);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CorpBean corp = data == null ? null : (CorpBean) data.getSerializableExtra(SearchCompanyActivity.EXTRA_CORP_BEAN);
        // A cancelled search, or a result without a CorpBean, sets no result, so the caller
        // receives RESULT_CANCELED.
        if (resultCode == RESULT_OK && corp != null) {
            ArrayList<Integer> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> logos = new ArrayList<>();
            try {
                ids.add(Integer.parseInt(corp.corpId));
            } catch (NumberFormatException e) {
                // A corpId that is null or not a whole number is passed on as 0.
                ids.add(0);
            }
            names.add(corp.name);
            // The empty logo keeps the three lists the same length, one entry per company at the
            // same index.
            logos.add("");
            Intent result = new Intent();
            result.putIntegerArrayListExtra("corpIds", ids);
            result.putStringArrayListExtra("corpNames", names);
            result.putStringArrayListExtra("corpLogos", logos);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
