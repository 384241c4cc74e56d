package cc.nornevan.activity.interfac;

/**
 * 常量类 of the older screens, engines and adapters, which implement it. The constants are the
 * ones of common.Constants.
 */
public interface Constants extends cc.nornevan.activity.common.Constants {

}
