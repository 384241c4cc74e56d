/*
 * Fills list rows with HomeVideoResumeInfo items: title, view and like counts, a badge, and a
 * cover image loaded with Glide. The cover's url is stored as the image view's tag. That tag is
 * how getView tells that a recycled row already shows the right cover, and how the Glide callback
 * drops a bitmap for a row that has since been rebound. The holder field is reassigned on every
 * getView call, so it only refers to the row being bound at that moment.
 */
package cc.nornevan.activity.madapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeVideoResumeInfo;
import cc.nornevan.activity.mview.RoundRectImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class VideoListAdapter extends BaseAdapter{

	private ViewHolder holder ;
	private BaseActivity activity;
	private LayoutInflater inflater ;
	
	class ViewHolder{
		RoundRectImageView video_image ;
		TextView video_title ;
		TextView video_look_num ;
		TextView video_zan_num ;
		RelativeLayout icon_xin_rv ;
	}

	/**
	 * Stores the caller's list by reference and redraws; a null list makes getCount return zero.
	 */
	public void setGroupInfoList(List<HomeVideoResumeInfo> groupInfoList) {
		this.videoResumeInfos = groupInfoList;
		notifyDataSetChanged();
	}

	public List<HomeVideoResumeInfo> getVideoResumeInfos() {
		return videoResumeInfos;
	}

	/**
	 * Appends in place to the list already held, which must have been set beforehand, so a list
	 * passed earlier to setGroupInfoList grows as well; null or empty input is skipped.
	 */
	public void addGroupInfoList(List<HomeVideoResumeInfo> groupInfoList) {
		if(groupInfoList != null && !groupInfoList.isEmpty()){
			List<HomeVideoResumeInfo> infoList = videoResumeInfos ;
			infoList.addAll(groupInfoList);
			setGroupInfoList(infoList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return videoResumeInfos == null ? 0 : videoResumeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return videoResumeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private List<HomeVideoResumeInfo> videoResumeInfos ;
	
	public VideoListAdapter(BaseActivity context) {
		this.activity = context ;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row always starts false and loads its cover; only a recycled row whose tag
		// matches this item's url can set it.
		boolean sameCover = false;
		if(convertView == null){
			holder = new VideoListAdapter.ViewHolder();
			convertView = inflater.inflate(R.layout.video_frag_item, null) ;
			holder.video_image = (RoundRectImageView) convertView.findViewById(R.id.video_image);
			holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.video_look_num = (TextView) convertView.findViewById(R.id.video_look_num);
			holder.video_zan_num = (TextView) convertView.findViewById(R.id.video_zan_num);
			holder.icon_xin_rv = (RelativeLayout)convertView.findViewById(R.id.icon_xin_rv);
			convertView.setTag(holder);
		}else{
			holder = (VideoListAdapter.ViewHolder) convertView.getTag();
			String newUrl = (String) holder.video_image.getTag();
			// the image tag is only set for items that have an image url
			if (newUrl != null && newUrl.equals(videoResumeInfos.get(position).getImgurl())) {
				// When the recycled row already shows this item's cover url, the cover is not
				// reloaded. Title, counts and badge are still rebound below.
				sameCover = true;
			}
		}
		HomeVideoResumeInfo dataInfo = videoResumeInfos.get(position) ;
		// Only the exact string "0" hides the badge; null, "1" or any other value shows it.
		if("0".equals(dataInfo.getIcoTag())){
			holder.icon_xin_rv.setVisibility(View.GONE);
		}else{
			holder.icon_xin_rv.setVisibility(View.VISIBLE);
		}
		holder.video_title.setText(dataInfo.getTitle());
		holder.video_look_num.setText(dataInfo.getRcount());
		holder.video_zan_num.setText(dataInfo.getDzcount());
		String murls = dataInfo.getImgurl() ;
		// Null, empty or the literal "[]" hides the cover. In that case the view's tag is cleared.
		if(TextUtils.isEmpty(murls) || murls == null || murls.equals("[]")){
			holder.video_image.setVisibility(View.GONE);
			// With the tag cleared, the equality check above fails when this row is reused for an
			// item with a cover, so that cover gets loaded.
			holder.video_image.setTag(null);
		}else if(!sameCover){
			holder.video_image.setVisibility(View.VISIBLE);
			holder.video_image.setTag(murls);
			// The placeholder goes in first so a recycled row does not keep showing the previous
			// item's cover while the new one loads.
			holder.video_image.setImageResource(R.drawable.adv_view_normal_bg);
			asyncloadImage(holder.video_image, murls);
		}else{
			holder.video_image.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	

	/**
	 * Returns at once on a null view or url; otherwise it loads only when the view's tag equals
	 * the url, and falls back to the placeholder when it does not.
	 */
	private void asyncloadImage(final ImageView imageView, final String uri) {
		if (imageView == null || uri == null) {
			return;
		}
		if (imageView != null && imageView.getTag() != null
				&& imageView.getTag().equals(uri)) {
			// The request is tied to the activity's lifecycle. The bitmap goes into a SimpleTarget
			// and is set on the view only while the view's tag still equals the url.
			Glide.with(activity).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					if (uri.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}

				}
			});
		} else {
			imageView.setImageResource(R.drawable.adv_view_normal_bg);
		}
	}

}
