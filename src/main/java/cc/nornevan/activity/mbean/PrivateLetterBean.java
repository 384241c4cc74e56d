/*
 * Response wrapper that binds the "body" array to a list of PrivateLetterInfo, read through
 * getLetterInfoList. JsonParser handles parsing via the xUtils annotation, and the list is null if
 * "body" is absent.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PrivateLetterBean extends BaseBean {
    @JSONField(name = "body")
    private List<PrivateLetterInfo> letterInfoList;

    public void setLetterInfoList(List<PrivateLetterInfo> letterInfoList) {
        this.letterInfoList = letterInfoList;
    }

    public List<PrivateLetterInfo> getLetterInfoList() {
        return letterInfoList;
    }
}
