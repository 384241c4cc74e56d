package cc.nornevan.activity.widget.tabline;

import android.view.View;

/**
 * 带下划线指示条的标签页界面
 * 
 */
public interface IIndexView {

	/**
	 * 指示条控件
	 */
	View getTabLineView();

	/**
	 * 所有标签的总宽度（像素）
	 */
	int getTabTotalWidth();
}
