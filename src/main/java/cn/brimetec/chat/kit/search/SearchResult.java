/*
 * Pairs a module with the keyword it searched and the list it returned; SearchViewModel builds one
 * for each module that found something.
 */
package cn.brimetec.chat.kit.search;

import java.util.List;

/**
 * What one module found for a keyword.
 */
public class SearchResult {
    public SearchableModule module;
    public String keyword;
    public List<Object> result;

    public SearchResult(SearchableModule module, String keyword, List<Object> result) {
        this.module = module;
        this.keyword = keyword;
        this.result = result;
    }
}
