/*
 * Reads the signed-in user's profile fields from the private "fitnessconfig" preferences and looks
 * up the user's row in the app database. Every preference getter first selects that file, then
 * reads one key and replaces an empty value with a fixed default. isLogin and getUserInfo combine
 * the stored userId with a UserInfo query through SystemApplication.mDbManager, giving false or
 * null when no row matches or the query throws.
 */
package cc.nornevan.activity.mutils;

import android.content.Context;
import android.text.TextUtils;

import cc.nornevan.activity.SystemApplication;
import cc.nornevan.activity.framework.utils.LogUtil;
import cc.nornevan.activity.mbean.UserInfo;

import com.susie.susielibrary.utility.PreferencesUtils;

import org.xutils.ex.DbException;

public class UserUtils {
    public static String getUserId() {
    	// Selects the private fitnessconfig file before reading; every preference getter in this
    	// class repeats this step.
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String userId = PreferencesUtils.getString("userId", "");
        // A missing id becomes a single space rather than "", so this getter never returns an
        // empty string; getUserInfo then queries with " ".
        if (TextUtils.isEmpty(userId)) {
        	userId = " ";
        }
        return userId;
    }
public static boolean getUserPhoneType() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	// Returns the "isMIUI" flag, false when absent.
    	boolean isMIUI = PreferencesUtils.getBoolean("isMIUI",false);
        return isMIUI;
    }
    public static String getUserType() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	// The default and the empty-value fallback are both "0", so a stored "" also reads as "0".
    	String userType = PreferencesUtils.getString("Usertype", "0");
        if (TextUtils.isEmpty(userType)) {
        	userType = "0";
        }
        return userType;
    }
    
    public static boolean isDoctorNurse(){
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String userType = PreferencesUtils.getString("littleNurseStatus", "0");
    	// True only for the exact value "1"; a missing key gives the default "0" and therefore
    	// false.
    	return !TextUtils.isEmpty(userType) && userType.equals("1");
    }

    public static String getUserOpenId() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String openId = PreferencesUtils.getString("openId", "");
        // TextUtils.isEmpty is also true for null, so this guard turns a null read into "". The
        // same guard recurs in each getter below.
        if (TextUtils.isEmpty(openId)) {
        	openId = "";
        }
        return openId;
    }

    public static String getUserPhone() {
        PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
        // isLogin also requires this key, and uploadData sends it as the mobile field.
        String userPhone = PreferencesUtils.getString("userPhone", "");
        if (TextUtils.isEmpty(userPhone)) {
        	userPhone = "";
        }
        return userPhone;
    }

    public static String getUserNickName() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	// Reads userName, the key that a successful profile edit writes the nickname to.
    	String userNickName = PreferencesUtils.getString("userName", "");
        if (TextUtils.isEmpty(userNickName)) {
        	userNickName = "";
        }
        return userNickName;
    }
    public static String getUserSign() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String userSign = PreferencesUtils.getString("userSign", "");
        if (TextUtils.isEmpty(userSign)) {
        	userSign = "";
        }
        return userSign;
    }
    public static String getUserAge() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	// The key is the lower-case userage, matching what the profile edit writes.
    	String userAge = PreferencesUtils.getString("userage", "");
        if (TextUtils.isEmpty(userAge)) {
        	userAge = "";
        }
        return userAge;
    }
    public static String gethospitalName() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String hospitalName = PreferencesUtils.getString("hospitalName", "");
        if (TextUtils.isEmpty(hospitalName)) {
        	hospitalName = "";
        }
        return hospitalName;
    }
    public static String getAddv() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String addv = PreferencesUtils.getString("usersaddv", "");
        if (TextUtils.isEmpty(addv)) {
        	addv = "";
        }
        return addv;
    }
    public static String getUserJobTitle() {
        PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
        String jobTitle = PreferencesUtils.getString("jobTitle", "");
        if (TextUtils.isEmpty(jobTitle)) {
            jobTitle = "";
        }
        return jobTitle;
    }
    public static String getSkilled() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String skilled = PreferencesUtils.getString("userskilled", "");
        if (TextUtils.isEmpty(skilled)) {
        	skilled = "";
        }
        return skilled;
    }
    public static String getIntro() {
    	PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
    	String intro = PreferencesUtils.getString("usersIntro", "");
        if (TextUtils.isEmpty(intro)) {
        	intro = "";
        }
        return intro;
    }

    public static String getUserLogo() {
        PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
        // userlogo may hold the comma-joined picture list saved after a profile edit, or "" when
        // none was stored.
        String logo=PreferencesUtils.getString("userlogo", "");
        if(TextUtils.isEmpty(logo)){
            logo="";
        }
        return logo;
    }

    //判断用户是否在本地已经登陆
    public static boolean isLogin(){
        PreferencesUtils.initPreferences(SystemApplication.getInstance().mContext, "fitnessconfig", Context.MODE_PRIVATE);
        // Reads the raw values, so an empty userId fails the check here instead of becoming " " as
        // it does in getUserId.
        String userId = PreferencesUtils.getString("userId", "");
        String userPhone = PreferencesUtils.getString("userPhone", "");
        if (!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(userPhone)) {
            //数据库里面按 userId 查询用户
            try {
                // A null result from findFirst, meaning no matching row, falls through to false.
                UserInfo userInfo = SystemApplication.mDbManager.selector(UserInfo.class).where("userId", "=", userId).findFirst();
                if (userInfo != null) {
                    return true;
                }
            } catch (DbException e) {
                // A DbException is printed only in debug builds and counts as not logged in.
                if (LogUtil.isDEBUG()) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            // Unlike isLogin, no preference check comes before the query, and a DbException leaves
            // userInfo null.
            userInfo = SystemApplication.mDbManager.selector(UserInfo.class).where("userId", "=", getUserId()).findFirst();
            if (userInfo == null) {
                userInfo = null;
            }
        } catch (DbException e) {
            if (LogUtil.isDEBUG()) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

}
