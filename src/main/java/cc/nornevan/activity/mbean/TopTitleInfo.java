/*
 * Serializable holder of five heading strings, for doctors, articles, videos, speak and the index
 * page, each read from a JSON key of the same name.
 */
package cc.nornevan.activity.mbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopTitleInfo implements Serializable {
    /**
     * There are no defaults and no logic, so a new instance has all five titles null until they
     * are parsed or set.
     */
    @JSONField(name = "doctorTitle")
    private String doctorTitle;
    @JSONField(name = "articleTitle")
    private String articleTitle;
    @JSONField(name = "videoTitle")
    private String videoTitle;
    @JSONField(name = "speak")
    private String speak;
    /**
     * indexTitle stays null if the key is absent, like the others, so any code that shows it needs
     * a fallback.
     */
    @JSONField(name = "indexTitle")
    private String indexTitle;
    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTitle() {

        return videoTitle;
    }

    public void setSpeak(String speak) {
        this.speak = speak;
    }

    public String getSpeak() {
        return speak;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }
}
