/*
 * Base of the Robolectric tests. Before each test it uses reflection to put SplashActivity's and
 * AdManager's static fields back to their starting values and makes AsyncTasks run on the calling
 * thread. It also sends HTTP through a proxy on a port with no listener, so any fetch fails as if
 * the server were down. Subclasses then use the static helpers to open activities, follow the
 * intents those start, bind grid rows and pick menu items, all on Robolectric's main looper.
 */
package com.norlezo.pinkmessenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Resets the app's process-wide state and points AdManager at a closed port (the server down). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void resetProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tests read and seed the app's settings through this "socialShare" file.
        prefs = app.getSharedPreferences("socialShare", Context.MODE_PRIVATE);
        setStatic(SplashActivity.class, "splashLoaded", false);
        for (String name : new String[] {"instance", "promoteAppName", "promoteLink", "promoteMain", "promoteYes", "promoteNo"}) {
            setStatic(AdManager.class, name, null);
        }
        setStatic(AdManager.class, "promoteCode", 0);
        AdManager.adLoaded = false;
        // Runs each AsyncTask's background work directly on the calling thread, so it finishes
        // during the call instead of on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 asks for a free port. Closing the socket at once leaves that port with no
        // listener, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @After
    public void clearProxy() {
        // These system properties are JVM-wide, so they are cleared to keep the dead proxy out of
        // later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // A renamed field makes getDeclaredField throw NoSuchFieldException, failing every test in
        // setup.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the given one started last, checking that it is of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static List<View> rows(Activity activity, int gridId) {
        RecyclerView grid = activity.findViewById(gridId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            rows.add(AppStart.row(grid, i));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The options menu as MainActivity fills it. */
    static Menu menu(MainActivity main) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; it is never
        // shown.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.recycler_view)).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    static void select(MainActivity main, int itemId) {
        main.onOptionsItemSelected(menu(main).findItem(itemId));
    }
}
