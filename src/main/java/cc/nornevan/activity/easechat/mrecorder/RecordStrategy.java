package cc.nornevan.activity.easechat.mrecorder;

/**
 * 录音的控制
 */
public interface RecordStrategy {
	
	/**
	 * 录音初始化
	 */
	void ready();
	
	
	/**
	 * 返回文件路径
	 */
	String getFilePath();
	
	
	/**
	 * 录音开始
	 */
	void start();
	
	/**
	 * 录音结束
	 */
	void stop();
	

	/**
	 * 获取音频幅度
	 */
	double getAmplitude();
	
	
	/**
	 * 删除文件
	 */
	public void deleteOldFile();

}
