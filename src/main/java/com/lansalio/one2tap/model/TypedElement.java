/*
 * Lets mixed elements report the SectionRowType they render as.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.SectionRowType;

public interface TypedElement {
    SectionRowType getElementType();
}
