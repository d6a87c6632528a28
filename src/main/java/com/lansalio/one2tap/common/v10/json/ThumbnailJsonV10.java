/*
 * Five thumbnail URL strings with getters only; the fields are protected and never assigned here,
 * so they stay null unless code in this package, a subclass or reflection fills them.
 */
package com.lansalio.one2tap.common.v10.json;

/**
 * The thumbnail URLs of one media, one per size.
 */
public class ThumbnailJsonV10 {

	protected String large;
	protected String medium;
	protected String small;
	protected String tiny;
	protected String xlarge;

	public String getLarge() {
		return large;
	}

	public String getMedium() {
		return medium;
	}

	public String getSmall() {
		return small;
	}

	public String getTiny() {
		return tiny;
	}

	public String getXlarge() {
		return xlarge;
	}
}
