/*
 * Lists the current user's records. getData posts the user id and, on a "success" status, gives
 * the list to MyRecordAdapter and toggles the add button by record count. It runs from findViews
 * and again in each onResume, so coming back from AddRecordActivity shows fresh data. Tapping a
 * row opens AddRecordActivity in detail mode with that record, and the add button opens it with no
 * record.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.madapter.MyRecordAdapter;
import cc.nornevan.activity.mbean.MyRecordBean;
import cc.nornevan.activity.mbean.MyRecordInfo;
import cc.nornevan.activity.mutils.UserUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyRecordActivity extends BaseActivity {


    @ViewInject(R.id.my_record_listview)
    private ListView my_record_listview;
    @ViewInject(R.id.add_record)
    private TextView add_record;

    private MyRecordAdapter recordAdapter;
    /**
     * Holds the list from the last successful response. It is null before then, which the item
     * click handler checks.
     */
    private List<MyRecordInfo> dataList;
    
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_my_record;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @Override
    protected void findViews() {
        dealBack2(this, "我的档案");
        View footView = LayoutInflater.from(this).inflate(R.layout.my_record_footview, null);
        // Injects this activity's annotated fields from the footer view, so fields whose views
        // live in the footer layout get bound.
        x.view().inject(this, footView);
        recordAdapter = new MyRecordAdapter(this);
        // The footer is added here, before the response attaches the adapter, since older ListView
        // versions accept footers only before setAdapter.
        my_record_listview.addFooterView(footView);
        getData();
        
    }

    private void getData() {
        recordAdapter.notifyDataSetChanged();
        String requestUrl = "http://www.clinicapp.example/aglie-appsd/user/personalfile/getList";
        HttpRequestCallBack<MyRecordBean> callBack = new HttpRequestCallBack<MyRecordBean>() {
            @Override
            protected void handleResult(MyRecordBean responseInfo) {
                dismissProgressDialog();
                // Only a "success" status updates the list; any other status keeps the previous
                // list and button state.
                if (responseInfo.getStatus().equals("success")) {
                    dataList = responseInfo.getData();
                    recordAdapter.setDataList(responseInfo.getData());
                    my_record_listview.setAdapter(recordAdapter);
                    int count = dataList.size();
                    // The add button hides once there are more than three records: 3 records leave
                    // it visible, 4 hide it.
                    if (count > 3) {
                        add_record.setVisibility(View.GONE);
                    } else {
                        add_record.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(R.string.request_timeout);
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        // The user id goes in the POST body.
        params.addBodyParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        add_record.setOnClickListener(this);
        my_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (dataList == null || dataList.isEmpty()) {
            		return;
            	}
            	// the footer row maps to the last record
            	int index = position == dataList.size() ? (dataList.size() - 1) : position;
                Intent detialIntent = new Intent(MyRecordActivity.this, AddRecordActivity.class);
                detialIntent.putExtra("isDetial", true);
                // The record is passed as a Serializable extra under "dataList", alongside
                // isDetial set to true.
                detialIntent.putExtra("dataList",(Serializable)dataList.get(index));
                startActivity(detialIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to this screen.
        getData();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_record:
                Intent addRecordIntent = new Intent(MyRecordActivity.this, AddRecordActivity.class);
                startActivity(addRecordIntent);
                break;
        }
    }

}
