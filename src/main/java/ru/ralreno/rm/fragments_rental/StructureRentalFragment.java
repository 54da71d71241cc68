/*
 * Shows the section tree of one rental point as a list and walks down it when a section is
 * clicked. onCreateView resolves the point id (its own field, else the activity's), loads the
 * point, and lists the sections under parent_id. A click makes the clicked section the new parent
 * and reloads its child sections into the adapter. It also asks the activity to hide the structure
 * fragment when there are none, and tells the host listener to update the FAB picture, the toolbar
 * title and the fragment for that section. The results are not observed here; the list changes
 * only through refreshData.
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

import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.adapter.StructureRentalListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelSectionsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;

public class StructureRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_structure_rental;

    private RealmController realmController;
    private RealmResults<RealmModelSectionsRentalPoint> data;
    private StructureRentalListAdapter adapter;
    /**
     * Each click replaces it with the clicked section's id, so it names the level currently shown.
     */
    private String parent_id = "";//корень
    /**
     * Empty means the activity's current point id is taken in onCreateView; setIdPoint can preset
     * another one.
     */
    private String idPoint = "";
    private Locale locale;
    private RentalShopFragmentListener listener;
    private RealmModelStructureRentalPoint rentalShop;

    private final StructureRentalListAdapter.OnItemClickListener clickListener = new StructureRentalListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelSectionsRentalPoint item) {
            // The listener calls below need a host that implements RentalShopFragmentListener;
            // clicks only come through the adapter, which exists only once a point was found.
            if (context != null) {
                if (item != null) {
                    //заменяем ид
                    parent_id = item.getId();

                    // Example: clicking a section with id "12" queries the sections whose parent
                    // is "12" in the same point.
                    data = realmController.getRentalSections(rentalShop, parent_id);
                    // With no child sections the activity hides this fragment; the empty set is
                    // still passed to the adapter, so the list shows no rows.
                    if (data.size() == 0) {
                        ((RentalActivity) getActivity()).visibilityStructureFragment(View.GONE);
                    }
                    // The FAB picture, the toolbar title (the Russian name) and the fragment
                    // change all receive the new parent, after the list has been refilled.
                    listener.changePictureFAB(parent_id);
                    refreshData(data); //установка данных если они не null Реалм

                    listener.setTitleToolBarRental(item.getName_ru());

                    listener.changeFragment(parent_id);

                }//item
            }//context
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        // The field set by getInstance wins; the attached context covers fragments created another
        // way.
        if (context == null) {
            context = getContext();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        RecyclerView recycler = view.findViewById(R.id.recycleViewRentalStructure);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);

        realmController = ((RentalActivity) getActivity()).getRealmController();

        // A preset idPoint is kept; otherwise the activity supplies the current point.
        if (idPoint.equals("")) {
            idPoint = ((RentalActivity) getActivity()).getIdPoint();
        }

        rentalShop = realmController.getRentalPoint(idPoint);

        // For a point missing from Realm, no adapter is created, so refreshData ignores calls and
        // no rows can be clicked.
        if (rentalShop == null) {
            return view;
        } else {
            data = realmController.getRentalSections(rentalShop, parent_id);

            adapter = new StructureRentalListAdapter(data, getActivity(), clickListener);
            recycler.setAdapter(adapter);

            return view;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RentalShopFragmentListener) {
            listener = (RentalShopFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static StructureRentalFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        StructureRentalFragment contentFragment = new StructureRentalFragment();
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
     * Swaps the adapter's data and redraws the whole list; it is ignored before the adapter exists
     * and for null results.
     */
    public void refreshData(RealmResults<RealmModelSectionsRentalPoint> item) {
        if (adapter != null) {
            if (item != null) {
                adapter.setData(item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public RealmModelStructureRentalPoint getRentalShop() {
        return rentalShop;
    }

    public void setRentalShop(RealmModelStructureRentalPoint rentalShop) {
        this.rentalShop = rentalShop;
    }

    public String getIdPoint() {
        return idPoint;
    }

    public void setIdPoint(String idPoint) {
        this.idPoint = idPoint;
    }
}
