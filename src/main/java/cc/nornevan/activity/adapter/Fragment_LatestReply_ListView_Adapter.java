/*
 * Binds reply messages to list rows. Each row shows the replier's avatar, name and reply time, a
 * header built from the title, and a line naming the circle. The header's format string depends on
 * the reply type. The content area is arranged by message type: "text" shows the reply text,
 * "voice" shows the voice area, "image" shows the type icon, and "tp" parses the reply as JSON and
 * shows its "text" value next to the icon. Rows are recycled through a ViewHolder stored in each
 * view's tag.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.medicalCircle.UserReplyMedcirMessageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class Fragment_LatestReply_ListView_Adapter extends BaseAdapter {

	private List<UserReplyMedcirMessageView> mMessageViews;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	/**
	 * Kept so getView can resolve the string resources used as format patterns.
	 */
	private Context context;

	public Fragment_LatestReply_ListView_Adapter(
			Context context,
			List<UserReplyMedcirMessageView> messageViews,
			ImageLoader mLoader, DisplayImageOptions options) {
		this.mMessageViews = messageViews;
		this.mLoader = mLoader;
		this.options = options;
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != mMessageViews ? mMessageViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mMessageViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated without a parent; the list view attaches the returned row.
			convertView = mInflater.inflate(R.layout.fragment_latestreply_listview_item, null);
			RoundImageView mRvIcon = (RoundImageView)convertView.findViewById(R.id.ri_icon);
			LinearLayout mLLVoiceRoot = (LinearLayout)convertView.findViewById(R.id.ll_voice_root);
			LinearLayout mLLImgRoot = (LinearLayout) convertView.findViewById(R.id.ll_text_root);
			ImageView mIvType = (ImageView)convertView.findViewById(R.id.iv_type_img);
			TextView mTvContent = (TextView)convertView.findViewById(R.id.tv_content);
			TextView mTvName = (TextView)convertView.findViewById(R.id.tv_username);
			TextView mTvReplyTtile = (TextView)convertView.findViewById(R.id.tv_reply_content);
			TextView mTvCircleName = (TextView)convertView.findViewById(R.id.tv_from_circle);
			TextView mTvTime = (TextView)convertView.findViewById(R.id.tv_time);
			mHolder = new ViewHolder(mRvIcon,mLLVoiceRoot,mLLImgRoot,mIvType,mTvContent,mTvName,mTvReplyTtile,mTvCircleName,mTvTime);
			// The tag carries the holder, so recycled rows reuse their child views without looking
			// them up again.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		RoundImageView  mRvIcon = mHolder.mRvIcon;
		LinearLayout mLLVoiceRoot = mHolder.mLLVoiceRoot;
		LinearLayout mLLImgRoot = mHolder.mLLImgRoot;
		ImageView mIvType = mHolder.mIvType;
		TextView mTvContent = mHolder.mTvContent;
		TextView mTvName = mHolder.mTvName;
		TextView mTvReplyTtile = mHolder.mTvReplyTtile;
		TextView mTvCircleName = mHolder.mTvCircleName;
		TextView mTvTime = mHolder.mTvTime;
		
		UserReplyMedcirMessageView bean = mMessageViews.get(position);
		String msgType = bean.getMessageType();
		String title = bean.getTitle();
		String circle_name = bean.getCircleName();
		String titleId = bean.getTitleId() + "";
		String replyUserName = bean.getReplyUserName();
		String replyUserImg = bean.getReplyUserImg();
		String replyMsg = bean.getReplyMessage();
		String replyTime = bean.getReplyTime();
		// The reply type is turned into a String by concatenation and compared with "1". Reply
		// type 1 uses the textview003 pattern; any other value, for example 2, uses textview001.
		String reply_type = bean.getReplyType() + "";
		if (reply_type.equals("1")) {
			// String.format puts the title into the resource string's placeholder.
			mTvReplyTtile.setText(String.format(context.getString(R.string.fragment_latest_reply_textview003),title));
		}else {
			mTvReplyTtile.setText(String.format(context.getString(R.string.fragment_latest_reply_textview001),title));
		}
		// The circle name is placed into its own resource pattern the same way.
		mTvCircleName.setText(String.format(context.getString(R.string.fragment_latest_reply_textview002),circle_name));
		mTvTime.setText(replyTime);
		mTvName.setText(replyUserName);
		// No options are passed here, so the loader uses its configured default display options.
		mLoader.displayImage(replyUserImg, mRvIcon);
		/**
		 * 显示内容部分
		 */
		if (msgType.equals("text")) {
			// Text: shows the text container and content, and hides the type icon and the voice
			// area.
			mLLImgRoot.setVisibility(View.VISIBLE);
			mIvType.setVisibility(View.GONE);
			mTvContent.setText(replyMsg);
			mTvContent.setVisibility(View.VISIBLE);
			mLLVoiceRoot.setVisibility(View.GONE);
		}else if (msgType.equals("voice")) {
			// Voice: hides the text container and shows the voice area instead.
			mLLImgRoot.setVisibility(View.GONE);
			mLLVoiceRoot.setVisibility(View.VISIBLE);
		}else if (msgType.equals("image")) {
			// Image: shows the type icon, hides the content text and keeps the voice area hidden.
			mLLImgRoot.setVisibility(View.VISIBLE);
			mIvType.setVisibility(View.VISIBLE);
			mTvContent.setVisibility(View.GONE);
			mLLVoiceRoot.setVisibility(View.GONE);
		}else if(msgType.equals("tp")){
			try {
				// A "tp" reply is JSON; a body of {"text":"hi"} shows "hi" beside the type icon.
				// If parsing fails or "text" is missing, the exception is caught and printed
				// before any visibility change. The row then keeps the layout left by its previous
				// binding.
				JSONObject tp = new JSONObject(replyMsg);
				String textContent = tp.getString("text");
				mLLImgRoot.setVisibility(View.VISIBLE);
				mIvType.setVisibility(View.VISIBLE);
				mTvContent.setText(textContent);
				mTvContent.setVisibility(View.VISIBLE);
				mLLVoiceRoot.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, created when the row is first inflated and kept in its tag.
	 */
	private final class ViewHolder {
		private RoundImageView mRvIcon;
		private LinearLayout mLLVoiceRoot;
		private LinearLayout mLLImgRoot;
		private ImageView mIvType;
		private TextView mTvContent;
		private TextView mTvName;
		private TextView mTvReplyTtile;
		private TextView mTvCircleName;
		private TextView mTvTime;
		
		
		public ViewHolder(RoundImageView mRvIcon, LinearLayout mLLVoiceRoot,
				LinearLayout mLLImgRoot, ImageView mIvType,
				TextView mTvContent, TextView mTvName, TextView mTvReplyTtile,
				TextView mTvCircleName, TextView mTvTime) {
			this.mRvIcon = mRvIcon;
			this.mLLVoiceRoot = mLLVoiceRoot;
			this.mLLImgRoot = mLLImgRoot;
			this.mIvType = mIvType;
			this.mTvContent = mTvContent;
			this.mTvName = mTvName;
			this.mTvReplyTtile = mTvReplyTtile;
			this.mTvCircleName = mTvCircleName;
			this.mTvTime = mTvTime;
		}
	}
}
