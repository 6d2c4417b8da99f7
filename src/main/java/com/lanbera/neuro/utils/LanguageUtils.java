/*
 * Pins the app's language to simplified Chinese: getLanguageLocale always returns Common.CNLOCALE
 * and getLanguage always returns "zh". applyLanguage pushes that locale into a context's resources
 * and stores it in User_SP. getLanguageString reads strings from a separate resources object built
 * for that locale, leaving the global configuration alone. castLanguage picks a "zh"-suffixed key
 * out of a JSON string.
 */
package com.lanbera.neuro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanbera.neuro.data.sp.User_SP;

import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * detail: 多语言工具类
 */
public class LanguageUtils {

    public static final String KEY_LOCALE = "KEY_LOCALE";

    /**
     * Throwing here also stops instantiation through reflection, so the class is reachable only
     * through its static methods.
     */
    private LanguageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 绑定语言
     *
     * @param activity activity
     */
    public static void applyLanguage(final Activity activity) {
        applyLanguage(activity.getBaseContext());
    }

    /**
     * 绑定语言
     *
     * @param context context
     */
    public static void applyLanguage(final Context context) {
        updateLanguage(context, getLanguageLocale());
    }

    /**
     * 更新app语言
     *
     * @param context   context
     * @param languages languages
     */
    public static boolean updateLanguage(final Context context, final Locale languages) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        //本地语言设置
        String language = languages.getLanguage();
        String country = languages.getCountry();
        // The locale is saved as language$country before it is applied, e.g. zh$CN for simplified
        // Chinese.
        User_SP.SP_USER_INFO.edit().putString(KEY_LOCALE, language + "$" + country).apply();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // On Android N and above this also sets the process-wide default locale list, not just
        // this configuration. updateConfiguration below then applies the change in place to these
        // resources. The method always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(languages);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(languages);
        } else {
            config.locale = languages;
        }
        Timber.d(" language : %s   country : %s",languages.getLanguage(),languages.getCountry());
        resources.updateConfiguration(config, dm);
        return true;
    }

    /**
     * @return 返回多国语言代码用于接口范围
     */
    public static String getLanguage() {
        return "zh";
    }

    public static Locale getLanguageLocale() {
        return Common.CNLOCALE;
    }

    /**
     * Looks up jsonkey plus the language code, so jsonkey "title_" reads "title_zh". Empty input,
     * a missing key or invalid JSON all give an empty string.
     */
    public static String castLanguage(String cr_contant,String jsonkey){
        if(TextUtils.isEmpty(cr_contant))return "";
        String language= getLanguage();
        try {
            JSONObject object=new JSONObject(cr_contant);
            return object.has(jsonkey+language)?object.getString(jsonkey+language):"";
        }catch (Exception e){
            Timber.d(e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    public static String getLanguageString(int resId) {
        return getLanguageResources(Utils.getApp(), getLanguageLocale()).getString(resId);
    }

    /**
     * Levels 17 and 24 are Jelly Bean MR1 and N. Unlike updateLanguage, this only touches the
     * given configuration and sets no default.
     */
    static void setLocale(Configuration config, Locale target) {
        if (Build.VERSION.SDK_INT >= 17) {
            if (Build.VERSION.SDK_INT >= 24) {
                config.setLocales(new LocaleList(target));
            } else {
                config.setLocale(target);
            }
        } else {
            config.locale = target;
        }
    }

    /**
     * Builds new Resources for the locale on every call, overriding only the locale through
     * createConfigurationContext, so the app's current configuration stays unchanged.
     */
    static Resources getLanguageResources(Context context, Locale locale) {
        Configuration config = new Configuration();
        setLocale(config, locale);
        if (Build.VERSION.SDK_INT >= 17) {
            return context.createConfigurationContext(config).getResources();
        } else {
            return new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), config);
        }
    }
}
