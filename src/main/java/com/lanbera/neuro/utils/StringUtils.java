package com.lanbera.neuro.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    /** The text to show: "" for null, else the text itself. */
    public static String isEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The text with the characters start..end-1 in the given colour. */
    public static SpannableString setSpanColor(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
