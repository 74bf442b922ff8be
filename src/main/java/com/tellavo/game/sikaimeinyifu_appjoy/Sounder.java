/*
 * Plays one short effect through a SoundPool and loops the same raw resource as background audio
 * through a MediaPlayer. The constructor loads the effect under ONTOUCH and reads the music-stream
 * volume once. cleanup releases both players and nulls the pool, so the instance is not meant for
 * use afterwards. The play and stop methods catch any exception and print it rather than throw it.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounder {
    private AudioManager audioManager;
    private Context context;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    /**
     * Read only in the constructor, so later system volume changes do not reach play.
     */
    private int streamVolume;
    public static final int ONTOUCH = 1;

    public Sounder(Context theContext) {
        this.context = theContext;
        // At most one stream plays at a time, on the music stream whose volume is read below.
        this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        this.soundPoolMap = new HashMap<>();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        loadSounds();
    }

    public void cleanup() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        this.soundPool.release();
        this.soundPool = null;
        this.soundPoolMap.clear();
        this.audioManager.unloadSoundEffects();
    }

    public void loadSounds() {
        // Any id other than ONTOUCH passed to play or stopSound has no entry, so unboxing throws
        // and the catch only logs it.
        this.soundPoolMap.put(ONTOUCH, this.soundPool.load(this.context, R.raw.sound, 1));
    }

    public void play(int id) {
        try {
            // Priority 1, loop count 0 for a single playback, rate 1.0 for normal speed.
            this.soundPool.play(this.soundPoolMap.get(id), this.streamVolume, this.streamVolume, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBgSound() {
        try {
            // A new player is built only when none exists or the last one has stopped, so repeated
            // calls never stack loops.
            if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
                // Frees the stopped player before its reference is replaced.
                if (this.mediaPlayer != null)
                    this.mediaPlayer.release();
                this.mediaPlayer = MediaPlayer.create(this.context, R.raw.sound);
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBgSound() {
        try {
            // Throws and is caught if playBgSound never ran, since mediaPlayer is then null.
            this.mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSound(int id) {
        try {
            this.soundPool.stop(this.soundPoolMap.get(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
