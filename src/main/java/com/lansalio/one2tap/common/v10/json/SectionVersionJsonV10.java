package com.lansalio.one2tap.common.v10.json;

/**
 * One entry of the version tracker's sections: a section's uuid and the md5 of its current JSON.
 */
public class SectionVersionJsonV10 {

	private String md5;
	private String uuid;

	public String getMd5() {
		return md5;
	}

	public String getUuid() {
		return uuid;
	}
}
