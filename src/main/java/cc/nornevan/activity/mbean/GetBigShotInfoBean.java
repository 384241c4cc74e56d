/*
 * Response bean parsed through JsonParser, which the xUtils annotation selects. fastjson fills
 * flag, noInfo and keyValue as Strings from the keys in @JSONField.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取传输大咖信息bean
 */
@HttpResponse(parser = JsonParser.class)
public class GetBigShotInfoBean extends BaseBean {
    @JSONField(name = "flag")
    private String flag;//是否传输大咖的信息
    /**
     * Stored as text, not a boolean, so test it with a string comparison such as
     * "true".equals(noInfo), which also gives false for null.
     */
    @JSONField(name = "noInfo")
    private String noInfo;//服务器没有信息是：false　有信息是：true

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNoInfo() {
        return noInfo;
    }

    public void setNoInfo(String noInfo) {
        this.noInfo = noInfo;
    }

    @JSONField(name = "keyValue")
    private String keyValue;//用户ＩＤ

    public String getKeyValue() {
        return keyValue;
    }
    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
