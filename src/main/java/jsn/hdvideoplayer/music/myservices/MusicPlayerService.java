/*
 * Plays songs from the shared static playlist through the static AudioPlayer holder, and exposes
 * that playback to the system through a media session, a foreground notification with its own
 * buttons, and a broadcast receiver for those buttons. onStartCommand picks a track by path and
 * command key, while playNextSong, playPreviousSong and togglePlayPause move through the list,
 * load the holder and redraw the notification. A ProgressTask polls the player every half second,
 * posts duration and position pairs on the EventBus and calls playCurrentSong near a track's end.
 * The notification views, notification and receiver registration are created only by
 * showNotification, so the button actions, togglePlayPause and the teardown paths rely on it
 * having run first.
 */
package jsn.hdvideoplayer.music.myservices;

import app.media.MediaKeyReceiver;

import app.media.StringPair;

import app.feedback.AppUtils;

import app.init.AudioPlayer;

import org.greenrobot.eventbus.EventBus;

import songs.PlaybackHelper;
import songs.Song;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Random;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.AllVideosActivity;
import jsn.hdvideoplayer.music.activities.MusicPlayerActivity;

public class MusicPlayerService extends Service {

    /**
     * This class only reads the list: onStartCommand does nothing while it is empty, and every
     * playback method indexes it by currentIndex.
     */
    public static ArrayList<Song> playlist = new ArrayList<>();
    /**
     * Index into playlist. It becomes -1 when onStartCommand gets a path that matches no song;
     * playNextSong then steps from -1 to 0, because -1 passes the ">= -1" test.
     */
    public static int currentIndex;
    /**
     * Starts true and is set true again whenever AudioFocusListener pauses on a focus loss; on a
     * focus gain that listener restores full volume only while this is true.
     */
    public static boolean resumeOnFocusGain = true;
    /**
     * Created in onCreate and nulled in onDestroy; AudioFocusListener and ProgressTask check for
     * null before touching it.
     */
    public static AudioPlayer mediaPlayerHolder;
    public NotificationManager notificationManager;
    public NotificationChannel notificationChannel;
    public Notification notification;
    /**
     * Registered only in showNotification, so none of these actions arrive until a song has been
     * shown; its filter lists exactly the six action strings handled below.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "seek to seerBar":

                    int seekPos;
                    try {
                        // The position is read from the extra keyed by the action string itself,
                        // so senders put the millisecond position as a String under "seek to
                        // seerBar". A missing or non-numeric extra makes parseInt throw
                        // NumberFormatException, and the seek is skipped.
                        seekPos = Integer.parseInt(intent.getStringExtra(intent.getAction()));
                    } catch (NumberFormatException ex) {
                        break;
                    }
                    // Same monitor as togglePlayPause and ProgressTask.readDuration, so a seek
                    // never runs inside one of their player calls.
                    synchronized (mediaPlayerHolder.context) {
                        MediaPlayer player = mediaPlayerHolder.mediaPlayer;
                        if (player != null) {
                            player.seekTo(seekPos);
                        }
                    }
                    break;
                case "action click notification":
                    AppUtils.isAdShown = true;
                    Context appContext = MusicPlayerService.this.getApplicationContext();

                    Intent playerIntent;
                    // Above API 30 the platform restricts CLOSE_SYSTEM_DIALOGS, so only older
                    // versions broadcast it to collapse the notification shade before the player
                    // screen opens.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        playerIntent = new Intent(appContext, MusicPlayerActivity.class);


                    } else {
                        appContext.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                        playerIntent = new Intent(appContext, MusicPlayerActivity.class);
                    }
                    // NEW_TASK is required because the activity is started from a service context;
                    // CLEAR_TOP brings back an existing player screen in that task and clears
                    // activities above it.
                    playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MusicPlayerService.this.startActivity(playerIntent);

                    break;

                case "action previous":

                    playPreviousSong();
                    break;
                // Everything here runs inside an outer try, so an exception in any step silently
                // ends the rest of this case.
                case "action close":
                    try {
                        AppUtils.isAdEnabled = false;

                        // With restartPending set, the next onStartCommand without a command key
                        // reloads and plays the current song instead of just refreshing state.
                        PlaybackHelper.restartPending = true;

                        try {
                            if (mediaPlayerHolder != null) {
                                mediaPlayerHolder.release();
                                progressTask.cancel(true);
                                progressTask = null;

                                EventBus.getDefault().post(new StringPair("close notification", ""));
                                bigNotificationViews.setImageViewResource(R.id.bn_play, R.drawable.play_noti);
                                smallNotificationViews.setImageViewResource(R.id.sn_play, R.drawable.play_noti);

                            }
                        } catch (Exception ex) {
                            ex.toString();
                        }

                        // As above, the platform restricts CLOSE_SYSTEM_DIALOGS above API 30, where
                        // sending it throws.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                        }

                        // stopSelf leads the system to call onDestroy, which repeats the
                        // notification cleanup and unregisterReceiver inside its own try; the
                        // repeated unregister throws and is swallowed there.
                        stopForeground(true);
                        stopSelf();
                        notificationManager.cancel(77);
                        // The channel is deleted only after stopForeground, since deleting the
                        // channel of a notification a foreground service still uses throws
                        // SecurityException.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.deleteNotificationChannel(notification.getChannelId());
                        }
                        notificationManager.cancelAll();
                        unregisterReceiver(actionReceiver);

                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    break;
                case "action play":

                    togglePlayPause();
                    break;
                case "action next":

                    playNextSong();
                    break;

            }

        }
    };
    public ProgressTask progressTask;
    public IntentFilter intentFilter;
    public RemoteViews smallNotificationViews;
    public RemoteViews bigNotificationViews;
    public MediaSessionCompat mediaSession;
    /**
     * Receives the transport controls and media buttons that the session routes here once
     * setupMediaSession sets its flags. onCommand, onPlayFromMediaId and onSeekTo only delegate to
     * the default implementation.
     */
    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onCommand(String command, Bundle args, ResultReceiver cb) {
            super.onCommand(command, args, cb);
        }

        @Override
        public void onPause() {
            super.onPause();
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            togglePlayPause();
            // stopForeground(false) keeps the notification on screen but drops foreground status,
            // so the system may stop the paused service.
            stopForeground(false);
        }

        @Override
        public void onPlay() {
            super.onPlay();
            AudioManager audioManager = (AudioManager)
                    getSystemService(AUDIO_SERVICE);
            // Focus is requested with the shared focusListener, and nothing happens unless it is
            // granted. If the player is paused, togglePlayPause then runs setupMediaSession, which
            // releases this session, abandons focus and builds a new session with a new
            // AudioFocusListener.
            int result = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            boolean granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (granted) {
                mediaSession.setActive(true);
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                togglePlayPause();
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            // The session is marked active and playing before the next song is loaded;
            // playNextSong then loads, plays and re-posts the notification.
            mediaSession.setActive(true);
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            playNextSong();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            mediaSession.setActive(true);
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            playPreviousSong();
        }
    };
    public AudioFocusListener focusListener;

    @Override
    public final void onCreate() {
        super.onCreate();
        setupMediaSession();
        // Replaces any holder left in the static field by an earlier instance of the service.
        mediaPlayerHolder = new AudioPlayer(getApplicationContext());
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);
    }

    /**
     * On later calls the old session is released and focus abandoned for the previous listener
     * before a new session and listener are built. It then requests focus again and ignores the
     * result.
     */
    public final void setupMediaSession() {
        if (mediaSession != null) {

            mediaSession.release();

            AudioManager audioManager = (AudioManager)
                    getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(focusListener);
        }
        // Passed, together with MediaKeyReceiver as the component, as the session's media button
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 157,
                new Intent("action click notification"),
                PendingIntent.FLAG_IMMUTABLE);

        mediaSession = new MediaSessionCompat(this, "MyMusicService",
                new ComponentName(getPackageName(),
                        MediaKeyReceiver.class.getName()),pendingIntent);

        // These flags let media buttons and transport controls reach sessionCallback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(sessionCallback);
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build());

        if (mediaSession.getController().getPlaybackState().getState() ==
                PlaybackStateCompat.STATE_PLAYING) {
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    .build());
        } else {
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PLAYING,
                            0, 1f)
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    .build());
        }

        // A new listener on each call; the old one was abandoned above whenever a session already
        // existed.
        focusListener = new AudioFocusListener();
        AudioManager audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public final void onDestroy() {
        // Cancelling makes doInBackground's loop end; the field is not cleared, but it goes away
        // with this instance.
        if (progressTask != null) {
            progressTask.cancel(true);
        }
        // As in onTaskRemoved. Left in place, the session would still take media buttons and call
        // togglePlayPause on the player nulled below, and this focus listener would pause the next
        // service's song when that one takes the focus.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        mediaSession.release();
        try {
            if (mediaPlayerHolder != null) {
                mediaPlayerHolder.release();

                mediaPlayerHolder = null;
                bigNotificationViews.setImageViewResource(R.id.bn_play, R.drawable.play_noti);
                smallNotificationViews.setImageViewResource(R.id.sn_play, R.drawable.play_noti);

            }
            notificationManager.cancel(77);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel(notification.getChannelId());
            }
            notificationManager.cancelAll();
            unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Cleared on every teardown path: the close action, onDestroy and onTaskRemoved.
        AppUtils.isAdEnabled = false;

        super.onDestroy();
    }

    /**
     * Called when the app's task is removed from recents. It releases the player, focus, session
     * and progress task here; stopSelf then leads to onDestroy, which repeats the release steps.
     */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        mediaPlayerHolder.release();
        AudioManager audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);

        audioManager.abandonAudioFocus(focusListener);
        mediaSession.release();

        EventBus.getDefault().unregister(this);
        if (progressTask != null) {
            progressTask.cancel(true);
            progressTask = null;
        }
        AppUtils.isAdEnabled = false;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Returning false means onRebind is never called; the service stops itself once a bound client
     * leaves.
     */
    @Override
    public final boolean onUnbind(Intent intent) {
        stopSelf();
        stopForeground(true);
        return false;
    }

    /**
     * Null means clients can start this service but get no interface when binding.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This expects the song path in "position song" and the command in "action next". The path is
     * matched case-insensitively and the first match wins. An unmatched path sets currentIndex to
     * -1 and returns without playing; an intent without a path, such as a forwarded media button,
     * keeps the current song. START_NOT_STICKY means the system never restarts the service
     * on its own.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null || playlist.isEmpty()) {
            return START_NOT_STICKY;
        }

        boolean found = false;

        String songPath = intent.getStringExtra("position song");
        String keyName = intent.getStringExtra("action next");


        for (int i = 0; i < playlist.size(); i++) {
            if (songPath != null && songPath.equalsIgnoreCase(playlist.get(i).path)) {
                currentIndex = i;
                found = true;
                break;
            }
        }
        if (!found && songPath != null) {
            currentIndex = -1;

        }
        // This also catches an intent without a path when an earlier start set -1, so for example
        // a forwarded media button then does nothing until a matching path arrives.
        if (currentIndex < 0) {
            return Service.START_NOT_STICKY;
        }
        // If the playlist shrank below currentIndex, nothing is played and the method only
        // returns.
        if (currentIndex < playlist.size()) {
            Song item = playlist.get(currentIndex);


            // "next", "previous" and "listclick" each clear restartPending. With no key, playback
            // restarts only when restartPending is set, as after the close action; otherwise only
            // the progress task, events and metadata below are refreshed.
            if ("next".equals(keyName)) {
                PlaybackHelper.restartPending = false;
                playNextSong();
            } else if ("previous".equals(keyName)) {
                PlaybackHelper.restartPending = false;
                playPreviousSong();
            } else if ("listclick".equals(keyName)) {
                PlaybackHelper.restartPending = false;
                mediaPlayerHolder.load(item);
                mediaPlayerHolder.play();
                showNotification(getApplicationContext(), item);
            } else if (PlaybackHelper.restartPending) {

                try {
                    mediaPlayerHolder.load(item);
                    mediaPlayerHolder.play();
                    PlaybackHelper.restartPending = false;
                    showNotification(getApplicationContext(), item);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
            // At most one polling task per instance; the close action nulls the field, so a later
            // start makes a new one.
            if (progressTask == null) {

                progressTask = new ProgressTask();
                progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }


            try {

                // Subscribers get a "start service" pair and then the current Song object, in that
                // order.
                EventBus.getDefault().post(new StringPair("start service", ""));
                Song song = playlist.get(currentIndex);
                EventBus.getDefault().post(song);


                // Runs on every start, even when nothing was reloaded, so the session always
                // describes the song at currentIndex.
                updateMetadata(song);

                // forward hardware media button presses to the session
                if (mediaSession != null &&
                        Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) &&
                        intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                    // The session's default media button handling turns this event into
                    // sessionCallback calls such as onPlay, onPause or onSkipToNext.
                    KeyEvent ke = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    mediaSession.getController().dispatchMediaButtonEvent(ke);
                }


            } catch (Exception ex) {
                ex.getMessage();
            }

            return START_NOT_STICKY;

        }
        return START_NOT_STICKY;
    }

    /**
     * Called by ProgressTask near a track's end. When a "replay song" value is saved, or
     * isAdEnabled is false, the same index is loaded again, so the track restarts. Otherwise
     * playNextSong first advances and plays the next track, and the lines below load that track
     * again. The notification is not rebuilt here.
     */
    public final void playCurrentSong() {
        if (PlaybackHelper.getSaved(this, "replay song") == null && AppUtils.isAdEnabled) {
            playNextSong();
        }
        Song song = playlist.get(currentIndex);
        AllVideosActivity.latestMusicInfo = song;

        mediaPlayerHolder.load(song);
        mediaPlayerHolder.play();
        updateMetadata(song);
    }

    public final void playNextSong() {
        if (playlist.size() == 0) {
            return;
        }
        // Shuffle mode: the draw repeats until it differs from currentIndex, but with a single
        // song the loop stops at once, since nextInt(1) is 0 and the size test fails.
        if (PlaybackHelper.getSaved(this, "save random song") != null) {
            Random rand = new Random();
            int next;
            do {
                next = rand.nextInt(playlist.size());
            } while (next == currentIndex && playlist.size() > 1);
            currentIndex = next;
        } else {
            // Sequential order wraps at the end. For 5 songs: index 2 becomes 3, index 4 becomes
            // 0, and -1 becomes 0.
            if (currentIndex != playlist.size() - 1) {
                if (currentIndex >= -1) {
                    currentIndex = currentIndex + 1;
                } else {
                    currentIndex = 0;
                }
            } else {
                currentIndex = 0;
            }
        }
        // Covers an index past the end, for example 7 in a list of 5: it is incremented to 8 and
        // then reset to 0 here.
        if (currentIndex > playlist.size() - 1) {
            currentIndex = 0;
        }
        Song song = playlist.get(currentIndex);
        AllVideosActivity.latestMusicInfo = song;

        mediaPlayerHolder.load(song);
        mediaPlayerHolder.play();

        showNotification(getApplicationContext(), song);

        EventBus.getDefault().post(playlist.get(currentIndex));
    }

    public final void togglePlayPause() {

        AudioManager audioManager = (AudioManager)
                getSystemService(AUDIO_SERVICE);
        // Focus is requested on every toggle, pausing included, with no listener attached to this
        // request.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);


        // The pause branch pauses under the holder's context monitor, sets the play icons and
        // posts "pause song". The play branch rebuilds the session first, then sets the pause
        // icons and posts "play song". Both need the views created by showNotification.
        if (mediaPlayerHolder.isPlaying()) {
            synchronized (mediaPlayerHolder.context) {
                try {
                    MediaPlayer player = mediaPlayerHolder.mediaPlayer;
                    if (player != null) {
                        player.pause();
                    }

                } catch (Exception e) {
                    e.getMessage();

                }
            }
            bigNotificationViews.setImageViewResource(R.id.bn_play, R.drawable.play_noti);
            smallNotificationViews.setImageViewResource(R.id.sn_play, R.drawable.play_noti);
            EventBus.getDefault().post(new StringPair("pause song", ""));
        } else {
            setupMediaSession();
            bigNotificationViews.setImageViewResource(R.id.bn_play, R.drawable.pause_noti);
            smallNotificationViews.setImageViewResource(R.id.sn_play, R.drawable.pause_noti);
            mediaPlayerHolder.play();
            EventBus.getDefault().post(new StringPair("play song", ""));

        }
        // RemoteViews changed in place only show up once the notification is posted again, so the
        // current notification object is re-posted under its id 77 to refresh the play/pause icon.
        startForeground(77, notification);
    }

    public final void playPreviousSong() {
        if (playlist.size() == 0) {
            return;
        }
        // Going back from the first song wraps to the last. For 5 songs, 0 becomes 4 and 3 becomes
        // 2.
        if (currentIndex == 0) {
            currentIndex = playlist.size() - 1;
        } else {
            currentIndex = currentIndex - 1;
        }
        Song song = playlist.get(currentIndex);
        AllVideosActivity.latestMusicInfo = song;

        mediaPlayerHolder.load(song);
        mediaPlayerHolder.play();

        showNotification(getApplicationContext(), song);

        EventBus.getDefault().post(playlist.get(currentIndex));
        updateMetadata(song);
    }

    /**
     * Publishes title, artist, album and duration to the session, adding embedded album art when
     * the file has any.
     */
    public final void updateMetadata(Song song) {
        String mp3_path = song.path;
        byte[] rawArt;
        Context context = getApplicationContext();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        rawArt = null;

        // Any failure to open song.path as a Uri leaves rawArt null, and the metadata is then
        // published without art.
        try {
            mmr.setDataSource(context, Uri.parse(mp3_path));
            rawArt = mmr.getEmbeddedPicture();
        } catch (Exception ignored) {
        }
        BitmapFactory.Options options = new BitmapFactory.Options();


        if (rawArt != null) {
            BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options);
        }

        if (rawArt != null) {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, options))
                    .build());
        } else {
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration)
                    .build());
        }
        // Every metadata update also reactivates the session.
        mediaSession.setActive(true);
    }

    /**
     * PLAYING offers pause, while any other state offers play. Both offer play/pause, next and
     * previous, so controllers show the matching button.
     */
    public final void updatePlaybackState(int state) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        } else {
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        }

        // The position is reported as unknown and the speed as 0, so controllers do not
        // extrapolate a running position.
        stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f);

        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Rebuilds both RemoteViews from scratch on each call and stores them in the fields, so later
     * icon changes in togglePlayPause edit these instances. The play button starts as pause, since
     * a song has just been started.
     */
    public final void showNotification(Context context, Song song) {
        Bitmap art = null;
        byte[] rawArt = null;
        Context applicationContext = getApplicationContext();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(applicationContext, Uri.parse(song.path));
            rawArt = mmr.getEmbeddedPicture();
        } catch (Exception e) {
        }

        smallNotificationViews = new RemoteViews(getPackageName(), R.layout.small_notification);
        bigNotificationViews = new RemoteViews(getPackageName(), R.layout.big_notification);
        smallNotificationViews.setTextViewText(R.id.sn_name, song.title);
        smallNotificationViews.setTextViewText(R.id.sn_artist, song.artist);
        smallNotificationViews.setImageViewResource(R.id.sn_play, R.drawable.pause_noti);
        bigNotificationViews.setTextViewText(R.id.bn_name, song.title);
        bigNotificationViews.setTextViewText(R.id.bn_artist, song.artist);
        bigNotificationViews.setImageViewResource(R.id.bn_play, R.drawable.pause_noti);
        if (rawArt != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inPurgeable is ignored from API 21 on; the bitmap is decoded normally.
            o.inPurgeable = true;
            art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, o);
            bigNotificationViews.setImageViewBitmap(R.id.bn_avtar, art);
            smallNotificationViews.setImageViewBitmap(R.id.sn_avtar, art);
        } else {
            bigNotificationViews.setImageViewResource(R.id.bn_avtar, R.drawable.default_music);
            smallNotificationViews.setImageViewResource(R.id.sn_avtar, R.drawable.default_music);
        }

        // All five PendingIntents share request code 157. They stay distinct because their actions
        // differ. setPackage keeps the four broadcasts inside the app, where the non-exported
        // receiver can still get them. The content intent opens the player itself, because above
        // API 30 a receiver started from a notification may not start an activity.
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 157, new Intent("action next").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent previousIntent = PendingIntent.getBroadcast(context, 157, new Intent("action previous").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent playIntent = PendingIntent.getBroadcast(context, 157, new Intent("action play").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent closeIntent = PendingIntent.getBroadcast(context, 157, new Intent("action close").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 157, new Intent(context, MusicPlayerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE);

        bigNotificationViews.setOnClickPendingIntent(R.id.bn_next, nextIntent);

        bigNotificationViews.setOnClickPendingIntent(R.id.bn_play, playIntent);

        bigNotificationViews.setOnClickPendingIntent(R.id.bn_prev, previousIntent);

        bigNotificationViews.setOnClickPendingIntent(R.id.bn_close, closeIntent);

        bigNotificationViews.setOnClickPendingIntent(R.id.bn_llmain, contentIntent);

        //small
        smallNotificationViews.setOnClickPendingIntent(R.id.sn_next, nextIntent);
        smallNotificationViews.setOnClickPendingIntent(R.id.sn_play, playIntent);
        smallNotificationViews.setOnClickPendingIntent(R.id.sn_prev, previousIntent);
        smallNotificationViews.setOnClickPendingIntent(R.id.sn_close, closeIntent);

        smallNotificationViews.setOnClickPendingIntent(R.id.sn_llmain, contentIntent);

        intentFilter = new IntentFilter();
        intentFilter.addAction("action next");
        intentFilter.addAction("action previous");
        intentFilter.addAction("action play");
        intentFilter.addAction("action close");
        intentFilter.addAction("action click notification");
        intentFilter.addAction("seek to seerBar");
        // Unregistering first keeps repeated calls from registering twice. On the first call the
        // receiver is not registered, so the IllegalArgumentException is swallowed.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception exception) {
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions; the package-scoped
        // PendingIntents above still reach it.
        registerReceiver(actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id "77" matches the channel created below, which must exist by the time
            // the notification is posted.
            notification = new Notification.Builder(getApplicationContext(), "77").build();
        } else {
            notification = new Notification.Builder(getApplicationContext()).build();
        }
        notification.contentView = smallNotificationViews;
        notification.bigContentView = bigNotificationViews;
        // The ongoing flag keeps the notification from being swiped away while the service runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.default_music;
        notification.visibility = Notification.VISIBILITY_PUBLIC;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance posts without sound or heads-up; creating a channel that already
            // exists does not duplicate it.
            notificationChannel = new NotificationChannel("77", "MyMusicService", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(77, notification);
            startForeground(77, notification);
        } else {
            startForeground(77, notification);
        }
    }

    /**
     * Polls the player every 500 ms, publishes duration and position, and
     * moves on when the current track is about to end.
     */
    public final class ProgressTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on THREAD_POOL_EXECUTOR, so the loop does not hold up the serial AsyncTask
         * executor. It ends once the task is cancelled.
         */
        @Override
        public Void doInBackground(Void[] params) {
            while (!isCancelled()) {

                try {
                    // cancel(true) interrupts this sleep, the exception is caught, and the loop
                    // then sees isCancelled and ends. Progress published after cancelling is not
                    // delivered.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress();
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        @Override
        public final void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
            try {
                AudioPlayer holder = mediaPlayerHolder;
                if (holder != null) {
                    // Near-end check. For a 180000 ms track at position 179400, 180000 minus
                    // 179400 is 600, which is under 700, so playCurrentSong runs. A duration of 0
                    // from readDuration also passes this test.
                    if (readDuration(holder) - mediaPlayerHolder.getCurrentPosition() < 700) {
                        playCurrentSong();

                    }
                    mediaPlayerHolder.getCurrentPosition();
                    // Posted as decimal strings, duration first and position second, for example
                    // "180000" and "42000".
                    EventBus.getDefault().post(new StringPair(readDuration(mediaPlayerHolder) + "",
                            "" + mediaPlayerHolder.getCurrentPosition()));

                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        // duration of the loaded track, 0 when there is none or it cannot be read
        private int readDuration(AudioPlayer holder) {
            // Same monitor as the seek action and togglePlayPause, so the duration is not read
            // while they use the player.
            synchronized (holder.context) {
                try {
                    MediaPlayer player = holder.mediaPlayer;
                    if (player != null) {
                        return player.getDuration();
                    }
                } catch (Exception ignored) {
                }
                return 0;
            }
        }
    }
}
