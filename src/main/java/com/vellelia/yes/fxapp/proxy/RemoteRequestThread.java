/*
 * Runs one remote request on its own thread, using the URL and VE environment held by the given
 * RemoteDTSServiceProxy.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.view.proxy.Request;

/*
 * 在单独的线程中执行一次远程请求
 */
final class RemoteRequestThread extends Thread {
	private RemoteDTSServiceProxy proxy;
	private Object[][] requestParams = null;

	public RemoteRequestThread(RemoteDTSServiceProxy proxy, Object[][] param) {
		this.proxy = proxy;
		this.requestParams = param;
	}

	@Override
	public final void run() {
		try {
			new Request(this.proxy.urlString, this.proxy.ve.getEnv()).doRequest(this.requestParams);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
