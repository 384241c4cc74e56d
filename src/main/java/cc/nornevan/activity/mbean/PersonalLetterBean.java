/*
 * Response wrapper that binds the "body" array to a list of PersonalLetterInfo, read through
 * getLetterInfoList. xUtils routes its parsing through JsonParser, and a missing "body" leaves the
 * list null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PersonalLetterBean extends BaseBean{
    @JSONField(name = "body")
    private List<PersonalLetterInfo> letterInfoList;

    public List<PersonalLetterInfo> getLetterInfoList() {
        return letterInfoList;
    }

    public void setLetterInfoList(List<PersonalLetterInfo> letterInfoList) {
        this.letterInfoList = letterInfoList;
    }
}
