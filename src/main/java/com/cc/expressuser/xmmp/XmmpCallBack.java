/*
 * Receives the results of Connection's background login on the Handler's thread.
 */
package com.cc.expressuser.xmmp;

import org.jivesoftware.smack.packet.Message;

public interface XmmpCallBack {
    void connectFaile();
    void dealWithXmmpMessage(Message msg);
}
