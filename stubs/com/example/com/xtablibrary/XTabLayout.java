/*
 * Working replacement for the XTabLayout library (com.example.com.xtablibrary): a horizontal strip of
 * tabs bound to a ViewPager. setupWithViewPager builds one tab per page from the adapter's page titles;
 * selecting a tab moves the pager and turning the pager selects the tab. Only the members the app calls.
 */
package com.example.com.xtablibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class XTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DP = 2;
    private static final int TAB_PADDING_DP = 12;
    private static final int TAB_MIN_HEIGHT_DP = 48;
    private static final int TAB_TEXT_SIZE_SP = 14;

    private final ArrayList<Tab> mTabs = new ArrayList<Tab>();
    private final TabStrip mTabStrip;
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;

    private int mNormalTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    private int mIndicatorColor;
    private boolean mIndicatorColorSet;
    // number of tabs that share the visible width; 0 = all tabs share it
    private int mDisplayNum;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < mTabs.size() && mTabs.get(position) != mSelectedTab) {
                selectTab(mTabs.get(position));
            }
        }
    };

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) {
            removeAllTabs();
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        mPagerAdapter = adapter;
        adapter.registerDataSetObserver(mPagerObserver);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        populateFromPagerAdapter();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        updateTabViews();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorColor = color;
        mIndicatorColorSet = true;
        mTabStrip.invalidate();
    }

    public void setxTabDisplayNum(int displayNum) {
        mDisplayNum = displayNum;
        requestLayout();
    }

    public Tab getTabAt(int index) {
        return (index < 0 || index >= mTabs.size()) ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * Rebuilds the tabs from the pager's adapter; the tab of the pager's current page is selected
     * without telling the listener, since no one chose it.
     */
    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(this);
            tab.mText = mPagerAdapter.getPageTitle(i);
            addTab(tab);
        }
        if (count > 0) {
            int current = Math.min(Math.max(mViewPager.getCurrentItem(), 0), count - 1);
            mSelectedTab = mTabs.get(current);
            updateTabViews();
            scrollToTab(current);
        }
    }

    private void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        tab.mView = new TabView(getContext(), tab);
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tab.mView.update();
    }

    private void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
            tab.mView = null;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    void selectTab(Tab tab) {
        if (tab == null || tab.mParent != this || tab.mPosition < 0) {
            return;
        }
        if (tab == mSelectedTab) {
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelectedTab;
        mSelectedTab = tab;
        updateTabViews();
        scrollToTab(tab.mPosition);
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        if (mOnTabSelectedListener != null) {
            if (old != null) {
                mOnTabSelectedListener.onTabUnselected(old);
            }
            mOnTabSelectedListener.onTabSelected(tab);
        }
    }

    private void updateTabViews() {
        for (Tab tab : mTabs) {
            if (tab.mView != null) {
                tab.mView.update();
            }
        }
        mTabStrip.invalidate();
    }

    private void scrollToTab(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                View child = mTabStrip.getChildAt(position);
                if (child != null) {
                    smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabStrip.getChildAt(i).getLayoutParams();
            if (mDisplayNum > 0 && available > 0) {
                lp.width = available / mDisplayNum;
                lp.weight = 0;
            } else {
                lp.width = 0;
                lp.weight = 1;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One tab of the strip.
     */
    public static final class Tab {
        private final XTabLayout mParent;
        private CharSequence mText;
        private View mCustomView;
        private int mPosition = -1;
        private TabView mView;

        Tab(XTabLayout parent) {
            mParent = parent;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            mParent.selectTab(this);
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            if (mView != null) {
                mView.update();
            }
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Shows the tab's title, or its custom view when one is set; a click selects the tab.
     */
    private final class TabView extends FrameLayout {
        private final Tab mTab;
        private final TextView mTextView;
        private View mShownCustomView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            setMinimumHeight(dp(TAB_MIN_HEIGHT_DP));
            setPadding(dp(TAB_PADDING_DP), 0, dp(TAB_PADDING_DP), 0);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTab.select();
                }
            });
        }

        void update() {
            View custom = mTab.mCustomView;
            if (mShownCustomView != custom) {
                if (mShownCustomView != null) {
                    removeView(mShownCustomView);
                }
                if (custom != null) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                mShownCustomView = custom;
            }
            boolean selected = mTab == mSelectedTab;
            mTextView.setVisibility(custom == null ? View.VISIBLE : View.GONE);
            mTextView.setText(mTab.mText);
            mTextView.setTextColor(selected ? mSelectedTextColor : mNormalTextColor);
            setSelected(selected);
        }
    }

    /**
     * Holds the tab views in a row and draws the indicator under the selected one.
     */
    private final class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab == null) {
                return;
            }
            View child = getChildAt(mSelectedTab.mPosition);
            if (child == null) {
                return;
            }
            mPaint.setColor(mIndicatorColorSet ? mIndicatorColor : mSelectedTextColor);
            int height = dp(INDICATOR_HEIGHT_DP);
            canvas.drawRect(child.getLeft(), getHeight() - height, child.getRight(), getHeight(), mPaint);
        }
    }
}
