/*
 * Binds HealthyVoiceInfo items to recycled home_frag_healthy_item rows for the HorizontalListView
 * passed in at construction. setHealthyVoiceInfoList does not call notifyDataSetChanged, so new
 * data appears only after the caller refreshes the adapter. getView reuses convertView through a
 * ViewHolder kept in the row's tag. It sets spacer and divider visibility from the row's position
 * and the play icon from the item's addv flag, then fills the texts and binds the round avatar
 * through xUtils.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mview.HorizontalListView;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeHealthyAdapter extends BaseAdapter {
    private List<HealthyVoiceInfo> healthyVoiceInfoList;
    private LayoutInflater inflater;
    private Context context;
    private HorizontalListView listView;
    /**
     * Holds the holder of the row most recently bound. getView reassigns it on every call, so it
     * is only meaningful within that call.
     */
    private ViewHolder holder = null;
    public HomeHealthyAdapter(Context context, HorizontalListView listView) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }
    public List<HealthyVoiceInfo> getHealthyVoiceInfoList() {
        return healthyVoiceInfoList;
    }
    public void setHealthyVoiceInfoList(List<HealthyVoiceInfo> healthyVoiceInfoList) {
        this.healthyVoiceInfoList = healthyVoiceInfoList;
    }
    @Override
    public int getCount() {
        return healthyVoiceInfoList == null ? 0 : healthyVoiceInfoList.size();
    }
    @Override
    public Object getItem(int position) {
        return healthyVoiceInfoList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Options used for every avatar bind: drawable c shows while loading and on failure, and both
     * that placeholder and the loaded image are center-cropped.
     */
    private ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)
            .setFailureDrawableId(R.drawable.c)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row, so it is inflated, its children are looked up once,
        // and the holder is kept in its tag. A recycled row gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_frag_healthy_item, null);
            holder.healthy_item_rv = (RelativeLayout)convertView.findViewById(R.id.healthy_item_rv);
            holder.healthy_title = (TextView) convertView.findViewById(R.id.healthy_title);
            holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.doctor_position = (TextView) convertView.findViewById(R.id.doctor_position);
            holder.listen_num = (TextView) convertView.findViewById(R.id.listen_num);
            holder.circle_image = (RoundImageView) convertView.findViewById(R.id.circle_image);
            holder.play_status = (ImageView) convertView.findViewById(R.id.play_status_image);
            holder.healthy_lv = (LinearLayout) convertView.findViewById(R.id.healthy_lv);
            holder.top_view = convertView.findViewById(R.id.top_view);
            holder.bootom_view = convertView.findViewById(R.id.bootom_view);
            holder.viewline = convertView.findViewById(R.id.viewline);
            holder.play_status_image = (ImageView) convertView.findViewById(R.id.play_status_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows can carry an earlier position's state, so each visibility is set in both
        // branches. The first row shows the top spacer and hides the divider line, and every other
        // row does the opposite.
        if(position == 0){
            holder.top_view.setVisibility(View.VISIBLE);
            holder.viewline.setVisibility(View.GONE);
        }else{
            holder.top_view.setVisibility(View.GONE);
            holder.viewline.setVisibility(View.VISIBLE);
        }
        // Only the last row shows the bottom spacer. In a one-item list, row 0 shows both spacers
        // and no divider.
        if(position == healthyVoiceInfoList.size() - 1){
            holder.bootom_view.setVisibility(View.VISIBLE);
        }else{
            holder.bootom_view.setVisibility(View.GONE);
        }
        HealthyVoiceInfo dataInfo = healthyVoiceInfoList.get(position);
        // An addv of "0" hides the play-status icon; any other value, including null, shows it.
        if("0".equals(dataInfo.getAddv())){
            holder.play_status_image.setVisibility(View.GONE);
        }else{
            holder.play_status_image.setVisibility(View.VISIBLE);
        }
        holder.healthy_title.setText(dataInfo.getTitle());
        holder.doctor_name.setText(dataInfo.getExpert());
        holder.doctor_position.setText(dataInfo.getJobTitle());
        holder.listen_num.setText(dataInfo.getListenCount());
        x.image().bind(holder.circle_image, dataInfo.getImg(), config);
        // The avatar border is reapplied on every bind: width 1 and the color parsed from
        // "#f5f5f5".
        holder.circle_image.setBorderWidth(1);
        holder.circle_image.setBorderColor(Color.parseColor("#f5f5f5"));
        return convertView;
    }
    class ViewHolder {
        RelativeLayout healthy_item_rv;
        TextView healthy_title,doctor_name,doctor_position,listen_num;
        RoundImageView circle_image;
        ImageView play_status;
        LinearLayout healthy_lv;
        View top_view,bootom_view;
        View viewline;
        ImageView play_status_image;
    }
}
