/*
 * Carries a list of favorite changes for one user and newspaper code, bounded by a since value and
 * an until value.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class FavoriteChangesJsonV10 {
	/**
	 * The bounds are primitive longs, so an unset value reads as 0 rather than null; userId also
	 * defaults to 0.
	 */
	protected long changesSinceDate;

	protected long changesUntilDate;

	/**
	 * Each entry is a FavoriteResultJsonV10 with an article id, an operation type and a
	 * modification time.
	 */
	protected List<FavoriteResultJsonV10> favoriteChanges;

	protected String newspaperCode;

	protected int userId;

	public long getChangesSinceDate() {
		return changesSinceDate;
	}

	public long getChangesUntilDate() {
		return changesUntilDate;
	}

	public List<FavoriteResultJsonV10> getFavoriteChanges() {
		return favoriteChanges;
	}

	public String getNewspaperCode() {
		return newspaperCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setChangesSinceDate(long changesSinceDate) {
		this.changesSinceDate = changesSinceDate;
	}

	public void setChangesUntilDate(long changesUntilDate) {
		this.changesUntilDate = changesUntilDate;
	}

	public void setFavoriteChanges(List<FavoriteResultJsonV10> favoriteChanges) {
		this.favoriteChanges = favoriteChanges;
	}

	public void setNewspaperCode(String newspaperCode) {
		this.newspaperCode = newspaperCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
