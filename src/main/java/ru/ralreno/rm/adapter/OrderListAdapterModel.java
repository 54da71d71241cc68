/*
 * Shows the booking items of one order as a RecyclerView list backed by a Realm collection, and
 * lets each row toggle its item in the basket or ask for it to be cancelled. For each row,
 * onBindViewHolder reads the item at that position and fills in the count, name and cancellation
 * date. It loads the first picture stored for the item's model through Glide, and sets the basket
 * icon and the cancel button from the local basket and from the stored booking for id_event. Both
 * row buttons read the item again by adapter position when tapped, and a card tap passes the item
 * to the listener. The data field and the base class's collection stay the same object through the
 * constructor and setData.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelPictureModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelBookingModel;
import ru.ralreno.rm.realm.models.rental.booking.RealmModelMyBooking;
import ru.ralreno.rm.rx_server_metods.RxServer;

public class OrderListAdapterModel extends RealmRecyclerViewAdapter<RealmModelBookingModel, OrderListAdapterModel.MyBookingModelViewHolder> {
    /**
     * Read by binding, counting, getData and every click handler, so it must always be the
     * collection the base class watches; setData replaces both together.
     */
    private OrderedRealmCollection<RealmModelBookingModel> data;
    private RealmController realmController = new RealmController();
    private RxServer rxServer = new RxServer();

    /**
     * Receives the item of a tapped card; when it is null, card taps do nothing.
     */
    private final OnItemClickListener clickListener;
    public interface OnItemClickListener { void onItemClick(RealmModelBookingModel item); }

    private RequestManager imageLoader;
    private Context context;
    /**
     * Loaded once in the constructor and reused on every bind: the orange icon marks an item whose
     * model is in the basket, and the grey one marks any other item.
     */
    private Drawable myDrawableBasketOrange;
    private Drawable myDrawableBasketGrey;
    /**
     * Event id of this order, used both to look up the stored booking's status and to send
     * cancellation requests.
     */
    private String id_event;
    /**
     * Stored with each new basket entry, and compared with Constans.rentalID to choose which
     * cancellation call is made.
     */
    private String rentalPointID;

    /**
     * Holds the views of one rental_order_item row; only the card click is wired here, while the
     * two buttons get new listeners on every bind.
     */
    public class MyBookingModelViewHolder extends RecyclerView.ViewHolder {
        private CardView cardViewOrder;
        private TextView countOrder;
        private TextView descriptionOrderTitle;
        private ImageView imageCatalogOrderItem;
        private ImageButton imageButtonBasketOrder;
        private TextView dateCancelItem;
        private ImageButton imageButtonCancelOrder;



        public MyBookingModelViewHolder(View view, final OnItemClickListener listener) {
            super(view);

            cardViewOrder = view.findViewById(R.id.cardViewOrder);
            countOrder = view.findViewById(R.id.countOrder);
            descriptionOrderTitle = view.findViewById(R.id.descriptionOrderTitle);
            imageCatalogOrderItem = view.findViewById(R.id.imageCatalogOrderItem);
            imageButtonBasketOrder = view.findViewById(R.id.imageButtonBasketOrder);
            imageButtonCancelOrder = view.findViewById(R.id.imageButtonCancelOrder);
            dateCancelItem = view.findViewById(R.id.dateCancelItem);


            cardViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps with no listener, or on a row that has no adapter position while it is
                    // removed or laid out again, are ignored.
                    if (listener != null) {
                        int position=getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Reads through the adapter's own data field, which setData
                            // replaces together with the base class's collection.
                            listener.onItemClick(data.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the collection to the base class with automatic updates on, so Realm changes redraw
     * the rows; the context must be a RentalActivity, because the basket button casts it to one.
     */
    public OrderListAdapterModel(OrderedRealmCollection<RealmModelBookingModel> data, Context context,
                                 final OnItemClickListener listener,
                                 String rentalpointID, String id_event) {
        super(data, true);
        this.data = data;
        this.clickListener=listener;
        this.context=context;
        this.rentalPointID =rentalpointID;
        this.id_event = id_event;
        setHasStableIds(false);
        myDrawableBasketOrange = context.getResources().getDrawable(R.drawable.basket_fill_orange);
        myDrawableBasketGrey = context.getResources().getDrawable(R.drawable.basket_fill);
    }

    @Override
    public MyBookingModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rental_order_item, parent, false);
        return new MyBookingModelViewHolder(view, clickListener);
    }


    @Override
    public void onBindViewHolder(MyBookingModelViewHolder holder, int position) {
        // The pattern below prints the day and month as two digits each and the year as four
        // digits, separated by dots.
        RealmModelBookingModel item = data.get(position);
        String name_res = item.getNameRu();
        int countResOrder = item.getQuantity();
        Date dateCancel = item.getDateCancel();
        // An item with no cancellation date shows an empty string, which clears any text left over
        // from a recycled row.
        String dateCancelString = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        if (dateCancel != null) {
            dateCancelString = sdf1.format(dateCancel);

        }

        holder.dateCancelItem.setText(dateCancelString);
        holder.countOrder.setText(String.valueOf(countResOrder));
        holder.descriptionOrderTitle.setText(name_res);
        // Only the first picture of the item's model is used; when there is none, urlFoto stays
        // null and Glide shows the fallback image set in requestOptions, while the placeholder
        // covers the time a real load takes.
        RealmResults<RealmModelPictureModelsRentalPoint> realmResults = realmController.getRentalUnionPictures(item.getIdModel());
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.progress_download)
                .fallback(R.drawable.image_off)
                .centerInside();



        String urlFoto = null;
        imageLoader = Glide.with(context)
                .applyDefaultRequestOptions(requestOptions);
        if (realmResults.size() > 0){
            urlFoto = realmResults.get(0).getAdresPicture();
        }
        imageLoader.load(urlFoto)
                .into(holder.imageCatalogOrderItem);

        // If the model has no basket entry, one is added for this rental point with quantity 1;
        // otherwise the entry is removed. In both cases the activity updates its basket icon, a
        // toast is shown, and the row is bound again so that the icon colour follows the new
        // basket state.
        holder.imageButtonBasketOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is read at tap time, since rows may have moved or gone
                // since this bind; a row being removed or rebound ignores the tap.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                RealmModelBookingModel item = data.get(current);
                if (realmController.getBasketItemByRentalPoint(item.getIdModel()) == null) {
                    realmController.addBasket (rentalPointID, item.getIdModel(), 1);
                    ((RentalActivity) context).changeBasketIcon();
                    Toast.makeText(context, R.string.added_to_order, Toast.LENGTH_SHORT).show();
                    onBindViewHolder(holder, current);

                } else {
                    realmController.removeItemInBasketById(item.getIdModel());
                    ((RentalActivity) context).changeBasketIcon();
                    Toast.makeText(context, R.string.delete_to_order, Toast.LENGTH_SHORT).show();
                    onBindViewHolder(holder, current);
                }

            }
        });
        // The cancel button is visible only when a stored booking exists for id_event, its status
        // equals one of the two fixed strings, and the item has no cancellation date; in every
        // other case it is hidden but still keeps its space.
        RealmModelMyBooking realmMyBooking =  realmController.getMyBookingInRealmByIdEvent(id_event);
        boolean isOrderWait = (realmMyBooking!=null) &&
                (realmMyBooking.getOrderStatus().equals("\u041e\u0436\u0438\u0434\u0430\u0435\u0442 \u0432\u044b\u0434\u0430\u0447\u0438")|
                        realmMyBooking.getOrderStatus().equals("\u041e\u0431\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0435\u0442\u0441\u044f"));
        if (isOrderWait) {
            if (item.getDateCancel()==null) {
                holder.imageButtonCancelOrder.setVisibility(View.VISIBLE);
            }
            else {
                holder.imageButtonCancelOrder.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.imageButtonCancelOrder.setVisibility(View.INVISIBLE);
        }
        // Sends a one-element list holding this item's model id together with the event id.
        holder.imageButtonCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, as for the basket button above.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                ArrayList<String> list = new ArrayList<>();
                list.add(data.get(current).getIdModel());
                // The cancel request goes to a different server call depending on whether the
                // rental point id is exactly Constans.rentalID.
                if (rentalPointID.equals(Constans.rentalID)) {
                    rxServer.cancelBooking(id_event, list, context);
                } else {
                    rxServer.cancelBookingLib(id_event, list, context);
                }

            }
        });

        // Uses the same basket lookup as the basket button, so after a toggle the rebind shows the
        // matching colour.
        if (realmController.getBasketItemByRentalPoint(item.getIdModel()) !=null) {
            holder.imageButtonBasketOrder.setImageDrawable(myDrawableBasketOrange);
        }else{
            holder.imageButtonBasketOrder.setImageDrawable(myDrawableBasketGrey);
        }
    }

    @Override
    public int getItemCount() {
        // A null collection counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public OrderedRealmCollection<RealmModelBookingModel> getData() {
        return data;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelBookingModel> data) {
        this.data = data;
        updateData(data);
    }

}
