/*
 * Replacement for Realm, written for this project: callback run on the main looper when live
 * results or a stored object have changed, and once when an async query has loaded.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
