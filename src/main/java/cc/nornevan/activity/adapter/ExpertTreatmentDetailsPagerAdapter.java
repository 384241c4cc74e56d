/*
 * Only forwards its page list to the parent; every pager method comes from there.
 */
package cc.nornevan.activity.adapter;

import android.view.View;

import java.util.List;

/**
 * ViewPager 适配器：每页是列表中的一个 View（同 PrivateDoctorManagerPagerAdapter）
 */
public class ExpertTreatmentDetailsPagerAdapter extends PrivateDoctorManagerPagerAdapter {

	public ExpertTreatmentDetailsPagerAdapter(List<View> pagers) {
		super(pagers);
	}
}
