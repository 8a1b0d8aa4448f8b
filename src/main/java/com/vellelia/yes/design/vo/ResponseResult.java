package com.vellelia.yes.design.vo;

/**
 * The answer of a web designer request: a code (0 success, 999 failure), a message and the data.
 */
public class ResponseResult<T> {

	/**
	 * Defaults to 0 until set, which reads as success.
	 */
	private int code;

	private String msg;

	/**
	 * Null unless set.
	 */
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
