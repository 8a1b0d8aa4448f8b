/*
 * Unchecked exception carrying an error code, which is -1 unless set, and a separate msg field
 * that no constructor fills; setErrorCode returns the exception so calls can be chained.
 */
package com.vellelia.yes.xml.ex;

public class Open4jException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	protected int errorCode = -1;
	
	protected String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Open4jException setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public Open4jException() {
		
		super("没有写入任何错误信息.");
	}

	public Open4jException(String message) {
		super(message);

	}

	public Open4jException(Throwable cause) {
		super(cause);

	}
}
