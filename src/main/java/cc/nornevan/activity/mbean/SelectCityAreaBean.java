/*
 * Response bean holding the list of SelectCityArea entries for switching area.
 */
package cc.nornevan.activity.mbean;

import java.util.List;

/**
 * 切换地区的实体
 */
public class SelectCityAreaBean extends BaseBean {
    private static final long  serialVersionUID = 1L;
    private List<SelectCityArea>       body;

    public List<SelectCityArea> getBody() {
        return body;
    }

    public void setBody(List<SelectCityArea> body) {
        this.body = body;
    }
}
