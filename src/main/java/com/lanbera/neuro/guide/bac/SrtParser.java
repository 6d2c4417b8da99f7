package com.lanbera.neuro.guide.bac;

import android.content.Context;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Subtitles of the guide videos: parseSrt reads a raw .srt file (numbered cues, each
 * "hh:mm:ss,mmm --> hh:mm:ss,mmm" and its text lines) and showSRT puts the cue of a playback
 * position into a TextView. One subtitle file is loaded at a time.
 */
public class SrtParser {

    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private static final List<Cue> sCues = new ArrayList<>();

    private static class Cue {
        long startMs;
        long endMs;
        String text;
    }

    /**
     * Loads the subtitles of the raw resource rawId, replacing those loaded before. A missing
     * resource leaves no subtitles.
     */
    public static void parseSrt(Context context, int rawId) {
        sCues.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawId), StandardCharsets.UTF_8))) {
            Cue cue = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME_LINE.matcher(line);
                if (matcher.find()) {
                    addCue(cue, text);
                    cue = new Cue();
                    cue.startMs = toMs(matcher, 1);
                    cue.endMs = toMs(matcher, 5);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    addCue(cue, text);
                    cue = null;
                    text.setLength(0);
                } else if (cue != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line.trim());
                }
            }
            addCue(cue, text);
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "no subtitles in raw resource %d", rawId);
        }
    }

    private static void addCue(Cue cue, StringBuilder text) {
        if (cue != null) {
            cue.text = text.toString();
            sCues.add(cue);
        }
    }

    private static long toMs(Matcher matcher, int group) {
        return Long.parseLong(matcher.group(group)) * 3600000L
                + Long.parseLong(matcher.group(group + 1)) * 60000L
                + Long.parseLong(matcher.group(group + 2)) * 1000L
                + Long.parseLong(matcher.group(group + 3));
    }

    /**
     * Shows the subtitle at positionMs, or clears the view when none is due.
     */
    public static void showSRT(int positionMs, TextView textView) {
        for (Cue cue : sCues) {
            if (positionMs >= cue.startMs && positionMs < cue.endMs) {
                textView.setText(cue.text);
                return;
            }
        }
        textView.setText("");
    }
}
