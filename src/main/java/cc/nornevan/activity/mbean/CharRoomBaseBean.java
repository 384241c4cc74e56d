/*
 * Response model parsed by JsonParser through xUtils; the JSON "body" object becomes a single
 * ChatRoomBean holding the message list, room info and user flags.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class CharRoomBaseBean extends BaseBean {

	@JSONField(name = "body")
	private ChatRoomBean bodyBean;

	public void setBodyBean(ChatRoomBean bodyBean) {
		this.bodyBean = bodyBean;
	}

	public ChatRoomBean getBodyBean() {
		return bodyBean;
	}
}
