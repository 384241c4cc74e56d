/*
 * Binds a list of MessageEntity chat messages to rows that each carry a receive layout and a send
 * layout, with one shown per message. getView recycles rows via a ViewHolder in the row tag and
 * picks the side by comparing the sender id with the DoctorsDetails IM account, using the message
 * mode if that comparison throws. Received rows load the doctor's head image, and both sides load
 * picture messages through the shared ImageLoader with options built in the constructor. Voice
 * durations come from MingYiTools.obtainDuration applied to the voice data. Sent rows show their
 * creation time only at every fifth list position.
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
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.susie.susiejar.tools.Logger;

import java.util.List;

public class ExpertTreatmentDetailsConsultAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference. A null list makes getCount return 0.
	 */
	private List<MessageEntity> mEntities;
	private LayoutInflater mInflater;
	/**
	 * Holds the views of the row being bound. getView assigns it before either fill method runs,
	 * and both fill methods read their views from it.
	 */
	private ViewHolder mHolder;
	/**
	 * Shared singleton loader. The library only allows displayImage once this instance has been
	 * initialised with a configuration.
	 */
	private ImageLoader mLoader = ImageLoader.getInstance();
	/**
	 * Supplies the IM account used to choose the receive side and the head image URI shown on
	 * received rows.
	 */
	private DoctorsDetails mDetails;
	private DisplayImageOptions options;
	private int mStandard = 78; // 78px
	private int mInterval = 6; // 6px

	/**
	 * The constructor builds the image options. The same icon is shown while loading, for an empty
	 * URI and on failure. Images are cached in memory and on disk, follow EXIF orientation, and
	 * are not scaled. RGB_565 stores 2 bytes per pixel. Recycled views are cleared before each
	 * load, and images fade in over 0 ms.
	 */
	public ExpertTreatmentDetailsConsultAdapter(Context context, List<MessageEntity> mEntities,
			DoctorsDetails mDetails) {
		this.mEntities = mEntities;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDetails = mDetails;

		// 图片显示配置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
				.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
				.showImageOnFail(R.drawable.mingyi_interface_logo_icon).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return null != mEntities ? mEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Direct list access, so position must be within 0..getCount()-1.
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycled row is available, so a new row is inflated and all of its child views are
		// looked up once.
		if (null == convertView) {
			// 填充条目布局
			convertView = mInflater.inflate(R.layout.expert_treatment_details_consult_item_layout, null);
			// 获取各种子控件
			LinearLayout mLlReceiveLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_consult_item_receive_layout);
			RoundImageView mRivReceiveHead = (RoundImageView) convertView
					.findViewById(R.id.riv_expert_treatment_details_consult_item_receive_head);
			TextView mTvReceiveText = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_consult_item_receive_text);
			ImageView mIvReceivePic = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_consult_item_receive_picture);
			LinearLayout mLlReceiveVoiceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_consult_item_receive_voice_layout);
			TextView mTvReceiveVoiceDuration = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_consult_item_receive_voice_duration);
			ImageView mIvReceiveVoiceAnim = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_consult_item_receive_voice_anim);
			TextView mTvReceiveCreateTime = (TextView) convertView.findViewById(R.id.tv_time_item_receive_layout);
			RelativeLayout mRlSendLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_expert_treatment_details_consult_item_send_layout);
			TextView mTvSendText = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_consult_item_send_text);
			ImageView mIvSendPic = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_consult_item_send_picture);
			LinearLayout mLlSendVoiceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_consult_item_send_voice_layout);
			TextView mTvSendVoiceDuration = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_consult_item_send_voice_duration);
			ImageView mIvSendVoiceAnim = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_consult_item_send_voice_anim);
			TextView mTvSendCreateTime = (TextView) convertView.findViewById(R.id.tv_time_item_send_layout);
			mHolder = new ViewHolder(mLlReceiveLayout, mRivReceiveHead, mTvReceiveText, mIvReceivePic,
					mLlReceiveVoiceLayout, mTvReceiveVoiceDuration, mIvReceiveVoiceAnim, mRlSendLayout, mTvSendText,
					mIvSendPic, mLlSendVoiceLayout, mTvSendVoiceDuration, mIvSendVoiceAnim, mTvReceiveCreateTime,
					mTvSendCreateTime);
			// The holder is stored in the tag so the else branch can reuse it on later calls for
			// this recycled row.
			convertView.setTag(mHolder);
		} else {
			// A reused row keeps the previous message's state. The fill methods therefore reset
			// the visibility of every view they control.
			mHolder = (ViewHolder) convertView.getTag();
		}

		MessageEntity entity = mEntities.get(position);
		LinearLayout mLlReceiveLayout = mHolder.mLlReceiveLayout;
		RelativeLayout mRlSendLayout = mHolder.mRlSendLayout;

		try {
			// The receive side is used when the sender id equals the IM account. A null sender id
			// or null mDetails throws here and sends control to the catch.
			if (entity.getSendId().equals(mDetails.getImAccount())) {
				fillReceiveItem(entity);
				mLlReceiveLayout.setVisibility(View.VISIBLE);
				mRlSendLayout.setVisibility(View.GONE);
			} else {
				fillSendItem(entity, position);
				mLlReceiveLayout.setVisibility(View.GONE);
				mRlSendLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Fallback by mode: MESSAGE_MODE.receive goes to the receive layout, and anything else
			// goes to the send layout.
			if (entity.getMode() == MESSAGE_MODE.receive) {
				fillReceiveItem(entity);
				mLlReceiveLayout.setVisibility(View.VISIBLE);
				mRlSendLayout.setVisibility(View.GONE);
			} else {
				fillSendItem(entity, position);
				mLlReceiveLayout.setVisibility(View.GONE);
				mRlSendLayout.setVisibility(View.VISIBLE);
			}
		}
		Logger.i("Susie", "恩哼哼");

		return convertView;
	}

	/**
	 * Loads the doctor's head image, then shows one content view for the text, picture or voice
	 * type.
	 */
	private void fillReceiveItem(MessageEntity entity) {
		RoundImageView mRivReceiveHead = mHolder.mRivReceiveHead;
		TextView mTvReceiveText = mHolder.mTvReceiveText;
		ImageView mIvReceivePic = mHolder.mIvReceivePic;
		LinearLayout mLlReceiveVoiceLayout = mHolder.mLlReceiveVoiceLayout;
		TextView mTvReceiveVoiceDuration = mHolder.mTvReceiveVoiceDuration;

		// Loaded again on every bind of a received row. Memory caching makes repeat loads cheap.
		mLoader.displayImage(mDetails.getHeadUri(), mRivReceiveHead, options);

		if (entity.getType() == MESSAGE_TYPE.text) {
			mTvReceiveText.setVisibility(View.VISIBLE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			mTvReceiveText.setText(entity.getContent());
		} else if (entity.getType() == MESSAGE_TYPE.picture) {
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.VISIBLE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			// Because the options reset the view before loading, a recycled picture view shows the
			// loading icon instead of the previous message's image.
			mLoader.displayImage(entity.getPicture(), mIvReceivePic, options);
		} else if (entity.getType() == MESSAGE_TYPE.voice) {
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.VISIBLE);
			// Duration text comes from the voice data, not from getDuration().
			String voiceTime = MingYiTools.obtainDuration(entity.getVoice());
			// Strips every '-' character, so a result of "-12" is shown as 12".
			voiceTime = voiceTime.replace("-", "");
			mTvReceiveVoiceDuration.setText(voiceTime + "\"");
		}
	}

	/**
	 * Fills the send layout and decides whether the creation-time label is visible. The position
	 * parameter is only used for that decision.
	 */
	private void fillSendItem(MessageEntity entity, int postion) {
		TextView mTvSendText = mHolder.mTvSendText;
		ImageView mIvSendPic = mHolder.mIvSendPic;
		LinearLayout mLlSendVoiceLayout = mHolder.mLlSendVoiceLayout;
		TextView mTvSendVoiceDuration = mHolder.mTvSendVoiceDuration;

		// 每5条显示一次发送时间
		if (postion % 5 == 0) {
			// Only positions 0, 5, 10 and so on show the time. For example, position 7 gives 7 % 5
			// = 2, so the time is hidden. The count uses the list index, which includes received
			// rows, so some sent messages may never fall on a multiple of 5.
			try {
				String createTime = entity.getCreateTime();
				mHolder.mTvSendCreateTime.setText(createTime);
				mHolder.mTvSendCreateTime.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// If reading or setting the time throws, the label is hidden and the row still
				// renders.
				mHolder.mTvSendCreateTime.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} else {
			// This explicit hide keeps a recycled row from keeping a time label left visible by an
			// earlier position.
			mHolder.mTvSendCreateTime.setVisibility(View.GONE);
		}

		if (entity.getType() == MESSAGE_TYPE.text) {
			mTvSendText.setVisibility(View.VISIBLE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			mTvSendText.setText(entity.getContent());
		} else if (entity.getType() == MESSAGE_TYPE.picture) {
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.VISIBLE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			mLoader.displayImage(entity.getPicture(), mIvSendPic, options);
		} else if (entity.getType() == MESSAGE_TYPE.voice) {
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.VISIBLE);
			// This text is overwritten two lines below, so the visible value is obtainDuration's
			// result. Unlike fillReceiveItem, no '-' characters are removed here.
			mTvSendVoiceDuration.setText(entity.getDuration() + "\"");
			String voiceTime = MingYiTools.obtainDuration(entity.getVoice());
			mTvSendVoiceDuration.setText(voiceTime + "\"");
		}
	}

	/**
	 * Caches one row's child views so reused rows are bound through getTag instead of repeated
	 * lookups.
	 */
	private class ViewHolder {
		private LinearLayout mLlReceiveLayout;
		private RoundImageView mRivReceiveHead;
		private TextView mTvReceiveText;
		private ImageView mIvReceivePic;
		private LinearLayout mLlReceiveVoiceLayout;
		private TextView mTvReceiveVoiceDuration;
		private ImageView mIvReceiveVoiceAnim;
		private RelativeLayout mRlSendLayout;
		private TextView mTvSendText;
		private ImageView mIvSendPic;
		private LinearLayout mLlSendVoiceLayout;
		private TextView mTvSendVoiceDuration;
		private ImageView mIvSendVoiceAnim;
		private TextView mTvReceiveCreateTime;
		private TextView mTvSendCreateTime;

		public ViewHolder(LinearLayout mLlReceiveLayout, RoundImageView mRivReceiveHead, TextView mTvReceiveText,
				ImageView mIvReceivePic, LinearLayout mLlReceiveVoiceLayout, TextView mTvReceiveVoiceDuration,
				ImageView mIvReceiveVoiceAnim, RelativeLayout mRlSendLayout, TextView mTvSendText,
				ImageView mIvSendPic, LinearLayout mLlSendVoiceLayout, TextView mTvSendVoiceDuration,
				ImageView mIvSendVoiceAnim, TextView mTvReceiveCreateTime, TextView mTvSendCreateTime) {
			super();
			this.mLlReceiveLayout = mLlReceiveLayout;
			this.mRivReceiveHead = mRivReceiveHead;
			this.mTvReceiveText = mTvReceiveText;
			this.mIvReceivePic = mIvReceivePic;
			this.mLlReceiveVoiceLayout = mLlReceiveVoiceLayout;
			this.mTvReceiveVoiceDuration = mTvReceiveVoiceDuration;
			this.mIvReceiveVoiceAnim = mIvReceiveVoiceAnim;
			this.mRlSendLayout = mRlSendLayout;
			this.mTvSendText = mTvSendText;
			this.mIvSendPic = mIvSendPic;
			this.mLlSendVoiceLayout = mLlSendVoiceLayout;
			this.mTvSendVoiceDuration = mTvSendVoiceDuration;
			this.mIvSendVoiceAnim = mIvSendVoiceAnim;
			this.mTvReceiveCreateTime = mTvReceiveCreateTime;
			this.mTvSendCreateTime = mTvSendCreateTime;
		}

	}
}
