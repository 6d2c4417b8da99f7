/*
 * Holds shared Locale constants; only Russian is built from a bare language code, while the rest
 * reuse the JDK's predefined locales.
 */
package com.lanbera.neuro.utils;

import java.util.Locale;

public class Common {
    public static final Locale RULOCALE = new Locale("ru");
    public static final Locale TWLOCALE = Locale.TRADITIONAL_CHINESE;
    public static final Locale CNLOCALE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale ENGLISHLOCALE = Locale.ENGLISH;
    public static final Locale JAPANLOCALE = Locale.JAPAN;
    public static final Locale GERMANYLOCALE = Locale.GERMANY;
}
