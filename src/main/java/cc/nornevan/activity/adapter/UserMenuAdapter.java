/*
 * Fills a nine-row user menu from a list of UserMenuInfo. getView inflates or reuses a row through
 * a ViewHolder. Row 0 is styled as a header, with the user's avatar or the logo and the layout's
 * own title gravity and padding. Every other row hides its icons and uses a centered, padded
 * title. Each row also shows a right-arrow image and, when the entry has messages, a count.
 */
package cc.nornevan.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.UserMenuInfo;
import cc.nornevan.activity.mview.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserMenuAdapter extends BaseAdapter {
    
	
	private List<UserMenuInfo> mInfos;
	private LayoutInflater mInflater;
	private ViewHolder mHolder;
	private ImageLoader mLoader;
	private Activity act;
	public UserMenuAdapter(Activity act,List<UserMenuInfo> mInfos) {
		this.act=act;
		this.mInfos=mInfos;
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The shared ImageLoader singleton, which must be initialised before rows load icons.
	    mLoader=ImageLoader.getInstance();
	 }
	
	@Override
	public int getCount() {
		// The count is fixed at nine whatever the list size, so a non-null mInfos must hold at
		// least nine entries or mInfos.get(index) in getView throws.
		return mInfos != null ? 9 : 0;
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int index, View item , ViewGroup parent) {
		ImageView mIvIcon, mTvimg;
		TextView mTvTitle, mTvMsgNumber;
		RoundImageView   mRvIcon;
		View view;

		if (item == null) {
			item = mInflater.inflate(R.layout.user_menu_item_layout, null);
			RelativeLayout mRlRoot = (RelativeLayout) item.findViewById(R.id.rl_user_menu_item_root_layout);
			mIvIcon  = (ImageView) item.findViewById(R.id.iv_user_menu_item_icon);
			mTvTitle = (TextView)item.findViewById(R.id.tv_user_menu_title);
			mTvMsgNumber = (TextView)item.findViewById(R.id.tv_user_menu_msg_number);
			mRvIcon  = (RoundImageView)item.findViewById(R.id.rv_user_menu_item_icon);
			mTvimg=(ImageView)item.findViewById(R.id.tv_user_menu_img);
			view=item.findViewById(R.id.back_view);
			// 关联容器
			mHolder = new ViewHolder(mRlRoot, mIvIcon,mTvimg, mTvTitle, mTvMsgNumber,mRvIcon,view);
			item.setTag(mHolder);
		} else {
			// A recycled row already holds its holder, with the title style saved at inflation.
			mHolder = (ViewHolder)item.getTag();
		}
		RelativeLayout layout = mHolder.mRlRoot;
		mIvIcon  = mHolder.mIvIcon;
		mTvTitle = mHolder.mTvTitle;
		mTvMsgNumber = mHolder.mTvMsgNumber; 
		mRvIcon   =mHolder.mRvIcon;
		mTvimg=mHolder.mTvimg;
		view=mHolder.view;
		
		UserMenuInfo info = mInfos.get(index);
		if(index==0){
			mTvTitle.setGravity(mHolder.mTitleGravity);
			mTvTitle.setPadding(mHolder.mTitlePadL, mHolder.mTitlePadT, mHolder.mTitlePadR, mHolder.mTitlePadB);
			mTvimg.setVisibility(View.GONE);
			// The logo ImageView stands in when the icon is null, blank after trimming, or the
			// user is not logged in; otherwise the round view loads the icon through the shared
			// ImageLoader.
			if(info.getIcon() == null || info.getIcon().toString().trim().equals("") || !info.isLogin()) {
				mRvIcon.setVisibility(View.GONE);
				mIvIcon.setVisibility(View.VISIBLE);
				mTvimg.setVisibility(View.GONE);
				mIvIcon.setBackgroundResource(R.drawable.mingyi_interface_logo_icon);
		       }else {
			     mRvIcon.setVisibility(View.VISIBLE);
			     mIvIcon.setVisibility(View.GONE);
			     mTvimg.setVisibility(View.GONE);
			     mLoader.displayImage(info.getIcon(), mRvIcon);
		       }
			view.setVisibility(View.VISIBLE);
		}else{
			// Rows 0 and 6 show back_view; all other rows hide it.
			if(index==6){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
			mRvIcon.setVisibility(View.GONE);
			mTvimg.setVisibility(View.GONE);
			mIvIcon.setVisibility(View.GONE);
			mTvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			// Padding is in pixels: 20 left, 30 top and bottom. Row 0 restores the layout's
			// gravity and padding.
			mTvTitle.setPadding(20, 30, 00, 30);  
		}
		// Runs for every row after the branches above, so the arrow is always visible whatever
		// they set.
		mTvimg.setVisibility(View.VISIBLE);
		mTvimg.setBackgroundResource(R.drawable.mingyi_right_arrows_icon);
		
		// 标题
		mTvTitle.setText(info.getTitle());
		
		// The count text is cleared as well as hidden, so a recycled row carries no stale number.
		if(info.isMsg()) {
			mTvMsgNumber.setVisibility(View.VISIBLE);
			mTvMsgNumber.setText(info.getNumber());
		}else{
			mTvMsgNumber.setVisibility(View.GONE);
			mTvMsgNumber.setText("");
		}
		return item;
	}
	
	// 定义容器
	private final class ViewHolder {
		private ImageView mTvimg;
		private RelativeLayout mRlRoot;
		private ImageView mIvIcon;
		private TextView mTvTitle;
		private TextView mTvMsgNumber;
		private RoundImageView   mRvIcon;
		private View view;
		private int mTitleGravity, mTitlePadL, mTitlePadT, mTitlePadR, mTitlePadB;
		
		// 初始化对象
		public ViewHolder(RelativeLayout mRlRoot, ImageView mIvIcon,ImageView mTvimg,  TextView mTvTitle, TextView mTvMsgNumber,RoundImageView   mRvIcon,View view) {
			this.mTvimg = mTvimg;
			this.mRlRoot = mRlRoot;
			this.mIvIcon = mIvIcon;
			this.mTvTitle = mTvTitle;
			// Captures the title's gravity and padding from the freshly inflated layout, before
			// any row changes them, so row 0 can restore them on a recycled view.
			this.mTitleGravity = mTvTitle.getGravity();
			this.mTitlePadL = mTvTitle.getPaddingLeft();
			this.mTitlePadT = mTvTitle.getPaddingTop();
			this.mTitlePadR = mTvTitle.getPaddingRight();
			this.mTitlePadB = mTvTitle.getPaddingBottom();
			this.mTvMsgNumber = mTvMsgNumber;
			this.mRvIcon=mRvIcon;
			this.view=view;
		}
	}
}
