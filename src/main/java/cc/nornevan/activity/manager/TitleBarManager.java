/*
 * Drives the shared top title bar of an activity. It looks up the bar's left image, title text,
 * right image and right text in the activity's own layout, shows or hides them by a display mode,
 * and fills them. The left image and the back key both finish the activity with a fixed pair of
 * transition animations. Every constructor stores its arguments over the defaults below and then
 * runs initView, loadDataAndShowUi and registerListener in that order, because the later two
 * dereference the views found by the first.
 */
package cc.nornevan.activity.manager;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.nornevan.activity.R;

import com.susie.susiejar.interfac.TrilogyInterface;

public class TitleBarManager implements TrilogyInterface
{
	private Activity	mAct;

	/** 一般常用的屬性為title, right函數 **/
	private String				mCutTitle = "名医汇";
	private int					mCutLeftIds = R.drawable.mingyi_top_title_back_normal;
	private int					mCutRightIds = R.drawable.mingyi_main_title_search_icon;
	private String				mCutRightStr = "\u5466\u5466\u5466"; //在Tv字段
	private DISPLAY_MODE		mCutMode = DISPLAY_MODE.left;
	
	/** 根据类型设置变量 **/
	private ImageView			ivLeft;
	private TextView			tvTitle;
	private ImageView			ivRight;
	private TextView			tvRight;
	
	/**
	 * Chooses which side widgets are visible, and the title text is never touched by the mode:
	 * left shows only the back icon, right only the right icon, displayAll both icons, hideAll
	 * neither, and ivandtv the back icon plus the right text.
	 */
	public enum DISPLAY_MODE
	{
		left, right, displayAll, hideAll, ivandtv
	}

	public TitleBarManager(Activity act, String title, int leftIds, int rightIds, DISPLAY_MODE mode)
	{
		mAct = act;
		mCutTitle = title;
		mCutLeftIds = leftIds;
		mCutRightIds = rightIds;
		mCutMode = mode;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	public TitleBarManager(Activity act, String title, int leftIds, DISPLAY_MODE mode)
	{
		mAct = act;
		mCutTitle = title;
		mCutLeftIds = leftIds;
		mCutMode = mode;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	public TitleBarManager(Activity act, String title, DISPLAY_MODE mode)
	{
		mAct = act;
		mCutTitle = title;
		mCutMode = mode;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	public TitleBarManager(Activity act, String title, String rightStr, DISPLAY_MODE mode)
	{
		mAct = act;
		mCutTitle = title;
		mCutRightStr = rightStr;
		mCutMode = mode;
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView()
	{
		ivLeft = (ImageView) mAct.findViewById(R.id.iv_interface_top_title_left);
		tvTitle = (TextView) mAct.findViewById(R.id.tv_interface_top_title_title);
		ivRight = (ImageView) mAct.findViewById(R.id.iv_interface_top_title_right);
		tvRight = (TextView) mAct.findViewById(R.id.tv_interface_top_title_right);
		
		// 改变显示的模式
		changeDisplayMode();
	}

	@Override
	public void loadDataAndShowUi()
	{
		
		tvTitle.setText(mCutTitle);
		
		ivLeft.setBackgroundResource(mCutLeftIds);
		ivRight.setBackgroundResource(mCutRightIds);
		tvRight.setText(mCutRightStr);
	}

	@Override
	public void registerListener()
	{
		ivLeft.setOnClickListener(new TitleBarBackClickListener());
	}

	private final class TitleBarBackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			close();
		}
	}
	
	/**
	 * Each branch sets all three side views, so the result does not depend on the layout's initial
	 * visibility; a null mode matches no branch and leaves the layout as it is.
	 */
	private void changeDisplayMode()
	{
		if (mCutMode == DISPLAY_MODE.left)
		{
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.GONE);
			tvRight.setVisibility(View.GONE);
		}
		else if (mCutMode == DISPLAY_MODE.right)
		{
			ivLeft.setVisibility(View.GONE);
			ivRight.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.GONE);
		}
		else if (mCutMode == DISPLAY_MODE.displayAll)
		{
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.GONE);
		}
		else if (mCutMode == DISPLAY_MODE.hideAll)
		{
			ivLeft.setVisibility(View.GONE);
			ivRight.setVisibility(View.GONE);
			tvRight.setVisibility(View.GONE);
		}
		else if (mCutMode == DISPLAY_MODE.ivandtv)
		{
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.GONE);
			tvRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Meant to be forwarded from the activity's onKeyDown: it returns true only for the back key,
	 * after closing, so other keys fall through to default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			close();
			flag = true;
		}
		return flag;
	}

	
	private void close()
	{
		// The transition override comes right after finish so Android applies this animation pair
		// to the closing activity.
		mAct.finish();
		mAct.overridePendingTransition(R.anim.animation_push_right_in, R.anim.animation_push_right_out);
	}
	
	public ImageView getIvLeft()
	{
		return ivLeft;
	}

	public TextView getTvTitle()
	{
		return tvTitle;
	}

	public ImageView getIvRight()
	{
		return ivRight;
	}

	public TextView getTvRight()
	{
		return tvRight;
	}
	
}
