/*
 * Lists schools from a Realm collection, and each row shows the school's name, its detailed
 * description and a photo loaded through Picasso. A tap and a long tap on a row each pass the
 * school at that position to their own listener. The base class redraws the rows when Realm data
 * changes, and setData replaces the collection in both places.
 */
package ru.ralreno.rm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import ru.ralreno.rm.R;
import ru.ralreno.rm.realm.models.schools.RealmModelSchool;

public class SchoolListAdapter extends RealmRecyclerViewAdapter<RealmModelSchool, SchoolListAdapter.SchoolViewHolder> {
    private static final int LAYOUT = R.layout.fragment_recycler_school;

    public interface OnItemClickListener { void onItemClick(RealmModelSchool item); }
    private final OnItemClickListener clickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(RealmModelSchool item);
    }
    private final OnItemLongClickListener longClickListener;

    private RequestManager imageLoader;
    /**
     * Read by binding, counting, getData and both click handlers; it must stay the collection the
     * base class watches.
     */
    private OrderedRealmCollection<RealmModelSchool> data;

    /**
     * Its view fields are package-private and are filled again on every bind from the school at
     * that position.
     */
    public class SchoolViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView title;
        TextView descriptionText;
        ImageView fotoLink;

        public SchoolViewHolder(View view, final OnItemClickListener listener, final OnItemLongClickListener longListener) {
            super(view);

            // A tap with a null listener, or on a row with no adapter position, is ignored.
            view.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data.get(position));
                }
            });
            // Returns true even when there is no listener or position, so a long tap is always
            // consumed and no normal click follows it.
            view.setOnLongClickListener((v) -> {
                int position = getAdapterPosition();
                if (longListener != null && position != RecyclerView.NO_POSITION) {
                    longListener.onItemLongClick(data.get(position));
                }
                return true;
            });

            cardView = view.findViewById(R.id.cardViewSchool);
            title = view.findViewById(R.id.descriptionTitle);
            descriptionText = view.findViewById(R.id.descriptionText);
            fotoLink = view.findViewById(R.id.imageSchoolItem);
        }
    }

    public SchoolListAdapter(OrderedRealmCollection<RealmModelSchool> data,
                               OnItemClickListener listener,
                               OnItemLongClickListener longListener) {
        // Automatic updates are on, so changes to the school data redraw the list.
        super(data, true);
        this.data = data;
        this.clickListener=listener;
        this.longClickListener=longListener;
        setHasStableIds(false);
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_item, parent, false);
        // Both listeners are handed to every holder, and either one may be null.
        return new SchoolViewHolder(view, clickListener, longClickListener);
    }


    @Override
    public void onBindViewHolder(SchoolViewHolder holder, int position) {
        RealmModelSchool item = data.get(position);

        holder.title.setText(item.getNameRu());
        holder.descriptionText.setText(item.getDescriptionDetailRu());
        String urlFoto = item.getPhoto();

        // The photo is scaled to fit inside 300 by 300 pixels with its aspect ratio kept, so a 600
        // by 400 picture is drawn at 300 by 200.
        Picasso.get().load(urlFoto).resize(300, 300).centerInside().into(holder.fotoLink);
    }

    @Override
    public OrderedRealmCollection<RealmModelSchool> getData() {
        return data;
    }

    /**
     * Shows the new collection: binding, counting and clicks read it, and the base class watches it
     * from now on and draws the rows again.
     */
    public void setData(OrderedRealmCollection<RealmModelSchool> data) {
        this.data = data;
        updateData(data);
    }

    @Override
    public int getItemCount() {
        // A null collection counts as zero rows.
        return data == null ? 0 : data.size();
    }
}
