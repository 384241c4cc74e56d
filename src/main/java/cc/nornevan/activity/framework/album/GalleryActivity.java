/*
 * Shows the images held in the shared selection list Bimp.tempSelectBitmap as swipeable pages and
 * lets the user toggle each one in or out of that selection. findViews reads the launch extras,
 * copies the selection into bmp and builds one PhotoView per image, so the page count stays fixed
 * while the shared list shrinks or grows. The page listener and the delete listener both look up
 * that copy by the current page index, location, and every toggle sends a data.broadcast.action
 * broadcast.
 */
package cc.nornevan.activity.framework.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.framework.utils.PhotoView;
import cc.nornevan.activity.framework.utils.PublicWay;
import cc.nornevan.activity.framework.utils.ViewPagerFixed;
import cc.nornevan.activity.mbean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

	private Context mContext;

	private Intent intent;
	private Button send_bt;
	private Button del_bt;

	private int position;// 位置
	private ArrayList<ImageItem> dataList;// 图片集合

	RelativeLayout photo_relativeLayout;
	private TextView positionTextView;
	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	private int location = 0;
	/**
	 * Computed once, when the activity object is created, from the shared list's size at that
	 * moment; the delete listener then moves it by one per toggle.
	 */
	private int selectPostion = Bimp.tempSelectBitmap.size() - 1;
	private ArrayList<View> listViews = null;
	public List<ImageItem> bmp = new ArrayList<ImageItem>();// 本地选中图片集合
	public List<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.plugin_camera_gallery;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		PublicWay.activityList.add(this);
		mContext = this;
		intent = getIntent();
		// The position extra must be a decimal string, because Integer.parseInt throws
		// NumberFormatException when it is missing or not numeric.
		position = Integer.parseInt(intent.getStringExtra("position"));
		dataList = (ArrayList<ImageItem>) intent.getSerializableExtra("dataList");

		dealBack2(this, position + "/" + PublicWay.num);

		send_bt = (Button) this.findViewById(R.id.send_button);
		send_bt.setOnClickListener(new GallerySendListener());
		del_bt = (Button) this.findViewById(R.id.gallery_del);
		del_bt.setOnClickListener(new DelListener());

		intent.getExtras();

		isShowOkBt();

		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		pager.setOnPageChangeListener(pageChangeListener);

		// Pages and the copy are built from the same list in the same order, so page i shows
		// bmp.get(i).
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			initListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
			bmp.add(Bimp.tempSelectBitmap.get(i));
		}

		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setPageMargin(this.getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

		// The starting page comes from the ID int extra and defaults to the first page; the title
		// uses the separate position extra.
		int id = intent.getIntExtra("ID", 0);
		pager.setCurrentItem(id);
		del_bt.setSelected(true);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			location = position;
			// Page indexes start at 0, so with PublicWay.num at 3 the first page shows 1/3.
			dealBack2(GalleryActivity.this, (location + 1) + "/" + PublicWay.num);
			// After removals the shared list can be shorter than the page count; the index is
			// clamped to its last item before reading from it.
			if (location >= Bimp.tempSelectBitmap.size()) {
				position = Bimp.tempSelectBitmap.size() - 1;
			}
			// The button is shown selected only when the shared list's item at the clamped index
			// has the same image id as the copy's item on this page.
			if (Bimp.tempSelectBitmap.size() == 0) {
				del_bt.setSelected(false);
			} else if (Bimp.tempSelectBitmap.get(position).getImageId()
					.equals(bmp.get(location).getImageId())) {
				del_bt.setSelected(true);
			} else {
				del_bt.setSelected(false);
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void initListViews(Bitmap bm) {
		if (listViews == null)
			listViews = new ArrayList<View>();
		PhotoView img = new PhotoView(this);
		img.setBackgroundColor(Color.parseColor("#ffffff"));
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The send button is clickable only when the shared selection is non-empty, and findViews
	 * checks this only once.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			send_bt.setPressed(true);
			send_bt.setClickable(true);
		} else {
			send_bt.setPressed(false);
			send_bt.setClickable(false);
		}
	}

	private class GallerySendListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	private class DelListener implements View.OnClickListener {
		public void onClick(View v) {
			// A selected button means the page's image is in the selection, so a click removes it;
			// an unselected button adds it back from the copy, so a removal can be undone.
			if (listViews != null && listViews.size() > 0) {
				// With a single page, Bimp.max is set outright to 0 or 1 instead of stepped by
				// one.
				if (listViews.size() == 1) {
					if (del_bt.isSelected()) {
						del_bt.setSelected(false);
						Bimp.tempSelectBitmap.remove(bmp.get(0));
						Bimp.max = 0;
					} else {
						del_bt.setSelected(true);
						Bimp.tempSelectBitmap.add(bmp.get(0));
						Bimp.max = 1;
					}
				} else {
					if (del_bt.isSelected()) {
						del_bt.setSelected(false);
						Bimp.tempSelectBitmap.remove(bmp.get(location));
						Bimp.max--;
						selectPostion--;
					} else {
						del_bt.setSelected(true);
						Bimp.tempSelectBitmap.add(bmp.get(location));
						Bimp.max++;
						selectPostion++;
					}
				}

				Intent intent = new Intent("data.broadcast.action");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, so no key event reaches the default handling; only Back does
		// anything, and it closes the screen.
		return true;
	}
}
