/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the
 * messages exchanged with one user or in one room, kept in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom
    }

    private final String mId;
    private final EMConversationType mType;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String id, EMConversationType type) {
        mId = id;
        mType = type;
    }

    synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(msgId)) {
                message.setUnread(false);
            }
        }
    }
}
