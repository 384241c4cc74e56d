/*
 * Shows a grid with one image cell per URL string in the list, hiding cells whose entry is empty
 * or the literal "[]". Showing any image sets the grid passed in to four columns. setMurList
 * replaces the list without refreshing, so the caller must trigger the refresh.
 */
package cc.nornevan.activity.madapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.widget.CustomGridView;

import java.util.List;

import org.xutils.x;

public class MyDetialImgAdapter extends BaseAdapter {
    private BaseActivity context;
    private List<String> murList;
    private CustomGridView layout_nine_grid;
    /**
     * A single holder field is reassigned on every getView and points only at the row currently
     * being bound.
     */
    Holder holder;
    public void setMurList(List<String> murList) {
        this.murList = murList;
    }
    public MyDetialImgAdapter(BaseActivity context, CustomGridView layout_nine_grid) {
        super();
        this.context = context;
        this.layout_nine_grid = layout_nine_grid;
    }
    @Override
    public int getCount() {
        return null == murList ? 0 : murList.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_detial_image, null);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.question_image_item1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String murls = murList.get(position);
        // Empty entries and "[]" hide the image view, so a recycled cell never keeps a previous
        // cell's picture.
        if(!TextUtils.isEmpty(murls) && murls != null && !murls.equals("[]")) {
            holder.imageView1.setVisibility(View.VISIBLE);
            x.image().bind(holder.imageView1, murls,context.config1);
            // The column count changes only when an image is shown; if no entry has an image, the
            // grid keeps its earlier setting.
            layout_nine_grid.setNumColumns(4);
        } else {
            holder.imageView1.setVisibility(View.GONE);
        }
        return convertView;
    }
    class Holder {
        ImageView imageView1;
    }
}
