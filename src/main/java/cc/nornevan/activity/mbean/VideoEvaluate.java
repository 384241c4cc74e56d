package cc.nornevan.activity.mbean;

/**
 * 视频/问题的评论: one entry of the comment list of a playing video or a question ("body" /
 * "plList"). It carries the same fields as HomeEveluateInfo (content, contentType 0 text / 1
 * picture / 2 voice, length, praise and reply counts, ctime, addv ...) and is passed on as an extra
 * like it.
 */
public class VideoEvaluate extends HomeEveluateInfo {
}
