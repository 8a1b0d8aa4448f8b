package com.vellelia.yigo.mid.init;

import java.util.Map;

/**
 * Starts and stops the server's mid layer (the web application's initializer; YigoInitializer
 * keeps the one in use).
 */
public interface IInitializer {

	/**
	 * Neither init nor destroy declares checked exceptions.
	 */
	public void init();

	public void destroy();

	/**
	 * Stops and starts again with the given settings; true when the restart succeeded.
	 */
	public boolean restart(Map<String, Object> config);

	/**
	 * The keys and values of the health map come from the implementation.
	 */
	public Map<String, Object> getHealth();

	/**
	 * The solution's steps around start and stop (null: none).
	 */
	public void setProcess(IInitProcess process);
}
