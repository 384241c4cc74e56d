/*
 * Response wrapper that binds the "body" array to a list of PrivateLetterDetialInfo, one item per
 * array element. xUtils parses it with JsonParser, and an absent "body" leaves the list null.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class PrivateLetterDetialBean extends BaseBean{
    @JSONField(name = "body")
    private List<PrivateLetterDetialInfo> letterInfoList;

    public void setLetterInfoList(List<PrivateLetterDetialInfo> letterInfoList) {
        this.letterInfoList = letterInfoList;
    }

    public List<PrivateLetterDetialInfo> getLetterInfoList() {
        return letterInfoList;
    }
}
