/*
 * Replacement for Realm, written for this project: what addField() may mark a field as.
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
