/*
 * Shows a group's detail page and lets the current user join or leave the group. findViews reads
 * the "detialId", "isFrom" and "groupId" extras, sets the header through dealBack2, and calls
 * getData to GET the details. A "success" response fills the logo, member count, name and
 * signature. The add button POSTs groupId and the user id; on success it relabels itself from the
 * response type and calls getData again to refresh the page. isFrom decides whether the details
 * request carries the real groupId and userId, and whether the member list receives comId.
 */
package cc.nornevan.activity.mactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.R;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.GroupBean;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.RoundImageView;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChatRoomDetialActivity extends BaseActivity {
    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public int getResLayoutId() {
        return R.layout.activity_char_room_detial;
    }

    @Override
    public boolean isShowBar() {
        return false;
    }

    @ViewInject(R.id.chat_room_detial_logo)
    private RoundImageView chat_room_detial_logo;
    @ViewInject(R.id.chat_room_people_num)
    private TextView chat_room_people_num;
    @ViewInject(R.id.chat_room_name)
    private TextView chat_room_name;
    @ViewInject(R.id.chat_room_desc)
    private TextView chat_room_desc;
    @ViewInject(R.id.chat_room_people_num2)
    private TextView chat_room_people_num2;
    @ViewInject(R.id.add_group_btn)
    private TextView add_group_btn;
    /**
     * Record id from the "detialId" extra. It is sent as the "id" query parameter, and passed as
     * comId to the member list when opened from "homeFrag".
     */
    private String id;

    @Override
    protected void findViews() {
        id = getIntent().getStringExtra("detialId");
        // getData and groupHumen call isFrom.equals, so this extra must be supplied.
        isFrom = getIntent().getStringExtra("isFrom");
        dealBack2(this, "群详情");
        // Assigned before getData, which sends it.
        groupId = getIntent().getStringExtra("groupId");
        getData();
    }
    private String isFrom;
    private void getData() {
        String requestUrl = "http://www.health-app.example/aglie-appsd/cms/myhCommunity/getDetails";
        HttpRequestCallBack<GroupBean> callBack = new HttpRequestCallBack<GroupBean>() {
            @Override
            protected void handleResult(GroupBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    setHeadData(responseInfo);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        // For any caller except "homeFrag", such as ChatRoomActivity passing "charRoomActivity",
        // the real groupId and userId are sent. From "homeFrag" both are sent as empty strings,
        // and only id identifies the record.
        if(!isFrom.equals("homeFrag")){
            params.addQueryStringParameter("groupId", groupId);
            params.addQueryStringParameter("userId", UserUtils.getUserId());
        }else {
            params.addQueryStringParameter("groupId", "");
            params.addQueryStringParameter("userId","");
        }
        params.addQueryStringParameter("id", id);
        getNetWorkData(params);
    }

    private void setHeadData(GroupBean responseInfo) {
        x.image().bind(chat_room_detial_logo,responseInfo.getImg(),config);
        // The same count is shown in two views.
        chat_room_people_num.setText(responseInfo.getCount());
        chat_room_name.setText(responseInfo.getName());
        chat_room_desc.setText(responseInfo.getSign());
        chat_room_people_num2.setText(responseInfo.getCount());
        // Only "1" changes the label, to "退群". Other values leave whatever text the button already
        // has, either the layout's text or the text addGroup set.
        if(responseInfo.getAddGroupStatus().equals("1")) {
            add_group_btn.setText("退群");
        }
    }

    private String groupId;

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {


    }

    @Event(R.id.btn_chat_room_pop)
    private void groupHumen(View view){
        Intent groupHumenList = new Intent(this,ChatGroupPersonAcrtivity.class);
        groupHumenList.putExtra("groupId",groupId);
        // comId is added only when the screen was opened from "homeFrag"; groupId is always
        // passed.
        if(isFrom.equals("homeFrag")){
            groupHumenList.putExtra("comId",id);
        }
        startActivity(groupHumenList);
    }

    @Override
    public void onClick(View v) {

    }

    @Event(R.id.add_group_btn)
    private void addGroupClick(View view){
        addGroup();
    }

    private void addGroup() {
        String requestUrl = "http://www.health-app.example/aglie-appsd/cms/myhGroup/postSave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    showToast(responseInfo.getMessage());
                    // The request carries no join or leave flag, so the response's type picks the
                    // label: "1" gives "退群" and any other value gives "加群".
                    if(responseInfo.getType().equals("1")){
                        add_group_btn.setText("退群");
                    }else {
                        add_group_btn.setText("加群");
                    }
                    // The page is fetched again so the member counts and name reflect the change.
                    // A failed status shows nothing and skips the refresh.
                    getData();
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.request_timeout);
                }
            }
        };
        // Sent as a POST with groupId and the current user id in the form body.
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("groupId", groupId);
        params.addBodyParameter("userId", UserUtils.getUserId());
        getNetWorkData(params);
    }
}
