// Stand-in for the voice-message player of the MP3 voice library (com.uraroji.garage.android, the app's copy; the
// app called it by short names only, so its members are named here by what they do): one MediaPlayer for the
// app. play() plays a local file or URL and runs the play icon's animation while it plays; playing the same
// source again stops it.
package com.uraroji.garage.android.mp3recvoice;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public final class VoicePlayer {

    private static VoicePlayer instance;

    private MediaPlayer player;
    private String source;
    private View icon;

    private VoicePlayer() {
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) instance = new VoicePlayer();
        return instance;
    }

    /**
     * Plays the file or URL; icon (the message's play icon, for a received or a sent message alike) animates while
     * it plays. The source that is playing stops instead.
     */
    public void play(String path, View icon, boolean received) {
        boolean same = path != null && path.equals(source) && player != null;
        stop();
        if (same || path == null) return;
        source = path;
        this.icon = icon;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                animate(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    /** Stops what is playing and its icon animation. */
    public void stop() {
        animate(false);
        icon = null;
        source = null;
        if (player != null) {
            MediaPlayer p = player;
            player = null;
            try {
                if (p.isPlaying()) p.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            p.release();
        }
    }

    /** Stops playing and lets go of the player; the next play() makes a new one. */
    public void release() {
        stop();
    }

    private void animate(boolean on) {
        if (icon == null) return;
        icon.setSelected(on);
        Drawable d = icon instanceof ImageView ? ((ImageView) icon).getDrawable() : icon.getBackground();
        if (d instanceof Animatable) {
            if (on) ((Animatable) d).start(); else ((Animatable) d).stop();
        }
    }
}
