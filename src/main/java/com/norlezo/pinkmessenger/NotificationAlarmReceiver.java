/*
 * Receives the broadcast that MainActivity schedules through AlarmManager and posts notification
 * id 2 with fixed English text. Tapping it opens SplashActivity with a back stack built by
 * TaskStackBuilder. On Android 8.0 and later it first makes sure the high-importance channel
 * CHANNEL_ID exists, because a notification without a valid channel is not shown there.
 */
package com.norlezo.pinkmessenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Used both on the notification builder and for the channel created below; the two must match
     * for the notification to appear.
     */
    private static final String CHANNEL_ID = "com.norlezo.messenger.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intent to open application while tap notification
        Intent resultIntent = new Intent(context, SplashActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // addParentStack adds any parent activities declared for SplashActivity, so Back from the
        // opened screen follows that hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        //The stack builder object will contain an artificial back stack for the started Activity.
        stackBuilder.addParentStack(SplashActivity.class);
        // Adds the intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each alarm and
        // refreshes its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification;
        Notification.Builder builder = new Notification.Builder(context);

        // The two builds differ only in setChannelId, which exists only from Android 8.0 onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = builder
                    .setContentTitle("Start Messenger")
                    .setContentText("You have new notifications for your social apps!")
                    .setTicker("New Messages!")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentIntent(resultPendingIntent)
                    .build();
        } else{
            notification = builder
                    .setContentTitle("Start Messenger")
                    .setContentText("You have new notifications for your social apps!")
                    .setTicker("New Messages!")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentIntent(resultPendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();
        }


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before notify() on every run; recreating an existing id leaves
        // one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "Messenger", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Id 2 keeps this separate from MainActivity's id 1, so both can be shown at once; a later
        // alarm replaces the earlier id-2 notification.
        notificationManager.notify(2, notification);

    }
}
