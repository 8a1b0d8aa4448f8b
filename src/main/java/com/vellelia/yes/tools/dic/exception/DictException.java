/*
 * Passes the code and message straight to CoreException and adds no state beyond the serial
 * version ID.
 */
package com.vellelia.yes.tools.dic.exception;

import com.vellelia.yigo.common.exception.CoreException;

/**
 * 字典数据的错误（保存、删除字典项时的校验），code区分错误的种类。
 */
public class DictException extends CoreException {

	private static final long serialVersionUID = 1L;

	public DictException(int code, String message) {
		super(code, message);
	}
}
