/*
 * Enum with one constant, DIRECT_SOURCE.
 */
package com.lansalio.one2tap.persistence;

public enum SourceType {
    DIRECT_SOURCE,
}
