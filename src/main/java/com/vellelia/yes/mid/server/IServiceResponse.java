package com.vellelia.yes.mid.server;

/**
 * Holds a call's outcome, either a result or an exception signalled by hasErr.
 */
public interface IServiceResponse {

	public Object getResult();

	public void setResult(Object response);

	public void setException(Throwable e);

	public Throwable getException();

	public boolean hasErr();

}
