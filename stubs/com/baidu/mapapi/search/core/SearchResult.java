/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: the outcome of a search.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error;

    protected SearchResult() {
    }

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
