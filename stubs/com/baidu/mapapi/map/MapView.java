/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not rebuilt: a plain view in place of
 * the map. It fills the room it is given, as the SDK's map surface does, draws a flat background and
 * holds the info window its BaiduMap shows.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int MAP_BACKGROUND = Color.rgb(0xE8, 0xE4, 0xD8);

    private final BaiduMap mMap;
    private boolean mLoadedReported;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_BACKGROUND);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.hideInfoWindow();
    }

    void addInfoWindowView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
    }

    private static int fill(int measureSpec) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
            return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    /**
     * Puts the info window above its point, centred on it; the first layout counts as the map
     * having loaded.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow infoWindow = mMap.mInfoWindow;
        if (infoWindow != null && infoWindow.mView.getParent() == this) {
            View view = infoWindow.mView;
            Point point = mMap.getProjection().toScreenLocation(infoWindow.mPosition);
            int x = point.x - view.getMeasuredWidth() / 2;
            int y = point.y - view.getMeasuredHeight();
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
        if (!mLoadedReported) {
            mLoadedReported = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mMap.onMapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                mMap.onTap(new Point((int) event.getX(), (int) event.getY()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
