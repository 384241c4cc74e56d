/*
 * Shows one image at full size: the path passed under CHECK_BIG_PICTURE_PATH_KEY is loaded into
 * the image view through the image loader and display options inherited from the base activity.
 */
package cc.nornevan.activity.ui;

import android.os.Bundle;
import android.widget.ImageView;

import cc.nornevan.activity.R;
import cc.nornevan.activity.ui.base.MingYiActivity;

public class CheckBigPictureActivity extends MingYiActivity {

	public static final String CHECK_BIG_PICTURE_PATH_KEY = "path"; 
	private ImageView mZivView;
	private String mBigPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_big_picture_layout);
		
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		
		mZivView = (ImageView) findViewById(R.id.ziv_check_big_picture_view);
	}

	@Override
	public void loadDataAndShowUi() {
		
		// Without extras, mBigPath stays null and is passed to the loader as is.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBigPath = getIntent().getExtras().getString(CHECK_BIG_PICTURE_PATH_KEY);
		}
		
		mLoader.displayImage(mBigPath, mZivView, options);
	}

	@Override
	public void registerListener() {
		
	}
}
