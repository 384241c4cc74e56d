/*
 * Shows the device's images in a grid, lets the user tick up to a limit set by the caller, and
 * writes the choice back into the shared Bimp.tempSelectBitmap list. findViews sets the limit from
 * the isFrom extra and pre-ticks the paths already in that list. processLogic queries MediaStore
 * for image paths, newest first. A grid click toggles a path in a LinkedHashSet and redraws. The
 * done button merges the set into Bimp and finishes; in this class, only the done button changes
 * Bimp.
 */
package cc.nornevan.activity.framework.album;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.utils.Bimp;
import cc.nornevan.activity.mbean.ImageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 相册：列出手机里的图片，勾选后点"完成"放进Bimp.tempSelectBitmap(已选的图片一进来就是勾选状态，
 * 取消勾选会从中去掉)。可选张数按来源(isFrom)：预约医生5张，发布话题3张，其余9张。
 */
public class AlbumActivity extends BaseActivity {

	@ViewInject(R.id.album_grid)
	private GridView album_grid;
	@ViewInject(R.id.album_ok_button)
	private TextView album_ok_button;

	/**
	 * 手机里的图片
	 */
	private List<ImageItem> albumList = new ArrayList<ImageItem>();
	/**
	 * 勾选的图片路径，按勾选的先后
	 */
	private Set<String> selectedPaths = new LinkedHashSet<String>();
	/**
	 * Set in findViews to 5, 3 or 9 depending on the caller.
	 */
	private int maxCount;
	private AlbumAdapter albumAdapter;

	@Override
	protected void getSaveData(Bundle savedInstanceState) {

	}

	@Override
	public int getResLayoutId() {
		return R.layout.activity_album;
	}

	@Override
	public boolean isShowBar() {
		return false;
	}

	@Override
	protected void findViews() {
		dealBack2(this, "相册");
		String isFrom = getIntent().getStringExtra("isFrom");
		if ("OrderDoctorActivity".equals(isFrom)) {
			maxCount = 5;
		} else if ("PublishActivity".equals(isFrom)) {
			maxCount = 3;
		} else {
			maxCount = 9;
		}
		// Paths already in Bimp start out ticked even if the device query never returns them;
		// entries without a path are skipped.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			String path = Bimp.tempSelectBitmap.get(i).getImagePath();
			if (path != null) {
				selectedPaths.add(path);
			}
		}
		albumAdapter = new AlbumAdapter();
		album_grid.setAdapter(albumAdapter);
		// Shows the count before the query runs, for example 完成(2/5) when two pictures were
		// already chosen for a doctor booking.
		updateOkButton();
	}

	@Override
	protected void setListener() {
		album_ok_button.setOnClickListener(this);
		album_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = albumList.get(position).getImagePath();
				// Unticking always works. A new tick past the limit shows a toast and returns
				// before the redraw, so the grid and the count stay as they were.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else if (selectedPaths.size() >= maxCount) {
					showToast("最多只能选择" + maxCount + "张图片");
					return;
				} else {
					selectedPaths.add(path);
				}
				albumAdapter.notifyDataSetChanged();
				updateOkButton();
			}
		});
	}

	/**
	 * 读出手机里的图片，新的在前
	 */
	@Override
	protected void processLogic() {
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		// Only _ID and DATA are read; DATA gives the file path that both the grid and Bimp match
		// on.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(idIndex));
				item.setImagePath(cursor.getString(dataIndex));
				albumList.add(item);
			}
			cursor.close();
		}
		// The grid is notified once after the loop, so all rows appear together; an empty result
		// also shows a toast.
		albumAdapter.notifyDataSetChanged();
		if (albumList.isEmpty()) {
			showToast("相册里没有图片");
		}
	}

	private void updateOkButton() {
		album_ok_button.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.album_ok_button:
				saveSelected();
				finish();
				break;
		}
	}

	/**
	 * 按勾选结果更新Bimp.tempSelectBitmap：去掉取消勾选的，加上新勾选的
	 */
	private void saveSelected() {
		// The first pass removes Bimp entries that are no longer ticked, including any entry with
		// no path.
		Iterator<ImageItem> iterator = Bimp.tempSelectBitmap.iterator();
		while (iterator.hasNext()) {
			String path = iterator.next().getImagePath();
			if (path == null || !selectedPaths.contains(path)) {
				iterator.remove();
			}
		}
		// The second pass appends ticked paths that are missing from Bimp, in the order they were
		// ticked, using the matching item from the query. A ticked path not found in albumList is
		// not added.
		for (String path : selectedPaths) {
			if (!isInBimp(path)) {
				for (ImageItem item : albumList) {
					if (path.equals(item.getImagePath())) {
						Bimp.tempSelectBitmap.add(item);
						break;
					}
				}
			}
		}
		// Bimp.max then equals the list size; keeping 2 old pictures and adding 2 new ones gives
		// 4.
		Bimp.max = Bimp.tempSelectBitmap.size();
	}

	/**
	 * Matches by path, so the same image coming from another query still counts as present.
	 */
	private boolean isInBimp(String path) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 相册图片的九宫格，勾选的图片右上角显示勾选标记
	 */
	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albumList.size();
		}

		@Override
		public Object getItem(int position) {
			return albumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_grid_item, parent, false);
				holder.album_image = (ImageView) convertView.findViewById(R.id.album_image);
				holder.album_check = (ImageView) convertView.findViewById(R.id.album_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = albumList.get(position).getImagePath();
			// Loads the thumbnail through xUtils with the inherited config.
			x.image().bind(holder.album_image, path, config);
			// The check mark is set again on every bind, so a recycled cell never keeps the mark
			// of another image.
			if (selectedPaths.contains(path)) {
				holder.album_check.setImageResource(R.drawable.mingyi_login_check_box_press);
			} else {
				holder.album_check.setImageResource(R.drawable.mingyi_login_check_box_normal);
			}
			return convertView;
		}
	}

	class ViewHolder {
		ImageView album_image;
		ImageView album_check;
	}
}
