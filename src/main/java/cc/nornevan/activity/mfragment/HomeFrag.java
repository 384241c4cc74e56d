package cc.nornevan.activity.mfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.nornevan.activity.BaseActivity;
import cc.nornevan.activity.BaseFragment;
import cc.nornevan.activity.R;
import cc.nornevan.activity.easechat.mrecorder.MediaManager;
import cc.nornevan.activity.framework.http.HttpRequestCallBack;
import cc.nornevan.activity.framework.http.HttpRequestParams;
import cc.nornevan.activity.framework.widget.XListView;
import cc.nornevan.activity.mactivity.BaShaAllActivity;
import cc.nornevan.activity.mactivity.EveryDayPlayDetialActivity;
import cc.nornevan.activity.mactivity.HomeHealthyDetialActivity;
import cc.nornevan.activity.mactivity.LoginActivity;
import cc.nornevan.activity.mactivity.MessageActivity;
import cc.nornevan.activity.mactivity.MyAskQuestionActivity;
import cc.nornevan.activity.mactivity.OrderDoctorActivity;
import cc.nornevan.activity.mactivity.PlayVideoIngActivity;
import cc.nornevan.activity.mactivity.QuestionDetialActivity;
import cc.nornevan.activity.mactivity.QuestionListActivity;
import cc.nornevan.activity.mactivity.SelectQuestionTypeActivity;
import cc.nornevan.activity.mactivity.WebpageActivity;
import cc.nornevan.activity.madapter.BashaAdapter;
import cc.nornevan.activity.madapter.HomeDutyDoctorAdapter2;
import cc.nornevan.activity.madapter.HomeEveryDayPlayAdapter;
import cc.nornevan.activity.madapter.HomeHealthyAdapter;
import cc.nornevan.activity.madapter.HomeQuestionAdapter;
import cc.nornevan.activity.madapter.ScrollViewAdapter;
import cc.nornevan.activity.mbean.BaseBean;
import cc.nornevan.activity.mbean.HealthyVoiceInfo;
import cc.nornevan.activity.mbean.HomeDutyDoctorInfo;
import cc.nornevan.activity.mbean.HomeQuestionBean;
import cc.nornevan.activity.mbean.HomeToutiaoInfo;
import cc.nornevan.activity.mbean.HomeVideoInfo;
import cc.nornevan.activity.mbean.InquiryInfo;
import cc.nornevan.activity.mbean.MallHomeImage;
import cc.nornevan.activity.mbean.NewsBean;
import cc.nornevan.activity.mbean.TopTitleInfo;
import cc.nornevan.activity.mutils.BarTextColorUtils;
import cc.nornevan.activity.mutils.UserUtils;
import cc.nornevan.activity.mview.AutoScrollLinearLayout;
import cc.nornevan.activity.mview.CirclePercentView;
import cc.nornevan.activity.mview.CustomeListView;
import cc.nornevan.activity.mview.HorizontalListView;
import cc.nornevan.activity.mview.StoreHomeGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFrag extends BaseFragment {

    protected boolean isPlay = false;
    protected boolean isPull = true;
    @ViewInject(R.id.every_day_tag)
    private TextView every_day_tag;
    @ViewInject(R.id.duty_doctor_tip_tag)
    private TextView healthy_tag;
    @ViewInject(R.id.money_tip_tag)
    private TextView money_tip_tag;
    @ViewInject(R.id.auto_scroll_linear)
    private AutoScrollLinearLayout autoScrollLinearLayout;
    @ViewInject(R.id.message_image_tip)
    private TextView message_tag_image;
    @ViewInject(R.id.top_title)
    private TextView top_title;
    @ViewInject(R.id.home_question_price)
    private TextView home_question_price;
    @ViewInject(R.id.change)
    private ImageView change;
    @ViewInject(R.id.change_text)
    private TextView change_text;
    @ViewInject(R.id.right1)
    private ImageView right1;
    @ViewInject(R.id.more_text)
    private TextView more_text;
    @ViewInject(R.id.basha_title)
    private TextView basha_title;
    private MediaPlayer mp = new MediaPlayer();
    private MediaManager mediaManager = new MediaManager(mp);

    @ViewInject(R.id.home_duty_doctor_horListView)
    private HorizontalListView listview_duty_doctor;
    @ViewInject(R.id.home_healthy_list)
    private HorizontalListView home_healthy_list;
    @ViewInject(R.id.basha_list)
    private CustomeListView basha_list;
    @ViewInject(R.id.every_day_play)
    private CustomeListView every_day_play_list;
    @ViewInject(R.id.view_gallery)
    private StoreHomeGallery view_gallery;
    @ViewInject(R.id.layout_gallery)
    private RelativeLayout layout_gallery;
    @ViewInject(R.id.hl_gallery_dots_layout)// 轮播图点
    private LinearLayout hl_gallery_dots_layout;
    @ViewInject(R.id.home_expendListView)
    private XListView xListView;

    private HomeDutyDoctorAdapter2 homeDutyDoctorAdapter2;
    private HomeHealthyAdapter healthyAdapter;
    private BashaAdapter bashaAdapter;
    private HomeEveryDayPlayAdapter everyDayPlayAdapter;
    private HomeQuestionAdapter questionAdapter;
    private List<InquiryInfo> questionList;
    private List<HealthyVoiceInfo> healthyVoiceInfoList;
    private List<HomeDutyDoctorInfo> homeDutyDoctorInfoList;
    private List<HomeToutiaoInfo> homeToutiaoInfos;
    private List<HomeVideoInfo> videoInfoList;
    private CirclePercentView cir_imag;
    private TextView title;
    private TextView look_num;
    private ImageView play_status;
    protected List<MallHomeImage> imageList;
    private int pageNo = 1;
    private int pageSize = 3;
    private BaseActivity mAct;
    private int messageNum;
    private List<NewsBean> newsBeanList;
    private String videoId;
	private String filePath;
    private String askPrice;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ISPAUSE:
                    if (mediaManager.isPlay()) {
                        mediaManager.pause();

                    } else if (MediaManager.isPause) {
                        mediaManager.resume(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                mediaManager.stop();
                                resetStatu();
                                healthyAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        mediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        resetStatu();
                                        healthyAdapter.notifyDataSetChanged();
                                    }
                                }
                        );
                    }
                    break;

                case ISPALY:
                    stopVoice();
                    break;
                case PALY:
                    mAct.dismissProgressDialog();
                    mediaManager.playSound(voiceUrl, new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer) {
                                                    mp = mediaPlayer;
                                                    resetStatu();
                                                    healthyAdapter.notifyDataSetChanged();
                                                }
                                            }
                    );
                    break;
                case PLAY_PROGRESS:
                    int mCurrentTime = mp.getCurrentPosition();
                    int duration = mp.getDuration();
                    float newAngle = 360 * ((float) mCurrentTime / (float) duration);
                    cir_imag.setNewAngle(newAngle);
                    cir_imag.invalidate();
                    break;
                case 1111:
                    healthyAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "网络繁忙，稍后再试", Toast.LENGTH_LONG).show();
                    break;
                case STOP_PROGRESS:
                    cir_imag.setNewAngle(0);
                    cir_imag.invalidate();

                default:
                    break;
            }
        }

        private void stopVoice() {
            mediaManager.stop();
        }
    };

    private void resetStatu() {
        play_status.setBackgroundResource(R.drawable.play);
		title.setTextColor(Color.parseColor("#333333"));
        handler.obtainMessage(STOP_PROGRESS).sendToTarget();
    }

    private int index = 0;         //index = 0是时事动态 index = 1  是热文
    private String voiceUrl = "";
    private static final int ISPAUSE = 1;
    private static final int ISPALY = 2;
    private static final int PALY = 3;
    private static final int PLAY_PROGRESS = 4;
    private static final int STOP_PROGRESS = 5;
    private int lastPosition = -1;
    private boolean isListen = true;

    @Override
    protected void getSaveData(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View setConentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        mAct = getFragmentAct();
        return inflater.inflate(R.layout.home_frag, container, false);
    }

    @Override
    protected void findViews(View view) {

        BarTextColorUtils.initSystemBar(mAct);
        View heardView = LayoutInflater.from(mAct).inflate(R.layout.home_frag_heardview, null);
        x.view().inject(this, heardView);
        xListView.addHeaderView(heardView);
        Typeface typeface = Typeface.createFromAsset(mAct.getAssets(), "fonts/font.TTF");
        basha_title.setTypeface(typeface);
        basha_title.getPaint().setFakeBoldText(true);

        //底部控件
        xListView.setPullLoadEnable(mAct, false, false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                isPull = true;
                isPlay = true;
                if (UserUtils.isLogin()){
                    isShowRedIcon();
                }
                getQuestionData();
            }

            @Override
            public void onLoadMore() {
                //上拉加载更多
                pageNo++;
                getQuestionLoadMoreData();
            }

        });
        ini();
        getQuestionData();
        if (UserUtils.isLogin()) {
            isShowRedIcon();
        }
    }

    private void ini() {

        questionAdapter = new HomeQuestionAdapter(mAct);
        everyDayPlayAdapter = new HomeEveryDayPlayAdapter(mAct);
        healthyAdapter = new HomeHealthyAdapter(mAct, home_healthy_list);
        bashaAdapter = new BashaAdapter(mAct);

    }

    //获取快诊热点数据的上拉加载更多数据
    private void getQuestionLoadMoreData() {
        xListView.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.health-service.example/aglie-appsd/ask/myhQuestion/getIndexInfo?";
        HttpRequestCallBack<HomeQuestionBean> callBack = new HttpRequestCallBack<HomeQuestionBean>() {

            @Override
            protected void handleResult(HomeQuestionBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                xListView.startRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    questionList = responseInfo.getDataInfo().getQuestionList();
                    if (questionList != null && questionList.size() > 0) {
                        questionAdapter.addData(questionList);
                        questionAdapter.notifyDataSetChanged();
                    } else {
                        mAct.showToast("暂无消息");
                    }
                }
                if (questionList == null || questionList.size() <= 2) {
                    xListView.setPullLoadEnable(mAct, false, true);
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                pageNo--;
                xListView.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(getString(R.string.request_timeout));
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("v", "4.5.5");
        mAct.getNetWorkData(params);
    }

    //获取快诊热点数据
    private void getQuestionData() {
        if (isPull) {
            mAct.showProgressDialog();
        }
        pageNo = 1;
        questionAdapter.setMessageInfoList(null);
        questionAdapter.notifyDataSetChanged();
        xListView.setPullLoadEnable(mAct, true, false);
        String requestUrl = "http://www.health-service.example/aglie-appsd/ask/myhQuestion/getIndexInfo?";
        HttpRequestCallBack<HomeQuestionBean> callBack = new HttpRequestCallBack<HomeQuestionBean>() {

            @Override
            protected void handleResult(HomeQuestionBean responseInfo) {
                mAct.dismissProgressDialog();
                isPull = false;
                xListView.stopRefresh();
                if (responseInfo.getStatus().equals("success")) {
                    questionList = responseInfo.getDataInfo().getQuestionList();
                    homeDutyDoctorInfoList = responseInfo.getDataInfo().getDutyDoctorInfoList();
                    healthyVoiceInfoList = responseInfo.getDataInfo().getHealthyVoiceInfoList();
                    homeToutiaoInfos = responseInfo.getDataInfo().getToutiaoInfoList();
                    newsBeanList = responseInfo.getDataInfo().getNewsBeans();
                    videoInfoList = responseInfo.getDataInfo().getVideoInfos();
                    imageList = responseInfo.getDataInfo().getAdHomeList();
                    askPrice = ((TopTitleInfo) responseInfo.getDataInfo().getTitle().get(0)).getIndexTitle();
                    money_tip_tag.setText(askPrice);
                    healthy_tag.setText(((TopTitleInfo) responseInfo.getDataInfo().getTitle().get(0)).getDoctorTitle());
                    every_day_tag.setText(((TopTitleInfo) responseInfo.getDataInfo().getTitle().get(0)).getVideoTitle());
                    basha_title.setText(((TopTitleInfo) responseInfo.getDataInfo().getTitle().get(0)).getArticleTitle());
                    if (homeToutiaoInfos != null) {
                        ScrollViewAdapter adapter = new ScrollViewAdapter(mAct, homeToutiaoInfos);
                        autoScrollLinearLayout.setAdapter(adapter);
                        autoScrollLinearLayout.start();
                    }
                    if (questionList != null && questionList.size() > 0) {
                        questionAdapter.setMessageInfoList(questionList);
                        xListView.setAdapter(questionAdapter);
                        if (!isPlay) {
                            isPlay = false;
                            if (healthyVoiceInfoList != null && healthyVoiceInfoList.size() > 0) {
                                healthyAdapter.setHealthyVoiceInfoList(healthyVoiceInfoList);
                                home_healthy_list.setAdapter(healthyAdapter);
                            }

                        }
                        if (homeDutyDoctorInfoList != null && homeDutyDoctorInfoList.size() > 0) {
                            homeDutyDoctorAdapter2 = new HomeDutyDoctorAdapter2(mAct, homeDutyDoctorInfoList);
                            listview_duty_doctor.setAdapter(homeDutyDoctorAdapter2);
                        }
                    } else {
                        mAct.showToast("暂无消息");
                    }
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoInfoList != null && videoInfoList.size() > 0) {
                                everyDayPlayAdapter.setGroupInfoList(videoInfoList);
                                every_day_play_list.setAdapter(everyDayPlayAdapter);
                            }
                            if (newsBeanList != null && newsBeanList.size() > 0) {
                                bashaAdapter.setNewsBeans(newsBeanList.get(index).getNewsLists());
                                basha_list.setAdapter(bashaAdapter);
                            }
                            hl_gallery_dots_layout.setVisibility(View.VISIBLE);
                            List<Integer> imageIds = new ArrayList<Integer>();
                            if (imageList == null || imageList.isEmpty()) {
                                layout_gallery.setVisibility(View.GONE);
                            } else {
                                view_gallery.start(mAct, imageList, imageIds, 5000, hl_gallery_dots_layout, R.drawable.lunbotishi_bantou, R.drawable.lunbotishi_white);
                            }
                            if (questionAdapter == null || questionAdapter.isEmpty()) {

                            } else {
                                xListView.setVisibility(View.VISIBLE);
                                if (questionList.size() <= 2) {
                                    xListView.setPullLoadEnable(mAct, false, true);
                                }
                            }
                        }

                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.setPullLoadEnable(mAct, true, false);
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    try {
                        showToast(getString(R.string.request_timeout));
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        params.addQueryStringParameter("v", "4.5.5");
        mAct.getNetWorkData(params);
    }

    @Override
    protected void setListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                look_num = (TextView) view.findViewById(R.id.dianzan_num);
                questionList = questionAdapter.getMessageInfoList();
                if (questionList != null) {
                    InquiryInfo inquiryInfo = questionList.get(position - 2);
                    Intent intent = new Intent(mAct, QuestionDetialActivity.class);
                    intent.putExtra("questionId", questionList.get(position - 2).getQuestionid());
                    startActivity(intent);
                }
            }
        });
        every_day_play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String playstatus = videoInfoList.get(position).getPlaystatus();
                long playdate = videoInfoList.get(position).getPlaydate();
                videoId = videoInfoList.get(position).getId();
                String applystatus = videoInfoList.get(position).getApplystatus();
                String costFlag = videoInfoList.get(position).getCostFlag();
                if ("0".equals(costFlag)) {
                    Intent intent = new Intent(mAct, PlayVideoIngActivity.class);
                    intent.putExtra("videoId", videoId);
                    mAct.startActivity(intent);
                    return;
                }
                if ("0".equals(playstatus)) {
                    nonApply();
                } else if ("0".equals(applystatus)) {
                    nonApply();
                } else {
                    Intent intent = new Intent(mAct, PlayVideoIngActivity.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("playstatus", playstatus);
                    mAct.startActivity(intent);
                }
            }
        });
    }

    private void nonApply() {
        Intent intent = new Intent(mAct, EveryDayPlayDetialActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("isFrom", "HomeFrag");
        mAct.startActivity(intent);
    }

    @Event(R.id.resume_play_view)
    private void resumePlayClick(View view) {
        Intent intent = new Intent("bottomVideoFrag");
        mAct.sendBroadcast(intent);
    }

    @Event(R.id.message_click_layout)
    private void mesasgeClick(View view) {
        if (UserUtils.isLogin()) {
            Intent intent = new Intent(mAct, MessageActivity.class);
            mAct.startActivity(intent);
        } else {
            mAct.startActivityForResult(new Intent(mAct, LoginActivity.class), 113);
        }

    }

    private void isShowRedIcon() {
        mAct.dismissProgressDialog();
        String requestUrl = "http://www.health-service.example/aglie-appsd/ask/myhQuestion/getMsgCount?";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {
            @Override
            protected void handleResult(BaseBean responseInfo) {
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {
                    messageNum = Integer.parseInt(responseInfo.getMsgCount());
                    if (messageNum <= 0) {
                        message_tag_image.setVisibility(View.GONE);
                    } else {
                        message_tag_image.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.GET, requestUrl, callBack);
        params.addQueryStringParameter("userId", UserUtils.getUserId());
        mAct.getNetWorkData2(params);
    }

    @Event(R.id.change)
    private void rightClick(View view) {
        if (newsBeanList == null || newsBeanList.size() < 2) {
            return;
        }
        index = 1;
        change_text.setVisibility(View.GONE);
        change.setVisibility(View.GONE);
        more_text.setVisibility(View.VISIBLE);
        right1.setVisibility(View.VISIBLE);
        bashaAdapter.setNewsBeans(newsBeanList.get(index).getNewsLists());
        bashaAdapter.notifyDataSetChanged();
    }

    @Event(R.id.more_click)
    private void moreClick(View view) {
        index = 1;
        Intent intent = new Intent(mAct, BaShaAllActivity.class);
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void processLogic() {
        IntentFilter filter = new IntentFilter(
                "cc.nornevan.activity");

        mAct.registerReceiver(broadcastReceiver, filter);

    }

    @Event(value = R.id.home_duty_doctor_horListView, type = AdapterView.OnItemClickListener.class)
    private void sternLessonListItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
        Intent intent = new Intent(mAct, MyAskQuestionActivity.class);
        intent.putExtra("doctorId", homeDutyDoctorInfoList.get(position).getDoctorId());
        intent.putExtra("keyword", homeDutyDoctorInfoList.get(position).getKeyword());
        startActivity(intent);
    }

    @Event(value = R.id.view_gallery, type = StoreHomeGallery.MyOnItemClickListener.class)
    private void adListItemClick(int position) {
        MallHomeImage mallHomeImage = imageList.get(position);
        if ("1".equals(mallHomeImage.getAdtype())) {
            Intent intent = new Intent(mAct, OrderDoctorActivity.class);
            startActivity(intent);
        } else if ("2".equals(mallHomeImage.getAdtype()) || "3".equals(mallHomeImage.getAdtype())) {
            if (!TextUtils.isEmpty(mallHomeImage.getRedirect()) && !"".equals(mallHomeImage.getRedirect()) && mallHomeImage.getRedirect() != null) {
                Intent intent = new Intent(mAct, HomeHealthyDetialActivity.class);
                intent.putExtra("HomeAdInfo", mallHomeImage);
                startActivity(intent);
            }
        } else if ("4".equals(mallHomeImage.getAdtype())) {
            String costFlag = mallHomeImage.getCostFlag();
            Intent intent = null;
            if ("0".equals(costFlag)) {
                intent = new Intent(context, PlayVideoIngActivity.class);

            } else {
                intent = new Intent(context, EveryDayPlayDetialActivity.class);

            }
            intent.putExtra("videoId", mallHomeImage.getId());
            mAct.startActivity(intent);
        } else if ("0".equals(mallHomeImage.getAdtype())) {
            Intent intent = new Intent(mAct, WebpageActivity.class);
            intent.putExtra("webpage_url", mallHomeImage.getRedirect());
            intent.putExtra("title", mallHomeImage.getTitle());
            startActivity(intent);
        }
    }


    /**************************************************
     * 热文列表点击事件
     *******************************************************/
    @Event(value = R.id.basha_list, type = AdapterView.OnItemClickListener.class)
    private void baShaListItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
        Intent intent = new Intent(mAct, HomeHealthyDetialActivity.class);
        intent.putExtra("HomeToutiaoInfo", (Serializable) newsBeanList.get(index).getNewsLists().get(position));
        startActivity(intent);
    }

    @Event(value = R.id.kuaizhen_more_click)
    private void kuaiZhenClick(View view) {
        Intent intent = new Intent(mAct, QuestionListActivity.class);
        startActivity(intent);
    }

    @Event(value = R.id.healthy_more_click)
    private void healthyClick(View view) {
        Intent intent = new Intent(mAct, SelectQuestionTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    public  void releasePlayer() {
        try {
            if (mediaManager != null && mp.isPlaying()) {
                mediaManager.stop();
                resetStatu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/*********************************************************************
	 * 杏林之声列表点击事件
	 **********************************************************************/
    @Event(value = R.id.home_healthy_list, type = AdapterView.OnItemClickListener.class)
    private void healthyItemnClick(AdapterView<?> parent, final View view, int position, long id) {
        Intent intent = new Intent(mAct, HomeHealthyDetialActivity.class);
        HealthyVoiceInfo listInfo = healthyVoiceInfoList.get(position);
        intent.putExtra("healthyVoiceInfo", listInfo);
        startActivity(intent);
        String selectId = healthyVoiceInfoList.get(position).getId();
        listenCount(selectId);
    }


    private void updateProgres() {
        mAct.showProgressDialog();
        new Thread(updateProgress).start();

    }

    Runnable updateProgress = new Runnable() {

        @Override
        public void run() {
            while (true) {
                SystemClock.sleep(1000);
                if (mp != null && mp.isPlaying()) {
                    android.os.Message msg = Message.obtain();
                    msg.what = PLAY_PROGRESS;
                    handler.sendMessage(msg);
                }
            }
        }
    };



    /**
     * 听的次数
     *
     * @param selectId
     */
    private void listenCount(String selectId) {
        String requestUrl = "http://www.health-service.example/aglie-appsd/ask/myhHealthVoice/postsave";
        HttpRequestCallBack<BaseBean> callBack = new HttpRequestCallBack<BaseBean>() {

            @Override
            protected void handleResult(BaseBean responseInfo) {
                mAct.dismissProgressDialog();
                if (responseInfo.getStatus().equals("success")) {

                }
            }

            @Override
            protected void handleError(HttpException e, String msg) {
                mAct.dismissProgressDialog();
            }
        };
        HttpRequestParams params = new HttpRequestParams(HttpMethod.POST, requestUrl, callBack);
        params.addBodyParameter("id", selectId);
        mAct.getNetWorkData2(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserUtils.isLogin()) {
            isShowRedIcon();
        }
    }

    //接收阅读量广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String addNum = intent.getStringExtra("readCount");
            if (addNum == null || look_num == null) {
                return;
            }
            int count = Integer.parseInt(addNum);

            look_num.setText("" + count );
            questionAdapter.notifyDataSetChanged();
        }
    };



}
