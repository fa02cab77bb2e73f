package com.cytavo.official.ui;

import android.os.Bundle;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.main.field.JobFieldSecretNewsContainerFragment;

/**
 * The job-field news (reviews, interview experiences) as a screen of its own, as links and pushes
 * open it; the page is the same JobFieldSecretNewsContainerFragment the old main screen shows as a
 * tab. The extras ("TAB_INDEX_PUSH" among them) go to the page as its arguments.
 */
public class JobFieldSecretNewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_field_secret_news_host);
		if (savedInstanceState == null) {
			JobFieldSecretNewsContainerFragment page = new JobFieldSecretNewsContainerFragment();
			if (getIntent().getExtras() != null) {
				page.setArguments(new Bundle(getIntent().getExtras()));
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_secret_news_container, page).commit();
		}
	}
}
