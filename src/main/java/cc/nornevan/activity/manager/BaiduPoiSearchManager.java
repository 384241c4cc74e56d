/*
 * Runs a city keyword search for points of interest on a Baidu map and places a marker for each
 * result. initManager must be called with the Activity and MapView before searchInCity. It builds
 * the popup view, the search object and the icon list, then installs the listeners. Results arrive
 * in GetPoiSearchResultListener, which pans to the first hit and adds one marker per result
 * carrying its name and address. Tapping a marker fills and shows the popup, and tapping the map
 * hides it; onDestroy releases everything initManager built, so initManager is needed again
 * afterwards.
 */
package cc.nornevan.activity.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.SearchParams;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度poi检索管理工具类
 * 
 */
public class BaiduPoiSearchManager {

    /**
     * Created eagerly; its fields are filled by initManager and cleared by onDestroy.
     */
    private static BaiduPoiSearchManager mManager = new BaiduPoiSearchManager();
    /**
     * Both act and context are set to the same Activity in initManager.
     */
    private Activity act;
    private Context context;
    /**
     * Inflated once and reused as the InfoWindow for every marker; mTvTilte and mTvAddress are its
     * title and address views.
     */
    private View mPopupView;
    private TextView mTvTilte, mTvAddress;
    private LayoutInflater mInflater;
    /**
     * Marker icons indexed by result position: the marker for result i uses entry i.
     */
    private List<BitmapDescriptor> mDescriptors = new ArrayList<BitmapDescriptor>();
    private PoiSearch mPoiSearch;
    private BaiduMap mBaiduMap;
    /**
     * Replaced with a new InfoWindow on each marker tap.
     */
    private InfoWindow mInfoWindow;

    private BaiduPoiSearchManager() {

    }

    public static BaiduPoiSearchManager getInstance() {
        return mManager;
    }

    public void initManager(Activity act, MapView mMapView) {
        this.act = act;
        context = act;
        mBaiduMap = mMapView.getMap();

        // Order matters: initView creates mTvAddress before loadDataAndShowUi sizes it, and
        // loadDataAndShowUi creates mPoiSearch before registerListener attaches the result
        // listener to it.
        initView();
        loadDataAndShowUi();
        registerListener();

    }

    private void initView() {

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the popup stays a detached view until it is handed to an
        // InfoWindow.
        mPopupView = mInflater.inflate(R.layout.check_map_markh_popup_layout, null);

        mTvTilte = (TextView) mPopupView.findViewById(R.id.tv_check_map_markh_popup_title);
        mTvAddress = (TextView) mPopupView.findViewById(R.id.tv_check_map_markh_popup_address);
    }

    private void loadDataAndShowUi() {
        mPoiSearch = PoiSearch.newInstance();

        // The address view gets two thirds of the window width, e.g. a width of 1080 gives 1080 /
        // 1.5 = 720, so long addresses wrap inside the popup.
        int width = (int) (((MingYiApplication) act.getApplication()).getWinInofs().getWidth() / 1.5);

        mTvAddress.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Ten icons, one for each result index from 0 to 9.
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka_00));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markb_01));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markc_02));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markd_03));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_marke_04));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markf_05));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markg_06));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markh_07));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_marki_08));
        mDescriptors.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_markj_09));

    }

    private void registerListener() {

        // POI搜索结果监听
        mPoiSearch.setOnGetPoiSearchResultListener(new GetPoiSearchResultListener());

        mBaiduMap.setOnMarkerClickListener(new PoiSearchMarkerClickListener());

        mBaiduMap.setOnMapClickListener(new PoiSearchMapClickListener());
        mBaiduMap.setOnMapLoadedCallback(new PoiSearchMapLoadedCallback());
    

    }

    /**
     * Asks for one page of results for the keyword in the city; the answer comes back through
     * GetPoiSearchResultListener.onGetPoiResult, not as a return value.
     */
    public void searchInCity(SearchParams params) {
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(params.getCity()).keyword(params.getKeyword())
                .pageNum(params.getPageNum()));
    }

    /**
     * Releases the search object, marker icons and the Activity, map and views held since
     * initManager.
     */
    public void onDestroy() {
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        mPoiSearch = null;
        // Icons are recycled and the list emptied, so a later initManager starts again from an
        // empty list.
        for (BitmapDescriptor descriptor : mDescriptors) {
            descriptor.recycle();
        }
        mDescriptors.clear();
        mInfoWindow = null;
        mBaiduMap = null;
        mPopupView = null;
        mTvTilte = null;
        mTvAddress = null;
        mInflater = null;
        context = null;
        act = null;

    }

    /**
     * Bounds built from this single point make the animation pan the map to that point.
     */
    public void moveMap(LatLng latLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(latLng.latitude, latLng.longitude));
        LatLngBounds bounds = builder.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
        mBaiduMap.animateMapStatus(u);
    }

    private final class GetPoiSearchResultListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiResult) {
            // Detail results only produce a toast; nothing else is done with them.
            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
               
            }
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null result or no match leaves the map unchanged; any other error code also adds
            // nothing, because only NO_ERROR is handled below.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiInfos = result.getAllPoi();
                // The map pans to the first result before the markers are added.
                moveMap(poiInfos.get(0).location);
                for (int i = 0; i < poiInfos.size(); i++) {
                    PoiInfo poiInfo = poiInfos.get(i);

                    // Result i takes icon i from mDescriptors, and every marker is given zIndex 9.
                    OverlayOptions ooA = new MarkerOptions().position(poiInfo.location).icon(mDescriptors.get(i))
                            .zIndex(9);
                    Marker mker = (Marker) mBaiduMap.addOverlay(ooA);
                    Bundle mBundle = new Bundle();

                    // Name and address travel on the marker as a Bundle, so the click listener can
                    // fill the popup without keeping the result list.
                    mBundle.putString("name", poiInfo.name);
                    mBundle.putString("address", poiInfo.address);
                    mker.setExtraInfo(mBundle);

                }
            }
        }

    }

    private final class PoiSearchMarkerClickListener implements BaiduMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            LatLng llInfo = null;

            LatLng ll = marker.getPosition();
            // 将marker所在的经纬度的信息转化成屏幕上的坐标
            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
            // On screen the anchor moves 47 pixels up and 20 right of the marker, then is
            // converted back to a coordinate, so the popup sits above and beside the icon rather
            // than over it.
            p.y -= 47;
            p.x += 20;
            llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
            // The map pans to the shifted anchor, not to the marker itself.
            moveMap(llInfo);

            mTvTilte.setText(marker.getExtraInfo().getString("name"));
            mTvAddress.setText(marker.getExtraInfo().getString("address"));
            // The same popup view serves every marker; only its two texts change per tap.
            mInfoWindow = new InfoWindow(mPopupView, llInfo, null);
            // 显示InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);

            // Returning true marks the marker tap as handled.
            return true;

        }

    }

    // 地图点击事件监听
    private final class PoiSearchMapClickListener implements BaiduMap.OnMapClickListener {

        @Override
        public boolean onMapPoiClick(MapPoi poi) {

            // Taps on the map's own POIs are left unhandled here.
            return false;
        }

        @Override
        public void onMapClick(LatLng point) {
            // Any tap on the map itself hides the open popup.
            mBaiduMap.hideInfoWindow();

        }
    }

    // 地图加载完成监听
    private final class PoiSearchMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

        @Override
        public void onMapLoaded() {
            // Zoom level 13 is applied once, when the map reports it has finished loading.
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(13.0f);
            mBaiduMap.animateMapStatus(u);

        }
    }

}
