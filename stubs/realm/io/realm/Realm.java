/*
 * Replacement for Realm, written for this project: an in-memory database for the app's
 * RealmController. Every instance, on any thread and with any configuration, opens the same
 * process-wide store (RealmStore), which lives as long as the process; deleteRealm() empties it.
 *
 * Writes: a write transaction holds the store's lock from beginTransaction() until
 * commitTransaction() or cancelTransaction(), so transactions of different threads run one after
 * the other. A commit posts change delivery to the main looper. Cancelling (also done by
 * executeTransaction() when its body throws, and by close() inside a transaction) restores which
 * rows each table held at the start; values written into rows that existed before are not
 * restored. Writes made outside a transaction are accepted and take effect at once.
 * executeTransactionAsync() runs the body on one background thread and posts OnSuccess or OnError
 * to the main looper.
 */
package io.realm;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private Map<Class<?>, List<RealmObject>> rollback;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Nothing to set up for an in-memory store; kept for the app's start-up call. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Unlike Realm, which caches one reference-counted instance per thread and configuration,
        // every call here gives a new instance.
        return new Realm(configuration);
    }

    /** Empties the store: every table loses all its rows, and listeners registered so far stop. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore.clear();
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Stores a new object with default values and returns it; its setters write to the store. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return RealmStore.create(clazz, false, null);
    }

    /** As createObject(Class), with the @PrimaryKey field set; an existing key throws. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return RealmStore.create(clazz, true, primaryKeyValue);
    }

    /** Stores a copy of the object (and of unstored linked objects) and returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return RealmStore.copy(object, false);
    }

    /**
     * Like copyToRealm(), but a row with the same @PrimaryKey value is overwritten in place (the
     * stored instance stays the same) instead of refused. Linked objects are upserted the same way.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return RealmStore.copy(object, true);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        RealmStore.LOCK.lock();
        rollback = RealmStore.snapshot();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: the Realm is not in a write transaction.");
        }
        inTransaction = false;
        rollback = null;
        RealmStore.commit();
    }

    /** Ignored when no transaction is open. */
    public void cancelTransaction() {
        if (!inTransaction) {
            return;
        }
        inTransaction = false;
        Map<Class<?>, List<RealmObject>> saved = rollback;
        rollback = null;
        RealmStore.rollBack(saved);
    }

    /** Runs the body in a transaction on this thread and commits; cancels and rethrows on failure. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        if (inTransaction) {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Realm returns a RealmAsyncTask that can cancel the work; this stub returns nothing, so a
     * started transaction cannot be cancelled.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration config = configuration;
        RealmStore.asyncExecutor().execute(() -> {
            Throwable failure = null;
            Realm backgroundRealm = Realm.getInstance(config);
            try {
                backgroundRealm.executeTransaction(transaction);
            } catch (RuntimeException | Error e) {
                failure = e;
            } finally {
                backgroundRealm.close();
            }
            if (failure == null) {
                if (onSuccess != null) {
                    RealmStore.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                final Throwable error = failure;
                RealmStore.post(() -> onError.onError(error));
            } else {
                Log.e("Realm", "Async transaction failed", failure);
            }
        });
    }

    /** Cancels a transaction left open on this instance. */
    public void close() {
        // After close() Realm throws on further use of the instance; here the instance stays
        // usable.
        if (inTransaction) {
            cancelTransaction();
        }
    }
}
