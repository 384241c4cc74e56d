/*
 * Full-screen tip popup shown at the bottom of the host activity's decor view, whose confirm
 * button only dismisses it. A dismiss listener passed to setOnDismissListener is stored first and
 * attached to mPop in onShowPre, so it has to be set before the popup is shown. setSelectedView
 * keeps one selected view at a time: it clears the previous one's selection and resets its text
 * color through the Viewholder stored in its tag.
 */
package cc.nornevan.activity.mpop;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;

public class OrderTipPopupWindow extends BasePopupWindow {

    private BaseActivity mAct;

    public OrderTipPopupWindow(BaseActivity act) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mAct = act;
    }

    @Override
    protected void setListener() {
        getButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onItemClick(View view, PopupWindow pop) {

    }

    private int x;
    private int y;
    /**
     * Kept here instead of being set on mPop straight away, because onShowPre copies it onto mPop
     * each time the popup is about to show. A listener set after that point reaches mPop only on
     * the next show.
     */
    private PopupWindow.OnDismissListener dimssListener = null;

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener dimssListener) {
        this.dimssListener = dimssListener;
    }

    @Override
    protected void onShowPre() {
        mPop.setOnDismissListener(dimssListener);
        super.onShowPre();
    }

    private TextView getButn;

    @Override
    protected void findViews() {
        getButn = (TextView) findViewById(R.id.btn_confirm);
    }

    private View locationView = null;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.penzhen_pop_tip;
    }

    @Override
    protected BasePopupWindow.ShowLocation getShowLocation() {
        return new BasePopupWindow.ShowLocation(mAct.getWindow().getDecorView(), Gravity
                .BOTTOM, 0, 0);
    }

    @Override
    protected void initViewDrawableSelectCache() {
    }

    private View currentSelView;
    /**
     * The previous view must carry a Viewholder as its tag, because the tag is cast without a
     * check. v must be non-null, because it is marked selected at once.
     */
    public void setSelectedView(View v) {
        if (currentSelView != null) {
            currentSelView.setSelected(false);
            Viewholder holder = (Viewholder) currentSelView.getTag();
            holder.areaName.setTextColor(Color.parseColor("#015dfd"));
        }
        currentSelView = v;
        currentSelView.setSelected(true);
    }

    Viewholder holder;
    class Viewholder {
        TextView areaName;
    }
}
