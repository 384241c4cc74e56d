/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the content
 * of an image message, the local file it was made from.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {

    private final String mLocalUrl;
    private final boolean mSendOriginalImage;

    EMImageMessageBody(String localUrl, boolean sendOriginalImage) {
        mLocalUrl = localUrl;
        mSendOriginalImage = sendOriginalImage;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }
}
