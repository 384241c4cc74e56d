/*
 * Serializable model of a reply attached to a chat message, keeping time, content, name and length
 * as strings under the keys ToCtime, toContent, ToName and Tolength.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChatReplayInfo implements Serializable {

	@JSONField(name = "ToCtime")
	private String ToCtime ;
	@JSONField(name = "toContent")
	private String toContent ;
	@JSONField(name = "ToName")
	private String ToName ;
	@JSONField(name = "Tolength")
	private String Tolength ;

	public void setTolength(String tolength) {
		Tolength = tolength;
	}
	public String getTolength() {
		return Tolength;
	}

	/**
	 * Takes no length, so Tolength stays null until setTolength is called.
	 */
	public ChatReplayInfo(String toCtime, String toContent, String toName) {
		ToCtime = toCtime;
		this.toContent = toContent;
		ToName = toName;
	}

	/**
	 * Leaves all four fields null, to be filled one by one through the setters.
	 */
	public ChatReplayInfo(){

	}

	public String getToCtime() {
		return ToCtime;
	}

	public String getToContent() {
		return toContent;
	}

	public String getToName() {
		return ToName;
	}

	public void setToCtime(String toCtime) {
		ToCtime = toCtime;
	}

	public void setToContent(String toContent) {
		this.toContent = toContent;
	}

	public void setToName(String toName) {
		ToName = toName;
	}

}
