package com.vellelia.yes.mid.server;

/**
 * The result of a service call, or the error it ended with. It serves both dispatcher interfaces
 * (com.vellelia.yigo.mid.server and com.vellelia.yes.mid.server), which declare the same members.
 */
public class ServiceResponse implements com.vellelia.yigo.mid.server.IServiceResponse, IServiceResponse {

	private Object result = null;

	private Throwable exception = null;

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public void setException(Throwable e) {
		this.exception = e;
	}

	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public boolean hasErr() {
		// An error is reported whenever an exception was set, even when a result was also set.
		return exception != null;
	}
}
