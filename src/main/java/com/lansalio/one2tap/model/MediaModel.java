/*
 * Plain holder for one media entry of an article: thumbnail strings in tiny, small, medium, large
 * and xlarge sizes, a legend and source, a video id and platform, a MediaKind and a uuid. It has
 * only getters and setters and no logic; the Parcelable wrapper in this package reads and writes
 * the protected fields directly.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.MediaKind;

public class MediaModel {

    /**
     * Tri-state: null means unset, and it stays null through parcelling.
     */
    protected Boolean articleThumb;
    protected String largeThumb;
    protected String legend;
    protected String mediumThumb;
    protected String smallThumb;
    protected String source;
    protected String tinyThumb;
    /**
     * Parcelled by its enum name, so that name must exist in MediaKind when read back.
     */
    protected MediaKind type;
    protected String uuid;
    protected String videoId;
    protected String videoPlatform;
    protected String xlargeThumb;

    public String getLargeThumb() {
        return largeThumb;
    }

    public String getLegend() {
        return legend;
    }

    public String getMediumThumb() {
        return mediumThumb;
    }

    public String getSmallThumb() {
        return smallThumb;
    }

    public String getSource() {
        return source;
    }

    public String getTinyThumb() {
        return tinyThumb;
    }

    public MediaKind getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public String getXlargeThumb() {
        return xlargeThumb;
    }

    /**
     * Returns the boxed Boolean as is, which may be null; unboxing it straight into a boolean then
     * throws NullPointerException.
     */
    public Boolean isArticleThumb() {
        return articleThumb;
    }

    public void setArticleThumb(Boolean articleThumb) {
        this.articleThumb = articleThumb;
    }

    public void setLargeThumb(String largeThumb) {
        this.largeThumb = largeThumb;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public void setMediumThumb(String mediumThumb) {
        this.mediumThumb = mediumThumb;
    }

    public void setSmallThumb(String smallThumb) {
        this.smallThumb = smallThumb;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTinyThumb(String tinyThumb) {
        this.tinyThumb = tinyThumb;
    }

    public void setType(MediaKind type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    public void setXlargeThumb(String xlargeThumb) {
        this.xlargeThumb = xlargeThumb;
    }
}
