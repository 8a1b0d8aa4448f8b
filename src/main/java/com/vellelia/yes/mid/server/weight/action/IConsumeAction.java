/*
 * A two-step measurement: start receives an input of type T before the work, and end receives the
 * work's result and returns a V.
 */
package com.vellelia.yes.mid.server.weight.action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface IConsumeAction<T, V> {

	static final Logger logger = LoggerFactory.getLogger(IConsumeAction.class);

	public void start(T t) throws Throwable;

	public V end(Object result) throws Throwable;
}
