/*
 * Starts a local back end, points the app at it through a system property and launches
 * GeneralActivity from a launcher intent under Robolectric. It then drives the main looper by
 * hand: waitFor idles, lays out and searches the screen until a RecyclerView with rows appears. If
 * only the login screen shows, it taps the toolbar's navigation button and waits again.
 * printScreen then writes the title, the latest toast and either the rows' texts or all texts of
 * the screen to standard output. The server is stopped in a finally block, so it is shut down even
 * when launching fails.
 */
package ru.ralreno.rm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The app's start (not a test: the name does not match surefire's *Test pattern):
 * mvn -q test -Dtest=LaunchApp
 * Starts the back-end replacement on 127.0.0.1:8089, points the app at it (rm.backend.url), launches
 * GeneralActivity with the launcher intent, waits for the school list and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * Port the back end listens on; the address the app uses comes from server.url().
     */
    private static final int PORT = 8089;
    /**
     * Upper bound for each waitFor call, so the two calls in launch can take up to 40 seconds
     * together.
     */
    private static final long WAIT_MS = 20_000;

    @Test
    public void launch() throws Exception {
        // Started first, because its url is needed for the system property below.
        BackendServer server = BackendServer.start(PORT);
        // Must be set before Constans is first loaded: Constans.URL reads it once.
        System.setProperty("rm.backend.url", server.url());
        System.out.println("back end: " + server.url());
        try {
            // Done before the activity is built, so the manifest's content providers exist when
            // the activity's setup runs.
            ManifestProviders.install();
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("ru.ralreno.rm", GeneralActivity.class.getName());
            // setup() takes the activity through its start-up callbacks; try-with-resources closes
            // the controller when the block ends.
            try (ActivityController<GeneralActivity> c = Robolectric.buildActivity(GeneralActivity.class, launcher).setup()) {
                GeneralActivity a = c.get();
                // A first start (no stored user) opens the login screen while the schools load;
                // the toolbar's back arrow leads to the school list, as a user would tap it.
                RecyclerView list = waitFor(a, true);
                // A null result means either a timeout or schools stored while no populated list
                // is shown, which is treated as the login screen.
                if (list == null) {
                    printScreen(a, null);
                    ImageButton navigation = navigationButton(a.toolbar);
                    if (navigation != null) {
                        System.out.println("-> tapping the toolbar arrow (school list)");
                        navigation.performClick();
                        // This second wait ignores the stored schools and ends early only on a
                        // list that shows rows.
                        list = waitFor(a, false);
                    }
                }
                // list may still be null here, and printScreen then dumps all texts of the screen
                // instead of rows.
                printScreen(a, list);
            }
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until a list with rows shows, or (stopWhenLoaded) until the schools are stored. */
    private static RecyclerView waitFor(GeneralActivity a, boolean stopWhenLoaded) throws InterruptedException {
        // The deadline is wall-clock time; the sleep below gives the server's replies, which
        // arrive outside the main looper, real time to come in.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, which Robolectric does not run by itself.
            shadowOf(Looper.getMainLooper()).idle();
            // A RecyclerView creates its row views only during layout, so without this
            // getChildCount stays 0.
            layout(a);
            RecyclerView list = findList(a.findViewById(R.id.activity_main_frame));
            if (list != null && list.getChildCount() > 0) return list;
            // Schools are stored but no list is shown: the caller reads this null as the login
            // screen.
            if (stopWhenLoaded && a.getRealmController().getSchools().size() > 0) return null;
            Thread.sleep(100);
        }
        return null;
    }

    private static void layout(GeneralActivity a) {
        View root = a.getWindow().getDecorView();
        // Forces an exact 1080x1920 screen size, so that layout gives every view a size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static RecyclerView findList(View v) {
        // isShown is false if this view or any ancestor is hidden. The search is depth-first and
        // returns the first shown list.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static ImageButton navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation arrow; null when the toolbar
            // has none.
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        return null;
    }

    private static void printScreen(GeneralActivity a, RecyclerView list) {
        System.out.println("title: " + a.toolbar.getTitle());
        // The toast may come from any point of the run, not only from the current screen.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (list == null) {
            List<String> texts = new ArrayList<>();
            collectTexts(a.findViewById(R.id.activity_main_frame), texts);
            System.out.println("screen: " + texts);
            return;
        }
        // The adapter's count can exceed the number of child views, since only rows that were laid
        // out are children.
        System.out.println("rows: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            System.out.println("  " + (i + 1) + ". " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // Skips hidden or gone views together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty text falls back to the hint, which may be null; the next line checks for
            // that.
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
