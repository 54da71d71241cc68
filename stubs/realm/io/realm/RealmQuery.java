/*
 * Replacement for Realm, written for this project: a query over one model class, built from the
 * conditions RealmController uses. Conditions are joined by AND; or() starts another alternative
 * of the current group (so AND binds tighter than OR); beginGroup()/endGroup() nest a group as one
 * condition. Field names are the model's field names; an unknown name throws
 * IllegalArgumentException when the condition is added.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    interface Condition {
        boolean test(RealmObject row);
    }

    private static final class Group implements Condition {
        private final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Condition condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        void or() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(RealmObject row) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (Condition condition : all) {
                    if (!condition.test(row)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Class<E> clazz;
    private final Group root = new Group();
    private final Deque<Group> open = new ArrayDeque<>();
    private Comparator<RealmObject> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        open.push(root);
    }

    private RealmQuery<E> add(Condition condition) {
        open.peek().add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field f = RealmStore.field(clazz, fieldName);
        return add(row -> Objects.equals(RealmStore.read(f, row), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field f = RealmStore.field(clazz, fieldName);
        return add(row -> RealmStore.sameValue(RealmStore.read(f, row), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        Field f = RealmStore.field(clazz, fieldName);
        return add(row -> !Objects.equals(RealmStore.read(f, row), value));
    }

    /** True for a String field holding the text; Case.INSENSITIVE ignores letter case. */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field f = RealmStore.field(clazz, fieldName);
        final boolean ignoreCase = casing == Case.INSENSITIVE;
        final String needle = (value == null || !ignoreCase) ? value : value.toLowerCase(Locale.ROOT);
        return add(row -> {
            Object v = RealmStore.read(f, row);
            if (!(v instanceof String) || needle == null) {
                return false;
            }
            String text = ignoreCase ? ((String) v).toLowerCase(Locale.ROOT) : (String) v;
            return text.contains(needle);
        });
    }

    /** Both ends inclusive; a null date never matches. */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        Field f = RealmStore.field(clazz, fieldName);
        return add(row -> {
            Object v = RealmStore.read(f, row);
            if (!(v instanceof Date)) {
                return false;
            }
            Date date = (Date) v;
            return !date.before(from) && !date.after(to);
        });
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        open.peek().add(group);
        open.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() <= 1) {
            throw new IllegalStateException("endGroup() called without a matching beginGroup().");
        }
        open.pop();
        return this;
    }

    public RealmQuery<E> or() {
        open.peek().or();
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first ascending and last descending; equal keys keep storage order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        order = key(fieldName, sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        order = key(fieldName1, sortOrder1).thenComparing(key(fieldName2, sortOrder2));
        return this;
    }

    private Comparator<RealmObject> key(String fieldName, Sort sortOrder) {
        Field f = RealmStore.field(clazz, fieldName);
        Comparator<RealmObject> comparator = (a, b) -> RealmStore.compareValues(RealmStore.read(f, a), RealmStore.read(f, b));
        return sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
    }

    /** Live results: they follow later commits. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, root, order, true);
    }

    /**
     * Live results that read as empty until they load on the main looper; their listeners run
     * once then.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(clazz, root, order, false);
        RealmStore.post(results::load);
        return results;
    }

    /** The first matching stored object, or null. */
    public E findFirst() {
        List<E> rows = RealmStore.select(clazz, root, order);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Largest value of a numeric field among the matches (Long or Double), null when none. */
    public Number max(String fieldName) {
        Field f = RealmStore.field(clazz, fieldName);
        Number best = null;
        for (E row : RealmStore.select(clazz, root, null)) {
            Object v = RealmStore.read(f, row);
            if (v instanceof Number && (best == null || RealmStore.compareValues(v, best) > 0)) {
                best = (Number) v;
            }
        }
        if (best == null) {
            return null;
        }
        if (RealmStore.isIntegral(best)) {
            return Long.valueOf(best.longValue());
        }
        return Double.valueOf(best.doubleValue());
    }
}
