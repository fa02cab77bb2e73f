/*
 * Full-screen viewer for one image passed in the intent as a Bitmap, a file path or a web URL.
 * loadIntentExtras fills at most one of bitmap, imagePath and imageUrl according to the type
 * extra, and showImage uses the first non-null one in that order. URLs are fetched through
 * Universal Image Loader behind a progress bar. A missing file or a failed download hides the
 * gesture view and shows a tip image instead, and tapping the image closes the screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.widget.gestureimage.GestureImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 图片显示Activity
 */
public class ImageBrowserActivity extends BaseActivity {
	/**
	 * The type extra holds one of the TYPE_ values; the value extra holds a Bitmap parcelable for
	 * TYPE_BITMAP and a string otherwise.
	 */
	public static final String EXTRA_VALUE_TYPE = "intent_image_value_type";
	public static final String EXTRA_VALUE = "intent_image_value";

	/** type of value --bitmap */
	public static final int TYPE_BITMAP = 1;
	/** type of value --path */
	public static final int TYPE_PATH = 2;
	/** type of value --url */
	public static final int TYPE_URL = 3;

	GestureImageView imageView;
	ImageView tipImage;
	ProgressBar progressBar;

	String imagePath;
	String imageUrl;
	Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_page);

		loadIntentExtras();
		findViews();
		setupListeners();
		showImage();
	}

	private void loadIntentExtras() {
		int type;
		Intent intent = getIntent();

		// A missing or unknown type reads as 0, so none of the three fields is set and showImage
		// draws nothing.
		type = intent.getIntExtra(EXTRA_VALUE_TYPE, 0);
		if (type == TYPE_BITMAP) {
			Object extra = intent.getParcelableExtra(EXTRA_VALUE);
			// A parcelable that is not a Bitmap is ignored, which leaves the screen blank.
			if (extra instanceof Bitmap) {
				bitmap = (Bitmap) extra;
			}
		} else if (type == TYPE_PATH) {
			imagePath = intent.getStringExtra(EXTRA_VALUE);
		} else if (type == TYPE_URL) {
			imageUrl = intent.getStringExtra(EXTRA_VALUE);
		}
	}

	private void findViews() {
		imageView = (GestureImageView) findViewById(R.id.gesture_image);
		tipImage = (ImageView) findViewById(R.id.tip_image);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	private void setupListeners() {
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showImage() {
		if (bitmap != null) {
			tipImage.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		} else if (imagePath != null) {
			File file = new File(imagePath);
			// A path that no longer exists shows the deleted-picture tip instead of decoding.
			if (file == null || !file.exists()) {
				imageView.setVisibility(View.GONE);
				tipImage.setVisibility(View.VISIBLE);
				tipImage.setImageResource(R.drawable.chat_picture_delete);
			} else {
				tipImage.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				// Decodes the whole file at full size on the UI thread.
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			}
		} else if (imageUrl != null && imageUrl.contains("http")) {
			progressBar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					progressBar.setVisibility(View.GONE);
					tipImage.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {
					tipImage.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(arg2);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
					progressBar.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					tipImage.setVisibility(View.VISIBLE);
					tipImage.setImageResource(R.drawable.chat_picture_failed);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
