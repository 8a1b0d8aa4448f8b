package com.vellelia.yes.common.log;

import org.apache.log4j.Logger;

import com.vellelia.yigo.log.ILogSvr;

/**
 * The program's log. getInstance gives the log set by setInstance, at first this one, writing through
 * log4j; any ILogSvr may replace it (for example NullLogSvr, which drops everything).
 */
public class LogSvr implements ILogSvr {

	/**
	 * Every getInstance call returns whatever setInstance stored last.
	 */
	private static ILogSvr instance = new LogSvr();

	/**
	 * All messages go to the log4j logger named "yes", so its configuration decides levels and
	 * outputs.
	 */
	private final Logger logger = Logger.getLogger("yes");

	public static ILogSvr getInstance() {
		return instance;
	}

	public static void setInstance(ILogSvr logSvr) {
		// The replacement is stored as given, including null.
		instance = logSvr;
	}

	@Override
	public void debug(String message) {
		logger.debug(message);
	}

	@Override
	public void debug(String message, Throwable e) {
		logger.debug(message, e);
	}

	@Override
	public void info(String message) {
		logger.info(message);
	}

	@Override
	public void info(String message, Throwable e) {
		logger.info(message, e);
	}

	@Override
	public void warn(String message) {
		logger.warn(message);
	}

	@Override
	public void warn(String message, Throwable e) {
		logger.warn(message, e);
	}

	@Override
	public void error(String message) {
		logger.error(message);
	}

	@Override
	public void error(String message, Throwable e) {
		logger.error(message, e);
	}

	/** Logs at info level, naming the environment (session) the message comes from. */
	@Override
	public void info(Object env, String message) {
		// env is printed through its toString, or as "null", in brackets ahead of the message.
		logger.info("[" + env + "] " + message);
	}

	/** Logs the error at error level, naming the environment (session) it occurred in. */
	@Override
	public void error(Object env, Throwable e) {
		// An exception without a message prints as "[env] null". The stack trace still goes to the
		// log.
		logger.error("[" + env + "] " + e.getMessage(), e);
	}
}
