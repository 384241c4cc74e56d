/*
 * Shows the images in the shared static list Bimp.tempSelectBitmap as a grid. A trailing add cell
 * follows them until maxCount images are chosen. Other screens change that list and then call
 * update(), which rewrites the caller's collection with the chosen paths and redraws. Each cell is
 * a square whose side is imageSize in dp. An image that has only a path is decoded once at about
 * that size and cached on its ImageItem.
 */
package cc.nornevan.activity.madapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.mbean.ImageItem;
import cc.nornevan.activity.mutils.DpUtils;

import java.util.Collection;

/**
 * 选择图片的九宫格：显示Bimp.tempSelectBitmap里已选的图片，最后一格是"添加"按钮，
 * 选满maxCount张后不再显示"添加"。点击由调用者处理(下标等于已选张数时是"添加")。
 */
public class OrderGridAdapter extends BaseAdapter {

    /**
     * 最多可选的图片张数
     */
    private int maxCount;

    private Activity context;
    private LayoutInflater inflater;
    /**
     * 每格图片的边长(dp)：小图60，普通80
     */
    private int imageSize;
    /**
     * 调用者传入的集合(调用者从中上传)，update()时与已选图片的路径保持一致
     */
    private Collection<String> set;

    public OrderGridAdapter(Activity context, Collection<String> set) {
        this(context, set, false);
    }

    public OrderGridAdapter(Activity context, Collection<String> set, boolean isSmallImage) {
        // The public constructors fix the limit at 9 images; subclasses pass their own limit
        // through the protected constructor.
        this(context, 9, isSmallImage);
        this.set = set;
    }

    protected OrderGridAdapter(Activity context, int maxCount, boolean isSmallImage) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
        this.imageSize = isSmallImage ? 60 : 80;
    }

    /**
     * 已选图片有变化(拍照、相册选择、预览里删除)后调用，重新显示
     */
    public void update() {
        if (set != null) {
            // The collection is cleared and refilled so it matches the current selection,
            // including images removed since the last update.
            set.clear();
            for (ImageItem item : Bimp.tempSelectBitmap) {
                set.add(item.getImagePath());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        // With maxCount 9, 3 chosen images give 4 cells, the fourth being the add cell; 9 chosen
        // images give 9 cells and no add cell.
        return size >= maxCount ? maxCount : size + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no ImageItem, so null is returned for it.
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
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
            convertView = inflater.inflate(R.layout.order_grid_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            // The size is applied only when a cell is inflated; recycled cells keep it.
            params.width = DpUtils.dpToPx(imageSize, context);
            params.height = params.width;
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the position equal to the selection size is the add cell, and it exists only while
        // fewer than maxCount images are chosen. Clearing the bitmap first drops any image a
        // recycled cell was showing.
        if (position == Bimp.tempSelectBitmap.size()) {
            holder.image.setImageBitmap(null);
            holder.image.setImageResource(R.drawable.icon_addpic_focused);
        } else {
            holder.image.setImageBitmap(getBitmap(Bimp.tempSelectBitmap.get(position)));
        }
        return convertView;
    }

    /**
     * 拍照得到的图片自带缩略图；相册选的只有路径时，按格子大小解码一次并存回ImageItem
     */
    private Bitmap getBitmap(ImageItem item) {
        if (item.getBitmap() == null && item.getImagePath() != null) {
            int size = DpUtils.dpToPx(imageSize, context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.getImagePath(), options);
            int sample = 1;
            // Doubles the sample while the halved image is still at least the cell size on both
            // sides. Example with a 1000x800 file and a 240px cell: sample 2 gives 500x400, and 4
            // would give a height of 200, below 240, so the sample stays 2.
            while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The decoded bitmap is stored on the item, so later getView calls reuse it instead of
            // decoding the file again.
            item.setBitmap(BitmapFactory.decodeFile(item.getImagePath(), options));
        }
        return item.getBitmap();
    }

    class ViewHolder {
        ImageView image;
    }
}
