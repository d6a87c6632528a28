/*
 * Plain mutable holder for one section definition taken from the settings JSON. It carries the
 * section's identity (uuid, name, type, url), a checksum string, whether the section starts
 * active, and four ad placements. In MainSyncTask.syncSettings each definition from the
 * uncategorized-section list is mapped to a SectionModel, which is then matched by uuid against
 * the sections already stored.
 */
package com.lansalio.one2tap.common.v10.json;

public class SectionDefinitionJsonV10 {

	/**
	 * Primitive, so it reads false when the JSON never sets it.
	 */
	protected boolean activatedByDefault;

	/**
	 * Each ad placement may be null when the definition has none; the getters return the field
	 * unchanged.
	 */
	protected AdJsonV10 articleEndAd;
	protected AdJsonV10 articleMidAd;
	protected InterAdJsonV10 interAd;
	protected String md5;
	protected String name;
    protected String sectionType;
	protected TopAdJsonV10 topAd;
	protected String url;
	protected String uuid;

	public AdJsonV10 getArticleEndAd() {
		return articleEndAd;
	}

	public AdJsonV10 getArticleMidAd() {
		return articleMidAd;
	}

	public InterAdJsonV10 getInterAd() {
		return interAd;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public String getSectionType() {
        return sectionType;
    }

	public TopAdJsonV10 getTopAd() {
		return topAd;
	}

	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isActivatedByDefault() {
		return activatedByDefault;
	}

	public void setActivatedByDefault(boolean activatedByDefault) {
		this.activatedByDefault = activatedByDefault;
	}

	public void setArticleEndAd(AdJsonV10 articleEndAd) {
		this.articleEndAd = articleEndAd;
	}

	public void setArticleMidAd(AdJsonV10 articleMidAd) {
		this.articleMidAd = articleMidAd;
	}

	public void setInterAd(InterAdJsonV10 interAd) {
		this.interAd = interAd;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setName(String name) {
		this.name = name;
	}

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setTopAd(TopAdJsonV10 topAd) {
		this.topAd = topAd;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Lists every field except md5, so two definitions that differ only in their checksum print
	 * the same text.
	 */
	@Override
	public String toString() {
		return "SectionDefinitionJsonV10 [name=" + name + ", activatedByDefault=" + activatedByDefault + ", url=" + url
				+ ", sectionType=" + sectionType + ", uuid=" + uuid + ", topAd=" + topAd
				+ ", interAd=" + interAd + ", articleMidAd=" + articleMidAd + ", articleEndAd=" + articleEndAd + "]";
	}

}
