/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries). Joining a
 * chat room succeeds for a logged-in user and calls back with the room; leaving drops the room's
 * conversation, as the SDK does by default.
 */
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

public class EMChatRoomManager {

    private final EMClient mClient;

    EMChatRoomManager(EMClient client) {
        mClient = client;
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        mClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!mClient.isLoggedInBefore()) {
                    callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "user not logged in");
                } else {
                    callback.onSuccess(new EMChatRoom(roomId));
                }
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        mClient.chatManager().removeConversation(roomId);
    }
}
