package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;

/**
 * Shared by the tests: one back-end replacement for the whole run (Constans.URL reads the setting
 * once), an empty store before each test, waiting on the app, and the screens' texts.
 */
public final class TestSupport {

    public static final String STUDENT = "student";
    public static final String STUDENT_PASSWORD = "student123";
    public static final String EMPLOYEE = "teacher";
    public static final String EMPLOYEE_PASSWORD = "teacher123";

    private static BackendServer server;

    private TestSupport() {}

    /**
     * The server is started once per run on a free port (0). The property is set before the app
     * first reads the address.
     */
    public static synchronized String backendUrl() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("rm.backend.url", server.url());
        }
        return server.url();
    }

    /** For @Before: the back end runs, the manifest's providers exist and the store is empty. */
    public static void reset() throws Exception {
        backendUrl();
        ManifestProviders.install();
        // The default configuration is deleted, so Realm must be initialised first. Realm refuses
        // to delete a file that is still open.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
    }

    /** Runs the main looper until the condition holds (the network and async writes run meanwhile). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 20 s. Between checks the 20 ms sleep lets network and background threads
        // advance.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** Launches the activity that `from` started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // Fails when the started activity is not of the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Logs in through the login screen and waits for both points' catalogues; returns MainActivity. */
    public static MainActivity login(String login, String password) {
        GeneralActivity general = launch(GeneralActivity.class, new Intent(Intent.ACTION_MAIN));
        ((TextView) general.findViewById(R.id.editTextLogin)).setText(login);
        ((TextView) general.findViewById(R.id.editTextPassword)).setText(password);
        general.findViewById(R.id.buttonSignIn).performClick();
        // peek does not consume the intent, so follow below can still take it.
        waitUntil("MainActivity", () -> shadowOf(general).peekNextStartedActivity() != null);
        RealmController realm = new RealmController();
        // Both points must be stored before MainActivity, so a test can open either one without
        // waiting again.
        waitUntil("both catalogues", () -> loaded(realm, Constans.rentalID) && loaded(realm, Constans.libID));
        return follow(general, MainActivity.class);
    }

    /** The point's folders and models are stored. */
    private static boolean loaded(RealmController realm, String idPoint) {
        if (realm.getRentalPoint(idPoint) == null) return false;
        boolean folders = false, models = false;
        for (RealmModelUnion row : realm.getRentalUnionByString(realm.getRentalPoint(idPoint), "", "name_ru")) {
            // Only 1 counts as a folder. Any other value is taken as a model.
            if (row.getItIsFolder() == 1) folders = true; else models = true;
        }
        return folders && models;
    }

    /** Measures and lays out the window so RecyclerViews create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // This is a fixed 1080×4000 window. Rows beyond its height get no views, which is why
        // row() scrolls.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The texts of each row the list shows, after idling and laying out. */
    public static List<String> rows(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // An absent list gives no rows, so waits can poll before the screen shows.
        if (list == null) return rows;
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** All visible texts under a view, joined with " | ". */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // Views that are not visible, and everything under them, are skipped. So are empty texts,
        // so row strings never hold blank parts.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
