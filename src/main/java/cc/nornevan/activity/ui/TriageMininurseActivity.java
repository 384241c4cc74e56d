/*
 * Runs a chat screen with the triage mininurse. It loads message history page by page over HTTP
 * into a list inside a pull-to-refresh scroll view, and sends text, picture and voice messages
 * through MininurseMsgDispense. onCreate calls initView, then loadDataAndShowUi, which builds the
 * adapter, the engines and the consult dialog and requests the first page, then registerListener.
 * History pages are inserted at the front of mEntities, while sent and received messages are
 * appended at its end, and notifyDataSetChanged follows each change. mPrePosition remembers the
 * last clicked message so its click engine can be stopped on the next click or on pause.
 */
package cc.nornevan.activity.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.R;
import cc.nornevan.activity.adapter.TriageMininurseAdapter;
import cc.nornevan.activity.bean.MessageEntity;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.engine.ImageSwitcherDialogEngine;
import cc.nornevan.activity.engine.MessageEntityClickEngine;
import cc.nornevan.activity.engine.MessageRecordEngine;
import cc.nornevan.activity.engine.MininurseMsgDispense;
import cc.nornevan.activity.enumerate.MESSAGE_MODE;
import cc.nornevan.activity.enumerate.MESSAGE_TYPE;
import cc.nornevan.activity.library.PullToRefreshBase;
import cc.nornevan.activity.library.PullToRefreshScrollView;
import cc.nornevan.activity.manager.TitleBarManager;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.ui.base.MingYiActivity;
import cc.nornevan.activity.widget.CustomListView;

import com.google.gson.reflect.TypeToken;
import com.myh.vo.ResponseModel;
import com.myh.vo.base.PagerView;
import com.myh.vo.smallNurse.MessageItemView;
import com.susie.susiejar.http.handler.TextHttpResponseHandler;
import com.susie.susiejar.tools.ApplicationTools;
import com.susie.susiejar.tools.Logger;
import com.susie.susiejar.tools.date.DateStyle;
import com.susie.susiejar.tools.date.DateTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Chat activity whose state lives in mEntities, the paging counters and the engines created in
 * loadDataAndShowUi.
 */
public class TriageMininurseActivity extends MingYiActivity{

    /**
     * One-based number of the history page last requested; page n starts at offset (n - 1) * 20,
     * so page 3 starts at 40.
     */
    private int mCutPage = 1;

    private PullToRefreshScrollView mPrsView;
    private CustomListView mClvView;
    private EditText mEtContent;
    private ImageView mIvMic;
    private ImageView mIvPicture;
    private TextView mTvSend;
    private Button mBtnCall, mBtnCancel;
    private TextView mTvPhone;

    /**
     * Pager from the last successful response; its total page count decides when pull-down paging
     * stops. It starts as an empty instance so it is never null before the first response.
     */
    private PagerView<MessageItemView> mCutPagerView = new PagerView<MessageItemView>();
    private TriageMininurseAdapter mAdapter;
    /**
     * Messages in display order, passed to the adapter; history pages go in at index 0 and new
     * messages are added at the end.
     */
    private List<MessageEntity> mEntities = new ArrayList<MessageEntity>();

    private ImageSwitcherDialogEngine mDialogEngine;
    private MessageRecordEngine mMesRecEngine;
    private MininurseMsgDispense mDispense;
    private UserInfo mUserInfo;

    /**
     * Phone consult dialog; its view is inflated in initView and the dialog itself is built in
     * loadDataAndShowUi.
     */
    private AlertDialog mConsultDialog;
    private View mConsultView;


    private boolean isCanScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadDataAndShowUi, because that method sets the adapter on
        // mClvView and hands mIvMic to the record engine. registerListener runs last because it
        // uses the engines and dialog created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triage_mininurse_layout);
        mApplication.toCleanMsgFoTriagemininurse();
        // isCaneEdit stays false while this screen is open and is set back to true in finish and
        // onDestroy.
        mApplication.isCaneEdit = false;
        initView();
        loadDataAndShowUi();
        registerListener();
    }


    @Override
    public void initView() {
        // 设置标题
        mTitleManager = new TitleBarManager(TriageMininurseActivity.this,
                getString(R.string.triage_mininurse_title_info), getString(R.string.triage_mininurse_string_001),
                TitleBarManager.DISPLAY_MODE.ivandtv);
        mPrsView = (PullToRefreshScrollView) findViewById(R.id.prsv_reserve_visits_view);
        // Only pull-down is enabled, and pulling down loads the next, older page of history.
        mPrsView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        mClvView = (CustomListView) findViewById(R.id.clv_triage_mininurse_view);
        mEtContent = (EditText) findViewById(R.id.et_triage_mininurse_content);
        mIvMic = (ImageView) findViewById(R.id.iv_triage_mininurse_mic);
        mIvPicture = (ImageView) findViewById(R.id.iv_triage_mininurse_picture);
        mTvSend = (TextView) findViewById(R.id.tv_triage_mininurse_send);


        // Inflated with no parent because it only serves as the content view of an AlertDialog.
        mConsultView = getLayoutInflater().inflate(R.layout.triage_mininurse_phone_consult_dialog_layout, null);
        mTvPhone = (TextView) mConsultView.findViewById(R.id.tv_triage_mininurse_phone_consult_dialog_phone);
        mBtnCall = (Button) mConsultView.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_call);
        mBtnCancel = (Button) mConsultView.findViewById(R.id.btn_triage_mininurse_phone_consult_dialog_cancel);
    }


    @Override
    public void loadDataAndShowUi() {
        // 获取用户信息
        mUserInfo = mApplication.getUserInfo();
        // 建立提示消息实体
        mHintMse = MessageEntity.custom().setContent(getString(R.string.triage_mininurse_text_prompt_info))
                .setReceiveHead(String.valueOf(R.drawable.mingyi_triage_mininurse_head_icon))
                .setMode(MESSAGE_MODE.receive).setType(MESSAGE_TYPE.text).setClickEngine(new MessageEntityClickEngine(this))
                .setCreateTime(DateTools.DateToString(new Date(System.currentTimeMillis()), DateStyle.YYYY_MM_DD_HH_MM)).build();

        // mEntities is created at its declaration, so this block always runs.
        if (mEntities != null) {
            mAdapter = new TriageMininurseAdapter(context ,mEntities,mLoader);
            mClvView.setAdapter(mAdapter);

            // Both engines are tied to the current user's id, turned into a string.
            mDialogEngine = new ImageSwitcherDialogEngine(this, String.valueOf(mUserInfo.getId()));
            mMesRecEngine = new MessageRecordEngine(this, mIvMic, String.valueOf(mUserInfo.getId()));
            // The dispense object shares the recorder's helper, so voice messages go out through
            // the same dispense path as text and pictures.
            mDispense = new MininurseMsgDispense(this, mUserInfo, mMesRecEngine.getHelper());
            // Not cancelable, so only the call and cancel buttons close it.
            mConsultDialog = new AlertDialog.Builder(context).setView(mConsultView).setCancelable(false).create();
            // 根据ID获取之前的对话记录
            loadChatData();

        }
    }

    /**
     * 加载聊天记录
     */
    private void loadChatData() {
        //第一页从0加载
        String url = "http://203.0.113.10:8066/myh/smallNurse/getMessageHistory?start=%d&limit=20&userId=%s";
        // Requests the page in mCutPage; on the first call that is offset 0 with 20 items. The
        // same handler class serves this request and the later pull-down pages.
        mClient.get(String.format(url,
                (mCutPage - 1) * 20, mUserInfo.getId()), new RequestCircleInfoHandler());
    }

    @Override
    public void registerListener() {
        mIvPicture.setOnClickListener(mDialogEngine);
        mDialogEngine.setOnUploadingPictureStatusListener(new MininuresUploadingPictureStatusListener());
        mDialogEngine.setOnDialogStatusListener(new MininuresDialogStatusListener());
        mMesRecEngine.setOnUploadingVoiceStatusListener(new MininuresUploadingVoiceStatusListener());

        mTvSend.setOnClickListener(new TriageMininurseActivitySendClickListener());
        mDispense.setOnMininuresMessageDispense(new MininuresMininuresMessageDispense());
        mEtContent.setOnClickListener(new MininuresClickListener());

        mTitleManager.getTvRight().setOnClickListener(new MininuresPhoneConsultClickListener());
        mBtnCall.setOnClickListener(new MininuresCallClickListener());
        mBtnCancel.setOnClickListener(new MininuresCancelClickListener());

        //点击每个聊天内容的点击事件
        mClvView.setOnItemClickListener(new MininuresItemClickListener());
        mPrsView.setOnRefreshListener(new RefreshListener());// 拉去监听


		/* 注册广播 */
        myReceiver = new MyBroadCastReceiver();
        // The receiver registered here is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("IM_RECEIVE_TRIAGE_TAG");
        registerReceiver(myReceiver, intentFilter);

        mClvView.setOnScrollListener(new CustomOnScrollListener());// 滚屏监听
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the picture engine can handle the image picked or captured through
        // the activity it started.
        mDialogEngine.onActivityResult(requestCode, resultCode, data);
    }

    private MyBroadCastReceiver myReceiver;
    /**
     * Scrolls the chat to the bottom and gives focus to the input field. Callers post this message
     * with a 500 ms delay after changing the list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CONSULT_LIST_FULLSCROLL_BOTTOM:
                    ((ScrollView) mPrsView.getRefreshableView()).fullScroll(ScrollView.FOCUS_DOWN);
                    mEtContent.setFocusable(true);
                    mEtContent.setFocusableInTouchMode(true);
                    mEtContent.requestFocus();
                    break;
            }
        }
    };

    private static final int CONSULT_LIST_FULLSCROLL_BOTTOM = 0x00000;
    private MessageEntity mHintMse;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mEntities.size() > 0) {
            MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
            if (preClickEngine != null) {
                preClickEngine.stop();
            }
        }


    }

    @Override
    public void finish() {
        // The transition is set after finish so the screen slides out to the right.
        super.finish();
        mApplication.isCaneEdit = true;
        overridePendingTransition(R.anim.animation_push_right_in, R.anim.animation_push_right_out);

    }

    /**
     * Refreshes the list, then scrolls to the newest message half a second later.
     */
    private void cheangeMesData() {
        // 刷新显示
        mAdapter.notifyDataSetChanged();
        handler.
                sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while unregistering is ignored, so onDestroy always completes.
        try {
            mApplication.isCaneEdit = true;
            unregisterReceiver(myReceiver);
            mDispense.unregisterListener();
        } catch (Exception e) {
        }

    }


    /**
     * Receives broadcasts with the action IM_RECEIVE_TRIAGE_TAG while the activity is registered.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private final class RefreshListener implements cc.nornevan.activity.library.PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(cc.nornevan.activity.library.PullToRefreshBase<ScrollView> refreshView) {
            if (mCutPagerView != null) {
                if (mCutPagerView.getTotalPage() <= mCutPage) {
                    mPrsView.onRefreshComplete();
                    mPrsView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }

            }
            mCutPage++;
            int mNextPageStart = (mCutPage - 1) * 20;
            mClient.get(String.format("http://203.0.113.10:8066/myh/smallNurse/getMessageHistory?start=%d&limit=20&userId=%s",
                    mNextPageStart, mUserInfo.getId()), new RequestCircleInfoHandler());



        }

        @Override
        public void onPullUpToRefresh(cc.nornevan.activity.library.PullToRefreshBase<ScrollView> refreshView) {

        }
    }

    private class RequestCircleInfoHandler extends TextHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Susie", "出错了:" + throwable.getMessage());
            if (mCutPage == 1) {
                mEntities.add(mHintMse);
                mAdapter.notifyDataSetChanged();
            } else {
                mCutPage--;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The TypeToken keeps the nested generic types so Gson builds the pager and its
            // MessageItemView items.
            ResponseModel<PagerView<MessageItemView>> responseModel =
                    mGson.fromJson(responseString, new TypeToken<ResponseModel<PagerView<MessageItemView>>>() {
                    }.getType());
            if (responseModel.getStatus() == 200) {
                // Stored so the next pull-down can compare the total page count with mCutPage.
                mCutPagerView = responseModel.getBody();

                List<MessageItemView> items = responseModel.getBody().getList();


                List<MessageEntity> nitems = new ArrayList<MessageEntity>();
                for (int i = 0; i < items.size(); i++) {

                    String conetent = items.get(i).getBody();
                    String FromId = items.get(i).getFromUserId();
                    String ToId = items.get(i).getToUserId();
                    String createTime = items.get(i).getCreateTime();
                    String type = items.get(i).getType();

                    MESSAGE_TYPE mtype = null;
                    // Maps the server type: "image" becomes picture, "voice" becomes voice and
                    // "text" becomes text; any other value leaves the type null.
                    if (type.equals("image")) {
                        mtype = MESSAGE_TYPE.picture;
                    } else if (type.equals("voice")) {
                        mtype = MESSAGE_TYPE.voice;
                    } else if (type.equals("text")) {
                        mtype = MESSAGE_TYPE.text;
                    }

                    String receiveHead = String.valueOf(R.drawable.mingyi_triage_mininurse_head_icon);
                    String sendHead = mUserInfo.getAvatar();

                    MESSAGE_MODE mode;
                    // A message is "send" only when its sender id equals the user's id as a
                    // string; for user id 42, fromUserId "42" means send and anything else means
                    // receive.
                    if (!FromId.equals(mUserInfo.getId() + "")) {
                        mode = MESSAGE_MODE.receive;

                    } else {
                        mode = MESSAGE_MODE.send;
                    }

                    // The body string is set as text, picture and voice alike, and the message
                    // type decides which one is used.
                    MessageEntity entity = MessageEntity.custom().setContent(conetent).setPicture(conetent)
                            .setVoice(conetent).setSendHead(sendHead).setReceiveHead(receiveHead)
                            .setReceiveId(ToId).setSendId(FromId).setType(mtype)
                            .setMode(mode).setClickEngine(new MessageEntityClickEngine(TriageMininurseActivity.this))
                            .setCreateTime(createTime).build();

                    nitems.add(entity);
                }

                // The page is reversed and then inserted at index 0, so it sits above the messages
                // already shown.
                Collections.reverse(nitems);
                if (!mEntities.isEmpty()) {
                    // Keeps mPrePosition on the same message after the insert; with mPrePosition 3
                    // and 20 new items it becomes 23.
                    mPrePosition += nitems.size();
                }
                mEntities.addAll(0, nitems);
                // Only the first page jumps to the newest message; older pages leave the view near
                // the top, where they were inserted.
                if (mCutPage==1) {//第一页增加到最底部
                    handler.
                            sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
                }

                if (mCutPage == 1) {
                    // An empty first page shows the hint message instead of an empty chat.
                    if(nitems.size()==0)
                        mEntities.add(mHintMse);

                }

            } else {

                // A non-200 status shows the server's message as a toast, and on the first page
                // the hint is added as well.
                if (mCutPage == 1) {
                    mEntities.add(mHintMse);
                }
                Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
            ((ScrollView) mPrsView.getRefreshableView()).fullScroll(ScrollView.FOCUS_BACKWARD);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mPrsView.onRefreshComplete();
        }

    }

    private class CustomOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    private final class MininuresPhoneConsultClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Shows the dialog only when it is not already visible.
            if (!mConsultDialog.isShowing()) mConsultDialog.show();
        }
    }

    private final class MininuresCallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dials the number shown in the dialog, then closes it.
            ApplicationTools.callPhone(context, mTvPhone.getText().toString());
            if (mConsultDialog.isShowing()) mConsultDialog.dismiss();
        }
    }

    private final class MininuresCancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mConsultDialog.isShowing()) mConsultDialog.dismiss();
        }
    }

    private final class MininuresClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping the input field scrolls to the newest message and refocuses the field after
            // the delay.
            handler.
                    sendMessageDelayed(handler.obtainMessage(CONSULT_LIST_FULLSCROLL_BOTTOM), 500);
        }
    }

    /**
     * Index in mEntities of the last clicked message; it starts at 0 and is shifted when history
     * is prepended.
     */
    private int mPrePosition;

    private final class MininuresItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MessageEntityClickEngine preClickEngine = mEntities.get(mPrePosition).getClickEngine();
            if (preClickEngine != null) {
                preClickEngine.stop();
            }
            MessageEntity entity = mEntities.get(position);
            ImageView mIvAnim = checkVoiceTakeAnim(view, entity);
            MessageEntityClickEngine clickEngine = entity.getClickEngine();
            clickEngine.setEntity(entity);
            clickEngine.setAnim(mIvAnim);
            clickEngine.onClick();
            mPrePosition = position;
        }

        /**
         * Only voice messages get an animation view, taken from the receive or send layout
         * according to the mode; for any other message it returns null.
         */
        private ImageView checkVoiceTakeAnim(View view, MessageEntity entity) {
            ImageView mIvAnim = null;
            if (entity.getType() == MESSAGE_TYPE.voice) {
                if (entity.getMode() == MESSAGE_MODE.receive) {
                    mIvAnim = (ImageView) view.findViewById(R.id.iv_triage_mininurse_item_receive_voice_anim);
                } else if (entity.getMode() == MESSAGE_MODE.send) {
                    mIvAnim = (ImageView) view.findViewById(R.id.iv_triage_mininurse_item_send_voice_anim);
                }
            }
            return mIvAnim;
        }
    }

    private final class MininuresUploadingPictureStatusListener implements
            ImageSwitcherDialogEngine.OnUploadingPictureStatusListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String picturePath) {
            mDispense.sendPictureMsg(picturePath);
        }

        @Override
        public void onFailure(int errCode, String errMsg, Exception e) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onFinish() {

        }
    }

    private final class MininuresDialogStatusListener implements ImageSwitcherDialogEngine.OnDialogStatusListener {
        @Override
        public void onDisplay() {
            // Hides the soft keyboard while the picture dialog is shown.
            SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
        }

        @Override
        public void onClose() {

        }
    }

    private final class MininuresUploadingVoiceStatusListener implements MessageRecordEngine.OnUploadingVoiceStatusListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String voicePath, int duration) {
            mDispense.sendVoiceMsg(voicePath);
        }

        @Override
        public void onDisplay() {
            SoftKeyboardTools.hideSoftKeyboard(context, mEtContent);
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onFailure(int errCode, String errMsg, Exception e) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onFinish() {

        }

    }

    private final class MininuresMininuresMessageDispense implements MininurseMsgDispense.OnMininuresMessageDispense {
        /**
         * Sent and received messages are both appended at the end of the list and scrolled into
         * view.
         */
        @Override
        public void onSendMsg(MessageEntity entity) {
            mEntities.add(entity);
            cheangeMesData();
        }

        @Override
        public void onReceiveMsg(MessageEntity entity) {
            mEntities.add(entity);
            cheangeMesData();
        }
    }


    private final class TriageMininurseActivitySendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String content = mEtContent.getText().toString();
            // Empty input is ignored; the field is cleared before the text is dispensed.
            if (!TextUtils.isEmpty(content)) {
                mEtContent.setText("");
                mDispense.sendTextMsg(content);
            }


        }
    }
}
