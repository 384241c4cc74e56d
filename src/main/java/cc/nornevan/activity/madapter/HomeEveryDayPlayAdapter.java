/*
 * Shows HomeVideoInfo items as live-stream rows in a list view. setGroupInfoList replaces the list
 * and addGroupInfoList extends it, and both call notifyDataSetChanged so the list view rebinds.
 * getView inflates a fresh home_every_day_item row for each position and fills its texts and
 * visibilities from the item. It starts an asynchronous Glide load for the logo, then posts
 * runnables that read the title's laid-out line count to set its max lines and the info block's
 * padding. The countdown-end callback the class implements only logs the countdown's tag.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HomeVideoInfo;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mview.RoundRectImageView;
import cc.nornevan.activity.mview.countdown.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * 功能描述:直播
 **/

public class HomeEveryDayPlayAdapter extends BaseAdapter implements
        CountdownView.OnCountdownEndListener {

    /**
     * Backing list. It is null until setGroupInfoList is called, and getCount reports that as zero
     * rows.
     */
    private List<HomeVideoInfo> videoInfoList;

    public void setGroupInfoList(List<HomeVideoInfo> groupInfoList) {
        this.videoInfoList = groupInfoList;
        notifyDataSetChanged();
    }

    public List<HomeVideoInfo> getChildInfoList() {
        return videoInfoList;
    }

    /**
     * Appends to the current list in place, so the list passed to setGroupInfoList must be
     * non-null and modifiable. A null or empty argument is ignored and nothing is refreshed.
     */
    public void addGroupInfoList(List<HomeVideoInfo> groupInfoList) {
        if (groupInfoList != null && !groupInfoList.isEmpty()) {
            videoInfoList.addAll(groupInfoList);
            notifyDataSetChanged();
        }
    }
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten by the first posted runnable in getView with the ellipsized character count of a
     * title's last line. Because it is shared by all rows, it holds the value from whichever title
     * ran that runnable most recently.
     */
    int ellipsisCount=0;
    public HomeEveryDayPlayAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder childViewHolder;
        childViewHolder = new ViewHolder();
        convertView = inflater.inflate(R.layout.home_every_day_item, null);
        childViewHolder.user_logo = (RoundRectImageView) convertView.findViewById(R.id.user_logo);
        childViewHolder.video_title = (TextView) convertView.findViewById(R.id.video_title);
        childViewHolder.doct_name_position_hos = (TextView) convertView.findViewById(R.id.doct_name_position_hos);
        childViewHolder.video_zan_num = (TextView) convertView.findViewById(R.id.video_zan_num);
        childViewHolder.baoming_person_num = (TextView) convertView.findViewById(R.id.baoming_person_num);
        childViewHolder.daojishi_time = (CountdownView) convertView.findViewById(R.id.daojishi_time);
        childViewHolder.video_state = (TextView) convertView.findViewById(R.id.video_state);
        childViewHolder.daojishi_time_rv = (RelativeLayout) convertView.findViewById(R.id.daojishi_time_rv);
        childViewHolder.video_info_rv = (RelativeLayout) convertView.findViewById(R.id.video_info_rv);
        childViewHolder.icon_xin_rv = (RelativeLayout) convertView.findViewById(R.id.icon_xin_rv);
        childViewHolder.look_num = (TextView) convertView.findViewById(R.id.look_num);
        final HomeVideoInfo videoInfo = videoInfoList.get(position);
        // Joins name, hospital and department with four spaces between them, and puts jobTitle
        // directly after department. For example, name "A", hospital "B", department "C" and title
        // "D" give "A    B    CD".
        String userInfo = videoInfo.getName()+"    "+videoInfo.getHospital()+"    "+videoInfo.getDepartment()+videoInfo.getJobTitle();
        childViewHolder.doct_name_position_hos.setText(userInfo);
        childViewHolder.video_zan_num.setText(videoInfo.getDzcount());
        childViewHolder.look_num.setText(videoInfo.getRcount());
        childViewHolder.video_title.setText(videoInfo.getTitle());
        // getLayout and getLineCount only reflect the text after the TextView has been laid out,
        // so the read is posted to run after layout.
        childViewHolder.video_title.post(new Runnable() {
            @Override
            public void run() {
                ellipsisCount = childViewHolder.video_title.getLayout().getEllipsisCount(childViewHolder
                        .video_title.getLineCount()-1);
            }
        });
        // setCompoundDrawables draws with the drawable's current bounds, and a drawable starts
        // with empty bounds. The bounds are therefore set to its minimum size first so the icon
        // has a visible area.
        if ("1".equals(videoInfo.getIcoTag())){
            Drawable drawable= context.getResources().getDrawable(R.drawable.xin_left);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            childViewHolder.video_title.setCompoundDrawables(null, null, drawable, null);
            childViewHolder.video_title.setCompoundDrawablePadding(10);
        }
        // When costFlag is "0", the sign-up count is hidden and video_state keeps its inflated
        // state. Any other value shows the applycount followed by 人报名 and sets the state label
        // from playstatus: "0" gives 未开播, "1" gives 正在直播, and anything else makes the label
        // invisible while keeping its space.
        if ("0".equals(videoInfo.getCostFlag())){
            childViewHolder.baoming_person_num.setVisibility(View.GONE);
        }else {
            childViewHolder.baoming_person_num.setVisibility(View.VISIBLE);
            childViewHolder.baoming_person_num.setText(videoInfo.getApplycount()+"人报名");
            if ("0".equals(videoInfo.getPlaystatus())){
                childViewHolder.video_state.setVisibility(View.VISIBLE);
                childViewHolder.video_state.setText("未开播");
            }else if ("1".equals(videoInfo.getPlaystatus())){
                childViewHolder.video_state.setVisibility(View.VISIBLE);
                childViewHolder.video_state.setText("正在直播");
            }else {
                childViewHolder.video_state.setVisibility(View.INVISIBLE);
            }
        }
        // The logo loads only when the string is non-empty and is not the literal "[]"; otherwise
        // the layout's image stays. The URL is stored as the view's tag first, because
        // asyncloadImage starts Glide only when the tag matches. home_default shows until the
        // bitmap arrives.
        String murls=videoInfo.getLogo();
        if(!TextUtils.isEmpty(murls)&&murls!=null&&!murls.equals("[]")){
            childViewHolder.user_logo.setTag(murls);
            childViewHolder.user_logo.setImageResource(R.drawable.home_default);
            asyncloadImage(childViewHolder.user_logo,murls);
        }
        // After layout, a title that wraps to two or more lines is capped at two lines and the
        // info block gets 7dp top padding. A single-line title gets 20dp top padding, and bottom
        // padding is 13dp in both cases. For example, a title laid out on 3 lines is cut to 2
        // lines with a 7dp top.
        childViewHolder.video_title.post(new Runnable() {
            @Override
            public void run() {
                int txtPart=childViewHolder.video_title.getLineCount();
                if(txtPart>=2){
                    childViewHolder.video_title.setMaxLines(2);
                    childViewHolder.video_info_rv.setPadding(0, DpUtils.dpToPx(7,context), 0, DpUtils.dpToPx(13,context));
                }else {
                    childViewHolder.video_info_rv.setPadding(0, DpUtils.dpToPx(20,context), 0, DpUtils.dpToPx(13,context));
                }
            }
        });
        return convertView;
    }
    /**
     * Starts a Glide bitmap load into a SimpleTarget that puts the bitmap on the view when it is
     * ready. Nothing happens for a null view or URI, or when the view's tag differs from the URI.
     * The tag is checked only before the request, not when the bitmap arrives.
     */
    private void asyncloadImage(final ImageView imageView, final String uri) {
        if (imageView != null && uri != null && imageView.getTag()!=null&&
                imageView.getTag().equals(uri)){
            Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("wg", "tag = "+tag.toString());
        }
    }
    /**
     * Holds the view references for one row. They are looked up on every getView call and are not
     * stored on the row.
     */
    class ViewHolder{
        RoundRectImageView user_logo;
        TextView video_title,doct_name_position_hos,video_zan_num,baoming_person_num,look_num;
        CountdownView daojishi_time;
        TextView video_state;
        RelativeLayout daojishi_time_rv,video_info_rv,icon_xin_rv;
    }
}
