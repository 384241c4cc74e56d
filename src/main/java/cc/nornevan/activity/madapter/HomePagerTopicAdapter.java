/*
 * Binds HomePagerTopicInfo topic posts to recycled home_pager_topic_item rows. setGroupInfoList
 * and addGroupInfoList replace or extend the list and refresh the view. getView reuses a
 * ViewHolder from the row's tag and returns a recycled row untouched when its image tag equals the
 * item's img value. Otherwise it binds the author logo through xUtils, the formatted creation time
 * and the text fields. It then parses img as a JSON array of URLs and loads the first entry into
 * the topic image with Glide, which checks the view's tag again before setting the bitmap.
 */
package cc.nornevan.activity.madapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomePagerTopicInfo;
import cc.nornevan.activity.mutils.MyUtils;
import cc.nornevan.activity.mview.RoundImageView;
import cc.nornevan.activity.mview.RoundRectImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 功能描述:首页.话题
 **/

public class HomePagerTopicAdapter extends BaseAdapter {
    private static final int ISUPDATE = 1;
    private List<HomePagerTopicInfo> groupPersonInfos;
    public void setGroupInfoList(List<HomePagerTopicInfo> groupInfoList) {
        this.groupPersonInfos = groupInfoList;
        notifyDataSetChanged();
    }
    public List<HomePagerTopicInfo> getChildInfoList() {
        return groupPersonInfos;
    }
    /**
     * Appends in place to the list given to setGroupInfoList. Null or empty input changes nothing.
     */
    public void addGroupInfoList(List<HomePagerTopicInfo> groupInfoList) {
        if (groupInfoList != null && !groupInfoList.isEmpty()) {
            groupPersonInfos.addAll(groupInfoList);
            notifyDataSetChanged();
        }
    }
    private BaseActivity context;
    private LayoutInflater inflater;
    public HomePagerTopicAdapter(BaseActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return groupPersonInfos == null ? 0 : groupPersonInfos.size();
    }
    @Override
    public Object getItem(int position) {
        return groupPersonInfos.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    private ViewHolder holder = null;
    /**
     * The parsed URL list of the most recently bound item; it is replaced on each bind that has
     * images.
     */
    private List<String> mList=new ArrayList<>();
    /**
     * A single static instance shared by every adapter of this class: drawable c shows while
     * loading and on failure, and images are center-cropped.
     */
    public static final ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_pager_topic_item, null);
            holder.humen_logo = (RoundImageView) convertView.findViewById(R.id.humen_logo);
            holder.personal_name = (TextView) convertView.findViewById(R.id.personal_name);
            holder.fens_num = (TextView) convertView.findViewById(R.id.group_person_fens_num);
            holder.group_type = (TextView) convertView.findViewById(R.id.group_type);
            holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.topic_desc = (TextView) convertView.findViewById(R.id.topic_desc);
            holder.topic_look_num = (TextView) convertView.findViewById(R.id.topic_look_num);
            holder.topic_image = (RoundRectImageView) convertView.findViewById(R.id.topic_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // For a recycled row, if the tag left on the topic image equals this item's raw img
            // string, the row is returned as it is and no field below is rebound.
            String newUrl=(String)holder.topic_image.getTag();
            if(newUrl != null && newUrl.equals(groupPersonInfos.get(position).getImg())){
                return convertView;
            }
        }
        HomePagerTopicInfo personInfo = groupPersonInfos.get(position);
        x.image().bind(holder.humen_logo,personInfo.getLogo(),config);
        // ctime is read as milliseconds, and a null or non-numeric value throws
        // NumberFormatException. The formatted time is shown in the fens_num view.
        String time = MyUtils.getStringDateFromMilliseconds8(Long.parseLong(personInfo.getCtime()));
        holder.fens_num.setText(time);
        holder.personal_name.setText(personInfo.getName());
        holder.group_type.setText(personInfo.getComTitle());
        holder.topic_title.setText(personInfo.getTitle());
        holder.topic_desc.setText(personInfo.getContent());
        holder.topic_look_num.setText(personInfo.getRcount());
        String murls=personInfo.getImg();
        // A non-empty img other than "[]" is parsed with Gson as a string array, and only its
        // first URL is used: ["u1","u2"] tags and loads u1. The tag is set before the placeholder
        // and the load so that the check in asyncloadImage passes.
        if(!TextUtils.isEmpty(murls)&&murls!=null&&!murls.equals("[]")){
            holder.topic_image.setVisibility(View.VISIBLE);
            Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            Gson gson = new Gson();
            mList=gson.fromJson(murls, listType);
            holder.topic_image.setTag(mList.get(0));
            holder.topic_image.setImageResource(R.drawable.adv_view_normal_bg);
            asyncloadImage(holder.topic_image,mList.get(0));
        }else{
            // Items without images hide the view. Because rows are recycled, the branch above
            // makes the view visible again.
            holder.topic_image.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Loads only when the view's tag matches the URI; otherwise it resets the view to the
     * placeholder. The callback checks the tag again because the row may be rebound to another
     * item while Glide is loading, and a changed tag means the bitmap is not set.
     */
    private void asyncloadImage(final ImageView imageView, final String uri) {
        if (imageView != null && uri != null){
            if(imageView.getTag()!=null&&imageView.getTag().equals(uri)){
                Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (uri.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }else{
                imageView.setImageResource(R.drawable.adv_view_normal_bg);
            }
        }
    }
    /**
     * View references looked up once per inflated row and kept in that row's tag.
     */
    class ViewHolder{
        RoundImageView humen_logo;
        TextView personal_name;
        TextView fens_num;
        TextView group_type;
        TextView topic_title;
        TextView topic_desc;
        TextView topic_look_num;
        RoundRectImageView topic_image;
    }
}
