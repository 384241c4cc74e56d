/*
 * Fills a grid with time buttons, one per selectable time entry, and styles each button by the
 * entry's flag. Each button is sized to a third of the grid's width minus spacing. The grid passed
 * in is read at every bind for its current width, so sizes follow the grid as laid out. Each bind
 * also logs the time text.
 */
package cc.nornevan.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.tools.DisplayTools;

import com.myh.vo.privateDoctor.SelectTime;
import com.susie.susiejar.tools.Logger;

import java.util.List;

public class ChoiceDateWindowAdapter extends BaseAdapter {
    /** 上下文 */
    private Context context;
    /**数据源 */
    private List<SelectTime> mSelectTimes;
    /**缓存类 */
    private ViewHolder mHolder;
    /**初始化布局填充器*/
    private LayoutInflater mInflater;
    /**父类GridView */
    private GridView mGvTime;
    /**
     * 构造函数
     */
    public ChoiceDateWindowAdapter(Context context ,GridView gvTime, List<SelectTime> selectTimes) {
	this.context = context;
	this.mGvTime = gvTime;
	this.mSelectTimes = selectTimes;
	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
	// A null list gives zero buttons.
	return mSelectTimes != null ? mSelectTimes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
	return mSelectTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// The holder is created and tagged only for new cells; recycled cells reuse it.
	if (null == convertView) {
	    convertView = mInflater.inflate(R.layout.choice_date_window_item_layout, null);
	    Button mBtnTime = (Button)convertView.findViewById(
		    R.id.btn_choice_date_window_item_time);
	    mHolder = new ViewHolder(mBtnTime);
	    convertView.setTag(mHolder);
	} else {
	    mHolder = (ViewHolder) convertView.getTag();
	}
	// Width is recomputed on every bind from the grid's current width: three per row after the
	// spacing (40 dp) is taken off. E.g. with a 720 px grid at density 1: (720 - 40) / 3 = 226,
	// and integer division drops the remainder.
	int fatherWidth = mGvTime.getWidth();
	int interval = DisplayTools.dip2px(context, 40.0F);//间隔
	int itmeWidth = (fatherWidth - interval) / 3;
	Button mBtnTime = mHolder.mBtnTime;
	// The button's existing layout params are changed in place and set back, so height and the
	// other values from the layout file are kept.
	ViewGroup.LayoutParams params = mBtnTime.getLayoutParams();
	params.width = itmeWidth;
	mBtnTime.setLayoutParams(params);
	SelectTime selectTime = mSelectTimes.get(position);
	Logger.i("Susie", selectTime.getOnTime());
	// The text is the same in both branches and only the background differs: entries with the flag
	// set get the selector, others a plain colour.
	if (selectTime.getFlag()) {
	    mBtnTime.setText(selectTime.getOnTime());
	    mBtnTime.setBackgroundResource(R.drawable.choice_date_window_item_selector);
	}else {
	    mBtnTime.setText(selectTime.getOnTime());
	    mBtnTime.setBackgroundResource(R.color.choice_date_window_not_click_color);
	}
	return convertView;
    }
    
    /**
     * 
     * 内部ViewHolder缓存类
     *
     */
    private class ViewHolder{
	private Button mBtnTime;
	
	public ViewHolder(Button mBtnTime) {
	    super();
	    this.mBtnTime = mBtnTime;
	}
    }
}
