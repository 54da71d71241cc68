/*
 * Lists the items of a booking with their name, barcode, and return date and time, and hands the
 * item behind a tapped card to a listener. Counting, binding and clicks all read the adapter's own
 * data field. setData swaps that field together with the base class's data, and getData returns
 * it. Rows are inflated from the parent's context, and a missing return date clears its view so
 * recycled rows keep no stale text.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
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
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingItem;

public class OrderListAdapterItem extends RealmRecyclerViewAdapter<RealmModelBookingItem, OrderListAdapterItem.MyBookingItemViewHolder> {

    private RealmController realmController = new RealmController(); // Переменная контроллера
    private OrderedRealmCollection<RealmModelBookingItem> data; // Переменная для хранения массива объектов
    private final OnItemClickListener clickListener; // Переменная слушателя

    public OrderListAdapterItem(Context context, OrderedRealmCollection<RealmModelBookingItem> data, OnItemClickListener clickListener) {
        // Passing true enables auto-update, so the base class redraws the rows when a managed
        // collection changes.
        super(data, true);
        this.data = data;
        this.clickListener = clickListener;
        setHasStableIds(false);
    }

    // Общее количество объектов
    @Override
    public int getItemCount() {
        // A null collection gives zero rows instead of an exception from size().
        if (data == null) return 0;
        return data.size();
    }

    // Создание холдера
    @Override
    public MyBookingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rental_order_out_item, parent, false);
        return new MyBookingItemViewHolder(view, clickListener);
    }

    // Заполнение элемента данными
    @Override
    public void onBindViewHolder(MyBookingItemViewHolder holder, int position) {

        // The position is below getItemCount, which reads this same field, so get stays in range.
        RealmModelBookingItem item = data.get(position);
        Date dateReturn = item.getDateReturned();                   // Дата возврата

        // With no return date the view is emptied, so a recycled row never keeps a date from
        // another item.
        if (dateReturn != null) {
            // The pattern adds 24-hour time, so 2:05 in the afternoon on day 9 of month 4 shows as
            // 09.04, then the year, then 14:05. No locale is passed, so the default one applies.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            String dateOut = sdf.format(dateReturn);
            holder.dataReturn.setText(dateOut);
        } else {
            holder.dataReturn.setText("");
        }

        // The name and barcode are set on every bind, so a recycled holder always gets this item's
        // values.
        holder.nameOutItem.setText(item.getNameRu());
        holder.barСodeOutItem.setText(item.getBarcode());

    }


    // Холдер элемента списка
    public class MyBookingItemViewHolder extends RecyclerView.ViewHolder {
        private CardView cardViewOut;
        private TextView nameOutItem; // название элемента
        private TextView barСodeOutItem; // штрихкод элемента
        private TextView dataReturn; // дата возврата


        public MyBookingItemViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);

            cardViewOut = itemView.findViewById(R.id.cardViewOut);
            nameOutItem = itemView.findViewById(R.id.nameOutItem);
            barСodeOutItem = itemView.findViewById(R.id.barСodeOutItem);
            dataReturn = itemView.findViewById(R.id.dataReturn);

            cardViewOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // data is read at click time, so after setData the tap resolves
                            // against the new collection at the row's current position.
                            onItemClickListener.onItemClick(data.get(position));
                        }
                    }
                }
            });
        }

    }

    // Интерфейс для реализации слушателя
    public interface OnItemClickListener {
        void onItemClick(RealmModelBookingItem item);
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelBookingItem> data) {
        // The field is set before updateData, so a rebind that the call triggers already sees the
        // new collection.
        this.data = data;
        updateData(data);
    }

    @Override
    public OrderedRealmCollection<RealmModelBookingItem> getData() {
        return data;
    }

}
