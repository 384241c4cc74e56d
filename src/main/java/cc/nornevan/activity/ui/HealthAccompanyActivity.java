/*
 * Shows a list of chaperone resources loaded from the server and offers a phone-consult dialog
 * from the title bar. onCreate runs initView, loadDataAndShowUi and registerListener in that
 * order, because the listeners are attached to views that initView creates. The response handler
 * refills the shared itemViews list and refreshes the adapter. Tapping an item's button sends a
 * logged-in user to the reservation screen with that item, and anyone else to registration. The
 * dialog's call button dials the shown number and then closes the dialog.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.HealthAccompanyAdapter;
import cc.nornevan.activity.bean.ChaperoneResourceListView;
import cc.nornevan.activity.bean.ChaperoneResourceView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能描述：健康陪护
 */
public class HealthAccompanyActivity extends MingYiActivity {

	private ListView mListView;
	private HealthAccompanyAdapter mAdapter;
	private View mConsultView;
	private AlertDialog mConsultDialog;
	private TextView mTvPhone;
	private Button mBtnCall;
	private Button mBtnCancel;
	/**
	 * This same list is passed to the adapter when it is built and again through setItems after
	 * each successful load.
	 */
	private List<ChaperoneResourceView> itemViews = new ArrayList<ChaperoneResourceView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_accompany_add_layout);

		initView();
		loadDataAndShowUi();
		// This must run after initView, since it uses the title manager and dialog buttons created
		// there and would hit null references before that.
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(HealthAccompanyActivity.this,
				getString(R.string.health_accompany_layout_textview001),
				getString(R.string.health_accompany_layout_textview005),
				TitleBarManager.DISPLAY_MODE.ivandtv);

		mListView = (ListView) findViewById(R.id.health_accompany_listview);
		mAdapter = new HealthAccompanyAdapter(context, itemViews, mLoader,
				options);
		mAdapter.setOnItemButtonClickListener(new HealthAccompanyAdapter.HealthAccompanyItemButtonClicikListener() {
			@Override
			public void onButtonClick(ChaperoneResourceView itemView) {
				// The item's id goes under "position" and the whole serialized item under
				// "obeject_key", so the reservation screen receives both.
				if (isLogin()) {
					Intent intent = new Intent(context, HealthAccompanyAddReserveActivity.class);
					intent.putExtra("position", itemView.getId());
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("obeject_key",itemView);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, PatientRegisterActivity.class);
					// Registration is started for a result with request code 0.
					startActivityForResult(intent, 0);
				}
			}
		});
		mListView.setAdapter(mAdapter);

		// The dialog content is inflated once and reused for every showing.
		mConsultView = getLayoutInflater().inflate(
				R.layout.triage_mininurse_phone_consult_dialog_layout, null);
		mTvPhone = (TextView) mConsultView
				.findViewById(R.id.tv_triage_mininurse_phone_consult_dialog_phone);
		mBtnCall = (Button) mConsultView
				.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_call);
		mBtnCancel = (Button) mConsultView
				.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_cancel);

		// The dialog is not cancelable, so only the call or cancel button closes it.
		mConsultDialog = new AlertDialog.Builder(context)
				.setView(mConsultView).setCancelable(false).create();
	}

	@Override
	public void loadDataAndShowUi() {
		// The request is asynchronous, and the list fills only when the handler's onSuccess runs.
		mClient.get("http://203.0.113.10:8066/myh/chaper/getResource",
				new Health_Accompany_ResponseHandlerInterface());
	}

	@Override
	public void registerListener() {
		mTitleManager.getTvRight().setOnClickListener(new MininuresPhoneConsultClickListener());
		mBtnCall.setOnClickListener(new MininuresCallClickListener());
		mBtnCancel.setOnClickListener(new MininuresCancelClickListener());

	}

	private final class MininuresPhoneConsultClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			// This check keeps repeated taps from showing the dialog a second time.
			if (!mConsultDialog.isShowing()) {
				mConsultDialog.show();
			}
		}
	}

	private final class MininuresCallClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The number dialed is whatever text the dialog's phone view currently holds.
			ApplicationTools.callPhone(context, mTvPhone.getText().toString());

			if (mConsultDialog.isShowing()) {
				mConsultDialog.dismiss();
			}
		}
	}

	private final class MininuresCancelClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mConsultDialog.isShowing()) {
				mConsultDialog.dismiss();
			}
		}
	}

	private final class Health_Accompany_ResponseHandlerInterface extends
			TextHttpResponseHandler {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// A failure is only logged, and the list keeps whatever items it already had.
			Logger.i("Mira", "出错了哦哦");
		}

		@Override
		public void onStart() {
			super.onStart();
			if (mDialog != null) {
				mDialog.show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Logger.e("Mira", responseString);
			ResponseModel<ChaperoneResourceListView> responseModel = mGson.fromJson(responseString,new TypeToken<ResponseModel<ChaperoneResourceListView>>() {}.getType());
			// A response without a body leaves the current items unchanged.
			if (responseModel.getBody() == null) {
				return;
			}
			// The list is cleared first, so each load replaces the items instead of appending to
			// them.
			itemViews.clear();
			itemViews.addAll(responseModel.getBody().getItems());

			mAdapter.setItems(itemViews);
			// The ListView redraws only after it is notified of the change.
			mAdapter.notifyDataSetChanged();
		}
	}
}
