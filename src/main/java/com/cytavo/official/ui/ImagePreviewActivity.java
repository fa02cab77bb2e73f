/*
 * Swipeable gallery of the image messages in a chat, opened at the tapped one. The message list
 * and the current message arrive as serializable extras. collectImages keeps only image messages
 * and locates the current one, and then one ImagePageFragment is built per image. A counter such
 * as "3/5" tracks the visible page. The download button copies a locally stored image file to
 * external storage, and does nothing for http URLs.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.ImagePageFragment;
import com.cytavo.official.adapters.ImagePagerAdapter;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.ActivityUtils;
import com.cytavo.official.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	/**
	 * Filtered list whose indexes equal pager positions; onClick relies on this to find the shown
	 * message.
	 */
	private ArrayList<MMessage> imageMessages;
	private int imageCount;
	/**
	 * Position of cur_message in imageMessages; it stays 0 when no sqliteId matches.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		((ImageButton) findViewById(R.id.button_back))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.button_download))
				.setOnClickListener(this);
		final TextView numberText = (TextView) findViewById(R.id.number);

		Intent intent = getIntent();
		ArrayList<MMessage> messages = (ArrayList<MMessage>) intent
				.getSerializableExtra("messages");
		MMessage curMessage = (MMessage) intent
				.getSerializableExtra("cur_message");

		// Must run before the fragments and counter are built, since it fills imageMessages,
		// imageCount and currentIndex.
		collectImages(messages, curMessage);

		ArrayList<ImagePageFragment> fragments = new ArrayList<ImagePageFragment>();
		for (int i = 0; i < imageMessages.size(); i++) {
			ImagePageFragment fragment = new ImagePageFragment();
			fragment.setMessage(imageMessages.get(i));
			fragments.add(fragment);
		}
		// The index is shown 1-based: currentIndex 2 with 5 images gives "3/5".
		numberText.setText((currentIndex + 1) + "/" + imageCount);

		ImagePagerAdapter adapter = new ImagePagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setPageMargin(30);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				numberText.setText(position + 1 + "/" + imageCount);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageMessages.clear();
		ActivityUtils.cleanUp(this);
	}

	private void collectImages(ArrayList<MMessage> messages,
			MMessage currentMessage) {
		imageMessages = new ArrayList<MMessage>();
		imageCount = 0;
		// Expects a non-null message list and current message; both come straight from the extras.
		for (int i = 0; i < messages.size(); i++) {
			// 1003: image message
			if (messages.get(i).msgType == 1003) {
				imageMessages.add(messages.get(i));
				imageCount++;
			}
		}
		for (int i = 0; i < imageMessages.size(); i++) {
			// If several images share the sqliteId, the last match wins.
			if (imageMessages.get(i).sqliteId == currentMessage.sqliteId) {
				currentIndex = i;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_download:
			// The pager position indexes imageMessages directly.
			int currentIdex = viewPager.getCurrentItem();
			MImage mImage = imageMessages.get(currentIdex).getContent(
					MImage.class);
			String path1 = mImage.url;
			// Only local file paths are copied; a url containing "http" falls through without a
			// message.
			if (!path1.contains("http"))
			{
				File file2 = new File(path1);
				if (file2 == null || !file2.exists()) {
					Toast.makeText(this, "图片已被删除,无法下载！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				String s = Environment.getExternalStorageDirectory().getPath();
				s = s + "/cytavo/" + "image/";
				// The file is named after the current time in milliseconds, so repeated saves do
				// not overwrite each other.
				FileUtils.copyFile(path1, s + System.currentTimeMillis()
						+ ".jpg");
				Toast.makeText(this, "图片已保存到" + s, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
