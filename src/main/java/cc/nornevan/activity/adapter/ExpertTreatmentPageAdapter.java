/*
 * Binds a list of PrivateDoctorView records to list rows. Each row shows a head image, loaded
 * asynchronously through the supplied ImageLoader and display options, plus name, position,
 * hospital and specialty text. getView inflates the item layout only when the list offers no view
 * to recycle. It caches the row's child views in a ViewHolder stored as the view's tag and reuses
 * that holder on later binds. The list is held by reference, so changes to it reach the screen
 * only after notifyDataSetChanged.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mview.RoundImageView;

import com.myh.vo.privateDoctor.PrivateDoctorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ExpertTreatmentPageAdapter extends BaseAdapter{
	
	private List<PrivateDoctorView> mDoctorViews;
	private ImageLoader mLoader;
	private DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * Holder for the row currently being bound. It is overwritten at the start of every getView
	 * call, so it only has meaning inside a single call.
	 */
	private ViewHolder mHolder;
	
	public ExpertTreatmentPageAdapter(Context context, List<PrivateDoctorView> doctorViews,
			ImageLoader mLoader, DisplayImageOptions options) {
		super();
		this.mDoctorViews = doctorViews;
		this.mLoader = mLoader;
		this.options = options;
		
		DisplayImageOptions options0 =  new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.mingyi_interface_logo_icon)
		.showImageForEmptyUri(R.drawable.mingyi_interface_logo_icon)
		.showImageOnFail(R.drawable.mingyi_interface_logo_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		
		// The inflater is fetched from the context once and reused for every row this adapter
		// inflates.
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return null != mDoctorViews ? mDoctorViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check here; positions are expected to stay below getCount.
		return mDoctorViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows its slot, not its doctor, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Inflated without a parent; the list view attaches the returned row itself.
			convertView = mInflater.inflate(R.layout.expert_treatment_page_item_layout, null);
			
			RoundImageView mRivHead = (RoundImageView) convertView.findViewById(R.id.riv_expert_treatment_page_item_head);
			TextView mTvName = (TextView) convertView.findViewById(R.id.tv_expert_treatment_page_item_name);
			TextView mTvPosition = (TextView) convertView.findViewById(R.id.tv_expert_treatment_page_item_position);
			TextView mTvHospital = (TextView) convertView.findViewById(R.id.tv_expert_treatment_page_item_hospital);
			TextView mTvSpeciality = (TextView) convertView.findViewById(R.id.tv_expert_treatment_page_item_speciality);
			
			mHolder = new ViewHolder(mRivHead, mTvName, mTvPosition, mTvHospital, mTvSpeciality);
			
			// The tag carries the holder, so a recycled row skips the findViewById lookups and
			// goes straight to the else branch.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		PrivateDoctorView view = mDoctorViews.get(position);
		RoundImageView mRivHead = mHolder.mRivHead;
		TextView mTvName = mHolder.mTvName;
		TextView mTvPosition = mHolder.mTvPosition;
		TextView mTvHospital = mHolder.mTvHospital;
		TextView mTvSpeciality = mHolder.mTvSpeciality;
		
		// The loader fills the RoundImageView asynchronously using the options passed to the
		// constructor.
		mLoader.displayImage(view.getHeadImg(), mRivHead, options);
		mTvName.setText(view.getName());
		// Fake bold is set on the text paint at every bind, so recycled rows always end up bold
		// whatever state they had before.
		mTvName.getPaint().setFakeBoldText(true);
		mTvPosition.setText(view.getPlace());
		mTvPosition.getPaint().setFakeBoldText(true);
		mTvHospital.setText(view.getHospital());
		// The specialty is appended to a fixed label by string concatenation; a null specialty
		// would show as the text "null".
		mTvSpeciality.setText("擅长:" + view.getSpecialty());
		
		return convertView;
	}

	/**
	 * Plain container for one row's child views, created once per inflated row and kept in that
	 * row's tag.
	 */
	private class ViewHolder {
		private RoundImageView mRivHead;
		private TextView mTvName;
		private TextView mTvPosition;
		private TextView mTvHospital;
		private TextView mTvSpeciality;
		
		public ViewHolder(RoundImageView mRivHead, TextView mTvName,
				TextView mTvPosition, TextView mTvHospital,
				TextView mTvSpeciality) {
			this.mRivHead = mRivHead;
			this.mTvName = mTvName;
			this.mTvPosition = mTvPosition;
			this.mTvHospital = mTvHospital;
			this.mTvSpeciality = mTvSpeciality;
		}
		
	}
}
