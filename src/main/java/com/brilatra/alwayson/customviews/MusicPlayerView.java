/*
 * A media player panel that inflates a title, an artist, a progress bar and three transport
 * buttons, colors them from the app settings, and drives playback through a MusicMonitor. Track
 * info, play state and progress arrive as local broadcasts on the MEDIA_SESSION action.
 * MediaSessionReceiver routes each one by its "ntype" extra to setTrackInfo, setPlayPauseIcon or
 * updateProgress. startPlaybackSession creates the receiver and monitor lazily; it runs at
 * construction and again on each attach. Detaching releases both and nulls them, so a later attach
 * builds fresh ones. When media controls are enabled, tapping the panel shows the buttons, and a
 * Handler hides them again five seconds later.
 */
package com.brilatra.alwayson.customviews;

import app.util.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilatra.alwayson.R;

import app.device.MusicMonitor;

public class MusicPlayerView extends LinearLayout {

    private TextView titleView;
    private TextView artistView;
    private ImageButton nextButton, previousButton, playPauseButton;
    private ProgressBar progressBar;
    private Context appContext;

    /**
     * Null while detached; every button handler checks for null before using it.
     */
    private MusicMonitor playbackController;
    private MediaSessionReceiver mediaReceiver;

    private Handler hideHandler;
    /**
     * Holds the most recently scheduled hide, so the next tap can cancel it before scheduling a
     * new one.
     */
    private Runnable hideRunnable;

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlaybackSession();
    }

    private void initViews(Context context) {
        appContext = context;

        // Inflation must come before the findViewById calls, and those must come before
        // setControlsVisibility, which uses the found buttons.
        LayoutInflater.from(context).inflate(R.layout.music_player_content, this, true);
        titleView = findViewById(R.id.mediaTitle);
        artistView = findViewById(R.id.mediaArtist);

        previousButton = findViewById(R.id.btn_prev);
        nextButton = findViewById(R.id.btn_next);
        playPauseButton = findViewById(R.id.btn_play_pause);
        progressBar = findViewById(R.id.progress_bar);

        playPauseButton.setAlpha(0.5F);

        // 1. Logic to hide immediately on startup
        setControlsVisibility(View.INVISIBLE);

        // 2. Handler to manage the hide timer
        hideHandler = new Handler();

        //auto-hide / timeout logic-------------

        if(AppSettings.showMediaControls){
            //startup seq
            setControlsVisibility(View.VISIBLE);
            // Tapping anywhere on the panel background shows the controls again and restarts the
            // hide countdown.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showControlsTemporarily();
                }
            });
            showControlsTemporarily();// initial hide timeout
        }

        // time out logic end -------


        //custom clr-------------
        if(AppSettings.useThemeColor) {
            // With the theme color, the same color goes to both texts, the progress tint and all
            // three button icons; otherwise all of them are white.
            artistView.setTextColor(AppSettings.textColor);
            titleView.setTextColor(AppSettings.textColor);
            progressBar.setProgressTintList(ColorStateList.valueOf(AppSettings.textColor));
            nextButton.setColorFilter(AppSettings.textColor);
            previousButton.setColorFilter(AppSettings.textColor);
            playPauseButton.setColorFilter(AppSettings.textColor);
        }else{
            artistView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
            nextButton.setColorFilter(Color.WHITE);
            previousButton.setColorFilter(Color.WHITE);
            playPauseButton.setColorFilter(Color.WHITE);
        }
        //custom clr end----------

        artistView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        // The null checks here make taps do nothing after a detach has released the controller.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (playbackController != null) {
                    playbackController.skipNext();
                }
            }
        });

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playbackController != null) {
                    playbackController.skipPrevious();
                }
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                togglePlayback();

            }
        });

        // startPlaybackSession runs again in onAttachedToWindow; its null checks make that second
        // call only refresh the state and icon.
        startPlaybackSession();

    }

    /**
     * Repeated taps extend the visible time rather than stacking hides. For example, taps at 0 s
     * and at 3 s hide the controls at 8 s.
     */
    private void showControlsTemporarily() {
        // Show controls
        setControlsVisibility(View.VISIBLE);

        // RESET: Remove any previous scheduled hide and start a new 5-second countdown
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    setControlsVisibility(View.INVISIBLE);
                }
            };
            hideHandler.postDelayed(hideRunnable, 5000);
        }

    }

    private void startPlaybackSession() {
        // The receiver is registered at most once per session. LocalBroadcastManager delivers only
        // broadcasts sent within this app.
        if (mediaReceiver == null) {
            mediaReceiver = new MediaSessionReceiver();
            LocalBroadcastManager.getInstance(appContext).registerReceiver(mediaReceiver, new IntentFilter("com.brilatra.alwayson.MEDIA_SESSION"));
        }
        if (playbackController == null) {
            playbackController = new MusicMonitor(appContext);
        }
        if (playbackController != null) {
            // The state is refreshed before it is read, so the icon starts in line with the
            // current player.
            playbackController.refreshState();
            setPlayPauseIcon(playbackController.getPlaybackState());
        }
    }

    private void togglePlayback() {
        MusicMonitor monitor = playbackController;
        if (monitor != null) {
            // Only the playing and paused states are switched; any other state leaves playback
            // alone. The icon is still redrawn from whatever state the monitor then reports.
            if (monitor.getPlaybackState() == PlaybackState.STATE_PLAYING) {
                playbackController.pause();
            } else if(playbackController.getPlaybackState() == PlaybackState.STATE_PAUSED) {
                playbackController.play();
            }
            setPlayPauseIcon(playbackController.getPlaybackState());
        }
    }

    private void stopPlaybackSession() {
        MusicMonitor monitor = playbackController;
        // Releasing and nulling both members lets startPlaybackSession build new ones on the next
        // attach.
        if (monitor != null) {
            monitor.release();
            playbackController = null;
        }
        if (mediaReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    private void setControlsVisibility(int visibility) {
        previousButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);

        // The play/pause button becomes GONE rather than INVISIBLE, so it gives up its space,
        // while previous and next keep theirs.
        if(visibility == View.INVISIBLE){
            playPauseButton.setVisibility(View.GONE);
        }else{
            playPauseButton.setVisibility(visibility);
        }

    }

    public void setTrackInfo(String title, String artist) {
        titleView.setText(title);
        artistView.setText(artist);
    }

    /**
     * The percentage is computed in long arithmetic before the cast. For example, currentMs 30000
     * and totalMs 120000 give 3000000 / 120000 = 25. A total of zero or less resets the bar to 0
     * instead of dividing.
     */
    public void updateProgress(long currentMs, long totalMs) {
        if (totalMs > 0) {
            int progress = (int) ((currentMs * 100) / totalMs);
            progressBar.setProgress(progress);
        } else {
            progressBar.setProgress(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlaybackSession();
    }

    /**
     * Replaces the internal skip handler set in initViews; the same holds for the two setters
     * below.
     */
    public void setOnNextClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);

    }

    public void setOnPlayPauseClickListener(OnClickListener listener) {
        playPauseButton.setOnClickListener(listener);

    }

    public void setOnPreviousClickListener(OnClickListener listener) {
        previousButton.setOnClickListener(listener);
    }

    public void setPlayPauseIcon(int state) {
        // Any state other than STATE_PLAYING, including the default 0, shows the play icon.
        if (state == PlaybackState.STATE_PLAYING) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play);
        }
    }

    private class MediaSessionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

                // Every broadcast on this action must carry an "ntype" extra, because
                // equalsIgnoreCase is called on it directly.
                String notificationType = intent.getStringExtra("ntype");
                if (notificationType.equalsIgnoreCase("musicStatus")) {
                    //music
                    if (AppSettings.showMusicInfo) {
                        String title = intent.getStringExtra("songtitle");
                        String artist = intent.getStringExtra("songartist");
                        // A missing state extra defaults to 0, which setPlayPauseIcon shows as the
                        // play icon.
                        int playbackState = intent.getIntExtra("playbackState", 0);
                        setTrackInfo(title, artist);
                        setPlayPauseIcon(playbackState);
                    }
                }else if(notificationType.equalsIgnoreCase("playBackStateUpdate")) {
                    // The non-short-circuit & evaluates both flags, but the result equals that of
                    // &&: the icon updates only when both settings are on.
                    if (AppSettings.showMusicInfo & AppSettings.showMediaControls){
                        int playbackState = intent.getIntExtra("playbackState", 0);
                        setPlayPauseIcon(playbackState);
                    }
                }else if(notificationType.equalsIgnoreCase("musicProgress")){
                    if (AppSettings.showMusicInfo) {
                        long position = intent.getLongExtra("currentPosition",0);
                        // A missing duration defaults to 0, which makes updateProgress reset the
                        // bar.
                        long duration = intent.getLongExtra("duration",0);
                        updateProgress(position,duration);
                    }
                }


        }
    }

}
