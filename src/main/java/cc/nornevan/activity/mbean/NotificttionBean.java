package cc.nornevan.activity.mbean;

/**
 * An article opened from a notification: the same fields as a news article (type "1" = expert
 * interview, "0" = article of classifyName). Passed to the detail screen as an extra.
 */
public class NotificttionBean extends NewsList {
}
