/*
 * Shows a clickable strip with scrolling nurse messages, a blinking reminder label, an
 * unread-count badge and a round avatar. Message text, count and type live in an ACache under the
 * keys msg, number and type. The attribute constructor restores them at start-up. A click in the
 * NORMAL state resets them and broadcasts, so every registered instance re-reads the cache through
 * MyBroadCastReceiver. The scrolling lines come from a separate HTTP request whose JSON reply
 * becomes Sentence objects.
 */
package cc.nornevan.activity.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.enumerate.TRIAGEMININURSE_MESSAGE_TYPE;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.interfac.PreferencesConstant;
import cc.nornevan.activity.tools.ACache;
import cc.nornevan.activity.ui.TriageMininurseActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.vo.Sentence;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.exception.PreferencesException;
import com.susie.susiejar.tools.PreferencesTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义分拨护士栏目View</br>
 * 1、滚动显示，注意内存的释放</br>
 * 2、可以设置多种提示类型</br>
 * 3、可以显示消息的个数
 *
 */
public class TriageMininurseView extends LinearLayout implements View.OnClickListener,Constants,PreferencesConstant{
	
	private static String mString;
	private int msgNumber;
	private TRIAGEMININURSE_MESSAGE_TYPE type = TRIAGEMININURSE_MESSAGE_TYPE.NORMAL;
	private String mMsgStr = "";//提示的文字
	
	private boolean change=false;	//提醒文字当前是否为红色
	private Context context;
	/**
	 * mTvMsg:滚动显示的文字
	 * mTvTixing:小红点显示的文字
	 * mTvMssNumber:提示信息条数
	 * mIvIcon:头像
	 */
	private VerticalScrollTextView mTvMsg;
	private TextView mTvTixing;
	private TextView mTvMsgNumber;
	private RoundImageView mIvIcon;
	
	private DisplayImageOptions options;
	
	/**
	 * Only the attribute constructor inflates the layout. This one leaves every child view null,
	 * so setMessage and the other view setters need an instance built the other way.
	 */
	public TriageMininurseView(Context context) {
		super(context);
		this.context = context;
	}

	public TriageMininurseView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mLLView  = (LinearLayout) inflater.inflate(R.layout.custom_triagemininurse_layout, this);
		mLLView.setBackgroundColor(Color.WHITE);
		mTvMsg = (VerticalScrollTextView) mLLView.findViewById(R.id.tv_notify_msg_scroll);
		mTvTixing = (TextView) mLLView.findViewById(R.id.tv_notify_text_tixing);
		
		// TimerTask runs on the timer's own thread, so each tick posts the colour change to the
		// main looper. Starting after 1 ms and repeating every 300 ms, the label alternates red
		// and transparent, so one full blink takes 600 ms.
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				// The colour is changed on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if(change)
						{
							change = false;
							mTvTixing.setTextColor(Color.TRANSPARENT);
						}
						else
						{
							change = true;
							mTvTixing.setTextColor(Color.RED);
						}
					};
				});
			}};
		timer.schedule(task, 1, 300);
		
		//显示消息数目,初始为0，进行数据传递的时候，通过BroadCast修改mTvMsgNumber的VISABLE
		mTvMsgNumber = (TextView) mLLView.findViewById(R.id.tv_notify_number);
		
		/**
		 * 拼接json，显示Message
		 */
		getByJsonToString();
		
		// This default is overwritten by the setMessage call at the end of the constructor, in
		// both the normal and the fallback branch.
		mMsgStr = context.getString(R.string.triage_mininurse_normal_info);
		
		mIvIcon = (RoundImageView) mLLView.findViewById(R.id.iv_special_gridview_item_icon);
		ImageLoader imageLoader = ImageLoader.getInstance();
        // One drawable serves as the loading, empty and failure placeholder. RGB_565 stores 2
        // bytes per pixel instead of 4, and a 0 ms fade shows the image at once.
        options = new DisplayImageOptions.Builder()  
                                         .showImageOnLoading(R.drawable.mingyi_triage_mininurse_head_icon)  
                                         .showImageForEmptyUri(R.drawable.mingyi_triage_mininurse_head_icon)  
                                         .showImageOnFail(R.drawable.mingyi_triage_mininurse_head_icon)  
                                         .cacheInMemory(true)  
                                         .cacheOnDisc(true)  
                                         .considerExifParams(true)  
                                         .imageScaleType(ImageScaleType.NONE)  
                                         .bitmapConfig(Bitmap.Config.RGB_565)  
                                         .resetViewBeforeLoading(true)  
                                         .displayer(new FadeInBitmapDisplayer(0))  
                                         .build();  
	     imageLoader.displayImage("http://203.0.113.119:8066/tumm/nures/nuresAvatar.png", mIvIcon, options);  
		
		//自定义组件添加Click事件
		mLLView.setOnClickListener(this);
		
		//添加BroadcastReceiver用于接收消息更新的广播
		MyBroadCastReceiver myReceiver = new MyBroadCastReceiver();
		// Registered on the passed context for this action, so each broadcast sent from onClick
		// reaches every instance.
		IntentFilter intentFilter = new IntentFilter("special_fragment_bottom_view_have_message");
		context.registerReceiver(myReceiver, intentFilter);
		
		try {
			ACache acache = ACache.get(context);
			String msg = acache.getAsString("msg");
			// A missing number entry makes parseInt throw, and a wrong type entry fails the cast.
			// Either way the catch falls back to a NORMAL message with count 0.
			int mMsgNumber = Integer.parseInt(acache.getAsString("number"));
			TRIAGEMININURSE_MESSAGE_TYPE type = (TRIAGEMININURSE_MESSAGE_TYPE) acache.getAsObject("type");
			setMessage(type, msg, mMsgNumber);
		} catch (Exception e) {
			setMessage(TRIAGEMININURSE_MESSAGE_TYPE.NORMAL,context.getString(R.string.triage_mininurse_normal_info_two), 0);
			e.printStackTrace();
		}
	}

	/**
	 * @return msgNumber
	 */
	public int getMsgNumber() {
		return msgNumber;
	}

	/**
	 * @param 设置mTvMsgNumber显示的信息</br>
	 *  1、大于0则显示数目</br>
	 *  2、不大于0则不显示
	 */
	public void setMsgNumber(int msgNumber) {
		this.msgNumber = msgNumber;
		// Zero and negative counts both hide the badge, but only a negative count clears its text;
		// 3 shows the badge reading "3".
		if(msgNumber == 0)
		{
			mTvMsgNumber.setVisibility(View.GONE);
		}
		else if(msgNumber > 0)
		{
			mTvMsgNumber.setVisibility(View.VISIBLE);
			mTvMsgNumber.setText(msgNumber + "");
		}
		else
		{
			mTvMsgNumber.setVisibility(View.GONE);
			mTvMsgNumber.setText("");
		}
		
	}

	/**
	 * @return type
	 */
	public TRIAGEMININURSE_MESSAGE_TYPE getType() {
		return type;
	}

	/**
	 * @param 设置TRIAGEMININURSE_MESSAGE_TYPE类型</br>
	 * 1、默认TRIAGEMININURSE_MESSAGE_TYPE.NORMAL
	 */
	public void setType(TRIAGEMININURSE_MESSAGE_TYPE type) {
		this.type = type;
	}

	/**
	 * @return mMsgStr
	 */
	public String getmMsgStr() {
		return mMsgStr;
	}

	/**
	 * @param 设置滚动的文字
	 */
	public void setmMsgStr(String mMsgStr) {
		this.mMsgStr = mMsgStr;
		mTvMsg.setText(mMsgStr);
		// Alpha 0 makes this text colour fully transparent. The scrolling lines are fed separately
		// through setList.
		mTvMsg.setTextColor(Color.argb(0, 0, 255, 0));
	}
	
	/**
	 * 统一设置消息数量，消息种类，以及消息内容
	 * @param type
	 * @param msg
	 * @param msgNumber
	 */
	public void setMessage(TRIAGEMININURSE_MESSAGE_TYPE type,String msg ,int msgNumber)
	{
		// The type is stored first, because onClick decides what to do by that stored type.
		setType(type);
		setMsgNumber(msgNumber);
		setmMsgStr(msg);
	}

	@Override
	public void onClick(View v) {
		// Only the NORMAL type reacts to clicks; with any other type a click does nothing.
		if(type == TRIAGEMININURSE_MESSAGE_TYPE.NORMAL)
		{
			//判断是否登录
			if(isLogin())
			{
				try {
					ACache acache = ACache.get(context);
					// The cache is reset to the normal text, count "0" and NORMAL type, then
					// broadcast. Every registered view re-reads it and hides its badge before the
					// nurse screen opens.
					acache.put("msg", context.getString(R.string.triage_mininurse_normal_info));
					acache.put("number", "0");
					acache.put("type", TRIAGEMININURSE_MESSAGE_TYPE.NORMAL);
					Intent intent = new Intent("special_fragment_bottom_view_have_message");
					context.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//已经登录，跳转到分拨护士的界面
				context.startActivity(new Intent(context,TriageMininurseActivity.class));
			}
			else
			{
				//未登录跳转到登录页
				ACache.get(context).put("login_result_code", "101");
				// The result code 101 is cached before the registration screen opens.
				Intent loginIntent = new Intent(context, PatientRegisterActivity.class);
				context.startActivity(loginIntent);
			}
		}
	}
	/**
	 * 通过Json拼接字符串
	 */
	public void getByJsonToString(){
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.118:8080/myh-bss/nurseMsg/getCurrentMessage",
				new RequestCallBack<String>() {

					// A failed request is ignored, so the scroller keeps whatever list it already
					// had.
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						Gson gson = new Gson();
						List<Sentence> lst=new ArrayList<Sentence>();
						List<Sentence> list = gson.fromJson(info.result,
								new TypeToken<List<Sentence>>() {}.getType());
						// Each message is copied into a new Sentence numbered by its position. Two
						// replies become Sentence(0, first) and Sentence(1, second). A null parse
						// result gives an empty list.
						for (int i = 0; list != null && i < list.size(); i++) {
							Sentence sen=new Sentence(i, list.get(i).getMessage());
							lst.add(i, sen);
						}
						mTvMsg.setList(lst);
						mTvMsg.updateUI();
					}
				});
	}
	
	/**
	 * 判断用户是否已经登录
	 * @return isLogin
	 */
	public boolean isLogin()
	{
		try {
			// Reads the isLogin flag from the ConfigEntity preferences; a preferences error counts
			// as logged out.
			return PreferencesTools.getBoolean("ConfigEntity", "isLogin");
		} catch (PreferencesException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 广播接收器，收到广播后从缓存读取消息并更新显示
	 *
	 */
	public class MyBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// This is the same cache read as in the constructor, but on failure the display is
			// left as it was, with no fallback message.
			try {
				ACache acache = ACache.get(context);
				String msg = acache.getAsString("msg");
				int mMsgNumber = Integer.parseInt(acache.getAsString("number"));
				TRIAGEMININURSE_MESSAGE_TYPE type = (TRIAGEMININURSE_MESSAGE_TYPE) acache.getAsObject("type");
				setMessage(type, msg, mMsgNumber);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
	}
}
