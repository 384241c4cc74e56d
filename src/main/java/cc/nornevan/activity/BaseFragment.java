/*
 * Gives fragments a fixed setup path: onAttach keeps the host, onCreateView drives the abstract
 * hooks, and setUserVisibleHint starts lazyLoad. Subclasses supply the layout and each hook body.
 * Because of the cast in onAttach, every hosting activity must extend BaseActivity.
 */
package cc.nornevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.xutils.x;

/**
 * 功能描述: Fragment基类
 * onCreateView inflates the layout from setConentView, binds the @ViewInject fields, then runs
 * findViews, setListener and processLogic in that order, like BaseActivity.onCreate.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * 宿主界面
     */
    protected BaseActivity mAct;

    /**
     * Same object as mAct, kept as a plain Context for calls that need no BaseActivity methods.
     */
    protected Context context;

    /**
     * 当前选中的标签
     */
    protected int currentId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity; showToast depends on this
        // field being set here.
        mAct = (BaseActivity) activity;
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setConentView(inflater, container, savedInstanceState);
        // Injection runs before the hooks, so @ViewInject fields are already set when getSaveData
        // and findViews run.
        x.view().inject(this, view);
        // Saved state reaches the subclass only when the fragment is re-created.
        if (savedInstanceState != null) {
            getSaveData(savedInstanceState);
        }
        // Runs after injection, so it can use both injected fields and its own lookups on the
        // returned view.
        findViews(view);
        setListener();
        processLogic();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 可见时延迟加载
        if (isVisibleToUser && getView() != null) {
            // getView() is null until onCreateView has returned, so a visible hint that arrives
            // earlier is skipped rather than queued, and lazyLoad waits for a later visible hint.
            lazyLoad();
        }
    }

    public BaseActivity getFragmentAct() {
        // Reads the current host on each call instead of mAct; once detached, getActivity() is
        // null and the cast then gives null.
        return (BaseActivity) getActivity();
    }

    /**
     * 获取保存数据
     */
    protected abstract void getSaveData(Bundle savedInstanceState);

    /**
     * 获取布局View
     */
    protected abstract View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 控件初始化,如findViewById
     */
    protected abstract void findViews(View view);

    /**
     * 设置事件监听
     */
    protected abstract void setListener();

    /**
     * 逻处理
     */
    protected abstract void processLogic();

    /**
     * 可见时加载数据
     */
    protected abstract void lazyLoad();

    /**
     * Empty default, so a subclass overrides it only if it registers itself as a click listener.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        // mAct must already have been set by onAttach, or this throws NullPointerException.
        Toast.makeText(mAct.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
