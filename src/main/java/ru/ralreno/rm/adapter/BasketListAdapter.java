/*
 * Binds basket rows from a live Realm collection of RealmBasket into cards showing name,
 * description, picture, quantity and action buttons. Text follows the locale: Russian fields for
 * "ru", otherwise English, falling back to Russian when English is empty. Buttons work through
 * RealmController. Delete removes the item and calls RentalActivity.changeBasketIcon. Minus and
 * plus rewrite the quantity within a range, and schedule calls the RentalShopFragmentListener. The
 * constructor's context is cast to RentalShopFragmentListener and, on delete, to RentalActivity,
 * so it must be both.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelPictureModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;
import ru.ralreno.rm.realm.models.rental.booking.RealmBasket;

public class BasketListAdapter extends RealmRecyclerViewAdapter<RealmBasket, BasketListAdapter.BasketViewHolder> {

    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;

    /**
     * A copy of the collection held by the base class. Binding, counting and clicks read this
     * field, so setData must update both together.
     */
    private OrderedRealmCollection<RealmBasket> data;
    private RequestManager imageLoader;
    private Context context;
    private Locale locale;
    private RealmController realmController;
    /**
     * Cast from the context in the constructor, which throws ClassCastException there if the
     * context does not implement the interface.
     */
    private RentalShopFragmentListener listener;

    public class BasketViewHolder extends RecyclerView.ViewHolder {

        private TextView name, text;
        private ImageView fotoLink;
        private CardView cardView;
        private ImageButton imageButtonBasketScheduleBooking;
        private ImageButton imageButtonBasketDeleteItem;
        private ImageButton imageButtonMinus1;
        private ImageButton imageButtonPlus1;
        private TextView textViewCountInItemBasket;

        public BasketViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            imageButtonBasketScheduleBooking = itemView.findViewById(R.id.imageButtonBasketScheduleBooking);
            imageButtonBasketDeleteItem = itemView.findViewById(R.id.imageButtonBasketDeleteItem);
            imageButtonMinus1 = itemView.findViewById(R.id.imageButtonMinus1);
            imageButtonPlus1 = itemView.findViewById(R.id.imageButtonPlus1);
            textViewCountInItemBasket = itemView.findViewById(R.id.textViewCountInItemBasket);
            cardView = itemView.findViewById(R.id.cardViewBasketRental);
            name = itemView.findViewById(R.id.descriptionBasketTitle);
            text = itemView.findViewById(R.id.descriptionBasketText);
            fotoLink = itemView.findViewById(R.id.imageBasketItem);

            // getAdapterPosition gives NO_POSITION while a row is being removed or re-laid out.
            // Such clicks, and all clicks when no listener was given, are ignored.
            itemView.setOnClickListener(view -> {
                int adapterPosition = getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(adapterPosition));
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(RealmBasket item);
    }

    public BasketListAdapter(@Nullable OrderedRealmCollection<RealmBasket> data, Context context, OnItemClickListener listener,
                             Locale locale, RealmController realmController) {
        // With autoUpdate true, the base class listens for changes to a managed collection and
        // notifies the RecyclerView. Removals and quantity writes from the buttons below then
        // redraw rows without manual notify calls.
        super(data, true);
        this.data = data;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.locale = locale;
        this.realmController = realmController;
        setHasStableIds(false);
        this.listener = (RentalShopFragmentListener) context;
    }


    @Override
    public BasketViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rental_basket_item, viewGroup, false);
        return new BasketViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final BasketViewHolder holder, int position) {
        final RealmBasket item = data.get(position);

        String name;
        String description;

        // For "ru" the Russian fields are used even if empty. For any other language, each field
        // falls back to Russian on its own: with name_en "" and description_en set, the row shows
        // name_ru beside the English description. getName_en and getDescription_en must not be
        // null, since equals is called on them.
        if (locale.getLanguage().equals("ru")) {
            name = item.getName_ru();
            description = item.getDescription_ru();
        } else {
            if (!item.getName_en().equals("")) name = item.getName_en();
            else name = item.getName_ru();

            if (!item.getDescription_en().equals("")) description = item.getDescription_en();
            else description = item.getDescription_ru();
        }

        if (item != null) {
            holder.name.setText(name);
            holder.text.setText(description);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.progress_download)
                    .fallback(R.drawable.image_off)
                    .centerInside();
            // A new RequestManager with these defaults is built on every bind and replaces the
            // stored one.
            imageLoader = Glide.with(context).applyDefaultRequestOptions(options);

            String linkPosition = item.getPicture();
            // A bare portal address means the item has no own picture
            if (linkPosition.equals(Constans.URL.HOST_FOTO)) {
                // A stored link equal to the bare host is replaced by the first picture of the
                // item's model union. With no pictures the link becomes null, so Glide shows the
                // image_off fallback.
                RealmResults<RealmModelPictureModelsRentalPoint> realmModelPicturesUnion = realmController.getRentalUnionPictures(item.getIdModelUnion());
                if (realmModelPicturesUnion.size() == 0) linkPosition = null;
                else linkPosition = realmModelPicturesUnion.get(0).getAdresPicture();
            }

            imageLoader.load(linkPosition).into(holder.fotoLink);

        }

        holder.textViewCountInItemBasket.setText(Integer.toString(item.getQuantity()));


        // No schedule button for this special rental point; every other row shows it, also a
        // recycled one
        if (item.getRentalPointID().equals(Constans.libID)) {
            holder.imageButtonBasketScheduleBooking.setVisibility(View.INVISIBLE);
        } else {
            holder.imageButtonBasketScheduleBooking.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind. A recycled holder therefore acts on the item it
        // currently shows, which each listener captures as final.
        holder.imageButtonBasketScheduleBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openScheduleBookingFragment(item.getIdModelUnion());
            }
        });


        holder.imageButtonBasketDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry by model-union id. changeBasketIcon then lets the activity
                // refresh its basket icon for the new contents.
                realmController.removeItemInBasketById(item.getIdModelUnion());
                ((RentalActivity) context).changeBasketIcon();
            }
        });


        holder.imageButtonMinus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The quantity is read from Realm, not from the bound item, so quick repeated taps
                // start from the last saved count.
                RealmBasket realmBasket = realmController.getBasketItemByRentalPoint(item.getIdModelUnion());
                int count = realmBasket.getQuantity();

                // The lower limit is 1: at 1 the tap does nothing, and only the delete button
                // removes the row. From 3, the new count 2 is passed to addBasket and shown at
                // once.
                if (count > 1) {
                    count--;
                    realmController.addBasket(item.getRentalPointID(), item.getIdModelUnion(), count);
                    holder.textViewCountInItemBasket.setText(Integer.toString(count));
                }


            }
        });


        holder.imageButtonPlus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RealmModelUnion realmModelUnion = realmController.getOneRentalmodelUnion(item.getIdModelUnion());
                // The upper limit is the model's rental quantity plus its handed-out quantity. For
                // 2 + 1 = 3, a count of 2 rises to 3, and a count of 3 stays unchanged.
                int countRentalPoints = realmModelUnion.getQuantityRental() + realmModelUnion.getQuantityHandedOut();

                RealmBasket realmBasket = realmController.getBasketItemByRentalPoint(item.getIdModelUnion());
                int count = realmBasket.getQuantity();

                if (count < countRentalPoints) {
                    count++;
                    realmController.addBasket(item.getRentalPointID(), item.getIdModelUnion(), count);
                    holder.textViewCountInItemBasket.setText(Integer.toString(count));
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // A null collection, allowed by the constructor, shows no rows.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public OrderedRealmCollection<RealmBasket> getData() {
        return this.data;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmBasket> data) {
        this.data = data;
        updateData(data);
    }


}
