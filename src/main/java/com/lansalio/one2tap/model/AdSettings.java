/*
 * Holds the ad codes for the top, mid-article, end-of-article and interleaved slots, plus where
 * the interleaved ad first appears and how often it repeats. The two factories fill one instance,
 * either from a content-settings payload or from a SectionModel, and callers read it through the
 * getters. Every field is a nullable reference, so an absent slot reads back as null rather than
 * an empty code or zero.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.common.v10.json.ContentSettingJsonV10;

public class AdSettings {
    private String interAdCode;
    private Integer interAdFirstPos;
    private Integer interAdInterval;
    private String lastAdCode;
    private String midAdCode;
    private String topAdCode;

    /**
     * settings must be non-null. Each of its ad blocks is optional, and a missing block leaves
     * that slot's fields null. The interleaved block is the only one carrying a first position and
     * an interval, so those three fields are set together or not at all.
     */
    public static AdSettings fromContentSetting(ContentSettingJsonV10 settings) {
        AdSettings to = new AdSettings();
        if (settings.getSearchInterAd() != null) {
            to.setInterAdCode(settings.getSearchInterAd().getAdId());
            to.setInterAdFirstPos(settings.getSearchInterAd().getFirstPosition());
            to.setInterAdInterval(settings.getSearchInterAd().getInterval());
        }
        if (settings.getSearchTopAd() != null) {
            to.setTopAdCode(settings.getSearchTopAd().getAdId());
        }
        if (settings.getSearchArticleMidAd() != null) {
            to.setMidAdCode(settings.getSearchArticleMidAd().getAdId());
        }
        if (settings.getSearchArticleEndAd() != null) {
            to.setLastAdCode(settings.getSearchArticleEndAd().getAdId());
        }
        return to;
    }

    /**
     * Copies all six ad fields unchanged, nulls included. A null section gives null instead of an
     * empty instance, so callers must check the result.
     */
    public static AdSettings fromSection(SectionModel section) {
        if (section == null) {
            return null;
        }
        AdSettings to = new AdSettings();
        to.setInterAdCode(section.getInterAdCode());
        to.setInterAdFirstPos(section.getInterAdFirstPos());
        to.setInterAdInterval(section.getInterAdInterval());
        to.setTopAdCode(section.getTopAdCode());
        to.setMidAdCode(section.getMidAdCode());
        to.setLastAdCode(section.getLastAdCode());
        return to;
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

    public String getMidAdCode() {
        return midAdCode;
    }

    public String getTopAdCode() {
        return topAdCode;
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

    public void setMidAdCode(String midAdCode) {
        this.midAdCode = midAdCode;
    }

    public void setTopAdCode(String topAdCode) {
        this.topAdCode = topAdCode;
    }
}
