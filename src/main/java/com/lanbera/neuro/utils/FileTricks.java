package com.lanbera.neuro.utils;

import android.content.Context;

import com.lanbera.neuro.data.FileManager;

import java.io.File;

public class FileTricks {

    /** Copies the asset to filePath unless that file is already there. */
    public static void cpAssertToLocalPath(Context context, String filePath, String assetName) {
        if (!new File(filePath).exists()) {
            FileManager.copyAssetsFiles2SD(context, assetName, filePath);
        }
    }
}
