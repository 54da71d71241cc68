/*
 * Replacement for Realm, written for this project: the schema migration hook a configuration can
 * carry (the app's ru.ralreno.rm.realm.RealmMigration implements it). The in-memory store starts
 * empty in every process, so it never has an older schema to migrate and never calls this.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
