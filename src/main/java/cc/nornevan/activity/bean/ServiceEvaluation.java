/*
 * Holds one service evaluation: user id, phone, a float rating and text content. Values enter only
 * through the nested Builder and the package-private constructor. The class offers getters but no
 * setters, so an instance keeps the values it was built with.
 */
package cc.nornevan.activity.bean;

/**
 * 服务评价
 * 
 */
public class ServiceEvaluation
{
    private long uid;
    
    private String phone;
    
    private float rating;
    
    private String content;
    
    /**
     * Stores the arguments as passed. No range check is made on rating.
     */
    ServiceEvaluation(long uid, String phone, float rating,
            String content)
    {
        this.uid = uid;
        this.phone = phone;
        this.rating = rating;
        this.content = content;
    }

    public long getUid()
    {
        return uid;
    }

    public String getPhone()
    {
        return phone;
    }

    public float getRating()
    {
        return rating;
    }

    public String getContent()
    {
        return content;
    }

    @Override
    public String toString()
    {
        return "ServiceEvaluation [uid=" + uid + ", phone=" + phone
                + ", rating=" + rating + ", content=" + content + "]";
    }

    public static Builder custom()
    {
        return new Builder();
    }
    
    public static class Builder
    {
        private long uid;
        
        private String phone;
        
        private float rating;
        
        private String content;
        
        public Builder setUid(long uid)
        {
            this.uid = uid;
            return this;
        }
        
        public Builder setPhone(String phone)
        {
            this.phone = phone;
            return this;
        }
        
        public Builder setRating(float rating)
        {
            this.rating = rating;
            return this;
        }
        
        public Builder setContent(String content)
        {
            this.content = content;
            return this;
        }
        
        /**
         * Fields that were never set give uid 0, rating 0.0, and null phone and content. Each call
         * returns a new object from the Builder's current values.
         */
        public ServiceEvaluation build()
        {
            return new ServiceEvaluation(uid, phone, rating, content);
        }
    }
}
