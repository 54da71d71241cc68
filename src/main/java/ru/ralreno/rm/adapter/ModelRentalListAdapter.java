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
import ru.ralreno.rm.realm.models.rental.RealmModelModelsRentalPoint;

/**
 * Lists rental catalogue models and passes a tapped row's model to the listener. The adapter reads
 * its own data field; setData hands the same collection to the superclass's updateData, so the
 * count and rows agree.
 */
public class ModelRentalListAdapter extends RealmRecyclerViewAdapter<RealmModelModelsRentalPoint, ModelRentalListAdapter.ModelRentalViewHolder> {

    private OrderedRealmCollection<RealmModelModelsRentalPoint> data; // Переменная для хранения массива объектов
    private final LayoutInflater inflater; // Переменная инфлейтер
    private final OnItemClickListener clickListener; // Переменная слушателя
    private Context context; // Переменная контекста
    private RequestManager imageLoader;

    public ModelRentalListAdapter(OrderedRealmCollection<RealmModelModelsRentalPoint> data, Context context, OnItemClickListener clickListener) {
        // The second argument true asks RealmRecyclerViewAdapter to refresh rows automatically
        // when the managed collection changes.
        super(data, true);
        this.data = data;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        setHasStableIds(false);
    }

    // Создание холдера
    @Override
    public ModelRentalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rental_catalog_item, parent, false);
        return new ModelRentalViewHolder(view, clickListener);
    }

    // Заполнение элемента данными
    @Override
    public void onBindViewHolder(ModelRentalViewHolder holder, int position) {
        RealmModelModelsRentalPoint item = data.get(position);
        String name = item.getName_ru(); // Заголовок
        String text = item.getDescription_ru(); // Текст описания
        // Total is the stock available for rental plus the stock handed out, e.g. 3 available and
        // 2 out shows 5.
        int countAll = item.getQuantityRental() + item.getQuantityHandedOut();  // Всего наименований
        int countAvailable = item.getQuantityRental();                          // Доступно наименований

        holder.name.setText(name);
        holder.text.setText(text);
        holder.countAll.setText(String.valueOf(countAll));
        holder.countAvailable.setText(String.valueOf(countAvailable));

//        Glide
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.progress_download)
                .fallback(R.drawable.image_off)
                .centerInside();
        // Glide.with(context) is bound to the lifetime of that context, so loads stop when the
        // screen holding it is destroyed.
        imageLoader = Glide.with(context).applyDefaultRequestOptions(options);

        // Адрес без пути к файлу означает отсутствие картинки
        String primaryPicture = item.getPrimaryPicture();
        // Throws if the model returns null, since equals is called on the picture value. A bare
        // site address with no file path is turned into null so Glide shows the fallback image
        // instead of trying a load.
        if (primaryPicture.equals("https://company.example")) {
            primaryPicture = null;
        }

        imageLoader.load(primaryPicture).into(holder.fotoLink);
    }

    // Всего элементов
    @Override
    public int getItemCount() {
        // Returns 0 when no collection has been set, so the list shows empty rather than failing.
        if (data == null) return 0;
        return data.size();
    }

    public class ModelRentalViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView; // Перемнная карты
        private TextView name; // Переменная заголовка
        private TextView text; // Переменная тектса
        private ImageView fotoLink; // Переменная для ссылки на изображение
        private TextView countAll; // Переменная всего
        private TextView countAvailable; // Переменная доступно

        public ModelRentalViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewCatalogRental);
            name = itemView.findViewById(R.id.descriptionCatalogTitle);
            text = itemView.findViewById(R.id.descriptionCatalogText);
            fotoLink = itemView.findViewById(R.id.imageCatalogOrderItem);
            countAll = itemView.findViewById(R.id.countCatalogAll);
            countAvailable = itemView.findViewById(R.id.countCatalogInRental);


            // getAdapterPosition is read at tap time because the row can move or be removed after
            // binding. NO_POSITION means the row is being removed and has no item to report.
            itemView.setOnClickListener(v -> {
                final int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(data.get(position));
                }

            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RealmModelModelsRentalPoint item);
    }

    @Override
    public OrderedRealmCollection<RealmModelModelsRentalPoint> getData() {
        return data;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelModelsRentalPoint> data) {
        this.data = data;
        updateData(data);
    }
}
