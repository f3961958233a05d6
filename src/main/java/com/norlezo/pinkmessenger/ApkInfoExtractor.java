/*
 * Builds the list of social apps, plus fixed entries, and looks up their icons and labels.
 * Installed launchable packages are kept when they appear in the built-in socialMedList or in the
 * addApkSocialList preference, system apps included. This complements what AddApkExtractor offers,
 * so an app added there moves into this list. The result always begins with facebookad and
 * whatsapp and ends with freeapps.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ApkInfoExtractor
{
    private Context context;
    /**
     * These are the same built-in names as in AddApkExtractor; keeping the two arrays equal keeps
     * the two lists complementary.
     */
    private String[] socialMedList = {"com.facebook.orca",
                                    "com.facebook.mlite",
                                    "com.whatsapp.w4b",
                                    "com.viber.voip",
                                    "org.telegram.messenger",
                                    "ru.mail",
                                    "com.imo.android.imoim",
                                    "com.icq.mobile.client",
                                    "com.azarlive.android",
                                    "com.facebook.katana",
                                    "com.whatsapp",
                                    "com.google.android.apps.tachyon",
                                    "com.linecorp.linelite",
                                    "com.skype.m2",
                                    "com.skype.raider",
                                    "com.twitter.android",
                                    "com.tumblr",
                                    "com.instagram.android",
                                    "com.snapchat.android",
                                    "com.pinterest",
                                    "com.google.android.talk",
                                    "com.facebook.lite",
                                    "com.tencent.mm",
                                    "com.kakao.talk",
                                    "com.calea.echo",
                                    "com.sgiggle.production",
                                    "com.turkcell.bip"};

    public ApkInfoExtractor(Context context)
    {
        this.context = context;
    }

    public List<String> GetAllInstalledApkInfo()
    {
        List<String> apkInfoList = new ArrayList<String>();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);

        // The fixed entries frame the result, e.g. facebookad, whatsapp, then matched packages in
        // query order, then freeapps.
        apkInfoList.add("facebookad");
        apkInfoList.add("whatsapp");
        for (ResolveInfo info : packages)
        {
            ActivityInfo activity = info.activityInfo;
            // There is no system-app filter here, unlike AddApkExtractor, so preinstalled social
            // apps are listed too; contains skips repeats from packages with several launcher
            // activities.
            if (isSocialApp(info) && !apkInfoList.contains(activity.applicationInfo.packageName))
            {
                apkInfoList.add(activity.applicationInfo.packageName);
            }
        }
        apkInfoList.add("freeapps");

        return apkInfoList; }

    private boolean isSocialApp(ResolveInfo info){
        Context contextKey = context.getApplicationContext();
        SharedPreferences sharedPref = contextKey.getSharedPreferences(
                "socialShare", Context.MODE_PRIVATE);

        // Parsed as in AddApkExtractor: com.a,com.b, splits into two names, and an empty value
        // into one empty string.
        String addApkSocialList = sharedPref.getString("addApkSocialList","");
        String separate[] = addApkSocialList.split(",");

        ArrayList<String> arrayList = new ArrayList(Arrays.asList(socialMedList));
        arrayList.addAll(Arrays.asList(separate));

        for(String packageName : arrayList){
            if(info.activityInfo.applicationInfo.packageName.equals(packageName)){

                // Any match makes the app social.
                return true;
            }

        }

        return false;
    }

    public Drawable getAppIconByPackageName(String packageName)
    {
        Drawable drawable;
        try
        {
            drawable = context.getPackageManager().getApplicationIcon(packageName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // Falls back to this app's own launcher icon when the package is not installed.
            drawable = ContextCompat.getDrawable(context , R.mipmap.ic_launcher);
        }
        return drawable;
    }
    public String GetAppName(String packageName)
    {
        // Stays empty when the package is not found.
        String applicationName = "";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInformation = null;
        try
        {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInformation != null){
                applicationName = packageManager.getApplicationLabel(applicationInformation).toString();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return applicationName;
    }

}
