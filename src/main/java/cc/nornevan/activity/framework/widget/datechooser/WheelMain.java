package cc.nornevan.activity.framework.widget.datechooser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.nornevan.activity.widget.datechooser.OnWheelChangedListener;
import cc.nornevan.activity.widget.datechooser.WheelAdapter;
import cc.nornevan.activity.widget.datechooser.WheelView;

import java.util.Calendar;

/**
 * 日期(时间)选择: puts a year, a month and a day wheel (and, with time, an hour and a minute
 * wheel) side by side into the given view, and reads the picked date back.
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private View view;
	private boolean hasSelectTime;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Screen height in pixels; the wheels' text size follows it.
	 */
	public int screenheight;

	/**
	 * @param view the ViewGroup the wheels are put in
	 */
	public WheelMain(View view) {
		this(view, false);
	}

	/**
	 * @param hasSelectTime also show hour and minute wheels
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * Shows the wheels set to the given date and time.
	 *
	 * @param month 0 for January, as in Calendar
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		ViewGroup group = (ViewGroup) view;
		group.removeAllViews();
		LinearLayout row = new LinearLayout(view.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		group.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		wv_year = addWheel(row, new NumericWheelAdapter(START_YEAR, END_YEAR), "年", year - START_YEAR);
		wv_month = addWheel(row, new NumericWheelAdapter(1, 12), "月", month);
		wv_day = addWheel(row, new NumericWheelAdapter(1, daysOf(year, month)), "日", day - 1);
		OnWheelChangedListener monthListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The day wheel follows the length of the picked month.
				int days = daysOf(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem());
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				if (wv_day.getCurrentItem() > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(monthListener);
		wv_month.addChangingListener(monthListener);
		if (hasSelectTime) {
			wv_hours = addWheel(row, new NumericWheelAdapter(0, 23), "时", h);
			wv_mins = addWheel(row, new NumericWheelAdapter(0, 59), "分", m);
		}
	}

	private WheelView addWheel(LinearLayout row, WheelAdapter adapter, String label, int current) {
		WheelView wheel = new WheelView(view.getContext());
		wheel.setAdapter(adapter);
		wheel.setLabel(label);
		wheel.setCyclic(true);
		wheel.setCurrentItem(current);
		if (screenheight > 0) {
			wheel.setTextSize(screenheight / 100 * 3);
		}
		row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The picked date as yyyy-MM-dd, with time yyyy-MM-dd HH:mm.
	 */
	public String getTime() {
		String date = String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
		if (hasSelectTime) {
			date += String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		}
		return date;
	}

	/**
	 * Numbers from min to max, two digits at least.
	 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min;
		private final int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public int getMaximumLength() {
			return Math.max(2, String.valueOf(max).length());
		}

		@Override
		public String getItem(int index) {
			return String.format("%02d", min + index);
		}
	}
}
