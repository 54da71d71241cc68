/*
 * Replacement for Realm, written for this project: base of the app's RecyclerView adapters over
 * stored objects. It keeps the collection given to the constructor or to updateData(); with
 * autoUpdate, while the adapter is attached to a RecyclerView and that collection is live
 * RealmResults, every change of the results calls notifyDataSetChanged().
 */
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean hasAutoUpdates;
    private final RealmChangeListener<RealmResults<T>> listener;
    private OrderedRealmCollection<T> adapterData;
    private boolean attached;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        // Every change rebinds all rows here, where Realm's adapter uses the change set to call
        // the finer notifyItemRange methods.
        this.listener = autoUpdate ? results -> notifyDataSetChanged() : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
        listen(true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
        listen(false);
    }

    /** Shows the new collection: the auto-update listener moves to it and every row is bound again. */
    public void updateData(OrderedRealmCollection<T> data) {
        listen(false);
        adapterData = data;
        listen(attached);
        notifyDataSetChanged();
    }

    private void listen(boolean on) {
        if (hasAutoUpdates && adapterData instanceof RealmResults) {
            if (on) ((RealmResults<T>) adapterData).addChangeListener(listener);
            else ((RealmResults<T>) adapterData).removeChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    /** The row's position, used when a subclass turns on stable ids. */
    @Override
    public long getItemId(int index) {
        return index;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }
}
