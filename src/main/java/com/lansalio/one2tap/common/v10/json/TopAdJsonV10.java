/*
 * Ad subtype that adds no state; both constructors forward to AdJsonV10.
 */
package com.lansalio.one2tap.common.v10.json;

public class TopAdJsonV10 extends AdJsonV10 {

	public TopAdJsonV10() {
		super();
	}

	public TopAdJsonV10(String unit, String prebid) {
		super(unit, prebid);
	}
}
