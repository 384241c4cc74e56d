/*
 * Fills a grid of question-type choices. Each cell's LinearLayout is emptied and given a new
 * BorderTextView 50dp high, with centered dark text on white showing the item's name. The border
 * type passed to setType depends on the list size and the cell position.
 */
package cc.nornevan.activity.madapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectQuestionTypeChild;
import cc.nornevan.activity.mutils.DpUtils;
import cc.nornevan.activity.mview.BorderTextView;

import java.util.List;

/**
 * 选择问题类型的GridView的Adapter
 * 
 */
public class MyGridViewAdapter extends BaseAdapter {
	/** 上下文 **/
	private Context mContext;
	/** 要显示的孩子实体类 **/
	private List<SelectQuestionTypeChild> childInfo;
	/**
	 * One holder field is shared by all cells and reassigned on every getView call.
	 */
	private ViewHolder holder;
	BorderTextView textView;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MyGridViewAdapter(Context context, List<SelectQuestionTypeChild> list) {
		this.mContext = context;
		this.childInfo = list;

	}

	@Override
	public int getCount() {
		return childInfo == null ? 0 : childInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return childInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.gridview_item, null);
			holder.lativelayout = (LinearLayout) convertView
					.findViewById(R.id.lativelayout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DpUtils.dpToPx(50, mContext));
		// A new text view is built on every bind. removeAllViews below ensures a recycled cell
		// holds only the current one.
		textView = new BorderTextView(mContext, 0);
		textView.setLayoutParams(params);
		textView.setText(childInfo.get(position).getName());
		// 字体颜色
		textView.setTextColor(mContext.getResources().getColor(
				R.color.deep_black));
		// 居中显示
		textView.setGravity(Gravity.CENTER);
		// 设置背景颜色为白色
		textView.setBackgroundColor(Color.WHITE);
		holder.lativelayout.removeAllViews();
		holder.lativelayout.addView(textView, params);

			// Positions 0 to 2 always get types 0, 5, 5, and the size 1 to 3 branches cover only
			// those positions. From position 3 on, the type cycles by position % 3: 0 gives 0, 1
			// gives 4 and 2 gives 3. For example, position 7 gives 7 % 3 = 1, so type 4.
			if(childInfo.size()==1){
				if (position == 0) {
					
					textView.setType(0);	
				} 
			}else if(childInfo.size()==2){
				if (position == 0) {
					
					textView.setType(0);	
				} else if(position==1){
					textView.setType(5);	
				}
			}else if(childInfo.size()==3){
				if (position == 0) {
					
					textView.setType(0);	
				} else if(position==1){
					textView.setType(5);	
				}else if(position==2){
					textView.setType(5);	
				}
			}else{
		if (position == 0) {
			textView.setType(0);
		} else if (position == 1) {
			textView.setType(5);// 第二个和第三个是一样的
		} else if(position==2){
			textView.setType(5);// 第二个和第三个是一样的
		} else {
			if (position % 3 == 0) {
				textView.setType(0);
			} else if (position % 3 == 1) {
				textView.setType(4);
			} else if (position % 3 == 2) {
				textView.setType(3);
			}
		}
	}
		return convertView;
	}

	class ViewHolder {
		TextView tv_gridview;
		/**
		 * Container that receives the generated text view.
		 */
		LinearLayout lativelayout;
	}

}
