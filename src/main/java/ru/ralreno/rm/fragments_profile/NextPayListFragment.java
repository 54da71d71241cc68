/*
 * Shows the current user's places and roles as a vertical list inside the profile screen.
 * onCreateView takes the access token and Realm controller from the hosting ProfileActivity,
 * queries the places for that token and hands the results to the adapter through refreshData.
 * Tapping a row passes that row's rolesWhere value back to the activity's initFragmentPay.
 */
package ru.ralreno.rm.fragments_profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import ru.ralreno.rm.ProfileActivity;
import ru.ralreno.rm.R;
import ru.ralreno.rm.adapter.NextPayListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.user_model.RealmModelPlacesAndRoles;

public class NextPayListFragment extends AbstractProfileFragment {
    private static final int LATOUT = R.layout.fragment_recycler_next_pay;
    private RealmController realmController;
    private NextPayListAdapter adapter;
    private RealmResults<RealmModelPlacesAndRoles> dataPlaces;
    private String accToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_recycler_next_pay, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycleNextPay);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built before the query below runs, so it starts with whatever the field
        // holds; refreshData then supplies the fresh results.
        adapter = new NextPayListAdapter(dataPlaces, getActivity(), clickListener);
        recyclerView.setAdapter(adapter);
        // Both casts assume the host is a ProfileActivity; under any other host they throw
        // ClassCastException.
        accToken = ((ProfileActivity)getActivity()).getAccToken();
        realmController = ((ProfileActivity)getActivity()).getRealmController();
        dataPlaces = realmController.getPlacesAndRolesStudent(accToken);
        refreshData(dataPlaces);
        return view;
    }

    private void refreshData(RealmResults<RealmModelPlacesAndRoles> dataPlaces)
    {
        // Does nothing while either the adapter or the results are missing; otherwise swaps in the
        // new results and redraws the whole list.
        if (adapter != null && dataPlaces != null){
            adapter.setDataPlaces(dataPlaces);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the tapped row's rolesWhere string is forwarded; the rest of the row is not used.
     */
    private final NextPayListAdapter.OnItemClickListener clickListener = new NextPayListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelPlacesAndRoles dataPlaces) {
          ((ProfileActivity) getActivity()).initFragmentPay(dataPlaces.getRolesWhere());
        }
    };

    /**
     * Arguments are an empty bundle and the context lives only in a field, so a fragment recreated
     * by the system through its no-argument constructor starts without it.
     */
    public static NextPayListFragment getInstance(Context context)
    {
        final Bundle bundle = new Bundle();
        final NextPayListFragment fragment = new NextPayListFragment();
        fragment.setArguments(bundle);
        fragment.setContext(context);
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }



}
