/*
 * Declares the HTTP calls that RestApi turns into a Retrofit proxy; every path is relative to the
 * base URL given to RestApi.getInstance. Methods suffixed Lib or named LibraryPoint target elib
 * paths and the others uss paths; the elib booking calls add a login query next to the token. Each
 * returns an RxJava2 Single of a Retrofit Response, so a non-2xx status arrives as a Response with
 * an error body, while transport failures go to onError. Bodies are written and read by the Gson
 * converter set up in RestApi.
 */
package ru.ralreno.rm.end_points.interfaces;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import ru.ralreno.rm.dto.RemindDTO;
import ru.ralreno.rm.end_points.responses.booking.MessageCancelBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.book.MessageBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.book.RequestBooking;
import ru.ralreno.rm.end_points.responses.booking.my_booking.MessageMyBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.schedule_booking.MessageScheduleBookingDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.MessageRentalCatalogDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.MessageRentalStructureDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.AllRoomsDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.ScheduleDTO;
import ru.ralreno.rm.end_points.responses.school_dto.MessageSchoolDTO;
import ru.ralreno.rm.end_points.responses.user_dto.UserDTO;

@SuppressWarnings("unused")
public interface AllInterfaces {

    /**
     * Credentials go as form-encoded body fields login and passw, device details go in the query
     * string; FormUrlEncoded needs at least one Field argument.
     */
    @FormUrlEncoded
    @POST("uss/hs/uuapp/getuser/")
    Single<Response<UserDTO>> getUserByLoginPassw(@Field("login") String login,
                                                  @Field("passw") String passw,
                                                  @Query("model") String model,
                                                  @Query("version") String version,
                                                  @Query("imei") String imei,
                                                  @Query("platforma") String platforma);

    /**
     * Same endpoint as the login call but GET, identifying the user by accToken in the query
     * instead of credentials.
     */
    @GET("uss/hs/uuapp/getuser/")
    Single<Response<UserDTO>> getUserByAccToken(@Query("accToken") String accToken,
                                                @Query("model") String model,
                                                @Query("version") String version,
                                                @Query("imei") String imei,
                                                @Query("platforma") String platforma);

    /**
     * The token is a path segment, so Retrofit URL-encodes it there, and a null value throws
     * IllegalArgumentException.
     */
    @GET("uss/hs/uuapp/getrooms/{accToken}")
    Single<Response<AllRoomsDTO>> getRoomsByAccToken(@Path("accToken") String accToken);

    /**
     * getAllSchedule is a String sent as the second path segment, so the caller picks its exact
     * text.
     */
    @GET("uss/hs/uuapp/getschedule/{accToken}/{getAllSchedule}")
    Single<Response<ScheduleDTO>> getScheduleByAccToken(@Path("accToken") String accToken,
                                           @Path("getAllSchedule") String getAllSchedule);

    /**
     * Takes no arguments and sends no token.
     */
    @GET("uss/hs/uuapp/getschools/")
    Single<Response<MessageSchoolDTO>> getSchools();

    /**
     * Date range in the query; the list of models with quantities is serialized by Gson as a JSON
     * array body.
     */
    @POST("uss/hs/uuapp/booking/")
    Single<Response<MessageBookingDTO>> bookingByAccToken(@Query("accToken") String accToken,
                                                          @Query("dateStart") String dateStart,
                                                          @Query("dateEnd") String dateEnd,
                                                          @Body List<RequestBooking> body);

    /**
     * Counterpart of bookingByAccToken on the elib path: adds login and has no date range.
     */
    @POST("elib/hs/MyUUApp/booking/")
    Single<Response<MessageBookingDTO>> bookingByAccTokenLib(@Query("accToken") String accToken,
                                                             @Query("login") String login,
                                                             @Body List<RequestBooking> body);

    /**
     * idEvent goes in the query and the body is a JSON array of strings.
     */
    @POST("uss/hs/uuapp/cancelBooking/")
    Single<Response<MessageCancelBookingDTO>> cancelBookingByAccTokenAndIdEvent(
            @Query("accToken") String accToken,
            @Query("idEvent") String idEvent,
            @Body List<String> body);

    /**
     * Same as the previous call on the elib path, with login added.
     */
    @POST("elib/hs/MyUUApp/cancelBooking/")
    Single<Response<MessageCancelBookingDTO>> cancelBookingByAccTokenAndIdEventLib(
            @Query("accToken") String accToken,
            @Query("login") String login,
            @Query("idEvent") String idEvent,
            @Body List<String> body);

//    ------------загрузка каталога по ID-шникам---------------

    @POST("uss/hs/uuapp/getcatalogbyid/")
    Single<Response<MessageRentalCatalogDTO>> getCatalogRentalPointByAccToken(@Query("accToken") String accToken,
                                                                              @Query("indexStart") int indexStart,
                                                                              @Query("indexEnd") int indexEnd,
                                                                              @Body List<String> IDs);

    /**
     * POST with no body; only the token is sent, in the query.
     */
    @POST("uss/hs/uuapp/getsructure/")
    Single<Response<MessageRentalStructureDTO>> getStructureRentalPointByAccToken(@Query("accToken") String accToken);

    /**
     * elib counterpart of the structure call above.
     */
    @POST("elib/hs/MyUUApp/getsructure/")
    Single<Response<MessageRentalStructureDTO>> getStructureLibraryPointByAccToken(@Query("accToken") String accToken);

    /**
     * Fetches catalog entries for the listed IDs on the elib path; indexStart and indexEnd go as
     * query integers beside the ID array body, as in the uss catalog call above.
     */
    @POST("elib/hs/MyUUApp/getcatalogbyid/")
    Single<Response<MessageRentalCatalogDTO>> getCatalogLibraryPointByAccToken(@Query("accToken") String accToken,
                                                                               @Query("indexStart") int indexStart,
                                                                               @Query("indexEnd") int indexEnd,
                                                                               @Body List<String> IDs);

    /**
     * Date range in the query and a JSON array of strings as body.
     */
    @POST("uss/hs/uuapp/schedule_book/")
    Single<Response<MessageScheduleBookingDTO>> getScheduleBookingRentalPointByAccToken(@Query("accToken") String accToken,
                                                                                        @Query("dateStart") String dateStart,
                                                                                        @Query("dateEnd") String dateEnd,
                                                                                        @Body List<String> body);

    /**
     * POST with no body, whereas the elib counterpart below is a GET with a login query.
     */
    @POST("uss/hs/uuapp/mybooking/")
    Single<Response<MessageMyBookingDTO>> getMyBookingByAccToken(@Query("accToken") String accToken);

    @GET("elib/hs/MyUUApp/mybooking/")
    Single<Response<MessageMyBookingDTO>> getMyBookingByAccTokenLib(@Query("accToken") String accToken,
                                                                    @Query("login") String login);

    /**
     * The annotation has no path: url supplies it, resolved against the base URL, and the response
     * is parsed as a JSON array into RemindDTO[].
     */
    @GET
    Single<Response<RemindDTO[]>> getReminders(@Url String url);

}
