/*
 * A TypedElement with a fixed label that always reports the SEPARATOR row type.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.SectionRowType;

public class SeparatorElement implements TypedElement {

    protected String label;

    public SeparatorElement(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public SectionRowType getElementType() {
        return SectionRowType.SEPARATOR;
    }

}
