/*
 * Checks the share, rate and reset items of MainActivity's options menu, and when the rating
 * dialog opens by itself. Each test picks the item through AppTestBase.select and reads what was
 * started, shown or stored.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestBase {

    @Test
    public void shareOffersAChooserForTheShareText() {
        MainActivity main = main().get();
        select(main, R.id.menu_item_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which is plain text carrying the share_text
        // string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateShowsTheRatingDialog() {
        MainActivity main = main().get();
        assertNull(ShadowDialog.getLatestDialog());
        select(main, R.id.menu_action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void ratingDialogShowsAtStartOnTheSecondSessionOnly() {
        // Only the second creation of MainActivity brings up the rating dialog; after
        // ShadowDialog.reset clears the record, a third creation shows none.
        main();
        assertNull(ShadowDialog.getLatestDialog());
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetClearsSettingsAndStartsMainAnew() {
        prefs.edit().putBoolean("notification", false).putInt("com.whatsapp", 3).commit();
        MainActivity main = main().get();
        select(main, R.id.menu_action_reset);
        // All preferences are wiped, not just the notification switch, and the main screen then
        // restarts.
        assertEquals("{}", prefs.getAll().toString());
        assertTrue(main.isFinishing());
        MainActivity again = follow(main, MainActivity.class);
        // The notification item is on again, which is its default once the stored false is gone.
        assertTrue(menu(again).findItem(R.id.menu_action_notf).isChecked());
        assertFalse(prefs.contains("com.whatsapp"));
    }
}
