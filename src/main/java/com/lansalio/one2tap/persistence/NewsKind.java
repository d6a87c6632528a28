package com.lansalio.one2tap.persistence;

/**
 * The kind of an article, named by its JSON "type". Declaration order fixes each constant's
 * ordinal, which is what the article row stores.
 */
public enum NewsKind {
    NEWS,
    OPINION,
    GALLERY,
    VIDEO,
}
