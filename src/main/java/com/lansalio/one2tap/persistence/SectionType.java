/*
 * Four section kinds, in declaration order.
 */
package com.lansalio.one2tap.persistence;

public enum SectionType {
    MAIN_SECTION,
    STANDARD_SECTION,
    SEARCH_SECTION,
    FAVORITE_SECTION,
}
