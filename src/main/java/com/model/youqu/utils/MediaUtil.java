/*
 * Plays local audio files through one MediaPlayer held by an eagerly created singleton. play stops
 * any current track, resets the player, loads the file through its descriptor and starts playback
 * once asynchronous preparation finishes. The registered listener's onStop fires both when stop
 * interrupts audio that is playing and when a track completes on its own.
 */
package com.model.youqu.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaUtil {
    private static final String TAG = "MediaUtil";
    private MediaPlayer player;
    private EventListener eventListener;

    private static MediaUtil instance = new MediaUtil();

    private MediaUtil(){
        this.player = new MediaPlayer();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setEventListener(final EventListener eventListener) {
        if (player != null) {
            // The completion callback uses the parameter captured here, not the field, so a later
            // call replaces it with a new callback.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (eventListener != null)
                        eventListener.onStop();
                }
            });
        }
        this.eventListener = eventListener;
    }

    public boolean play(String filepath) {
        try{
            stop();
            // reset returns the player to its idle state, so setDataSource is accepted even after
            // an earlier track.
            player.reset();
            File file = new File(filepath);
            FileInputStream fis = new FileInputStream(file);
            // MediaPlayer takes what it needs from the descriptor during this call, so the stream
            // is closed straight after it.
            player.setDataSource(fis.getFD());
            fis.close();
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener () {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            // true only means preparation has begun. A failure during asynchronous preparation is
            // not reported here.
            return true;
        }catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "play error:"+e);
            return false;
        }
    }

    public void stop() {
        // onStop fires only if something was actually playing, so stopping an idle player notifies
        // nobody.
        if (player != null && player.isPlaying()) {
            player.stop();
            if (eventListener != null)
                eventListener.onStop();
        }
    }

    public interface EventListener {
        public void onStop();
    }
}
