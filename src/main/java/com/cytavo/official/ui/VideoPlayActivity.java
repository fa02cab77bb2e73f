package com.cytavo.official.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Plays a chat video message. The chat passes the video's address in "INTENT_URL" and its cover
 * picture in "INTENT_THUMB"; the cover shows until the video is ready, then playback starts. The
 * screen closes when the video ends.
 */
public class VideoPlayActivity extends Activity {

	public static final String INTENT_URL = "INTENT_URL";
	public static final String INTENT_THUMB = "INTENT_THUMB";

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		videoView = (VideoView) findViewById(R.id.vv_video_play);
		final ImageView thumbView = (ImageView) findViewById(R.id.iv_video_thumb);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_video_play);

		String thumb = getIntent().getStringExtra(INTENT_THUMB);
		if (!TextUtils.isEmpty(thumb) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(thumb, thumbView);
		}
		String url = getIntent().getStringExtra(INTENT_URL);
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				thumbView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(VideoPlayActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(url));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
