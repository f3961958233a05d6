/*
 * Tests the promo dialog that MainActivity offers on resume, whose images and links come over
 * HTTP. Before each test a PromoServer serving stubs/promo is started on a free loopback port, and
 * http.proxyPort routes the app's HTTP requests to it. After each test the server is stopped.
 * Dialogs are found through ShadowDialog, with any RatingDialog left out, since it can also
 * appear.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import promoserver.PromoServer;

public class PromoTest extends AppTestBase {

    private HttpServer server;

    @Before
    public void startPromoServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the proxy setting.
        server = PromoServer.start(new File("stubs/promo"), 0);
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    @After
    public void stopPromoServer() {
        server.stop(0);
    }

    /** The promo dialog that MainActivity's next resume shows, or null. */
    private static Dialog promoOnNextResume(ActivityController<MainActivity> main) {
        int shown = ShadowDialog.getShownDialogs().size();
        // A pause followed by a resume runs MainActivity's resume path again, which is where the
        // promo is offered.
        main.pause().resume();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Counting the shown dialogs first tells a dialog from this resume apart from earlier
        // ones, and the newest one counts only if it is not a RatingDialog.
        return ShadowDialog.getShownDialogs().size() > shown && !(latest instanceof RatingDialog) ? latest : null;
    }

    @Test
    public void yesOpensTheStoreLinkAndTheDialogIsNotOfferedAgain() {
        ActivityController<MainActivity> main = main();
        Dialog promo = promoOnNextResume(main);
        // Views 100 to 102 are the dialog's image views, and each must hold a drawable.
        for (int id = 100; id <= 102; id++) {
            assertNotNull(((ImageView) promo.findViewById(id)).getDrawable());
        }
        // View 101 acts as yes.
        promo.findViewById(101).performClick();
        assertFalse(promo.isShowing());
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.promoted", store.getDataString());
        // The default 0 makes the check fail unless the yes answer stored 1.
        assertEquals(1, prefs.getInt("CHOICE_TYPE", 0));
        assertNull(promoOnNextResume(main));
    }

    @Test
    public void noClosesTheDialogAndItIsNotOfferedAgain() {
        ActivityController<MainActivity> main = main();
        Dialog promo = promoOnNextResume(main);
        // View 100 acts as no.
        promo.findViewById(100).performClick();
        assertFalse(promo.isShowing());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals(1, prefs.getInt("NO_COUNT", 0));
        assertNull(promoOnNextResume(main));
    }

    @Test
    public void withTheServerDownNothingShows() {
        server.stop(0);
        ActivityController<MainActivity> main = main();
        assertNull(promoOnNextResume(main));
        assertFalse(AdManager.adLoaded);
        assertTrue(main.get().getWindow().getDecorView().isShown());
    }

    @Test
    public void aNewMainScreenWithTheFilesLoadedShowsOneDialog() {
        main();
        assertTrue(AdManager.adLoaded);
        int shown = ShadowDialog.getShownDialogs().size();
        main();
        int promos = 0;
        // Only dialogs shown by the second main() are counted, and RatingDialogs are skipped, so
        // exactly one promo must appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            promos += dialog instanceof RatingDialog ? 0 : 1;
        }
        assertEquals(1, promos);
    }
}
