/*
 * Abstract base for the app's screens. onCreate stores the screen size, registers the activity
 * with SystemApplication, and sets the content from getResLayoutId() or getResLayoutView(). It
 * then injects views, restores saved state and calls the subclass hooks findViews, setListener and
 * processLogic, in that order. Lifecycle overrides report to JPush and Umeng analytics. Start and
 * finish play slide transitions unless the intent carries "animition" set to false. Fragment
 * helpers share the currentFrag field. Dialog and network helpers share the progressDialog,
 * errorProgressDialog and httpCancelable fields.
 */
package cc.nornevan.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.common.CustomErrorProgressDialog;
import cc.nornevan.activity.common.CustomProgressDialog;
import cc.nornevan.activity.common.MyAppVersionConstants;
import cc.nornevan.activity.framework.http.HttpRequest;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.framework.utils.NetUtil;
import cc.nornevan.activity.mutils.BarTextColorUtils;
import cc.nornevan.activity.mutils.DpUtils;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 功能描述: 界面基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = "BaseActivity";
    /**
     * 关闭-接收透传消息
     */
    private static final String CLOSE_NORMAL = "关闭-接收透传消息";
    /**
     * 开启-接收透传消息
     */
    private static final String OPEN_NORMAL = "开启-接收透传消息";
    /**
     * 关闭-接收自呈现消息
     */
    private static final String CLOSE_NOTIFY = "关闭-接收自呈现消息";
    /**
     * 开启-接收自呈现消息
     */
    private static final String OPEN_NOTIFY = "开启-接收自呈现消息";

    private String normalStr = CLOSE_NORMAL;
    private String notifyStr = CLOSE_NOTIFY;
    /**
     * Static, and reassigned from getApplication() on every onCreate, so it is null until the
     * first BaseActivity has been created.
     */
    public static SystemApplication mApplication;
    /**
     * 当前关联Fragment
     */
    public BaseFragment currentFrag;
    public int homeCurrentId = 1;

    public int indexId = 1;

    /**
     * Filled in onCreate from the default display's metrics; setDensityDpi can overwrite it
     * afterwards.
     */
    int densityDpi;
    /**
     * At most one progress dialog is held here; createProgressDialog and dismissProgressDialog
     * keep it null whenever none is showing.
     */
    protected CustomProgressDialog progressDialog;
    protected CustomErrorProgressDialog errorProgressDialog;


    /**
     * 网络访问取消引用
     */
    protected Callback.Cancelable httpCancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written into static constants on every creation, so the values from the most recently
        // created activity win.
        MyAppVersionConstants.displayWidthPixels=  DpUtils.getDisplayWidthPixels(this);
        MyAppVersionConstants.displayHeightPixels= DpUtils.getDisplayHeightPixels(this);
        SystemApplication.getInstance();
        // Makes this the single static activity held by SystemApplication; each later onCreate
        // replaces it.
        SystemApplication.setmPustTestActivity(this);
        boolean isShowBar= isShowBar();
        // The bar setup runs before setContentView, so subclasses returning false from isShowBar
        // get it applied to the window before their layout is set.
        if (!isShowBar) {//不显示底部状态栏，需要初始化状态栏文字色彩
                BarTextColorUtils.initSystemBar(this);

        }

        int resLayoutId = getResLayoutId();

        mApplication = (SystemApplication) getApplication();
        // -1 is the signal that the subclass supplies a built View instead of a layout resource.
        if (resLayoutId == -1) {
            View view = getResLayoutView();
            if (view != null) {
                setContentView(view);
            } else {
                throw new RuntimeException("getResLayoutId返回-1的情况下getResLayoutView不能返回null");
            }
        } else {
            setContentView(resLayoutId);
        }
        // The activity is added to the list here and removed in finish() and in onDestroy.
        SystemApplication.addActivity(this);
        // Runs after setContentView so that xUtils can find the annotated views in the layout just
        // set.
        x.view().inject(this);
        // getSaveData runs only when the activity is recreated with saved state, never on a fresh
        // start.
        if (savedInstanceState != null) {
            getSaveData(savedInstanceState);
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        densityDpi = mDisplayMetrics.densityDpi;

        // Subclasses can rely on views located in findViews when setListener and then processLogic
        // run.
        findViews();
        setListener();
        processLogic();
    }


    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getDensityDpi() {
        return densityDpi;
    }


    /**
     * 获取保存数据
     *
     * @param savedInstanceState
     */
    protected abstract void getSaveData(final Bundle savedInstanceState);

    /**
     * Returning false makes onCreate call BarTextColorUtils.initSystemBar before the layout is
     * set.
     */
    public abstract boolean isShowBar();

    /**
     * 获取布局id
     */
    public abstract int getResLayoutId();

    /**
     * 获取布局View
     *
     * @return
     */
    protected View getResLayoutView() {
        // Subclasses whose getResLayoutId returns -1 must override this, or onCreate throws a
        // RuntimeException.
        return null;
    }

    /**
     * 控件初始化,如findViewById
     */
    protected abstract void findViews();

    /**
     * 设置事件监听
     */
    protected abstract void setListener();

    /**
     * 逻处理
     */
    protected abstract void processLogic();


    @Override
    protected void onResume() {
        LogUtil.i("taginfo", "===============onResume==========" + this.getClass().getName());
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.i("taginfo", "===============onPause==========" + this.getClass().getName());
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Calls Activity.finish directly. It skips this class's finish, so the activity is not removed
     * from the list, no transition override is applied and the keyboard is not closed.
     */
    public void finishNotAnim() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("taginfo", "===============onDestroy==========" + this.getClass().getName());
        // Removing an activity that finish() already took out is harmless, because List.remove on
        // an absent element changes nothing.
        super.onDestroy();
        SystemApplication.removeActivity(this);
        mApplication.removeAct(this);
        // The dialogs are dismissed here so that no dialog window outlives the destroyed activity.
        dismissProgressDialog();
        if (errorProgressDialog != null && errorProgressDialog.isShowing()) {
            errorProgressDialog.dismiss();
        }
        errorProgressDialog = null;
        closeSoftKeyBoard();
    }

    @Override
    protected void onStart() {
        LogUtil.i("taginfo", "===============onStart==========" + this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.i("taginfo", "===============onStop==========" + this.getClass().getName());
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The flag defaults to true. Only an intent with "animition" explicitly set to false opens
        // without the slide transition. overridePendingTransition must follow the start call to
        // take effect.
        boolean animition = intent.getBooleanExtra("animition", true);
        if (animition) {
            overridePendingTransition(R.anim.tran_start_act_in, R.anim.tran_start_act_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        SystemApplication.removeActivity(this);
        // Reads the flag from the intent that started this activity, so one caller choice controls
        // both the opening and the closing animation.
        boolean animition = getIntent().getBooleanExtra("animition", true);
        if (animition) {
            overridePendingTransition(R.anim.tran_finish_act_in, R.anim.tran_finish_act_out);
        }
        closeSoftKeyBoard();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        boolean animition = intent.getBooleanExtra("animition", true);
        if (animition) {
            overridePendingTransition(R.anim.tran_start_act_in, R.anim.tran_start_act_out);
        }
    }

    /**
     * 无动画关闭页面
     */
    public void finishWithoutAnim() {
        // 设置回传值
        setResult(RESULT_OK);
        // Like finishNotAnim, but it first sets RESULT_OK for a caller waiting in
        // onActivityResult.
        super.finish();

    }


    /**
     * <br>
     * 功能描述:添加fragment <br>
     */
    public void addFragment(int layout_id, BaseFragment fragment) {
        // currentFrag is updated even when the fragment is only re-shown. Other fragments in the
        // container are not hidden.
        currentFrag = fragment;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            // commitAllowingStateLoss avoids an IllegalStateException after onSaveInstanceState,
            // at the cost of possibly losing this change on restore.
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(layout_id, currentFrag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Same show-or-add logic as addFragment, but it leaves currentFrag untouched.
     */
    public void addBottom(int layout_id, BaseFragment fragment, BaseFragment baseFragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).commitAllowingStateLoss();
        } else {
            transaction.add(layout_id, fragment)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * <br>
     * 功能描述:切换Fragment <br>
     *
     * @param containerId
     * @param from
     * @param to
     */
    public void switchFragment(int containerId, BaseFragment from,
                               BaseFragment to) {
        closeSoftKeyBoard();
        // When `to` is already current, nothing happens. Otherwise replace removes whatever the
        // container held, so the old fragment is destroyed rather than hidden.
        if (currentFrag != to) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            currentFrag = to;
            transaction.replace(containerId, to);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 底部本地View
     *
     * @param containerId 容器ID
     * @param to          将要显示的Fragment
     */
    public void addFragment2(int containerId, BaseFragment to) {

        // Hide/show keeps fragments alive. For example, with tab A current, choosing B the first
        // time hides A and adds B. Choosing A again hides B and shows A without recreating it.
        if (currentFrag != to) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(currentFrag).add(containerId, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFrag).show(to).commitAllowingStateLoss();
            }
            currentFrag = to;
        }
    }

    /**
     * <br>
     * 功能描述:切换fragment <br>
     */
    public void switchFragment(int containerId, BaseFragment from, BaseFragment to, int in, int out) {

        if (currentFrag != to) {
            currentFrag = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // setCustomAnimations must come before the hide/add/show operations, because it only
            // applies to operations added after it.
            transaction.setCustomAnimations(in, out);
            if (!to.isAdded()) { // 先判断是否被add过
                // Unlike addFragment2, this hides the `from` argument rather than currentFrag.
                transaction.hide(from).add(containerId, to).commitAllowingStateLoss();
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
                // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * <br>
     * 功能描述:创建进度框<br>
     */
    public CustomProgressDialog createProgressDialog() {
        // Dismissing first keeps at most one progress dialog; the new one is shown immediately and
        // stored in the field.
        dismissProgressDialog();
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;

    }

    /**
     * <br>
     * 功能描述:创建无网络提示框<br>
     */
    public CustomErrorProgressDialog createErrorProgressDialog() {
        // Dismisses the progress dialog, not an earlier error dialog, so a loading spinner is
        // replaced by the error prompt.
        dismissProgressDialog();
        errorProgressDialog = CustomErrorProgressDialog.createDialog(this);
        errorProgressDialog.setCanceledOnTouchOutside(false);
        errorProgressDialog.show();
        return errorProgressDialog;
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        // Ends with exactly one freshly shown progress dialog, whether or not one was already
        // visible.
        closeSoftKeyBoard();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = createProgressDialog();
    }

    /**
     * 销毁进度框
     */
    public void dismissProgressDialog() {
        // Exceptions from dismiss are swallowed, so calling this from onDestroy or repeatedly
        // cannot crash the activity.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }


    /**
     * <br>
     * 功能描述:关闭软键盘 <br>
     */
    public void closeSoftKeyBoard() {

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, taken from the focused view; with no focused view nothing
        // is done. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (inputMethodManager != null && this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取网络数据
     *
     * @param requestParams 参数
     */
    public void getNetWorkData(HttpRequestParams requestParams) {
        // With a connection, the spinner is shown before sending and the returned Cancelable is
        // kept. Without one, any spinner is removed and the error prompt shown for two seconds.
        if (NetUtil.hasNetwork(this)) {
            showProgressDialog();
            httpCancelable = HttpRequest.send(requestParams);
        } else {
            dismissProgressDialog();
            toast2();
        }
    }

    /**
     * 获取网络数据
     *
     * @param requestParams 参数
     */
    public void getNetWorkData2(HttpRequestParams requestParams) {
        // Same as getNetWorkData but without a progress dialog, for requests that should load
        // silently.
        if (NetUtil.hasNetwork(this)) {
            httpCancelable = HttpRequest.send(requestParams);
        } else {
            toast2();
        }
    }

    /**
     * 无网络
     */
    protected void toast2() {
        // The error dialog is shown for 2000 ms. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one, normally the main thread.
        closeSoftKeyBoard();
        if (errorProgressDialog != null && errorProgressDialog.isShowing()) {
            errorProgressDialog.dismiss();
            errorProgressDialog = null;
        }
        errorProgressDialog = createErrorProgressDialog();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable fires, so it dismisses whichever error
                // dialog is current at that moment. After onDestroy has nulled the field it does
                // nothing.
                if (errorProgressDialog != null) {
                    errorProgressDialog.dismiss();
                }
            }
        }, 2000);
    }


    /**
     * 描述：显示Toast.
     *
     * @param text
     */

    public void showToast(String text) {
        // Uses the application context rather than the activity.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast2(String text) {
        toast(text);
    }

    protected void toast(String message) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflating with a null parent means the root's layout parameters in R.layout.toast are
        // ignored. The Toast uses its default short duration.
        final View toastRoot = inflater.inflate(R.layout.toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toast_notice);
        tv.setText(message);
        toast.show();
    }

    /**
     * 显示消息框
     */
    public void showToast(int res) {

        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }


    public void closeInputFinish() {
        // A non-zero softInputMode hides the keyboard first, then finish() is called.
        if (this.getWindow().getAttributes().softInputMode != 0) {
            // 先收起软键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the decor view's token, so unlike closeSoftKeyBoard it works even when no view
            // has focus. Both branches end in this class's finish().
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
            this.finish();
        } else {
            this.finish();
        }

    }

    /**
     * Instrumentation's synchronous key methods throw when called on the main thread, hence the
     * new thread. For example, simulateKey(KeyEvent.KEYCODE_BACK) sends a down and an up event.
     * Failures are only logged.
     */
    public static void simulateKey(final int KeyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    Log.e("Exen -sendKeyDownUpSync", e.toString());
                }
            }
        }.start();
    }

    public void dealBack(final Activity curActivity, String title, boolean leftShow) {
        // The bar is looked up in this activity but the back button in curActivity. The title is
        // set only when a bar exists.
        View bar = findViewById(R.id.bar);
        View view = (View) curActivity.findViewById(R.id.bar_back);
        if (bar != null) {
            TextView barTitle = (TextView) bar.findViewById(R.id.bar_title);
            barTitle.setText(title);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        curActivity.finish();
                    }
                });
                // GONE also frees the button's space in the bar, unlike INVISIBLE.
                if (leftShow) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    public void dealBack2(final Activity curActivity, String title) {
        View bar = findViewById(R.id.bar);
        if (bar != null) {
            TextView barTitle = (TextView) bar.findViewById(R.id.bar_title);
            barTitle.setText(title);
            // Here the back button is searched inside the bar, and its visibility is left as the
            // layout defines it.
            View view = bar.findViewById(R.id.bar_back);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        curActivity.finish();
                    }
                });
            }
        }
    }
    /**
     * Shared static xUtils options: R.drawable.c appears both while loading and on failure, with
     * center-crop scaling and cropping enabled.
     */
    public static final ImageOptions config = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.c)//加载中显示的图片
            .setFailureDrawableId(R.drawable.c).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();


    /**
     * Same settings as config, but with adv_view_normal_bg as the loading and failure image.
     */
    public static final ImageOptions config1 = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.adv_view_normal_bg)//加载中显示的图片
            .setFailureDrawableId(R.drawable.adv_view_normal_bg).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true).build();


}
