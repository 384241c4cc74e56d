/*
 * Shows search results for a city and keyword on a map. It takes both values from intent extras
 * and closes at once with a toast if both are empty. Otherwise it binds the BaiduPoiSearchManager
 * singleton to this activity's MapView and searches from page 0. The pause, resume and destroy
 * lifecycle events are passed on to the map view, and destroy also releases the manager.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.SearchParams;
import cc.nornevan.activity.manager.BaiduPoiSearchManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.baidu.mapapi.map.MapView;

/**
 * @Description: hospital position fuzzy checking activity
 */
public class CheckMapActivity extends MingYiActivity {

	private MapView mMvView;
	private String mCity;
	private String mKeyword;
	/**
	 * Intent extra keys that callers must use for the city and the keyword.
	 */
	public static final String CHECK_MAP_CITY_PARAMS_CITY_KEY = "city";
	public static final String CHECK_MAP_CITY_PARAMS_KEYWORD_KEY = "keyword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_map_layout);

		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mMvView = (MapView) findViewById(R.id.mv_check_map_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// get the city and keyword from last activity
		if (getIntent() != null && getIntent().getExtras() != null) {
			mCity = getIntent().getStringExtra(CHECK_MAP_CITY_PARAMS_CITY_KEY);
			mKeyword = getIntent().getStringExtra(
					CHECK_MAP_CITY_PARAMS_KEYWORD_KEY);
		}
		// both city and keyword are missing
		if (TextUtils.isEmpty(mCity) && TextUtils.isEmpty(mKeyword)) {
			// The activity stops only when both values are empty. If just one is given, the search
			// still runs with the other one empty or null.
			Toast.makeText(context, "缺少城市以及关键字", Toast.LENGTH_SHORT).show();
			finish();
			// The return skips the manager setup after finish, so no search starts.
			return;
		}

		// The manager must be bound to this map view before searchInCity, since it is a singleton
		// shared through getInstance.
		BaiduPoiSearchManager.getInstance().initManager(this, mMvView);
		BaiduPoiSearchManager.getInstance().searchInCity(
				SearchParams.custom().setCity(mCity).setKeyword(mKeyword)
						.setPageNum(0)
						.build());

	}

	@Override
	public void registerListener() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view is paused and resumed together with the activity.
		mMvView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMvView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The singleton manager is destroyed before the map view it was bound to.
		BaiduPoiSearchManager.getInstance().onDestroy();
		mMvView.onDestroy();
	}

}
