/*
 * Single-method callback taking a request's NetData response together with an Exception.
 */
package com.lorrilio.imp;

import com.lorrilio.httpapi.NetData;

public interface Command {
	public void requestCallback(NetData response, Exception error);

}
