/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the content
 * of a message (text, voice or image).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {

    EMMessageBody() {
    }
}
