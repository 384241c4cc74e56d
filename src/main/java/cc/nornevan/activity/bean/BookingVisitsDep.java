/*
 * Serializable department entry copied from a DepartmentItemVeiw, plus a mutable checked flag; the
 * other fields cannot be changed once the entry is built. custom(depItem) seeds a Builder with the
 * item's id, description, hospital id, name and head image, and setters may override these before
 * build(). checked is not part of the Builder, so every new instance starts unchecked and callers
 * change it afterwards with setChecked.
 */
package cc.nornevan.activity.bean;

import com.myh.vo.reserveDoctor.DepartmentItemVeiw;

import java.io.Serializable;

public class BookingVisitsDep implements Serializable {

	private static final long serialVersionUID = 1L;

	private int depId;

    private String description;

    private int hospitalId;

    private String name;
    
    private String headImg;
    
    private boolean checked;

    public int getDepId() {
        return depId;
    }

    public String getDescription() {
        return description;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }
    
    public String getHeadImg() {
        return headImg;
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    BookingVisitsDep(int depId, String description, int hospitalId, String name, String headImg) {
        super();
        this.depId = depId;
        this.description = description;
        this.hospitalId = hospitalId;
        this.name = name;
        this.headImg = headImg;
    }

    /**
     * Omits headImg, so two entries that differ only in their image print the same.
     */
    @Override
    public String toString() {
        return "BookingVisitsDep [depId=" + depId + ", description=" + description + ", hospitalId=" + hospitalId + ", name=" + name + ", checked="
                + checked + "]";
    }

    
    public static Builder custom(DepartmentItemVeiw depItem) {
        return new Builder(depItem);
    }
    
    public static class Builder {

        private int depId;

        private String description;

        private int hospitalId;

        private String name;
        
        private String headImg;

        /**
         * Reads all five values from depItem at once, so depItem must be non-null; later changes
         * to depItem do not reach this Builder.
         */
        public Builder(DepartmentItemVeiw depItem) {
            this.depId = depItem.getDepId();
            this.description = depItem.getDescription();
            this.hospitalId = depItem.getHospitalId();
            this.name = depItem.getName();
            this.headImg = depItem.getHeadImg();
        }

        public Builder setDepId(int depId) {
            this.depId = depId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Unlike the other setters, this returns void, so it ends a call chain and build() has to
         * be called in a separate statement.
         */
        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
        
        public BookingVisitsDep build() {
            return new BookingVisitsDep(depId, description, hospitalId, name, headImg);
        }
    }
}
