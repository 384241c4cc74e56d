/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the
 * listener of incoming messages, with exactly the methods the app overrides. The stand-in has no
 * server, so no message ever comes in.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
