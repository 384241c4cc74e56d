/*
 * Binds a list of ReplyMedcirMessageView replies into the rows of a topic thread, and wires each
 * row's taps to a shared reply EditText. getView inflates a row or reuses one, keeps its child
 * views in a ViewHolder stored as the row's tag, and fills the header (avatar, name, time). It
 * then fills one body chosen by the message type string (image, text, voice or tp). When replyType
 * is 1 it also fills a nested block showing the message being replied to. Image taps open
 * CheckBigPictureActivity, voice taps go to the audio helper, the reply button prepares the input
 * and notifies the registered listener, and a plain row tap clears that hint and focus.
 */
package cc.nornevan.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.mJsonMessage;
import cc.nornevan.activity.engine.CircleTopic_LVItem_VoicePlay_ClickListener;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.CheckBigPictureActivity;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.widget.CustomListView;

import com.lidroid.xutils.BitmapUtils;
import com.myh.vo.medicalCircle.ReplyMedcirMessageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.susie.audiocollectpro.helper.AudioCollectHelper;

import java.util.List;

/**
 * Holds the host activity, the shared reply EditText, the audio helper and one mJsonMessage; every
 * row binds against these same objects, so changing any of them affects all rows.
 */
public class SpecialTopic_ListView_Adapter extends BaseAdapter implements Constants {
	
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder mHolder;
	private List<ReplyMedcirMessageView> mCircles;
	private ImageLoader mLoader;
	private Activity context;
	private String title;
	private CustomListView mClvView;
	private AudioCollectHelper mHelper;
	private BitmapUtils bitmapUtils;
	/**
	 * Set to the latest image reply's path while binding; the click handler reads the path from
	 * the view's tag, not from this field.
	 */
	private String imgPath="";
	private EditText mEtContent;
	/**
	 * Supplies the picture URL and caption for every row whose type is tp, so all such rows show
	 * the same content.
	 */
	private mJsonMessage message;
	
	/**
	 * Avatar options: the logo shows while loading, for an empty URI and on failure; images are
	 * cached in memory and on disk, kept at source size (ImageScaleType.NONE) and decoded as
	 * RGB_565 (2 bytes per pixel instead of 4); the recycled view is cleared before each load so
	 * an old avatar doesn't linger.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
	.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
	.showImageOnFail(R.drawable.mingyi_interface_logo_icon).cacheInMemory(true)
	.cacheOnDisc(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.NONE)
	.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
	.build();
	
	/**
	 * Keeps the given list reference as is, so changes to mCircles appear after
	 * notifyDataSetChanged; builds one BitmapUtils for message and quoted images, with the logo as
	 * both the loading and the failure image.
	 */
	public SpecialTopic_ListView_Adapter(Activity context, String title, EditText mEtContent, List<ReplyMedcirMessageView> mCircles, ImageLoader mLoader, CustomListView mClvView, AudioCollectHelper  mHelper, mJsonMessage message) 
	{
		this.mCircles = mCircles;
		this.mLoader = mLoader;
		this.context = context;
		this.title = title;
		this.mClvView = mClvView;
		this.mHelper = mHelper;
		this.mEtContent = mEtContent;
		this.message = message;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.mingyi_interface_logo_icon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.mingyi_interface_logo_icon);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return mCircles != null ? mCircles.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return mCircles.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Only a fresh row is inflated and searched for its views; a recycled row carries its
		// ViewHolder as its tag, which saves repeated findViewById calls.
		if (convertView == null) 
		{
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView = mInflater.inflate(R.layout.circle_topic_listview_item, null);
			RoundImageView mRivView = (RoundImageView) convertView.findViewById(R.id.circle_topic_listview_item_ri_icon);
			TextView mTvName = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_name);
			TextView mTvReply = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_reply);
			TextView mTvTitle = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_title);
			TextView mTvTime = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_time);
			LinearLayout mLlVoice = (LinearLayout) convertView.findViewById(R.id.ll_circle_topic_listview_item_ll_voice);
			ImageView mIvVoiceStatus = (ImageView) convertView.findViewById(R.id.circle_topic_listview_item_iv_voice_status);
			TextView mTvVoiceTime = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_voice_time);
			LinearLayout mLl_intro = (LinearLayout) convertView.findViewById(R.id.circle_topic_listview_item_ll_intro);
			ImageView mIvImg = (ImageView) convertView.findViewById(R.id.circle_topic_listview_item_iv_img);
			TextView mTvInfo = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_tv_intro);
			ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			
			LinearLayout mPbRootLL = (LinearLayout) convertView.findViewById(R.id.circle_topic_listview_item_published_root);
			TextView mPbTvName = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_published_tv_username);
			TextView mPbTvInfo = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_published_tv_info);
			ImageView mPbIvImg = (ImageView) convertView.findViewById(R.id.circle_topic_listview_item_published_img);
			LinearLayout mPbVoiceRootLl = (LinearLayout) convertView.findViewById(R.id.circle_topic_listview_item_published_voice_root_layout);
			ImageView mPbVoiceStatus = (ImageView) convertView.findViewById(R.id.circle_topic_listview_item_published_voice_status);
			TextView mPbVoiceTime = (TextView) convertView.findViewById(R.id.circle_topic_listview_item_published_voice_time);
			LinearLayout mLlRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
			
			mHolder = new ViewHolder(mRivView, mTvName, mTvReply, mTvTitle, mTvTime,
					mLlVoice, mIvVoiceStatus, iv_icon, mTvVoiceTime, mLl_intro, mIvImg, 
					mTvInfo, mPbRootLL, mPbTvName, mPbTvInfo, mPbIvImg,
					mPbVoiceRootLl, mPbVoiceStatus, mPbVoiceTime, mLlRootLayout);
			convertView.setTag(mHolder);
		}
		else 
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		RoundImageView mRivView = mHolder.mRivView;
		TextView mTvName = mHolder.mTvName;
		TextView mTvReply = mHolder.mTvReply;
		TextView mTvTitle = mHolder.mTvTitle;
		TextView mTvTime = mHolder.mTvTime;
		LinearLayout mLlVoice = mHolder.mLlVoice;
		ImageView mIvVoiceStatus = mHolder.mIvVoiceStatus;
		TextView mTvVoiceTime = mHolder.mTvVoiceTime;
		LinearLayout mLl_intro = mHolder.mLl_intro;
		ImageView mIvImg = mHolder.mIvImg;
		TextView mTvInfo = mHolder.mTvInfo;
		ImageView iv_icon = mHolder.iv_icon;
		
		LinearLayout mPbRootLL = mHolder.mPbRootLL;
		TextView mPbTvName = mHolder.mPbTvName;
		TextView mPbTvInfo = mHolder.mPbTvInfo;
		ImageView mPbIvImg = mHolder.mPbIvImg;
		LinearLayout mPbVoiceRootLl = mHolder.mPbVoiceRootLl;
		ImageView mPbVoiceStatus = mHolder.mPbVoiceStatus;
		TextView mPbVoiceTime = mHolder.mPbVoiceTime;
		
		LinearLayout layout = mHolder.mLlRootLayout;
		
		/**
		 * 赋值
		 */
		try {
			
			// Any exception during binding, such as a null type or publish field, is printed by
			// the catch below and skips the rest of this block for the row; the row tap listener
			// after the catch is still attached.
			ReplyMedcirMessageView circleInfo = mCircles.get(position);
			
			// A replyType of 1 marks a reply to another message and decides below whether the
			// quoted block is shown.
			int replyType = circleInfo.getReplyType();
			
			// 显示用户头像
			if(circleInfo.getReplyUserImg()!=null&&!circleInfo.getReplyUserImg().equals(""))
			{
				try
				{
					// Loading is asynchronous; the catch only covers exceptions thrown while the
					// request starts, and in that case the logo is set as the background.
					mLoader.displayImage(circleInfo.getReplyUserImg(), mRivView, options);
				}catch (Exception e) {
					// 加载失败时显示默认头像
					mRivView.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
				}
			}else{
				circleInfo.setReplyUserImg("http://");
				mLoader.cancelDisplayTask(mRivView);
				mRivView.setImageResource(R.drawable.mingyi_interface_logo_icon);
				mRivView.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
			}
			
			mTvName.setText(circleInfo.getReplyUserName());
			// Every row gets the title text, but only row 0 keeps it visible.
			mTvTitle.setText(title);
			
			// 第一条显示标题，否则显示回复按钮
			if (position == 0) 
			{
				// Visibility is set in both branches because a recycled row may come from either
				// kind of position.
				mTvTitle.setVisibility(View.VISIBLE);
				iv_icon.setVisibility(View.GONE);
				mTvReply.setVisibility(View.GONE);
			}
			else
			{
				mTvTitle.setVisibility(View.GONE);
				iv_icon.setVisibility(View.VISIBLE);
				mTvReply.setVisibility(View.VISIBLE);
			}
			mTvTime.setText(circleInfo.getReplyTime());
			
			// Each branch sets the intro, image and voice visibilities itself, since a recycled
			// row may last have shown another type.
			String type = circleInfo.getReplyMessageType();
			if (type.equals("image")) 
			{
				mLlVoice.setVisibility(View.GONE);
				mLl_intro.setVisibility(View.VISIBLE);
				mIvImg.setVisibility(View.VISIBLE);
				mTvInfo.setVisibility(View.GONE);
				
				// For image replies, the message field holds the image path.
				imgPath=circleInfo.getReplyMessage();
				bitmapUtils.display(mIvImg, imgPath);
				// The path goes on the view's tag so the click handler opens whatever row the view
				// is currently bound to, not a captured value.
				mIvImg.setTag(imgPath);
				mIvImg.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						String path=(String) v.getTag();
						// An empty path opens nothing; otherwise the path is passed to
						// CheckBigPictureActivity under the key path.
						if (!path.equals("")) 
						{
							Intent intent = new Intent(context, CheckBigPictureActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("path", path);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			} 
			else if (type.equals("text")) 
			{
				mTvInfo.setVisibility(View.VISIBLE);
				mIvImg.setVisibility(View.GONE);
				
				mLlVoice.setVisibility(View.GONE);
				mLl_intro.setVisibility(View.VISIBLE);
				mTvInfo.setText(circleInfo.getReplyMessage());
			} 
			else if (type.equals("voice")) 
			{
				mLlVoice.setVisibility(View.VISIBLE);
				mLl_intro.setVisibility(View.GONE);
				mIvImg.setVisibility(View.GONE);
				
				// This local hides the mJsonMessage field only inside this branch; the same reply
				// text serves as both the duration source and the playback path.
				String message = circleInfo.getReplyMessage();
				String voiceTime = MingYiTools.obtainDuration(message);
				String voicePath = circleInfo.getReplyMessage();
				// A trailing double-quote character is appended, so a returned 8 displays as 8".
				mTvVoiceTime.setText(voiceTime+"\"");
				// A new listener replaces the old one on every bind, so a recycled voice area
				// plays this row's clip with the helper that was current at bind time.
				mLlVoice.setOnClickListener(new CircleTopic_LVItem_VoicePlay_ClickListener(context, mIvVoiceStatus, mHelper, voicePath));
			} 
			else if(type.equals("tp"))
			{
				// tp rows ignore the reply bean's message and show the picture and text of the
				// adapter-wide mJsonMessage.
				mTvInfo.setVisibility(View.VISIBLE);
				mLlVoice.setVisibility(View.GONE);
				mLl_intro.setVisibility(View.VISIBLE);
				mIvImg.setVisibility(View.VISIBLE);
				
				// 显示图片
				if(message.getUrl()!=null)bitmapUtils.display(mIvImg, message.getUrl());
				
				mTvInfo.setText(message.getText());
				
				mIvImg.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The URL is read at tap time, not at bind time; a null or empty URL opens
						// nothing.
						String path = message.getUrl();
						if (path != null && !path.equals("")) 
						{
							Intent intent = new Intent(context, CheckBigPictureActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("path", path);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				});
			}
			// 回复按钮
			mTvReply.setOnClickListener(new OnClickListener() 
			{
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) 
				{
					// The listener field is read at tap time, so a listener registered after the
					// rows were bound still fires; it runs before the input is prepared.
					if (listener != null) {
						listener.onReplay();
					}
					
					// The list is read at tap time through the captured final position, so the
					// hint names whoever occupies that index when the button is tapped.
					mEtContent.setHint("@" + mCircles.get(position).getReplyUserName());
					mEtContent.setHintTextColor(context.getResources().getColor(R.color.gray));
					// These calls make the shared input focusable and focused before it is handed
					// to MingYiTools.getFocus.
					mEtContent.setFocusable(true);
					mEtContent.setFocusableInTouchMode(true);
					mEtContent.requestFocus();
					mEtContent.requestFocusFromTouch();
					
					// The input's tag carries the tapped row index, for example 3 for the fourth
					// row, marking the reply target.
					mEtContent.setTag(position);
					
					MingYiTools.getFocus(mEtContent);
				}
			});
			
			/**
			 * 当且仅当type = 1时，才显示下面所描述的信息，因为此时为回复信息
			 */
			if (replyType == 1) 
			{
				// The type and name are trimmed before use; a null in either throws into the catch
				// below.
				mPbRootLL.setVisibility(View.VISIBLE);
				
				String pbMsgType = circleInfo.getPublishMessageType().trim();
				String pbMessge = circleInfo.getPublishMessage();
				String pbName = circleInfo.getPublishUserName().trim();
				
				mPbTvName.setText(pbName);
				mPbTvName.setVisibility(View.VISIBLE);
				
				// The quoted message uses the same image, voice and text split as the body, and
				// resets visibilities in the same way for recycled rows.
				if(pbMsgType.equals("image"))
				{
					mPbTvInfo.setVisibility(View.GONE);
					mPbVoiceRootLl.setVisibility(View.GONE);
					mPbIvImg.setVisibility(View.VISIBLE);
					bitmapUtils.display(mPbIvImg, pbMessge);
					mPbIvImg.setTag(pbMessge);
					mPbIvImg.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							String path=(String) v.getTag();
							if (!path.equals("")) 
							{
								Intent intent = new Intent(context, CheckBigPictureActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("path", path);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
						}
					});
				} 
				else if(pbMsgType.equals("voice"))
				{
					mPbTvInfo.setVisibility(View.GONE);
					mPbVoiceRootLl.setVisibility(View.VISIBLE);
					mPbIvImg.setVisibility(View.GONE);
					// pbMessge is both the duration source and the clip given to the player, as
					// with voice replies.
					String voiceTime = MingYiTools.obtainDuration(pbMessge);
					mPbVoiceTime.setText(voiceTime + "\"");
					mPbVoiceRootLl.setOnClickListener(new CircleTopic_LVItem_VoicePlay_ClickListener(context, mPbVoiceStatus, mHelper, pbMessge));
				} 
				else if(pbMsgType.equals("text"))
				{
					mPbTvInfo.setVisibility(View.VISIBLE);
					mPbVoiceRootLl.setVisibility(View.GONE);
					mPbIvImg.setVisibility(View.GONE);
					mPbTvInfo.setText(pbMessge);
				}
			}
			else {
				// Hiding the whole quoted block also covers views left visible by a recycled reply
				// row.
				mPbRootLL.setVisibility(View.GONE);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Set outside the try so it is attached even if binding failed; a tap on the row clears
		// the reply hint and passes the input to MingYiTools.closeFocus.
		convertView.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mEtContent.setHint("");
				MingYiTools.closeFocus(mEtContent);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches one row's child views so recycled rows skip findViewById; the fields with the Pb
	 * prefix belong to the quoted-message block.
	 */
	private class ViewHolder 
	{
		private RoundImageView mRivView;
		private TextView mTvName;
		private TextView mTvReply;
		private TextView mTvTitle;
		private TextView mTvTime;
		private LinearLayout mLlVoice;
		private ImageView mIvVoiceStatus;
		private ImageView iv_icon;
		private TextView mTvVoiceTime;
		private LinearLayout mLl_intro;
		private ImageView mIvImg;
		private TextView mTvInfo;
		
		private LinearLayout mPbRootLL;
		private TextView mPbTvName;
		private TextView mPbTvInfo;
		private ImageView mPbIvImg;
		private LinearLayout mPbVoiceRootLl;
		private ImageView mPbVoiceStatus;
		private TextView mPbVoiceTime;
		
		private LinearLayout mLlRootLayout;
		
		public ViewHolder(RoundImageView mRivView, TextView mTvName,
				TextView mTvReply, TextView mTvTitle, TextView mTvTime,
				LinearLayout mLlVoice, ImageView mIvVoiceStatus, 
				ImageView iv_icon, TextView mTvVoiceTime, LinearLayout mLl_intro,
				ImageView mIvImg, TextView mTvInfo, LinearLayout mPbRootLL, TextView mPbTvName,
				TextView mPbTvInfo, ImageView mPbIvImg, LinearLayout mPbVoiceRootLl, ImageView mPbVoiceStatus, TextView mPbVoiceTime, LinearLayout mLlRootLayout) 
		{
			super();
			this.mRivView = mRivView;
			this.mTvName = mTvName;
			this.mTvReply = mTvReply;
			this.mTvTitle = mTvTitle;
			this.mTvTime = mTvTime;
			this.mLlVoice = mLlVoice;
			this.mIvVoiceStatus = mIvVoiceStatus;
			this.iv_icon = iv_icon;
			this.mTvVoiceTime = mTvVoiceTime;
			this.mLl_intro = mLl_intro;
			this.mIvImg = mIvImg;
			this.mTvInfo = mTvInfo;
			this.mPbRootLL = mPbRootLL;
			this.mPbTvName = mPbTvName;
			this.mPbTvInfo = mPbTvInfo;
			this.mPbIvImg = mPbIvImg;
			this.mPbVoiceRootLl = mPbVoiceRootLl;
			this.mPbVoiceStatus = mPbVoiceStatus;
			this.mPbVoiceTime = mPbVoiceTime;
			this.mLlRootLayout = mLlRootLayout;
		}
	}

	/**
	 * Rows bound after this call pass the new helper to their voice listeners; listeners attached
	 * earlier keep the helper they were given.
	 */
	public void setHelper(AudioCollectHelper mHelper) {
		this.mHelper = mHelper;
	}
	
	/**
	 * Fired first when a row's reply button is tapped, before the shared input gets its hint and
	 * focus.
	 */
	public interface OnAtReplayClickListener
	{
		void onReplay();
	}
	
	/**
	 * May stay null; the reply button checks it before calling.
	 */
	private OnAtReplayClickListener listener;
	
	public void setOnAtReplayClickListener(OnAtReplayClickListener listener)
	{
		this.listener = listener;
	}
	
	
	
}
