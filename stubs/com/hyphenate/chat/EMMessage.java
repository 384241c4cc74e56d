/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): a message
 * to send. EMChatManager.sendMessage keeps it and then reports its status to the callback set here.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.UUID;

public class EMMessage {

    public enum ChatType {
        Chat,
        ChatRoom
    }

    private final String mMsgId = UUID.randomUUID().toString();
    private final EMMessageBody mBody;
    private final String mTo;
    private String mFrom;
    private ChatType mChatType = ChatType.Chat;
    private boolean mUnread;
    private volatile EMCallBack mStatusCallback;

    private EMMessage(EMMessageBody body, String to) {
        mBody = body;
        mTo = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new TextBody(content), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(new VoiceBody(filePath, timeLength), username);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(new EMImageMessageBody(filePath, sendOriginalImage), username);
    }

    public void setChatType(ChatType chatType) {
        mChatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public String getFrom() {
        return mFrom;
    }

    String getTo() {
        return mTo;
    }

    ChatType getChatType() {
        return mChatType;
    }

    void setFrom(String from) {
        mFrom = from;
    }

    void setUnread(boolean unread) {
        mUnread = unread;
    }

    void reportSuccess() {
        EMCallBack callback = mStatusCallback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void reportError(int code, String error) {
        EMCallBack callback = mStatusCallback;
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /**
     * Text and voice bodies are private classes with no getters, unlike the SDK's public
     * EMTextMessageBody and EMVoiceMessageBody, from which the content can be read back.
     */
    private static final class TextBody extends EMMessageBody {
        private final String mMessage;

        TextBody(String message) {
            mMessage = message;
        }
    }

    private static final class VoiceBody extends EMMessageBody {
        private final String mLocalUrl;
        private final int mLength;

        VoiceBody(String localUrl, int length) {
            mLocalUrl = localUrl;
            mLength = length;
        }
    }
}
