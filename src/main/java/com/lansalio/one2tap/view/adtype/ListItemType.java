/*
 * Six list row kinds: articles and top articles, each with or without thumbnail, plus two ad
 * variants.
 */
package com.lansalio.one2tap.view.adtype;

public enum ListItemType {
    ARTICLE_WITH_THUMBNAIL, ARTICLE_WITHOUT_THUMBNAIL, AD_BANNER, AD_IAB,
    TOP_ARTICLE_WITH_THUMBNAIL, TOP_ARTICLE_WITHOUT_THUMBNAIL;
}
