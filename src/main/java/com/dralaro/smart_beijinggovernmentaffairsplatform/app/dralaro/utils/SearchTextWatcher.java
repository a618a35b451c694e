/*
 * Forwards the current contents of a text field to a SearchIF callback after each edit, with
 * leading and trailing spaces cut off.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入监听: 每次输入变化后把去掉首尾空格的关键字交给 SearchIF
 */
public class SearchTextWatcher implements TextWatcher {

    public interface SearchIF {
        void searchTextWatcher(String keyword);
    }

    private final SearchIF searchIF;

    public SearchTextWatcher(SearchIF searchIF) {
        this.searchIF = searchIF;
    }

    /**
     * The before and on callbacks are required by TextWatcher but unused; only the final text
     * matters.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every change, including clearing the field. Empty or whitespace-only text
        // arrives as "".
        searchIF.searchTextWatcher(s.toString().trim());
    }
}
