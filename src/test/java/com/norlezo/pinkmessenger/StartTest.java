/*
 * Tests the launch path from SplashActivity to MainActivity. They cover the splash that shows its
 * OK panel after two seconds, the show_splash remote setting that skips it after three seconds,
 * and a second splash in the same process. They also cover a splash that is left and resumed
 * before its delay ends.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSecondScreenAndOkOpensMain() {
        Intent launcher = AppStart.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        // The OK panel is hidden at first, and after 2000 ms it shows in place of the full-screen
        // image.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_linear).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_linear).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_image_fs).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.splash_ok_btn).performClick();
        assertTrue(splash.isFinishing());
        follow(splash, MainActivity.class);
    }

    @Test
    public void withShowSplashOffMainFollowsAfterThreeSeconds() {
        // The FirebaseRemoteConfig stub reads stored values ahead of its XML defaults, so this
        // "false" makes the show_splash setting false.
        app.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE).edit()
                .putString("show_splash", "false").commit();
        SplashActivity splash = open(SplashActivity.class, AppStart.launcherIntent());
        // At 2,900 ms MainActivity has not started yet. Another 200 ms, 3,100 ms in all, passes
        // three seconds, and then it has started.
        idle(2900);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_linear).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertTrue(splash.isFinishing());
        follow(splash, MainActivity.class);
    }

    @Test
    public void laterSplashInSameProcessGoesStraightToMain() {
        open(SplashActivity.class, AppStart.launcherIntent());
        SplashActivity again = open(SplashActivity.class, AppStart.launcherIntent());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the whole flags value requires REORDER_TO_FRONT and no other flag, so an
        // existing MainActivity is brought forward rather than a new one stacked.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        assertTrue(again.isFinishing());
    }

    @Test
    public void leavingBeforeTheSettingsArriveStillLeadsOnOnReturn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, AppStart.launcherIntent());
        // The splash is paused and stopped at once, before its delay can end, and then brought
        // back.
        splash.create().start().resume().pause().stop();
        splash.restart().resume();
        idle(2000);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.splash_linear).getVisibility());
    }
}
