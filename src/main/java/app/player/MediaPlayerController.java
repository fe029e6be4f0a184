/*
 * Keeps one shared MediaPlayer and reports each step of its life to registered listeners as a
 * numeric state code. open releases any earlier player, builds a new one on the given Uri and
 * prepares it asynchronously, and when preparation ends the prepared callback starts playback
 * through resume. pause, resume, seekTo and stop act on the current player, and the last reported
 * code, kept in state, decides which of these calls take effect. Each notification stores the code
 * before listeners run, so a listener that reads getState sees the code it was given.
 */
package app.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.nordavik.app.CameraApp;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.rx.IgnoreErrorConsumer;
import app.rx.RxSubscribeUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerController {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built
     * controller.
     */
    public static volatile MediaPlayerController instance;

    public interface StateListener {
        void onStateChanged(MediaPlayer mp, Uri src, int state);
    }

    private MediaPlayer player;
    private Uri uri;
    private int state = 0;
    /**
     * A seek asked for before playback started, in ms; -1 when none. resume() applies it.
     */
    private int pendingSeek = -1;
    private List<StateListener> listeners;

    private MediaPlayerController() {
    }

    private class PlayerCallbacks implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reported as completed, which resume accepts, so playback can start again from here.
            notifyListeners(mp, uri, 8);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            notifyListeners(mp, uri, 10);
            // Returning true marks the error handled, so the player does not also report
            // completion.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            notifyListeners(mp, uri, 4);
            // Preparation leaves state at 4, so resume starts playback at once and open plays
            // without any further call.
            resume();
        }
    }

    private PlayerCallbacks callbacks = new PlayerCallbacks();

    public static MediaPlayerController getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerController.class) {
                if (instance == null) {
                    instance = new MediaPlayerController();
                }
            }
        }
        return instance;
    }

    private void release() {
        if (player != null) {
            // A playing player is stopped and reported as 7 before the release notice, so
            // listeners see both steps.
            if (player.isPlaying()) {
                player.stop();
                notifyListeners(player, uri, 7);
            }
            MediaPlayer temp = player;
            // The field is cleared before the release notice, so a listener calling isPlaying or
            // resume then finds no player.
            this.player = null;
            notifyListeners(temp, uri, 9);
            // The native release runs through an Rx chain whose result is discarded and whose
            // errors are ignored.
            RxSubscribeUtil.subscribeWithErrorHandler(Observable.just(temp).map(new Function<MediaPlayer, Boolean>() {

                @Override
                public Boolean apply(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    return true;
                }
            }), new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {

                }
            }, new IgnoreErrorConsumer());

        }
        // The Uri is cleared even when there was no player.
        this.uri = null;
    }

    public void addListener(StateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public int getState() {
        return state;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public boolean open(Uri src, boolean loop) {
        release();
        pendingSeek = -1;
        try {
            // In a normal open, codes 1, 2 and 3 are reported here, then 4 and 5 from onPrepared;
            // true only means setup got this far, and later failures arrive as 10 through onError.
            MediaPlayer player = this.player = new MediaPlayer();
            this.uri = src;
            notifyListeners(player, src, 1);
            this.player.setDataSource(CameraApp.getInstance(), src);
            notifyListeners(this.player, this.uri, 2);
            this.player.setLooping(loop);
            this.player.setOnCompletionListener(callbacks);
            this.player.setOnErrorListener(callbacks);
            this.player.setOnBufferingUpdateListener(callbacks);
            this.player.setOnPreparedListener(callbacks);
            this.player.prepareAsync();
            notifyListeners(this.player, this.uri, 3);
        } catch (Exception ex) {
            // The field still holds the failed instance. It is reported, released, then cleared,
            // so open returns false.
            notifyListeners(player, this.uri, 10);
            if (player != null) player.release();
            this.player = null;
            this.uri = null;
            ex.printStackTrace();
        }
        return player != null;
    }


    public boolean pause() {
        if (isPlaying()) {
            player.pause();
            notifyListeners(player, uri, 6);
            return true;
        }
        return false;
    }

    public void removeListener(StateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            // An emptied list is dropped, and addListener creates a new one when needed.
            if (listeners.size() == 0) {
                listeners = null;
            }
        }
    }

    public void seekTo(int position) {
        // A seek on a paused or completed player is stored the same way and applied by the next
        // resume; with no player it is dropped.
        if (isPlaying()) player.seekTo(position);
        // Right after open the player is still preparing: the position waits for resume().
        else if (player != null) pendingSeek = position;
    }

    public boolean resume() {
        if (player != null) {
            // Only prepared, paused or completed players start; for example, state 5 or 10 returns
            // false without touching the player.
            switch (state) {
                case 4:
                case 6:
                case 8: {
                    if (pendingSeek >= 0) {
                        player.seekTo(pendingSeek);
                        pendingSeek = -1;
                    }
                    player.start();
                    notifyListeners(player, uri, 5);
                    return true;
                }
            }
        }
        return false;
    }

    public void stop() {
        // After stop there is no player, so resume returns false until open is called again.
        release();
    }


    // state codes: 1 created, 2 data source set, 3 preparing, 4 prepared, 5 started,
    // 6 paused, 7 stopped, 8 completed, 9 released, 10 error
    private void notifyListeners(MediaPlayer player, Uri src, int state) {
        // The code is stored even when no listeners are registered.
        this.state = state;
        if (listeners != null) {
            for (StateListener listener : listeners) {
                listener.onStateChanged(player, src, state);
            }
        }
    }
}
