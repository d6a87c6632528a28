/*
 * Room row for one section, keyed by uuid, holding display text (title, subtitle, label,
 * description), look (colorHex, iconUrl), identifying strings (kind, slug, tag) and numbers
 * (count, limit, order, position). SectionWithArticles embeds it and loads its articles through
 * SectionArticle join rows. Room maps each field to a column of the same name.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Section {

    protected String subtitle;

    protected String colorHex;

    protected String iconUrl;

    /**
     * Boxed Integers here may be null, unlike position, which is a NOT NULL column.
     */
    protected Integer count;

    /**
     * Limit and order share their names with SQL keywords, so any hand-written query that names
     * these columns must quote them.
     */
    protected Integer limit;

    @NonNull
    protected String title;

    protected String kind;

    @NonNull
    protected boolean visible;

    protected String description;

    @NonNull
    protected Integer position;

    /**
     * Primary key; this is the parentColumn that SectionWithArticles matches against
     * SectionArticle.sectionUuid.
     */
    @PrimaryKey
    @NonNull
    protected String uuid;

    protected String slug;

    protected String tag;

    protected Integer order;

    protected String label;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(@NonNull Integer position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKind() {
        return kind;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getCount() {
        return count;
    }

    public String getSlug() {
        return slug;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTag() {
        return tag;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public Integer getOrder() {
        return order;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public Integer getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
