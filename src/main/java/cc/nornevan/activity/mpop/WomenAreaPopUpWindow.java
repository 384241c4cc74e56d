/*
 * Shows a grid of areas in a popup, full width and of the given height, just below a chosen anchor
 * view, and reports the tapped area to the hosting WomenSelectHospitalActivity. Each onShowPre
 * installs the dismiss listener, starts a GET for the area list, puts a new CityAdapter on the
 * grid and then lets the base class show the popup. The request's success callback fills mListData
 * and notifies the adapter, whose getView reads names from that list. A tap passes the entry's
 * type, id and name to act.setType before dismissing.
 */
package cc.nornevan.activity.mpop;

import android.annotation.SuppressLint;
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

import cc.nornevan.activity.R;
import cc.nornevan.activity.mbean.SelectHospita;
import cc.nornevan.activity.ui.WomenSelectHospitalActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  顶部地区选择弹出框
 *
 */
public class WomenAreaPopUpWindow extends BasePopupWindow{
	/**
	 * Screen offsets for the popup, recomputed from locationView in getShowLocation; without an
	 * anchor they keep their last values, starting at zero.
	 */
	private int x, y;
	private GridView pop_list2;
	private CityAdapter cityAdapter;
	private List<SelectHospita> mListData;
	
	private WomenSelectHospitalActivity act;
	Viewholder holder;
	private PopupWindow.OnDismissListener dimssListener = null;
	private View locationView = null;
	private View currentSelView;
	private String type;
	private String areaId;
	private String name;

	public WomenAreaPopUpWindow(WomenSelectHospitalActivity act, int height) {
		super(act, LayoutParams.MATCH_PARENT, height);
		this.act = act;
	}

	@Override
	protected void setListener() {
		pop_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mListData, which is the list the adapter counts and draws, so
				// the tapped cell and the reported area match.
				type = mListData.get(position).getType();
				areaId = mListData.get(position).getId();
				name = mListData.get(position).getName();
				act.setType(type, areaId, name);
				dismiss();
			}
		});
	}

	/**
	 * Unselects the previous view and resets its label color through its Viewholder tag, then
	 * marks v selected; every view passed must carry a Viewholder tag.
	 */
	public void setSelectedView(View v) {
		if (currentSelView != null) {
			currentSelView.setSelected(false);
			Viewholder holder = (Viewholder) currentSelView.getTag();
			holder.areaName.setTextColor(Color.parseColor("#015dfd"));
		}
		currentSelView = v;
		Viewholder tag = (Viewholder) currentSelView.getTag();
		currentSelView.setSelected(true);

	}
	
	@Override
	protected ShowLocation getShowLocation() {
		// With an anchor, the popup goes to the anchor's bottom-left corner: an anchor at screen
		// (0, 120) that is 48 pixels tall gives x = 0 and y = 168.
		if (locationView != null) {
			int[] location = new int[2];
			locationView.getLocationOnScreen(location);
			x = location[0];
			y = location[1] + locationView.getHeight();
		}
		return new ShowLocation(mAct.getWindow().getDecorView(),Gravity.TOP, x, y);
	}

	@Override
	protected void findViews() {
		pop_list2 = (GridView) findViewById(R.id.pop_list2);
	}
	
	private void getCityData(){
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.10:8084/aglie-app/sys/area/parentList",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						// On failure only a toast is shown; mListData and the grid keep whatever
						// they held.
						ToastUtils.showToastLong(mAct, "请稍后。。。");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The body is parsed into a new list, which replaces mListData only
							// once every entry has been read.
							List<SelectHospita> newList = new ArrayList<SelectHospita>();
							
							JSONArray jsarray = new JSONObject(responseInfo.result).getJSONArray("body");
							for (int i = 0; i < jsarray.length(); i++) {
								SelectHospita areaList = new SelectHospita();
								JSONObject job = jsarray.getJSONObject(i);
								areaList.setName(job.getString("name"));
								areaList.setId(job.getString("id"));
								areaList.setType(job.getString("type"));
								newList.add(areaList);
							}
							mListData = newList;
							cityAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.pop_second_lv;
	}

	@Override
	protected void initViewDrawableSelectCache() {

	}
	
	@Override
	protected void onShowPre() {
		mPop.setOnDismissListener(dimssListener);
		// The request is asynchronous, and the grid starts empty because getCount returns 0 while
		// mListData is null.
		getCityData();
		cityAdapter = new CityAdapter();
		pop_list2.setAdapter(cityAdapter);
		super.onShowPre();
	}
	public void setOnDismissListener(PopupWindow.OnDismissListener dimssListener){
		this.dimssListener = dimssListener;
	}
	
	@Override
	protected void onItemClick(View view, PopupWindow pop) {
		
	}
	
	public void setLocationView(View locationView){
		this.locationView = locationView;
	}
	
	class Viewholder {
		TextView areaName;
	}
	
	class CityAdapter extends BaseAdapter {
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated with a Viewholder stored as its tag only
			// when convertView is null, otherwise that tag is reused; the shared holder field ends
			// up holding the last row drawn.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(mAct).inflate(
						R.layout.pop_secondlist_item, null);
				holder.areaName = (TextView) convertView
						.findViewById(R.id.area_name);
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
			return mListData == null ? 0 : mListData.size();
		}
		
	}
}
