/*
 * Shows one order, found by id_event: a header with status, number and three dates, then a list of
 * booked models and a list of issued items. setId_event and setrentalPointID must run before the
 * view is created, because onCreateView builds three Realm queries from id_event and gives
 * rentalPointID to the model adapter. Listeners on the model list, the item list and the booking
 * object call setHeaderOrder, refreshData, refreshDataItem and setVisibilityTitleCard. This keeps
 * the header, both lists, their title cards and the activity progress bar in step with the data.
 * Taps on rows do nothing, and onDestroy removes all three listeners.
 */
package ru.ralreno.rm.fragments_rental;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.OrderListAdapterItem;
import ru.ralreno.rm.adapter.OrderListAdapterModel;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingItem;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingModel;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;
import ru.ralreno.rm.rx_server_metods.RxServer;

public class OrderRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_order;

    private OrderListAdapterModel adapter;  //адаптер для списка объектов
    private OrderListAdapterItem adapterItem;  //адаптер для списка объектов
    private RentalShopFragmentListener listener;
    private RealmController realmController;
    private RealmResults<RealmModelBookingModel> data;
    private RealmResults<RealmModelBookingItem> dataItems;
    /**
     * Kept so that its listener can be added and removed. setHeaderOrder reads its own copy
     * through getHeaderMyBookingInRealm.
     */
    private RealmModelMyBooking dataMyBooking;
    private RxServer rxServer = new RxServer();
    private Locale locale;
    private String id_event;
    private String rentalPointID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(LAYOUT, container, false);

        // Must be set before setHeaderOrder, which returns at once without it.
        realmController = ((RentalActivity) getActivity()).getRealmController();

        setHeaderOrder();

        // getInstance supplies context. A fragment made any other way falls back to getContext.
        if (context == null)context = getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        RecyclerView recycler = view.findViewById(R.id.recyclerViewOrder);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // All three queries use id_event, so it must be set before this point.
        data = realmController.getMyBookingModelInRealm(id_event);
        data.addChangeListener(realmChangeListener);
        dataMyBooking = realmController.getMyBookingInRealmByIdEvent(id_event);
        // The listener is added without a null check, so a booking for id_event must already exist
        // in Realm.
        dataMyBooking.addChangeListener(realmChangeListenerMyBookoing);

        adapter = new OrderListAdapterModel(data,getActivity(),clickListener, rentalPointID, id_event);
        recycler.setAdapter(adapter);

        // The same local is reused to set up the second list, which shows the issued items.
        recycler = view.findViewById(R.id.recyclerViewOutPut);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        dataItems = realmController.getMyBookingItemInRealm(id_event);
        dataItems.addChangeListener(realmChangeListenerItem);
        // This adapter's constructor takes the activity first and the results second, the reverse
        // of the model adapter.
        adapterItem = new OrderListAdapterItem(getActivity(),dataItems,clickListenerItem);
        recycler.setAdapter(adapterItem);

        // Sets the title cards from the starting sizes. After that, the listeners update them.
        setVisibilityTitleCard();

        return view;

    }

    /**
     * A list's title card is hidden while that list is empty. With 2 models and 0 items, only the
     * model title shows. Both data and dataItems must already be set.
     */
    private void setVisibilityTitleCard(){
        if(data.size() == 0){
            view.findViewById(R.id.cardViewOrderTitle).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.cardViewOrderTitle).setVisibility(View.VISIBLE);
        }
        if(dataItems.size() == 0){
            view.findViewById(R.id.cardViewOrderItemTitle).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.cardViewOrderItemTitle).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof RentalShopFragmentListener) {
            listener = (RentalShopFragmentListener) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Copies status, number and dates into the five header text views. When no booking matches,
     * the views keep their layout text. A missing date becomes an empty string, and other dates
     * use the device's default zone as day.month.year and 24-hour hour:minute, so hour 9 minute 5
     * reads "09:05".
     */
    private void setHeaderOrder(){
        if(realmController == null)return;

        // This local hides the field, so the header always reads a fresh lookup rather than the
        // object that has the listener.
        RealmModelMyBooking dataMyBooking = realmController.getHeaderMyBookingInRealm(id_event);

        if(dataMyBooking != null){
            Date date_event = dataMyBooking.getDateEvent();
            Date date_start = dataMyBooking.getDateStart();
            Date date_ended = dataMyBooking.getDateEndPlan();

            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            String event_date = "";
            String start_date = "";
            String ended_date = "";

            if(date_event != null) event_date = sdf.format(date_event);
            if(date_start != null) start_date = sdf.format(date_start);
            if(date_ended != null) ended_date = sdf.format(date_ended);


            ((TextView)view.findViewById(R.id.textViewTitleOrder)).setText(dataMyBooking.getOrderStatus());
            ((TextView)view.findViewById(R.id.textViewNumberOrder)).setText(dataMyBooking.getOrderNumber());
            ((TextView)view.findViewById(R.id.textViewDateOrder)).setText(event_date);
            ((TextView)view.findViewById(R.id.textViewDateOrderOutPut)).setText(start_date);
            ((TextView)view.findViewById(R.id.textViewDateOrderReterned)).setText(ended_date);


        }

    }

    public static OrderRentalFragment getInstance(Context context) {
        Bundle arguments = new Bundle();
        OrderRentalFragment fragment = new OrderRentalFragment();
        fragment.setArguments(arguments);
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Taps on booked models are received but start nothing.
     */
    private final OrderListAdapterModel.OnItemClickListener clickListener = new OrderListAdapterModel.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelBookingModel item) {

        }
    };

    /**
     * Taps on issued items are received but start nothing.
     */
    private final OrderListAdapterItem.OnItemClickListener clickListenerItem = new OrderListAdapterItem.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelBookingItem item) {

        }
    };
    /**
     * A change in the model list updates the title cards and rows, then reads the header again,
     * because the header fields can change together with the order.
     */
    private RealmChangeListener<RealmResults<RealmModelBookingModel>> realmChangeListener = booking -> {
        setVisibilityTitleCard();
        refreshData(booking);
        setHeaderOrder();

    };
    /**
     * A change in the booking object only affects the header, so neither list is redrawn.
     */
    private RealmChangeListener<RealmModelMyBooking> realmChangeListenerMyBookoing = booking -> {
        setHeaderOrder();
    };

    /**
     * Does nothing before onCreateView has built the adapter, for null results, or once the
     * fragment has no activity.
     */
    public void refreshData(RealmResults<RealmModelBookingModel> booking){
        if (adapter == null) return;
        if (booking == null) return;
        if (getActivity() == null) return;

        // Empty model list shows the activity progress bar; rows hide it. The item list toggles
        // the same bar, showing it only while the model list is empty too.
        if(booking.size() == 0){
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.VISIBLE);
        }else{
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
        }

        adapter.setData(booking);
        adapter.notifyDataSetChanged();

        // Runs again because callers other than the listener may pass new results.
        setVisibilityTitleCard();
    }


    /**
     * Passes the dataItems field, which is the same results object this listener is registered on.
     */
    private RealmChangeListener<RealmResults<RealmModelBookingItem>> realmChangeListenerItem = booking -> {
        setVisibilityTitleCard();
        refreshDataItem(dataItems);
    };

    /**
     * The bar stays visible only while both lists are empty. With 0 items and 3 models it is
     * hidden. data must already be set, because its size is read.
     */
    public void refreshDataItem(RealmResults<RealmModelBookingItem> booking){
        if (adapterItem == null) return;
        if (booking == null) return;
        if (getActivity() == null) return;

        // An order without issued items is loaded once its model list has rows.
        if(booking.size() == 0 && data.size() == 0){
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.VISIBLE);
        }else{
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
        }

        adapterItem.setData(booking);
        adapterItem.notifyDataSetChanged();

        setVisibilityTitleCard();
    }


    /**
     * Must be called before onCreateView, since every query and the header use this id.
     */
    public void setId_event(String id_event) {
        this.id_event = id_event;
    }

    /**
     * Used only when the model adapter is built, so it must be set before onCreateView.
     */
    public void setrentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    /**
     * dataItems is created right after data in onCreateView, so a non-null data implies dataItems
     * is set. The booking object's own listener goes too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(data!=null){
            data.removeAllChangeListeners();
            dataItems.removeAllChangeListeners();
        }
        if (dataMyBooking != null) dataMyBooking.removeAllChangeListeners();
    }
}
