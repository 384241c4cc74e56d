package cc.nornevan.activity.mbean;

/**
 * 个人中心菜单项: one entry of the menu grid of the person center (its index, icon and title).
 */
public class PerSoncenterFragBean {
    private int id;
    private int imageResId;
    private String typeName;

    public PerSoncenterFragBean(int id, int imageResId, String typeName) {
        this.id = id;
        this.imageResId = imageResId;
        this.typeName = typeName;
    }

    public int getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTypeName() {
        return typeName;
    }
}
