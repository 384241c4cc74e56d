package cc.nornevan.activity.mbean;

/**
 * 医院详情: the hospital object itself (the reply has no envelope), read with Gson.
 */
public class HospitalDetialBean {
    private String name;
    private String logo;
    private String level;
    private String intro;
    private String address;
    private String route;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLevel() {
        return level;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddress() {
        return address;
    }

    public String getRoute() {
        return route;
    }
}
