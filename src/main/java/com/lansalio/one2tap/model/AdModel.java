/*
 * Holds an ad slot for the feed as a code plus an AdKind, and maps that kind to the list row type
 * the feed renders it with.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.AdKind;
import com.lansalio.one2tap.view.adtype.ListItemType;

public class AdModel implements FeedItem {

    protected String adCode;
    protected AdKind adType;

    public AdModel() {}

    public String getAdCode() {
        return adCode;
    }

    /**
     * True only when the code is non-null and non-empty and a kind is set; getElementType switches
     * on the kind, which throws NullPointerException when it is null.
     */
    public boolean isValid() {
        return adCode != null && !adCode.isEmpty() && adType != null;
    }

    /**
     * Ads keep no position, so the order is ignored.
     */
    @Override
    public void setOrder(int order) { }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public ListItemType getElementType() {
        switch (adType) {
            case AD_BANNER:
                return ListItemType.AD_BANNER;
            case AD_IAB:
                return ListItemType.AD_IAB;
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "adType=" + adType +
                ", adCode='" + adCode + '\'' +
                '}';
    }

    public AdModel(AdKind adType) {
        this.adType = adType;
    }

    public AdModel(String adCode, AdKind adType) {
        this.adCode = adCode;
        this.adType = adType;
    }
}
