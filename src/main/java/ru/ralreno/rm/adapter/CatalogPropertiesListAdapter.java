/*
 * Lists a rental model's properties as name and value rows from a live Realm collection. Binding
 * chooses Russian text when the locale language is "ru". Otherwise it uses English, falling back
 * to Russian separately for name and value when the English text is empty. setData swaps the
 * collection both here and in the base class, which redraws and watches the new data.
 */
package ru.ralreno.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.Locale;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.rental.RealmModelPropertiesModelsRentalPoint;

public class CatalogPropertiesListAdapter extends RealmRecyclerViewAdapter<RealmModelPropertiesModelsRentalPoint, CatalogPropertiesListAdapter.CatalogPropertiesViewHolder> {

    private final LayoutInflater inflater;
    private final OnItemClickListener clickListener;

    /**
     * Read by binding and counting. setData keeps it in step with the base class's collection.
     */
    private OrderedRealmCollection<RealmModelPropertiesModelsRentalPoint> data;
    private RequestManager imageLoader;
    private Context context;
    private Locale locale;


    public class CatalogPropertiesViewHolder extends RecyclerView.ViewHolder {

        private TextView name, value;


        public CatalogPropertiesViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            name = itemView.findViewById(R.id.namePropertiesModelTextView);
            value = itemView.findViewById(R.id.valuePropertiesModelTextView);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(RealmModelPropertiesModelsRentalPoint item);
    }

    public CatalogPropertiesListAdapter(@Nullable OrderedRealmCollection<RealmModelPropertiesModelsRentalPoint> data, Context context,
                                        OnItemClickListener listener, Locale locale) {
        // autoUpdate true makes the base class redraw rows when a managed collection changes.
        super(data, true);
        this.data = data;
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.locale = locale;
        setHasStableIds(false);
    }


    @Override
    public CatalogPropertiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the inflater built from the constructor's context rather than the parent's
        // context.
        final View view = inflater.inflate(R.layout.fragment_catalog_item_detail, viewGroup, false);
        return new CatalogPropertiesViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final CatalogPropertiesViewHolder holder, int position) {
        final RealmModelPropertiesModelsRentalPoint item = data.get(position);

        String name;
        String value;

        // Each field falls back on its own: in an English locale with value_en "" and name_en set,
        // the row shows the English name and the Russian value. getName_en and getValue_en must
        // not be null.
        if (locale.getLanguage().equals("ru")) {
            name = item.getName_ru();
            value = item.getValue_ru();
        } else {
            if (!item.getName_en().equals("")) name = item.getName_en();
            else name = item.getName_ru();

            if (!item.getValue_en().equals("")) value = item.getValue_en();
            else value = item.getValue_ru();
        }

        holder.name.setText(name);
        holder.value.setText(value);

    }

    @Override
    public int getItemCount() {
        // A null collection gives zero rows.
        return (data == null) ? 0 : data.size();
    }


    @Override
    public OrderedRealmCollection<RealmModelPropertiesModelsRentalPoint> getData() {
        return this.data;
    }


    /**
     * Sets the field before updateData, so the redraw that follows binds from the new collection.
     */
    public void setData(OrderedRealmCollection<RealmModelPropertiesModelsRentalPoint> data) {
        this.data = data;
        updateData(data);
    }
}
