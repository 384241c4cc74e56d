/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries). There is
 * no IM server: login (with a non-empty user name) and logout succeed, the logged-in user is kept in
 * SharedPreferences as the SDK keeps it across starts, and every callback comes later on the main
 * thread. See EMChatManager and EMChatRoomManager for messages and chat rooms.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

public class EMClient {

    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_USER_NOT_LOGIN = 201;

    private static final String PREFS_NAME = "hyphenate_stand_in";
    private static final String KEY_CURRENT_USER = "current_user";

    private static final EMClient sInstance = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMChatRoomManager mChatRoomManager = new EMChatRoomManager(this);
    private Handler mHandler;
    private Context mContext;
    private EMOptions mOptions;
    private boolean mDebugMode;
    private volatile String mCurrentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    public void init(Context context, EMOptions options) {
        mContext = context.getApplicationContext();
        mOptions = options;
        mCurrentUser = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CURRENT_USER, null);
        PathUtil.getInstance().initDirs(mContext, mCurrentUser);
    }

    /**
     * The flag is only stored and changes nothing here, unlike the SDK, where debug mode turns on
     * its log output.
     */
    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * The password is ignored and only an empty user name is refused, unlike the SDK, which checks
     * the name and password with the IM server.
     */
    public void login(final String userName, String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userName)) {
                    if (callback != null) {
                        callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
                    }
                    return;
                }
                setCurrentUser(userName);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * unbindToken is ignored here, whereas the SDK uses it to decide whether to unbind the
     * device's push token on logout.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentUser(null);
                mChatManager.clear();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return mChatRoomManager;
    }

    private void setCurrentUser(String userName) {
        mCurrentUser = userName;
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (userName == null) {
                prefs.edit().remove(KEY_CURRENT_USER).commit();
            } else {
                prefs.edit().putString(KEY_CURRENT_USER, userName).commit();
            }
            PathUtil.getInstance().initDirs(mContext, userName);
        }
    }

    /**
     * Runs r later on the main thread, in call order.
     */
    synchronized void post(Runnable r) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(r);
    }
}
