/*
 * Binds a list of MessageEntity chat messages to rows that each hold a received half, a sent half
 * and a time header. getView inflates or reuses a row and keeps its views in a ViewHolder, stored
 * both as the row tag and in the mHolder field. It then decides the header from timestamps, picks
 * a half by message mode, and calls fillReceiveItem or fillSendItem. Those two fill methods read
 * views only through mHolder, so they must run right after getView has set it for the same row.
 * Images load through the ImageLoader passed in, mostly with the options built in the constructor.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mview.RoundImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;

import java.util.Date;
import java.util.List;

/**
 * 小护助手自定义adapter
 */
public class TriageMininurseAdapter extends BaseAdapter implements Constants {
	
	private static final int MESSAGE_INTERVAL_MINUTE = 1; // 时间间隔（分钟）
	private static final long MESSAGE_MINUTE_MILLIS = 60000L; // 一分钟的毫秒数
	/**
	 * Held by reference, not copied, so edits to the caller's list appear when rows are bound
	 * again; a null list gives zero rows.
	 */
	private List<MessageEntity> mEntities; // 小护助手数据源
	private LayoutInflater      mInflater; // 布局填充器
	/**
	 * Holder of the row bound last; getView sets it and both fill methods read it instead of
	 * taking it as an argument.
	 */
	private ViewHolder          mHolder; // view对象的容器
	/**
	 * Time of the last header shown above the row being bound. It is worked out again from the
	 * top of the list on each bind, so the first row always shows its time.
	 */
	private long mUpTimestamp;// 更新的时间戳值
	private BitmapUtils mBitmapUtils;// 图片加载对象
	private int mStandard = 78;// 图片显示的尺寸标准
	private int mInterval = 6;// 图片显示裁剪的值
	/**
	 * 1 × 60,000 = 60,000 ms, so a header needs a gap of more than one minute since the previous
	 * header.
	 */
	private long mCutInterval = MESSAGE_INTERVAL_MINUTE * MESSAGE_MINUTE_MILLIS; // 时间裁剪值
	private static final String MY_ID = "10000000001";
	private static final String TRIAGE_ID = "10000000002";
	private ImageLoader mLoader;// imageloader加载图片
	private DisplayImageOptions options;

	/***
	 * 初始化布局填充器
	 */
	public TriageMininurseAdapter(Context context, List<MessageEntity> mses,ImageLoader mLoader) {
		this.mEntities = mses;
		this.mLoader=mLoader;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.mingyi_interface_logo_icon);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.mingyi_interface_logo_icon);
		mBitmapUtils.configDefaultReadTimeout(5000);

		// Used for avatars and sent pictures. The logo drawable shows while loading, for an empty
		// or null URI and on failure. Images are cached in memory and on disk, kept at full size
		// with no scaling, and decoded as RGB_565 at 2 bytes per pixel. Each view is cleared
		// before loading, so a recycled row never shows the old image, and the fade has zero
		// length.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row in that
		// case.
		return mEntities != null ? mEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when messages are inserted or removed above
		// a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the row is then returned as it stands.
		try {
			// 初始化和复用view对象
			LinearLayout mLlTimeLayout, mLlReceiveLayout, mLlReceiveVoiceLayout, mLlSendVoiceLayout;
			RelativeLayout mRlSendLayout;
			ImageView mIvReceivePic, mIvReceiveVoiceAnim, mIvSendPic, mIvSendVoiceAnim;
			TextView mTvTime, mTvReceiveText, mTvReceiveVoiceDuration, mTvSendText, mTvSendVoiceDuration;
			RoundImageView mRivReceiveHead, mRivSendHead;
			// A row is inflated only when no recycled view is offered; a recycled view's tag
			// already holds the ViewHolder built in this branch.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.triage_mininurse_item_layout, null);
				// 时间
				mLlTimeLayout = (LinearLayout)convertView.findViewById(R.id.ll_triage_mininurse_item_time_layout);
				mTvTime = (TextView)    convertView.findViewById(R.id.tv_triage_mininurse_item_time);				
				// 对方布局
				mLlReceiveLayout      = (LinearLayout)convertView.findViewById(R.id.ll_triage_mininurse_item_receive_layout);
				mRivReceiveHead       = (RoundImageView)   convertView.findViewById(R.id.riv_triage_mininurse_item_receive_head);
				mTvReceiveText        = (TextView)    convertView.findViewById(R.id.tv_triage_mininurse_item_receive_text);
				mIvReceivePic         = (ImageView)   convertView.findViewById(R.id.iv_triage_mininurse_item_receive_picture);				
				mLlReceiveVoiceLayout = (LinearLayout)convertView.findViewById(R.id.ll_triage_mininurse_item_receive_voice_layout);
				mTvReceiveVoiceDuration = (TextView)    convertView.findViewById(R.id.tv_triage_mininurse_item_receive_voice_duration);
				mIvReceiveVoiceAnim     = (ImageView)   convertView.findViewById(R.id.iv_triage_mininurse_item_receive_voice_anim);
				
				// 自己布局
				mRlSendLayout       = (RelativeLayout)convertView.findViewById(R.id.rl_triage_mininurse_item_send_layout);
				mRivSendHead        = (RoundImageView)   convertView.findViewById(R.id.riv_triage_mininurse_item_send_head);
				mTvSendText         = (TextView)    convertView.findViewById(R.id.tv_triage_mininurse_item_send_text);
				mIvSendPic          = (ImageView)   convertView.findViewById(R.id.iv_triage_mininurse_item_send_picture);				
				mLlSendVoiceLayout = (LinearLayout)convertView.findViewById(R.id.ll_triage_mininurse_item_send_voice_layout);
				mTvSendVoiceDuration = (TextView)    convertView.findViewById(R.id.tv_triage_mininurse_item_send_voice_duration);
				mIvSendVoiceAnim     = (ImageView)   convertView.findViewById(R.id.iv_triage_mininurse_item_send_voice_anim);
				
				// 绑定到view容器中
				mHolder = new ViewHolder(mLlTimeLayout, mTvTime, 
						mLlReceiveLayout, mRivReceiveHead, mTvReceiveText, mIvReceivePic,mLlReceiveVoiceLayout, 
						mTvReceiveVoiceDuration, mIvReceiveVoiceAnim, 
						mRlSendLayout, mRivSendHead, mTvSendText, 
						mIvSendPic,mLlSendVoiceLayout, 
						mTvSendVoiceDuration, mIvSendVoiceAnim);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			MessageEntity me = mEntities.get(position);
			// 时间布局
			mLlTimeLayout = mHolder.mLlTimeLayout;
			mTvTime       = mHolder.mTvTime;
			// A header shows only when this message is more than mCutInterval after the last
			// header. With the last header at 1,000,000 ms, a message at 1,050,000 is hidden,
			// while one at 1,070,000 is shown and becomes the new mark. The rows above are walked
			// from the top, so the result does not depend on bind order.
			mUpTimestamp = 0;
			// Replays the header rule over rows 0 to position-1, so binding a row costs one step
			// for each row above it.
			for (int i = 0; i < position; i++) {
				if (mCutInterval < mEntities.get(i).getTimestamp() - mUpTimestamp) {
					mUpTimestamp = mEntities.get(i).getTimestamp();
				}
			}
			// With the mark still at 0, any message whose timestamp exceeds 60,000 ms passes this
			// test.
			if(mCutInterval < me.getTimestamp() - mUpTimestamp) {
				// 显示时间
				mLlTimeLayout.setVisibility(View.VISIBLE);
				mTvTime.setText(DateTools.DateToString(new Date(me.getTimestamp()), 
                        DateStyle.YYYY_MM_DD_HH_MM));
				// Kept only within this bind; the next call resets the field to 0 and replays the
				// rows again.
				mUpTimestamp = me.getTimestamp();
			}else {
				// 表示不需要显示时间
				mLlTimeLayout.setVisibility(View.GONE);
			}
			
			// A non-empty createTime overrides the timestamp rule: the header is forced visible
			// with that text, even for a message within a minute of the last header.
			if(me.getCreateTime() != null && !me.getCreateTime().equals("")) {
				mTvTime.setText(me.getCreateTime());
				mLlTimeLayout.setVisibility(View.VISIBLE);
			}
			
			// 对方布局
			mLlReceiveLayout = mHolder.mLlReceiveLayout;
			// 自己布局
			mRlSendLayout    = mHolder.mRlSendLayout;
			// A mode other than receive or send runs neither branch, so both halves keep whatever
			// visibility the recycled row had before.
			if(me.getMode() == MESSAGE_MODE.receive) {
				// 填充对方item
				fillReceiveItem(me);
				// 显示对方item
				mLlReceiveLayout.setVisibility(View.VISIBLE);
				mRlSendLayout.setVisibility(View.GONE);
			}else if(me.getMode() == MESSAGE_MODE.send) {
				// 填充自己item
				fillSendItem(me);
				// 显示自己item
				mLlReceiveLayout.setVisibility(View.GONE);
				mRlSendLayout.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
		return convertView;
	}
	
	/***
	 * 填充对方item
	 */
	private void fillReceiveItem(MessageEntity me) {
		// 初始化对象
		RoundImageView mRivReceiveHead            = mHolder.mRivReceiveHead;
		// Fills whichever row getView bound last, through mHolder. Every received row loads the
		// same fixed avatar URL with the shared options. Each message type shows one of text,
		// picture or voice and hides the other two, because a recycled row may still show another
		// type.
		TextView mTvReceiveText         = mHolder.mTvReceiveText;
		ImageView mIvReceivePic         = mHolder.mIvReceivePic;
		LinearLayout  mLlReceiveVoiceLayout  = mHolder.mLlReceiveVoiceLayout;
		TextView mTvReceiveVoiceDuration= mHolder.mTvReceiveVoiceDuration;
		// 头像加载
		mLoader.displayImage("http://203.0.113.10:8066/tumm/nures/nuresAvatar.png", mRivReceiveHead, options);
		// 显示内容
		if(me.getType() == MESSAGE_TYPE.text) {
			// 消息类型是文本
			mTvReceiveText.setVisibility(View.VISIBLE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			// 文本加载的内容
			mTvReceiveText.setText(me.getContent());
		}else if(me.getType() == MESSAGE_TYPE.picture) {
			// 消息类型是图片
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.VISIBLE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			// 图片加载的内容
			String img=me.getPicture().replaceAll("http://","");
			mLoader.displayImage("http://" + img, mIvReceivePic);
		}else if(me.getType() == MESSAGE_TYPE.voice) {
			// 消息类型是语音
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.VISIBLE);
			// 语音加载的内容
			String voiceTime = MingYiTools.obtainDuration("http://" + me.getVoice().replaceAll("http://", ""));
			mTvReceiveVoiceDuration.setText(voiceTime + "\"");
		}
	}
	
	/***
	 *填充自己item
	 */
	private void fillSendItem(MessageEntity me) {
		// 初始化对象
		RoundImageView mRivSendHead              = mHolder.mRivSendHead;
		// Mirror of fillReceiveItem for the sent half, also bound through mHolder. Here the avatar
		// comes from the message's own sendHead, and a null or empty value shows the logo set for
		// empty URIs.
		TextView mTvSendText           = mHolder.mTvSendText;
		ImageView mIvSendPic           = mHolder.mIvSendPic;
		LinearLayout mLlSendVoiceLayout  = mHolder.mLlSendVoiceLayout;
		TextView mTvSendVoiceDuration  = mHolder.mTvSendVoiceDuration;
		// 头像加载
		String head = me.getSendHead();
		mLoader.displayImage(head, mRivSendHead, options);
		// 显示内容
		if(me.getType() == MESSAGE_TYPE.text) {
			// 消息类型是文本
			mTvSendText.setVisibility(View.VISIBLE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			// 文本加载的内容
			mTvSendText.setText(me.getContent());
		}else if(me.getType() == MESSAGE_TYPE.picture) {
			// 消息类型是图片
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.VISIBLE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			// 图片加载的内容
			String str = me.getPicture().replaceAll("http://","");
			// Same normalizing as on the received side, but the shared options apply here, so the
			// logo shows while loading and on failure.
			String img_path = "http://" + str;
			// 图片
			mLoader.displayImage(img_path, mIvSendPic, options);
		}else if(me.getType() == MESSAGE_TYPE.voice) {
			// 消息类型是语音
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.VISIBLE);
			// As on the received side, a null voice URL throws and the row comes back as it stands.
			String voiceTime = MingYiTools.obtainDuration("http://" + me.getVoice().replaceAll("http://", ""));
			mTvSendVoiceDuration.setText(voiceTime + "\"");
		}
	}
	
	// 填充的容器类
	private class ViewHolder {
		// 时间
		private LinearLayout mLlTimeLayout;
		private TextView mTvTime;
		// 对方布局
		private LinearLayout mLlReceiveLayout;
		private RoundImageView mRivReceiveHead;
		private TextView mTvReceiveText;
		private ImageView mIvReceivePic;
		private LinearLayout  mLlReceiveVoiceLayout;
		private TextView mTvReceiveVoiceDuration;
		private ImageView mIvReceiveVoiceAnim;
		// 自己布局
		private RelativeLayout mRlSendLayout;
		private RoundImageView mRivSendHead;
		private TextView mTvSendText;
		private ImageView mIvSendPic;
		private LinearLayout mLlSendVoiceLayout;
		private TextView mTvSendVoiceDuration;
		private ImageView mIvSendVoiceAnim;
		
		/***
		 * 实例化各种对象
		 * @param mLlTimeLayout
		 * @param mTvTime
		 * @param mLlReceiveLayout
		 * @param mRivReceiveHead
		 * @param mTvReceiveText
		 * @param mIvReceivePic
		 * @param mLlReceiveVoiceLayout
		 * @param mTvReceiveVoiceDuration
		 * @param mIvReceiveVoiceAnim
		 * @param mRlSendLayout
		 * @param mRivSendHead
		 * @param mTvSendText
		 * @param mIvSendPic
		 * @param mLlSendVoiceLayout
		 * @param mTvSendVoiceDuration
		 * @param mIvSendVoiceAnim
		 */
		public ViewHolder(LinearLayout mLlTimeLayout, TextView mTvTime, 
				LinearLayout mLlReceiveLayout, RoundImageView mRivReceiveHead, TextView mTvReceiveText,
				ImageView mIvReceivePic, LinearLayout mLlReceiveVoiceLayout, TextView mTvReceiveVoiceDuration, 
				ImageView mIvReceiveVoiceAnim, RelativeLayout mRlSendLayout, RoundImageView mRivSendHead, 
				TextView mTvSendText, ImageView mIvSendPic,LinearLayout mLlSendVoiceLayout, TextView mTvSendVoiceDuration, ImageView mIvSendVoiceAnim) {
			// init time
			this.mLlTimeLayout = mLlTimeLayout;
			// Plain field copies; getView does every findViewById call, once for each inflated
			// row.
			this.mTvTime = mTvTime;
			// init receive
			this.mLlReceiveLayout = mLlReceiveLayout;
			this.mRivReceiveHead = mRivReceiveHead;
			this.mTvReceiveText = mTvReceiveText;
			this.mIvReceivePic = mIvReceivePic;
			this.mLlReceiveVoiceLayout = mLlReceiveVoiceLayout;
			this.mTvReceiveVoiceDuration = mTvReceiveVoiceDuration;
			this.mIvReceiveVoiceAnim = mIvReceiveVoiceAnim;
			
			// init send
			this.mRlSendLayout = mRlSendLayout;
			this.mRivSendHead = mRivSendHead;
			this.mTvSendText = mTvSendText;
			this.mIvSendPic = mIvSendPic;
			this.mLlSendVoiceLayout = mLlSendVoiceLayout;
			this.mTvSendVoiceDuration = mTvSendVoiceDuration;
			this.mIvSendVoiceAnim = mIvSendVoiceAnim;
		}
	}
}
