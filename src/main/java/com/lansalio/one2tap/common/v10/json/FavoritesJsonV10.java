/*
 * Holds a full list of favorite entries with the user id and newspaper code they belong to.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class FavoritesJsonV10 {

	protected List<FavoriteResultJsonV10>	favorites;

	protected String						newspaperCode;

	/**
	 * Primitive int, so an unset user id reads as 0.
	 */
	protected int							userId;

	public List<FavoriteResultJsonV10> getFavorites() {
		return favorites;
	}

	public String getNewspaperCode() {
		return newspaperCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setFavorites(List<FavoriteResultJsonV10> favorites) {
		this.favorites = favorites;
	}

	public void setNewspaperCode(String newspaperCode) {
		this.newspaperCode = newspaperCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
