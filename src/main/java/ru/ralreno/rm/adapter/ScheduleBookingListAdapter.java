/*
 * Lists booking schedule entries from a Realm collection, and each row shows the start date and
 * time, the quantity at start, and the end date and time. The collection is kept both in the data
 * field and in the base class, which redraws the rows when Realm data changes; setData swaps both
 * at once. A row tap hands its entry to the listener given to the constructor.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmScheduleBooking;

public class ScheduleBookingListAdapter extends RealmRecyclerViewAdapter<RealmScheduleBooking, ScheduleBookingListAdapter.ScheduleBookingViewHolder> {
    /**
     * Read by binding, counting, getData and row clicks; it must always be the collection the base
     * class watches.
     */
    private OrderedRealmCollection<RealmScheduleBooking> data;

    private RequestManager imageLoader;
    private final OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    private RealmController realmController;
    private Locale locale;
    private Context context;

    public interface OnItemClickListener { void onItemClick(RealmScheduleBooking item); }

    public ScheduleBookingListAdapter(OrderedRealmCollection<RealmScheduleBooking> data,
                                      Context context,
                                      OnItemClickListener clickListener,
                                      Locale locale,
                                      RealmController realmController) {
        // Automatic updates are on, so Realm changes to the schedule redraw the list.
        super(data, true);
        this.data = data;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.locale = locale;
        this.realmController = realmController;
        setHasStableIds(false);
    }

    /**
     * Holds the five text views of one schedule_booking_item row; the whole row, not just the
     * card, takes the click.
     */
    public class ScheduleBookingViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewScheduleBookingDateStart;
        private TextView textViewScheduleBookingTimeStart;
        private TextView textViewScheduleBookingQuantityStart;
        private TextView textViewScheduleBookingDateEnd;
        private TextView textViewScheduleBookingTimeEnd;
        private CardView cardView;

        public ScheduleBookingViewHolder(View view, OnItemClickListener listener) {
            super(view);
            cardView = view.findViewById(R.id.cardViewScheduleBooking);
            textViewScheduleBookingDateStart = view.findViewById(R.id.textViewScheduleBookingDateStart);
            textViewScheduleBookingTimeStart = view.findViewById(R.id.textViewScheduleBookingTimeStart);
            textViewScheduleBookingQuantityStart = view.findViewById(R.id.textViewScheduleBookingQuantityStart);
            textViewScheduleBookingDateEnd = view.findViewById(R.id.textViewScheduleBookingDateEnd);
            textViewScheduleBookingTimeEnd = view.findViewById(R.id.textViewScheduleBookingTimeEnd);

            // A null listener, or a row with no adapter position, turns the tap into a no-op.
            view.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    // Reads the local data field, which setData replaces together with the base
                    // class's collection.
                    listener.onItemClick(data.get(position));
                }
            });
        }
    }

    @Override
    public ScheduleBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_booking_item, parent, false);
        return new ScheduleBookingViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(ScheduleBookingViewHolder holder, int position) {
        RealmScheduleBooking  realmScheduleBooking = data.get(position);
        // The first pattern prints a short weekday name, a colon, a two-digit day and a short
        // month name; the second prints a 24-hour time, so a quarter past two in the afternoon
        // shows as 14:15. Both follow the device's default locale.
        SimpleDateFormat sdfEE = new SimpleDateFormat("EE: dd MMM");
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
        // The start and end dates are each formatted twice, once for the day and once for the
        // time, so both must be non-null.
        String dateStart = sdfEE.format(realmScheduleBooking.getDateStart());
        String timeStart = stf.format(realmScheduleBooking.getDateStart());
        String dateEnd = sdfEE.format(realmScheduleBooking.getDateEnd());
        String timeEnd = stf.format(realmScheduleBooking.getDateEnd());
        
        if (realmScheduleBooking != null) {
            holder.textViewScheduleBookingDateStart.setText(dateStart);
            holder.textViewScheduleBookingTimeStart.setText(timeStart);
            // The quantity at start is shown as plain decimal text.
            holder.textViewScheduleBookingQuantityStart.setText(String.valueOf(realmScheduleBooking.getQuantityStart()));
            holder.textViewScheduleBookingDateEnd.setText(dateEnd);
            holder.textViewScheduleBookingTimeEnd.setText(timeEnd);

        }


    }

    @Override
    public int getItemCount() {
        // A null collection counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderedRealmCollection<RealmScheduleBooking> getData() {
        return data;
    }

    /**
     * Replaces the collection used by binding, counting and clicks, and gives it to the base class
     * to watch from now on and redraw the rows.
     */
    public void setData(OrderedRealmCollection<RealmScheduleBooking> data) {
        this.data = data;
        updateData(data);
    }


}
