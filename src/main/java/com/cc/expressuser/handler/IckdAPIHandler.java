/*
 * Adds status, errCode and its own message, which hides the inherited message; the inherited parse
 * fills only the base fields.
 */
package com.cc.expressuser.handler;

public class IckdAPIHandler extends DefaultJSONData {

	public int status;
	public int errCode;
	public String message;

	public IckdAPIHandler() {
		message = "";
	}

}
