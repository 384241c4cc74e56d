/*
 * Carries the details of a private doctor booking as entered in a form: doctor, hospital and
 * department text, the reservation time and type, the reserving person's name, sex, address and
 * note, and the user's phone. The object is built through the nested Builder, whose setters each
 * store one value and return the Builder for chaining. build() hands all twelve values to the
 * package-private constructor. The class exposes only getters, so outside code cannot change a
 * built instance.
 */
package cc.nornevan.activity.bean;

import java.io.Serializable;

/**
 * 填写私人医生实体
 * 
 */
public class PrivateDoctor implements Serializable
{
    
    private static final long serialVersionUID = 1L;

    private String doctorName;

    private String headImg;

    private String hosptialName;

    private String place;

    private String resTime;

    /**
     * resType and resPeoSex are plain ints with no named constants in this class. A value never
     * set on the Builder arrives here as 0.
     */
    private int resType;

    private String resPeoName;

    private int resPeoSex;

    private String resPeoAddress;

    private String resNote;

    private String userPhone;

    private String depName;

    public String getDoctorName()
    {
        return doctorName;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public String getHosptialName()
    {
        return hosptialName;
    }

    public String getPlace()
    {
        return place;
    }

    public String getResTime()
    {
        return resTime;
    }

    public int getResType()
    {
        return resType;
    }

    public String getResPeoName()
    {
        return resPeoName;
    }

    public int getResPeoSex()
    {
        return resPeoSex;
    }

    public String getResPeoAddress()
    {
        return resPeoAddress;
    }

    public String getResNote()
    {
        return resNote;
    }

    public String getUserPhone()
    {
        return userPhone;
    }

    public String getDepName()
    {
        return depName;
    }

    /**
     * Parameters are positional and ten of them are Strings, so the argument order in
     * Builder.build must match this list exactly. Swapping two String arguments still compiles but
     * puts the values into the wrong fields.
     */
    PrivateDoctor(String doctorName, String headImg,
            String hosptialName, String place, String resTime,
            int resType, String resPeoName, int resPeoSex, String resPeoAddress,
            String resNote, String userPhone, String depName)
    {
        this.doctorName = doctorName;
        this.headImg = headImg;
        this.hosptialName = hosptialName;
        this.place = place;
        this.resTime = resTime;
        this.resType = resType;
        this.resPeoName = resPeoName;
        this.resPeoSex = resPeoSex;
        this.resPeoAddress = resPeoAddress;
        this.resNote = resNote;
        this.userPhone = userPhone;
        this.depName = depName;
    }
    
    @Override
    public String toString()
    {
        // Lists all twelve fields in declaration order. Null fields print as the text null.
        return "PrivateDoctor [doctorName=" + doctorName + ", headImg="
                + headImg + ", hosptialName=" + hosptialName
                + ", place=" + place + ", resTime=" + resTime + ", resType="
                + resType + ", resPeoName=" + resPeoName + ", resPeoSex="
                + resPeoSex + ", resPeoAddress="
                + resPeoAddress + ", resNote=" + resNote + ", userPhone="
                + userPhone + ", depName=" + depName + "]";
    }

    public static Builder custom()
    {
        return new Builder();
    }
    
    /**
     * Mirrors the twelve fields of the outer class. Each setter overwrites the previous value, so
     * calling one twice keeps the last value.
     */
    public static class Builder
    {

        private String doctorName;

        private String headImg;

        private String hosptialName;

        private String place;

        private String resTime;

        private int resType;

        private String resPeoName;

        private int resPeoSex;

        private String resPeoAddress;

        private String resNote;

        private String userPhone;

        private String depName;

        
        public Builder setDoctorName(String doctorName)
        {
            this.doctorName = doctorName;
            return this;
        }

        public Builder setHeadImg(String headImg)
        {
            this.headImg = headImg;
            return this;
        }
        
        public Builder setHosptialName(String hosptialName)
        {
            this.hosptialName = hosptialName;
            return this;
        }
        public Builder setPlace(String place)
        {
            this.place = place;
            return this;
        }
        public Builder setResTime(String resTime)
        {
            this.resTime = resTime;
            return this;
        }
        /**
         * Takes an int code for the reservation type. No check is made on which values are
         * accepted.
         */
        public Builder setResType(int resType )
        {
            this.resType = resType;
            return this;
        }
        public Builder setResPeoName(String resPeoName)
        {
            this.resPeoName = resPeoName;
            return this;
        }
        public Builder setResPeoSex(int resPeoSex )
        {
            this.resPeoSex = resPeoSex;
            return this;
        }
        public Builder setResPeoAddress(String resPeoAddress)
        {
            this.resPeoAddress = resPeoAddress;
            return this;
        }
        public Builder setResNote(String resNote)
        {
            this.resNote = resNote;
            return this;
        }
        public Builder setUserPhone(String userPhone)
        {
            this.userPhone = userPhone;
            return this;
        }
        public Builder setDepName(String depName )
        {
            this.depName = depName;
            return this;
        }
        /**
         * Does no validation: any field never set stays null for Strings or 0 for ints. The
         * Builder can be reused, because each call copies the current values into a new object.
         */
        public PrivateDoctor build()
        {
            return new PrivateDoctor(doctorName, headImg, hosptialName, place, resTime, resType, resPeoName, resPeoSex, resPeoAddress, resNote, userPhone, depName);
        }
    }
}
