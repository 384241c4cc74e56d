/*
 * Reply bean for user data: the annotated xUtils parser builds it, and fastjson maps the "body"
 * object onto one UserInfo.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录/用户信息: the user object is the "body" of the reply.
 */
@HttpResponse(parser = JsonParser.class)
public class UserBean extends BaseBean {
    /**
     * Null when the reply carries no "body".
     */
    @JSONField(name = "body")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
