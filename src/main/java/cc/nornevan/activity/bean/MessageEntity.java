/*
 * Holds one chat message as shown in a conversation: sender and receiver ids and head images, a
 * mode, text content, voice with a duration, a picture, a type, a click handler, a creation-time
 * string and a timestamp. The constructor is package-private, so instances come from custom(),
 * chained Builder setters and build(). build() fills timestamp with the current system time, so it
 * records when the entity was built; createTime is a separate string supplied by the caller. No
 * setters are exposed, so values are fixed after build().
 */
package cc.nornevan.activity.bean;

import cc.nornevan.activity.engine.MessageEntityClickEngine;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;

public class MessageEntity {

	private String receiveId;

	public String getReceiveId() {
		return receiveId;
	}
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}
	
	private String sendId;
	
	private String receiveHead;
	
	private String sendHead;
	
	private MESSAGE_MODE mode;
	
	private String content;

	private String voice;

	private int duration;

	private String picture;

	private MESSAGE_TYPE type;

	/**
	 * Stored as the reference passed to the builder; nothing in this class invokes it.
	 */
	private MessageEntityClickEngine clickEngine;

	/**
	 * Milliseconds since the epoch, taken from System.currentTimeMillis() inside Builder.build();
	 * the builder has no setter for it.
	 */
	private long timestamp;
	
	public String getSendId() {
		return sendId;
	}

	public String getReceiveHead() {
		return receiveHead;
	}

	public String getSendHead() {
		return sendHead;
	}

	public MESSAGE_MODE getMode() {
		return mode;
	}

	public String getContent() {
		return content;
	}

	public String getVoice() {
		return voice;
	}

	public int getDuration() {
		return duration;
	}

	public String getPicture() {
		return picture;
	}

	public MESSAGE_TYPE getType() {
		return type;
	}

	public MessageEntityClickEngine getClickEngine() {
		return clickEngine;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * The parameter order must match the call in Builder.build(). Many neighbouring parameters are
	 * Strings, so a swap still compiles but mixes up ids, heads or content.
	 */
	MessageEntity(String receiveId, String sendId, String receiveHead,
			String sendHead, MESSAGE_MODE mode, String content, String voice,
			int duration, String picture, MESSAGE_TYPE type,
			MessageEntityClickEngine clickEngine, long timestamp,String createTime) {
		super();
		this.receiveId = receiveId;
		this.sendId = sendId;
		this.receiveHead = receiveHead;
		this.sendHead = sendHead;
		this.mode = mode;
		this.content = content;
		this.voice = voice;
		this.duration = duration;
		this.picture = picture;
		this.type = type;
		this.clickEngine = clickEngine;
		this.timestamp = timestamp;
		this.createTime=createTime;
	}

	@Override
	public String toString() {
		return "MessageEntity [receiveId=" + receiveId + ", sendId=" + sendId
				+ ", receiveHead=" + receiveHead + ", sendHead=" + sendHead
				+ ", mode=" + mode + ", content=" + content + ", voice="
				+ voice + ", duration=" + duration + ", picture=" + picture
				+ ", type=" + type + ", clickEngine=" + clickEngine
				+ ", timestamp=" + timestamp + ",createTime=" + createTime + "]";
	}
	
	public static Builder custom() {
		return new Builder();
	}

	/**
	 * Setters chain and validate nothing. Unset fields stay null, or 0 for duration, and are
	 * passed on as such.
	 */
	public static class Builder {
		private String receiveId;

		private String sendId;
		
		private String receiveHead;

		private String sendHead;

		private MESSAGE_MODE mode;

		private String content;

		private String voice;

		private int duration;

		private String picture;

		private MESSAGE_TYPE type;

		private MessageEntityClickEngine clickEngine;
		
		private String createTime;
		
		public Builder setCreateTime(String createTime) {
			this.createTime = createTime;
			return this;
		}

		public Builder setReceiveId(String receiveId) {
			this.receiveId = receiveId;
			return this;
		}
		public Builder setSendId(String sendId) {
			this.sendId = sendId;
			return this;
		}
		public Builder setReceiveHead(String receiveHead) {
			this.receiveHead = receiveHead;
			return this;
		}
		public Builder setSendHead(String sendHead) {
			this.sendHead = sendHead;
			return this;
		}
		public Builder setMode(MESSAGE_MODE mode) {
			this.mode = mode;
			return this;
		}
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		public Builder setVoice(String voice) {
			this.voice = voice;
			return this;
		}
		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}
		public Builder setPicture(String picture) {
			this.picture = picture;
			return this;
		}
		public Builder setType(MESSAGE_TYPE type) {
			this.type = type;
			return this;
		}
		public Builder setClickEngine(MessageEntityClickEngine clickEngine) {
			this.clickEngine = clickEngine;
			return this;
		}
		/**
		 * Two builds from the same builder at different moments give instances with equal fields
		 * but different timestamps.
		 */
		public MessageEntity build() {
			return new MessageEntity(receiveId, sendId, receiveHead, sendHead,
					mode, content, voice, duration, picture, type, clickEngine,
					System.currentTimeMillis(),createTime);
		}
	}

}
