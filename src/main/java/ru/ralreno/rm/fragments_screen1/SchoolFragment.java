/*
 * Shows the cached schools in a RecyclerView. onCreateView takes the RealmController from
 * GeneralActivity, queries the schools and hands them to SchoolListAdapter. A tap sends the item's
 * Russian name and detail, plus address, telephone, site and photo, to SchoolDetailActivity, and
 * GeneralActivity can later push a fresh result through refreshData.
 */
package ru.ralreno.rm.fragments_screen1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import ru.ralreno.rm.GeneralActivity;
import ru.ralreno.rm.R;
import ru.ralreno.rm.SchoolDetailActivity;
import ru.ralreno.rm.adapter.GeneralFragmentListener;
import ru.ralreno.rm.adapter.SchoolListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.schools.RealmModelSchool;

/**
 * Lists the cached schools; a tap opens SchoolDetailActivity for that school.
 */
public class SchoolFragment extends AbstractSchoolFragment {

    private static final int LAYOUT = R.layout.fragment_recycler_school;

    private RealmController realmController;
    private RealmResults<RealmModelSchool> data;
    private SchoolListAdapter adapter;

    /**
     * Only the Russian name and detailed description are sent; the English fields are not passed.
     */
    private final SchoolListAdapter.OnItemClickListener clickListener = new SchoolListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RealmModelSchool item) {
            Intent intent = new Intent(context, SchoolDetailActivity.class);
            intent.putExtra("title", item.getNameRu());
            intent.putExtra("descriptionDetail", item.getDescriptionDetailRu());
            intent.putExtra("address", item.getAddress());
            intent.putExtra("telephone", item.getTelephone());
            intent.putExtra("site", item.getSite());
            intent.putExtra("photo", item.getPhoto());
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        // context is set by getInstance; if it is null, for example when the system rebuilt the
        // fragment without it, the host's context is used.
        if (context == null) {
            context = getContext();
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycleViewSchool);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The host must be GeneralActivity, or this cast throws ClassCastException.
        realmController = ((GeneralActivity) getActivity()).getRealmController();
        // These results are kept in data and given to the adapter, so refreshData can swap them
        // later.
        data = realmController.getSchools();
        // A long press has no action.
        adapter = new SchoolListAdapter(data, clickListener, null);
        recyclerView.setAdapter(adapter);

        // The school list shows the toolbar menu and no back arrow.
        ((GeneralFragmentListener) getActivity()).menuToolbar(false);
        return view;
    }

    /**
     * The bundle stays empty; the context is kept only in a field.
     */
    public static SchoolFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        SchoolFragment contentFragment = new SchoolFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
    }

    /**
     * Called by GeneralActivity when fresh schools have been stored; does nothing before the view
     * exists.
     */
    public void refreshData(RealmResults<RealmModelSchool> data) {
        // Before onCreateView, adapter is null and the call is ignored; a null result is also
        // ignored, so the old list stays.
        if (adapter != null && data != null) {
            this.data = data;
            adapter.setData(data);
            // notifyDataSetChanged rebinds every row, since no per-item change is worked out.
            adapter.notifyDataSetChanged();
        }
    }
}
