/*
 * Shows one question fetched by id from the server and lets the user answer it by recording,
 * replaying and uploading a voice clip, or by opening a text-answer screen. The RecordingProgress
 * view is both the record button and the holder of the state machine: its default_status picks
 * what a tap does in onClick, its progress holds recorded seconds and its ring_progress holds
 * played seconds. Two runnables posted on the shared handler advance those values every 100 ms.
 * Network callbacks report back through handler messages that switch layouts. Submitting uploads
 * the file, then posts the answer with the returned URL, renames the local file and opens the
 * answered screen one second later.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.bean.QuestionDetailResponseBean;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.SendStatusDialog;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.circleprogress.RecordingProgress;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class QuestionDetailActivity extends BaseCustomTitleActivity implements
        View.OnClickListener {

    /**
     * Assigned to the most recently created instance in onCreate, so other classes can reach the
     * live screen statically.
     */
    public static QuestionDetailActivity instance;

    // 录音状态
    public static final int STATUS_NONE = -1;
    /**
     * These statuses are stored in recordingProgress.default_status and read back by onClick,
     * onPause and the runnables to decide the next step.
     */
    public static final int STATUS_RECORDING = 0;
    public static final int STATUS_RECORDED = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_START_RECORDING = 3;
    public static final int STATUS_PLAY_FINISHED = 4;
    public static final int STATUS_PAUSED = 5;
    /**
     * Has the same value as STATUS_PLAYING, so a status set to STATUS_STOPPED is handled by the
     * STATUS_PLAYING branch of onClick, and every check for STATUS_STOPPED also matches a playing
     * clip.
     */
    public static final int STATUS_STOPPED = 2;
    /**
     * Sent when the detail request returns code 100; it hides the question and shows the
     * deleted-question notice.
     */
    public static final int MSG_QUESTION_DELETED = 100;
    /**
     * Carries the new answer id in arg1 and is sent one second after a successful submit.
     */
    private static final int MSG_NAVIGATE_ANSWERED = 1000;
    private static final int MSG_SHOW_DETAIL = 1001;

    /**
     * Intent extra key whose boolean is copied into isFromSquare in onCreate.
     */
    public static final String FROM_SQUARE_KEY = "fromSquare";

    /**
     * Static and rewritten on every onCreate; when true, onBackPressed opens the main screen
     * before closing this one.
     */
    public static boolean isFromSquare = false;

    private RelativeLayout questionDeleteLayout;
    private ImageView errorImage;
    private TextView errorTipText;
    private TextView emptyButton;
    private TextView questionContentText;
    private TextView questionerNameText;
    private TextView readCountText;
    /**
     * Read from the "questionId" intent extra, defaulting to 0 when absent. It is then sent in the
     * detail and answer requests, the posted event and the extras for the next screens.
     */
    private int questionId = 0;
    private LinearLayout questionLayout;
    private LinearLayout unAnsweredLayout;
    private RelativeLayout haveAnsweredLayout;
    /**
     * True only between a pause() on mediaPlayer and the start() that resumes it; the pause paths
     * check it so they never pause twice.
     */
    private boolean isPaused = false;
    /**
     * Handles the three MSG_ codes on the thread that built the activity. Network callbacks route
     * their UI changes through here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DETAIL:
                    // Only the value 1 shows the answered layout; any other value, including the
                    // default 0, shows the recording area.
                    if (hasAnswered == 1) {
                        haveAnsweredLayout.setVisibility(View.VISIBLE);
                        unAnsweredLayout.setVisibility(View.GONE);
                    } else {
                        haveAnsweredLayout.setVisibility(View.GONE);
                        unAnsweredLayout.setVisibility(View.VISIBLE);
                    }
                    questionLayout.setVisibility(View.VISIBLE);
                    // questionInfo is assigned in onDetailResponse before this message is sent, so
                    // it is filled when this branch runs.
                    questionText = questionInfo.questionContent;
                    questionerName = questionInfo.name;
                    questionContentText.setText(questionText);
                    questionerNameText.setText(questionerName + "的提问");
                    // A count of zero or less leaves the read-count view with its layout text.
                    if (questionInfo.readCount > 0) {
                        readCountText.setText(String.valueOf(questionInfo.readCount) + "人阅读");
                    }
                    break;
                case MSG_QUESTION_DELETED:
                    questionLayout.setVisibility(View.GONE);
                    haveAnsweredLayout.setVisibility(View.GONE);
                    unAnsweredLayout.setVisibility(View.GONE);
                    questionDeleteLayout.setVisibility(View.VISIBLE);
                    errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
                    errorTipText.setText("抱歉，提问内容被举报\n涉嫌违反相关法律法规，已被系统删除");
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setText("前往职答首页");
                    break;
                case MSG_NAVIGATE_ANSWERED:
                    // Posts the question id on the default EventBus before closing, so subscribers
                    // receive which question just got an answer.
                    UnAnsweredSuccessEvent event = new UnAnsweredSuccessEvent();
                    event.questionId = questionId;
                    EventBus.getDefault().post(event);
                    if (uploadingDialog.isShowing()) {
                        uploadingDialog.dismiss();
                    }
                    if (successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    // finish() does not end this method; the intent below still starts the
                    // answered-detail screen with both ids.
                    QuestionDetailActivity.this.finish();
                    int qAnswerId = msg.arg1;
                    Intent intent = new Intent();
                    intent.setClass(mContext, AnsweredDetailActivity1.class);
                    intent.putExtra("questionId", questionId);
                    intent.putExtra("qAnswerId", qAnswerId);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    };
    // 录音时间进度提醒
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            recordingProgress.setProgress(recordingProgress.getProgress() + 0.1f);
            // After about 600 ticks (one minute) the recording is capped. The value is clamped to
            // exactly 60, and the same UI and recorder steps as a manual stop are applied.
            if (recordingProgress.getProgress() >= 60.0f) {
                recordingProgress.setDefault_status(STATUS_RECORDED);
                recordingProgress.setProgress(60.0f);
                timeLengthText.setText((int) recordingProgress.getProgress()
                        + "s");
                timeLengthText.setVisibility(View.VISIBLE);
                resetText.setVisibility(View.VISIBLE);
                tipsText.setText("点击播放听听看!");
                submitButton.requestFocus();
                submitButton.setEnabled(true);
                submitButton.setTextColor(0xff333333);
                submitButton.setClickable(true);
                submitButton
                        .setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
                handler.removeCallbacks(progressRunnable);
                if (recorder != null) {
                    if (recorder.isRecording()) {
                        recorder.stop(true);
                    }
                }
            } else {
                // Keeps the tick chain alive; the chain ends only here at 60 s or through
                // removeCallbacks in onClick, onPause or the reset path.
                handler.postDelayed(this, 100);
            }
        }
    };
    // 播放时间进度提醒
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            float playbackProgress = recordingProgress.getRing_progress();
            if (playbackProgress < 60) {
                playbackProgress += 0.1f;
                recordingProgress.setRing_progress(playbackProgress);
            } else {
                recordingProgress.setRing_progress(60.0f);
            }
            // The cast truncates, so 4.96 is shown as "4s".
            timeLengthText.setText(((int) recordingProgress.getRing_progress())
                    + "s");
            if (recordingProgress.getRing_progress() <= recordingProgress
                    .getProgress()) {
                handler.postDelayed(this, 100);
            } else {
                handler.removeCallbacks(this);
                // The next tap goes to the replay branch.
                recordingProgress.setDefault_status(STATUS_PLAY_FINISHED);
                tipsText.setText("播放完毕!");
            }
        }

    };

    /**
     * Copied from questionInfo when the detail message is handled.
     */
    private String questionerName;

    private String questionText;

    // 问题信息
    private QuestionDetailResponseBean.Content questionInfo;

    /**
     * 录音文件
     */
    private static String mFileName = "";
    /**
     * Same object as this; kept so anonymous listeners and toasts can reach the activity.
     */
    private Context context;
    private Button submitButton;
    private TextView timeLengthText;
    private TextView resetText;
    private TextView tipsText;
    private TextView answerText;
    private TextView maxLengthText;
    // 自定义进度
    private RecordingProgress recordingProgress;
    // 用来播放录音
    private MediaPlayer mediaPlayer;
    /**
     * Null until startRecording builds one, and reset to null at the start of every startRecording
     * call. Any stop call guards against null for the case where setup failed.
     */
    private com.uraroji.garage.android.mp3recvoice.RecMicToMp3 recorder = null;
    /**
     * Filled from the detail response; only the value 1 counts as answered.
     */
    private int hasAnswered = 0;
    /**
     * Shown while the upload and answer requests run; successDialog is shown after the server
     * accepts the answer. Both are dismissed before navigating away.
     */
    private SendStatusDialog uploadingDialog;
    private SendStatusDialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail, "问题详情");
		// Static, so the last-created instance decides the back behaviour for any later back
		// press.
		isFromSquare = getIntent().getBooleanExtra(FROM_SQUARE_KEY, false);
		instance = this;

		// The sound directory must exist before startRecording writes a file path inside it.
		FileUtils.createDir(getSoundDir());

        context = this;

        haveAnsweredLayout = (RelativeLayout) findViewById(R.id.have_answered_layout);
        questionDeleteLayout = (RelativeLayout) findViewById(R.id.question_delete_layout);
        errorImage = (ImageView) findViewById(R.id.error_img);
        errorTipText = (TextView) findViewById(R.id.error_tip_tv);
        emptyButton = (TextView) findViewById(R.id.zd_empty_btn);
        emptyButton.setOnClickListener(this);
        unAnsweredLayout = (LinearLayout) findViewById(R.id.un_answered_layout);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        uploadingDialog = new SendStatusDialog(this, false);
        successDialog = new SendStatusDialog(this, true);

        Intent intent = getIntent();

        questionContentText = (TextView) findViewById(R.id.questionContent);
        questionerNameText = (TextView) findViewById(R.id.questionerName);
        readCountText = (TextView) findViewById(R.id.readCount);

        // A missing extra leaves the id at 0, and that 0 is still sent to the server.
        questionId = intent.getIntExtra("questionId", 0);
        // Starts the detail request; the response only reaches the question views through the
        // handler, whose fields are found just above.
        loadQuestionDetail();

        answerText = (TextView) findViewById(R.id.txt_answer);
        answerText.setOnClickListener(this);
        maxLengthText = (TextView) findViewById(R.id.max_length_text);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // Submit stays disabled until a recording of at least one second is stopped, or one is cut
        // short by onPause or the 60 s cap.
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        submitButton.setTextColor(0xffffffff);
        submitButton.setOnClickListener(this);
        timeLengthText = (TextView) findViewById(R.id.time_length);
        resetText = (TextView) findViewById(R.id.reset_txt);
        resetText.setOnClickListener(this);
        tipsText = (TextView) findViewById(R.id.text_tips);
        recordingProgress = (RecordingProgress) findViewById(R.id.recodringProgress);

        // The first touch in STATUS_NONE arms the view as STATUS_START_RECORDING. Returning false
        // lets the click still fire, so onClick sees the armed state and starts recording on the
        // same tap.
        recordingProgress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当前状态为初始状态
                if (recordingProgress.getDefault_status() == STATUS_NONE) {
                    recordingProgress.setDefault_status(STATUS_START_RECORDING);
                    recordingProgress.invalidate();
                }
                return false;
            }
        });

        recordingProgress.setOnClickListener(this);
    }

    /**
     * Inflates the layout into the base class's contentContainer and sets the title. The shared
     * empty view is created only once, on the first call.
     */
    @Override
    public void setContentView(int layoutResID, String title) {
        rootView = this.getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(rootView);
        titleTextView.setText(title);
        if (emptyViewViewLayoutView == null) {
            emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
        }
    }

    /**
     * The path depends on the logged-in user, giving external storage + "/cytavo/" + user id +
     * "/sound/".
     */
    public static String getSoundDir() {
        // Built on every call from the current user id, so each user gets a separate folder.
        return Environment.getExternalStorageDirectory().getPath()
				+ "/cytavo/" + CytavoApp.getCurrentUserId() + "/sound/";
    }

    /**
     * Replaces any previous recorder. Without external storage, or if the recorder constructor
     * throws, only a toast is shown and recorder stays null, while the UI state set by the caller
     * remains.
     */
    protected void startRecording() {
        recorder = null;
        if (!FileUtils.hasSdCard()) {
            Toast.makeText(this.getApplicationContext(), "请插入sd卡",
                    Toast.LENGTH_LONG).show();
        } else {
            if (recorder == null) {
                try {
                    recorder = new com.uraroji.garage.android.mp3recvoice.RecMicToMp3(8000);
                } catch (Exception e) {
                    ToastFactory.showToast(this.getApplicationContext(), "录音初始化错误");
                    return;
                }
            }
            if (recorder != null) {
                // Each recording gets a fresh "<current millis>.mp3" name inside the sound
                // directory. The static mFileName is later read by playback, delete, reset, upload
                // and rename.
                mFileName = getSoundDir() + System.currentTimeMillis() + ".mp3";
                recorder.start(mFileName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the square list, the main screen is launched first, then super closes
        // this activity.
        if (isFromSquare) {
            Intent intent = new Intent();
            intent.setClass(this, ZhiDaMainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * 处理单击事件
     *
     * @param v
     * @see View#performClick()
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recodringProgress:
                // Tap transitions: START_RECORDING goes to RECORDING; RECORDING goes to NONE if
                // under one second, otherwise to RECORDED; RECORDED goes to PLAYING; PLAYING
                // (equal to STOPPED) goes to PAUSED; PAUSED goes back to STOPPED; PLAY_FINISHED
                // replays as STOPPED.
                switch (recordingProgress.getDefault_status()) {
                    case STATUS_START_RECORDING:
                        // Resets the recorded seconds so progressRunnable counts the new take from
                        // zero.
                        recordingProgress.setProgress(0);
                        handler.postDelayed(progressRunnable, 100);
                        recordingProgress.setDefault_status(STATUS_RECORDING);
                        tipsText.setText("正在录音，再次点击停止");
                        startRecording();
                        break;
                    case STATUS_RECORDING:
                        // 停止录音
                        if ((int) recordingProgress.getProgress() < 1) {
                            ToastFactory.showToast(context, "录音时间太短，请重新录制...");
                            handler.removeCallbacks(progressRunnable);
                            tipsText.setText("点击话筒录音");
                            File f = new File(mFileName);
                            if (f.exists()) {
                                f.delete();
                            }

                            if (recorder != null) {
                                if (recorder.isRecording()) {
                                    recorder.stop(true);
                                }
                            }
                            submitButton = (Button) findViewById(R.id.submit_btn);
                            submitButton.setEnabled(false);
                            submitButton.setClickable(false);
                            submitButton.setTextColor(0xffffffff);
                            recordingProgress.setDefault_status(STATUS_NONE);
                            recordingProgress.invalidate();
                        } else {
                            handler.removeCallbacks(progressRunnable);
                            // The recorded length stays in progress. It limits playback in
                            // playbackRunnable and becomes the duration sent on submit.
                            recordingProgress
                                    .setDefault_status(STATUS_RECORDED);
                            recordingProgress.invalidate();
                            timeLengthText.setText((int) recordingProgress
                                    .getProgress() + "s");
                            timeLengthText.setVisibility(View.VISIBLE);
                            resetText.setVisibility(View.VISIBLE);
                            tipsText.setText("点击播放听听看!");
                            if (recorder != null) {
                                recorder.stop(true);
                            }
                            submitButton.requestFocus();
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(0xff333333);
                            submitButton
                                    .setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
                        }

                        break;
                    case STATUS_RECORDED:
                        // Replays always start from zero. The old player is released and a new one
                        // is prepared on mFileName, so earlier pause state is discarded.
                        recordingProgress.setDefault_status(STATUS_PLAYING);
                        recordingProgress.setRing_progress(0f);
                        maxLengthText.setVisibility(View.GONE);
                        timeLengthText.setText((int) recordingProgress
                                .getRing_progress() + "s");
                        tipsText.setText("正在播放");
                        handler.postDelayed(playbackRunnable, 100);
                        try {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            isPaused = false;
                            mediaPlayer = null;
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(mFileName);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Resumes a paused clip. The ring counter restarts immediately without the 100
                    // ms delay, and the status becomes STOPPED, which the next tap treats as
                    // playing.
                    case STATUS_PAUSED:
                        maxLengthText.setVisibility(View.GONE);
                        tipsText.setText("正在播放");
                        handler.post(playbackRunnable);
                        if (mediaPlayer != null) {
                            if (isPaused) {
                                mediaPlayer.start();
                                isPaused = false;
                                recordingProgress.setDefault_status(STATUS_STOPPED);
                                recordingProgress.invalidate();
                            }
                        }
                        break;
                    case STATUS_PLAYING:
                        // 暂停播放
                        maxLengthText.setVisibility(View.GONE);
                        tipsText.setText("点击继续播放");
                        handler.removeCallbacks(playbackRunnable);
                        if (mediaPlayer != null) {
                            // Pauses only a clip that is really playing and not already flagged,
                            // which keeps isPaused and the player in step.
                            if (mediaPlayer.isPlaying() && !isPaused) {
                                mediaPlayer.pause();
                                isPaused = true;
                                recordingProgress.setDefault_status(STATUS_PAUSED);
                                recordingProgress.invalidate();
                            }
                        }
                        break;
                    // Reuses the existing player. MediaPlayer.start() after playback completes
                    // plays again from the beginning, and the ring counter is reset to match.
                    case STATUS_PLAY_FINISHED:
                        maxLengthText.setVisibility(View.GONE);
                        tipsText.setText("播放完毕~");
                        recordingProgress.setDefault_status(STATUS_STOPPED);
                        recordingProgress.setRing_progress(0f);
                        timeLengthText.setText((int) recordingProgress
                                .getRing_progress() + "s");
                        tipsText.setText("正在播放");
                        handler.postDelayed(playbackRunnable, 100);
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Discards the current file and any playback, then records a new take right away in
            // STATUS_RECORDING, skipping the armed state.
            case R.id.reset_txt:
                File f1 = new File(mFileName);
                if (f1.exists()) {
                    f1.delete();
                }
                // 重置按钮
                if (recordingProgress.getDefault_status() == STATUS_STOPPED) {
                    handler.removeCallbacks(playbackRunnable);
                }
                if(mediaPlayer != null){
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                }
                handler.postDelayed(progressRunnable, 100);
                recordingProgress.setDefault_status(STATUS_RECORDING);
                recordingProgress.setProgress(0);
                tipsText.setText("正在录音，再次点击停止");
                timeLengthText.setVisibility(View.GONE);
                resetText.setVisibility(View.GONE);
                // Submit becomes unclickable until the new take is stopped.
                submitButton.setClickable(false);
                submitButton
                        .setBackgroundResource(R.drawable.record_submitbtn_bg);
                startRecording();
                break;

            case R.id.submit_btn:
                // 暂停播放
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() && !isPaused
                            && recordingProgress.getDefault_status() == STATUS_STOPPED) {
                        mediaPlayer.pause();
                        isPaused = true;
                        tipsText.setText("点击继续播放");
                        handler.removeCallbacks(playbackRunnable);
                        recordingProgress.setDefault_status(STATUS_PAUSED);
                        recordingProgress.invalidate();
                    }
                }

                showSubmitDialog();

                break;
            case R.id.txt_answer:
                Intent intent = new Intent();
				intent.setClass(this, EditTextAnswerActivity.class);
				// Forwards the displayed text and name as CharSequence extras; readCount is read
				// from questionInfo, which the detail response fills.
				intent.putExtra("questionContent", questionContentText.getText());
				intent.putExtra("questionId", questionId);
				intent.putExtra("questionerName", questionerNameText.getText());
                intent.putExtra("readCount", questionInfo.readCount);
                startActivity(intent);
                break;
            case R.id.zd_empty_btn:
                // Goes to the main screen with "mSecondIndex" 1 and closes this one; reached from
                // the deleted-question notice.
                intent = new Intent();
                intent.setClass(mContext, ZhiDaMainActivity.class);
                intent.putExtra("mSecondIndex", 1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示提交对话框
     */
    private void showSubmitDialog() {
        // The positive button is labelled cancel and only dismisses. The negative button is
        // labelled confirm and runs the upload then answer sequence.
        final CustomDialog dialog = new CustomDialog(QuestionDetailActivity.this);
        dialog.setTitle("确定要提交此条语音?");
        dialog.setPositiveButtonColor(0xff0076ff);
        dialog.setNegativeButtonColor(0xff0076ff);
        dialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            dialog.dismiss();
                uploadingDialog.show();
                // Multipart form: a fixed file name "sound.mp3", the user token under "_t", and
                // the recorded file under the part name "file".
                Map<String, String> params = new HashMap<>();
                params.put("fileName", "sound.mp3");
                params.put("_t", CytavoApp.userToken);

                Map<String, File> files = new HashMap<>();
                files.put("file", new File(mFileName));

                RequestOptions options = new RequestOptions();
                options.cacheMode = 2;
				RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_FILE, files, params, FileUploadResponseBean.class, options, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object response) {
						onUploadResponse((FileUploadResponseBean) response);
					}

					public void onUploadResponse(FileUploadResponseBean responseBean) {
						// A null response or a missing data block ends the sequence here; the
						// answer request is never sent.
						if (responseBean == null) {
							uploadingDialog.dismiss();
							ToastFactory.showToast(mContext, "上传失败");
							return;
						}

						if (responseBean.data == null) {
							uploadingDialog.dismiss();
							ToastFactory.showToast(mContext, "上传失败");
							return;
						}

						String url = responseBean.data.url;
						AnswerQuestionRequestBean requestBean = new AnswerQuestionRequestBean();
						requestBean.questionId = questionId;
						requestBean.answerUrl = url;
						requestBean.answerContent = "";
						// Truncated to whole seconds, so a 12.7 s take is sent as 12.
						requestBean.duration = (int) recordingProgress.getProgress();

						RequestManager.getInstance().postRequest(ApiUrls.ANSWER_QUESTION, requestBean, AnswerQuestionResponseBean.class, null, mContext, new HttpCallback() {
									@Override
									public void onSuccess(Object response) {
										onAnswerResponse((AnswerQuestionResponseBean) response);
									}

									public void onAnswerResponse(AnswerQuestionResponseBean responseBean) {
										Message msg = handler.obtainMessage();
										// Code 100 shows the server's message and stays on this
										// screen. Code 0 is success, and any other code shows a
										// generic failure toast.
										if (responseBean.code == 100) {
											if (uploadingDialog.isShowing()) {
												uploadingDialog.dismiss();
											}
											if (successDialog.isShowing()) {
												successDialog.dismiss();
											}

											ToastFactory.showToast(mContext, responseBean.data.msg);
											return;
										}
										if (responseBean.code == 0) {
											// The local file is renamed after the last URL
											// segment; for example, ".../abc.mp3" becomes
											// "abc.mp3" in ZhiDaMainActivity's sound directory.
											String[] split = url.split("/");
											String stringFileName = split[split.length - 1];
											String dest = ZhiDaMainActivity.getSoundDir() + stringFileName;
											renameSoundFile(mFileName, dest);
											successDialog.show();
											// The one-second delay keeps the success dialog
											// visible before the handler closes both dialogs and
											// navigates.
											msg.what = MSG_NAVIGATE_ANSWERED;
											msg.arg1 = responseBean.data.qanswerId;
											handler.sendMessageDelayed(msg, 1000);
										} else {
											if (uploadingDialog.isShowing()) {
												uploadingDialog.dismiss();
											}
											ToastFactory.showToast(mContext, "提交失败");
										}

										super.onSuccess(responseBean);
									}
								}

						);

						super.onSuccess(responseBean);
					}
				});

            }
        });

        dialog.show();
    }

    /**
     * The loading dialog is closed on every response. A null response, a code other than 0 or 100,
     * or missing data or content returns silently and leaves the inflated layouts unchanged.
     */
    private void loadQuestionDetail() {
         showLoadingDialog();

        AnswerDetailRequestBean requestBean = new AnswerDetailRequestBean();
		requestBean.questionId = questionId;

		RequestManager.getInstance().postRequest(ApiUrls.QUESTION_DETAIL, requestBean, QuestionDetailResponseBean.class, null, this, new HttpCallback() {
			@Override
			public void onSuccess(Object response) {
				onDetailResponse((QuestionDetailResponseBean) response);
			}

			public void onDetailResponse(QuestionDetailResponseBean responseBean) {
				closeLoadingDialog();
				Message msg = handler.obtainMessage();
				if (responseBean == null) {
					return;
				}

				if (responseBean.code == 100) {
					msg.what = MSG_QUESTION_DELETED;
					handler.sendMessage(msg);
					return;
				}

				if (responseBean.code != 0) {
					return;
				}

				if (responseBean.data == null) {
					return;
				}

				if (responseBean.data.content == null) {
					return;
				}

				// Both fields are set before the message is sent, because the MSG_SHOW_DETAIL
				// branch reads them.
				questionInfo = responseBean.data.content;
				hasAnswered = responseBean.data.hasAnswered;
				msg.what = MSG_SHOW_DETAIL;
				handler.sendMessage(msg);

				super.onSuccess(responseBean);
			}
		});
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses a playing clip with the same steps as the submit button.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() && !isPaused
                    && recordingProgress.getDefault_status() == STATUS_STOPPED) {
                mediaPlayer.pause();
                isPaused = true;
                tipsText.setText("点击继续播放");
                handler.removeCallbacks(playbackRunnable);
                recordingProgress.setDefault_status(STATUS_PAUSED);
                recordingProgress.invalidate();
            }
        }
        // A recording in progress is stopped and treated as finished. This path has no one-second
        // check, so a 0.4 s take still becomes a playable, submittable recording.
        if (recordingProgress.getDefault_status() == STATUS_RECORDING) {
            handler.removeCallbacks(progressRunnable);
            timeLengthText.setText((int) recordingProgress.getProgress() + "s");
            timeLengthText.setVisibility(View.VISIBLE);
            resetText.setVisibility(View.VISIBLE);
            tipsText.setText("点击播放听听看!");
            if (recorder != null) {
                if (recorder.isRecording()) {
                    recorder.stop(true);
                }
            }
            recordingProgress.setDefault_status(STATUS_RECORDED);
            recordingProgress.invalidate();
            submitButton.requestFocus();
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
            submitButton.setTextColor(0xff333333);
            submitButton
                    .setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy; the recorder reference is only dropped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        recorder = null;
    }

    /**
     * Does nothing when both paths are equal, when the source file is missing, or when the target
     * already exists. Otherwise the file is moved with File.renameTo.
     */
    public void renameSoundFile(String original, String dest) {
        if (!original.equals(dest)) {
            File oldFile = new File(original);
            File newFile = new File(dest);
            if (!oldFile.exists()) {
                return; // 重命名文件不存在
            }

            if (newFile.exists()) {
                System.out.println(dest + "已经存在！");
                return;
            } else {
                oldFile.renameTo(newFile);
            }
        } else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }

    /**
     * Probes the microphone at 8000 Hz, mono, 16-bit PCM, with twice the minimum buffer size.
     * Returns true only if recording actually starts; the AudioRecord is released on both
     * outcomes.
     */
    public boolean isRecordAvailable() {
        int frequency = 8000;
        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

        int bufferSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncoding);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequency, channelConfiguration, audioEncoding, bufferSize * 2);

        try {
            // A start failure is caught and printed; the result is judged by the recording state
            // checked below instead.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }

        audioRecord.stop();
        audioRecord.release();

        return true;
    }
}
