/*
 * Declares a start, stop and restart lifecycle; restart returns a boolean.
 */
package com.vellelia.yes.mid.base;

public interface IInitializer {

	void init();
	
	void destroy();
	
	boolean restart();
}
