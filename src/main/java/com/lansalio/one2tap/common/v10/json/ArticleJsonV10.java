/*
 * Data holder for one article as exchanged in JSON: text, dates, a media list and identifiers. The
 * setters for title, summary and content decode HTML4 entities through StringEscapeUtils before
 * storing, so the getters return decoded text. All other setters store the value as given.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ArticleJsonV10 {

	protected String		author;

	protected String		content;

	/**
	 * contentPart2 is stored without entity decoding, unlike content.
	 */
	protected String		contentPart2;

    protected String		md5;

    /**
     * The list passed to setMedias is kept itself, not copied, so later changes to that list show
     * here.
     */
    protected List<MediaJsonV10>		medias;

	protected Date			modificationDate;

	protected String		permalink;

	protected Date			publicationDate;

    protected String		sectionSource;
	
	protected String		summary;

	protected String		title;

    protected String		type;

	protected String		uuid;

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getContentPart2() {
		return contentPart2;
	}

	public String getMd5() {
		return md5;
	}

	public List<MediaJsonV10> getMedias() {
		return medias;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public String getPermalink() {
		return permalink;
	}

	public Date getPublicationDate() {
		return publicationDate;
	}

	public String getSectionSource() {
		return sectionSource;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setContent(String content) {
		// Unescaping runs on every set, so "&amp;lt;" stored once becomes "&lt;", and set again it
		// becomes "<". A null input stays null.
		content = StringEscapeUtils.unescapeHtml4(content);
		this.content = content;
	}

	public void setContentPart2(String contentPart2) {
		this.contentPart2 = contentPart2;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMedias(List<MediaJsonV10> medias) {
		this.medias = medias;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	public void setSectionSource(String sectionSource) {
		this.sectionSource = sectionSource;
	}

	public void setSummary(String summary) {
		// Example: "Tom &amp; Jerry" is stored as "Tom & Jerry"; null stays null.
		summary = StringEscapeUtils.unescapeHtml4(summary);
		this.summary = summary;
	}

	public void setTitle(String title) {
		// Same decoding as summary: "Caf&eacute;" becomes "Café".
		title = StringEscapeUtils.unescapeHtml4(title);
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


    @Override
	public String toString() {
		// Prints every field, including the full content, through each field's own toString; null
		// fields print as null.
		return "ArticleJsonV10 [uuid=" + uuid + ", title=" + title + ", summary=" + summary + ", content=" + content + ", author=" + author
				+ ", contentPart2=" + contentPart2 + ", publicationDate=" + publicationDate + "sectionSource=" + sectionSource
				+ ", permalink=" + permalink + ", modificationDate=" + modificationDate + ", medias=" + medias + ", type=" + type + "]";
	}


}
