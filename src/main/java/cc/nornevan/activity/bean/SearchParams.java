/*
 * Bundles the city, keyword and page number of a hospital search into an object that is set once
 * through the nested Builder and then only read.
 */
package cc.nornevan.activity.bean;

/**
 * 搜索医院时参数封装
 * 
 */
public class SearchParams
{
    /**
     * 城市
     */
    private String city;
    
    /**
     * 关键字
     */
    private String keyword;
    
    /**
     * 页码
     */
    private int pageNum;
    
    public String getCity()
    {
        return city;
    }
    
    public String getKeyword()
    {
        return keyword;
    }
    
    public int getPageNum()
    {
        return pageNum;
    }
    
    /**
     * Package-private, so code outside the package builds instances through custom() and Builder.
     */
    SearchParams(String city, String keyword, int pageNum)
    {
        this.city = city;
        this.keyword = keyword;
        this.pageNum = pageNum;
    }

    public static Builder custom()
    {
        return new Builder();
    }
    
    public static class Builder
    {
        private String city;
        private String keyword;
        private int pageNum;
        
        public Builder setCity(String city)
        {
            this.city = city;
            return this;
        }
        
        public Builder setKeyword(String keyword)
        {
            this.keyword = keyword;
            return this;
        }
        
        public Builder setPageNum(int pageNum)
        {
            this.pageNum = pageNum;
            return this;
        }
        
        /**
         * pageNum is 0, and city and keyword are null, for any setter that was not called. Nothing
         * is checked before construction.
         */
        public SearchParams build()
        {
            return new SearchParams(city, keyword, pageNum);
        }
    }
    
    @Override
    public String toString()
    {
        // A null city or keyword prints as null.
        return "SearchParams [city=" + city + ", keyword=" + keyword
                + ", pageNum=" + pageNum + "]";
    }
}
