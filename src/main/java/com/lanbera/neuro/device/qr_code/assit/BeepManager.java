/*
 * updatePrefs prepares or releases a ToneGenerator to match needBeep and the current ringer mode,
 * and playBeepSoundAndVibrate uses whatever generator is present, so updatePrefs must run before a
 * beep can sound. close releases the generator; the synchronized methods share it.
 */
package com.lanbera.neuro.device.qr_code.assit;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import timber.log.Timber;

/**
 * Beeps and/or vibrates when a code has been scanned. No beep while the phone is set to silent or
 * vibrate.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private final boolean needBeep;
    private final boolean needVibration;
    /**
     * Null while beeping is off or the generator could not be made.
     */
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity, boolean needBeep, boolean needVibration) {
        this.activity = activity;
        this.needBeep = needBeep;
        this.needVibration = needVibration;
    }

    /**
     * Gets the beep ready, as the ringer mode allows now.
     */
    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean playBeep = needBeep && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && toneGenerator == null) {
            // Volume keys then adjust the music stream, the stream the tone plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                // The constructor can throw RuntimeException when no audio resource is free; then
                // only vibration remains.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                Timber.w(e, "no beep");
            }
        } else if (!playBeep) {
            close();
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            // A 150 ms beep; startTone returns without waiting for it to end.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (needVibration) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
