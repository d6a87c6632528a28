/*
 * Holds the favorite entries listed under success, each a FavoriteResultJsonV10, together with the
 * user id and newspaper code.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class FavoritePushResultJsonV10 {

	protected String newspaperCode;

	protected List<FavoriteResultJsonV10> success;

	/**
	 * Primitive int, so it reads as 0 when never set.
	 */
	protected int userId;

	public String getNewspaperCode() {
		return newspaperCode;
	}

	public List<FavoriteResultJsonV10> getSuccess() {
		return success;
	}

	public int getUserId() {
		return userId;
	}

	public void setNewspaperCode(String newspaperCode) {
		this.newspaperCode = newspaperCode;
	}

	public void setSuccess(List<FavoriteResultJsonV10> success) {
		this.success = success;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
}
