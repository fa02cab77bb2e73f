package com.cytavo.official.chat.main.conversation;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.widget.RippleProgress;
import com.rockerhieu.emojicon.EmojiconGridFragment;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChatActivity extends BaseCustomTitleActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		ConversationAdapter.DialogListener,
		ConversationAdapter.AudioListener,
		ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
		EmojiconGridFragment.OnEmojiconClickedListener,
		EasyPermissions.PermissionCallbacks {

	public static final int CARD_ACTION_ID = 34639424;

	private static final int MAX_RECORD_LEVEL = 25;
	private Button recordButton;
	private TextView recordTimeTip;

	private ImageButton backspaceButton;
	private ImageButton addButton;
	private ImageButton emojiTab;

	private ImageButton gifTab1, gifTab2, gifTab3, gifTab4, gifTab5, gifTab6,
			gifTab7, gifTab8;

	public static final String JOB_KEY = "job_key";

	public static final int REQUEST_CODE_103 = 103;

	public static final int REQUEST_CODE_106 = 106;

	public static final int REQUEST_CAMERA = 107;

	public static final int REQUEST_CODE_109 = 109;

	public static final int ACTION_CODE_108 = 108;

	private View addChooseLayout;

	private View extraPanel;

	private RelativeLayout recordLayout;
	private TextView nameText;

	private RippleProgress rippleProgress;

	public static final String TAG_VIDEO = "tag_video";

	private com.uraroji.garage.android.a.b voiceRecorder;
	
	private class MenuItem {
		public MenuItem(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int code;
		public String label;
	}

	// Shows the fragment of the selected emoji/GIF tab, hides the others and highlights the tab.
	private void switchTab(int i) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction trans = fragmentManager.a();
		switch (i) {
		case R.id.tab_emojicon:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			// Every case sets the background of all nine tabs, so exactly one tab shows the opaque
			// 0xFFF3F3F3 highlight and the rest have none. A new tab must be added to every case.
			emojiTab.setBackgroundColor(0xFFF3F3F3);
			backspaceButton.setVisibility(View.VISIBLE);
			break;
		case R.id.tab_gif1:
			trans.c(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundColor(0xFFF3F3F3);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			// The backspace button is visible only for the emoji tab.
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif2:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundColor(0xFFF3F3F3);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif3:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundColor(0xFFF3F3F3);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif4:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundColor(0xFFF3F3F3);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif5:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundColor(0xFFF3F3F3);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif6:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundColor(0xFFF3F3F3);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif7:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundColor(0xFFF3F3F3);
			gifTab8.setBackgroundDrawable(null);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		case R.id.tab_gif8:
			trans.b(fragmentManager.findFragmentById(R.id.gif1_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif2_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif3_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif4_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif5_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif6_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.gif7_fragment));
			trans.c(fragmentManager.findFragmentById(R.id.gif8_fragment));
			trans.b(fragmentManager.findFragmentById(R.id.emojicons_fragment));
			gifTab1.setBackgroundDrawable(null);
			gifTab2.setBackgroundDrawable(null);
			gifTab3.setBackgroundDrawable(null);
			gifTab4.setBackgroundDrawable(null);
			gifTab5.setBackgroundDrawable(null);
			gifTab6.setBackgroundDrawable(null);
			gifTab7.setBackgroundDrawable(null);
			gifTab8.setBackgroundColor(0xFFF3F3F3);
			emojiTab.setBackgroundDrawable(null);
			backspaceButton.setVisibility(View.GONE);
			break;
		// An unknown id changes no tab backgrounds.
		default:
			break;
		}
		// When the activity is finishing, the final call on the transaction is skipped and the tab
		// change is dropped.
		if (isFinishing()) {
			return;
		}
		trans.j();
	}

	private boolean canLoadMore;
	private boolean sendOnRelease;
	private boolean isRecording;
	private long lastRecordTime;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.btn_speek:

			if (hasRecordPermission()) {
				handleRecordTouch(v, event);
			} else {
				// Without permission the press only triggers the request and nothing is recorded;
				// the user has to press again once permission is granted.
				recordTask();
			}

			// Returning true consumes the whole gesture, so this listener keeps receiving the
			// ACTION_MOVE and ACTION_UP events the recording depends on.
			return true;
		case R.id.chat_list:
			hideKeyboard();
			// Touching the list closes the keyboard and both input panels, and resets the add
			// button icon.
			if (addChooseLayout.getVisibility() == View.VISIBLE) {
				addChooseLayout.setVisibility(View.GONE);
			}

			if (extraPanel.getVisibility() == View.VISIBLE) {
				extraPanel.setVisibility(View.GONE);
			}

			updateInputModeIcon(1);
			addButton.setImageResource(R.drawable.icon_im_more);

			break;
		}
		// The list returns false so it still gets the touch and can scroll after the panels are
		// closed.
		return false;
	}
	/**
	 * The request code 125 must match the one passed to requestPermissions below. With permission
	 * already held, this method does nothing.
	 */
	@AfterPermissionGranted(125)
	public void recordTask() {
		if (!hasRecordPermission()) {
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_record), 125, PERMISSIONS);
		}
	}

	private boolean hasRecordPermission() {
		return EasyPermissions.hasPermissions((Context) this, PERMISSIONS);
	}

	/**
	 * Storage access is requested together with audio because recordings are written under
	 * getVoiceDir() on external storage. All three must be granted, or hasRecordPermission() stays
	 * false.
	 */
	private static final String[] PERMISSIONS = new String[] {
			Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private void handleRecordTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("zxy", "record(1839): ");
			com.uraroji.garage.android.a.a_2.a(getApplicationContext()).a();
			// Ignore presses that follow the previous release too quickly
			if (lastRecordTime > 0
					&& System.currentTimeMillis() - lastRecordTime < 300) {
				// Clearing canLoadMore makes the following ACTION_MOVE and ACTION_UP skip the
				// recorder calls, so an ignored press never reaches voiceRecorder.
				canLoadMore = false;
				break;
			}
			if (!FileUtils.isSdCardAvailable()) {
				Toast.makeText(this, "请插入sd卡",
						Toast.LENGTH_LONG).show();
				canLoadMore = false;
				break;
			}
			isRecording = false;
			recordTimeTip.setVisibility(View.GONE);
			
			rippleProgress.setTouchDown(true, isRecording);
			
			recordButton.setText("松开结束");
			recordButton.setPressed(true);
			
			nameText.setText("手指上滑,取消发送");
			nameText.setVisibility(View.VISIBLE);
			
			recordLayout.setVisibility(View.VISIBLE);
			canLoadMore = true;
			if (voiceRecorder != null) {
				// Using the current time in milliseconds as the file name gives each recording its
				// own file, for example ".../voice/1700000000000.mp3".
				voiceRecorder.a(getVoiceDir() + System.currentTimeMillis()
						+ ".mp3");
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (canLoadMore) {
				handleRecordMove(event);
			}

			break;
		}
		case MotionEvent.ACTION_UP:
			Log.d("zxy", "record(1868): ");
			// The button is restored on every release, including after a throttled press or a
			// press blocked by the missing SD card.
			recordButton.setText("按住说话");
			recordButton.setPressed(false);
			if (canLoadMore) {
				recordLayout.setVisibility(View.GONE);
				if (voiceRecorder != null) {
					voiceRecorder.a(sendOnRelease);
				}
				// This resets the flag after it is passed to the recorder. The next recording then
				// starts from "send" unless a move outside the hit area clears it again.
				sendOnRelease = true;
			}
			recordTimeTip.setVisibility(View.GONE);
			// The time is stored on every release, whether or not a recording ran, and the next
			// ACTION_DOWN compares against it.
			lastRecordTime = System.currentTimeMillis();
			break;
		}
	}

	// Moving the finger out of the area around the record button cancels sending on release.
	public void handleRecordMove(MotionEvent event) {
		int location[] = new int[2];
		recordButton.getLocationOnScreen(location);

		int left, right;
		left = location[0];
		right = left + recordButton.getWidth();

		int top, bottom;
		top = location[1] - 50;
		bottom = location[1] + recordButton.getHeight() + 1000;

		float x = event.getRawX();
		float y = event.getRawY();

		// The hit area is wider than the button: it spans the button's exact width, 50 px above
		// its top and 1000 px below it, in raw screen pixels to match getLocationOnScreen. For a
		// button at y=1600 with height 100, y from 1551 to 2699 still counts as inside. Sliding
		// sideways past an edge, or up more than 50 px, clears sendOnRelease.
		if (x > left && x < right && y > top && y < bottom) {
			rippleProgress.setTouchDown(true, isRecording);
			
			sendOnRelease = true;
			if(isRecording){
				recordTimeTip.setVisibility(View.VISIBLE);
				nameText.setVisibility(View.GONE);
			}else{
				recordTimeTip.setVisibility(View.GONE);
				nameText.setText("手指上滑,取消发送");
				nameText.setVisibility(View.VISIBLE);
				nameText.setBackgroundDrawable(null);
			}
		} else {
			rippleProgress.setTouchDown(false, isRecording);
			recordTimeTip.setVisibility(View.GONE);
			
			nameText.setBackgroundResource(R.drawable.im_shape_bg_record_cancel);
			nameText.setText("松开手指,取消发送");
			nameText.setVisibility(View.VISIBLE);
			sendOnRelease = false;
		}
	}

	/**
	 * The path is per user and ends with "/", so callers append a file name directly. The same
	 * layout is used by getImageDir and getGifDir.
	 */
	public static String getVoiceDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getUserId() + "/voice/";
	}

	public static String getImageDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getUserId() + "/image/";
	}

	public static String getGifDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/cytavo/"
				+ CytavoApp.getUserId() + "/gif/";
	}

	private void setRecordProgress(int progress) {
		rippleProgress.setProgress(progress);
	}
}
