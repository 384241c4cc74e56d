/*
 * Shows a live chat room for one video. It joins the room through the chat SDK and loads the
 * room's message history, page by page, from an HTTP backend into a list. Users can post text,
 * replies and recorded voice, like the video and share an item; a room admin can also delete
 * messages and mute or unmute users. Each post is first saved to the backend, and only after a
 * successful save is the same content sent to the room through the SDK; every message the SDK
 * delivers triggers a reload of the first page, so the list always shows backend data. Shared
 * fields carry state between these steps: contentType and toId hold the pending post kind and
 * reply target, mAudioPath and timelength hold the last recording, pageNo and isPull decide
 * whether a load replaces or appends, and isNotClikEdit holds the last input mode. The room is
 * entered after login and on resume, and left in onStop, where the SDK message listener is also
 * removed.
 */
package cc.nornevan.activity.mfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.easechat.mrecorder.AudioRecorder;
import cc.nornevan.activity.easechat.mrecorder.RecordButton;
import cc.nornevan.activity.easechat.utils.EaseCommonUtils;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.madapter.ChatRoomAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.CharRoomBaseBean;
import cc.nornevan.activity.mbean.ChatRoomDzBean;
import cc.nornevan.activity.mbean.ChatRoomInfo;
import cc.nornevan.activity.mpop.popup.PopupList;
import cc.nornevan.activity.mutils.EditChangedListener;
import cc.nornevan.activity.mutils.SoftKeyboardTools;
import cc.nornevan.activity.mutils.UploadUtil;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.heartanim.HeartLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.tandong.bottomview.view.BottomView;
import com.umeng.social.tool.UMImageMark;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * Chat room screen bound to one group id and one video id given in the constructor; while resumed
 * it is also the chat SDK's message listener.
 */
@SuppressLint("ValidFragment")
public class ChatFrag extends BaseFragment implements EMMessageListener {

    @ViewInject(R.id.activityRoot_chat_frag)
    private LinearLayout activityRootView;

    @ViewInject(R.id.FaceRelativeLayout)
    private RelativeLayout chat_bot; // 底部发送框
    @ViewInject(R.id.btn_plus)
    private ImageView addBtn;

    // 音表情图标
    @ViewInject(R.id.ask_question__voice)
    private ImageView ask_question__voice;
    @ViewInject(R.id.ask_question__word)
    private ImageView ask_question__word;

    @ViewInject(R.id.send_content_edit)
    private EditText send_content_edit;
    @ViewInject(R.id.ask_question_send_btn)
    private TextView ask_question_send_btn;
    /**
     * Adapter holding the displayed rows; it shares the media player and several bottom-bar views,
     * and its list is indexed by the same positions the row click handler passes to longClick.
     */
    private ChatRoomAdapter detialAdapter;

    /**
     * Created in findViews and handed to the adapter; the adapter's releasePlayer and resumePlayer
     * are called from onPause and onResume.
     */
    private MediaPlayer mediaPlayer;

    @ViewInject(R.id.chat_room_list)
    private ListView chat_room_list;
    // 点赞数
    @ViewInject(R.id.chat_room_zan_num)
    private TextView chat_room_zan_num;
    // 语音按钮
    @ViewInject(R.id.send_voice_button_btn)
    private RecordButton send_voice_button_btn;

    /**
     * Id posted with likes and with every saved chat message.
     */
    private String videoid;
    /**
     * Room id used to join and leave, to address SDK messages and to query and post to the
     * backend.
     */
    private String groupid;
    private String dzID;
    /**
     * communityAdmin is "1" for a room admin; it is refreshed by each history load and posted as
     * userType with every message.
     */
    private String communityAdmin, useId;
    private String userType = "0";

    private UMWeb web;

    /**
     * Page size and 1-based page number of the history query; pageNo grows by one per accepted
     * pull-to-refresh and goes back to 1 whenever an SDK message arrives.
     */
    int pageSize = 10;
    int pageNo = 1;
    /**
     * When true, the next successful history load appends its page to the adapter instead of
     * replacing the list.
     */
    private boolean isPull = false;
    // 0正常 1删除
    private String hideShow = "0";

    /**
     * Last raw touch position on a message bubble, recorded by the touch listener in longClick and
     * used to place the popup menu there.
     */
    private float mRawX;
    private float mRawY;

    /**
     * "1" when the backend reports the current user as muted; setpopData and every layout pass
     * then hide the input bar and show the muted notice.
     */
    private String bannedFlag = "0";
    private String addGroupStatus = "0";

    @ViewInject(R.id.shut_up_bot) // 已经被禁言
    private TextView shut_up_bot;

    @ViewInject(R.id.heart_layout) // 点赞控件
    private HeartLayout heart_layout;

    @ViewInject(R.id.swipe_refresh_layout) // 下拉刷新
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Message code that both handlers treat as "reload the history".
     */
    private final int SET_NEWSLIST = 0; // 聊天列表刷新消息
    /**
     * Length reported by the record button for the last recording.
     */
    private float timelength;
    /**
     * sendType of the next post: "0" plain text, "00" or "02" a reply chosen from the popup, "2"
     * voice.
     */
    private String contentType;
    /**
     * Id of the message being replied to; cleared after a successful save.
     */
    private String toId;
    /**
     * Lets saveChatContent resend a failed image or voice post at most once.
     */
    private boolean postRetried;

    /**
     * Holds only the page last returned by the backend, not the whole displayed list; its size
     * drives the refresh and visibility checks.
     */
    private List<ChatRoomInfo> msgList;

    public ChatFrag(String groupId, String id) {
        this.groupid = groupId;
        this.videoid = id;
    }

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root.
        return inflater.inflate(R.layout.chart_frag, null);
    }

    @Override
    protected void findViews(View view) {
        // Joining needs a logged-in app user because the chat login uses that user's phone number.
        if (UserUtils.isLogin())
            joinChatRoom();
        mediaPlayer = new MediaPlayer();
        addBtn.setVisibility(View.GONE);
        chat_room_zan_num.setVisibility(View.VISIBLE);

        // Registered with the SDK in onResume and removed in onStop.
        mMessageListener = this;

        detialAdapter = new ChatRoomAdapter(mAct, context, mediaPlayer, groupid,
                ask_question__voice, chat_room_zan_num,
                ask_question_send_btn, activityRootView);
        swipe_refresh_layout.setColorSchemeColors(Color.parseColor("#ff6196"));

        View footView = LayoutInflater.from(mAct).inflate(R.layout.chat_foot_view, null);
        chat_room_list.addFooterView(footView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With a page already loaded, what 1 is posted, which the handler's default branch
        // ignores, so nothing reloads. Otherwise a short-lived thread sleeps 2 ms and posts
        // SET_NEWSLIST, and the first page then loads on the handler's thread.
        if (isVisibleToUser) {
            if (msgList != null && msgList.size() != 0) {
                handler.obtainMessage(1).sendToTarget();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.obtainMessage(0).sendToTarget();
                    }
                }).start();
            }

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化加载聊天室数据
     */
    Handler handler = new Handler() {
        // Uses the looper of the thread that created the fragment, so messageQuestionDetial runs
        // there and not on the worker thread that posted the message.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    messageQuestionDetial();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加入聊天室
     **/

    private void joinChatRoom() {
        // Logs in to the chat server under the user's phone number and enters the room on success.
        // An already-logged-in error is treated like success; any other error leaves the user
        // outside the room with only a log line.
        EMClient.getInstance().login(UserUtils.getUserPhone(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("main", "登录聊天服务器成功！");
                enterChatRoom();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
                // Covers a login that already exists in the SDK from an earlier visit.
                if (code == EMError.USER_ALREADY_LOGIN) {
                    enterChatRoom();
                }
            }
        });
    }

    /**
     * Joins the room. The first success creates the room conversation, and every success marks its
     * messages as read; a failure only shows a toast with the SDK's message.
     */
    private void enterChatRoom() {
        EMClient.getInstance().chatroomManager()
                .joinChatRoom(groupid, new EMValueCallBack<EMChatRoom>() {

                    @Override
                    public void onSuccess(EMChatRoom value) {
                        showToast("聊天室加入成功");
                        // Created once; onResume then uses the non-null conversation to rejoin
                        // after onStop has left the room.
                        if (conversation == null) {
                            conversation = EMClient
                                    .getInstance()
                                    .chatManager()
                                    .getConversation(groupid,
                                            EaseCommonUtils.getConversationType(3), true);
                        }
                        conversation.markAllMessagesAsRead();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        showToast("聊天室加入失败" + errorMsg);
                    }
                });

    }

    /**
     * 获取互动点赞数量和问题详情
     */
    private void messageQuestionDetial() {
        // Redraws the rows with the data already held before the request goes out.
        detialAdapter.notifyDataSetChanged();

        String requestUrl = "http://www.clinic-app.example/aglie-appsd/cms/myhChatGroupsInfo/listInfo?";
        final HttpRequestCallBack<CharRoomBaseBean> callBack = new HttpRequestCallBack<CharRoomBaseBean>() {
            @Override
            protected void handleResult(final CharRoomBaseBean responseInfo) {
                // Stops the pull spinner on any response, whether or not the status is success.
                swipe_refresh_layout.setRefreshing(false);
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {

                    // The like count is read from the first room description entry, so a success
                    // response must carry at least one.
                    String dzCount = responseInfo.getBodyBean().getChatRoomDescList().get(0).getCount();
                    chat_room_zan_num.setText(dzCount + "");
                    msgList = responseInfo.getBodyBean().getBody();
                    communityAdmin = responseInfo.getBodyBean().getChatUser().getCommunityAdmin();
                    bannedFlag = responseInfo.getBodyBean().getChatUser().getBannedFlag();

                    // 设置弹框选中的不同的选项
                    setpopData(communityAdmin, bannedFlag);

                    if (msgList != null && msgList.size() > 0) {
                        // A pull appends the older page. Otherwise the list is replaced and, after
                        // the next layout, scrolled to the last row of the new page; for example,
                        // a first page of 10 rows selects index 9.
                        if (isPull) {
                            detialAdapter.addData(msgList);
                        } else {
                            isPull = false;
                            detialAdapter.setQuestionInfoList(msgList);
                            chat_room_list.post(new Runnable() {
                                @Override
                                public void run() {
                                    chat_room_list.setSelection(msgList.size() - 1);
                                }
                            });
                        }

                        chat_room_list.setAdapter(detialAdapter);
                    } else {
                        // An empty or missing page only shows a toast and leaves the shown list as
                        // it was.
                        showToast("暂无更多消息");
                    }
                } else {
                    showToast(responseInfo.getMessage());
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // The spinner is not stopped here, because the refresh listener stops it itself
                // right after starting the load.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else
                    showToast(mAct.getResources().getString(R.string.request_timeout));
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);

        params.addQueryStringParameter("groupId", groupid);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("pageNo", pageNo + "");

        mAct.getNetWorkData2(params);
    }

    /**
     * Labels for the message popup. onPopupListClick maps positions to actions by the order in
     * which setpopData adds them.
     */
    private List<String> popupMenuItemList = new ArrayList<String>();

    // 用户不同权限加载不同的消息
    private void setpopData(String communityAdmin, String bannedFlag) {
        // Resulting orders: logged out gives [share]; admin gives [reply, share, delete, mute,
        // unmute]; a muted user gives [share], with the input bar swapped for the muted notice;
        // any other user gives [reply, share].
        if (!UserUtils.isLogin()) {
            popupMenuItemList.add(context.getString(R.string.share));
        } else if ("1".equals(communityAdmin)) {
            popupMenuItemList.add(context.getString(R.string.replay));
            popupMenuItemList.add(context.getString(R.string.share));
            popupMenuItemList.add(context.getString(R.string.delete));
            popupMenuItemList.add(context.getString(R.string.shutup));
            popupMenuItemList.add(context.getString(R.string.removeShutup));
        } else {
            if (bannedFlag.equals("1")) {
                shut_up_bot.setVisibility(View.VISIBLE);
                chat_bot.setVisibility(View.GONE);
            } else {
                popupMenuItemList.add(context.getString(R.string.replay));
            }
            popupMenuItemList.add(context.getString(R.string.share));
        }

    }

    /**
     * 去掉重复的数据
     *
     * @param list
     * @return
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet keeps first-seen order, so after two loads [reply, share, reply, share]
        // becomes [reply, share] with the same positions. The passed list itself is rewritten and
        // returned.
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    protected void setListener() {
        chat_room_zan_num.setOnClickListener(this);
        ask_question__voice.setOnClickListener(this);
        ask_question__word.setOnClickListener(this);
        send_content_edit.setOnClickListener(this);
        ask_question_send_btn.setOnClickListener(this);

        setRefreshLayoutListener();

        // Each finished recording stores its path and length in fields and uploads the file on a
        // new thread; upHandler continues once the upload returns.
        send_voice_button_btn.setAudioRecord(new AudioRecorder());
        send_voice_button_btn.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String filePath, float recodeTime) {
                timelength = recodeTime;
                mAudioPath = filePath;
                new Thread(runnable).start();
            }
        });

        send_content_edit
                .addTextChangedListener(new EditChangedListener(chat_room_zan_num,
                        ask_question_send_btn, send_content_edit));

        // A row tap only wires that row's text bubble and voice frames. The next tap on one of
        // them calls longClick, which installs the touch and click listeners that open the popup
        // from then on.
        chat_room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                mAct.closeSoftKeyBoard();
                final LinearLayout chat_click_pop_lv = (LinearLayout) view.findViewById(R.id.chat_click_pop_lv);
                final FrameLayout fram_voice_to = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_to);
                final FrameLayout fram_voice_fram = (FrameLayout) view.findViewById(R.id.chatting_voice_play_content_from);
                // findViewById returns null when the row layout lacks that view, so each wiring is
                // skipped for such rows.
                if (chat_click_pop_lv != null) {
                    chat_click_pop_lv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClick(chat_click_pop_lv, position, detialAdapter.getQuestionInfoList().get(position));
                        }
                    });
                }
                if (fram_voice_to != null) {
                    fram_voice_to.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClick(fram_voice_to, position, detialAdapter.getQuestionInfoList().get(position));
                        }
                    });
                }

                if (fram_voice_fram != null) {
                    fram_voice_fram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClick(fram_voice_fram, position, detialAdapter.getQuestionInfoList().get(position));
                        }
                    });
                }
            }
        });

        // Runs on every layout pass and keeps the bottom bar in step with the space taken from the
        // list.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
               //获取屏幕的高度
               int screentHeight = activityRootView.getRootView().getHeight();
               int mLL = chat_room_list.getHeight();
               // A gap above 1000 px between root height and list height is taken as the keyboard
               // being up. Only in reply mode (0) does that show the send button. Otherwise, for
               // example root 1920 and list 1400 giving 520, the like count comes back, the send
               // button hides, the bar follows bannedFlag, and the voice icon hides only in voice
               // mode (2).
               int keyHeight = screentHeight - mLL;
               if (keyHeight > 1000) {
                   if (isNotClikEdit == 0) {
                       chat_room_zan_num.setVisibility(View.GONE);
                       ask_question__voice.setVisibility(View.GONE);
                       ask_question_send_btn.setVisibility(View.VISIBLE);
                   }
               } else {
                   chat_room_zan_num.setVisibility(View.VISIBLE);
                   ask_question_send_btn.setVisibility(View.GONE);
                   if (bannedFlag.equals("1")) {
                       chat_bot.setVisibility(View.GONE);
                       shut_up_bot.setVisibility(View.VISIBLE);
                   } else {
                       chat_bot.setVisibility(View.VISIBLE);
                       shut_up_bot.setVisibility(View.GONE);
                   }
                   if (isNotClikEdit == 2) {
                       ask_question__voice.setVisibility(View.GONE);
                   } else {
                       ask_question__voice.setVisibility(View.VISIBLE);
                   }

               }

           }
       });

    }

    /**
     * Toasts the outcome of every share started from the bottom sheet.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(mAct, " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(mAct, " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mAct, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Recreated on each showBottomView call.
     */
    private BottomView bottomView;

    /**
     * Fills the shared web field from the item's page link, title, logo and text. showBottomView
     * shares whatever web holds, so this must run first.
     */
    private void initMediag(ChatRoomInfo dataInfo) {

        UMImageMark umImageMark = new UMImageMark();
        umImageMark.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        umImageMark.setMarkBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.appicon));

        web = new UMWeb(dataInfo.getH5url());

        web.setTitle(dataInfo.getH5title());//标题

        web.setThumb(new UMImage(mAct, dataInfo.getH5logo()));  //缩略图
        web.setDescription(dataInfo.getH5content());//描述
    }

    /**
     * 处理操作产生的popList
     */

    private void longClick(View view, final int position, final ChatRoomInfo questionInfo) {
        // Returns false so the touch still reaches click handling; it only records where the
        // finger was, so the popup opens at that point.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                return false;
            }
        });
        // Replaces the click listener set in the row click handler, so from now on a tap on this
        // view opens the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupList popupList = new PopupList(v.getContext());
                // removeDuplicate rewrites popupMenuItemList in place, so the positions reported
                // back index that same deduplicated list.
                popupList.showPopupListWindow(v, position, mRawX, mRawY,
                        removeDuplicate(popupMenuItemList),
                        new PopupList.PopupListListener() {

                            @Override
                            public boolean showPopupList(View adapterView,
                                                         View contextView, int contextPosition) {
                                return true;
                            }

                            @Override
                            public void onPopupListClick(View contextView,
                                                         int contextPosition, int position) {
                                // Position 0 is share when the user is logged out or muted (share
                                // is then the only label); otherwise it is reply.
                                if (position == 0) {
                                    if (!UserUtils.isLogin() || context.getString(R.string.share).equals(popupMenuItemList.get(position))) {
                                        initMediag(questionInfo);
                                        showBottomView();
                                    } else {
                                        // Reply toggles the soft keyboard, remembers the target
                                        // message id and enters reply mode (0), which stops the
                                        // send button from resetting contentType to plain text.
                                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0,
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        toId = questionInfo.getIdX();  //被回复的消息的ID
                                        isNotClikEdit = 0;
                                        // Voice items (sendType "2") are answered with "02"; every
                                        // other item with "00".
                                        if (questionInfo.getSendType().equals("0")) {
                                            contentType = "00";
                                        } else if (questionInfo.getSendType().equals("1")) {
                                            contentType = "00";
                                        } else if (questionInfo.getSendType().equals("2")) {
                                            contentType = "02";
                                        } else {
                                            contentType = "00";
                                        }
                                        send_content_edit.setHint("回复:  " + questionInfo.getName());
                                    }
                                } else if (position == 1) {
                                    // Index 1 is share in both the admin list and the regular
                                    // reply list.
                                    initMediag(questionInfo);
                                    showBottomView();
                                } else if (position == 2) {
                                    // Indices 2 to 4 exist only in the admin list: delete, mute
                                    // (type "1") and unmute (type "0").
                                    deleteMessage(contextPosition, 0, questionInfo, "0");
                                } else if (position == 3) {
                                    deleteMessage(contextPosition, 1, questionInfo, "1");
                                } else {
                                    deleteMessage(contextPosition, 1, questionInfo, "0");
                                }
                            }
                        });
            }
        });
    }

    /**
     * 删除聊天室消息
     */
    private void deleteMessage(final int contextPosition, final int index, final ChatRoomInfo questionInfo, final String type) {
        // index 0 deletes the message by its id; index 1 calls the ban endpoint with the author's
        // id, the message id and type.
        String requestUrl;
        if (index == 0) {
            requestUrl = "http://www.clinic-app.example/aglie-appsd/cms/myhVideoGroupsInfo/postDel?";
        } else {
            requestUrl = "http://www.clinic-app.example/aglie-appsd/user/myhuser/postBan";
        }

        final HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(final BaseBean responseInfo) {
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {  //删除或者禁言成功
                    // Updates the shown item in place rather than reloading: delete hides it, mute
                    // flags its author, and unmute leaves it as it is.
                    ChatRoomInfo info = questionInfo;
                    if (index == 0) {
                        info.setHideShow("1");
                    } else {
                        if (type.equals("0")) {
                        } else {
                            info.setBannedFlag("1");
                        }
                    }
                    // A fixed text message goes to the room, so other clients' onMessageReceived
                    // reloads their history.
                    sendContentData("修改了一条消息");
                    if (responseInfo.getMessage() != null && !TextUtils.isEmpty(responseInfo.getMessage())) {
                        showToast(responseInfo.getMessage());
                    }

                    detialAdapter.notifyDataSetChanged();

                }

            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else
                    showToast("网络不给力。。");
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);

        // The two endpoints take different body fields, so these must match the URL chosen above.
        if (index == 1) {
            params.addBodyParameter("userId", questionInfo.getUserId());
            params.addBodyParameter("chatId", questionInfo.getIdX());
            params.addBodyParameter("type", type);
        } else {
            params.addBodyParameter("id", questionInfo.getIdX());
        }

        mAct.getNetWorkData2(params);
    }

    /**
     * Waits 600 ms before deciding, so the spinner shows at least briefly.
     */
    protected void setRefreshLayoutListener() {
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Fewer than 9 rows in the last page means there is no older page. For
                        // example, a first page of 7 stops here, while a full page of 10 lets the
                        // pull request page 2, but only when the list is scrolled to its top row.
                        if (msgList == null || msgList.size() < 9) {
                            swipe_refresh_layout.setRefreshing(false);
                            showToast("无更多消息");
                        }else {
                            if (chat_room_list.getFirstVisiblePosition() == 0) {
                                pageNo++;
                                isPull = true;
                                messageQuestionDetial();
                            } else {
                                showToast(mAct.getResources().getString(R.string.no_more_messages));
                            }
                            swipe_refresh_layout.setRefreshing(false);
                        }

                    }
                }, 600);
            }
        });
    }

    /**
     * Last input mode: -1 initial, 0 replying from the popup, 1 text keyboard, 2 voice recording;
     * read by the layout listener and the send button.
     */
    int isNotClikEdit = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_question__word: // 键盘输入
                isNotClikEdit = 1;
                SoftKeyboardTools.changeSoftKeyboard(mAct);
                ask_question__word.setVisibility(View.GONE);
                ask_question__voice.setVisibility(View.VISIBLE);
                send_voice_button_btn.setVisibility(View.GONE);
                send_content_edit.setVisibility(View.VISIBLE);
                break;

            case R.id.ask_question__voice:
                // Voice input needs an app login; without one the login screen opens instead.
                if (!UserUtils.isLogin()) {
                    Intent loginIntent = new Intent(mAct, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                isNotClikEdit = 2;
                // Without the record permission it asks using request code 10000, and
                // onRequestPermissionsResult finishes the switch to voice if the user grants it.
                if (ContextCompat.checkSelfPermission(mAct,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(mAct,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            10000);
                } else {
                    if (SoftKeyboardTools.getSoftKeyboardStatus(mAct)) {
                        SoftKeyboardTools.hideSoftKeyboard(mAct, send_content_edit);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    send_content_edit.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_content_edit:
                isNotClikEdit = 1;

                // Scrolls to the newest row after layout, unless the first visible row is already
                // the last one.
                if (chat_room_list.getFirstVisiblePosition() != (detialAdapter.getCount() - 1)) {
                    chat_room_list.post(new Runnable() {
                        @Override
                        public void run() {
                            chat_room_list.smoothScrollToPosition(detialAdapter.getCount() - 1);
                        }
                    });
                }
                break;

            case R.id.ask_question_send_btn: // 发送按钮

                String content = send_content_edit.getText().toString().trim();

                if (!UserUtils.isLogin()) {
                    Intent loginIntent = new Intent(mAct, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }

                // When the chat client has no saved login, the tap only starts login and room
                // entry; the text stays in the box and must be sent again.
                if (EMClient.getInstance().isLoggedInBefore()) {         // 用户已经登录过了
                    if (!TextUtils.isEmpty(content)) {

                        // Outside reply mode the post is plain text; in reply mode the "00" or
                        // "02" chosen in the popup is kept.
                        if (isNotClikEdit != 0) {
                            contentType = "0";
                        }
                        saveChatContent(content, contentType);
                    }
                } else {
                    joinChatRoom();
                }

                break;

            case R.id.chat_room_zan_num: // 点赞按钮
                if (!UserUtils.isLogin()) {
                    Intent loginIntent = new Intent(mAct, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                // The heart animation plays at once; the number changes only when the server
                // returns the new total.
                heart_layout.addFavor();
                getDzCount();
                break;

        }
    }

    /**
     * 点赞数字增加
     */
    private void getDzCount() {
        // Posts the video id; a success response carries the new total, which replaces the shown
        // count.
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/cms/myhVideo/addCount";
        final HttpRequestCallBack<ChatRoomDzBean> callBack = new HttpRequestCallBack<ChatRoomDzBean>() {
            @Override
            protected void handleResult(final ChatRoomDzBean responseInfo) {
                if (responseInfo.getStatus().equals("success")) {
                    String dzCount = responseInfo.getCount();
                    chat_room_zan_num.setText(dzCount);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                if (msg != null & !TextUtils.isEmpty(msg)) {
                    mAct.showToast(msg);
                } else
                    showToast(mAct.getString(R.string.request_timeout));
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("id", videoid);
        mAct.getNetWorkData2(params);
    }

    /**
     * 用来获取是否有以下权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On a grant this repeats the switch to voice input that onClick performs when the
            // permission already exists.
            case 10000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (SoftKeyboardTools.getSoftKeyboardStatus(mAct)) {
                        SoftKeyboardTools.hideSoftKeyboard(mAct, send_content_edit);
                    }
                    ask_question__voice.setVisibility(View.GONE);
                    ask_question__word.setVisibility(View.VISIBLE);
                    send_content_edit.setVisibility(View.GONE);
                    send_voice_button_btn.setVisibility(View.VISIBLE);
                } else {
                    showToast("安康通已被禁止权限：启用录音，请打开设置找到相应权限进行开启");
                }
                return;
            }
        }

    }

    protected EMConversation conversation; // 这里用来标示用户是否已经加入了聊天室

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume, which rejoins once a conversation exists.
        EMClient.getInstance().chatroomManager().leaveChatRoom(groupid);

        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the adapter release the shared player when the screen loses focus.
        detialAdapter.releasePlayer();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that processLogic registered.
        if (broadcastReceiver != null) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the listener that onStop removes, so SDK messages reach onMessageReceived only
        // between these two calls.
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        detialAdapter.resumePlayer();
        if (UserUtils.isLogin() && conversation != null) {
            enterChatRoom();
        }
    }

    @Override
    protected void processLogic() {
        // Any broadcast with this action reloads the history using the current page settings.
        IntentFilter filter = new IntentFilter(
                "chatRoomDesc");
        mAct.registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            messageQuestionDetial();
        }
    };

    @Override
    protected void lazyLoad() {

    }

    /**
     * 收到消息后刷新列表
     */
    Handler mHandler = new Handler() {
        // Each received message resets to page 1 in replace mode and reloads, so a burst of
        // messages makes one request per message; the message object itself is not read.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    EMMessage obj = (EMMessage) msg.obj;
                    pageNo = 1;
                    isPull = false;
                    messageQuestionDetial();
                    break;
                default:
                    break;
            }
        }
    };

    private void sendMessages(EMMessage message) {
        // Sends the message, then attaches a callback that only logs its status.
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d("MyAskQuestionListActivity=========onSuccess" + "消息发出");
            }

            @Override
            public void onError(int errorCode, String description) {
                LogUtil.d("MyAskQuestionListActivity=========onError" + errorCode + ",," + description);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.d("MyAskQuestionListActivity=========onProgress" + progress + ",," + status);
            }
        });
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Runs on a worker thread. It reads the last recording, uploads it, and passes the raw
            // response with path and length to upHandler as 111; when the upload returns null it
            // posts 1111 instead.
            String audioPath = mAudioPath;
            float audioLength = timelength;
            File uploadFile = new File(audioPath);
            HashMap<String, File> params = new HashMap<>();
            params.put("file", uploadFile);
            String answer = UploadUtil.uploadFile(uploadFile, "http://www.clinic-app.example/aglie-appsd/file/upload");

            if (answer != null) {
                upHandler.obtainMessage(111, new Object[] { answer, audioPath, audioLength }).sendToTarget();
            } else {
                upHandler.obtainMessage(1111).sendToTarget();
            }
        }
    };

    /**
     * Strips at most two leading newline characters before JSON parsing. For example, "\n\n{...}"
     * and "\n{...}" both become "{...}"; a null or empty input is returned unchanged.
     */
    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        if (data.startsWith("\n")) {
            if (data.substring(1).startsWith("\n")) {
                data = data.substring(2);
            } else
                data = data.substring(1);
        }
        return data;
    }

    private String mAudioPath;

    /**
     * 保存弹幕聊天数据
     */
    private void saveChatContent(final String content, final String contentType) {
        // Path and length are captured now, so a retry resends the same recording.
        final String audioPath = mAudioPath;
        final float audioLength = timelength;
        mAct.dismissProgressDialog();
        String requestUrl = "http://www.clinic-app.example/aglie-appsd/cms/myhVideoGroupsInfo/postSave";
        final HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(final BaseBean responseInfo) {
                mAct.dismissProgressDialog();
                postRetried = false;
                // On success the input is cleared, reply state is reset, the history reloads, and
                // the content is also pushed to the room.
                if (responseInfo.getStatus().equals("success")) {
                    mAct.closeSoftKeyBoard();
                    send_content_edit.setText("");
                    toId = null;
                    ChatFrag.this.contentType = "0";
                    String returnId = responseInfo.getId();
                    messageQuestionDetial();

                    // contentType here is the final parameter, which shadows the field reset
                    // above, so text types go out as a room text message, "2" as a voice message
                    // from the local file, and "1" sends nothing to the room.
                    if (contentType.equals("0") || contentType.equals("00") || contentType.equals("02")) {
                        sendContentData(content);
                    } else if (contentType.equals("1")) {
                    } else if (contentType.equals("2")) {
                        sendVoiceMessage(audioPath, (int) audioLength);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                // Image and voice posts are retried once: the first failure sets postRetried and
                // resends, a second clears it and stops. Text posts are not retried, and the toast
                // shows on every failure.
                if (!postRetried && (contentType.equals("1") || contentType.equals("2"))) {
                    postRetried = true;
                    mAudioPath = audioPath;
                    timelength = audioLength;
                    saveChatContent(content, contentType);
                } else {
                    postRetried = false;
                }
                showToast("网络不给力。。");
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("userId", UserUtils.getUserId());  //发送方ID
        params.addBodyParameter("groupid", groupid);  //群组ID
        params.addBodyParameter("videoid", videoid);  //视频ID
        params.addBodyParameter("source", "4");      //聊天源
        params.addBodyParameter("content", content);  //聊天内容
        params.addBodyParameter("sendType", contentType);  //0文本  1 图片  2 语音
        params.addBodyParameter("userType", communityAdmin);  //发送者面板
        params.addBodyParameter("hideShow", hideShow);  //0正常 1删除
        params.addBodyParameter("toId", toId);  // 被回复id
        if (timelength > 0) {
            params.addBodyParameter("length", timelength + "");  // 语音时长
        }
        mAct.getNetWorkData2(params);
    }

    /**
     * 发送文本消息
     */
    private void sendContentData(final String content) {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(content, groupid);
        //设置消息chattype,默认是一对一聊天
        message.setChatType(EMMessage.ChatType.ChatRoom);
        sendMessages(message);
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length) {
        // As with text, the chat type is switched to ChatRoom before sending.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, groupid);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        sendMessages(message);
    }

    /**
     * 各种接收消息的监听其实有一些类型的message可以点对点又可以广播出去，可以使用setTo();
     *
     */
    private EMMessageListener mMessageListener;

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Called by the SDK; each message is handed to mHandler, so the reload runs on that
        // handler's thread.
        for (EMMessage message : messages) {
            android.os.Message msg = mHandler.obtainMessage();
            msg.what = SET_NEWSLIST;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    private void showBottomView() {
        // Builds a new share sheet each time; every target shares the web item built by initMediag
        // and then closes the sheet.
        bottomView = new BottomView(mAct, R.style.BottomViewTheme_Defalut, R.layout.pop_share);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        bottomView.getView().findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mAct).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                bottomView.dismissBottomView();
            }
        });
        bottomView.getView().findViewById(R.id.dimiss_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library, so the outcome of a share can reach
        // umShareListener.
        UMShareAPI.get(mAct).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传语音文件 保存到数据库
     */
    private Handler upHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111:
                    try {
                        // Upload succeeded: marks the post as voice, restores path and length from
                        // the worker's array, takes the url field of the JSON reply as the content
                        // and saves it.
                        contentType = "2";
                        Object[] upload = (Object[]) msg.obj;
                        mAudioPath = (String) upload[1];
                        timelength = (Float) upload[2];
                        String content = new JSONObject(removeBOM((String) upload[0])).getString("url");
                        saveChatContent(content, contentType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mAct, "失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1111:
                    // The upload returned nothing, so only a failure toast is shown.
                    Toast.makeText(mAct, "失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
