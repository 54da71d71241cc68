/*
 * Replacement for Realm, written for this project: an ordered collection of stored objects, the
 * type the app's RecyclerView adapters hold. RealmResults is the only implementation.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
