package com.vellelia.yigo.common.trace.intf;

/**
 * Turns traced data of one kind into text for the trace log.
 */
public interface IDataReporter<T> {

	/** A short summary of the data. */
	public String getAbstract(T data);

	/** The data in full. */
	public String getData(T data);

	/** Whether this reporter handles the data. */
	public boolean isSupport(Object data);
}
