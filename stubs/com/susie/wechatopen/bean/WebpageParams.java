/*
 * Stand-in for the wechatopen library (com.susie.wechatopen, WeChat share, not served by any
 * registry): a web page to share, made with WebpageParams.custom()...build().
 * scene: 0 = chat session, 1 = timeline.
 */
package com.susie.wechatopen.bean;

import android.graphics.Bitmap;

public class WebpageParams {

	private String url;
	private String title;
	private String description;
	private Bitmap thumb;
	private int scene;

	private WebpageParams(Builder builder) {
		this.url = builder.url;
		this.title = builder.title;
		this.description = builder.description;
		this.thumb = builder.thumb;
		this.scene = builder.scene;
	}

	public static Builder custom() {
		return new Builder();
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public int getScene() {
		return scene;
	}

	public static class Builder {

		private String url;
		private String title;
		private String description;
		private Bitmap thumb;
		private int scene;

		Builder() {
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setThumb(Bitmap thumb) {
			this.thumb = thumb;
			return this;
		}

		public Builder setScene(int scene) {
			this.scene = scene;
			return this;
		}

		public WebpageParams build() {
			return new WebpageParams(this);
		}
	}
}
