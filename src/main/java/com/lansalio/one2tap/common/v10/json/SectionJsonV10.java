/*
 * Mutable holder for one section's content payload: its articles, an article count, a checksum and
 * a uuid. syncSectionByPermalink and SearchSyncTask map it to a SectionModel before its articles
 * are compared with stored ones.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class SectionJsonV10 {

	protected List<ArticleJsonV10> articles;
	/**
	 * Set separately from articles, so nothing here keeps it equal to articles.size().
	 */
	protected int articlesCount;
	protected String md5;
	protected String uuid;
	/**
	 * Starts false; the getter is hasPendingImages rather than isPendingImages.
	 */
	protected boolean pendingImages = false;

	public List<ArticleJsonV10> getArticles() {
		return articles;
	}

	public int getArticlesCount() {
		return articlesCount;
	}

	public String getMd5() {
		return md5;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean hasPendingImages() {
		return pendingImages;
	}

	public void setArticles(List<ArticleJsonV10> articles) {
		this.articles = articles;
	}

	public void setArticlesCount(int articlesCount) {
		this.articlesCount = articlesCount;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPendingImages(boolean pendingImages) {
		this.pendingImages = pendingImages;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
