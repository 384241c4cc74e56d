/*
 * Response bean for one question's detail, which xUtils builds by passing the reply through
 * JsonParser, as set by @HttpResponse. The "body" array becomes a list of HomeDetialQuestionInfo
 * entries. The surrounding keys supply the question text and image, user and doctor names, IDs and
 * logos, the ctimeTop/ctimeBottom and imTop/imBottom pairs, and the value under "tip". Four
 * accessors override methods declared in BaseBean's hierarchy, so code that only knows BaseBean
 * still reaches this class's fields. Every value stays a String, with no parsing or checking here.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class HomeQuestinDetialBean extends BaseBean {

	@JSONField(name="body")
	private List<HomeDetialQuestionInfo> body;
	/**
	 * getKeyword and setKeyword sit before the keyword field's declaration, which is legal because
	 * a method can use a field declared later.
	 */
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	/**
	 * ctimeTop/ctimeBottom and imTop/imBottom are each read from separate keys; this class keeps
	 * them independent and never compares them.
	 */
	@JSONField(name="ctimeBottom")
	private String ctimeBottom;
	@JSONField(name="ctimeTop")
	private String ctimeTop;
	//用户名
	@JSONField(name="userName")
	private String userName;
	//医生名
	@JSONField(name="doctorName")
	private String doctorName;
	public void setCtimeBottom(String ctimeBottom) {
		this.ctimeBottom = ctimeBottom;
	}

	public void setCtimeTop(String ctimeTop) {
		this.ctimeTop = ctimeTop;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getCtimeBottom() {
		return ctimeBottom;
	}

	public String getCtimeTop() {
		return ctimeTop;
	}

	public String getUserName() {
		return userName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	//问题对应的v认证
	@JSONField(name="addvu")
	private String addvu;
	//回答中医生对应的v认证
	@JSONField(name="addv")
	private String addv;
	//医生编号
	@JSONField(name="doctorId")
	private String doctorId;
	//用户id
	@JSONField(name="userId")
	private String userId;
	//金额
	@JSONField(name="tip")
	private String price;
	//关键字
	@JSONField(name="keyword")
	private String keyword;

	//用户头像
	@JSONField(name="userlogo")
	private String userlogo;
	//医生头像
	@JSONField(name="doctorlogo")
	private String doctorlogo;
	@JSONField(name="qupdate")
	private String qupdate;

	public void setAddvu(String addvu) {
		this.addvu = addvu;
	}
	public String getAddvu() {
		return addvu;
	}
	public void setAddv(String addv) {
		this.addv = addv;
	}
	public String getAddv() {
		return addv;
	}
	
	/**
	 * The price field is bound to the JSON key "tip", not "price", so a reply with "tip":"5" makes
	 * getPrice return "5". Because this method overrides BaseBean's accessor, callers holding a
	 * BaseBean see that value.
	 */
	@Override
	public String getPrice() {
		return price;
	}
	@Override
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUserlogo() {
		return userlogo;
	}
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
	public String getDoctorlogo() {
		return doctorlogo;
	}
	public void setDoctorlogo(String doctorlogo) {
		this.doctorlogo = doctorlogo;
	}
	//IMtop
	@JSONField(name="imTop")
	private String imTop;
	//IM bottom
	@JSONField(name="imBottom")
	private String imBottom;
	public String getImTop() {
		return imTop;
	}
	public String getImBottom() {
		return imBottom;
	}
	public void setImTop(String imTop) {
		this.imTop = imTop;
	}
	public void setImBottom(String imBottom) {
		this.imBottom = imBottom;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public String getUserId() {
		return userId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getQupdate() {
		return qupdate;
	}
	@JSONField(name="img")
	private String img;
	@JSONField(name="question")
	private String question;
	//该用户已经问过的问题数
	@JSONField(name="userAskedCount")
	private String userAskedCount;
	public String getImg() {
		return img;
	}
	public String getQuestion() {
		return question;
	}
	/**
	 * Together with setUserAskedCount below, this overrides BaseBean's accessor and returns the
	 * raw string from "userAskedCount"; a caller comparing it with a limit must parse it first.
	 */
	@Override
	public String getUserAskedCount() {
		return userAskedCount;
	}
	public List<HomeDetialQuestionInfo> getBody() {
		return body;
	}
	public void setQupdate(String qupdate) {
		this.qupdate = qupdate;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	@Override
	public void setUserAskedCount(String userAskedCount) {
		this.userAskedCount = userAskedCount;
	}
	public void setBody(List<HomeDetialQuestionInfo> body) {
		this.body = body;
	}
	
	
}
