/*
 * Describes one named category by uuid and md5, with the list of section definitions it contains;
 * the setters keep the given list without copying it.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class CategoryDefinitionJsonV10 {

	protected String							md5;

	protected String							name;

    /**
     * Stays null until setSections is called.
     */
    protected List<SectionDefinitionJsonV10>	sections;

	protected String							uuid;

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public List<SectionDefinitionJsonV10> getSections() {
		return sections;
	}

	public String getUuid() {
		return uuid;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setSections(final List<SectionDefinitionJsonV10> sections) {
		this.sections = sections;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

}
