package com.vellelia.yes.mid.connection;

/**
 * 数据连接
 * 
 */
public interface IDSN {
	/**
	 * 设置该连接的唯一标识符
	 * @param key
	 */
	void setKey(String key);
	
	/**
	 * 获取数据连接的唯一标识符
	 * @return
	 */
	String getKey();
}
