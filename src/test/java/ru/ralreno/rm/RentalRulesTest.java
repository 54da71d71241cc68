/*
 * Tests the rules behind the rental point and the library by going through the real screens after
 * a login through TestSupport, and through RealmController directly. Clock-dependent period rules
 * are reached by calling BasketRentalFragment's private workTime method by reflection on the
 * fragment the app opened. That method changes the passed Calendars in place, and the test reads
 * them back afterwards. Booking entries are parsed with Gson from a JSON template and stored with
 * addMyBooking. The library's reader identity is captured by wrapping RestApi's interface in a
 * recording proxy. The helpers at, plus and hours build the expected times; assertBetween checks
 * results that depend on "now".
 */
package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.ralreno.rm.TestSupport.waitUntil;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ralreno.rm.end_points.RestApi;
import ru.ralreno.rm.end_points.interfaces.AllInterfaces;
import ru.ralreno.rm.end_points.responses.booking.my_booking.MyBookingDTO;
import ru.ralreno.rm.fragments_rental.BasketRentalFragment;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingItem;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingModel;

/** The rules the rental point and the library rest on. */
@RunWith(RobolectricTestRunner.class)
public class RentalRulesTest {

    /**
     * Lengths in milliseconds: one minute and one day of 24 hours.
     */
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    @Before
    public void setUp() throws Exception {
        // Clears stored data and login before each test.
        TestSupport.reset();
    }

    /**
     * BasketRentalFragment.workTime depends on the clock, so it is called by reflection on the basket
     * the app opened, with periods far from the clock; where "now" takes part, the expectation is
     * bracketed by readings of the same clock before and after the call.
     */
    @Test
    public void workTimeClampsRentalPeriodAndLibraryOnlyKeepsEndAfterStart() throws Exception {
        // Opens the rental point as the student and waits until its catalogue shows rows.
        RentalActivity a = openRental(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD);
        // Taps the first basket button found in the activity's views before opening the basket
        // list from the toolbar menu.
        a.findViewById(R.id.imageButtonBasketUnionItem).performClick();
        ((Toolbar) a.findViewById(R.id.toolbarRental)).getMenu().performIdentifierAction(R.id.basket_list, 0);
        // Lets the fragment transaction run, so the basket fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the basket fragment by the tag it was added with.
        BasketRentalFragment basket = (BasketRentalFragment) a.getSupportFragmentManager().findFragmentByTag("myBasketFragment");
        // The method is private, so it is looked up by its two Calendar parameters and made
        // accessible.
        Method workTime = BasketRentalFragment.class.getDeclaredMethod("workTime", Calendar.class, Calendar.class);
        workTime.setAccessible(true);

        // outside 10..22: start at 10:00, end at 22:00 of the same day
        assertPeriod(workTime, basket, at(3, 8, 15), at(3, 23, 30), at(3, 10, 0), at(3, 22, 0));
        // longer than two days: end = start + 48 h
        assertPeriod(workTime, basket, at(3, 12, 0), at(7, 12, 0), at(3, 12, 0), plus(at(3, 12, 0), 2 * DAY));
        // end not after start: end = start + one day
        Calendar nextDay = at(3, 12, 0);
        // The one day is added with Calendar.add, so on a daylight-saving day the result stays at
        // 12:00, where adding DAY milliseconds would not.
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        assertPeriod(workTime, basket, at(3, 12, 0), at(3, 12, 0), at(3, 12, 0), nextDay);

        // a start in the past moves to now + 30 min; an end past 21 days moves to now + 21 days
        Calendar start = at(-1, 12, 0), end = at(3, 12, 0);
        // workTime reads the clock itself, so its result can only be bracketed by readings taken
        // before and after the call.
        long before = System.currentTimeMillis();
        workTime.invoke(basket, start, end);
        long after = System.currentTimeMillis();
        // now + 30 min is moved to 10:00 when it falls outside 10..22; for example, at 23:50 it
        // becomes 00:20 of the next day and then 10:00 of that day.
        assertBetween(hours(before + 30 * MINUTE, 10), start, hours(after + 30 * MINUTE, 10));
        start = at(20, 12, 0);
        end = at(25, 12, 0);
        before = System.currentTimeMillis();
        workTime.invoke(basket, start, end);
        after = System.currentTimeMillis();
        // now + 21 days is moved to 22:00 of its day when it lies outside 10..22.
        assertBetween(hours(before + 21 * DAY, 22), end, hours(after + 21 * DAY, 22));

        // the library: none of the above, only the end-after-start rule
        basket.setRentalShop(a.getRealmController().getRentalPoint(Constans.libID));
        // For the library, a start in the past and off-hours times stay unchanged.
        assertPeriod(workTime, basket, at(-1, 8, 15), at(30, 23, 30), at(-1, 8, 15), at(30, 23, 30));
        // An end before the start becomes the start plus one day. nextDay can be reused because,
        // as an expected value, it was never changed.
        assertPeriod(workTime, basket, at(3, 12, 0), at(3, 11, 0), at(3, 12, 0), nextDay);
    }

    /** Entries sharing an order number are stored as one order holding both entries' lines and items, also interleaved. */
    @Test
    public void addMyBookingMergesEntriesOfOneOrderNumber() {
        // %<s repeats the previous argument. With "A", "7", "line A", "item A": idEvent is A,
        // orderNumber is 7, the line's idModel is "m7", its nameRu is "line A", the item's idModel
        // is "mline A", and its barcode and nameRu are both "item A".
        String entry = "{'idEvent':'%s','orderNumber':'%s','orderStatus':'s','orderStatusEn':'s','rentalPointID':'p',"
                + "'dateEvent':'01.02.2024 10:00:00','dateStart':'02.02.2024 10:00:00','dateEndPlan':'03.02.2024 10:00:00',"
                + "'itIsBooking':true,'arrayBooking':[{'idModel':'m%<s','quantity':1,'nameRu':'%s'}],"
                + "'arrayItems':[{'idModel':'m%<s','barcode':'%s','nameRu':'%<s'}]}";
        // The date pattern matches the template's dates. Entries A and B share order 7, and C has
        // order 8.
        MyBookingDTO[] read = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").create().fromJson("["
                + String.format(entry, "A", "7", "line A", "item A") + ","
                + String.format(entry, "B", "7", "line B", "item B") + ","
                + String.format(entry, "C", "8", "line C", "item C") + "]", MyBookingDTO[].class);
        RealmController realm = new RealmController();

        // The parsed array is passed as a new ArrayList.
        realm.addMyBooking(new ArrayList<>(Arrays.asList(read)));

        // The merged order keeps the header of its first entry, A; no header is stored under B.
        assertEquals("7", realm.getHeaderMyBookingInRealm("A").getOrderNumber());
        assertNull(realm.getHeaderMyBookingInRealm("B"));
        // The booking lines of A and B are combined in the order the entries came.
        assertEquals(List.of("line A", "line B"), realm.getMyBookingModelInRealm("A").stream()
                .map(RealmModelBookingModel::getNameRu).collect(Collectors.toList()));
        // The same holds for the items.
        assertEquals(List.of("item A", "item B"), realm.getMyBookingItemInRealm("A").stream()
                .map(RealmModelBookingItem::getNameRu).collect(Collectors.toList()));
        // Order 8 has a single entry and stays on its own.
        assertEquals(List.of("line C"), realm.getMyBookingModelInRealm("C").stream()
                .map(RealmModelBookingModel::getNameRu).collect(Collectors.toList()));

        // Orders 9 and 10 alternate (D, F, E, G) to show that entries are merged even when they
        // are not next to each other.
        realm.addMyBooking(new ArrayList<>(Arrays.asList(new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").create().fromJson("["
                + String.format(entry, "D", "9", "line D", "item D") + "," + String.format(entry, "F", "10", "line F", "item F") + ","
                + String.format(entry, "E", "9", "line E", "item E") + "," + String.format(entry, "G", "10", "line G", "item G") + "]",
                MyBookingDTO[].class))));
        assertEquals(List.of("line D", "line E"), realm.getMyBookingModelInRealm("D").stream()
                .map(RealmModelBookingModel::getNameRu).collect(Collectors.toList()));
        // F and G are merged although E lies between them.
        assertEquals(List.of("line F", "line G"), realm.getMyBookingModelInRealm("F").stream()
                .map(RealmModelBookingModel::getNameRu).collect(Collectors.toList()));
    }

    /**
     * The library knows readers by login, or employees by "lastNameRu nameRu"; the back end accepts
     * both for either user, so the name is read from the request the app makes.
     */
    @Test
    public void libraryIdentifiesByLoginOrEmployeeName() throws Exception {
        // The RestApi instance for the library host.
        RestApi api = RestApi.getInstance(Constans.URL.HOST_WS_ELIB);
        // The private field holding the interface is replaced by a proxy that records the second
        // argument of each getMyBookingByAccTokenLib call and passes every call on to the real
        // interface.
        Field field = RestApi.class.getDeclaredField("allInterfaces");
        field.setAccessible(true);
        AllInterfaces real = api.getAllInterfaces();
        List<String> readers = new ArrayList<>();
        field.set(api, Proxy.newProxyInstance(AllInterfaces.class.getClassLoader(), new Class<?>[]{AllInterfaces.class}, (p, m, args) -> {
            if (m.getName().equals("getMyBookingByAccTokenLib")) readers.add((String) args[1]);
            return m.invoke(real, args);
        }));
        try {
            for (String[] account : new String[][]{{TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD}, {TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD}}) {
                // Each account starts from a reset state and logs in anew.
                TestSupport.reset();
                MainActivity main = TestSupport.login(account[0], account[1]);
                ((Toolbar) main.findViewById(R.id.toolbarMain)).getMenu().performIdentifierAction(R.id.menu_library, 0);
                RentalActivity a = TestSupport.follow(main, RentalActivity.class);
                ((Toolbar) a.findViewById(R.id.toolbarRental)).getMenu().performIdentifierAction(R.id.booking_list, 0);
                // Lets the booking list's request run, so it is recorded before the next account
                // logs in.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Puts the real interface back even if the loop fails, so later calls on this RestApi
            // instance reach it directly.
            field.set(api, real);
        }
        // The student is identified by login and the employee by last name, then name.
        assertEquals(List.of("student", "Кузнецов Олег"), readers);
    }

    /** Folders show in the folder row; models in the model row with available / total and a basket toggle. */
    @Test
    public void unionRowsShowFoldersAndModelsWithCounts() {
        RentalActivity a = openRental(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD);
        RecyclerView list = a.findViewById(R.id.recycleViewRentalStructure);
        // The first row is a folder; folder rows have no basket button.
        View folder = list.getChildAt(0);
        assertEquals("Audio", text(folder, R.id.descriptionStructureTitle));
        assertEquals("Microphones", text(folder, R.id.descriptionStructureText));
        assertNull(folder.findViewById(R.id.imageButtonBasketUnionItem));

        // Opening the folder replaces the rows with its contents; the wait below polls until a row
        // starts with "Microphone".
        folder.performClick();
        waitUntil("Audio", () -> TestSupport.rows(a, R.id.recycleViewRentalStructure).stream().anyMatch(r -> r.startsWith("Microphone")));
        // Child 0 is read again after the wait; it is now a model row.
        View model = list.getChildAt(0);
        assertEquals("Microphone", text(model, R.id.descriptionCatalogTitle));
        // 1 available out of 3 in total.
        assertEquals("1", text(model, R.id.countCatalogInRental));
        assertEquals("3", text(model, R.id.countCatalogAll));
        ImageButton basket = model.findViewById(R.id.imageButtonBasketUnionItem);
        // The icon resource shows the basket state: basket_fill when the model is not in the
        // basket, basket_fill_orange when it is.
        assertEquals(R.drawable.basket_fill, shadowOf(basket.getDrawable()).getCreatedFromResId());
        basket.performClick();
        assertEquals(R.drawable.basket_fill_orange, shadowOf(basket.getDrawable()).getCreatedFromResId());
        String mic = "b2000000-0000-4000-8000-000000000003";
        // After one tap, the basket holds this model with quantity 1.
        assertEquals(1, a.getRealmController().getBasketItemByRentalPoint(mic).getQuantity());
        basket.performClick();
        assertEquals(R.drawable.basket_fill, shadowOf(basket.getDrawable()).getCreatedFromResId());
        // A second tap removes the entry completely instead of leaving quantity 0.
        assertNull(a.getRealmController().getBasketItemByRentalPoint(mic));
    }

    // ------------------------------------------------------------------ helpers

    private static String text(View row, int id) {
        // Text of the TextView with the given id inside one row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RentalActivity openRental(String login, String password) {
        MainActivity main = TestSupport.login(login, password);
        // Fails at once if the rental point menu item is missing or its action is not handled.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbarMain)).getMenu().performIdentifierAction(R.id.menu_rental_point, 0));
        RentalActivity a = TestSupport.follow(main, RentalActivity.class);
        // Waits until the catalogue shows rows, so callers can read its children.
        waitUntil("catalogue", () -> !TestSupport.rows(a, R.id.recycleViewRentalStructure).isEmpty());
        return a;
    }

    private static void assertPeriod(Method workTime, BasketRentalFragment basket, Calendar start, Calendar end,
                                     Calendar wantStart, Calendar wantEnd) throws Exception {
        // workTime changes start and end in place, so the passed objects themselves are compared
        // afterwards.
        workTime.invoke(basket, start, end);
        assertEquals(wantStart.getTime(), start.getTime());
        assertEquals(wantEnd.getTime(), end.getTime());
    }

    /** Today + days, at h:m:00.000 in the default time zone. */
    private static Calendar at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // The days are added before the time is set. For example, at(-1, 8, 15) is yesterday at
        // 08:15:00.000.
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar plus(Calendar c, long millis) {
        // Adds raw milliseconds and returns the same, changed Calendar. For example, at(3, 12, 0)
        // plus 2 * DAY is 48 hours later.
        c.setTimeInMillis(c.getTimeInMillis() + millis);
        return c;
    }

    /** The moment, moved to `hour`:00 of its day when it lies outside the hours 10..22. */
    private static long hours(long millis, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Both limits are included: 22:30 stays, since its hour is not above 22. For 23:05 the
        // hour is replaced and the minutes become 0, while seconds and milliseconds are kept.
        if (c.get(Calendar.HOUR_OF_DAY) < 10 || c.get(Calendar.HOUR_OF_DAY) > 22) {
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
        }
        return c.getTimeInMillis();
    }

    private static void assertBetween(long low, Calendar value, long high) {
        // Both bounds are inclusive, and the failure message shows all three values.
        assertTrue(low + " <= " + value.getTimeInMillis() + " <= " + high, low <= value.getTimeInMillis() && value.getTimeInMillis() <= high);
    }
}
