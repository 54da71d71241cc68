/*
 * Shows the user's bookings as cards with order status, order number and three dates, and hands
 * the booking behind a tapped card to a listener. The adapter keeps its own reference to the
 * collection, which getItemCount, onBindViewHolder and the click handler all read. setData swaps
 * that reference and the base class's data together, so the row count and the row contents come
 * from one collection. Each bind formats the dates afresh, and a missing date clears its view.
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
import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;

public class MyBookingListAdapter extends RealmRecyclerViewAdapter<RealmModelMyBooking, MyBookingListAdapter.MyBookingViewHolder> {

    private static final int LAYOUT = R.layout.fragment_recycler_my_booking; // Файл разметки для фрагментов
    private RealmController realmController = new RealmController(); // Перемнная контроллера
    private OrderedRealmCollection<RealmModelMyBooking> data; // Переменная для хранения массива объектов
    private final OnItemClickListener clickListener; // Переменная слушателя


    public MyBookingListAdapter(OrderedRealmCollection<RealmModelMyBooking> data, OnItemClickListener clickListener) {
        // Passing true lets the Realm base class listen for changes to a managed collection and
        // notify the RecyclerView, so the rows redraw when bookings change without a manual
        // refresh.
        super(data, true);
        this.data = data;
        this.clickListener = clickListener;
        // With stable ids off, RecyclerView does not try to match rows across changes by id;
        // getItemId is not overridden here.
        setHasStableIds(false);
    }

    // Общее количество объектов
    @Override
    public int getItemCount() {
        // A null collection yields an empty list instead of a NullPointerException from size().
        if (data == null) return 0;
        return data.size();
    }

    // Создание холдера
    @Override
    public MyBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_booking_item, parent, false);
        return new MyBookingViewHolder(view, clickListener);
    }

    // Заполнение элемента данными
    @Override
    public void onBindViewHolder(MyBookingViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, which reads this same field, so
        // the index is in range.
        RealmModelMyBooking item = data.get(position);
        Date dateEvent = item.getDateEvent();                   // Дата бронирования
        Date dateStart = item.getDateStart();                   // Выдача
        Date dateEndPlan = item.getDateEndPlan();               // Возврат
        // The pattern dd.MM.yyyy pads day and month to two digits, so day 5 of month 3 shows as
        // 05.03 followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        // Each string starts empty and stays empty when its date is null, which clears the view
        // and keeps a recycled holder from showing the previous booking's date.
        String DateEventStr = "";
        if (dateEvent != null) DateEventStr = sdf.format(dateEvent);
        String DateStartRentalStr = "";
        if (dateStart != null) DateStartRentalStr = sdf.format(dateStart);
        String DateEndPlanRentalStr = "";
        if (dateEndPlan != null) DateEndPlanRentalStr = sdf.format(dateEndPlan);
        holder.textViewTitleOrder.setText(item.getOrderStatus());
        holder.textViewNumberOrderItem.setText(item.getOrderNumber());
        holder.textViewDateOrderItem.setText(DateEventStr);
        holder.textViewDateOrderOutPutItem.setText(DateStartRentalStr);
        holder.textViewDateOrderReternedItem.setText(DateEndPlanRentalStr);

    }

    // Холдер элемента списка
    public class MyBookingViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewBooking; // Перемнная карты
        TextView textViewTitleOrder; // Переменная заголовка заказа
        TextView textViewNumberOrderItem; // Переменная номера заказа
        TextView textViewDateOrderItem; // Переменная даты заказа
        TextView textViewDateOrderOutPutItem; // Переменная даты выдачи
        TextView textViewDateOrderReternedItem; // Переменная даты возврата


        public MyBookingViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);

            cardViewBooking = itemView.findViewById(R.id.cardViewBooking);
            textViewTitleOrder = itemView.findViewById(R.id.textViewTitleOrder);
            textViewNumberOrderItem = itemView.findViewById(R.id.textViewNumberOrderItem);
            textViewDateOrderItem = itemView.findViewById(R.id.textViewDateOrderItem);
            textViewDateOrderOutPutItem = itemView.findViewById(R.id.textViewDateOrderOutPutItem);
            textViewDateOrderReternedItem = itemView.findViewById(R.id.textViewDateOrderReternedItem);

            // The position is read at click time, not at bind time, so it follows rows that have
            // moved since binding. NO_POSITION, seen while a row is being removed or the layout is
            // pending, drops the click.
            cardViewBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(data.get(position));
                        }
                    }
                }
            });


        }

    }

    // Интерфейс для реализации слушателя
    public interface OnItemClickListener {
        void onItemClick(RealmModelMyBooking item);
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelMyBooking> data) {
        this.data = data;
        updateData(data);
    }

    @Override
    public OrderedRealmCollection<RealmModelMyBooking> getData() {
        return data;
    }
}
