/*
 * Replacement for Realm, written for this project: base class of the app's models. A model
 * instance is "managed" while the in-memory store holds it (created by Realm.createObject(),
 * stored by copyToRealm()/copyToRealmOrUpdate(), or returned by a query); its setters then change
 * the stored row. The bookkeeping fields below are transient and not part of the row.
 */
package io.realm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject {

    transient boolean managed;
    private transient List<RealmChangeListener<RealmObject>> listeners;
    /** What the listeners saw last; main thread only. */
    private transient List<Object> lastSeen;

    /** Removes this object from the store. An object the store does not hold is left alone. */
    public final void deleteFromRealm() {
        // Realm throws IllegalArgumentException for an unmanaged object; this stub passes any
        // object on.
        RealmStore.deleteRow(this);
    }

    /**
     * The listener runs on the main looper after a commit that changed this object's values or
     * deleted it (after a deletion it runs once more and is then dropped).
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (listeners.isEmpty()) {
            lastSeen = RealmStore.fingerprint(this);
        }
        listeners.add((RealmChangeListener<RealmObject>) (RealmChangeListener<?>) listener);
        RealmStore.watch(this);
    }

    public final void removeAllChangeListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    final boolean hasListeners() {
        return listeners != null && !listeners.isEmpty();
    }

    final void deliverChange() {
        List<RealmChangeListener<RealmObject>> current = listeners;
        if (current == null || current.isEmpty()) {
            return;
        }
        List<Object> now = RealmStore.fingerprint(this);
        if (now.equals(lastSeen)) {
            return;
        }
        lastSeen = now;
        for (RealmChangeListener<RealmObject> listener : current) {
            listener.onChange(this);
        }
        if (!managed) {
            current.clear();
        }
    }
}
