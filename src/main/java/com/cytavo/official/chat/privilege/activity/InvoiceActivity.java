/*
 * Shows the activity_invoice layout when created and does nothing more: it binds no views and
 * reads no intent extras.
 */
package com.cytavo.official.chat.privilege.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cytavo.official.chat.R;

public class InvoiceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
    }
}
