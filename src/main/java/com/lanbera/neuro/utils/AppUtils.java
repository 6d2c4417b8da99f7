/*
 * Wraps PackageManager and Intent calls. It reads the app's version code, version name and a
 * manifest channel value, compares dotted three-part version strings, opens a store page or a
 * browser, and checks whether a package is installed. Each method stands alone and shares no
 * state. Lookup failures are logged and turned into default results such as 0, an empty string or
 * false instead of being thrown.
 */
package com.lanbera.neuro.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class AppUtils {
    public static long getAppVersionCode(Context context) {
        // 获取packagemanager的实例
        long versionCode = 0;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // API 28 and above give the long version code, which also carries the major part;
            // older releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packInfo.getLongVersionCode();
            } else {
                versionCode = packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves versionCode at 0, and that 0 is returned.
            Log.e("", e.getMessage());
        }

        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        // 获取packagemanager的实例
        String functionName = "";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            functionName = packInfo.versionName;  //版本名
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }

        return functionName;
    }

    public static String getAppFlavorName(Context mContext) {
        String channelValue = "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try {
            packageManager = mContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the value stored under this meta-data key in the application's manifest entry;
            // a failed package lookup leaves the empty-string default.
            channelValue = applicationInfo.metaData.getString("APPFLAVORS_CHANNEL");
            Log.e("getAppFlavorName== : %s", channelValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("getAppFlavorName : %s", e.getMessage());
        }
        return channelValue;
    }

    public static boolean toMarket(Context context, String appPkg) {
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.xiaomi.market");//应用市场包名 com.xiaomi.market
        // resolveActivity returns null when that one store package cannot handle the link. In that
        // case nothing is started and false lets the caller try another route. NEW_TASK above
        // allows the start from a non-Activity context.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        Log.e("componentName==", "componentName==" + componentName);
        if (componentName != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Reports whether newVersion is strictly above oldVersion, comparing major, minor and patch as
     * integers. Old 1.9.9 with new 1.10.0 gives true, and new 1.2.3 against the same old version
     * gives false. An empty or non-three-part oldVersion counts as newer (true). An empty or
     * malformed newVersion, or any non-numeric part, gives false.
     */
    public static boolean isHaveNewAppVision(String oldVersion, String newVersion) {
        boolean isNewVersion = true;
        Timber.d("oldVersion = %s  newVersion = %s", oldVersion, newVersion);
        if(TextUtils.isEmpty(oldVersion)) return true;
        if(TextUtils.isEmpty(newVersion)) return false;

        String[] oldSplit = oldVersion.split("\\.");
        String[] newSplit = newVersion.split("\\.");
        Timber.d("oldSplit = %s newSplit = %s", Arrays.toString(oldSplit), Arrays.toString(newSplit));
        if(oldSplit == null || oldSplit.length != 3) return true;
        if(newSplit == null || newSplit.length != 3) return false;
        try {
            if(Integer.parseInt(newSplit[0]) < Integer.parseInt(oldSplit[0])) {
                return false;
            }
            if(Integer.parseInt(newSplit[0]) == Integer.parseInt(oldSplit[0]) &&
                    Integer.parseInt(newSplit[1]) < Integer.parseInt(oldSplit[1])) {
                return false;
            }
            // Equal majors and minors with an equal patch land here, so the same version is not
            // treated as newer.
            if(Integer.parseInt(newSplit[0]) == Integer.parseInt(oldSplit[0]) &&
                    Integer.parseInt(newSplit[1]) == Integer.parseInt(oldSplit[1]) &&
                    Integer.parseInt(newSplit[2]) <= Integer.parseInt(oldSplit[2])) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isNewVersion;
    }

    /**
     * Runs the same checks as isHaveNewAppVision, except the last step uses <. So newVersion
     * passes when it equals or exceeds oldVersion: new 1.2.3 against old 1.2.3 gives true, and new
     * 1.2.2 gives false.
     */
    public static boolean checkBrainIsSupportVersion(String oldVersion, String newVersion) {
        boolean isNewVersion = true;
        Timber.d("oldVersion = %s  newVersion = %s", oldVersion, newVersion);
        if(TextUtils.isEmpty(oldVersion)) return true;
        if(TextUtils.isEmpty(newVersion)) return false;

        String[] oldSplit = oldVersion.split("\\.");
        String[] newSplit = newVersion.split("\\.");
        Timber.d("oldSplit = %s newSplit = %s", Arrays.toString(oldSplit), Arrays.toString(newSplit));
        if(oldSplit == null || oldSplit.length != 3) return true;
        if(newSplit == null || newSplit.length != 3) return false;
        try {
            if(Integer.parseInt(newSplit[0]) < Integer.parseInt(oldSplit[0])) {
                return false;
            }
            if(Integer.parseInt(newSplit[0]) == Integer.parseInt(oldSplit[0]) &&
                    Integer.parseInt(newSplit[1]) < Integer.parseInt(oldSplit[1])) {
                return false;
            }
            if(Integer.parseInt(newSplit[0]) == Integer.parseInt(oldSplit[0]) &&
                    Integer.parseInt(newSplit[1]) == Integer.parseInt(oldSplit[1]) &&
                    Integer.parseInt(newSplit[2]) < Integer.parseInt(oldSplit[2])) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isNewVersion;
    }

    /**
     * Scans every installed package for an exact name match; TextUtils.equals means a null pkgName
     * does not throw.
     */
    public static boolean isInstallApp(Context context, String pkgName){
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if(packageInfos == null) return false;
        for(int i = 0; i < packageInfos.size(); i++){
            if(TextUtils.equals(pkgName,packageInfos.get(i).packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from parsing the URL or starting the view activity, for example when no app
     * handles it, is printed and swallowed, so callers get no failure signal.
     */
    public static void startSystemBrowser(Context context,String url) {
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
