/*
 * Replacement for Realm, written for this project: the single in-memory database behind every
 * Realm instance of the process. It keeps one list of stored objects per model class, guarded by
 * one lock, for the life of the process (Realm.deleteRealm() empties it). Stored objects are the
 * model instances themselves: their setters change the stored row. Model fields are found by
 * reflection (each declared field of the model class and its superclasses below RealmObject,
 * except static and transient ones).
 *
 * Change listeners: after every commit (and after every write made outside a transaction) a
 * delivery is posted to the main looper. It compares each watched RealmResults or RealmObject with
 * what its listeners saw last (rows, their order and their field values) and calls the listeners
 * of those that differ.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

final class RealmStore {

    /**
     * Held for every read and write of the tables, and from beginTransaction() to commit or cancel,
     * so a write transaction excludes every other thread's writes and reads until it ends.
     */
    static final ReentrantLock LOCK = new ReentrantLock();

    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    /** Bumped on every change; live results re-run their query when it moved. Guarded by LOCK. */
    private static long version;

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Field[]> PRIMARY_KEYS = new ConcurrentHashMap<>();

    /** RealmResults and RealmObjects that have listeners; weakly held. Guarded by itself. */
    private static final List<WeakReference<Object>> WATCHED = new ArrayList<>();

    private static ExecutorService asyncExecutor;

    private RealmStore() {
    }

    // ---------------------------------------------------------------- model reflection

    static List<Field> fields(Class<?> cls) {
        return FIELDS.computeIfAbsent(cls, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int modifiers = f.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return Collections.unmodifiableList(list);
        });
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in class " + cls.getSimpleName() + ".");
    }

    static Field primaryKey(Class<?> cls) {
        return PRIMARY_KEYS.computeIfAbsent(cls, c -> {
            for (Field f : fields(c)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return new Field[]{f};
                }
            }
            return new Field[]{null};
        })[0];
    }

    static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E instantiate(Class<E> cls) {
        try {
            Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + cls.getName(), e);
        }
    }

    // ---------------------------------------------------------------- values

    static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** Equality as queries and primary keys see it: numbers by value, anything else by equals(). */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /** Order used by sort(): null before any value, numbers by value, others by compareTo(). */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            if (type == long.class || type == Long.class) {
                return ((Number) value).longValue();
            }
            if (type == int.class || type == Integer.class) {
                return ((Number) value).intValue();
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- tables (LOCK held)

    static long version() {
        return version;
    }

    private static List<RealmObject> table(Class<?> cls) {
        return TABLES.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    private static void insert(RealmObject row) {
        table(row.getClass()).add(row);
        row.managed = true;
    }

    private static RealmObject findByPrimaryKey(Class<?> cls, Field pk, Object key) {
        List<RealmObject> rows = TABLES.get(cls);
        if (rows != null) {
            for (RealmObject row : rows) {
                if (sameValue(read(pk, row), key)) {
                    return row;
                }
            }
        }
        return null;
    }

    static <E extends RealmObject> List<E> select(Class<E> cls, RealmQuery.Condition condition, Comparator<RealmObject> order) {
        LOCK.lock();
        try {
            List<E> out = new ArrayList<>();
            List<RealmObject> rows = TABLES.get(cls);
            if (rows != null) {
                for (RealmObject row : rows) {
                    if (condition == null || condition.test(row)) {
                        out.add(cls.cast(row));
                    }
                }
            }
            if (order != null) {
                out.sort(order);
            }
            return out;
        } finally {
            LOCK.unlock();
        }
    }

    // ---------------------------------------------------------------- writes

    /**
     * A write made inside a transaction of this thread is announced at commit; one made outside
     * any transaction is accepted as well and announced at once.
     */
    private static boolean beginWrite() {
        // Realm throws IllegalStateException for a write outside a transaction. Here such a write
        // takes the lock for this one write only.
        boolean inTransaction = LOCK.isHeldByCurrentThread();
        LOCK.lock();
        return inTransaction;
    }

    private static void endWrite(boolean inTransaction) {
        version++;
        LOCK.unlock();
        if (!inTransaction) {
            scheduleNotify();
        }
    }

    static <E extends RealmObject> E create(Class<E> cls, boolean withKey, Object key) {
        E row = instantiate(cls);
        boolean inTransaction = beginWrite();
        try {
            // Without withKey, the primary key is neither set nor checked for duplicates. With
            // withKey on a class that has no primary key, the key is ignored. Realm throws in both
            // cases.
            Field pk = withKey ? primaryKey(cls) : null;
            if (pk != null) {
                Object value = convert(key, pk.getType());
                if (findByPrimaryKey(cls, pk, value) != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
                write(pk, row, value);
            }
            insert(row);
        } finally {
            endWrite(inTransaction);
        }
        return row;
    }

    /**
     * Stores a copy of the object (or, with update, overwrites the stored row that has the same
     * primary key, keeping that row's instance) and returns the stored instance. Linked objects are
     * copied the same way; already stored ones are linked as they are.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E source, boolean update) {
        if (source == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        boolean inTransaction = beginWrite();
        try {
            return (E) copyRow(source, update, new IdentityHashMap<>());
        } finally {
            endWrite(inTransaction);
        }
    }

    private static RealmObject copyRow(RealmObject source, boolean update, Map<RealmObject, RealmObject> copies) {
        if (source.managed) {
            return source;
        }
        RealmObject done = copies.get(source);
        if (done != null) {
            return done;
        }
        Class<? extends RealmObject> cls = source.getClass();
        Field pk = primaryKey(cls);
        RealmObject target = null;
        if (pk != null) {
            Object key = read(pk, source);
            target = findByPrimaryKey(cls, pk, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = instantiate(cls);
        }
        copies.put(source, target);
        for (Field f : fields(cls)) {
            Object value = read(f, source);
            if (value instanceof RealmObject) {
                value = copyRow((RealmObject) value, update, copies);
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            write(f, target, value);
        }
        if (fresh) {
            insert(target);
        }
        return target;
    }

    static void deleteRow(RealmObject row) {
        // An unmanaged object is ignored here, where Realm throws IllegalArgumentException for it.
        if (!row.managed) {
            return;
        }
        boolean inTransaction = beginWrite();
        try {
            List<RealmObject> rows = TABLES.get(row.getClass());
            if (rows != null) {
                for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
                    if (it.next() == row) {
                        it.remove();
                        break;
                    }
                }
            }
            row.managed = false;
        } finally {
            endWrite(inTransaction);
        }
    }

    static boolean deleteMatching(Class<?> cls, RealmQuery.Condition condition) {
        boolean inTransaction = beginWrite();
        try {
            boolean any = false;
            List<RealmObject> rows = TABLES.get(cls);
            if (rows != null) {
                for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
                    RealmObject row = it.next();
                    if (condition == null || condition.test(row)) {
                        it.remove();
                        row.managed = false;
                        any = true;
                    }
                }
            }
            return any;
        } finally {
            endWrite(inTransaction);
        }
    }

    /**
     * Empties every table. Change-listener registrations are dropped too: the results and objects
     * they watch belong to the deleted database.
     */
    static void clear() {
        synchronized (WATCHED) {
            WATCHED.clear();
        }
        boolean inTransaction = beginWrite();
        try {
            for (List<RealmObject> rows : TABLES.values()) {
                for (RealmObject row : rows) {
                    row.managed = false;
                }
            }
            TABLES.clear();
        } finally {
            endWrite(inTransaction);
        }
    }

    // ---------------------------------------------------------------- transactions

    /** Taken at beginTransaction() (LOCK held): which rows each table holds. */
    static Map<Class<?>, List<RealmObject>> snapshot() {
        Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : TABLES.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    static void commit() {
        try {
            version++;
        } finally {
            LOCK.unlock();
        }
        scheduleNotify();
    }

    /**
     * Puts back the rows each table held when the transaction began: rows added are dropped and
     * rows deleted return. Values written into rows that existed before (setters, upserts) are not
     * undone.
     */
    static void rollBack(Map<Class<?>, List<RealmObject>> saved) {
        // Realm's cancelTransaction() reverts those values as well.
        try {
            for (List<RealmObject> rows : TABLES.values()) {
                for (RealmObject row : rows) {
                    row.managed = false;
                }
            }
            TABLES.clear();
            if (saved != null) {
                for (Map.Entry<Class<?>, List<RealmObject>> e : saved.entrySet()) {
                    TABLES.put(e.getKey(), new ArrayList<>(e.getValue()));
                    for (RealmObject row : e.getValue()) {
                        row.managed = true;
                    }
                }
            }
            version++;
        } finally {
            LOCK.unlock();
        }
        scheduleNotify();
    }

    // ---------------------------------------------------------------- change delivery

    private static final class Ident {
        private final Object target;

        Ident(Object target) {
            this.target = target;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Ident && ((Ident) o).target == target;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(target);
        }
    }

    private static void addValues(List<Object> out, RealmObject row) {
        for (Field f : fields(row.getClass())) {
            Object value = read(f, row);
            if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof RealmObject) {
                value = new Ident(value);
            }
            out.add(value);
        }
    }

    /** What a listener of these rows has seen: which rows, in which order, with which values. */
    static List<Object> fingerprint(List<? extends RealmObject> rows) {
        LOCK.lock();
        try {
            List<Object> out = new ArrayList<>();
            for (RealmObject row : rows) {
                out.add(new Ident(row));
                addValues(out, row);
            }
            return out;
        } finally {
            LOCK.unlock();
        }
    }

    static List<Object> fingerprint(RealmObject row) {
        LOCK.lock();
        try {
            List<Object> out = new ArrayList<>();
            out.add(row.managed);
            addValues(out, row);
            return out;
        } finally {
            LOCK.unlock();
        }
    }

    static void watch(Object target) {
        synchronized (WATCHED) {
            for (WeakReference<Object> ref : WATCHED) {
                if (ref.get() == target) {
                    return;
                }
            }
            WATCHED.add(new WeakReference<>(target));
        }
    }

    private static boolean hasListeners(Object target) {
        if (target instanceof RealmResults) {
            return ((RealmResults<?>) target).hasListeners();
        }
        return ((RealmObject) target).hasListeners();
    }

    static void scheduleNotify() {
        post(RealmStore::deliver);
    }

    /** Runs on the main looper. */
    private static void deliver() {
        List<Object> targets = new ArrayList<>();
        synchronized (WATCHED) {
            for (Iterator<WeakReference<Object>> it = WATCHED.iterator(); it.hasNext(); ) {
                Object target = it.next().get();
                if (target == null || !hasListeners(target)) {
                    it.remove();
                } else {
                    targets.add(target);
                }
            }
        }
        for (Object target : targets) {
            if (target instanceof RealmResults) {
                ((RealmResults<?>) target).deliverChange();
            } else {
                ((RealmObject) target).deliverChange();
            }
        }
    }

    /** Runs the task on the main looper, later; inline when no main looper exists. */
    static void post(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }

    static synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "realm-async-transactions");
                thread.setDaemon(true);
                return thread;
            });
        }
        return asyncExecutor;
    }
}
