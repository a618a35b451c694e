/*
 * Holds one article search hit as four string fields with getters only; nothing in the class
 * assigns them, so each getter returns null until a value is set.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.bean;

/**
 * 文章搜索结果：文章 id、标题、栏目（通知公告、工作动态）和发布部门。
 */
public class ArticleBean {
    private String articleId;
    private String articleName;
    private String categoryName;
    private String deptName;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDeptName() {
        return deptName;
    }
}
