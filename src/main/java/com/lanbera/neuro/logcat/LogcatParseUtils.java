package com.lanbera.neuro.logcat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a logcat "threadtime" line into its level and text. */
public class LogcatParseUtils {

    /** "MM-DD hh:mm:ss.mmm  PID  TID L TAG: message" */
    private static final Pattern THREADTIME = Pattern.compile(
            "^\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+\\s+\\d+\\s+\\d+\\s+([VDIWEF])\\s.*");

    /** One line of the log. level is the line's letter, or ' ' for other lines (banners, errors). */
    public static class LogcatItem {
        public final char level;
        public final String text;

        public LogcatItem(char level, String text) {
            this.level = level;
            this.text = text;
        }
    }

    public static LogcatItem parseLine(String line) {
        Matcher matcher = THREADTIME.matcher(line);
        return new LogcatItem(matcher.matches() ? matcher.group(1).charAt(0) : ' ', line);
    }
}
