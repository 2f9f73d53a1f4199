/*
 * Plays a single audio stream from a URL inside a bindable service, and clients reach it through
 * LocalBinder.getService(). configMediaPlayer() must run first: it creates or resets the
 * MediaPlayer, starts asynchronous preparation and installs the callbacks. After that, start,
 * pause, seek and the position getters act on the shared mMediaPlayer. Releasing the player needs
 * two flags to meet: close() sets isClosed, the prepared callback sets isPrepared, and
 * closeInternal() releases only when both are true, whichever happens last. Every public control
 * returns early (false, -1 or no-op) when ServiceUtils reports the service is not running.
 */
package com.aldemex.xsxt.xsj.gw.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.ServiceUtils;

import java.io.IOException;

/**
 * 音乐播放Service
 */
public class PlayerService extends Service {
    private static final String TAG = "PlayerService";

    /**
     * Null before the first configMediaPlayer() call and again after closeInternal() releases it,
     * so every use checks for null.
     */
    @Nullable
    private MediaPlayer mMediaPlayer = null;

    /**
     * Set only by the prepared callback and cleared on release, so close() cannot release a player
     * whose preparation is still pending.
     */
    private boolean isPrepared = false;

    /**
     * Stays true after close() until a prepared player is actually released, so a close requested
     * during preparation is carried out from the prepared callback.
     */
    private boolean isClosed = false;

    @NonNull
    private final IBinder mBinder = new LocalBinder();

    public PlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void configMediaPlayer(boolean isReset, String url,
                                  @Nullable MediaPlayer.OnPreparedListener onPreparedListener,
                                  @Nullable MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener,
                                  @Nullable MediaPlayer.OnCompletionListener onCompletionListener) {
        // An empty or null URL leaves the player and its listeners exactly as they were.
        if (TextUtils.isEmpty(url)) return;
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else if (isReset) {
                // Only an existing player is reset; the player's reset() returns it to the idle
                // state, which setDataSource() below requires when it already holds a source.
                mediaPlayerReset();
            }
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                isPrepared = true;
                if (onPreparedListener != null)
                    onPreparedListener.onPrepared(mediaPlayer);
                // Carries out a close() that came in while preparing; if close() was not called,
                // isClosed is false and nothing is released.
                closeInternal();
            });
            mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                // Pauses and rewinds to 0 before the caller is told, so hasPlaying() reports false
                // after a track finishes.
                reset();
                if (onCompletionListener != null)
                    onCompletionListener.onCompletion(mediaPlayer);
            });
            mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                LogUtils.d(TAG, "init MediaPlayer error. what = " + what + ", extra = " + extra);
                // Returning false marks the error as unhandled, which makes MediaPlayer go on to
                // call the completion listener above.
                return false;
            });
            LogUtils.d(TAG, "init MediaPlayer success.");
        } catch (IOException e) {
            LogUtils.d(TAG, "init MediaPlayer error.");
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets a client bound in the same process call this service's methods directly on the returned
     * instance.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    public boolean isPlaying() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return false;

        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * True once playback has moved past position 0; reset() seeks back to 0, which makes it false
     * again.
     */
    public boolean hasPlaying() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return false;

        return (mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0) > 0;
    }

    public void start() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void reset() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        // Pause first, then rewind, so the track sits stopped at its start rather than playing on
        // from 0.
        pause();
        seekTo(0);
    }

    public void restart() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        reset();
        start();
    }

    public void mediaPlayerReset() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public void close() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        isClosed = true;
        closeInternal();
    }

    private void closeInternal() {
        // All three conditions are needed; a close() on a player that is not yet prepared waits
        // here until the prepared callback calls this again.
        if (mMediaPlayer != null && isPrepared && isClosed) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPrepared = false;
            isClosed = false;
            LogUtils.d(TAG, "close MediaPlayer success.");
        }
    }

    public int getCurrentPosition() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return -1;

        // A position beyond the reported duration is shown as 0: with a duration of 30000 ms, a
        // position of 12000 gives 12000, but 31000 gives 0.
        return mMediaPlayer != null && mMediaPlayer.getCurrentPosition() <= getDuration()
                ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return -1;

        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (!ServiceUtils.isServiceRunning(PlayerService.class)) return;

        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }
}
