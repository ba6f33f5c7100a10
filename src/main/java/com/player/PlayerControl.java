package com.player;

import android.media.MediaPlayer;

/**
 * One MediaPlayer shared by the whole app.
 */
public final class PlayerControl {

    static MediaPlayer mediaPlayer;

    /**
     * Stops whatever plays and starts the file at path. A failure is printed.
     */
    public static void play(String path) {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe when nothing was ever played.
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public static void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
