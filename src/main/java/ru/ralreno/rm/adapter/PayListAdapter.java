/*
 * Lists payment schedule entries from a Realm collection, one pay_item row each, showing the
 * payment date, the sum, and a plus or minus icon for the direction. The collection is held in
 * dataPayment and also given to the base class, which redraws the rows when Realm reports changes;
 * setDataPayment replaces both at once. Tapping a row passes its entry to the listener given to
 * the constructor.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.user_model.RealmModelPaymentSched;

public class PayListAdapter extends RealmRecyclerViewAdapter<RealmModelPaymentSched, PayListAdapter.PaymentViewHolder> {
    /**
     * Read by binding, counting, getData and row clicks; it must stay the same collection the base
     * class watches.
     */
    private OrderedRealmCollection<RealmModelPaymentSched> dataPayment;

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;

    public interface OnItemClickListener { void onItemClick(RealmModelPaymentSched item); }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewPay;
        private TextView textViewDatePay;
        private TextView textViewSumm;

        private CardView cardViewPay;

        public PaymentViewHolder(View view, OnItemClickListener listener) {
            super(view);

            cardViewPay = view.findViewById(R.id.cardViewPay);
            imageViewPay = view.findViewById(R.id.imageViewPay);
            textViewDatePay = view.findViewById(R.id.textViewDatePay);
            textViewSumm = view.findViewById(R.id.textViewSumm);
            // The whole row is clickable; a null listener, or a row without an adapter position,
            // makes the tap do nothing.
            view.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(dataPayment.get(position));
                }
            });
        }
    }

    public PayListAdapter(OrderedRealmCollection<RealmModelPaymentSched> data, Context context, OnItemClickListener clickListener) {
        // Automatic updates are on, so changes to the Realm data redraw the list without manual
        // notify calls.
        super(data, true);
        this.dataPayment = data;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        setHasStableIds(false);
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pay_item, parent, false);
        return new PaymentViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        // Each entry needs a payment date and a sum, because both are used here without a null
        // check.
        RealmModelPaymentSched item = dataPayment.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String dateStartString = sdf.format(item.getPayDate());
        holder.textViewDatePay.setText(dateStartString);
        holder.textViewSumm.setText(item.getPaySum().toString());

        // A true direction shows the plus icon and a false one shows the minus icon; one of the
        // two is always set, so a recycled row never keeps its old icon.
        if (item.getPayDirection()) {
            holder.imageViewPay.setImageResource(R.drawable.plus);
        } else {holder.imageViewPay.setImageResource(R.drawable.minus);}

    }

    @Override
    public OrderedRealmCollection<RealmModelPaymentSched> getData() {
        return dataPayment;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setDataPayment(OrderedRealmCollection<RealmModelPaymentSched> dataPayment) {
        this.dataPayment = dataPayment;
        updateData(dataPayment);
    }



    @Override
    public int getItemCount() {
        // A null collection counts as zero rows.
        return dataPayment == null ? 0 : dataPayment.size();
    }


}
