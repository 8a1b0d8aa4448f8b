package com.vellelia.yes.common.log;

import org.apache.log4j.Logger;

/**
 * The program's log. getInstance gives the log set by setInstance, at first one writing through
 * log4j; a subclass may replace it (for example one that drops everything).
 */
public class LogSvr {

	private static LogSvr instance = new LogSvr();

	private final Logger logger = Logger.getLogger("yes");

	public static LogSvr getInstance() {
		return instance;
	}

	public static void setInstance(LogSvr logSvr) {
		instance = logSvr;
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String message, Throwable e) {
		logger.debug(message, e);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String message, Throwable e) {
		logger.info(message, e);
	}

	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Throwable e) {
		logger.warn(message, e);
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String message, Throwable e) {
		logger.error(message, e);
	}

	/** Logs at info level, naming the environment (session) the message comes from. */
	public void info(Object env, String message) {
		logger.info("[" + env + "] " + message);
	}

	/** Logs the error at error level, naming the environment (session) it occurred in. */
	public void error(Object env, Throwable e) {
		logger.error("[" + env + "] " + e.getMessage(), e);
	}
}
