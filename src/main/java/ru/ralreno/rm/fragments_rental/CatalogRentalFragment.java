/*
 * Shows the models of one rental point as a vertical list and sends taps on them to the host
 * activity. onCreateView works out the point id, loads that point and its models through the
 * activity's RealmController, and binds them to ModelRentalListAdapter. A tap goes through
 * clickListener to the RentalShopFragmentListener saved in onAttach, which opens the properties
 * screen for that model. setIdPoint and setParent_id_model must be called before the view is
 * created, or the first list ignores them. Later, refreshData queries again with the current
 * parent id and rentalShop.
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

import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.adapter.ModelRentalListAdapter;
import ru.ralreno.rm.adapter.RentalShopFragmentListener;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelStructureRentalPoint;

public class CatalogRentalFragment extends AbstractRentalFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_catalog_rental;

    private ModelRentalListAdapter adapter;  //адаптер для списка объектов
    private RentalShopFragmentListener listener;
    private RealmController realmController;
    private RealmResults<RealmModelModelsRentalPoint> data;
    private Locale locale;
    
    /**
     * Parent filter passed to getRentalmodels. It stays empty unless setParent_id_model runs
     * before onCreateView or before refreshData.
     */
    private String parent_id_model = "";
    private RealmModelStructureRentalPoint rentalShop;
    /**
     * When this is empty, onCreateView takes the id from RentalActivity.getIdPoint. An id set
     * earlier through setIdPoint takes precedence.
     */
    private String idPoint = "";

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NonConstantResourceId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(LAYOUT, container, false);

        // getInstance sets context, but a fragment built another way, such as one the system
        // recreates, falls back to getContext here.
        if (context == null)context = getContext();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        RecyclerView recycler = view.findViewById(R.id.recycleViewRentalCatalog);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The host must be a RentalActivity for this cast and for the getIdPoint call below.
        realmController = ((RentalActivity) getActivity()).getRealmController();

        if(idPoint.equals("")) idPoint = ((RentalActivity) getActivity()).getIdPoint();
        rentalShop = realmController.getRentalPoint(idPoint);
        // If the point is not found, the empty layout is returned and adapter and data stay null.
        // refreshData and querySetDdata then do nothing.
        if(rentalShop == null)return view;


        data = realmController.getRentalmodels(rentalShop, parent_id_model);

        adapter = new ModelRentalListAdapter(data,getActivity(),clickListener);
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

    /**
     * Taps are ignored until a context exists and for null rows. listener is set only when the
     * host implements RentalShopFragmentListener.
     */
    private final ModelRentalListAdapter.OnItemClickListener clickListener = new ModelRentalListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelModelsRentalPoint item) {
            if (context == null)return;
            if (item == null)return;
            listener.openPropertiesFragment(item.getIdModel(),item.getParent_id());
            
        }
    };
    
    
    
    /**
     * The argument bundle stays empty. The context given here is stored for onCreateView, so a
     * fragment made this way does not wait for getContext.
     */
    public static CatalogRentalFragment getInstance(Context context) {
        Bundle arguments = new Bundle();
        CatalogRentalFragment fragment = new CatalogRentalFragment();
        fragment.setArguments(arguments);
        fragment.setContext(context);
        return fragment;
    }

    @Override
    public void onDetach() {
        // Cleared so that no tap reaches an activity that has gone.
        listener = null;
        super.onDetach();
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Runs the query again with the current rentalShop and parent_id_model and redraws every row.
     * For example, setParent_id_model("x") followed by refreshData() shows the models under "x".
     * It does nothing until onCreateView has built both adapter and data.
     */
    public void refreshData(){
        if (adapter == null) return;
        if(data == null) return;
        data = realmController.getRentalmodels(rentalShop, parent_id_model);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows results queried elsewhere without storing them in data, so a later refreshData
     * replaces them with the fragment's own query.
     */
    public void querySetDdata(RealmResults<RealmModelModelsRentalPoint> result){
        if(adapter != null){
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }
    }

    public String getParent_id_model() {
        return parent_id_model;
    }

    public void setParent_id_model(String parent_id_model) {
        this.parent_id_model = parent_id_model;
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
