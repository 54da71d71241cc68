/*
 * Lists the current user's bookings for one rental point and opens the order screen when one is
 * tapped. The RealmController and point id come from RentalActivity, unless setRentalPointID
 * supplied the id first. onCreateView starts a server fetch through RxServer, then binds an async
 * Realm query of the bookings to MyBookingListAdapter. Each change to that query runs refreshData,
 * which swaps the adapter's data and shows the activity's progress bar while the list is empty.
 * onDestroy removes the query's listeners.
 */
package ru.ralreno.rm.fragments_rental;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.MyBookingListAdapter;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;
import ru.ralreno.rm.rx_server_metods.RxServer;

public class MyBookingFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_my_booking;

    private MyBookingListAdapter adapter;  //адаптер для списка объектов
    private RentalShopFragmentListener listener;
    private RealmController realmController;
    private RealmResults<RealmModelMyBooking> data;
    /**
     * Each fragment has its own RxServer, and every call made on it passes this fragment.
     */
    private RxServer rxServer = new RxServer();
    private Locale locale;
    /**
     * Set through setRentalPointID; a fragment the system recreates takes its activity's point.
     */
    private String rentalPointID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate. The activity is already attached at this point, because
        // onAttach comes first.
        realmController = ((RentalActivity) getActivity()).getRealmController();
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(LAYOUT, container, false);

        
        // Tries again in case onCreate got null from the activity.
        if (realmController == null) realmController = ((RentalActivity) getActivity()).getRealmController();
        if (rentalPointID == null) rentalPointID = ((RentalActivity) getActivity()).getIdPoint();

        // rentalPointID must not be null here. The point equal to Constans.rentalID uses
        // getMyBooking, and every other point uses getMyBookingLib. The list shows only what the
        // Realm query below returns.
        if(rentalPointID.equals(Constans.rentalID)){
            rxServer.getMyBooking(this);
        }else{
            rxServer.getMyBookingLib(this);
        }

        if (context == null)context = getContext();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        RecyclerView recycler = view.findViewById(R.id.recyclerViewMyBooking);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        
        // A view made again drops the listener of the previous view's results first.
        if (data != null) data.removeChangeListener(realmChangeListener);
        // The results go to the adapter at once. Every later change reaches the screen only
        // through realmChangeListener.
        data = realmController.getMyBookingsInRealmAsync(rentalPointID);
        data.addChangeListener(realmChangeListener);
        adapter = new MyBookingListAdapter(data,clickListener);
        recycler.setAdapter(adapter);

        return view;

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

    public static MyBookingFragment getInstance(Context context) {
        Bundle arguments = new Bundle();
        MyBookingFragment fragment = new MyBookingFragment();
        fragment.setArguments(arguments);
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public String getRentalPointID() {
        return rentalPointID;
    }

    public void setRentalPointID(String rentalPointID) {
        this.rentalPointID = rentalPointID;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * The host receives the booking's own rental point id from the row, not this fragment's
     * rentalPointID.
     */
    private final MyBookingListAdapter.OnItemClickListener clickListener = new MyBookingListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelMyBooking item) {
            if (context == null)return;
            if (item == null)return;
            listener.openOrderFragment(item.getIdEvent(),item.getRentalPointID());
        }
    };
    
    
    /**
     * Kept in a field so that onCreateView can remove this same instance from the results of an
     * earlier view.
     */
    private RealmChangeListener<RealmResults<RealmModelMyBooking>> realmChangeListener = myBookings -> refreshData(myBookings);
    /**
     * Does nothing before the adapter exists, for null results, or once the fragment has no
     * activity. Zero rows shows the activity's progress bar and three rows hides it, after which
     * the whole list is redrawn.
     */
    public void refreshData(RealmResults<RealmModelMyBooking> myBookings){
        if (adapter == null) return;
        if (myBookings == null) return;
        if (getActivity() == null) return;
        if(myBookings.size() == 0){
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.VISIBLE);
        }else{
            ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
        }
        adapter.setData(myBookings);

        adapter.notifyDataSetChanged();
    }


    /**
     * Passes a View visibility constant to the activity's bar. Needs an attached activity.
     */
    public void setVisibilityProgressBar(int visible){
        ((RentalActivity) getActivity()).setVisibilityProgressBar(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // data is null when no view was ever created.
        if(data!=null){
            data.removeAllChangeListeners();
        }
    }
}
