/*
 * Binds a list of circle topic beans to list rows, one row per bean. Each row is inflated once and
 * its views are cached in a ViewHolder stored as the row's tag, so a recycled row skips the view
 * lookups. Every bind sets the name, reply count, time and title, then uses the message type to
 * choose whether the image, the fixed label or the intro text is shown. A type other than the four
 * handled ones changes no visibility, so the row keeps what the recycled view last showed.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.medicalCircle.UserMedicalCircleTitleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class Fragment_Mytopic_ListView_Adapter extends BaseAdapter {
	
	/**
	 * Backing list, used by reference. A null list shows as zero rows.
	 */
	private List<UserMedicalCircleTitleView> mTitleViews;
	private LayoutInflater				  mInflater;
	/**
	 * Holder of the row bound last. It is reassigned on every getView call.
	 */
	private ViewHolder					  mHolder;
	private ImageLoader					  mLoader;
	private DisplayImageOptions 		  options;
	private Context  			          context;
	
	public Fragment_Mytopic_ListView_Adapter(Context context, List<UserMedicalCircleTitleView> mTitleViews,
											 ImageLoader loader, DisplayImageOptions options) {
		this.mTitleViews = mTitleViews;
		this.mLoader     = loader;
		this.options     = options;
		this.context	 = context;
		// The inflater comes from the given context, so rows inherit that context's theme.
		mInflater        = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// With a null list the view shows no rows and getView is never asked for one.
		return mTitleViews != null ? mTitleViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mTitleViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView mIvIMG;
		RoundImageView mIvSex;
		TextView mTvName,mTvIntro,mTvVoice,mTvTime,mTvNumber,mTvTitle;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied from a parent here.
			convertView = mInflater.inflate(R.layout.fragment_mytopic_listview_item, null);
			mIvIMG 	    = (ImageView) convertView.findViewById(R.id.circle_item_iv_img);
			mIvSex      = (RoundImageView) convertView.findViewById(R.id.circle_item_sex_img);
			mTvName     = (TextView) convertView.findViewById(R.id.circle_item_tv_username);
			mTvIntro    = (TextView) convertView.findViewById(R.id.circle_item_tv_intro);
			mTvVoice    = (TextView) convertView.findViewById(R.id.circle_item_tv_voice);
			mTvTime     = (TextView) convertView.findViewById(R.id.circle_item_tv_time);
			mTvNumber   = (TextView) convertView.findViewById(R.id.circle_item_tv_number);
			mTvTitle    = (TextView) convertView.findViewById(R.id.circle_item_tv_title);
			// Constructor arguments are in title, intro, voice, name order, not in the order the
			// views were looked up, so keep that order when adding a view.
			mHolder = new ViewHolder(mIvIMG,mIvSex,mTvTitle,mTvIntro,mTvVoice,mTvName,mTvTime,mTvNumber);
			// Storing the holder as the tag lets the else branch recover the same eight views when
			// the row is recycled.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// From here both branches read the same views from the holder, so the binding below is
		// shared.
		mIvIMG 	    = mHolder.mIvIMG;
		mIvSex      = mHolder.mIvSex;
		mTvName     = mHolder.mTvName;
		mTvIntro    = mHolder.mTvIntro;
		mTvVoice    = mHolder.mTvVoice;
		mTvTime     = mHolder.mTvTime;
		mTvNumber   = mHolder.mTvNumber;
		mTvTitle    = mHolder.mTvTitle;
		//设置标题等信息
		UserMedicalCircleTitleView bean = mTitleViews.get(position);
		// The type must not be null, because equals is called on it directly below.
		String type = bean.getMessageType();
		mTvName.setText(bean.getCircleName());
		// Concatenating with an empty string turns the count into a String, so setText shows it as
		// text instead of looking it up as a resource id.
		mTvNumber.setText(bean.getReplyCount()+"");
		mTvTime.setText(bean.getCreateTime());
		mTvTitle.setText(bean.getTitle());
		
		// Image topics show the image and a fixed label and hide the intro.
		if (type.equals("image")) {
			mIvIMG.setVisibility(View.VISIBLE);
			mTvIntro.setVisibility(View.GONE);
			mTvVoice.setVisibility(View.VISIBLE);
			mTvVoice.setText("【图片话题】");
		}else if(type.equals("voice")){
			mIvIMG.setVisibility(View.GONE);
			mTvVoice.setVisibility(View.VISIBLE);
			mTvVoice.setText("【语音话题】");
			mTvIntro.setVisibility(View.GONE);
		}else if(type.equals("text")){
			mIvIMG.setVisibility(View.GONE);
			mTvVoice.setVisibility(View.GONE);
			mTvIntro.setVisibility(View.VISIBLE);
			mTvIntro.setText(bean.getMessage());
		}else if(type.equals("tp")){//左图片，右文字
			// The message holds a JSON object with "text" and "url" keys. A parse failure or a
			// missing key throws JSONException, which is logged and clears the intro.
			try{
				mIvIMG.setVisibility(View.VISIBLE);
				mTvVoice.setVisibility(View.GONE);
				mTvIntro.setVisibility(View.VISIBLE);
				String message = bean.getMessage();
				JSONObject jsonObj = new JSONObject(message);
				String textMsg = jsonObj.getString("text");
				// The url value is read only so that a missing key fails the same way as a missing
				// text key.
				jsonObj.getString("url");
				mTvIntro.setText(textMsg);
			}catch(Exception e){
				e.printStackTrace();
				mTvIntro.setText("");
			}
		}
		return convertView;
	}
	/**
	 * Caches the row's views so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		private ImageView mIvIMG; 
		private RoundImageView mIvSex;
		private TextView mTvName,mTvIntro,mTvVoice,mTvTime,mTvNumber,mTvTitle;
		
		public ViewHolder(ImageView mIvIMG, RoundImageView mIvSex,
				TextView mTvTitle, TextView mTvIntro, TextView mTvVoice,
				TextView mTvName, TextView mTvTime, TextView mTvNumber) {
			super();
			this.mIvIMG = mIvIMG;
			this.mIvSex = mIvSex;
			this.mTvTitle = mTvTitle;
			this.mTvIntro = mTvIntro;
			this.mTvVoice = mTvVoice;
			this.mTvName = mTvName;
			this.mTvTime = mTvTime;
			this.mTvNumber = mTvNumber;
		}

	}

}
