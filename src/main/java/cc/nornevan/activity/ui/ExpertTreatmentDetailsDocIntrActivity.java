/*
 * Shows a doctor's introduction: the screen only inflates its layout and finds the text view, and
 * the text arrives later through transferData.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.base.MingYiActivity;

import com.susie.susiejar.tools.Logger;

/**
 * 专家会诊详情医生介绍
 */
public class ExpertTreatmentDetailsDocIntrActivity extends MingYiActivity
{
	private TextView mTvInrt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_treatment_details_doc_intr_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView()
	{
		mTvInrt = (TextView) findViewById(R.id.tv_expert_treatment_details_doc_intr_inrt);
	}

	@Override
	public void loadDataAndShowUi()
	{

	}

	@Override
	public void registerListener()
	{

	}

	/**
	 * mTvInrt is null until initView runs in onCreate. Null or empty text leaves the view
	 * unchanged and is only logged.
	 */
	public void transferData(String introduce)
	{
		if (!TextUtils.isEmpty(introduce))
		{
			mTvInrt.setText(introduce);
		}
		else
		{
			Logger.i("Susie", "为空哦");
		}
	}

}
