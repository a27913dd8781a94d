/*
 * Follows one media session through a MediaController and republishes its title, artist, playback
 * state and position as local broadcasts on a single MEDIA_SESSION action. The constructor
 * registers a receiver on that same action, and a "refreshToken" message makes it attach to the
 * token held in AppSettings. attachSession moves the controller callback to the new session.
 * Metadata changes and refreshState start a repeating progress task on a Handler, which stops when
 * playback leaves the playing state or release is called. Every outgoing broadcast is sent only
 * while AppSettings.mediaUpdateMode is 0.
 */
package app.device;

import app.util.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;

public class MusicMonitor {

    private Context context;
    private RefreshReceiver receiver;
    private MediaController controller;
    private Handler handler;
    private Runnable progressUpdater;
    private MediaController.Callback callback;

    /**
     * Both values come from the session in milliseconds; duration is 0 when the session has no
     * metadata.
     */
    private void broadcastProgress(long currentPosition, long duration) {
        if (AppSettings.mediaUpdateMode == 0) {
            Intent intent = new Intent("com.brilatra.alwayson.MEDIA_SESSION");
            intent.putExtra("ntype", "musicProgress");
            intent.putExtra("currentPosition", currentPosition);
            intent.putExtra("duration", duration);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void startProgressUpdates() {
        // Clearing first drops any pending run and nulls both fields, so the checks below always
        // build a fresh Handler and Runnable, and only one progress loop exists at a time.
        stopProgressUpdates();

        if (handler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so updates run on
            // whichever thread started them.
            handler = new Handler();
        }

        if (progressUpdater == null) {
            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    // Once the controller or its playback state is gone, the task stops
                    // rescheduling itself and the loop ends on its own.
                    if (controller != null && controller.getPlaybackState() != null) {

                        long currentPosition = controller.getPlaybackState().getPosition();
                        long duration = 0L;
                        MediaMetadata metadata = controller.getMetadata();
                        if (metadata != null) {
                            duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                        }
                        broadcastProgress(currentPosition, duration);
                        // Reschedules through the handler field, so the loop repeats every 7
                        // seconds until stopProgressUpdates removes it.
                        handler.postDelayed(this, 7000);
                    }
                }
            };
        }

        // The first update is posted at once, not after the 7-second delay.
        handler.post(progressUpdater);
    }

    private void stopProgressUpdates() {
        if (progressUpdater != null && handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        // Nulling both fields here is what makes startProgressUpdates rebuild them on its next
        // call.
        progressUpdater = null;
        handler = null;
    }

    private void broadcastPlaybackState(int state) {
        if (AppSettings.mediaUpdateMode == 0) {
            Intent intent = new Intent("com.brilatra.alwayson.MEDIA_SESSION");
            intent.putExtra("ntype", "playBackStateUpdate");
            intent.putExtra("playbackState", state);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public void release() {
        stopProgressUpdates();
        // The controller itself is kept; only its callback and the refresh receiver are detached,
        // and receiver is nulled so a second release skips the unregister.
        if (controller != null && callback != null) {
            controller.unregisterCallback(callback);
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public int getPlaybackState() {
        // 0 equals PlaybackState.STATE_NONE, returned when no controller or playback state is there.
        int state = 0;
        if (controller != null && controller.getPlaybackState() != null) {
            state = controller.getPlaybackState().getState();
        }
        return state;
    }

    public void skipNext() {
        if (controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }

    public void play() {
        if (controller != null) {
            controller.getTransportControls().play();
        }
    }

    public void skipPrevious() {
        if (controller != null) {
            controller.getTransportControls().skipToPrevious();
        }
    }

    public MusicMonitor(Context context) {
        this.context = context;
        // receiver is always null in a new instance, so this registers once per MusicMonitor; the
        // receiver also hears this class's own broadcasts but acts only on "refreshToken".
        if (receiver == null) {
            receiver = new RefreshReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.brilatra.alwayson.MEDIA_SESSION"));
        }
    }

    /**
     * Each call replaces the controller and moves the callback from the old one to the new one.
     * refreshState runs first so a track already playing is published immediately.
     */
    public void attachSession(MediaSession.Token token) {
        if (controller != null && callback != null) {
            controller.unregisterCallback(callback);
        }
        controller = new MediaController(context, token);
        refreshState();
        // Assigning callback inline keeps a handle so the next attachSession or release can
        // unregister it.
        controller.registerCallback(callback = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                if (state != null) {
                    // Any state other than playing, including paused or buffering, halts the
                    // progress loop.
                    if (state.getState() != PlaybackState.STATE_PLAYING) {
                        stopProgressUpdates();
                    }

                    // Only playing and paused are published; every other transition is dropped.
                    if(state.getState() == PlaybackState.STATE_PLAYING || state.getState() == PlaybackState.STATE_PAUSED) {
                        broadcastPlaybackState(state.getState());
                    }
                }
            }

            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                if (metadata != null) {

                    String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                    // 0 is STATE_NONE, the same default getPlaybackState returns.
                    int state = 0;
                    if (controller != null && controller.getPlaybackState() != null) {
                        state = controller.getPlaybackState().getState();
                    }
                    // A null or empty title suppresses the broadcast and leaves the progress loop
                    // untouched, while a null artist is still sent.
                    if ((title != null && !title.isEmpty())) {
                        broadcastMetadata(title, artist, state);
                        // The loop starts even when the session is paused, and then runs until the
                        // next non-playing state change, a lost playback state, or release.
                        startProgressUpdates();
                    }
                }
            }
        });
    }

    /**
     * Publishes only while the controller reports STATE_PLAYING and has metadata.
     */
    public void refreshState() {
        if (controller != null && controller.getPlaybackState() != null && controller.getMetadata() != null
                && controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
            broadcastMetadata(controller.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE), controller.getMetadata().getString(MediaMetadata.METADATA_KEY_ARTIST), controller.getPlaybackState().getState());
            startProgressUpdates();
        }

    }

    /**
     * Receivers tell this message apart by ntype "musicStatus"; title and artist may be null, and
     * state is a PlaybackState constant such as STATE_PLAYING.
     */
    public void broadcastMetadata(String title, String artist, int state) {
        if (AppSettings.mediaUpdateMode == 0) {
            Intent intent = new Intent("com.brilatra.alwayson.MEDIA_SESSION");
            intent.putExtra("ntype", "musicStatus");
            intent.putExtra("songtitle", title);
            intent.putExtra("songartist", artist);
            intent.putExtra("playbackState", state);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking ntype skips the status, progress and playback messages this class sends on
            // the same action.
            if (intent.getStringExtra("ntype").equalsIgnoreCase("refreshToken")) {
                if (AppSettings.mediaEnabled) {
                    MediaSession.Token token = AppSettings.mediaToken;
                    // Nothing happens when media is disabled or no token is stored; otherwise the
                    // current controller is replaced by one for the stored token.
                    if (token != null) {
                        attachSession(token);
                    }
                }
            }
        }
    }
}
