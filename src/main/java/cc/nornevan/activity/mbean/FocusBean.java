/*
 * Holds a fans count and a bothStatus value from a response parsed through JsonParser, which the
 * xUtils annotation selects. fastjson fills both from JSON keys of the same name.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class FocusBean extends BaseBean{

    /**
     * Kept as a String, so it is null rather than zero when the key is absent.
     */
    @JSONField(name = "fansCount")
    private String fansCount;
    @JSONField(name = "bothStatus")
    private String bothStatus;

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setBothStatus(String bothStatus) {
        this.bothStatus = bothStatus;
    }

    public String getBothStatus() {
        return bothStatus;
    }
}
