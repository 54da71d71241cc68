/*
 * UI tests of the main screen after the student logs in. Every test is freshly reset and logs in
 * through TestSupport. It reads each list through TestSupport.rows and compares it with expected
 * strings, one per row, whose cells are joined by " | ". Expected dates come from at (days after
 * today at a local time) and format (SimpleDateFormat with the JVM's default locale and time
 * zone), so the expected text matches the screen on any day the tests run.
 */
package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.ralreno.rm.TestSupport.*;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ralreno.rm.adapter.NextPayListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.user_model.RealmModelPlacesAndRoles;

/** The main screen after a student's login, data from backend/data.json. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before each test, so Realm contents and the logged-in state of one test do not leak
     * into the next.
     */
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Lessons of the next three months (not the one two days ago), in order, with day, times and room. */
    @Test
    public void lessonsShowDayTimeRangeAndRoom() {
        MainActivity main = login(STUDENT, STUDENT_PASSWORD);
        // The offsets are days after today. For example, the first row is tomorrow at 09:00, and
        // the 30-day lesson is the last one in the window.
        List<String> expected = Arrays.asList(
                lesson("Физика", 1, "09:00", "09:45", "204"),
                lesson("Английский язык", 1, "10:00", "10:45", "101"),
                lesson("Фортепиано", 3, "16:00", "17:00", "12"),
                lesson("Физика", 8, "09:00", "09:45", "204"),
                lesson("Английский язык", 30, "10:00", "10:45", "101"));
        // Waits for at least five rows. The equality check after it also rejects extra rows and a
        // wrong order.
        waitUntil("lessons", () -> rows(main, R.id.recycleViewLessons).size() >= expected.size());
        assertEquals(expected, rows(main, R.id.recycleViewLessons));
    }

    /** The reminders tab loads the reminders address into Realm and lists title, text and start. */
    @Test
    public void remindersTabLoadsAndListsReminders() {
        MainActivity main = login(STUDENT, STUDENT_PASSWORD);
        // Right after login no reminders are stored; the tab click below is what loads them.
        assertEquals(0, new RealmController().getInfo().size());
        main.findViewById(R.id.buttonReminders).performClick();
        List<String> expected = Arrays.asList(
                "Родительское собрание | " + format("dd.MM.yyyy HH:mm", at(4, "18:00")) + " | Актовый зал, главный корпус",
                "Олимпиада по физике | " + format("dd.MM.yyyy HH:mm", at(12, "10:00")) + " | Кабинет 204",
                "Каникулы | " + format("dd.MM.yyyy HH:mm", at(40, "00:00")) + " | Занятий нет");
        waitUntil("reminders", () -> rows(main, R.id.recycleViewEvents).size() >= expected.size());
        assertEquals(expected, rows(main, R.id.recycleViewEvents));
        // The load stored exactly the three listed reminders.
        assertEquals(3, new RealmController().getInfo().size());
    }

    /** Payments list places and roles; a tap shows that place's schedule (in/out icons); a tap returns. */
    @Test
    public void paymentsShowPlacesThenScheduleAndBack() {
        MainActivity main = login(STUDENT, STUDENT_PASSWORD);
        // The payments menu item starts ProfileActivity, which follow picks up from main.
        menu(main, R.id.menu_payments);
        ProfileActivity profile = follow(main, ProfileActivity.class);
        List<String> places = Arrays.asList(
                "Школа «Север», 10 А | " + format("dd.MM.yyyy", at(10, "00:00")) + " | 12000 | 1500",
                "Школа «Юг», фортепиано | " + format("dd.MM.yyyy", at(20, "00:00")) + " | 4000 | 0");
        // Place rows: name, next payment date, then two sums.
        assertEquals(places, rows(profile, R.id.recycleNextPay));

        RecyclerView placeList = profile.findViewById(R.id.recycleNextPay);
        // Tapping the first place replaces the list with its payments.
        placeList.getChildAt(0).performClick();
        List<String> payments = rows(profile, R.id.recyclePay);
        // Dates 50, 20 and 5 days ago and 10 days ahead, in that order.
        assertEquals(Arrays.asList(pay(-50, "12000"), pay(-20, "12000"), pay(-5, "500"), pay(10, "12000")), payments);
        RecyclerView payList = profile.findViewById(R.id.recyclePay);
        int[] icons = new int[4];
        for (int i = 0; i < 4; i++) {
            ImageView icon = payList.getChildAt(i).findViewById(R.id.imageViewPay);
            // getCreatedFromResId gives the drawable resource the icon was loaded from, which
            // tells the in and out icons apart.
            icons[i] = shadowOf(icon.getDrawable()).getCreatedFromResId();
        }
        int in = R.drawable.plus, out = R.drawable.minus;
        // Only the third payment (500) is expected to show the outgoing icon.
        assertEquals(Arrays.toString(new int[]{in, in, out, in}), Arrays.toString(icons));

        // Tapping a payment goes back: the place list returns and the payment list is emptied.
        payList.getChildAt(2).performClick();
        assertEquals(places, rows(profile, R.id.recycleNextPay));
        assertEquals(0, rows(profile, R.id.recyclePay).size());
        // a place whose next payment date goes shows no date in its row, which is bound again
        placeList = profile.findViewById(R.id.recycleNextPay);
        RealmModelPlacesAndRoles firstPlace = ((NextPayListAdapter) placeList.getAdapter()).getData().get(0);
        // Realm objects may only be changed inside a transaction. The expected row then lacks its
        // date cell, for example "Школа «Север», 10 А | 12000 | 1500".
        profile.getRealmController().realm.executeTransaction(r -> firstPlace.setNextPayDate(null));
        assertEquals(Arrays.asList("Школа «Север», 10 А | 12000 | 1500", places.get(1)), rows(profile, R.id.recycleNextPay));
    }

    /** The menu opens the rental point and the library, each titled and listing its own catalogue. */
    @Test
    public void menuOpensRentalPointAndLibrary() {
        MainActivity main = login(STUDENT, STUDENT_PASSWORD);
        menu(main, R.id.menu_rental_point);
        // The rental point lists "Photo and video" but not "Textbooks".
        openPoint(main, R.string.myrental, "Photo and video", "Textbooks");
        menu(main, R.id.menu_library);
        // The library lists the opposite: "Textbooks" but not "Photo and video".
        openPoint(main, R.string.lib_menu, "Textbooks", "Photo and video");
    }

    private static void openPoint(MainActivity main, int title, String shown, String notShown) {
        RentalActivity rental = follow(main, RentalActivity.class);
        Toolbar toolbar = rental.findViewById(R.id.toolbarRental);
        // The title is compared with the string resource, so it does not depend on the locale's
        // wording.
        assertEquals(rental.getString(title), toolbar.getTitle().toString());
        waitUntil("catalogue rows", () -> rows(rental, R.id.recycleViewRentalStructure).size() > 0);
        String all = String.join("\n", rows(rental, R.id.recycleViewRentalStructure));
        // If the check fails, the message is the whole catalogue text.
        assertTrue(all, all.contains(shown) && !all.contains(notShown));
    }

    private static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbarMain);
        // performIdentifierAction returns true only when the item exists and its action was
        // handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    private static String lesson(String title, int day, String from, String to, String room) {
        // For example, lesson("Физика", 1, "09:00", "09:45", "204") gives the title, tomorrow's
        // weekday, day and month, "09:00 - 09:45" and "204".
        return title + " | " + format("EE: dd MMM", at(day, from)) + " | " + from + " - " + to + " | " + room;
    }

    private static String pay(int day, String sum) {
        return format("dd.MM.yyyy", at(day, "00:00")) + " | " + sum;
    }

    /** The data file's dates: days after today at hh:mm, local time. */
    private static Date at(int day, String hhmm) {
        // For example, at(4, "18:00") is 18:00 four days from today in the system time zone.
        return Date.from(LocalDate.now().plusDays(day).atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static String format(String pattern, Date date) {
        // Creates a new formatter on each call, using the JVM's default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
