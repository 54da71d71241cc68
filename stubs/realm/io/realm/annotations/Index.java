/*
 * Replacement for Realm, written for this project: marks a field the app searches on. The
 * in-memory store scans its rows, so the mark carries no behaviour.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
