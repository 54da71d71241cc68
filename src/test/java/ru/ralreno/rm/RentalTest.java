/*
 * Drives RentalActivity through real clicks and toolbar menu actions against the local back end
 * that TestSupport starts. Each test logs in as the student or the employee and opens the rental
 * point or the library from MainActivity's menu. It then walks the catalogue, search, details,
 * basket, ordering, schedule, bookings and cancellation. Screens are read through
 * TestSupport.rows, which idles the main looper, lays the window out and joins each row's visible
 * non-empty texts with " | ". Every wait goes through waitUntil, which keeps idling the looper
 * while network replies and async Realm writes land.
 */
package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.ralreno.rm.TestSupport.waitUntil;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.ralreno.rm.realm.models.rental.RealmModelUnion;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;

/** The rental point and the library, reached from MainActivity's menu after a login. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {

    /**
     * The first top-level row, a folder shown as its name and its description.
     */
    private static final String TOP = "Audio | Microphones";
    private static final String PHOTO = "Photo and video | Cameras and tripods";
    /** The waiting status, as OrderListAdapterModel writes it. */
    private static final String WAITING = "\u041e\u0436\u0438\u0434\u0430\u0435\u0442 \u0432\u044b\u0434\u0430\u0447\u0438";

    /**
     * reset empties the Realm store before each test, but the back end is created once per run and
     * keeps its orders in memory, so bookings made by one test are still listed in later tests.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void browseFoldersModelsAndBack() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        // Two folders come first, then the one top-level model, whose row joins its name, its
        // description and the point's quantity texts.
        assertEquals(List.of(TOP, PHOTO, "Extension cord | 5 m extension cord | 5 |  /  | 5"), catalogue(a));
        assertEquals("My rental", title(a));

        // into taps the folder by prefix and then waits for the new level, because the rows are
        // swapped asynchronously.
        into(a, "Photo and video", "Cameras");
        assertEquals(List.of("Cameras | Photo and video cameras", "Tripod | Aluminium tripod | 3 |  /  | 4"), catalogue(a));
        assertEquals("Photo and video", title(a));
        // a change at the top level meanwhile leaves the folder's rows
        a.getRealmController().realm.executeTransaction(r -> r.where(RealmModelUnion.class)
                .equalTo("id", "b2000000-0000-4000-8000-000000000004").findFirst().setQuantityRental(4));
        // catalogue idles and lays out again before reading, so any refresh of the open folder
        // caused by the write would already show here.
        assertEquals(List.of("Cameras | Photo and video cameras", "Tripod | Aluminium tripod | 3 |  /  | 4"), catalogue(a));
        // The " |" keeps the folder row "Cameras | ..." from matching, so the wait ends only once
        // the Cameras level itself is listed.
        into(a, "Cameras", "Camera |");
        assertEquals("Cameras", title(a));

        // Each back press climbs one level and restores that level's title; at the top level it
        // starts MainActivity instead.
        a.onBackPressed();
        waitUntil("one level up", () -> first(a).startsWith("Cameras |"));
        assertEquals("Photo and video", title(a));
        a.onBackPressed();
        waitUntil("top level", () -> first(a).equals(TOP));
        assertEquals("My rental", title(a));
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAcrossCatalogueAndClear() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        into(a, "Photo and video", "Cameras");
        SearchView search = a.findViewById(R.id.search_bar_rental);

        // The query is upper-case and is typed inside Cameras, yet it finds the tripod, which sits
        // in Photo and video, and shows it under its folder's row, so the search is
        // case-insensitive and covers the whole catalogue.
        search.setQuery("TRIPOD", false);
        assertEquals(List.of(PHOTO, "Tripod | Aluminium tripod | 3 |  /  | 4"), catalogue(a));
        // Matches text from the model's description, not its name.
        search.setQuery("18-55 LENS", false);
        assertEquals(List.of("Camera | DSLR camera with an 18-55 lens | 2 |  /  | 3"), catalogue(a));
        // A Cyrillic query still finds the microphone, so the search reaches beyond the English
        // texts the rows show.
        search.setQuery("петличный", false);
        assertEquals(List.of("Microphone | Lavalier microphone | 1 |  /  | 3"), catalogue(a));

        // Clearing the query goes back to the top level and the top-level title, not to the
        // Cameras folder that was open before the search.
        search.setQuery("", false);
        waitUntil("top level", () -> first(a).equals(TOP));
        assertEquals(3, catalogue(a).size());
        assertEquals("My rental", title(a));
    }

    @Test
    public void detailsShowModelAndToggleBasket() throws Exception {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        into(a, "Photo and video", "Cameras");
        tap(a, R.id.recycleViewRentalStructure, "Tripod");
        waitUntil("details", () -> a.findViewById(R.id.textViewPropertiesNameCatalogDetail) != null);
        // The details screen is new, so it is laid out again before its properties list can have
        // rows.
        TestSupport.layout(a);

        assertEquals("Tripod", text(a, R.id.textViewPropertiesNameCatalogDetail));
        assertEquals("Aluminium tripod", text(a, R.id.textViewPropertiesCatalogDetail));
        assertEquals(List.of("Height | 160 cm"), TestSupport.rows(a, R.id.recycleCatalogProperties));
        // The tripod has no own picture: its first gallery picture shows.
        assertEquals(TestSupport.backendUrl() + "img/tripod.png", picture(a.findViewById(R.id.imageViewPropertiesCatalogDetail)));
        // The plain basket icon means the model is not in the basket; the orange one means it is.
        assertEquals(R.drawable.basket_fill, basketIcon(a));

        a.findViewById(R.id.imageButtonBasketCatalogProperties).performClick();
        assertEquals("Added to order", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.basket_fill_orange, basketIcon(a));
        a.findViewById(R.id.imageButtonBasketCatalogProperties).performClick();
        assertEquals("Removed from order", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.basket_fill, basketIcon(a));
    }

    @Test
    public void basketFromListDetailsAndOrderWithinStock() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        menu(a, R.id.basket_list);
        // With an empty basket the menu item only shows this toast.
        assertEquals("Order is empty", ShadowToast.getTextOfLatestToast());

        addFromList(a, "Extension cord");
        into(a, "Photo and video", "Cameras");
        tap(a, R.id.recycleViewRentalStructure, "Tripod");
        waitUntil("details", () -> a.findViewById(R.id.imageButtonBasketCatalogProperties) != null);
        a.findViewById(R.id.imageButtonBasketCatalogProperties).performClick();
        // The basket is filled from three places here: the list's basket button, the details'
        // basket button and the basket button on a line of the issued order.
        openIssuedOrder(a);
        row(a, R.id.recyclerViewOrder, "Фотокамера").findViewById(R.id.imageButtonBasketOrder).performClick();

        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 3);
        // The models were added as extension cord, tripod, camera, but they are listed by English
        // name, with each quantity starting at 1.
        assertEquals(List.of("Camera | DSLR camera with an 18-55 lens | 1", "Extension cord | 5 m extension cord | 1",
                "Tripod | Aluminium tripod | 1"), basket(a));
        View tripod = row(a, R.id.recycleViewBasket, "Tripod");
        // Five presses from 1 stop at 4, the last number of the tripod's catalogue row, which caps
        // the quantity.
        for (int i = 0; i < 5; i++) tripod.findViewById(R.id.imageButtonPlus1).performClick();
        assertEquals("Tripod | Aluminium tripod | 4", TestSupport.texts(tripod));
        // Five presses back stop at 1, so the quantity never falls below one.
        for (int i = 0; i < 5; i++) tripod.findViewById(R.id.imageButtonMinus1).performClick();
        assertEquals("Tripod | Aluminium tripod | 1", TestSupport.texts(tripod));
        row(a, R.id.recycleViewBasket, "Extension cord").findViewById(R.id.imageButtonBasketDeleteItem).performClick();
        // The row disappears only after the async delete, so the test waits for it.
        waitUntil("deleted", () -> basket(a).size() == 2);
        assertEquals(List.of("Camera | DSLR camera with an 18-55 lens | 1", "Tripod | Aluminium tripod | 1"), basket(a));
    }

    @Test
    public void scheduleShowsBookedPeriods() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        addFromList(a, "Extension cord");
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 1);
        // Raises the quantity to 2, so the booked period can be told apart in the schedule by its
        // quantity.
        row(a, R.id.recycleViewBasket, "Extension cord").findViewById(R.id.imageButtonPlus1).performClick();
        // The issue and return times are each spread over four one-digit fields, joined here as
        // HH:MM.
        String start = text(a, R.id.editTextH1Start) + text(a, R.id.editTextH2Start) + ":" + text(a, R.id.editTextM1Start) + text(a, R.id.editTextM2Start);
        String end = text(a, R.id.editTextH1End) + text(a, R.id.editTextH2End) + ":" + text(a, R.id.editTextM1End) + text(a, R.id.editTextM2End);
        a.findViewById(R.id.buttonMakeOrder).performClick();
        waitUntil("order", () -> "Order is processed".equals(ShadowToast.getTextOfLatestToast()));

        // After a processed order the catalogue list shows again, and the basket is empty for the
        // second add.
        waitUntil("catalogue", () -> !catalogue(a).isEmpty());
        addFromList(a, "Extension cord");
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 1);
        row(a, R.id.recycleViewBasket, "Extension cord").findViewById(R.id.imageButtonBasketScheduleBooking).performClick();
        waitUntil("schedule", () -> !TestSupport.rows(a, R.id.recycleViewScheduleBooking).isEmpty());
        assertEquals("Availability schedule", title(a));
        assertTrue(TestSupport.rows(a, R.id.recycleViewScheduleBooking).stream()
                .anyMatch(r -> r.contains(" | " + start + " | 2 | ") && r.endsWith(" | " + end)));
    }

    @Test
    public void orderClearsBasketAndRefusalShowsServerMessage() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        menu(a, R.id.booking_list);
        waitUntil("bookings", () -> !TestSupport.rows(a, R.id.recyclerViewMyBooking).isEmpty());
        // Live async results, so their size follows the refresh the order triggers.
        RealmResults<RealmModelMyBooking> stored = a.getRealmController().getMyBookingsInRealmAsync(Constans.rentalID);
        waitUntil("bookings stored", () -> stored.size() > 0);
        int before = stored.size();
        menu(a, R.id.rental_list);
        into(a, "Photo and video", "Cameras");
        addFromList(a, "Tripod");
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 1);
        a.findViewById(R.id.buttonMakeOrder).performClick();
        waitUntil("order", () -> "Order is processed".equals(ShadowToast.getTextOfLatestToast()));
        // The app reloads My bookings after an order, and the stored list grows by exactly the new
        // one.
        waitUntil("bookings refreshed", () -> stored.size() == before + 1);
        // the refresh replaces the orders listed before: the issued order keeps its two lines
        assertEquals(2, a.getRealmController().getMyBookingModelInRealm("e5000000-0000-4000-8000-000000000001").size());
        // A processed order empties the point's basket and resets the toolbar icon.
        assertEquals(0, a.getRealmController().getBasketByRentalPoint(Constans.rentalID, "name_en").size());
        assertEquals(R.drawable.basket_fill, basketIcon(a));

        // the basket's + allows the point's total (1 + 2 handed out), the server only its stock
        waitUntil("catalogue", () -> !catalogue(a).isEmpty());
        // Inside Audio the first row is already the microphone model.
        into(a, "Audio", "Microphone");
        addFromList(a, "Microphone");
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 1);
        View mic = row(a, R.id.recycleViewBasket, "Microphone");
        // Three presses from 1 reach 3, the point's total, while the server's stock for the model
        // is 1.
        for (int i = 0; i < 3; i++) mic.findViewById(R.id.imageButtonPlus1).performClick();
        a.findViewById(R.id.buttonMakeOrder).performClick();
        // The server refuses with 409, and the app shows its message as the toast.
        waitUntil("refusal", () -> "Not available: Microphone (asked 3, in stock 1)".equals(ShadowToast.getTextOfLatestToast()));
        // A refused order keeps the basket unchanged, quantity included.
        assertEquals(List.of("Microphone | Lavalier microphone | 3"), basket(a));
    }

    @Test
    public void bookingsListAndOrderDetails() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        menu(a, R.id.booking_list);
        waitUntil("bookings", () -> !TestSupport.rows(a, R.id.recyclerViewMyBooking).isEmpty());
        assertEquals("My bookings", title(a));
        // The issued order's row shows status, number and three dates, written relative to today
        // as the back end's offsets are.
        assertEquals("Issued | 1001 | " + day(-3) + " | " + day(-2) + " | " + day(1), TestSupport.texts(row(a, R.id.recyclerViewMyBooking, "Issued")));

        tap(a, R.id.recyclerViewMyBooking, "Issued");
        waitUntil("order", () -> !TestSupport.rows(a, R.id.recyclerViewOutPut).isEmpty());
        // The order screen adds the 10:00 time that the back end gives every stored order's dates.
        assertEquals(List.of("Issued", "1001", day(-3) + " 10:00", day(-2) + " 10:00", day(1) + " 10:00"), List.of(
                text(a, R.id.textViewTitleOrder), text(a, R.id.textViewNumberOrder), text(a, R.id.textViewDateOrder),
                text(a, R.id.textViewDateOrderOutPut), text(a, R.id.textViewDateOrderReterned)));
        assertEquals(List.of("Фотокамера | 1", "Штатив | 1"), TestSupport.rows(a, R.id.recyclerViewOrder));
        // The cancel button is hidden on lines of an order that is no longer waiting.
        assertEquals(View.INVISIBLE, row(a, R.id.recyclerViewOrder, "Штатив").findViewById(R.id.imageButtonCancelOrder).getVisibility());
        // Handed-out items show name and barcode; only an item with a return date shows a third
        // text.
        assertEquals(List.of("Фотокамера | 2000000000024 | " + day(-1) + " 12:00", "Штатив | 2000000000017"),
                TestSupport.rows(a, R.id.recyclerViewOutPut));

        // the system recreates the screen while My bookings shows
        ActivityController<RentalActivity> again = Robolectric.buildActivity(RentalActivity.class, a.getIntent()).setup();
        menu(again.get(), R.id.booking_list);
        again.recreate();
        // Passes if the recreated screen comes up and lists the catalogue again.
        waitUntil("catalogue", () -> !catalogue(again.get()).isEmpty());
    }

    @Test
    public void cancelModelOfWaitingOrder() {
        RentalActivity a = open(TestSupport.STUDENT, TestSupport.STUDENT_PASSWORD, R.id.menu_rental_point);
        into(a, "Photo and video", "Cameras");
        addFromList(a, "Tripod");
        orderAndCancel(a, "Штатив");
    }

    @Test
    public void libraryOrderBookingsAndCancelByName() {
        RentalActivity a = open(TestSupport.EMPLOYEE, TestSupport.EMPLOYEE_PASSWORD, R.id.menu_library);
        assertEquals("Library", title(a));
        into(a, "Textbooks", "Algebra");
        addFromList(a, "Algebra");
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> basket(a).size() == 1);
        // The library basket hides the schedule button that the rental point's basket shows.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imageButtonBasketScheduleBooking).getVisibility());
        orderAndCancel(a, "Алгебра, 10 класс");
    }

    /** Orders the point's basket, opens the newest booking, which must wait, and cancels `line` in it. */
    private static void orderAndCancel(RentalActivity a, String line) {
        menu(a, R.id.basket_list);
        waitUntil("basket", () -> !basket(a).isEmpty());
        a.findViewById(R.id.buttonMakeOrder).performClick();
        waitUntil("order", () -> "Order is processed".equals(ShadowToast.getTextOfLatestToast()));
        menu(a, R.id.booking_list);
        waitUntil("bookings", () -> !TestSupport.rows(a, R.id.recyclerViewMyBooking).isEmpty());
        // Earlier tests' orders are still on the server, so this relies on the list putting the
        // newest booking first.
        String newest = TestSupport.rows(a, R.id.recyclerViewMyBooking).get(0);
        // The row itself is the failure message, and it must carry the waiting status and today's
        // date.
        assertTrue(newest, newest.startsWith(WAITING + " | ") && newest.contains(day(0)));
        tap(a, R.id.recyclerViewMyBooking, newest);
        waitUntil("order lines", () -> !TestSupport.rows(a, R.id.recyclerViewOrder).isEmpty());
        assertEquals(List.of(line + " | 1"), TestSupport.rows(a, R.id.recyclerViewOrder));
        View cancel = row(a, R.id.recyclerViewOrder, line).findViewById(R.id.imageButtonCancelOrder);
        // Only a waiting order offers cancelling its lines.
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        waitUntil("cancelled", () -> "Booking cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel the line gains today's cancel date as a third text.
        waitUntil("cancel date", () -> TestSupport.rows(a, R.id.recyclerViewOrder).equals(List.of(line + " | 1 | " + day(0))));
        // A cancelled line no longer offers cancelling.
        assertEquals(View.INVISIBLE, row(a, R.id.recyclerViewOrder, line).findViewById(R.id.imageButtonCancelOrder).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static List<String> basket(RentalActivity a) {
        return TestSupport.rows(a, R.id.recycleViewBasket);
    }

    private static String text(RentalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void menu(RentalActivity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbarRental)).getMenu().performIdentifierAction(item, 0);
        // Runs what the menu action posted before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address Glide was asked to load into the view (its request's model). */
    private static Object picture(View image) throws Exception {
        // Glide keeps its request under this tag; the address is read through reflection from the
        // request's field named model, so a Glide without that field fails here.
        Object request = image.getTag(R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** The resource the toolbar's basket icon was made from. */
    private static int basketIcon(RentalActivity a) {
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbarRental)).getMenu().findItem(R.id.basket_list);
        // Robolectric's shadow drawable records which resource it was created from.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /** The day `offset` days from today, as the lists show it. */
    private static String day(int offset) {
        // Matches the lists' dd.MM.yyyy form; for example an offset of -3 gives the date three
        // days back.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** Opens My bookings and the data file's issued order. */
    private static void openIssuedOrder(RentalActivity a) {
        menu(a, R.id.booking_list);
        waitUntil("bookings", () -> !TestSupport.rows(a, R.id.recyclerViewMyBooking).isEmpty());
        tap(a, R.id.recyclerViewMyBooking, "Issued");
        waitUntil("order lines", () -> !TestSupport.rows(a, R.id.recyclerViewOrder).isEmpty());
    }

    /** Logs in, picks the point in MainActivity's menu and waits for the point's top level. */
    private static RentalActivity open(String login, String password, int menuItem) {
        MainActivity main = TestSupport.login(login, password);
        Toolbar bar = main.findViewById(R.id.toolbarMain);
        // performIdentifierAction returns true only if the item exists and was handled.
        assertTrue(bar.getMenu().performIdentifierAction(menuItem, 0));
        // Launches the activity MainActivity just asked for and checks that it is RentalActivity.
        RentalActivity a = TestSupport.follow(main, RentalActivity.class);
        waitUntil("catalogue", () -> !catalogue(a).isEmpty());
        return a;
    }

    private static List<String> catalogue(RentalActivity a) {
        return TestSupport.rows(a, R.id.recycleViewRentalStructure);
    }

    /** Taps the folder and waits for its level, whose first row starts with `firstRow`. */
    private static void into(RentalActivity a, String folder, String firstRow) {
        tap(a, R.id.recycleViewRentalStructure, folder);
        waitUntil(folder, () -> first(a).startsWith(firstRow));
    }

    private static void addFromList(RentalActivity a, String model) {
        row(a, R.id.recycleViewRentalStructure, model).findViewById(R.id.imageButtonBasketUnionItem).performClick();
    }

    private static String first(RentalActivity a) {
        // An empty list gives "", so startsWith and equals checks in waits fail quietly instead of
        // throwing.
        return catalogue(a).stream().findFirst().orElse("");
    }

    private static String title(RentalActivity a) {
        // valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(((Toolbar) a.findViewById(R.id.toolbarRental)).getTitle());
    }

    /** The row of the list whose texts start with `text`, scrolled into view. */
    private static View row(RentalActivity a, int list, String text) {
        RecyclerView view = a.findViewById(list);
        // Scrolls to each position in turn, because only laid-out rows exist as children; rows is
        // called just to idle and lay out after the scroll.
        for (int p = 0; p < view.getAdapter().getItemCount(); p++) {
            view.scrollToPosition(p);
            TestSupport.rows(a, list);
            for (int i = 0; i < view.getChildCount(); i++) {
                // Matches by prefix of the joined texts, so "Tripod" finds "Tripod | Aluminium
                // tripod | 3 |  /  | 4", and the first visible match wins.
                if (TestSupport.texts(view.getChildAt(i)).startsWith(text)) return view.getChildAt(i);
            }
        }
        // The error lists the rows that are visible at the end.
        throw new AssertionError("no row " + text + " in " + TestSupport.rows(a, list));
    }

    private static void tap(RentalActivity a, int list, String text) {
        // performClick returns true only when the row has a click listener, so a row that cannot
        // be tapped fails here.
        assertTrue(row(a, list, text).performClick());
    }
}
