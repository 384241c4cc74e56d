/*
 * Immutable description of a booking: the department, the hospital's id, name and photo, the visit
 * cost, date and level, and the visiting person's details. Instances come from custom() followed
 * by Builder setters and build(), because the constructor is package-private. obtainObjJson()
 * turns the fields into a flat JSON object string using Gson, with one key per field, so the
 * booking can be passed on as text.
 */
package cc.nornevan.activity.bean;

import com.google.gson.JsonObject;

public class BookingDesc {

    /**
     * 预约科室
     */
    private String appointDept;
    
    /**
     * 医院id
     */
    private int hosId;
    
    /**
     * 医院 名称
     */
    private String hosName;
    
    /**
     * 医院照片
     */
    private String hosHead;
    
    /**
     * 门诊费用
     */
    private int visitCost;
    
    /**
     * 就诊日期
     */
    private String visitDate;
    
    /**
     * 就诊级别
     */
    private String visitLevel;
    
    /**
     * 就诊人员形态
     */
    private String visitPeopleDescription;
    
    /**
     * 就诊人员名称
     */
    private String visitPeopleName;
    
    /**
     * 就诊人员手机号码
     */
    private String visitPeoplePhone;
    
    /**
     * 就诊人员性别
     */
    private String visitPeopleSex;
    
    
    public String getAppointDept() {
        return appointDept;
    }
    
    public int getHosId() {
        return hosId;
    }

    public String getHosName() {
        return hosName;
    }
    
    public int getVisitCost() {
        return visitCost;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getVisitLevel() {
        return visitLevel;
    }

    public String getVisitPeopleDescription() {
        return visitPeopleDescription;
    }

    public String getVisitPeopleName() {
        return visitPeopleName;
    }

    public String getVisitPeoplePhone() {
        return visitPeoplePhone;
    }

    public String getVisitPeopleSex() {
        return visitPeopleSex;
    }
    
    public String getHosHead() {
        return hosHead;
    }
    
    /**
     * Eleven positional parameters, most of them Strings, so swapped arguments of the same type
     * compile without error; no value is checked.
     */
    BookingDesc(String appointDept, int hosId, String hosName, String hosHead, int visitCost, String visitDate, String visitLevel,
            String visitPeopleDescription, String visitPeopleName, String visitPeoplePhone, String visitPeopleSex) {
        super();
        this.appointDept = appointDept;
        this.hosId = hosId;
        this.hosName = hosName;
        this.hosHead = hosHead;
        this.visitCost = visitCost;
        this.visitDate = visitDate;
        this.visitLevel = visitLevel;
        this.visitPeopleDescription = visitPeopleDescription;
        this.visitPeopleName = visitPeopleName;
        this.visitPeoplePhone = visitPeoplePhone;
        this.visitPeopleSex = visitPeopleSex;
    }

    /**
     * Prints all eleven fields in the same order as they are declared.
     */
    @Override
    public String toString() {
        return "BookingDesc [appointDept=" + appointDept + ", hosId=" + hosId + ", hosName=" + hosName + ", hosHead=" + hosHead + ", visitCost="
                + visitCost + ", visitDate=" + visitDate + ", visitLevel=" + visitLevel + ", visitPeopleDescription=" + visitPeopleDescription
                + ", visitPeopleName=" + visitPeopleName + ", visitPeoplePhone=" + visitPeoplePhone + ", visitPeopleSex=" + visitPeopleSex + "]";
    }


    /**
     * Entry point for building; returns a Builder with every field at its Java default.
     */
    public static Builder custom() {
        return new Builder();
    }

    /**
     * 将属性封装为对象字符串
     */
    public String obtainObjJson(){
        JsonObject object = new JsonObject();
        object.addProperty("appointDept", appointDept);
        object.addProperty("hosId", hosId);
        object.addProperty("hosName", hosName);
        object.addProperty("hosHead", hosHead);
        object.addProperty("visitCost", visitCost);
        object.addProperty("visitDate", visitDate);
        object.addProperty("visitLevel", visitLevel);
        object.addProperty("visitPeopleDescription", visitPeopleDescription);
        object.addProperty("visitPeopleName", visitPeopleName);
        object.addProperty("visitPeoplePhone", visitPeoplePhone);
        object.addProperty("visitPeopleSex", visitPeopleSex);
        return object.toString();
    }
    
    /**
     * Collects values before build(); an int never set stays 0 and a String never set stays null,
     * so a BookingDesc built without setHosId reports hosId 0. Each setter returns this, and
     * build() can be called again to produce another independent instance from the same values.
     */
    public static class Builder {

        private String appointDept;
        
        private int hosId;
        
        private String hosName;
        
        private String hosHead;
        
        private int visitCost;
        
        private String visitDate;
        
        private String visitLevel;
        
        private String visitPeopleDescription;
        
        private String visitPeopleName;
        
        private String visitPeoplePhone;
        
        private String visitPeopleSex;

        public Builder setAppointDept(String appointDept) {
            this.appointDept = appointDept;
            return this;
        }
        
        public Builder setHosId(int hosId) {
            this.hosId = hosId;
            return this;
        }

        public Builder setHosName(String hosName) {
            this.hosName = hosName;
            return this;
        }

        public Builder setHosHead(String hosHead) {
            this.hosHead = hosHead;
            return this;
        }

        public Builder setVisitCost(int visitCost) {
            this.visitCost = visitCost;
            return this;
        }

        public Builder setVisitDate(String visitDate) {
            this.visitDate = visitDate;
            return this;
        }

        public Builder setVisitLevel(String visitLevel) {
            this.visitLevel = visitLevel;
            return this;
        }

        public Builder setVisitPeopleDescription(String visitPeopleDescription) {
            this.visitPeopleDescription = visitPeopleDescription;
            return this;
        }

        public Builder setVisitPeopleName(String visitPeopleName) {
            this.visitPeopleName = visitPeopleName;
            return this;
        }

        public Builder setVisitPeoplePhone(String visitPeoplePhone) {
            this.visitPeoplePhone = visitPeoplePhone;
            return this;
        }

        public Builder setVisitPeopleSex(String visitPeopleSex) {
            this.visitPeopleSex = visitPeopleSex;
            return this;
        }

        /**
         * Argument order must match the constructor's parameter list exactly, since several
         * neighbouring parameters share the String type.
         */
        public BookingDesc build() {
            return new BookingDesc(appointDept, hosId, hosName, hosHead, visitCost, visitDate, visitLevel,
                    visitPeopleDescription, visitPeopleName, visitPeoplePhone, visitPeopleSex);
        }
    }
}
