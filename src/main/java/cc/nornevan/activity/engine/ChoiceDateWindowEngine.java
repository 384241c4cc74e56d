/*
 * Shows a popup for picking a reservation day and time slot for the doctor `dId`, and reports the
 * chosen week, date and time to a registered listener. The constructor builds the views, fills the
 * hint and price text, creates the window and grid adapter, and then wires the buttons. A click on
 * this engine requests the doctor's schedule and shows the popup. The response fills
 * `mReserveTimeViews`, and `changeDateAndTime` renders one day at `mCutPosition`, with the arrow
 * buttons stepping that index. `mSelectTimes` is shared with the adapter, so the grid follows
 * every in-place change to that list.
 */
package cc.nornevan.activity.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.ChoiceDateWindowAdapter;
import cc.nornevan.activity.interfac.Constants;
import cc.nornevan.activity.tools.DisplayTools;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.ReserveTimeView;
import com.myh.vo.privateDoctor.SelectTime;
import com.susie.susiejar.bean.WinInfos;
import com.susie.susiejar.http.AsyncHttpClient;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.interfac.TrilogyInterface;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择日期引擎
 */
@SuppressWarnings("deprecation")
public class ChoiceDateWindowEngine implements OnClickListener, TrilogyInterface, Constants {

	private View mFather;
	private Context context;
	private Gson mGson;
	private OnChoiceDateDataTimeItemClickListener listener;
	private WinInfos mWinInfos;
	private Activity act;

	/**
	 * `mCutPosition` is the index of the day now shown in `mReserveTimeViews`; it survives
	 * reopening the popup, so a new response is drawn at the last viewed day when that index is
	 * still in range.
	 */
	private int mCutPosition = 0, mPrice, dId, type;
	private String mCutWeek;

	// VIew
	private TextView mTvInfo, mTvPrice;
	private ImageView mIvClose;
	private LinearLayout mLlForward, mLlBackwards;
	private EditText mEtDateTime;
	private GridView mGvTime;
	private PopupWindow mWindow;

	// Data
	private ChoiceDateWindowAdapter mAdapter;
	private AsyncHttpClient mClient;
	private View mContentView;
	private LayoutInflater mInflater;
	/**
	 * Days from the latest successful response, replaced in place each time one arrives.
	 */
	private List<ReserveTimeView> mReserveTimeViews = new ArrayList<ReserveTimeView>();
	private ReserveTimeView mCutTimeView;
	/**
	 * The adapter receives this exact list instance, so it is only cleared and refilled, each time
	 * followed by `notifyDataSetChanged`; assigning a new list here would leave the grid showing
	 * stale data.
	 */
	private List<SelectTime> mSelectTimes = new ArrayList<SelectTime>();

	/**
	 * 选择方式 type：1：电话 2：上门
	 */
	public ChoiceDateWindowEngine(Activity act, View father, int price, int dId, int type) {
		this.act = act;
		this.context = act;
		this.mFather = father;
		this.mPrice = price;
		this.dId = dId;
		this.type = type;
		// The inflater must exist before `initView` runs, since the layout is inflated there.
		this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Order matters: `initView` looks up the views that `loadDataAndShowUi` writes text to and
		// hands to the adapter, and that step also creates `mWindow` before any listener can touch
		// it.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void onClick(View v) {
		// Returns without a request when the popup is missing or already showing, so repeated
		// clicks never stack requests or windows.
		MingYiTools.closeFocus(v);
		if (mWindow == null || mWindow.isShowing()) {
			return;
		}
		// Requests the schedule with `dId` as the `docId` query value; the response is handled
		// asynchronously by `ChoiceDateResponseHandler`.
		String url = String.format("http://203.0.113.10:8066/myh/privDoctor/findRtvByDocId?docId=%s", dId);
		mClient.get(url, new ChoiceDateResponseHandler());
		// The popup opens at once, anchored under the father view with no offset, and the grid
		// fills in later when the response arrives.
		mWindow.showAsDropDown(this.mFather, 0, 0);
	}

	@Override
	public void initView() {
		mContentView = mInflater.inflate(R.layout.choice_date_window_layout, null);
		mTvInfo = (TextView) mContentView.findViewById(R.id.tv_choice_date_window_info);
		mTvPrice = (TextView) mContentView.findViewById(R.id.tv_choice_date_window_price);
		mIvClose = (ImageView) mContentView.findViewById(R.id.iv_choice_date_window_close);
		mLlForward = (LinearLayout) mContentView.findViewById(R.id.ll_choice_date_window_forward);
		mEtDateTime = (EditText) mContentView.findViewById(R.id.et_choice_date_window_date);
		mLlBackwards = (LinearLayout) mContentView.findViewById(R.id.ll_choice_date_window_backwards);
		mGvTime = (GridView) mContentView.findViewById(R.id.gv_choice_date_window_time);
		// A transparent selector hides the default highlight behind a tapped grid cell.
		mGvTime.setSelector(new ColorDrawable(Color.TRANSPARENT));// 修改选中框为透明
	}

	@Override
	public void loadDataAndShowUi() {
		// The first price format applies to type 1 and to any unknown type; type 2 replaces both
		// the hint and the price string, and other types keep the hint text from the layout.
		mTvPrice.setText(String.format(act.getString(R.string.choice_date_window_price_and_time_info), mPrice));
		if (this.type == 1) {
			mTvInfo.setText(act.getString(R.string.choice_date_window_phone_hint_info));
		} else if (this.type == 2) {
			mTvInfo.setText(act.getString(R.string.choice_date_window_visit_hint_info));
			mTvPrice.setText(String.format(act.getString(R.string.choice_date_window_price_and_time_info_for_reserve),mPrice));
		}
		// Client, Gson and window metrics come from the shared application object; `mWinInfos`
		// must be set before `createWindow`, which reads its width.
		mClient = ((MingYiApplication) act.getApplication()).getClient();
		mGson = ((MingYiApplication) act.getApplication()).getGson();
		mWinInfos = ((MingYiApplication) act.getApplication()).getWinInofs();
		createWindow();
		mAdapter = new ChoiceDateWindowAdapter(context, mGvTime, mSelectTimes);
		mGvTime.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mIvClose.setOnClickListener(new ChoiceDateWindowCloseClickListener());
		mGvTime.setOnItemClickListener(new ChoiceDateTimeItemClickListener());
		mLlBackwards.setOnClickListener(new ChoiceDateBackwardsClickListener());
		mLlForward.setOnClickListener(new ChoiceDateForwardClickListener());
	}

	// ----------------------------- 自定义方法 ------------------------------

	private void createWindow() {
		// Width is the window width minus 40dp, so if `dip2px` returns 120 for a 1080 px width,
		// the popup is 960 px wide; the final `true` makes the window focusable so the date field
		// and grid get input.
		mWindow = new PopupWindow(mContentView, mWinInfos.getWidth() - DisplayTools.dip2px(this.context, 40), LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(false);
		// A background drawable is set so the window draws no frame of its own while still having
		// a background object for touch handling.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.update();
	}

	/**
	 * 改变日期
	 * 
	 * @param position
	 */
	public void changeDateAndTime(int position) {
		try {
			// Negative positions, or positions not less than the list size, fall back to the first
			// day.
			if (position < 0 || position >= mReserveTimeViews.size()) {
				position = 0;
			}
			// An empty list leaves `mCutPosition` at 0, clears the date text and grid, and returns
			// before any button state is touched.
			this.mCutPosition = position;
			if (mReserveTimeViews.isEmpty()) {
				mEtDateTime.setText("");
				mSelectTimes.clear();
				mAdapter.notifyDataSetChanged();
				return;
			}

			// 对按钮进行操作
			if (mCutPosition == 0) {
				// 第一个
				mLlForward.setBackgroundResource(R.color.choice_date_window_not_click_color);
				((ImageView) mLlForward.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_not_click_left_arrows);
				// With three days, index 0 disables forward and enables backwards, index 1 enables
				// both, and index 2 enables forward and disables backwards; each arrow's image
				// follows its enabled state.
				mLlForward.setClickable(false);
				mLlForward.setFocusable(false);
				if (mReserveTimeViews.size() > 1) {
					mLlBackwards.setBackgroundResource(R.drawable.green_apple_button_selector);
					((ImageView) mLlBackwards.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_click_right_arrows);
					mLlBackwards.setClickable(true);
					mLlBackwards.setFocusable(true);
				} else {
					mLlBackwards.setBackgroundResource(R.color.choice_date_window_not_click_color);
					((ImageView) mLlBackwards.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_not_click_right_arrows);
					mLlBackwards.setClickable(false);
					mLlBackwards.setFocusable(false);
				}
			} else if (mCutPosition > 0 && mCutPosition < mReserveTimeViews.size() - 1) {
				mLlForward.setBackgroundResource(R.drawable.green_apple_button_selector);
				((ImageView) mLlForward.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_click_left_arrows);
				mLlForward.setClickable(true);
				mLlForward.setFocusable(true);
				mLlBackwards.setBackgroundResource(R.drawable.green_apple_button_selector);
				((ImageView) mLlBackwards.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_click_right_arrows);
				mLlBackwards.setClickable(true);
				mLlBackwards.setFocusable(true);
			} else if (mCutPosition == mReserveTimeViews.size() - 1) {
				mLlForward.setBackgroundResource(R.drawable.green_apple_button_selector);
				((ImageView) mLlForward.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_click_left_arrows);
				mLlForward.setClickable(true);
				mLlForward.setFocusable(true);
				mLlBackwards.setBackgroundResource(R.color.choice_date_window_not_click_color);
				((ImageView) mLlBackwards.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_not_click_right_arrows);
				mLlBackwards.setClickable(false);
				mLlBackwards.setFocusable(false);
			}

			// With exactly one day, both arrows end disabled whichever branch ran above.
			if (mReserveTimeViews.size() == 1) {
				mLlForward.setBackgroundResource(R.color.choice_date_window_not_click_color);
				((ImageView) mLlForward.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_not_click_left_arrows);
				mLlForward.setClickable(false);
				mLlForward.setFocusable(false);
				mLlBackwards.setBackgroundResource(R.color.choice_date_window_not_click_color);
				((ImageView) mLlBackwards.getChildAt(0)).setBackgroundResource(R.drawable.mingyi_choice_date_not_click_right_arrows);
				mLlBackwards.setClickable(false);
				mLlBackwards.setFocusable(false);
			}

			// 改变日期等对象
			mCutTimeView = mReserveTimeViews.get(position);
			// The week label is derived from the day's date string and kept in `mCutWeek`, because
			// the slot listener reports it later.
			this.mCutWeek = MingYiTools.dateForWeek(mCutTimeView.getDateTime());
			mEtDateTime.setText(mCutTimeView.getDateTime() + " " + mCutWeek);

			// 更改时间
			mSelectTimes.clear();
			// The chosen day's slots are copied into the list the adapter reads.
			mSelectTimes.addAll(mCutTimeView.getOnSelectTime());
			mAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			// Any exception is only printed, which can leave the buttons, date text and grid
			// partly updated.
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnChoiceDateDataTimeItemClickListener(OnChoiceDateDataTimeItemClickListener listener) {
		// Only one listener is held; a later call replaces it, and with null a slot tap only
		// dismisses the popup.
		this.listener = listener;
	}

	/**
	 * 选择日期的.监听
	 */
	public static interface OnChoiceDateDataTimeItemClickListener {
		/**
		 * `date` is the shown day's `getDateTime` value, `time` is the slot's `getOnTime` value,
		 * and `week` is the label computed from that date.
		 */
		public void onItemClick(String week, String date, String time);
	}

	// -------------------------------监听类----------------------------
	/**
	 * 关闭按钮的点击事件
	 */
	private final class ChoiceDateWindowCloseClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismisses only when showing, so a click with the window already hidden has no
			// effect.
			if (mWindow.isShowing()) {
				mWindow.dismiss();
			}
		}

	}

	/**
	 * 日期与时间的点击事件监听
	 */
	private final class ChoiceDateTimeItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// `position` indexes `mSelectTimes`, the adapter's data; slots whose flag is false
			// ignore taps, and an enabled slot dismisses the popup before notifying.
			SelectTime selectTime = mSelectTimes.get(position);
			if (selectTime.getFlag()) {
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				}
				if (listener != null) {
					listener.onItemClick(mCutWeek, mCutTimeView.getDateTime(), selectTime.getOnTime());
				}
			}
		}
	}

	private final class ChoiceDateBackwardsClickListener implements OnClickListener { // 向后

		@Override
		public void onClick(View v) {
			// "Backwards" moves to the next day (index + 1); an index past the end is reset to 0
			// by `changeDateAndTime`.
			changeDateAndTime(mCutPosition + 1);
		}
	}

	private final class ChoiceDateForwardClickListener implements OnClickListener { // 向前

		@Override
		public void onClick(View v) {
			// "Forward" moves to the previous day (index − 1); a negative index is reset to 0.
			changeDateAndTime(mCutPosition - 1);
		}
	}

	private final class ChoiceDateResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A failed request shows a short error toast and leaves the current days and grid
			// unchanged.
			Logger.i("DebugTag", "出错了哦");
			Toast.makeText(context, "出错了哦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			try {
				// The body is parsed as a `ResponseModel` wrapping one `ReserveTimeView`, whose
				// `getOntop` list holds the days.
				ResponseModel<ReserveTimeView> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<ReserveTimeView>>() {
				}.getType());
				// The status checked is the one inside the JSON model, not the HTTP status code.
				if (responseModel.getStatus() == 200) {
					ReserveTimeView reserveTimeView = responseModel.getBody();
					// 改变时间
					mReserveTimeViews.clear();
					mReserveTimeViews.addAll(reserveTimeView.getOntop());

					// 更改日期时间
					changeDateAndTime(mCutPosition);
				} else {
					// Any other model status is only logged; the popup keeps its previous
					// contents.
					Logger.i("DebugTag", responseModel.getMessage());
				}
			} catch (Exception e) {
				// Parse failures, a null body or a null day list all end here with a toast, after
				// the day list may already have been cleared.
				e.printStackTrace();
				Toast.makeText(context, "出错了哦", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
