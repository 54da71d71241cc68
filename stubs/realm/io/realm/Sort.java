/*
 * Replacement for Realm, written for this project: the direction of a RealmQuery.sort() key.
 */
package io.realm;

/**
 * Unlike Realm's Sort, this stub has no getValue().
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
