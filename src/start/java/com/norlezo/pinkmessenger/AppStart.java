/*
 * The app's start, with Robolectric as its host: installs the apps listed in stubs/apps.txt in
 * the package manager, launches the activity that the manifest marks LAUNCHER through that intent,
 * as a phone's launcher does, runs the main looper through the splash screens, pressing OK on the
 * second one, to MainActivity, and prints what that screen shows. It then stays there a few
 * seconds for AdManager's files, leaves MainActivity and returns to it, and prints whether the
 * promo dialog showed and, if so, the link that its YES opens.
 *
 * Run: mvn -q test -Dtest=AppStart (see README.md)
 */
package com.norlezo.pinkmessenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Installs an app with one launcher activity and a plain icon of its own colour, as a phone would have it. */
    public static void install(String packageName, String label, boolean system) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packageManager.installPackage(packageInfo);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /** The intent a phone's launcher sends, resolved to the activity the manifest marks LAUNCHER. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return intent.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    /** One row of a grid, bound as the RecyclerView binds it. */
    public static View row(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Creates, starts and resumes the activity that an explicit intent names. */
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/apps.txt"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] app = line.split(",");
                install(app[0].trim(), app[1].trim(), Boolean.parseBoolean(app[2].trim()));
            }
        }
        ActivityController<? extends Activity> controller = launch(launcherIntent());
        Activity activity = controller.get();
        while (!(activity instanceof MainActivity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View ok = activity.findViewById(R.id.splash_ok_btn);
            if (ok != null && ok.isShown()) {
                System.out.println("Splash: second screen, pressing " + ((Button) ok).getText());
                ok.performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                controller = launch(next);
                activity = controller.get();
            }
        }
        MainActivity main = (MainActivity) activity;
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            String row = describe(row(grid, i));
            System.out.println("Row " + i + ": " + (row.isEmpty() ? "(ad space: no ad fills here)" : row));
        }
        Menu menu = new PopupMenu(main, grid).getMenu();
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle()
                    + (menu.getItem(i).isCheckable() ? (menu.getItem(i).isChecked() ? " [on]" : " [off]") : ""));
        }
        // Stays on the main screen while AdManager fetches its files in the background.
        for (int waited = 0; waited < 5000 && !AdManager.adLoaded; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        int shown = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        Dialog promo = ShadowDialog.getLatestDialog();
        if (ShadowDialog.getShownDialogs().size() > shown && !(promo instanceof RatingDialog) && promo.isShowing()) {
            promo.findViewById(101).performClick();
            System.out.println("Promo dialog: shown; YES opens " + shadowOf(main).getNextStartedActivity().getDataString());
        } else {
            System.out.println("Promo dialog: none showed (the promo server is down or not set)");
        }
    }

    /** The texts of the visible views of one row, in order. */
    private static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
