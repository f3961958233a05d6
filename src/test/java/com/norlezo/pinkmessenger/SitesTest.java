package com.norlezo.pinkmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;

import java.util.List;

public class SitesTest extends AppTestBase {

    /** Taps each button under the group and checks it opens WebViewActivity named as the button. */
    private static int tapSites(android.app.Activity from, ViewGroup group) {
        int tapped = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups are searched too and their buttons are added to the count. Any Button
            // found, not only a site button, must pass the checks.
            if (child instanceof ViewGroup) {
                tapped += tapSites(from, (ViewGroup) child);
            } else if (child instanceof Button) {
                child.performClick();
                WebViewActivity web = follow(from, WebViewActivity.class);
                Intent intent = web.getIntent();
                assertEquals(((Button) child).getText().toString(), intent.getStringExtra("name"));
                assertEquals(intent.getStringExtra("name"), web.getSupportActionBar().getTitle());
                String url = intent.getStringExtra("url");
                assertTrue(url, url.startsWith("http://"));
                assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
                tapped++;
            }
        }
        return tapped;
    }

    @Test
    public void gridRowAndFreeAppsButtonsOpenTheirSitesInTheWebView() {
        MainActivity main = main().get();
        List<View> rows = rows(main, R.id.recycler_view);
        View sites = rows.get(rows.size() - 1);
        // Six buttons sit under freeapps_linear, nested groups included.
        assertEquals(6, tapSites(main, (ViewGroup) sites.findViewById(R.id.freeapps_linear)));

        sites.findViewById(R.id.seeAllBtn).performClick();
        SocialNotInstalledActivity freeApps = follow(main, SocialNotInstalledActivity.class);
        assertEquals("Free Apps", freeApps.getSupportActionBar().getTitle());
        // The whole Free Apps window, from its decor view down, must hold exactly 30 site buttons.
        assertEquals(30, tapSites(freeApps, (ViewGroup) freeApps.getWindow().getDecorView()));
    }

    @Test
    public void webViewKeepsFollowedPagesInside() {
        WebViewActivity web = open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://www.reddit.com/").putExtra("name", "Reddit"));
        WebView view = web.findViewById(R.id.webview);
        // A false from shouldOverrideUrlLoading lets the WebView load the link itself, so a page
        // followed from the site stays in this activity.
        assertEquals(false, shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, "http://www.reddit.com/r/android"));
    }
}
