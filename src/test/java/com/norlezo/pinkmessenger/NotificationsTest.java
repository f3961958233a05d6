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
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

public class NotificationsTest extends AppTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Set<String> topics() {
        return app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.<String>emptySet());
    }

    @Test
    public void startPostsNotificationSubscribesAndSetsAlarm() {
        main();
        assertNotNull(shadowOf(notifications()).getNotification(1));
        assertTrue(topics().contains("bildirim"));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals("19:01:01", String.format("%02d:%02d:%02d", at.get(Calendar.HOUR_OF_DAY),
                at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        assertEquals(NotificationAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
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
        assertFalse(prefs.getBoolean("notification", true));
        assertFalse(menu(main).findItem(R.id.menu_action_notf).isChecked());

        main.onOptionsItemSelected(item);
        assertTrue(item.isChecked());
        assertNotNull(shadowOf(notifications()).getNotification(1));
        assertTrue(prefs.getBoolean("notification", false));
    }

    @Test
    public void startWithNotificationsOffPostsAndSchedulesNothing() {
        prefs.edit().putBoolean("notification", false).commit();
        main();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertFalse(topics().contains("bildirim"));
    }

    @Test
    public void alarmPostsReminderOnItsChannelThatOpensSplash() throws Exception {
        main();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        idle(0);
        Notification reminder = shadowOf(notifications()).getNotification(2);
        assertEquals("com.norlezo.messenger.channelId", reminder.getChannelId());
        assertNotNull(notifications().getNotificationChannel("com.norlezo.messenger.channelId"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
