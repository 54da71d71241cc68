/*
 * Tests RealmController directly, without any screens. Each test feeds it DTOs built here, shaped
 * as the server sends them, and reads the results back through its getters. setUp resets the
 * stored data before each test. The small builders user, lesson and reminders fill with dummy
 * values every field that a test does not examine.
 */
package ru.ralreno.rm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.ralreno.rm.dto.RemindDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.MessageScheduleDTO;
import ru.ralreno.rm.end_points.responses.user_dto.MessageUserDTO;
import ru.ralreno.rm.end_points.responses.user_dto.PaymentSchedUserDTO;
import ru.ralreno.rm.end_points.responses.user_dto.PlacesAndRolesUserDTO;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.RealmModelReminders;
import ru.ralreno.rm.realm.models.schedules.RealmModelSchedules;
import ru.ralreno.rm.realm.models.user_model.RealmModelPaymentSched;
import ru.ralreno.rm.realm.models.user_model.RealmModelPlacesAndRoles;

/** The RealmController rules the main screen rests on, fed with DTOs as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class RealmControllerRulesTest {

    @Before
    public void setUp() throws Exception {
        // Clears the stored data, so counts and reminder ids start from an empty store.
        TestSupport.reset();
    }

    /** Payments list student and tutor roles; the rest are the employer's; only the token's own. */
    @Test
    public void placesAndRolesSplitByRoleForOneToken() {
        RealmController realm = new RealmController();
        // Token A has four roles and token B two; the queries below ask only for A.
        realm.addUser(user("A", "student", "tutor", "employee", "director"));
        realm.addUser(user("B", "student", "employee"));
        // where sorts the results, so only which roles come back is compared, not their order.
        assertEquals(Arrays.asList("A-student", "A-tutor"), where(realm.getPlacesAndRolesStudent("A")));
        assertEquals(Arrays.asList("A-director", "A-employee"), where(realm.getPlacesAndRolesEmployer("A")));
        // An unknown token gives an empty list; where would fail on null.
        assertEquals(Collections.emptyList(), where(realm.getPlacesAndRolesStudent("C")));
    }

    /** A payment sent without a direction is stored as outgoing, beside an incoming one. */
    @Test
    public void paymentWithoutDirectionIsStoredAsOutgoing() {
        RealmController realm = new RealmController();
        // The first payment has no direction (null); the second one is "incoming".
        List<PaymentSchedUserDTO> pays = Arrays.asList(new PaymentSchedUserDTO(new Date(0), 5L, "A", "A-student", null),
                new PaymentSchedUserDTO(new Date(1), 7L, "A", "A-student", "incoming"));
        realm.addUser(new MessageUserDTO("n", "n", "l", "l", "p", "", "", new Date(), "A", "/u.png", Collections.singletonList(
                new PlacesAndRolesUserDTO("A-student", "s", "s", "A", "student", 0L, new Date(), 0L, pays, "1")), "loginA"));
        List<String> stored = new ArrayList<>();
        // getPayDirection is a boolean: false for outgoing, true for incoming.
        for (RealmModelPaymentSched p : realm.getModelPaymentScheds("A", "A-student")) stored.add(p.getPaySum() + " " + p.getPayDirection());
        // The payments are expected back in the order they were sent.
        assertEquals(Arrays.asList("5 false", "7 true"), stored);
    }

    /** Lessons from today's midnight to the same midnight three months on, both ends in, in order. */
    @Test
    public void scheduleWindowIsTodayToThreeMonths() {
        // Joda's start of day in the default time zone; the window's end is the same midnight
        // three months later.
        DateTime midnight = new DateTime().withTimeAtStartOfDay();
        DateTime end = midnight.plusMonths(3);
        // Lessons are added out of order, so the expected result also checks sorting by start.
        new RealmController().addSchedule(Arrays.asList(
                lesson("past 3 months", end.plusMinutes(1)),
                lesson("in a week", midnight.plusDays(7)),
                lesson("yesterday", midnight.minusMinutes(1)),
                lesson("at 3 months", end),
                lesson("today 00:00", midnight)));
        List<String> shown = new ArrayList<>();
        for (RealmModelSchedules s : new RealmController().getSchedulePlus3Month()) shown.add(s.getDescription());
        // Excluded are one minute before today's midnight and one minute past the end; both
        // boundaries themselves are included.
        assertEquals(Arrays.asList("today 00:00", "in a week", "at 3 months"), shown);
    }

    /** New reminders take consecutive ids from the largest stored id plus one (0 when none). */
    @Test
    public void remindersKeysContinueFromMaxId() {
        // The three reminders get ids 0, 1 and 2, then id 0 is removed.
        new RealmController().addSchoolInfo(reminders("a", "b", "c"));
        new RealmController().removeItemById(0);
        // The largest stored id is 2, so d gets 3 and e gets 4.
        new RealmController().addSchoolInfo(reminders("d", "e"));
        Map<Long, String> byId = new TreeMap<>();
        for (RealmModelReminders r : new RealmController().getInfo()) byId.put(r.getId(), r.getTitle());
        // TreeMap orders the entries by id, which makes the string stable.
        assertEquals("{1=b, 2=c, 3=d, 4=e}", byId.toString());
    }

    private static MessageUserDTO user(String token, String... roles) {
        List<PlacesAndRolesUserDTO> places = new ArrayList<>();
        for (String who : roles) {
            // Each role becomes one place whose rolesWhere is "token-role", for example
            // "A-student", and which has no payments.
            places.add(new PlacesAndRolesUserDTO(token + "-" + who, who, who, token, who, 0L, new Date(), 0L, null, "1"));
        }
        // The token is passed as the ninth argument; the user's login is "login" plus the token.
        return new MessageUserDTO("n", "n", "l", "l", "p", "", "", new Date(), token, "/u.png", places, "login" + token);
    }

    private static List<String> where(List<RealmModelPlacesAndRoles> places) {
        List<String> out = new ArrayList<>();
        for (RealmModelPlacesAndRoles p : places) out.add(p.getRolesWhere());
        // Sorting makes the comparison independent of the order the controller returns.
        Collections.sort(out);
        return out;
    }

    private static MessageScheduleDTO lesson(String description, DateTime start) {
        // Each lesson is 45 minutes long; its description is passed as both the first and the
        // third argument.
        return new MessageScheduleDTO(description, "r1", description, "#000000", start.toDate(),
                start.plusMinutes(45).toDate(), null, null, null, null);
    }

    private static RemindDTO[] reminders(String... titles) {
        RemindDTO[] out = new RemindDTO[titles.length];
        // Every reminder uses the current time for both of its dates.
        for (int i = 0; i < titles.length; i++) out[i] = new RemindDTO(titles[i], new Date(), new Date(), "", "#000000");
        return out;
    }
}
