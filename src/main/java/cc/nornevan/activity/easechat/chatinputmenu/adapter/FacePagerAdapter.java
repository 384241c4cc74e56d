/*
 * Passes the page views to MyPageAdapter unchanged and overrides nothing, so all paging behaviour
 * is inherited.
 */
package cc.nornevan.activity.easechat.chatinputmenu.adapter;

import android.view.View;

import cc.nornevan.activity.framework.album.MyPageAdapter;

import java.util.List;

/**
 * 表情/功能面板的分页, one given view per page.
 */
public class FacePagerAdapter extends MyPageAdapter {

	public FacePagerAdapter(List<View> pageViews) {
		super(pageViews);
	}
}
