/*
 * Lists service evaluations for one consulting doctor, one recycled row each, with a user label, a
 * read-only star rating and the evaluation text. The label starts as a generic phone-user text and
 * is then refined from the item's user field, which getView parses as JSON with a numeric type and
 * an id. Type 1 shows the id, masked when long, and types 2 and 3 show fixed account labels. A
 * parse failure, a null field or any other type keeps the generic label.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.myh.vo.privateDoctor.UserAppraiseItemView;

import java.util.List;

import org.json.JSONObject;

/**
 * 单个专属咨询医生详情中服务评价adapter
 */
public class DedicatedConsultDetailsSerEvaAdapter extends BaseAdapter {

	private List<UserAppraiseItemView> mEvaluations;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	/**
	 * Kept only to read the masking string resource.
	 */
	private Context context;
	
	public DedicatedConsultDetailsSerEvaAdapter(Context context, List<UserAppraiseItemView> mEvaluations) {
		this.context = context;
		this.mEvaluations = mEvaluations;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	@Override
	public int getCount() {
		return mEvaluations != null ? mEvaluations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mEvaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.dedicated_consult_details_ser_eva_item_layout, null);
			TextView mTvPhone = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_details_ser_eva_item_user);
			RatingBar mRbBar = (RatingBar) convertView.findViewById(R.id.rb_dedicated_consult_details_ser_eva_item_bar);
			TextView mTvContent = (TextView) convertView.findViewById(R.id.tv_dedicated_consult_details_ser_eva_item_content);
			
			mHolder = new ViewHolder(mTvPhone, mRbBar, mTvContent);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TextView mTvPhone = mHolder.mTvPhone;
		RatingBar mRbBar = mHolder.mRbBar;
		TextView mTvContent = mHolder.mTvContent;
		
		UserAppraiseItemView evaluation = mEvaluations.get(position);
		// Set before parsing, so every failure path below still leaves a label and a recycled row
		// never keeps the previous user's.
		mHolder.mTvPhone.setText("手机用户");
		mHolder.mRbBar.setIsIndicator(true);
		mHolder.mRbBar.setRating(evaluation.getStarLevel());
		// Appending "" turns a null content into the text null.
		mHolder.mTvContent.setText(evaluation.getContent()+ "");
		try {
			// Trimmed so surrounding whitespace does not break the parse; a null field throws here
			// and lands in the catch.
			JSONObject json=new JSONObject(evaluation.getUserPhone().trim());
			int jtype=json.getInt("type");
			String jid=json.getString("id");
			switch (jtype) {
				case 1:
					// Example: id 13812345678 has its characters 3 to 8, 123456, replaced by the
					// string resource, leaving 138, the resource text, then 78; ids under 11
					// characters are shown as they are.
					if (jid.length() >= 11) {
						// mask the middle digits of the phone number
						mHolder.mTvPhone.setText(jid.replace(jid.subSequence(3, 9), context.getString(R.string.expert_treatment_details_string_003)));
					} else {
						mHolder.mTvPhone.setText(jid + "");
					}
					break;
				case 2:
					mHolder.mTvPhone.setText("微信用户");
					break;
				case 3:
					mHolder.mTvPhone.setText( "微博用户");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one inflated row.
	 */
	private class ViewHolder {
		private TextView mTvPhone;
		private RatingBar mRbBar;
		private TextView mTvContent;
		
		public ViewHolder(TextView tvPhone, RatingBar rbBar, TextView tvContent) {
			this.mTvPhone = tvPhone;
			this.mRbBar = rbBar;
			this.mTvContent = tvContent;
		}
	}
}
