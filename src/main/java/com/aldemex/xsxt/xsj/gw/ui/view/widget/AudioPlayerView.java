/*
 * Shows a floating audio player panel in a system overlay window and drives playback through a
 * bound PlayerService. open() stores the style, media URL and auto-play flag, asks for storage
 * permission, then refreshUI() adds or resizes the overlay window and either binds the service or
 * reconfigures the running one. After binding, the connection callback calls
 * configMediaPlayer(false), whose first callback sets the bar ranges, installs the seek listener,
 * starts the once-a-second progress refresh loop, syncs the play icon and auto-starts if
 * requested. Every playback method first checks that the service is running and the binder is
 * non-null, and does nothing otherwise. close() removes the window, stops the refresh loop, closes
 * the service and unbinds.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.widget;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.ActivityUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.PermissionUtils;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.libutils.ServiceUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.DialogHelper;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;
import com.aldemex.xsxt.xsj.gw.service.PlayerService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

@NBSInstrumented
public class AudioPlayerView extends FrameLayout {
    private static final String TAG = "AudioPlayerView";

    /**
     * Panel styles: GONE hides the inner layout, NO_SEEK_BAR is the compact wrap-content panel
     * with a plain progress bar and detail button, HAS_SEEK_BAR is the full-width panel with a
     * draggable seek bar and time labels.
     */
    public static final int STYLE_TYPE_GONE = 0;
    public static final int STYLE_TYPE_NO_SEEK_BAR = 1;
    public static final int STYLE_TYPE_HAS_SEEK_BAR = 2;

    /**
     * Kept only in source; marks int parameters of open() and update() that are expected to hold
     * one of the STYLE_TYPE_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleType {
    }

    /**
     * Set only in onServiceConnected; stays null until the service binds, so every call into the
     * service guards on it.
     */
    @Nullable
    PlayerService.LocalBinder mLocalBinder;
    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.ib_close)
    ImageButton mCloseImageButton;
    @BindView(R.id.ib_play)
    ImageButton mPlayImageButton;
    @BindView(R.id.ib_detail)
    ImageButton mDetailImageButton;
    @BindView(R.id.sb_music)
    SeekBar mMusicSeekBar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress_current)
    TextView mProgressCurrentTextView;
    @BindView(R.id.tv_progress_total)
    TextView mProgressTotalTextView;

    /**
     * Read by refreshUI(), checkPlayStatus() and the window sizing code, so it must be assigned
     * before those run.
     */
    private int mStyleType = STYLE_TYPE_NO_SEEK_BAR;
    @Nullable
    private String mMediaUrl;
    /**
     * Checked in the player callback of configMediaPlayer(), which calls start() once the player
     * is configured.
     */
    private boolean mAutoPlay = false;
    /**
     * Raw screen Y of the previous touch event during a drag; reset on ACTION_DOWN so the first
     * move measures from the touch point.
     */
    private float lastY;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler();
    // 每秒刷新一次播放进度
    private Runnable mRunnable = new Runnable() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {
            // Returning here without reposting ends the refresh loop; the loop also ends when the
            // binder is null, since the repost sits inside that check.
            if (!ServiceUtils.isServiceRunning(PlayerService.class))
                return;

            if (mLocalBinder != null) {
                // Both bars use milliseconds because configMediaPlayer() sets their max to the
                // duration, so the position maps directly to progress.
                mProgressBar.setProgress(mLocalBinder.getService().getCurrentPosition());
                mMusicSeekBar.setProgress(mLocalBinder.getService().getCurrentPosition());
                mProgressCurrentTextView.setText(getFormatDuration(mLocalBinder.getService().getCurrentPosition()));
                mProgressTotalTextView.setText(getFormatDuration(mLocalBinder.getService().getDuration()));
                // Reschedules itself; the loop is started by mHandler.post in configMediaPlayer()
                // and cancelled in close().
                mHandler.postDelayed(mRunnable, 1000);
            }
        }
    };
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service returning its LocalBinder, which gives direct access
            // to the service object.
            mLocalBinder = (PlayerService.LocalBinder) service;
            // The first configuration after binding passes false, unlike open() on an already
            // running service, which passes true.
            configMediaPlayer(false);
            LogUtils.d(TAG, "Service与View已连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d(TAG, "Service与View断开连接");
        }
    };

    public AudioPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_audio_player, this);
        // Binds the @BindView fields and the @OnClick/@OnTouch handlers to the inflated children,
        // so it must follow inflate.
        ButterKnife.bind(this, rootView);
    }

    /**
     * 将总时长(单位毫秒)计算之后，转换成对应的时分秒字符串
     *
     * @param duration 待转换的时长(单位毫秒)
     * @return 转换而成的时分秒时间字符串
     */
    private String getFormatDuration(int duration) {
        StringBuilder formatBuilder = new StringBuilder();
        // Without a binder nothing is appended and an empty string is returned.
        if (mLocalBinder != null) {
            // The format depends on the track's total duration, not the passed value, so in a
            // track of an hour or more even short positions show hours, e.g. 125000 ms becomes
            // "00:02:05".
            boolean hasPlayTime = mLocalBinder.getService().getDuration() >= 3600000;
            if (hasPlayTime) {
                // Example: 3725000 ms gives 1 hour, remainder 125000, so 2 minutes and 5 seconds,
                // formatted "01:02:05".
                int hours = duration / 3600000;
                int remainder = duration % 3600000;
                int minutes = remainder / 60000;
                int seconds = remainder % 60000 / 1000;
                formatBuilder.append(String.format(Locale.CHINESE, "%02d:%02d:%02d",
                        hours, minutes, seconds));
            } else {
                // Example for a track under an hour: 65000 ms gives 1 minute and 5 seconds,
                // formatted "01:05".
                int minutes = duration / 60000;
                int seconds = duration % 60000 / 1000;
                formatBuilder.append(String.format(Locale.CHINESE, "%02d:%02d",
                        minutes, seconds));
            }
        }
        return formatBuilder.toString();
    }

    /**
     * 配置MediaPlayer
     *
     * @param needReset 是否需要重置
     */
    public void configMediaPlayer(boolean needReset) {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            // Hands the service the reset flag and current URL plus three callbacks: one with the
            // configured player, one with a percentage, and one that only re-syncs the play state.
            mLocalBinder.getService().configMediaPlayer(needReset, mMediaUrl, mp -> {
                // Both bars get the duration in milliseconds as their range.
                mProgressBar.setMax(mLocalBinder.getService().getDuration());
                mMusicSeekBar.setMax(mLocalBinder.getService().getDuration());
                // The listener is replaced on every configuration; only releasing the thumb seeks,
                // so dragging does not send a seek per progress change.
                mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // DoNothing
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // DoNothing
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (!ServiceUtils.isServiceRunning(PlayerService.class))
                            return;

                        if (mLocalBinder != null)
                            mLocalBinder.getService().seekTo(seekBar.getProgress());
                    }
                });
                // Starts the one-second refresh loop once the player is ready to report position
                // and duration.
                mHandler.post(mRunnable);
                checkPlayStatus();
                // Auto-play runs after checkPlayStatus(); start() syncs the icon again afterwards.
                if (mAutoPlay) {
                    start();
                }
            }, (player, percent) -> {
                int max = mMusicSeekBar.getMax();
                // Scales the percentage onto the seek bar range, e.g. 40 percent of a 200000 ms
                // max gives a secondary progress of 80000.
                int secondaryProgress = (int) (percent / 100.0 * max);
                LogUtils.d(TAG, "max = " + max + ", secondaryProgress = " + secondaryProgress);
                mMusicSeekBar.setSecondaryProgress(secondaryProgress);
            }, (player) -> {
                // Re-syncs the play button and close button whenever the service reports through
                // this callback.
                checkPlayStatus();
            });
        }
    }

    //=============================================================    //
//======================    OnClickListener    =======================    //
//=============================================================    //
    public interface OnAudioPlayerViewItemClickListener {
        /**
         * Receives the clicked child view; callers tell the buttons apart by its id.
         */
        void onItemClick(View v);
    }

//=============================================================    //
//======================    getter  &  setter    =================    //
//=============================================================    //

    public OnAudioPlayerViewItemClickListener mOnAudioPlayerViewItemClickListener;

    public void setOnAudioPlayerViewItemClickListener(OnAudioPlayerViewItemClickListener listener) {
        this.mOnAudioPlayerViewItemClickListener = listener;
    }

    @OnClick({R.id.ib_detail, R.id.ib_close, R.id.ib_play, R.id.constraintLayout})
    public void onClick(View v) {
        // The click handler is wrapped by the instrumentation enter and exit calls around the
        // listener dispatch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // All four bound ids share this one listener; with none set, clicks are ignored.
        if (mOnAudioPlayerViewItemClickListener != null)
            mOnAudioPlayerViewItemClickListener.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Dragging the detail button moves the whole overlay window vertically.
     */
    @OnTouch(R.id.ib_detail)
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The cast holds only while the view sits in the WindowManager, where
                // configWindow() places it.
                WindowManager.LayoutParams layoutParams
                        = (WindowManager.LayoutParams) getLayoutParams();
                // Adds the finger's vertical delta, e.g. lastY 500 and raw Y 530 move the window
                // down by 30 px.
                layoutParams.y += event.getRawY() - lastY;
                // Clamps at 0 so the window cannot be dragged above the top edge; there is no
                // lower bound here.
                layoutParams.y = Math.max(0, layoutParams.y);
                Utils.updateViewLayoutInWindow(this, layoutParams);
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            default:
                break;
        }
        // Consumes every event on this button so the drag keeps receiving move events.
        return true;
    }

//=============================================================    //
//============================    API    ===========================    //
//=============================================================    //

    /**
     * 打开{@code AudioPlayerView}
     */
    public void open(@StyleType int styleType, @Nullable String mediaUrl, boolean autoPlay) {
        // Stored before the permission request because the granted callback reads these fields
        // later.
        this.mStyleType = styleType;
        this.mMediaUrl = mediaUrl;
        this.mAutoPlay = autoPlay;
        checkStoragePermission(new PermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted() {
                refreshUI();
                // A stopped service is bound and configured from onServiceConnected; a running one
                // is reconfigured with reset, which does nothing if the binder is still null.
                if (!ServiceUtils.isServiceRunning(PlayerService.class)) {
                    bindService();
                } else {
                    configMediaPlayer(true);
                }
            }

            // Denial leaves the window and the player as they were.
            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 更新{@code AudioPlayerView}的界面样式
     */
    public void update(@StyleType int styleType) {
        // Only the style changes; the URL, auto-play flag and service binding stay as they are.
        this.mStyleType = styleType;
        checkStoragePermission(new PermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted() {
                refreshUI();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 关闭{@code AudioPlayerView}
     */
    public void close() {
        // The window goes first and the refresh loop is cancelled so no further UI updates are
        // posted; the service is closed before it is unbound.
        closeWindow();
        mHandler.removeCallbacks(mRunnable);
        if (ServiceUtils.isServiceRunning(PlayerService.class)) {
            if (mLocalBinder != null)
                mLocalBinder.getService().close();
            ServiceUtils.unbindService(mServiceConnection);
        }
    }

    /**
     * @return 当前{@code AudioPlayerView}是否已显示
     */
    public boolean isVisible() {
        // Reports this view's own visibility, not whether the window is attached.
        return getVisibility() == VISIBLE;
    }

    /**
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        // A stopped service or missing binder counts as not playing.
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return false;

        if (mLocalBinder != null)
            return mLocalBinder.getService().isPlaying();
        return false;
    }

    /**
     * @return 当前是否正在播放或者播放暂停
     */
    public boolean hasPlaying() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return false;

        if (mLocalBinder != null)
            return mLocalBinder.getService().hasPlaying();
        return false;
    }

    /**
     * 依据当前播放状态进行对应的播放或者暂停处理
     */
    public void startOrPause() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            // Toggles by the current state; it does nothing before the binder exists.
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            // The isPlaying() guard avoids a second start call on a player that is already
            // running.
            if (!isPlaying()) {
                mLocalBinder.getService().start();
            }
            // Runs even when nothing changed, so the icon always matches the service state.
            checkPlayStatus();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            if (isPlaying()) {
                // Pauses only a playing player, then syncs the icon either way.
                mLocalBinder.getService().pause();
            }
            checkPlayStatus();
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            // After a reset the player no longer plays, so checkPlayStatus() switches the icon to
            // play.
            mLocalBinder.getService().reset();
            checkPlayStatus();
        }
    }

    /**
     * 重新开始播放
     */
    public void restart() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            // The service restarts playback; the UI is re-synced right after.
            mLocalBinder.getService().restart();
            checkPlayStatus();
        }
    }

    /**
     * 检查当前播放状态进行对应的播放UI更新
     */
    public void checkPlayStatus() {
        if (!ServiceUtils.isServiceRunning(PlayerService.class))
            return;

        if (mLocalBinder != null) {
            if (isPlaying()) {
                // While playing, the close button is always hidden and the pause icon shown.
                mCloseImageButton.setVisibility(GONE);
                mPlayImageButton.setImageResource(R.drawable.ic_music_pause);
            } else {
                // When not playing the close button returns only in the compact style; in
                // HAS_SEEK_BAR it stays hidden as refreshUI() set it.
                if (mStyleType == STYLE_TYPE_NO_SEEK_BAR)
                    mCloseImageButton.setVisibility(VISIBLE);
                mPlayImageButton.setImageResource(R.drawable.ic_music_play);
            }
        }
    }

//=============================================================    //
//=========================    private    ==========================    //
//=============================================================    //

    private void refreshUI() {
        // Adds or resizes the window before the style switch changes child visibility.
        configWindow();
        switch (mStyleType) {
            case STYLE_TYPE_GONE:
                mConstraintLayout.setVisibility(View.GONE);
                break;
            case STYLE_TYPE_NO_SEEK_BAR:
                mConstraintLayout.setVisibility(View.VISIBLE);
                mConstraintLayout.setBackgroundResource(R.drawable.bg_audio_player_no_seek_bar);
                mProgressBar.setVisibility(View.VISIBLE);
                mDetailImageButton.setVisibility(View.VISIBLE);
                // The close button is shown only when a bound, running service reports no
                // playback.
                if (ServiceUtils.isServiceRunning(PlayerService.class) && mLocalBinder != null) {
                    if (!isPlaying())
                        mCloseImageButton.setVisibility(View.VISIBLE);
                }

                // The compact style shows only the thin progress bar, so the seek bar and time
                // labels are hidden.
                mMusicSeekBar.setVisibility(View.GONE);
                mProgressCurrentTextView.setVisibility(View.GONE);
                mProgressTotalTextView.setVisibility(View.GONE);
                break;
            case STYLE_TYPE_HAS_SEEK_BAR:
                mConstraintLayout.setVisibility(View.VISIBLE);
                mConstraintLayout.setBackgroundResource(R.drawable.bg_audio_player_has_seek_bar);
                mProgressBar.setVisibility(View.GONE);
                mDetailImageButton.setVisibility(View.GONE);
                // The full style never shows the close or detail buttons.
                mCloseImageButton.setVisibility(View.GONE);
                mMusicSeekBar.setVisibility(View.VISIBLE);
                mProgressCurrentTextView.setVisibility(View.VISIBLE);
                mProgressTotalTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void configWindow() {
        // When the detector flags a repeated call, the window is neither added nor resized, but
        // refreshUI() still applies the style switch.
        if (FastClickDetector.getInstance().isRepeatClick())
            return;

        // An attached view only has its width updated, keeping the dragged position; a detached
        // one is added with fresh parameters.
        if (ViewCompat.isAttachedToWindow(this)) {
            WindowManager.LayoutParams layoutParams
                    = (WindowManager.LayoutParams) this.getLayoutParams();
            // Full width for the seek-bar style, wrap-content otherwise, matching
            // getWindowLayoutParams().
            layoutParams.width = mStyleType == STYLE_TYPE_HAS_SEEK_BAR
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            Utils.updateViewLayoutInWindow(this, layoutParams);
        } else {
            WindowManager.LayoutParams layoutParams = getWindowLayoutParams();
            Utils.addViewToWindow(this, layoutParams);
        }
    }

    @NonNull
    private WindowManager.LayoutParams getWindowLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = mStyleType == STYLE_TYPE_HAS_SEEK_BAR
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The system-alert type is used below Android O and the application overlay type from O
        // on, as the older type is not accepted there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Not focusable, so the overlay does not take key input from the app beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Top-start gravity makes x and y offsets from the top-left corner, which the drag code in
        // onTouch adds to.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        // Starts the panel 150 dp above the bottom, e.g. a 1920 px screen at density 3 gives y =
        // 1920 - 450 = 1470.
        layoutParams.y = ScreenUtils.getAppScreenHeight()
                - SizeUtils.dp2px(150);
        return layoutParams;
    }

    private void closeWindow() {
        // removeView is called only for an attached view.
        if (ViewCompat.isAttachedToWindow(this))
            Utils.removeViewFromWindow(this);
    }

    private void bindService() {
        // BIND_AUTO_CREATE creates the service if it is not running, and onServiceConnected
        // follows.
        ServiceUtils.bindService(PlayerService.class, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

//=============================================================    //
//============================    权限    ==========================    //
//=============================================================    //

    private static class Utils {
        /**
         * 将给定View添加到系统应用窗口中，无使用限制
         *
         * @param v            待添加的View
         * @param layoutParams LayoutParams配置
         * @return 添加是否成功
         */
        static boolean addViewToWindow(View v, WindowManager.LayoutParams layoutParams) {
            try {
                // Without overlay permission the view is not added; a dialog pointing to settings
                // is shown and false is returned.
                if (isPermissionDenied(v.getContext())) {
                    showPermissionDeniedDialog();
                    return false;
                }


                WindowManager windowManager = (WindowManager) v.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    // A null WindowManager is skipped and still reported as success.
                    windowManager.addView(v, layoutParams);
                }
                return true;
            } catch (Throwable t) {
                t.printStackTrace();
                // On any failure the view is removed to clear a partly added state, and false is
                // returned.
                removeViewFromWindow(v);
                return false;
            }
        }

        /**
         * 更新给定View的显示布局(适用于{@link AudioPlayerView}的位置更新)
         *
         * @param v            待添加的View
         * @param layoutParams LayoutParams配置
         * @return 更新是否成功
         */
        static boolean updateViewLayoutInWindow(View v, WindowManager.LayoutParams layoutParams) {
            try {
                // The same permission check as adding; a denied permission shows the dialog and
                // leaves the layout unchanged.
                if (isPermissionDenied(v.getContext())) {
                    showPermissionDeniedDialog();
                    return false;
                }

                WindowManager windowManager = (WindowManager) v.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.updateViewLayout(v, layoutParams);
                }
                return true;
            } catch (Throwable t) {
                // Failures are logged and reported as false; the view stays where it was.
                t.printStackTrace();
                return false;
            }
        }

        /**
         * 将给定View从系统应用窗口中移除，无使用限制
         *
         * @param v 待移除的View
         */
        static void removeViewFromWindow(View v) {
            try {
                WindowManager windowManager = (WindowManager) v.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    // Exceptions, such as removing a view that is not attached, are caught and
                    // only logged.
                    windowManager.removeView(v);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * @return 悬浮窗权限是否被禁止
         */
        static boolean isPermissionDenied(Context context) {
            // From Android M the system setting decides; on KitKat to L the app-ops mode decides,
            // where only MODE_ERRORED counts as denied; older versions, a missing app-ops service
            // or an exception all count as allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return !Settings.canDrawOverlays(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsMgr == null)
                    return false;

                try {
                    int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(),
                            context.getPackageName());
                    return mode == AppOpsManager.MODE_ERRORED;
                } catch (Throwable e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * 显示提示用户进行权限设置的弹框
     */
    private static void showPermissionDeniedDialog() {
        // Shown on the current top activity; the confirm button opens this app's settings page so
        // the user can grant overlay permission.
        DialogHelper.alert(ActivityUtils.getTopActivity(), "权限提示",
                "播放音频需要悬浮窗权限来展示播放功能面板（否则不能正常使用），请检查并前往允许。",
                (dialog, which) -> PermissionUtils.launchAppDetailsSettings());
    }

//=============================================================    //
//========================    存储权限请求    =========================    //
//=============================================================    //

    /**
     * 检查本地的存储权限
     *
     * @param listener 权限监听回调
     */
    private void checkStoragePermission(PermissionHelper.OnPermissionListener listener) {
        // The request is made on the top activity; the listener's onGranted or onDenied decides
        // whether open() or update() go on.
        PermissionHelper.getInstance().requestStorage(ActivityUtils.getTopActivity(),
                "我们需要获取您的手机存储权限用于缓存音频数据，否则不能正常播放音频，" +
                        "请在设置中允许App使用“读写手机存储”权限", listener);
    }
}
