/*
 * Shows a Realm collection of rental-point sections as card rows in a RecyclerView, each with a
 * name, a description and a picture. The constructor hands the collection to
 * RealmRecyclerViewAdapter with auto-update on and also keeps its own reference, which binding,
 * counting and taps read through getData. onBindViewHolder uses the Russian name and description
 * unless they are empty, in which case it uses English, and loads the picture through Glide. Each
 * view holder passes taps to the supplied OnItemClickListener with the item at the holder's
 * current position, and setData keeps the local reference and the base class's collection in step.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.rental.RealmModelSectionsRentalPoint;

public class StructureRentalListAdapter extends RealmRecyclerViewAdapter<RealmModelSectionsRentalPoint, StructureRentalListAdapter.StructureRentalViewHolder> {

    private Context context;
    /**
     * The adapter's own reference to the collection; getData returns it, so getItemCount,
     * onBindViewHolder and the click handler all read it rather than the base class's copy.
     */
    private OrderedRealmCollection<RealmModelSectionsRentalPoint> data;
    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;
    /**
     * Built again on every bind from Glide.with(context); it holds only the request manager with
     * the default options applied last.
     */
    private RequestManager imageLoader;

    /*Береться контекст, данные, и слушатель нажатий*/
    public StructureRentalListAdapter(OrderedRealmCollection<RealmModelSectionsRentalPoint> data, Context context, OnItemClickListener clickListener) {
        super(data, true);/* true - автообновление адаптера*/
        this.data = data;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        this.context = context;

        // Items get no stable ids, so RecyclerView matches rows by position only.
        setHasStableIds(false);
    }

    @Override
    public StructureRentalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*Передаем xml макет для отрисовки*/
        View v = inflater.inflate(R.layout.rental_structure_item, parent, false);
        /*передаем во вьюхолдер xml макет и слушатель нажатий*/
        return new StructureRentalViewHolder(v,clickListener);
    }
    /*Этот метод заполняет полученный из onCreateViewHolder макет конкретными данными*/
    @Override
    public void onBindViewHolder(StructureRentalViewHolder holder, int position) {
        // This local shadows the field: it is the single item at this position, read through
        // getData.
        RealmModelSectionsRentalPoint data = getData().get(position);
        String name_ru = data.getName_ru();
        String name;
        String text_ru = data.getDescription_ru();
        String text;
        // equals is called on name_ru, so the Russian name must be non-null; an empty one switches
        // to English, e.g. name_ru "" and name_en "Bikes" shows "Bikes".
        if (name_ru.equals("") ){
            name = data.getName_en();
        } else {
            name = name_ru;
        }

        // Same rule for the description: an empty Russian text is replaced by description_en.
        if (text_ru.equals("") ){
            text = data.getDescription_en();
        } else {
            text = text_ru;
        }
        holder.name.setText(name);
        holder.text.setText(text);

        // The placeholder shows while loading, the fallback shows when the picture address is
        // null, and centerInside scales the image to fit without cropping.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.lumx)
                .fallback(R.drawable.lumx)
                .centerInside();
        // applyDefaultRequestOptions sets these options on the manager, so the load below uses
        // them without passing them again.
        imageLoader = Glide.with(context)
                .applyDefaultRequestOptions(requestOptions);
        String adress = data.getPicture();
        imageLoader
                .load(adress)
                .into(holder.fotoLink);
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
        void onItemClick(RealmModelSectionsRentalPoint item);
    }

    /*******************   ViewHolder    ***************************/
    public class StructureRentalViewHolder extends RecyclerView.ViewHolder{
        private TextView name, text;
        private CardView cardView;
        private ImageView fotoLink;
        public StructureRentalViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            cardView =itemView.findViewById(R.id.cardViewStructureRental);
            name =itemView.findViewById(R.id.descriptionStructureTitle);
            text =itemView.findViewById(R.id.descriptionStructureText);
            fotoLink =itemView.findViewById(R.id.imageStructureItem);
            itemView.setOnClickListener(v -> {
                // The position is read at tap time, because rows may have moved since binding;
                // NO_POSITION while a row is being removed or laid out makes the tap do nothing.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getData().get(position));
                }
            });
        }
    }

    @Override
    public OrderedRealmCollection<RealmModelSectionsRentalPoint> getData() {
        return data;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelSectionsRentalPoint> data) {
        this.data = data;
        updateData(data);
    }
}
