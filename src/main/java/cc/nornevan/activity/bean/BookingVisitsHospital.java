/*
 * Serializable snapshot of a hospital record with twenty-five fields: identity, contact and
 * location text, descriptive text, numeric category and status codes, and department and doctor
 * counts. custom(hospital) seeds a Builder by copying every getter of a HospitalVeiw. Individual
 * setters can then replace values, and build() hands all of them to the package-private
 * constructor. The built object exposes getters only, so its values are fixed once it is built.
 */
package cc.nornevan.activity.bean;

import com.myh.vo.reserveDoctor.HospitalVeiw;

import java.io.Serializable;

public class BookingVisitsHospital implements Serializable {

	/**
	 * Set explicitly, so the JVM does not derive a UID from the class shape; streams written
	 * before a field was added or removed still deserialize as long as this number stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id, uid and provinceId are long, while the code fields are int; the Builder mirrors these
	 * types exactly.
	 */
	private long id;

	private long uid;

	private String name;

	/**
	 * rank, type, characteristic, recommend, status and level are plain int codes stored as
	 * received; nothing here checks or interprets their values.
	 */
	private int rank;

	private String address;

	private String postcode;

	private String phone;

	private String profile;

	private String route;

	private String description;

	private long provinceId;

	/**
	 * Holds a city name as text, yet the Builder's setter for it is setCityId and toString labels
	 * it cityId.
	 */
	private String cityName;

	private String frontDisease;

	private int type;

	private int characteristic;

	/**
	 * addtime is kept as a String and passed through from the source record without parsing.
	 */
	private String addtime;

	private int recommend;

	private int status;

	/**
	 * url and icpInformation are text copied unchanged from the source view.
	 */
	private String url;
    
    private String icpInformation;
    
    private String linkman;
    
    private String himg;
    
    /**
     * departmentCount and doctorCount are carried over from the source record, not computed from
     * any list held in this object.
     */
    private int departmentCount;
    
    private int doctorCount;
    
    private int level;

    /**
     * Twenty-five positional parameters, with long runs of adjacent Strings (address through
     * description, for example) and adjacent ints (departmentCount, doctorCount, level). Swapping
     * two arguments of the same type compiles and silently stores values in the wrong fields;
     * build() passes them in declared order.
     */
    BookingVisitsHospital(long id, long uid, String name, int rank,
            String address, String postcode, String phone, String profile,
            String route, String description, long provinceId, String cityName,
            String frontDisease, int type, int characteristic, String addtime,
            int recommend, int status, String url, String icpInformation,
            String linkman, String himg, int departmentCount, int doctorCount, int level) {
        super();
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.rank = rank;
        this.address = address;
        this.postcode = postcode;
        this.phone = phone;
        this.profile = profile;
        this.route = route;
        this.description = description;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.frontDisease = frontDisease;
        this.type = type;
        this.characteristic = characteristic;
        this.addtime = addtime;
        this.recommend = recommend;
        this.status = status;
        this.url = url;
        this.icpInformation = icpInformation;
        this.linkman = linkman;
        this.himg = himg;
        this.departmentCount = departmentCount;
        this.doctorCount = doctorCount;
        this.level = level;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile() {
        return profile;
    }

    public String getRoute() {
        return route;
    }

    public String getDescription() {
        return description;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFrontDisease() {
        return frontDisease;
    }

    public int getType() {
        return type;
    }

    public int getCharacteristic() {
        return characteristic;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getIcpInformation() {
        return icpInformation;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getHimg() {
        return himg;
    }

    public int getDepartmentCount() {
        return departmentCount;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public int getLevel() {
        return level;
    }
    
    /**
     * Prints every field in declaration order, except that cityName appears under the label
     * cityId; anything that parses this text must expect that key.
     */
    @Override
    public String toString() {
        return "BookingVisitsHospital [id=" + id + ", uid=" + uid + ", name=" + name + ", rank=" + rank + ", address=" + address + ", postcode="
                + postcode + ", phone=" + phone + ", profile=" + profile + ", route=" + route + ", description=" + description + ", provinceId="
                + provinceId + ", cityId=" + cityName + ", frontDisease=" + frontDisease + ", type=" + type + ", characteristic=" + characteristic
                + ", addtime=" + addtime + ", recommend=" + recommend + ", status=" + status + ", url=" + url + ", icpInformation=" + icpInformation
                + ", linkman=" + linkman + ", himg=" + himg + ", departmentCount=" + departmentCount + ", doctorCount=" + doctorCount + ", level=" + level
                + "]";
    }

    
    /**
     * Requires a non-null hospital, which the Builder constructor dereferences immediately.
     */
    public static Builder custom(HospitalVeiw hospital) {
        return new Builder(hospital);
    }
    
    /**
     * Every field starts at the source view's value rather than 0 or null, because the sole
     * constructor takes a HospitalVeiw; each setter returns this, so overrides chain before
     * build().
     */
    public static class Builder {
        private long id;

        private long uid;

        private String name;

        private int rank;

        private String address;

        private String postcode;

        private String phone;

        private String profile;

        private String route;

        private String description;

        private long provinceId;

        private String cityName;

        private String frontDisease;

        private int type;

        private int characteristic;

        private String addtime;

        private int recommend;

        private int status;

        private String url;
        
        private String icpInformation;
        
        private String linkman;
        
        private String himg;
        
        private int departmentCount;
        
        private int doctorCount;
        
        private int level;

        /**
         * Copies all twenty-five values from the HospitalVeiw at construction, so the Builder
         * starts complete and build() can be called with no setters at all. The copy is taken
         * once, so later changes to the source view are not reflected.
         */
        public Builder(HospitalVeiw hospital) {
            this.id = hospital.getId();
            this.uid = hospital.getUid();
            this.name = hospital.getName();
            this.rank = hospital.getRank();
            this.address = hospital.getAddress();
            this.postcode = hospital.getPostcode();
            this.phone = hospital.getPhone();
            this.profile = hospital.getProfile();
            this.route = hospital.getRoute();
            this.description = hospital.getDescription();
            this.provinceId = hospital.getProvinceId();
            this.cityName = hospital.getCityName();
            this.frontDisease = hospital.getFrontDisease();
            this.type = hospital.getType();
            this.characteristic = hospital.getCharacteristic();
            this.addtime = hospital.getAddtime();
            this.recommend = hospital.getRecommend();
            this.status = hospital.getStatus();
            this.url = hospital.getUrl();
            this.icpInformation = hospital.getIcpInformation();
            this.linkman = hospital.getLinkman();
            this.himg = hospital.getHimg();
            this.departmentCount = hospital.getDepartmentCount();
            this.doctorCount = hospital.getDoctorCount();
            this.level = hospital.getLevel();
        }

        /**
         * setId, setUid and setProvinceId take long to match their fields; an int argument widens
         * automatically.
         */
        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setPostcode(String postcode) {
            this.postcode = postcode;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setProfile(String profile) {
            this.profile = profile;
            return this;
        }

        public Builder setRoute(String route) {
            this.route = route;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProvinceId(long provinceId) {
            this.provinceId = provinceId;
            return this;
        }

        /**
         * Takes a city name despite its method name and writes cityName; there is no setCityName.
         */
        public Builder setCityId(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public Builder setFrontDisease(String frontDisease) {
            this.frontDisease = frontDisease;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCharacteristic(int characteristic) {
            this.characteristic = characteristic;
            return this;
        }

        public Builder setAddtime(String addtime) {
            this.addtime = addtime;
            return this;
        }

        public Builder setRecommend(int recommend) {
            this.recommend = recommend;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIcpInformation(String icpInformation) {
            this.icpInformation = icpInformation;
            return this;
        }

        public Builder setLinkman(String linkman) {
            this.linkman = linkman;
            return this;
        }

        public Builder setHimg(String himg) {
            this.himg = himg;
            return this;
        }

        public Builder setDepartmentCount(int departmentCount) {
            this.departmentCount = departmentCount;
            return this;
        }

        public Builder setDoctorCount(int doctorCount) {
            this.doctorCount = doctorCount;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }
        
        /**
         * Argument order here must follow the constructor's parameter order field by field. Adding
         * a field means editing the Builder field, its copy in the Builder constructor, a setter,
         * this call, the constructor, a getter and toString together.
         */
        public BookingVisitsHospital build() {
            return new BookingVisitsHospital(id, uid, name, rank, address, postcode, phone, profile, route, description, provinceId, cityName,
                    frontDisease, type, characteristic, addtime, recommend, status, url, icpInformation, linkman, himg, departmentCount, doctorCount,
                    level);
        }
    }
}
