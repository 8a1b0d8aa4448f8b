/*
 * Callback that receives a DefaultContext and may throw any Throwable.
 */
package com.vellelia.yigo.mid.base;

public interface IUpdateListener {
	
	void invoke(DefaultContext context) throws Throwable;
	
}
