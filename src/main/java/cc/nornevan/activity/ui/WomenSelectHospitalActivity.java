/*
 * Lets the user pick a hospital from two lists: areas fetched from the server on the left, and a
 * paged list of hospitals in the chosen area on the right, optionally filtered by name. Tapping an
 * area, calling setType, pulling the scroll view or editing the search box changes areaId, isPull
 * or pageNo and then calls getWomenRightData. That method's callback either replaces the right
 * adapter's rows (isPull true) or appends a page to them (isPull false). Tapping a hospital opens
 * the department screen with the hospital's id and name and the current type.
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
import cc.nornevan.activity.mpop.WomenAreaPopUpWindow;
import cc.nornevan.activity.ui.base.BaseActivity;
import cc.nornevan.activity.widget.CustomListView;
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

public class WomenSelectHospitalActivity extends BaseActivity {

	@ViewInject(R.id.select_hospital_left)
	private ListView select_hospital_left;
	@ViewInject(R.id.select_hospital_right)
	private CustomListView select_hospital_right;

	/**
	 * Holds only the most recently parsed page, not every row shown; the pull-up handler compares
	 * its size with pageSize to decide whether another page exists.
	 */
	private List<SelectCityAreaHospital> selectHospitalList;
	@ViewInject(R.id.prsv_reserve_select_hospital)
	private PullToRefreshScrollView mPrsvView;
	private List<SelectCityArea> cityAreaList;
	private SelectHospitalLeftAdapter leftAdapter;
	private SelectHospitalRightAdapter rightAdapter;
	/**
	 * Replaced from the intent in initViewAdd and by setType, and forwarded to the department
	 * screen; the area request sends a fixed "4" instead of this value.
	 */
	private String type = "1";
	/**
	 * Sent by both requests, so it picks the areas listed on the left and the hospitals listed on
	 * the right.
	 */
	private String areaId = "1";

	private int pageSize = 20;
	private int pageNo = 1;
	@ViewInject(R.id.clearEditText)
	private EditText clearEditText;
	/**
	 * True means the next hospital response restarts at page 1 and replaces the right list; false
	 * means it appends to what is already shown.
	 */
	protected boolean isPull;
	@ViewInject(R.id.rl_title)
	private RelativeLayout rl_title;
	private boolean tag;
	@ViewInject(R.id.tv_map)
	private TextView tv_map;
	/**
	 * Passed to the department screen only when the intent's "tag" extra was true.
	 */
	private int isShowTag = 110;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_women_select_hospital);
		dealBack2(this, "医院", false);
		ViewUtils.inject(this);
		mApplication.addAct(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	/**
	 * Reloads both lists for a new type and area; a null name leaves the map label as it was. The
	 * hospital request here sends an empty name filter, whatever the search box holds.
	 */
	public void setType(String info, String newAreaId, String name) {
		this.type = info;
		this.areaId = newAreaId;
		if (name != null) {
			tv_map.setText(name);
		}

		getLeftData();
		isPull = true;
		getWomenRightData(null);
	}

	@Override
	public void initViewAdd() {
		// getStringExtra returns null when the extra is absent, and that null would then be
		// forwarded to the department screen.
		type = getIntent().getStringExtra("type");
		tag = getIntent().getBooleanExtra("tag", false);

		leftAdapter = new SelectHospitalLeftAdapter(this);
		rightAdapter = new SelectHospitalRightAdapter(this);

		// The two requests run independently; each one shows mDialog and dismisses it in its own
		// callbacks.
		getLeftData();
		getWomenRightData(null);

		tv_map.setOnClickListener(this);
		mPrsvView.setOnRefreshListener(new RefreshListener());

		select_hospital_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped position indexes cityAreaList, the list last handed to leftAdapter,
				// so rows and areas stay aligned.
				areaId = cityAreaList.get(position).getId();
				leftAdapter.setTagValue(position);
				isPull = true;
				getWomenRightData(null);
			}
		});

		select_hospital_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent departmentIt = new Intent(WomenSelectHospitalActivity.this,
						WomenSelectDepartmentActivity.class);
				departmentIt.putExtra("hospitalId",
						rightAdapter.getList().get(position).getId());
				departmentIt.putExtra("hospitalName",
						rightAdapter.getList().get(position).getName());
				departmentIt.putExtra("type", type);

				// The flag comes from the launching intent and never changes afterwards.
				if (tag) {
					departmentIt.putExtra("isShowTag", isShowTag);
				}

				startActivity(departmentIt);
			}
		});

		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Posting defers the search until the text-change callback has returned; it still
				// runs on the main thread.
				myHandler.post(eChanged);
			}
		});
	}

	/**
	 * Loads the areas under areaId and rebuilds cityAreaList from the response's "body" array.
	 * hcount arrives as a string and is converted to an int.
	 */
	private void getLeftData() {
		mDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("type", "4");
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8084/aglie-app//sys/area/list?",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastShort(WomenSelectHospitalActivity.this,// 请求超时
								getString(R.string.request_timeout));
						mDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only a 200 status is parsed.
						if (responseInfo.statusCode == 200) {
							try {
								cityAreaList = new ArrayList<SelectCityArea>();
								JSONObject jo = new JSONObject(responseInfo.result);
								JSONArray jsarray = jo.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectCityArea areaList = new SelectCityArea();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setId(job.getString("id"));
									areaList.setParentId(job
											.getString("parentId"));
									areaList.setHcount(Integer.valueOf(job
											.getString("hcount")));
									areaList.setName(job.getString("name"));
									areaList.setType(job.getString("type"));
									cityAreaList.add(areaList);
								}

								// cityAreaList was just created, so it is never null here; an
								// empty body shows the "暂无数据" toast and hands the adapter the
								// empty list.
								if (cityAreaList != null
										&& cityAreaList.size() > 0) {
									leftAdapter.setDataList(cityAreaList);
									select_hospital_left.setAdapter(leftAdapter);
								} else {
									ToastUtils.showToastShort(WomenSelectHospitalActivity.this,
											"暂无数据");
									leftAdapter.setDataList(cityAreaList);
								}

								leftAdapter.notifyDataSetChanged();
								mDialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								mDialog.dismiss();
							}

						}
					}
				});
	}

	/**
	 * With isPull set, it resets to page 1 and empties the adapter before sending, so stale rows
	 * vanish at once. A null name is sent as an empty filter.
	 */
	private void getWomenRightData(String name) {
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
		params.addBodyParameter("name", name == null ? "" : name);
		HttpUtils xUtils = new HttpUtils();
		xUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8084/aglie-app/res/hospital/fklist?",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastShort(WomenSelectHospitalActivity.this,// 请求超时
								getString(R.string.request_timeout));
						// Undoes a page advance: a pull-up that moved pageNo from 2 to 3 and then
						// failed leaves it at 2, so the next pull-up asks for page 3 again. Page 1
						// is never decremented.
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
								selectHospitalList = new ArrayList<SelectCityAreaHospital>();
								JSONObject jo = new JSONObject(responseInfo.result);
								JSONArray jsarray = jo.getJSONArray("body");
								for (int i = 0; i < jsarray.length(); i++) {
									SelectCityAreaHospital areaList = new SelectCityAreaHospital();
									JSONObject job = jsarray.getJSONObject(i);
									areaList.setId(job.getString("id"));
									areaList.setArea(job.getString("area"));
									areaList.setLevel(job.getString("level"));
									areaList.setName(job.getString("name"));

									selectHospitalList.add(areaList);
								}

								// Example: with 20 rows shown and isPull false, a page of 7 leaves
								// 27 rows. Because 7 is less than 20, the next pull-up shows
								// "没有更多了!" instead of asking for page 3.
								if (selectHospitalList != null
										&& selectHospitalList.size() > 0) {
									if (isPull) {
										rightAdapter.setList(selectHospitalList);
									} else {
										rightAdapter.getList().addAll(selectHospitalList);
									}

									select_hospital_right
											.setAdapter(rightAdapter);
									rightAdapter.notifyDataSetChanged();
									leftAdapter.notifyDataSetChanged();
									mDialog.dismiss();
									mPrsvView.onRefreshComplete();
								} else {
									ToastUtils.showToastShort(WomenSelectHospitalActivity.this,
											"暂无数据");
									// An empty page while appending keeps the rows already shown;
									// only a refresh clears them.
									if (isPull) {
										rightAdapter.setList(selectHospitalList);
									}
									rightAdapter.notifyDataSetChanged();
									mDialog.dismiss();
									mPrsvView.onRefreshComplete();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
	 * Sizes the area popup from the visible height below the title bar. Example: title bottom at
	 * 200 and visible frame bottom at 1800 give height 1600, so 400 is passed to the popup.
	 */
	private void showPopWindow() {
		int[] location = new int[2];
		rl_title.getLocationInWindow(location); // 获得在窗口中的坐标
		int y = location[1] + rl_title.getHeight(); // y为状态栏高度+标题栏高度

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int bottomHeight = frame.bottom;

		int height = bottomHeight - y;// 标题栏下方的可见高度

		WomenAreaPopUpWindow venuePopWindow1 = new WomenAreaPopUpWindow(this, height / 4);// 初始化PopupWindow
		venuePopWindow1.setLocationView(rl_title);
		venuePopWindow1.show();
	}

	/**
	 * Both directions send the current search text, so paging and refreshing keep the name filter.
	 */
	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			isPull = true;
			pageNo = 1;
			getWomenRightData(clearEditText.getText().toString());
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// A last page shorter than pageSize means the server has no more rows. Before any
			// successful response the list is null, so the handler loads the next page.
			if (selectHospitalList != null
					&& selectHospitalList.size() < pageSize) {
				Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
				mPrsvView.onRefreshComplete();
			} else {
				isPull = false;
				pageNo = pageNo + 1;
				getWomenRightData(clearEditText.getText().toString());
			}
		}

	}

	Handler myHandler = new Handler();
	Runnable eChanged = new Runnable() {
		@Override
		public void run() {
			// Every edit restarts the hospital list at page 1. Empty text shows the area list
			// again, and any other text hides it while the search runs.
			isPull = true;
			String name = clearEditText.getText().toString();
			
			// Until the response arrives, the emptied page makes a pull-up report that there is
			// nothing more.
			if (selectHospitalList != null) {
				selectHospitalList.clear();
			}
			
			if (name.length() < 1) {
				getWomenRightData(name);
				select_hospital_left.setVisibility(View.VISIBLE);
			} else {
				getWomenRightData(name);
				select_hospital_left.setVisibility(View.GONE);
			}
			rightAdapter.notifyDataSetChanged();

		}
	};
}
