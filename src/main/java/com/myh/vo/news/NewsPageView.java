/*
 * Read-only news page: a list of pinned items plus one page of regular items.
 */
package com.myh.vo.news;

import com.myh.vo.base.PagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分页: 置顶资讯与分页列表
 */
public class NewsPageView implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NewsItemView> ontop = new ArrayList<NewsItemView>();
    /**
     * Unlike ontop, the pager has no initializer, so it is null unless filled.
     */
    private PagerView<NewsItemView> pager;

    public List<NewsItemView> getOntop() {
        return ontop;
    }

    public PagerView<NewsItemView> getPager() {
        return pager;
    }

}
