/*
 * Response model parsed by JsonParser through xUtils, holding the dzstatus and dzcount values as
 * strings.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class DianZanBean extends BaseBean{

    @JSONField(name = "dzstatus")
    private String dzstatus ;

    @JSONField(name = "dzcount")
    private String dzcount ;

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    @Override
    public String getDzstatus() {
        return dzstatus;
    }

    @Override
    public void setDzstatus(String dzstatus) {
        this.dzstatus = dzstatus;
    }
}
