/*
 * Groups the three things one voice playback needs: the ImageView that shows the animation, the
 * audio path, and a playing flag. Only the flag can change after construction. Builder reads the
 * path from the view's tag and starts with the flag set to true.
 */
package cc.nornevan.activity.bean;

import android.widget.ImageView;

/**
 * Function: 
 * 语音播放 Bean
 */
public class VoicePlay {
	private ImageView ivAnim ; //动画图片（这个是个ImagView）
	private String voicePath ; //语音路径
	private boolean flag ; //标志（设为true表示正在播放，false表示没有播放）
	
	public ImageView getIvAnim() {
		return ivAnim;
	}
	
	public String getVoicePath() {
		return voicePath;
	}
	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}


	VoicePlay(ImageView ivAnim, String voicePath, boolean flag) {
		this.ivAnim = ivAnim;
		this.voicePath = voicePath;
		this.flag = flag;
	}


	@Override
	public String toString() {
		return "VoicePlay [ivAnim=" + ivAnim + ", voicePath=" + voicePath + ", flag=" + flag + "]";
	}
	
	public static Builder custom(ImageView ivAnim){
		return new Builder(ivAnim);
	}
	
	public static class Builder{
		private ImageView ivAnim ;
		private String voicePath ;
		private boolean flag ;
		
		/**
		 * The view must not be null, and its tag must be a String or null. Any other tag type
		 * makes the cast throw a ClassCastException here.
		 */
		Builder(ImageView ivAnim) {
			this.ivAnim = ivAnim;
			
			// 语音路径保存在图片的 tag 中
			this.voicePath = (String) ivAnim.getTag();
			this.flag = true;
		}
		
		/**
		 * These setters return void, unlike the other Builders in this package, so they cannot be
		 * chained. Call them one by one before build().
		 */
		public void setIvAnim(ImageView ivAnim) {
			this.ivAnim = ivAnim;
		}
		
		public void setVoicePath(String voicePath) {
			this.voicePath = voicePath;
		}
		
		public void setFlag(boolean flag) {
			this.flag = flag;
		}
		
		public VoicePlay build(){
			return new VoicePlay(ivAnim, voicePath, flag);
		}
	}
	
}
