/*
 * Builds the screen where a logged-in user books a dedicated consultation with the doctor passed
 * in the launching intent, then posts the booking and opens the payment screen. onCreate runs
 * initView, loadDataAndShowUi and registerListener in that order, because listeners attach to
 * views and engines that the first two create. The date picked in the date window, the voice path
 * from the voice engine and the text fields all feed one shared OrderForm. The submit listener
 * fills that form, serializes it with Gson and posts it as JSON. The response handler turns the
 * returned reservation into a DedicatedConsultOrderBean and hands it to
 * DedicatedConsultOrderPayActivity.
 */
package cc.nornevan.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.bean.DedicatedConsultOrderBean;
import cc.nornevan.activity.bean.DoctorsDetails;
import cc.nornevan.activity.bean.OrderForm;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ChoiceDateWindowEngine;
import cc.nornevan.activity.engine.OrderSucceedVoiceEngine;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.tools.MingYiTools;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.ui.center.PatientRegisterActivity;
import cc.nornevan.activity.widget.GenderSwitchButton;
import cc.nornevan.struct.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.privateDoctor.ReserveSuccessInfoView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class DedicatedConsultCreateOrderActivity extends MingYiActivity {

    public static final String ORDER_PAYMENT_PARAMS_OBJECT_KEY = "O_P_P_O";

    private LinearLayout mLlDateLayout;
    private TextView mTvDate;
    private EditText mEtPhone,mEtName;
    private ImageView mIvEdit;
    private Gson mGson;
    private ChoiceDateWindowEngine mWindowEngine;
    private OrderSucceedVoiceEngine mVoiceEngine;
    private GenderSwitchButton mGsbButton;
    private EditText mEtBrief;
    private Button mBtnSubmit;
    /**
     * Selection state shared between listeners: the voice path comes from the upload callback, and
     * week, date and timing come from the date window. At submit time only the path is read; the
     * date is taken from mTvDate instead.
     */
    private String mCutVoicePath,mCutWeek = null,mCutDate = null,mCutTiming = null;
    private UserInfo mUserInfo;
    private DoctorsDetails mDetails;
    /**
     * One form instance is reused across submits, and each submit overwrites the fields it sets
     * before serializing.
     */
    private OrderForm mOrderForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deticated_consult_create_order_layout);
        // Registers this activity in the application's activity list; onDestroy removes it again,
        // so the two calls must stay paired.
        mApplication.addAct(this);
        initView();
        // Must run after initView because it writes into mEtPhone and binds the date engine to
        // mLlDateLayout. It must also run before registerListener, which uses mWindowEngine and
        // mVoiceEngine.
        loadDataAndShowUi();
        registerListener();
    }

    @Override
    public void initView() {
        mTitleManager = new TitleBarManager(this, getString(R.string.dedicated_consult_create_order_string_002),
                this.getString(R.string.order_pay_textview001), TitleBarManager.DISPLAY_MODE.ivandtv);
        mLlDateLayout = (LinearLayout) findViewById(R.id.ll_order_pay_date_layout);
        mTvDate = (TextView) findViewById(R.id.tv_order_pay_date);
        mEtPhone = (EditText) findViewById(R.id.et_order_pay_phone);
        mIvEdit = (ImageView) findViewById(R.id.iv_order_pay_edit);
        mEtName = (EditText) findViewById(R.id.et_order_succeed_name);
        mGsbButton = (GenderSwitchButton) findViewById(R.id.gsb_order_succeed_switch);
        mEtBrief = (EditText) findViewById(R.id.et_order_succeed_brief);
        // The Boolean tag marks the note mode: true means a typed text brief, false a recorded
        // voice note. checkInfos casts this tag on every submit, so it must stay a Boolean.
        mEtBrief.setTag(true);
        mBtnSubmit = (Button) findViewById(R.id.btn_order_succeed_submit);
    }

    @Override
    public void loadDataAndShowUi() {
        mUserInfo = mApplication.getUserInfo();
        mGson = new Gson();
        mOrderForm = new OrderForm();
        // The doctor details arrive as a Serializable extra under the same key later used to send
        // the order bean to the payment screen.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) 
            mDetails = (DoctorsDetails) this.getIntent().getSerializableExtra("D_C_D_O");
        
        // A missing user is only logged, and the phone field is then left for the user to fill.
        if(mUserInfo!=null){
            mEtPhone.setText(mUserInfo.getPhone());
        }else Logger.e("Dev", "用户为空哦亲");
        mWindowEngine = new ChoiceDateWindowEngine(this,mLlDateLayout,mDetails.getPrice(),mDetails.getId(),1);
        
        // Construction is wrapped because it reads mUserInfo.getId(). If it throws, the exception
        // is only printed and mVoiceEngine stays null.
        try {
             mVoiceEngine = new OrderSucceedVoiceEngine(this, mClient,mEtBrief,String.valueOf(mUserInfo.getId()));
        } catch (Exception e) {
              e.printStackTrace();
        }
    }

    @Override
    public void registerListener() {
        // The engine itself is the click listener, so taps on the date row go straight to it.
        mLlDateLayout.setOnClickListener(mWindowEngine);
        mWindowEngine.setOnChoiceDateDataTimeItemClickListener(new OrderPayChoiceDateDataTimeItemClickListener());
        mIvEdit.setOnClickListener(new OrderPayEditPhoneClickListener());
        mBtnSubmit.setOnClickListener(new OrderSucceedSubmitClickListener());
        // Upload callbacks report the voice path back into this activity through the listener
        // below.
        mVoiceEngine.setOnUploadingVoiceClickListener(new OrderSucceedUploadingVoiceClickListener());
        
        //帮助说明的点击事件
        mTitleManager.getTvRight().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 // Opens WebpageActivity with a title and a local asset page passed as string
                 // extras.
                 Intent intent = new Intent(context,WebpageActivity.class);
                 intent.putExtra("webpage_title", "名医汇1+1问诊服务说明");
                 intent.putExtra("webpage_url", "file:///android_asset/html/1add1.html");
                 startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.removeAct(this);
    }

    /**
     * 选择时间的点击事件监听器实现类
     */
    private final class OrderPayChoiceDateDataTimeItemClickListener implements ChoiceDateWindowEngine.OnChoiceDateDataTimeItemClickListener{
        @Override
        public void onItemClick(String week, String date, String timing) {
            mCutWeek = week;
            mCutDate = date;
            mCutTiming = timing;
            // mTvDate's text is what submit checks for emptiness and sends as resTime, so this
            // callback is what makes a booking submittable.
            mTvDate.setText(mCutDate + " " + mCutTiming);
        }
    }
    /**
     * 修改手机号码的点击事件监听器实现类
     */
    private final class OrderPayEditPhoneClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only raises the keyboard over the phone field; the field's content is read at submit
            // time.
            SoftKeyboardTools.displaySoftKeyboard(context, mEtPhone);
        }
    }
    /**
     * 完成订单的点击事件 监听器实现类
     */
    private final class OrderSucceedSubmitClickListener implements android.view.View.OnClickListener{
        /**
         * Set by checkInfos from the brief field's tag and read right after in onClick to choose
         * the note format, so it is valid only for the submit that just ran checkInfos.
         */
        private boolean noteType = false;
        /**
         * One response handler is shared by every submit from this listener.
         */
        private SubmieOrderInfoResponseHandler mResponseHandler = new SubmieOrderInfoResponseHandler();

        @Override
        public void onClick(View v) {
            // When the user is not logged in, this opens registration instead of validating
            // anything.
            if(!isLogin()){
                startActivity(new Intent(context, PatientRegisterActivity.class));
                return;
            }
            
            // An empty date label means no slot has been picked through the date window.
            if(mTvDate.getText().toString().trim().equals("")){
                ToastUtils.showToastLong(context, "请选择时间!");
                return;
            }else{
                int gender;
                // A checked switch maps to gender 1, an unchecked one to 2.
                if(mGsbButton.isChecked()) gender = 1;
                else gender = 2;
                
                String mName = mEtName.getText().toString().trim();
                String mBrief = mEtBrief.getText().toString().trim();
                String mPhone = mEtPhone.getText().toString().trim();
                
                
                // Checks run in order: empty phone, phone format, name, then note. The first
                // failure shows a toast and stops the submit.
                if(checkInfos(mName, mBrief, mPhone)){
                    
                    //组装表单数据
                    mOrderForm.setUserId(mUserInfo.getId());
                    mOrderForm.setPriDocId(mDetails.getId());
                    mOrderForm.setResType(1);
                    mOrderForm.setPrice(mDetails.getPrice());
                    mOrderForm.setPhone(mPhone);
                    mOrderForm.setResPeopleName(mName);
                    mOrderForm.setResPeoplSex(gender);
                    // resTime is the displayed label, that is the date, a space and the timing, as
                    // set by the date listener.
                    mOrderForm.setResTime(mTvDate.getText().toString().trim());
                    //先停止播放
                    mVoiceEngine.stopPlayed();
                    // resNote is a small JSON string, e.g. {"type":"text","info":"headache"} for a
                    // typed brief. In voice mode it has type voice and the uploaded path as info.
                    if(noteType){
                        JsonObject jsonObj = new JsonObject();
                        jsonObj.addProperty("type", "text");
                        jsonObj.addProperty("info", mBrief);
                        String jsonStr = jsonObj.toString();
                        mOrderForm.setResNote(jsonStr);
                    }else{
                        JsonObject jsonObj = new JsonObject();
                        jsonObj.addProperty("type", "voice");
                        jsonObj.addProperty("info", mCutVoicePath);
                        String jsonStr = jsonObj.toString();
                        mOrderForm.setResNote(jsonStr);
                    }
                    try {
                        // The whole form is serialized with Gson and posted as a UTF-8 JSON body.
                        // The StringEntity constructor declares an encoding exception, which is
                        // why this sits in a try block.
                        String requestJson = mGson.toJson(mOrderForm);
                        mClient.post(context, "http://203.0.113.10:8066/myh/privDoctor/saveReserveSuccessInfo", new StringEntity(requestJson, "UTF-8"), "application/json;charset=UTF-8", mResponseHandler);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
            }
            
        }
        /**
         * Returns false on the first failing rule. As a side effect it copies the note mode into
         * noteType, which onClick relies on right after.
         */
        private boolean checkInfos(String mName, String mBrief, String phone) {
            if (phone.trim().equals("")) {
                Toast.makeText(context, "请输入联系方式", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Both the emptiness and format checks use the trimmed phone; the caller already
            // trims, so the extra trim changes nothing for its input.
            if (!MingYiTools.isMobileNumber(phone.trim())) {
                Toast.makeText(context, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(mName)) {
                Toast.makeText(context, "请填写预约人姓名", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Unboxing cast of the tag set in initView; whatever Boolean the tag holds at submit
            // time picks the branch below.
            noteType = (Boolean) mEtBrief.getTag();
            if (noteType) {
                if (TextUtils.isEmpty(mBrief)) {
                    Toast.makeText(context, "请填写简要病情", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (TextUtils.isEmpty(mCutVoicePath)) {
                Toast.makeText(context, "请录制并上传语音", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        /**
         * 提交预约信息的回调实现类
         */
        private final class SubmieOrderInfoResponseHandler extends TextHttpResponseHandler{
            @Override
            public void onStart() {
                super.onStart();
                // Shows the shared progress dialog only if it is not already visible, so a second
                // start does not show it again.
                if(!mDialog.isShowing()) mDialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
                // On a network or HTTP failure this logs, shows a toast and cancels the dialog;
                // onFinish then finds it hidden.
                Logger.i("Dev", "出错了哦"+err.toString());
                Toast.makeText(context, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                  //解析数据
                  ResponseModel<ReserveSuccessInfoView> responseModel = mGson.fromJson(responseString, new TypeToken<ResponseModel<ReserveSuccessInfoView>>(){}.getType());
                  // Only status 200 in the parsed body counts as success. Any other status is
                  // shown as a toast of status and message joined by a dash.
                  if(responseModel.getStatus() == 200){
                      //提交成功!
                      Toast.makeText(context, "提交成功",Toast.LENGTH_SHORT).show();
                      //跳转到支付界面
                      ReserveSuccessInfoView infoView = responseModel.getBody();
                      DedicatedConsultOrderBean bean = new DedicatedConsultOrderBean();
                      // The bean mixes reservation fields returned by the server with doctor
                      // fields kept from the launching intent.
                      bean.setOrderNum(infoView.getOrderNum());
                      bean.setDoctorId(mDetails.getId());
                      bean.setDoctorName(mDetails.getName());
                      bean.setHeadImg(mDetails.getHeadUri());
                      bean.setHosptialName(mDetails.getHospital());
                      bean.setOrderId(infoView.getId());
                      bean.setOrderStatus(infoView.getOrderStatus());
                      // The cast cuts off any fractional part of the price, so 99.5 would become
                      // 99.
                      bean.setPrice((int) infoView.getPrice());
                      bean.setResNote(infoView.getResNote());
                      bean.setResPeoAddress(infoView.getResPeopleAddress());
                      bean.setResPeoName(infoView.getResPeopleName());
                      bean.setResPeoSex(infoView.getResPeoplSex());
                      bean.setResTime(infoView.getResTime());
                      bean.setResType(infoView.getResType());
                      bean.setUserPhone(infoView.getPhone());
                      
                      Intent intent = new Intent(context, DedicatedConsultOrderPayActivity.class);
                      Bundle bundle = new Bundle();
                      // Uses the same key this activity reads its doctor details from.
                      bundle.putSerializable("D_C_D_O", bean);
                      intent.putExtras(bundle);
                      startActivity(intent);
                  }else{
                    Toast.makeText(context, responseModel.getStatus() + "——" + responseModel.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure and dismisses the dialog if the earlier handlers
                // left it showing.
                if(mDialog.isShowing()) mDialog.dismiss();
            }
        }
    }
    /**
     * 上传语音的监听器实现类
     */
    private final class OrderSucceedUploadingVoiceClickListener implements OrderSucceedVoiceEngine.OnUploadingVoiceClickListener{

    @Override
    public void onStart() {
        Logger.i("Dev", "开始咯");
    }
    @Override
    public void onSuccess(String voicePath) {
        Logger.i("Dev", "成功了");
        // This path is what checkInfos requires in voice mode and what goes into the note JSON as
        // info.
        mCutVoicePath = voicePath;
    }

    @Override
    public void onFailure(int errCode, String errMsg, Exception e) {
        // Failures are only logged, and mCutVoicePath keeps any earlier value.
        Logger.i("Dev", "出错了哦" + errCode + "——"+errMsg+"————");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // Same as above for HTTP-level upload failures: only a log line, with no change to the
        // stored path.
        Logger.i("Dev", "出错了哦" + statusCode + "——"+throwable.toString()+"————");
    }

    @Override
    public void onFinish() {
        Logger.i("Dev", "结束了");
    }
    }
}
