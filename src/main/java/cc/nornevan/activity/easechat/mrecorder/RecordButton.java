/*
 * Push-to-talk button: pressing starts a recording through the RecordStrategy given to
 * setAudioRecord, sliding up more than 50 pixels marks it canceled, and releasing either deletes
 * the file or passes its path and length to the RecordListener. While recording, a background
 * thread ticks every 100 ms, reads the amplitude and posts messages to a Handler on the creating
 * thread, which animates the dialog or ends the recording at the time limit. recordState,
 * recodeTime, isCanceled and voiceValue are shared by the touch handler, that thread and the
 * Handler. Without a strategy set beforehand, a press only shows the dialog.
 */
package cc.nornevan.activity.easechat.mrecorder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;

/**
 * 按钮的显示
 *
 */
public class RecordButton extends Button {
	private static final int RECORD_OFF = 0;// 不在录音
	private static final int RECORD_ON = 1;// 正在录音
	
	/**
	 * Bounds in seconds: releases shorter than MIN_RECORD_TIME are discarded, and the polling
	 * thread stops at MAX_RECORD_TIME - 1, after about 59 s.
	 */
	private static final int MIN_RECORD_TIME = 1; // 最短录音时间，单位秒
	private static final int MAX_RECORD_TIME = 60; // 最长录音时间，单位秒
	
	
	private int recordState = RECORD_OFF;// 录音状态 
	/**
	 * Advanced by 0.1 per 100 ms tick of the polling thread, and read on release to reject short
	 * takes.
	 */
	private float recodeTime = 0.0f;// 录音的时间 
	private double voiceValue = 0.0;// 麦克风获取的音量值 

	private float downY;// 手指按下时的纵坐标 
	private Thread mRecordThread;// 录音的线程 
	private RecordStrategy mAudioRecorder;
	private Dialog mRecordDialog;
	private Context mContext = null;
	private ImageView dialogImg;// 对话框中的图片
	private boolean isCanceled = false;// 是否被取消录音
	private TextView dialogTextView;// 对话框中的文本 
	private RecordListener listener;// 录音结束后的回调 
	@SuppressWarnings("unused")
	private OnStateListener uploadFileStateListener;

	public AudioRecorder recordManger = new AudioRecorder();
	public RecordButton(Context context) {
		super(context);
		init(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * All three constructors route here; the context is kept for building the dialog and the
	 * toast.
	 */
	private void init(Context context) {
		mContext = context;
		setText("按住 说话");
	}
	
	/**
	 * 设置
	 * @param audioRecord
	 */
	public void setAudioRecord(RecordStrategy audioRecord) {
		mAudioRecorder = audioRecord;
	}
	/**
	 * 设置录音的监听器 
	 * @param listener 
	 */
	public void setRecordListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 点击出现对话框
	 * @param flag 0--正在录音 1--取消录音
	 */
	private void showVoiceDialog(int flag) {
		// The dialog and its two views are created on the first call and reused by every later
		// call.
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(mContext, R.style.Dialogstyle);
			mRecordDialog.setContentView(R.layout.dialog_record);
			dialogImg = (ImageView) mRecordDialog
					.findViewById(R.id.record_dialog_img);
			dialogTextView = (TextView) mRecordDialog
					.findViewById(R.id.record_dialog_txt);
		}
		// Flag 1 shows the cancel look; any other value, including 0, shows the recording look.
		switch (flag) {
		case 1:
			dialogImg.setImageResource(R.drawable.record_cancel);
			dialogTextView.setText("松开手指可取消录音");
			break;
		
		
		default:
			dialogImg.setImageResource(R.drawable.ease_record_animate_01);
			dialogTextView.setText("向上滑动可取消录音");
			break;
		}
		dialogTextView.setTextSize(14);
		mRecordDialog.show();
	}
	
	/**
	 * 太短
	 * @param toastText
	 */
	private void showWarnToast(String toastText) {
		Toast toast = new Toast(mContext);
		View warnView = LayoutInflater.from(mContext).inflate(
				R.layout.toast_warn, null);
		toast.setView(warnView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
	/** 
     * 根据分贝值设置录音时的音量动画 
     */  
	private void setDialogImage() {
		// 根据分贝值设置录音时的音量动画
		if (voiceValue < 600.0) { 
			// A higher amplitude picks a later frame; for example, 1500 falls between 1400 and
			// 1600 and shows frame 05.
			dialogImg.setImageResource(R.drawable.ease_record_animate_01);
		} else if (voiceValue > 600.0 && voiceValue < 1000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_02); 
		} else if (voiceValue > 1000.0 && voiceValue < 1200) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_03);
		} else if (voiceValue > 1200.0 && voiceValue < 1400) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_04); 
		} else if (voiceValue > 1400.0 && voiceValue < 1600) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_05);
		} else if (voiceValue > 1600.0 && voiceValue < 1800) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_06); 
		} else if (voiceValue > 1800.0 && voiceValue < 2000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_07);
		} else if (voiceValue > 2000.0 && voiceValue < 3000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_08); 
		} else if (voiceValue > 3000.0 && voiceValue < 4000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_09);
		} else if (voiceValue > 4000.0 && voiceValue < 6000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_10); 
		} else if (voiceValue > 6000.0 && voiceValue < 8000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_11);
		} else if (voiceValue > 8000.0 && voiceValue < 10000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_12); 
		} else if (voiceValue > 10000.0 && voiceValue < 12000) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_13);
		} else if (voiceValue > 12000.0) { 
			dialogImg.setImageResource(R.drawable.ease_record_animate_14); 
		}
	}

	/** 
     * 录音时显示Dialog界面调用的线程 
     */  
    private Runnable recordThread = new Runnable() {  
        // Loops while recordState is RECORD_ON; the touch handler sets RECORD_OFF before
        // interrupting, so after an InterruptedException from sleep the loop exits on its next
        // check.
        public void run() {
        	//开始时间
            recodeTime = 0.0f;  
            while (recordState == RECORD_ON) { 
                try {  
                    Thread.sleep(100); 
                    recodeTime += 0.1;
                    // While the take is canceled, the amplitude is not read and the time limit is
                    // not checked, though recodeTime keeps growing.
                    if (!isCanceled) {
                    	voiceValue = mAudioRecorder.getAmplitude();
                    	// With a 0.1 s step, 59 is reached after about 590 ticks; message 11 ends
                    	// the recording on the Handler side, and the loop stops.
                    	if (recodeTime >= MAX_RECORD_TIME - 1) {
                    		//时间到
                    		recordHandler.sendEmptyMessage(11);
                    		break;
						} else {
							//发送到Handler里去处理
                    		recordHandler.sendEmptyMessage(1);
						}
					}
                } catch (InterruptedException e) {  
                    e.printStackTrace();
                }  
            }  
        }  
    };  
  
	/** 
     * 显示Dialog的Handler 
     */  
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {  
        // Runs on the thread that created the button, so the dialog views may be touched here;
        // what 1 redraws the volume, and any other what (the thread sends 11) finishes the
        // recording.
        public void handleMessage(Message msg) {  
            if (msg.what == 1){  
                setDialogImage();  
            } else { 
            	//当参数不为1时，shutdown
            	recordState = RECORD_OFF;
            	mRecordDialog.dismiss();
				//结束录音
            	mAudioRecorder.stop();
				if (listener != null) {
			 		listener.recordEnd(mAudioRecorder.getFilePath(), recodeTime);
					recodeTime = 0.0f;
					isCanceled = false;
			 	}
            }  
        }  
    };  

    /** 
     * 录音的线程 
     */  
    private void callRecordTimeThread() {  
        // A new thread is started for each recording, while the Runnable is shared.
        mRecordThread = new Thread(recordThread);  
        mRecordThread.start();  
    } 
    

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按住事件发生后执行代码的区域
			
			// A second DOWN during a recording is ignored.
			if (recordState != RECORD_ON) {
				showVoiceDialog(0);
				downY = event.getY();
				if (mAudioRecorder != null) {
					mAudioRecorder.ready();
					// RECORD_ON must be set before the thread starts; otherwise its loop would
					// exit at once.
					recordState = RECORD_ON;
					mAudioRecorder.start();// 开始录音
					callRecordTimeThread();
				}
			}
			
			break;
		// No break: a cancel marks the take canceled, then runs the same release path as
		// ACTION_UP, which deletes the file.
		case MotionEvent.ACTION_CANCEL:
			if (recordState == RECORD_ON) {
				isCanceled = true;
			}
		case MotionEvent.ACTION_UP:// 松开事件发生后执行代码的区域
			
			if (recordState == RECORD_ON) {
				recordState = RECORD_OFF;
				if (mRecordDialog.isShowing()) {
					mRecordDialog.dismiss();
				}
				mAudioRecorder.stop();
				//中断录音线程
				mRecordThread.interrupt();
				//声音值置0
				voiceValue = .0 ;
				
				// 如果录音时间小于1秒或用户取消了录音，则删除录音文件，否则认为录音有效
				if (isCanceled) {
					mAudioRecorder.deleteOldFile();
				} else if (recodeTime < MIN_RECORD_TIME) {
					// For example, a release after 0.7 s (7 ticks) lands here, so the warning is
					// shown and the file deleted.
					showWarnToast("时间太短  录音失败");
					mAudioRecorder.deleteOldFile();
				} else {				
				     // 录音成功，回调录音完毕监听，处理后面的逻辑
					if (listener != null) {
                        // This and the Handler's time-limit branch are the two places a finished
                        // take is reported.
                        listener.recordEnd(mAudioRecorder.getFilePath(), recodeTime);
					}
				}
				// Reset so the next press starts uncanceled.
				isCanceled = false;
				setText("按住 说话");
			}
			break;
		case MotionEvent.ACTION_MOVE:// 滑动事件发生后执行代码的区域
			
			// Hysteresis on the upward distance: above 50 px the take is marked canceled, below 20
			// px it is restored, and between 20 and 50 nothing changes; for example, downY 500 and
			// moveY 440 give 60, so the take is canceled.
			float moveY = event.getY();
			// 与按下时相比是否向上移动了50像素
			if (downY - moveY > 50) {
				isCanceled = true;
				showVoiceDialog(1);
			}
			// 与按下时相比向上移动是否小于20像素
			if (downY - moveY < 20) {
				isCanceled = false;
				showVoiceDialog(0);
			}
			break;
		}
		// Every event is consumed, so the MOVE and UP that follow a DOWN are delivered to this
		// view.
		return true;
	}
	
	
	/**
	 * 录音结束回调监听器
	 *
	 */
	public interface RecordListener {
		/**
		 * 录音结束后的回调
		 * @param filePath 文件路径
		 * @param recodeTime 录音时间
		 */
		public void recordEnd(String filePath, float recodeTime);
	}
	
}
