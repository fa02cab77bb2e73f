package com.cytavo.official.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.AsyncLoaderImage;

/**
 * Shows one picture full screen over the calling screen; a tap anywhere closes it. The picture's
 * address comes in the "url" extra and loads through AsyncLoaderImage.loadPreviewImage, with a
 * progress bar until it is shown.
 */
public class PicturePreviewPopupActivity extends Activity {

	public static final String EXTRA_URL = "url";

	/** Told when the picture is on screen. */
	public interface ImageLoadListener {
		void onLoaded();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_preview_popup);
		ImageView imageView = (ImageView) findViewById(R.id.iv_picture_preview);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_picture_preview);
		findViewById(R.id.fl_picture_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new AsyncLoaderImage().loadPreviewImage(this, getIntent().getStringExtra(EXTRA_URL), imageView,
				progressBar, new ImageLoadListener() {
					@Override
					public void onLoaded() {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
