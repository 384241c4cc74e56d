/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): a chat
 * room that was joined.
 */
package com.hyphenate.chat;

public class EMChatRoom {

    private final String mId;

    EMChatRoom(String id) {
        mId = id;
    }
}
