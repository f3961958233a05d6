/*
 * Checks ExitActivity as reached by pressing back on MainActivity. The thanks text styles the word
 * "Pink", and the screen shows how many apps were opened today, a count kept in the preferences
 * together with the date it belongs to.
 */
package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;

public class ExitTest extends AppTestBase {

    private ExitActivity backToExit(MainActivity main) {
        main.onBackPressed();
        assertTrue(main.isFinishing());
        return follow(main, ExitActivity.class);
    }

    @Test
    public void backShowsThanksWithPinkColouredAndTheAppsOpenedToday() {
        AppStart.install("com.whatsapp", "WhatsApp", false);
        MainActivity main = main().get();
        // Row 2 is the first app card, after the ad and status-saver rows; one tap counts one
        // opening.
        rows(main, R.id.recycler_view).get(2).findViewById(R.id.card_view).performClick();
        ExitActivity exit = backToExit(main);

        Spanned thanks = (Spanned) ((TextView) exit.findViewById(R.id.exit_thankyou)).getText();
        int pink = thanks.toString().indexOf("Pink");
        // The span must cover exactly the four letters of "Pink", in colour 254, 0, 97 and in
        // bold.
        ForegroundColorSpan[] colour = thanks.getSpans(pink, pink + 4, ForegroundColorSpan.class);
        assertEquals(Color.rgb(254, 0, 97), colour[0].getForegroundColor());
        assertEquals(pink, thanks.getSpanStart(colour[0]));
        assertEquals(pink + 4, thanks.getSpanEnd(colour[0]));
        assertEquals(Typeface.BOLD, thanks.getSpans(pink, pink + 4, StyleSpan.class)[0].getStyle());
        assertEquals("1", text(exit.getWindow().getDecorView(), R.id.exit_number_text));
    }

    @Test
    public void countStartsAgainOnANewDay() {
        // A stored day other than today makes the stored count of 7 stale, so the screen shows 0.
        prefs.edit().putString("current_date", "19991231").putInt("openedAppCount", 7).commit();
        ExitActivity exit = backToExit(main().get());
        assertEquals("0", text(exit.getWindow().getDecorView(), R.id.exit_number_text));
    }
}
