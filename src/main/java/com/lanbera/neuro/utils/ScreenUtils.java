/*
 * Both getters query the default display afresh on each call, so they follow rotation. A phone
 * reports its short side as the width in portrait and its long side in landscape.
 */
package com.lanbera.neuro.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/** The whole display's size in pixels, system bars included. */
public class ScreenUtils {

    public static int getRealScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    private static Point getRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
