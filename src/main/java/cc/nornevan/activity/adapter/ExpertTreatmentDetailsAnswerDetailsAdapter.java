/*
 * Binds a list of MessageEntity chat messages to list rows, where each inflated row holds both a
 * receive layout and a send layout and only one of them is shown. getView reuses recycled rows
 * through a ViewHolder stored in the row's tag, shows or hides the time, and then picks a side. A
 * message goes to the receive layout when its sender id equals the DoctorsDetails IM account; if
 * that check throws, the message's mode decides instead. fillReceiveItem and fillSendItem read
 * their views from the mHolder field, which getView assigns first. For text, picture and voice
 * messages, each fill method shows one content view, and voice bubbles get wider with duration.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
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
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpertTreatmentDetailsAnswerDetailsAdapter extends BaseAdapter {

	/**
	 * The caller's list reference is kept, not copied. A null list gives zero rows.
	 */
	private List<MessageEntity> mEntities;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Holds the views of the row currently being bound. getView sets it before calling either fill
	 * method, and both fill methods read it instead of taking it as a parameter, so they are only
	 * valid right after that assignment.
	 */
	private ViewHolder mHolder;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	/**
	 * Its IM account is compared with each message's sender id to choose the receive layout over
	 * the send layout.
	 */
	private DoctorsDetails mDetails;
	/**
	 * Base width in pixels of a voice bubble. Messages with a duration of 2 or more add mInterval
	 * pixels per unit of duration.
	 */
	private int mStandard = 78; // 78px
	private int mInterval = 6; // 6px

	public ExpertTreatmentDetailsAnswerDetailsAdapter(Context context, List<MessageEntity> mEntities,
			ImageLoader mLoader, DisplayImageOptions options, DoctorsDetails mDetails) {
		this.mEntities = mEntities;
		this.mLoader = mLoader;
		this.options = options;
		this.mDetails = mDetails;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Guards against a null list so an empty adapter reports no rows instead of throwing.
		return null != mEntities ? mEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so position must lie in 0..getCount()-1.
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available to recycle, so a fresh row is inflated and
		// its child views are looked up once.
		if (null == convertView) {
			// 填充条目布局
			convertView = mInflater.inflate(R.layout.expert_treatment_details_answer_details_item_layout, null);
			// 获取各种子控件
			LinearLayout mLlReceiveLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_answer_details_item_receive_layout);
			TextView mTvReceiveText = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_answer_details_item_receive_text);
			ImageView mIvReceivePic = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_answer_details_item_receive_picture);
			LinearLayout mLlReceiveVoiceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_answer_details_item_receive_voice_layout);
			TextView mTvReceiveVoiceDuration = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_answer_details_item_receive_voice_duration);
			ImageView mIvReceiveVoiceAnim = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_answer_details_item_receive_voice_anim);
			TextView mTvTime = (TextView) convertView.findViewById(R.id.tv_triage_mininurse_item_time);
			RelativeLayout mRlSendLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_expert_treatment_details_answer_details_item_send_layout);
			RoundImageView mRivSendHead = (RoundImageView) convertView
					.findViewById(R.id.riv_expert_treatment_details_answer_details_item_send_head);
			TextView mTvSendText = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_answer_details_item_send_text);
			ImageView mIvSendPic = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_answer_details_item_send_picture);
			LinearLayout mLlSendVoiceLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_expert_treatment_details_answer_details_item_send_voice_layout);
			TextView mTvSendVoiceDuration = (TextView) convertView
					.findViewById(R.id.tv_expert_treatment_details_answer_details_item_send_voice_duration);
			ImageView mIvSendVoiceAnim = (ImageView) convertView
					.findViewById(R.id.iv_expert_treatment_details_answer_details_item_send_voice_anim);
			mHolder = new ViewHolder(mLlReceiveLayout, mTvReceiveText, mIvReceivePic, mLlReceiveVoiceLayout,
					mTvReceiveVoiceDuration, mIvReceiveVoiceAnim, mRlSendLayout, mRivSendHead, mTvSendText, mIvSendPic,
					mLlSendVoiceLayout, mTvSendVoiceDuration, mIvSendVoiceAnim, mTvTime);
			// The holder is kept in the tag so the reuse branch below can recover the views
			// without calling findViewById again.
			convertView.setTag(mHolder);
		} else {
			// A recycled row still shows the previous message's visibility and text, which is why
			// every visibility below is set explicitly for the new message.
			mHolder = (ViewHolder) convertView.getTag();
		}

		MessageEntity entity = mEntities.get(position);
		LinearLayout mLlReceiveLayout = mHolder.mLlReceiveLayout;
		RelativeLayout mRlSendLayout = mHolder.mRlSendLayout;
		TextView mTvTime = mHolder.mTvTime;
		// The time is shown only when it is non-null and non-empty. Otherwise, or if reading it
		// throws, the time view is hidden.
		try {
			if (null != entity.getCreateTime() && !entity.getCreateTime().equals("")) {
				mTvTime.setVisibility(View.VISIBLE);
				mTvTime.setText(entity.getCreateTime());
			} else {
				mTvTime.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			mTvTime.setVisibility(View.GONE);
		}

		try {
			// A message whose sender id matches the IM account is shown on the receive side. If
			// getSendId() returns null, or mDetails is null, this line throws and the catch
			// decides by mode instead.
			if (entity.getSendId().equals(mDetails.getImAccount())) {
				fillReceiveItem(entity);
				mLlReceiveLayout.setVisibility(View.VISIBLE);
				mRlSendLayout.setVisibility(View.GONE);
			} else {
				fillSendItem(entity);
				mLlReceiveLayout.setVisibility(View.GONE);
				mRlSendLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Fallback path: MESSAGE_MODE.receive selects the receive layout, and every other mode
			// selects the send layout.
			if (entity.getMode() == MESSAGE_MODE.receive) {
				fillReceiveItem(entity);
				mLlReceiveLayout.setVisibility(View.VISIBLE);
				mRlSendLayout.setVisibility(View.GONE);
			} else {
				fillSendItem(entity);
				mLlReceiveLayout.setVisibility(View.GONE);
				mRlSendLayout.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Shows exactly one of text, picture or voice in the receive layout, chosen by the message
	 * type. For any other type the views keep whatever state they had before.
	 */
	private void fillReceiveItem(MessageEntity entity) {
		TextView mTvReceiveText = mHolder.mTvReceiveText;
		ImageView mIvReceivePic = mHolder.mIvReceivePic;
		LinearLayout mLlReceiveVoiceLayout = mHolder.mLlReceiveVoiceLayout;
		TextView mTvReceiveVoiceDuration = mHolder.mTvReceiveVoiceDuration;

		if (entity.getType() == MESSAGE_TYPE.text) {
			mTvReceiveText.setVisibility(View.VISIBLE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			mTvReceiveText.setText(entity.getContent());
		} else if (entity.getType() == MESSAGE_TYPE.picture) {
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.VISIBLE);
			mLlReceiveVoiceLayout.setVisibility(View.GONE);
			// The picture view gets a fixed drawable resource as its background, whatever the
			// message holds.
			mIvReceivePic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mingyi_logo_tmp));
		} else if (entity.getType() == MESSAGE_TYPE.voice) {
			// Sets the bubble width from the duration. For example, 0 or 1 gives 78 px, 2 gives 78
			// + 6 × 2 = 90 px, and 10 gives 138 px. The height always wraps content.
			if (entity.getDuration() < 2) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mStandard,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLlReceiveVoiceLayout.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mStandard + mInterval
						* entity.getDuration(), RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLlReceiveVoiceLayout.setLayoutParams(params);
			}
			mTvReceiveText.setVisibility(View.GONE);
			mIvReceivePic.setVisibility(View.GONE);
			mLlReceiveVoiceLayout.setVisibility(View.VISIBLE);
			// Appends a double quote to the number, so a duration of 5 shows as 5".
			mTvReceiveVoiceDuration.setText(entity.getDuration() + "\"");
		}
	}

	/**
	 * Mirrors fillReceiveItem for the send layout, with the same type switch and width rule, and
	 * also keeps the head image hidden on every sent row.
	 */
	private void fillSendItem(MessageEntity entity) {
		RoundImageView mRivSendHead = mHolder.mRivSendHead;
		TextView mTvSendText = mHolder.mTvSendText;
		ImageView mIvSendPic = mHolder.mIvSendPic;
		LinearLayout mLlSendVoiceLayout = mHolder.mLlSendVoiceLayout;
		TextView mTvSendVoiceDuration = mHolder.mTvSendVoiceDuration;
		// Hidden every time a row is bound, so a recycled row can never show it.
		mRivSendHead.setVisibility(View.GONE);
		if (entity.getType() == MESSAGE_TYPE.text) {
			mTvSendText.setVisibility(View.VISIBLE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			mTvSendText.setText(entity.getContent());
		} else if (entity.getType() == MESSAGE_TYPE.picture) {
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.VISIBLE);
			mLlSendVoiceLayout.setVisibility(View.GONE);
			mIvSendPic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mingyi_logo_tmp));
		} else if (entity.getType() == MESSAGE_TYPE.voice) {
			if (entity.getDuration() < 2) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mStandard,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLlSendVoiceLayout.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mStandard + mInterval
						* entity.getDuration(), RelativeLayout.LayoutParams.WRAP_CONTENT);
				mLlSendVoiceLayout.setLayoutParams(params);
			}
			mTvSendText.setVisibility(View.GONE);
			mIvSendPic.setVisibility(View.GONE);
			mLlSendVoiceLayout.setVisibility(View.VISIBLE);
			mTvSendVoiceDuration.setText(entity.getDuration() + "\"");
		}
	}

	/**
	 * Caches the child views of one inflated row. Binding a reused row then only needs getTag
	 * instead of repeated findViewById calls.
	 */
	private class ViewHolder {
		private LinearLayout mLlReceiveLayout;
		private TextView mTvReceiveText;
		private ImageView mIvReceivePic;
		private LinearLayout mLlReceiveVoiceLayout;
		private TextView mTvReceiveVoiceDuration;
		private ImageView mIvReceiveVoiceAnim;
		private RelativeLayout mRlSendLayout;
		private RoundImageView mRivSendHead;
		private TextView mTvSendText;
		private ImageView mIvSendPic;
		private LinearLayout mLlSendVoiceLayout;
		private TextView mTvSendVoiceDuration;
		private ImageView mIvSendVoiceAnim;
		private TextView mTvTime;

		public ViewHolder(LinearLayout mLlReceiveLayout, TextView mTvReceiveText, ImageView mIvReceivePic,
				LinearLayout mLlReceiveVoiceLayout, TextView mTvReceiveVoiceDuration, ImageView mIvReceiveVoiceAnim,
				RelativeLayout mRlSendLayout, RoundImageView mRivSendHead, TextView mTvSendText, ImageView mIvSendPic,
				LinearLayout mLlSendVoiceLayout, TextView mTvSendVoiceDuration, ImageView mIvSendVoiceAnim,
				TextView mTvTime) {
			super();
			this.mLlReceiveLayout = mLlReceiveLayout;
			this.mTvReceiveText = mTvReceiveText;
			this.mIvReceivePic = mIvReceivePic;
			this.mLlReceiveVoiceLayout = mLlReceiveVoiceLayout;
			this.mTvReceiveVoiceDuration = mTvReceiveVoiceDuration;
			this.mIvReceiveVoiceAnim = mIvReceiveVoiceAnim;
			this.mRlSendLayout = mRlSendLayout;
			this.mRivSendHead = mRivSendHead;
			this.mTvSendText = mTvSendText;
			this.mIvSendPic = mIvSendPic;
			this.mLlSendVoiceLayout = mLlSendVoiceLayout;
			this.mTvSendVoiceDuration = mTvSendVoiceDuration;
			this.mIvSendVoiceAnim = mIvSendVoiceAnim;
			this.mTvTime = mTvTime;
		}

	}
}
