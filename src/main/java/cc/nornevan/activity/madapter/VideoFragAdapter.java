/*
 * Binds a list of ToutiaoWorksInfo items to video rows in a list widget. setData replaces the list
 * and addData appends to it, and both redraw; getCount reports zero until a list is set. getView
 * inflates a row once and caches its child views in a ViewHolder kept as the view's tag. On every
 * call it loads the item's url, cover and title into the player, the logo through xUtils, and the
 * counts as text. The share icon carries the row position for a shared listener, and tapping the
 * reply count opens a detail screen.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.VideoDetialActivity;
import cc.nornevan.activity.mactivity.mvideo.EasyJCVideoPlayer;
import cc.nornevan.activity.mbean.ToutiaoWorksInfo;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class VideoFragAdapter extends BaseAdapter{

    private Context context ;
    private LayoutInflater inflater ;
    private List<ToutiaoWorksInfo> infoList;
    private MediaPlayer mediaPlayer;
    private View.OnClickListener shareListener;

    public VideoFragAdapter(Context context,MediaPlayer mediaPlayer){
        this.context = context ;
        this.mediaPlayer = mediaPlayer;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shared by every row: the app icon stands in while the logo loads and when it fails, and both
     * the placeholder and the image are center-cropped.
     */
    public static final ImageOptions configLogo = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.appicon)
            .setFailureDrawableId(R.drawable.appicon)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();

    /**
     * Set on every row's share icon; the icon's tag holds the row's position.
     */
    public void setShareListener(View.OnClickListener shareListener){
        this.shareListener = shareListener;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later addData calls append
     * into that same list.
     */
    public void setData(List<ToutiaoWorksInfo> data){
        this.infoList = data;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a redraw; setData must have stored a list first,
     * since items are appended to it.
     */
    public void addData(List<ToutiaoWorksInfo> eveList){
        if(eveList != null && !eveList.isEmpty()){
            infoList.addAll(eveList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // Inflating only when no recycled row is offered, and keeping the looked-up views in the
        // tag, avoids repeating findViewById on every scroll.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.video_frag_item_list, null) ;
            viewHolder.videoPlayer = (EasyJCVideoPlayer) convertView.findViewById(R.id.list_videoplayer) ;
            viewHolder.video_loag_image = (RoundImageView) convertView.findViewById(R.id.video_loag_image) ;
            viewHolder.video_content_from_text = (TextView) convertView.findViewById(R.id.video_content_from_text) ;
            viewHolder.play_num = (TextView) convertView.findViewById(R.id.play_num) ;
            viewHolder.evaluate_num = (TextView) convertView.findViewById(R.id.evaluate_num) ;
            viewHolder.share_image = (ImageView) convertView.findViewById(R.id.share_image) ;
            viewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time) ;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ToutiaoWorksInfo videosInfo = infoList.get(position) ;
        viewHolder.videoPlayer.setUp(videosInfo.getVurl() , videosInfo.getImg() , videosInfo.getTitle()) ;
        viewHolder.videoPlayer.setDurationText(videosInfo.getTimeLength());
        x.image().bind(viewHolder.video_loag_image,  videosInfo.getLogo() , configLogo);
        viewHolder.video_content_from_text.setText( videosInfo.getAuthor());
        viewHolder.play_num.setText( videosInfo.getRcount()+"次播放");
        viewHolder.evaluate_num.setText(videosInfo.getReplyCount());
        // Storing the position on the icon lets the one shared listener tell which row was tapped;
        // it is rewritten on every bind because recycled rows move between positions.
        viewHolder.share_image.setTag(position);
        viewHolder.share_image.setOnClickListener(shareListener);

        // A new listener is made on every bind so it captures this position's item rather than the
        // item the recycled row showed before.
        viewHolder.evaluate_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reply count arrives as a string and is parsed here: "0" does nothing, while
                // "3" starts VideoDetialActivity with isClickEve set to true and the item's id.
                if(Integer.parseInt(videosInfo.getReplyCount()) > 0){
                    Intent orderDetialIntent = new Intent(context , VideoDetialActivity.class) ;
                    orderDetialIntent.putExtra("isClickEve" , true) ;
                    orderDetialIntent.putExtra("videoId" , videosInfo.getId());
                    context.startActivity(orderDetialIntent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        EasyJCVideoPlayer videoPlayer ;
        RoundImageView video_loag_image ;
        TextView video_content_from_text ;
        TextView play_num ;
        TextView evaluate_num ;
        ImageView share_image ;
        TextView video_time ;
    }
}
