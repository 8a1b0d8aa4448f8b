package com.vellelia.yigo.log;

/**
 * A log of the program: LogSvr.getInstance gives the one in use, LogSvr.setInstance replaces it
 * (com.vellelia.yes.log.NullLogSvr, com.vellelia.yes.log.log4j.LogSvrImpl or a class named in core.properties).
 */
public interface ILogSvr {

	/**
	 * Every level has a form with and without a Throwable; the env forms exist only for info and
	 * error.
	 */
	public void debug(String message);

	public void debug(String message, Throwable e);

	public void info(String message);

	public void info(String message, Throwable e);

	public void warn(String message);

	public void warn(String message, Throwable e);

	public void error(String message);

	public void error(String message, Throwable e);

	/** Logs at info level, naming the environment (session) the message comes from. */
	public void info(Object env, String message);

	/** Logs the error at error level, naming the environment (session) it occurred in. */
	public void error(Object env, Throwable e);
}
