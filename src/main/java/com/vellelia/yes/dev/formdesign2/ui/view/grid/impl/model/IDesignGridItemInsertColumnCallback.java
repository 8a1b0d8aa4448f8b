/*
 * Callback contract with one method taking two untyped Object arguments.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

public interface IDesignGridItemInsertColumnCallback {
	
	public abstract void processAllRows(Object context, Object userData);

}
