/*
 * Plays answer audio in list rows and drives each row's progress bar from a main-thread Handler.
 * playAnswer turns a remote audio URL into a local file, downloading it first when absent, then
 * hands it to togglePlay on the shared instance; type 1 answers open a detail screen instead.
 * togglePlay and startPlayback drive one MediaPlayer, while progressHandler ticks the row's bar
 * from 0 to 100 with stepDelay between steps. The R.id.tag_second tag on each row view is the
 * shared flag: a stop message sets it to TAG_IDLE, and ticks for an idle row are dropped.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.ViewHolderFinder;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.FileCallback;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;
import java.io.IOException;

public class AudioPlayHelper {

    /**
     * These boxed constants are stored as the row's tag_second tag, and the handler compares them
     * by reference. That comparison holds because Boolean autoboxing returns the shared
     * Boolean.TRUE and Boolean.FALSE objects.
     */
    private static final Boolean TAG_PLAYING = true;
    private static final Boolean TAG_IDLE = false;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * currentView and playingView are both set to the row last started; currentView is the one
     * reset when another row takes over.
     */
    private View currentView = null;
    private View playingView;
    private boolean isPlaying = false;
    /**
     * Milliseconds between progress ticks. It is recomputed by every togglePlay call and shared by
     * all rows.
     */
    private int stepDelay;

    private static volatile AudioPlayHelper instance;

    /**
     * Shared instance bound to the application context. playAnswer always routes playback through
     * this one, even when it is called on a helper from createInstance.
     */
    public static AudioPlayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayHelper.class) {
                instance = new AudioPlayHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Returns a separate helper that is not stored anywhere, with its own MediaPlayer, holding the
     * given context as is.
     */
    public static AudioPlayHelper createInstance(Context context) {
        AudioPlayHelper helper = new AudioPlayHelper(context);
        return helper;
    }

    private AudioPlayHelper(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
    }


    /**
     * Each message carries the row view in obj and a step in what. Steps 0 to 99 advance the bar
     * and schedule the next step; 100 fills the bar and queues a stop; above 100 only pins it
     * full; a negative value resets it and shows the play label. Example: a 3-second clip gives
     * stepDelay 30 ms, so going from 0 to 100 takes about 3 s.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            View view = (View) msg.obj;
            if (view == null) {
                return;
            }
            // Only a tag equal to TAG_IDLE stops processing here; a row with no tag yet still goes
            // through. This check is what ends a pending tick chain once a stop message has run.
            if ((Boolean) view.getTag(R.id.tag_second) == TAG_IDLE) {
                return;
            }
            ProgressBar pb = (ProgressBar) ViewHolderFinder.findCachedView(view, R.id.pb);
            TextView tvPlay = (TextView) ViewHolderFinder.findCachedView(view, R.id.tv_play);
            if (pb == null || tvPlay == null) {
                return;
            }
            if (msg.what < 0) {
                pb.setProgress(0);
                //重置播放标志
                view.setTag(R.id.tag_second, TAG_IDLE);
                tvPlay.setVisibility(View.VISIBLE);
            } else if (msg.what > 100) {
                pb.setProgress(100);
            } else if (msg.what == 100) {
                pb.setProgress(100);
                Message stopMsg = Message.obtain();
                stopMsg.what = -1;
                stopMsg.obj = view;
                this.sendMessage(stopMsg);
            } else {
                tvPlay.setVisibility(View.GONE);
                pb.setProgress(msg.what);
                Message imgMsg = Message.obtain();
                imgMsg.what = msg.what + 1;
                imgMsg.obj = view;
                //设置播放标志
                view.setTag(R.id.tag_second, TAG_PLAYING);
                this.sendMessageDelayed(imgMsg, stepDelay);
            }
        }
    };

    /**
     * A null model or a missing row view is ignored. Type 0 is audio and type 1 opens
     * AnsweredDetailActivity. For either type, or any other value, an answer-detail request
     * follows, unless a bad audio URL returned early.
     */
    public void playAnswer(final ZDPlayAndShareModel playAndShareModel) {
        if (playAndShareModel == null || playAndShareModel.convertView == null) {
            return;
        }

        String sessionTag = String.valueOf(playAndShareModel.uid);
        String currentTag = CytavoApp.getInstance().getSessionTag();
        if (!sessionTag.equals(currentTag)) {
            //非当前用户的回答
            AppPreferences preferences = AppPreferences.getInstance(context);
            preferences.getShareState();
        }

        int answerType = playAndShareModel.answerType;
        if (answerType == 0) {
            String answerUrl = playAndShareModel.answerUrl;
            if (!TextUtil.isEmpty(answerUrl) && answerUrl.contains("http")) {
                String[] str = answerUrl.split("/");
                // Fewer than two parts means the URL has no slash at all, e.g. "http:x".
                if (str.length < 2) {
                    ToastFactory.showToast(context, "链接地址不正确");
                    return;
                }
                String name = str[str.length - 1];
                final String localPath = ZhiDaMainActivity.getSoundDir() + name;
                if (new File(localPath).exists()) {
                    //文件已存在
                    AudioPlayHelper.getInstance(context)
                            .togglePlay(localPath, playAndShareModel.convertView, playAndShareModel.mediaLength);
                } else {
                    // 下载
                    if (FileUtils.ensureDirExists(ZhiDaMainActivity.getSoundDir())) {
                        CytavoApp.getInstance().requestQueue.downloadFile(answerUrl, localPath,
                                new FileCallback() {
                                    @Override
                                    public void onFileReceived(File file) {
                                        AudioPlayHelper.getInstance(context)
                                                .togglePlay(localPath, playAndShareModel.convertView, playAndShareModel.mediaLength);
                                    }

                                    @Override
                                    public void onFinish() {
                                        ToastFactory.showToast(context, "下载失败");
                                    }
                                });
                    }
                }
            } else {
                ToastFactory.showToast(context, "链接地址不正确");
                return;
            }
        } else if (answerType == 1) {
            //播放文本
            Intent intent = new Intent();
            intent.setClass(context, AnsweredDetailActivity.class);
            // Starting an activity from a non-Activity context, such as the application context
            // held by the shared instance, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("qAnswerId", playAndShareModel.qAnswerId);
            context.startActivity(intent);
        }
        requestAnswerDetail(playAndShareModel.qAnswerId, playAndShareModel.answerType, context);
    }

    /**
     * Switches playback for a row. On the same row it toggles: idle restarts the clip from the
     * beginning, and playing stops it and resets the bar. On a different row it stops whatever is
     * playing, resets the previous row, then starts the new one. mediaLength is in seconds; e.g.
     * 45 gives 45 * 1000 / 100 = 450 ms per step, and 0 gives no delay, so the bar fills at once.
     */
    public void togglePlay(final String localPath, final View convertView,
                           int mediaLength) {
        //计算单步播放时间
        stepDelay = mediaLength * 1000 / 100;
        Message stopMsg = createStopMessage(convertView);
        if (this.playingView == convertView) {
            if (!isPlaying) {
                isPlaying = true;
                startPlayback(localPath, convertView);
            } else {
                isPlaying = false;
                requestAudioFocus(false);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                progressHandler.sendMessage(stopMsg);
            }
        } else {
            //播放其他正在播放的时候
            if (!isPlaying) {
                isPlaying = true;
            } else {
                // The previous row gets its own stop message; without it, that row's bar would
                // keep ticking up to 100.
                mediaPlayer.stop();
                if (currentView != null) {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = currentView;
                    progressHandler.sendMessage(msg);
                }
            }
            this.playingView = convertView;
            currentView = convertView;
            startPlayback(localPath, convertView);
        }
    }

    /**
     * Stops the audio and releases focus but leaves the row's bar and tag alone, so a running tick
     * chain is not cancelled here.
     */
    public void stop() {
        isPlaying = false;
        requestAudioFocus(false);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Clears this row's pending messages, starts a fresh tick chain from 0, then prepares and
     * starts the player. The completion listener and the IOException path send the same stop
     * message, so the row ends idle either way.
     */
    private void startPlayback(final String localPath, View convertView) {
        final Message progressMessage = createProgressMessage(convertView);
        // removeCallbacksAndMessages matches the token against each message's obj, so only this
        // row's queued ticks are dropped.
        progressHandler.removeCallbacksAndMessages(convertView);
        progressHandler.sendMessage(progressMessage);
        // The tag is set now, before the queued 0 message is handled, so the handler's idle check
        // lets that message through.
        convertView.setTag(R.id.tag_second, TAG_PLAYING);
        final Message stopMsg = createStopMessage(convertView);
        // reset() returns the player to its idle state so that setDataSource can be called again
        // after an earlier clip.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(localPath);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    requestAudioFocus(false);
                    progressHandler.sendMessage(stopMsg);
                }
            });
            requestAudioFocus(true);
            // prepare() blocks until the file is ready. On an IOException the row is reset through
            // the stop message and isPlaying is cleared.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
        } catch (IOException e) {
            isPlaying = false;
            requestAudioFocus(false);
            progressHandler.sendMessage(stopMsg);
        }
    }
    /**
     * true requests transient focus on the music stream and false abandons it. Either way the
     * result is whether the call returned 1, the value of AUDIOFOCUS_REQUEST_GRANTED. No
     * focus-change listener is registered.
     */
    public boolean requestAudioFocus(boolean is) {
        if (context == null) return false;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return is ?
                1 == audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT):
                1 == audioManager.abandonAudioFocus(null);
    }

    /**
     * Posts the answer id and type to answerDetailUrl. The callback hands a successful response to
     * the base HttpCallback handling and adds nothing else.
     */
    public static void requestAnswerDetail(int qAnswerId, int answerType, Context context) {
        AnswerDetailRequestBean request = new AnswerDetailRequestBean();
        request.qanswerId = qAnswerId;
        request.answerType = answerType;
        RequestManager.getInstance().postRequest(ApiUrls.answerDetailUrl,
                request,
                BaseResponse.class,
                null,
                context,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        BaseResponse baseResponse = (BaseResponse) responseObject;
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        super.onSuccess(baseResponse);
                    }
                });
    }

    /**
     * Stop (-1) and start (0) messages both carry the row view as obj, which is also the token
     * startPlayback clears by.
     */
    private Message createStopMessage(View view) {
        final Message message = Message.obtain();
        message.what = -1;
        message.obj = view;
        return message;
    }

    private Message createProgressMessage(View view) {
        final Message message = Message.obtain();
        message.what = 0;
        message.obj = view;
        return message;
    }
}
