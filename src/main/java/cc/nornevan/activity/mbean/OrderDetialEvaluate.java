package cc.nornevan.activity.mbean;

import java.util.List;

/**
 * 用户评价: one review of a doctor, read with Gson from a bare array. starLevel1 is the star
 * count as text, createDate milliseconds as text, images the picture urls of the review.
 */
public class OrderDetialEvaluate {
    private String userName;
    private String userPhone;
    private String content;
    private String starLevel1;
    private String orderCount;
    private String createDate;
    private List<String> images;

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getContent() {
        return content;
    }

    public String getStarLevel1() {
        return starLevel1;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<String> getImages() {
        return images;
    }
}
