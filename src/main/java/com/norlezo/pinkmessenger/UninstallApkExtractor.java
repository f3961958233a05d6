/*
 * Wraps the package manager to list installed apps and describe them for the grid.
 * GetAllInstalledApkInfo queries launcher activities and keeps the package names of non-system
 * apps. The icon and label lookups turn a package name into what each card shows. When a package
 * is not found, they fall back to this app's launcher icon or an empty label.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class UninstallApkExtractor {

    private Context context;

    public UninstallApkExtractor(Context context) {

        this.context = context;
    }

    /**
     * Returns one entry per app, even for an app with two launcher icons.
     */
    public List<String> GetAllInstalledApkInfo() {

        // Order follows the query result; contains() makes the duplicate check linear in the list
        // size for each entry.
        List<String> packageNames = new ArrayList<>();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PackageManager pManager = context.getPackageManager();
        // Only activities that answer MAIN with LAUNCHER come back, so apps without a launcher
        // entry are never listed.
        List<ResolveInfo> allAppsList = pManager.queryIntentActivities(intent, 0);

        for (ResolveInfo ri : allAppsList) {

            final ActivityInfo activityInfo = ri.activityInfo;
            Boolean systemPackage = isSystemPackage(ri);

            // System apps are skipped, including preinstalled ones that were updated, since those
            // keep FLAG_SYSTEM.
            if(!systemPackage && !packageNames.contains(activityInfo.applicationInfo.packageName)) {
                String apkPackageName = activityInfo.applicationInfo.packageName;
                packageNames.add(apkPackageName);
            }
        }
        return packageNames;
    }

    /**
     * True when the app's flags include FLAG_SYSTEM.
     */
    private boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags &
                ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Falls back to this app's launcher icon when the package is missing, e.g. uninstalled after
     * the list was built.
     */
    public Drawable getAppIconByPackageName(String packageName){
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
            e.printStackTrace();
        }
        return  icon ;
    }

    /**
     * Returns the label shown to users, or an empty string when the package cannot be found.
     */
    public String GetAppName(String packageName) {

        String appName = "";
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                appName =  pm.getApplicationLabel(ai).toString();
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  appName;
    }
}
