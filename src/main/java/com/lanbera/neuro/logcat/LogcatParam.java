package com.lanbera.neuro.logcat;

import android.content.Context;
import android.os.Process;

import java.util.Locale;

/**
 * What the log viewer asks logcat for: this app's own process, from the chosen level up, and only
 * lines written after the last clear.
 */
public class LogcatParam {

    /** Lowest level shown: V, D, I, W or E. */
    public String logLevel = "V";

    private final int pid;
    /** Epoch time of the last clear in logcat's "seconds.millis" form, or null for the whole buffer. */
    private String since;

    public LogcatParam(Context context) {
        pid = Process.myPid();
    }

    /** Lines logged before now are no longer shown. */
    public void clear() {
        long now = System.currentTimeMillis();
        since = String.format(Locale.US, "%d.%03d", now / 1000, now % 1000);
    }

    public String createCommand() {
        String command = "logcat -v threadtime --pid=" + pid;
        if (since != null) {
            command += " -T " + since;
        }
        return command + " *:" + logLevel;
    }
}
