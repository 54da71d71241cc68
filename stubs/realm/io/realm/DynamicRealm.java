/*
 * Replacement for Realm, written for this project: the handle a RealmMigration receives; it only
 * exposes the schema being edited.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
