/*
 * Represents one chat message payload: a type, content stored in the field that type selects
 * (text, image or voice), a group id and a chat type. Instances come from a Builder obtained
 * through either custom overload: one takes the values directly, the other parses them from an XML
 * string. Both pick the two-argument Builder when no group id is given, which leaves groupId at
 * "-1" and chatType at "1", and the four-argument Builder otherwise. toXml turns a built instance
 * into a JSON string with Gson.
 */
package cc.nornevan.activity.bean;

import android.util.Xml;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

public class MessageBody {
	private String image;
	
	private String text;
	
	private String voice;
	
	private String type;
	
	/**
	 * This default is always overwritten, because the constructor assigns the groupId it is
	 * passed; the "-1" default that matters is the one in Builder.
	 */
	private String groupId="-1";
	
	private String chatType;//1为单聊、2为群聊
	
	MessageBody(String image, String text, String voice,
			String type,String groupId,String chatType) {
		super();
		this.image = image;
		this.text = text;
		this.voice = voice;
		this.type = type;
		this.groupId = groupId;
		this.chatType=chatType;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}

	public String getVoice() {
		return voice;
	}


	public String getType() {
		return type;
	}

	public String getGroupId() {
		return groupId;
	}
	
	public static final String MESSAGEBODY_TEXT_TYPE="text";
	
	public static final String MESSAGEBODY_IMAGE_TYPE="image";
	
	public static final String MESSAGEBODY_VOICE_TYPE="voice";
	
	@Override
	public String toString() {
		return "MessageBody [image=" + image + ", text=" + text + ", voice="
				+ voice + ", type=" + type + ", groupId=" + groupId + "," +
				"chatType=" + chatType + "]";
	}

	/**
	 * When groupid is null, charType is ignored and the builder keeps chatType "1". For example,
	 * custom("hi", "text", null, "2") yields text "hi", groupId "-1" and chatType "1".
	 */
	public static Builder custom(String content, String type,String groupid,String charType) {
		if (groupid==null) {
			return new Builder(content, type);
		} else {
		return new Builder(content, type,groupid,charType);
		}
	}

	/**
	 * Reads type, text/image/voice, groupId and chatType from an XML string. Any exception,
	 * including one from a null body, is printed and ends parsing, and whatever was read up to
	 * then is used.
	 */
	public static Builder custom(String body) {
		XmlPullParser parser = Xml.newPullParser();
		ByteArrayInputStream is = null;
		String type = null;
		String content = null;
		String groupId=null;
		// This default only has an effect when a groupId tag is present without a chatType tag;
		// without groupId the two-argument Builder supplies its own "1".
		String charType="1";
		try {
			is=new ByteArrayInputStream(body.getBytes("UTF-8"));
			parser.setInput(is, "UTF-8");
		
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// Only start tags are acted on. nextText reads the element's text, other events
				// just advance the parser, and unknown tags are skipped.
				case XmlPullParser.START_TAG:

					if (parser.getName().equals("type")) {
						type = parser.nextText();
					} else if (parser.getName().equals("text")) {
						content = parser.nextText();
					} else if (parser.getName().equals("image")) {
						content = parser.nextText();
					} else if (parser.getName().equals("voice")) {
						content = parser.nextText();
					}
					else if (parser.getName().equals("groupId")) {
							groupId = parser.nextText();
						}
					else if (parser.getName().equals("chatType")) {
							charType = parser.nextText();
						}
					

					break;
				}
				eventType = parser.next();

			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (is!=null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (groupId==null) {//单聊
			return new Builder(content, type);
		} else {
		return new Builder(content, type,groupId,charType);//群聊
		}
	
	}

	/**
	 * Uses Gson's default rules, so the output is JSON. Static constants are left out, and null
	 * fields such as an unused image or voice are omitted.
	 */
	public String toXml() {
		return new Gson().toJson(this).toString();
	}

	public static class Builder {
		private String image;

		private String text;

		private String voice;

		private String type;

		private String groupId="-1";
		
		private String chatType="1";//1为单聊、2为群聊
		
		/**
		 * The content goes only into the field that matches type. For a type other than text,
		 * image or voice, the content is dropped but type is still stored. For example, ("a.png",
		 * "image") sets image and leaves text and voice null.
		 */
		public Builder(String content, String type) {
			if (MESSAGEBODY_TEXT_TYPE.equals(type)) {
				this.text = content;
			} else if (MESSAGEBODY_IMAGE_TYPE.equals(type)) {
				this.image = content;
			} else if (MESSAGEBODY_VOICE_TYPE.equals(type)) {
				this.voice = content;
			}
			this.type = type;
		}
		
		
		/**
		 * Splits content by type the same way as the two-argument form, then stores groupid and
		 * charType exactly as given, including null.
		 */
		public Builder(String content, String type,String groupid,String charType) {
			if (MESSAGEBODY_TEXT_TYPE.equals(type)) {
				this.text = content;
			} else if (MESSAGEBODY_IMAGE_TYPE.equals(type)) {
				this.image = content;
			} else if (MESSAGEBODY_VOICE_TYPE.equals(type)) {
				this.voice = content;
			}
			this.type = type;
			this.groupId=groupid;
			this.chatType=charType;
		}

		public Builder setImage(String image) {
			this.image = image;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}
		/**
		 * Sets the chatType field despite the method's spelling.
		 */
		public Builder setCharTyp(String charType) {
			this.chatType = charType;
			return this;
		}
		public Builder setVoice(String voice) {
			this.voice = voice;
			return this;
		}

		/**
		 * Returns void, so it cannot sit in a setter chain and must be called as its own
		 * statement.
		 */
		public void setType(String type) {
			this.type = type;
		}
		public Builder setGroupId(String groupId) {
			this.groupId = groupId;
			return this;
		}
		public MessageBody build() {
			return new MessageBody(image, text, voice, type,groupId,chatType);
		}
	}

	
	

}
