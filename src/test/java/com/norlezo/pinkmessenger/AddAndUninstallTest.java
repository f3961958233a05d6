/*
 * Drives MainActivity's add-apps and uninstall screens as a user would, through the options menu,
 * card checkboxes and the apply and cancel buttons. It then checks what the next screen or the
 * stored preferences show. Each test starts from four installed apps and AppTestBase's reset
 * state. Cards are bound through AppStart.row and found by their name text, and each started
 * screen is opened with follow, which fails on any other activity.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannedString;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddAndUninstallTest extends AppTestBase {

    @Before
    public void installApps() {
        // WhatsApp is expected on the main grid without being added, so it is missing from the add
        // list. Settings is installed as a system app and is expected in neither list.
        AppStart.install("com.whatsapp", "WhatsApp", false);
        AppStart.install("com.example.notes", "Notes", false);
        AppStart.install("com.example.camera", "Camera", false);
        AppStart.install("com.android.settings", "Settings", true);
    }

    /**
     * Keeps the cards' order, so an index in the result is the index of the same card.
     */
    private static List<String> names(List<View> cards) {
        List<String> names = new ArrayList<>();
        for (View card : cards) {
            names.add(text(card, R.id.addapk_Apk_Name));
        }
        return names;
    }

    private static List<String> gridNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View row : rows(main, R.id.recycler_view)) {
            names.add(text(row, R.id.Apk_Name));
        }
        return names;
    }

    /**
     * indexOf gives -1 for a name that isn't listed, and get then throws, failing the test there.
     */
    private static View card(List<View> cards, String name) {
        return cards.get(names(cards).indexOf(name));
    }

    private AddApkActivity openAddApps(MainActivity main) {
        select(main, R.id.menu_action_addapk);
        return follow(main, AddApkActivity.class);
    }

    @Test
    public void addTwoAppsPutsThemOnTheGrid() {
        AddApkActivity add = openAddApps(main().get());
        List<View> cards = rows(add, R.id.addapk_recycler_view);
        List<String> names = names(cards);
        assertTrue(names.contains("Notes") && names.contains("Camera"));
        assertFalse(names.contains("WhatsApp") || names.contains("Settings"));

        card(cards, "Notes").findViewById(R.id.addapk_checkBox).performClick();
        card(cards, "Camera").findViewById(R.id.addapk_checkBox).performClick();
        // Apply with two ticks finishes the add screen and starts a fresh MainActivity, whose grid
        // must keep WhatsApp beside the two new apps.
        add.findViewById(R.id.addapk_apply_btn).performClick();
        assertTrue(add.isFinishing());
        MainActivity main = follow(add, MainActivity.class);
        List<String> grid = gridNames(main);
        assertTrue(grid.toString(), grid.contains("Notes") && grid.contains("Camera") && grid.contains("WhatsApp"));
        // The add list is opened from the new main screen, where Notes is already on the grid and
        // so is no longer offered.
        assertFalse(names(rows(openAddApps(main), R.id.addapk_recycler_view)).contains("Notes"));
    }

    @Test
    public void applyWithNothingTickedStaysAndCancelClearsTheSelection() {
        AddApkActivity add = openAddApps(main().get());
        List<View> cards = rows(add, R.id.addapk_recycler_view);
        View box = card(cards, "Notes").findViewById(R.id.addapk_checkBox);
        // With nothing ticked, apply neither finishes the screen nor starts another.
        add.findViewById(R.id.addapk_apply_btn).performClick();
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());

        box.performClick();
        add.findViewById(R.id.addapk_cancel_btn).performClick();
        // Cancel leaves the temporary selection as an empty string rather than removing it; the
        // null default would expose a removal.
        assertEquals("", prefs.getString("addApkTemp", null));
        assertTrue(add.isFinishing());
        follow(add, MainActivity.class);
        assertEquals("", prefs.getString("addApkSocialList", ""));
    }

    @Test
    public void uninstallAsksForEachTickedAppAndReloadsOnSuccess() {
        MainActivity main = main().get();
        select(main, R.id.menu_action_uninstallapk);
        UninstallActivity uninstall = follow(main, UninstallActivity.class);
        List<View> cards = rows(uninstall, R.id.uninstall_recycler_view);
        List<String> names = names(cards);
        assertTrue(names.contains("Notes") && names.contains("WhatsApp") && !names.contains("Settings"));

        card(cards, "Notes").findViewById(R.id.addapk_checkBox).performClick();
        card(cards, "Camera").findViewById(R.id.addapk_checkBox).performClick();
        uninstall.findViewById(R.id.uninstall_apply_btn).performClick();
        List<String> asked = new ArrayList<>();
        Intent notesRequest = null;
        // Drains every start-for-result the screen made and keeps only the uninstall requests.
        // Each of those must ask for a result back.
        for (ShadowActivity.IntentForResult request; (request = shadowOf(uninstall).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_UNINSTALL_PACKAGE.equals(request.intent.getAction())) {
                assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
                asked.add(request.intent.getData().toString());
                notesRequest = request.intent.getData().toString().endsWith("notes") ? request.intent : notesRequest;
            }
        }
        // Sorted because the test doesn't fix the order in which the two requests were made.
        Collections.sort(asked);
        assertEquals("[package:com.example.camera, package:com.example.notes]", asked.toString());

        // The package is removed by hand before the result arrives, as the system would do after a
        // real uninstall.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.notes", "com.example.notes.Launcher"));
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        // A cancelled result leaves the count unchanged even though the package is gone, so the
        // list reloads only on RESULT_OK.
        shadowOf(uninstall).receiveResult(notesRequest, Activity.RESULT_CANCELED, null);
        RecyclerView grid = uninstall.findViewById(R.id.uninstall_recycler_view);
        assertEquals(cards.size(), grid.getAdapter().getItemCount());
        shadowOf(uninstall).receiveResult(notesRequest, Activity.RESULT_OK, null);
        assertFalse(names(rows(uninstall, R.id.uninstall_recycler_view)).contains("Notes"));
        // The same RecyclerView is checked after the reload, so the screen must refresh its list
        // in place, with one card fewer.
        assertEquals(cards.size() - 1, grid.getAdapter().getItemCount());
    }

    @Test
    public void styledLabelsShowOnTheGridAndInBothLists() {
        for (String name : new String[] {"com.whatsapp", "com.example.notes"}) {
            // Labels are swapped for Spanned text before MainActivity is built, so all three
            // screens must turn a styled label into its plain text.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(name).applicationInfo.nonLocalizedLabel =
                    new SpannedString(name + " styled");
        }
        MainActivity main = main().get();
        List<String> grid = gridNames(main);
        assertTrue(grid.toString(), grid.contains("com.whatsapp styled"));
        assertTrue(names(rows(openAddApps(main), R.id.addapk_recycler_view)).contains("com.example.notes styled"));
        select(main, R.id.menu_action_uninstallapk);
        List<String> names = names(rows(follow(main, UninstallActivity.class), R.id.uninstall_recycler_view));
        assertTrue(names.contains("com.whatsapp styled") && names.contains("com.example.notes styled"));
    }

    @Test
    public void aReusedCardShowsTheTickOfItsOwnApp() {
        MainActivity main = main().get();
        RecyclerView add = openAddApps(main).findViewById(R.id.addapk_recycler_view);
        select(main, R.id.menu_action_uninstallapk);
        RecyclerView uninstall = follow(main, UninstallActivity.class).findViewById(R.id.uninstall_recycler_view);
        for (RecyclerView list : new RecyclerView[] {add, uninstall}) {
            RecyclerView.Adapter adapter = list.getAdapter();
            // One holder is bound to row 0, ticked, rebound to row 1 and then back to row 0. The
            // tick must follow the app, not stay with the reused view. Passing view type 0 assumes
            // both lists use one type.
            RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
            CheckBox box = card.itemView.findViewById(R.id.addapk_checkBox);
            adapter.bindViewHolder(card, 0);
            box.performClick();
            adapter.bindViewHolder(card, 1);
            assertFalse(box.isChecked());
            adapter.bindViewHolder(card, 0);
            assertTrue(box.isChecked());
        }
    }
}
