/*
 * Lists question categories in an expandable list whose groups open only when its adapter asks.
 * findViews builds a Handler that treats a message's what as a group index, hands it to
 * SelectQueTypeAdapter, then calls getData. The GET response fills the adapter, which is attached
 * to the list only when the status is success. setListener makes group taps return true, so
 * tapping a header never toggles it and expansion comes only from those handler messages.
 */
package cc.nornevan.activity.mactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.ExListView;
import cc.nornevan.activity.madapter.SelectQueTypeAdapter;
import cc.nornevan.activity.mbean.SelectQuestionTypeBean;
import cc.nornevan.activity.mbean.SelectQuestionTypeInfo;

import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：选择问题分类
 */
public class SelectQuestionTypeActivity extends BaseActivity {
    @ViewInject(R.id.select_question_list)
    private ExListView select_question_list;

    private List<SelectQuestionTypeInfo> parentTypeList;
    private SelectQueTypeAdapter adapter;
    private Handler handler;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_select_question_type;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "选择问题类别");

        // Load-more stays off, since getData makes a single request with no paging.
        select_question_list.setPullLoadEnable( this,false,false);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.what is used directly as the group position to expand.
                select_question_list.expandGroup(msg.what);
                return false;
            }
        });

        adapter = new SelectQueTypeAdapter(this, handler);
        // Null removes the group indicator arrow from each header.
        select_question_list.setGroupIndicator(null);

        getData();
    }

    /**
     * 描述：网络请求
     */
    private void getData() {
        showProgressDialog();
        String requestUrl = "http://www.medical-app.example/aglie-appsd/ask/myhQuestionClassify/list";


        HttpRequestCallBack<SelectQuestionTypeBean> callBack = new HttpRequestCallBack<SelectQuestionTypeBean>() {

            @Override
            protected void handleResult(SelectQuestionTypeBean responseInfo) {
                dismissProgressDialog();
                // Only the status "success" fills and attaches the adapter; any other status shows
                // the server's message, and the list gets no adapter.
                if (responseInfo.getStatus().equals("success")) {
                    parentTypeList = responseInfo.getQuestionTypeInfoList();
                    adapter.setInfoList(parentTypeList);
                    select_question_list.setAdapter(adapter);
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                // A non-empty message from the callback is shown; otherwise the generic timeout
                // string is used.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getResources().getString(R.string.request_timeout));
                }
            }
        };

        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {

        //设置监听:点击group去除系统自带的点击展开列表的效果
        select_question_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the tap, so the list skips its own expand or collapse on
                // a header click.
                return true;
            }
        });

    }


    @Override
    protected void processLogic() {

    }


    @Override
    public void onClick(View v) {

    }


}
