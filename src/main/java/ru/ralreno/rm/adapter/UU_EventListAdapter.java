/*
 * Shows reminders from a Realm collection as card rows with a title, detail text and the start
 * date and time. The constructor gives the collection to RealmRecyclerViewAdapter with auto-update
 * on and keeps its own reference, which onBindViewHolder and getItemCount read. setData replaces
 * both together. The view holder only caches its views and sets no click handling.
 */
package ru.ralreno.rm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.RealmModelReminders;

public class UU_EventListAdapter extends RealmRecyclerViewAdapter<RealmModelReminders, UU_EventListAdapter.RemindViewHolder> {
    private static final int LAYOUT = R.layout.fragment_events;
    /**
     * The adapter's own reference to the reminders; binding and counting read it directly, so
     * setData must replace it together with the base class's copy.
     */
    private OrderedRealmCollection<RealmModelReminders> data;

    public UU_EventListAdapter(OrderedRealmCollection<RealmModelReminders> data) {
        super(data, true);/* true - автообновление адаптера*/
        this.data = data;
        setHasStableIds(true);
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*Передаем xml макет для отрисовки*/
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uu_event_item, parent, false);

        return new RemindViewHolder(v);
    }
    /*Этот метод заполняет полученный из onCreateViewHolder макет конкретными данными*/
    @Override
    public void onBindViewHolder(final RemindViewHolder holder, int position) {
        // заполнение конкретными данными из адаптера
        RealmModelReminders reminder = data.get(position);
        holder.titleUUEvent.setText(reminder.getTitle());
        holder.textUUEventItem.setText(reminder.getRemindDetail());
        /*Преобразуем дату в привычный вид*/
        Date startEvent = reminder.getStartEvent();
        // The pattern gives a two-digit day and month, a four-digit year and a 24-hour clock, so
        // an event at seven minutes past two in the afternoon ends in "14:07". Formatting uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String currentDateandTime = sdf.format(startEvent);
        holder.dateUUEventItem.setText(currentDateandTime);
    }

    @Override
    public int getItemCount() {
        // A null collection gives zero rows instead of failing on size().
        if (data==null){
            return 0;
        } else{
            return data.size();
        }
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelReminders> data) {
        this.data = data;
        updateData(data);
    }

    /*******************   ViewHolder    ***************************/
    public static class RemindViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewUUEvent;
        TextView titleUUEvent;
        TextView textUUEventItem;
        TextView dateUUEventItem;

        /**
         * Looks up the card, title, date and text views once per holder, so each bind only sets
         * text on them.
         */
        public RemindViewHolder(View itemView) {
            super(itemView);
            cardViewUUEvent = itemView.findViewById(R.id.cardViewUUEvent);
            titleUUEvent = itemView.findViewById(R.id.titleUUEvent);
            dateUUEventItem = itemView.findViewById(R.id.dateUUEventItem);
            textUUEventItem = itemView.findViewById(R.id.textUUEventItem);
        }
    }
}
