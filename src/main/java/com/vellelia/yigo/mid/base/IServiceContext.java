/*
 * Service context contract: get or set the VE, commit, roll back, close, run pending actions.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.tools.ve.VE;

public interface IServiceContext {

	VE getVE();

	void setVE(VE ve);

	void commit() throws Throwable;

	void rollback() throws Throwable;

	void close() throws Throwable;
	
	void doMidActions() throws Throwable;
}
