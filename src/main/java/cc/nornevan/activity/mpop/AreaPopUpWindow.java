/*
 * Popup holding a grid of areas that is reloaded from the server each time it is about to show;
 * picking one reports its type, id and name to the owning activity and closes the popup. The owner
 * must be an Activity that also implements OnAreaSelectListener, which the constructor's type
 * bound enforces. Placement comes from an optional anchor view, with the popup set just below it
 * on screen. A dismiss listener given through setOnDismissListener is only stored at first, and is
 * attached to the underlying PopupWindow in onShowPre.
 */
package cc.nornevan.activity.mpop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectHospita;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 第二级地区选择
 */
public class AreaPopUpWindow extends BasePopupWindow {
	private GridView pop_list2;
	private List<SelectHospita> mListData;
	private String areaId,name;
	private String type;
	private CityAdapter cityAdapter;
	Viewholder holder;
	private OnAreaSelectListener act;
	private View currentSelView;
	/**
	 * Screen offsets for the popup; when no anchor view is set they keep their last values, which
	 * start at 0.
	 */
	private int x1,y;
	/**
	 * 选中地区后回调（新旧两个选择医院界面）
	 */
	public interface OnAreaSelectListener {
		void setType(String type, String areaId, String name);
	}

	/**
	 * contx is used as the popup's height; the width fills the parent.
	 */
	public <T extends Activity & OnAreaSelectListener> AreaPopUpWindow(T act, int contx) {
		super(act, LayoutParams.MATCH_PARENT, contx);
		this.act=act;
	}


	@Override
	protected void setListener() {
		pop_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				 // The clicked index maps straight into mListData, the same list CityAdapter draws
				 // from.
				 type=mListData.get(position).getType();
				areaId=mListData.get(position).getId();
				name=mListData.get(position).getName();

				act.setType(type,areaId,name);
				dismiss();
			}
		});
	}

	/**
	 * Views passed in must carry a Viewholder tag, as rows built by CityAdapter do. The previous
	 * row is deselected and its name colour reset before the new row is marked selected.
	 */
	public void setSelectedView(View v) {
		if (currentSelView != null) {
			currentSelView.setSelected(false);
			Viewholder holder = (Viewholder) currentSelView.getTag();
			holder.areaName.setTextColor(Color.parseColor("#015dfd"));
		}
		currentSelView = v;
		Viewholder holder = (Viewholder) currentSelView.getTag();
		currentSelView.setSelected(true);
	}
	@Override
	protected ShowLocation getShowLocation() {
		// Example: an anchor at screen position (40, 200) that is 96 px tall gives x1 = 40 and y =
		// 296, its bottom-left corner.
		if (locationView != null){
			int[] location1 = new int[2];
			locationView.getLocationOnScreen(location1);
			x1 = location1[0];
			y = location1[1] + locationView.getHeight();}
		return new ShowLocation(mAct.getWindow().getDecorView(),
				Gravity.TOP, x1, y);
	}

	@Override
	protected void findViews() {
		pop_list2 = (GridView) findViewById(R.id.pop_list2);
	}

	private void getCityData() {
		RequestParams params = new RequestParams("http://www.healthapp.example/aglie-appsd/sys/area/parentList");
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				try {
					// A fresh list replaces the old one before parsing, and each body entry needs
					// string fields name, id and type. If one is missing, the JSONException ends
					// the loop, keeps the entries parsed so far and skips the notify call.
					mListData = new ArrayList<SelectHospita>();
					JSONObject jbs = new JSONObject(result);
					JSONArray jsarray = jbs.getJSONArray("body");
					for (int i = 0; i < jsarray.length(); i++) {

						SelectHospita data1=new SelectHospita();
						JSONObject job=jsarray.getJSONObject(i);
						data1.setName(job.getString("name"));
						data1.setId(job.getString("id"));
						data1.setType(job.getString("type"));

						mListData.add(data1);
					}
					cityAdapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Toast.makeText(mAct, "请稍后...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_second_lv;
	}

	@Override
	protected void onShowPre() {
		
		// The stored dismiss listener is attached here, so setOnDismissListener must be called
		// before the popup is shown. cityAdapter is created just after the request starts.
		// onSuccess calls notifyDataSetChanged on it, so it must be set before the response
		// arrives.
		mPop.setOnDismissListener(dimssListener);
		getCityData();
		cityAdapter=new CityAdapter();
		pop_list2.setAdapter(cityAdapter);
		super.onShowPre();
	}

	@Override
	protected void initViewDrawableSelectCache() {
		
	}

	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener dimssListener) {
		this.dimssListener = dimssListener;
	}
	private PopupWindow.OnDismissListener dimssListener = null;
	private View locationView = null;
	/**
	 * 设置弹窗定位所参照的视图，此处获取其位置
	 * @param locationView 参照视图
	 */
	public void setLocationView(View locationView) {
		this.locationView = locationView;
	}
	
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {

	}


	class CityAdapter extends BaseAdapter{

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is stored in the row's tag so that recycled rows skip inflation and
			// findViewById; the shared holder field is reassigned on every call.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(mAct).inflate(R.layout.pop_secondlist_item, null);
				holder.areaName = (TextView) convertView.findViewById(R.id.area_name);

				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
					holder.areaName.setText(mListData.get(position).getName());

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public int getCount() {
			// Zero rows until the first successful response fills mListData.
			return mListData==null?0:mListData.size();
		}
	}

	class Viewholder {
		TextView areaName;// 地区名称

	}
}
