/*
 * Shows lesson schedule entries from a live Realm collection as cards. Each card has the
 * description, weekday and date, time range and room number. Binding looks up the room by id
 * through the adapter's own RealmController, and shows empty text when none is found. Tapping a
 * card passes the item at its current position to the listener. setData replaces the collection
 * here and in the base class, so later binds and clicks read the new data.
 */
package ru.ralreno.rm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rooms.RealmModelRooms;
import ru.ralreno.rm.realm.models.schedules.RealmModelSchedules;

public class LessonsListAdapter extends RealmRecyclerViewAdapter<RealmModelSchedules, LessonsListAdapter.LessonViewHolder> {

    private final static int LAYOUT = R.layout.fragment_lessons;

    private final OnItemClickListener clickListener;
    /**
     * Created with the adapter and used only during binding to find an entry's room by id.
     */
    private RealmController realmController = new RealmController();
    private OrderedRealmCollection<RealmModelSchedules> data;


    public class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView
                title,
                lessonDateItem,
                lessonTimeDateItem,
                lessonRoomItem;

        Button buttonWay;

        CardView cardView;
        public LessonViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewLesson);
            title = itemView.findViewById(R.id.titleLesson);
            lessonDateItem = itemView.findViewById(R.id.dateLessonItem);
            lessonTimeDateItem = itemView.findViewById(R.id.dateTimeLessonItem);
            lessonRoomItem = itemView.findViewById(R.id.textRoomItem);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int adapterPosition = getAdapterPosition();
                        // NO_POSITION occurs while the row is being removed or laid out again. The
                        // click is dropped, so no stale index is read from data.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.onItemClick(data.get(adapterPosition));
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RealmModelSchedules item);
    }


    public LessonsListAdapter(@Nullable OrderedRealmCollection<RealmModelSchedules> data, OnItemClickListener listener) {
        // autoUpdate true lets the base class redraw rows when a managed collection changes.
        super(data, true);
        this.data = data;
        clickListener = listener;
        setHasStableIds(false);
    }

    @Override
    public int getItemCount() {
        // A null collection gives zero rows.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.lesson_item, viewGroup, false);
        return new LessonViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {

        RealmModelSchedules item = data.get(position);
        holder.title.setText(item.getDescription());

        Date sdt, edt;
        sdt = item.getStartDateTime();
        edt = item.getEndDateTime();

        // No Locale or TimeZone is passed, so the device defaults apply. With an English locale, a
        // lesson from 09:00 to 10:30 on a Monday shows "Mon: 05 Mar" and "09:00 - 10:30". The
        // formatters are created again on each bind.
        SimpleDateFormat sdfD = new SimpleDateFormat("EE: dd MMM");
        SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm");
        String sdtText = sdfD.format(sdt);
        String sdtS = sdfT.format(sdt);
        String edtS = sdfT.format(edt);

        holder.lessonDateItem.setText(sdtText);
        holder.lessonTimeDateItem.setText(sdtS + " - " + edtS);

        // When no room matches the id, the room text stays empty.
        RealmModelRooms room = realmController.getRoom(item.getRoomID());
        String roomNumber = "";
        if (room != null) roomNumber = room.getRoomNumber();

        holder.lessonRoomItem.setText(roomNumber);

    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelSchedules> data) {
        this.data = data;
        updateData(data);
    }


    @Override
    public OrderedRealmCollection<RealmModelSchedules> getData() {
        // Returns this adapter's field, which setData keeps matching the collection the base class
        // watches.
        return this.data;
    }
}
