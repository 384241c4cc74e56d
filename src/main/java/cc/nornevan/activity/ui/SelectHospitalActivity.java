/*
 * Shows a two-pane picker: the left list holds areas fetched for the current areaId and type, and
 * the right list holds hospitals for the chosen area, loaded page by page and optionally filtered
 * by the text in the search box. The isPull flag is shared state that callers set before
 * getRightData; it decides whether a response replaces the hospital list and restarts at page 1,
 * or is appended as the next page. Area taps, setType, text edits and pull gestures all end in
 * getRightData, and pull-up advances pageNo. Tapping a hospital opens SelectDepartmentActivity
 * with that hospital's id and name plus the current type.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.SelectHospitalLeftAdapter;
import cc.nornevan.activity.adapter.SelectHospitalRightAdapter;
import cc.nornevan.activity.mbean.SelectCityArea;
import cc.nornevan.activity.mbean.SelectCityAreaHospital;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.mpop.AreaPopUpWindow;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.struct.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择医院
 */
public class SelectHospitalActivity extends BaseActivity implements AreaPopUpWindow.OnAreaSelectListener {
	@ViewInject(R.id.clearEditText)
	private EditText clearEditText;
	@ViewInject(R.id.prsv_reserve_select_hospital)
	private PullToRefreshScrollView mPrsvView;
	@ViewInject(R.id.select_hospital_left)
	private ListView select_hospital_left;
	@ViewInject(R.id.select_hospital_right)
	private ListView select_hospital_right;
	@ViewInject(R.id.tv_map)
	private TextView tv_map;
	@ViewInject(R.id.rl_title)
	private RelativeLayout rl_title;
	/**
	 * Both are sent with every area request, and areaId is also sent with every hospital page;
	 * type is overwritten from the intent in initViewAdd.
	 */
	private String type = "1";
	private String areaId = "1";
	private List<SelectCityArea> cityAreaList;
	private List<SelectCityAreaHospital> selectHospitalList;
	/**
	 * Paging state for the hospital list; pull-up compares the size of the last page received with
	 * pageSize to decide whether more pages exist.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	/**
	 * Forwarded to the department screen only when tag is true.
	 */
	private int isShowTag = 110;// 区分入口
	/**
	 * Hospital endpoint, picked once in initViewAdd from the intent's type; setType later changes
	 * type but not this URL.
	 */
	private String HTTPURL;
	/**
	 * Read from the intent extra "tag", false when absent; controls whether isShowTag is
	 * forwarded.
	 */
	private boolean tag;
	private SelectHospitalLeftAdapter leftAdapter;
	private SelectHospitalRightAdapter rightAdapter;
	/**
	 * When true, the next getRightData resets pageNo to 1, clears the adapter and replaces its
	 * rows; when false, the response is appended as a further page.
	 */
	protected boolean isPull;
	Handler myHandler = new Handler();
	/**
	 * Runs after each text change, restarting the search at page 1; the empty text is still sent
	 * as a name parameter because only null is skipped, and the area list is hidden while a query
	 * is typed.
	 */
	Runnable eChanged = new Runnable() {
		public void run() {
			isPull = true;
			String data = clearEditText.getText().toString();
			if(selectHospitalList!=null){
				selectHospitalList.clear();
			}
			if (data.length() < 1) {
				 getRightData(data);
				 select_hospital_left.setVisibility(View.VISIBLE);
			} else {
				 getRightData(data);
				 select_hospital_left.setVisibility(View.GONE);
			}
			rightAdapter.notifyDataSetChanged();
		}
	};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_women_select_hospital);
		dealBack2(SelectHospitalActivity.this, "医院", false);
		ViewUtils.inject(this);
		/* 添加Activity到堆栈 */
		mApplication.addAct(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}
	
	/**
	 * Replaces type and areaId and reloads both panes; a null name leaves the map label unchanged.
	 * isPull is set before the hospital request, so that request starts over at page 1.
	 */
	public void setType(String info,String newAreaId,String name){
		type = info;
		areaId = newAreaId;
		if(name!=null){
			tv_map.setText(name);
		}		
		getLeftData();
		isPull = true;
		getRightData(null);
	}

	@Override
	public void initViewAdd() {
		// A type of "1" selects one hospital endpoint; any other value selects the other.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			HTTPURL = "http://203.0.113.10:8084/aglie-app/res/hospital/relist?";
		} else {
			HTTPURL = "http://203.0.113.10:8084/aglie-app/res/hospital/list?";
		}
		tag = getIntent().getBooleanExtra("tag", false);
		leftAdapter = new SelectHospitalLeftAdapter(this);
		rightAdapter = new SelectHospitalRightAdapter(this);
		// Both panes load at startup with pageNo still 1 and no name filter.
		getLeftData();
		getRightData(null);
		tv_map.setOnClickListener(this);
		mPrsvView.setOnRefreshListener(new RefreshListener());
		select_hospital_left
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position indexes cityAreaList directly, which stays aligned with the
						// rows because getLeftData hands that same list to leftAdapter.
						areaId = cityAreaList.get(position).getId();
						leftAdapter.setTagValue(position);
						isPull = true;
						getRightData(null);
					}
				});
		select_hospital_right
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent departmentIt = new Intent(
								SelectHospitalActivity.this,
								SelectDepartmentActivity.class);
						// Reads from the adapter's list rather than selectHospitalList, since the
						// adapter holds every appended page while selectHospitalList holds only
						// the latest one.
						departmentIt.putExtra("hospitalId",
								rightAdapter.getList().get(position).getId());
						departmentIt.putExtra("hospitalName",
								rightAdapter.getList().get(position).getName());
						departmentIt.putExtra("type", type);
						if (tag) {
							departmentIt.putExtra("isShowTag", isShowTag);
						}
						startActivity(departmentIt);
					}
				});
		clearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Posting to the handler defers the query until the current edit has finished
				// being applied.
				myHandler.post(eChanged);
			}
		});
	}

	/**
	 * Posts areaId and type, then builds SelectCityArea objects from the "body" array and gives
	 * them to leftAdapter. An empty array shows a toast and still sets the empty list, so old
	 * areas are cleared.
	 */
	private void getLeftData() {
		mDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("type", type);
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8084/aglie-app//sys/area/list?", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastShort(SelectHospitalActivity.this,
						getString(R.string.request_timeout));
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				if (statusCode == 200) {
					try {
						cityAreaList = new ArrayList<SelectCityArea>();
						JSONObject jobj = new JSONObject(responseInfo.result);
						JSONArray jsarray = jobj.getJSONArray("body");
						for (int i = 0; i < jsarray.length(); i++) {
							SelectCityArea areaList = new SelectCityArea();
							JSONObject job = jsarray.getJSONObject(i);
							areaList.setId(job.getString("id"));
							areaList.setParentId(job.getString("parentId"));
							// hcount arrives as a string and is converted to an int here.
							areaList.setHcount(Integer.valueOf(job
									.getString("hcount")));
							areaList.setName(job.getString("name"));
							areaList.setType(job.getString("type"));
							cityAreaList.add(areaList);
						}
						if (cityAreaList != null && cityAreaList.size() > 0) {
							leftAdapter.setDataList(cityAreaList);
							select_hospital_left.setAdapter(leftAdapter);
							leftAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						} else {
							ToastUtils.showToastShort(
									SelectHospitalActivity.this, "暂无数据");
							leftAdapter.setDataList(cityAreaList);
							leftAdapter.notifyDataSetChanged();
							mDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToastShort(SelectHospitalActivity.this,
								getString(R.string.request_timeout));
						mDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * When isPull is set, the adapter is cleared before the request so stale rows vanish while
	 * loading; a null name sends no name filter.
	 */
	private void getRightData(String name) {
		if (isPull) {
			pageNo = 1;
			rightAdapter.setList(null);
			rightAdapter.notifyDataSetChanged();
		}
		mDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNo", pageNo + "");
		params.addBodyParameter("pageSize", pageSize + "");
		params.addBodyParameter("areaId", areaId);
		if(name!=null){
			params.addBodyParameter("name", name);
		}		
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(HttpRequest.HttpMethod.POST, HTTPURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastShort(
								SelectHospitalActivity.this,
								getString(R.string.request_timeout));
						// Undoes the increment made by onPullUpToRefresh so the same page is
						// requested next time; for example, a failed page 3 sets pageNo back to 2.
						// Page 1 is never lowered.
						if (pageNo > 1) {
							pageNo--;
						}
						mDialog.dismiss();
						mPrsvView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						try {
							if (statusCode == 200) {
								// Holds only this response's page; onPullUpToRefresh reads its
								// size to decide whether further pages exist.
								selectHospitalList = new ArrayList<SelectCityAreaHospital>();
								JSONObject jobj = new JSONObject(
										responseInfo.result);
								JSONArray jsarray = jobj.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectCityAreaHospital areaList = new SelectCityAreaHospital();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setId(job.getString("id"));
									areaList.setArea(job.getString("area"));
									areaList.setLevel(job.getString("level"));
									areaList.setName(job.getString("name"));
									selectHospitalList.add(areaList);
								}
								if (selectHospitalList != null
										&& selectHospitalList.size() > 0) {
									// Example: page 1 returns 10 rows and a pull-up then returns
									// 4, so the adapter holds 14 rows while selectHospitalList
									// holds 4; the next pull-up sees 4 < 10 and stops.
									if (isPull) {
										rightAdapter.setList(selectHospitalList);
									} else {
										rightAdapter.getList()
												.addAll(selectHospitalList);
									}
									select_hospital_right
											.setAdapter(rightAdapter);
									rightAdapter.notifyDataSetChanged();
									leftAdapter.notifyDataSetChanged();
									mDialog.dismiss();
									mPrsvView.onRefreshComplete();
								} else {
									ToastUtils.showToastShort(
											SelectHospitalActivity.this, "暂无数据");
									// An empty appended page leaves the rows already shown in
									// place; only a fresh load is replaced by the empty list.
									if (isPull) {
										rightAdapter
												.setList(selectHospitalList);
									}
									rightAdapter.notifyDataSetChanged();
									mDialog.dismiss();
									mPrsvView.onRefreshComplete();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToastShort(
									SelectHospitalActivity.this,
									getString(R.string.request_timeout));
							mDialog.dismiss();
							mPrsvView.onRefreshComplete();
						}
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_map:
			showPopWindow();
			break;

		default:
			break;
		}
	}
	/**
	 * Sizes the area popup from the space between the title bar's bottom edge and the bottom of
	 * the visible window. For example, a title bottom at y=200 and a visible bottom at 1800 leave
	 * 1600, so the popup gets 400.
	 */
	private void showPopWindow() {
		//标题栏在窗口中的X,Y坐标
		int[] location  = new int[2] ;
		rl_title.getLocationInWindow(location);
		// 标题栏底部的Y坐标
		int y=location[1]+rl_title.getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int bottomHeight = frame.bottom;// 可见区域的底部
		int height = bottomHeight - y;// 可选高度
		AreaPopUpWindow venuePopWindow = new AreaPopUpWindow(SelectHospitalActivity.this,height / 4);
		venuePopWindow.setLocationView(rl_title);
		venuePopWindow.show();
	}
	/**
	 * Connects pull gestures on the scroll view to hospital paging; both directions reuse the
	 * current search text as the name filter.
	 */
	private final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

		public RefreshListener() {

		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// Pull-down reloads from page 1 with the current search text, replacing the list.
			isPull = true;
			pageNo = 1;
			getRightData(clearEditText.getText().toString());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// A last page shorter than pageSize means nothing remains. If no page has loaded yet,
			// the list is null, so this falls through and requests the next page.
			if (selectHospitalList != null && selectHospitalList.size() < pageSize) {
				Toast.makeText(context,"没有更多了!",Toast.LENGTH_SHORT).show();				
				mPrsvView.onRefreshComplete();
			}else{
				isPull = false;
				pageNo +=1;
				getRightData(clearEditText.getText().toString());
			}
		}
	}
}
