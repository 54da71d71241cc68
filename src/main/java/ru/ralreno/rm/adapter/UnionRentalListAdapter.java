/*
 * Lists rental catalog items and structure folders from one Realm collection, using a different
 * card layout for each kind. getItemViewType treats getItIsFolder 0 as a catalog item and any
 * other value as a structure folder. It also writes that type to FOLDER_TYPE, which the view
 * holder constructor reads to decide which view ids to look up, so a holder gets the right views
 * only if getItemViewType was called for its position just before it was created. Catalog rows
 * show names, total and available counts, a picture found through RealmController, and a basket
 * button that toggles the item's basket entry and tells the hosting RentalActivity to refresh its
 * basket icon. Structure rows show only a name and a description.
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

import java.util.Locale;

import ru.ralreno.rm.Constans;
import ru.ralreno.rm.R;
import ru.ralreno.rm.RentalActivity;
import ru.ralreno.rm.realm.RealmController;
import ru.ralreno.rm.realm.models.rental.RealmModelPictureModelsRentalPoint;
import ru.ralreno.rm.realm.models.rental.RealmModelUnion;

public class UnionRentalListAdapter extends RealmRecyclerViewAdapter<RealmModelUnion, UnionRentalListAdapter.UnionRentalViewHolder> {

    private Context context;
    /**
     * The adapter's own reference to the collection; getItemViewType, binding, counting and both
     * click handlers read it, so setData keeps it in step with the base class.
     */
    private OrderedRealmCollection<RealmModelUnion> data;
    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;
    private RequestManager imageLoader;
    /**
     * Chooses the language of names and descriptions: "ru" always shows Russian, any other
     * language prefers English.
     */
    private Locale locale;
    /**
     * Used for catalog pictures and for reading, adding and removing basket entries.
     */
    private RealmController realmController;
    private Drawable myDrawableBasketOrange;
    private Drawable myDrawableBasketGrey;
    /**
     * Shared state: it is set by getItemViewType and read by the view holder constructor. It only
     * holds the type of the most recently queried position.
     */
    public int FOLDER_TYPE=-1; // 1 - структура,0 - каталог

    public UnionRentalListAdapter(OrderedRealmCollection<RealmModelUnion> data, Context context, OnItemClickListener clickListener, Locale locale, RealmController realmController) {
        super(data, true);/* true - автообновление адаптера*/
        this.data = data;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.locale = locale;
        this.realmController = realmController;
        setHasStableIds(false);
        // Both basket icons are loaded once here, so each bind only swaps drawable references.
        myDrawableBasketOrange =  this.context.getResources().getDrawable(R.drawable.basket_fill_orange);
        myDrawableBasketGrey = this.context.getResources().getDrawable(R.drawable.basket_fill);
    }
    @Override
    public int getItemViewType(int position) {
        // Any value other than 0 counts as a folder, so a value of 2 also gets the structure
        // layout.
        if( (data.get(position).getItIsFolder()) == 0 ) {
            FOLDER_TYPE = 0;
            return 0;
        } else {
            FOLDER_TYPE = 1;
            return 1;
        }
    }

    @Override
    public UnionRentalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*Передаем xml макет для отрисовки*/
        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rental_catalog_item, parent, false);
                return new UnionRentalViewHolder(v,clickListener);
            case 1:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rental_structure_item, parent, false);
                return new UnionRentalViewHolder(v1,clickListener);
            default:
                return null;
        }
    }
    /*Этот метод заполняет полученный из onCreateViewHolder макет конкретными данными*/
    @Override
    public void onBindViewHolder(UnionRentalViewHolder holder, int position) {
        final RealmModelUnion data = getData().get(position);
        String text;
        String name;

        // In a non-Russian locale, an empty English name falls back to Russian; e.g. locale "en"
        // with name_en "" and name_ru "Лыжи" shows "Лыжи".
        if (locale.getLanguage().equals("ru") ){name = data.getName_ru();
        } else if (!data.getName_en().equals("")) { name = data.getName_en();
        } else { name = data.getName_ru();}

        if (locale.getLanguage().equals("ru") ){text = data.getDescription_ru();
        } else if (!data.getDescription_en().equals("")) {text = data.getDescription_en();
        } else {text = data.getDescription_ru();}

        if (data != null) {
        // The switch uses the same flag that chose the layout, so the count and basket views are
        // touched only in catalog holders, the only holders that looked them up.
        switch (data.getItIsFolder()) {
            case 0:
                    // Total is available plus handed out; e.g. 3 in rental and 2 handed out shows
                    // 5 in total and 3 available.
                    int countAll = data.getQuantityRental() + data.getQuantityHandedOut();
                    int countAvailable = data.getQuantityRental();
                    holder.name.setText(name);
                    holder.text.setText(text);
                    holder.countAll.setText(String.valueOf(countAll));
                    holder.countAvailable.setText(String.valueOf(countAvailable));

                    // progress_download shows while loading, and image_off shows when the address
                    // ends up null, including when no picture is found below.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.progress_download)
                            .fallback(R.drawable.image_off)
                            .centerInside();
                    imageLoader  = Glide.with(context)
                            .applyDefaultRequestOptions(requestOptions);

                    String adress = data.getPicture();
                    // When the stored address equals Constans.URL.HOST_FOTO, the item's first
                    // picture record from RealmController is used instead; with no records, null
                    // makes Glide show the fallback.
                    if (adress.equals(Constans.URL.HOST_FOTO)) {
                        RealmResults<RealmModelPictureModelsRentalPoint> picture = realmController.getRentalUnionPictures(data.getId());
                        if (picture.size() == 0) {
                            adress = null;
                        } else {
                            adress = picture.get(0).getAdresPicture();}
                    }
                    imageLoader
                            .load(adress)
                            .into(holder.fotoLink);
                    // The icon is orange when a basket entry exists for this item's id and grey
                    // otherwise; the basket button rebinds after each change, so this check runs
                    // again.
                    if (realmController.getBasketItemByRentalPoint(data.getId()) !=null){
                        holder.imageButtonBasketUnionItem.setImageDrawable(myDrawableBasketOrange);
                    } else {
                        holder.imageButtonBasketUnionItem.setImageDrawable(myDrawableBasketGrey);
                    }

                break;
            case 1:
                String name2 ;
                String text2 ;
                // name was already chosen by locale above; this extra step uses English when that
                // choice is empty, e.g. locale "ru" with an empty name_ru shows name_en.
                if (name.equals("") ){
                    name2 = data.getName_en();
                } else {
                    name2 = name;
                }
                if (text.equals("") ){
                    text2 = data.getDescription_en();
                } else {
                    text2 = text;
                }
                holder.name.setText(name2);
                holder.text.setText(text2);
                break;
            }
        }
        // Only catalog rows, by this row's own item, have a basket button.
        if (data.getItIsFolder()==0){
            // The position and item are read at tap time, since rows may have moved since this
            // bind; a row being removed or rebound ignores the tap.
            holder.imageButtonBasketUnionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) return;
                    RealmModelUnion data = getData().get(current);
                /*Проверяем, есть ли такой объект в корзине*/
                    if ((realmController.getBasketItemByRentalPoint(data.getId())==null)) {
                        /*По нажатию на корзину, добавляет объект по его основным характеристикам*/
                        realmController.addBasket(data.getRentalPointID(), data.getId(), 1);
                        ((RentalActivity) context).changeBasketIcon();
                        Toast.makeText(context, context.getString(R.string.added_to_order), Toast.LENGTH_SHORT).show();
                        // Calling onBindViewHolder directly on this holder redraws the basket icon
                        // from the new basket state right away, without a notify call.
                        onBindViewHolder(holder,current);

                    }else{
                        // The entry is removed by the item's id, the same key used to look it up;
                        // as in the add branch, context must be a RentalActivity for the cast that
                        // follows.
                        realmController.removeItemInBasketById(data.getId());
                        ((RentalActivity) context).changeBasketIcon();
                        Toast.makeText(context, context.getString(R.string.delete_to_order), Toast.LENGTH_SHORT).show();
                        onBindViewHolder(holder, current);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null collection gives zero rows instead of failing on size().
        if (data==null){
            return 0;
        } else {
            return data.size();
        }
    }

    // Передаем слушатель, чтобы установить его во ViewHolder
    public interface OnItemClickListener{
        void onItemClick(RealmModelUnion item);
    }

    /*******************   ViewHolder    ***************************/
    public class UnionRentalViewHolder extends RecyclerView.ViewHolder{
        private TextView name, text, countAll, countAvailable;
        private CardView cardView;
        private ImageView fotoLink;
        private ImageButton imageButtonBasketUnionItem;
        public UnionRentalViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            imageButtonBasketUnionItem = itemView.findViewById(R.id.imageButtonBasketUnionItem);
            // Which ids are looked up depends on FOLDER_TYPE as last written by getItemViewType;
            // while it is still -1 neither branch runs and these fields stay null.
            if (FOLDER_TYPE ==1){
                cardView =itemView.findViewById(R.id.cardViewStructureRental);
                name =itemView.findViewById(R.id.descriptionStructureTitle);
                text =itemView.findViewById(R.id.descriptionStructureText);
                fotoLink =itemView.findViewById(R.id.imageStructureItem);
            } else if (FOLDER_TYPE==0) {
                cardView =itemView.findViewById(R.id.cardViewCatalogRental);
                name =itemView.findViewById(R.id.descriptionCatalogTitle);
                text =itemView.findViewById(R.id.descriptionCatalogText);
                fotoLink =itemView.findViewById(R.id.imageCatalogOrderItem);
                countAll = itemView.findViewById(R.id.countCatalogAll);
                countAvailable = itemView.findViewById(R.id.countCatalogInRental);
            }
            itemView.setOnClickListener(v -> {
                // The position is read at tap time, because rows may have moved since creation;
                // NO_POSITION while a row is being removed or laid out makes the tap do nothing.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getData().get(position));
                }
            });
        }
    }

    @Override
    public OrderedRealmCollection<RealmModelUnion> getData() {
        return data;
    }

    /**
     * Replaces the collection read by view typing, binding, counting and both click handlers, and
     * hands the same collection to the base class so that it watches it from now on and draws the
     * rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelUnion> data) {
        this.data = data;
        updateData(data);
    }
}
