/*
 * Replacement for Realm, written for this project: one class of a RealmSchema. addField() and
 * addRealmObjectField() record the field name and type (a link records the linked class's schema)
 * and return this schema so calls can be chained.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /** The attributes (a primary key, say) are not kept: the store takes them from the model classes. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Any field type is accepted here, whereas Realm throws for a type it does not support.
        return add(fieldName, fieldType);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, objectSchema);
    }

    private RealmObjectSchema add(String fieldName, Object fieldType) {
        if (fieldName == null || fieldName.isEmpty() || fieldType == null) {
            throw new IllegalArgumentException("A field name and type are required.");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }
}
