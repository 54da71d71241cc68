/*
 * Lists places with roles together with their next payment: a heading, the next payment date, the
 * amount due and the balance. A tapped row's item is handed to a listener. The adapter reads its
 * own dataPlaces field for counting, binding and clicks. setDataPlaces replaces that field and the
 * base class's data in one step, and getData returns it. One inflater, built from the
 * constructor's context, serves every new row.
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
import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.user_model.RealmModelPlacesAndRoles;

public class NextPayListAdapter extends RealmRecyclerViewAdapter<RealmModelPlacesAndRoles, NextPayListAdapter.NextPaymentViewHolder> {

    private OrderedRealmCollection<RealmModelPlacesAndRoles> dataPlaces;
    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener; // Переменная слушателя

    public NextPayListAdapter(OrderedRealmCollection<RealmModelPlacesAndRoles> data, Context context, OnItemClickListener clickListener) {
        // Passing true turns on the base class's auto-update, so changes to a managed collection
        // redraw the rows.
        super(data, true);
        this.dataPlaces = data;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        setHasStableIds(false);
    }

    @Override
    public NextPaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The shared inflater is used with attachToRoot false, since RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.next_pay_item, parent, false);

        return new NextPaymentViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(NextPaymentViewHolder holder, int position) {

        RealmModelPlacesAndRoles item = dataPlaces.get(position);

        holder.textViewHeadPay.setText(item.getRolesWhereRu());
        Date nextPayDate = item.getNextPayDate();
        // With no date the view is emptied, so a recycled row never shows the date of the item
        // bound before it.
        if (nextPayDate != null) {
            // The pattern dd.MM.yyyy is applied in the default locale, so day 7 of month 11 reads
            // 07.11 followed by the four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            String dateString = sdf.format(nextPayDate);
            holder.textViewNextDate.setText(dateString);
        } else {
            holder.textViewNextDate.setText("");
        }

        // Sum and balance are shown through toString of the objects the getters return, with no
        // number formatting added here.
        holder.textViewNextPaySumm.setText(item.getNextPaySum().toString());
        holder.textViewBalance.setText(item.getPayBalance().toString());

    }

    // Холдер элемента списка
    public class NextPaymentViewHolder extends RecyclerView.ViewHolder {
        private CardView cardViewNextPay; // Переменная карты
        private TextView textViewHeadPay;
        private TextView textViewBalance;
        private TextView textViewNextDate;
        private TextView textViewNextPaySumm;

        public NextPaymentViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);


            cardViewNextPay = itemView.findViewById(R.id.cardViewNextPay);
            textViewHeadPay = itemView.findViewById(R.id.textViewHeadPay);
            textViewBalance = itemView.findViewById(R.id.textViewBalance);
            textViewNextDate = itemView.findViewById(R.id.textViewNextDate);
            textViewNextPaySumm = itemView.findViewById(R.id.textViewNextPaySumm);



            // Here the whole row is clickable. The position is taken at click time, and
            // NO_POSITION, seen while a row is leaving or the layout is pending, makes the tap do
            // nothing.
            itemView.setOnClickListener(v -> {
                final int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(dataPlaces.get(position));
                }

            });
        }
    }
    // Интерфейс для реализации слушателя
    public interface OnItemClickListener {
        void onItemClick(RealmModelPlacesAndRoles item);
    }

    @Override
    public OrderedRealmCollection<RealmModelPlacesAndRoles> getData() {
        return dataPlaces;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setDataPlaces(OrderedRealmCollection<RealmModelPlacesAndRoles> data) {
        // The field is set before updateData, so any rebind that call triggers already reads the
        // new collection.
        this.dataPlaces = data;
        updateData(data);
    }

    @Override
    public int getItemCount() {
        // A null collection gives zero rows rather than an exception.
        if (dataPlaces == null) return 0;
        return dataPlaces.size();
    }
}
