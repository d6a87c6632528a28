/*
 * Lists article ids to add to and remove from a user's favorites, together with the user id.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class PushFavoriteJsonV10 {

	protected List<String> toAdd;
	
	protected List<String> toRemove;
	
	/**
	 * Defaults to 0 when never set.
	 */
	protected int userId;

	public List<String> getToAdd() {
		return toAdd;
	}

	public List<String> getToRemove() {
		return toRemove;
	}

	public int getUserId() {
		return userId;
	}

	public void setToAdd(List<String> toAdd) {
		this.toAdd = toAdd;
	}

	public void setToRemove(List<String> toRemove) {
		this.toRemove = toRemove;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
}
