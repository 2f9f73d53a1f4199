/*
 * Owns a single floating AudioPlayerView and drives it from web page requests. initAudioPlayer
 * creates and opens the player for a page entity. controlAudioPlayer maps numeric show and control
 * codes to display-mode and playback actions. showOverlay and hideOverlay hide the view while the
 * app is in the background. The view, the current page entity and its project code are shared
 * state that close() clears together, so after a close the next initAudioPlayer call builds a
 * fresh view.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorrilio.view.frg.H5WebViewActivity;
import com.aldemex.libutils.ActivityUtils;
import com.aldemex.libutils.WebViewUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.AudioPlayerH5Entity;
import com.aldemex.xsxt.xsj.gw.data.entity.ControlAudioPlayerH5Entity;
import com.aldemex.xsxt.xsj.gw.ui.view.widget.AudioPlayerView;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerControl {

    private static volatile AudioPlayerControl sInstance;

    /**
     * Entity of the page whose audio is loaded. initAudioPlayer compares against it to skip
     * reopening, and its data map goes along when the detail button is tapped.
     */
    @Nullable
    private AudioPlayerH5Entity mAudioPlayerH5Entity;

    /**
     * Null until open() runs and null again after close(). Every other method checks it first, so
     * calls made while no player exists do nothing.
     */
    @Nullable
    private AudioPlayerView     mAudioPlayerView;

    /**
     * Project code passed to the marketing-college detail screen when the detail button is tapped
     * outside an H5WebViewActivity.
     */
    @Nullable
    private String              mProCode;

    private AudioPlayerControl() {

    }

    public static AudioPlayerControl getInstance() {
        if (sInstance == null) {
            synchronized (AudioPlayerControl.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayerControl();
                }
            }
        }
        return sInstance;
    }

    public void initAudioPlayer(Application application, @Nullable AudioPlayerH5Entity audioPlayerH5Entity, String procode) {
        // When isSamePage reports a match with the stored entity, nothing is replaced or reopened
        // and the current player is left as it is.
        boolean initAp = AudioPlayerH5Entity.isSamePage(audioPlayerH5Entity, mAudioPlayerH5Entity);
        if (initAp) return;
        mAudioPlayerH5Entity = audioPlayerH5Entity;
        mProCode = procode;
        // An entity that differs but is null replaces the stored one and opens nothing, so any
        // existing view stays untouched.
        if (mAudioPlayerH5Entity != null) {
            // autoPlay is a nullable Integer, so it is true only when it equals exactly 1. Null or
            // 0 opens the player without playing. Show mode 2 is the same mode that
            // updateAudioPlayerShowModeProgress uses.
            boolean autoPlay = mAudioPlayerH5Entity.autoPlay != null && mAudioPlayerH5Entity.autoPlay == 1;
            open(application, 2, mAudioPlayerH5Entity.url, autoPlay);
        }
    }

    public void controlAudioPlayer(@Nullable ControlAudioPlayerH5Entity controlAudioPlayerH5Entity) {
        if (controlAudioPlayerH5Entity != null) {
            // Show codes are applied before control codes. With show 0 and control 1, the player
            // is closed first, and start() then finds no view and does nothing. Null or unknown
            // show values are ignored.
            if (controlAudioPlayerH5Entity.show != null) {
                switch (controlAudioPlayerH5Entity.show) {
                    case 0:
                        close();
                        break;
                    case 1:
                        updateAudioPlayerShowModeBallOrClose();
                        break;
                    case 2:
                        updateAudioPlayerShowModeProgress();
                        break;
                }
            }
            if (controlAudioPlayerH5Entity.control != null) {
                // Control codes: 0 resets, 1 starts, 2 pauses, 3 restarts. Null or other values do
                // nothing.
                switch (controlAudioPlayerH5Entity.control) {
                    case 0:
                        reset();
                        break;
                    case 1:
                        start();
                        break;
                    case 2:
                        pause();
                        break;
                    case 3:
                        restart();
                        break;
                }
            }
        }
    }

    public void updateAudioPlayerShowModeBallOrClose() {
        // Mode 1 is kept only if audio is playing now or has played before. A player that was
        // never used is closed instead of switched.
        if (isPlaying() || hasPlaying()) {
            update(1);
        } else {
            close();
        }
    }

    public void updateAudioPlayerShowModeProgress() {
        update(2);
    }

    public void closeAudioPlayer() {
        close();
    }

    /**
     * Called when the first activity starts, and hideOverlay when the last one stops. These only
     * change visibility, so the view and its playback state survive a trip to the background.
     */
    public void showOverlay() {
        if (mAudioPlayerView != null) mAudioPlayerView.setVisibility(View.VISIBLE);
    }

    public void hideOverlay() {
        if (mAudioPlayerView != null) mAudioPlayerView.setVisibility(View.GONE);
    }

    private void open(Application application, int showMode, String audioUrl, boolean autoPlay) {
        // The view is built once against the Application context so it is not tied to a single
        // activity. The click listener is attached only at creation.
        if (mAudioPlayerView == null) {
            mAudioPlayerView = new AudioPlayerView(application);
            mAudioPlayerView.setOnAudioPlayerViewItemClickListener((view) -> {
                switch (view.getId()) {
                    case R.id.ib_detail:
                        Activity activity = ActivityUtils.getTopActivity();
                        // If the top screen is already an H5WebViewActivity, navigation stays
                        // inside its web view: the page's webNavigate function is called with
                        // from/to keys and the entity data. Otherwise a new detail screen is
                        // launched with the entity data (or an empty map) and the stored project
                        // code.
                        if (activity instanceof H5WebViewActivity) {
                            H5WebViewActivity webViewActivity = (H5WebViewActivity) activity;
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("from", "college");
                            dataMap.put("to", "college_detail");
                            if (mAudioPlayerH5Entity != null) dataMap.put("data", mAudioPlayerH5Entity.data);
                            WebViewUtils.evaluateJavascript(webViewActivity.mWebView, "webNavigate", dataMap);
                        } else {
                            Map<String, Object> dataMap = new HashMap<>();
                            if (mAudioPlayerH5Entity != null) {
                                dataMap = mAudioPlayerH5Entity.data;
                            }
                            WebViewDispatcher.getInstance().goToMarketingCollegeDetail(activity, dataMap, mProCode);
                        }
                        break;
                    case R.id.ib_play:
                        mAudioPlayerView.startOrPause();
                        break;
                    case R.id.ib_close:
                        close();
                        break;
                }
            });
        }
        // The view's open is called only while its isVisible() returns true. Otherwise the view
        // exists but no URL is loaded.
        if (mAudioPlayerView.isVisible()) mAudioPlayerView.open(showMode, audioUrl, autoPlay);
    }

    private void update(int showMode) {
        // Mode changes use the same visibility gate as open.
        if (mAudioPlayerView != null && mAudioPlayerView.isVisible()) mAudioPlayerView.update(showMode);
    }

    private boolean isPlaying() {
        return mAudioPlayerView != null && mAudioPlayerView.isPlaying();
    }

    private boolean hasPlaying() {
        return mAudioPlayerView != null && mAudioPlayerView.hasPlaying();
    }

    private void start() {
        if (mAudioPlayerView != null) mAudioPlayerView.start();
    }

    private void pause() {
        if (mAudioPlayerView != null) mAudioPlayerView.pause();
    }

    private void reset() {
        if (mAudioPlayerView != null) mAudioPlayerView.reset();
    }

    private void restart() {
        if (mAudioPlayerView != null) mAudioPlayerView.restart();
    }

    private void close() {
        // The entity and project code are cleared together with the view, so the next
        // initAudioPlayer compares against null rather than against the closed page.
        if (mAudioPlayerView != null) {
            mAudioPlayerView.close();
            mAudioPlayerView = null;
            mAudioPlayerH5Entity = null;
            mProCode = null;
        }
    }
}
