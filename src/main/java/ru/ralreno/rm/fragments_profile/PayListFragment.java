/*
 * Lists the current user's payment schedule entries, filtered by a rolesWhere value, inside the
 * profile screen. getInstance stores the context and filter in fields before the fragment is
 * shown. onCreateView then takes the access token and Realm controller from the ProfileActivity
 * host, runs the query and passes the results to the adapter through refreshData. Tapping any
 * entry asks the activity to open the next-payment list.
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
import ru.ralreno.rm.adapter.PayListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.user_model.RealmModelPaymentSched;

public class PayListFragment extends AbstractProfileFragment {
    private static final int LATOUT = R.layout.fragment_recycler_pay;
    private RealmController realmController;
    private PayListAdapter adapter;
    private RealmResults<RealmModelPaymentSched> dataPayment;
    /**
     * Empty by default; getInstance replaces it through setRolesWhere before onCreateView uses it
     * as the query filter.
     */
    private String rolesWhere = "";
    private String accToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_recycler_pay, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclePay);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created before the query runs; refreshData below gives it the results.
        adapter = new PayListAdapter(dataPayment, getActivity(), clickListener);
        recyclerView.setAdapter(adapter);
        accToken = ((ProfileActivity)getActivity()).getAccToken();
        realmController = ((ProfileActivity)getActivity()).getRealmController();
        // The query runs again on every view creation, so coming back to this fragment shows
        // current data for the same rolesWhere.
        refreshData(realmController.getModelPaymentScheds(accToken, rolesWhere));
        return view;
    }

    private void refreshData( RealmResults<RealmModelPaymentSched> dataPayment)
    {
        // Skips the update when the adapter or the results are null; otherwise replaces the data
        // and redraws every row.
        if (adapter != null && dataPayment != null){
            adapter.setDataPayment(dataPayment);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The tapped entry is ignored: every row opens the same next-payment screen.
     */
    private final PayListAdapter.OnItemClickListener clickListener = new PayListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelPaymentSched dataPayment) {
            ((ProfileActivity) getActivity()).initFragmentNextPay();
        }
    };

    /**
     * Both values are kept in fields rather than in the argument bundle, so they are lost if the
     * system recreates the fragment.
     */
    public static PayListFragment getInstance(Context context, String rolesWhere)
    {
        final Bundle bundle = new Bundle();
        final PayListFragment fragment = new PayListFragment();
        fragment.setArguments(bundle);
        fragment.setContext(context);
        fragment.setRolesWhere(rolesWhere);
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRolesWhere(String rolesWhere){
        this.rolesWhere = rolesWhere;
    }

}
