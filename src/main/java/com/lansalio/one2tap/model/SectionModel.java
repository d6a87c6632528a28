/*
 * Holds one section of the app: its name, icon, type, permalink, active flag, article list,
 * several ad codes and the nullable interAdFirstPos and interAdInterval values. Equality and
 * hashing use only the uuid, so two instances with the same uuid act as the same key in sets and
 * maps whatever their other fields hold. It reports a single row type, SECTION, through
 * TypedElement.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.SectionRowType;

import java.util.List;

public class SectionModel implements TypedElement {

    /**
     * Primitive, so it defaults to false and is parcelled as 1 or 0.
     */
    protected boolean active;
    protected List<ArticleModel> articles;
    protected String interAdCode;
    /**
     * Nullable; kept as Integer so a missing value survives parcelling as null rather than 0.
     */
    protected Integer interAdFirstPos;
    protected Integer interAdInterval;
    protected String lastAdCode;
    protected String md5;
    protected String midAdCode;
    protected String name;
    protected String permalink;
    protected String sectionIcon;
    protected String sectionType;
    protected String topAdCode;
    protected String uuid;

    /**
     * When the other object is a distinct instance of exactly this class, only uuid is compared;
     * this instance's uuid must then be non-null or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SectionModel that = (SectionModel) o;
        return uuid.equals(that.uuid);
    }

    public List<ArticleModel> getArticles() {
        return articles;
    }

    /**
     * Always SECTION, whatever the section's content.
     */
    @Override
    public SectionRowType getElementType() {
        return SectionRowType.SECTION;
    }

    public String getInterAdCode() {
        return interAdCode;
    }

    public Integer getInterAdFirstPos() {
        return interAdFirstPos;
    }

    public Integer getInterAdInterval() {
        return interAdInterval;
    }

    public String getLastAdCode() {
        return lastAdCode;
    }

    public String getMd5() {
        return md5;
    }

    public String getMidAdCode() {
        return midAdCode;
    }

    public String getName() {
        return name;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getSectionIcon() {
        return sectionIcon;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getTopAdCode() {
        return topAdCode;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Consistent with equals since both use only uuid; a null uuid throws NullPointerException, so
     * set it before putting a section in a hashed collection.
     */
    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArticles(List<ArticleModel> articles) {
        this.articles = articles;
    }

    public void setInterAdCode(String interAdCode) {
        this.interAdCode = interAdCode;
    }

    public void setInterAdFirstPos(Integer interAdFirstPos) {
        this.interAdFirstPos = interAdFirstPos;
    }

    public void setInterAdInterval(Integer interAdInterval) {
        this.interAdInterval = interAdInterval;
    }

    public void setLastAdCode(String lastAdCode) {
        this.lastAdCode = lastAdCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMidAdCode(String midAdCode) {
        this.midAdCode = midAdCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public void setSectionIcon(String sectionIcon) {
        this.sectionIcon = sectionIcon;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setTopAdCode(String topAdCode) {
        this.topAdCode = topAdCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
