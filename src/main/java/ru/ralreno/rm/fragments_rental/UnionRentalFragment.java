/*
 * Lists the unions of one rental point, both folders and objects, that sit under parent_id, as
 * live Realm results whose changes reach the adapter through refreshData. onCreateView resolves
 * the point, picks a sort key constant from the locale, runs the query, registers the listener and
 * binds the adapter. A click on a folder makes it the parent, sets the toolbar title, moves the
 * listener to a new query for its children and asks the host to change the fragment. A click on
 * any other item asks the host to open the properties view for that object. onDestroy removes the
 * listeners from the last results.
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

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.adapter.UnionRentalListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;

public class UnionRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_structure_rental;

    private RealmController realmController;
    private RealmResults<RealmModelUnion> data;
    private UnionRentalListAdapter adapter;
    private String parent_id = "";
    private String idPoint = "";
    private Locale locale;
    private RentalShopFragmentListener listener;
    private RealmModelStructureRentalPoint rentalShop;
    /**
     * Kept in a field so that the exact instance added can later be removed; a new method
     * reference would not match it.
     */
    private RealmChangeListener<RealmResults<RealmModelUnion>> realmChangeListener = this::refreshData;

    private final UnionRentalListAdapter.OnItemClickListener clickListener = new UnionRentalListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelUnion item) {
            if (context != null) {
                if (item != null) {

                    // Starts with the Russian key; only the English-name branch switches it.
                    // Traces: locale "en" with name_en "Tent" gives the English title and
                    // sortStringEn; locale "en" with name_en "" gives the Russian title and key;
                    // locale "ru" gives the Russian title and key. onCreateView chooses
                    // sortStringEn for every non-Russian locale, so a click can pick a different
                    // key than the first load did.
                    String parentLocaleTitle = Constans.sortStringRu;

                    // Only the value 1 marks a folder. Any other value opens the properties view
                    // with the object's id and its own parent id, and leaves parent_id and the
                    // list unchanged.
                    if (item.getItIsFolder() == 1) {
                        parent_id = item.getId();

                        if (locale.getLanguage().equals("ru")) {
                            listener.setTitleToolBarRental(item.getName_ru());
                        } else {
                            if (!item.getName_en().equals("")) {
                                listener.setTitleToolBarRental(item.getName_en());
                                parentLocaleTitle = Constans.sortStringEn;
                            } else {
                                listener.setTitleToolBarRental(item.getName_ru());
                                parentLocaleTitle = Constans.sortStringRu;
                            }
                        }

                        // The list updates only when Realm notifies this listener. The earlier
                        // result set stops calling it, so it cannot bring its rows back.
                        data.removeChangeListener(realmChangeListener);
                        // item.getId() is the id just stored in parent_id, so the query lists that
                        // folder's children.
                        data = realmController.getRentalUnion(rentalShop, item.getId(), parentLocaleTitle);
                        data.addChangeListener(realmChangeListener);

                        // The host is told about the new level after the new results are
                        // registered.
                        listener.changeFragment(parent_id);
                    } else {
                        //показываем детальное окно объекта в каталоге
                        listener.openPropertiesFragment(item.getId(), item.getParent_id());
                    }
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

        // The context set by getInstance wins; the attached context covers fragments created
        // another way.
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

        // A preset idPoint is kept; otherwise the activity's current point is used.
        if (idPoint.equals("")) {
            idPoint = ((RentalActivity) getActivity()).getIdPoint();
        }

        rentalShop = realmController.getRentalPoint(idPoint);

        // For a point missing from Realm there is no query, adapter or listener, so refreshData
        // ignores calls and no clicks reach clickListener.
        if (rentalShop == null) {
            return view;
        } else {
            String parentLocaleTitle;
            // Russian locales sort by sortStringRu; every other language uses sortStringEn.
            if (locale.getLanguage().equals("ru")) {
                parentLocaleTitle = Constans.sortStringRu;
            } else {
                parentLocaleTitle = Constans.sortStringEn;
            }

            // A view made again drops the listener of the previous view's results first.
            if (data != null) data.removeChangeListener(realmChangeListener);
            data = realmController.getRentalUnion(rentalShop, parent_id, parentLocaleTitle);
            data.addChangeListener(realmChangeListener);

            adapter = new UnionRentalListAdapter(data, getActivity(), clickListener, locale, realmController);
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

    public static UnionRentalFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        UnionRentalFragment contentFragment = new UnionRentalFragment();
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
     * Runs on each Realm change of the observed results. Empty results show the activity's
     * progress bar and any rows hide it: 0 rows gives VISIBLE, 5 rows give GONE. The adapter then
     * gets the results and redraws the whole list.
     */
    public void refreshData(RealmResults<RealmModelUnion> item) {
        if (adapter != null) {
            if (item != null) {


                // A Realm callback can arrive after detaching; without an activity, both the cast
                // and the update are skipped.
                if (getActivity() != null) {

                    if(item.size()==0){
                        ((RentalActivity) getActivity()).setVisibilityProgressBar(View.VISIBLE);
                    }else{
                        ((RentalActivity) getActivity()).setVisibilityProgressBar(View.GONE);
                    }

                    adapter.setData(item);
                    adapter.notifyDataSetChanged();
                }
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the current results still carry a listener, because clicks and onCreateView removed
        // it from every earlier set.
        if (data != null) {
            data.removeAllChangeListeners();
        }
    }
}
