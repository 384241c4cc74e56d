/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate; its served AAR needs native libraries): the
 * options given to EMClient.init. The stand-in has no server, so they change nothing.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean mAcceptInvitationAlways = true;
    private boolean mRequireAck;
    private boolean mRequireDeliveryAck;
    private boolean mSortMessageByServerTime;

    public void setAcceptInvitationAlways(boolean value) {
        mAcceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        mRequireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        mRequireDeliveryAck = value;
    }

    public void setSortMessageByServerTime(boolean value) {
        mSortMessageByServerTime = value;
    }
}
