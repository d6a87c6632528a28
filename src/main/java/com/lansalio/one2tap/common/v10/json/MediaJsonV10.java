/*
 * Describes one media item of an article: uuid, type, source, legend, an optional video id and
 * platform, a thumbnails object and an articleThumb flag. Fields are set and read one at a time,
 * and all start null.
 */
package com.lansalio.one2tap.common.v10.json;

public class MediaJsonV10 {

	/**
	 * Boxed Boolean, so a missing flag is null; using it directly as a boolean condition unboxes
	 * it and throws on null.
	 */
	protected Boolean					articleThumb;

	protected String					legend;

	protected String					source;

    protected ThumbnailJsonV10			thumbnails;

	protected String					type;

	protected String					uuid;

	protected String					videoId;

	protected String					videoPlatform;
	

	public Boolean getArticleThumb() {
		return articleThumb;
	}

	public String getLegend() {
		return legend;
	}

	public String getSource() {
		return source;
	}

	public ThumbnailJsonV10 getThumbnails() {
		return thumbnails;
	}

	public String getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * videoId and videoPlatform are separate strings, and nothing here requires them to be set
	 * together.
	 */
	public String getVideoId() {
		return videoId;
	}

	public String getVideoPlatform() {
		return videoPlatform;
	}

	public void setArticleThumb(Boolean articleThumb) {
		this.articleThumb = articleThumb;
	}

	public void setLegend(String legend) {
		this.legend = legend;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setThumbnails(ThumbnailJsonV10 thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setType(String type) {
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

	@Override
	public String toString() {
		// thumbnails prints through its own toString, and null fields print as null.
		return "MediaJsonV10 [uuid=" + uuid + ", source=" + source + ", videoId=" + videoId + ", videoPlatform=" + videoPlatform
				+ ", type=" + type + ", legend=" + legend + ", articleThumb=" + articleThumb + ", thumbnails=" + thumbnails + "]";
	}

	
}
