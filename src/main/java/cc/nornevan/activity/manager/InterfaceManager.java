/*
 * Builds the JSON bodies for the app's server requests. Most methods wrap a body in a RequestModel
 * stamped with the current time in milliseconds and serialize it with the application's Gson.
 * Registration, login and app start add the device BaseInfo, while the password-recovery, news and
 * expert-guidance requests add the logged-in user's uuid. changePwd, submitPriOrder and
 * submitReplyInfo write flat JSON objects instead, and createSessionId serializes its body with no
 * envelope. initManager must run first: it stores the Activity in a static field used by the
 * static user lookups, passes it to BasicInterfaceManager and fetches the Gson instance.
 */
package cc.nornevan.activity.manager;

import android.app.Activity;

import cc.nornevan.activity.bean.DoctorsInfo;
import cc.nornevan.activity.bean.OrderForm;
import cc.nornevan.activity.bean.ReplyMedcirMessageInfo;
import cc.nornevan.activity.bean.UserInfo;
import cc.nornevan.activity.ui.base.MingYiApplication;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.myh.vo.RequestModel;
import com.myh.vo.base.PageInfo;
import com.myh.vo.common.AppStartInfo;
import com.myh.vo.common.EmptyBody;
import com.myh.vo.common.PhoneNumberInfo;
import com.myh.vo.expertDiagnosis.QuestionMsgInfo;
import com.myh.vo.news.NewsPageInfo;
import com.myh.vo.user.DoctorMobileRegistInfo;
import com.myh.vo.user.LoginInfo;
import com.myh.vo.user.RegistInfo;

import org.json.JSONObject;

/**
 * 接口管理
 * 
 */
public class InterfaceManager {
	private static InterfaceManager mManager = new InterfaceManager();
	/**
	 * Static so the static user getters can reach the application; set by initManager.
	 */
	private static Activity act;
	/**
	 * Fixed page size used only by newsList; advPageInfo takes its size from the caller.
	 */
	private static final int NEWS_PAGE_SIZE = 10;
	/**
	 * Set in initManager; the Gson-based builders throw NullPointerException if they are called
	 * before it.
	 */
	private Gson mGson;

	private InterfaceManager() {

	}

	public static InterfaceManager getInstance() {
		return mManager;
	}

	public void initManager(Activity act) {
		InterfaceManager.act = act;
		BasicInterfaceManager.getInstance().initManager(act);
		mGson = ((MingYiApplication) act.getApplication()).getGson();
	}

	// 获得uuid 用户登录的唯一标识
	public static String getUuid() {
		String uuid = null;
		// The user is read from the application on each call, and null is returned when no user is
		// stored; the getters below follow the same pattern.
		UserInfo userInfo = ((MingYiApplication) act.getApplication()).getUserInfo();
		if (userInfo != null)
			uuid = userInfo.getUuid();
		return uuid;
	}

	// 获得用户手机号
	public static String getUserPhone() {
		String userPhone = null;
		UserInfo userInfo = ((MingYiApplication) act.getApplication()).getUserInfo();
		if (userInfo != null)
			userPhone = userInfo.getPhone();
		return userPhone;
	}

	// 获得用户 Id
	public static long getUserId() {
		// Without a logged-in user this returns 0.
		long userId = 0;
		UserInfo userInfo = ((MingYiApplication) act.getApplication()).getUserInfo();
		if (userInfo != null)
			userId = userInfo.getId();
		return userId;
	}

	// 获得环信用户名 用户名
	public static String getUuName() {
		String userName = null;
		UserInfo userInfo = ((MingYiApplication) act.getApplication()).getUserInfo();
		if (userInfo != null)
			userName = userInfo.getUsername();
		return userName;
	}

	// 获得环信密码 邮箱
	public static String getOpenId() {
		String email = null;
		UserInfo userInfo = ((MingYiApplication) act.getApplication()).getUserInfo();
		if (userInfo != null)
			email = userInfo.getEmail();
		return email;
	}

	/**
	 * 注册 Json数据
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public String patientRegister(String phoneNumber) {
		RegistInfo registInfo = new RegistInfo();
		// BaseInfo is gathered fresh on each call, so it reflects the current device and app
		// version.
		registInfo.setBaseInfo(BasicInterfaceManager.getInstance().getBaseInfo());
		registInfo.setPhone(phoneNumber);
		registInfo.setUserType(1);
		RequestModel<RegistInfo> requestModel = new RequestModel<RegistInfo>();
		requestModel.setBody(registInfo);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	// 医生注册Bean
	private DoctorMobileRegistInfo obtainDoctorsInfo(DoctorsInfo doctorsInfo) {
		DoctorMobileRegistInfo mobileRegistInfo = new DoctorMobileRegistInfo();
		mobileRegistInfo.setUsername(doctorsInfo.getUserName());
		mobileRegistInfo.setPassword(doctorsInfo.getPassword());
		mobileRegistInfo.setValiCode(doctorsInfo.getValiCode());
		mobileRegistInfo.setValiCodeKey(doctorsInfo.getValiCodeKey());
		return mobileRegistInfo;
	}

	/**
	 * 获取认证码 Json数据
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public String obtainAuthCode(String phoneNumber) {
		PhoneNumberInfo numberInfo = new PhoneNumberInfo();
		numberInfo.setPhoneNum(phoneNumber);
		RequestModel<PhoneNumberInfo> requestModel = new RequestModel<PhoneNumberInfo>();
		requestModel.setBody(numberInfo);
		// Auth-code requests carry only the phone number and timestamp, with neither BaseInfo nor
		// uuid.
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 登录 Json数据
	 * 
	 * @param phoneNumber
	 * @param pwd
	 * @return
	 */
	public String login(String phoneNumber, String pwd) {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setBaseInfo(BasicInterfaceManager.getInstance().getBaseInfo());
		// The phone number is sent as the login username.
		loginInfo.setUsername(phoneNumber);
		loginInfo.setPassword(pwd);
		RequestModel<LoginInfo> requestModel = new RequestModel<LoginInfo>();
		requestModel.setBody(loginInfo);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		String jsponData = mGson.toJson(requestModel);
		return jsponData;
	}

	/**
	 * App启动 Json数据
	 * 
	 * @return
	 */
	public String appStart() {
		AppStartInfo appStartInfo = new AppStartInfo();
		appStartInfo.setBaseInfo(BasicInterfaceManager.getInstance().getBaseInfo());
		RequestModel<AppStartInfo> requestModel = new RequestModel<AppStartInfo>();
		requestModel.setBody(appStartInfo);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 找回密码 Json数据
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public String findPwd(String phoneNumber) {
		PhoneNumberInfo info = new PhoneNumberInfo();
		info.setPhoneNum(phoneNumber);
		RequestModel<PhoneNumberInfo> requestModel = new RequestModel<PhoneNumberInfo>();
		requestModel.setBody(info);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		// Before login getUuid returns null; whether the key then appears depends on how the
		// application's Gson writes nulls.
		requestModel.setUuid(getUuid());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 修改密码 Json数据
	 * 
	 * @param newPassword
	 * @param oldPassword
	 * @param userId
	 * @return
	 */
	public String changePwd(String newPassword, String oldPassword, String userId) {
		// Built with org.json and no RequestModel envelope; if a put throws, the method returns an
		// empty string, and the userId argument is written under the key docId.
		String jsonData = "";
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("newPassword", newPassword);
			jsonObject.put("oldPassword", oldPassword);
			jsonObject.put("docId", userId);
			jsonData = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * 新闻类别 Json数据
	 * 
	 * @return
	 */
	public String newsType() {
		EmptyBody body = new EmptyBody();
		RequestModel<EmptyBody> requestModel = new RequestModel<EmptyBody>();
		requestModel.setBody(body);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		requestModel.setUuid(getUuid());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 新闻列表 Json数据
	 * 
	 * @param pageNum
	 * @param categoryId
	 * @return
	 */
	public String newsList(int pageNum, int categoryId) {
		NewsPageInfo pageInfo = new NewsPageInfo();
		pageInfo.setPageNum(pageNum);
		pageInfo.setPageSize(NEWS_PAGE_SIZE);
		pageInfo.setCategoryId(categoryId);
		RequestModel<NewsPageInfo> requestModel = new RequestModel<NewsPageInfo>();
		requestModel.setBody(pageInfo);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		requestModel.setUuid(getUuid());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 专家指导 Json数据
	 * 
	 * @param pageNum
	 *            当前页
	 * @param pageSize
	 *            每页展示条数
	 * @return
	 */
	public String advPageInfo(int pageNum, int pageSize) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNum(pageNum);
		pageInfo.setPageSize(pageSize);
		RequestModel<PageInfo> requestModel = new RequestModel<PageInfo>();
		requestModel.setBody(pageInfo);
		requestModel.setRequestTimestamp(System.currentTimeMillis());
		requestModel.setUuid(getUuid());
		String jsonData = mGson.toJson(requestModel);
		return jsonData;
	}

	/**
	 * 提交私人预约服务
	 * 
	 * @return
	 */
	public String submitPriOrder(OrderForm orderForm) {
		JsonObject object = new JsonObject();
		// Numeric fields are added as Long or Integer objects so they serialize as JSON numbers
		// rather than strings.
		object.addProperty("userId", Long.valueOf(orderForm.getUserId()));
		object.addProperty("priDocId", Long.valueOf(orderForm.getPriDocId()));
		object.addProperty("phone", orderForm.getPhone());
		object.addProperty("resTime", orderForm.getResTime());
		object.addProperty("payType", Integer.valueOf(orderForm.getPayType()));
		object.addProperty("resType", Integer.valueOf(orderForm.getResType()));
		object.addProperty("resNote", orderForm.getResNote());
		object.addProperty("resPeopleName", orderForm.getResPeopleName());
		object.addProperty("resPeoplSex", Integer.valueOf(orderForm.getResPeoplSex()));
		object.addProperty("resPeopleAddress", orderForm.getResPeopleAddress());
		// Unlike the Gson builders, this body has no RequestModel envelope, timestamp or uuid.
		return object.toString();
	}

	/**
	 * 提交回复信息
	 * 
	 * @param replyInfo
	 * @return
	 */
	public String submitReplyInfo(ReplyMedcirMessageInfo replyInfo) {
		JsonObject object = new JsonObject();
		// replyUserId and titleId become Integer numbers; the other values are added as the bean
		// returns them.
		object.addProperty("replyUserId", Integer.valueOf(replyInfo.getReplyUserId()));
		object.addProperty("replyUserName", replyInfo.getReplyUserName());
		object.addProperty("replyUserImg", replyInfo.getReplyUserImg());
		object.addProperty("replyMessage", replyInfo.getReplyMessage());
		object.addProperty("replyMessageType", replyInfo.getReplyMessageType());
		object.addProperty("titleId", Integer.valueOf(replyInfo.getTitleId()));
		object.addProperty("replyType", replyInfo.getReplyType());
		object.addProperty("publishUserId", replyInfo.getPublishUserId());
		return object.toString();
	}

	/**
	 * 条件创建会话ID
	 * 
	 * @param fromPhone
	 * @param doctorPhone
	 * @param message
	 * @param type
	 * @param familyId
	 * @return
	 */
	public String createSessionId(String fromPhone, String doctorPhone, String message, String type, int familyId) {
		QuestionMsgInfo questionInfo = new QuestionMsgInfo();
		// The caller's phone numbers go into the from-user and doctor id fields.
		questionInfo.setFromUserId(fromPhone);
		questionInfo.setDoctorId(doctorPhone);
		questionInfo.setMessage(message);
		questionInfo.setType(type);
		questionInfo.setUserFamilyId(familyId);
		// Serialized directly, with no RequestModel, so no timestamp or uuid is attached.
		String jsonData = mGson.toJson(questionInfo);
		return jsonData;
	}

}
