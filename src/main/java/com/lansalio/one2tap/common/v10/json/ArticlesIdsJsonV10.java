/*
 * Wraps a list of article uuid strings in one object, with a toString that prints the list.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class ArticlesIdsJsonV10 {

	protected List<String> articlesUuid;

	public List<String> getArticlesUuid() {
		return articlesUuid;
	}

	public void setArticlesUuid(List<String> articlesUuid) {
		this.articlesUuid = articlesUuid;
	}

	@Override
	public String toString() {
		return "ArticlesIdsJsonV10 [articlesUuid=" + articlesUuid + "]";
	}



	
	
	
	
}
