/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries). Messages
 * sent are kept, in memory, in the conversation with their receiver (created when needed); their
 * status callback then reports success, or error 201 when no user is logged in. There is no server,
 * so the listeners never hear of an incoming message.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient mClient;
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
            boolean createIfNotExists) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(final EMMessage message) {
        final String user = mClient.getCurrentUser();
        message.setFrom(user);
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        getConversation(message.getTo(), type, true).addMessage(message);
        mClient.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    message.reportError(EMClient.ERROR_USER_NOT_LOGIN, "user not logged in");
                } else {
                    message.reportSuccess();
                }
            }
        });
    }

    synchronized void removeConversation(String id) {
        mConversations.remove(id);
    }

    synchronized void clear() {
        mConversations.clear();
    }
}
