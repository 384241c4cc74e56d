/*
 * Shows the home page hot-article list. Each NewsList is bound to a frag_basha_toutiao_item row
 * that uses only its title, classify name and picture. setNewsBeans holds the list by reference,
 * and getCount reports zero until one is set. The row layout has several sections, and getView
 * sets their visibility on every bind so recycled rows keep one style.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.NewsList;
import cc.nornevan.activity.mview.RoundImageView;

import java.util.List;

import org.xutils.x;

/**
 * 首页"热门文章"列表：标题、来源分类、配图
 */
public class BashaAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NewsList> newsBeans;

    public BashaAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 替换显示的文章(首页切换"换一换"时调用)，调用者负责刷新
     */
    public void setNewsBeans(List<NewsList> newsBeans) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // refresh.
        this.newsBeans = newsBeans;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as empty.
        return newsBeans == null ? 0 : newsBeans.size();
    }

    @Override
    public NewsList getItem(int position) {
        return newsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the XML root's layout attributes are not applied here.
            convertView = inflater.inflate(R.layout.frag_basha_toutiao_item, null);
            holder.toutiao_top_rv = (RelativeLayout) convertView.findViewById(R.id.toutiao_top_rv);
            holder.content_lv = (LinearLayout) convertView.findViewById(R.id.content_lv);
            holder.read_rv = (RelativeLayout) convertView.findViewById(R.id.read_rv);
            holder.toutiao_title2 = (TextView) convertView.findViewById(R.id.toutiao_title2);
            holder.bot_content_from_text = (TextView) convertView.findViewById(R.id.bot_content_from_text);
            holder.content_imag = (ImageView) convertView.findViewById(R.id.content_imag);
            holder.bot_loag_image = (RoundImageView) convertView.findViewById(R.id.bot_loag_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsList dataInfo = newsBeans.get(position);
        // 只用下方"标题 + 配图 + 来源"的样式
        holder.toutiao_top_rv.setVisibility(View.GONE);
        holder.content_lv.setVisibility(View.VISIBLE);
        holder.read_rv.setVisibility(View.VISIBLE);
        holder.bot_loag_image.setVisibility(View.GONE);
        holder.toutiao_title2.setText(dataInfo.getTitle());
        holder.bot_content_from_text.setText(dataInfo.getClassifyName());
        // Picture loading uses the image options declared on ToutiaoLaMaAdapter, not
        // BaseActivity.config as the doctor lists do.
        x.image().bind(holder.content_imag, dataInfo.getH5logo(), ToutiaoLaMaAdapter.config);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout toutiao_top_rv, read_rv;
        LinearLayout content_lv;
        TextView toutiao_title2, bot_content_from_text;
        ImageView content_imag;
        RoundImageView bot_loag_image;
    }
}
