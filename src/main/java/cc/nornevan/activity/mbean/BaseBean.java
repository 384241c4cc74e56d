package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/**
 * 服务器返回数据的基类: {"status":"success", "message":"...", ...}.
 * <p>
 * Every reply carries status and message. The other values are top-level keys that only some
 * replies send (order id and code after an order is saved, dzstatus after a like, the new question
 * id, the private-letter session, the unread count ...); a key the reply does not send stays null.
 * Subclasses that bind one of these keys to their own field override the accessor pair; "id" may
 * also be bound to a field of another name (PublishTopicBean.sessionId), so fastjson hands "id"
 * to this class only when no setter of the subclass takes it (processExtra).
 * The field names are the JSON keys, so fastjson (JSONField) and Gson read the same reply.
 */
@HttpResponse(parser = JsonParser.class)
public class BaseBean implements Serializable, ExtraProcessable {

    /** "success" when the request was handled */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "orderId")
    private String orderId;
    @JSONField(name = "code")
    private String code;
    /** 点赞状态:0取消点赞，1点赞 */
    @JSONField(name = "dzstatus")
    private String dzstatus;
    @JSONField(name = "dianzanCount")
    private String dianzanCount;
    @JSONField(name = "questionid")
    private String questionid;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "mobile")
    private String mobile;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "ctime")
    private String ctime;
    @JSONField(name = "msgCount")
    private String msgCount;
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "userAskedCount")
    private String userAskedCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDzstatus() {
        return dzstatus;
    }

    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }

    public String getDianzanCount() {
        return dianzanCount;
    }

    public void setDianzanCount(String dianzanCount) {
        this.dianzanCount = dianzanCount;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getId() {
        return id;
    }

    @JSONField(deserialize = false)
    public void setId(String id) {
        this.id = id;
    }

    /** fastjson: a reply key that no setter took; "id" lands here unless a subclass binds it. */
    @Override
    public void processExtra(String key, Object value) {
        if ("id".equals(key)) {
            setId(value == null ? null : String.valueOf(value));
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserAskedCount() {
        return userAskedCount;
    }

    public void setUserAskedCount(String userAskedCount) {
        this.userAskedCount = userAskedCount;
    }
}
