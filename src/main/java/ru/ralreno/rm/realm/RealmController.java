/*
 * Keeps a local Realm database in step with server responses and answers the app's reads from it.
 * Write methods turn response DTOs (schools, the user with roles and payment schedules, lessons,
 * rooms, reminders, rental catalogs, bookings and a basket) into Realm model rows. Depending on
 * the method, a write replaces a whole table, upserts rows by primary key, or deletes rows and
 * inserts fresh copies. Each read and write method gets its instance from getRealm, which keeps
 * one open instance per thread, so returned results stay usable only on the thread that fetched
 * them and only until closeConnection closes that thread's instance. The reminder write methods
 * close the instance after writing, while the other methods leave it open.
 */
package ru.ralreno.rm.realm;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.IOException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.dto.RemindDTO;
import ru.ralreno.rm.end_points.responses.booking.my_booking.ArrayBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.my_booking.ArrayItemsDTO;
import ru.ralreno.rm.end_points.responses.booking.my_booking.MyBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.schedule_booking.ArrayDateScheduleBookingDTO;
import ru.ralreno.rm.end_points.responses.booking.schedule_booking.ScheduleBookingDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalCatalogDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalCatalogPropertiesDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalModelsDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalSectionsDTO;
import ru.ralreno.rm.end_points.responses.rental_dto.RentalStructureDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.BuildingDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.MessageRoomsDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.RoomDTO;
import ru.ralreno.rm.end_points.responses.rooms_dto.RoomTypeDTO;
import ru.ralreno.rm.end_points.responses.schedule_dto.MessageScheduleDTO;
import ru.ralreno.rm.end_points.responses.school_dto.SchoolDTO;
import ru.ralreno.rm.end_points.responses.user_dto.MessageUserDTO;
import ru.ralreno.rm.end_points.responses.user_dto.PaymentSchedUserDTO;
import ru.ralreno.rm.end_points.responses.user_dto.PlacesAndRolesUserDTO;
import ru.ralreno.rm.realm.models.RealmModelReminders;
import ru.ralreno.rm.realm.models.rental.RealmModelModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelPictureModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelPropertiesModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelSectionsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;
import ru.ralreno.rm.realm.models.rental.booking.RealmBasket;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingItem;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingModel;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;
import ru.ralreno.rm.realm.models.rental.booking.RealmScheduleBooking;
import ru.ralreno.rm.realm.models.rooms.RealmModelBuildings;
import ru.ralreno.rm.realm.models.rooms.RealmModelRoomTypes;
import ru.ralreno.rm.realm.models.rooms.RealmModelRooms;
import ru.ralreno.rm.realm.models.schedules.RealmModelSchedules;
import ru.ralreno.rm.realm.models.schools.RealmModelSchool;
import ru.ralreno.rm.realm.models.user_model.RealmModelPaymentSched;
import ru.ralreno.rm.realm.models.user_model.RealmModelPlacesAndRoles;
import ru.ralreno.rm.realm.models.user_model.RealmModelUsers;

/**
 * State is per controller: its thread-local instances and its lazily built configuration are not
 * shared with other controllers, and none of the methods are static.
 */
public class RealmController {
    /**
     * Holds one open Realm per thread, because a Realm instance and the results it returns may
     * only be used on the thread that opened it; closeConnection removes the calling thread's
     * entry so the next getRealm opens afresh.
     */
    private final ThreadLocal<Realm> mRealm = new ThreadLocal<>();
    /**
     * Built on first use by getRealm with default settings, then reused for every later open and
     * for deleteRealm, so all threads of this controller open the same database file.
     */
    private RealmConfiguration mConfig;

    //для работы с напоминаниями
    public Realm realm;
    /**
     * Scratch copies of the reminder being written by addSchoolInfo; after its loop they still
     * hold the values of the array's last element.
     */
    private Date startEvent, endEvent;
    private String title, remindDetail, color;

    public void Migration() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new RealmMigration())
                .build();
    }

    /**
     * Returns the calling thread's open instance, opening it on first use. If opening throws, the
     * database file for the configuration is deleted and a new, empty database is opened, so every
     * locally stored table is lost. An exception from that second open is not caught and reaches
     * the caller.
     */
    private Realm getRealm() {
        // The configuration is built once per controller; later calls from any thread reuse the
        // same object.
        if (mConfig == null) {
            mConfig = new RealmConfiguration.Builder()
                    .build();
        }

        Realm realm = mRealm.get();

        if (realm == null) {
            try {
                // Realm.getInstance opens the store described by mConfig; caching the instance for
                // this thread lets later calls skip the open.
                realm = Realm.getInstance(mConfig);
                mRealm.set(realm);
            } catch (Exception e) {
                closeConnection();
                // Deletes the database file for the configuration, losing every stored row, so the
                // retry below starts from an empty store.
                Realm.deleteRealm(mConfig);
                realm = Realm.getInstance(mConfig);
                mRealm.set(realm);
            }
        }

        // The methods here work on the instance returned, never on the field, which only shows
        // callers outside the instance this controller handed out last.
        this.realm = realm;
        return realm;
    }


//*********************** School *********************

    public void addSchoolStructure(final List<SchoolDTO> schoolDTO) {

        // An empty list returns before a transaction is opened, leaving stored schools as they
        // are. Otherwise each school is upserted by primary key, so a school missing from the list
        // keeps its old row rather than being removed.
        if (schoolDTO.size() == 0) {
            return;
        }

        Realm realm = getRealm();
        // All schools go in one transaction, so either the whole list is stored or, when an
        // exception is thrown inside it, none of it is.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < schoolDTO.size(); i++) {
                    SchoolDTO objSchoolDTO = schoolDTO.get(i);
                    RealmModelSchool realmModelSchool = new RealmModelSchool();
                    realmModelSchool.setAddress(objSchoolDTO.getAddress());
                    realmModelSchool.setDescriptionDetailEn(objSchoolDTO.getDescriptionDetailEn());
                    realmModelSchool.setDescriptionDetailRu(objSchoolDTO.getDescriptionDetailRu());
                    realmModelSchool.setId(objSchoolDTO.getId());
                    realmModelSchool.setNameEn(objSchoolDTO.getNameEn());
                    realmModelSchool.setNameRu(objSchoolDTO.getNameRu());
                    // The server's photo name is prefixed with the photo host to store a full
                    // address; a null name is stored as the prefix followed by the text null,
                    // since Java string concatenation turns null into that text.
                    realmModelSchool.setPhoto(Constans.URL.HOST_FOTO +objSchoolDTO.getPhoto());
                    realmModelSchool.setSite(objSchoolDTO.getSite());
                    realmModelSchool.setTelephone(objSchoolDTO.getTelephone());
                    realmModelSchool.setUID(objSchoolDTO.getUID());
                    realmModelSchool.setDescriptionRu(objSchoolDTO.getDescriptionRu());
                    realmModelSchool.setDescriptionEn(objSchoolDTO.getDescriptionEn());
                    // copyToRealmOrUpdate copies the unmanaged object into the store, replacing
                    // the row with the same primary key if one exists, so repeating the call with
                    // the same data does not duplicate schools.
                    realm.copyToRealmOrUpdate(realmModelSchool);
                }

            }
        });
    }

//******************************************************* User **********************************************************

    public void addUser(final MessageUserDTO messageUserDTO) {

        // A null response is ignored. Otherwise the user, each place-and-role entry and each
        // payment schedule are written in one transaction, so an exception partway through leaves
        // none of them stored.
        if (messageUserDTO == null) {
            return;
        }

            Realm realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The user object stays unmanaged until the final upsert; all its fields are
                    // set first because each role entry below links to it and carries it into the
                    // store with it.
                    RealmModelUsers objUsers = new RealmModelUsers();
                    objUsers.setNameRu(messageUserDTO.getNameRu());
                    objUsers.setNameEn(messageUserDTO.getNameEn());
                    objUsers.setLastNameRu(messageUserDTO.getLastNameRu());
                    objUsers.setLastNameEn(messageUserDTO.getLastNameEn());
                    objUsers.setPatNameRu(messageUserDTO.getPatNameRu());
                    objUsers.setPhone(messageUserDTO.getPhone());
                    objUsers.setEmail(messageUserDTO.getEmail());
                    objUsers.setBirthDate(messageUserDTO.getBirthDate());
                    objUsers.setAccToken(messageUserDTO.getAccToken());
                    objUsers.setPhoto(Constans.URL.HOST_FOTO + messageUserDTO.getPhoto());
                    objUsers.setLogin(messageUserDTO.getLogin());


                    // One unmanaged object is reused for every entry: each pass overwrites its
                    // fields and the upsert at the end of the pass stores a copy of its state at
                    // that moment. Two entries with the same primary key therefore end as one row
                    // holding the later values.
                    RealmModelPlacesAndRoles objRealmPlacesAndRoles = new RealmModelPlacesAndRoles();
                    List<PlacesAndRolesUserDTO> arrayPlacesAndRoles = messageUserDTO.getPlacesAndRoles();
                    for (int j = 0; j < arrayPlacesAndRoles.size(); j++) {
                        PlacesAndRolesUserDTO objPlacesAndRoles = arrayPlacesAndRoles.get(j);
                        objRealmPlacesAndRoles.setAccToken(objPlacesAndRoles.getAccToken());
                        objRealmPlacesAndRoles.setRolesWhere(objPlacesAndRoles.getRolesWhere());
                        objRealmPlacesAndRoles.setRolesWhereEn(objPlacesAndRoles.getRolesWhereEn());
                        objRealmPlacesAndRoles.setRolesWhereRu(objPlacesAndRoles.getRolesWhereRu());
                        objRealmPlacesAndRoles.setRolesWho(objPlacesAndRoles.getRolesWho());
                        objRealmPlacesAndRoles.setPayBalance(objPlacesAndRoles.getPayBalance());
                        objRealmPlacesAndRoles.setNextPayDate(objPlacesAndRoles.getNextPayDate());
                        objRealmPlacesAndRoles.setNextPaySum(objPlacesAndRoles.getNextPaySum());
                        objRealmPlacesAndRoles.setRolesWhereSchool(objPlacesAndRoles.getRolesWhereSchool());
                        // Linking the unmanaged user means the upsert of this entry also upserts
                        // the user, with the fields set above.
                        objRealmPlacesAndRoles.setUsers(objUsers);


                        // Payment schedules are optional per entry; a null list writes no payment
                        // rows for that entry.
                        if (objPlacesAndRoles.getPaymentSched() != null) {
                            List<PaymentSchedUserDTO> objPaymentSched = objPlacesAndRoles.getPaymentSched();
                            for (int k = 0; k < objPaymentSched.size(); k++) {
                                // createObject makes a managed row at once inside the transaction,
                                // with no link to the role entry; getModelPaymentScheds finds the
                                // rows again by the accToken and rolesWhere copied here from the
                                // DTO.
                                RealmModelPaymentSched objRealmPaymentSched = realm.createObject(RealmModelPaymentSched.class);
                                PaymentSchedUserDTO objPaymentSchedInfo = objPaymentSched.get(k);
                                objRealmPaymentSched.setAccToken(objPaymentSchedInfo.getAccToken());
                                objRealmPaymentSched.setPayDate(objPaymentSchedInfo.getPayDate());
                                objRealmPaymentSched.setPaySum(objPaymentSchedInfo.getPaySum());
                                objRealmPaymentSched.setPayDirection(objPaymentSchedInfo.getPayDirection());
                                objRealmPaymentSched.setRolesWhere(objPaymentSchedInfo.getRolesWhere());
                            }
                        }

                        realm.copyToRealmOrUpdate(objRealmPlacesAndRoles);
                    }

                    // Final upsert of the user after all entries; when entries exist it updates
                    // the row already written through their links, so one user row remains.
                    realm.copyToRealmOrUpdate(objUsers);
                }
            });
    }

//***************************************************** Schedule **********************************************

    public void addSchedule(final List<MessageScheduleDTO> listMessageScheduleDTO) {


        // Null or empty input returns before any change, so an empty server answer keeps the
        // previously stored schedule instead of clearing it; deleteScheduleAll is the way to empty
        // the table.
        if (listMessageScheduleDTO == null) {
            return;
        }

        if (listMessageScheduleDTO.size() == 0) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                    // The old schedule is deleted and the new one inserted in the same
                    // transaction, so other readers never see an empty table between the two, and
                    // an exception while inserting rolls back the delete as well. Lessons absent
                    // from the new list disappear locally because nothing survives the wipe.
                    realm.where(RealmModelSchedules.class).findAll().deleteAllFromRealm();

                    for (int i = 0; i < listMessageScheduleDTO.size(); i++) {

                        MessageScheduleDTO messageScheduleDTO = listMessageScheduleDTO.get(i);
                        RealmModelSchedules realmModelSchedules = new RealmModelSchedules();
                        realmModelSchedules.setColor(messageScheduleDTO.getColor());
                        realmModelSchedules.setDescription(messageScheduleDTO.getDescription());
                        realmModelSchedules.setEndDateTime(messageScheduleDTO.getEndDateTime());
                        realmModelSchedules.setStartDateTime(messageScheduleDTO.getStartDateTime());
                        realmModelSchedules.setScheduleID(messageScheduleDTO.getItemID());
                        realmModelSchedules.setRoomID(messageScheduleDTO.getRoomID());
                        realmModelSchedules.setZoomJoinUrl(messageScheduleDTO.getZoomJoinUrl());
                        realmModelSchedules.setZoomStartUrl(messageScheduleDTO.getZoomStartUrl());
                        realmModelSchedules.setZoomMeetingId(messageScheduleDTO.getZoomMeetingId());
                        realmModelSchedules.setZoomHostKey(messageScheduleDTO.getZoomHostKey());

                        // Upserting into the cleared table means two DTOs with the same primary
                        // key end as one row holding the later values.
                        realm.copyToRealmOrUpdate(realmModelSchedules);
                    }

            }

        });

    }


//**** Rooms *******************************************************
    public void addRoomsStructure(final MessageRoomsDTO messageRoomsDTO) {
        // A null response is ignored; otherwise buildings, room types and rooms are upserted in
        // three transactions in that order. Rooms come last because each room links to its
        // building and room type looked up by id, and a lookup with no stored match returns null,
        // leaving that link empty.
        if (messageRoomsDTO == null) {
            return;
        }

            final List<BuildingDTO> listBuildingDTO = messageRoomsDTO.getBuildings();
            final List<RoomTypeDTO> listRoomTypeDTO = messageRoomsDTO.getRoomTypes();
            final List<RoomDTO> listRoomDTO = messageRoomsDTO.getRooms();
            Realm realm = getRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Buildings committed by this transaction stay stored even if one of the two
                    // later transactions in this method fails.
                    for (int i = 0; i < listBuildingDTO.size(); i++) {
                        BuildingDTO objBuildingDTO = listBuildingDTO.get(i);
                        RealmModelBuildings objRealmModelBuildings = new RealmModelBuildings();
                        objRealmModelBuildings.setBuildingID(objBuildingDTO.getBuildingID());
                        objRealmModelBuildings.setBuildingNameRu(objBuildingDTO.getBuildingNameRu());
                        objRealmModelBuildings.setBuildingNameEn(objBuildingDTO.getBuildingNameEn());
                        objRealmModelBuildings.setPhotoBuilding(Constans.URL.HOST_FOTO + objBuildingDTO.getPhotoBuilding());
                        // Upserted by primary key, so buildings that are not in the response keep
                        // their stored rows.
                        realm.copyToRealmOrUpdate(objRealmModelBuildings);

                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < listRoomTypeDTO.size(); i++) {
                        RoomTypeDTO objRoomTypeDTO = listRoomTypeDTO.get(i);
                        RealmModelRoomTypes objRealmModelRoomType = new RealmModelRoomTypes();
                        objRealmModelRoomType.setRoomTypeID(objRoomTypeDTO.getRoomTypeID());
                        objRealmModelRoomType.setRoomTypeRu(objRoomTypeDTO.getRoomTypeRu());
                        objRealmModelRoomType.setRoomTypeEn(objRoomTypeDTO.getRoomTypeEn());

                        realm.copyToRealmOrUpdate(objRealmModelRoomType);

                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < listRoomDTO.size(); i++) {
                        RoomDTO objRoomDTO = listRoomDTO.get(i);
                        RealmModelRooms objRealmModelRoom = new RealmModelRooms();

                        // getBuilding and getRoomTypes use this thread's same instance, inside the
                        // open transaction, so they return managed objects that can be linked
                        // directly.
                        String id = objRoomDTO.getBuildingID();
                        objRealmModelRoom.setBuildingID(id);
                        objRealmModelRoom.setBuildings(getBuilding(id));

                        String idRoom = objRoomDTO.getRoomTypeID();
                        objRealmModelRoom.setRoomTypeID(idRoom);
                        objRealmModelRoom.setRoomTypes(getRoomTypes(idRoom));

                        objRealmModelRoom.setRoomID(objRoomDTO.getRoomID());
                        objRealmModelRoom.setRoomNumber(objRoomDTO.getRoomNumber());
                        objRealmModelRoom.setWayRu(objRoomDTO.getWayRu());
                        objRealmModelRoom.setWayEn(objRoomDTO.getWayEn());

                        // The room is upserted with links to rows that are already stored, so
                        // those rows are referenced rather than created again.
                        realm.copyToRealmOrUpdate(objRealmModelRoom);

                    }
                }
            });

        }
//************************** Reminders **********************

    public void addSchoolInfo(RemindDTO[] arrayRemind) {
        // Stores an array of reminders as new rows in one manual transaction and closes the
        // thread's instance afterwards on every path, which invalidates reminder results this
        // thread fetched before. Keys come from getNextKey, read inside the same transaction, so
        // each created row raises the maximum seen by the next call: with stored ids 0 to 4, three
        // reminders get 5, 6 and 7, and an empty table starts at 0.
        try {
            Realm realm = getRealm();
            realm.beginTransaction();
            if (arrayRemind != null) {
                for (int i = 0; i < arrayRemind.length; i++) {

                    // Values pass through the instance fields before reaching the new row.
                    startEvent = arrayRemind[i].getStartEvent();
                    endEvent = arrayRemind[i].getEndEvent();
                    title = arrayRemind[i].getTitle();
                    remindDetail = arrayRemind[i].getRemindDetail();
                    color = arrayRemind[i].getColor();

                    long key = getNextKey();
                    // createObject with the key creates the managed row under that primary key;
                    // the setters below write straight into the store because the object is
                    // managed.
                    RealmModelReminders obj = realm.createObject(RealmModelReminders.class, key);

                    obj.setTitle(title);
                    obj.setStartEvent(startEvent);
                    obj.setEndEvent(endEvent);
                    obj.setRemindDetail(remindDetail);
                    obj.setColor(color);

                }
                realm.commitTransaction();
            }
        } catch (IOException exr) {
            // Only io.realm.internal.IOException leads to cancelling here; getRealm hands back the
            // same open instance, since it is not closed until the finally block.
            getRealm().cancelTransaction();
        } finally {
            // Closes and forgets the thread's instance, so the next call on this thread opens a
            // new one.
            closeConnection();
        }
    }


    //*************************Rental*****************************************************
    public void addScheduleBooking(final List<ScheduleBookingDTO> listScheduleBookingDTO) {

       // The old booking schedule is cleared in its own transaction before the null check, so a
       // null list empties the table. Each DTO then adds one row per date range, all tagged with
       // that DTO's model id; a model with three ranges gives three rows.
       deleteScheduleBooking();

        if (listScheduleBookingDTO == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < listScheduleBookingDTO.size(); i++) {
                    ScheduleBookingDTO objScheduleBookingDTO =listScheduleBookingDTO.get(i);
                    // A DTO with an empty date list writes nothing; the model id comes from the
                    // outer DTO, while the dates and quantities come from each date entry.
                    for (int j=0; j<objScheduleBookingDTO.getArrayDate().size(); j++) {
                        ArrayDateScheduleBookingDTO objArrayDate = objScheduleBookingDTO.getArrayDate().get(j);
                        RealmScheduleBooking objRealmScheduleBooking = new RealmScheduleBooking();
                        objRealmScheduleBooking.setIdModelUnion(objScheduleBookingDTO.getModel());
                        objRealmScheduleBooking.setDateStart(objArrayDate.getDateStart());
                        objRealmScheduleBooking.setDateEnd(objArrayDate.getDateEnd());
                        objRealmScheduleBooking.setQuantityStart(objArrayDate.getQuantityStart());
                        objRealmScheduleBooking.setQuantityEnd(objArrayDate.getQuantityEnd());
                        // copyToRealm inserts without looking for an existing row; the clearing at
                        // the start of the method is what keeps repeated calls from stacking
                        // copies.
                        realm.copyToRealm(objRealmScheduleBooking);
                    }
                }

            }

        });
    }

    /**
     * Treats two bookings as the same when their header fields match and their booking and item
     * lists have equal sizes; list contents are not compared, so two entries differing only inside
     * lists of the same length count as equal. addMyBooking uses it to pass over an entry,
     * including the entry itself, while scanning for others with the same order number.
     */
    private Boolean isEqualsObjMyBookingDto(MyBookingDTO o1, MyBookingDTO o2){
       return (
                   (o1.getOrderNumber().equals(o2.getOrderNumber())) &&
                   (o1.getIdEvent().equals(o2.getIdEvent())) &&
                   (o1.getDateEndPlan().equals(o2.getDateEndPlan())) &&
                   (o1.getDateEvent().equals(o2.getDateEvent())) &&
                   (o1.getItIsBooking() == o2.getItIsBooking()) &&
                   (o1.getOrderStatus().equals(o2.getOrderStatus())) &&
                   (o1.getOrderStatusEn().equals(o2.getOrderStatusEn())) &&
                   (o1.getRentalPointID().equals(o2.getRentalPointID())) &&
                   (o1.getDateStart().equals(o2.getDateStart())) &&
                    (o1.getArrayBooking().isEmpty() == o2.getArrayBooking().isEmpty()) &&
                    (o1.getArrayBooking().size() == o2.getArrayBooking().size()) &&
                    (o1.getArrayItems().isEmpty() == o2.getArrayItems().isEmpty()) &&
                    (o1.getArrayItems().size() == o2.getArrayItems().size())
            );
    }

    /**
     * Removes every schedule-booking row, for all models, in one transaction; addScheduleBooking
     * calls it before writing the new ranges.
     */
    public void deleteScheduleBooking(){
        Realm realm = getRealm();
        realm.executeTransaction(r -> r.where(RealmScheduleBooking.class).findAll().deleteAllFromRealm());
    }

    /**
     * Merges entries that share an order number, then stores headers, booked models and issued
     * items. The merge changes the caller's list and its DTOs in place: the surviving entry moves
     * to the end of the list and holds the combined lists. For example, with A and B both order 7
     * and C order 9, the list [A, B, C] becomes [C, A], where A's bookings are A's then B's and
     * its items are B's then A's.
     */
    public void addMyBooking(final List<MyBookingDTO> listMyBookingDTO) {

        if (listMyBookingDTO == null) {
            return;
        }
        //склеиваем заказы с одним номером
        try{
            // Order number of the latest merge; the outer loop passes over entries that carry this
            // number.
            String oldOrderNumber = "";
            // The loops walk this snapshot because the list itself is changed inside them, and
            // removing from a list while iterating it with a for-each loop throws
            // ConcurrentModificationException.
            List<MyBookingDTO> listMyBooking = new ArrayList<>(listMyBookingDTO);
            for (MyBookingDTO objMDto : listMyBooking) {
                // An entry already merged into an earlier one is no longer in the list and is
                // skipped, also when other order numbers came between them.
                if(!oldOrderNumber.equals(objMDto.getOrderNumber()) && listMyBookingDTO.contains(objMDto)){
                    // Compares against every entry of the snapshot, including ones already removed
                    // from the list. With three entries of one order number, the second match
                    // removes the survivor again, adds it back at the end and extends its lists
                    // once more, so all three end up in one entry.
                    for (MyBookingDTO objMD : listMyBooking) {
                        if(!isEqualsObjMyBookingDto(objMDto, objMD)){
                            if(objMDto.getOrderNumber().equals(objMD.getOrderNumber())){
                                oldOrderNumber = objMDto.getOrderNumber();
                                listMyBookingDTO.remove(objMDto);

                                List<ArrayBookingDTO> newArrayBooking = new ArrayList<>();
                                List<ArrayItemsDTO>  newArrayItems = new ArrayList<>();

                                newArrayBooking.addAll(objMDto.getArrayBooking());
                                newArrayBooking.addAll(objMD.getArrayBooking());

                                newArrayItems.addAll(objMD.getArrayItems());
                                newArrayItems.addAll(objMDto.getArrayItems());

                                // The fields are given new lists rather than appended to, so the
                                // list objects the DTOs held before the merge are not modified.
                                objMDto.setArrayItems(null);
                                objMDto.setArrayBooking(null);
                                objMDto.setArrayBooking(newArrayBooking);
                                objMDto.setArrayItems(newArrayItems);

                                // The survivor was removed above and is added again here, which
                                // moves it to the end; removing the partner then leaves one entry
                                // for the order number.
                                listMyBookingDTO.add(objMDto);
                                listMyBookingDTO.remove(objMD);
                            }
                        }
                    }
                }
            }
        }catch (Exception ex) {

            // Any exception during merging, such as an unmodifiable list rejecting add or remove,
            // is printed and otherwise ignored, and the list is stored in whatever state the merge
            // reached.
            ex.printStackTrace();
            ex.getLocalizedMessage();
        }

        // Storing happens in one transaction after merging: headers are upserted, while booked
        // models and issued items are inserted as new rows.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < listMyBookingDTO.size(); i++) {
                    MyBookingDTO objMyBookingDTO =listMyBookingDTO.get(i);

                    RealmModelMyBooking objRealmModelMyBooking = new RealmModelMyBooking();
                    objRealmModelMyBooking.setIdEvent(objMyBookingDTO.getIdEvent());
                    objRealmModelMyBooking.setItIsBooking(objMyBookingDTO.getItIsBooking());
                    objRealmModelMyBooking.setDateEvent(objMyBookingDTO.getDateEvent());
                    objRealmModelMyBooking.setDateStart(objMyBookingDTO.getDateStart());
                    objRealmModelMyBooking.setDateEndPlan(objMyBookingDTO.getDateEndPlan());
                    objRealmModelMyBooking.setOrderNumber(objMyBookingDTO.getOrderNumber());
                    objRealmModelMyBooking.setOrderStatus(objMyBookingDTO.getOrderStatus());
                    objRealmModelMyBooking.setOrderStatusEn(objMyBookingDTO.getOrderStatusEn());
                    objRealmModelMyBooking.setRentalPointID(objMyBookingDTO.getRentalPointID());

                    realm.copyToRealmOrUpdate(objRealmModelMyBooking);


                    // Child rows carry the header's idEvent instead of a link, which is how
                    // getMyBookingModelInRealm, getMyBookingItemInRealm and deleteMyBooking find
                    // them; copyToRealm does not replace rows written by an earlier call.
                    for (int j=0; j<objMyBookingDTO.getArrayBooking().size(); j++) {
                        ArrayBookingDTO objArrayBookingDTO = objMyBookingDTO.getArrayBooking().get(j);
                        RealmModelBookingModel objRealmModelBookingModel = new RealmModelBookingModel();
                        objRealmModelBookingModel.setIdEvent(objMyBookingDTO.getIdEvent());
                        objRealmModelBookingModel.setCancelBooking(objArrayBookingDTO.getCancelBooking());
                        objRealmModelBookingModel.setDateCancel(objArrayBookingDTO.getDateCancel());
                        objRealmModelBookingModel.setIdModel(objArrayBookingDTO.getIdModel());
                        objRealmModelBookingModel.setQuantity(objArrayBookingDTO.getQuantity());
                        objRealmModelBookingModel.setNameRu(objArrayBookingDTO.getNameRu());
                        objRealmModelBookingModel.setNameEn(objArrayBookingDTO.getNameEn());
                        realm.copyToRealm(objRealmModelBookingModel);
                    }

                    for (int j=0; j<objMyBookingDTO.getArrayItems().size(); j++) {
                        ArrayItemsDTO objArrayItemsDTO = objMyBookingDTO.getArrayItems().get(j);
                        RealmModelBookingItem objItem = new RealmModelBookingItem();
                        objItem.setIdEvent(objMyBookingDTO.getIdEvent());
                        objItem.setBarcode(objArrayItemsDTO.getBarcode());
                        objItem.setDateReturned(objArrayItemsDTO.getDateReturned());
                        objItem.setIdModel(objArrayItemsDTO.getIdModel());
                        objItem.setReturned(objArrayItemsDTO.isReturned());
                        objItem.setNameRu(objArrayItemsDTO.getNameRu());
                        objItem.setNameEn(objArrayItemsDTO.getNameEn());
                        realm.copyToRealm(objItem);
                    }

                }

            }

        });
    }

    /**
     * Deletes a rental point's booking headers and, for each, the booked models and items sharing
     * its idEvent, all in one transaction. The children are deleted first because their queries
     * need each header's idEvent, which can no longer be read once the headers are deleted.
     */
    public void deleteMyBooking(final String rentalPointID){
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<RealmModelMyBooking> resultMyBooking = realm.where(RealmModelMyBooking.class).equalTo("rentalPointID",rentalPointID).findAll();
                for (int i = 0; i<resultMyBooking.size(); i++){
                        realm.where(RealmModelBookingModel.class).equalTo("idEvent", resultMyBooking.get(i).getIdEvent()).findAll().deleteAllFromRealm();
                        realm.where(RealmModelBookingItem.class).equalTo("idEvent", resultMyBooking.get(i).getIdEvent()).findAll().deleteAllFromRealm();
                }
                resultMyBooking.deleteAllFromRealm();
            }

        });
    }

    /**
     * Writes the sections of rental points into the shared union table as folder rows on a
     * background thread; the method returns before the write happens, and its success and error
     * callbacks have empty bodies. Folder rows of the first structure's rental point are deleted
     * first, so sections dropped on the server vanish for that point, while folder rows of other
     * points in the list are only upserted.
     */
    public void addRentalStructureUnion(final List<RentalStructureDTO> listRentalStructureDTO) {
        if (listRentalStructureDTO == null) {
            return;
        }

        Realm realm = getRealm();
        // The transaction body reads the caller's list later on a background thread, so changes
        // made to that list after this call can reach the write.
        realm.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm realm) {
                                              if(listRentalStructureDTO.size() > 0){
                                                  // Only folder rows are removed; model rows of the
                                                  // point, written by addRentalCatalogUnion with
                                                  // itIsFolder 0, stay stored.
                                                  realm.where(RealmModelUnion.class).equalTo("rentalPointID", listRentalStructureDTO.get(0).getId()).equalTo("itIsFolder",1).findAll().deleteAllFromRealm();
                                              }
                                              for (int i = 0; i < listRentalStructureDTO.size(); i++) {
                                                  RentalStructureDTO objRentalStructureDTO = listRentalStructureDTO.get(i);
                                                  RealmModelStructureRentalPoint objRealmModelStructureRentalPoint = new RealmModelStructureRentalPoint();
                                                  objRealmModelStructureRentalPoint.setId(objRentalStructureDTO.getId());
                                                  objRealmModelStructureRentalPoint.setName(objRentalStructureDTO.getName());
                                                  List<RentalSectionsDTO> arraySections = objRentalStructureDTO.getSections();
                                                  for(int j=0; j<arraySections.size(); j++){
                                                      RentalSectionsDTO objRentalSectionsDTO = arraySections.get(j);
                                                      RealmModelUnion objRealmModelUnion = new RealmModelUnion();
                                                      objRealmModelUnion.setId(objRentalSectionsDTO.getId());
                                                      objRealmModelUnion.setParent_id(objRentalSectionsDTO.getParent_id());
                                                      objRealmModelUnion.setName_ru(objRentalSectionsDTO.getName_ru());
                                                      objRealmModelUnion.setName_en(objRentalSectionsDTO.getName_en());
                                                      objRealmModelUnion.setDescription_ru(objRentalSectionsDTO.getDescription_ru());
                                                      objRealmModelUnion.setDescription_en(objRentalSectionsDTO.getDescription_en());
                                                      // Section rows get both quantities set to 0, unlike
                                                      // model rows, which take them from the response.
                                                      objRealmModelUnion.setQuantityHandedOut(0);
                                                      objRealmModelUnion.setQuantityRental(0);
                                                      objRealmModelUnion.setPicture(Constans.URL.HOST_FOTO + objRentalSectionsDTO.getPicture());
                                                      // Each section row records the point's id and name,
                                                      // so queries by rentalPointID find both the folders
                                                      // and the models of a point.
                                                      objRealmModelUnion.setRentalPointID(objRealmModelStructureRentalPoint.getId());
                                                      objRealmModelUnion.setNamePoint(objRealmModelStructureRentalPoint.getName());
                                                      objRealmModelUnion.setItIsFolder(1);
                                                      // findField joins the Russian name, English name,
                                                      // English description and Russian description with
                                                      // no separator and is the field
                                                      // getRentalUnionByString searches; name_ru Ski and
                                                      // name_en Boot give a field starting SkiBoot, so the
                                                      // search text iBo matches across the join. A null
                                                      // part appears as the text null.
                                                      objRealmModelUnion.setFindField(objRentalSectionsDTO.getName_ru() + objRentalSectionsDTO.getName_en() + objRentalSectionsDTO.getDescription_en() + objRentalSectionsDTO.getDescription_ru());
                                                      realm.copyToRealmOrUpdate(objRealmModelUnion);
                                                  }
                                                  // The rental point row is upserted after its
                                                  // sections; its id and name were already copied into
                                                  // each section row, so the union rows do not link to
                                                  // it.
                                                  realm.copyToRealmOrUpdate(objRealmModelStructureRentalPoint);
                                              }
                                          }
                                      }, new Realm.Transaction.OnSuccess() {
                                          @Override
                                          public void onSuccess() {

                                          }
                                      },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    /**
     * Writes each catalog's models into the union table as non-folder rows, with their pictures
     * and properties, on a background thread whose callbacks have empty bodies. No union rows are
     * deleted first, so models absent from the response keep their rows; pictures and properties
     * are upserted under composite keys.
     */
    public void addRentalCatalogUnion(final List<RentalCatalogDTO> listRentalCatalogDTO) {
        if (listRentalCatalogDTO == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm realm) {

                                              // Each catalog names the rental point its models
                                              // belong to; that point's id and name are copied
                                              // into every model row of the catalog.
                                              for (int i = 0; i < listRentalCatalogDTO.size(); i++) {
                                                  RentalCatalogDTO objRentalCatalogDTO = listRentalCatalogDTO.get(i);
                                                  for(int j=0; j<objRentalCatalogDTO.getModels().size(); j++){
                                                      RentalModelsDTO objRentalModelsDTO = objRentalCatalogDTO.getModels().get(j);
                                                      RealmModelUnion objRealmModelUnion = new RealmModelUnion();
                                                      objRealmModelUnion.setRentalPointID(objRentalCatalogDTO.getId());
                                                      objRealmModelUnion.setNamePoint(objRentalCatalogDTO.getName());
                                                      objRealmModelUnion.setId(objRentalModelsDTO.getId());
                                                      objRealmModelUnion.setParent_id(objRentalModelsDTO.getParent_id());
                                                      objRealmModelUnion.setName_ru(objRentalModelsDTO.getName_ru());
                                                      objRealmModelUnion.setName_en(objRentalModelsDTO.getName_en());
                                                      objRealmModelUnion.setDescription_ru(objRentalModelsDTO.getDescription_ru());
                                                      objRealmModelUnion.setDescription_en(objRentalModelsDTO.getDescription_en());
                                                      objRealmModelUnion.setPicture(Constans.URL.HOST_FOTO + objRentalModelsDTO.getPrimaryPicture());
                                                      objRealmModelUnion.setQuantityHandedOut(objRentalModelsDTO.getQuantityHandedOut());
                                                      objRealmModelUnion.setQuantityRental(objRentalModelsDTO.getQuantityRental());
                                                      // Models are stored with itIsFolder 0, so the
                                                      // descending sort on itIsFolder in the union queries
                                                      // places them after the folder rows.
                                                      objRealmModelUnion.setItIsFolder(0);
                                                      objRealmModelUnion.setFindField(objRentalModelsDTO.getName_ru() + objRentalModelsDTO.getName_en() + objRentalModelsDTO.getDescription_en() + objRentalModelsDTO.getDescription_ru());


                                                      for(int k = 0; k < objRentalModelsDTO.getArrayPicture().size(); k++){
                                                          String adres1 = objRentalModelsDTO.getArrayPicture().get(k);
                                                          RealmModelPictureModelsRentalPoint objRealmPictures = new RealmModelPictureModelsRentalPoint();
                                                          objRealmPictures.setIdModel(objRentalModelsDTO.getId());
                                                          objRealmPictures.setAdresPicture(Constans.URL.HOST_FOTO + adres1);
                                                          // The picture key joins the model id and the full
                                                          // address, so resending the same picture for the
                                                          // same model updates one row instead of adding
                                                          // another, while a picture shared by two models gets
                                                          // two rows.
                                                          objRealmPictures.setpKey(objRentalModelsDTO.getId() + Constans.URL.HOST_FOTO + adres1);
                                                          realm.copyToRealmOrUpdate(objRealmPictures);
                                                      }


                                                      for (int l = 0; l < objRentalModelsDTO.getProperties().size(); l++) {
                                                          RentalCatalogPropertiesDTO objRentalCatalogPropertiesDTO = objRentalModelsDTO.getProperties().get(l);
                                                          RealmModelPropertiesModelsRentalPoint objRealmModelPropertiesModelsRentalPoint = new RealmModelPropertiesModelsRentalPoint();
                                                          objRealmModelPropertiesModelsRentalPoint.setIdModel(objRentalModelsDTO.getId());
                                                          objRealmModelPropertiesModelsRentalPoint.setName_ru(objRentalCatalogPropertiesDTO.getName_ru());
                                                          objRealmModelPropertiesModelsRentalPoint.setName_en(objRentalCatalogPropertiesDTO.getName_en());
                                                          objRealmModelPropertiesModelsRentalPoint.setValue_ru(objRentalCatalogPropertiesDTO.getValue_ru());
                                                          objRealmModelPropertiesModelsRentalPoint.setValue_en(objRentalCatalogPropertiesDTO.getValue_en());
                                                          objRealmModelPropertiesModelsRentalPoint.setType(objRentalCatalogPropertiesDTO.getType());
                                                          // The property key joins model id, Russian name and
                                                          // Russian value, so two properties of one model that
                                                          // differ only in their English text share a key and
                                                          // the later one overwrites the earlier.
                                                          objRealmModelPropertiesModelsRentalPoint.setpKey(objRentalModelsDTO.getId() + objRentalCatalogPropertiesDTO.getName_ru() + objRentalCatalogPropertiesDTO.getValue_ru());
                                                          realm.copyToRealmOrUpdate(objRealmModelPropertiesModelsRentalPoint);
                                                      }

                                                      // The model row is upserted after its pictures and
                                                      // properties; none of them are linked, they share
                                                      // the model id through idModel.
                                                      realm.copyToRealmOrUpdate(objRealmModelUnion);
                                                  }

                                              }
                                          }
                                      }, new Realm.Transaction.OnSuccess() {
                                          @Override
                                          public void onSuccess() {

                                          }
                                      },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {

                    }
                });

        // Deletes change the store, so they run in a write transaction.
        realm.executeTransaction(r -> {
            // This block runs on the calling thread right after the background write is queued and
            // does not wait for it. For each catalog it looks for union rows whose id equals the
            // catalog id; when there are none, pictures and properties whose idModel is that id
            // are deleted.
            RealmResults<RealmModelUnion> resultUnion;
            for (int i = 0; i < listRentalCatalogDTO.size(); i++) {
                RentalCatalogDTO objRentalCatalogDTO = listRentalCatalogDTO.get(i);
                resultUnion = r.where(RealmModelUnion.class).equalTo("id", objRentalCatalogDTO.getId()).findAll();
                if (resultUnion.size() <= 0) {
                    r.where(RealmModelPictureModelsRentalPoint.class).equalTo("idModel", objRentalCatalogDTO.getId()).findAll().deleteAllFromRealm();
                    r.where(RealmModelPropertiesModelsRentalPoint.class).equalTo("idModel", objRentalCatalogDTO.getId()).findAll().deleteAllFromRealm();
                    resultUnion.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Upserts rental points and their sections into the sections table in one synchronous
     * transaction; each section carries its point's id in rentalPointID, which
     * getRentalSectionParent and getRentalSections filter on. Nothing is deleted, so sections
     * dropped on the server stay stored.
     */
    public void addRentalStructure(final List<RentalStructureDTO> listRentalStructureDTO) {

        if (listRentalStructureDTO == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                for (int i = 0; i < listRentalStructureDTO.size(); i++) {
                    RentalStructureDTO objStructureDTO = listRentalStructureDTO.get(i);
                    RealmModelStructureRentalPoint objRealmModelStructureRentalPoint = new RealmModelStructureRentalPoint();
                    objRealmModelStructureRentalPoint.setId(objStructureDTO.getId());
                    objRealmModelStructureRentalPoint.setName(objStructureDTO.getName());
                    List<RentalSectionsDTO> arraySections = objStructureDTO.getSections();
                    for(int j=0; j<arraySections.size(); j++){
                        RentalSectionsDTO objRentalSectionsDTO = arraySections.get(j);
                        RealmModelSectionsRentalPoint objRealmModelSectionsRentalPoint = new RealmModelSectionsRentalPoint();
                        objRealmModelSectionsRentalPoint.setId(objRentalSectionsDTO.getId());
                        objRealmModelSectionsRentalPoint.setParent_id(objRentalSectionsDTO.getParent_id());
                        objRealmModelSectionsRentalPoint.setName_ru(objRentalSectionsDTO.getName_ru());
                        objRealmModelSectionsRentalPoint.setName_en(objRentalSectionsDTO.getName_en());
                        objRealmModelSectionsRentalPoint.setDescription_ru(objRentalSectionsDTO.getDescription_ru());
                        objRealmModelSectionsRentalPoint.setDescription_en(objRentalSectionsDTO.getDescription_en());
                        objRealmModelSectionsRentalPoint.setPicture(Constans.URL.HOST_FOTO + objRentalSectionsDTO.getPicture());
                        objRealmModelSectionsRentalPoint.setRentalPointID(objRealmModelStructureRentalPoint.getId());
                        realm.copyToRealmOrUpdate(objRealmModelSectionsRentalPoint);
                    }
                    realm.copyToRealmOrUpdate(objRealmModelStructureRentalPoint);
                }

            }

        });
    }

    /**
     * Replaces the models of a rental catalog on a background thread, with no callbacks. Models
     * stored for the first catalog's point are deleted up front; then each model's pictures and
     * properties are deleted and inserted again, so after the write they match the response, while
     * the model itself is upserted.
     */
    public void addRentalCatalog(final List<RentalCatalogDTO> listRentalCatalogDTO) {
        if (listRentalCatalogDTO == null) {
            return;
        }
        Realm realm = getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
                               @Override
                               public void execute(Realm realm) {

                                   if(listRentalCatalogDTO.size() > 0) {
                                       // Only the first catalog's id is used for this clearing;
                                       // for the other catalogs in a longer list, stored models
                                       // are upserted without being cleared first.
                                       realm.where(RealmModelModelsRentalPoint.class).equalTo("idPoint", listRentalCatalogDTO.get(0).getId()).findAll().deleteAllFromRealm();
                                   }

                                   for (int i = 0; i < listRentalCatalogDTO.size(); i++) {
                                       RentalCatalogDTO objRentalCatalogDTO = listRentalCatalogDTO.get(i);
                                       for(int j=0; j<objRentalCatalogDTO.getModels().size(); j++){
                                           RentalModelsDTO objRentalModelsDTO = objRentalCatalogDTO.getModels().get(j);
                                           RealmModelModelsRentalPoint objRealmModelModelsRentalPoint = new RealmModelModelsRentalPoint();
                                           objRealmModelModelsRentalPoint.setIdPoint(objRentalCatalogDTO.getId());
                                           objRealmModelModelsRentalPoint.setNamePoint(objRentalCatalogDTO.getName());
                                           objRealmModelModelsRentalPoint.setName_ru(objRentalModelsDTO.getName_ru());
                                           objRealmModelModelsRentalPoint.setName_en(objRentalModelsDTO.getName_en());
                                           objRealmModelModelsRentalPoint.setIdModel(objRentalModelsDTO.getId());
                                           objRealmModelModelsRentalPoint.setParent_id(objRentalModelsDTO.getParent_id());
                                           objRealmModelModelsRentalPoint.setDescription_ru(objRentalModelsDTO.getDescription_ru());
                                           objRealmModelModelsRentalPoint.setDescription_en(objRentalModelsDTO.getDescription_en());
                                           objRealmModelModelsRentalPoint.setPrimaryPicture(Constans.URL.HOST_FOTO + objRentalModelsDTO.getPrimaryPicture());
                                           objRealmModelModelsRentalPoint.setQuantityHandedOut(objRentalModelsDTO.getQuantityHandedOut());
                                           objRealmModelModelsRentalPoint.setQuantityRental(objRentalModelsDTO.getQuantityRental());

                                           // Deleting this model's pictures first is what lets
                                           // copyToRealm below insert them again without doubling;
                                           // the properties follow the same delete-then-insert
                                           // pattern.
                                           realm.where(RealmModelPictureModelsRentalPoint.class).equalTo("idModel", objRentalModelsDTO.getId()).findAll().deleteAllFromRealm();
                                           for(int k = 0; k < objRentalModelsDTO.getArrayPicture().size(); k++){
                                               String adres1 = objRentalModelsDTO.getArrayPicture().get(k);
                                               RealmModelPictureModelsRentalPoint objRealmPictures = new RealmModelPictureModelsRentalPoint();
                                               objRealmPictures.setIdModel(objRentalModelsDTO.getId());
                                               objRealmPictures.setAdresPicture(Constans.URL.HOST_FOTO + adres1);
                                               realm.copyToRealm(objRealmPictures);
                                           }

                                           realm.where(RealmModelPropertiesModelsRentalPoint.class).equalTo("idModel", objRentalModelsDTO.getId()).findAll().deleteAllFromRealm();
                                           for (int l = 0; l < objRentalModelsDTO.getProperties().size(); l++) {
                                               RentalCatalogPropertiesDTO objRentalCatalogPropertiesDTO = objRentalModelsDTO.getProperties().get(l);
                                               RealmModelPropertiesModelsRentalPoint objRealmModelPropertiesModelsRentalPoint = new RealmModelPropertiesModelsRentalPoint();
                                               objRealmModelPropertiesModelsRentalPoint.setIdModel(objRentalModelsDTO.getId());
                                               objRealmModelPropertiesModelsRentalPoint.setName_ru(objRentalCatalogPropertiesDTO.getName_ru());
                                               objRealmModelPropertiesModelsRentalPoint.setName_en(objRentalCatalogPropertiesDTO.getName_en());
                                               objRealmModelPropertiesModelsRentalPoint.setValue_ru(objRentalCatalogPropertiesDTO.getValue_ru());
                                               objRealmModelPropertiesModelsRentalPoint.setValue_en(objRentalCatalogPropertiesDTO.getValue_en());
                                               objRealmModelPropertiesModelsRentalPoint.setType(objRentalCatalogPropertiesDTO.getType());
                                               realm.copyToRealm(objRealmModelPropertiesModelsRentalPoint);
                                           }

                                           // The model is upserted after its pictures and
                                           // properties, all within the same background
                                           // transaction.
                                           realm.copyToRealmOrUpdate(objRealmModelModelsRentalPoint);
                                       }

                                   }

                               }
                           }

        );
    }

    /**
     * Adds a union model to the basket of a rental point, copying its names, descriptions and
     * picture from the stored union row. An id with no union row returns without writing. The
     * quantity is stored as passed, not added to any quantity already in the basket.
     */
    public void addBasket(String rentalPointID,String ModelUnion , int Quantity) {

        // The lookup runs on this thread's instance, so the managed row it returns can be read
        // inside the transaction below, which uses the same instance.
        RealmModelUnion realmModelUnion = getOneRentalmodelUnion(ModelUnion);
        if (realmModelUnion == null) {
            return;
        }

        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmBasket objRealmModelBasket = new RealmBasket();
                objRealmModelBasket.setIdModelUnion(ModelUnion);
                objRealmModelBasket.setRentalPointID(rentalPointID);
                objRealmModelBasket.setQuantity(Quantity);
                objRealmModelBasket.setName_ru(realmModelUnion.getName_ru());
                objRealmModelBasket.setName_en(realmModelUnion.getName_en());
                objRealmModelBasket.setDescription_ru(realmModelUnion.getDescription_ru());
                objRealmModelBasket.setDescription_en(realmModelUnion.getDescription_en());
                objRealmModelBasket.setPicture(realmModelUnion.getPicture());
                // Upsert by primary key; the stored basket row takes every value written here, the
                // quantity included.
                realm.copyToRealmOrUpdate(objRealmModelBasket);
            }
        });
    }

    // ************************************************  reminders get *******************************************************
    public RealmResults<RealmModelReminders> getInfo() {


        // Returns every stored reminder as live results tied to this thread's instance; a later
        // closeConnection on this thread, which each reminder write performs, leaves these results
        // unreadable.
        RealmResults<RealmModelReminders> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelReminders.class).findAll();
        return results;

    }

    public RealmResults<RealmModelUsers> getUsers() {

        // All stored users, with no sort, as results tied to this thread's instance.
        RealmResults<RealmModelUsers> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelUsers.class).findAll();
        return results;

    }

    public RealmResults<RealmModelPlacesAndRoles> getPlacesAndRolesStudent(String accToken) {

        RealmResults<RealmModelPlacesAndRoles> results;
        Realm realm = getRealm();
        // Entries for the token whose role is student or tutor; the group keeps the or inside the
        // token condition, so the query reads token and (student or tutor) rather than (token and
        // student) or tutor.
        results = realm.where(RealmModelPlacesAndRoles.class).equalTo("accToken", accToken).beginGroup().equalTo("rolesWho", "student").or().equalTo("rolesWho", "tutor").endGroup().findAll();


        return results;

    }

    public RealmResults<RealmModelPlacesAndRoles> getPlacesAndRolesEmployer(String accToken) {

        RealmResults<RealmModelPlacesAndRoles> results;
        Realm realm = getRealm();
        // The complement of getPlacesAndRolesStudent for the same token: every entry of the token
        // whose role is neither student nor tutor.
        results = realm.where(RealmModelPlacesAndRoles.class).equalTo("accToken", accToken).notEqualTo("rolesWho", "student").notEqualTo("rolesWho", "tutor").findAll();


        return results;

    }

    public RealmResults<RealmModelPaymentSched> getModelPaymentScheds(String accToken, String rolesWhere) {

        RealmResults<RealmModelPaymentSched> results;
        Realm realm = getRealm();
        // Payment rows are matched by the token and place copied in addUser, since they have no
        // link to their role entry, and come back in ascending payDate order, the default sort
        // direction.
        results = realm.where(RealmModelPaymentSched.class).equalTo("accToken", accToken).equalTo("rolesWhere", rolesWhere).sort("payDate").findAll();

        return results;

    }

    //отдельный обект здания
    public RealmModelBuildings getBuilding(String idBuidling){
        // Returns the managed building with that id, or null when none is stored;
        // addRoomsStructure stores the result as a room's building link.
        RealmModelBuildings resultBuidlings;
        Realm realm = getRealm();
        resultBuidlings = realm.where(RealmModelBuildings.class).equalTo("buildingID", idBuidling).findFirst();
        return resultBuidlings;
    }

    //отдельный обект типа комнаты
    public RealmModelRoomTypes getRoomTypes(String idRoomType){
        // Null when no room type has that id, which leaves a room's type link empty in
        // addRoomsStructure.
        RealmModelRoomTypes resultRoomTypes;
        Realm realm = getRealm();
        resultRoomTypes = realm.where(RealmModelRoomTypes.class).equalTo("roomTypeID", idRoomType).findFirst();
        return resultRoomTypes;
    }

    //отдельный обект комнаты
    public RealmModelRooms getRoom(String idRoom){
        // Null when no room with that id is stored.
        RealmModelRooms resultRooms;
        Realm realm = getRealm();
        resultRooms = realm.where(RealmModelRooms.class).equalTo("roomID", idRoom).findFirst();
        return resultRooms;
    }

    /**
     * Returns lessons starting from midnight today, in the device's default time zone, up to
     * midnight on the same day of the month three months later, ascending by start; between
     * includes both ends. A call at 14:30 covers from 00:00 today onward; when the target month
     * lacks that day, Joda uses that month's last day.
     */
    public RealmResults<RealmModelSchedules> getSchedulePlus3Month() {
        RealmResults<RealmModelSchedules> results;
        Realm realm = getRealm();
        Date currentDate = new Date();
        DateTime dtOrg = new DateTime(currentDate).withTimeAtStartOfDay();
        DateTime dtPlus3Month = dtOrg.plusMonths(3);

        // Lessons are matched by start time only, so one starting before today's midnight is left
        // out even if it is still running.
        results = realm.where(RealmModelSchedules.class).between("startDateTime",dtOrg.toDate(),dtPlus3Month.toDate()).sort("startDateTime", Sort.ASCENDING).findAll();

        return results;

    }

    /**
     * Both ends are inclusive, and lessons are matched by start time only, so one starting inside
     * the range but ending after it is included.
     */
    public RealmResults<RealmModelSchedules> getScheduleFromListDate(Date startDateTime, Date endDateTime) {
        RealmResults<RealmModelSchedules> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelSchedules.class).between("startDateTime",startDateTime,endDateTime).sort("startDateTime", Sort.ASCENDING).findAll();

        return results;

    }

    public RealmResults<RealmModelSchedules> getAllSchedule() {

        RealmResults<RealmModelSchedules> results;
        Realm realm = getRealm();
        // Every stored lesson, earliest start first, with no date limit.
        results = realm.where(RealmModelSchedules.class).sort("startDateTime", Sort.ASCENDING).findAll();
        return results;

    }

    public RealmResults<RealmModelSchool> getSchools() {

        RealmResults<RealmModelSchool> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelSchool.class).sort("id").findAll();
        return results;

    }

    //*********************************** Rental **********************************************************
    public RealmModelStructureRentalPoint getRentalPoint(String idRentalPoint) {
        // Null when no rental point has that id; the sort only matters if several rows share the
        // id.
        RealmModelStructureRentalPoint results;
        Realm realm = getRealm();
        results = realm.where(RealmModelStructureRentalPoint.class).equalTo("id",idRentalPoint).sort("id").findFirst();
        return results;

    }

    /**
     * Finds a section by its own id within one rental point, returning null when that point has no
     * such section; the point must not be null, since its id is read for the query.
     */
    public RealmModelSectionsRentalPoint getRentalSectionParent(RealmModelStructureRentalPoint objRentalPoint, String id) {
        RealmModelSectionsRentalPoint results;
        Realm realm = getRealm();
        results = realm.where(RealmModelSectionsRentalPoint.class).equalTo("rentalPointID",objRentalPoint.getId()).equalTo("id",id).sort(Constans.sortStringRu).findFirst();
        return results;

    }

    public RealmResults<RealmModelSectionsRentalPoint> getRentalSections(RealmModelStructureRentalPoint objRentalPoint, String idParent) {
        RealmResults<RealmModelSectionsRentalPoint> results;
        Realm realm = getRealm();
        // Children of one section: rows of the point whose parent_id equals idParent, sorted by
        // the field named in Constans.sortStringRu.
        results = realm.where(RealmModelSectionsRentalPoint.class).equalTo("rentalPointID",objRentalPoint.getId()).equalTo("parent_id",idParent).sort(Constans.sortStringRu).findAll();
        return results;
    }

    public RealmResults<RealmModelUnion> getRentalUnion(RealmModelStructureRentalPoint objRentalPoint, String idParent, String sortBy) {
        RealmResults<RealmModelUnion> results;
        Realm realm = getRealm();
        // Runs the query on a background thread and returns at once with results that stay empty
        // until loaded, so callers must wait for loading before reading them. Folders sort before
        // models because itIsFolder is 1 for folders and sorted descending; within each group rows
        // follow sortBy ascending.
        results = realm.where(RealmModelUnion.class).equalTo("rentalPointID",objRentalPoint.getId()).equalTo("parent_id",idParent).sort("itIsFolder", Sort.DESCENDING,sortBy, Sort.ASCENDING).findAllAsync();
        return results;
    }

    public RealmModelUnion getOneRentalmodelUnion(String idModelUnion) {
        RealmModelUnion results;
        Realm realm = getRealm();
        // Searches the whole union table across all rental points and returns null when no row has
        // the id; addBasket returns early on that null.
        results = realm.where(RealmModelUnion.class).equalTo("id",idModelUnion).findFirst();
        return results;
    }

    public RealmResults<RealmModelPictureModelsRentalPoint> getRentalUnionPictures(String idModel) {
        RealmResults<RealmModelPictureModelsRentalPoint> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelPictureModelsRentalPoint.class).equalTo("idModel",idModel).findAll();
        return results;
    }

    public RealmResults<RealmModelUnion> getRentalUnionByString(RealmModelStructureRentalPoint objRentalPoint, String findString, String sortBy) {
        RealmResults<RealmModelUnion> results;
        Realm realm = getRealm();
        // Searches one rental point for rows whose findField contains the text, lowercased first
        // and compared ignoring case; folders again come before models, and unlike getRentalUnion
        // this query runs synchronously.
        results = realm.where(RealmModelUnion.class)
                .equalTo("rentalPointID",objRentalPoint.getId())
                .beginGroup()
                    .contains("findField",findString.toLowerCase(),Case.INSENSITIVE)
                .endGroup()
                .sort("itIsFolder", Sort.DESCENDING,sortBy, Sort.ASCENDING)
                .findAll();
        return results;
    }

    public RealmResults<RealmModelModelsRentalPoint> getRentalmodels(RealmModelStructureRentalPoint objRentalPoint, String idParent) {
        RealmResults<RealmModelModelsRentalPoint> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelModelsRentalPoint.class).equalTo("idPoint",objRentalPoint.getId()).equalTo("parent_id",idParent).sort(Constans.sortStringRu).findAll();
        return results;
    }

    public RealmResults<RealmModelModelsRentalPoint> getRentalmodelsByString(RealmModelStructureRentalPoint objRentalPoint, String findString) {
        RealmResults<RealmModelModelsRentalPoint> results;
        Realm realm = getRealm();
        // Matches the text against any of the four name and description fields or findField; the
        // group makes the query read point and (any field), so the or conditions cannot escape the
        // point filter.
        results = realm.where(RealmModelModelsRentalPoint.class)
                .equalTo("idPoint",objRentalPoint.getId())
                .beginGroup()
                    .contains("description_ru",findString, Case.INSENSITIVE).or()
                    .contains("description_en",findString, Case.INSENSITIVE).or()
                    .contains("name_ru",findString, Case.INSENSITIVE).or()
                    .contains("name_en",findString, Case.INSENSITIVE).or()
                    .contains("findField",findString.toLowerCase(), Case.INSENSITIVE)
                .endGroup()
                .sort(Constans.sortStringRu).findAll();
        return results;
    }

    public RealmModelModelsRentalPoint getOneRentalmodel(String idModul) {
        RealmModelModelsRentalPoint results;
        Realm realm = getRealm();
        // When several stored models share idModel, the first in the Constans.sortStringRu order
        // is returned; no match gives null.
        results = realm.where(RealmModelModelsRentalPoint.class).equalTo("idModel",idModul).sort(Constans.sortStringRu).findFirst();
        return results;
    }

    public RealmResults<RealmModelPropertiesModelsRentalPoint> getPropertiesModels(String idModul) {
        RealmResults<RealmModelPropertiesModelsRentalPoint> results;
        Realm realm = getRealm();
        results = realm.where(RealmModelPropertiesModelsRentalPoint.class).equalTo("idModel",idModul).sort(Constans.sortStringRu).findAll();
        return results;
    }

    public RealmResults<RealmModelMyBooking>getMyBookingsInRealmAsync(String rentalPointID) {
        RealmResults<RealmModelMyBooking> realmResultsMyBooking;
        Realm realm = getRealm();
        // Asynchronous query whose results are empty until loaded; bookings come newest dateEvent
        // first.
        realmResultsMyBooking = realm.where(RealmModelMyBooking.class)
                .equalTo("rentalPointID", rentalPointID)
                .sort("dateEvent", Sort.DESCENDING)
                .findAllAsync();
        return realmResultsMyBooking;
    }

    public RealmModelMyBooking getMyBookingInRealmByIdEvent(String idEvent) {
        RealmModelMyBooking realmModelMyBooking;
        Realm realm = getRealm();
        // Null when no booking header has that idEvent.
        realmModelMyBooking = realm.where(RealmModelMyBooking.class)
                .equalTo("idEvent", idEvent)
                .findFirst();
        return realmModelMyBooking;
    }

    public RealmModelMyBooking getHeaderMyBookingInRealm(String idEvent) {
        RealmModelMyBooking realmResultsMyBooking;
        Realm realm = getRealm();
        // Returns the same row as getMyBookingInRealmByIdEvent for a given idEvent.
        realmResultsMyBooking = realm.where(RealmModelMyBooking.class).equalTo("idEvent", idEvent).findFirst();
        return realmResultsMyBooking;
    }

    public RealmResults<RealmModelBookingModel>getMyBookingModelInRealm(String idEvent) {
        RealmResults<RealmModelBookingModel> realmResultsMyBookingModel;
        Realm realm = getRealm();
        // Booked models of one header, found through the shared idEvent that addMyBooking writes
        // and sorted by nameRu.
        realmResultsMyBookingModel = realm.where(RealmModelBookingModel.class)
                .equalTo("idEvent", idEvent)
                .sort("nameRu")
                .findAll();
        return realmResultsMyBookingModel;
    }

    public RealmResults<RealmModelBookingItem>getMyBookingItemInRealm(String idEvent) {
        RealmResults<RealmModelBookingItem> realmResultsMyBookingItem;
        Realm realm = getRealm();
        // Issued items of one header, found through the shared idEvent and sorted by nameRu.
        realmResultsMyBookingItem = realm.where(RealmModelBookingItem.class)
                .equalTo("idEvent", idEvent)
                .sort("nameRu")
                .findAll();
        return realmResultsMyBookingItem;
    }

    public RealmResults<RealmBasket> getBasketByRentalPointAsync(String rentalPointID, String sortBy) {
        RealmResults<RealmBasket> realmResultsBasket;
        Realm realm = getRealm();
        // Same query as getBasketByRentalPoint but loaded on a background thread, so the results
        // start empty; sortBy must name a field of the basket model, since Realm rejects a sort on
        // an unknown field.
        realmResultsBasket = realm.where(RealmBasket.class).equalTo("rentalPointID", rentalPointID).sort(sortBy, Sort.ASCENDING).findAllAsync();
        return realmResultsBasket;
    }

    public RealmResults<RealmBasket> getBasketByRentalPoint(String rentalPointID, String sortBy) {
        RealmResults<RealmBasket> realmResultsBasket;
        Realm realm = getRealm();
        realmResultsBasket = realm.where(RealmBasket.class).equalTo("rentalPointID", rentalPointID).sort(sortBy, Sort.ASCENDING).findAll();
        return realmResultsBasket;
    }


    public RealmBasket getBasketItemByRentalPoint(String idModelUnion) {
        RealmBasket realmResultsBasket;
        Realm realm = getRealm();
        // Matches only idModelUnion, across every rental point, and returns null when that model
        // is in no basket.
        realmResultsBasket = realm.where(RealmBasket.class).equalTo("idModelUnion", idModelUnion).findFirst();
        return realmResultsBasket;
    }

    public RealmResults<RealmScheduleBooking> getScheduleBooking(String idModelUnion) {
        RealmResults<RealmScheduleBooking> realmResultsScheduleBooking;
        Realm realm = getRealm();
        // Asynchronous; the date ranges stored by addScheduleBooking for one model, earliest start
        // first.
        realmResultsScheduleBooking = realm.where(RealmScheduleBooking.class).equalTo("idModelUnion", idModelUnion).sort("dateStart",Sort.ASCENDING).findAllAsync();
        return realmResultsScheduleBooking;
    }
// END ****************************************  reminders get *******************************************************************************


    public void updateInfo(int id, String title, Date startEvent, Date endEvent, String remindDetail, String color) {
        // Overwrites every field of the reminder with that id in a manual transaction, then closes
        // the thread's instance, which also leaves reminder results this thread fetched earlier
        // unreadable.
        Realm realm = getRealm();
        realm.beginTransaction();
        RealmModelReminders reminder = realm.where(RealmModelReminders.class).equalTo("id", id).findFirst();
        reminder.setTitle(title);
        reminder.setStartEvent(startEvent);
        reminder.setEndEvent(endEvent);
        reminder.setRemindDetail(remindDetail);
        reminder.setColor(color);
        realm.commitTransaction();
        closeConnection();

    }


    //delete
    public void deleteSchoolsAll(){
        // Removes every stored school in one transaction.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(RealmModelSchool.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public void deleteUserAll() {
        // Clears users, their role entries and payment rows, booking headers and the basket in a
        // single transaction, so either all of them are removed or none are.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                realm.where(RealmModelUsers.class).findAll().deleteAllFromRealm();
                realm.where(RealmModelPlacesAndRoles.class).findAll().deleteAllFromRealm();
                realm.where(RealmModelPaymentSched.class).findAll().deleteAllFromRealm();
                realm.where(RealmModelMyBooking.class).findAll().deleteAllFromRealm();
                realm.where(RealmBasket.class).findAll().deleteAllFromRealm();
            }

        });
    }

    public void deleteScheduleAll(){
        // Unlike addSchedule, which never leaves the table empty, this empties the lesson table
        // with nothing to replace it.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(RealmModelSchedules.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public void deleteMyBookingAll(){
        // Removes booking headers for every rental point; the booked model and item rows keyed by
        // idEvent are deleted by deleteMyBooking, not by this method.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(RealmModelMyBooking.class).findAll().deleteAllFromRealm();
            }
        });
    }

    public void deleteAllSchoolInfo() {
        // Deletes every reminder and closes the thread's instance even when the delete throws;
        // after a successful delete getNextKey starts again from 0.
        Realm realm = getRealm();

        try {
            realm.beginTransaction();
            realm.where(RealmModelReminders.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            closeConnection();
        }
    }

    public void removeItemById(int id) {
        // Deletes the reminder with that id, doing nothing when none matches, then closes the
        // thread's instance. An id is handed out again only if it was the highest: removing 4 from
        // ids 0 to 4 makes the next key 4, while removing 2 makes it 5.
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(RealmModelReminders.class).equalTo("id", id).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        closeConnection();

    }

    public void removeItemInBasketById(String idModelUnion) {
        // Removes the first basket row for that model, searching across every rental point; when
        // no row matches nothing is deleted.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmBasket result = realm.where(RealmBasket.class).equalTo("idModelUnion", idModelUnion).findFirst();
                if (result != null) {
                    result.deleteFromRealm();

                }
            }
        });
    }

    public void removeAllItemInBasketByrentalPointID(String rentalPointID) {
        // Empties one rental point's basket in one transaction, leaving other points' baskets as
        // they are.
        Realm realm = getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<RealmBasket> result = realm.where(RealmBasket.class).equalTo("rentalPointID", rentalPointID).findAll();
                if (result != null) {
                    result.deleteAllFromRealm();

                }
            }
        });
    }





    /**
     * Next reminder id as the current maximum plus one, or 0 for an empty table: ids 0, 3 and 7
     * give 8. The value is not reserved, so consecutive calls see each new maximum only when they
     * run inside the transaction that creates the rows, as in addSchoolInfo.
     */
    private long getNextKey() {
        Realm realm = getRealm();
        Number id = realm.where(RealmModelReminders.class).max("id");
        if (id == null) {
            return 0;
        } else {
            return id.longValue() + 1;
        }


    }

    /**
     * Closes only the calling thread's instance and removes it from the thread-local map, so the
     * next getRealm on this thread opens a new one; with no open instance it does nothing. Results
     * and objects read from the closed instance can no longer be used.
     */
    public void closeConnection() {
        Realm realm = mRealm.get();
        if (realm != null) {
            realm.close();
            mRealm.remove();
        }
    }

}
