/*
 * Start-up response parsed by JsonParser with three image strings in small, middle and big sizes
 * and a splashState string.
 */
package cc.nornevan.activity.mbean;

import cc.nornevan.activity.framework.http.JsonParser;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonParser.class)
public class StartAppBean extends BaseBean {
    /**
     * These keys are mapped on the bean itself rather than under a body key, unlike the list
     * response beans in this package.
     */
    @JSONField(name = "imgAndSmall")
    private String imgAndSmall;
    @JSONField(name = "imgAndMiddle")
    private String imgAndMiddle;
    @JSONField(name = "imgAndBig")
    private String imgAndBig;
    /**
     * splashState is a String, so compare it with equals against the expected value. A missing key
     * leaves it null, so check for null first.
     */
    @JSONField(name = "splashState")
    private String splashState;

    public String getImgAndSmall() {
        return imgAndSmall;
    }

    public String getImgAndMiddle() {
        return imgAndMiddle;
    }

    public String getImgAndBig() {
        return imgAndBig;
    }

    public String getSplashState() {
        return splashState;
    }

    public void setImgAndSmall(String imgAndSmall) {
        this.imgAndSmall = imgAndSmall;
    }

    public void setImgAndMiddle(String imgAndMiddle) {
        this.imgAndMiddle = imgAndMiddle;
    }

    public void setImgAndBig(String imgAndBig) {
        this.imgAndBig = imgAndBig;
    }

    public void setSplashState(String splashState) {
        this.splashState = splashState;
    }

}
