/*
 * Each of the ten overrides has an empty body, so every call returns at once and writes nothing,
 * whether or not it carries a Throwable, an env object or null arguments.
 */
package com.vellelia.yes.log;

import com.vellelia.yigo.log.ILogSvr;

/**
 * A log that drops everything, set while the configured log is not yet known.
 */
public class NullLogSvr implements ILogSvr {

	@Override
	public void debug(String message) {
	}

	@Override
	public void debug(String message, Throwable e) {
	}

	@Override
	public void info(String message) {
	}

	@Override
	public void info(String message, Throwable e) {
	}

	@Override
	public void warn(String message) {
	}

	@Override
	public void warn(String message, Throwable e) {
	}

	@Override
	public void error(String message) {
	}

	@Override
	public void error(String message, Throwable e) {
	}

	@Override
	public void info(Object env, String message) {
	}

	@Override
	public void error(Object env, Throwable e) {
	}
}
