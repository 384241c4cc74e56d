package cc.nornevan.activity.interfac;

/**
 * SharedPreferences 与请求码常量 of the older screens, which implement it. The constants are the
 * ones of common.PreferencesConstant.
 */
public interface PreferencesConstant extends cc.nornevan.activity.common.PreferencesConstant {

}
