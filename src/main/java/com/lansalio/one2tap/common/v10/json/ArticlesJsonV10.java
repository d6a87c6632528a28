package com.lansalio.one2tap.common.v10.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that wraps the article list in one more Json level
 *
 */
public class ArticlesJsonV10 {
    /**
     * Starts empty so that add works at once. setArticles swaps in the caller's list, and passing
     * null there makes a later add throw.
     */
    protected List<ArticleJsonV10>		articles = new ArrayList<ArticleJsonV10>() ;

	public boolean add(ArticleJsonV10 e) {
		return articles.add(e);
	}

	public List<ArticleJsonV10> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleJsonV10> articles) {
		this.articles = articles;
	}
	
	
}
