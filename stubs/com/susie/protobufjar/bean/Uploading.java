/*
 * Working replacement for the protobufjar library (com.susie.protobufjar, not served by any
 * registry): the content of one upload, a voice recording (data type "S": sound bytes and their
 * length in seconds) or a picture (data type "P": picture type and bytes), made with
 * Uploading.custom()...build(). ProtobufJarManager.UploadRequest turns it into the request bytes;
 * the field numbers are listed there.
 */
package com.susie.protobufjar.bean;

import com.google.protobuf.ByteString;

public class Uploading {

	private String userId;

	/** "S" = sound, "P" = picture. */
	private String dataType;

	private ByteString soundData;

	/** Length of the sound in seconds. */
	private int duration;

	private String picType;

	private ByteString picData;

	private Uploading(Builder builder) {
		this.userId = builder.userId;
		this.dataType = builder.dataType;
		this.soundData = builder.soundData;
		this.duration = builder.duration;
		this.picType = builder.picType;
		this.picData = builder.picData;
	}

	public static Builder custom() {
		return new Builder();
	}

	public String getUserId() {
		return userId;
	}

	public String getDataType() {
		return dataType;
	}

	public ByteString getSoundData() {
		return soundData;
	}

	public int getDuration() {
		return duration;
	}

	public String getPicType() {
		return picType;
	}

	public ByteString getPicData() {
		return picData;
	}

	public static class Builder {

		private String userId;
		private String dataType;
		private ByteString soundData;
		private int duration;
		private String picType;
		private ByteString picData;

		Builder() {
		}

		public Builder setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		public Builder setDataType(String dataType) {
			this.dataType = dataType;
			return this;
		}

		public Builder setSoundData(ByteString soundData) {
			this.soundData = soundData;
			return this;
		}

		public Builder setDuration(int duration) {
			this.duration = duration;
			return this;
		}

		public Builder setPicType(String picType) {
			this.picType = picType;
			return this;
		}

		public Builder setPicData(ByteString picData) {
			this.picData = picData;
			return this;
		}

		public Uploading build() {
			return new Uploading(this);
		}
	}
}
