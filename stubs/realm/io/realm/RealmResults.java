/*
 * Replacement for Realm, written for this project: the live result of a RealmQuery. Every read
 * (size, get, iteration) sees the store as it is now: the query is run again whenever the store
 * changed since the last read (and on every read inside a write transaction). Iteration walks a
 * copy of the rows taken when it starts. Results from findAllAsync() read as empty until they
 * have loaded on the main looper.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Class<E> clazz;
    private final RealmQuery.Condition condition;
    private final Comparator<RealmObject> order;
    private volatile boolean loaded;

    /** Last evaluation and the store version it belongs to; guarded by RealmStore.LOCK. */
    private List<E> cache;
    private long cacheVersion;

    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    /** What the listeners saw last; main thread only. */
    private List<Object> lastSeen;

    RealmResults(Class<E> clazz, RealmQuery.Condition condition, Comparator<RealmObject> order, boolean loaded) {
        this.clazz = clazz;
        this.condition = condition;
        this.order = order;
        this.loaded = loaded;
    }

    private List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        boolean inTransaction = RealmStore.LOCK.isHeldByCurrentThread();
        RealmStore.LOCK.lock();
        try {
            if (inTransaction || cache == null || cacheVersion != RealmStore.version()) {
                cache = RealmStore.select(clazz, condition, order);
                cacheVersion = RealmStore.version();
            }
            return cache;
        } finally {
            RealmStore.LOCK.unlock();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /** Deletes every stored object the query matches now; false when there was none. */
    public boolean deleteAllFromRealm() {
        // This also runs outside a write transaction, where Realm throws IllegalStateException.
        return RealmStore.deleteMatching(clazz, condition);
    }

    /**
     * The listener runs on the main looper after each commit that changed these results (rows,
     * order or values), and once when async results have loaded.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (loaded && listeners.isEmpty()) {
            lastSeen = fingerprint();
        }
        listeners.add(listener);
        RealmStore.watch(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is ignored here, where Realm throws IllegalArgumentException for it.
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    private List<Object> fingerprint() {
        RealmStore.LOCK.lock();
        try {
            return RealmStore.fingerprint(rows());
        } finally {
            RealmStore.LOCK.unlock();
        }
    }

    /** Main looper: the async query completes. */
    void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        lastSeen = fingerprint();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /** Main looper: after a commit. */
    void deliverChange() {
        if (!loaded || listeners.isEmpty()) {
            return;
        }
        List<Object> now = fingerprint();
        if (now.equals(lastSeen)) {
            return;
        }
        lastSeen = now;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
