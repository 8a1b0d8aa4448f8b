/*
 * Contract for a saver: started with sn, given date and data strings, then cleared up.
 */
package com.vellelia.yes.log.base;

public interface ISave {
	/**
	 * 保存服务
	 */
	void sendDataToFlume(String dateStr, String dataStr);

	void start(String sn);

	void clearUp();

}
