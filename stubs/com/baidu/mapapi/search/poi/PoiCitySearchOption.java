/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: what to look for, in which
 * city, and which page of results.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    private String mCity;
    private String mKeyword;
    private int mPageNum;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }
}
