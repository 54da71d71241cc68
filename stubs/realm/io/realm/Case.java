/*
 * Replacement for Realm, written for this project: whether RealmQuery.contains() compares letters
 * with or without regard to their case.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
