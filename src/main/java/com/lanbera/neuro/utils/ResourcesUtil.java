package com.lanbera.neuro.utils;

import android.content.Context;

public class ResourcesUtil {

    /** The id of the string resource with this name, 0 when there is none. */
    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
