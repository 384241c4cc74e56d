/*
 * Draws a four-tab bottom bar and swaps the body fragment when a tab is chosen. This fragment
 * stays in the bottom container the whole time. Each choice clears all tab highlights, marks the
 * chosen tab, and records the choice in currentId and in the host activity's indexId and
 * homeCurrentId. The mine tab needs a login: without one it starts LoginActivity, and onResume
 * puts the highlight back on the earlier tab. A "bottomVideoFrag" broadcast selects the order tab.
 * The receiver is registered in processLogic and unregistered in onDestroy. currentId is written
 * to the saved bundle and read back in getSaveData.
 */
package cc.nornevan.activity.mfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mutils.UserUtils;

public class BottomFrag extends BaseFragment {
	
	private LinearLayout layout_home;
	private ImageView view_home_image;
	private TextView view_home_text;

	private LinearLayout layout_order;
	private ImageView view_order_image;
	private TextView view_order_text;

	private LinearLayout layout_message;
	private ImageView view_message_image;
	private TextView view_message_text;

	private LinearLayout layout_mine;
	private ImageView view_mine_image;
	private TextView view_mine_text;

	private boolean isPlush;

	/**
	 * Android recreates fragments through the no-argument constructor, so after recreation isPlush
	 * is back to false.
	 */
	@SuppressLint("ValidFragment")
	public BottomFrag(boolean isplush) {
		this.isPlush = isplush;
	}

	public BottomFrag() {
		
	}

	private VideoFrag videoFrag;
	private HealthyToutiaoFrag healthyToutiaoFrag;
	private PersonCenterFrag centerFrag;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {
    	// Reads back the value that onSaveInstanceState writes under the same key.
    	currentId = savedInstanceState.getInt("currentId");
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the view to the container
    	// itself.
    	return inflater.inflate(R.layout.home_bottom_frag, container, false);
    }

	@SuppressLint("WrongViewCast")
    @Override
    protected void findViews(View view) {
    	layout_home = (LinearLayout) view.findViewById(R.id.layout_home);
    	view_home_image = (ImageView) view.findViewById(R.id.view_home_image);
    	view_home_text = (TextView) view.findViewById(R.id.view_home_text);

    	layout_order = (LinearLayout) view.findViewById(R.id.layout_order);
    	view_order_image = (ImageView) view.findViewById(R.id.view_order_image);
    	view_order_text = (TextView) view.findViewById(R.id.view_order_text);

    	layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
    	view_message_image = (ImageView) view.findViewById(R.id.view_message_image);
    	view_message_text = (TextView) view.findViewById(R.id.view_message_text);

    	layout_mine = (LinearLayout) view.findViewById(R.id.layout_mine);
    	view_mine_image = (ImageView) view.findViewById(R.id.view_mine_image);
    	view_mine_text = (TextView) view.findViewById(R.id.view_mine_text);

		// When isPlush is set, homeCurrentId becomes 0 and the message tab is marked. Otherwise
		// homeCurrentId 1 to 4 picks the tab that starts highlighted, and any other value leaves
		// all four unmarked.
		if (isPlush) {
			//设置单选按钮
			getFragmentAct().homeCurrentId = 0;
			view_message_image.setImageResource(R.drawable.icon_tab_home_press);
			view_message_text.setSelected(true);
		} else if (getFragmentAct().homeCurrentId == 1) {
			view_home_image.setImageResource(R.drawable.icon_tab_home_press);
			view_home_text.setSelected(true);
		} else if ( getFragmentAct().homeCurrentId == 2) {
			view_order_image.setImageResource(R.drawable.toutiao_s);
			view_order_text.setSelected(true);
		} else if ( getFragmentAct().homeCurrentId == 3) {
			view_message_image.setImageResource(R.drawable.icon_tab_news_press);
			view_message_text.setSelected(true);
		} else if (getFragmentAct().homeCurrentId == 4) {
			view_mine_image.setImageResource(R.drawable.icon_tab_center_press);
			view_mine_text.setSelected(true);
		}
    }

    @Override
    protected void setListener() {
		// All four tabs share this fragment as their click listener, and onClick passes the view
		// id straight to processSelectedLogic.
		layout_home.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_mine.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
		IntentFilter filter = new IntentFilter("bottomVideoFrag");
		mAct.registerReceiver(changeReceiver, filter);
    }

    @Override
    public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_home:
			processSelectedLogic(R.id.layout_home);
			break;
		case R.id.layout_order:
			processSelectedLogic(R.id.layout_order);
			break;
		case R.id.layout_message:
			processSelectedLogic(R.id.layout_message);
			break;
		case R.id.layout_mine:
			processSelectedLogic(R.id.layout_mine);
			break;

		default:
			break;
		}
    }

	@Override
    protected void lazyLoad() {
    	
    }
    /**
     * Resets all four icons to their normal images and deselects every label. It runs before any
     * tab is marked, so only one tab appears selected.
     */
    private void hindShowLay(){
    	
    	view_home_image.setImageResource(R.drawable.icon_tab_home_normal);
    	view_order_image.setImageResource(R.drawable.toutiao_n);
    	view_mine_image.setImageResource(R.drawable.icon_tab_center_normal);
		view_message_image.setImageResource(R.drawable.icon_tab_news_normal);
    	
		view_home_text.setSelected(false);
    	view_order_text.setSelected(false);
		view_message_text.setSelected(false);
    	view_mine_text.setSelected(false);
    }

	private HomeFrag homeFrag;
	/**
	 * Public so the broadcast receiver can drive it as well as clicks. The tab fragments are
	 * cached in fields, so each one is created once and reused.
	 */
	public void processSelectedLogic(int click_id) {
    	hindShowLay();
    	switch (click_id) {
    	
			case R.id.layout_home:
				view_home_image.setImageResource(R.drawable.icon_tab_home_press);
				view_home_text.setSelected(true);
				
				if (homeFrag == null) {
					homeFrag = new HomeFrag();
				}
				changeFragment(homeFrag);

				// The home, video and message tabs set indexId. onResume uses it to put the highlight
				// back when login is abandoned.
				getFragmentAct().indexId = 1;
				currentId = 1;
				getFragmentAct().homeCurrentId =1;

				break;
			case R.id.layout_order:
				view_order_image.setImageResource(R.drawable.toutiao_s);
				view_order_text.setSelected(true);
				getFragmentAct().indexId = 2;
				currentId = 2;
				getFragmentAct().homeCurrentId =2;

                if (videoFrag == null) {
                    videoFrag = new VideoFrag();
                }
				changeFragment(videoFrag);
				break;

			case R.id.layout_message:
				view_message_image.setImageResource(R.drawable.icon_tab_news_press);
				view_message_text.setSelected(true);
				
				getFragmentAct().indexId = 3;
				currentId = 3;
				getFragmentAct().homeCurrentId =3;

				if (healthyToutiaoFrag == null) {
					healthyToutiaoFrag = new HealthyToutiaoFrag();
				}
				changeFragment(healthyToutiaoFrag);

				break;
			case R.id.layout_mine:
							view_mine_image.setImageResource(R.drawable.icon_tab_center_press);
							view_mine_text.setSelected(true);

							// indexId is left unchanged here, so it still names the last of tabs 1
							// to 3. homeCurrentId becomes 4 even if the login is then abandoned.
							currentId = 4;
				getFragmentAct().homeCurrentId = 4;

							if(UserUtils.isLogin()){
								if (centerFrag == null) {
									centerFrag = new PersonCenterFrag();
								}
								changeFragment(centerFrag);
							}else{
								// The login screen is started through the activity, so its result
								// goes to mAct with request code 114.
								mAct.startActivityForResult(new Intent(mAct, LoginActivity.class), 114);
							}
        break;


    	}
		

    }

	@Override
	public void onResume() {
		super.onResume();

		// When the user comes back without logging in after choosing mine, the highlight returns
		// to the home, video or message tab by indexId. homeCurrentId stays 4.
		if (!UserUtils.isLogin()) {
			// Only an abandoned mine selection is corrected here. An indexId other than 1 to 3, as
			// when mine was the first tab chosen, leaves every tab unmarked.
			if ( getFragmentAct().homeCurrentId == 4) {
				hindShowLay();
				if (getFragmentAct().indexId == 1) {
					view_home_image.setImageResource(R.drawable.icon_tab_home_press);
					view_home_text.setSelected(true);
				} else if (getFragmentAct().indexId ==2) {
					view_order_image.setImageResource(R.drawable.toutiao_s);
					view_order_text.setSelected(true);
				} else if (getFragmentAct().indexId == 3) {
					view_message_image.setImageResource(R.drawable.icon_tab_news_press);
					view_message_text.setSelected(true);
				}
			}
		}

	}

	private void changeFragment2(BaseFragment fragment){
		getFragmentAct().switchFragment(R.id.layout_main_body, getFragmentAct().currentFrag, fragment);
	}

	/**
	 * Every switch keeps this BottomFrag in the bottom container, then places the chosen fragment
	 * in the body.
	 */
	private void changeFragment(BaseFragment fragment){
		addBottom(R.id.layout_main_bottom, this, fragment);
		getFragmentAct().addFragment2(R.id.layout_main_body, fragment);
	}

	/**
	 * The first argument goes to the bottom container. The fragment to show in the body is passed
	 * as the third argument, but this method does not use it.
	 */
	private void addBottom(int layout_id, BaseFragment fragment, BaseFragment baseFragment) {
		FragmentManager fm = getFragmentAct().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// The caller passes this fragment, which is already added, so the show branch is the
		// one taken.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(layout_id, fragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Any intent with the action "bottomVideoFrag" switches to the order tab exactly as a tap
	 * would.
	 */
	BroadcastReceiver changeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent arg1) {
			processSelectedLogic(R.id.layout_order);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (changeReceiver != null) {
			// This pairs with the registration in processLogic and uses the same activity.
			mAct.unregisterReceiver(changeReceiver);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved before calling super so that getSaveData can restore the selected tab after the
		// fragment is recreated.
		outState.putInt("currentId", currentId);
		super.onSaveInstanceState(outState);
	}
	
}
