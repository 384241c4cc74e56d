/*
 * Shows the confirmation screen for a private-doctor order passed in through the intent, then
 * collects the booker's name, gender, optional address and a text or voice condition note, and
 * posts the completed form as JSON. onCreate calls initView, loadDataAndShowUi and
 * registerListener in that order. The views must exist before the order fills them, and the voice
 * engine built in loadDataAndShowUi must exist before a listener is attached to it. The voice
 * engine's upload callback stores a path in mCutVoicePath, which the submit listener reads when
 * the note is voice. A reply with status 200 ends with clearAct on the application.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.OrderForm;
import cc.nornevan.activity.engine.OrderSucceedVoiceEngine;
import cc.nornevan.activity.manager.InterfaceManager;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.GenderSwitchButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.ReserveSuccessInfoView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 订单提交成功界面
 */
public class OrderSucceedActivity extends MingYiActivity{
    // 私医订单 对象key
    public static final String ORDER_SUCCEED_OBJECT_KEY = "O_S_O_K";
    
    
    private ScrollView mSvView;
    private TextView mTvDateTime;
    private EditText mEtName;
    private GenderSwitchButton mGsbButton;
    private LinearLayout mLlAddressLayout;
    private EditText mEtAddress;
    private ImageView mIvLocation;
    private EditText mEtBrief;
    private Button mBtnSubmit;
    
    // 订单对象
    private OrderForm mOrderForm;
    
    private OrderSucceedVoiceEngine mVoiceEngine;
    
    /**
     * Stays null until the voice engine reports a successful upload; checkInfos refuses a voice
     * note while it is empty.
     */
    private String mCutVoicePath;
    // gson类
    private Gson mGson;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_succeed_layout);
        // Paired with removeAct in onDestroy.
        mApplication.addAct(this);
        
        initView();
        loadDataAndShowUi();
        registerListener();
        
    }
    
    @Override
    public void initView() {
        mTitleManager = new TitleBarManager(this, getString(R.string.order_succeed_title_info),
                TitleBarManager.DISPLAY_MODE.left);
        // The title bar is built in left display mode, but its left icon is then hidden.
        mTitleManager.getIvLeft().setVisibility(View.GONE);
        
        mSvView = (ScrollView) findViewById(R.id.sv_order_succeed_view);
        mTvDateTime = (TextView) findViewById(R.id.tv_order_succeed_date_time);
        mEtName = (EditText) findViewById(R.id.et_order_succeed_name);
        mGsbButton = (GenderSwitchButton) findViewById(R.id.gsb_order_succeed_switch);
        mLlAddressLayout = (LinearLayout) findViewById(R.id.ll_order_succeed_address_layout);
        mEtAddress = (EditText) findViewById(R.id.et_order_succeed_address);
        mIvLocation = (ImageView) findViewById(R.id.iv_order_succeed_location);
        mEtBrief = (EditText) findViewById(R.id.et_order_succeed_brief);
        // The Boolean tag marks the note as text (true) or voice (false). It starts as text, and
        // checkInfos reads it again on every submit, so whatever value the tag holds at that
        // moment decides which note is sent.
        mEtBrief.setTag(true);
        mBtnSubmit = (Button) findViewById(R.id.btn_order_succeed_submit);
        
    }
    
    @Override
    public void loadDataAndShowUi() {
        mGson = mApplication.getGson();
        
        // The form is read only when the intent carries extras under ORDER_SUCCEED_OBJECT_KEY.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mOrderForm = (OrderForm) getIntent().getSerializableExtra(ORDER_SUCCEED_OBJECT_KEY);
        }
        
        // Reservation type 1 hides the address row and type 2 shows it; any other value leaves the
        // layout's own visibility.
        if (mOrderForm.getResType() == 1) {
            mLlAddressLayout.setVisibility(View.GONE);
        }
        else if (mOrderForm.getResType() == 2) {
            mLlAddressLayout.setVisibility(View.VISIBLE);
        }
        
        // The reservation time is split on spaces, so a date and a time separated by one space
        // give two parts. The date is prefixed with the week text for the first slot, the time
        // fills the second slot and the doctor's name the third.
        String[] split = mOrderForm.getResTime().split(" ");
        mTvDateTime.setText(String.format(getString(R.string.order_succeed_date_time_info), mOrderForm.getWeek() + split[0], split[1],
                mOrderForm.getPriDocName()));
        
        // The engine gets the HTTP client, the brief EditText and the order's user id as a string.
        mVoiceEngine = new OrderSucceedVoiceEngine(this, mClient, mEtBrief, String.valueOf(mOrderForm.getUserId()));
    }
    
    @Override
    public void registerListener() {
        mBtnSubmit.setOnClickListener(new OrderSucceedSubmitClickListener());
        mIvLocation.setOnClickListener(new mapClickListener());
        mVoiceEngine.setOnUploadingVoiceClickListener(new OrderSucceedUploadingVoiceClickListener());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.removeAct(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 频次统计
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // 频次统计
        MobclickAgent.onPause(this);
    }
    
    /**
     * 提交申请 点击
     */
    private final class OrderSucceedSubmitClickListener implements View.OnClickListener {
        /**
         * Written by checkInfos before onClick reads it, so validation must run first for the note
         * type to be current.
         */
        private boolean noteType = false;
        
        /**
         * One handler instance serves every submit from this button.
         */
        private SubmieOrderInfoResponseHandler mResponseHandler = new SubmieOrderInfoResponseHandler();
        
        @Override
        public void onClick(View v) {
            int gender;
            // A checked switch is sent as gender 1 and an unchecked one as 2.
            if (mGsbButton.isChecked()) {
                gender = 1;
            }
            else {
                gender = 2;
            }
            String mName = mEtName.getText().toString().trim();
            String mAddress = mEtAddress.getText().toString().trim();
            String mBrief = mEtBrief.getText().toString().trim();
            // 检查信息 是否合格
            if (!checkInfos(mName, mAddress, mBrief)) {
                return;
            }
            
            // Playback of a recorded note is stopped before the request goes out.
            mVoiceEngine.stopPlayed();
            
            if (noteType) { // 如果是文本
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("type", "text");
                jsonObj.addProperty("info", mBrief);
                String jsonStr = jsonObj.toString();
                mOrderForm.setResNote(jsonStr);
            }
            else { // 如果是语音
                JsonObject jsonObj = new JsonObject();
                jsonObj.addProperty("type", "voice");
                jsonObj.addProperty("info", mCutVoicePath);
                String jsonStr = jsonObj.toString();
                mOrderForm.setResNote(jsonStr);
            }
            
            mOrderForm.setResPeopleName(mName);
            mOrderForm.setResPeoplSex(gender);
            // Only type 2 copies the address, so for type 1 anything typed in the hidden field
            // stays off the form.
            if (mOrderForm.getResType() == 2) {
                mOrderForm.setResPeopleAddress(mAddress);
            }
            
            try {
                // InterfaceManager turns the form into the request body, which is sent as UTF-8
                // JSON. If the encoding is rejected, the stack trace is printed and no request or
                // toast follows.
                String requestJson = InterfaceManager.getInstance().submitPriOrder(mOrderForm);
                mClient.post(context, "http://203.0.113.19:8066/myh/privDoctor/saveReserveSuccessInfo", new StringEntity(requestJson,
                        "UTF-8"), "application/json;charset=UTF-8", mResponseHandler);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
        }
        
        /*
         * 检查信息是否合格：预约人姓名、地址、简要病情
         */
        private boolean checkInfos(String mName, String mAddress, String mBrief) {
            // Checks run in order (name, then address for type 2 only, then note), and the first
            // failure shows a toast and returns false.
            if (TextUtils.isEmpty(mName)) {
                Toast.makeText(context, "请填写预约人姓名", Toast.LENGTH_SHORT).show();
                return false;
            }
            
            if (mOrderForm.getResType() == 2) {
                if (TextUtils.isEmpty(mAddress)) {
                    Toast.makeText(context, "请填写地址信息", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            
            // The tag is unboxed as a Boolean, so it must always hold one.
            noteType = (Boolean) mEtBrief.getTag();
            
            // A text note needs non-empty trimmed text; a voice note needs an uploaded path,
            // whatever the EditText holds.
            if (noteType) { // 如果是文本 直接读edtext
                if (TextUtils.isEmpty(mBrief)) {
                    Toast.makeText(context, "请填写简要病情", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else if (TextUtils.isEmpty(mCutVoicePath)) { // 如果是语音 需已上传
                Toast.makeText(context, "请录制并上传语音病情", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        
        /**
         * The progress dialog is shown in onStart if hidden and dismissed in onFinish, so it
         * closes after both success and failure.
         */
        private final class SubmieOrderInfoResponseHandler extends TextHttpResponseHandler {
            
            @Override
            public void onStart() {
                super.onStart();
                if (!mDialog.isShowing()) mDialog.show();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.i("DevLog", "出错了哦" + throwable.toString());
                Toast.makeText(context, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply is parsed as a ResponseModel wrapping ReserveSuccessInfoView. Only the
                // status and message are used.
                ResponseModel<ReserveSuccessInfoView> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<ReserveSuccessInfoView>>() {
                }.getType());
                if (responseModel.getStatus() == 200) {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    mApplication.clearAct();
                }
                else {
                    // A non-200 status is shown as status and message joined by a dash, for
                    // example "500——message".
                    Toast.makeText(context, responseModel.getStatus() + "——" + responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                if (mDialog.isShowing()) mDialog.dismiss();
            }
        }
    }
    
    /**
     * 打开地址选择界面
     */
    private class mapClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // Opens address selection for a result with request code 0.
            Intent mapIntent = new Intent(context, HealthAccompanySelectAddressActivity.class);
            startActivityForResult(mapIntent, 0);
        }
    }
    
    /**
     * Only onSuccess changes state, by saving the uploaded voice path for the next submit; the
     * other callbacks only log.
     */
    private final class OrderSucceedUploadingVoiceClickListener implements OrderSucceedVoiceEngine.OnUploadingVoiceClickListener {
        
        @Override
        public void onStart() {
            Logger.i("DevLog", "开始咯");
        }
        
        @Override
        public void onSuccess(String voicePath) {
            Logger.i("DevLog", "成功了");
            mCutVoicePath = voicePath;
        }
        
        @Override
        public void onFailure(int errCode, String errMsg, Exception e) {
            Logger.i("DevLog", "出错了哦" + errCode + "——" + errMsg + "————" );
        }
        
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Logger.i("DevLog", "出错了哦" + statusCode + "——" + error.toString() + "————" );
        }
        
        @Override
        public void onFinish() {
            Logger.i("DevLog", "结束了");
        }
    }
    
}
