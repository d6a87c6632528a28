/*
 * One favorite entry with an article id, an operation type string and a long modification time;
 * the other favorite holders keep lists of these.
 */
package com.lansalio.one2tap.common.v10.json;

public class FavoriteResultJsonV10 {

	protected String articleId;

	protected String operationType;

	protected long modificationDate;

	/**
	 * The empty constructor leaves the strings null and modificationDate at 0; the three-argument
	 * constructor at the end fills all fields at once.
	 */
	public FavoriteResultJsonV10() {
		super();
	}

	public String getArticleId() {
		return this.articleId;
	}

	public long getModificationDate() {
		return this.modificationDate;
	}

	public String getOperationType() {
		return this.operationType;
	}

	public void setArticleId(final String articleId) {
		this.articleId = articleId;
	}

	public void setModificationDate(final long modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setOperationType(final String operationType) {
		this.operationType = operationType;
	}

	public FavoriteResultJsonV10(String articleId, String operationType, long modificationDate) {
		this.articleId = articleId;
		this.operationType = operationType;
		this.modificationDate = modificationDate;
	}
}
