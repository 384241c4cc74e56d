/*
 * Mutable row model for a circle list, holding five display strings, an item type and a sex value;
 * every field is null until its setter runs.
 */
package cc.nornevan.activity.bean;

import cc.nornevan.activity.enumerate.CIRCLE_ITEM_TYPE;
import cc.nornevan.activity.enumerate.SEX_TYPE;

public class Circle_ListView_Bean {
    private String mTvTitle ;
    private String mTvName ;
    private String mTvTime ;
    private String mTvNumber ;
    private String mTvInfo ;
    /**
     * A row whose type was never set returns null from getmType, and a switch on a null enum
     * throws NullPointerException, so code that switches on it needs a null guard.
     */
    private CIRCLE_ITEM_TYPE mType ;
    /**
     * Sex is held as the SEX_TYPE enum here, rather than the int or String forms that other beans
     * in this package use.
     */
    private SEX_TYPE sex ;
    
    public CIRCLE_ITEM_TYPE getmType() {
        return mType;
    }
    public void setmType(CIRCLE_ITEM_TYPE mType) {
        this.mType = mType;
    }
    public String getmTvTitle() {
        return mTvTitle;
    }
    public void setmTvTitle(String mTvTitle) {
        this.mTvTitle = mTvTitle;
    }
    public String getmTvName() {
        return mTvName;
    }
    public void setmTvName(String mTvName) {
        this.mTvName = mTvName;
    }
    public String getmTvTime() {
        return mTvTime;
    }
    public void setmTvTime(String mTvTime) {
        this.mTvTime = mTvTime;
    }
    public SEX_TYPE getSex() {
        return sex;
    }
    public void setSex(SEX_TYPE sex) {
        this.sex = sex;
    }
    public String getmTvNumber() {
        return mTvNumber;
    }
    public void setmTvNumber(String mTvNumber) {
        this.mTvNumber = mTvNumber;
    }
    public String getmTvInfo() {
        return mTvInfo;
    }
    public void setmTvInfo(String mTvInfo) {
        this.mTvInfo = mTvInfo;
    }
 
}
