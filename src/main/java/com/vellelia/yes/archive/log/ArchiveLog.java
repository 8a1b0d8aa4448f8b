/*
 * Process-wide logger for archive runs, created lazily once and writing through the log4j logger
 * named ArchiveLogFile.
 */
package com.vellelia.yes.archive.log;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;

/**
 * 自定义实现归档日志
 *
 */
public class ArchiveLog implements IArchiveLog {
	private static ArchiveLog INSTANCE = null;
	
	public static ArchiveLog getInstance() {
		// Double-checked: the outer test skips locking once the instance exists, and the inner
		// test stops two racing threads from both constructing it.
		if (INSTANCE == null) {
			synchronized (ArchiveLog.class) {
				if (INSTANCE == null) {
					INSTANCE = new ArchiveLog();
				}
			}
		}
		return INSTANCE;
	}
	
	private Logger logger = null;
	private static final String ARCHIVE_LOG_FILE = "ArchiveLogFile";
	private ArchiveLog() {
		logger = Logger.getLogger(ARCHIVE_LOG_FILE);
	}
	
	public void info(String msg){
		logger.info(msg);
	}
	public void error(String msg,Throwable e){
		logger.error(msg, e);
	};

	public String getFile() {
		Appender appender = Logger.getRootLogger().getAppender(ARCHIVE_LOG_FILE);
		String file = "";
		// A null or non-file appender fails instanceof, so the result is then the empty string.
		if(appender instanceof FileAppender){
			file = ((FileAppender)appender).getFile();
		}
		return file;
	};
}
