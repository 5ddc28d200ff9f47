/*
 * Keeps one shared static XMPP connection. startXmmpThread connects and logs in on a background
 * thread, then posts every received chat message through a Handler to the caller's XmmpCallBack on
 * that Handler's thread. Connect or login failure is reported the same way, and closeConnection
 * resets the shared state so the next start reconnects.
 */
package com.cc.expressuser.xmmp;

import android.os.Handler;
import android.os.Message;

import com.cc.expressuser.tools.Tools;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class Connection {

	/**
	 * Shared by every static method; null means nothing is open or the last connection was closed.
	 */
	private static XMPPConnection con = null;
	/**
	 * Handler codes: CONNECT_SUCCESS tags every incoming chat message, carried in msg.obj, while
	 * CONNECT_FAIL carries nothing.
	 */
	private static final int CONNECT_SUCCESS = 321;	//进行事务处理
	private static final int CONNECT_FAIL = 123;

	/**
	 * 打开一个XMPP连接
	 */
	private static void openConnection() {
		// If connect() throws, con stays assigned but unconnected, and startConnect detects that
		// through isConnected.
		try {
			ConnectionConfiguration connConfig = new ConnectionConfiguration(Tools.serverHost("203.0.113.10"), 5222);
			connConfig.setReconnectionAllowed(true);
			connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			connConfig.setSendPresence(true);
			connConfig.setSASLAuthenticationEnabled(false);
			connConfig.setRosterLoadedAtLogin(false);
            con = new XMPPConnection(connConfig);
            con.connect();
		} catch (XMPPException xe) {
			xe.printStackTrace();
		}
	}

	private static XMPPConnection getConnection() {
		openConnection();
		return con;
	}

	/**
	 * 关闭XMPP连接
	 */
	public static void closeConnection() {
		if (con != null && con.isConnected())
			con.disconnect();
		// Cleared even when already disconnected, so a later startXmmpThread opens a fresh
		// connection.
		con = null;
	}

	public static boolean isConnected() {
		return con != null? con.isConnected():false;
	}

	public static void startXmmpThread(final String loginName, final String password, final String userId, final XmmpCallBack xmmpCallBack) {
		// While connected this does nothing, and the given callback is not registered.
		if(con == null || !con.isConnected()) {
			// The Handler binds to the calling thread's Looper, so the caller needs one, and
			// callbacks run there.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if(xmmpCallBack != null) {
						switch (msg.what) {
							case CONNECT_SUCCESS:
								xmmpCallBack.dealWithXmmpMessage((org.jivesoftware.smack.packet.Message)msg.obj);
								break;
							case CONNECT_FAIL:
								xmmpCallBack.connectFaile();
								break;
						}
					}
				}
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					startConnect(loginName, password, userId, handler);
				}
			}).start();
		}
	}

	private static void startConnect(final String loginName, final String password, final String userId, final Handler handler) {
		con = getConnection();
		if(!con.isConnected()) {
			System.out.println("con.login---FAIL");
			handler.sendEmptyMessage(CONNECT_FAIL);
		} else {
			final MessageListener messageListener = new MessageListener() {
				public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
					Message msg = handler.obtainMessage();
					msg.what = CONNECT_SUCCESS;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			};

			ChatManagerListener chatManagerListener = new ChatManagerListener() {
				@Override
				public void chatCreated(Chat chat, boolean createdLocally) {
					if(chat!=null) {
						// Every chat, local or remote, gets the same listener, so all messages
						// reach the callback.
						chat.addMessageListener(messageListener);
					}
				}
			};
			try {
				System.out.println("userId = " + userId);
				con.login(loginName, password, userId);
				ChatManager chatmanager = con.getChatManager();
				chatmanager.addChatListener(chatManagerListener);
			} catch (XMPPException e) {
				e.printStackTrace();
				// 登录失败时断开连接, 下次调用重新连接并登录
				closeConnection();
				handler.sendEmptyMessage(CONNECT_FAIL);
			}
		}
	}
}
