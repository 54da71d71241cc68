/*
 * Replacement for Realm, written for this project: marks the field that identifies a stored row.
 * copyToRealmOrUpdate() replaces the row whose field holds the same value, copyToRealm() and
 * createObject(Class, key) refuse a value that is already stored.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
