/*
 * Top-level content settings as one JSON object: the category tree with its sections, the sections
 * outside any category, ad definitions for search screens, version requirements and a few flags.
 * Lists and ad objects are stored as passed in, and every field starts null until set.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.Date;
import java.util.List;

public class ContentSettingJsonV10 {

	/**
	 * Boxed Boolean, so it can be null when absent; unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	protected Boolean activeReadingLimit;
	
	protected List<CategoryDefinitionJsonV10>	categories;

	/**
	 * A java.util.Date is mutable and is held by reference.
	 */
	protected Date creationDate;

	protected String md5;

	/**
	 * minCoreVersion is a Float and minFlavorVersion an Integer, both nullable; comparing either
	 * with a primitive unboxes it and throws on null.
	 */
	protected Float minCoreVersion;

	protected Integer minFlavorVersion;

	protected String newspaperCode;

	/**
	 * Search ads come as two plain AdJsonV10 values, an InterAdJsonV10 that adds first position
	 * and interval, and a TopAdJsonV10; each may be null.
	 */
	protected AdJsonV10	searchArticleEndAd;

	protected AdJsonV10	searchArticleMidAd;

	protected InterAdJsonV10 searchInterAd;

	protected TopAdJsonV10 searchTopAd;

	/**
	 * A separate md5 value sits beside the uncategorized section list, apart from the top-level
	 * md5 and each category's own md5.
	 */
	protected String uncategorizedMd5;

    protected List<SectionDefinitionJsonV10> uncategorizedSections;

	protected String versionTrackerUrl;

	public Boolean getActiveReadingLimit() {
		return activeReadingLimit;
	}

	public List<CategoryDefinitionJsonV10> getCategories() {
		return categories;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public String getMd5() {
		return md5;
	}

	public Float getMinCoreVersion() {
		return minCoreVersion;
	}

	public Integer getMinFlavorVersion() {
		return minFlavorVersion;
	}

	public String getNewspaperCode() {
		return newspaperCode;
	}

	public AdJsonV10 getSearchArticleEndAd() {
		return searchArticleEndAd;
	}

	public AdJsonV10 getSearchArticleMidAd() {
		return searchArticleMidAd;
	}

	public InterAdJsonV10 getSearchInterAd() {
		return searchInterAd;
	}
	
	public TopAdJsonV10 getSearchTopAd() {
		return searchTopAd;
	}

	public String getUncategorizedMd5() {
		return uncategorizedMd5;
	}

	public List<SectionDefinitionJsonV10> getUncategorizedSections() {
		return uncategorizedSections;
	}

	public String getVersionTrackerUrl() {
		return versionTrackerUrl;
	}


	public void setActiveReadingLimit(Boolean activeReadingLimit) {
		this.activeReadingLimit = activeReadingLimit;
	}

	public void setCategories(List<CategoryDefinitionJsonV10> categories) {
		this.categories = categories;
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	public void setMinCoreVersion(final Float minCoreVersion) {
		this.minCoreVersion = minCoreVersion;
	}

	public void setMinFlavorVersion(final Integer minFlavorVersion) {
		this.minFlavorVersion = minFlavorVersion;
	}

	public void setNewspaperCode(final String newspaperCode) {
		this.newspaperCode = newspaperCode;
	}

	public void setSearchArticleEndAd(final AdJsonV10 searchArticleEndAd) {
		this.searchArticleEndAd = searchArticleEndAd;
	}

	public void setSearchArticleMidAd(final AdJsonV10 searchArticleMidAd) {
		this.searchArticleMidAd = searchArticleMidAd;
	}

	public void setSearchInterAd(final InterAdJsonV10 searchInterAd) {
		this.searchInterAd = searchInterAd;
	}

	public void setSearchTopAd(final TopAdJsonV10 searchTopAd) {
		this.searchTopAd = searchTopAd;
	}

	public void setUncategorizedMd5(final String uncategorizedMd5) {
		this.uncategorizedMd5 = uncategorizedMd5;
	}

	public void setUncategorizedSections(final List<SectionDefinitionJsonV10> uncategorizedSections) {
		this.uncategorizedSections = uncategorizedSections;
	}

	public void setVersionTrackerUrl(final String versionTrackerUrl) {
		this.versionTrackerUrl = versionTrackerUrl;
	}

}
