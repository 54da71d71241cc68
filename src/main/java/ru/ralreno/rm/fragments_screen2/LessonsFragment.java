/*
 * Builds the lessons list in onCreateView over realmController's three-month schedule query, turns
 * the progress bar on and starts RxServer.getRooms with this fragment and its activity.
 * showProgress and refreshData are public for that callback path, and both tolerate being called
 * before the view exists.
 */
package ru.ralreno.rm.fragments_screen2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import ru.ralreno.rm.R;
import ru.ralreno.rm.adapter.LessonsListAdapter;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.schedules.RealmModelSchedules;
import ru.ralreno.rm.rx_server_metods.RxServer;

/**
 * Lists the lessons of the next three months from Realm and asks the server for fresh rooms and
 * schedule; RxServer hands the stored result back through showProgress and refreshData.
 */
public class LessonsFragment extends AbstractTabFragment {

    private static final int LAYOUT = R.layout.fragment_lessons;

    private RealmController realmController = new RealmController();
    private RealmResults<RealmModelSchedules> data;
    private LessonsListAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        // Falls back to the host's context when the fragment was not made through getInstance.
        if (context == null) {
            context = getContext();
        }

        progressBar = view.findViewById(R.id.progressBarLessons);

        RecyclerView recyclerView = view.findViewById(R.id.recycleViewLessons);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        data = realmController.getSchedulePlus3Month();
        // The adapter starts on the lessons already stored, so the list shows something before the
        // server answers.
        adapter = new LessonsListAdapter(data, null);
        recyclerView.setAdapter(adapter);

        // Turned on before the request starts; nothing in this class turns it off, which is left
        // to the callers of showProgress.
        showProgress(true);
        new RxServer().getRooms(this, getActivity());
        return view;
    }

    public static LessonsFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        LessonsFragment contentFragment = new LessonsFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
    }

    public void showProgress(boolean show) {
        // progressBar is null until onCreateView runs, so earlier calls are ignored.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the given lessons; notifyAdapter redraws the list at once. Does nothing before the
     * view exists.
     */
    public void refreshData(RealmResults<RealmModelSchedules> data, boolean notifyAdapter) {
        if (adapter != null && data != null) {
            // The field is updated along with the adapter so both refer to the same results.
            this.data = data;
            adapter.setData(data);
            if (notifyAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
