/*
 * Lists the booking schedule rows for one union id, held as live Realm results that push their
 * changes into the adapter. setIdModelUnion has to be called before the view is created.
 * onCreateView then runs the query, registers refreshData as the change listener and binds the
 * adapter. Each Realm change runs refreshData, which toggles the activity's progress bar depending
 * on whether the results are empty and rebinds the adapter. onDestroy removes every listener from
 * the last results.
 */
package ru.ralreno.rm.fragments_rental;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.adapter.ScheduleBookingListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;
import ru.ralreno.rm.realm.models.rental.booking.RealmScheduleBooking;

public class ScheduleBookingRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_schedule_booking;

    private RealmController realmController;
    private RealmResults<RealmScheduleBooking> data;
    private ScheduleBookingListAdapter adapter;
    private String parent_id = "";
    private String idPoint = "";
    private Locale locale;
    private RentalShopFragmentListener listener;
    private RealmModelStructureRentalPoint rentalShop;
    private String idModelUnion;
    /**
     * Kept in a field so that the same instance is both added and removed; a fresh method
     * reference would be a different object and would not match the registered listener.
     */
    private RealmChangeListener<RealmResults<RealmScheduleBooking>> realmChangeListener = this::refreshData;

    private final ScheduleBookingListAdapter.OnItemClickListener clickListener = new ScheduleBookingListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmScheduleBooking item) {
            if (context != null) {
                if (item == null) {

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        realmController = ((RentalActivity) getActivity()).getRealmController();

        // getInstance sets this field. When it is still null, the attached context is used so that
        // the locale lookup below has something to read.
        if (context == null) {
            context = getContext();
        }

        // From API 24 the first entry of the locale list is the primary locale; older versions
        // offer only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        RecyclerView recycler = view.findViewById(R.id.recycleViewScheduleBooking);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);

        // idModelUnion must be set before the view is created; it is the only key for the booking
        // query. A view made again drops the listener of the previous view's results first.
        if (data != null) data.removeChangeListener(realmChangeListener);
        data = realmController.getScheduleBooking(idModelUnion);

        // From here on Realm calls refreshData whenever these results change.
        data.addChangeListener(realmChangeListener);

        // The adapter also receives the controller, so it can run its own Realm lookups.
        adapter = new ScheduleBookingListAdapter(data, getActivity(), clickListener, locale, realmController);
        recycler.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements the interface; otherwise it stays
        // null. onDetach clears it.
        if (context instanceof RentalShopFragmentListener) {
            listener = (RentalShopFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Factory with an empty arguments bundle; the context travels in a field, not in the bundle.
     */
    public static ScheduleBookingRentalFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        ScheduleBookingRentalFragment contentFragment = new ScheduleBookingRentalFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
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
     * Called by Realm with the changed results. Nothing happens before the adapter exists, for
     * null results, or once the fragment has no activity.
     */
    public void refreshData(RealmResults<RealmScheduleBooking> item) {
        if (adapter != null) {
            if (item != null) {

                // A Realm callback can still arrive after detaching; without an activity, the cast
                // and the progress bar call are skipped.
                if (getActivity() != null) {

                    // Empty results show the activity's progress bar and any rows hide it: 0 rows
                    // gives VISIBLE, 3 rows give GONE.
                    if (item.size() == 0) {
                        ((RentalActivity) getActivity()).setVisibilityProgressBar(View.VISIBLE);
                    } else {
                        ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
                    }

                    adapter.setData(item);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public RealmModelStructureRentalPoint getRentalShop() {
        return rentalShop;
    }

    public String getIdModelUnion() {
        return idModelUnion;
    }

    public void setIdModelUnion(String idModelUnion) {
        this.idModelUnion = idModelUnion;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the current results still carry a listener, because onCreateView removed the
        // listener from any earlier set.
        if (data != null) {
            data.removeAllChangeListeners();
        }
    }
}
