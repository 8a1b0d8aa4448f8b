package com.vellelia.yes.archive.log;

public interface IArchiveLog {
	
	/**
	 * Log an information message.
	 */
	public void info(String msg);
	
	/**
	 * Log an error message with its exception.
	 */
	public void error(String msg,Throwable e);
	
	/**
	 * 获取日志文件路径
	 */
	public String getFile();
	
}
