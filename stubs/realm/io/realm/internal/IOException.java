/*
 * Replacement for Realm, written for this project: the unchecked I/O failure type that
 * RealmController.addSchoolInfo() catches. The in-memory store never throws it.
 */
package io.realm.internal;

public class IOException extends RuntimeException {
}
