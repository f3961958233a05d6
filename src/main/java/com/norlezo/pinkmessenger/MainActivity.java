/*
 * Main launcher screen: shows the installed apps from ApkInfoExtractor in a three-column grid
 * through AppsAdapter and keeps its settings in the "socialShare" preferences. When notifications
 * are enabled it posts a notification, subscribes to a messaging topic and schedules
 * NotificationAlarmReceiver. The options menu toggles that setting, shares, rates, resets
 * preferences, and opens other screens, with the add and uninstall screens opened behind an
 * interstitial ad. A promo dialog built from AdManager's static images appears until the user
 * answers it, tracked by the CHOICE_TYPE and NO_COUNT keys. Back goes to ExitActivity.
 */
package com.norlezo.pinkmessenger;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * Backs the promo getters and setters; it must be assigned in onCreate before onResume or any
     * dialog handler reads it, and the menu handlers reassign it to the same file.
     */
    private SharedPreferences sharedPref;
    /**
     * One interstitial is reused until prepareAd replaces it; the menu handlers call methods on it
     * directly, so it must already be created by prepareAd in onCreate.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The promo dialog shown last, so a resume does not stack a second one over it.
     */
    private Dialog promoDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.project_blue)));

        // Assigned before the promo check at the end of onCreate, which reads CHOICE_TYPE and
        // NO_COUNT through this field.
        sharedPref = this.getSharedPreferences("socialShare", Context.MODE_PRIVATE);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // set a GridLayoutManager with 3 columns
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // call the constructor of AppsAdapter to send the reference and data to Adapter
        ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(this);
        final RecyclerView.Adapter adapter = new AppsAdapter(this, apkInfoExtractor.GetAllInstalledApkInfo());
        recyclerView.setAdapter(adapter);

        // Just to adjust banner and three buttons are on top of the same line!
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 1 and the last item span all three columns, and every other item
                // takes one cell; for example, with 10 items, 0, 1 and 9 fill whole rows while 2
                // to 8 fill rows of three.
                return (position == 0 || position == 1 || position == adapter.getItemCount() - 1) ? 3 : 1;
            }
        });

        // Default notification state is on
        if (sharedPref.getBoolean("notification", true)) {
            createNotification();
            // subscribe to firebasemessaging notification
            FirebaseMessaging.getInstance().subscribeToTopic("bildirim");

            AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, NotificationAlarmReceiver.class);
            // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // start, so setting the alarm again replaces the earlier alarm instead of adding one.
            PendingIntent pIntent = PendingIntent.getBroadcast(this, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Set the alarm to start at approximately 07:00 p.m.
            Calendar calendar = Calendar.getInstance();
            // The trigger is the next 19:01:01 in the device's time zone: today, or tomorrow once
            // that time has passed.
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 1);
            calendar.set(Calendar.SECOND, 1);
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1);
            }

            // setExact() requires API 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
            }
        }



        // Checks the number of sessions, if number of session is 2, then the rating dialog will show up
        showRatingDialogWithSession();



        // Prepare the ads
        prepareAd();



        // Show status ads acording to choice and no count
        AdManager.getInstance(this);
        // The dialog opens only when no choice is stored (0), the user has not declined yet, and
        // AdManager reports its promo assets loaded; AdManager.getInstance(this) is called first,
        // before the flag is read.
        if (getAdChoice() == 0 && getNoCount() < 1 && AdManager.adLoaded) {
            // Open custom picked ad dialog
            createEndPromoDialog();
        }




    }





    /**
     * Builds the rating dialog with session 2 and threshold 4; all three callbacks have empty
     * bodies, so nothing in this class reacts to the rating or the feedback.
     */
    private void showRatingDialogWithSession() {
        new RatingDialog.Builder(this)
                .session(2)
                .threshold(4)
                .ratingBarColor(R.color.colorYellow)
                .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                    @Override
                    public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                    }
                })
                .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                    @Override
                    public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {

                    }
                }).build().show();
    }



    private void prepareAd(){
        // A loaded ad is kept for the next menu action; otherwise a fresh InterstitialAd is
        // created and its request started.
        if (mInterstitialAd==null || !mInterstitialAd.isLoaded()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitialRequest);
        }
    }



    //////////////////////////    MENU      ///////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        sharedPref = getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        // The checkbox mirrors the stored flag, using the same true default as onCreate, so the
        // menu agrees with what onCreate did.
        menu.findItem(R.id.menu_action_notf).setChecked(sharedPref.getBoolean("notification",true));
        return true;
    }




    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // Toggle notifications on or off.

            case R.id.menu_action_notf:
                sharedPref = getSharedPreferences("socialShare", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                // isChecked() still holds the state before this tap, so a checked item means
                // notifications are on and this branch turns them off.
                if (item.isChecked()) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("bildirim");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        // cancelAll removes every notification this app has posted, both id 1 from
                        // createNotification and id 2 from NotificationAlarmReceiver.
                        notificationManager.cancelAll();
                    } else {
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MainActivity.this);
                        notificationManager.cancelAll();
                    }

                    // The stored flag and the item's check state are changed together so
                    // onCreateOptionsMenu shows the same state later.
                    editor.putBoolean("notification", false);
                    item.setChecked(false);
                } else {
                    // Enabling posts the notification right away; the topic subscription and the
                    // alarm are only set up by onCreate on a later start.
                    createNotification();
                    editor.putBoolean("notification", true);
                    item.setChecked(true);
                }

                // One apply() commits whichever branch ran.
                editor.apply();

                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                item.setActionView(new View(this));
                item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return false; // Return true to collapse action view
                    }
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false; // Return true to expand action view
                    }
                });

                // Unlike the other cases this returns false, so the selection is reported as not
                // consumed here.
                return false;


            case R.id.menu_item_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                shareIntent.setType("text/plain");
                // createChooser lets the user pick any app that accepts plain-text ACTION_SEND.
                startActivity(Intent.createChooser(shareIntent, "Share"));
                return true;


            case R.id.menu_action_rate:
                // Unlike the start-up dialog this builder is given no session count.
                new RatingDialog.Builder(this)
                        .threshold(4)
                        .ratingBarColor(R.color.colorYellow)
                        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                            @Override
                            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                            }
                        })
                        .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                            @Override
                            public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                            }
                        })
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {

                            }
                        }).build().show();

                return true;


            case R.id.menu_action_reset:
                sharedPref = getSharedPreferences("socialShare", Context.MODE_PRIVATE);
                // clear() drops every key in "socialShare", including notification, CHOICE_TYPE,
                // NO_COUNT, CODE, current_date and openedAppCount. So after the restart
                // notifications count as on and the promo dialog is eligible again.
                sharedPref.edit().clear().apply();
                finish();
                // Zero animations on both finish and restart make the relaunch look like an
                // in-place refresh.
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                return true;



            case R.id.menu_action_addapk:
                // The listener is attached before show() so that closing the ad starts a new load
                // and then opens the add screen; when no ad is loaded the screen opens at once and
                // no ad is shown.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                        prepareAd();
                        openAddApkActivity();
                    }
                });

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    openAddApkActivity();
                }
                return true;

            case R.id.menu_action_uninstallapk:
                // Same ad-then-screen flow as the add case, leading to UninstallActivity.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when when the interstitial ad is closed.
                        prepareAd();
                        openUninstallApkActivity();
                    }
                });

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else{
                    openUninstallApkActivity();
                }
                return true;



            case R.id.menu_action_whatsapp:
                Intent whatsapp= new Intent(MainActivity.this, WhatsappStatusSaver.class);
                startActivity(whatsapp);
                return true;



            default:
                return super.onOptionsItemSelected(item);

        }

    }



    //////////////////////////     MENU    /////////////////////////////





    private void openAddApkActivity(){
        Intent i = new Intent(this, AddApkActivity.class);
        startActivity(i);
    }


    private void openUninstallApkActivity(){
        Intent i = new Intent(this, UninstallActivity.class);
        startActivity(i);
    }




    /**
     * Posts notification id 1 on channel "1" with a tap action that opens SplashActivity in a new,
     * cleared task. setAutoCancel(false) keeps it in the shade after it is tapped.
     */
    private void createNotification() {
        // Intent to open application while tap notification
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no flags; the PendingIntent is tied to SplashActivity and these
        // intent flags.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);


        //Notification Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(getString(R.string.notification_text))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pIntent)
                .setAutoCancel(false);


        // id is used to differentiate between notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs an existing channel; creating one with
            // the same id again does not add a second channel.
            NotificationChannel mChannel = new NotificationChannel(
                    "1", "seq", NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription("description");
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            // Using the fixed id 1 replaces an earlier copy instead of stacking, so repeated
            // starts show one notification.
            notificationManager.notify(1, builder.build());
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(1, builder.build());
        }
    }



    @Override
    public void onBackPressed() {
        // openExitActivity also finishes this activity, so MainActivity is not left underneath the
        // exit screen.
        openExitActivity();
    }




    private void openExitActivity(){
        Intent i = new Intent(this, ExitActivity.class);
        startActivity(i);
        finish();
    }



    /**
     * All sizes come from the screen width: RWidth is width*5/36, multiplied before dividing to
     * keep integer precision. For a 1080-pixel width, RWidth is 150, the main image is 900x750 at
     * the top, and NO and YES are 450x150 each, side by side below it. The window is then set to
     * 900x900, which is 750 plus 150.
     */
    private void createEndPromoDialog() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int RWidth = ((size.x * 5) / 36);
        final int PWidth = RWidth * 6;
        final int PHeight = RWidth * 5;

        // Set up the button
        int PWidth05 = PWidth / 2;

        final Dialog endPromoDialog = new Dialog(this);
        promoDialog = endPromoDialog;

        endPromoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup endPromoDialogRelativeLayout = (ViewGroup) this.getLayoutInflater().
                inflate(R.layout.endpromo_dialog, null);

        final ImageView floatLogoButtonNO;
        final ImageView floatLogoMain;
        final ImageView floatLogoButtonYes;

        // Set up the button NO
        floatLogoButtonNO = new ImageView(this);
        // Fixed ids let the BELOW and RIGHT_OF rules below refer to these views inside the
        // RelativeLayout.
        floatLogoButtonNO.setId(100);
        floatLogoButtonNO.setPadding(0, 0, 0, 0);
        floatLogoButtonNO.setImageBitmap(AdManager.promoteNo);

        floatLogoButtonNO.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_COUNT becomes at least 1, and the show condition needs it below 1, so one
                // decline stops the dialog until resetDialogChoices or a reset clears it.
                setNoCount();
                endPromoDialog.dismiss();
            }
        });



        // Set up the button YES
        floatLogoButtonYes = new ImageView(this);
        floatLogoButtonYes.setId(101);
        floatLogoButtonYes.setPadding(0, 0, 0, 0);
        floatLogoButtonYes.setImageBitmap(AdManager.promoteYes);
        floatLogoButtonYes.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CHOICE_TYPE 1 also fails the show condition, so after following the link the
                // dialog is not offered again; the link from AdManager.promoteLink opens through
                // ACTION_VIEW.
                setAdChoice(1);
                endPromoDialog.dismiss();
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(AdManager.promoteLink));
                startActivity(browserIntent);
            }
        });




        floatLogoMain = new ImageView(this);
        floatLogoMain.setId(102);
        floatLogoMain.setImageBitmap(AdManager.promoteMain);
        floatLogoMain.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the main image does exactly what YES does.
                setAdChoice(1);
                endPromoDialog.dismiss();
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(AdManager.promoteLink));
                startActivity(browserIntent);
            }
        });



        // Main button
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PWidth, PHeight);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);



        // Button No
        RelativeLayout.LayoutParams paramsNo = new RelativeLayout.LayoutParams(PWidth05, RWidth);
        paramsNo.setMargins(0, 0, 0, 0);
        paramsNo.addRule(RelativeLayout.BELOW, floatLogoMain.getId());
        paramsNo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        // Button Yes
        RelativeLayout.LayoutParams paramsYes = new RelativeLayout.LayoutParams(PWidth05, RWidth);
        paramsYes.setMargins(0, 0, 0, 0);
        paramsYes.addRule(RelativeLayout.BELOW, floatLogoMain.getId());
        paramsYes.addRule(RelativeLayout.RIGHT_OF, floatLogoButtonNO.getId());


        floatLogoMain.setLayoutParams(params);
        floatLogoButtonNO.setLayoutParams(paramsNo);
        floatLogoButtonYes.setLayoutParams(paramsYes);


        endPromoDialogRelativeLayout.addView(floatLogoMain);
        endPromoDialogRelativeLayout.addView(floatLogoButtonNO);
        endPromoDialogRelativeLayout.addView(floatLogoButtonYes);


        endPromoDialog.setContentView(endPromoDialogRelativeLayout);
        endPromoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The Dialog was created a few lines above and not yet shown, so this takes the show path.
        if (endPromoDialog.isShowing()) {
            endPromoDialog.dismiss();
        } else {
            endPromoDialog.show();
            // The size is applied after show(); with the 1080-pixel example the window becomes
            // 900x900.
            endPromoDialog.getWindow().setLayout(PWidth, PWidth);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Show status ads acording to choice and no count
        AdManager.getInstance(this);
        // Repeats the onCreate check so the dialog can appear when the user returns, unless the one
        // from onCreate or an earlier resume is still showing.
        if (getAdChoice() == 0 && getNoCount() < 1 && AdManager.adLoaded
                && (promoDialog == null || !promoDialog.isShowing())) {
            // Open custom picked ad dialog
            createEndPromoDialog();
        }
    }

    /**
     * Stores an int under "CODE", read back by getPromoteCode with a default of 0.
     */
    public void setPromoteCode(int code) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("CODE", code);
        editor.apply();
    }

    public int getPromoteCode() {
        return sharedPref.getInt("CODE", 0);
    }

    /**
     * 0 means no answer yet; YES or the main image store 1.
     */
    public int getAdChoice() {
        return sharedPref.getInt("CHOICE_TYPE", 0);
    }

    private void setAdChoice(int state) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("CHOICE_TYPE", state);
        editor.apply();
    }

    public int getNoCount() {
        return sharedPref.getInt("NO_COUNT", 0);
    }

    /**
     * Read-then-write: each call adds one to the stored count, starting from 0.
     */
    private void setNoCount() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("NO_COUNT", getNoCount() + 1);
        editor.apply();
    }

    /**
     * Putting both keys back to 0 makes the promo dialog eligible again on the next check.
     */
    public void resetDialogChoices() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("CHOICE_TYPE", 0);
        editor.putInt("NO_COUNT", 0);
        editor.apply();
    }
}
