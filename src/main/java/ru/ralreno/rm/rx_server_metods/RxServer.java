/*
 * Sends the app's REST requests through Retrofit and RxJava and stores the results in Realm, with
 * Toast messages for failures. Each request method reads the access token of the first stored
 * user, builds a call on the io scheduler, handles the result on the main thread and adds the
 * subscription to compositeDisposable. Each handler checks the HTTP result, then checks that the
 * body is not null, then checks that its status is "ok", and only then writes the payload through
 * RealmController. Some handlers start further requests: rooms lead to the schedule and then to a
 * refresh of lessonsFragment, and a booking or a cancellation reloads the bookings for its point.
 * The context and lessonsFragment fields are shared by every handler and keep whatever the last
 * setter call stored.
 */
package ru.ralreno.rm.rx_server_metods;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.MainActivity;
import ru.ralreno.rm.R;
import ru.ralreno.rm.end_points.RestApi;
import ru.ralreno.rm.end_points.responses.booking.MessageCancelBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.book.MessageBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.book.RequestBooking;
import ru.ralreno.rm.end_points.responses.booking.my_booking.MessageMyBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.my_booking.MyBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.schedule_booking.MessageScheduleBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.schedule_booking.ScheduleBookingDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.MessageRentalCatalogDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.MessageRentalStructureDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalCatalogDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalStructureDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.AllRoomsDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.MessageRoomsDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.MessageScheduleDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.ScheduleDTO;
import ru.ralreno.rm.fragments_rental.MyBookingFragment;
import ru.ralreno.rm.fragments_screen2.LessonsFragment;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.schedules.RealmModelSchedules;
import ru.ralreno.rm.realm.models.user_model.RealmModelUsers;

public class RxServer {


    /**
     * Every request method adds its subscription here right after subscribing, so all pending
     * requests can be disposed together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set only by getRooms, cancelBooking, cancelBookingLib, bookingByArray and bookingByArraylib.
     * Other request methods reuse the context from an earlier call, and handlers check for null
     * before most Toasts because the field may never have been set.
     */
    private Context context;
    private RealmController realmController = new RealmController();
    /**
     * Set only by getRooms and read by handleError and checkResponseSchedule. After getRooms has
     * run once, handleError also hides this fragment's progress on failures of unrelated requests.
     */
    private LessonsFragment lessonsFragment;


    /**
     * Stores the fragment and context for the handlers, then asks for the rooms with the first
     * user's token, or an empty token if no user is stored. Unlike the other request methods it
     * has no token-length check, so the call is sent even with an empty token. A successful reply
     * goes to checkResponseRoomsStructure, which stores the rooms and then calls getSchedule.
     */
    public void getRooms(LessonsFragment lessonsFragment, Context context) {
        this.context = context;
        this.lessonsFragment = lessonsFragment;

        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        String accToken = "";
        if (realmResults.size() > 0) {
            accToken = realmResults.get(0).getAccToken();
        }
        Disposable disposable = RestApi
                .getInstance(Constans.URL.HOST_WS)
                .getAllInterfaces()
                .getRoomsByAccToken(accToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allRoomsDTOResponse -> checkResponseRoomsStructure(allRoomsDTOResponse), this::handleError);

        compositeDisposable.add(disposable);
    }

    /**
     * Called only from checkResponseRoomsStructure, so the schedule is requested only after the
     * rooms were stored. Its result reaches lessonsFragment through checkResponseSchedule. The
     * second argument is sent as the literal string "true".
     */
    private void getSchedule() {
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();

        // The request is sent only when the token has exactly 36 characters. Otherwise nothing is
        // sent and no handler runs, so no Toast appears and a progress indicator shown by the
        // caller is not hidden here.
        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .getScheduleByAccToken(accToken, "true")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(scheduleDTOResponse -> checkResponseSchedule(scheduleDTOResponse), this::handleError);

            compositeDisposable.add(disposable);
        }
    }

    /**
     * Requests the point structure from HOST_WS. A successful "ok" reply is passed to
     * addRentalStructureUnion by checkResponseRentalPoint.
     */
    public void getStructureRentalPoint() {
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .getStructureRentalPointByAccToken(accToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rentalStructureDTO -> checkResponseRentalPoint(rentalStructureDTO), this::handleError);

            compositeDisposable.add(disposable);
        }
    }

    /**
     * Sends -1 for both numeric arguments and an empty types list. The reply is handled by the
     * same method as the library catalog, so both catalogs reach Realm through
     * addRentalCatalogUnion.
     */
    public void getCatalogRentalPoint() {
        ArrayList<String> types = new ArrayList<>();
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .getCatalogRentalPointByAccToken(accToken, -1, -1, types)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(catalogRentalPointByAccToken -> checkResponseCatalogRentalPoint(catalogRentalPointByAccToken), this::handleError);

            compositeDisposable.add(disposable);
        }
    }

    /**
     * Same flow as getStructureRentalPoint but against HOST_WS_ELIB. Both replies share
     * checkResponseRentalPoint, so the library structure is also stored through
     * addRentalStructureUnion.
     */
    public void getStructureLibraryPoint() {
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS_ELIB)
                    .getAllInterfaces()
                    .getStructureLibraryPointByAccToken(accToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rentalStructureDTO -> checkResponseRentalPoint(rentalStructureDTO), this::handleError);

            compositeDisposable.add(disposable);
        }
    }

    /**
     * start and max are passed to the call unchanged. No range check is made here, and the types
     * list is always empty.
     */
    public void getCatalogLibraryPoint(int start, int max) {
        ArrayList<String> types = new ArrayList<>();
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();
        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS_ELIB)
                    .getAllInterfaces()
                    .getCatalogLibraryPointByAccToken(accToken, start, max, types)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(catalogRentalPointByAccToken -> checkResponseCatalogRentalPoint(catalogRentalPointByAccToken), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    public void setDotsInCalendar(){

    }

    /**
     * Both dates are formatted with the pattern dd.MM.yyyy HH:mm:ss in the device's default time
     * zone and locale. That gives two-digit day and month, a four-digit year and a 24-hour time
     * with seconds, joined by a single space.
     */
    public void GetScheduleBookingRentalPoint(Date startDate, Date endDate, ArrayList<String> rentalPointIDs) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        String startString = simpleDateFormat.format(startDate);
        String endString = simpleDateFormat.format(endDate);

        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) accToken = realmResults.get(0).getAccToken();

        // Date formatting happens before the token check, so the dates are formatted even when no
        // request is then sent.
        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .getScheduleBookingRentalPointByAccToken(accToken, startString, endString, rentalPointIDs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(scheduleBookingDTOResponse -> checkResponseScheduleBooking(scheduleBookingDTOResponse), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The fragment may be null, as it is when a booking or cancellation handler reloads the list.
     * The reply is tagged with Constans.rentalID, so the handler replaces only this point's stored
     * bookings. On error, handleErrorMyBooking hides the fragment's progress bar before the usual
     * Toast.
     */
    public void getMyBooking(MyBookingFragment myBookingFragment) {
        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0)
            accToken = realmResults.get(0).getAccToken();
        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .getMyBookingByAccToken(accToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myBookingDTOS -> checkResponseMyBooking(myBookingDTOS, myBookingFragment, Constans.rentalID), e -> handleErrorMyBooking(e, myBookingFragment));
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Library variant of getMyBooking against HOST_WS_ELIB. It also sends a name string built from
     * the first user, and its reply is tagged with Constans.libID so only library bookings are
     * replaced.
     */
    public void getMyBookingLib(MyBookingFragment myBookingFragment) {
        String accToken = "";
        String lastName = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) {
            RealmModelUsers realmModelUsers = realmResults.get(0);
            // users without employer roles are identified by login, others by full name
            if (realmController.getPlacesAndRolesEmployer(realmModelUsers.getAccToken()).size() == 0) lastName = realmModelUsers.getLogin();
            else lastName = realmModelUsers.getLastNameRu() + " " + realmModelUsers.getNameRu();

            accToken = realmModelUsers.getAccToken();
        }

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS_ELIB)
                    .getAllInterfaces()
                    .getMyBookingByAccTokenLib(accToken, lastName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myBookingDTOS -> checkResponseMyBooking(myBookingDTOS, myBookingFragment, Constans.libID), e -> handleErrorMyBooking(e, myBookingFragment));
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Stores the context for the handler's Toasts, then asks HOST_WS to cancel the event with the
     * given ids. The handler receives Constans.rentalID, so it clears and reloads the rental
     * bookings.
     */
    public void cancelBooking(String idEvent, ArrayList<String> ids, Context context) {
        this.context = context;

        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0)
            accToken = realmResults.get(0).getAccToken();


        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .cancelBookingByAccTokenAndIdEvent(accToken, idEvent, ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cancelBookingDTOResponse -> checkResponseCancelBooking(cancelBookingDTOResponse, Constans.rentalID), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Library cancellation against HOST_WS_ELIB. It builds the same name string as getMyBookingLib
     * and passes Constans.libID, so a success clears and reloads the library bookings.
     */
    public void cancelBookingLib(String idEvent, ArrayList<String> ids, Context context) {
        this.context = context;

        String accToken = "";
        String lastName = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) {
            RealmModelUsers realmModelUsers = realmResults.get(0);
            if (realmController.getPlacesAndRolesEmployer(realmModelUsers.getAccToken()).size() == 0) lastName = realmModelUsers.getLogin();
            else lastName = realmModelUsers.getLastNameRu() + " " + realmModelUsers.getNameRu();

            accToken = realmModelUsers.getAccToken();
        }

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS_ELIB)
                    .getAllInterfaces()
                    .cancelBookingByAccTokenAndIdEventLib(accToken, lastName, idEvent, ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cancelBookingDTOResponse -> checkResponseCancelBooking(cancelBookingDTOResponse, Constans.libID), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * dateStart and dateEnd are sent exactly as given, with no parsing or formatting here. A
     * successful reply clears a basket and reloads bookings in checkResponseBooking.
     */
    public void bookingByArray(String dateStart, String dateEnd, ArrayList<RequestBooking> ids, Context context) {
        this.context = context;

        String accToken = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0)
            accToken = realmResults.get(0).getAccToken();

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS)
                    .getAllInterfaces()
                    .bookingByAccToken(accToken, dateStart, dateEnd, ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookingDTOResponse -> checkResponseBooking(bookingDTOResponse), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Library booking against HOST_WS_ELIB with the same name string as the other library calls.
     * dateStart and dateEnd are accepted but not sent with this request.
     */
    public void bookingByArraylib(String dateStart, String dateEnd, ArrayList<RequestBooking> ids, Context context) {
        this.context = context;

        String accToken = "";
        String lastName = "";
        RealmResults<RealmModelUsers> realmResults = realmController.getUsers();
        if (realmResults.size() > 0) {
            RealmModelUsers realmModelUsers = realmResults.get(0);
            if (realmController.getPlacesAndRolesEmployer(realmModelUsers.getAccToken()).size() == 0) lastName = realmModelUsers.getLogin();
            else lastName = realmModelUsers.getLastNameRu() + " " + realmModelUsers.getNameRu();
            accToken = realmModelUsers.getAccToken();
        }

        if (accToken.length() == 36) {
            Disposable disposable = RestApi
                    .getInstance(Constans.URL.HOST_WS_ELIB)
                    .getAllInterfaces()
                    .bookingByAccTokenLib(accToken, lastName, ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookingDTOResponse -> checkResponseBooking(bookingDTOResponse), this::handleError);
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Hides the stored lessonsFragment's progress first, even when the Toast is later skipped
     * because no context is stored.
     */
    private void handleError(Throwable e) {
        if (lessonsFragment != null) lessonsFragment.showProgress(false);
        if (context == null) return;

        // An IOException, such as a failed connection, shows network_error. Any other throwable,
        // such as a parse failure, shows server_error.
        if (e instanceof IOException) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the progress bar only while the fragment is attached, since getActivity returns null
     * once it is detached. handleError then shows the Toast.
     */
    private void handleErrorMyBooking(Throwable e, MyBookingFragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.setVisibilityProgressBar(View.GONE);
        }
        handleError(e);
    }

    /**
     * A non-2xx reply is read as JSON and its "message" field is shown. An exception while reading
     * or parsing, such as a missing body, invalid JSON or no "message" key, falls back to
     * server_error. A 2xx reply shows order_is_processed and then clears a basket and reloads
     * bookings.
     */
    private void checkResponseBooking(Response<MessageBookingDTO> getBookingDTO) {
        if (!getBookingDTO.isSuccessful()) {
            if (context != null) {
                try {
                    JSONObject errorJson = new JSONObject(getBookingDTO.errorBody().string());
                    Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (context != null) {
            try {
                Toast.makeText(context, R.string.order_is_processed, Toast.LENGTH_LONG).show();
            } catch (Exception exception) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        }
        // the response description tells which service handled the booking
        if (getBookingDTO.toString().contains("uuapp")){
            // Clears the rental basket, then reloads bookings with no fragment, so only the Realm
            // copy is refreshed and no progress bar is touched.
            realmController.removeAllItemInBasketByrentalPointID(Constans.rentalID);
            getMyBooking(null);
        }else {
            realmController.removeAllItemInBasketByrentalPointID(Constans.libID);
            getMyBookingLib(null);
        }
    }

    /**
     * Shows the server's message for a non-2xx reply. A missing body or a status other than "ok"
     * shows no_data_error and leaves stored bookings unchanged. Otherwise it deletes and reloads
     * the bookings of rentalPointId.
     */
    private void checkResponseCancelBooking(Response<MessageCancelBookingDTO> getCancelBookingDTO, String rentalPointId) {
        if (!getCancelBookingDTO.isSuccessful()) {
            if (context != null) {
                try {
                    JSONObject errorJson = new JSONObject(getCancelBookingDTO.errorBody().string());
                    Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        MessageCancelBookingDTO messageCancelBookingDTO = getCancelBookingDTO.body();
        if (messageCancelBookingDTO == null) {
            // Unlike the error branch, this Toast is not guarded by a null check on context.
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!messageCancelBookingDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getCancelBookingDTO.isSuccessful()) {
            // The point's stored bookings are deleted before the reload is started, so cancelled
            // entries disappear even if the reload then fails.
            realmController.deleteMyBooking(rentalPointId);
            // Any id other than Constans.rentalID reloads through the library request.
            if (rentalPointId.equals(Constans.rentalID))
                getMyBooking(null);
            else getMyBookingLib(null);
            if (context != null) {
                try {
                    String messageCancel = getCancelBookingDTO.body().getMessage();
                    // An empty server message is replaced by the localized messageCancel text. Any
                    // non-empty message is shown as sent.
                    if (messageCancel.equals("")) {
                        Resources res = context.getResources();
                        String text = res.getString(R.string.messageCancel);
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, messageCancel, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The progress bar is hidden before any check, so it is hidden on every outcome, including
     * failures.
     */
    private void checkResponseMyBooking(Response<MessageMyBookingDTO> getMyBookingDTO, MyBookingFragment fragment, String rentalPointId) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.setVisibilityProgressBar(View.GONE);
        }
        // Unlike the booking handlers, the error body is not read here; any non-2xx reply shows
        // server_error.
        if (!getMyBookingDTO.isSuccessful()) {
            if (context != null) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        MessageMyBookingDTO messageMyBookingDTO = getMyBookingDTO.body();
        if (messageMyBookingDTO == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!messageMyBookingDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        List<MyBookingDTO> myBookings = messageMyBookingDTO.getMessage();
        // The point's lines are cleared on every refresh, with or without a fragment: addMyBooking
        // would store them a second time.
        realmController.deleteMyBooking(rentalPointId);
        realmController.addMyBooking(myBookings);
    }


    /**
     * Reads the server's "message" field on failure, then stores the booking schedule after the
     * null and "ok" checks. Nothing is deleted first here; any replacement is up to
     * addScheduleBooking.
     */
    private void checkResponseScheduleBooking(Response<MessageScheduleBookingDTO> getScheduleBookingDTO) {
        if (!getScheduleBookingDTO.isSuccessful()) {
            if (context != null) {
                try {
                    JSONObject errorJson = new JSONObject(getScheduleBookingDTO.errorBody().string());
                    Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        MessageScheduleBookingDTO messageScheduleBookingDTO = getScheduleBookingDTO.body();
        if (messageScheduleBookingDTO == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!messageScheduleBookingDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        List<ScheduleBookingDTO> scheduleBookingDTOS = messageScheduleBookingDTO.getMessage();
        realmController.addScheduleBooking(scheduleBookingDTOS);
    }

    /**
     * Shared by the rental and library catalog requests. Non-2xx gives server_error, a missing
     * body or a status other than "ok" gives no_data_error, and otherwise the list goes to
     * addRentalCatalogUnion.
     */
    private void checkResponseCatalogRentalPoint(Response<MessageRentalCatalogDTO> getCatalogUC) {
        if (!getCatalogUC.isSuccessful()) {
            if (context != null) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        MessageRentalCatalogDTO catalogRentalDTO = getCatalogUC.body();
        if (catalogRentalDTO == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!catalogRentalDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        List<RentalCatalogDTO> catalogRental = catalogRentalDTO.getMessage();
        realmController.addRentalCatalogUnion(catalogRental);
    }

    /**
     * Shared by the rental and library structure requests. It uses the same three checks as the
     * catalog handler before calling addRentalStructureUnion.
     */
    private void checkResponseRentalPoint(Response<MessageRentalStructureDTO> getStructureUC) {
        if (!getStructureUC.isSuccessful()) {
            if (context != null)
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageRentalStructureDTO structureRentalDTO = getStructureUC.body();
        if (structureRentalDTO == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!structureRentalDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        List<RentalStructureDTO> rentalStrusture = structureRentalDTO.getMessage();
        realmController.addRentalStructureUnion(rentalStrusture);
    }

    /**
     * Stores the schedule and reads back getSchedulePlus3Month from Realm. That list, not the raw
     * reply, is what the fragment shows.
     */
    private void checkResponseSchedule(Response<ScheduleDTO> getScheduleDTO) {
        if (!getScheduleDTO.isSuccessful()) {
            if (context != null)
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }


        ScheduleDTO structureScheduleDTO = getScheduleDTO.body();
        if (structureScheduleDTO == null) {
            if (context == null) return;
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!structureScheduleDTO.getStatus().equals("ok")) {
            if (context == null) return;
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        List<MessageScheduleDTO> messageScheduleDTO = structureScheduleDTO.getMessageScheduleDTO();
        realmController.addSchedule(messageScheduleDTO);
        RealmResults<RealmModelSchedules> localSchedules = realmController.getSchedulePlus3Month();


        // The cast requires the stored context to be a MainActivity, or it throws
        // ClassCastException. If the activity is finishing, the UI update is skipped, but the
        // schedule is already stored.
        if (context != null) {
            Activity activity = (MainActivity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Depends on getRooms having stored a fragment, because this handler is reached only
        // through that chain.
        lessonsFragment.showProgress(false);
        lessonsFragment.refreshData(localSchedules, true);
    }

    /**
     * Stores the rooms and then starts the schedule request. A non-2xx reply, a missing body or a
     * status other than "ok" ends the chain, so no schedule is requested.
     */
    private void checkResponseRoomsStructure(Response<AllRoomsDTO> getStructureUC) {
        if (!getStructureUC.isSuccessful()) {
            if (context != null) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        AllRoomsDTO allRoomsDTO = getStructureUC.body();

        if (allRoomsDTO == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!allRoomsDTO.getStatus().equals("ok")) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        MessageRoomsDTO messageRoomsDTO = allRoomsDTO.getMessage();
        realmController.addRoomsStructure(messageRoomsDTO);
        // getSchedule does check the token length, so an empty token sent by getRooms stops the
        // chain here.
        getSchedule();
    }

}
