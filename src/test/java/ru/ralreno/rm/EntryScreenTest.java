/*
 * Robolectric tests of the launch path. GeneralActivity is started with a launcher intent and
 * talks to the server configured in RestApi, and the test reads what the app stored through its
 * own RealmController. Requests answer on other threads, so the checks poll with TestSupport's
 * waitUntil instead of asserting at once, and reset runs before every test. The tests cover the
 * school list and its detail screen, sign-in, a repeat launch with a stored session, the showState
 * table, and the server-error, destroyed-launch and unreachable-server cases.
 */
package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.ralreno.rm.TestSupport.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.ralreno.rm.end_points.RestApi;
import ru.ralreno.rm.end_points.responses.user_dto.MessageUserDTO;
import ru.ralreno.rm.realm.RealmController;

/** The entry screen from the launcher, GeneralActivity.showState's rule and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {

    /**
     * Expected text of the school rows, name and description joined by a bar, in list order; its
     * two entries match the stored count that firstLaunchLoadsAndListsTheSchools checks.
     */
    private static final List<String> SCHOOL_ROWS = Arrays.asList(
            "Школа «Север» | Занятия с 1 по 11 класс, библиотека и пункт проката техники.",
            "Школа «Юг» | Музыка, живопись и театр для всех возрастов.");

    /**
     * A controller separate from the app's own; its realm field is written directly in the session
     * test.
     */
    private final RealmController store = new RealmController();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void firstLaunchLoadsAndListsTheSchools() {
        GeneralActivity general = schoolList();
        assertEquals(2, store.getSchools().size());
        assertEquals(SCHOOL_ROWS, rows(general, R.id.recycleViewSchool));
    }

    @Test
    public void schoolDetailShowsContactsCallsOpensSiteAndGoesBack() {
        GeneralActivity general = schoolList();
        ((RecyclerView) general.findViewById(R.id.recycleViewSchool)).getChildAt(0).performClick();
        SchoolDetailActivity detail = follow(general, SchoolDetailActivity.class);
        assertEquals(Arrays.asList("Школа «Север»", "Занятия с 1 по 11 класс, библиотека и пункт проката техники.",
                "Северная ул., 1", "+70000000001", "https://north.example.org/"), Arrays.asList(text(detail, R.id.textViewTitleDetail),
                text(detail, R.id.textViewDescriptionDetail), text(detail, R.id.textViewAdres), text(detail, R.id.textViewTel),
                text(detail, R.id.textViewSite)));

        TextView phone = detail.findViewById(R.id.textViewTel);
        // Without CALL_PHONE granted, the click asks for the permission, which Robolectric records
        // as a started permission-request activity instead of a call.
        phone.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same click starts ACTION_CALL with a tel: URI of the
        // shown number.
        phone.performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+70000000001", call.getDataString());

        detail.findViewById(R.id.textViewSite).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://north.example.org/", site.getDataString());

        // Back finishes the detail screen and starts GeneralActivity, which shows the same two
        // rows again.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(SCHOOL_ROWS, rows(follow(detail, GeneralActivity.class), R.id.recycleViewSchool));
    }

    @Test
    public void logInRejectsAWrongPasswordThenStoresTheUserAndOpensMain() {
        GeneralActivity general = launch(GeneralActivity.class, launcher());
        signIn(general, STUDENT, "wrong");
        // The rejection comes back only as a toast, so the check polls for it.
        waitForToast(general, R.string.login_password_incorrect);
        assertNotNull(general.findViewById(R.id.login_form));
        assertNull(shadowOf(general).getNextStartedActivity());
        assertEquals(0, store.getUsers().size());

        // login() waits for both points' structure and catalogue.
        assertNotNull(login(STUDENT, STUDENT_PASSWORD));
        assertEquals(1, store.getUsers().size());
        assertEquals(STUDENT, store.getUsers().get(0).getLogin());
    }

    @Test
    public void laterLaunchRefreshesTheSessionAndOpensMainAtOnce() {
        GeneralActivity first = launch(GeneralActivity.class, launcher());
        // The first sign-in opens MainActivity, but at that point no room or lesson is stored yet.
        signIn(first, STUDENT, STUDENT_PASSWORD);
        waitUntil("user stored", () -> store.getUsers().size() == 1);
        assertNotNull(shadowOf(first).getNextStartedActivity());
        assertNull(store.getRoom("r204"));
        assertEquals(0, store.getAllSchedule().size());
        // The stored name is overwritten, so that finding the server's name again later proves the
        // second launch fetched the user anew.
        store.realm.executeTransaction(r -> store.getUsers().get(0).setNameRu("stale"));

        // With a stored user, the launch finishes itself at once and starts MainActivity, while
        // the refresh stores the rooms, six lessons and the user's server-side name in the
        // background.
        GeneralActivity again = launch(GeneralActivity.class, launcher());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        waitUntil("rooms, schedule and user", () -> store.getRoom("r204") != null && store.getAllSchedule().size() == 6
                && store.getUsers().size() == 1 && "Анна".equals(store.getUsers().get(0).getNameRu()));

        // openMainActivity set to false keeps the launch on the school list even though a session
        // is stored.
        GeneralActivity schools = launch(GeneralActivity.class, launcher().putExtra("openMainActivity", false));
        assertFalse(schools.isFinishing());
        assertNull(shadowOf(schools).getNextStartedActivity());
        assertEquals(SCHOOL_ROWS, rows(schools, R.id.recycleViewSchool));
    }

    /** showState: HasData/HasNoData renew only a showing login screen, NetworkError warns and renews only it, ServerError and ErrorLoginPassword always open it. */
    @Test
    public void showStateSwitchesToLoginOnlyWhereTheRuleSays() {
        GeneralActivity general = launch(GeneralActivity.class, launcher());
        // Waits for the initial school load so that its answer lands before the table starts.
        waitUntil("schools stored", () -> store.getSchools().size() == 2);
        // Each row gives the screen, the state, the expected toast or null, and whether a new
        // login fragment replaces the current one. Loading on the login screen shows no toast and
        // keeps the fragment.
        state(general, true, StateResponse.Loading, null, false);
        state(general, true, StateResponse.HasData, null, true);
        state(general, true, StateResponse.HasNoData, R.string.no_data_error, true);
        state(general, true, StateResponse.NetworkError, R.string.network_error, true);
        state(general, false, StateResponse.HasData, null, false);
        state(general, false, StateResponse.HasNoData, R.string.no_data_error, false);
        state(general, false, StateResponse.NetworkError, R.string.network_error, false);
        state(general, false, StateResponse.ServerError, R.string.server_error, true);
        state(general, false, StateResponse.ErrorLoginPassword, R.string.login_password_incorrect, true);
    }

    /** A stored session whose token the server does not know. */
    @Test
    public void unknownTokenShowsTheServerError() {
        storeUnknownTokenUser();
        GeneralActivity general = launch(GeneralActivity.class, launcher());
        // The failed refresh is reported as a server error, not a network one, and the login form
        // stays up.
        waitForToast(general, R.string.server_error);
        assertNotNull(general.findViewById(R.id.login_form));
        assertNull(store.getRoom("r204"));
        assertEquals(0, store.getAllSchedule().size());
    }

    /** The launch finishes at once and, as on a device, is destroyed before its requests answer. */
    @Test
    public void answersReachingTheDestroyedLaunchShowNothing() {
        storeUnknownTokenUser();
        ShadowToast.reset();
        Robolectric.buildActivity(GeneralActivity.class, launcher()).create().destroy();
        // The school load still completes and stores both schools after the activity is gone.
        waitUntil("schools stored", () -> store.getSchools().size() == 2);
        // A further second of wall time gives the other requests a chance to answer; waitUntil
        // keeps polling until the clock passes end.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("the other answers", () -> System.currentTimeMillis() > end);
        // No toast is shown at all, not even the server error the unknown token causes in
        // unknownTokenShowsTheServerError.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The server cannot be reached (every connection goes through a closed port). */
    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        int closed;
        // Port 0 makes the system pick a free port, and closing the socket leaves that port with
        // nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String elsewhere = "http://127.0.0.1:" + closed + "/";
        ProxySelector previous = ProxySelector.getDefault();
        // Every URI goes through an HTTP proxy at that closed port, so each connection is refused
        // and surfaces as an IOException.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
        // RestApi keeps one client per URL: asking for another URL makes the app's next call build a new one.
        RestApi.getInstance(elsewhere);
        try {
            GeneralActivity general = launch(GeneralActivity.class, launcher());
            // The IOException is reported as the network error, and the login form stays up.
            waitForToast(general, R.string.network_error);
            assertNotNull(general.findViewById(R.id.login_form));
            assertEquals(0, store.getSchools().size());
        } finally {
            // The default selector is JVM-wide, so it is put back even when an assertion fails.
            ProxySelector.setDefault(previous);
            // Asked for again so that the client built under the closed proxy is dropped and the
            // next test builds its own.
            RestApi.getInstance(elsewhere);
        }
    }

    /**
     * Stores a user parsed from JSON through the app's own DTO, with a login, a token and no
     * place-roles, as if a sign-in had happened.
     */
    private void storeUnknownTokenUser() {
        store.addUser(new Gson().fromJson("{\"login\":\"student\",\"accToken\":\"00000000-0000-4000-8000-000000000000\","
                + "\"placesAndRoles\":[]}", MessageUserDTO.class));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A first launch opens the login screen while the schools load; its back arrow leads to the school list. */
    private GeneralActivity schoolList() {
        GeneralActivity general = launch(GeneralActivity.class, launcher());
        assertNotNull(general.findViewById(R.id.login_form));
        waitUntil("schools stored", () -> store.getSchools().size() == 2);
        navigation(general).performClick();
        // The rows are drawn only after the switch, so their count is polled too.
        waitUntil("school rows", () -> rows(general, R.id.recycleViewSchool).size() == 2);
        return general;
    }

    /**
     * Takes the first ImageButton among the toolbar's children as the navigation arrow; finding
     * none fails the test.
     */
    private static ImageButton navigation(GeneralActivity general) {
        for (int i = 0; i < general.toolbar.getChildCount(); i++) {
            if (general.toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) general.toolbar.getChildAt(i);
        }
        throw new AssertionError("no back arrow");
    }

    private static String text(SchoolDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void signIn(GeneralActivity general, String login, String password) {
        ((TextView) general.findViewById(R.id.editTextLogin)).setText(login);
        ((TextView) general.findViewById(R.id.editTextPassword)).setText(password);
        general.findViewById(R.id.buttonSignIn).performClick();
    }

    /**
     * Polls until the latest toast's text equals the string resource; the same text also names the
     * wait in its failure message.
     */
    private static void waitForToast(GeneralActivity general, int text) {
        waitUntil(general.getString(text), () -> general.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts the login screen (menu item) or the school list (back arrow) up, shows the state, checks toast and screen. */
    private static void state(GeneralActivity general, boolean onLogin, StateResponse state, Integer toast, boolean toNewLogin) {
        // Switches only when the screen shown differs from the one asked for; whether the login
        // form is present tells which screen is up.
        if (onLogin != (general.findViewById(R.id.login_form) != null)) {
            if (onLogin) general.toolbar.getMenu().performIdentifierAction(R.id.login_item, 0);
            else navigation(general).performClick();
            waitUntil("screen", () -> (general.findViewById(R.id.login_form) != null) == onLogin);
        }
        Fragment before = general.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
        // Cleared so that the toast checked below can only come from this showState call.
        ShadowToast.reset();
        general.showState(state);
        // Runs what showState posted to the main looper, such as the fragment transaction, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment after = general.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
        String where = state + (onLogin ? " on the login screen" : " on the school list");
        assertEquals(where, toast == null ? null : general.getString(toast), ShadowToast.getTextOfLatestToast());
        // Fragment identity shows a replacement: a new login fragment is a different object even
        // when the login screen was already showing.
        assertEquals(where, toNewLogin, before != after);
        // A replacement must carry the loginFragment tag; otherwise the tag stays unchanged. For
        // example, ServerError on the school list shows the server_error toast and swaps in a
        // fragment tagged loginFragment.
        assertEquals(where, toNewLogin ? "loginFragment" : before.getTag(), after.getTag());
    }
}
