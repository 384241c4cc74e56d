/*
 * Shows every topic that shares a circle with the topic picked on the previous screen, and opens a
 * topic's detail page when a row is tapped. onCreate runs initView, then loadDataAndShowUi, then
 * registerListener, so the list view exists before the adapter and the click listener are
 * attached. The topic list is read once from intent extras and filtered into mTitleViews. That
 * list backs both the adapter and the click handler, so a row position is also an index into it.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.Circle_ListView_Adapter;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.myh.vo.medicalCircle.MedicalCircleTitleView;
import com.myh.vo.medicalCircle.MedicalCircleVeiwList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医聊圈：点中的话题所在圈子的话题列表（取自医聊圈页传来的列表），点击话题看话题详情.
 */
public class CircleActivity extends MingYiActivity {
	private ListView mLvView;
	/**
	 * Filled only in loadDataAndShowUi and never cleared. It stays empty when the serialized list
	 * is missing or the position is out of range, which gives an empty screen.
	 */
	private List<MedicalCircleTitleView> mTitleViews = new ArrayList<MedicalCircleTitleView>();
	private Circle_ListView_Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		mTitleManager = new TitleBarManager(this, "医聊圈",
				R.drawable.mingyi_top_title_back_normal,
				TitleBarManager.DISPLAY_MODE.left);
		mLvView = (ListView) findViewById(R.id.lv_circle_view);
	}

	@Override
	public void loadDataAndShowUi() {
		// Defaults to 0 when the extra is absent; the range check below rejects a negative or
		// too-large index before it is used.
		int position = getIntent().getIntExtra("circle_itme_positon", 0);
		MedicalCircleVeiwList circles = (MedicalCircleVeiwList) getIntent()
				.getSerializableExtra("circleactivity_serializable_key");
		if (circles != null && position >= 0 && position < circles.getItems().size()) {
			// 同一圈子的话题
			int circleId = circles.getItems().get(position).getCircleId();
			// Example: items with circle ids 3, 5, 3 and position 2 give circleId 3, so the first
			// and third items are kept in their original order.
			for (MedicalCircleTitleView titleView : circles.getItems()) {
				if (titleView.getCircleId() == circleId) {
					mTitleViews.add(titleView);
				}
			}
		}
		mAdapter = new Circle_ListView_Adapter(context, mTitleViews, mLoader, options);
		mLvView.setAdapter(mAdapter);
	}

	@Override
	public void registerListener() {
		mLvView.setOnItemClickListener(new CircleItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private final class CircleItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, CircleTopicActivity.class);
			Bundle b = new Bundle();
			// The clicked position indexes mTitleViews directly; this works because the adapter
			// was built over this same list.
			b.putSerializable(CircleTopicActivity.CIRCLETOPIC_SERIALIZABLE_TAG,
					mTitleViews.get(position));
			intent.putExtras(b);
			startActivity(intent);
		}
	}
}
