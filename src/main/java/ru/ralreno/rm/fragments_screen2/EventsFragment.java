/*
 * Shows the stored reminders in a list and refreshes them from the server each time the view is
 * created. onCreateView binds the RecyclerView to a Realm query taken through realmController and
 * then starts getReminders. That RxJava request runs on the io scheduler and answers on the main
 * thread. A good answer replaces the stored reminders and refreshData re-queries the list; a
 * failed status, an empty body or a thrown error each end in a toast and leave the list as it was.
 */
package ru.ralreno.rm.fragments_screen2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.IOException;

import retrofit2.Response;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.adapter.UU_EventListAdapter;
import ru.ralreno.rm.dto.RemindDTO;
import ru.ralreno.rm.end_points.RestApi;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.RealmModelReminders;

/**
 * Lists the school's reminders from Realm and reloads them from the reminders address.
 */
public class EventsFragment extends AbstractTabFragment {

    private static final int LAYOUT = R.layout.fragment_events;

    /**
     * Holds the subscription made by getReminders; each creation of the view adds one more.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The controller the list reads from; refreshData's new query is taken from it too.
     */
    private RealmController realmController = new RealmController();
    private RealmResults<RealmModelReminders> data;
    private UU_EventListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(LAYOUT, container, false);

        // A fragment created by the framework rather than through getInstance has no context set,
        // so the host's context is used.
        if (context == null) {
            context = getContext();
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycleViewEvents);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        data = realmController.getInfo();
        adapter = new UU_EventListAdapter(data);
        recyclerView.setAdapter(adapter);

        getReminders();
        return view;
    }

    public static EventsFragment getInstance(Context context) {
        Bundle bundle = new Bundle();

        EventsFragment contentFragment = new EventsFragment();
        contentFragment.setArguments(bundle);
        contentFragment.setContext(context);

        return contentFragment;
    }

    private void getReminders() {
        // The HTTP work runs on the io scheduler and both callbacks run on the main thread, where
        // the toasts and adapter calls must run.
        Disposable disposable =
                RestApi.getInstance(Constans.URL.HOST).getAllInterfaces()
                        .getReminders(Constans.URL.GET_REMIND_ITEM)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> checkResponseReminders(response), e -> handleError(e));
        compositeDisposable.add(disposable);
    }

    private void checkResponseReminders(Response<RemindDTO[]> response) {
        // A status outside the 2xx range ends here with a toast and leaves the stored reminders
        // untouched.
        if (!response.isSuccessful()) {
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        RemindDTO[] reminders = response.body();
        if (reminders == null) {
            Toast.makeText(context, R.string.no_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // addSchoolInfo appends under new ids, so the stored reminders are deleted first. Both
        // calls close their controller's instance, hence a controller apart from the one the list
        // reads.
        RealmController realmControllerInfo = new RealmController();
        realmControllerInfo.deleteAllSchoolInfo();
        realmControllerInfo.addSchoolInfo(reminders);
        // Re-queries after the write so the adapter gets results that include the new rows.
        refreshData(realmController.getInfo());
    }

    private void handleError(Throwable e) {
        // An IOException stands for a network failure such as no connection; any other throwable
        // is shown as a server error.
        if (e instanceof IOException) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshData(RealmResults<RealmModelReminders> data) {
        // Does nothing before onCreateView has made the adapter, or when the query returned null.
        if (adapter != null && data != null) {
            this.data = data;
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }
}
