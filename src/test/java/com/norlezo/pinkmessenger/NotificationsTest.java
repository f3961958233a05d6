/*
 * Checks the app's daily notification feature: the notification with id 1 posted at start, the
 * "bildirim" topic, the wake-up alarm and the reminder with id 2 that the alarm posts. Each test
 * starts the main screen with main(), then reads the shadow NotificationManager and AlarmManager
 * and the "firebase_messaging" preferences, where the FirebaseMessaging stub keeps its topics. The
 * "notification" preference, flipped by the menu_action_notf item, turns all of this on or off.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class NotificationsTest extends AppTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The FirebaseMessaging stub stores the subscribed topics here, and an empty set means none
     * were stored.
     */
    private Set<String> topics() {
        return app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.<String>emptySet());
    }

    @Test
    public void startPostsNotificationSubscribesAndSetsAlarmForTheNext1901() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Started at 09:00 local time the alarm is for today, at 21:00 for tomorrow.
            for (int hour : new int[] {9, 21}) {
                long day = 86400000L, now = System.currentTimeMillis();
                // Chooses a zone offset that makes the local time right now equal hour:00, since
                // now % day is the time past UTC midnight. Example: at 14:30 UTC with hour 9, 9h −
                // 14.5h = −5.5h, which floorMod turns into 18.5h.
                long offset = Math.floorMod(hour * 3600000L - now % day, day);
                // Offsets above half a day lose one day, which gives the same local time within
                // ±12 hours: 18.5h becomes −5.5h, so the local time is 09:00.
                TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
                main();
                assertNotNull(shadowOf(notifications()).getNotification(1));
                assertTrue(topics().contains("bildirim"));
                ShadowAlarmManager.ScheduledAlarm alarm =
                        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
                assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
                assertTrue(alarm.triggerAtTime > now);
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                Calendar expected = Calendar.getInstance();
                // The alarm is at 19:01:01, which is still ahead when started at 09:00 but has
                // passed when started at 21:00, so then it falls tomorrow.
                expected.add(Calendar.DATE, hour < 19 ? 0 : 1);
                assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                // Calendar uses the default zone set above, so this is the local clock time of the
                // alarm.
                assertEquals("19:01:01", String.format("%02d:%02d:%02d", at.get(Calendar.HOUR_OF_DAY),
                        at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
                assertEquals(NotificationAlarmReceiver.class.getName(),
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void menuItemTurnsNotificationsOffAndOn() {
        MainActivity main = main().get();
        MenuItem item = menu(main).findItem(R.id.menu_action_notf);
        assertTrue(item.isChecked());
        main.onOptionsItemSelected(item);
        assertFalse(item.isChecked());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertFalse(topics().contains("bildirim"));
        // The default is the opposite of the expected value, so only a stored false passes.
        assertFalse(prefs.getBoolean("notification", true));
        // Reading the item afresh from menu(main) checks what the menu reports after the toggle,
        // not just the toggled object.
        assertFalse(menu(main).findItem(R.id.menu_action_notf).isChecked());

        main.onOptionsItemSelected(item);
        assertTrue(item.isChecked());
        assertNotNull(shadowOf(notifications()).getNotification(1));
        assertTrue(prefs.getBoolean("notification", false));
    }

    @Test
    public void belowAndroid8TurningNotificationsOffUnsubscribes() {
        MainActivity main = main().get();
        MenuItem item = menu(main).findItem(R.id.menu_action_notf);
        int sdk = Build.VERSION.SDK_INT;
        // Makes SDK_INT report Android 7.1, below Android 8, for the toggle only.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            main.onOptionsItemSelected(item);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse(topics().contains("bildirim"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void startWithNotificationsOffPostsAndSchedulesNothing() {
        // commit writes at once, so the activity sees the value when it starts.
        prefs.edit().putBoolean("notification", false).commit();
        main();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(topics().contains("bildirim"));
    }

    @Test
    public void alarmPostsReminderOnItsChannelThatOpensSplash() throws Exception {
        main();
        // Sending the alarm's PendingIntent does what the alarm would do at 19:01.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        idle(0);
        Notification reminder = shadowOf(notifications()).getNotification(2);
        assertEquals("com.norlezo.messenger.channelId", reminder.getChannelId());
        // On Android 8 and later a notification needs an existing channel, so the channel must
        // exist as well.
        assertNotNull(notifications().getNotificationChannel("com.norlezo.messenger.channelId"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
