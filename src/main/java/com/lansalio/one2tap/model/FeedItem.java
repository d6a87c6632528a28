/*
 * Feed list row: reports its row type and accepts a position.
 */
package com.lansalio.one2tap.model;

import com.lansalio.one2tap.view.adtype.ListItemType;

public interface FeedItem {

    ListItemType getElementType();

    void setOrder(int order);
}
