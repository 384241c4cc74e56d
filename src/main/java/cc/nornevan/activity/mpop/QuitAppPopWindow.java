/*
 * Full-screen confirmation popup centered on the host activity's decor view, with a prompt and
 * confirm and cancel buttons. The isFrom mode picks both the prompt text set in onShowPre and the
 * action run on confirm. With 0, confirm posts recordId to the delete endpoint. With 1, it logs
 * the current user out and returns to MainActivity. A click on any other id dismisses the popup,
 * while confirm leaves closing to the chosen action.
 */
package cc.nornevan.activity.mpop;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.MainActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.UserInfo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.susie.susielibrary.utility.PreferencesUtils;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;

public class QuitAppPopWindow extends BasePopupWindow {

    private BaseActivity mAct;
    private TextView tipView;
    private TextView tipView1;
    private String recordId;
    /**
     * Defaults to 1, so the one-argument constructor builds a logout prompt.
     */
    private int isFrom=1;

    public QuitAppPopWindow(BaseActivity act) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mAct = act;
    }

    /**
     * isFrom 0 means delete the record with recordId, and 1 means log out. Any other value leaves
     * the prompt as the layout defines it and makes confirm do nothing.
     */
    public QuitAppPopWindow(BaseActivity act,String recordId,int isFrom) {
        super(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.isFrom=isFrom;
        this.recordId=recordId;
        mAct = act;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePopupWindow.ShowLocation getShowLocation() {
        return new BasePopupWindow.ShowLocation(mAct.getWindow().getDecorView(), Gravity
                .CENTER, 0, 0);
    }

    @Override
    protected void findViews() {
        tipView = (TextView) findViewById(R.id.tip);
        // Both buttons use this popup as their click listener, and onItemClick tells confirm from
        // every other id.
        TextView btn_confirm = (TextView) findViewById(R.id.queren);
        btn_confirm.setOnClickListener(this);
        TextView btn_cancel = (TextView) findViewById(R.id.cancle);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.quit_tip_pop;
    }

    @Override
    protected void onShowPre() {
        // The prompt text is set before super.onShowPre runs.
        if (isFrom==0){
            tipView.setText("确定删除此档案吗？");
        }else if (1==isFrom){
            tipView.setText("确定注销当前用户吗？");
        }
        super.onShowPre();
    }

    @Override
    protected void initViewDrawableSelectCache() {
    }

    @Override
    protected void onItemClick(View view, PopupWindow pop) {
        // Confirm does not dismiss here. Deleting either finishes the activity or dismisses on a
        // non-success status, and logging out finishes the activity.
        if (view.getId()==R.id.queren){
            if (isFrom==0){
                deleteData();
            }else if (1==isFrom){
                quitApplication();
            }
        }else {
            dismiss();
        }
    }

    /**
     * Posts recordId as "id". The progress dialog is closed on both paths. The host activity
     * finishes only when the status is "success"; another status shows the server's message and
     * closes the popup, and an error shows the timeout toast.
     */
    private void deleteData(){
        String requestUrl = "http://www.health-app.example/aglie-appsd/user/personalfile/delete";
        HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {

            @Override
            protected void handleResult(MyRecordBean responseInfo) {
                mAct.dismissProgressDialog();
                // equals is case-sensitive, so a status such as "Success" takes the
                // message-and-dismiss branch.
                if (responseInfo.getStatus().equals("success")){
                    mAct.finish();
                }else {
                    mAct.showToast(responseInfo.getMessage());
                    dismiss();
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                // The popup stays open on an error, so the user can press confirm again.
                mAct.dismissProgressDialog();
                mAct.showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams (HttpMethod.POST, requestUrl, callBack);
        // recordId is set only by the three-argument constructor. The one-argument constructor
        // leaves it null, but it also sets isFrom to 1, so it never reaches this path.
        params.addBodyParameter("id", recordId);
        mAct.getNetWorkData(params);
    }

    /**
     * 注销当前用户，回到主界面。
     */
    public void quitApplication() {
        //清空保存的用户ID
        PreferencesUtils.putString("userId", "");
        // The stored user id is cleared before the local UserInfo rows are deleted. A database
        // failure is printed only when LogUtil reports debug mode, and it does not stop the
        // logout.
        try {
            SystemApplication.mDbManager.delete(UserInfo.class);
        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
        // The activity is finished and MainActivity started before the chat logout completes, so
        // its callbacks only log the outcome and do not affect navigation.
        mAct.finish();
        Intent exitIntent = new Intent(mAct, MainActivity
                .class);
        mAct.startActivity(exitIntent);
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("退出Success------>","退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                Log.e("退出Error------>",error);
            }
        });
    }
}
