/*
 * Checks MainActivity's grid and the OpeningActivity screen it passes through. The grid is an ad
 * row and the status-saver row, then the app cards, then the sites row. shown reads which part of
 * each bound row is visible. The opening tests tap a card, follow the started screen and advance
 * the main looper to see when it closes and what it starts.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class GridTest extends AppTestBase {

    /** What each row of the main grid shows: the app's name, or which special row it is. */
    private static List<String> shown(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(main, R.id.recycler_view)) {
            // Checked in this order; a row where none of the four parts is visible adds nothing,
            // so the list can be shorter than the grid.
            if (row.findViewById(R.id.card_view).getVisibility() == View.VISIBLE) {
                shown.add(text(row, R.id.Apk_Name));
            } else if (row.findViewById(R.id.free_native_ad_container).getVisibility() == View.VISIBLE) {
                shown.add("ad");
            } else if (row.findViewById(R.id.whatsappstatus_btn).getVisibility() == View.VISIBLE) {
                shown.add("status saver");
            } else if (row.findViewById(R.id.freeapps_linear).getVisibility() == View.VISIBLE) {
                shown.add("sites");
            }
        }
        return shown;
    }

    @Test
    public void gridListsKnownAndAddedLaunchableAppsOnly() {
        AppStart.install("com.whatsapp", "WhatsApp", false);
        AppStart.install("com.example.notes", "Notes", false);
        AppStart.install("org.telegram.messenger", "Telegram", true);
        AppStart.install("com.example.added", "Added", false);
        // Notes is installed but neither known nor added, so it is expected off the grid. Telegram
        // shows although it is installed as a system app, and Added comes from the comma-ended
        // list.
        prefs.edit().putString("addApkSocialList", "com.example.added,").commit();
        List<String> shown = shown(main().get());
        assertEquals(Arrays.asList("ad", "status saver"), shown.subList(0, 2));
        // Compared as sets because the test doesn't fix the order among the app cards.
        assertEquals(new TreeSet<>(Arrays.asList("WhatsApp", "Telegram", "Added")), new TreeSet<>(shown.subList(2, 5)));
        assertEquals(Arrays.asList("sites"), shown.subList(5, shown.size()));
    }

    @Test
    public void openingAnAppCountsItAndPassesThroughOpeningScreenThreeTimes() {
        AppStart.install("com.whatsapp", "WhatsApp", false);
        MainActivity main = main().get();
        View card = rows(main, R.id.recycler_view).get(2);
        String[] texts = {app.getString(R.string.opening_text), app.getString(R.string.opening_text_2),
                app.getString(R.string.opening_text_3)};
        for (int open = 1; open <= 3; open++) {
            card.findViewById(R.id.card_view).performClick();
            // Each of the first three taps adds one to the stored count and updates the same bound
            // card in place.
            assertEquals(open, prefs.getInt("com.whatsapp", 0));
            assertEquals(Integer.toString(open), text(card, R.id.Apk_Click_Count));
            assertEquals(prefs.getString("com.whatsapp_date", null), text(card, R.id.Apk_Access_Date));
            OpeningActivity opening = follow(main, OpeningActivity.class);
            assertEquals(texts[open - 1], text(opening.getWindow().getDecorView(), R.id.opening_text));
            // Idling 900 ms and then 200 ms pins the close between those two times; after it, the
            // app's own launcher starts.
            idle(900);
            assertFalse(opening.isFinishing());
            idle(200);
            assertTrue(opening.isFinishing());
            assertEquals("com.whatsapp", shadowOf(opening).getNextStartedActivity().getComponent().getPackageName());
        }
        // From the fourth tap on, the app starts straight from MainActivity, with no opening
        // screen.
        card.findViewById(R.id.card_view).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
        assertEquals("4", text(rows(main, R.id.recycler_view).get(2), R.id.Apk_Click_Count));
        assertFalse(prefs.getString("com.whatsapp_date", "").isEmpty());
    }

    @Test
    public void openingScreenForAnAppThatIsGoneOrUnnamedJustCloses() {
        Intent[] intents = {new Intent(app, OpeningActivity.class).putExtra("ApplicationPackageName", "com.example.gone"),
                new Intent(app, OpeningActivity.class).putExtra("clickCount", 2)};
        for (Intent intent : intents) {
            // With an unknown package or no package extra, the screen closes after the same delay
            // and starts nothing.
            OpeningActivity opening = open(OpeningActivity.class, intent);
            idle(1100);
            assertTrue(opening.isFinishing());
            assertNull(shadowOf(opening).getNextStartedActivity());
        }
    }
}
