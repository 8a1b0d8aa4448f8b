package com.vellelia.yes.mid.dict;

/**
 * 处理字符回调接口
 * 
 *
 */
public interface IEscapeCallback {
	/**
	 * 处理字符
	 * 
	 * @param _str
	 * @return
	 */
	public String call(String _str);
}
